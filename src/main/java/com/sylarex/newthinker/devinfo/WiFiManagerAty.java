/*
 * Lets the user read and change a router's Wi-Fi settings: turn it on or off, hide or show the
 * network, and set its SSID and password. Each request is a JSON object wrapped as a quoted,
 * escaped string and sent through thinkerSetRouterInfo for the current home and the edited device.
 * Replies come back as the onThinkerSetRouterInfoResponse broadcast registered in onCreate and are
 * applied in onMyReceive. Every request first shows a loading dialog and posts timeoutTask, and
 * each reply cancels that task and closes the dialog. wifiEnabled and wifiVisible hold the last
 * state the device confirmed, and the click handlers and the timeout read them.
 */
package com.sylarex.newthinker.devinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.progress.CustomDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class WiFiManagerAty extends BaseActivity {
    /**
     * Last enabled state the device confirmed; timeoutTask sets the on/off switch back to this
     * when no reply arrives.
     */
    private boolean wifiEnabled = false;
    /**
     * True when the device reported hidden as anything but "0" or confirmed HideWifi; the hide
     * switch's click handler sends ShowWifi when this is true and HideWifi when it is false.
     */
    private boolean wifiVisible = false;

    /**
     * Only one loading dialog is tracked: showWaitingDialog and showTimedTip dismiss the current
     * one before replacing it, and the reference is kept after it is dismissed.
     */
    private Dialog waitingDialog;

    private Switch wifiDisableSwitch, hideSwitch;
    private RelativeLayout hideLayout;
    private LinearLayout settingLayout;

    private EditText ssidEdit;
    private EditText passwordEdit;
    private EditText confirmEdit;
    private Button confirmButton;

    @Override
    public void finish() {
        // The loading dialog is closed here so it does not stay on screen over the finishing
        // activity, for example after a successful SettingWifi reply calls finish().
        super.finish();
        hideWaitingDialog();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        wifiDisableSwitch = (Switch) findViewById(R.id.item_wifi_disable);
        hideSwitch = (Switch) findViewById(R.id.item_wifi_hide);
        hideLayout = (RelativeLayout) findViewById(R.id.rl_wifi_hide);
        settingLayout = (LinearLayout) findViewById(R.id.wifiSetting);
        confirmButton = (Button) findViewById(R.id.confrimBtn);

        ssidEdit = (EditText) findViewById(R.id.item_et_ssid);
        passwordEdit = (EditText) findViewById(R.id.item_et_password);
        confirmEdit = (EditText) findViewById(R.id.item_et_confirm);

        wifiDisableSwitch.setOnClickListener(this);
        hideSwitch.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Reads the current settings as soon as the views exist; if no GetWifiSetting reply
        // arrives within 5000 ms, timeoutTask shows a time-out toast.
        showWaitingDialog(getString(R.string.text_getting), false, 5000);
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                "\"{\\\"action\\\":\\\"GetWifiSetting\\\"}\"");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confrimBtn:
                String ssid = ssidEdit.getText().toString();
                String password = passwordEdit.getText().toString();
                String confirmPasswd = confirmEdit.getText().toString();
                // The checks run in this order and stop at the first failure, each showing a 1600
                // ms tip instead of sending anything: mismatch first, then length, then blank
                // SSID.
                if (!password.equals(confirmPasswd)) {
                    showTimedTip(getResources().getString(R.string.text_wifi_passwd_notsame), 1600);
                    break;
                }
                // The two passwords are already equal here, so this is a single length test:
                // "1234567" (7 characters) is refused and "12345678" passes.
                if (password.length() < 8 || confirmPasswd.length() < 8) {
                    showTimedTip(getResources().getString(R.string.text_wifi_passwd_tooshort), 1600);
                    break;
                }
                // Only a completely empty SSID is refused; an SSID made only of spaces passes.
                if (ssid.equals("")) {
                    showTimedTip(getResources().getString(R.string.text_wifi_ssid_blank), 1600);
                    break;
                }
                // A settings change gets a 9000 ms timeout and passes true as the dialog's
                // isCancel argument, unlike the 5000 ms requests, which pass false.
                showWaitingDialog(getResources().getString(R.string.text_change_setting), true, 9000);
                // SSID and password are joined into the command text with quotes and backslashes
                // escaped for both the inner JSON and the outer quoted string.
                String cmd = "\"{\\\"action\\\":\\\"SettingWifi\\\",\\\"ssid\\\":\\\"" + escapeCmdValue(ssid) + "\\\",\\\"key\\\":\\\"" + escapeCmdValue(password) + "\\\"}\"";
                GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, cmd);

                break;
            case R.id.item_wifi_disable:
                showWaitingDialog(getString(R.string.text_requesting), false, 5000);
                String wifdisableCmd;
                // A Switch has already flipped when its click listener runs, so a checked switch
                // means the user just turned Wi-Fi on and EnableWifi is sent; if no reply comes,
                // timeoutTask sets the switch back to wifiEnabled.
                if (wifiDisableSwitch.isChecked()) {
                    wifdisableCmd = "\"{\\\"action\\\":\\\"EnableWifi\\\"}\"";
                } else {
                    wifdisableCmd = "\"{\\\"action\\\":\\\"DisableWifi\\\"}\"";
                }
                GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        wifdisableCmd);
                break;
            case R.id.item_wifi_hide:
                showWaitingDialog(getString(R.string.text_requesting), false, 5000);
                String hideCmd;
                // Unlike the on/off case, this reads the confirmed wifiVisible flag, not the
                // switch's new state; the switch is set to match only when a successful ShowWifi
                // or HideWifi reply arrives.
                if (wifiVisible) {
                    hideCmd = "\"{\\\"action\\\":\\\"ShowWifi\\\"}\"";
                } else {
                    hideCmd = "\"{\\\"action\\\":\\\"HideWifi\\\"}\"";
                }
                GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        hideCmd);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls and the first
        // request need these views.
        setContentView(R.layout.wifi_manager);
        // 注册广播
        IntentFilter mfilter = new IntentFilter();
        // Replies to every thinkerSetRouterInfo request arrive under this one action and are told
        // apart by the action field of their JSON.
        mfilter.addAction("onThinkerSetRouterInfoResponse");
        setBroadcastRegister(mfilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        if (intent.getAction().equals("onThinkerSetRouterInfoResponse")) {
            Log.e("WiFiManagerAty", "onMyReceive onThinkerSetRouterInfoResponse:" + intent.getExtras().getString("routerInfo"));
            // Any reply, even one that then fails to parse, cancels every pending timeoutTask post
            // and closes the dialog.
            handler.removeCallbacks(timeoutTask);
            hideWaitingDialog();
            try {
                JSONObject result = new JSONObject(intent.getExtras().getString("routerInfo"));
                String action = result.getString("action");
                if (action.equals("GetWifiSetting")) {
                    // All four getString calls run before any view changes, so a reply missing one
                    // of these keys throws JSONException and leaves the screen as it was.
                    String disable = result.getString("disabled");
                    String ssid = result.getString("ssid");
                    String hidden = result.getString("hidden");
                    String key = result.getString("key");

                    ssidEdit.setText(ssid);
                    ssidEdit.setSelection(ssid.length());
                    passwordEdit.setText(key);
                    passwordEdit.setSelection(key.length());
                    confirmEdit.setText(key);
                    confirmEdit.setSelection(key.length());

                    // disabled "1" means off: the switch is cleared and the hide row, settings
                    // fields and confirm button are hidden; any other value shows them.
                    if (disable.equals("1")) {
                        wifiEnabled = false;
                        wifiDisableSwitch.setChecked(false);

                        hideLayout.setVisibility(View.GONE);
                        settingLayout.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                    } else {
                        wifiEnabled = true;
                        settingLayout.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.VISIBLE);
                        hideLayout.setVisibility(View.VISIBLE);
                        wifiDisableSwitch.setChecked(true);
                    }

                    if (hidden.equals("0")) {
                        wifiVisible = false;
                        hideSwitch.setChecked(false);
                    } else {
                        wifiVisible = true;
                        hideSwitch.setChecked(true);
                    }

                } else if (action.equals("SettingWifi")) {
                    // result 1 means the new SSID and password were accepted, and the screen
                    // closes; any other number keeps it open with a failure toast. A missing or
                    // non-numeric result throws and is only logged.
                    int ret = result.getInt("result");
                    if (ret == 1) {
                        ToastUtils.show(context, R.string.text_config_success);
                        finish();
                    } else {
                        ToastUtils.show(context, R.string.text_config_fail);
                    }

                } else if (action.equals("DisableWifi")) {
                    // The on/off replies are applied without reading a result field, using the
                    // same visibility rules as GetWifiSetting.
                    wifiEnabled = false;
                    wifiDisableSwitch.setChecked(false);

                    settingLayout.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);
                    hideLayout.setVisibility(View.GONE);
                } else if (action.equals("EnableWifi")) {
                    wifiEnabled = true;
                    settingLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    hideLayout.setVisibility(View.VISIBLE);
                    wifiDisableSwitch.setChecked(true);
                } else if (action.equals("ShowWifi")) {
                    int ret = result.getInt("result");
                    if (ret == 1) {
                        ToastUtils.show(context, R.string.text_config_success);
                        // A successful ShowWifi unchecks the hide switch and clears wifiVisible,
                        // so the next click sends HideWifi.
                        hideSwitch.setChecked(false);
                        wifiVisible = false;
                    } else {
                        ToastUtils.show(context, R.string.text_config_fail);
                    }
                } else if (action.equals("HideWifi")) {
                    int ret = result.getInt("result");
                    if (ret == 1) {
                        ToastUtils.show(context, R.string.text_config_success);
                        hideSwitch.setChecked(true);
                        wifiVisible = true;
                    } else {
                        ToastUtils.show(context, R.string.text_config_fail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each call posts another timeoutTask after delayTime milliseconds; Handler.removeCallbacks in
     * onMyReceive or showTimedTip removes all pending posts of it at once.
     */
    private void showWaitingDialog(String info, boolean isCancel, int delayTime) {
        hideWaitingDialog();
        waitingDialog = CustomDialog.createLoadingDialog(context, info, true, false, isCancel);
        waitingDialog.show();
        handler.postDelayed(timeoutTask, delayTime);
    }

    /**
     * Escapes twice, once for the inner JSON and once for the outer quoted string: a"b becomes
     * a\"b after the first pass and a\\\"b after the second, so removing the outer quoting and
     * then parsing the JSON gives back a"b.
     */
    private static String escapeCmdValue(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash each quote gains is
        // not doubled again in the same pass.
        String inner = value.replace("\\", "\\\\").replace("\"", "\\\"");
        return inner.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void hideWaitingDialog() {
        Log.e("WiFiManagerAty", "hideWaitingDialog: ");
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }


    /**
     * Closes the tip shown by showTimedTip; it is kept apart from timeoutTask so that a tip closes
     * without a time-out toast.
     */
    private Runnable hideDialogTask = new Runnable() {
        @Override
        public void run() {
            hideWaitingDialog();
        }
    };

    private void showTimedTip(String info, int delayTime) {
        hideWaitingDialog();
        // A validation tip cancels any pending request time-out, so an earlier request that is
        // still waiting no longer reports a time-out.
        handler.removeCallbacks(timeoutTask);
        waitingDialog = CustomDialog.createLoadingDialog(context, info, true, false, false);
        waitingDialog.show();
        handler.postDelayed(hideDialogTask, delayTime);
    }

    /**
     * Runs when no reply arrived in time: it shows the time-out toast, restores the on/off switch
     * to the last confirmed state and closes the dialog; the hide switch and text fields are not
     * touched.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(context, R.string.text_request_time_out);
            wifiDisableSwitch.setChecked(wifiEnabled);
            hideWaitingDialog();
        }
    };

}
