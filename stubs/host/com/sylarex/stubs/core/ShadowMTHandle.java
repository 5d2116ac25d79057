/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): MTHandle, the air
 * switches (MT) reached through the vendor's server and, while being set up, in the phone's
 * network. The roads of an air switch bound to a home are switched and reported from CoreModel
 * (answers through the MTHandleObserver). An air switch switched on in the phone's network
 * (CoreModel.plugInAirSwitch) answers a discovery with its MAC, and the server tells its serial
 * number for that MAC or serial; any other is refused. It sees the networks the phone's Wi-Fi sees
 * (Robolectric's WifiManager scan results), and a node scan finds all its roads.
 */
package com.sylarex.stubs.core;

import com.gl.DeviceMainType;
import com.gl.MTHandleObserver;
import com.gl.MTSStateInfo;
import com.gl.StateType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

@Implements(className = "com.gl.MTHandle$CppProxy", isInAndroidSdk = false)
public class ShadowMTHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /** The air switch of the home with this serial number (kept as the device's md5). */
    private static CoreModel.Device find(CoreModel.Client c, String homeId, String sn) {
        CoreModel.Home h = c.home(homeId);
        for (CoreModel.Device d : h == null ? new ArrayList<CoreModel.Device>() : h.devices.values()) {
            if (d.info.mMainType == DeviceMainType.MT && d.info.mMd5.equalsIgnoreCase(sn)) {
                return d;
            }
        }
        return null;
    }

    /** The serial number of the switched-on air switch with this MAC or serial number, or null. */
    private static String serial(String macOrSn) {
        synchronized (CoreModel.class) {
            for (Map.Entry<String, String> a : CoreModel.airSwitches.entrySet()) {
                if (a.getKey().equalsIgnoreCase(macOrSn) || a.getValue().equalsIgnoreCase(macOrSn)) {
                    return a.getKey();
                }
            }
            return null;
        }
    }

    /**
     * Road number -> on; an air switch has its first road until a node scan finds the others (or
     * more are switched).
     */
    static Map<Integer, Boolean> roads(CoreModel.Device d) {
        return d.make("mtsRoadStates", () -> {
            Map<Integer, Boolean> m = new TreeMap<>();
            m.put(1, false);
            return m;
        });
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, MTHandleObserver observer) {
        client(ref).observers.put(MTHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_toServerMTSGetState(long ref, String homeId, String md5, String sn) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        ArrayList<MTSStateInfo> list = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Device d = find(c, homeId, md5);
            if (state == StateType.OK && d == null) {
                state = StateType.FAILED;
            }
            for (Map.Entry<Integer, Boolean> road : d == null ? new TreeMap<Integer, Boolean>().entrySet() : roads(d).entrySet()) {
                // nothing is wired to the stand-in's switches: no leakage, current, power or alarm;
                // the state word's bit 30 tells a closed (on) road
                list.add(new MTSStateInfo(road.getKey(), road.getValue() ? 1 << 30 : 0, 0, 0, 0, ShadowPlugHandle.VOLTS, 0));
            }
        }
        StateType answer = state;
        c.answer(MTHandleObserver.class, o -> o.fromServerMTSGetState(answer, homeId, sn, list));
        return 0;
    }

    @Implementation
    protected byte native_toServerMTSCtrlOnOff(long ref, String homeId, String md5, String sn, boolean on, ArrayList<Integer> roads) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        CoreModel.Home h;
        synchronized (CoreModel.class) {
            h = c.home(homeId);
            CoreModel.Device d = find(c, homeId, md5);
            if (state == StateType.OK && d == null) {
                state = StateType.FAILED;
            }
            for (Integer road : d == null ? new ArrayList<Integer>() : roads) {
                roads(d).put(road, on);
            }
        }
        StateType answer = state;
        c.answer(MTHandleObserver.class, o -> o.fromServerMTSCtrl(answer, homeId, sn));
        if (answer == StateType.OK) {
            CoreModel.push(h, MTHandleObserver.class, o -> o.fromServerMTSStateChange(sn));
        }
        return 0;
    }

    @Implementation
    protected byte native_toServerMacCheckSN(long ref, String mac) {
        CoreModel.Client c = client(ref);
        String sn = serial(mac);
        // type 1: the kind the app binds an air switch as (BindMtAirSwitch2HomeAty)
        c.answer(MTHandleObserver.class, o -> o.fromServerMacCheckSN(sn == null ? StateType.FAILED : StateType.OK,
                sn == null ? "" : sn, sn == null ? 0 : 1));
        return 0;
    }

    @Implementation
    protected void native_sendDiscover(long ref) {
        // every air switch switched on in the phone's network answers with its MAC and address
        // (127.0.0.1, first byte lowest, as Android packs an IPv4 address)
        CoreModel.Client c = client(ref);
        synchronized (CoreModel.class) {
            for (String mac : CoreModel.airSwitches.values()) {
                c.answer(MTHandleObserver.class, o -> o.onDiscoverMTS(mac, 127 | 1 << 24));
            }
        }
    }

    @Implementation
    protected boolean native_checkIsLocalDiscover(long ref, String mac) {
        return serial(mac) != null;
    }

    @Implementation
    protected void native_getWifiList(long ref, int ip, String mac) {
        // the air switch sees the networks around it, those the phone's Wi-Fi sees; it answers
        // their names, comma-separated (as MtWirelessSetWifiActivity reads them)
        String list = String.join(",", BleDevices.MusicPanel.networksSeen());
        client(ref).answer(MTHandleObserver.class, o -> o.onGetWifiList(list));
    }

    @Implementation
    protected void native_setNetworkInfo(long ref, int ip, String mac, String ssid, String password) {
        // the air switch joins the network as a music panel does (BleDevices), or leaves the phone's network
        synchronized (CoreModel.class) {
            if (!BleDevices.MusicPanel.joins(ssid, password)) {
                CoreModel.airSwitches.values().removeIf(mac::equalsIgnoreCase);
            }
        }
        client(ref).answer(MTHandleObserver.class, o -> o.onSetNetworkInfo((byte) 1));
    }

    /** Roads (nodes) on the rail of each of the stand-in's air switches: the main road and three branches. */
    static final int ROADS = 4;

    @Implementation
    protected void native_beginScanNode(long ref, String macOrSn) {
        // the air switch in the phone's network gives each node on its rail an address: all its
        // roads are reported from now on
        CoreModel.Client c = client(ref);
        String sn = serial(macOrSn);
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : c.homes()) {
                CoreModel.Device d = sn == null ? null : find(c, h.info.mHomeId, sn);
                for (int road = 1; d != null && road <= ROADS; road++) {
                    roads(d).putIfAbsent(road, false);
                }
                if (d != null) {
                    CoreModel.push(h, MTHandleObserver.class, o -> o.fromServerMTSStateChange(sn));
                }
            }
        }
    }

    @Implementation
    protected void native_endScanNode(long ref, String macOrSn) {
        // the nodes keep the addresses the scan gave them
    }
}
