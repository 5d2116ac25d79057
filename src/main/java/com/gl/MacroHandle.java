/*
 * Java face of the native scene manager. Each request passes a home id, and some also pass a scene
 * id or a full scene, down to native code. The request returns a byte status at once, while the
 * outcome arrives later on the MacroHandleObserver registered through init. The only concrete
 * subclass, CppProxy, forwards every call to a native method together with the handle of its
 * native object.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Scenes of a home; request methods return a byte status while replies arrive on the MacroHandleObserver given to init.
 */
public abstract class MacroHandle {

    /**
     * Replies to all the request methods go to the observer given here, so register it before
     * sending requests.
     */
    public abstract void init(MacroHandleObserver observer);

    public abstract byte macroGetReq(String homeId);

    /**
     * Returns the list held on the native side; macroGetReq refreshes it.
     */
    public abstract ArrayList<MacroInfo> macroListLoad(String homeId);

    /**
     * Asks for a single scene in full; the result comes back through macroDetailResp as a
     * MacroFullInfo.
     */
    public abstract byte macroDetailReq(String homeId, int macroId);

    /**
     * The action value says whether the scene is inserted, changed or removed; the reply
     * macroSetResp echoes both the action and the scene.
     */
    public abstract byte macroSetReq(String homeId, ActionFullType action, MacroFullInfo info);

    public abstract byte macroSetReqDeleteSimpleMacro(String homeId, MacroInfo info);

    public abstract byte macroExecuteReq(String homeId, int macroId);

    /**
     * Each OrderInfo pairs a scene id with its new position; the reply comes through
     * macroOrderResp.
     */
    public abstract byte macroOrderReq(String homeId, ArrayList<OrderInfo> orders);

    /**
     * Binds the abstract API to one native object; every override passes nativeRef as its first
     * argument to the matching private native method.
     */
    public static final class CppProxy extends MacroHandle
    {
        /**
         * Handle to the native object; never zero after construction.
         */
        private final long nativeRef;
        /**
         * Set only once, by destroy, so that the native object is released at most one time.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so no Java code outside this class can create a proxy; a zero handle is
         * rejected here, which keeps the guarantee documented on nativeRef.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the old flag and sets it in one atomic step, so even when the user and
         * finalize both call destroy, or two threads call it at the same moment, only the first
         * caller reaches nativeDestroy.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * Acts as a fallback when destroy was never called; because of the flag, an explicit
         * destroy followed by garbage collection does not release the native object twice.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(MacroHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, MacroHandleObserver observer);

        @Override
        public byte macroGetReq(String homeId)
        {
            return native_macroGetReq(this.nativeRef, homeId);
        }
        private native byte native_macroGetReq(long _nativeRef, String homeId);

        @Override
        public ArrayList<MacroInfo> macroListLoad(String homeId)
        {
            return native_macroListLoad(this.nativeRef, homeId);
        }
        private native ArrayList<MacroInfo> native_macroListLoad(long _nativeRef, String homeId);

        @Override
        public byte macroDetailReq(String homeId, int macroId)
        {
            return native_macroDetailReq(this.nativeRef, homeId, macroId);
        }
        private native byte native_macroDetailReq(long _nativeRef, String homeId, int macroId);

        @Override
        public byte macroSetReq(String homeId, ActionFullType action, MacroFullInfo info)
        {
            return native_macroSetReq(this.nativeRef, homeId, action, info);
        }
        private native byte native_macroSetReq(long _nativeRef, String homeId, ActionFullType action, MacroFullInfo info);

        @Override
        public byte macroSetReqDeleteSimpleMacro(String homeId, MacroInfo info)
        {
            return native_macroSetReqDeleteSimpleMacro(this.nativeRef, homeId, info);
        }
        private native byte native_macroSetReqDeleteSimpleMacro(long _nativeRef, String homeId, MacroInfo info);

        @Override
        public byte macroExecuteReq(String homeId, int macroId)
        {
            return native_macroExecuteReq(this.nativeRef, homeId, macroId);
        }
        private native byte native_macroExecuteReq(long _nativeRef, String homeId, int macroId);

        @Override
        public byte macroOrderReq(String homeId, ArrayList<OrderInfo> orders)
        {
            return native_macroOrderReq(this.nativeRef, homeId, orders);
        }
        private native byte native_macroOrderReq(long _nativeRef, String homeId, ArrayList<OrderInfo> orders);

        /**
         * Releases the native object behind the handle; only destroy calls it, and only once.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
