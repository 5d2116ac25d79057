/*
 * Backs the detail screen for a Thinker-family hub device. The constructor looks up the views and
 * shows or hides rows by device subtype. refreshDevice reads state from the native library, sets
 * rows by online state, and sends asynchronous queries for Wi-Fi, WAN and timezone. Their replies
 * come back as broadcasts that createFilter matches and handleReceive turns into the SSID, network
 * mode and a ticking clock. setListener wires the rows to a click listener, onViewClick opens the
 * matching sub-screen by view id, and handleActivityResult acts on the results; finish stops the
 * clock that the first timezone reply starts.
 */
package com.sylarex.newthinker.devinfo.host;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.debug.HostRemoteDebugAty;
import com.sylarex.newthinker.devinfo.FirmwareUpdataHistory;
import com.sylarex.newthinker.devinfo.GsmModelAty;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;
import com.sylarex.newthinker.devinfo.ThinkerConnectDevs;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.devinfo.WiFiManagerAty;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.muticontrol.MutiControlSetActivity;
import com.sylarex.newthinker.slave.ChooseSongAty;
import com.sylarex.newthinker.utils.ClockTextUpdater;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.MutiCtrlUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.TempAndHumInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends DetailAbstractHelper, from which it takes activity, deviceInfo, homeInfo, adminIsMe and
 * the shared logo, type and name views, plus helpers such as showViewAnimated, showRenameDialog,
 * showRoomPicker and openHumitureCalibration.
 */
public class ThinkerDetailHelper extends DetailAbstractHelper {

    private TextView ipText;
    private TextView macText;
    private TextView wifiNameText;
    private TextView timeText;
    private TextView versionText;
    private TextView humText;
    private TextView temText;

    private TextView temValueText;
    private TextView humValueText;
    private TextView temUnitText;
    private TextView onlineText;
    private RelativeLayout hostTemLayout;
    private RelativeLayout hostHumLayout;
    private TextView networkSettingText;
    private RelativeLayout reConfigLayout;
    private RelativeLayout resetConfigLayout;
    private RelativeLayout outsideNetLayout;
    private RelativeLayout wifiManagerLayout;
    private RelativeLayout bellLayout;
    private RelativeLayout sirenLayout;
    /**
     * The same handler goes to showViewAnimated and to the ClockTextUpdater, so the row animations
     * and the clock ticks are posted through one handler.
     */
    private Handler handler;
    /**
     * Stays null until the first TIMEZONE_ACTION_GET reply arrives. After that the same instance
     * is restarted with each new offset, and finish stops it only if it was created.
     */
    private ClockTextUpdater timezoneHelper;
    /**
     * Replaced on every refreshDevice call and read right after it for version, MAC, IP and online
     * state.
     */
    private GlDevStateInfo devState;

    public ThinkerDetailHelper(SuperBaseActivity activity, DeviceInfo deviceInfo, HomeInfo homeInfo, Handler handler) {
        super(activity, deviceInfo, homeInfo);
        ipText = activity.findViewById(R.id.ip_show);
        macText = activity.findViewById(R.id.mac_show);
        wifiNameText = activity.findViewById(R.id.wifiName);
        timeText = activity.findViewById(R.id.time);
        versionText = activity.findViewById(R.id.version);
        humText = activity.findViewById(R.id.text_hum);
        temText = activity.findViewById(R.id.text_tem);
        temValueText = activity.findViewById(R.id.tem);
        humValueText = activity.findViewById(R.id.hum);
        temUnitText = activity.findViewById(R.id.tem_unit_tv);
        onlineText = (TextView) activity.findViewById(R.id.text_online);
        hostTemLayout = (RelativeLayout) activity.findViewById(R.id.hostTem);
        hostHumLayout = (RelativeLayout) activity.findViewById(R.id.hostHum);
        networkSettingText = (TextView) activity.findViewById(R.id.network_setting_tv);
        reConfigLayout = (RelativeLayout) activity.findViewById(R.id.rl_re_config);
        resetConfigLayout = (RelativeLayout) activity.findViewById(R.id.rl_reset_config);
        outsideNetLayout = (RelativeLayout) activity.findViewById(R.id.outside_net_setting);
        wifiManagerLayout = (RelativeLayout) activity.findViewById(R.id.wifi_manager);
        bellLayout = (RelativeLayout) activity.findViewById(R.id.item_bell_layout);
        sirenLayout = (RelativeLayout) activity.findViewById(R.id.item_siren_layout);

        // The update-history row is made visible only for these two company types; for any other
        // company it keeps whatever visibility the layout gives it, though setListener still
        // attaches a click handler.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            activity.findViewById(R.id.host_updata_info).setVisibility(View.VISIBLE);
        }

        // mSubType is used as an index into GlDevType.values(), so it must be a valid ordinal of
        // that enum. A subtype other than these three matches no case and leaves the layout's
        // default visibility for these rows.
        switch (GlDevType.values()[deviceInfo.mSubType]) {
            case THINKER_PRO:
                logoView.setImageResource(R.drawable.icon_thinker_pro);
                typeView.setText(R.string.thinker_pro);
                activity.findViewById(R.id.GSM_Model).setVisibility(View.GONE);
                bellLayout.setVisibility(View.VISIBLE);
                sirenLayout.setVisibility(View.VISIBLE);
                hostTemLayout.setVisibility(View.VISIBLE);
                hostHumLayout.setVisibility(View.VISIBLE);
                break;
            case THINKER:
                logoView.setImageResource(R.drawable.room_thinker);
                typeView.setText(R.string.thinker);
                activity.findViewById(R.id.GSM_Model).setVisibility(View.VISIBLE);
                bellLayout.setVisibility(View.GONE);
                sirenLayout.setVisibility(View.GONE);
                hostTemLayout.setVisibility(View.VISIBLE);
                hostHumLayout.setVisibility(View.VISIBLE);
                break;
            // The 485 variant has no temperature or humidity rows, so the container ll_tem_hum is
            // hidden as well as the two individual rows.
            case THINKER_485:
                Log.e("THINKER_485", "THINKER_485  ");
                logoView.setImageResource(R.drawable.room_thinker_485);
                typeView.setText(R.string.thinker485);
                activity.findViewById(R.id.GSM_Model).setVisibility(View.GONE);
                bellLayout.setVisibility(View.GONE);
                sirenLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.ll_tem_hum).setVisibility(View.GONE);
                activity.findViewById(R.id.hostTem).setVisibility(View.GONE);
                activity.findViewById(R.id.hostHum).setVisibility(View.GONE);
                hostTemLayout.setVisibility(View.GONE);
                hostHumLayout.setVisibility(View.GONE);
                break;
        }
        // These two rows run after the switch, so they become visible for every subtype, including
        // any that match no case.
        outsideNetLayout.setVisibility(View.VISIBLE);
        wifiManagerLayout.setVisibility(View.VISIBLE);
        // The handler is stored last, but nothing in the constructor uses it. ClockTextUpdater and
        // showViewAnimated read it later.
        this.handler = handler;
    }

    /**
     * Reads the cached temperature and humidity snapshot from the native library. A null result
     * leaves the previous text in place. Temperature arrives in tenths of a degree, so 235 divided
     * by 10f gives 23.5, which shows as "23.5℃" when the TEM_UNIT preference is 0. Any other
     * preference value goes through HomeUtils.toFahrenheitString instead. Both the header texts
     * and the value rows are updated.
     */
    private void refreshTempAndHum() {
        TempAndHumInfo info = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(homeInfo.mHomeId, deviceInfo.mDeviceId);

        if (info != null) {
            humText.setText("" + info.mHumidity);
            humValueText.setText(info.mHumidity + "%");
            if (SharePrefUtil.getInt(temText.getContext(), "TEM_UNIT", 0) == 0) {
                temText.setText(info.mTemperatureTen / 10f + "");
                temValueText.setText((info.mTemperatureTen / 10f) + "℃");
                temUnitText.setText("℃");
            } else {
                temText.setText(HomeUtils.toFahrenheitString(info.mTemperatureTen / 10f) + "");
                temValueText.setText(HomeUtils.toFahrenheitString(info.mTemperatureTen / 10f) + "℉");
                temUnitText.setText("℉");

            }
        }
    }

    @Override
    public void refreshDevice() {
        // Fetches a new state snapshot on every refresh, because the online state and the rows
        // shown below all depend on it.
        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(homeInfo.mHomeId, deviceInfo.mDeviceId);
        nameView.setText(deviceInfo.mName);
        // Sends two router queries whose payload is a JSON object written as an escaped, quoted
        // string literal. The replies arrive later as onThinkerSetRouterInfoResponse broadcasts,
        // and handleReceive fills in the SSID and the network mode from them.
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(homeInfo.mHomeId, deviceInfo.mDeviceId, "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"");
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(homeInfo.mHomeId, deviceInfo.mDeviceId, "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"");

        // A GET action with zero offsets asks the device for its timezone. The reply comes back as
        // an onDevTimezoneAction broadcast, and handleReceive starts the clock text from it.
        TimezoneActionInfo info = new TimezoneActionInfo(
                homeInfo.mHomeId,
                deviceInfo.mDeviceId,
                TimezoneAction.TIMEZONE_ACTION_GET,
                (short) 0,
                (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(info);


        refreshTempAndHum();
        versionText.setText(devState.mCurVer);
        macText.setText(devState.mMac);
        // LOCAL shows every info row including the IP. REMOTE shows the same rows but hides the IP
        // row, since ipText is only filled when the state is LOCAL. OFFLINE and NEED_BIND_AGAIN
        // hide all info rows and, only for the admin, animate in the reconfigure or reset row.
        switch (devState.mState) {
            case LOCAL:
                onlineText.setText(R.string.text_local);
                ipText.setText(devState.mIp);
                reConfigLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.host_debug_help).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                onlineText.setText(R.string.text_remote);
                reConfigLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.host_debug_help).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                onlineText.setText(R.string.text_offline);
                activity.findViewById(R.id.host_mac).setVisibility(View.GONE);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.hostTime).setVisibility(View.GONE);
                activity.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (adminIsMe) showViewAnimated(reConfigLayout, handler);
                break;
            case NEED_BIND_AGAIN:
                onlineText.setText(R.string.text_need_bind_again);
                activity.findViewById(R.id.host_mac).setVisibility(View.GONE);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.hostTime).setVisibility(View.GONE);
                activity.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (adminIsMe) showViewAnimated(resetConfigLayout, handler);
                break;
            default:
                break;
        }
    }


    @Override
    public IntentFilter createFilter() {
        // Four actions are registered, but this class's handleReceive has no case for
        // deviceHomeSetOk, so that action does nothing in the switch below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onThinkerSetRouterInfoResponse");
        return filter;
    }

    /**
     * Asks for confirmation with a warning dialog. The confirm callback logs the device and calls
     * deviceHomeSetNoneReq to take the device out of its home; the library call is fire-and-forget
     * here.
     */
    public void showDeleteDialog() {
        DialogUtils.showTypedDialog(activity, R.string.text_delete_host_tip, DialogType.WarningDialog, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                Log.e("ThinkerDetialHelper", " id:" + deviceInfo.mDeviceId + " name:" + deviceInfo.mName);
                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(homeInfo.mHomeId, deviceInfo.mDeviceId);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the clock so that its handler callbacks do not keep updating timeText after the
        // screen closes.
        if (timezoneHelper != null) timezoneHelper.stop();
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);
        activity.findViewById(R.id.GSM_Model).setOnClickListener(listener);
        // The connected-devices row appears only when this device's mMd5 equals the home's
        // mCtrlCenter. Non-admins get that row and the GSM row and then return early. Admins also
        // get the multi-control row made visible.
        if (TextUtils.equals(deviceInfo.mMd5, homeInfo.mCtrlCenter)) {
            LinearLayout tvConnectDev = (LinearLayout) activity.findViewById(R.id.p_connect_dev);
            tvConnectDev.setVisibility(View.VISIBLE);
            tvConnectDev.setOnClickListener(listener);
            if (!adminIsMe)
                return;
            RelativeLayout multiControlLayout = (RelativeLayout) activity.findViewById(R.id.muti_control);
            multiControlLayout.setVisibility(View.VISIBLE);
            multiControlLayout.setOnClickListener(listener);
        }
        // Every row below changes device settings, so non-admins get no click handlers on them.
        if (!adminIsMe)
            return;
        hostTemLayout.setOnClickListener(listener);
        hostHumLayout.setOnClickListener(listener);
        outsideNetLayout.setOnClickListener(listener);
        wifiManagerLayout.setOnClickListener(listener);
        bellLayout.setOnClickListener(listener);
        sirenLayout.setOnClickListener(listener);

        activity.findViewById(R.id.hostTime).setOnClickListener(listener);
        activity.findViewById(R.id.firmware_version).setOnClickListener(listener);
        activity.findViewById(R.id.text_host_name).setOnClickListener(listener);
        activity.findViewById(R.id.text_config_btn).setOnClickListener(listener);
        activity.findViewById(R.id.text_reset_config_btn).setOnClickListener(listener);
        activity.findViewById(R.id.rl_host_name).setOnClickListener(listener);
        // The multi-control listener is set here for every admin, even when the device is not the
        // control center; attaching a listener does not change the row's visibility.
        activity.findViewById(R.id.muti_control).setOnClickListener(listener);
        activity.findViewById(R.id.host_debug_help).setOnClickListener(listener);
        activity.findViewById(R.id.host_updata_info).setOnClickListener(listener);
        activity.findViewById(R.id.rl_room).setOnClickListener(listener);
    }

    /**
     * The bellType extra is true for the bell row and false for the siren row, so ChooseSongAty
     * can tell which sound is being picked.
     */
    private void openSongChooser(boolean isHumListArriveSong) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", isHumListArriveSong);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, ChooseSongAty.class);
        activity.startActivity(intent);
    }


    @Override
    public void handleReceive(Intent intent) {
        // A switch on a String throws NullPointerException for a null action. The filter from
        // createFilter only lets in intents that carry one of its listed actions.
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                refreshTempAndHum();
                break;
            case "onDevTimezoneAction":
                // Reads the reply from the global GlobalData.actInfo rather than from the intent,
                // so only GET replies restart the clock. The updater is created once, lazily, and
                // each later reply only resets its offset.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (timezoneHelper == null)
                        timezoneHelper = new ClockTextUpdater(handler, timeText);
                    timezoneHelper.startWithOffset(GlobalData.actInfo.mTimezone);
                }
                break;
            case "onThinkerSetRouterInfoResponse":
                try {
                    // The routerInfo extra holds a JSON object. A missing key makes getString
                    // throw JSONException, which is caught and printed, and the text views keep
                    // their earlier values.
                    JSONObject json = new JSONObject(intent.getExtras().getString("routerInfo"));
                    String action = json.getString("action");
                    if (action.equals("GetWifiSetting")) {
                        String ssid = json.getString("ssid");
                        wifiNameText.setText(ssid);
                    } else if (action.equals("GetWanSetting")) {
                        // The roto field picks the label: dhcp gives dynamic IP, static gives
                        // static IP, and sta gives the station label. Any other value leaves
                        // networkSettingText unchanged.
                        String type = json.getString("roto");
                        if (type.equals("dhcp")) {
                            networkSettingText.setText(R.string.text_dyn_ip);
                        } else if (type.equals("static")) {
                            networkSettingText.setText(R.string.text_static_ip);
                        } else if(type.equals("sta")) {
                            networkSettingText.setText(R.string.text_sta);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewClick(View v) {
        Intent intent;
        // Each case matches a view that setListener or the base class wired to the shared
        // listener.
        switch (v.getId()) {
            case R.id.btn_del_home:
                showDeleteDialog();
                break;
            case R.id.rl_host_name:
                showRenameDialog();
                break;
            case R.id.hostTem:
                openHumitureCalibration(false);
                break;
            case R.id.hostHum:
                openHumitureCalibration(true);
                break;
            case R.id.rl_room:
                showRoomPicker();
                break;
            case R.id.text_config_btn:
                Log.e("config", "text_config_btn: " );
                intent = new Intent();
                // The global isReConfig flag is set before ThinkerConfig starts, so it runs as a
                // reconfiguration of this device rather than a new add.
                GlobalData.isReConfig = true;
                intent.setClass(activity, ThinkerConfig.class);
                // Maps the subtype to an AddDevType ordinal. Anything other than THINKER or
                // THINKER_PRO falls to Thinker485.
                if (GlDevType.values()[deviceInfo.mSubType] == GlDevType.THINKER) {
                    intent.putExtra("devType", AddDevType.Thinker.ordinal());
                } else if (GlDevType.values()[deviceInfo.mSubType] == GlDevType.THINKER_PRO) {
                    intent.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                } else {
                    intent.putExtra("devType", AddDevType.Thinker485.ordinal());
                }
                activity.startActivity(intent);
                break;
            case R.id.text_reset_config_btn:
                Log.e("config", "text_reset_config_btn: " );
                intent = new Intent(activity, DevResetGuideActivity.class);
                intent.putExtra("mSubType", deviceInfo.mSubType);
                // The result for request 1102 is handled in handleActivityResult, which starts
                // ThinkerConfig after a successful reset.
                activity.startActivityForResult(intent, 1102);
                break;
            case R.id.p_connect_dev:
                intent = new Intent(activity, ThinkerConnectDevs.class);
                activity.startActivity(intent);
                break;
            case R.id.muti_control:
                // With no multi-control devices, a toast is shown and the method returns without
                // opening the settings screen.
                if (MutiCtrlUtils.getMultiCtrlDevices(activity, false).size() == 0) {
                    ToastUtils.show(activity, R.string.text_no_muti_control_dev);
                    return;
                }
                intent = new Intent(activity, MutiControlSetActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.outside_net_setting:
                intent = new Intent(activity, OuterWorkSettingAty.class);
                // Request code 10 pairs with result code 10 in handleActivityResult, which then
                // shows the light-status dialog.
                activity.startActivityForResult(intent, 10);
                break;
            case R.id.hostTime:
                intent = new Intent(activity, TimezoneAty.class);
                // Whatever result comes back from TimezoneAty, handleActivityResult queries the
                // timezone again, so the clock picks up any change.
                activity.startActivityForResult(intent, GlobalData.HOST_TIME);
                break;
            case R.id.wifi_manager:
                activity.startActivity(new Intent(activity, WiFiManagerAty.class));
                // overridePendingTransition is called right after startActivity so the new screen
                // opens with the slide-up and fade animation.
                activity.overridePendingTransition(R.anim.activity_up, R.anim.fade_out);
                break;
            case R.id.GSM_Model:
                activity.startActivity(new Intent(activity, GsmModelAty.class));
                break;
            case R.id.item_bell_layout:
                openSongChooser(true);
                break;
            case R.id.item_siren_layout:
                openSongChooser(false);
                break;
            case R.id.host_debug_help:
                activity.startActivity(new Intent(activity, HostRemoteDebugAty.class));
                break;
            case R.id.host_updata_info:
                Intent hostIntent = new Intent(activity, FirmwareUpdataHistory.class);
                hostIntent.putExtra("devType", deviceInfo.mSubType);
                activity.startActivity(hostIntent);
                break;
            default:
                break;
        }

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

        // Any return from the HOST_TIME request, even a cancel, sends a fresh GET. The
        // onDevTimezoneAction reply then restarts the clock with the device's current offset.
        if (requestCode == GlobalData.HOST_TIME) {
            TimezoneActionInfo info = new TimezoneActionInfo(
                    homeInfo.mHomeId,
                    deviceInfo.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_GET,
                    (short) 0,
                    (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        }
        // When request 83 returns result 82, the cached temperature and humidity are redrawn at
        // once and a single state check is sent to the device.
        if ((82 == resultCode) && (requestCode == 83)) {
            refreshTempAndHum();
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(homeInfo.mHomeId, deviceInfo.mDeviceId);
        }
        // Only the pair of request 10 and result 10 shows this dialog. Its cancel-less setting
        // (false) and a plain listener make it informational only.
        if (requestCode == 10 && resultCode == 10) {
            DialogUtils.showTypedDialog(activity,
                    R.string.text_wait_and_check_light_status,
                    DialogType.Common, new OnDialogBtnClickListenerImp(),
                    null, false, R.string.text_confirm, R.string.text_cancel);
        }
        // After a successful reset, the devType chosen in the guide is passed on to ThinkerConfig,
        // defaulting to the Thinker ordinal if the extra is absent. Unlike the config button, this
        // path does not set GlobalData.isReConfig.
        if (requestCode == 1102) {
            if (resultCode == Activity.RESULT_OK) {//成功
                Intent intent = new Intent(activity, ThinkerConfig.class);
                intent.putExtra("devType", data.getIntExtra("devType", AddDevType.Thinker.ordinal()));
                activity.startActivity(intent);
            }
        }
    }
}
