/*
 * Declares the smart-scene device queries and a CppProxy that forwards every one of them to a
 * native object through a stored handle. The queries are grouped by device kind. Methods that take
 * a uuid read a device's current state. The matching Value or ValueString methods take such a
 * state and return a String, so one result can feed the next, as getConnectModuleInfo feeds
 * getConnectModuleValue. init hands an observer to the native side. The proxy owns its native
 * object: destroy releases it at most once, and finalize calls destroy as a fallback when the
 * proxy is collected.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 设备监听：所有设备共用的接口（智能场景）
 */
public abstract class ConditionHandle {

    /**
     * 连接模块
     */
    public abstract ConnectModuleConditionInfo getConnectModuleInfo(String uuid);

    /**
     * 连接模块
     */
    public abstract String getConnectModuleValue(ConnectModuleConditionInfo info);

    /**
     * 门磁
     */
    public abstract boolean getDoorMotionState(String uuid);

    /**
     * 门磁
     */
    public abstract String getDoorMotionValueString(boolean state);

    /**
     * 开关/插座
     */
    public abstract SwitchCtrlInfo getFBSConditionInfo(String uuid);

    /**
     * 开关/插座
     */
    public abstract String getFBSConditionValue(SwitchCtrlInfo info);

    /**
     * 气体/PM2.5
     */
    public abstract String getGasPM25ValueString();

    /**
     * 光照
     */
    public abstract boolean getIlluminanceBigger(String uuid);

    /**
     * 光照
     */
    public abstract int getIlluminanceValue(String uuid);

    /**
     * 光照
     */
    public abstract String getIlluminanceValueString(int value, boolean symbol);

    /**
     * 人体红外-位置
     */
    public abstract boolean getLocationEvent(String uuid);

    /**
     * 人体红外-位置
     */
    public abstract byte getLocationType(String uuid);

    /**
     * 人体红外-位置
     */
    public abstract String getLocationValueString(byte locationType, boolean state);

    /**
     * 情景板-轮询
     */
    public abstract byte getMacroBoradRoad(String uuid);

    /**
     * 情景板-轮询
     */
    public abstract String getMacroBoradValueString(byte road);

    /**
     * 温湿度
     */
    public abstract boolean getTempHumBigger(String uuid);

    /**
     * 温湿度
     */
    public abstract byte getTempHumValue(String uuid);

    /**
     * 温湿度
     */
    public abstract String getTempHumValueString(byte val, boolean state);

    /**
     * WiFi插座
     */
    public abstract PlugConditionInfo getWiFiSocketConditionInfo(String uuid);

    /**
     * WiFi插座
     */
    public abstract String getWiFiSocketConditionValue(PlugConditionInfo info);

    /**
     * init设备监听
     */
    public abstract void init(ConditionHandleObserver observer);

    public static final class CppProxy extends ConditionHandle {
        /**
         * Handle of the native object that every forwarded call passes along; the constructor
         * guarantees it is non-zero.
         */
        private final long nativeRef;

        /**
         * Flag that becomes true once destroy has run, so the native release happens only for the
         * first caller, even with concurrent calls or a later finalize.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * The constructor is private, so only code inside this class, or native code through JNI,
         * can wrap an existing native handle in a proxy.
         */
        private CppProxy(long nativeRef) {
            // A zero handle is rejected up front, so no forwarding method can ever pass zero to
            // native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet flips the flag atomically and returns its previous value: the first call
            // sees false and calls nativeDestroy, and every later call sees true and does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        /**
         * Runs destroy when the garbage collector finalizes the proxy, so a missed destroy still
         * frees the native object; after an explicit destroy this call does nothing.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * Each override below passes nativeRef and its own arguments unchanged to the matching
         * native method and returns that result as is.
         */
        @Override
        public ConnectModuleConditionInfo getConnectModuleInfo(String uuid) {
            return native_getConnectModuleInfo(this.nativeRef, uuid);
        }

        /**
         * Accepts the ConnectModuleConditionInfo that getConnectModuleInfo returns and passes it
         * to native code, which produces the String.
         */
        @Override
        public String getConnectModuleValue(ConnectModuleConditionInfo info) {
            return native_getConnectModuleValue(this.nativeRef, info);
        }

        @Override
        public boolean getDoorMotionState(String uuid) {
            return native_getDoorMotionState(this.nativeRef, uuid);
        }

        @Override
        public String getDoorMotionValueString(boolean state) {
            return native_getDoorMotionValueString(this.nativeRef, state);
        }

        @Override
        public SwitchCtrlInfo getFBSConditionInfo(String uuid) {
            return native_getFBSConditionInfo(this.nativeRef, uuid);
        }

        @Override
        public String getFBSConditionValue(SwitchCtrlInfo info) {
            return native_getFBSConditionValue(this.nativeRef, info);
        }

        /**
         * Unlike its neighbours this takes no uuid, so only the handle is forwarded.
         */
        @Override
        public String getGasPM25ValueString() {
            return native_getGasPM25ValueString(this.nativeRef);
        }

        @Override
        public boolean getIlluminanceBigger(String uuid) {
            return native_getIlluminanceBigger(this.nativeRef, uuid);
        }

        @Override
        public int getIlluminanceValue(String uuid) {
            return native_getIlluminanceValue(this.nativeRef, uuid);
        }

        /**
         * The parameter types match the results of getIlluminanceValue (int) and
         * getIlluminanceBigger (boolean), so those results can be passed here directly.
         */
        @Override
        public String getIlluminanceValueString(int value, boolean symbol) {
            return native_getIlluminanceValueString(this.nativeRef, value, symbol);
        }

        @Override
        public boolean getLocationEvent(String uuid) {
            return native_getLocationEvent(this.nativeRef, uuid);
        }

        @Override
        public byte getLocationType(String uuid) {
            return native_getLocationType(this.nativeRef, uuid);
        }

        /**
         * locationType and state match the result types of getLocationType and getLocationEvent,
         * so both can be read for a uuid and then passed here.
         */
        @Override
        public String getLocationValueString(byte locationType, boolean state) {
            return native_getLocationValueString(this.nativeRef, locationType, state);
        }

        @Override
        public byte getMacroBoradRoad(String uuid) {
            return native_getMacroBoradRoad(this.nativeRef, uuid);
        }

        @Override
        public String getMacroBoradValueString(byte road) {
            return native_getMacroBoradValueString(this.nativeRef, road);
        }

        @Override
        public boolean getTempHumBigger(String uuid) {
            return native_getTempHumBigger(this.nativeRef, uuid);
        }

        @Override
        public byte getTempHumValue(String uuid) {
            return native_getTempHumValue(this.nativeRef, uuid);
        }

        /**
         * val and state match the results of getTempHumValue and getTempHumBigger for the same
         * uuid.
         */
        @Override
        public String getTempHumValueString(byte val, boolean state) {
            return native_getTempHumValueString(this.nativeRef, val, state);
        }

        @Override
        public PlugConditionInfo getWiFiSocketConditionInfo(String uuid) {
            return native_getWiFiSocketConditionInfo(this.nativeRef, uuid);
        }

        @Override
        public String getWiFiSocketConditionValue(PlugConditionInfo info) {
            return native_getWiFiSocketConditionValue(this.nativeRef, info);
        }

        /**
         * Hands the observer reference to native code; ConditionHandleObserver declares no members
         * of its own.
         */
        @Override
        public void init(ConditionHandleObserver observer) {
            native_init(this.nativeRef, observer);
        }

        /**
         * Frees the native object behind nativeRef; within this class it is reached only through
         * the once-only guard in destroy.
         */
        private native void nativeDestroy(long nativeRef);

        private native ConnectModuleConditionInfo native_getConnectModuleInfo(long nativeRef, String uuid);

        private native String native_getConnectModuleValue(long nativeRef, ConnectModuleConditionInfo info);

        private native boolean native_getDoorMotionState(long nativeRef, String uuid);

        private native String native_getDoorMotionValueString(long nativeRef, boolean state);

        private native SwitchCtrlInfo native_getFBSConditionInfo(long nativeRef, String uuid);

        private native String native_getFBSConditionValue(long nativeRef, SwitchCtrlInfo info);

        private native String native_getGasPM25ValueString(long nativeRef);

        private native boolean native_getIlluminanceBigger(long nativeRef, String uuid);

        private native int native_getIlluminanceValue(long nativeRef, String uuid);

        private native String native_getIlluminanceValueString(long nativeRef, int value, boolean symbol);

        private native boolean native_getLocationEvent(long nativeRef, String uuid);

        private native byte native_getLocationType(long nativeRef, String uuid);

        private native String native_getLocationValueString(long nativeRef, byte locationType, boolean state);

        private native byte native_getMacroBoradRoad(long nativeRef, String uuid);

        private native String native_getMacroBoradValueString(long nativeRef, byte road);

        private native boolean native_getTempHumBigger(long nativeRef, String uuid);

        private native byte native_getTempHumValue(long nativeRef, String uuid);

        private native String native_getTempHumValueString(long nativeRef, byte val, boolean state);

        private native PlugConditionInfo native_getWiFiSocketConditionInfo(long nativeRef, String uuid);

        private native String native_getWiFiSocketConditionValue(long nativeRef, PlugConditionInfo info);

        private native void native_init(long nativeRef, ConditionHandleObserver observer);
    }
}
