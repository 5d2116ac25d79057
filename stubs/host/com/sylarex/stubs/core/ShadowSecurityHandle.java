/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): SecurityHandle. Each
 * home keeps in CoreModel its security mode (disarmed until set), what each mode does
 * (SecurityModeInfo, kept as given) and its automatic arm/disarm rules; answers go to the
 * SecurityHandleObserver the app installed, and a mode change is written to the home's records.
 */
package com.sylarex.stubs.core;

import com.gl.ActionType;
import com.gl.AutoRuleInfo;
import com.gl.SecurityHandleObserver;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.StateType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Map;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.SecurityHandle$CppProxy", isInAndroidSdk = false)
public class ShadowSecurityHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    private static SecurityModeType mode(CoreModel.Home h) {
        return h == null ? SecurityModeType.NONE : h.get("securityMode", SecurityModeType.DISARM);
    }

    private static SecurityModeInfo modeInfo(CoreModel.Home h, SecurityModeType mode) {
        Map<SecurityModeType, SecurityModeInfo> infos = h.map("securityModeInfos");
        SecurityModeInfo info = infos.get(mode);
        return info != null ? info
                : new SecurityModeInfo(mode, new ArrayList<>(), new ArrayList<>(), false, false, false, false);
    }

    /**
     * The body is empty, so nothing is released here, unlike a Djinni CppProxy, whose
     * nativeDestroy frees the C++ object that the ref points to.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, SecurityHandleObserver observer) {
        client(ref).observers.put(SecurityHandleObserver.class, observer);
    }

    @Implementation
    protected SecurityModeType native_getSecurityMode(long ref, String homeId) {
        synchronized (CoreModel.class) {
            return mode(client(ref).home(homeId));
        }
    }

    @Implementation
    protected byte native_securityModeGetReq(long ref, String homeId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        SecurityModeType mode = native_getSecurityMode(ref, homeId);
        c.answer(SecurityHandleObserver.class, o -> o.securityModeResp(state, ActionType.CHECK, homeId, mode));
        return 0;
    }

    @Implementation
    protected byte native_securityModeSetReq(long ref, String homeId, SecurityModeType mode) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        SecurityModeType now;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null && mode != SecurityModeType.NONE) {
                h.put("securityMode", mode);
                h.record("Security mode: " + mode.name().toLowerCase() + " (" + c.user().name + ")");
            }
            now = mode(h);
        }
        StateType answer = mode == SecurityModeType.NONE && state == StateType.OK ? StateType.FAILED : state;
        c.answer(SecurityHandleObserver.class, o -> o.securityModeResp(answer, ActionType.SET, homeId, now));
        return 0;
    }

    @Implementation
    protected byte native_securityModeInfoGetReq(long ref, String homeId, SecurityModeType mode) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        SecurityModeInfo info;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            info = h == null ? new SecurityModeInfo(mode, new ArrayList<>(), new ArrayList<>(), false, false, false, false)
                    : copy(modeInfo(h, mode));
        }
        c.answer(SecurityHandleObserver.class, o -> o.securityModeInfoResp(state, ActionType.CHECK, homeId, info));
        return 0;
    }

    @Implementation
    protected byte native_securityModeInfoSetReq(long ref, String homeId, SecurityModeInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null) {
                Map<SecurityModeType, SecurityModeInfo> infos = h.map("securityModeInfos");
                infos.put(info.mMode, copy(info));
            }
        }
        SecurityModeInfo back = copy(info);
        c.answer(SecurityHandleObserver.class, o -> o.securityModeInfoResp(state, ActionType.SET, homeId, back));
        return 0;
    }

    @Implementation
    protected byte native_securityAutoRuleGetReq(long ref, String homeId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        ArrayList<AutoRuleInfo> rules;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            rules = h == null ? new ArrayList<>() : copies(h.<AutoRuleInfo>list("autoRules"));
        }
        c.answer(SecurityHandleObserver.class, o -> o.securityAutoRuleResp(state, ActionType.CHECK, homeId, rules));
        return 0;
    }

    @Implementation
    protected byte native_securityAutoRuleSetReq(long ref, String homeId, ArrayList<AutoRuleInfo> rules) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null) {
                h.put("autoRules", copies(rules));
            }
        }
        ArrayList<AutoRuleInfo> back = copies(rules);
        c.answer(SecurityHandleObserver.class, o -> o.securityAutoRuleResp(state, ActionType.SET, homeId, back));
        return 0;
    }
}
