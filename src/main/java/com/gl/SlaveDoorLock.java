/*
 * Declares door-lock operations for a device addressed by a native device id and slave id: app,
 * fingerprint and temporary password management plus record retrieval. Every method except init
 * and getPhysicalPasswordList returns a byte; the list method returns password entries directly.
 * SlaveDoorLockObserver declares a matching callback for each request kind. CppProxy implements
 * every method by passing its stored native handle and the arguments unchanged to a native method,
 * and releases that handle once via destroy or finalization.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙锁宝工具
 */
public abstract class SlaveDoorLock {
    /**
     * Hands the observer to the implementation; CppProxy forwards it to native code with its
     * handle.
     */
    public abstract void init(SlaveDoorLockObserver mObserver);

    /**
     * 从设备获取指纹列表
     */
    public abstract ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String deviceNativeId, int slaveId);

    /**
     * thinker设置App密码请求
     */
    public abstract byte toDeviceDoorLockAppPwdSet(String deviceNativeId, int slaveId, ActionFullType actionType, DoorLockAppPassword doorLockAppPassword);

    /**
     * 从设备获取App密码列表
     */
    public abstract byte toDeviceDoorLockAppPwdGet(String deviceNativeId, int slaveId);

    /**
     * 验证App密码请求 0x14 FF 远程开锁用，通知host
     */
    public abstract byte toDeviceDoorLockAppPwdVer(String deviceNativeId, int slaveId, String appPwdSet);

    /**
     * thinker设置指纹密码请求 0x09
     */
    public abstract byte toDeviceDoorLockPhysicalPwdSet(String deviceNativeId, int slaveId, DoorLockPhysicalPassword doorLockPhysicalPassword);

    /**
     * 从设备获取指纹列表
     */
    public abstract byte toDeviceDoorLockPhysicalPwdGet(String deviceNativeId, int slaveId);

    /**
     * 设置临时密码请求
     */
    public abstract byte toDeviceDoorLockTempPwdSet(String deviceNativeId, int slaveId, ActionFullType actionType, DoorLockTempPasswordSet doorLockTempPasswordSet);

    /**
     * 获取临时密码请求
     */
    public abstract byte toDeviceDoorLockTempPwdGet(String deviceNativeId, int slaveId, int pwdId);

    /**
     * 获取临时密码列表请求
     */
    public abstract byte toDeviceDoorLockTempPwdList(String deviceNativeId, int slaveId);

    /**
     * thinker请求获取门锁设置记录请求
     */
    public abstract byte toDeviceDoorLockRecord(String deviceNativeId, int slaveId);

    //原生对象的代理，调用转发到native层
    public static final class CppProxy extends SlaveDoorLock {
        /**
         * Guards nativeDestroy so the handle is released at most once across destroy calls and
         * finalization.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Nonzero native handle fixed at construction and sent as the first argument to every
         * native method.
         */
        private final long nativeRef;

        /**
         * Throws a RuntimeException for a zero handle, so no proxy exists without a native object
         * reference; being private, it cannot be called from Java code outside SlaveDoorLock.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Only the first call flips the flag from false to true and frees the native object;
         * repeated or concurrent calls skip it.
         */
        public void destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Covers proxies that are collected without an explicit destroy; afterwards the superclass
         * finalizer still runs.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * Unlike toDeviceDoorLockPhysicalPwdGet, which yields only a byte, this returns the list
         * built by native code; the Java side does not copy or filter it.
         */
        @Override
        public ArrayList<DoorLockPhysicalPassword> getPhysicalPasswordList(String deviceNativeId, int slaveId) {
            return native_getPhysicalPasswordList(nativeRef, deviceNativeId, slaveId);
        }

        @Override
        public void init(SlaveDoorLockObserver mObserver) {
            native_init(nativeRef, mObserver);
        }

        @Override
        public byte toDeviceDoorLockAppPwdGet(String deviceNativeId, int slaveId) {
            return native_toDeviceDoorLockAppPwdGet(nativeRef, deviceNativeId, slaveId);
        }

        /**
         * Both the ActionFullType and the password object are handed to native code as they are,
         * with no null check on the Java side.
         */
        @Override
        public byte toDeviceDoorLockAppPwdSet(String deviceNativeId, int slaveId, ActionFullType actionType, DoorLockAppPassword doorLockAppPassword) {
            return native_toDeviceDoorLockAppPwdSet(nativeRef, deviceNativeId, slaveId, actionType, doorLockAppPassword);
        }

        /**
         * appPwdSet is sent as a String with no validation here; the observer's
         * fromDeviceDoorLockAppPwdVer callback carries no password, only the state and ids.
         */
        @Override
        public byte toDeviceDoorLockAppPwdVer(String deviceNativeId, int slaveId, String appPwdSet) {
            return native_toDeviceDoorLockAppPwdVer(nativeRef, deviceNativeId, slaveId, appPwdSet);
        }

        @Override
        public byte toDeviceDoorLockPhysicalPwdGet(String deviceNativeId, int slaveId) {
            return native_toDeviceDoorLockPhysicalPwdGet(nativeRef, deviceNativeId, slaveId);
        }

        @Override
        public byte toDeviceDoorLockPhysicalPwdSet(String deviceNativeId, int slaveId, DoorLockPhysicalPassword doorLockPhysicalPassword) {
            return native_toDeviceDoorLockPhysicalPwdSet(nativeRef, deviceNativeId, slaveId, doorLockPhysicalPassword);
        }

        @Override
        public byte toDeviceDoorLockRecord(String deviceNativeId, int slaveId) {
            return native_toDeviceDoorLockRecord(nativeRef, deviceNativeId, slaveId);
        }

        @Override
        public byte toDeviceDoorLockTempPwdGet(String deviceNativeId, int slaveId, int pwdId) {
            return native_toDeviceDoorLockTempPwdGet(nativeRef, deviceNativeId, slaveId, pwdId);
        }

        @Override
        public byte toDeviceDoorLockTempPwdList(String deviceNativeId, int slaveId) {
            return native_toDeviceDoorLockTempPwdList(nativeRef, deviceNativeId, slaveId);
        }

        /**
         * Mirrors the app-password set call but for temporary passwords, forwarding the action and
         * DoorLockTempPasswordSet unchanged.
         */
        @Override
        public byte toDeviceDoorLockTempPwdSet(String deviceNativeId, int slaveId, ActionFullType actionType, DoorLockTempPasswordSet doorLockTempPasswordSet) {
            return native_toDeviceDoorLockTempPwdSet(nativeRef, deviceNativeId, slaveId, actionType, doorLockTempPasswordSet);
        }

        /**
         * Releases the native object; reached only through destroy, which runs it at most once.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * The one native method here that returns an object list instead of a byte or nothing.
         */
        private native ArrayList<DoorLockPhysicalPassword> native_getPhysicalPasswordList(long nativeRef, String deviceNativeId, int slaveId);

        private native void native_init(long nativeRef, SlaveDoorLockObserver mObserver);

        private native byte native_toDeviceDoorLockAppPwdGet(long nativeRef, String deviceNativeId, int slaveId);

        private native byte native_toDeviceDoorLockAppPwdSet(long nativeRef, String deviceNativeId, int slaveId, ActionFullType actionType, DoorLockAppPassword doorLockAppPassword);

        private native byte native_toDeviceDoorLockAppPwdVer(long nativeRef, String deviceNativeId, int slaveId, String appPwdSet);

        private native byte native_toDeviceDoorLockPhysicalPwdGet(long nativeRef, String deviceNativeId, int slaveId);

        private native byte native_toDeviceDoorLockPhysicalPwdSet(long nativeRef, String deviceNativeId, int slaveId, DoorLockPhysicalPassword doorLockPhysicalPassword);

        private native byte native_toDeviceDoorLockRecord(long nativeRef, String deviceNativeId, int slaveId);

        private native byte native_toDeviceDoorLockTempPwdGet(long nativeRef, String deviceNativeId, int slaveId, int pwdId);

        private native byte native_toDeviceDoorLockTempPwdList(long nativeRef, String deviceNativeId, int slaveId);

        private native byte native_toDeviceDoorLockTempPwdSet(long nativeRef, String deviceNativeId, int slaveId, ActionFullType actionType, DoorLockTempPasswordSet doorLockTempPasswordSet);
    }
}
