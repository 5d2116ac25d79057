/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): PlugHandle, the Wi-Fi
 * sockets (one or four outlets, with or without power metering). Switching changes the outlets in
 * CoreModel (answered like other controls through the DeviceHandleObserver) and is written to the
 * socket's history; timers, delays, cycles, push and double-click settings are kept as given and
 * answered through the PlugHandleObserver. A metering socket that is on draws the load plugged
 * into it (CoreModel.plugInLoad); its energy is worked out from its on/off history and its loads.
 */
package com.sylarex.stubs.core;

import com.gl.GlDevType;
import com.gl.PlugActRecord;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayAction;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugDelayInfo;
import com.gl.PlugHandleObserver;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerActionStateAck;
import com.gl.PlugTimerInfo;
import com.gl.StateType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;
import static com.sylarex.stubs.core.ShadowSlaveControl.control;

@Implements(className = "com.gl.PlugHandle$CppProxy", isInAndroidSdk = false)
public class ShadowPlugHandle {

    /** Mains voltage at the stand-in's sockets, in volts. */
    static final int VOLTS = 220;

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /** Switches the outlets a PlugCtrlState names and writes each to the socket's history. */
    static void switchOutlets(CoreModel.Device d, PlugCtrlState s, String user, byte ctrlType) {
        boolean[] ctrl = {s.mPlugCtrlOne, s.mPlugCtrlTwo, s.mPlugCtrlThree, s.mPlugCtrlFour};
        boolean[] to = {s.mPlugOneState, s.mPlugTwoState, s.mPlugThreeState, s.mPlugFourState};
        boolean[] on = CoreModel.switches(d);
        for (int i = 0; i < 4; i++) {
            if (ctrl[i]) {
                on[i] = to[i];
                d.<PlugActRecord>list("plugRecords").add(new PlugActRecord(CoreModel.now(), (byte) (i + 1),
                        (byte) (to[i] ? 1 : 0), ctrlType, user));
            }
        }
    }

    /** CoreModel.plugInLoad: the socket's load from now on; the apps of its home are told its new state. */
    static boolean plugInLoad(String md5, int watts) {
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : CoreModel.homes.values()) {
                for (CoreModel.Device d : h.devices.values()) {
                    if (md5.equalsIgnoreCase(d.info.mMd5) && CoreModel.isType(d.info, GlDevType.PLUG_POWER)) {
                        d.put("load", watts);
                        d.<int[]>list("loads").add(new int[] {CoreModel.now(), watts});
                        CoreModel.changed(h, d);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The energy, in hundredths of a kWh, that the socket's loads drew between the starts of these
     * days, from its outlet's on/off history and the loads plugged in (each until the next).
     */
    static int used(CoreModel.Device d, LocalDate fromDay, LocalDate toDay) {
        long from = fromDay.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        long to = toDay.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<PlugActRecord> records = new ArrayList<>(d.<PlugActRecord>list("plugRecords"));
        // the outlet as it is now
        records.add(new PlugActRecord(CoreModel.now(), (byte) 1, (byte) 0, (byte) 0, ""));
        List<int[]> loads = d.list("loads");
        long joules = 0;
        long since = -1;
        for (PlugActRecord r : records) {
            if (r.mActNum == 1) {
                // the loads drawn from the outlet's last switching on until this switching
                for (int i = 0; since >= 0 && i < loads.size(); i++) {
                    long start = Math.max(Math.max(from, since), loads.get(i)[0]);
                    long end = Math.min(Math.min(to, r.mActTime), i + 1 < loads.size() ? loads.get(i + 1)[0] : to);
                    joules += Math.max(0, end - start) * loads.get(i)[1];
                }
                since = r.mPlugState == 1 ? r.mActTime : -1;
            }
        }
        return (int) (joules / 36000);
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, PlugHandleObserver observer) {
        client(ref).observers.put(PlugHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_checkPlugState(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        c.answer(com.gl.DeviceHandleObserver.class, o -> o.deviceStateChangeResp(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected PlugCtrlBackInfo native_getPlugState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            boolean[] on = d == null ? new boolean[8] : CoreModel.switches(d);
            boolean metering = d != null && CoreModel.isType(d.info, GlDevType.PLUG_POWER);
            int watts = metering && on[0] ? d.get("load", 0) : 0;
            // watts and volts in tenths, the energy used in hundredths of a kWh
            return new PlugCtrlBackInfo(on[0], on[1], on[2], on[3], metering, watts * 10, metering ? VOLTS * 10 : 0,
                    metering ? used(d, LocalDate.EPOCH, LocalDate.MAX) : 0);
        }
    }

    @Implementation
    protected byte native_plugAllClose(long ref) {
        // every socket of the account's homes is switched off
        CoreModel.Client c = client(ref);
        PlugCtrlState allOff = new PlugCtrlState(true, true, true, true, false, false, false, false);
        for (CoreModel.Home h : c.homes()) {
            for (CoreModel.Device d : new ArrayList<>(h.devices.values())) {
                if (CoreModel.isType(d.info, GlDevType.PLUG, GlDevType.PLUG_FOUR, GlDevType.PLUG_POWER)) {
                    native_plugCtrl(ref, h.info.mHomeId, d.info.mDeviceId, allOff);
                }
            }
        }
        return 0;
    }

    @Implementation
    protected byte native_plugCtrl(long ref, String homeId, int deviceId, PlugCtrlState state) {
        CoreModel.Client c = client(ref);
        return control(ref, homeId, deviceId, d -> {
            // control type 1: switched from a phone, by this account
            switchOutlets(d, state, c.user().name, (byte) 1);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_plugDoubleClick(long ref, String homeId, int deviceId, byte switchId, short timer) {
        CoreModel.Client c = client(ref);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            d.<Integer, Short>map("doubleClick").put((int) switchId, timer);
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugDoubleClickResponse(homeId, deviceId, switchId, timer));
        return 0;
    }

    @Implementation
    protected byte native_plugElectricConsumeCheck(long ref, String homeId, int deviceId, byte switchId, short year,
                                                   byte month, byte day) {
        CoreModel.Client c = client(ref);
        ArrayList<Integer> used = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            // switchId is the query kind (PowerStatisticsAty.requestElectricity): 1 a year by the month,
            // 2 a month by the day, 3 the week ending on the day by the day; each slot the energy used in it
            int slots = switchId == 3 ? 7 : switchId == 2 ? YearMonth.of(year, month).lengthOfMonth() : 12;
            LocalDate first = switchId == 3 ? LocalDate.of(year, month, 1).plusDays(day - 7)
                    : LocalDate.of(year, switchId == 2 ? month : 1, 1);
            for (int i = 0; i < slots; i++) {
                LocalDate from = switchId == 1 ? first.plusMonths(i) : first.plusDays(i);
                used.add(used(d, from, switchId == 1 ? from.plusMonths(1) : from.plusDays(1)));
            }
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugElectricConsumeCheckResponse(homeId, deviceId, switchId, year, month, day, used));
        return 0;
    }

    @Implementation
    protected byte native_plugPushSwitch(long ref, String homeId, int deviceId, byte switchId, byte switchState) {
        CoreModel.Client c = client(ref);
        byte setting;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            // switchId 1 sets the notifications on (1) or off (0); 0 asks for the setting
            if (switchId == 1) {
                d.put("push", switchState);
            }
            setting = d.get("push", (byte) 0);
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugPushSwitchResponse(homeId, deviceId, switchId, setting));
        return 0;
    }

    @Implementation
    protected byte native_plugDelayAct(long ref, String homeId, int deviceId, PlugDelayAction action, PlugDelayInfo info) {
        CoreModel.Client c = client(ref);
        ArrayList<PlugDelayInfo> all;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            Map<Integer, PlugDelayInfo> delays = d.map("delays");
            if (action == PlugDelayAction.PLUG_DELAY_SET && info != null) {
                delays.put((int) info.mPlugDelayNum, copy(info));
            }
            all = copies(delays.values());
        }
        PlugDelayActAckInfo ack = new PlugDelayActAckInfo(action, all);
        c.answer(PlugHandleObserver.class, o -> o.onPlugDelayResponse(homeId, deviceId, ack));
        return 0;
    }

    @Implementation
    protected byte native_plugTimerAction(long ref, String homeId, int deviceId, PlugTimerActionInfo info) {
        CoreModel.Client c = client(ref);
        PlugTimerActionAckInfo ack;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            List<PlugTimerInfo> timers = d.list("plugTimers");
            PlugTimerInfo old = null;
            for (PlugTimerInfo t : timers) {
                old = t.mTimerId == info.mTimerInfo.mTimerId ? t : old;
            }
            byte id = info.mTimerInfo.mTimerId;
            PlugTimerActionStateAck result = PlugTimerActionStateAck.TIMER_STATE_OK;
            if (info.mAction == PlugTimerAction.PLUG_TIMER_ACTION_ADD) {
                id = (byte) (int) d.get("nextTimerId", 1);
                d.put("nextTimerId", id + 1);
                PlugTimerInfo added = copy(info.mTimerInfo);
                added.mTimerId = id;
                timers.add(added);
            } else if (old == null) {
                result = PlugTimerActionStateAck.TIMER_STATE_ID_ERR;
            } else if (info.mAction == PlugTimerAction.PLUG_TIMER_ACTION_CHANGE) {
                timers.set(timers.indexOf(old), copy(info.mTimerInfo));
            } else {
                timers.remove(old);
            }
            ack = new PlugTimerActionAckInfo(info.mAction, result, id);
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugTimerActionResponse(homeId, deviceId, ack));
        return 0;
    }

    @Implementation
    protected byte native_getPlugTimerList(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        ArrayList<PlugTimerInfo> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            list = copies(d.<PlugTimerInfo>list("plugTimers"));
        }
        c.answer(PlugHandleObserver.class, o -> o.onGetPlugTimerListResponse(homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_plugGetActRecord(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        ArrayList<PlugActRecord> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            list = copies(d.<PlugActRecord>list("plugRecords"));
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugGetActRecord(homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_plugCycleArmListGet(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        ArrayList<PlugCycleArmInfo> list;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            list = copies(d.<Integer, PlugCycleArmInfo>map("cycles").values());
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugCycleArmListGet(homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_plugCycleArmSet(long ref, String homeId, int deviceId, PlugCycleArmInfo info) {
        CoreModel.Client c = client(ref);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            d.<Integer, PlugCycleArmInfo>map("cycles").put((int) info.mSwitchId, copy(info));
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugCycleArmSet(homeId, deviceId, PlugCycleArmSetAck.CYCLE_ARM_SET_SUCCEED));
        return 0;
    }
}
