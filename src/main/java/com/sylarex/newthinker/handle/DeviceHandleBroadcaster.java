/*
 * Bridges device callbacks from the com.gl layer to the app. Most results become local broadcasts
 * carrying homeId and deviceId extras, sent either through HandleManager with a state or directly
 * through LocalBroadcastManager. State-change and state-control results are dropped unless they
 * belong to GlobalData.currentHome. The class also answers the layer's queries about phone
 * language, connectivity and LAN address, and opens an error dialog activity for one alarm
 * callback.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.widget.DevStateErrorDialogAty;
import com.gl.CheckSetOnOff;
import com.gl.DeviceHandleObserver;
import com.gl.DiscoverDeviceInfo;
import com.gl.HomeInfo;
import com.gl.StateType;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;

public class DeviceHandleBroadcaster extends DeviceHandleObserver {

    private Context context;

    public DeviceHandleBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public void deviceStateChangeResp(StateType state, String homeId, int deviceId) {
        // Read once into a local, so the null check and the id comparison use the same home even
        // if GlobalData.currentHome changes meanwhile.
        HomeInfo currentHome = GlobalData.currentHome;
        // Events for other homes, or events arriving when no home is selected, produce no
        // broadcast.
        if (currentHome != null && currentHome.mHomeId.equals(homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            intent.putExtra("deviceId", deviceId);
            HandleManager.sendBroadcast(context, state, "thinkerSubState", intent, null);
        }
    }

    @Override
    public void deviceFirmwareUpdateResp(StateType state, String devMd5, int infraredId, String action) {
        Log.e("FirmwareUpdate", "deviceFirmwareUpdateResp: " + state.name());
        Intent intent = new Intent();
        // The device md5 is sent under "homeId" and the infrared id under "deviceId", matching the
        // keys the other callbacks use.
        intent.putExtra("homeId", devMd5);
        intent.putExtra("deviceId", infraredId);
        intent.putExtra("action", action);
        HandleManager.sendBroadcast(context, state, "deviceFirmwareUpdateResp", intent, null);
    }

    @Override
    public void deviceStateCtrlResp(StateType state, String homeId, int deviceId) {
        HomeInfo currentHome = GlobalData.currentHome;
        if (currentHome != null && currentHome.mHomeId.equals(homeId)) {
            Intent intent = new Intent();
            intent.putExtra("homeId", homeId);
            intent.putExtra("deviceId", deviceId);
            HandleManager.sendBroadcast(context, state, "deviceStateCtrl", intent, null);
        }
    }

    @Override
    public void fromDeviceRemoteAssist(StateType state, String deviceMainMd5, int irId,
                                       CheckSetOnOff action, boolean isVoice, int level) {
        Intent intent = new Intent();
        intent.putExtra("homeId", deviceMainMd5);
        intent.putExtra("deviceId", irId);
        intent.putExtra("action", action.ordinal());
        // Keys are renamed here: level goes under "port" and isVoice under "onOff", so receivers
        // must read those keys.
        intent.putExtra("port", level);
        intent.putExtra("onOff", isVoice);
        HandleManager.sendBroadcast(context, state, "fromDeviceRemoteAssist", intent, null);
    }

    @Override
    public void deviceHomeSetResp(StateType state, String devMd5, DiscoverDeviceInfo info) {
        Intent intent = new Intent();
        intent.putExtra("homeId", devMd5);
        intent.putExtra("mIp", info.mIp);
        intent.putExtra("mMd5", info.mMD5);
        intent.putExtra("mType", info.mType);
        intent.putExtra("mToken", info.mToken);
        // Enums travel as ordinals, so info and both of its enum fields must be non-null.
        intent.putExtra("mMainType", info.mMainType.ordinal());
        intent.putExtra("discoverType", info.mDiscoverEnum.ordinal());
        HandleManager.sendBroadcast(context, state, "deviceHomeSet", intent, null);
    }

    @Override
    public void deviceAutoAddDeleteResp() {
        Intent intent = new Intent("homeDeviceDownloadOk");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onDevTimezoneAction(TimezoneActionInfo actInfo) {
        Intent intent = new Intent("onDevTimezoneAction");
        // The timezone info is handed over through GlobalData; the intent itself carries no
        // extras.
        GlobalData.actInfo = actInfo;
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void fromServerPhoneSetDeviceHome(StateType state) {
        Log.e("fromServerPhone", "fromServerPhoneSetDeviceHome: state = " + state.name());
        Intent intent = new Intent("fromServerPhoneSetDeviceHome");
        intent.putExtra("state", state.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public byte getPhoneLanguage() {
        // The enum ordinal is narrowed to a byte, which keeps it unchanged up to 127.
        return (byte) GlobalData.languageType.ordinal();
    }

    /**
     * Both connectivity answers are fixed at true, whatever the actual network state.
     */
    @Override
    public boolean getPhoneWifiState() {
        return true;
    }

    @Override
    public boolean getPhoneInternetState() {
        return true;
    }

    @Override
    public int getPhoneLanIp() {
        int ip = 0;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi.isWifiEnabled())
            ip = wifi.getConnectionInfo().getIpAddress();
        return ip;
    }

    @Override
    public void onDeviceUpdateResponse(String devThinkerMainDeviceMd5, int deviceId, UpdateHintFlag hintFlag) {
        Intent intent = new Intent("onDeviceUpdateResponse");
        intent.putExtra("homeId", devThinkerMainDeviceMd5);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("hintFlag", hintFlag.ordinal());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onZhejiandianxinErrorResponse(String name, String extraOne, String extraTwo, int alarmId) {
        // At most one dialog is shown at a time: the flag must be clear and the active count above
        // zero, and the flag is set before launching; this method never clears it.
        if (CrashApplication.activeCount > 0 && !GlobalData.devErrorDialogShow) {
            GlobalData.devErrorDialogShow = true;
            Intent intent = new Intent(context, DevStateErrorDialogAty.class);
            Bundle bundle = new Bundle();
            bundle.putString("devName", name);
            bundle.putInt("state", alarmId);
            intent.putExtras(bundle);
            // Needed when the context is not an Activity, because starting an activity from a
            // plain Context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
