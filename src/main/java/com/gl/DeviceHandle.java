/*
 * Declares the device-command API and a proxy that forwards each command to native code.
 * `CppProxy` holds an opaque native handle and passes it as the first argument to a private native
 * method for every public method. Results come back unchanged: a byte status for each command, or
 * a `GlDevStateInfo` snapshot. Observer events arrive through the `DeviceHandleObserver` given to
 * `init`. The native handle is released at most once, either by an explicit `destroy` or by
 * finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handle for device commands.
 */
public abstract class DeviceHandle {
    /** Install the device event observer. */
    public abstract void init(DeviceHandleObserver observerIn);
    /** Send a firmware update request to device. */
    public abstract byte deviceFirmwareUpdateReq(String mac, int type, String fileMd5);
    /** Request current device state. */
    public abstract byte deviceSingleStateCheckReq(String mac, int type);
    /** Sync timezone action with device. */
    public abstract byte devTimezoneAction(TimezoneActionInfo mDevInfo);
    /** Report device home assignment through server. */
    public abstract byte toServerPhoneSetDeviceHome(String mac, String phoneMac);
    /** Delete an offline device via server. */
    public abstract byte toServerDeleteOfflineSylarex(String serverDev, String clientDev);
    /** Set device to no home. */
    public abstract byte deviceHomeSetNoneReq(String mac, int type);
    /** Toggle remote assist control on device. */
    public abstract byte toDeviceRemoteAssist(String mac, int type, CheckSetOnOff mSet);
    /** Assign device to a home entity. */
    public abstract byte deviceHomeSetReq(String mac, int id, DiscoverDeviceInfo mInfo, boolean isNet);
    /** Get a device state info snapshot. */
    public abstract GlDevStateInfo getGLDeviceStateInfo(String mac, int type);

    /**
     * Proxy to the native implementation.
     */
    public static final class CppProxy extends DeviceHandle
    {
        /**
         * Opaque native handle fixed at construction; it is never zero, because the constructor
         * rejects zero.
         */
        private final long nativeRef;
        /**
         * Atomic so that a `destroy` call racing with the finalizer still lets only one of them
         * release the native handle.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so no Java code outside this class can create a proxy; instances come from
         * native code.
         */
        private CppProxy(long nativeRefParam)
        {
            // Rejecting zero means no proxy ever forwards calls with an empty handle.
            if (nativeRefParam == 0) throw new RuntimeException("nativeRef is zero");
            nativeRef = nativeRefParam;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // `getAndSet` returns the previous value. The first caller sees false and releases the
            // handle; every later caller sees true and does nothing. For example, `destroy()`
            // followed by finalization calls `nativeDestroy` exactly once.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            // A fallback for proxies that were never destroyed explicitly; the flag makes it a
            // no-op after an earlier `destroy`.
            destroy();
            super.finalize();
        }

        @Override
        public void init(DeviceHandleObserver observerIn)
        {
            // Hands the observer to native code, which delivers device events and phone-state
            // queries through it.
            native_init(this.nativeRef, observerIn);
        }
        private native void native_init(long _nativeRef, DeviceHandleObserver observerIn);

        @Override
        public byte deviceFirmwareUpdateReq(String mac, int type, String fileMd5)
        {
            // Like every command below, this returns the native byte status as is; this layer
            // neither checks nor maps it.
            return native_deviceFirmwareUpdateReq(this.nativeRef, mac, type, fileMd5);
        }
        private native byte native_deviceFirmwareUpdateReq(long _nativeRef, String mac, int type, String fileMd5);

        @Override
        public byte deviceSingleStateCheckReq(String mac, int type)
        {
            return native_deviceSingleStateCheckReq(this.nativeRef, mac, type);
        }
        private native byte native_deviceSingleStateCheckReq(long _nativeRef, String mac, int type);

        @Override
        public byte devTimezoneAction(TimezoneActionInfo mDevInfo)
        {
            return native_devTimezoneAction(this.nativeRef, mDevInfo);
        }
        private native byte native_devTimezoneAction(long _nativeRef, TimezoneActionInfo mDevInfo);

        @Override
        public byte toServerPhoneSetDeviceHome(String mac, String phoneMac)
        {
            return native_toServerPhoneSetDeviceHome(this.nativeRef, mac, phoneMac);
        }
        private native byte native_toServerPhoneSetDeviceHome(long _nativeRef, String mac, String phoneMac);

        @Override
        public byte toServerDeleteOfflineSylarex(String serverDev, String clientDev)
        {
            return native_toServerDeleteOfflineSylarex(this.nativeRef, serverDev, clientDev);
        }
        private native byte native_toServerDeleteOfflineSylarex(long _nativeRef, String serverDev, String clientDev);

        @Override
        public byte deviceHomeSetNoneReq(String mac, int type)
        {
            return native_deviceHomeSetNoneReq(this.nativeRef, mac, type);
        }
        private native byte native_deviceHomeSetNoneReq(long _nativeRef, String mac, int type);

        @Override
        public byte toDeviceRemoteAssist(String mac, int type, CheckSetOnOff mSet)
        {
            return native_toDeviceRemoteAssist(this.nativeRef, mac, type, mSet);
        }
        private native byte native_toDeviceRemoteAssist(long _nativeRef, String mac, int type, CheckSetOnOff mSet);

        @Override
        public byte deviceHomeSetReq(String mac, int id, DiscoverDeviceInfo mInfo, boolean isNet)
        {
            return native_deviceHomeSetReq(this.nativeRef, mac, id, mInfo, isNet);
        }
        private native byte native_deviceHomeSetReq(long _nativeRef, String mac, int id, DiscoverDeviceInfo mInfo, boolean isNet);

        @Override
        public GlDevStateInfo getGLDeviceStateInfo(String mac, int type)
        {
            // The only query here: it returns a snapshot object built by native code rather than a
            // status byte.
            return native_getGLDeviceStateInfo(this.nativeRef, mac, type);
        }
        private native GlDevStateInfo native_getGLDeviceStateInfo(long _nativeRef, String mac, int type);
    }
}
