/*
 * Turns WiFi plug callbacks from the gl library's PlugHandleObserver into local broadcasts. The
 * action is the callback's name, or, for timer actions, a name chosen from the result. List and
 * acknowledgement payloads are written into static GlobalData fields before the broadcast is sent,
 * and receivers read them from there; the intent itself mostly carries only deviceId and homeId.
 * Each callback overwrites its shared field, so a receiver sees only the latest response of that
 * kind. Delivery uses LocalBroadcastManager, so it stays within the app process.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugHandleObserver;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;

public class PlugEventObserver extends PlugHandleObserver {
    /**
     * Used only to obtain the LocalBroadcastManager instance.
     */
    private Context context;

    public PlugEventObserver(Context context)
    {
        this.context =  context;
    }

    /**
     * 定时列表的回调
     */
    @Override
    public void onGetPlugTimerListResponse(String homeId, int devId, ArrayList<PlugTimerInfo> infoList) {
        Log.e("PlugHandleImp", "onGetPlugTimerListResponse: " );
        // The timer list is stored globally first; the broadcast only tells receivers which homeId
        // and deviceId it belongs to.
        GlobalData.timerList = infoList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId",devId);
        bundle.putString("homeId",homeId);
        intent.putExtras(bundle);
        intent.setAction("onGetPlugTimerListResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 循环列表
     */
    @Override
    public void onPlugCycleArmListGet(String homeId, int devId, ArrayList<PlugCycleArmInfo> infoList) {
        // Same pattern for the cycle list: GlobalData.cycleArmInfoList holds the data and the
        // intent identifies the device.
        GlobalData.cycleArmInfoList=infoList;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId",devId);
        bundle.putString("homeId",homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmListGet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 设置循环列表的回调
     */
    @Override
    public void onPlugCycleArmSet(String homeId, int devId, PlugCycleArmSetAck info) {
        // The acknowledgement object is kept in GlobalData.cycleArmSetAck; the intent does not
        // carry its contents.
        GlobalData.cycleArmSetAck=info;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId",devId);
        bundle.putString("homeId",homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmSet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 延时设置的回调
     */
    @Override
    public void onPlugDelayResponse(String homeId, int deviceId, PlugDelayActAckInfo back)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId",deviceId);
        bundle.putString("homeId",homeId);
        intent.putExtras(bundle);
        // Assigned after the extras are attached but still before sendBroadcast, which is the
        // order receivers depend on.
        GlobalData.plugDelayBack = back;
        intent.setAction("onPlugDelayResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * WIFI插座双击触发回调
     */
    @Override
    public void onPlugDoubleClickResponse(String homeId, int plugId, byte order, short serialNumber) {
        // Nothing is stored globally here. The order byte goes under "action" and serialNumber
        // under "time", so receivers read them with getByte and getShort.
        Intent intent = new Intent();
        intent.setAction("onPlugDoubleClickResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", plugId);
        bundle.putByte("action", order);
        bundle.putShort("time", serialNumber);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * WIFI插座用电量图表显示回调
     */
    @Override
    public void onPlugElectricConsumeCheckResponse(String homeId, int plugId, byte errorCode, short time, byte checkDateType, byte checkType, ArrayList<Integer> electricity) {
        // Only the usage values and the error code are forwarded; homeId, plugId, time,
        // checkDateType and checkType are dropped, and errorCode travels under the key "action".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("electricity", electricity);
        bundle.putByte("action", errorCode);
        intent.putExtras(bundle);
        intent.setAction("onPlugElectricConsumeCheckResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 获取插座记录
     */
    @Override
    public void onPlugGetActRecord(String homeId, int lockId, ArrayList<PlugActRecord> record)
    {
        // record.size() is called for the log, so record must be non-null when this callback runs.
        Log.e("PlugHandleImp", "onPlugGetActRecord: " + record.size());
        GlobalData.plugActRecords = record;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // lockId is the plug's id and is forwarded under "deviceId", like the other callbacks.
        bundle.putInt("deviceId",lockId);
        bundle.putString("homeId",homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugGetActRecord");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugPushSwitchResponse(String homeId, int deviceId, byte action, byte onOff)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId",deviceId);
        bundle.putString("homeId",homeId);
        // The byte values are widened with putInt, so receivers must use getInt; a byte of -1
        // arrives as the int -1.
        bundle.putInt("action",action);
        bundle.putInt("onOff",onOff);
        intent.putExtras(bundle);
        intent.setAction("onPlugPushSwitchResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugTimerActionResponse(String homeId, int deviceId, PlugTimerActionAckInfo info) {
        Log.e("onPlugTimer", "onPlugTimerActionResponse: " );
        // The ack is stored before the action is chosen. The action encodes the result so
        // receivers can register separately for success, full and id-error.
        GlobalData.timerActionAckInfo = info;
        Intent intent = new Intent();
        // For example, an ack with TIMER_STATE_FULL is broadcast as onPlugTimerActionResponseFull;
        // only these three states set an action.
        switch (info.mStateAck) {
            case TIMER_STATE_OK:
                intent.setAction("onPlugTimerActionResponseOk");
                break;
            case TIMER_STATE_FULL:
                intent.setAction("onPlugTimerActionResponseFull");
                break;
            case TIMER_STATE_ID_ERR:
                intent.setAction("onPlugTimerActionResponseFail");
                break;
        }
        Bundle bundle = new Bundle();
        // The timer operation becomes "add", "update" or "delete" under "action"; homeId is not
        // added to this bundle.
        switch (info.mAction){
            case PLUG_TIMER_ACTION_ADD:
                bundle.putString("action","add");
                break;
            case PLUG_TIMER_ACTION_CHANGE:
                bundle.putString("action","update");
                break;
            case PLUG_TIMER_ACTION_DEL:
                bundle.putString("action","delete");
                break;
        }
        bundle.putInt("deviceId",deviceId);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

}
