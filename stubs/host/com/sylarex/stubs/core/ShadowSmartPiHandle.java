/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): SmartPiHandle, the
 * timers of the small IR hub (smart pi). Its timers and their actions are kept in CoreModel as
 * given and answered through the SmartPiHandleObserver.
 */
package com.sylarex.stubs.core;

import com.gl.SingleTimerActionType;
import com.gl.SmartPiHandleObserver;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.StateType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.SmartPiHandle$CppProxy", isInAndroidSdk = false)
public class ShadowSmartPiHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    private static SmartPiTimerFull find(List<SmartPiTimerFull> timers, int id) {
        for (SmartPiTimerFull t : timers) {
            if (t.mTimerId == id) {
                return t;
            }
        }
        return null;
    }

    /**
     * Empty in this stub: the generated proxy's nativeDestroy releases the native object behind
     * ref, but here it frees nothing. The client's observers and the timers stay in CoreModel.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, SmartPiHandleObserver observer) {
        client(ref).observers.put(SmartPiHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_toDeviceSmartPiTimerList(long ref, String homeId, int deviceId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        ArrayList<SmartPiTimerSimple> list = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            for (SmartPiTimerFull t : d == null ? new ArrayList<SmartPiTimerFull>() : d.<SmartPiTimerFull>list("piTimers")) {
                list.add(new SmartPiTimerSimple(t.mTimerId, t.mName, t.mTime, t.mWeek, t.mOnOff));
            }
        }
        c.answer(SmartPiHandleObserver.class, o -> o.fromDeviceSmartPiTimerList(state, homeId, deviceId, list));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceSmartPiTimerDetail(long ref, String homeId, int deviceId, int timerId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId, deviceId);
        SmartPiTimerFull timer;
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            timer = d == null ? null : copy(find(d.list("piTimers"), timerId));
        }
        StateType answer = state == StateType.OK && timer == null ? StateType.FAILED : state;
        c.answer(SmartPiHandleObserver.class, o -> o.fromDeviceSmartPiTimerDetail(answer, homeId, timerId, timer));
        return 0;
    }

    /** Adds, changes, switches or deletes a timer; a simple timer changes only name, time and switch. */
    private static StateType set(CoreModel.Client c, String homeId, int deviceId, SingleTimerActionType action,
                                 SmartPiTimerFull full, SmartPiTimerSimple simple) {
        StateType state = c.state(homeId, deviceId);
        synchronized (CoreModel.class) {
            CoreModel.Device d = c.device(homeId, deviceId);
            if (d == null) {
                return state;
            }
            List<SmartPiTimerFull> timers = d.list("piTimers");
            int id = full != null ? full.mTimerId : simple.mTimerId;
            SmartPiTimerFull old = find(timers, id);
            if (action == SingleTimerActionType.INSERT) {
                SmartPiTimerFull added = full != null ? copy(full) : new SmartPiTimerFull(0, simple.mName, simple.mTime,
                        simple.mWeek, simple.mOnOff, new ArrayList<>());
                added.mTimerId = d.get("nextTimerId", 1);
                d.put("nextTimerId", added.mTimerId + 1);
                timers.add(added);
            } else if (old == null) {
                return StateType.FAILED;
            } else if (action == SingleTimerActionType.DELETE) {
                timers.remove(old);
            } else if (action == SingleTimerActionType.SET_ON_OFF) {
                old.mOnOff = full != null ? full.mOnOff : simple.mOnOff;
            } else if (full != null) {
                timers.set(timers.indexOf(old), copy(full));
            } else {
                old.mName = simple.mName;
                old.mTime = simple.mTime;
                old.mWeek = simple.mWeek;
                old.mOnOff = simple.mOnOff;
            }
        }
        return state;
    }

    @Implementation
    protected byte native_toDeviceSmartPiTimerSet(long ref, String homeId, int deviceId, SingleTimerActionType action, SmartPiTimerFull timer) {
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, action, timer, null);
        c.answer(SmartPiHandleObserver.class, o -> o.fromDeviceSmartPiTimerSet(state, homeId, deviceId, action));
        return 0;
    }

    @Implementation
    protected byte native_toDeviceSmartPiTimerSetSimple(long ref, String homeId, int deviceId, SingleTimerActionType action, SmartPiTimerSimple timer) {
        CoreModel.Client c = client(ref);
        StateType state = set(c, homeId, deviceId, action, null, timer);
        c.answer(SmartPiHandleObserver.class, o -> o.fromDeviceSmartPiTimerSet(state, homeId, deviceId, action));
        return 0;
    }
}
