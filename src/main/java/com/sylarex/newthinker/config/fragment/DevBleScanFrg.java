/*
 * Runs a Bluetooth LE scan whose callback adds each named device to a list once, by address, for
 * the user to pick from. A pick stops the scan and builds a BleWifiConfigManager on the host with
 * the config page's handler. If it initializes, the pick tells the config page, turns the host's
 * pager to page 1 and connects. The host BleConfigAty holds the shared adapter, chosen device and
 * helper.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.config.BleWifiConfigManager;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the Bluetooth set-up: scans for Bluetooth LE devices and lists those with a name;
 * picking one connects to it and moves on to the config page (page 1).
 */
@SuppressLint("ValidFragment")
public class DevBleScanFrg extends BaseFragment {

    /**
     * The config page on pager page 1; the item click uses its handler and onConnecting.
     */
    private DevBleConfigFrg configFrg;
    private BleConfigAty host;
    private Button scanButton;
    private CommonAdapter<BluetoothDevice> deviceAdapter;
    private List<BluetoothDevice> devices = new ArrayList<>();
    /**
     * True between startLeScan and stopLeScan, so stopScan never stops a scan that was not
     * started.
     */
    private boolean scanning;

    public DevBleScanFrg(DevBleConfigFrg configFrg) {
        this.configFrg = configFrg;
    }

    public DevBleScanFrg() {
    }

    /**
     * Results come on a Bluetooth thread; the list is changed on the main thread only.
     */
    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device.getName() == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Compares by address because the same device is reported many times while the
                    // scan runs.
                    for (BluetoothDevice d : devices) {
                        if (d.getAddress().equals(device.getAddress())) {
                            return;
                        }
                    }
                    devices.add(device);
                    deviceAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Called when Bluetooth has been turned on: scanning can start again.
     */
    public void setScanEnabled(boolean enabled) {
        scanButton.setEnabled(enabled);
        if (enabled) {
            startScan();
        }
    }

    private void startScan() {
        // The adapter is fetched on first use and kept on the host for the item click and later
        // scans.
        if (host.bluetoothAdapter == null) {
            host.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        // Without Bluetooth on, the system asks to turn it on; BleConfigAty enables scanning again
        // when it is.
        if (host.bluetoothAdapter == null || !host.bluetoothAdapter.isEnabled()) {
            scanButton.setEnabled(false);
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return;
        }
        // Stops any running scan first so the callback is not started twice, then clears the old
        // results.
        stopScan();
        devices.clear();
        deviceAdapter.notifyDataSetChanged();
        scanning = true;
        host.bluetoothAdapter.startLeScan(leScanCallback);
    }

    private void stopScan() {
        if (scanning) {
            scanning = false;
            host.bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the scan so the callback does not run after the fragment is gone.
        stopScan();
        super.onDestroy();
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Set here because startScan and the item click both read host.
        host = (BleConfigAty) activity;
        return inflater.inflate(R.layout.dev_ble_scan_frg, null);
    }

    @Override
    protected void initView(View rootView) {
        scanButton = (Button) rootView.findViewById(R.id.scan_btn);
        scanButton.setOnClickListener(this);
        RecyclerView deviceList = (RecyclerView) rootView.findViewById(R.id.dev_list);
        deviceList.setLayoutManager(new LinearLayoutManager(activity));
        deviceAdapter = new CommonAdapter<BluetoothDevice>(activity, R.layout.home_edit_list_item, devices) {
            @Override
            public void convert(ViewHolder holder, BluetoothDevice device, int position) {
                holder.setText(R.id.item_name, device.getName() + "  " + device.getAddress());
            }
        };
        deviceList.setAdapter(deviceAdapter);
        deviceList.addOnItemTouchListener(new GestureItemTouchListener(activity, deviceList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0 || position >= devices.size()) {
                            return;
                        }
                        // Scanning stops before connecting, and the new helper gets
                        // configFrg.handler so that link events go to the config page.
                        stopScan();
                        host.bluetoothDevice = devices.get(position);
                        host.bleHelper = new BleWifiConfigManager(host, configFrg.handler, host.devType);
                        // If initialize fails, nothing else happens and the user stays on the scan
                        // page.
                        if (host.bleHelper.initialize()) {
                            // onConnecting runs before the page turn and connect, so the
                            // connecting state and HUD are already showing when the first link
                            // message arrives.
                            configFrg.onConnecting();
                            host.viewPager.setCurrentItem(1);
                            host.bleHelper.connect(host.bluetoothDevice.getAddress());
                        }
                    }
                }));
    }

    @Override
    public void initData() {
        // Scanning starts as soon as the page's data is set up, with no button press.
        startScan();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.scan_btn) {
            startScan();
        }
    }
}
