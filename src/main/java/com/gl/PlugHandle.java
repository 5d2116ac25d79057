/*
 * Declares the plug operations as an abstract class, and its nested CppProxy forwards each call to
 * a private native method together with a stored native handle. A caller registers a
 * PlugHandleObserver through init. Most requests return a byte; getPlugState returns a
 * PlugCtrlBackInfo directly, and init returns nothing. Every method except init and plugAllClose
 * takes a sessionId and a version first, and CppProxy frees its native side at most once, through
 * destroy or finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PlugHandle {

    /**
     * Byte results are signed in Java, so a code of 0xF0 reads as -16; apply & 0xFF before
     * comparing it as an unsigned value.
     */
    public abstract byte checkPlugState(String sessionId, int version);

    /**
     * getPlugState is the only plug query that returns its result object from the call itself
     * rather than a byte.
     */
    public abstract PlugCtrlBackInfo getPlugState(String sessionId, int version);

    /**
     * Timer lists, action records, cycle-arm lists and acknowledgement objects appear in this API
     * only as parameters of the PlugHandleObserver callbacks; the matching request methods return
     * just a byte.
     */
    public abstract void init(PlugHandleObserver observer);

    /**
     * plugAllClose is the only request here that takes no sessionId or version.
     */
    public abstract byte plugAllClose();

    public abstract byte plugCtrl(String sessionId, int version, PlugCtrlState mCtrlState);

    public abstract byte plugDoubleClick(String sessionId, int version, byte mSwitchId, short mDoubleClickTimer);

    /**
     * The same switch id, year, month and day appear again in onPlugElectricConsumeCheckResponse,
     * next to an ArrayList<Integer>; mYear is a short, and mMonth and mDay are bytes.
     */
    public abstract byte plugElectricConsumeCheck(String sessionId, int version, byte mSwitchId, short mYear, byte mMonth, byte mDay);

    public abstract byte plugPushSwitch(String sessionId, int version, byte mSwitchId, byte mSwitchState);

    public abstract byte plugDelayAct(String sessionId, int version, PlugDelayAction mAction, PlugDelayInfo mDelayInfo);

    public abstract byte plugTimerAction(String sessionId, int version, PlugTimerActionInfo mTimerInfo);

    public abstract byte getPlugTimerList(String sessionId, int version);

    public abstract byte plugGetActRecord(String sessionId, int version);

    public abstract byte plugCycleArmListGet(String sessionId, int version);

    public abstract byte plugCycleArmSet(String sessionId, int version, PlugCycleArmInfo mPlugCycleArm);

    /**
     * Every override passes nativeRef as the first argument of a matching private native method
     * and returns that method's result unchanged.
     */
    public static final class CppProxy extends PlugHandle
    {
        /**
         * The constructor rejects zero and the field is final, so every constructed proxy holds
         * one nonzero handle for its whole life.
         */
        private final long nativeRef;
        /**
         * Starts false and flips to true exactly once; it is what keeps nativeDestroy from running
         * twice.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so no Java code outside CppProxy can create a proxy through this constructor.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet returns the old value and stores true atomically. If two threads call
            // destroy at once, or destroy runs and finalize later calls it again, only the first
            // caller sees false and reaches nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // Frees the native handle when a proxy is collected without an explicit destroy; if
            // destroy already ran, the flag makes this call a no-op before super.finalize.
            destroy();
            super.finalize();
        }

        @Override
        public byte checkPlugState(String sessionId, int version)
        {
            return native_checkPlugState(this.nativeRef, sessionId, version);
        }
        private native byte native_checkPlugState(long _nativeRef, String sessionId, int version);

        @Override
        public PlugCtrlBackInfo getPlugState(String sessionId, int version)
        {
            return native_getPlugState(this.nativeRef, sessionId, version);
        }
        private native PlugCtrlBackInfo native_getPlugState(long _nativeRef, String sessionId, int version);

        @Override
        public void init(PlugHandleObserver observer)
        {
            // This class keeps no field for the observer; on the Java side it exists only as the
            // argument handed over here.
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, PlugHandleObserver observer);

        @Override
        public byte plugAllClose()
        {
            return native_plugAllClose(this.nativeRef);
        }
        private native byte native_plugAllClose(long _nativeRef);

        @Override
        public byte plugCtrl(String sessionId, int version, PlugCtrlState mCtrlState)
        {
            // The whole PlugCtrlState object goes to native code in this single call, with all
            // eight of its flags.
            return native_plugCtrl(this.nativeRef, sessionId, version, mCtrlState);
        }
        private native byte native_plugCtrl(long _nativeRef, String sessionId, int version, PlugCtrlState mCtrlState);

        @Override
        public byte plugDoubleClick(String sessionId, int version, byte mSwitchId, short mDoubleClickTimer)
        {
            return native_plugDoubleClick(this.nativeRef, sessionId, version, mSwitchId, mDoubleClickTimer);
        }
        private native byte native_plugDoubleClick(long _nativeRef, String sessionId, int version, byte mSwitchId, short mDoubleClickTimer);

        @Override
        public byte plugElectricConsumeCheck(String sessionId, int version, byte mSwitchId, short mYear, byte mMonth, byte mDay)
        {
            return native_plugElectricConsumeCheck(this.nativeRef, sessionId, version, mSwitchId, mYear, mMonth, mDay);
        }
        private native byte native_plugElectricConsumeCheck(long _nativeRef, String sessionId, int version, byte mSwitchId, short mYear, byte mMonth, byte mDay);

        @Override
        public byte plugPushSwitch(String sessionId, int version, byte mSwitchId, byte mSwitchState)
        {
            return native_plugPushSwitch(this.nativeRef, sessionId, version, mSwitchId, mSwitchState);
        }
        private native byte native_plugPushSwitch(long _nativeRef, String sessionId, int version, byte mSwitchId, byte mSwitchState);

        @Override
        public byte plugDelayAct(String sessionId, int version, PlugDelayAction mAction, PlugDelayInfo mDelayInfo)
        {
            return native_plugDelayAct(this.nativeRef, sessionId, version, mAction, mDelayInfo);
        }
        private native byte native_plugDelayAct(long _nativeRef, String sessionId, int version, PlugDelayAction mAction, PlugDelayInfo mDelayInfo);

        @Override
        public byte plugTimerAction(String sessionId, int version, PlugTimerActionInfo mTimerInfo)
        {
            // mTimerInfo carries both the PlugTimerAction and the PlugTimerInfo, so one method
            // covers add, change and delete.
            return native_plugTimerAction(this.nativeRef, sessionId, version, mTimerInfo);
        }
        private native byte native_plugTimerAction(long _nativeRef, String sessionId, int version, PlugTimerActionInfo mTimerInfo);

        @Override
        public byte getPlugTimerList(String sessionId, int version)
        {
            return native_getPlugTimerList(this.nativeRef, sessionId, version);
        }
        private native byte native_getPlugTimerList(long _nativeRef, String sessionId, int version);

        @Override
        public byte plugGetActRecord(String sessionId, int version)
        {
            return native_plugGetActRecord(this.nativeRef, sessionId, version);
        }
        private native byte native_plugGetActRecord(long _nativeRef, String sessionId, int version);

        @Override
        public byte plugCycleArmListGet(String sessionId, int version)
        {
            return native_plugCycleArmListGet(this.nativeRef, sessionId, version);
        }
        private native byte native_plugCycleArmListGet(long _nativeRef, String sessionId, int version);

        @Override
        public byte plugCycleArmSet(String sessionId, int version, PlugCycleArmInfo mPlugCycleArm)
        {
            // The outcome type for this request, PlugCycleArmSetAck, appears only in
            // onPlugCycleArmSet; the byte returned here is separate from it.
            return native_plugCycleArmSet(this.nativeRef, sessionId, version, mPlugCycleArm);
        }
        private native byte native_plugCycleArmSet(long _nativeRef, String sessionId, int version, PlugCycleArmInfo mPlugCycleArm);
    }
}
