/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): MacroHandle. The scenes
 * of a home (MacroFullInfo: triggers, conditions, actions) are kept in CoreModel as given, listed,
 * ordered, deleted and run; running one carries out its actions on the home's devices (see
 * CoreModel.runActions) and writes it to the home's records. Answers go to the
 * MacroHandleObserver the app installed; after a change the server sends the scene list again
 * (macroGetResp).
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.MacroFullInfo;
import com.gl.MacroHandleObserver;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.StateType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.MacroHandle$CppProxy", isInAndroidSdk = false)
public class ShadowMacroHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    static Map<Integer, MacroFullInfo> macros(CoreModel.Home h) {
        return h.map("macros");
    }

    /**
     * An empty body in this stub: here nothing is released, whereas a Djinni-generated CppProxy's
     * nativeDestroy frees the native C++ object that ref points to.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, MacroHandleObserver observer) {
        client(ref).observers.put(MacroHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_macroGetReq(long ref, String homeId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        c.answer(MacroHandleObserver.class, o -> o.macroGetResp(state, homeId));
        return 0;
    }

    @Implementation
    protected ArrayList<MacroInfo> native_macroListLoad(long ref, String homeId) {
        ArrayList<MacroInfo> list = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            if (h != null) {
                ArrayList<MacroFullInfo> all = new ArrayList<>(macros(h).values());
                all.sort(Comparator.comparingInt(m -> m.mOrder));
                for (MacroFullInfo m : all) {
                    list.add(new MacroInfo(m.mMacroId, m.mName, m.mIcon, m.mAutoOn, m.mPushOn, copies(m.mTriggers)));
                }
            }
        }
        return list;
    }

    @Implementation
    protected byte native_macroDetailReq(long ref, String homeId, int macroId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        MacroFullInfo info;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            info = h == null ? null : copy(macros(h).get(macroId));
        }
        StateType answer = state == StateType.OK && info == null ? StateType.FAILED : state;
        c.answer(MacroHandleObserver.class, o -> o.macroDetailResp(answer, homeId, info));
        return 0;
    }

    @Implementation
    protected byte native_macroSetReq(long ref, String homeId, ActionFullType action, MacroFullInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        MacroFullInfo result = copy(info);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null) {
                Map<Integer, MacroFullInfo> macros = macros(h);
                if (action == ActionFullType.INSERT) {
                    int id = h.get("nextMacroId", 1);
                    h.put("nextMacroId", id + 1);
                    result.mMacroId = id;
                    result.mOrder = macros.size();
                    macros.put(id, copy(result));
                } else if (!macros.containsKey(info.mMacroId)) {
                    state = StateType.FAILED;
                } else if (action == ActionFullType.UPDATE) {
                    macros.put(info.mMacroId, copy(info));
                } else {
                    macros.remove(info.mMacroId);
                }
            }
        }
        StateType answer = state;
        c.answer(MacroHandleObserver.class, o -> o.macroSetResp(answer, homeId, action, result));
        if (answer == StateType.OK) {
            c.answer(MacroHandleObserver.class, o -> o.macroGetResp(StateType.OK, homeId));
        }
        return 0;
    }

    @Implementation
    protected byte native_macroSetReqDeleteSimpleMacro(long ref, String homeId, MacroInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null && macros(h).remove(info.mMacroId) == null) {
                state = StateType.FAILED;
            }
        }
        StateType answer = state;
        c.answer(MacroHandleObserver.class, o -> o.fromDeviceMacroMultiDelete(answer, homeId));
        return 0;
    }

    @Implementation
    protected byte native_macroExecuteReq(long ref, String homeId, int macroId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            MacroFullInfo m = h == null ? null : macros(h).get(macroId);
            if (h != null && m == null) {
                state = StateType.FAILED;
            } else if (m != null) {
                h.record("Scene " + m.mName + " executed (" + c.user().name + ")");
                CoreModel.runActions(c, h, m.mActions);
            }
        }
        StateType answer = state;
        c.answer(MacroHandleObserver.class, o -> o.macroExecuteResp(answer, homeId, macroId));
        return 0;
    }

    @Implementation
    protected byte native_macroOrderReq(long ref, String homeId, ArrayList<OrderInfo> orders) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            for (OrderInfo o : h == null ? new ArrayList<OrderInfo>() : orders) {
                MacroFullInfo m = macros(h).get(o.mId);
                if (m != null) {
                    m.mOrder = o.mOrder;
                }
            }
        }
        c.answer(MacroHandleObserver.class, o -> o.macroOrderResp(state, homeId));
        return 0;
    }
}
