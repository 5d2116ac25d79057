/*
 * Declares a user-account and alarm-phone API as an abstract class whose operations take plain
 * values and data objects from this package and mostly return a byte code. It also supplies
 * CppProxy, the one implementation here, which holds a native handle and forwards every call to a
 * matching JNI method. Callers pass a UserHandleObserver to init so the native side has an object
 * to report through. The proxy owns its native handle: destroy, or the finalizer if destroy was
 * never called, releases it at most once.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Abstract so callers depend only on these signatures; a different subclass can replace CppProxy
 * without changing callers.
 */
public abstract class UserHandle {
    public abstract byte WXUserLogin(WXLoginInfo wxLoginInfo);

    public abstract byte getDevOperationAuthority(String deviceID, String clientID);

    /**
     * Gives the implementation the UserHandleObserver whose callbacks it reports through; CppProxy
     * passes it unchanged to native_init.
     */
    public abstract void init(UserHandleObserver userHandleObserver);

    public abstract byte toServerPhoneAlarmPhoneGet(String deviceID);

    /**
     * Phones travel here as raw bytes, while the matching observer callbacks hand them back as a
     * String or an ArrayList<String>, so the encoding is settled by the implementation, not by
     * this API.
     */
    public abstract byte toServerPhoneAlarmPhoneSet(String deviceID, ActionFullType actionFullType, String userPhone,
                                                    byte[] phones);

    public abstract byte toServerPhoneAlarmSwitch(String deviceID, ActionType actionType, boolean disconnect);

    public abstract byte userAccessoryGetReq();

    /**
     * Unlike the request methods, this returns data directly: CppProxy hands back whatever list
     * native_userAccessoryLoad produces.
     */
    public abstract ArrayList<UserAccessoryInfo> userAccessoryLoad();

    public abstract byte userAccessorySetReq(ActionFullType actionFullType, UserAccessoryInfo userAccessoryInfo);

    /**
     * Returns the session bytes from the native side; CppProxy neither copies nor inspects them.
     */
    public abstract byte[] userGetRemoteSession();

    public abstract byte userGetUserLevel();

    public abstract byte userGetVerifyCode(String userName, VerifyCodeActionType verifyCodeActionType, LanguageType languageType, CompanyType companyType);

    public abstract byte userLogOut(boolean forceLogout);

    public abstract byte userLogin(LoginInfo loginInfo);

    public abstract byte userRegister(RegisterInfo registerInfo);

    public abstract byte userResetPassword(String userName, byte[] userPassword, CompanyType companyType);

    public abstract byte userSettingInfoCheckReq();

    public abstract byte userSettingInfoUpdateReq(UserSettingInfo userSettingInfo);

    public abstract byte userVerifyVc(String userName, int verifyCode, VerifyCodeActionType verifyCodeActionType, CompanyType companyType);

    public abstract byte voiceAlarmBalance(boolean enable, int phoneCount, byte phoneCharge);

    /**
     * JNI-backed implementation: each override is a one-line forward that puts nativeRef first in
     * the arguments and returns the native result unchanged, so behaviour, validation and result
     * codes all live in native code.
     */
    public static final class CppProxy extends UserHandle {
        /**
         * Flipped once by destroy; getAndSet makes check-and-mark a single atomic step, so
         * concurrent destroy calls, or destroy racing the finalizer, cannot both reach
         * nativeDestroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle to the native object, fixed at construction and never zero; it is the
         * first argument of every native call.
         */
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native byte native_WXUserLogin(long nativeRef, WXLoginInfo wXLoginInfo);

        private native byte native_getDevOperationAuthority(long nativeRef, String deviceID, String clientID);

        private native void native_init(long nativeRef, UserHandleObserver userHandleObserver);

        private native byte native_toServerPhoneAlarmPhoneGet(long nativeRef, String deviceID);

        private native byte native_toServerPhoneAlarmPhoneSet(long nativeRef, String deviceID, ActionFullType actionFullType, String userPhone, byte[] phones);

        private native byte native_toServerPhoneAlarmSwitch(long nativeRef, String deviceID, ActionType actionType, boolean disconnect);

        private native byte native_userAccessoryGetReq(long nativeRef);

        private native ArrayList<UserAccessoryInfo> native_userAccessoryLoad(long nativeRef);

        private native byte native_userAccessorySetReq(long nativeRef, ActionFullType actionFullType, UserAccessoryInfo userAccessoryInfo);

        private native byte[] native_userGetRemoteSession(long nativeRef);

        private native byte native_userGetUserLevel(long nativeRef);

        private native byte native_userGetVerifyCode(long nativeRef, String userName, VerifyCodeActionType verifyCodeActionType, LanguageType languageType, CompanyType companyType);

        private native byte native_userLogOut(long nativeRef, boolean forceLogout);

        private native byte native_userLogin(long nativeRef, LoginInfo loginInfo);

        private native byte native_userRegister(long nativeRef, RegisterInfo registerInfo);

        private native byte native_userResetPassword(long nativeRef, String userName, byte[] userPassword, CompanyType companyType);

        private native byte native_userSettingInfoCheckReq(long nativeRef);

        private native byte native_userSettingInfoUpdateReq(long nativeRef, UserSettingInfo userSettingInfo);

        private native byte native_userVerifyVc(long nativeRef, String userName, int verifyCode, VerifyCodeActionType verifyCodeActionType, CompanyType companyType);

        private native byte native_voiceAlarmBalance(long nativeRef, boolean enable, int phoneCount, byte phoneCharge);

        /**
         * Private, so only code inside UserHandle or native code can build one; a zero handle is
         * rejected with a RuntimeException so every later native call receives a non-zero
         * reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        @Override // com.gl.UserHandle
        public byte WXUserLogin(WXLoginInfo wxLoginInfo) {
            return native_WXUserLogin(this.nativeRef, wxLoginInfo);
        }

        /**
         * Can be called any number of times: only the first call, the one that changes destroyed
         * from false to true, reaches nativeDestroy, and later calls return without effect.
         */
        public void destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Backstop for proxies never destroyed explicitly: when the collector finalizes the object
         * it runs destroy, which does nothing if destroy already ran, then the superclass
         * finalizer.
         */
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override // com.gl.UserHandle
        public byte getDevOperationAuthority(String deviceID, String clientID) {
            return native_getDevOperationAuthority(this.nativeRef, deviceID, clientID);
        }

        @Override
        public void init(UserHandleObserver userHandleObserver) {
            native_init(this.nativeRef, userHandleObserver);
        }

        @Override
        public byte toServerPhoneAlarmPhoneGet(String deviceID) {
            return native_toServerPhoneAlarmPhoneGet(this.nativeRef, deviceID);
        }

        @Override
        public byte toServerPhoneAlarmPhoneSet(String deviceID, ActionFullType actionFullType, String userPhone, byte[] phones) {
            return native_toServerPhoneAlarmPhoneSet(this.nativeRef, deviceID, actionFullType, userPhone, phones);
        }

        @Override
        public byte toServerPhoneAlarmSwitch(String deviceID, ActionType actionType, boolean disconnect) {
            return native_toServerPhoneAlarmSwitch(this.nativeRef, deviceID, actionType, disconnect);
        }

        @Override
        public byte userAccessoryGetReq() {
            return native_userAccessoryGetReq(this.nativeRef);
        }

        @Override
        public ArrayList<UserAccessoryInfo> userAccessoryLoad() {
            return native_userAccessoryLoad(this.nativeRef);
        }

        @Override
        public byte userAccessorySetReq(ActionFullType actionFullType, UserAccessoryInfo userAccessoryInfo) {
            return native_userAccessorySetReq(this.nativeRef, actionFullType, userAccessoryInfo);
        }

        @Override
        public byte[] userGetRemoteSession() {
            return native_userGetRemoteSession(this.nativeRef);
        }

        @Override
        public byte userGetUserLevel() {
            return native_userGetUserLevel(this.nativeRef);
        }

        @Override
        public byte userGetVerifyCode(String userName, VerifyCodeActionType verifyCodeActionType, LanguageType languageType, CompanyType companyType) {
            return native_userGetVerifyCode(this.nativeRef, userName, verifyCodeActionType, languageType, companyType);
        }

        @Override
        public byte userLogOut(boolean forceLogout) {
            return native_userLogOut(this.nativeRef, forceLogout);
        }

        @Override
        public byte userLogin(LoginInfo loginInfo) {
            return native_userLogin(this.nativeRef, loginInfo);
        }

        @Override
        public byte userRegister(RegisterInfo registerInfo) {
            return native_userRegister(this.nativeRef, registerInfo);
        }

        @Override
        public byte userResetPassword(String userName, byte[] userPassword, CompanyType companyType) {
            return native_userResetPassword(this.nativeRef, userName, userPassword, companyType);
        }

        @Override
        public byte userSettingInfoCheckReq() {
            return native_userSettingInfoCheckReq(this.nativeRef);
        }

        @Override
        public byte userSettingInfoUpdateReq(UserSettingInfo userSettingInfo) {
            return native_userSettingInfoUpdateReq(this.nativeRef, userSettingInfo);
        }

        @Override
        public byte userVerifyVc(String userName, int verifyCode, VerifyCodeActionType verifyCodeActionType, CompanyType companyType) {
            return native_userVerifyVc(this.nativeRef, userName, verifyCode, verifyCodeActionType, companyType);
        }

        @Override
        public byte voiceAlarmBalance(boolean enable, int phoneCount, byte phoneCharge) {
            return native_voiceAlarmBalance(this.nativeRef, enable, phoneCount, phoneCharge);
        }
    }
}
