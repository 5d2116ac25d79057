/*
 * Relays replies about sub-devices from the SDK's slave observer to local broadcasts. These cover
 * macro panels, sirens, duration notifications, scans and sub-device records. Each callback packs
 * ids into an Intent and calls HandleManager.sendBroadcast, which combines the base name and
 * StateType into the action, such as "thinkerSirenCheckOk". List replies are saved to GlobalData
 * first so receivers can read them on arrival. Extra key names differ between callbacks, so a
 * receiver must read the keys its own callback writes.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.MacroPanelInfo;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveHandleObserver;
import com.gl.StateType;
import com.gl.SubRecordInfo;

import java.util.ArrayList;

public class SlaveHandleObserverImp extends SlaveHandleObserver{
    /**
     * The application context supplied by HandleManager, used only for broadcasting.
     */
    private Context context;

    public SlaveHandleObserverImp(Context context){
        this.context=context;
    }

    @Override
    public void fromDeviceMacroPanelMode(StateType state, String homeId, int deviceId, boolean isRCMode) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", deviceId);
        // The mode flag is sent under "RCMode", the same key thinkerSafeRcSetResp uses for its
        // isOpen flag.
        intent.putExtra("RCMode", isRCMode);
        HandleManager.sendBroadcast(context, state, "fromDeviceMacroPanelMode", intent, null);
    }

    @Override
    public void fromDeviceSlaveDurationNotifyGet(StateType state, String homeId, int subId, ArrayList<SlaveDurationNotify> list) {
        // Cached before the broadcast. The field is shared, so the latest reply for any sub-device
        // replaces the earlier list.
        GlobalData.slaveNotificationList =list;
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", subId);
        HandleManager.sendBroadcast(context, state, "SlaveDurationNotifyGet", intent, null);
    }

    @Override
    public void fromDeviceSlaveDurationNotifySet(StateType state, String homeId, int subId, ActionFullType actionFullType) {
        Log.e("SlaveHandleImp", "rightClick fromDeviceSlaveDurationNotifySet: ");
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", subId);
        HandleManager.sendBroadcast(context, state, "SlaveDurationNotifySet", intent, null);
    }

    @Override
    public void thinkerMacroPanelCheckResp(StateType state, String homeId, int hostId, boolean isRCMode, ArrayList<MacroPanelInfo>list) {
        // Stored before the check broadcast so a receiver of thinkerMacroPanelCheckOk reads this
        // list.
        GlobalData.panelInfoList =list;

        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", hostId);
        // The isRCMode flag goes under the key "needSync", not "RCMode", so receivers of
        // thinkerMacroPanelCheck must read "needSync".
        intent.putExtra("needSync", isRCMode);
        HandleManager.sendBroadcast(context, state, "thinkerMacroPanelCheck", intent, null);
    }

    @Override
    public void thinkerMacroPanelSetResp(StateType state, String homeId, int hostId, MacroPanelInfo panelInfo) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", hostId);
        HandleManager.sendBroadcast(context, state, "thinkerMacroPanelSet", intent, null);
    }

    @Override
    public void thinkerSafeRcSetResp(StateType state, String homeId, int hostId, boolean isOpen) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", hostId);
        intent.putExtra("RCMode", isOpen);
        HandleManager.sendBroadcast(context, state, "thinkerSafeRcSet", intent, null);
    }

    @Override
    public void thinkerScanResp(StateType state, String homeId, int logicId, String ip, int bleRssi) {
        // A null intent is passed, so the broadcast carries only the action, and the ip and
        // bleRssi values are not sent.
        HandleManager.sendBroadcast(context, state, "thinkerScan", null, null);
    }

    @Override
    public void thinkerScanResultResp(StateType state, String homeId, int logicId, int subId) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", logicId);
        intent.putExtra("subDeviceId", subId);
        HandleManager.sendBroadcast(context, state, "thinkerScanResult", intent, null);
    }

    @Override
    public void thinkerSirenCheckResp(StateType state, String homeId, int subId, ArrayList<SirenInfo> list) {
        GlobalData.sirenInfoList =list;
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", subId);
        HandleManager.sendBroadcast(context, state, "thinkerSirenCheck", intent, null);
    }

    @Override
    public void thinkerSirenSetResp(StateType state, String homeId, int id, SirenInfo info) {
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        intent.putExtra("subDeviceId", id);
        HandleManager.sendBroadcast(context, state, "thinkerSirenSet", intent, null);
    }

    @Override
    public void thinkerSubRecordResp(StateType state, String homeId, int subId, ArrayList<SubRecordInfo> records) {
        // records is dereferenced here, so a null list throws before it is stored or broadcast.
        Log.e("SlaveHandleImp", "thinkerSubRecordResp: records.size() = "+records.size() );
        GlobalData.subRecordInfoList =records;
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        // This callback uses the key "subId" where most others use "subDeviceId".
        intent.putExtra("subId", subId);
        HandleManager.sendBroadcast(context, state, "thinkerSubRecord", intent, null);
    }

    @Override
    public void thinkerSubSetResp(StateType state, String homeId, int deviceId, ActionFullType action, int subId) {
        Log.e("SlaveHandleImp", "thinkerSubSetResp: state = "+state.name() );
        Intent intent=new Intent();
        intent.putExtra("homeId", homeId);
        // The action is sent as its enum ordinal. Receivers must map it back with
        // ActionFullType.values(), so the numbers shift if the enum order changes.
        intent.putExtra("action", action.ordinal());
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("subId", subId);
        HandleManager.sendBroadcast(context, state, "thinkerSubSet", intent, null);
    }
}
