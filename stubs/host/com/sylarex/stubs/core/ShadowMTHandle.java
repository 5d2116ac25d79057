/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): MTHandle, the air
 * switches (MT) reached through the vendor's server and, while being set up, in the phone's
 * network. The roads of an air switch bound to a home are switched and reported from CoreModel
 * (answers through the MTHandleObserver); no unbound air switch is present in the stand-in's
 * network or known to its server.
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

    private static CoreModel.Client c(long ref) {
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

    /** Road number -> on; an air switch has its first road until more are switched. */
    private static Map<Integer, Boolean> roads(CoreModel.Device d) {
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
        c(ref).observers.put(MTHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_toServerMTSGetState(long ref, String homeId, String md5, String sn) {
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
        c.answer(MTHandleObserver.class, o -> o.fromServerMacCheckSN(StateType.FAILED, "", 0));
        return 0;
    }

    @Implementation
    protected void native_sendDiscover(long ref) {
        // no unbound air switch answers in the stand-in's network
    }

    @Implementation
    protected boolean native_checkIsLocalDiscover(long ref, String mac) {
        return false;
    }

    @Implementation
    protected void native_getWifiList(long ref, int ip, String mac) {
        // no air switch at that address: it lists no networks
        c(ref).answer(MTHandleObserver.class, o -> o.onGetWifiList(""));
    }

    @Implementation
    protected void native_setNetworkInfo(long ref, int ip, String mac, String ssid, String password) {
        c(ref).answer(MTHandleObserver.class, o -> o.onSetNetworkInfo((byte) 1));
    }

    // no node of an air switch answers a scan in the stand-in

    @Implementation
    protected void native_beginScanNode(long ref, String sn) {
    }

    @Implementation
    protected void native_endScanNode(long ref, String sn) {
    }
}
