/*
 * Declares the device discovery and setup calls, plus a CppProxy that implements each one by
 * passing its stored native handle and the arguments to a matching native method, with no logic in
 * Java. init hands a GuideHandleObserver to native code along with the handle. The byte results
 * come straight back from native code. The proxy's native side is released by destroy or by
 * finalization, and never more than once.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GuideHandle {

    public abstract void init(GuideHandleObserver observer);

    public abstract byte startDiscoverDevice(String pass);

    public abstract byte stopDiscoverDevice();

    public abstract void glSentDiscoverToIp(int sec);

    public abstract byte deviceGoUpdate(DiscoverDeviceInfo info);

    public abstract byte setThinkerRouterInfo(DiscoverDeviceInfo info, String routerMac);

    public static final class CppProxy extends GuideHandle
    {
        /**
         * Opaque native handle, fixed at construction. Every native method here, nativeDestroy
         * included, receives it as its first argument.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero means every proxy that gets built holds a nonzero handle. The
            // constructor is private, so other Java classes cannot create one with new.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet reads and sets the flag in one atomic step. So nativeDestroy runs at most
            // once, even when destroy is called twice or races with finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Frees native state for a proxy that was never destroyed explicitly. After an explicit
         * destroy, this call does nothing further.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(GuideHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, GuideHandleObserver observer);

        @Override
        public byte startDiscoverDevice(String pass)
        {
            return native_startDiscoverDevice(this.nativeRef, pass);
        }
        private native byte native_startDiscoverDevice(long _nativeRef, String pass);

        @Override
        public byte stopDiscoverDevice()
        {
            return native_stopDiscoverDevice(this.nativeRef);
        }
        private native byte native_stopDiscoverDevice(long _nativeRef);

        @Override
        public void glSentDiscoverToIp(int sec)
        {
            native_glSentDiscoverToIp(this.nativeRef, sec);
        }
        private native void native_glSentDiscoverToIp(long _nativeRef, int sec);

        @Override
        public byte deviceGoUpdate(DiscoverDeviceInfo info)
        {
            return native_deviceGoUpdate(this.nativeRef, info);
        }
        private native byte native_deviceGoUpdate(long _nativeRef, DiscoverDeviceInfo info);

        @Override
        public byte setThinkerRouterInfo(DiscoverDeviceInfo info, String routerMac)
        {
            return native_setThinkerRouterInfo(this.nativeRef, info, routerMac);
        }
        private native byte native_setThinkerRouterInfo(long _nativeRef, DiscoverDeviceInfo info, String routerMac);

        private native void nativeDestroy(long nativeRef);
    }
}
