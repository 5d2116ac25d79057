/*
 * Declares the security-mode and automatic-rule operations of a home and supplies CppProxy, which
 * forwards each one to a native object. The calls ending in Req return a byte at once. The three
 * methods of SecurityHandleObserver carry the same types that these requests send:
 * SecurityModeType, SecurityModeInfo and lists of AutoRuleInfo. init is where that observer is
 * handed over. getSecurityMode is the one query that returns a SecurityModeType directly instead
 * of a byte. The proxy's native reference is freed once, by destroy or by the finalizer.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SecurityHandle {
    public abstract void init(SecurityHandleObserver observer);

    public abstract byte securityModeGetReq(String homeId);

    public abstract byte securityModeSetReq(String homeId, SecurityModeType mode);

    public abstract byte securityModeInfoGetReq(String homeId, SecurityModeType mode);

    public abstract byte securityModeInfoSetReq(String homeId, SecurityModeInfo info);

    public abstract SecurityModeType getSecurityMode(String homeId);

    public abstract byte securityAutoRuleGetReq(String homeId);

    public abstract byte securityAutoRuleSetReq(String homeId, ArrayList<AutoRuleInfo> rules);

    /**
     * Each override puts nativeRef before its arguments and returns the result of the matching
     * native_ method unchanged, adding no checks.
     */
    public static final class CppProxy extends SecurityHandle
    {

        /**
         * Nonzero native address, set once in the constructor.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true on the first destroy, which limits nativeDestroy to a
         * single run.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejects a zero reference up front, so a live proxy always carries a nonzero address.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // Atomic read-and-set: when two threads both call destroy, or destroy is followed by
            // finalize, exactly one caller gets false back.
            boolean destroyed = this.destroyed.getAndSet(true);
            // Only that caller frees the native object. The request methods still pass nativeRef
            // without consulting the flag, so destroy should come after the last request.
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Releases the native object for a proxy that was never destroyed explicitly; otherwise
         * the flag makes this call do nothing native.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(SecurityHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, SecurityHandleObserver observer);

        @Override
        public byte securityModeGetReq(String homeId)
        {
            return native_securityModeGetReq(this.nativeRef, homeId);
        }
        private native byte native_securityModeGetReq(long _nativeRef, String homeId);

        @Override
        public byte securityModeSetReq(String homeId, SecurityModeType mode)
        {
            // The requested mode is forwarded as an enum. The byte returned is whatever the native
            // method produced.
            return native_securityModeSetReq(this.nativeRef, homeId, mode);
        }
        private native byte native_securityModeSetReq(long _nativeRef, String homeId, SecurityModeType mode);

        @Override
        public byte securityModeInfoGetReq(String homeId, SecurityModeType mode)
        {
            return native_securityModeInfoGetReq(this.nativeRef, homeId, mode);
        }
        private native byte native_securityModeInfoGetReq(long _nativeRef, String homeId, SecurityModeType mode);

        @Override
        public byte securityModeInfoSetReq(String homeId, SecurityModeInfo info)
        {
            // The SecurityModeInfo is passed by reference, along with its device and action lists.
            return native_securityModeInfoSetReq(this.nativeRef, homeId, info);
        }
        private native byte native_securityModeInfoSetReq(long _nativeRef, String homeId, SecurityModeInfo info);

        @Override
        public SecurityModeType getSecurityMode(String homeId)
        {
            // A direct read that returns the mode from native code, with no byte status in
            // between.
            return native_getSecurityMode(this.nativeRef, homeId);
        }
        private native SecurityModeType native_getSecurityMode(long _nativeRef, String homeId);

        @Override
        public byte securityAutoRuleGetReq(String homeId)
        {
            return native_securityAutoRuleGetReq(this.nativeRef, homeId);
        }
        private native byte native_securityAutoRuleGetReq(long _nativeRef, String homeId);

        @Override
        public byte securityAutoRuleSetReq(String homeId, ArrayList<AutoRuleInfo> rules)
        {
            // The whole rule list is sent in one call.
            return native_securityAutoRuleSetReq(this.nativeRef, homeId, rules);
        }
        private native byte native_securityAutoRuleSetReq(long _nativeRef, String homeId, ArrayList<AutoRuleInfo> rules);

        private native void nativeDestroy(long nativeRef);
    }
}
