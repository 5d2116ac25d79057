/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): DeviceHandle. Binds a
 * device found in the phone's network (CoreModel.lan) to a home and room, unbinds it, reports its
 * connection and firmware, keeps its time zone and language and the remote-assist switch, and
 * answers through the DeviceHandleObserver (and, for changes of a home's devices, the
 * HomeHandleObserver) the app installed.
 */
package com.sylarex.stubs.core;

import com.gl.CheckSetOnOff;
import com.gl.DevConnectState;
import com.gl.DeviceHandleObserver;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeHandleObserver;
import com.gl.StateType;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.gl.UpdateHintFlag;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;

import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.DeviceHandle$CppProxy", isInAndroidSdk = false)
public class ShadowDeviceHandle {

    /** The firmware every stand-in device runs at first; it is the newest until releaseFirmware. */
    static final String FIRMWARE = "1.0.0";

    /**
     * The vendor releases newer firmware for a kind of the company's own Wi-Fi devices: the devices
     * of that kind bound to a home now report it as their newest version until they are updated.
     */
    public static void releaseFirmware(GlDevType type, String version) {
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : CoreModel.homes.values()) {
                for (CoreModel.Device d : h.devices.values()) {
                    if (d.info.mMainType == DeviceMainType.SYLAREX && d.info.mSubType == type.ordinal()) {
                        d.put("latestFirmware", version);
                    }
                }
            }
        }
    }

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, DeviceHandleObserver observer) {
        client(ref).observers.put(DeviceHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_deviceHomeSetReq(long ref, String homeId, int roomId, DiscoverDeviceInfo info, boolean isNet) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        DiscoverDeviceInfo answer = copy(info);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            DiscoverDeviceInfo found = CoreModel.lan.get(info.mMD5);
            CoreModel.Home owner = found == null ? null : CoreModel.homeOf(found.mMD5);
            if (h == null) {
                // state says why
            } else if (found == null || owner != null && owner != h) {
                state = StateType.FAILED;
            } else if (owner == h) {
                state = StateType.REPEAT_ERROR;
            } else {
                int order = 0;
                for (CoreModel.Device d : h.devices.values()) {
                    order += d.info.mRoomId == roomId ? 1 : 0;
                }
                CoreModel.Device added = CoreModel.addDevice(c, h, new DeviceInfo(0, found.mName, found.mMainType,
                        found.mMD5, found.mType, 0, "", "", "", roomId, order, true));
                if (CoreModel.isType(added.info, GlDevType.FEEDBACK_SWITCH_1, GlDevType.FEEDBACK_SWITCH_2,
                        GlDevType.FEEDBACK_SWITCH_3, GlDevType.FEEDBACK_SWITCH_4)) {
                    // a feedback switch keeps a note (name) per road, empty until named
                    int roads = found.mType - GlDevType.FEEDBACK_SWITCH_1.ordinal() + 1;
                    added.put("notes", new ArrayList<>(Collections.nCopies(roads, "")));
                }
                h.record("Device " + found.mName + " added (" + c.user().name + ")");
                answer = copy(found);
                answer.mDiscoverEnum = DiscoverType.MY_HOME;
            }
        }
        StateType s = state;
        DiscoverDeviceInfo a = answer;
        c.answer(DeviceHandleObserver.class, o -> o.deviceHomeSetResp(s, homeId, a));
        if (s == StateType.OK) {
            c.answer(HomeHandleObserver.class, o -> o.homeDeviceDownloadResp(StateType.OK, homeId));
        }
        return 0;
    }

    @Implementation
    protected byte native_deviceHomeSetNoneReq(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        DiscoverDeviceInfo answer;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            CoreModel.Device d = c.device(homeId, deviceId);
            DeviceInfo i = d == null ? new DeviceInfo(deviceId, "", DeviceMainType.UNKNOWN, "", 0, 0, "", "", "", 0, 0, false) : d.info;
            answer = new DiscoverDeviceInfo(i.mName, i.mMainType, i.mSubType, i.mMd5, "", (short) 0,
                    d == null ? DiscoverType.NO_HOME : DiscoverType.MY_HOME, "");
            if (d != null) {
                h.devices.remove(deviceId);
                answer.mDiscoverEnum = DiscoverType.NO_HOME;
            }
        }
        c.answer(DeviceHandleObserver.class, o -> o.deviceHomeSetResp(state, homeId, answer));
        if (state == StateType.OK) {
            c.answer(HomeHandleObserver.class, o -> o.homeDeviceDownloadResp(StateType.OK, homeId));
        }
        return 0;
    }

    @Implementation
    protected byte native_toServerDeleteOfflineSylarex(long ref, String homeId, String md5) {
        // the server forgets the device's binding; the app unbinds it from the home next
        CoreModel.Client c = client(ref);
        synchronized (CoreModel.class) {
            CoreModel.routers.remove(md5);
        }
        return (byte) (c.home(homeId) == null ? 1 : 0);
    }

    @Implementation
    protected GlDevStateInfo native_getGLDeviceStateInfo(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            if (d == null) {
                return new GlDevStateInfo(GlDevType.RESERVE, DevConnectState.OFFLINE, "", "", "", "", false);
            }
            DiscoverDeviceInfo local = CoreModel.lan.get(d.info.mMd5);
            GlDevType[] types = GlDevType.values();
            GlDevType type = d.info.mMainType == DeviceMainType.SYLAREX && d.info.mSubType >= 0
                    && d.info.mSubType < types.length ? types[d.info.mSubType] : GlDevType.RESERVE;
            return new GlDevStateInfo(type, local != null ? DevConnectState.LOCAL : DevConnectState.REMOTE,
                    local != null ? local.mIp : "", d.info.mMd5, d.get("firmware", FIRMWARE),
                    d.get("latestFirmware", d.get("firmware", FIRMWARE)), false);
        }
    }

    @Implementation
    protected byte native_deviceSingleStateCheckReq(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        c.answer(DeviceHandleObserver.class, o -> o.deviceStateChangeResp(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected byte native_deviceFirmwareUpdateReq(long ref, String homeId, int deviceId, String fileMd5) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        c.answer(DeviceHandleObserver.class, o -> o.deviceFirmwareUpdateResp(state, homeId, deviceId, fileMd5));
        if (state == StateType.OK) {
            c.answer(DeviceHandleObserver.class, o -> o.onDeviceUpdateResponse(homeId, deviceId, UpdateHintFlag.UPDATE_VERSION_NEWEST));
            if ("update".equals(fileMd5)) {
                // the device installs its newest firmware and reports its state again
                synchronized (CoreModel.class) {
                    CoreModel.Device d = c.device(homeId, deviceId);
                    d.put("firmware", d.get("latestFirmware", d.get("firmware", FIRMWARE)));
                    CoreModel.changed(c.home(homeId), d);
                }
            }
        }
        return 0;
    }

    @Implementation
    protected byte native_devTimezoneAction(long ref, TimezoneActionInfo info) {
        CoreModel.Client c = client(ref);
        TimezoneActionInfo answer = copy(info);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(info.mHomeId, info.mDeviceId);
            if (d == null) {
                return 1;
            }
            if (info.mAction == TimezoneAction.TIMEZONE_ACTION_SET) {
                d.put("timezone", info.mTimezone);
            }
            if (info.mAction != TimezoneAction.TIMEZONE_ACTION_GET) {
                d.put("language", info.mLanguage);
            }
            answer.mTimezone = d.get("timezone", (short) 0);
            answer.mLanguage = d.get("language", (short) 0);
        }
        c.answer(DeviceHandleObserver.class, o -> o.onDevTimezoneAction(answer));
        return 0;
    }

    @Implementation
    protected byte native_toServerPhoneSetDeviceHome(long ref, String homeId, String md5) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null) {
                // the phone is bound to the home as a location part under this md5
                h.<String>list("phoneParts").add(md5);
            }
        }
        c.answer(DeviceHandleObserver.class, o -> o.fromServerPhoneSetDeviceHome(state));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceRemoteAssist(long ref, String homeId, int deviceId, CheckSetOnOff set) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        boolean on;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null && set != CheckSetOnOff.CHECK) {
                d.put("remoteAssist", set == CheckSetOnOff.SET_ON);
            }
            on = d != null && d.get("remoteAssist", false);
        }
        c.answer(DeviceHandleObserver.class, o -> o.fromDeviceRemoteAssist(state, homeId, deviceId, set, on, 0));
        return 0;
    }
}
