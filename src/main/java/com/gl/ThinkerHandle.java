/*
 * Defines the control calls for a device addressed by a home id string and an integer device id.
 * The nested CppProxy implements each call by forwarding its arguments to a private native method
 * named with a native_ prefix, adding its stored native reference as the first argument. Most
 * requests return only a byte. getThinkerTempAndHum is the one that hands back a data object. init
 * passes a ThinkerHandleObserver across to native code, and the observer's callback names pair
 * with the requests here, such as toDeviceGSMSmsSet with fromDeviceGSMSmsSet.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ThinkerHandle
{

    /**
     * The only query that returns its answer directly, as a TempAndHumInfo instead of a byte. By
     * contrast, toDeviceTempHumOffsetGet returns a byte, and the offset data type appears in the
     * observer's fromDeviceTempHumOffsetGet signature.
     */
    public abstract TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId);

    /**
     * CppProxy keeps no field for the observer. It only passes it on to native_init, so no Java
     * code here holds it after the call.
     */
    public abstract void init(ThinkerHandleObserver observer);

    public abstract byte thinkerCancelStudy(String homeId, int deviceId);

    public abstract byte thinkerEnterMatch(String homeId, int deviceId);

    public abstract byte thinkerEnterStudy(String homeId, int deviceId);

    /**
     * Neither the code array nor codeType is checked in Java, so a null or empty array reaches
     * native code as given.
     */
    public abstract byte thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte codeType);

    public abstract byte thinkerSetRouterInfo(String homeId, int deviceId, String routerInfo);

    /**
     * enabled and number travel together, and the Java side forwards the number even when enabled
     * is false.
     */
    public abstract byte toDeviceGSMCallSet(String homeId, int deviceId, boolean enabled, String number);

    public abstract byte toDeviceGSMInfoGet(String homeId, int deviceId);

    public abstract byte toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language);

    public abstract byte toDeviceGSMModelSet(String homeId, int deviceId, String content, GSMModelModel model);

    public abstract byte toDeviceGSMSmsSet(String homeId, int deviceId, String number, String text);

    public abstract byte toDeviceTempHumOffsetGet(String homeId, int deviceId);

    /**
     * offset carries the values to apply. The matching read, toDeviceTempHumOffsetGet, returns
     * only a byte, not a TempHumInfo.
     */
    public abstract byte toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo offset);

    /**
     * Binds the abstract calls to one native object. Every public method reads nativeRef and
     * nothing else from the proxy's state.
     */
    public static final class CppProxy extends ThinkerHandle
    {
        /**
         * Flips to true on the first destroy, so the native object is released at most once even
         * when destroy is called explicitly and later again by finalize, or from two threads at
         * the same moment.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque handle passed first to every native call. It is final and checked to be non-zero
         * at construction.
         */
        private final long nativeRef;

        /**
         * Private, so no other Java class can construct a proxy directly. A zero reference is
         * refused with a RuntimeException instead of being stored.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0L)
                throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long ref);

        private native TempAndHumInfo native_getThinkerTempAndHum(long ref, String homeId, int deviceId);

        private native void native_init(long ref, ThinkerHandleObserver observer);

        private native byte native_thinkerCancelStudy(long ref, String homeId, int deviceId);

        private native byte native_thinkerEnterMatch(long ref, String homeId, int deviceId);

        private native byte native_thinkerEnterStudy(long ref, String homeId, int deviceId);

        private native byte native_thinkerSendButtonCode(long ref, String homeId, int deviceId, byte[] code, byte codeType);

        private native byte native_thinkerSetRouterInfo(long ref, String homeId, int deviceId, String routerInfo);

        private native byte native_toDeviceGSMCallSet(long ref, String homeId, int deviceId, boolean enabled, String number);

        private native byte native_toDeviceGSMInfoGet(long ref, String homeId, int deviceId);

        private native byte native_toDeviceGSMLangSet(long ref, String homeId, int deviceId, LanguageType language);

        private native byte native_toDeviceGSMModelSet(long ref, String homeId, int deviceId, String content, GSMModelModel model);

        private native byte native_toDeviceGSMSmsSet(long ref, String homeId, int deviceId, String number, String text);

        private native byte native_toDeviceTempHumOffsetGet(long ref, String homeId, int deviceId);

        private native byte native_toDeviceTempHumOffsetSet(long ref, String homeId, int deviceId, TempHumInfo offset);

        public void destroy()
        {
            // getAndSet returns the previous value. The first caller sees false and runs
            // nativeDestroy, and every later caller sees true and returns without doing anything.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }

        /**
         * Runs when the garbage collector finalizes the proxy, covering callers that never call
         * destroy. The shared flag stops it from releasing a second time after an explicit
         * destroy.
         */
        protected void finalize()
            throws Throwable
        {
            destroy();
            super.finalize();
        }

        public TempAndHumInfo getThinkerTempAndHum(String homeId, int deviceId)
        {
            return native_getThinkerTempAndHum(this.nativeRef, homeId, deviceId);
        }

        public void init(ThinkerHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }

        public byte thinkerCancelStudy(String homeId, int deviceId)
        {
            return native_thinkerCancelStudy(this.nativeRef, homeId, deviceId);
        }

        public byte thinkerEnterMatch(String homeId, int deviceId)
        {
            return native_thinkerEnterMatch(this.nativeRef, homeId, deviceId);
        }

        public byte thinkerEnterStudy(String homeId, int deviceId)
        {
            return native_thinkerEnterStudy(this.nativeRef, homeId, deviceId);
        }

        public byte thinkerSendButtonCode(String homeId, int deviceId, byte[] code, byte codeType)
        {
            return native_thinkerSendButtonCode(this.nativeRef, homeId, deviceId, code, codeType);
        }

        public byte thinkerSetRouterInfo(String homeId, int deviceId, String routerInfo)
        {
            return native_thinkerSetRouterInfo(this.nativeRef, homeId, deviceId, routerInfo);
        }

        public byte toDeviceGSMCallSet(String homeId, int deviceId, boolean enabled, String number)
        {
            return native_toDeviceGSMCallSet(this.nativeRef, homeId, deviceId, enabled, number);
        }

        public byte toDeviceGSMInfoGet(String homeId, int deviceId)
        {
            return native_toDeviceGSMInfoGet(this.nativeRef, homeId, deviceId);
        }

        public byte toDeviceGSMLangSet(String homeId, int deviceId, LanguageType language)
        {
            return native_toDeviceGSMLangSet(this.nativeRef, homeId, deviceId, language);
        }

        public byte toDeviceGSMModelSet(String homeId, int deviceId, String content, GSMModelModel model)
        {
            return native_toDeviceGSMModelSet(this.nativeRef, homeId, deviceId, content, model);
        }

        public byte toDeviceGSMSmsSet(String homeId, int deviceId, String number, String text)
        {
            return native_toDeviceGSMSmsSet(this.nativeRef, homeId, deviceId, number, text);
        }

        public byte toDeviceTempHumOffsetGet(String homeId, int deviceId)
        {
            return native_toDeviceTempHumOffsetGet(this.nativeRef, homeId, deviceId);
        }

        public byte toDeviceTempHumOffsetSet(String homeId, int deviceId, TempHumInfo offset)
        {
            return native_toDeviceTempHumOffsetSet(this.nativeRef, homeId, deviceId, offset);
        }
    }
}
