/*
 * Publishes security mode and auto-rule results from the gl library's SecurityHandleObserver. Each
 * callback first copies its payload into static GlobalData fields. It then calls
 * HandleManager.sendBroadcast with the StateType, an event name, and a Bundle holding homeId plus,
 * where present, enum ordinals for the action and mode.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.os.Bundle;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionType;
import com.gl.AutoRuleInfo;
import com.gl.SecurityHandleObserver;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.StateType;

import java.util.ArrayList;

public class SecurityEventObserver extends SecurityHandleObserver
{

    private Context context;

    public SecurityEventObserver(Context context)
    {
        this.context = context;
    }

    @Override
    public void securityAutoRuleResp(StateType stateType, ActionType action, String homeId, ArrayList<AutoRuleInfo> autoRuleInfos)
    {
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        // The rule list is kept globally and replaced on each response; only homeId travels in the
        // bundle.
        GlobalData.autoRuleInfoList = autoRuleInfos;
        HandleManager.sendBroadcast(this.context, stateType, "securityAutoRule", null, bundle);
    }

    @Override
    public void securityModeInfoResp(StateType stateType, ActionType action, String homeId, SecurityModeInfo modeInfo)
    {
        // One response fills three globals: the whole mode info and its device and action lists.
        // modeInfo is dereferenced, so it must be non-null.
        GlobalData.securityModeInfo = modeInfo;
        GlobalData.securityDevInfoList = modeInfo.mDevices;
        GlobalData.securityActions = modeInfo.mActions;
        Bundle bundle = new Bundle();
        bundle.putInt("action", action.ordinal());
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(this.context, stateType, "securityModeInfoResp", null, bundle);
    }

    @Override
    public void securityModeResp(StateType stateType, ActionType action, String homeId, SecurityModeType mode)
    {
        // Both the current mode and the editing mode are reset to the reported mode, so any choice
        // pending in the editing field is replaced.
        GlobalData.securityModeType = mode;
        GlobalData.editSecurityModeType = mode;
        Bundle bundle = new Bundle();
        // Enums are sent as ordinals; receivers rebuild them with SecurityModeType.values() and
        // ActionType.values().
        bundle.putInt("mode", mode.ordinal());
        bundle.putInt("action", action.ordinal());
        bundle.putString("homeId", homeId);
        HandleManager.sendBroadcast(this.context, stateType, "securityModeResp", null, bundle);
    }
}
