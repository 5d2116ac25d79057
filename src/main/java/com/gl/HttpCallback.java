/*
 * Callback given to Http.get, with onSuccess carrying a short response code and a body, and
 * onNetworkError carrying nothing. CppProxy implements both by forwarding to native methods with
 * its handle. Its private constructor keeps other Java classes from creating it with new.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HttpCallback {

    public abstract void onSuccess(short resp, String body);

    public abstract void onNetworkError();

    public static final class CppProxy extends HttpCallback
    {
        /**
         * Nonzero native handle, passed first to each native call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // An atomic flag makes nativeDestroy run at most once, whether destroy is called
            // directly, repeatedly or from finalize.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void onSuccess(short resp, String body)
        {
            // resp is a signed short, so codes up to 32767 pass through unchanged.
            native_onSuccess(this.nativeRef, resp, body);
        }
        private native void native_onSuccess(long _nativeRef, short resp, String body);

        @Override
        public void onNetworkError()
        {
            native_onNetworkError(this.nativeRef);
        }
        private native void native_onNetworkError(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
