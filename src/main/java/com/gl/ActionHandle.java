/*
 * Declares converters in both directions between scene-action value strings and typed device
 * states. Each ...Info method or single-value getter taking a String decodes, and each ...Value or
 * ...ValueString method encodes. The only implementation is the nested CppProxy, which forwards
 * every call with its native handle to a JNI method. init hands an observer to the native side.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encodes and decodes the value strings of scene actions (ActionInfo.mValue); all calls answer synchronously.
 */
public abstract class ActionHandle {

    /**
     * Passes the observer to the native object. The observer type declares no callbacks.
     */
    public abstract void init(ActionHandleObserver observer);

    /**
     * Decodes a value string into an AcManageCtrlInfo. getAcManageActionValue builds the string
     * back from one.
     */
    public abstract AcManageCtrlInfo getAcManageActionInfo(String value);

    public abstract String getAcManageActionValue(AcManageCtrlInfo info);

    /**
     * Converts an AcPanelStateInfo to and from a value string.
     */
    public abstract AcPanelStateInfo getAcPanelActionInfo(String value);

    public abstract String getAcPanelActionValue(AcPanelStateInfo info);

    /**
     * Converts a ColorBulbState to and from a value string.
     */
    public abstract ColorBulbState getColorBulbActionInfo(String value);

    /**
     * Encoders return the string that is stored in ActionInfo.mValue.
     */
    public abstract String getColorBulbActionValue(ColorBulbState state);

    /**
     * The curtain value is a single byte, named progress on the encoding side.
     */
    public abstract byte getCurtainState(String value);

    public abstract String getCurtainValueString(byte progress);

    /**
     * The names differ here: getDBACValue decodes and getDBACValueString encodes.
     */
    public abstract DbAcCtrlInfo getDBACValue(String value);

    public abstract String getDBACValueString(DbAcCtrlInfo info);

    /**
     * The feedback switch and the WiFi socket both use SwitchCtrlInfo but have separate
     * converters. Pick the pair that matches the device.
     */
    public abstract SwitchCtrlInfo getFeedbackSwicthActionInfo(String value);

    public abstract String getFeedbackSwicthActionValue(SwitchCtrlInfo info);

    public abstract LightSwitchState getLightSwitchActionInfo(String value);

    public abstract String getLightSwitchActionValue(LightSwitchState state);

    /**
     * The MTS string is read twice, once for the on/off flag and once for the road list.
     * getMTSActionValue takes both to build it.
     */
    public abstract boolean getMTSActionInfoIsOn(String value);

    public abstract ArrayList<Integer> getMTSActionInfoRoadList(String value);

    public abstract String getMTSActionValue(boolean isOn, ArrayList<Integer> roadList);

    /**
     * The manipulator value reduces to a single on/off flag.
     */
    public abstract boolean getManipulatorActionOnOff(String value);

    public abstract String getManipulatorActionValue(boolean onOff);

    /**
     * The key id is a byte, and getRCValueString encodes it back.
     */
    public abstract byte getRCKey(String value);

    public abstract String getRCValueString(byte keyId);

    /**
     * The siren duration is a signed short, so at most 32767 seconds fit. For example, 300 fits
     * and 40000 does not.
     */
    public abstract short getSirenSecond(String value);

    public abstract String getSirenValueString(short second);

    public abstract SwitchCtrlInfo getWiFiSocketActionInfo(String value);

    public abstract String getWiFiSocketActionValue(SwitchCtrlInfo info);

    /**
     * A JNI-backed implementation that owns one native object. It forwards every call to a private
     * native method, with nativeRef as the first argument.
     */
    public static final class CppProxy extends ActionHandle
    {
        /**
         * Handle to the native object; never zero after construction.
         */
        private final long nativeRef;
        /**
         * Starts false. getAndSet in destroy flips it once, so the native object is released at
         * most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, and never called from Java code here. It rejects a zero handle, so no proxy
         * exists without a native object.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * May be called by the owner, again by finalize, or by several threads at once. Only the
         * first caller sees false and runs nativeDestroy.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        /**
         * A fallback for proxies never destroyed explicitly. It runs on the finalizer thread
         * whenever the collector chooses, so an explicit destroy frees the native object sooner.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(ActionHandleObserver observer)
        {
            // This and every wrapper below pass nativeRef without looking at destroyed, so callers
            // must stop using the proxy once destroy has run.
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, ActionHandleObserver observer);

        @Override
        public AcManageCtrlInfo getAcManageActionInfo(String value)
        {
            // The decoded object comes straight from native code, with no checks added on the Java
            // side.
            return native_getAcManageActionInfo(this.nativeRef, value);
        }
        private native AcManageCtrlInfo native_getAcManageActionInfo(long _nativeRef, String value);

        @Override
        public String getAcManageActionValue(AcManageCtrlInfo info)
        {
            return native_getAcManageActionValue(this.nativeRef, info);
        }
        private native String native_getAcManageActionValue(long _nativeRef, AcManageCtrlInfo info);

        @Override
        public AcPanelStateInfo getAcPanelActionInfo(String value)
        {
            return native_getAcPanelActionInfo(this.nativeRef, value);
        }
        private native AcPanelStateInfo native_getAcPanelActionInfo(long _nativeRef, String value);

        @Override
        public String getAcPanelActionValue(AcPanelStateInfo info)
        {
            return native_getAcPanelActionValue(this.nativeRef, info);
        }
        private native String native_getAcPanelActionValue(long _nativeRef, AcPanelStateInfo info);

        @Override
        public ColorBulbState getColorBulbActionInfo(String value)
        {
            return native_getColorBulbActionInfo(this.nativeRef, value);
        }
        private native ColorBulbState native_getColorBulbActionInfo(long _nativeRef, String value);

        @Override
        public String getColorBulbActionValue(ColorBulbState state)
        {
            return native_getColorBulbActionValue(this.nativeRef, state);
        }
        private native String native_getColorBulbActionValue(long _nativeRef, ColorBulbState state);

        @Override
        public byte getCurtainState(String value)
        {
            // Java bytes are signed, so mask with 0xFF if the native side returns values above
            // 127.
            return native_getCurtainState(this.nativeRef, value);
        }
        private native byte native_getCurtainState(long _nativeRef, String value);

        @Override
        public String getCurtainValueString(byte progress)
        {
            return native_getCurtainValueString(this.nativeRef, progress);
        }
        private native String native_getCurtainValueString(long _nativeRef, byte progress);

        @Override
        public DbAcCtrlInfo getDBACValue(String value)
        {
            return native_getDBACValue(this.nativeRef, value);
        }
        private native DbAcCtrlInfo native_getDBACValue(long _nativeRef, String value);

        @Override
        public String getDBACValueString(DbAcCtrlInfo info)
        {
            return native_getDBACValueString(this.nativeRef, info);
        }
        private native String native_getDBACValueString(long _nativeRef, DbAcCtrlInfo info);

        @Override
        public SwitchCtrlInfo getFeedbackSwicthActionInfo(String value)
        {
            return native_getFeedbackSwicthActionInfo(this.nativeRef, value);
        }
        private native SwitchCtrlInfo native_getFeedbackSwicthActionInfo(long _nativeRef, String value);

        @Override
        public String getFeedbackSwicthActionValue(SwitchCtrlInfo info)
        {
            return native_getFeedbackSwicthActionValue(this.nativeRef, info);
        }
        private native String native_getFeedbackSwicthActionValue(long _nativeRef, SwitchCtrlInfo info);

        @Override
        public LightSwitchState getLightSwitchActionInfo(String value)
        {
            return native_getLightSwitchActionInfo(this.nativeRef, value);
        }
        private native LightSwitchState native_getLightSwitchActionInfo(long _nativeRef, String value);

        @Override
        public String getLightSwitchActionValue(LightSwitchState state)
        {
            return native_getLightSwitchActionValue(this.nativeRef, state);
        }
        private native String native_getLightSwitchActionValue(long _nativeRef, LightSwitchState state);

        @Override
        public boolean getMTSActionInfoIsOn(String value)
        {
            return native_getMTSActionInfoIsOn(this.nativeRef, value);
        }
        private native boolean native_getMTSActionInfoIsOn(long _nativeRef, String value);

        @Override
        public ArrayList<Integer> getMTSActionInfoRoadList(String value)
        {
            return native_getMTSActionInfoRoadList(this.nativeRef, value);
        }
        private native ArrayList<Integer> native_getMTSActionInfoRoadList(long _nativeRef, String value);

        @Override
        public String getMTSActionValue(boolean isOn, ArrayList<Integer> roadList)
        {
            // The caller's road list is handed to native code as is.
            return native_getMTSActionValue(this.nativeRef, isOn, roadList);
        }
        private native String native_getMTSActionValue(long _nativeRef, boolean isOn, ArrayList<Integer> roadList);

        @Override
        public boolean getManipulatorActionOnOff(String value)
        {
            return native_getManipulatorActionOnOff(this.nativeRef, value);
        }
        private native boolean native_getManipulatorActionOnOff(long _nativeRef, String value);

        @Override
        public String getManipulatorActionValue(boolean onOff)
        {
            return native_getManipulatorActionValue(this.nativeRef, onOff);
        }
        private native String native_getManipulatorActionValue(long _nativeRef, boolean onOff);

        @Override
        public byte getRCKey(String value)
        {
            return native_getRCKey(this.nativeRef, value);
        }
        private native byte native_getRCKey(long _nativeRef, String value);

        @Override
        public String getRCValueString(byte keyId)
        {
            return native_getRCValueString(this.nativeRef, keyId);
        }
        private native String native_getRCValueString(long _nativeRef, byte keyId);

        @Override
        public short getSirenSecond(String value)
        {
            // Seconds come back as a signed short.
            return native_getSirenSecond(this.nativeRef, value);
        }
        private native short native_getSirenSecond(long _nativeRef, String value);

        @Override
        public String getSirenValueString(short second)
        {
            return native_getSirenValueString(this.nativeRef, second);
        }
        private native String native_getSirenValueString(long _nativeRef, short second);

        @Override
        public SwitchCtrlInfo getWiFiSocketActionInfo(String value)
        {
            // Shares SwitchCtrlInfo with getFeedbackSwicthActionInfo but uses its own native entry
            // point.
            return native_getWiFiSocketActionInfo(this.nativeRef, value);
        }
        private native SwitchCtrlInfo native_getWiFiSocketActionInfo(long _nativeRef, String value);

        @Override
        public String getWiFiSocketActionValue(SwitchCtrlInfo info)
        {
            return native_getWiFiSocketActionValue(this.nativeRef, info);
        }
        private native String native_getWiFiSocketActionValue(long _nativeRef, SwitchCtrlInfo info);

        /**
         * Frees the native object. It is reached only through destroy, so it runs once.
         */
        private native void nativeDestroy(long nativeRef);
    }
}
