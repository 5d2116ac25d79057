/*
 * Second wireless setup page, where the phone joins the switch's own Wi-Fi and fetches the
 * networks the switch can see. On every resume it sends a discovery if Wi-Fi is up, and a
 * discovery response gives the switch's MAC and IP, which are stored and used to ask for its SSID
 * list. The first list answer marks the link as up and opens MtWirelessSetWifiActivity with the
 * MAC, IP and list under request 1101; later answers only keep the button labelled Next. A
 * network-setup answer, or RESULT_OK from the set-Wi-Fi page, finishes this page with RESULT_OK.
 * Until a list arrives, the button sends the user to the system Wi-Fi settings.
 */
package com.sylarex.newthinker.mt.ui.wireless;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.NetWortUtil;

import java.io.UnsupportedEncodingException;

public class MtWirelessConnectDeviceWifiActivity extends BaseActivity {

    private Button okButton;

    private AddDevType devType;

    /**
     * Set by the latest discovery response and passed to the set-Wi-Fi page together with ip.
     */
    private String macAddress;
    private int ip;

    /**
     * Raw list text from the first list answer, passed on unchanged.
     */
    private String ssidList;

    private boolean isWifiConnected = false;// 当前手机是否已经连接到该设备的WIFI
    private boolean isReceivedSSIDList = false;// 当前是否已经接收到SSID列表

    /**
     * 判断是否已经连接到该设备的ap中
     */
    private boolean isWifiConnectState() {

        WifiManager wifiManager = (WifiManager) CrashApplication.getInstance().getApplicationContext().getSystemService(Service.WIFI_SERVICE);

        if (wifiManager != null) {

            WifiInfo mWifiInfo = wifiManager.getConnectionInfo();

            try {
                Log.e("MtWirelessConnectDevice", "isWifiConnectState: mWifiInfo.getSSID().length() =" + mWifiInfo.getSSID().getBytes("UTF-8").length);
                // Counts the UTF-8 bytes of the SSID as reported, including any quotes Android
                // adds, and returns true only for exactly 14 bytes.
                if (mWifiInfo != null
                        && mWifiInfo.getSSID().getBytes("UTF-8").length == 14) {

                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * Sends a discovery whenever any Wi-Fi is up, without checking which network it is; the
     * broadcast answers, not the SSID, move the flow on.
     */
    public void refreshLinkState() {
        boolean isWifiConnect = isWifiConnectState();
        Log.e("MtWirelessConnectDevice", "refreshLinkStateVeiw: isWifiConnectState = " + isWifiConnect);
        if (NetWortUtil.isWifiConnected(context)) {
            GlobalData.soLib.mtHandle.sendDiscover();
        }
    }

    @Override
    public void initView() {
        // getIntExtra falls back to 0, the first constant, when "devType" is absent.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];

        okButton = (Button) findViewById(R.id.okBtn);
        okButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1101: {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.okBtn: {

                // Before any list answer, the button opens the system Wi-Fi settings so the user
                // can join the switch's network. Returning resumes this page, which sends a new
                // discovery.
                if (isWifiConnected) {

                    Intent intent = new Intent(context, MtWirelessSetWifiActivity.class);
                    intent.putExtra("DEV_TYPE", devType.ordinal());
                    intent.putExtra("Mac", macAddress);
                    intent.putExtra("IP", ip);
                    intent.putExtra("SSIDList", ssidList);

                    startActivityForResult(intent, 1101);

                } else {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                }

                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mt_wireless_connect_dev_wifi_layout);

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("onDiscoverMTSResp");// 探测响应
        intentFilter.addAction("onGetWifiListResp");// 获取WIFI列表响应
        intentFilter.addAction("onSetNetworkInfoResp");// 远程设备配网响应

        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent receivedIntent) {
        super.onMyReceive(receivedIntent);

        Bundle bundle = receivedIntent.getExtras();

        Log.e("MtWirelessConnectDevice", "onMyReceive: " + receivedIntent.getAction());

        String action = receivedIntent.getAction();
        int flag;

        switch (action) {
            case "onDiscoverMTSResp": {
                flag = 0;
                break;
            }
            case "onGetWifiListResp": {
                flag = 1;
                break;
            }
            case "onSetNetworkInfoResp": {
                flag = 2;
                break;
            }
            default: {
                flag = -1;
                break;
            }
        }

        switch (flag) {
            case 0: {// 响应探测设备

                // Each discovery response overwrites the stored MAC and IP, so the list request
                // and the later set-Wi-Fi page use the switch that answered last.
                macAddress = bundle.getString("Mac");
                ip = bundle.getInt("IP");
                GlobalData.soLib.mtHandle.getWifiList(ip, macAddress);
                break;
            }

            case 1: {// 获得SSID列表

                // Every list answer sets the link state, so the button can reopen the set-Wi-Fi
                // page after the user backs out of it.
                okButton.setText(R.string.text_next);
                isWifiConnected = true;

                // isReceivedSSIDList is never cleared, so the page opens automatically at most
                // once per instance, and later answers do not update ssidList.
                if (!isReceivedSSIDList) {
                    isReceivedSSIDList = true;
                    ssidList = bundle.getString("SSIDList");
                    Log.e("MtWirelessConnectDevice", "onMyReceive: SSIDList = " + ssidList);

                    Intent intent = new Intent(context, MtWirelessSetWifiActivity.class);
                    intent.putExtra("DEV_TYPE", devType.ordinal());
                    intent.putExtra("Mac", macAddress);
                    intent.putExtra("IP", this.ip);
                    intent.putExtra("SSIDList", ssidList);

                    startActivityForResult(intent, 1101);
                }

                break;
            }

            case 2: {// 远程设备配网响应（配网成功）

                // Network setup finished; RESULT_OK makes MtWirelessConfigReadyActivity close as
                // well.
                setResult(RESULT_OK);
                finish();
                break;
            }

            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume covers both the first display and the return from Wi-Fi settings, so discovery is
        // tried again each time.
        refreshLinkState();

    }


}
