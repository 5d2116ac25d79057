/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): the Api object that
 * createApi returns. It hands out the handles (each a CppProxy whose native ref names this app
 * instance) and tells whether this phone has a logged-in account, kept in CoreModel. When the app
 * resumes the network after stopping it, the core connects again and sends the account's homes.
 */
package com.sylarex.stubs.core;

import com.gl.ActionHandle;
import com.gl.AirConHandle;
import com.gl.CenterHandle;
import com.gl.ConditionHandle;
import com.gl.CurrentUserInfo;
import com.gl.DebugHandle;
import com.gl.DeviceHandle;
import com.gl.GuideHandle;
import com.gl.HomeHandle;
import com.gl.HomeHandleObserver;
import com.gl.MTHandle;
import com.gl.MacroHandle;
import com.gl.PlugHandle;
import com.gl.RcHandle;
import com.gl.RoomHandle;
import com.gl.SecurityHandle;
import com.gl.SingleHandle;
import com.gl.SlaveControl;
import com.gl.SlaveDoorLock;
import com.gl.SlaveHandle;
import com.gl.SmartPiHandle;
import com.gl.StateType;
import com.gl.ThinkerHandle;
import com.gl.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

import static com.sylarex.stubs.core.ShadowApi.proxy;

@Implements(className = "com.gl.Api$CppProxy", isInAndroidSdk = false)
public class ShadowApiProxy {

    /** App instances whose connection to the server networkStop closed. */
    private static final Set<Long> stopped = new HashSet<>();

    @Implementation
    protected Object native_observerPlugHandle(long ref) {
        return proxy(PlugHandle.CppProxy.class, ref + 1);
    }

    @Implementation
    protected Object native_observerUserHandle(long ref) {
        return proxy(UserHandle.CppProxy.class, ref + 2);
    }

    @Implementation
    protected Object native_observerDeviceHandle(long ref) {
        return proxy(DeviceHandle.CppProxy.class, ref + 3);
    }

    @Implementation
    protected Object native_observerRoomHandle(long ref) {
        return proxy(RoomHandle.CppProxy.class, ref + 4);
    }

    @Implementation
    protected Object native_observerThinkerHandle(long ref) {
        return proxy(ThinkerHandle.CppProxy.class, ref + 5);
    }

    @Implementation
    protected Object native_observerMacroHandle(long ref) {
        return proxy(MacroHandle.CppProxy.class, ref + 6);
    }

    @Implementation
    protected Object native_observerSecurityHandle(long ref) {
        return proxy(SecurityHandle.CppProxy.class, ref + 7);
    }

    @Implementation
    protected Object native_observerSingleHandle(long ref) {
        return proxy(SingleHandle.CppProxy.class, ref + 8);
    }

    @Implementation
    protected Object native_observerDebugHandle(long ref) {
        return proxy(DebugHandle.CppProxy.class, ref + 9);
    }

    @Implementation
    protected Object native_observerMTHandle(long ref) {
        return proxy(MTHandle.CppProxy.class, ref + 10);
    }

    @Implementation
    protected Object native_observerSlaveHandle(long ref) {
        return proxy(SlaveHandle.CppProxy.class, ref + 11);
    }

    @Implementation
    protected Object native_observerHomeHandle(long ref) {
        return proxy(HomeHandle.CppProxy.class, ref + 12);
    }

    @Implementation
    protected Object native_observerRCHandle(long ref) {
        return proxy(RcHandle.CppProxy.class, ref + 13);
    }

    @Implementation
    protected Object native_observerCenterHandle(long ref) {
        return proxy(CenterHandle.CppProxy.class, ref + 14);
    }

    @Implementation
    protected Object native_observerConditionHandle(long ref) {
        return proxy(ConditionHandle.CppProxy.class, ref + 15);
    }

    @Implementation
    protected Object native_observerActionHandle(long ref) {
        return proxy(ActionHandle.CppProxy.class, ref + 16);
    }

    @Implementation
    protected Object native_observerGuideHandle(long ref) {
        return proxy(GuideHandle.CppProxy.class, ref + 17);
    }

    @Implementation
    protected Object native_observerAirConHandle(long ref) {
        return proxy(AirConHandle.CppProxy.class, ref + 18);
    }

    @Implementation
    protected Object native_observerSmartPiHandle(long ref) {
        return proxy(SmartPiHandle.CppProxy.class, ref + 19);
    }

    @Implementation
    protected Object native_observerSlaveControl(long ref) {
        return proxy(SlaveControl.CppProxy.class, ref + 20);
    }

    @Implementation
    protected Object native_observerSlaveDoorLock(long ref) {
        return proxy(SlaveDoorLock.CppProxy.class, ref + 21);
    }

    // The stand-in keeps no logs of its own, so the log switches change nothing.

    @Implementation
    protected void native_setDebugLogOutput(long ref, boolean enable) {
    }

    @Implementation
    protected void native_setRunLogOutput(long ref, boolean enable) {
    }

    @Implementation
    protected boolean native_hasLogin(long ref) {
        return CoreModel.client(ref).user() != null;
    }

    @Implementation
    protected String native_getCurUsername(long ref) {
        CoreModel.User user = CoreModel.client(ref).user();
        return user == null ? "" : user.name;
    }

    @Implementation
    protected Object native_getCurUserInfo(long ref) {
        CoreModel.Client c = CoreModel.client(ref);
        CoreModel.User user = c.user();
        return user == null ? null : new CurrentUserInfo(user.name, (byte) 0, c.homes().size());
    }

    @Implementation
    protected void native_networkStop(long ref) {
        synchronized (stopped) {
            stopped.add(ref / CoreModel.REFS);
        }
    }

    @Implementation
    protected void native_networkContinue(long ref) {
        // the core connects to the server again and, for a logged-in phone, fetches the account's
        // homes, as it does when it starts (ShadowApi)
        CoreModel.Client c = CoreModel.client(ref);
        synchronized (stopped) {
            if (!stopped.remove(c.id)) {
                return;
            }
        }
        if (c.user() != null) {
            c.answer(HomeHandleObserver.class, o -> o.homeGetResp(StateType.OK));
        }
    }

    @Implementation
    protected void nativeDestroy(long ref) {
    }
}
