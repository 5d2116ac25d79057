/*
 * Scans for Bluetooth LE devices whose name starts with "jzs-" and lists each distinct address
 * once. Tapping an entry opens HotelMusicPanelWifiInfoSetActivity with that device's address. On
 * API 23+, onStart first requires the GPS provider and fine-location permission.
 * checkBluetoothAndScan then checks for BLE support and an enabled adapter before startScan2 runs.
 * Scan callbacks append to panelList and send a what=0 message, which makes handler refresh the
 * adapter. A one-minute CountDownTimer animates the searching text each second, and the refresh
 * button and onStop cancel it along with the scan. A "deviceHomeSetOk" broadcast closes the
 * screen.
 */
package com.sylarex.newthinker.hotel.music;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HotelMusicPanelInfo;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加音乐主机的搜索，第一步：搜索音乐面板
 */
public class AddHotelMusicPanelActivity extends BaseActivity {
    private TextView searchTv;
    private RecyclerView recyclerView;
    private CommonAdapter<HotelMusicPanelInfo> adapter;
    private List<HotelMusicPanelInfo> panelList = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Set by startScan2 and cleared by stopScan2, so a stop only reaches the Bluetooth scanner
     * after a scan has actually started.
     */
    private boolean scanning = false;
    private Button refreshButton;
    /**
     * Grows by one on every timer tick and is never reset; updateSearchingText uses only its value
     * modulo 4.
     */
    private int dotCount = 0;
    // Kept so that the running scan can be stopped with the same callback
    private ScanCallback scanCallback;
    /**
     * Pre-API-21 counterpart of scanCallback, kept for the same reason so stopLeScan gets the
     * object passed to startLeScan.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback;

    /**
     * Runs for 60 000 ms in 1 000 ms steps, so onTick fires about once a second and onFinish after
     * one minute. Calling start() again after cancel() begins a full minute anew.
     */
    private CountDownTimer searchTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onFinish() {
            onSearchFinished();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            updateSearchingText();
        }
    };

    /**
     * Built without a Looper argument, so it is bound to the thread that creates the activity, the
     * main thread. Scan callbacks post here so that adapter.notifyDataSetChanged runs on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 0 is the only message used; it is sent once for each newly added panel.
            if (msg.what == 0) {
                Log.e("AddHotelMucisPanelActiv", "handleMessage: 000");
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void initView() {
        Log.e("AddHotelMucisPanelActiv", "initView: ");
        searchTv = (TextView) findViewById(R.id.searchTv);
        recyclerView = (RecyclerView) findViewById(R.id.musicPanelRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows the panel's name and MAC address from the HotelMusicPanelInfo at that
        // position.
        adapter = new CommonAdapter<HotelMusicPanelInfo>(context, R.layout.item_hotel_music_panel, panelList) {
            @Override
            public void convert(ViewHolder holder, HotelMusicPanelInfo musicPanelInfo, int position) {
                holder.setText(R.id.nameTv, musicPanelInfo.mName);
                holder.setText(R.id.macTv, musicPanelInfo.mAddress);
            }
        };
        recyclerView.setAdapter(adapter);

        refreshButton = (Button) findViewById(R.id.refreshBtn);
        refreshButton.setOnClickListener(this);

        // The tapped position indexes panelList, the same list the adapter displays, and its
        // address goes to the next screen as the "address" extra.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent(context, HotelMusicPanelWifiInfoSetActivity.class);
                intent.putExtra("address", panelList.get(position).mAddress);
                startActivity(intent);
            }
        }));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.refreshBtn:
                // The timer is cancelled first so that startScan2's start() runs a fresh minute,
                // and the old scan is stopped before a new one clears the list. If the adapter is
                // null or disabled, startScan2 returns early, leaving the timer stopped and the
                // old list in place.
                searchTimer.cancel();
                stopScan2();
                startScan2();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("AddHotelMucisPanelActiv", "onCreate: ");
        setContentView(R.layout.activity_add_hotel_music_panel_layout);
        // onMyReceive handles the single action registered here by finishing the activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                finish();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only grantResults[0] is read, which matches the single permission requested with
                // code 1; an interrupted request delivers none and is skipped.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkBluetoothAndScan();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // On denial, the dialog's confirm button opens this app's system details page,
                    // where the location permission can be granted by hand.
                    DialogUtils.showTypedDialog(context, R.string.text_need_location_perssiom, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                            context.startActivity(intent);
                        }
                    }, null, true, R.string.text_go_setting, R.string.text_cancel);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onStart() {
        Log.e("AddHotelMucisPanelActiv", "onStart: ");
        super.onStart();
        // From API 23 on, BLE scan results need location, so the GPS provider must be on and
        // ACCESS_FINE_LOCATION granted. Older versions go straight to the Bluetooth check. onStart
        // runs each time the screen becomes visible, so these checks run again.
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
                    Log.e("AddHotelMucisPanelActiv", "onStart: 没有定位权限");
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    checkBluetoothAndScan();
                }
            }
        } else {
            checkBluetoothAndScan();
        }
    }

    /**
     * Scanning and the timer run only while the screen is visible; onStart starts them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        searchTimer.cancel();
        stopScan2();
    }

    /**
     * Only the label changes here; the scan keeps running until stopScan2 is called.
     */
    private void onSearchFinished() {
        searchTimer.cancel();
        searchTv.setText(R.string.text_music_panel_search_result);
    }

    /**
     * Appends dotCount % 4 dots. On the first tick dotCount becomes 1 and one dot is shown; on the
     * fourth tick it becomes 4 and no dots are shown, so the label cycles through 1, 2, 3 and 0
     * dots.
     */
    private void updateSearchingText() {
        StringBuilder result = new StringBuilder();
        result.append(context.getString(R.string.text_searching_device));
        dotCount++;
        for (int i = 0; i < dotCount % 4; i++) {
            result.append(".");
        }
        searchTv.setText(result.toString());
    }

    /**
     * Returns without starting the timer when no adapter has been obtained yet or Bluetooth is
     * off. Otherwise it clears panelList so each scan starts from an empty list.
     */
    private void startScan2() {
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        searchTimer.start();
        scanning = true;
        panelList.clear();
        adapter.notifyDataSetChanged();
        // API 21+ uses BluetoothLeScanner and older versions use startLeScan. The callback is
        // stored in a field so stopScan2 can hand the same object back when it stops the scan.
        if (Build.VERSION.SDK_INT >= 21) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // Only named devices with the "jzs-" prefix are kept. A linear search by
                    // address drops repeats, so a device advertising many times is added only
                    // once.
                    if (result.getDevice().getName() != null && result.getDevice().getName().startsWith("jzs-")) {
                        HotelMusicPanelInfo info = new HotelMusicPanelInfo();
                        info.mName = result.getDevice().getName();
                        info.mAddress = result.getDevice().getAddress();
                        boolean found = false;
                        for (HotelMusicPanelInfo pi : panelList) {
                            if (TextUtils.equals(pi.mAddress, info.mAddress)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            Log.e("AddHotelMucisPanelActiv", "onLeScan: " + result.getDevice().getName() + " ;  address = " + result.getDevice().getAddress());
                            panelList.add(info);
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                }
            };
            bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
        } else {
            // The pre-21 path applies the same name filter and address de-duplication as the
            // ScanCallback above.
            Log.e("AddHotelMucisPanelActiv", "startScan: 20");
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                    if (device.getName() != null && device.getName().startsWith("jzs-")) {
                        HotelMusicPanelInfo info = new HotelMusicPanelInfo();
                        info.mName = device.getName();
                        info.mAddress = device.getAddress();
                        boolean found = false;
                        for (HotelMusicPanelInfo pi : panelList) {
                            if (TextUtils.equals(pi.mAddress, info.mAddress)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            Log.e("AddHotelMucisPanelActiv", "onLeScan: " + device.getName() + " ;  address = " + device.getAddress());
                            panelList.add(info);
                            Message msg = handler.obtainMessage();
                            msg.what = 0;
                            handler.sendMessage(msg);
                        }
                    }
                }
            };
            bluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    /**
     * Without BLE support, a dialog is shown whose confirm button finishes the screen. With
     * Bluetooth off, the system enable request is started with code 1102 and no scan begins now.
     * Only an already enabled adapter leads straight to startScan2.
     */
    private void checkBluetoothAndScan() {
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
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (!bluetoothAdapter.isEnabled()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, 1102);
        } else {
            startScan2();
        }
    }

    /**
     * Does nothing unless a scan is running, so repeated calls from refresh and onStop are no-ops.
     * The SDK branch matches startScan2, so the same callback type it registered is the one
     * stopped.
     */
    public void stopScan2() {
        if (scanning) {
            scanning = false;
            if (Build.VERSION.SDK_INT >= 21) {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            } else {
                bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }
}
