/*
 * Configures a device over Bluetooth LE. It connects a GATT client and picks the characteristics
 * to write and read by UUID pattern. It splits a JSON string into 20-byte packets and writes them
 * in turn, then reads the reply and turns it into app broadcasts. Control runs from connect,
 * through the callback's connection and discovery events (each reported to the given Handler), to
 * sendWifiConfig, whose later packets are sent from onCharacteristicWrite. All GATT reads and
 * writes pass through one FIFO queue guarded by requestInFlight, so one is outstanding at a time.
 * initialize must succeed first, or connect returns false.
 */
package com.sylarex.newthinker.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.been.BleConfigData;
import com.sylarex.newthinker.enumdata.AddDevType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BleWifiConfigManager {

    private Context context;
    private Handler handler;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Set from the connection callback to the last connected or disconnected state reported with a
     * success status.
     */
    private int connectionState;

    /**
     * Chosen by findCharacteristics from the discovered services; null until discovery succeeds,
     * and sendBytes then writes nothing.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Read only for the device type whose ordinal equals LocationPart, after the 3802
     * characteristic's value comes back.
     */
    private BluetoothGattCharacteristic firmwareCharacteristic;

    /**
     * Kept so a failed connection state can reconnect to the same device, and so connect can reuse
     * the open GATT for a repeated address.
     */
    private String deviceAddress;

    /**
     * Built by sendWifiConfig; packetIndex is the packet whose write is in flight, and
     * onCharacteristicWrite advances it.
     */
    private List<BleConfigData> packets = new ArrayList<>();
    private int packetIndex;

    private int deviceType;

    /**
     * GATT requests (descriptor and characteristic writes, reads) waiting for the one in flight:
     * the stack refuses a request made before the last one's callback, so each waits for it.
     */
    private final List<Runnable> waitingRequests = new ArrayList<>();
    /**
     * True while the stack has accepted a request whose callback has not yet come; read and
     * written under this object's lock in request, nextRequest and close.
     */
    private boolean requestInFlight;

    /**
     * Only stores its arguments; deviceType is later compared with AddDevType ordinals.
     */
    public BleWifiConfigManager(Context context, Handler handler, int deviceType) {
        super();
        this.context = context;
        this.handler = handler;
        this.deviceType = deviceType;
    }

    /**
     * Results leave this callback only through handler messages and context broadcasts.
     */
    private final BluetoothGattCallback gattCallback =
            new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // A non-success status is treated as a failed link whatever newState is: the GATT is
            // closed and a fresh connection made to the saved address.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // With no handler, connected and disconnected events are ignored entirely, so
                // service discovery is never started.
                if (handler == null) return;
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    connectionState = BluetoothProfile.STATE_CONNECTED;
                    // The connected message is posted before discovery starts, so the handler
                    // hears of the link before any services message.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                    Log.i("BluetoothLeService",
                            "Attempting to start service discovery");
                    bluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    connectionState = BluetoothProfile.STATE_DISCONNECTED;
                    // close clears the request queue before the handler is told, so writes queued
                    // for the lost link never run.
                    close();
                    Log.e("BluetoothLeService", "Disconnected from GATT server..............................");
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            } else {
                Log.d("BluetoothLeService", "onConnectionStateChange received: " + status);
                // close nulls bluetoothGatt first, so connect skips its reuse branch and opens a
                // new GATT through connectGatt.
                close();
                connect(deviceAddress);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w("BluetoothLeService", "BluetoothGatt.GATT_SUCCESS: " + status);
                // findCharacteristics may already queue a read of the 3802 characteristic here,
                // before the handler message goes out.
                findCharacteristics(getServices());
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.what = 4;
                handler.sendMessage(message);
                Log.w("BluetoothLeService", "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            Log.e(" Read", "onCharacteristicRead status:" + status);
            // The queue is freed before the value is handled, so a read that
            // handleCharacteristicData queues runs at once if nothing else waits.
            nextRequest();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handleCharacteristicData(characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            System.out.println("--------write success----- status:" + status);
            // Freeing the queue first lets the next packet's descriptor and characteristic writes,
            // queued below, go out straight away.
            nextRequest();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Any successful write advances the index, including writes from sendText and
                // sendRawString. With three packets, the writes of packets 0 and 1 send packets 1
                // and 2; the write of packet 2 makes packetIndex 3, which ends the sequence.
                packetIndex++;
                if (packetIndex < packets.size()) {
                    sendBytes(packets.get(packetIndex).getValues(), writeCharacteristic);
                } else if ((writeCharacteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    if (writeCharacteristic != null) {
                        // Notifications move from the write characteristic to the notify
                        // characteristic; these descriptor writes are queued ahead of the read
                        // below, so the read goes out after they finish.
                        setNotification(writeCharacteristic, false);
                        setNotification(notifyCharacteristic, true);
                    }
                    readCharacteristic(notifyCharacteristic);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            // Descriptor writes only free the queue; their status is not checked.
            nextRequest();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            System.out.println("--------onCharacteristicChanged-----");
            // Notified values take the same path as read values.
            handleCharacteristicData(characteristic);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            System.out.println("rssi = " + rssi);
        }

    };

    /**
     * 描述：写特征值，往蓝牙模块写入数据.
     *
     */
    private void writeCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Returns before queuing if there is no GATT; a GATT closed later is caught in the
        // runnable, which then leaves requestInFlight false so the queue moves on.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("BluetoothLeService", "BluetoothAdapter not initialized");
            return;
        }
        request(new Runnable() {
            @Override
            public void run() {
                // A false result from the stack means no callback will come, so leaving
                // requestInFlight false lets nextRequest go on to the next request.
                requestInFlight = bluetoothGatt != null && bluetoothGatt.writeCharacteristic(characteristic);
            }
        });
    }

    /** Writes the descriptor once the requests made before it are done. */
    private void writeDescriptor(final BluetoothGattDescriptor descriptor) {
        // Unlike the read and write helpers, this has no adapter check before queuing; a null GATT
        // is caught when the runnable runs.
        request(new Runnable() {
            @Override
            public void run() {
                requestInFlight = bluetoothGatt != null && bluetoothGatt.writeDescriptor(descriptor);
            }
        });
    }

    /** Makes the request now if none is in flight, else once those made before it are done. */
    private synchronized void request(Runnable request) {
        // Requests run in FIFO order, so descriptor writes queued by setNotification go out before
        // the characteristic write that sendBytes queues after them.
        waitingRequests.add(request);
        if (!requestInFlight) {
            nextRequest();
        }
    }

    /** The request in flight is done: makes the next waiting one, passing over any refused. */
    private synchronized void nextRequest() {
        requestInFlight = false;
        // With queue [A, B], if A's stack call returns false the loop runs B; if B returns true
        // the loop stops until B's callback calls nextRequest.
        while (!requestInFlight && !waitingRequests.isEmpty()) {
            waitingRequests.remove(0).run();
        }
    }

    /**
     * Reuses a BluetoothManager from an earlier call but fetches the adapter each time; false
     * means no manager or adapter, and connect then returns false.
     */
    public boolean initialize() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e("BluetoothLeService", "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e("BluetoothLeService", "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    public boolean connect(final String address) {
        Log.e("BluetoothLeService", "connect: ");
        if (bluetoothAdapter == null || address == null) {
            return false;
        }

        // For the same address with an open GATT, that object is reconnected rather than replaced,
        // and the stack's answer is returned.
        if (deviceAddress != null && address.equals(deviceAddress)
                && bluetoothGatt != null) {
            if (bluetoothGatt.connect()) {
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = bluetoothAdapter
                .getRemoteDevice(address);
        if (device == null) {
            return false;
        }

        // A GATT for another address is closed before the new one replaces it.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
        // autoConnect is false, so this is a direct attempt; the outcome arrives later in
        // onConnectionStateChange, and true here only means the attempt started.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
        Log.d("BluetoothLeService", "Trying to create a new connection.");
        deviceAddress = address;
        return true;
    }


    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("BluetoothLeService", "BluetoothAdapter not initialized");
            return;
        }
        // Only requests the disconnect; close and the handler message follow from the callback.
        bluetoothGatt.disconnect();
    }

    public synchronized void close() {
        if (bluetoothGatt == null) {
            return;
        }
        // After this, every helper that checks bluetoothGatt returns early until connect makes a
        // new one.
        bluetoothGatt.close();
        bluetoothGatt = null;
        // Requests of the closed connection get no callback, so they are dropped with it.
        waitingRequests.clear();
        requestInFlight = false;
    }

    /**
     * The same value is written to every descriptor of the characteristic, not only the client
     * configuration descriptor. Each descriptor write waits for the previous request to finish.
     */
    public void setNotification(BluetoothGattCharacteristic characteristic,
                                       boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("BluetoothLeService", "BluetoothAdapter not initialized");
            return;
        }

        if (characteristic == null)
            return;
        // Switches local delivery of notifications; the descriptor writes below tell the remote
        // device.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        // With no descriptors, only the local setting changes.
        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
        if (enabled) {
            for (BluetoothGattDescriptor descriptor : descriptors) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                writeDescriptor(descriptor);
            }
        } else {
            for (BluetoothGattDescriptor descriptor : descriptors) {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                writeDescriptor(descriptor);
            }
        }
    }

    public List<BluetoothGattService> getServices() {
        if (bluetoothGatt == null) return null;

        return bluetoothGatt.getServices();
    }

    /**
     * 处理返回的特征值，用于通知
     *
     */
    private void handleCharacteristicData(BluetoothGattCharacteristic characteristic) {
        Log.e("BluetoothLeService", "dataReceiver: " + characteristic.getUuid().toString());
        // The first branch matches a UUID prefix and the others a substring found after the first
        // character; the first branch that matches wins.
        if (characteristic.getUuid().toString().toLowerCase().startsWith("8ac32d")) {
            // Decoded with the platform default charset; msgDate is read as a string and parsed
            // again as JSON.
            String jsonStr = new String(characteristic.getValue());
            Log.e("BluetoothLeService", "dataReceiver: jsonStr = " + jsonStr);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(jsonStr);
                if (!jsonObject.isNull("msgType")) {
                    String msgType = jsonObject.getString("msgType");
                    if (TextUtils.equals(msgType, "wifiStatus")) {
                        String msgDate = jsonObject.getString("msgDate");
                        JSONObject msgDateJson = new JSONObject(msgDate);
                        if (!msgDateJson.isNull("data")) {
                            String data = msgDateJson.getString("data");
                            // Any data value other than connected counts as failure; a missing
                            // data field sends nothing.
                            if (TextUtils.equals(data, "connected")) {
                                context.sendBroadcast(new Intent("BlueToothConfigOk"));
                            } else {
                                context.sendBroadcast(new Intent("BlueToothConfigFail"));
                            }
                        }
                    } else if (TextUtils.equals(msgType, "OTA")) {
                        String msgDate = jsonObject.getString("msgDate");
                        JSONObject msgDateJson = new JSONObject(msgDate);
                        if (!msgDateJson.isNull("data")) {
                            String data = msgDateJson.getString("data");
                            // Data values not listed here send no broadcast.
                            if (TextUtils.equals(data, "no_upgrade")) {
                                context.sendBroadcast(new Intent("firmwareNoUpgrade"));
                            } else if (TextUtils.equals(data, "download_start")) {
                                context.sendBroadcast(new Intent("firmwareDownloadStart"));
                            } else if (TextUtils.equals(data, "download_failed")) {
                                context.sendBroadcast(new Intent("firmwareDownloadFail"));
                            } else if (TextUtils.equals(data, "install_start")) {
                                context.sendBroadcast(new Intent("firmwareInstallStart"));
                            } else if (TextUtils.equals(data, "install_failed")) {
                                context.sendBroadcast(new Intent("firmwareInstallFail"));
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing msgDate ends here with no broadcast.
                e.printStackTrace();
            }
        } else if (characteristic.getUuid().toString().indexOf("3903") > 0) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                Log.e("BluetoothLeService", " data[0]:" + String.format(Locale.ENGLISH, "%02X ", data[0]));
                // Only a first byte of 4 sends a broadcast; other values are only logged.
                if (data[0] == 4) {
                    context.sendBroadcast(new Intent("BlueToothConfigOk"));
                }
            }
        } else if (characteristic.getUuid().toString().indexOf("3802") > 0) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                // The raw bytes go out under devmd5; a null or empty value skips the broadcast,
                // but the firmware read below still follows.
                Bundle bundle = new Bundle();
                bundle.putByteArray("devmd5", data);
                Intent intent = new Intent("getMD5CallBack");
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
            Log.e("BluetoothLeService", " devType:" + deviceType);
            // Chains a second read for this device type, so the firmware value arrives after this
            // one.
            if (deviceType == AddDevType.LocationPart.ordinal()) {
                Log.e("BluetoothLeService", " readCharacteristic(firmwareCharacteristic)");
                readCharacteristic(firmwareCharacteristic);
            }
        } else if (characteristic.getUuid().toString().indexOf("3803") > 0) {
            // Broadcast without checking whether the value is null or empty.
            byte[] data = characteristic.getValue();
            Bundle bundle = new Bundle();
            bundle.putByteArray("fversion", data);
            Intent intent = new Intent("getFirmwareVersionOk");
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 描述：发送Wifi 配置信息.
     *
     */
    public void sendWifiConfig(String json) {
        Log.w("BluetoothLeService", "json: " + json);
        // Uses the platform default charset, so sizes count encoded bytes, not characters.
        byte[] sendBuffers = json.getBytes();
        // Number of 19-byte chunks, rounded up: 45 bytes gives 45 / 19 = 2 with 7 left over, so
        // sum is 3.
        int sum = sendBuffers.length / 19;
        if (sendBuffers.length % 19 > 0) {
            sum += 1;
        }
        packets.clear();

        for (int i = 0; i < sum; i++) {
            // Each packet is 20 bytes, a header byte then up to 19 payload bytes; the unused tail
            // of the last packet stays zero.
            byte[] buffers = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                    0x00, 0x00, 0x00, 0x00 };
            // The header's high nibble is the packet count and its low nibble the index: with sum
            // 3 the packets get 0x30, 0x31 and 0x32.
            buffers[0] = (byte) ((((byte) sum << 4) & 0xff) + i);

            // Copies bytes i*19 to i*19+18 into positions 1 to 19; for packet 2 of a 45-byte
            // buffer only bytes 38 to 44 exist, filling positions 1 to 7.
            for (int j = i * 19; j < (i + 1) * 19 && j < sendBuffers.length; j++) {
                buffers[j - i * 19 + 1] = sendBuffers[j];
            }
            BleConfigData configData = new BleConfigData();
            configData.setValues(buffers);
            // Packets are appended to the list, which is cleared before the loop, so a second call
            // replaces the earlier packets. packetIndex restarts at 0, which makes the first packet
            // from this call the one sent.
            packets.add(configData);
        }

        packetIndex = 0;
        // With empty JSON, sum is 0 and the list is empty, so get(0) throws.
        Log.e("BluetoothLeService", "sendWifiConfiData:  datas.get(0).getValues() " + packets.get(0).getValues() + " ; writeCharacteristic = " + writeCharacteristic);
        // Only the first packet is sent here; onCharacteristicWrite sends each next one after the
        // previous write succeeds.
        sendBytes(packets.get(0).getValues(), writeCharacteristic);

    }

    /**
     * 描述：发送字符串.
     *
     */
    public void sendText(String value) {
        // Sent as one write with no header or splitting.
        sendBytes(value.getBytes(), writeCharacteristic);
    }

    public void sendRawString(String value) {
        sendBytes(value.getBytes(), writeCharacteristic);
    }

    /**
     * 描述：读特征值.
     *
     */
    private void readCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Queued like the writes; the value arrives in onCharacteristicRead.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.w("BluetoothLeService", "BluetoothAdapter not initialized");
            return;
        }
        request(new Runnable() {
            @Override
            public void run() {
                requestInFlight = bluetoothGatt != null && bluetoothGatt.readCharacteristic(characteristic);
            }
        });
    }


    /**
     * 描述：初始化Characteristic.
     *
     */
    private void findCharacteristics(List<BluetoothGattService> gattServices) {
        // Services and characteristics are matched by UUID pattern; if several services match, the
        // last match in service order sets writeCharacteristic and notifyCharacteristic.
        for (BluetoothGattService gattService : gattServices) {
            String serverUuid = gattService.getUuid().toString();
            Log.e("BluetoothLeService", "getReadAndWriteAndMd5Characteristic: serverUuid = " + serverUuid);
            if (serverUuid.toLowerCase().startsWith("1b7e8251")) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String cUuid = gattCharacteristic.getUuid().toString();
                    Log.e("BluetoothLeService", " cUuid:" + cUuid);
                    if (cUuid.toLowerCase().startsWith("40b7d")) {
                        writeCharacteristic = gattCharacteristic;
                        Log.e("BluetoothLeService", "cUuid getReadAndWriteAndMd5Characteristic:1 ");
                    }
                    if (cUuid.toLowerCase().startsWith("8ac32")) {
                        notifyCharacteristic = gattCharacteristic;
                        Log.e("BluetoothLeService", "cUuid getReadAndWriteAndMd5Characteristic: 2");
                    }
                }
            } else if (serverUuid.indexOf("3901") > 0) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String cUuid = gattCharacteristic.getUuid().toString();
                    Log.e("BluetoothLeService", " cUuid:" + cUuid);
                    if (cUuid.indexOf("3902") > 0) {
                        writeCharacteristic = gattCharacteristic;
                    }
                    if (cUuid.indexOf("3903") > 0) {
                        notifyCharacteristic = gattCharacteristic;
                    }
                }
            } else if (serverUuid.indexOf("3801") > 0) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    String cUuid = gattCharacteristic.getUuid().toString();
                    Log.e("BluetoothLeService", " cUuid" + cUuid);
                    if (cUuid.indexOf("3802") > 0) {
                        // The read is only queued during discovery; its value reaches
                        // handleCharacteristicData, which may chain the firmware read.
                        readCharacteristic(gattCharacteristic);
                    } else if (cUuid.indexOf("3803") > 0) {
                        Log.e("BluetoothLeService", " firmwarecUuid");
                        firmwareCharacteristic = gattCharacteristic;
                    }
                }
            }
        }
    }

    /**
     * 描述：发送Byte[]信息.
     *
     */
    private void sendBytes(byte[] data, BluetoothGattCharacteristic characteristic) {
        // Integer.toHexString sign-extends a negative byte, so 0x80 logs as ffffff80.
        for (int i = 0; i < data.length; i++) {
            Log.e("BluetoothLeService", "SendData: " + Integer.toHexString(data[i]));
        }
        // With no characteristic, after failed or unfinished discovery, the bytes are only logged
        // and nothing is sent.
        if (characteristic == null) return;
        Log.e("BluetoothLeService", "SendData: ");
        // Notification descriptors are queued before the write, so each packet sent writes them
        // again first.
        setNotification(characteristic, true);
        characteristic.setValue(data);
        writeCharacteristic(characteristic);
    }

}
