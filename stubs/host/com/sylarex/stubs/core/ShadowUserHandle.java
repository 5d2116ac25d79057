/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): the account calls of
 * UserHandle. Verification codes are generated and left in CoreModel's mailbox; registration,
 * login, logout, password reset, user settings, accessories and the phone alarm numbers are kept
 * in CoreModel and answered through the UserHandleObserver the app installed.
 */
package com.sylarex.stubs.core;

import com.gl.ActionFullType;
import com.gl.ActionType;
import com.gl.CompanyType;
import com.gl.GetVerifycodeState;
import com.gl.HomeHandleObserver;
import com.gl.LanguageType;
import com.gl.LoginInfo;
import com.gl.OperationAuthorityStatus;
import com.gl.RegisterInfo;
import com.gl.RegisterState;
import com.gl.RegisterType;
import com.gl.StateType;
import com.gl.UserAccessoryInfo;
import com.gl.UserHandleObserver;
import com.gl.UserLevelInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserLoginState;
import com.gl.UserOperateCommonState;
import com.gl.UserSettingInfo;
import com.gl.UserVerifyPasswdvcAckInfo;
import com.gl.VerifyCodeActionType;
import com.gl.WXLoginInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.sylarex.stubs.core.CoreModel.copies;
import static com.sylarex.stubs.core.CoreModel.copy;

@Implements(className = "com.gl.UserHandle$CppProxy", isInAndroidSdk = false)
public class ShadowUserHandle {

    private static final Random RANDOM = new Random();

    private static CoreModel.Client client(long ref) {
        return CoreModel.client(ref);
    }

    /** The session a verified code hands out: it names the account and what it was for. */
    private static byte[] vcSession(String account, VerifyCodeActionType type) {
        return (type.name() + ":" + account).getBytes(StandardCharsets.UTF_8);
    }

    private static String vcAccount(byte[] session, VerifyCodeActionType type) {
        if (session == null) {
            return null;
        }
        String s = new String(session, StandardCharsets.UTF_8);
        String prefix = type.name() + ":";
        synchronized (CoreModel.class) {
            // a session is good until it is used
            return s.startsWith(prefix) && CoreModel.verified.remove(s) ? s.substring(prefix.length()) : null;
        }
    }

    /**
     * Empty in this stub: the generated proxy's nativeDestroy releases the native object behind
     * ref, but here it frees nothing. Sessions, users and the installed observer stay in
     * CoreModel.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, UserHandleObserver observer) {
        client(ref).observers.put(UserHandleObserver.class, observer);
    }

    @Implementation
    protected byte native_userGetVerifyCode(long ref, String userName, VerifyCodeActionType type, LanguageType language, CompanyType company) {
        GetVerifycodeState state;
        synchronized (CoreModel.class) {
            boolean known = CoreModel.users.containsKey(userName);
            // BY_EMAIL is the password reset by e-mail (registering by e-mail asks for no code)
            if (type == VerifyCodeActionType.REGISTER && known) {
                state = GetVerifycodeState.PHONE_ALREADY_RIGESTER;
            } else if ((type == VerifyCodeActionType.GET_PASSWD || type == VerifyCodeActionType.BY_EMAIL) && !known) {
                state = GetVerifycodeState.PHONE_NOT_RIGESTER;
            } else if (userName == null || userName.isEmpty()) {
                state = GetVerifycodeState.SERVER_ERR;
            } else {
                CoreModel.mailbox.put(userName, 100000 + RANDOM.nextInt(900000));
                state = GetVerifycodeState.OK;
            }
        }
        client(ref).answer(UserHandleObserver.class, o -> o.onUserGetVcResponse(state));
        return 0;
    }

    @Implementation
    protected byte native_userVerifyVc(long ref, String userName, int verifyCode, VerifyCodeActionType type, CompanyType company) {
        UserOperateCommonState state;
        byte[] session = new byte[0];
        synchronized (CoreModel.class) {
            Integer sent = CoreModel.mailbox.get(userName);
            if (sent == null) {
                state = UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
            } else if (sent != verifyCode) {
                state = UserOperateCommonState.USERCMD_STATE_ERR;
            } else {
                state = UserOperateCommonState.USERCMD_STATE_OK;
                session = vcSession(userName, type);
                CoreModel.verified.add(new String(session, StandardCharsets.UTF_8));
            }
        }
        UserVerifyPasswdvcAckInfo ack = new UserVerifyPasswdvcAckInfo(state, session);
        client(ref).answer(UserHandleObserver.class, o -> o.onUserVerifyPasswdvcResponse(ack));
        return 0;
    }

    @Implementation
    protected byte native_userRegister(long ref, RegisterInfo info) {
        RegisterState state;
        synchronized (CoreModel.class) {
            String name = info.mRgPhoneEmail;
            Integer sent = CoreModel.mailbox.get(name);
            if (name == null || name.isEmpty() || info.mRgPasswd == null || info.mRgPasswd.isEmpty()) {
                state = RegisterState.CONTENT_ERR;
            } else if (CoreModel.users.containsKey(name)) {
                state = RegisterState.DUPBLE_ERR;
            } else if (info.mRgType != RegisterType.EMAIL && (sent == null || sent != info.mRgVerifyCode)) {
                // a phone number needs the texted code; an e-mail account gets none (the app tells
                // its user to confirm by mail)
                state = RegisterState.VCODE_ERR;
            } else {
                CoreModel.mailbox.remove(name);
                CoreModel.User user = new CoreModel.User(name, info.mRgPasswd);
                user.data.put("setting", new UserSettingInfo(info.mRgLanguage, "", ""));
                CoreModel.users.put(name, user);
                state = RegisterState.OK;
            }
        }
        client(ref).answer(UserHandleObserver.class, o -> o.onUserRegisterResponse(state));
        return 0;
    }

    @Implementation
    protected byte native_userLogin(long ref, LoginInfo info) {
        CoreModel.Client c = client(ref);
        UserLoginAckInfo ack;
        synchronized (CoreModel.class) {
            CoreModel.User user = CoreModel.users.get(info.mUserName);
            if (user == null) {
                ack = new UserLoginAckInfo(UserLoginState.USER_NOT_EXIST, (byte) 0, (byte) 0);
            } else if (!user.password.equals(info.mPassword)) {
                int failed = (Integer) user.data.getOrDefault("failedLogins", 0) + 1;
                user.data.put("failedLogins", failed);
                ack = new UserLoginAckInfo(UserLoginState.ERR, (byte) 0, (byte) failed);
            } else {
                user.data.put("failedLogins", 0);
                CoreModel.sessions.put(c.filesDir, user.name);
                ack = new UserLoginAckInfo(UserLoginState.OK, (byte) 0, (byte) 0);
            }
        }
        c.answer(UserHandleObserver.class, o -> o.onUserLoginResponse(ack));
        if (ack.mStatus == UserLoginState.OK) {
            // once logged in, the core fetches the account's homes
            c.answer(HomeHandleObserver.class, o -> o.homeGetResp(StateType.OK));
        }
        return 0;
    }

    @Implementation
    protected byte native_WXUserLogin(long ref, WXLoginInfo info) {
        // no account of this server is bound to a WeChat login
        UserLoginAckInfo ack = new UserLoginAckInfo(UserLoginState.USER_NOT_EXIST, (byte) 0, (byte) 0);
        client(ref).answer(UserHandleObserver.class, o -> o.onUserLoginResponse(ack));
        return 0;
    }

    @Implementation
    protected byte native_userLogOut(long ref, boolean forceLogout) {
        CoreModel.Client c = client(ref);
        UserOperateCommonState state;
        synchronized (CoreModel.class) {
            state = CoreModel.sessions.remove(c.filesDir) != null || forceLogout
                    ? UserOperateCommonState.USERCMD_STATE_OK : UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
        }
        c.answer(UserHandleObserver.class, o -> o.onUserLogoutResponse(state));
        return 0;
    }

    @Implementation
    protected byte native_userResetPassword(long ref, String newPassword, byte[] session, CompanyType company) {
        // the callers pass the new password first and the session of the verified code second
        UserOperateCommonState state;
        synchronized (CoreModel.class) {
            String account = vcAccount(session, VerifyCodeActionType.GET_PASSWD);
            CoreModel.User user = account == null ? null : CoreModel.users.get(account);
            if (user == null) {
                state = UserOperateCommonState.USERCMD_STATE_SESSION_ERR;
            } else if (newPassword == null || newPassword.isEmpty()) {
                state = UserOperateCommonState.USERCMD_STATE_ERR;
            } else {
                user.password = newPassword;
                state = UserOperateCommonState.USERCMD_STATE_OK;
            }
        }
        client(ref).answer(UserHandleObserver.class, o -> o.onUserResetPaaswdResponse(state));
        return 0;
    }

    /** The settings of the logged-in account, or of the phone while nobody is logged in. */
    private static Map<String, Object> settingsOwner(CoreModel.Client c) {
        CoreModel.User user = c.user();
        return user != null ? user.data : CoreModel.phoneData(c.filesDir);
    }

    @Implementation
    protected byte native_userSettingInfoCheckReq(long ref) {
        CoreModel.Client c = client(ref);
        UserSettingInfo setting;
        synchronized (CoreModel.class) {
            setting = copy((UserSettingInfo) settingsOwner(c).getOrDefault("setting",
                    new UserSettingInfo(LanguageType.ENGLISH, "", "")));
        }
        c.answer(UserHandleObserver.class, o -> o.userSettingInfoResp(StateType.OK, ActionType.CHECK, setting));
        return 0;
    }

    @Implementation
    protected byte native_userSettingInfoUpdateReq(long ref, UserSettingInfo info) {
        CoreModel.Client c = client(ref);
        UserSettingInfo setting;
        synchronized (CoreModel.class) {
            Map<String, Object> owner = settingsOwner(c);
            UserSettingInfo old = (UserSettingInfo) owner.getOrDefault("setting",
                    new UserSettingInfo(LanguageType.ENGLISH, "", ""));
            // empty texts leave the stored ones as they are
            setting = new UserSettingInfo(info.mLanguage != null ? info.mLanguage : old.mLanguage,
                    info.mUserName == null || info.mUserName.isEmpty() ? old.mUserName : info.mUserName,
                    info.mImgUrl == null || info.mImgUrl.isEmpty() ? old.mImgUrl : info.mImgUrl);
            owner.put("setting", setting);
        }
        UserSettingInfo answer = copy(setting);
        c.answer(UserHandleObserver.class, o -> o.userSettingInfoResp(StateType.OK, ActionType.SET, answer));
        return 0;
    }

    @Implementation
    protected byte native_userGetUserLevel(long ref) {
        CoreModel.Client c = client(ref);
        CoreModel.User user = c.user();
        UserLevelInfo info = user == null
                ? new UserLevelInfo(UserOperateCommonState.USERCMD_STATE_SESSION_ERR, (byte) 0, (byte) 0)
                : new UserLevelInfo(UserOperateCommonState.USERCMD_STATE_OK, (byte) 0, (byte) c.homes().size());
        c.answer(UserHandleObserver.class, o -> o.onUserGetUserLevel(info));
        return 0;
    }

    @Implementation
    protected Object native_userGetRemoteSession(long ref) {
        CoreModel.User user = client(ref).user();
        return user == null ? new byte[0] : CoreModel.newId(user.name).getBytes(StandardCharsets.UTF_8);
    }

    @Implementation
    protected byte native_getDevOperationAuthority(long ref, String deviceId, String clientId) {
        CoreModel.Client c = client(ref);
        CoreModel.Home home = c.home(deviceId);
        boolean admin = home != null && home.info.mAdmin.equals(c.user().name);
        OperationAuthorityStatus[] values = OperationAuthorityStatus.values();
        OperationAuthorityStatus status = values.length == 0 ? null : values[home != null ? 0 : values.length - 1];
        c.answer(UserHandleObserver.class, o -> o.onGetDevOperationAuthorityResponse(status,
                (byte) (home != null ? 0 : 1), (byte) (admin ? 1 : 0)));
        return 0;
    }

    @Implementation
    protected byte native_userAccessoryGetReq(long ref) {
        CoreModel.Client c = client(ref);
        StateType state = c.user() == null ? StateType.SESSION_ERROR : StateType.OK;
        c.answer(UserHandleObserver.class, o -> o.userAccessoryGetResp(state));
        return 0;
    }

    @SuppressWarnings("unchecked")
    private static List<UserAccessoryInfo> accessories(CoreModel.User user) {
        return (List<UserAccessoryInfo>) user.data.computeIfAbsent("accessories", k -> new ArrayList<UserAccessoryInfo>());
    }

    @Implementation
    protected Object native_userAccessoryLoad(long ref) {
        CoreModel.User user = client(ref).user();
        return user == null ? new ArrayList<UserAccessoryInfo>() : copies(accessories(user));
    }

    @Implementation
    protected byte native_userAccessorySetReq(long ref, ActionFullType action, UserAccessoryInfo info) {
        CoreModel.Client c = client(ref);
        CoreModel.User user = c.user();
        StateType state = StateType.SESSION_ERROR;
        if (user != null) {
            synchronized (CoreModel.class) {
                List<UserAccessoryInfo> list = accessories(user);
                int at = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).mMd5.equals(info.mMd5)) {
                        at = i;
                    }
                }
                if (action == ActionFullType.INSERT && at < 0) {
                    list.add(copy(info));
                    state = StateType.OK;
                } else if (action == ActionFullType.INSERT) {
                    state = StateType.REPEAT_ERROR;
                } else if (at < 0) {
                    state = StateType.FAILED;
                } else {
                    if (action == ActionFullType.UPDATE) {
                        list.set(at, copy(info));
                    } else {
                        list.remove(at);
                    }
                    state = StateType.OK;
                }
            }
        }
        StateType answer = state;
        UserAccessoryInfo back = copy(info);
        c.answer(UserHandleObserver.class, o -> o.userAccessorySetResp(answer, action, back));
        return 0;
    }

    /** The alarm phone numbers of a home and whether the phone alarm is on. */
    private static CoreModel.Home alarmHome(CoreModel.Client c, String homeId) {
        return c.home(homeId);
    }

    @Implementation
    protected byte native_toServerPhoneAlarmPhoneGet(long ref, String homeId) {
        CoreModel.Client c = client(ref);
        CoreModel.Home home = alarmHome(c, homeId);
        StateType state = c.state(homeId);
        ArrayList<String> phones = home == null ? new ArrayList<>() : new ArrayList<>(home.<String>list("alarmPhones"));
        c.answer(UserHandleObserver.class, o -> o.fromServerPhoneAlarmPhoneGet(state, homeId, phones));
        return 0;
    }

    @Implementation
    protected byte native_toServerPhoneAlarmPhoneSet(long ref, String homeId, ActionFullType action, String phone, byte[] session) {
        CoreModel.Client c = client(ref);
        CoreModel.Home home = alarmHome(c, homeId);
        StateType state = c.state(homeId);
        if (home != null) {
            synchronized (CoreModel.class) {
                List<String> phones = home.list("alarmPhones");
                if (action == ActionFullType.DELETE) {
                    state = phones.remove(phone) ? StateType.OK : StateType.FAILED;
                } else if (phones.contains(phone)) {
                    state = StateType.REPEAT_ERROR;
                } else if (!phone.equals(vcAccount(session, VerifyCodeActionType.VOICE_ALARM))) {
                    // a number is added only with the session of its verified code
                    state = StateType.SESSION_ERROR;
                } else {
                    phones.add(phone);
                    state = StateType.OK;
                }
            }
        }
        StateType answer = state;
        c.answer(UserHandleObserver.class, o -> o.fromServerPhoneAlarmPhoneSet(answer, homeId, action, phone));
        return 0;
    }

    @Implementation
    protected byte native_toServerPhoneAlarmSwitch(long ref, String homeId, ActionType action, boolean on) {
        CoreModel.Client c = client(ref);
        CoreModel.Home home = alarmHome(c, homeId);
        StateType state = c.state(homeId);
        boolean value = false;
        if (home != null) {
            if (action == ActionType.SET) {
                home.put("phoneAlarmOn", on);
            }
            value = home.get("phoneAlarmOn", false);
        }
        boolean answer = value;
        c.answer(UserHandleObserver.class, o -> o.fromServerPhoneAlarmSwitch(state, homeId, action, answer));
        return 0;
    }

    @Implementation
    protected byte native_voiceAlarmBalance(long ref, boolean enable, int phoneCount, byte phoneCharge) {
        // the paid voice alarm: nothing was ever paid, so the balance and the use are nil
        CoreModel.Client c = client(ref);
        byte status = (byte) (c.user() == null ? 1 : 0);
        c.answer(UserHandleObserver.class, o -> o.voiceAlarmBalanceResponse(enable, status, phoneCharge, 0, 0));
        return 0;
    }
}
