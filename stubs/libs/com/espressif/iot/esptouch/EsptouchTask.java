// Stand-in for com.espressif.iot.esptouch.EsptouchTask of Espressif's ESP-Touch smart-config
// library (not served by Maven Central). The real task broadcasts the Wi-Fi details encoded in
// UDP packet lengths and waits for the devices that took them to answer on UDP port 18266. This
// one does not broadcast; it waits for those answers as the real one does (up to 60 s): each is
// 11 bytes, the length of the Wi-Fi name plus password plus 9, the device's 6-byte MAC and its
// 4-byte IPv4 address. When none comes the task ends with one unsuccessful, not cancelled result.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {

    private static final int PORT_LISTENING = 18266;
    private static final int WAIT_MILLIS = 60000;

    private final String apSsid;
    private final String apBssid;
    private final String apPassword;
    private final Context context;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.apSsid = apSsid;
        this.apBssid = apBssid;
        this.apPassword = apPassword;
        this.context = context;
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        List<IEsptouchResult> results = new ArrayList<>();
        List<String> macs = new ArrayList<>();
        byte expectOneByte = (byte) (apSsid.getBytes().length + apPassword.getBytes().length + 9);
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        try (DatagramSocket socket = new DatagramSocket(null)) {
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(PORT_LISTENING));
            byte[] buf = new byte[64];
            // The loop runs only while fewer results than expectTaskResultCount have come, so a
            // count of 0 or less returns one unsuccessful result without waiting. Espressif's task
            // treats such a count as no limit.
            while (results.size() < expectTaskResultCount && System.currentTimeMillis() < end) {
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    break;
                }
                if (packet.getLength() != 11 || buf[0] != expectOneByte) {
                    continue;
                }
                String mac = Arrays.toString(Arrays.copyOfRange(buf, 1, 7));
                if (!macs.contains(mac)) {
                    macs.add(mac);
                    results.add(new Result(true, false, InetAddress.getByAddress(Arrays.copyOfRange(buf, 7, 11))));
                }
            }
        } catch (Exception e) {
            // the port cannot be listened on: no answer can be heard
        }
        if (results.isEmpty()) {
            results.add(new Result(false, false, null));
        }
        return results;
    }

    private static class Result implements IEsptouchResult {
        private final boolean suc;
        private final boolean cancelled;
        private final InetAddress address;

        Result(boolean suc, boolean cancelled, InetAddress address) {
            this.suc = suc;
            this.cancelled = cancelled;
            this.address = address;
        }

        @Override
        public boolean isSuc() {
            return suc;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public InetAddress getInetAddress() {
            return address;
        }
    }
}
