/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): SlaveHandle, the
 * sub-devices that hang on a hub (switches, relays, sensors, sirens, scene panels, IR remotes).
 * A hub adds and edits them as asked, pairs new ones while it scans (a sub-device announces
 * itself through CoreModel.pressPairButton), keeps their siren, panel, safe-mode and notification
 * settings, reports their state from CoreModel and answers through the SlaveHandleObserver.
 */
package com.sylarex.stubs.core;

import com.gl.AcPanelStateInfo;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.HomeHandleObserver;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveHandleObserver;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.StateType;
import com.gl.SubDevInfo;
import com.gl.SubRecordInfo;
import com.gl.TempHumInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.SlaveHandle$CppProxy", isInAndroidSdk = false)
public class ShadowSlaveHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /** The hub a sub-device hangs on. */
    static CoreModel.Device host(CoreModel.Home h, CoreModel.Device sub) {
        for (CoreModel.Device d : h.devices.values()) {
            if (d.info.mMainType == DeviceMainType.SYLAREX && d.info.mMd5.equals(sub.info.mMd5)) {
                return d;
            }
        }
        return null;
    }

    /** Adds a sub-device to a hub under the hub's next sub id. */
    static CoreModel.Device addSub(CoreModel.Client c, CoreModel.Home h, CoreModel.Device hub, int roomId, SubDevInfo sub) {
        int subId = hub.get("nextSubId", 1);
        hub.put("nextSubId", subId + 1);
        int order = 0;
        for (CoreModel.Device d : h.devices.values()) {
            order += d.info.mRoomId == roomId ? 1 : 0;
        }
        CoreModel.Device d = CoreModel.addDevice(c, h, new DeviceInfo(0, sub.mName, sub.mMainType, hub.info.mMd5,
                sub.mSubType, subId, "", "", "", roomId, order, true));
        SubDevInfo kept = copy(sub);
        kept.mSubId = subId;
        kept.mName = d.info.mName;
        d.put("sub", kept);
        if (sub.mNotes != null) {
            d.put("notes", new ArrayList<>(sub.mNotes));
        }
        return d;
    }

    /** Pairs a sub-device with the first hub that scans for one; see CoreModel.pressPairButton. */
    static boolean pair(DeviceMainType mainType, int subType) {
        CoreModel.Home home = null;
        CoreModel.Device hub = null;
        CoreModel.Device added;
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : CoreModel.homes.values()) {
                for (CoreModel.Device d : h.devices.values()) {
                    if (hub == null && d.data.containsKey("scanRoom")) {
                        home = h;
                        hub = d;
                    }
                }
            }
            if (hub == null) {
                return false;
            }
            int roomId = (Integer) hub.data.remove("scanRoom");
            String name = (String) hub.data.remove("scanName");
            Integer kind = (Integer) hub.data.remove("scanType");
            CoreModel.Client c = null;
            for (CoreModel.Client each : CoreModel.clients.values()) {
                c = each.home(home.info.mHomeId) != null ? each : c;
            }
            added = addSub(c, home, hub, roomId, new SubDevInfo(0, mainType, kind == null ? subType : kind, hub.info.mSubId, 0,
                    com.gl.CarrierType.CARRIER_RESERVE, name == null ? "" : name, new ArrayList<>(), "", 0));
            home.record("Device " + added.info.mName + " added");
        }
        String homeId = home.info.mHomeId;
        int hubId = hub.info.mDeviceId;
        int id = added.info.mDeviceId;
        int subId = added.info.mSubId;
        CoreModel.push(home, SlaveHandleObserver.class, o -> o.thinkerScanResultResp(StateType.OK, homeId, hubId, subId));
        CoreModel.push(home, SlaveHandleObserver.class, o -> o.thinkerSubSetResp(StateType.OK, homeId, id, ActionFullType.INSERT, id));
        CoreModel.push(home, HomeHandleObserver.class, o -> o.homeDeviceDownloadResp(StateType.OK, homeId));
        return true;
    }

    /**
     * The library's own nativeDestroy frees the native object behind ref, but this empty body
     * frees nothing and ignores ref.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, SlaveHandleObserver observer) {
        client(ref).observers.put(SlaveHandleObserver.class, observer);
    }

    @Implementation
    protected DeviceInfo native_getHostInfo(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Client c = client(ref);
            CoreModel.Device d = c.device(homeId, deviceId);
            CoreModel.Device hub = d == null ? null : host(c.home(homeId), d);
            return hub == null ? null : copy(hub.info);
        }
    }

    @Implementation
    protected SlaveStateInfo native_getSlaveState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Client c = client(ref);
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return state(null, null);
            }
            return state(d, host(c.home(homeId), d));
        }
    }

    static SlaveStateInfo state(CoreModel.Device d, CoreModel.Device hub) {
        if (d == null) {
            return new SlaveStateInfo(0, SlaveType.RESERVE, DevConnectState.OFFLINE, 0, "", 0, 0, 0, 0, 0, false, false,
                    0, false, 0, 0, 0, 0, 0, false, false, false, false, false, false, false, false,
                    new ArrayList<>(), 0, 0, false);
        }
        boolean[] sw = CoreModel.switches(d);
        SubDevInfo sub = d.get("sub", (SubDevInfo) null);
        com.gl.LightSwitchState light = d.get("light", (com.gl.LightSwitchState) null);
        int battery = d.get("battery", 100);
        DevConnectState online = hub == null ? DevConnectState.OFFLINE
                : CoreModel.lan.containsKey(hub.info.mMd5) ? DevConnectState.LOCAL : DevConnectState.REMOTE;
        boolean doorOpen = d.get("doorOpen", false);
        // calibration offsets are whole degrees and percent (HumitureCalibrationAty); temperatures are tenths
        TempHumInfo offset = d.get("tempHumOffset", new TempHumInfo(0, 0));
        return new SlaveStateInfo(hub == null ? 0 : hub.info.mDeviceId, CoreModel.slaveType(d.info.mSubType), online,
                sub == null ? 0 : sub.mFileId, sub == null ? "" : sub.mACMD5, sub == null ? 0 : sub.mACSubId,
                // battery is kept in percent; a relay reports it in steps of 10 %, a sensor in steps
                // of 20 % (as GLSlaveDetail shows them)
                d.get("temperatureTen", 0) + offset.mTempOffset * 10, d.get("humidity", 0) + offset.mHumOffset,
                battery / 10, battery,
                d.get("safeRCMode", false), d.get("macroPanelMode", false), battery / 20, d.get("sensorState", false),
                battery, doorOpen ? 1 : 0, battery, doorOpen ? 1 : 0, d.get("curtain", 0),
                sw[0], sw[1], sw[2], sw[3], sw[4], sw[5], sw[6], sw[7], new ArrayList<>(d.<Integer>list("durations")),
                light == null ? 0 : light.mLight, d.get("illuminance", 0), d.get("manipulator", false));
    }

    @Implementation
    protected byte native_thinkerSubSetReqHost(long ref, String homeId, int hubId, int roomId, ActionFullType action,
                                                SubDevInfo info, boolean isForce) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, hubId);
        int id = 0;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            CoreModel.Device hub = c.device(homeId, hubId);
            CoreModel.Device sub = null;
            for (CoreModel.Device d : hub == null ? new ArrayList<CoreModel.Device>() : h.devices.values()) {
                if (d != hub && d.info.mMd5.equals(hub.info.mMd5) && d.info.mSubId == info.mSubId) {
                    sub = d;
                }
            }
            if (hub == null) {
                // state says why
            } else if (action == ActionFullType.INSERT) {
                CoreModel.Device same = null;
                for (CoreModel.Device d : h.devices.values()) {
                    SubDevInfo s = d.get("sub", (SubDevInfo) null);
                    if (!isForce && s != null && d.info.mMd5.equals(hub.info.mMd5) && s.mMainType == info.mMainType
                            && s.mSubType == info.mSubType && s.mFileId == info.mFileId && info.mFileId != 0) {
                        same = d;
                    }
                }
                if (same != null) {
                    state = StateType.REPEAT_ERROR;
                } else {
                    CoreModel.Device added = addSub(c, h, hub, roomId, info);
                    id = added.info.mDeviceId;
                }
            } else if (sub == null) {
                state = StateType.FAILED;
            } else {
                id = sub.info.mDeviceId;
                if (action == ActionFullType.DELETE) {
                    h.devices.remove(id);
                } else {
                    update(sub, info);
                    sub.info.mRoomId = roomId;
                }
            }
        }
        answerSet(c, state, homeId, id, action);
        return 0;
    }

    private static void update(CoreModel.Device d, SubDevInfo info) {
        SubDevInfo kept = copy(info);
        kept.mSubId = d.info.mSubId;
        d.put("sub", kept);
        if (info.mName != null && !info.mName.isEmpty()) {
            d.info.mName = info.mName;
        }
        d.info.mSubType = info.mSubType;
        if (info.mMainType != null) {
            d.info.mMainType = info.mMainType;
        }
        if (info.mNotes != null) {
            d.put("notes", new ArrayList<>(info.mNotes));
        }
    }

    private static void answerSet(CoreModel.Client c, StateType state, String homeId, int id, ActionFullType action) {
        // the app takes the last value for the sub-device's own device id (AddDevUtils.handleSubDeviceAdded)
        c.answer(SlaveHandleObserver.class, o -> o.thinkerSubSetResp(state, homeId, id, action, id));
        if (state == StateType.OK) {
            c.answer(HomeHandleObserver.class, o -> o.homeDeviceDownloadResp(StateType.OK, homeId));
        }
    }

    @Implementation
    protected byte native_thinkerSubSetReqSub(long ref, String homeId, int deviceId, ActionFullType action, SubDevInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                if (action == ActionFullType.DELETE) {
                    c.home(homeId).devices.remove(deviceId);
                } else if (action == ActionFullType.UPDATE) {
                    update(d, info);
                } else {
                    state = StateType.FAILED;
                }
            }
        }
        answerSet(c, state, homeId, deviceId, action);
        return 0;
    }

    @Implementation
    protected byte native_thinkerSubRecordReq(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<SubRecordInfo> records;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            records = d == null ? new ArrayList<>() : copies(d.<SubRecordInfo>list("subRecords"));
        }
        c.answer(SlaveHandleObserver.class, o -> o.thinkerSubRecordResp(state, homeId, deviceId, records));
        return 0;
    }

    @Implementation
    protected byte native_thinkerSafeRcSetReq(long ref, String homeId, int deviceId, boolean on) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                d.put("safeRCMode", on);
            }
        }
        c.answer(SlaveHandleObserver.class, o -> o.thinkerSafeRcSetResp(state, homeId, deviceId, on));
        return 0;
    }

    static Map<SirenSetType, SirenInfo> sirens(CoreModel.Device d) {
        return d.make("sirens", () -> {
            // as it leaves the factory: the first tune at the lowest volume, for both uses
            Map<SirenSetType, SirenInfo> m = new LinkedHashMap<>();
            for (SirenSetType t : SirenSetType.values()) {
                m.put(t, new SirenInfo(t, 0, 0));
            }
            return m;
        });
    }

    @Implementation
    protected byte native_thinkerSirenSetReq(long ref, String homeId, int deviceId, SirenInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                sirens(d).put(info.mType, copy(info));
            }
        }
        SirenInfo back = copy(info);
        c.answer(SlaveHandleObserver.class, o -> o.thinkerSirenSetResp(state, homeId, deviceId, back));
        return 0;
    }

    @Implementation
    protected byte native_thinkerSirenCheckReq(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<SirenInfo> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            list = d == null ? new ArrayList<>() : copies(sirens(d).values());
        }
        c.answer(SlaveHandleObserver.class, o -> o.thinkerSirenCheckResp(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_thinkerScanReq(long ref, String homeId, int hubId, int roomId, String mode, int type, String name) {
        // the hub learns a radio (315 MHz) security device for the room under the name
        // and of the kind (Rf315mType) given: "315m" starts, "cancel" ends
        return scan(ref, homeId, hubId, roomId, name, type, !"cancel".equals(mode));
    }

    @Implementation
    protected byte native_thinkerScanSlaveReq(long ref, String homeId, int hubId, int roomId, boolean ent, byte ext) {
        // ext 0 starts the hub's scan for a new sub-device, any other value ends it
        return scan(ref, homeId, hubId, roomId, null, null, ext == 0);
    }

    private static byte scan(long ref, String homeId, int hubId, int roomId, String name, Integer type, boolean start) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, hubId);
        synchronized (CoreModel.class) {
            CoreModel.Device hub = c.device(homeId, hubId);
            if (hub != null && start) {
                hub.put("scanRoom", roomId >= 0 ? roomId : hub.info.mRoomId);
                hub.put("scanName", name);
                hub.put("scanType", type);
            } else if (hub != null) {
                hub.data.remove("scanRoom");
                hub.data.remove("scanName");
            }
        }
        c.answer(SlaveHandleObserver.class, o -> o.thinkerScanResp(state, homeId, hubId, "", 0));
        return 0;
    }

    static Map<Integer, MacroPanelInfo> panels(CoreModel.Device d) {
        return d.map("panels");
    }

    /** The scene keys of a panel or switch: as many as its type has, four for a 4-key panel or remote. */
    private static int keys(CoreModel.Device d) {
        switch (CoreModel.slaveType(d.info.mSubType)) {
            case MACRO_KEY_1:
            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                return 1;
            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                return 2;
            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                return 3;
            default:
                return 4;
        }
    }

    @Implementation
    protected byte native_thinkerMacroPanelSetReq(long ref, String homeId, int deviceId, MacroPanelInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                panels(d).put(info.mRoad, copy(info));
            }
        }
        MacroPanelInfo back = copy(info);
        c.answer(SlaveHandleObserver.class, o -> o.thinkerMacroPanelSetResp(state, homeId, deviceId, back));
        return 0;
    }

    @Implementation
    protected byte native_thinkerMacroPanelCheckReq(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<MacroPanelInfo> list;
        boolean control;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            // one entry per key, 1 to N in order (the app reads them by position); an unset key is empty
            list = new ArrayList<>();
            for (int key = 1; d != null && key <= keys(d); key++) {
                MacroPanelInfo set = panels(d).get(key);
                list.add(set != null ? copy(set) : new MacroPanelInfo(key, MacroPanelType.CLEAN, 0, ""));
            }
            control = d != null && d.get("macroPanelMode", false);
        }
        c.answer(SlaveHandleObserver.class, o -> o.thinkerMacroPanelCheckResp(state, homeId, deviceId, control, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceMacroPanelMode(long ref, String homeId, int deviceId, boolean isControl) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                d.put("macroPanelMode", isControl);
            }
        }
        c.answer(SlaveHandleObserver.class, o -> o.fromDeviceMacroPanelMode(state, homeId, deviceId, isControl));
        return 0;
    }

    @Implementation
    protected AcPanelStateInfo native_getAcPanelState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            return copy(d == null ? ShadowSlaveControl.acPanel(new CoreModel.Device(null)) : ShadowSlaveControl.acPanel(d));
        }
    }

    @Implementation
    protected byte native_toDeviceSlaveDurationNotifySet(long ref, String homeId, int deviceId, ActionFullType action,
                                                         SlaveDurationNotify notify) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d != null) {
                List<SlaveDurationNotify> list = d.list("durationNotifies");
                SlaveDurationNotify old = null;
                for (SlaveDurationNotify n : list) {
                    old = n.mNotifyId == notify.mNotifyId ? n : old;
                }
                if (action == ActionFullType.INSERT) {
                    SlaveDurationNotify added = copy(notify);
                    added.mNotifyId = d.get("nextNotifyId", 1);
                    d.put("nextNotifyId", added.mNotifyId + 1);
                    list.add(added);
                } else if (old == null) {
                    state = StateType.FAILED;
                } else if (action == ActionFullType.UPDATE) {
                    list.set(list.indexOf(old), copy(notify));
                } else {
                    list.remove(old);
                }
            }
        }
        StateType answer = state;
        c.answer(SlaveHandleObserver.class, o -> o.fromDeviceSlaveDurationNotifySet(answer, homeId, deviceId, action));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceSlaveDurationNotifyGet(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<SlaveDurationNotify> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            list = d == null ? new ArrayList<>() : copies(d.<SlaveDurationNotify>list("durationNotifies"));
        }
        c.answer(SlaveHandleObserver.class, o -> o.fromDeviceSlaveDurationNotifyGet(state, homeId, deviceId, list));
        return 0;
    }
}
