/*
 * Forwards Thinker RC channel and key results from the gl library's RcHandleObserver to
 * HandleManager.sendBroadcast, tagging each with a short event name and the callback's StateType.
 * The callbacks pass their extra data differently: channel control and key set use a Bundle, while
 * key get uses a prepared Intent.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gl.ActionFullType;
import com.gl.RcHandleObserver;
import com.gl.StateType;

public class RcChannelObserver extends RcHandleObserver {

    /**
     * Held only to pass to HandleManager.sendBroadcast.
     */
    private Context mContext;

    public RcChannelObserver(Context context) {
        this.mContext = context;
    }

    // Thinker-rc点通道控制结果回调
    @Override
    public void thinkerChannelCtrlResp(StateType state, String homeId, int subDeviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("subDeviceId", subDeviceId);
        HandleManager.sendBroadcast(this.mContext, state, "thinkerChannelCtrl", null, bundle);
    }

    //Thinker-rc点查询通道按键结果回调
    @Override
    public void thinkerKeyGetResp(StateType state, String homeId, int subDeviceId) {
        // Extras go on an Intent handed to sendBroadcast instead of a Bundle, and the sub device
        // id is keyed "subId", not "subDeviceId" as in thinkerChannelCtrlResp.
        Intent intent = new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subId", subDeviceId);
        HandleManager.sendBroadcast(this.mContext, state, "thinkerKeyGet", intent, null);
    }

    //Thinker-rc生成通道按键结果回调
    @Override
    public void thinkerKeySetResp(StateType state, String homeId, int subDeviceId, ActionFullType actionType, int version) {
        Bundle bundle = new Bundle();
        // Only the action type is forwarded, as its ordinal; homeId, subDeviceId and version are
        // not passed on, and receivers map the int back with ActionFullType.values().
        bundle.putInt("actionType", actionType.ordinal());
        HandleManager.sendBroadcast(this.mContext, state, "thinkerKeySet", null, bundle);
    }
}
