/*
 * Configures a device's Wi-Fi over Bluetooth and then binds it to the current home. onCreate
 * connects a BleWifiConfigManager to the address passed in the "address" extra. Once the handler
 * gets a message with what == 3, the connecting HUD closes and the phone's current SSID is shown.
 * Confirm sends the SSID and password and starts a two-minute timeout. A "BlueToothConfigOk"
 * broadcast starts network discovery, and a matching discovery response leads to a bind request,
 * or to a dialog if the device already belongs to a home. "deviceHomeSetOk" closes the screen,
 * while a failure, an already-bound device or the timeout leaves it open with a message.
 */
package com.sylarex.newthinker.hotel.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.PermissionGuideActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.BleWifiConfigManager;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.BluetoothUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;

public class HotelMusicPanelWifiInfoSetActivity extends BaseActivity {
    //配网
    private EditText pwdEdit, currentNetEdit;
    private TextView changeWifiView;
    private String ssid, deviceAddress;
    private BleWifiConfigManager configHelper;
    private boolean wifiSettingsOpened;

    /**
     * Passed to the config manager. Only what == 3 is acted on: the HUD is dismissed and the SSID
     * is filled in.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                SimpleHUD.dismiss();
                refreshWifiInfo();
            }
        }
    };
    /**
     * Posted when config is confirmed and removed on every reported outcome and in onDestroy. If
     * it fires, it shows a timeout error and stops discovery.
     */
    Runnable timeoutTask = new Runnable() {
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(R.string.text_net_out_time), true);
                GlobalData.soLib.guideHandle.stopDiscoverDevice();
            }
        }
    };
    /**
     * Gates discovery responses. It is set true on each confirm and set false only after a NO_HOME
     * match sends its bind request, so later duplicate responses for the same device do not bind
     * it a second time.
     */
    private boolean searching = true;

    /**
     * Reads the connected SSID and strips one surrounding pair of quotes, so "Office" wrapped in
     * quotes becomes Office and an unquoted name is kept as is. For a 5 GHz network it offers to
     * open Wi-Fi settings, and coming back triggers a reread through onResume.
     */
    public void refreshWifiInfo() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String mSSID = wifiInfo.getSSID();
        if (mSSID.substring(0, 1).equals("\"") && mSSID.substring(mSSID.length() - 1, mSSID.length()).equals("\"")) {
            ssid = (mSSID.substring(1, mSSID.length() - 1));
        } else {
            ssid = (mSSID);
        }
        currentNetEdit.setText(ssid);
        // Puts the cursor at the end of the filled-in name.
        currentNetEdit.setSelection(ssid.length());
        if (NetWortUtil.is5GWifi(wifiManager)) {
            DialogUtils.showTwoButtonDialog(context, context.getString(R.string.text_5g_net_title),
                    context.getString(R.string.text_5g_net_tip), new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    wifiSettingsOpened = true;
                }
            }, null, true, R.string.text_go_setting, R.string.cancel);
        }
    }

    @Override
    public void initView() {
        pwdEdit = (EditText) findViewById(R.id.pwd);
        currentNetEdit = (EditText) findViewById(R.id.current_net);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.can_not_get_wifi).setOnClickListener(this);
        // wifi设置
        changeWifiView = (TextView) findViewById(R.id.change_wifi);
        changeWifiView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm: {
                // The SSID sent is the ssid field from the last refreshWifiInfo, not text typed
                // into currentNetEdit. The password is trimmed before sending.
                String result = BluetoothUtils.buildWifiMessage(ssid, pwdEdit.getText().toString().trim());
                Log.e("HotelMusicPanelWifiInfo", "onClick: sending wifi config");
                searching = true;
                configHelper.sendRawString(result);
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_configing), false);
                // 120000 ms is two minutes. The timeout covers sending, discovery and binding
                // together.
                handler.postDelayed(timeoutTask, 120000);
                break;
            }
            case R.id.change_wifi:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                wifiSettingsOpened = true;
                break;
            case R.id.can_not_get_wifi:
                startActivity(new Intent(context, PermissionGuideActivity.class));
                // Setting the flag here too makes onResume reread the SSID when the permission
                // guide returns.
                wifiSettingsOpened = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_music_panel_wifi_info_set);
        // Later compared, with colons removed and lower-cased, against the Bluetooth MAC in
        // discovery responses.
        deviceAddress = getIntent().getStringExtra("address");
        Log.e("HotelMusicPanelWifiInfo", "onCreate: " + deviceAddress);
        IntentFilter filter = new IntentFilter();
        filter.addAction("BlueToothConfigOk");
        filter.addAction("deviceDiscoverNewResp");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        setBroadcastRegister(filter);

        initView();

        // initView has already run, so the views that the handler's refresh writes to exist before
        // any message can arrive.
        configHelper = new BleWifiConfigManager(context, handler, AddDevType.HotelMusicPanel.ordinal());
        // If initialize fails, no HUD is shown and no connection is attempted.
        if (configHelper.initialize()) {
            SimpleHUD.showLoadingMessage(context, context.getString(R.string
                    .connstus_connecting), true);
            configHelper.connect(deviceAddress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("HotelMusicPanelWifiInfo", "onDestroy: ");
        configHelper.disconnect();
        configHelper.close();
        // Removing the pending timeout keeps its error message and discovery stop from running
        // after the screen is gone.
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "BlueToothConfigOk":
                Log.e("HotelMusicPanelWifiInfo", "onMyReceive: BlueToothConfigOk");
                // The device has acknowledged the credentials, so the same HUD switches to a
                // searching message. The timeout keeps running.
                SimpleHUD.setMessage(context.getString(R.string.text_dev_searching_after_configuration_completed));
                GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                break;
            case "deviceDiscoverNewResp":
                Log.e("HotelMusicPanelWifiInfo", "onMyReceive: deviceDiscoverNewResp");
                Bundle bundle = intent.getExtras();
                String md5 = bundle.getString("mMd5");
                int mainType = bundle.getInt("mMainType");
                String btMac = bundle.getString("mBtMac");
                short token = bundle.getShort("mToken");
                String ip = bundle.getString("mIp");
                String name = bundle.getString("mName");
                int type = bundle.getInt("mType");
                int discoverTypeInt = bundle.getInt("discoverType");
                DiscoverType discoverType = DiscoverType.values()[discoverTypeInt];
                // Responses pass three filters in order: a search must be active, the main type
                // must be GUOGEE, and the Bluetooth MAC must match this screen's device. Anything
                // else is dropped.
                if (!searching) {
                    return;
                }
                if (DeviceMainType.values()[mainType] != DeviceMainType.GUOGEE) {
                    return;
                }
                if (!deviceAddress.replace(":", "").toLowerCase().equals(btMac.toLowerCase())) {
                    return;
                }
                // An unbound device is bound to the current home and room. Success or failure then
                // arrives as a broadcast, which removes the timeout.
                if (discoverType == DiscoverType.NO_HOME) {
                    searching = false;
                    DiscoverDeviceInfo info = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type, md5, ip, token, discoverType, btMac);

                    GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId, info, false);
                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                } else if (discoverType == DiscoverType.MY_HOME) {
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    DialogUtils.showTypedDialog(context,
                            R.string.text_device_repeat, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                } else if (discoverType == DiscoverType.OTHER_HOME) {
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    DialogUtils.showTypedDialog(context,
                            R.string.text_device_binded_by_others, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                }
                break;
            // Binding succeeded, so the timeout is removed and the screen closes.
            case "deviceHomeSetOk":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                finish();
                break;
            // Binding failed. The screen stays open so the user can retry with Confirm.
            case "deviceHomeSetFail":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                DialogUtils.showTypedDialog(context,
                        R.string.text_bind_failed, DialogType.Common,
                        new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SSID is reread only after returning from Wi-Fi settings or the permission guide. The
        // first fill comes from the handler.
        if (wifiSettingsOpened) {
            wifiSettingsOpened = false;
            refreshWifiInfo();
        }
    }
}
