/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): CenterHandle, what the
 * home's control center hub does for the whole home: groups of lights switched together (kept as
 * given), the list of the home's devices linked to it, and the phones' presence (location parts)
 * with the automatic alarm switch: a part is at home or away as the person carrying it last walked
 * in or out (CoreModel.carryPart). Answers go to the CenterHandleObserver the app installed.
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.CenterHandleObserver;
import com.gl.CenterLinkInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.GlDevType;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LocationStateAction;
import com.gl.StateType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.CenterHandle$CppProxy", isInAndroidSdk = false)
public class ShadowCenterHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, CenterHandleObserver observer) {
        client(ref).observers.put(CenterHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_deviceLightMultCtrlGetReq(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<LightMultCtrlInfo> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            list = d == null ? new ArrayList<>() : copies(d.<LightMultCtrlInfo>list("lightGroups"));
        }
        c.answer(CenterHandleObserver.class, o -> o.deviceLightMultCtrlGetResp(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_deviceLightMultCtrlSetReq(long ref, String homeId, int deviceId, ActionFullType action, LightMultCtrlInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        LightMultCtrlInfo result = copy(info);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                List<LightMultCtrlInfo> groups = d.list("lightGroups");
                LightMultCtrlInfo old = null;
                for (LightMultCtrlInfo g : groups) {
                    old = g.mId == info.mId ? g : old;
                }
                if (action == ActionFullType.INSERT) {
                    result.mId = d.get("nextGroupId", 1);
                    d.put("nextGroupId", result.mId + 1);
                    groups.add(copy(result));
                } else if (old == null) {
                    state = StateType.FAILED;
                } else if (action == ActionFullType.UPDATE) {
                    groups.set(groups.indexOf(old), copy(info));
                } else {
                    groups.remove(old);
                }
            }
        }
        StateType answer = state;
        c.answer(CenterHandleObserver.class, o -> o.deviceLightMultCtrlSetResp(answer, homeId, deviceId, action, result));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceCenterLinkGet(long ref, String homeId, int deviceId) {
        // the company's Wi-Fi devices of the home other than the center itself, and the home's
        // music speakers and air switches (known by their uid)
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<CenterLinkInfo> links = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            CoreModel.Device center = c.device(homeId, deviceId);
            for (CoreModel.Device d : center == null ? new ArrayList<CoreModel.Device>() : h.devices.values()) {
                if (d != center && d.info.mMainType == DeviceMainType.SYLAREX) {
                    DiscoverDeviceInfo local = CoreModel.lan.get(d.info.mMd5);
                    links.add(new CenterLinkInfo(d.info.mMd5, d.info.mCamUid, local == null ? "" : local.mIp));
                } else if (d.info.mMainType == DeviceMainType.BGM || d.info.mMainType == DeviceMainType.MT) {
                    links.add(new CenterLinkInfo(d.info.mMd5, d.info.mCamUid, ""));
                }
            }
        }
        c.answer(CenterHandleObserver.class, o -> o.fromDeviceCenterLinkGet(state, homeId, deviceId, links));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceLocationState(long ref, String homeId, LocationStateAction action) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        boolean autoAlarm;
        ArrayList<LocationPartState> parts = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null && action != LocationStateAction.CHECK) {
                h.put("locationAutoAlarm", action == LocationStateAction.SET_ALARM_ON);
            }
            autoAlarm = h != null && h.get("locationAutoAlarm", false);
            if (h != null) {
                parts.addAll(partStates(h));
            }
        }
        c.answer(CenterHandleObserver.class, o -> o.fromDeviceLocationState(state, homeId, action, autoAlarm, parts));
        return 0;
    }

    /**
     * The home's location parts, each at home (seen by the home's location hosts) or away since the
     * time it arrived or left (0: never seen).
     */
    private static ArrayList<LocationPartState> partStates(CoreModel.Home h) {
        ArrayList<String> hosts = new ArrayList<>();
        ArrayList<LocationPartState> parts = new ArrayList<>();
        for (CoreModel.Device d : h.devices.values()) {
            if (CoreModel.isType(d.info, GlDevType.LOCATION_HOST)) {
                hosts.add(d.info.mMd5);
            }
        }
        for (CoreModel.Device d : h.devices.values()) {
            if (CoreModel.isType(d.info, GlDevType.ACCESSORY)) {
                boolean in = d.get("inHome", false);
                parts.add(new LocationPartState(h.info.mHomeId, d.info.mMd5, in, d.get("movedAt", 0),
                        in ? new ArrayList<>(hosts) : new ArrayList<>()));
            }
        }
        return parts;
    }

    /** CoreModel.carryPart: the part arrives or leaves; the apps of its homes are told the new states. */
    static boolean carryPart(String md5, boolean in) {
        boolean found = false;
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : CoreModel.homes.values()) {
                boolean here = false;
                for (CoreModel.Device d : h.devices.values()) {
                    if (md5.equalsIgnoreCase(d.info.mMd5) && CoreModel.isType(d.info, GlDevType.ACCESSORY)) {
                        d.put("inHome", in);
                        d.put("movedAt", CoreModel.now());
                        here = true;
                    }
                }
                if (here) {
                    String homeId = h.info.mHomeId;
                    boolean autoAlarm = h.get("locationAutoAlarm", false);
                    ArrayList<LocationPartState> parts = partStates(h);
                    CoreModel.push(h, CenterHandleObserver.class, o -> o.fromDeviceLocationState(StateType.OK, homeId,
                            LocationStateAction.CHECK, autoAlarm, parts));
                    found = true;
                }
            }
        }
        return found;
    }
}
