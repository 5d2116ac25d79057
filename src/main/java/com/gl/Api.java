/*
 * Gives Java one object through which every native core feature is reached. createApi takes a
 * files directory, an EventLoop, three ThreadLauncher arguments (normalLauncher, mediaLauncher,
 * mqttLauncher), the server address and UDP port, a local port, a debug flag and a CompanyType.
 * Its ports are Java shorts, so a port above 32767 has to be passed wrapped: (short) 50000 is
 * -15536. Besides the handle getters, the class switches two logs, reports the login session and
 * current user, and pauses or resumes networking. CppProxy implements each method by passing its
 * native pointer to a private native method, and it frees that pointer once through destroy.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry to the native core: createApi starts it, and each observerXxx call returns the handle for one area.
 */
public abstract class Api {

    public abstract PlugHandle observerPlugHandle();

    public abstract UserHandle observerUserHandle();

    public abstract DeviceHandle observerDeviceHandle();

    public abstract RoomHandle observerRoomHandle();

    public abstract ThinkerHandle observerThinkerHandle();

    public abstract MacroHandle observerMacroHandle();

    public abstract SecurityHandle observerSecurityHandle();

    public abstract SingleHandle observerSingleHandle();

    public abstract DebugHandle observerDebugHandle();

    public abstract MTHandle observerMTHandle();

    public abstract SlaveHandle observerSlaveHandle();

    public abstract HomeHandle observerHomeHandle();

    public abstract RcHandle observerRCHandle();

    public abstract CenterHandle observerCenterHandle();

    public abstract ConditionHandle observerConditionHandle();

    public abstract ActionHandle observerActionHandle();

    public abstract GuideHandle observerGuideHandle();

    public abstract AirConHandle observerAirConHandle();

    public abstract SmartPiHandle observerSmartPiHandle();

    public abstract SlaveControl observerSlaveControl();

    public abstract SlaveDoorLock observerSlaveDoorLock();

    public abstract void setDebugLogOutput(boolean enable);

    /**
     * Turns the running log (DebugHandleObserver.runningLogOutput) on or off.
     */
    public abstract void setRunLogOutput(boolean enable);

    /**
     * True while a user session is held.
     */
    public abstract boolean hasLogin();

    public abstract String getCurUsername();

    public abstract CurrentUserInfo getCurUserInfo();

    /**
     * Pauses network work while the app is in the background; networkContinue resumes it.
     */
    public abstract void networkStop();

    public abstract void networkContinue();

    /**
     * Creates the native core; the library must be loaded first.
     */
    public static native Api createApi(String filesDir, EventLoop eventLoop, ThreadLauncher normalLauncher, ThreadLauncher mediaLauncher, ThreadLauncher mqttLauncher, String serverIp, short serverPortUdp, short localPort, boolean isDebug, CompanyType companyType);

    /**
     * Java face of a native Api object; its only state is the pointer and the destroyed flag, and
     * all work happens behind the native methods.
     */
    public static final class CppProxy extends Api
    {
        /**
         * Handle to the native object; never zero after construction.
         */
        private final long nativeRef;
        /**
         * Set once by destroy; it is an AtomicBoolean because destroy may run on an app thread and
         * again on the finalizer thread.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so Java code outside this class cannot build a proxy; JNI code can still call a
         * private constructor.
         */
        private CppProxy(long nativeRef)
        {
            // A zero pointer fails here at once, rather than being passed to every later native
            // call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet reads the old value and sets true in one atomic step, so of two racing
            // calls only the first sees false, and nativeDestroy runs at most once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            // Covers a proxy dropped without destroy: the finalizer frees the native side, and
            // after an earlier destroy this call does nothing.
            destroy();
            super.finalize();
        }

        /**
         * From here on, each override only forwards nativeRef and its arguments to the private
         * native method with the same name plus a native_ prefix, and returns that result
         * unchanged. Nothing is cached, so each observerXxx call goes back to native code.
         */
        @Override
        public PlugHandle observerPlugHandle()
        {
            return native_observerPlugHandle(this.nativeRef);
        }
        private native PlugHandle native_observerPlugHandle(long _nativeRef);

        @Override
        public UserHandle observerUserHandle()
        {
            return native_observerUserHandle(this.nativeRef);
        }
        private native UserHandle native_observerUserHandle(long _nativeRef);

        @Override
        public DeviceHandle observerDeviceHandle()
        {
            return native_observerDeviceHandle(this.nativeRef);
        }
        private native DeviceHandle native_observerDeviceHandle(long _nativeRef);

        @Override
        public RoomHandle observerRoomHandle()
        {
            return native_observerRoomHandle(this.nativeRef);
        }
        private native RoomHandle native_observerRoomHandle(long _nativeRef);

        @Override
        public ThinkerHandle observerThinkerHandle()
        {
            return native_observerThinkerHandle(this.nativeRef);
        }
        private native ThinkerHandle native_observerThinkerHandle(long _nativeRef);

        @Override
        public MacroHandle observerMacroHandle()
        {
            return native_observerMacroHandle(this.nativeRef);
        }
        private native MacroHandle native_observerMacroHandle(long _nativeRef);

        @Override
        public SecurityHandle observerSecurityHandle()
        {
            return native_observerSecurityHandle(this.nativeRef);
        }
        private native SecurityHandle native_observerSecurityHandle(long _nativeRef);

        @Override
        public SingleHandle observerSingleHandle()
        {
            return native_observerSingleHandle(this.nativeRef);
        }
        private native SingleHandle native_observerSingleHandle(long _nativeRef);

        @Override
        public DebugHandle observerDebugHandle()
        {
            return native_observerDebugHandle(this.nativeRef);
        }
        private native DebugHandle native_observerDebugHandle(long _nativeRef);

        @Override
        public MTHandle observerMTHandle()
        {
            return native_observerMTHandle(this.nativeRef);
        }
        private native MTHandle native_observerMTHandle(long _nativeRef);

        @Override
        public SlaveHandle observerSlaveHandle()
        {
            return native_observerSlaveHandle(this.nativeRef);
        }
        private native SlaveHandle native_observerSlaveHandle(long _nativeRef);

        @Override
        public HomeHandle observerHomeHandle()
        {
            return native_observerHomeHandle(this.nativeRef);
        }
        private native HomeHandle native_observerHomeHandle(long _nativeRef);

        @Override
        public RcHandle observerRCHandle()
        {
            return native_observerRCHandle(this.nativeRef);
        }
        private native RcHandle native_observerRCHandle(long _nativeRef);

        @Override
        public CenterHandle observerCenterHandle()
        {
            return native_observerCenterHandle(this.nativeRef);
        }
        private native CenterHandle native_observerCenterHandle(long _nativeRef);

        @Override
        public ConditionHandle observerConditionHandle()
        {
            return native_observerConditionHandle(this.nativeRef);
        }
        private native ConditionHandle native_observerConditionHandle(long _nativeRef);

        @Override
        public ActionHandle observerActionHandle()
        {
            return native_observerActionHandle(this.nativeRef);
        }
        private native ActionHandle native_observerActionHandle(long _nativeRef);

        @Override
        public GuideHandle observerGuideHandle()
        {
            return native_observerGuideHandle(this.nativeRef);
        }
        private native GuideHandle native_observerGuideHandle(long _nativeRef);

        @Override
        public AirConHandle observerAirConHandle()
        {
            return native_observerAirConHandle(this.nativeRef);
        }
        private native AirConHandle native_observerAirConHandle(long _nativeRef);

        @Override
        public SmartPiHandle observerSmartPiHandle()
        {
            return native_observerSmartPiHandle(this.nativeRef);
        }
        private native SmartPiHandle native_observerSmartPiHandle(long _nativeRef);

        @Override
        public SlaveControl observerSlaveControl()
        {
            return native_observerSlaveControl(this.nativeRef);
        }
        private native SlaveControl native_observerSlaveControl(long _nativeRef);

        @Override
        public SlaveDoorLock observerSlaveDoorLock()
        {
            return native_observerSlaveDoorLock(this.nativeRef);
        }
        private native SlaveDoorLock native_observerSlaveDoorLock(long _nativeRef);

        /**
         * The flag is passed to native code as given; Java keeps no copy, so the current setting
         * cannot be read back here.
         */
        @Override
        public void setDebugLogOutput(boolean enable)
        {
            native_setDebugLogOutput(this.nativeRef, enable);
        }
        private native void native_setDebugLogOutput(long _nativeRef, boolean enable);

        @Override
        public void setRunLogOutput(boolean enable)
        {
            native_setRunLogOutput(this.nativeRef, enable);
        }
        private native void native_setRunLogOutput(long _nativeRef, boolean enable);

        /**
         * The answer is asked of native code on each call rather than cached, so it can differ
         * between two calls.
         */
        @Override
        public boolean hasLogin()
        {
            return native_hasLogin(this.nativeRef);
        }
        private native boolean native_hasLogin(long _nativeRef);

        @Override
        public String getCurUsername()
        {
            return native_getCurUsername(this.nativeRef);
        }
        private native String native_getCurUsername(long _nativeRef);

        /**
         * Returns the object the native call gives, without keeping a reference to it.
         */
        @Override
        public CurrentUserInfo getCurUserInfo()
        {
            return native_getCurUserInfo(this.nativeRef);
        }
        private native CurrentUserInfo native_getCurUserInfo(long _nativeRef);

        /**
         * networkStop and networkContinue are separate native calls with no Java-side flag, so
         * calling either one twice passes both calls through.
         */
        @Override
        public void networkStop()
        {
            native_networkStop(this.nativeRef);
        }
        private native void native_networkStop(long _nativeRef);

        @Override
        public void networkContinue()
        {
            native_networkContinue(this.nativeRef);
        }
        private native void native_networkContinue(long _nativeRef);

        /**
         * Called only from destroy, behind the destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
