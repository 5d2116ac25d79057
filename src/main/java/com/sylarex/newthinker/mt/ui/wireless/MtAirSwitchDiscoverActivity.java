/*
 * Waits for a wireless air switch to appear on a given Wi-Fi network, in one of two modes chosen
 * by the "isCheckLocalDiscover" extra. In the normal mode it joins the network named by "SSID"
 * with "key", waits two seconds and, if connected, sends a discovery. A response whose MAC matches
 * "Mac" then triggers an SN request, and the SN answer is checked against the home's devices
 * before the bind page opens. In local-check mode no discovery is sent here; instead each
 * one-second timer tick asks the native layer whether the MAC has been seen locally, and the page
 * finishes with RESULT_OK once it has. A 60-second timer drives the animated status text and shows
 * a timeout message when it ends.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.mt.ui.BindMtAirSwitch2HomeAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.WifiAutoConnectManager;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;

import java.util.List;

public class MtAirSwitchDiscoverActivity extends BaseActivity {

    private TextView statusTextView;
    private TextView subTextView;

    private Button actionButton;

    /**
     * Counts timer ticks; only its remainder by 4 is used, so it can grow without changing the
     * text pattern.
     */
    private int dotCount = 0;

    /**
     * These three are filled from the intent in onCreate, and getStringExtra replaces the empty
     * defaults with null when an extra is missing.
     */
    private String ssid = "";
    private String macAddress = "";
    private String wifiKey = "";

    /**
     * Set when the user is sent to Wi-Fi settings, so that onResume runs startDiscovery once on
     * return.
     */
    private boolean pendingRecheck;
    /**
     * Result of the last startDiscovery check; it decides whether the button restarts the search
     * or leaves the page.
     */
    private boolean wifiConnected;
    /**
     * True in local-check mode, where each tick polls the native layer instead of this page
     * sending discoveries.
     */
    private boolean localCheck;

    /**
     * Runs for 60 seconds with a tick each second, giving about 60 dot updates (and, in local
     * mode, about 60 polls) before onFinish.
     */
    private CountDownTimer searchTimer = new CountDownTimer(60 * 1000L, 1000L) {

        @Override
        public void onFinish() {
            onSearchTimeout();
        }

        @Override
        public void onTick(long timeCount) {
            updateSearchingDots();
        }

    };

    /**
     * Starts the search only when Wi-Fi is up and the current SSID equals the target. Otherwise it
     * records the failure and turns the button into a link to the Wi-Fi settings.
     */
    private void startDiscovery() {

        if (NetWortUtil.isWifiConnected(context) && isWifiConnectedTo(ssid)) {

            wifiConnected = true;

            searchTimer.start();

            statusTextView.setText(R.string.text_searching_device);

            // In local mode the button becomes a cancel-back action, and the native layer is
            // polled from the timer rather than sent a discovery here.
            if (localCheck) {
                actionButton.setText(R.string.text_cancel_back);
            } else {
                GlobalData.soLib.mtHandle.sendDiscover();
                subTextView.setText(R.string.text_mt_config_set_wifi_info_completes_note);
            }

        } else {

            wifiConnected = false;

            actionButton.setText(R.string.text_go_to_wifi_setting);

        }

    }

    @Override
    public void initView() {
        CommonToolbar commonToolbar = (CommonToolbar) findViewById(R.id.title);

        ImageView imageView = (ImageView) findViewById(R.id.img);

        statusTextView = (TextView) findViewById(R.id.configTv);
        subTextView = (TextView) findViewById(R.id.configSubTv);

        actionButton = (Button) findViewById(R.id.okBtn);
        actionButton.setOnClickListener(this);

        // The note depends on the mode, so localCheck and ssid must be read from the intent before
        // initView runs.
        if (localCheck) {
            subTextView.setText(R.string.text_node_wifi_setting_note);
        } else {
            subTextView.setText(String.format(context.getString(R.string.text_mt_air_switch_searching_note), ssid));
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.okBtn: {
                // When connected, the button restarts the 60-second search, for example after a
                // timeout.
                if (wifiConnected) {
                    Log.e("DEBUG", "isConnect2WiFi = true    ===>");
                    searchTimer.start();
                    if (localCheck) {
                        Log.e("DEBUG", "isCheckLocalDiscover = true    ====>");
                        actionButton.setText(R.string.text_cancel_back);
                    } else {
                        Log.e("DEBUG", "isCheckLocalDiscover = false    ====>");
                        GlobalData.soLib.mtHandle.sendDiscover();
                        subTextView.setText(R.string.text_mt_config_set_wifi_info_completes_note);
                    }
                } else {
                    Log.e("DEBUG", "isConnect2WiFi = false    ===>");
                    // When not connected in local mode, the button leaves the page without setting
                    // a result.
                    if (localCheck) {
                        Log.e("DEBUG", "isCheckLocalDiscover = true     =====>");
                        finish();
                    } else {
                        Log.e("DEBUG", "isCheckLocalDiscover = false     =====>");
                        // The flag is set before leaving, so onResume knows on return to check the
                        // connection again.
                        pendingRecheck = true;
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                }
                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mt_air_switch_disconer_layout);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onDiscoverMTSResp");
        intentFilter.addAction("fromServerMacCheckSNOk");// 获取SN成功
        setBroadcastRegister(intentFilter);

        Intent intent = getIntent();
        ssid = intent.getStringExtra("SSID");
        macAddress = intent.getStringExtra("Mac");
        wifiKey = intent.getStringExtra("key");
        localCheck = intent.getBooleanExtra("isCheckLocalDiscover", false);

        initView();

        // Local mode checks the connection at once. The normal mode first asks the system to join
        // the target network and allows it two seconds before checking.
        if (localCheck) {

            startDiscovery();

        } else {

            connectWifi(ssid);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    startDiscovery();

                }
            }, 2000L);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update views or poll once the page is gone.
        searchTimer.cancel();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);

        String action = intent.getAction();


        int flag;

        switch (action) {
            case "onDiscoverMTSResp": {

                flag = 0;
                break;
            }
            case "fromServerMacCheckSNOk": {

                flag = 1;
                break;
            }
            default: {
                flag = -1;
                break;
            }
        }

        switch (flag) {
            case 0: {
                Bundle bundle = intent.getExtras();
                String mac = bundle.getString("Mac");
                // Only the target device's response triggers the SN request, and responses from
                // other switches are ignored. The MAC comparison is exact, while the request sends
                // the MAC upper-cased.
                if (TextUtils.equals(macAddress, mac)) {
                    GlobalData.soLib.mtHandle.toServerMacCheckSN(macAddress.toUpperCase());// 请求SN码
                }
                break;
            }
            case 1: {
                // The search stops once an SN arrives, whether or not the device is a repeat.
                searchTimer.cancel();

                Bundle bundle = intent.getExtras();
                String SN = bundle.getString("SN");
                int type = bundle.getInt("type");

                List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
                for (DeviceInfo info : deviceList) {

                    // Matches the SN against each device's mMd5 ignoring case; a match shows the
                    // repeat dialog and returns before the bind page opens.
                    if (TextUtils.equals(info.mMd5.toUpperCase(), SN.toUpperCase())) {

                        DialogUtils.showTypedDialog(context, R.string.text_device_repeat,
                                DialogType.Common, new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        finish();
                                    }
                                }, null, false, R.string.text_confirm, R.string.text_cancel);

                        // Unlike the wired dialog, this page finishes once the repeat dialog is
                        // confirmed.
                        return;
                    }
                }

                openBindActivity(SN, type);

                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (pendingRecheck) {
            pendingRecheck = false;

            startDiscovery();
        }
    }

    private void openBindActivity(String SN, int type) {
        // Opens the bind page with the SN and the target MAC and finishes, so back navigation
        // skips this page.
        Intent intent = new Intent(context, BindMtAirSwitch2HomeAty.class);
        intent.putExtra("SN", SN);
        intent.putExtra("Mac", macAddress);

        startActivity(intent);
        finish();

    }

    private void connectWifi(String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiAutoConnectManager connectManager = new WifiAutoConnectManager(wifiManager);

        connectManager.connect(ssid, wifiKey, WifiAutoConnectManager.getCipherType(context, ssid));

    }

    /**
     * Appends 0 to 3 dots after the searching text, cycling on each tick: dotCount 1 gives one
     * dot, 3 gives three, 4 gives none, and 5 gives one again.
     */
    private void updateSearchingDots() {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getString(R.string.text_searching_device));

        dotCount = dotCount + 1;

        for (int i = 0; i < dotCount % 4; i = i + 1) {
            builder.append(".");
        }

        statusTextView.setText(builder.toString());

        // 检查当前的jni库内是否搜索到目标设备
        if (localCheck && GlobalData.soLib.mtHandle.checkIsLocalDiscover(macAddress)) {

            setResult(RESULT_OK);
            finish();

        }

    }

    private void onSearchTimeout() {

        searchTimer.cancel();

        // The status text stays on the timeout message until the button restarts the search.
        statusTextView.setText(R.string.text_search_timeout);

    }

    private boolean isWifiConnectedTo(String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo netInfo = wifiManager.getConnectionInfo();

        // Android reports a UTF-8 SSID wrapped in double quotes, so a value such as "Home" in
        // quotes is stripped to Home before the comparison.
        String curSsid = netInfo.getSSID();

        if (curSsid.substring(0, 1).equals("\"") && (curSsid.substring(curSsid.length() - 1, curSsid.length())).equals("\"")) {
            curSsid = curSsid.substring(1, curSsid.length() - 1);
        }

        // TextUtils.equals treats two nulls as equal and is case-sensitive.
        return TextUtils.equals(curSsid, ssid);

    }

}
