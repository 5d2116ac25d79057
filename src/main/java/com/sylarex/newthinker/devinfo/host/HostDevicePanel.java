/*
 * Drives the detail screen for a hub device of the Thinker Mini family, filling its views from the
 * native library's device state, temperature/humidity reading and timezone, and routing clicks to
 * the matching setup screens. The constructor binds views and adapts the layout to the sub-type,
 * refreshDevice pulls fresh state and fires an asynchronous timezone GET, and handleReceive
 * finishes that round trip when the "onDevTimezoneAction" broadcast arrives by starting a ticking
 * clock. Activity results feed back in through handleActivityResult, which re-queries the
 * timezone, requests a state check or opens network configuration. finish stops the clock so the
 * shared Handler stops updating a closed screen.
 */
package com.sylarex.newthinker.devinfo.host;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.debug.HostRemoteDebugAty;
import com.sylarex.newthinker.devinfo.FirmwareUpdataHistory;
import com.sylarex.newthinker.devinfo.TimezoneAty;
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

public class HostDevicePanel extends DetailAbstractHelper {

    private RelativeLayout temperatureLayout;
    private RelativeLayout humidityLayout;
    private TextView versionText;
    private TextView ipText;
    private TextView macText;
    private RelativeLayout bellLayout;
    private RelativeLayout sirenLayout;
    private TextView temperatureValueText;
    private TextView humidityValueText;
    private TextView temperatureText;
    private TextView humidityText;
    private TextView onlineStatusText;
    private TextView timeText;
    /**
     * State snapshot from the most recent refreshDevice call; it is replaced on every refresh
     * rather than updated in place.
     */
    private GlDevStateInfo deviceState;
    private RelativeLayout reConfigLayout;
    private RelativeLayout resetConfigLayout;
    /**
     * Created lazily on the first timezone GET reply and reused afterwards, so repeated replies
     * restart one updater instead of stacking several.
     */
    private ClockTextUpdater timezoneDisplay;
    private TextView temperatureUnitText;
    /**
     * Handler supplied by the hosting activity; it is shared by the clock updater and the
     * inherited animated-reveal helper.
     */
    private Handler handler;

    public HostDevicePanel(SuperBaseActivity context, DeviceInfo mDeviceInfo, HomeInfo mHomeInfo, Handler hand) {
        super(context, mDeviceInfo, mHomeInfo);
        temperatureLayout = context.findViewById(R.id.hostTem);
        humidityLayout = context.findViewById(R.id.hostHum);
        versionText = context.findViewById(R.id.version);
        ipText = context.findViewById(R.id.ip_show);
        macText = context.findViewById(R.id.mac_show);
        bellLayout = context.findViewById(R.id.item_bell_layout);
        sirenLayout = context.findViewById(R.id.item_siren_layout);
        temperatureValueText = context.findViewById(R.id.text_tem);
        humidityValueText = context.findViewById(R.id.text_hum);
        temperatureText = context.findViewById(R.id.tem);
        humidityText = context.findViewById(R.id.hum);
        timeText = context.findViewById(R.id.time);
        onlineStatusText = context.findViewById(R.id.text_online);
        reConfigLayout = context.findViewById(R.id.rl_re_config);
        resetConfigLayout = context.findViewById(R.id.rl_reset_config);
        temperatureUnitText = context.findViewById(R.id.tem_unit_tv);
        this.handler = hand;
        // mSubType is used as an ordinal index into GlDevType, so it must lie within the enum's
        // range or values() indexing throws; sub-types other than the two handled keep the
        // layout's default visibility.
        switch (GlDevType.values()[mDeviceInfo.mSubType]) {
            case THINKER_MINI:
                typeView.setText(R.string.thinker_mini);
                logoView.setImageResource(R.drawable.icon_thinker_mini);
                temperatureLayout.setVisibility(View.VISIBLE);
                humidityLayout.setVisibility(View.VISIBLE);
                bellLayout.setVisibility(View.VISIBLE);
                sirenLayout.setVisibility(View.VISIBLE);
                break;
            case THINKER_MINI_86:
                typeView.setText(R.string.thinker_mini86);
                logoView.setImageResource(R.drawable.icon_thinker_mini_86);
                temperatureLayout.setVisibility(View.GONE);
                humidityLayout.setVisibility(View.GONE);
                bellLayout.setVisibility(View.GONE);
                sirenLayout.setVisibility(View.GONE);
                // The 86 variant also hides the enclosing temperature/humidity row, not just its
                // two child items.
                context.findViewById(R.id.ll_tem_hum).setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The remote-debug entry is always hidden here, so its click case in onViewClick is only
        // reachable if something else makes the view visible.
        context.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
        // Firmware history is only shown for the own brand builds
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            context.findViewById(R.id.host_updata_info).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the latest reading synchronously from the native handle and writes nothing when it
     * returns null, leaving the previous texts on screen.
     */
    private void refreshTempAndHum() {
        TempAndHumInfo tempAndHumInfo = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(homeInfo.mHomeId, deviceInfo.mDeviceId);
        if (tempAndHumInfo != null) {
            humidityValueText.setText(Float.valueOf(tempAndHumInfo.mHumidity) + "");
            humidityText.setText(Float.valueOf(tempAndHumInfo.mHumidity) + "%");
            // A stored "TEM_UNIT" of 0 (also the default when unset) selects Celsius, and any
            // other value selects Fahrenheit.
            if (SharePrefUtil.getInt(temperatureValueText.getContext(), "TEM_UNIT", 0) == 0) {
                // The library reports temperature in tenths of a degree, so a raw value of 235
                // becomes 23.5 and is shown as "23.5℃".
                temperatureValueText.setText(tempAndHumInfo.mTemperatureTen / 10f + "");
                temperatureText.setText(tempAndHumInfo.mTemperatureTen / 10f + "℃");
                temperatureUnitText.setText("℃");
            } else {
                // Fahrenheit is derived from the same tenths-to-degrees value, with HomeUtils
                // doing the conversion and formatting.
                temperatureValueText.setText(HomeUtils.toFahrenheitString(tempAndHumInfo.mTemperatureTen / 10f) + "");
                temperatureText.setText(HomeUtils.toFahrenheitString(tempAndHumInfo.mTemperatureTen / 10f) + "℉");
                temperatureUnitText.setText("℉");
            }
        }
    }
    @Override
    public void refreshDevice() {
        // Fetched before anything else because every later branch depends on its state, version
        // and MAC.
        deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(homeInfo.mHomeId, deviceInfo.mDeviceId);

        nameView.setText(deviceInfo.mName);

        // The two zero shorts are placeholders for a GET; the reply does not come back here but
        // arrives later as the "onDevTimezoneAction" broadcast handled in handleReceive.
        TimezoneActionInfo actionInfo = new TimezoneActionInfo(
                homeInfo.mHomeId, deviceInfo.mDeviceId,
                TimezoneAction.TIMEZONE_ACTION_GET,
                (short) 0, (short) 0
        );
        GlobalData.soLib.deviceHandle.devTimezoneAction(actionInfo);
        refreshTempAndHum();

        versionText.setText(deviceState.mCurVer);
        macText.setText(deviceState.mMac);

        switch (deviceState.mState) {

            // Only a local connection shows the IP row, since mIp is written only in this case; a
            // remote connection keeps MAC, time and version but hides the IP.
            case LOCAL:
                onlineStatusText.setText(R.string.text_local);
                ipText.setText(deviceState.mIp);
                reConfigLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;

            case REMOTE:
                onlineStatusText.setText(R.string.text_remote);
                reConfigLayout.setVisibility(View.GONE);
                activity.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.hostTime).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;

            // Offline hides every detail row; only when the current user is the admin (adminIsMe)
            // does it go on to reveal the reconfigure entry, otherwise it returns early.
            case OFFLINE:
                onlineStatusText.setText(R.string.text_offline);
                activity.findViewById(R.id.host_mac).setVisibility(View.GONE);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.hostTime).setVisibility(View.GONE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.GONE);
                if (!adminIsMe) {
                    return;
                }
                showViewAnimated(reConfigLayout, handler);
                break;

            // Same hiding as offline, but an admin is offered the reset-configuration entry
            // instead of reconfiguration.
            case NEED_BIND_AGAIN:
                onlineStatusText.setText(R.string.text_need_bind_again);
                activity.findViewById(R.id.host_mac).setVisibility(View.GONE);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.hostTime).setVisibility(View.GONE);
                activity.findViewById(R.id.firmware_version).setVisibility(View.GONE);

                if (!adminIsMe) {
                    return;
                }
                showViewAnimated(resetConfigLayout, handler);
                break;
        }

    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDevTimezoneAction");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceHomeSetOk");
        return intentFilter;
    }

    /**
     * Deletion happens only on the confirm button; the native request is sent without waiting for
     * a result here.
     */
    public void confirmDeleteHost() {
        DialogUtils.showTypedDialog(activity, R.string.text_delete_host_tip, DialogType.WarningDialog, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(homeInfo.mHomeId, deviceInfo.mDeviceId);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Stops the clock updater when the panel is closed.
     */
    @Override
    public void finish() {
        // The parent's finish runs first; the updater is null when no timezone reply ever arrived,
        // hence the check.
        super.finish();
        if (timezoneDisplay != null) {
            timezoneDisplay.stop();
        }
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);
        // Users who are not the admin get only the listeners set by the parent class, so none of
        // the settings rows below respond to taps.
        if(!adminIsMe) {
            return;
        }
        // The multi-control row appears only when this device's MD5 equals the home's
        // control-center value, marking it as the home's control hub.
        if(android.text.TextUtils.equals(deviceInfo.mMd5,homeInfo.mCtrlCenter)){
            RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.muti_control);
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(listener);
        }
        bellLayout.setOnClickListener(listener);
        sirenLayout.setOnClickListener(listener);
        temperatureLayout.setOnClickListener(listener);
        humidityLayout.setOnClickListener(listener);
        activity.findViewById(R.id.hostTime).setOnClickListener(listener);
        activity.findViewById(R.id.firmware_version).setOnClickListener(listener);
        activity.findViewById(R.id.text_host_name).setOnClickListener(listener);
        activity.findViewById(R.id.text_config_btn).setOnClickListener(listener);
        activity.findViewById(R.id.text_reset_config_btn).setOnClickListener(listener);
        activity.findViewById(R.id.hostTem).setOnClickListener(listener);
        activity.findViewById(R.id.hostHum).setOnClickListener(listener);
        activity.findViewById(R.id.rl_host_name).setOnClickListener(listener);
        activity.findViewById(R.id.muti_control).setOnClickListener(listener);
        activity.findViewById(R.id.host_updata_info).setOnClickListener(listener);

        activity.findViewById(R.id.rl_room).setOnClickListener(listener);
    }

    /**
     * The "bellType" flag tells ChooseSongAty whether the pick is for the doorbell (true) or the
     * siren (false).
     */
    private void openSongChooser(boolean isBell) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bellType", isBell);
        intent.putExtras(bundle);
        intent.setClass(activity, ChooseSongAty.class);
        activity.startActivity(intent);
    }

    @Override
    public void handleReceive(Intent intent) {
        // The timezone reply is read from the shared GlobalData.actInfo rather than from the
        // intent, so it reflects whatever the library stored last.
        switch (intent.getAction()) {

            case "onDevTimezoneAction":

                // Only GET replies start the clock; replies to other timezone actions are ignored
                // here.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (timezoneDisplay == null) {
                        timezoneDisplay = new ClockTextUpdater(handler, timeText);
                    }
                    // Restarts the displayed clock using the device's timezone offset rather than
                    // the phone's own zone.
                    timezoneDisplay.startWithOffset(GlobalData.actInfo.mTimezone);
                }

                break;

            case "thinkerSubStateOk":
                // Sub-device state changes may carry a new reading, so temperature and humidity
                // are reloaded from the library.
                refreshTempAndHum();
                break;

        }
    }

    @Override
    public void onViewClick(View v) {
        Intent intent;
        switch (v.getId()) {

            case R.id.item_bell_layout:
                openSongChooser(true);
                break;

            case R.id.item_siren_layout:
                openSongChooser(false);
                break;

            case R.id.hostTem:
                // The flag picks the calibration target: false for temperature, true for humidity.
                openHumitureCalibration(false);
                break;

            case R.id.hostHum:
                openHumitureCalibration(true);
                break;

            case R.id.hostTime:
                intent = new Intent(activity, TimezoneAty.class);
                // Started for a result under GlobalData.HOST_TIME so handleActivityResult can
                // reload the timezone once the user returns.
                activity.startActivityForResult(intent, GlobalData.HOST_TIME);
                break;

            case R.id.host_debug_help:
                activity.startActivity(new Intent(activity, HostRemoteDebugAty.class));
                break;

            case R.id.btn_del_home:
                confirmDeleteHost();
                break;

            case R.id.text_config_btn:
                intent = new Intent();
                intent.setClass(activity, SocketConfig.class);
                // The sub-type is mapped onto the add-device flow's own enum and passed as its
                // ordinal, e.g. a THINKER_MINI_86 device sends AddDevType.ThinkerMini86.ordinal().
                if (GlDevType.values()[deviceInfo.mSubType] == GlDevType.THINKER_MINI_86) {
                    intent.putExtra("devType", AddDevType.ThinkerMini86.ordinal());
                } else {
                    intent.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                }
                activity.startActivity(intent);
                break;

            case R.id.text_reset_config_btn:
                Log.e("DevResetGuideActivity", "text_reset_config_btn: " );
                Intent mintent = new Intent(activity, DevResetGuideActivity.class);
                mintent.putExtra("mSubType", deviceInfo.mSubType);
                // Request code 1102 is matched in handleActivityResult, which opens network
                // configuration when this guide finishes with RESULT_OK.
                activity.startActivityForResult(mintent, 1102);
                break;

            case R.id.rl_host_name:
                showRenameDialog();
                break;

            case R.id.muti_control:
                // With no multi-control capable devices, a toast is shown and the settings screen
                // is not opened.
                if(MutiCtrlUtils.getMultiCtrlDevices(activity,false).size() == 0){
                    ToastUtils.show(activity, R.string.text_no_muti_control_dev);
                    return;
                }
                activity.startActivity(new Intent(activity, MutiControlSetActivity.class));
                break;

            case R.id.host_updata_info:
                // 查看固件历史版本
                Intent updataInfoIntent = new Intent(activity, FirmwareUpdataHistory.class);
                updataInfoIntent.putExtra("devType", deviceInfo.mSubType);
                activity.startActivity(updataInfoIntent);
                break;
            case R.id.rl_room:
                showRoomPicker();
                break;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result code, returning from the timezone screen sends a fresh GET so the
        // clock picks up any change through the broadcast path.
        if (GlobalData.HOST_TIME == requestCode) {
            TimezoneActionInfo actionInfo = new TimezoneActionInfo(
                    homeInfo.mHomeId, deviceInfo.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_GET,
                    (short) 0, (short) 0
            );
            GlobalData.soLib.deviceHandle.devTimezoneAction(actionInfo);
        } else if (82 == resultCode && 83 == requestCode) {
            // A result code of 82 for request code 83 triggers a single-device state check on the
            // native side.
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(homeInfo.mHomeId, deviceInfo.mDeviceId);
        }
        // This check runs independently of the branches above, so a 1102 result is handled even
        // after the earlier if/else.
        if (requestCode == 1102 && activity.RESULT_OK == resultCode) {
            Intent bootConfigIntent = new Intent(activity, SocketConfig.class);
            // The device type comes from the returned data, defaulting to ThinkerMini's ordinal
            // when the guide did not set "devType".
            bootConfigIntent.putExtra("devType", data.getIntExtra("devType", AddDevType.ThinkerMini.ordinal()));
            activity.startActivity(bootConfigIntent);
        }
    }
}
