/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): PlugHandle, the Wi-Fi
 * sockets (one or four outlets, with or without power metering). Switching changes the outlets in
 * CoreModel (answered like other controls through the DeviceHandleObserver) and is written to the
 * socket's history; timers, delays, cycles, push and double-click settings are kept as given and
 * answered through the PlugHandleObserver. Nothing is plugged into the stand-in's sockets, so they
 * meter no power.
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

import java.time.YearMonth;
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

    private static CoreModel.Client c(long ref) {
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

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, PlugHandleObserver observer) {
        c(ref).observers.put(PlugHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_checkPlugState(long ref, String homeId, int deviceId) {
        CoreModel.Client c = c(ref);
        StateType state = c.state(homeId, deviceId);
        c.answer(com.gl.DeviceHandleObserver.class, o -> o.deviceStateChangeResp(state, homeId, deviceId));
        return 0;
    }

    @Implementation
    protected PlugCtrlBackInfo native_getPlugState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = c(ref).device(homeId, deviceId);
            boolean[] on = d == null ? new boolean[8] : CoreModel.switches(d);
            boolean metering = d != null && CoreModel.isType(d.info, GlDevType.PLUG_POWER);
            // watts and volts in tenths
            return new PlugCtrlBackInfo(on[0], on[1], on[2], on[3], metering, 0, metering ? VOLTS * 10 : 0, 0);
        }
    }

    @Implementation
    protected byte native_plugAllClose(long ref) {
        // every socket of the account's homes is switched off
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
        return control(ref, homeId, deviceId, d -> {
            // control type 1: switched from a phone, by this account
            switchOutlets(d, state, c.user().name, (byte) 1);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_plugDoubleClick(long ref, String homeId, int deviceId, byte switchId, short timer) {
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
        if (c.device(homeId, deviceId) == null) {
            return 1;
        }
        // switchId is the query kind (PowerStatisticsAty.requestElectricity): 1 a year by the month,
        // 2 a month by the day, 3 the week ending on the day by the day; nothing plugged in used
        // any power
        int slots = switchId == 3 ? 7 : switchId == 2 ? YearMonth.of(year, month).lengthOfMonth() : 12;
        ArrayList<Integer> used = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            used.add(0);
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugElectricConsumeCheckResponse(homeId, deviceId, switchId, year, month, day, used));
        return 0;
    }

    @Implementation
    protected byte native_plugPushSwitch(long ref, String homeId, int deviceId, byte switchId, byte switchState) {
        CoreModel.Client c = c(ref);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return 1;
            }
            d.<Integer, Byte>map("push").put((int) switchId, switchState);
        }
        c.answer(PlugHandleObserver.class, o -> o.onPlugPushSwitchResponse(homeId, deviceId, switchId, switchState));
        return 0;
    }

    @Implementation
    protected byte native_plugDelayAct(long ref, String homeId, int deviceId, PlugDelayAction action, PlugDelayInfo info) {
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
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
        CoreModel.Client c = c(ref);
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
