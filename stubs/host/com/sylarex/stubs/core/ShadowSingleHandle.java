/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): SingleHandle, the
 * company's single Wi-Fi devices (gas guard, door lock, wall switch, curtain motor, colour bulb)
 * and their timers. Controls change the device's state in CoreModel and are answered like the
 * other controls (DeviceHandleObserver); timers are kept per device as given and answered through
 * the SingleHandleObserver.
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.ColorBulbState;
import com.gl.FeedbackSwitchState;
import com.gl.GasGuardState;
import com.gl.SingleHandleObserver;
import com.gl.SingleSmartTimer;
import com.gl.StateType;
import com.gl.SubRecordType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;
import static com.sylarex.stubs.core.ShadowSlaveControl.control;

@Implements(className = "com.gl.SingleHandle$CppProxy", isInAndroidSdk = false)
public class ShadowSingleHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /** A gas guard with its valve hand fitted and open, measuring no gas. */
    static GasGuardState gasGuard(CoreModel.Device d) {
        return d.make("gasGuard", () -> new GasGuardState(0, 0, true, true));
    }

    static ColorBulbState bulb(CoreModel.Device d) {
        return d.make("colorBulb", () -> new ColorBulbState(false, 0, 0, 0, 0, 0, 0));
    }

    /**
     * The body is empty, so nothing is released here, unlike a Djinni CppProxy, whose
     * nativeDestroy frees the C++ object that the ref points to.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, SingleHandleObserver observer) {
        client(ref).observers.put(SingleHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_gasGuardCtrl(long ref, String homeId, int deviceId, boolean open) {
        return control(ref, homeId, deviceId, d -> {
            gasGuard(d).mHandOn = open;
            CoreModel.subRecord(d, open ? 1 : 0, 0, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected GasGuardState native_getGasGuardState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            return copy(gasGuard(d == null ? new CoreModel.Device(null) : d));
        }
    }

    @Implementation
    protected boolean native_getDoorLockState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            return d != null && d.get("doorOpen", false);
        }
    }

    @Implementation
    protected byte native_doorLockUnlock(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        return control(ref, homeId, deviceId, d -> {
            d.put("doorOpen", true);
            ShadowSlaveDoorLock.record(d, com.gl.DoorLockRecordType.APP, c.user().name, 0);
            return StateType.OK;
        });
    }

    @Implementation
    protected FeedbackSwitchState native_getFeedbackSwitchState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            boolean[] on = d == null ? new boolean[8] : CoreModel.switches(d);
            return new FeedbackSwitchState(on[0], on[1], on[2], on[3]);
        }
    }

    @Implementation
    protected byte native_feedbackSwitchCtrl(long ref, String homeId, int deviceId, int keyId, boolean open) {
        // keys are numbered 1 (A) to 4 (D)
        return control(ref, homeId, deviceId, d -> {
            if (keyId < 1 || keyId > 4) {
                return StateType.FAILED;
            }
            CoreModel.switches(d)[keyId - 1] = open;
            CoreModel.subRecord(d, open ? 1 : 0, keyId, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_curtainCtrl(long ref, String homeId, int deviceId, int percent) {
        return control(ref, homeId, deviceId, d -> {
            d.put("curtain", Math.max(0, Math.min(percent, 100)));
            CoreModel.subRecord(d, d.get("curtain", 0), 0, SubRecordType.APP);
            return StateType.OK;
        });
    }

    @Implementation
    protected byte native_curtainStop(long ref, String homeId, int deviceId) {
        // the motor stops where it is
        return control(ref, homeId, deviceId, d -> StateType.OK);
    }

    @Implementation
    protected int native_getWifiCurtainState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            return d == null ? 0 : d.get("curtain", 0);
        }
    }

    @Implementation
    protected byte native_curtainRollback(long ref, String homeId, int deviceId) {
        // the motor's direction is turned round, so open becomes closed
        return control(ref, homeId, deviceId, d -> {
            d.put("curtainReversed", !d.get("curtainReversed", false));
            d.put("curtain", 100 - d.get("curtain", 0));
            return StateType.OK;
        });
    }

    @Implementation
    protected ColorBulbState native_getColorBulbState(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = client(ref).device(homeId, deviceId);
            return copy(bulb(d == null ? new CoreModel.Device(null) : d));
        }
    }

    @Implementation
    protected byte native_colorBulbCtrl(long ref, String homeId, int deviceId, ColorBulbState state) {
        return control(ref, homeId, deviceId, d -> {
            d.put("colorBulb", copy(state));
            CoreModel.subRecord(d, state.mOnOff ? 1 : 0, 0, SubRecordType.APP);
            return StateType.OK;
        });
    }

    /** Adds, changes or deletes one of a device's timers (kept under the key). */
    private static StateType setTimer(CoreModel.Client c, String homeId, int deviceId, String key, ActionFullType action,
                                      SingleSmartTimer timer) {
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return state;
            }
            List<SingleSmartTimer> timers = d.list(key);
            SingleSmartTimer old = null;
            for (SingleSmartTimer t : timers) {
                old = t.mTimerId == timer.mTimerId ? t : old;
            }
            if (action == ActionFullType.INSERT) {
                SingleSmartTimer added = copy(timer);
                added.mTimerId = d.get("nextTimerId", 1);
                d.put("nextTimerId", added.mTimerId + 1);
                timers.add(added);
            } else if (old == null) {
                return StateType.FAILED;
            } else if (action == ActionFullType.UPDATE) {
                timers.set(timers.indexOf(old), copy(timer));
            } else {
                timers.remove(old);
            }
        }
        return state;
    }

    private static ArrayList<SingleSmartTimer> timers(CoreModel.Client c, String homeId, int deviceId, String key) {
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            return d == null ? new ArrayList<>() : copies(d.<SingleSmartTimer>list(key));
        }
    }

    @Implementation
    protected byte native_toDeviceFeedbackSwitchTimerList(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<SingleSmartTimer> list = timers(c, homeId, deviceId, "switchTimers");
        c.answer(SingleHandleObserver.class, o -> o.fromDeviceFeedbackSwitchTimerList(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceFeedbackSwitchTimerSet(long ref, String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer) {
        CoreModel.Client c = client(ref);
        StateType state = setTimer(c, homeId, deviceId, "switchTimers", action, timer);
        c.answer(SingleHandleObserver.class, o -> o.fromDeviceFeedbackSwitchTimerSet(state, homeId, deviceId, action));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceWifiCurtainTimerList(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<SingleSmartTimer> list = timers(c, homeId, deviceId, "curtainTimers");
        c.answer(SingleHandleObserver.class, o -> o.fromDeviceWifiCurtainTimerList(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceWifiCurtainTimerSet(long ref, String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer) {
        CoreModel.Client c = client(ref);
        StateType state = setTimer(c, homeId, deviceId, "curtainTimers", action, timer);
        c.answer(SingleHandleObserver.class, o -> o.fromDeviceWifiCurtainTimerSet(state, homeId, deviceId, action));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceColorBulbTimerList(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<SingleSmartTimer> list = timers(c, homeId, deviceId, "bulbTimers");
        c.answer(SingleHandleObserver.class, o -> o.fromDeviceColorBulbTimerList(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceColorBulbTimerSet(long ref, String homeId, int deviceId, ActionFullType action, SingleSmartTimer timer) {
        CoreModel.Client c = client(ref);
        StateType state = setTimer(c, homeId, deviceId, "bulbTimers", action, timer);
        c.answer(SingleHandleObserver.class, o -> o.fromDeviceColorBulbTimerSet(state, homeId, deviceId, action));
        return 0;
    }
}
