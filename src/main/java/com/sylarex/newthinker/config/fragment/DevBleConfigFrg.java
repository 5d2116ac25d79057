/*
 * Shows the phone's current Wi-Fi name and the state of the Bluetooth link, and on Confirm sends
 * the name and typed password through the host's bleHelper. The scan page calls onConnecting and
 * passes handler to BleWifiConfigManager. Link events therefore arrive here as messages that
 * update the state text and close the loading HUD.
 */
package com.sylarex.newthinker.config.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.utils.BluetoothUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

/**
 * Second page of the Bluetooth set-up: shows the connection to the chosen device and sends it the
 * phone's Wi-Fi name and the typed password. The device's answers reach BleConfigAty as
 * broadcasts.
 */
public class DevBleConfigFrg extends BaseFragment {

    private TextView stateText;
    private EditText pwdInput, currentNetInput;
    /**
     * Unquoted SSID read in onResume; Confirm sends nothing while it is empty.
     */
    private String ssid;

    /**
     * Connection messages of BleWifiConfigManager: 1 connected, 2 disconnected, 3 services found,
     * 4 service discovery failed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Connected alone leaves the HUD up; it closes once services are found (3) or
                    // the link fails (2 or 4).
                    stateText.setText(R.string.text_ble_connected);
                    break;
                case 3:
                    SimpleHUD.dismiss();
                    stateText.setText(R.string.text_ble_connected);
                    break;
                case 2:
                case 4:
                    SimpleHUD.dismiss();
                    stateText.setText(R.string.text_ble_disconnected);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called by the scan page when it starts connecting to the chosen device.
     */
    public void onConnecting() {
        stateText.setText(R.string.connstus_connecting);
        // The true flag lets the user cancel this HUD.
        SimpleHUD.showLoadingMessage(activity, getString(R.string.connstus_connecting), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String name = wifiManager.getConnectionInfo().getSSID();
        // The system wraps a UTF-8 SSID in double quotes.
        if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            name = name.substring(1, name.length() - 1);
        }
        ssid = name;
        // Shown in a field so the user can see which network will be sent.
        currentNetInput.setText(ssid);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dev_ble_config_frg, null);
    }

    @Override
    protected void initView(View rootView) {
        stateText = (TextView) rootView.findViewById(R.id.ble_state);
        pwdInput = (EditText) rootView.findViewById(R.id.pwd);
        currentNetInput = (EditText) rootView.findViewById(R.id.current_net);
        rootView.findViewById(R.id.change_wifi).setOnClickListener(this);
        rootView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                BleConfigAty host = (BleConfigAty) activity;
                // bleHelper stays null until a device is picked on the scan page, so Confirm does
                // nothing before that.
                if (host.bleHelper == null || TextUtils.isEmpty(ssid)) {
                    return;
                }
                // The SSID and password are packed by BluetoothUtils.buildWifiMessage before
                // bleHelper sends them.
                host.bleHelper.sendWifiConfig(BluetoothUtils.buildWifiMessage(ssid, pwdInput.getText().toString()));
                // handler does not close this HUD, because its messages cover only the link; the
                // user can cancel it.
                SimpleHUD.showLoadingMessage(activity, getString(R.string.text_requesting), true);
                break;
            case R.id.change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            default:
                break;
        }
    }
}
