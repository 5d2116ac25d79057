/*
 * Sends control-center requests: read or set a device's light multi-control, read its center
 * links, and check or change a home's location-alarm state. Each request returns a byte from
 * native code. The reply data reaches the CenterHandleObserver callback whose arguments mirror the
 * request, so init must register that observer before any request whose reply is wanted.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Requests to a home's control center; replies arrive on the CenterHandleObserver given to init.
 */
public abstract class CenterHandle {

    /**
     * The observer goes straight to native code; Java keeps no reference to it.
     */
    public abstract void init(CenterHandleObserver observer);

    /**
     * Its reply, deviceLightMultCtrlGetResp, holds a list, so one device can report several
     * LightMultCtrlInfo entries.
     */
    public abstract byte deviceLightMultCtrlGetReq(String homeId, int deviceId);

    /**
     * The reply deviceLightMultCtrlSetResp carries the same ActionFullType and LightMultCtrlInfo,
     * so the caller can match it to this change.
     */
    public abstract byte deviceLightMultCtrlSetReq(String homeId, int deviceId, ActionFullType action, LightMultCtrlInfo info);

    public abstract byte toDeviceCenterLinkGet(String homeId, int deviceId);

    /**
     * There is no deviceId here because the request is per home; fromDeviceLocationState returns
     * the action along with autoAlarm and a list of LocationPartState.
     */
    public abstract byte toDeviceLocationState(String homeId, LocationStateAction action);

    public static final class CppProxy extends CenterHandle
    {
        /**
         * Handle to the native object; never zero after construction.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero pointer is refused, since every method below sends it to native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Only the first of destroy and finalize sees false and frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(CenterHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, CenterHandleObserver observer);

        @Override
        public byte deviceLightMultCtrlGetReq(String homeId, int deviceId)
        {
            return native_deviceLightMultCtrlGetReq(this.nativeRef, homeId, deviceId);
        }
        private native byte native_deviceLightMultCtrlGetReq(long _nativeRef, String homeId, int deviceId);

        @Override
        public byte deviceLightMultCtrlSetReq(String homeId, int deviceId, ActionFullType action, LightMultCtrlInfo info)
        {
            return native_deviceLightMultCtrlSetReq(this.nativeRef, homeId, deviceId, action, info);
        }
        private native byte native_deviceLightMultCtrlSetReq(long _nativeRef, String homeId, int deviceId, ActionFullType action, LightMultCtrlInfo info);

        @Override
        public byte toDeviceCenterLinkGet(String homeId, int deviceId)
        {
            return native_toDeviceCenterLinkGet(this.nativeRef, homeId, deviceId);
        }
        private native byte native_toDeviceCenterLinkGet(long _nativeRef, String homeId, int deviceId);

        @Override
        public byte toDeviceLocationState(String homeId, LocationStateAction action)
        {
            return native_toDeviceLocationState(this.nativeRef, homeId, action);
        }
        private native byte native_toDeviceLocationState(long _nativeRef, String homeId, LocationStateAction action);

        private native void nativeDestroy(long nativeRef);
    }
}
