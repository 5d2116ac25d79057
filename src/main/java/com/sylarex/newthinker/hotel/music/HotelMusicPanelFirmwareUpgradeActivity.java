/*
 * Connects to the first Bluetooth LE device found whose name starts with "jzs-" and asks it to
 * begin a firmware upgrade. onResume checks location on API 23+, then initBluetooth checks for BLE
 * support and an enabled adapter before startScan registers leScanCallback. The first match sets
 * readyToUpgrade and creates a BleWifiConfigManager that connects to the device's address; later
 * matches are ignored. Pressing the button sends an OTA start message and arms a 5-second timeout.
 * Firmware broadcasts then update the progress HUD or show dialogs. finish and onDestroy
 * disconnect and release the connector.
 */
package com.sylarex.newthinker.hotel.music;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.BleWifiConfigManager;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

/**
 * 音乐面板固件升级页面
 */
public class HotelMusicPanelFirmwareUpgradeActivity extends BaseActivity {
    private Button updateButton;
    private BluetoothAdapter bluetoothAdapter;
    private boolean scanning = false;
    /**
     * Created once, by the first matching scan result, and disconnected, closed and set to null in
     * finish or onDestroy.
     */
    private BleWifiConfigManager connector;
    /**
     * Set as soon as the first matching device is seen, before the connection is made. It is never
     * cleared here, so later scan results and rescans on onResume do not create a second
     * connector.
     */
    private boolean readyToUpgrade = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("HotelMucisPanelFirmware", "onCreate: ");
        setContentView(R.layout.activity_hotel_music_panel_ota_layout);
        // One action for each firmware stage; onMyReceive maps each one to a HUD message or a
        // dialog.
        IntentFilter filter = new IntentFilter();
        filter.addAction("firmwareNoUpgrade");
        filter.addAction("firmwareDownloadStart");
        filter.addAction("firmwareDownloadFail");
        filter.addAction("firmwareInstallStart");
        filter.addAction("firmwareInstallFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        Log.e("HotelMucisPanelFirmware", "initView: ");
        updateButton = (Button) findViewById(R.id.updateBtn);
        updateButton.setOnClickListener(this);
    }

    /**
     * Closing the connection and removing the pending timeout here covers the exits through
     * finish(), including the dialogs; onDestroy covers a screen destroyed without it.
     */
    @Override
    public void finish() {
        super.finish();
        if (connector != null) {
            connector.disconnect();
            connector.close();
            connector = null;
        }
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Repeats the release done in finish; the null check makes the second run a no-op when finish
     * already ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connector != null) {
            connector.disconnect();
            connector.close();
            connector = null;
        }
        handler.removeCallbacks(timeoutTask);
    }

    /**
     * Runs every time the screen returns to the foreground, so the location and Bluetooth checks
     * and the scan start again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 23) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                DialogUtils.showTypedDialog(context, R.string.text_need_gps_server, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 1101);
                            }
                        }, null, true, R.string.text_go_setting, R.string.text_cancel);
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    initBluetooth();
                }
            }
        } else {
            initBluetooth();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the scan is stopped here; the device connection stays open.
        stopScan();
    }

    final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // The name filter matches the one used by the panel search screen; the readyToUpgrade
            // guard makes only the first match connect.
            if (device.getName() != null && device.getName().startsWith("jzs-")) {
                if (!readyToUpgrade) {
                    readyToUpgrade = true;
                    connector = new BleWifiConfigManager(context, handler, AddDevType.HotelMusicPanel.ordinal());
                    // The loading HUD is shown and connect is called only when initialize()
                    // succeeds.
                    if (connector.initialize()) {
                        SimpleHUD.showLoadingMessage(context, context.getString(R.string.connstus_connecting), true);
                        connector.connect(device.getAddress());
                    }
                }
            }
        }
    };

    /**
     * Only stops the scan when one was started; the connection is left open until finish() or
     * onDestroy.
     */
    public void stopScan() {
        if (scanning) {
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.updateBtn:
                startUpgrade();
                break;
        }
    }

    private void startUpgrade() {
        // Does nothing until a device has been matched and a connector exists. A press sends the
        // OTA start JSON and shows "requesting". After 5 000 ms, timeoutTask shows a timeout error
        // unless a "firmwareNoUpgrade" or "firmwareDownloadStart" broadcast removed it first.
        // Pressing again posts the task again, and removeCallbacks clears every pending post.
        if (readyToUpgrade && connector != null) {
            String json = "{\"msgType\": \"OTA\",\"msgDate\": {\"data\": \"start\"}}";
            Log.e("HotelMucisPanelFirmware", "onClick: json = " + json);
            connector.sendText(json);
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
            handler.postDelayed(timeoutTask, 1000 * 5);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Only "firmwareNoUpgrade" and "firmwareDownloadStart" cancel the pending timeout. The
        // other stages just update the HUD or show a dialog.
        switch (intent.getAction()) {
            case "firmwareNoUpgrade": //收到广播，说明固件不用升级
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                DialogUtils.showTypedDialog(context, R.string.text_no_update, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                break;
            case "firmwareDownloadStart":// 开始下载
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_firmware_downloading), true);
                break;
            case "firmwareDownloadFail":// 下载失败
                SimpleHUD.dismiss();
                DialogUtils.showTypedDialog(context, R.string.text_firmware_download_fail, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                break;
            case "firmwareInstallStart":// 安装固件开始
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_updata_download_ok), true);
                break;
            case "firmwareInstallFail":// 安装失败
                // The install-failure dialog's confirm button goes through finish, which also
                // closes the connection.
                DialogUtils.showTypedDialog(context, R.string.text_firmware_install_fail, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    /**
     * Without BLE support, a dialog is shown whose confirm button finishes the screen. With
     * Bluetooth off, the enable request is started with code 1102 and no scan begins. Only an
     * enabled adapter leads to startScan.
     */
    private void initBluetooth() {
        Log.e("HotelMucisPanelFirmware", "initBlueTooth: ");
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            DialogUtils.showTypedDialog(context, R.string.ble_not_supported, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            finish();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager.getAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            Log.e("HotelMucisPanelFirmware", "initBlueTooth: ! isEnabled");
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, 1102);
        } else {
            Log.e("HotelMucisPanelFirmware", "initBlueTooth: isEnabled");
            startScan();
        }
    }

    /**
     * 先开启扫描，再进行连接操作，连接设备需要通过蓝牙监听
     */
    private void startScan() {
        Log.e("HotelMucisPanelFirmware", "startScan: ");
        // The null check covers calls made before initBluetooth has obtained an adapter.
        if (bluetoothAdapter != null) {
            scanning = true;
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    /**
     * Only shows the timeout error; the connection and readyToUpgrade are left unchanged, so the
     * button can be pressed again.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getString(R.string.text_net_out_time), true);
            }
        }
    };
}
