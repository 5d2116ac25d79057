/*
 * Debug interface whose CppProxy forwards init and its observer to a native object held by a
 * non-zero handle.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Debug 内部测试接口
 */
public abstract class DebugHandle {

    /**
     * init设备初始化
     */
    public abstract void init(DebugHandleObserver observer);

    /** 调试接口，调试结果转发 **/
    public static final class CppProxy extends DebugHandle {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy() {
            // getAndSet returns the old flag, so only the first destroy call releases the native
            // object, and a later call from finalize does nothing.
            if (!destroyed.getAndSet(true)) nativeDestroy(this.nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void init(DebugHandleObserver observer) {
            // Forwards nativeRef and the observer unchanged to native code.
            native_init(this.nativeRef, observer);
        }

        private native void nativeDestroy(long nativeRef);

        private native void native_init(long nativeRef, DebugHandleObserver observer);
    }
}
