/*
 * Turns central-controller callbacks from the com.gl layer into local broadcasts, sent through
 * HandleManager or LocalBroadcastManager. Several callbacks first store their payload list in
 * GlobalData, so a receiver reads that data from there after the broadcast rather than from the
 * intent. Close-alarm results also prune GlobalData.alarmList. Alarm-show events feed the
 * AlarmInfoUtil instance once the user is logged in and CrashApplication.activeCount is at least
 * one.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.sylarex.newthinker.been.AlarmInfoBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.AlarmInfoUtil;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.ActionFullType;
import com.gl.CenterHandleObserver;
import com.gl.CenterLinkInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.StateType;

import java.util.ArrayList;

public class CenterHandleBroadcaster extends CenterHandleObserver {

    /**
     * Fetched lazily on the first qualifying alarm event, then reused for later ones.
     */
    private AlarmInfoUtil alarmNotifier;
    private Context context;

    public CenterHandleBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void deviceLightMultCtrlSetResp(StateType state, String ctrlMd5, int deviceId,
                                           ActionFullType actionFullType,
                                           LightMultCtrlInfo lightMutiCtrlInfo) {
        HandleManager.sendBroadcast(context, state, "LightMultCtrlSet", null, null);
    }

    @Override
    public void deviceLightMultCtrlGetResp(StateType state, String ctrlMd5, int deviceId,
                                           ArrayList<LightMultCtrlInfo> lightMutiCtrlInfoList) {
        // Stored before the broadcast, so receivers find the new list already in place.
        GlobalData.lightMutiCtrlInfoList = lightMutiCtrlInfoList;
        HandleManager.sendBroadcast(context, state, "LightMultCtrlGet", null, null);
    }

    @Override
    public void fromDeviceCenterLinkGet(StateType state, String mCtrlCenter, int mId, ArrayList<CenterLinkInfo> list) {
        // Same ordering: the link list lands in GlobalData before receivers are told.
        GlobalData.linkInfos = list;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", mCtrlCenter);
        bundle.putInt("deviceId", mId);
        HandleManager.sendBroadcast(context, state,"fromDeviceCenterLinkGet", null, bundle);
    }

    @Override
    public void fromDeviceLocationState(StateType state, String centralMd5, LocationStateAction kind, boolean defend, ArrayList<LocationPartState> partStates) {
        Log.e("fromDeviceLocationState"," autoAlarm:"+ defend + " action:" + kind);
        GlobalData.partStates = partStates;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", centralMd5);
        bundle.putBoolean("autoAlarm", defend);
        // The action goes out as its enum ordinal, so kind must be non-null and receivers map the
        // int back using the same enum order.
        bundle.putInt("action", kind.ordinal());
        HandleManager.sendBroadcast(context, state,"fromDeviceLocationState", null, bundle);
    }

    @Override
    public void deviceCloseAlarmResp(StateType state, String homeId, int deviceId) {
        Intent intent = new Intent();
        // On OK, the first alarm entry matching both homeId and deviceId is removed from the
        // global list.
        switch (state) {
            case OK:
                intent.setAction("deviceCloseAlarmOk");
                for(AlarmInfoBean info : GlobalData.alarmList){
                    if (info.homeId.equals(homeId) && info.deviceId == deviceId) {
                        GlobalData.alarmList.remove(info);
                        // Breaking right after the removal keeps the for-each from advancing its
                        // iterator over the modified list.
                        break;
                    }
                }
                break;
            case FAILED:
                intent.setAction("deviceCloseAlarmFail");
                break;
            case TIMEOUT_ERROR:
                intent.setAction("deviceCloseAlarmTimeOut");
                break;
        }
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onThinkerShowAlarmResponse(String homeId, int deviceId) {
        Log.e("AlarmInfoUtil", "onThinkerShowAlarmResponse: " );
        // Finds the first device in this home's thinker list whose mMd5 matches any known home's
        // mCtrlCenter; the result only feeds the log line below.
        int ctrlHostId = 0;
        boolean findCtrlId = false;
        for (DeviceInfo info : DeviceUtils.getThinkerDeviceList(homeId)){
            for (HomeInfo homeInfo : GlobalData.homeInfoList) {
                if(info.mMd5.equals(homeInfo.mCtrlCenter)){
                    findCtrlId = true;
                    ctrlHostId = info.mDeviceId;
                    break;
                }
            }
            if(findCtrlId){
                break;
            }
        }

        Log.e("AlarmInfoUtil", "onThinkerShowAlarmResponse: ctrHostId = " + ctrlHostId + " ; deviceId = "  + deviceId + "  ; GlobalData.homeInfoList.size() = "+GlobalData.homeInfoList.size());

        // Alarm handling runs only while logged in and with CrashApplication.activeCount at least
        // one; otherwise the event ends after logging.
        if(GlobalData.soLib.api.hasLogin() && (CrashApplication.activeCount >= 1)) {
            if (alarmNotifier == null) {
                alarmNotifier = AlarmInfoUtil.getInstance(context);
            }
            // The timer is started only when idle, so a running timer is not restarted; the update
            // then marks this home and device with true.
            if (!alarmNotifier.isTimerRunning()) {
                alarmNotifier.startTimer();
            }

            alarmNotifier.updateAlarmInfo(homeId, deviceId, true);
        }
    }
}
