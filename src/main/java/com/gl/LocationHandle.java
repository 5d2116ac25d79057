/*
 * Declares the location calls. init hands a LocationHandleObserver to native code, and
 * toServerPartsHomeSet passes a home id and an md5 string and returns a byte from native code.
 * CppProxy forwards both calls, with its handle, to native methods. The observer's
 * fromServerPartsHomeSet carries only a StateType, with no ids.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LocationHandle {

    public abstract void init(LocationHandleObserver observer);

    public abstract byte toServerPartsHomeSet(String homeId, String md5);

    public static final class CppProxy extends LocationHandle
    {
        /**
         * Nonzero native handle, fixed at construction and passed first to each native method.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero means every proxy that gets built holds a usable handle value.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet ensures nativeDestroy runs at most once across destroy and finalize, even
            // when called from several threads.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(LocationHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, LocationHandleObserver observer);

        @Override
        public byte toServerPartsHomeSet(String homeId, String md5)
        {
            return native_toServerPartsHomeSet(this.nativeRef, homeId, md5);
        }
        private native byte native_toServerPartsHomeSet(long _nativeRef, String homeId, String md5);

        private native void nativeDestroy(long nativeRef);
    }
}
