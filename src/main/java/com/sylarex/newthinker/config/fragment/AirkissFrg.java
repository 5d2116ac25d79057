/*
 * Provisions a device onto the phone's current Wi-Fi with Espressif's EsptouchTask.
 * refreshCurrentWifi shows the network name in a field. Confirm then runs EspTouchTask in the
 * background with that name, the BSSID, the password and a wanted result count of 1, while a HUD
 * counts down 60 seconds. On success, the first device's IPv4 address is packed into an int and a
 * discovery is sent to it. A local "EspConfigDone" broadcast goes out and a 100-second search
 * countdown starts, which on finishing shows a timeout dialog. needRefresh makes onResume re-read
 * the network after the user returns from settings or the permission guide.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.espressif.iot.esptouch.IEsptouchTask;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.WifiBssidHelper;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.net.InetAddress;
import java.util.List;

/**
 * 极速配网页面
 */

@SuppressLint("ValidFragment")
public class AirkissFrg extends BaseFragment {
    private EditText pwdInput, currentNetInput;
    private TextView changeWifiView, cannotGetWifiView;
    private String ssid;
    private ViewPager viewPager;
    private AddDevType devType;
    private BaseActivity baseActivity;
    /**
     * Set whenever the user leaves for the system Wi-Fi settings or the permission guide. onResume
     * consumes it once.
     */
    private boolean needRefresh = false;
    /**
     * Created on the first confirm click, then reused for later clicks.
     */
    private WifiBssidHelper wifiHelper;

    /**
     * baseActivity is not set here; createView assigns it.
     */
    @SuppressLint("ValidFragment")
    public AirkissFrg(CommonViewPager viewPager, AddDevType devType) {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    /**
     * Ticks once a second for 60 seconds. millisUntilFinished / 1000 truncates, so 45800 ms shows
     * as "45S". Reaching zero takes no action of its own.
     */
    private CountDownTimer configTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(R.string.text_esp_configing) + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
        }
    };
    /**
     * Started only after a successful configuration. Its finish is reported through
     * showConfigResult(true) as a timeout.
     */
    private CountDownTimer searchTimer = new CountDownTimer(100000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            SimpleHUD.setMessage(getResources().getString(R.string.text_dev_searching) + millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            showConfigResult(true);
        }
    };

    /**
     * ret true means the 100-second search ran out, so the search timer is cancelled and the
     * timeout text is used. false means Esptouch reported failure, so the config timer is
     * cancelled and the failure text is used. Confirming the dialog sends the pager back to page 0
     * to start over.
     */
    private void showConfigResult(boolean ret) {
        SimpleHUD.dismiss();
        if (ret) {
            searchTimer.cancel();
        } else {
            configTimer.cancel();
        }
        // The dialog needs the activity's window, so nothing is shown once the activity is
        // finishing.
        if (baseActivity.isFinishing()) {
            return;
        }
        DialogUtils.showTwoButtonDialog(baseActivity, ret ? baseActivity.getResources().getString(R.string.text_config_timeout) : baseActivity.getResources().getString(R.string.text_config_fail),
                baseActivity.getString(R.string.text_socket_reconfig), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        viewPager.setCurrentItem(0);
                    }
                }, null
                , false, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * Stops both countdowns so no tick or finish callback runs after the fragment is gone. Also
     * clears the static HUD listener set in initView, so it no longer points at this fragment's
     * timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        configTimer.cancel();
        searchTimer.cancel();
        SimpleHUD.dialogDismissListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AirkissFrg", "onResume: ");
        // The flag is cleared before the refresh, so one return from settings causes exactly one
        // re-read.
        if (needRefresh) {
            needRefresh = false;
            refreshCurrentWifi();
        }
    }

    public AirkissFrg() {
    }

    @SuppressLint("ValidFragment")
    public AirkissFrg(CommonViewPager viewPager, AddDevType devType, Runnable buttonAction) {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    /**
     * Reads the SSID from the current connection info and strips surrounding quotes, so
     * "\"Office\"" becomes Office. Puts the name in the field with the cursor at its end. On a 5
     * GHz network it offers a jump to the Wi-Fi settings.
     */
    public void refreshCurrentWifi() {
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        wifiInfo.getIpAddress();
        String rawSsid = wifiInfo.getSSID();
        String bssid = wifiInfo.getBSSID();
        boolean hiddenSsid = wifiInfo.getHiddenSSID();
        Log.e("AirkissFrg", " hidenSsid:" + hiddenSsid + " name1:::::::::::::::::::::::::::" + bssid);
        // rawSsid needs at least one character for substring(0, 1). Quotes are removed only when
        // both the first and last characters are double quotes; otherwise the string is kept as
        // is.
        if (rawSsid.substring(0, 1).equals("\"") && rawSsid.substring(rawSsid.length() - 1, rawSsid.length()).equals("\"")) {
            ssid = rawSsid.substring(1, rawSsid.length() - 1);
        } else {
            ssid = rawSsid;
        }
        currentNetInput.setText(ssid);
        currentNetInput.setSelection(ssid.length());

        //5GHz提醒
        if (NetWortUtil.is5GWifi(wifiManager)) {
            // Confirming opens the system Wi-Fi settings and sets needRefresh, so onResume
            // re-reads the network on return.
            DialogUtils.showTwoButtonDialog(activity, activity.getString(R.string.text_5g_net_title),
                    activity.getString(R.string.text_5g_net_tip),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent dataIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(dataIntent);
                            needRefresh = true;
                        }
                    }, null
                    , true, R.string.text_go_setting, R.string.cancel);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                Log.e("AirkissFrg", "onClick: devType  = " + devType.name());
                // Nothing starts until refreshCurrentWifi has filled ssid with a non-empty name.
                if (!TextUtils.isEmpty(ssid)) {
                    String apSsid = ssid;
                    String apPassword = pwdInput.getText().toString();
                    if (wifiHelper == null) {
                        this.wifiHelper = new WifiBssidHelper(activity);
                    }
                    // The BSSID comes from WifiBssidHelper, not from the WifiInfo read in
                    // refreshCurrentWifi.
                    String apBssid = wifiHelper.getBssid();
                    String isSsid = "NO";
                    String taskResultCountStr = "1";
                    // The parameter order must match doInBackground, which reads indices 0 (SSID),
                    // 1 (BSSID), 2 (password) and 4 (result count).
                    new EspTouchTask().execute(apSsid, apBssid, apPassword, isSsid, taskResultCountStr);
                    SimpleHUD.showLoadingMessage(baseActivity, getResources().getString(R.string.text_requesting), true, false);
                    // Each tick replaces the "requesting" HUD text with the countdown.
                    configTimer.start();
                }
                break;
            case R.id.change_wifi:
                Intent dataIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(dataIntent);
                needRefresh = true;
                break;
            case R.id.can_not_get_wifi:
                Intent noPermissionGuideIntent = new Intent(activity, PermissionGuideActivity.class);
                startActivity(noPermissionGuideIntent);
                needRefresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // baseActivity is cached here. showConfigResult and onPostExecute dereference it, so it
        // must be set before they run.
        baseActivity = (BaseActivity) activity;
        return inflater.inflate(R.layout.airkiss_frg, null);
    }

    @Override
    protected void initView(View rootView) {
        pwdInput = (EditText) rootView.findViewById(R.id.pwd);
        currentNetInput = (EditText) rootView.findViewById(R.id.current_net);
        changeWifiView = (TextView) rootView.findViewById(R.id.change_wifi);
        cannotGetWifiView = (TextView) rootView.findViewById(R.id.can_not_get_wifi);
        changeWifiView.setOnClickListener(this);
        cannotGetWifiView.setOnClickListener(this);
        cannotGetWifiView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cannotGetWifiView.getPaint().setAntiAlias(true);
        rootView.findViewById(R.id.confirm).setOnClickListener(this);
        // Static hook: when the HUD is dismissed, only the 60-second config countdown stops. The
        // search countdown is not touched here.
        SimpleHUD.dialogDismissListener = new SimpleHUD.DialogDismissListener() {
            @Override
            public void dialogDismissListener(DialogInterface dialog) {
                Log.e("AirKiss", " stopConfig");
                configTimer.cancel();
            }
        };
    }

    @Override
    public void initData() {

    }

    /**
     * Runs the blocking Esptouch broadcast on a background thread. onPostExecute handles the
     * result list back on the main thread.
     */
    private class EspTouchTask extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private IEsptouchTask espTouchTask;
        /**
         * Holds the device IPv4 address packed with the first octet in the lowest byte.
         */
        private int remoteIp = 0;
        private final Object lock = new Object();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount;
            // Only building the task is under the lock; the long-running executeForResults call
            // runs outside it.
            synchronized (lock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String taskResultCountStr = params[4];
                // "1" parses to 1, so the task stops after a single device answers.
                taskResultCount = Integer.parseInt(taskResultCountStr);
                espTouchTask = new EsptouchTask(apSsid, apBssid, apPassword, activity);
            }
            List<IEsptouchResult> resultList = espTouchTask
                    .executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            Log.e("onPostExecute", "onPostExecute: ");
            // A fragment destroyed meanwhile (its timers cancelled) takes no result.
            if (!isAdded()) {
                return;
            }
            // The first entry decides the cancelled and success state for the whole list.
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    int count = 0;
                    for (IEsptouchResult item : result) {
                        ++count;
                        InetAddress address = item.getInetAddress();
                        byte[] bt = address.getAddress();
                        remoteIp = bt[0] & 0xFF;
                        remoteIp |= ((bt[1] & 0xFF) << 8);
                        remoteIp |= ((bt[2] & 0xFF) << 16);
                        remoteIp |= ((bt[3] & 0xFF) << 24);

                        // At most five results are visited.
                        if (count >= 5) {
                            break;
                        }
                    }
                    if (baseActivity.isFinishing()) {
                        return;
                    }
                    // The discovery goes to the packed address of the configured device. The HUD
                    // is then swapped from the config countdown to the 100-second search
                    // countdown.
                    GlobalData.soLib.guideHandle.glSentDiscoverToIp(remoteIp);
                    Intent requestIntent = new Intent("EspConfigDone");
                    LocalBroadcastManager.getInstance(baseActivity).sendBroadcast(requestIntent);
                    SimpleHUD.dismiss();
                    configTimer.cancel();
                    SimpleHUD.showLoadingMessage(baseActivity, getResources().getString(R.string.text_requesting), true, false);
                    searchTimer.start();
                } else {
                    // Logs "ESP configuration failed".
                    Log.e("AirkissFrg", "onPostExecute: ESP配置失败");
                    showConfigResult(false);
                }
            }
        }
    }
}
