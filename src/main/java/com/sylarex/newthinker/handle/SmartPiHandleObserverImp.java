/*
 * Forwards SmartPi timer replies as local broadcasts, caching the timer detail or list in
 * GlobalData first. Ids go in a Bundle rather than an Intent, so HandleManager.sendBroadcast
 * creates the Intent itself and copies the bundle into it.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiHandleObserver;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.StateType;

import java.util.ArrayList;

public class SmartPiHandleObserverImp extends SmartPiHandleObserver {
    private Context context;

    public SmartPiHandleObserverImp(Context context) {
        this.context = context;
    }

    @Override
    public void fromDeviceSmartPiTimerDetail(StateType state, String homeId, int deviceId, SmartPiTimerFull timerFull) {
        GlobalData.smartPiTimerFull = timerFull;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        // timerFull.mActionList is read here, so a null detail or action list throws after the
        // field is set but before any broadcast.
        Log.e("smartPiTimerDetailGet", "+++++++++++++++" + state + " size:" + timerFull.mActionList.size());
        HandleManager.sendBroadcast(context, state, "smartPiTimerDetailGet", null, bundle);
    }

    @Override
    public void fromDeviceSmartPiTimerList(StateType state, String homeId, int deviceId, ArrayList<SmartPiTimerSimple> list) {
        // Replaces the shared list no matter which deviceId replied.
        GlobalData.piTimerList = list;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        HandleManager.sendBroadcast(context, state, "smartPiTimerListGet", null, bundle);
    }

    @Override
    public void fromDeviceSmartPiTimerSet(StateType state, String homeId, int deviceId, SingleTimerActionType singleTimerActionType) {
        Log.e("DeviceSmartPiTimerSet", "+++++++++++++++" + state);
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        // The action type is sent as its ordinal and must be mapped back through
        // SingleTimerActionType.values().
        bundle.putInt("action", singleTimerActionType.ordinal());
        HandleManager.sendBroadcast(context, state, "smartPiTimerSet", null, bundle);
    }

}
