/*
 * Relays macro callbacks from the com.gl layer as broadcasts through HandleManager, each time
 * passing a Bundle with "homeId" set and no intent. Detail and set responses also store the
 * returned MacroFullInfo in one shared GlobalData field, so receivers see whichever of those
 * responses came last.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandleObserver;
import com.gl.StateType;

public class MacroHandleBroadcaster extends MacroHandleObserver {

    private Context context;

    public MacroHandleBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void macroGetResp(StateType state, String deviceMainMd5) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", deviceMainMd5);
        HandleManager.sendBroadcast(context, state, "macroGet", null, bundle);
    }

    @Override
    public void macroDetailResp(StateType state, String deviceMainMd5, MacroFullInfo info) {
        GlobalData.macroFullInfo = info;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", deviceMainMd5);
        HandleManager.sendBroadcast(context, state, "macroDetail", null, bundle);
    }

    @Override
    public void macroSetResp(StateType state, String deviceMainMd5, ActionFullType actionType, MacroFullInfo info) {
        GlobalData.macroFullInfo = info;
        Bundle bundle = new Bundle();
        bundle.putString("homeId", deviceMainMd5);
        // The action type goes out as its ordinal, so actionType must be non-null.
        bundle.putInt("action", actionType.ordinal());
        HandleManager.sendBroadcast(context, state, "macroSet", null, bundle);
    }

    @Override
    public void macroExecuteResp(StateType state, String deviceMainMd5, int id) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", deviceMainMd5);
        // The executed macro id is not forwarded; receivers learn only the home.
        HandleManager.sendBroadcast(context, state, "macroExecute", null, bundle);
    }

    @Override
    public void macroOrderResp(StateType state, String deviceMainMd5) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", deviceMainMd5);
        HandleManager.sendBroadcast(context, state, "macroOrder", null, bundle);
    }

    @Override
    public void fromDeviceMacroMultiDelete(StateType state, String id) {
        Log.e("MacroMultiDelete", "fromDeviceMacroMultiDelete: " + state.name());
        Bundle bundle = new Bundle();
        // The id argument travels under "homeId", as the md5 does in the other callbacks.
        bundle.putString("homeId", id);
        HandleManager.sendBroadcast(context, state, "macroMultiDelete", null, bundle);
    }
}
