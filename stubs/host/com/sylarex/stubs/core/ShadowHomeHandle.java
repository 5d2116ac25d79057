/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): HomeHandle. Homes are
 * created, renamed, handed to another admin and deleted in CoreModel; members are invited and
 * accept or refuse; the quick-control list, the device use counts and the home's event records
 * are kept there too. Answers go to the HomeHandleObserver the app installed; after a change of
 * its homes the server also sends the home list again (homeGetResp), as the real one does.
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.HomeHandleObserver;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.MemberInfo;
import com.gl.RecordInfo;
import com.gl.StateType;
import com.gl.TempAndHumInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.HomeHandle$CppProxy", isInAndroidSdk = false)
public class ShadowHomeHandle {

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /**
     * An empty body in this stub: here nothing is released, whereas a Djinni-generated CppProxy's
     * nativeDestroy frees the native C++ object that ref points to.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, HomeHandleObserver observer) {
        client(ref).observers.put(HomeHandleObserver.class, observer);
    }

    @Implementation
    protected void native_homeRecvTCPData(long ref, byte[] data) {
        // The stand-in never asks the app to send TCP data (homeSendTCPData), so no answer comes
        // back through here.
    }

    @Implementation
    protected ArrayList<HomeInfo> native_getHomeList(long ref) {
        ArrayList<HomeInfo> list = new ArrayList<>();
        synchronized (CoreModel.class) {
            for (CoreModel.Home h : client(ref).homes()) {
                list.add(copy(h.info));
            }
        }
        return list;
    }

    @Implementation
    protected byte native_homeGetReq(long ref) {
        CoreModel.Client c = client(ref);
        StateType state = c.user() == null ? StateType.SESSION_ERROR : StateType.OK;
        c.answer(HomeHandleObserver.class, o -> o.homeGetResp(state));
        return 0;
    }

    @Implementation
    protected byte native_homeSetReq(long ref, ActionFullType action, HomeInfo home) {
        CoreModel.Client c = client(ref);
        CoreModel.User user = c.user();
        StateType state;
        String homeId = home.mHomeId;
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (user == null) {
                state = StateType.SESSION_ERROR;
            } else if (action == ActionFullType.INSERT) {
                if (home.mName == null || home.mName.trim().isEmpty()) {
                    state = StateType.FAILED;
                } else {
                    homeId = CoreModel.newId(user.name);
                    h = new CoreModel.Home(new HomeInfo(homeId, home.mName, home.mImgId, user.name,
                            home.mCtrlCenter == null ? "" : home.mCtrlCenter));
                    h.members.add(new MemberInfo(user.name, "", "", true, 0, "", ""));
                    CoreModel.homes.put(homeId, h);
                    state = StateType.OK;
                }
            } else if (h == null) {
                state = StateType.HOME_ERROR;
            } else if (action == ActionFullType.DELETE && !user.name.equals(h.info.mAdmin)) {
                // a member deleting a home leaves it
                h.members.remove(h.member(user.name));
                state = StateType.OK;
            } else if (!user.name.equals(h.info.mAdmin)) {
                state = StateType.FAILED;
            } else if (action == ActionFullType.DELETE) {
                CoreModel.homes.remove(homeId);
                state = StateType.OK;
            } else if (home.mAdmin != null && !home.mAdmin.isEmpty() && !h.admits(home.mAdmin)) {
                // the admin can only be handed to a member
                state = StateType.FAILED;
            } else {
                h.info.mName = home.mName == null || home.mName.trim().isEmpty() ? h.info.mName : home.mName;
                h.info.mImgId = home.mImgId;
                h.info.mAdmin = home.mAdmin == null || home.mAdmin.isEmpty() ? h.info.mAdmin : home.mAdmin;
                h.info.mCtrlCenter = home.mCtrlCenter == null ? h.info.mCtrlCenter : home.mCtrlCenter;
                state = StateType.OK;
            }
        }
        String id = homeId;
        c.answer(HomeHandleObserver.class, o -> o.homeSetResp(state, action, id));
        if (state == StateType.OK) {
            c.answer(HomeHandleObserver.class, o -> o.homeGetResp(StateType.OK));
        }
        return 0;
    }

    @Implementation
    protected byte native_homeInviteGetReq(long ref) {
        CoreModel.Client c = client(ref);
        CoreModel.User user = c.user();
        ArrayList<HomeInfo> invites = new ArrayList<>();
        synchronized (CoreModel.class) {
            if (user != null) {
                for (CoreModel.Home h : CoreModel.homes.values()) {
                    MemberInfo m = h.member(user.name);
                    if (m != null && !m.mValid) {
                        invites.add(copy(h.info));
                    }
                }
            }
        }
        StateType state = user == null ? StateType.SESSION_ERROR : StateType.OK;
        c.answer(HomeHandleObserver.class, o -> o.homeInviteGetResp(state, invites));
        return 0;
    }

    @Implementation
    protected byte native_homeInviteSetReq(long ref, String op, String homeId) {
        CoreModel.Client c = client(ref);
        CoreModel.User user = c.user();
        StateType state = StateType.FAILED;
        synchronized (CoreModel.class) {
            CoreModel.Home h = CoreModel.homes.get(homeId);
            MemberInfo m = h == null || user == null ? null : h.member(user.name);
            if (user == null) {
                state = StateType.SESSION_ERROR;
            } else if (m != null && !m.mValid) {
                if ("accept".equals(op)) {
                    m.mValid = true;
                    state = StateType.OK;
                } else if ("reject".equals(op)) {
                    h.members.remove(m);
                    state = StateType.OK;
                }
            }
        }
        StateType answer = state;
        c.answer(HomeHandleObserver.class, o -> o.homeInviteSetResp(answer, op, homeId));
        return 0;
    }

    @Implementation
    protected ArrayList<MemberInfo> native_getHomeMemberList(long ref, String homeId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            return h == null ? new ArrayList<>() : copies(h.members);
        }
    }

    @Implementation
    protected byte native_homeMemberGetReq(long ref, String homeId) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        c.answer(HomeHandleObserver.class, o -> o.homeMemberGetResp(state, homeId));
        return 0;
    }

    @Implementation
    protected byte native_homeMemberSetReq(long ref, String homeId, String action, MemberInfo info) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            CoreModel.User user = c.user();
            if (h != null) {
                MemberInfo m = h.member(info.mAccount);
                boolean admin = user.name.equals(h.info.mAdmin);
                if ("invite".equals(action)) {
                    if (!admin) {
                        state = StateType.FAILED;
                    } else if (m != null) {
                        state = StateType.REPEAT_ERROR;
                    } else if (!CoreModel.users.containsKey(info.mAccount)) {
                        state = StateType.FAILED;
                    } else {
                        MemberInfo invited = copy(info);
                        invited.mValid = false;
                        h.members.add(invited);
                    }
                } else if (m == null) {
                    state = StateType.FAILED;
                } else if ("remove".equals(action)) {
                    // the admin removes others; anyone may remove themself
                    if (info.mAccount.equals(h.info.mAdmin) || !admin && !info.mAccount.equals(user.name)) {
                        state = StateType.FAILED;
                    } else {
                        h.members.remove(m);
                    }
                } else if ("modify".equals(action)) {
                    m.mNote = info.mNote;
                    m.mAccessory = info.mAccessory;
                    m.mLevel = info.mLevel;
                    m.mImgUrl = info.mImgUrl;
                    m.mNickName = info.mNickName;
                } else {
                    state = StateType.FAILED;
                }
            }
        }
        StateType answer = state;
        c.answer(HomeHandleObserver.class, o -> o.homeMemberSetResp(answer, homeId, action, info.mAccount));
        return 0;
    }

    @Implementation
    protected void native_addDeviceCount(long ref, String homeId, int deviceId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            if (h != null) {
                Map<Integer, Integer> counts = h.map("useCounts");
                counts.merge(deviceId, 1, Integer::sum);
            }
        }
    }

    @Implementation
    protected void native_saveDeviceCount(long ref) {
        // the counts are kept in CoreModel as they are added
    }

    @Implementation
    protected boolean native_getHomeAdminIsMe(long ref, String homeId) {
        CoreModel.Client c = client(ref);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            return h != null && h.info.mAdmin.equals(c.user().name);
        }
    }

    @Implementation
    protected void native_homeQuickSet(long ref, String homeId, ArrayList<HomeQuickInfo> list) {
        CoreModel.Client c = client(ref);
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null) {
                h.put("quick", copies(list));
            }
        }
        StateType state = c.state(homeId);
        c.answer(HomeHandleObserver.class, o -> o.homeQuickDownloadResp(state, homeId));
    }

    @Implementation
    protected ArrayList<HomeQuickInfo> native_getHomeQuickDeviceList(long ref, String homeId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            return h == null ? new ArrayList<>() : copies(h.<HomeQuickInfo>list("quick"));
        }
    }

    @Implementation
    protected TempAndHumInfo native_getHomeTempAndHum(long ref, String homeId) {
        synchronized (CoreModel.class) {
            CoreModel.Home h = client(ref).home(homeId);
            return CoreModel.reading(h == null ? new ArrayList<>() : new ArrayList<>(h.devices.values()));
        }
    }

    @Implementation
    protected byte native_homeRecordGetReq(long ref, String homeId, int count) {
        CoreModel.Client c = client(ref);
        StateType state = c.state(homeId);
        ArrayList<RecordInfo> list = new ArrayList<>();
        synchronized (CoreModel.class) {
            CoreModel.Home h = c.home(homeId);
            if (h != null) {
                // the newest first, at most as many as asked for
                List<RecordInfo> records = h.list("records");
                for (int i = records.size() - 1; i >= 0 && list.size() < count; i--) {
                    list.add(copy(records.get(i)));
                }
            }
        }
        c.answer(HomeHandleObserver.class, o -> o.homeRecordGetResp(state, homeId, count, list));
        return 0;
    }
}
