/*
 * Wraps one unit of native work so that a Java thread can run it. execute is the only operation,
 * and CppProxy sends it to the native object.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work posted from native code through EventLoop.post or ThreadLauncher.startThread.
 */
public abstract class AsyncTask {

    public abstract void execute();

    public static final class CppProxy extends AsyncTask
    {
        /**
         * Handle to the native object; never zero after construction.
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
            // The atomic getAndSet lets only the first of destroy and finalize free the native
            // task.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void execute()
        {
            // Runs on whichever Java thread calls execute; the proxy adds no locking of its own.
            native_execute(this.nativeRef);
        }
        private native void native_execute(long _nativeRef);

        private native void nativeDestroy(long nativeRef);
    }
}
