/*
 * Declares the remote-control operations as an abstract class, and its nested CppProxy forwards
 * each call to a private native method along with a stored native handle. Request methods return a
 * byte. Queries such as getKeyList and getRcState return lists or an RcStateInfo directly,
 * createCode returns a String, and setters and order calls return void. Every method except init
 * and createCode takes a session id and a version first, and CppProxy frees its native handle at
 * most once.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RcHandle {

    /**
     * Each of RcHandleObserver's three callbacks begins with a StateType, followed by the same
     * session id and version pair that these requests take.
     */
    public abstract void init(RcHandleObserver observer);

    /**
     * Needs only a CodeCreateType and returns a String; besides init, it is the only method here
     * without a session id or version.
     */
    public abstract String createCode(CodeCreateType mCodeCreateType);

    /**
     * mCode is a String here, while thinkerCtrlDbIrReq and thinkerCtrlDbAc1Req take their code as
     * a byte[].
     */
    public abstract byte thinkerKeySetReq(String mSessionId, int mVersion, ActionFullType mActionFullType, KeyInfo mKeyInfo, String mCode);

    /**
     * Returns only a byte, whereas getKeyList returns the ArrayList<KeyInfo> itself.
     */
    public abstract byte thinkerKeyGetReq(String mSessionId, int mVersion);

    /**
     * mKeyNumber is a signed byte, so a key number of 200 must be passed as (byte) 200, which is
     * -56.
     */
    public abstract byte thinkerCtrlRcReq(String mSessionId, int mVersion, byte mKeyNumber);

    public abstract ArrayList<KeyInfo> getKeyList(String mSessionId, int mVersion);

    /**
     * getChannelList returns the same list type that setChannelList accepts, so a list read here
     * can be edited and passed back.
     */
    public abstract ArrayList<ChannelInfo> getChannelList(String mSessionId, int mVersion);

    /**
     * Returns void, so no result code from this call tells the caller whether the list was taken.
     */
    public abstract void setChannelList(String mSessionId, int mVersion, ArrayList<ChannelInfo> mChannelInfo);

    public abstract ArrayList<DeviceQuickInfo> getDeviceQuickList(String mSessionId, int mVersion);

    public abstract RcStateInfo getRcState(String mSessionId, int mVersion);

    /**
     * ctrlIrChannelReq takes boxed Byte channel numbers, while ctrlDbChannelReq takes ChannelCode
     * objects under the same parameter name, mChannelNumber.
     */
    public abstract byte ctrlIrChannelReq(String mSessionId, int mVersion, ArrayList<Byte> mChannelNumber);

    public abstract byte ctrlDbChannelReq(String mSessionId, int mVersion, ArrayList<ChannelCode> mChannelNumber);

    /**
     * Takes an ActionFullType like thinkerKeySetReq, but returns void, so it gives back no byte
     * result.
     */
    public abstract void roomDeviceQuickSet(String mSessionId, int mVersion, ActionFullType mActionType, DeviceQuickInfo mDeviceQuickInfo);

    /**
     * roomDeviceQuickOrder and roomDeviceKeyOrder have identical parameter lists, so calling the
     * wrong one still compiles.
     */
    public abstract void roomDeviceQuickOrder(String mSessionId, int mVersion, ArrayList<OrderInfo> mOrderInfo);

    public abstract void roomDeviceKeyOrder(String mSessionId, int mVersion, ArrayList<OrderInfo> mOrderInfo);

    /**
     * The code goes over as a byte array, and mSum as a separate byte; the array length travels
     * with the array itself.
     */
    public abstract byte thinkerCtrlDbIrReq(String mSessionId, int mVersion, byte[] mCode, byte mSum);

    /**
     * The three thinkerCtrlDbAc requests take different inputs: Ac1 takes a code array plus a
     * DbAcCtrlInfo, Ac2 takes one DbAirKeyType, and Ac3 takes two bytes.
     */
    public abstract byte thinkerCtrlDbAc1Req(String mSessionId, int mVersion, byte[] mCode, DbAcCtrlInfo mDbAcCtrlInfo);

    public abstract byte thinkerCtrlDbAc2Req(String mSessionId, int mVersion, DbAirKeyType mDbAirKeyType);

    /**
     * mDbAcTemperature is a signed byte, so it can hold only -128 to 127.
     */
    public abstract byte thinkerCtrlDbAc3Req(String mSessionId, int mVersion, byte mDbAcNumber, byte mDbAcTemperature);

    /**
     * Follows the same pattern as PlugHandle.CppProxy: a final native handle, an AtomicBoolean
     * destroyed flag, and one private native method per override that receives nativeRef first and
     * returns its result unchanged.
     */
    public static final class CppProxy extends RcHandle
    {
        /**
         * Final and set once in the constructor; every native call below receives this same value.
         */
        private final long nativeRef;
        /**
         * Starts false and becomes true exactly once, in destroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused here, so every constructed proxy carries a nonzero
            // nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void destroy()
        {
            // getAndSet(true) returns the previous value, so of any number of destroy calls, from
            // several threads or from finalize, only the first sees false and reaches
            // nativeDestroy.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            // A proxy collected without an explicit destroy still frees its native side here;
            // after an explicit destroy, the flag turns this into a no-op before super.finalize
            // runs.
            destroy();
            super.finalize();
        }

        @Override
        public void init(RcHandleObserver observer)
        {
            // Nothing in this class stores the observer; on the Java side it exists only as the
            // argument passed here.
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, RcHandleObserver observer);

        @Override
        public String createCode(CodeCreateType mCodeCreateType)
        {
            // The String comes straight from the native method; this wrapper performs no check or
            // conversion on it.
            return native_createCode(this.nativeRef, mCodeCreateType);
        }
        private native String native_createCode(long _nativeRef, CodeCreateType mCodeCreateType);

        @Override
        public byte thinkerKeySetReq(String mSessionId, int mVersion, ActionFullType mActionFullType, KeyInfo mKeyInfo, String mCode)
        {
            return native_thinkerKeySetReq(this.nativeRef, mSessionId, mVersion, mActionFullType, mKeyInfo, mCode);
        }
        private native byte native_thinkerKeySetReq(long _nativeRef, String mSessionId, int mVersion, ActionFullType mActionFullType, KeyInfo mKeyInfo, String mCode);

        @Override
        public byte thinkerKeyGetReq(String mSessionId, int mVersion)
        {
            return native_thinkerKeyGetReq(this.nativeRef, mSessionId, mVersion);
        }
        private native byte native_thinkerKeyGetReq(long _nativeRef, String mSessionId, int mVersion);

        @Override
        public byte thinkerCtrlRcReq(String mSessionId, int mVersion, byte mKeyNumber)
        {
            return native_thinkerCtrlRcReq(this.nativeRef, mSessionId, mVersion, mKeyNumber);
        }
        private native byte native_thinkerCtrlRcReq(long _nativeRef, String mSessionId, int mVersion, byte mKeyNumber);

        @Override
        public ArrayList<KeyInfo> getKeyList(String mSessionId, int mVersion)
        {
            // The list comes straight from the native method; this wrapper adds no copy or null
            // check before returning it.
            return native_getKeyList(this.nativeRef, mSessionId, mVersion);
        }
        private native ArrayList<KeyInfo> native_getKeyList(long _nativeRef, String mSessionId, int mVersion);

        @Override
        public ArrayList<ChannelInfo> getChannelList(String mSessionId, int mVersion)
        {
            return native_getChannelList(this.nativeRef, mSessionId, mVersion);
        }
        private native ArrayList<ChannelInfo> native_getChannelList(long _nativeRef, String mSessionId, int mVersion);

        @Override
        public void setChannelList(String mSessionId, int mVersion, ArrayList<ChannelInfo> mChannelInfo)
        {
            // mChannelInfo is handed over as the caller's own list object, with no copy made in
            // Java.
            native_setChannelList(this.nativeRef, mSessionId, mVersion, mChannelInfo);
        }
        private native void native_setChannelList(long _nativeRef, String mSessionId, int mVersion, ArrayList<ChannelInfo> mChannelInfo);

        @Override
        public ArrayList<DeviceQuickInfo> getDeviceQuickList(String mSessionId, int mVersion)
        {
            return native_getDeviceQuickList(this.nativeRef, mSessionId, mVersion);
        }
        private native ArrayList<DeviceQuickInfo> native_getDeviceQuickList(long _nativeRef, String mSessionId, int mVersion);

        @Override
        public RcStateInfo getRcState(String mSessionId, int mVersion)
        {
            // Returned as produced by the native method, with no null check in this wrapper.
            return native_getRcState(this.nativeRef, mSessionId, mVersion);
        }
        private native RcStateInfo native_getRcState(long _nativeRef, String mSessionId, int mVersion);

        @Override
        public byte ctrlIrChannelReq(String mSessionId, int mVersion, ArrayList<Byte> mChannelNumber)
        {
            // The boxed Byte list goes to native code as it is; this wrapper does not convert it
            // to a byte array.
            return native_ctrlIrChannelReq(this.nativeRef, mSessionId, mVersion, mChannelNumber);
        }
        private native byte native_ctrlIrChannelReq(long _nativeRef, String mSessionId, int mVersion, ArrayList<Byte> mChannelNumber);

        @Override
        public byte ctrlDbChannelReq(String mSessionId, int mVersion, ArrayList<ChannelCode> mChannelNumber)
        {
            return native_ctrlDbChannelReq(this.nativeRef, mSessionId, mVersion, mChannelNumber);
        }
        private native byte native_ctrlDbChannelReq(long _nativeRef, String mSessionId, int mVersion, ArrayList<ChannelCode> mChannelNumber);

        @Override
        public void roomDeviceQuickSet(String mSessionId, int mVersion, ActionFullType mActionType, DeviceQuickInfo mDeviceQuickInfo)
        {
            native_roomDeviceQuickSet(this.nativeRef, mSessionId, mVersion, mActionType, mDeviceQuickInfo);
        }
        private native void native_roomDeviceQuickSet(long _nativeRef, String mSessionId, int mVersion, ActionFullType mActionType, DeviceQuickInfo mDeviceQuickInfo);

        @Override
        public void roomDeviceQuickOrder(String mSessionId, int mVersion, ArrayList<OrderInfo> mOrderInfo)
        {
            native_roomDeviceQuickOrder(this.nativeRef, mSessionId, mVersion, mOrderInfo);
        }
        private native void native_roomDeviceQuickOrder(long _nativeRef, String mSessionId, int mVersion, ArrayList<OrderInfo> mOrderInfo);

        @Override
        public void roomDeviceKeyOrder(String mSessionId, int mVersion, ArrayList<OrderInfo> mOrderInfo)
        {
            native_roomDeviceKeyOrder(this.nativeRef, mSessionId, mVersion, mOrderInfo);
        }
        private native void native_roomDeviceKeyOrder(long _nativeRef, String mSessionId, int mVersion, ArrayList<OrderInfo> mOrderInfo);

        @Override
        public byte thinkerCtrlDbIrReq(String mSessionId, int mVersion, byte[] mCode, byte mSum)
        {
            // mCode is passed through without a copy or a length check in Java.
            return native_thinkerCtrlDbIrReq(this.nativeRef, mSessionId, mVersion, mCode, mSum);
        }
        private native byte native_thinkerCtrlDbIrReq(long _nativeRef, String mSessionId, int mVersion, byte[] mCode, byte mSum);

        @Override
        public byte thinkerCtrlDbAc1Req(String mSessionId, int mVersion, byte[] mCode, DbAcCtrlInfo mDbAcCtrlInfo)
        {
            return native_thinkerCtrlDbAc1Req(this.nativeRef, mSessionId, mVersion, mCode, mDbAcCtrlInfo);
        }
        private native byte native_thinkerCtrlDbAc1Req(long _nativeRef, String mSessionId, int mVersion, byte[] mCode, DbAcCtrlInfo mDbAcCtrlInfo);

        @Override
        public byte thinkerCtrlDbAc2Req(String mSessionId, int mVersion, DbAirKeyType mDbAirKeyType)
        {
            // The only Ac request whose input is a single enum value.
            return native_thinkerCtrlDbAc2Req(this.nativeRef, mSessionId, mVersion, mDbAirKeyType);
        }
        private native byte native_thinkerCtrlDbAc2Req(long _nativeRef, String mSessionId, int mVersion, DbAirKeyType mDbAirKeyType);

        @Override
        public byte thinkerCtrlDbAc3Req(String mSessionId, int mVersion, byte mDbAcNumber, byte mDbAcTemperature)
        {
            return native_thinkerCtrlDbAc3Req(this.nativeRef, mSessionId, mVersion, mDbAcNumber, mDbAcTemperature);
        }
        private native byte native_thinkerCtrlDbAc3Req(long _nativeRef, String mSessionId, int mVersion, byte mDbAcNumber, byte mDbAcTemperature);
    }
}
