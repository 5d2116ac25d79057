/*
 * Forwards replies from the SDK's thinker observer as local broadcasts. These cover GSM settings,
 * temperature and humidity offsets, smart matching, code study and router setup. The GSM and
 * offset callbacks go through HandleManager.sendBroadcast with a Bundle, so their actions get a
 * StateType suffix such as "fromDeviceGSMInfoGetOk". The remaining callbacks post directly with a
 * fixed action and no suffix. Info objects are placed in GlobalData before the broadcast that
 * announces them.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.GSMModelInfo;
import com.gl.HomeInfo;
import com.gl.StateType;
import com.gl.StudyState;
import com.gl.TempHumInfo;
import com.gl.ThinkerHandleObserver;

import java.util.ArrayList;

public class ThinkerHandleObserverImp extends ThinkerHandleObserver{
    private Context context;

    public ThinkerHandleObserverImp(Context context) {
        this.context=context;
    }

    @Override
    public void fromDeviceGSMCallSet(StateType state, String homeId, int deviceId) {
        Bundle bundle=new Bundle();
        // Every GSM and offset broadcast here sends the device id under the key "hostId".
        bundle.putInt("hostId", deviceId);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(context, state, "fromDeviceGSMCallSet", null, bundle);
    }

    @Override
    public void fromDeviceGSMInfoGet(StateType state, String homeId, int deviceId, GSMModelInfo gsmModelInfo) {
        Bundle bundle=new Bundle();
        bundle.putInt("hostId", deviceId);
        bundle.putString("homeId", homeId);
        // Set after the bundle is built but before the broadcast, so receivers of
        // fromDeviceGSMInfoGetOk read the new info.
        GlobalData.gsmModelInfo=gsmModelInfo;
        HandleManager.sendBroadcast(context, state, "fromDeviceGSMInfoGet", null, bundle);
    }

    @Override
    public void fromDeviceGSMLangSet(StateType state, String homeId, int deviceId) {
        Bundle bundle=new Bundle();
        bundle.putInt("hostId", deviceId);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(context, state, "fromDeviceGSMLangSet", null, bundle);
    }

    @Override
    public void fromDeviceGSMModelSet(StateType state, String homeId, int deviceId) {
        Bundle bundle=new Bundle();
        bundle.putInt("hostId", deviceId);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(context, state, "fromDeviceGSMModelSet", null, bundle);
    }

    @Override
    public void fromDeviceGSMSmsSet(StateType state, String homeId, int deviceId) {
        Log.e("fromDeviceGSMSmsSet", " state:"+state);
        Bundle bundle=new Bundle();
        bundle.putInt("hostId", deviceId);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(context, state, "fromDeviceGSMSmsSet", null, bundle);
    }

    @Override
    public void fromDeviceTempHumOffsetGet(StateType state, String homeId, int deviceId, TempHumInfo tempHumOffsetInfo) {
        GlobalData.tempHumOffsetInfo = tempHumOffsetInfo;
        Bundle bundle=new Bundle();
        bundle.putInt("hostId", deviceId);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(context, state, "fromDeviceTempHumOffsetGet", null, bundle);
    }

    @Override
    public void fromDeviceTempHumOffsetSet(StateType state, String homeId, int deviceId) {
        Bundle bundle=new Bundle();
        bundle.putInt("hostId", deviceId);
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(context, state, "fromDeviceTempHumOffsetSet", null, bundle);
    }

    @Override
    public void onSmartMatchResponse(String homeId, int deviceId, ArrayList<String> matchList) {
        // Skips sendBroadcast, so the action is exactly "onSmartMatchResponse" with no state
        // suffix. matchList is carried as a string array list extra.
        Intent intent = new Intent("onSmartMatchResponse");
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putStringArrayListExtra("matchList", matchList);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onThinkerStudyResponse(String fromId, int deviceId, StudyState state, int type, String data) {
        // Study replies are dropped unless a current home is set and its id equals fromId. A reply
        // for another home, or one that arrives before a home is chosen, produces no broadcast.
        HomeInfo currentHome = GlobalData.currentHome;
        if (currentHome != null && currentHome.mHomeId.equals(fromId)) {
            Log.e("onThinkerStudyResponse", "onThinkerStudyResponse+++++++++++++");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // studyState holds the enum ordinal, and the action set below separates success,
            // failure and cancel.
            bundle.putInt("studyState", state.ordinal());
            bundle.putInt("studyType", type);
            bundle.putString("studyData", data);
            intent.putExtras(bundle);
            switch (state) {
            case SUCCESS:
                intent.setAction("onThinkerStudyResponse");
                break;
            case TIMEOUT:
            // TIMEOUT and FAILED share the action "onThinkerStudyFiled", and receivers must
            // register that exact spelling.
            case FAILED:
                intent.setAction("onThinkerStudyFiled");
                break;
            case CANCEL:
                intent.setAction("onThinkerStudyCancel");
                break;
            default:
                // Any other state leaves the intent without an action, yet it is still sent.
                break;
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    @Override
    public void onSendCodeResponse(String homeId, int deviceId, boolean isOk) {

    }

    @Override
    public void onThinkerSetRouterInfoResponse(String homeId, int deviceId, String response) {
        Log.e("ThinkerHandleImp", "onThinkerSetRouterInfoResponse: ");
        // Sent directly with a fixed action, and the response string goes in the extras as
        // "routerInfo".
        Intent intent = new Intent("onThinkerSetRouterInfoResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        bundle.putString("routerInfo", response);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
