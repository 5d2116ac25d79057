/*
 * Stand-in for the company's Bluetooth LE devices near the phone, which cannot be had here: the
 * hotel music panel and the location part, as Bluetooth LE peripherals on Robolectric's Bluetooth
 * shadows. A device switched on (CoreModel.switchOnMusicPanel, CoreModel.switchOnPart) advertises
 * its name every 100 ms to every scan the phone runs while no phone is connected to it. A phone
 * that connects to it (BluetoothDevice.connectGatt) finds its GATT service; what the phone writes
 * reaches the device at once, and the answers (connection, services, reads, writes, notifications)
 * come back later on the main thread, as the Bluetooth stack delivers them.
 * The music panel takes a Wi-Fi network as {"msgType":"wifi","msgDate":{"ssid":..,"psk":..}},
 * joins it a few seconds later if it is a network around it (the one the phone is on, or one the
 * phone's Wi-Fi sees) and the password is a WPA one (8 to 63 characters), and then is on that
 * network with no home (CoreModel.lan, discovery reports it with its Bluetooth MAC); it notifies
 * its Wi-Fi status ({"msgType":"wifiStatus","msgDate":{"data":"connected"}}, or "disconnected").
 * The location part gives its md5 and its firmware version to be read.
 */
package com.sylarex.stubs.core;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

final class BleDevices {

    /** The client characteristic configuration descriptor (turns notifications on and off). */
    static final UUID CCCD = uuid("00002902");
    static final int RSSI = -50;
    static final long ADVERTISE_MS = 100;
    /** How long a panel takes to join a Wi-Fi network. */
    static final long JOIN_MS = 3000;

    /** The devices switched on near the phone. */
    static final List<Peripheral> on = new ArrayList<>();

    private BleDevices() {
    }

    static synchronized void reset() {
        on.clear();
    }

    static String switchOnMusicPanel() {
        return new MusicPanel(CoreModel.newId("ble/panel")).switchOn();
    }

    static String switchOnPart() {
        Part part = new Part(CoreModel.newId("ble/part"));
        part.switchOn();
        return part.md5;
    }

    /** A UUID in the Bluetooth base range whose first group is this. */
    static UUID uuid(String first) {
        return UUID.fromString(first + "-0000-1000-8000-00805f9b34fb");
    }

    /** Six bytes of an id as a Bluetooth address. */
    static String address(String id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            sb.append(i == 0 ? "" : ":").append(id, i, i + 2);
        }
        return sb.toString().toUpperCase();
    }

    static BluetoothGattCharacteristic characteristic(BluetoothGattService service, String uuid, int properties,
                                                      byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.setValue(value);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(c);
        return c;
    }

    static void later(Runnable task, long ms) {
        new Handler(Looper.getMainLooper()).postDelayed(task, ms);
    }

    /** A device that advertises and takes one phone's GATT connection; its service is its attribute table. */
    abstract static class Peripheral {
        final String address;
        final String name;
        final BluetoothGattService service;
        /** the phone connected to it, or null */
        Link link;

        Peripheral(String address, String name, String serviceUuid) {
            this.address = address;
            this.name = name;
            this.service = new BluetoothGattService(uuid(serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        }

        String switchOn() {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            shadowOf(device).setName(name);
            shadowOf(device).setGattConnectionInterceptor(this::accept);
            synchronized (BleDevices.class) {
                on.add(this);
            }
            later(new Runnable() {
                @Override
                public void run() {
                    synchronized (BleDevices.class) {
                        if (!on.contains(Peripheral.this)) {
                            return;
                        }
                    }
                    if (link == null) {
                        advertise();
                    }
                    later(this, ADVERTISE_MS);
                }
            }, 0);
            return address;
        }

        /** One advertisement (flags, complete local name), heard by every scan running now. */
        void advertise() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                return;
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            byte[] n = name.getBytes(StandardCharsets.UTF_8);
            byte[] record = new byte[5 + n.length];
            record[0] = 2;
            record[1] = 0x01;
            record[2] = 0x06;
            record[3] = (byte) (n.length + 1);
            record[4] = 0x09;
            System.arraycopy(n, 0, record, 5, n.length);
            // Every running scan gets this advertisement, whatever service UUIDs or scan filters
            // it was started with, unlike Android, which passes a result only to scans whose
            // filters it matches.
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                scan.onLeScan(device, RSSI, record);
            }
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                for (ScanCallback scan : shadowOf(scanner).getScanCallbacks()) {
                    scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device,
                            ScanRecord.parseFromBytes(record), RSSI, SystemClock.elapsedRealtimeNanos()));
                }
            }
        }

        /** A phone connects: it will find the service, and the link carries its requests. */
        void accept(BluetoothGatt gatt) {
            ShadowBluetoothGatt g = shadowOf(gatt);
            g.addDiscoverableService(service);
            g.setGattCallback(new Link(this, gatt, g.getGattCallback()));
            later(() -> {
                synchronized (BleDevices.class) {
                    if (on.contains(this) && link == null) {
                        g.notifyConnection(address);
                    }
                }
            }, 0);
        }

        /** The phone wrote this value. */
        void written(BluetoothGattCharacteristic c, byte[] value) {
        }

        /** Sets a characteristic's value and notifies the phone if it turned notifications on. */
        void notify(BluetoothGattCharacteristic c, byte[] value) {
            c.setValue(value);
            BluetoothGattDescriptor cccd = c.getDescriptor(CCCD);
            if (link != null && cccd != null
                    && Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                link.changed(c, value);
            }
        }
    }

    /**
     * The radio between the phone's GATT client (the app's callback) and the device: the phone's
     * requests reach the device when made, the answers reach the app later on the main thread.
     */
    static final class Link extends BluetoothGattCallback {
        final Peripheral device;
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        Link(Peripheral device, BluetoothGatt gatt, BluetoothGattCallback app) {
            this.device = device;
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            device.link = newState == BluetoothProfile.STATE_CONNECTED ? this : null;
            later(() -> app.onConnectionStateChange(g, status, newState), 0);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            later(() -> app.onServicesDiscovered(g, status), 0);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            later(() -> app.onCharacteristicRead(g, c, value, status), 0);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            device.written(c, c.getValue());
            later(() -> app.onCharacteristicWrite(g, c, status), 0);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            later(() -> app.onDescriptorWrite(g, d, status), 0);
        }

        void changed(BluetoothGattCharacteristic c, byte[] value) {
            later(() -> app.onCharacteristicChanged(gatt, c, value), 0);
        }
    }

    /** The hotel music panel: Wi-Fi settings over Bluetooth LE, then the phone's network. */
    static final class MusicPanel extends Peripheral {
        final String md5;
        final BluetoothGattCharacteristic settings;
        final BluetoothGattCharacteristic status;

        MusicPanel(String id) {
            // the app lists the devices whose name starts with "jzs-"
            super(address(id), "jzs-" + id.substring(8, 12).toUpperCase(), "1b7e8251");
            md5 = id.substring(12, 24).toUpperCase();
            settings = characteristic(service, "40b7d000", BluetoothGattCharacteristic.PROPERTY_WRITE, null);
            status = characteristic(service, "8ac32d00", BluetoothGattCharacteristic.PROPERTY_READ
                    | BluetoothGattCharacteristic.PROPERTY_NOTIFY, wifiStatus(false));
        }

        static byte[] wifiStatus(boolean connected) {
            return ("{\"msgType\":\"wifiStatus\",\"msgDate\":{\"data\":\""
                    + (connected ? "connected" : "disconnected") + "\"}}").getBytes(StandardCharsets.UTF_8);
        }

        /** The network the phone is on, by its name. */
        static String phoneNetwork() {
            WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            String ssid = info == null || info.getSSID() == null ? "" : info.getSSID();
            return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")
                    ? ssid.substring(1, ssid.length() - 1) : ssid;
        }

        /** The names of the networks the phone's Wi-Fi sees (its scan results), in their order. */
        static Set<String> networksSeen() {
            WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            Set<String> names = new LinkedHashSet<>();
            for (android.net.wifi.ScanResult r : wm.getScanResults() == null
                    ? new ArrayList<android.net.wifi.ScanResult>() : wm.getScanResults()) {
                if (r.SSID != null && !r.SSID.isEmpty()) {
                    names.add(r.SSID);
                }
            }
            return names;
        }

        @Override
        void written(BluetoothGattCharacteristic c, byte[] value) {
            if (c != settings || value == null) {
                return;
            }
            String ssid;
            String psk;
            try {
                JSONObject message = new JSONObject(new String(value, StandardCharsets.UTF_8));
                if (!"wifi".equals(message.optString("msgType"))) {
                    return;
                }
                JSONObject network = message.getJSONObject("msgDate");
                ssid = network.optString("ssid");
                psk = network.optString("psk");
            } catch (JSONException e) {
                return;
            }
            later(() -> join(ssid, psk), JOIN_MS);
        }

        /**
         * Whether a device given this network joins it: one around it (the one the phone is on, or
         * one the phone's Wi-Fi sees), with a WPA password (8 to 63 characters).
         */
        static boolean joins(String ssid, String psk) {
            return !ssid.isEmpty() && (ssid.equals(phoneNetwork()) || networksSeen().contains(ssid)) && psk.length() >= 8 && psk.length() <= 63;
        }

        void join(String ssid, String psk) {
            boolean joined = joins(ssid, psk);
            if (joined) {
                synchronized (CoreModel.class) {
                    // the next loopback address, as CoreModel.plugIn gives (the app tells found devices apart by address)
                    int n = ++CoreModel.lanNumbers;
                    CoreModel.lan.put(md5, new DiscoverDeviceInfo(name, DeviceMainType.GUOGEE, 0, md5, "127.0.0." + n,
                            (short) n, DiscoverType.NO_HOME, address.replace(":", "")));
                    CoreModel.routers.put(md5, ssid);
                }
            }
            notify(status, wifiStatus(joined));
        }
    }

    /** The location part: its md5 and firmware version, to be read. */
    static final class Part extends Peripheral {
        final String md5;

        Part(String id) {
            super(address(id.substring(20)), "Part-" + id.substring(28).toUpperCase(), "00003801");
            md5 = id;
            byte[] bytes = new byte[16];
            for (int i = 0; i < 16; i++) {
                bytes[i] = (byte) Integer.parseInt(id.substring(2 * i, 2 * i + 2), 16);
            }
            characteristic(service, "00003802", BluetoothGattCharacteristic.PROPERTY_READ, bytes);
            characteristic(service, "00003803", BluetoothGattCharacteristic.PROPERTY_READ,
                    ShadowDeviceHandle.FIRMWARE.getBytes(StandardCharsets.UTF_8));
        }
    }
}
