/*
 * Declares control and status calls for single devices of a home, each addressed by a home id and
 * a device id. They cover the gas guard, door lock, feedback switch, curtain and color bulb, plus
 * timer lists for switches, WiFi curtains and color bulbs. CppProxy forwards every call to a
 * matching native method, with its native reference first. Control and timer calls return a byte,
 * while the state getters return an object, a boolean or an int straight from native code. init
 * hands a SingleHandleObserver to the native side, and the native reference is released once, by
 * destroy or the finalizer.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SingleHandle {
    /**
     * In CppProxy the observer reaches native_init unchanged.
     */
    public abstract void init(SingleHandleObserver observer);

    /**
     * 燃气防灶控制
     */
    public abstract byte gasGuardCtrl(String homeId, int devId, boolean open);

    /**
     * 获取燃气防灶状态
     */
    public abstract GasGuardState getGasGuardState(String homeId, int devId);

    /**
     * 获取智能锁的状态
     */
    public abstract boolean getDoorLockState(String homeId, int devId);

    /**
     * 智能锁开锁
     */
    public abstract byte doorLockUnlock(String homeId, int devId);

    /**
     * 智能开关状态查询
     */
    public abstract FeedbackSwitchState getFeedbackSwitchState(String homeId, int devId);

    /**
     * 智能开关控制
     */
    public abstract byte feedbackSwitchCtrl(String homeId, int devId, int keyId, boolean open);

    /**
     * 窗帘控制
     */
    public abstract byte curtainCtrl(String homeId, int devId, int percent);

    /**
     * 窗帘控制停止
     */
    public abstract byte curtainStop(String homeId, int devId);

    /**
     * wifi窗帘状态获取
     */
    public abstract int getWifiCurtainState(String homeId, int devId);

    /**
     * 窗帘逆转
     */
    public abstract byte curtainRollback(String homeId, int devId);

    /**
     * 请求智能开关的定时列表
     */
    public abstract byte toDeviceFeedbackSwitchTimerList(String homeId, int devId);

    /**
     * 定时添加删除
     */
    public abstract byte toDeviceFeedbackSwitchTimerSet(String homeId, int devId, ActionFullType type, SingleSmartTimer timer);

    /**
     * 请求窗帘的定时列表
     */
    public abstract byte toDeviceWifiCurtainTimerList(String homeId, int devId);

    /**
     * 定时添加删除
     */
    public abstract byte toDeviceWifiCurtainTimerSet(String homeId, int devId, ActionFullType type, SingleSmartTimer timerInfo);

    /**
     * 查询彩色灯控制状态
     */
    public abstract ColorBulbState getColorBulbState(String homeId, int devId);

    /**
     * 彩色灯状态控制
     */
    public abstract byte colorBulbCtrl(String homeId, int devId, ColorBulbState state);

    /**
     * 请求彩色灯的定时列表
     */
    public abstract byte toDeviceColorBulbTimerList(String homeId, int devId);

    /**
     * 定时添加
     */
    public abstract byte toDeviceColorBulbTimerSet(String homeId, int devId, ActionFullType type, SingleSmartTimer timer);

    /**
     * Proxy over one native object. Each override puts nativeRef before its arguments and calls
     * the native_ method of the same name, adding no checks or conversions.
     */
    public static final class CppProxy extends SingleHandle
    {

        /**
         * Nonzero native address, set once in the constructor and used by every call.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy, so nativeDestroy runs at most once
         * per proxy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero reference up front, so every live proxy points at some native object.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Atomic read-and-set: with two threads, or with destroy followed by finalize, exactly
            // one caller gets false back.
            boolean destroyed = this.destroyed.getAndSet(true);
            // The native object is freed only on that first call. The other methods keep using
            // nativeRef without reading the flag, so destroy belongs after the last use of the
            // proxy.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // Covers a proxy that was never destroyed explicitly; if it was, this call does
            // nothing native.
            destroy();
            super.finalize();
        }

        @Override
        public void init(SingleHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, SingleHandleObserver observer);

        @Override
        public byte gasGuardCtrl(String homeId, int devId, boolean open)
        {
            // The open flag goes through as a plain boolean; the returned byte is the native
            // result, unchanged.
            return native_gasGuardCtrl(this.nativeRef, homeId, devId, open);
        }
        private native byte native_gasGuardCtrl(long _nativeRef, String homeId, int devId, boolean open);

        @Override
        public GasGuardState getGasGuardState(String homeId, int devId)
        {
            // Returns the gas guard state object exactly as native code builds it.
            return native_getGasGuardState(this.nativeRef, homeId, devId);
        }
        private native GasGuardState native_getGasGuardState(long _nativeRef, String homeId, int devId);

        @Override
        public boolean getDoorLockState(String homeId, int devId)
        {
            // The door lock state arrives as a single boolean from native code.
            return native_getDoorLockState(this.nativeRef, homeId, devId);
        }
        private native boolean native_getDoorLockState(long _nativeRef, String homeId, int devId);

        @Override
        public byte doorLockUnlock(String homeId, int devId)
        {
            return native_doorLockUnlock(this.nativeRef, homeId, devId);
        }
        private native byte native_doorLockUnlock(long _nativeRef, String homeId, int devId);

        @Override
        public FeedbackSwitchState getFeedbackSwitchState(String homeId, int devId)
        {
            return native_getFeedbackSwitchState(this.nativeRef, homeId, devId);
        }
        private native FeedbackSwitchState native_getFeedbackSwitchState(long _nativeRef, String homeId, int devId);

        @Override
        public byte feedbackSwitchCtrl(String homeId, int devId, int keyId, boolean open)
        {
            // keyId and open are forwarded without range checks, so any int key reaches native
            // code as given.
            return native_feedbackSwitchCtrl(this.nativeRef, homeId, devId, keyId, open);
        }
        private native byte native_feedbackSwitchCtrl(long _nativeRef, String homeId, int devId, int keyId, boolean open);

        @Override
        public byte curtainCtrl(String homeId, int devId, int percent)
        {
            // percent is not clamped here; any int, including a negative value or one above 100,
            // reaches native code.
            return native_curtainCtrl(this.nativeRef, homeId, devId, percent);
        }
        private native byte native_curtainCtrl(long _nativeRef, String homeId, int devId, int percent);

        @Override
        public byte curtainStop(String homeId, int devId)
        {
            return native_curtainStop(this.nativeRef, homeId, devId);
        }
        private native byte native_curtainStop(long _nativeRef, String homeId, int devId);

        @Override
        public int getWifiCurtainState(String homeId, int devId)
        {
            // The curtain state comes back as a bare int rather than a state object, and the Java
            // side applies no mapping to it.
            return native_getWifiCurtainState(this.nativeRef, homeId, devId);
        }
        private native int native_getWifiCurtainState(long _nativeRef, String homeId, int devId);

        @Override
        public byte curtainRollback(String homeId, int devId)
        {
            return native_curtainRollback(this.nativeRef, homeId, devId);
        }
        private native byte native_curtainRollback(long _nativeRef, String homeId, int devId);

        @Override
        public byte toDeviceFeedbackSwitchTimerList(String homeId, int devId)
        {
            // Timer handling works in pairs: a TimerList call asks for the list, and a TimerSet
            // call sends one SingleSmartTimer with an ActionFullType. The same pair exists for
            // WiFi curtains and color bulbs.
            return native_toDeviceFeedbackSwitchTimerList(this.nativeRef, homeId, devId);
        }
        private native byte native_toDeviceFeedbackSwitchTimerList(long _nativeRef, String homeId, int devId);

        @Override
        public byte toDeviceFeedbackSwitchTimerSet(String homeId, int devId, ActionFullType type, SingleSmartTimer timer)
        {
            // Only one timer goes per call, together with the action type, which this layer does
            // not inspect.
            return native_toDeviceFeedbackSwitchTimerSet(this.nativeRef, homeId, devId, type, timer);
        }
        private native byte native_toDeviceFeedbackSwitchTimerSet(long _nativeRef, String homeId, int devId, ActionFullType type, SingleSmartTimer timer);

        @Override
        public byte toDeviceWifiCurtainTimerList(String homeId, int devId)
        {
            return native_toDeviceWifiCurtainTimerList(this.nativeRef, homeId, devId);
        }
        private native byte native_toDeviceWifiCurtainTimerList(long _nativeRef, String homeId, int devId);

        @Override
        public byte toDeviceWifiCurtainTimerSet(String homeId, int devId, ActionFullType type, SingleSmartTimer timerInfo)
        {
            // Same shape as the switch timer call; the parameter is named timerInfo here but is
            // forwarded the same way.
            return native_toDeviceWifiCurtainTimerSet(this.nativeRef, homeId, devId, type, timerInfo);
        }
        private native byte native_toDeviceWifiCurtainTimerSet(long _nativeRef, String homeId, int devId, ActionFullType type, SingleSmartTimer timerInfo);

        @Override
        public ColorBulbState getColorBulbState(String homeId, int devId)
        {
            // Returns the bulb state as native code builds it, in the same type that colorBulbCtrl
            // accepts.
            return native_getColorBulbState(this.nativeRef, homeId, devId);
        }
        private native ColorBulbState native_getColorBulbState(long _nativeRef, String homeId, int devId);

        @Override
        public byte colorBulbCtrl(String homeId, int devId, ColorBulbState state)
        {
            // The full ColorBulbState object is forwarded in one call rather than one field at a
            // time.
            return native_colorBulbCtrl(this.nativeRef, homeId, devId, state);
        }
        private native byte native_colorBulbCtrl(long _nativeRef, String homeId, int devId, ColorBulbState state);

        @Override
        public byte toDeviceColorBulbTimerList(String homeId, int devId)
        {
            return native_toDeviceColorBulbTimerList(this.nativeRef, homeId, devId);
        }
        private native byte native_toDeviceColorBulbTimerList(long _nativeRef, String homeId, int devId);

        @Override
        public byte toDeviceColorBulbTimerSet(String homeId, int devId, ActionFullType type, SingleSmartTimer timer)
        {
            // Matches the switch and curtain timer calls: one timer and one action type per call,
            // with the byte returned as is.
            return native_toDeviceColorBulbTimerSet(this.nativeRef, homeId, devId, type, timer);
        }
        private native byte native_toDeviceColorBulbTimerSet(long _nativeRef, String homeId, int devId, ActionFullType type, SingleSmartTimer timer);

        /**
         * Called only from destroy, and only once per proxy because of the flag.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
