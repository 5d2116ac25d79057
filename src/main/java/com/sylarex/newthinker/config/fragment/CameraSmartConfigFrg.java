/*
 * Drives the camera's smart-config page: on each resume it reads the connected Wi-Fi's name into
 * ssid and the read-only field. Confirm starts ConfigTask in the background with the SSID, the
 * BSSID from WifiBssidHelper and the typed password, showing a loading HUD meanwhile. When
 * EsptouchTask returns, the HUD closes and the page either opens AddCameraDeviceActivity with
 * "issmart" set and finishes, or offers a retry dialog.
 */
package com.sylarex.newthinker.config.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.AddCameraDeviceActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.WifiBssidHelper;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.List;

/**
 * Second page of the camera smart-config: sends the phone's Wi-Fi name and the typed password to
 * a camera waiting for smart-config, then opens the camera add page with a LAN search.
 */
public class CameraSmartConfigFrg extends BaseFragment {

    private EditText pwdInput, currentNetInput;
    /**
     * Holds the SSID with its quotes removed; Confirm does nothing while it is empty or null.
     */
    private String ssid;

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, for example from the Wi-Fi settings.
        refreshCurrentWifi();
    }

    private void refreshCurrentWifi() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String name = wifiManager.getConnectionInfo().getSSID();
        // The system wraps a UTF-8 SSID in double quotes.
        if (name != null && name.length() > 1 && name.startsWith("\"") && name.endsWith("\"")) {
            // Example: a reported "\"Home\"" becomes Home; the length check keeps a lone quote
            // character from being cut to nothing.
            name = name.substring(1, name.length() - 1);
        }
        ssid = name;
        currentNetInput.setText(ssid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // Without an SSID, for example when the phone has no Wi-Fi connection, the click
                // starts nothing and shows no HUD.
                if (!TextUtils.isEmpty(ssid)) {
                    // The argument order SSID, BSSID, password is the order doInBackground reads
                    // as params[0], params[1] and params[2].
                    new ConfigTask().execute(ssid, new WifiBssidHelper(activity).getBssid(),
                            pwdInput.getText().toString());
                    SimpleHUD.showLoadingMessage(activity, getString(R.string.text_requesting), false);
                }
                break;
            case R.id.change_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.can_not_get_wifi:
                startActivity(new Intent(activity, PermissionGuideActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.airkiss_frg, null);
    }

    @Override
    protected void initView(View rootView) {
        pwdInput = (EditText) rootView.findViewById(R.id.pwd);
        currentNetInput = (EditText) rootView.findViewById(R.id.current_net);
        rootView.findViewById(R.id.change_wifi).setOnClickListener(this);
        rootView.findViewById(R.id.can_not_get_wifi).setOnClickListener(this);
        rootView.findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private class ConfigTask extends AsyncTask<String, Void, List<IEsptouchResult>> {

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            // executeForResults(1) asks for at most one answering device, and onPostExecute only
            // reads the first result.
            return new EsptouchTask(params[0], params[1], params[2], activity).executeForResults(1);
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // The HUD is closed before the checks, so it doesn't stay up when the page is gone or
            // the task was cancelled.
            SimpleHUD.dismiss();
            // If the fragment is detached, the activity is finishing, or the task was cancelled,
            // nothing more is shown.
            if (!isAdded() || activity.isFinishing() || result.get(0).isCancelled()) {
                return;
            }
            if (result.get(0).isSuc()) {
                // The camera is on the network now: the add page searches the LAN for it.
                Intent intent = new Intent(activity, AddCameraDeviceActivity.class);
                intent.putExtra("issmart", true);
                startActivity(intent);
                activity.finish();
            } else {
                DialogUtils.showTwoButtonDialog(activity, getString(R.string.text_config_fail),
                        getString(R.string.text_socket_reconfig), new OnDialogBtnClickListenerImp(),
                        null, false, R.string.text_confirm, R.string.text_cancel);
            }
        }
    }
}
