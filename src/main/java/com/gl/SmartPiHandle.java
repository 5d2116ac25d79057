/*
 * Declares a handle for timer requests to a device, and CppProxy implements it by forwarding each
 * call to native code through a stored native pointer. A caller first passes a
 * SmartPiHandleObserver to init; the observer type declares fromDevice callbacks that mirror the
 * toDevice requests here. Each toDevice method passes its arguments, together with the pointer, to
 * a matching native method and returns that method's byte unchanged. The native side is released
 * once, by destroy or by finalization, whichever comes first.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SmartPiHandle {
    public abstract void init(
        SmartPiHandleObserver listener);

    public abstract byte toDeviceSmartPiTimerList(
        String deviceId,
        int FileId);

    public abstract byte toDeviceSmartPiTimerDetail(
        String deviceId,
        int FileId,
        int smartPiTimerId);

    public abstract byte toDeviceSmartPiTimerSet(
        String deviceId,
        int FileId,
        SingleTimerActionType action,
        SmartPiTimerFull timer);

    public abstract byte toDeviceSmartPiTimerSetSimple(
        String deviceId,
        int FileId,
        SingleTimerActionType action,
        SmartPiTimerSimple timerSimple);

    public static final class CppProxy extends SmartPiHandle
    {

        /**
         * Opaque handle to the native object; every native call takes it as its first argument.
         */
        private final long nativeRef;
        /**
         * Guards release so the native object is freed only once, even if destroy runs again or on
         * two threads at the same time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so no Java code outside SmartPiHandle can create a proxy, and a zero pointer is
         * refused at construction time rather than being passed on to native calls.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet returns the previous value atomically, so only the first caller sees false
            // and goes on to call nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws java.lang.Throwable
        {
            // destroy is idempotent, so if it was already called explicitly this call does nothing
            // to the native side.
            destroy();
            super.finalize();
        }

        @Override
        public void init(
            SmartPiHandleObserver listener) {
            native_init(this.nativeRef, listener);
        }

        @Override
        public byte toDeviceSmartPiTimerList(
            String deviceId,
            int FileId) {
            return native_toDeviceSmartPiTimerList(this.nativeRef, deviceId, FileId);
        }

        @Override
        public byte toDeviceSmartPiTimerDetail(
            String deviceId,
            int FileId,
            int smartPiTimerId) {
            return native_toDeviceSmartPiTimerDetail(this.nativeRef, deviceId, FileId, smartPiTimerId);
        }

        @Override
        public byte toDeviceSmartPiTimerSet(
            String deviceId,
            int FileId,
            SingleTimerActionType action,
            SmartPiTimerFull timer) {
            return native_toDeviceSmartPiTimerSet(this.nativeRef, deviceId, FileId, action, timer);
        }

        @Override
        public byte toDeviceSmartPiTimerSetSimple(
            String deviceId,
            int FileId,
            SingleTimerActionType action,
            SmartPiTimerSimple timerSimple) {
            return native_toDeviceSmartPiTimerSetSimple(this.nativeRef, deviceId, FileId, action, timerSimple);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_init(
            long nativeRef,
            SmartPiHandleObserver listener);

        private native byte native_toDeviceSmartPiTimerList(
            long nativeRef,
            String deviceId,
            int FileId);

        private native byte native_toDeviceSmartPiTimerDetail(
            long nativeRef,
            String deviceId,
            int FileId,
            int smartPiTimerId);

        private native byte native_toDeviceSmartPiTimerSet(
            long nativeRef,
            String deviceId,
            int FileId,
            SingleTimerActionType action,
            SmartPiTimerFull timer);

        private native byte native_toDeviceSmartPiTimerSetSimple(
            long nativeRef,
            String deviceId,
            int FileId,
            SingleTimerActionType action,
            SmartPiTimerSimple timerSimple);
    }
}
