/*
 * Requests go to the server for a switch's state, for on/off control of chosen roads, and for
 * serial-number checks, and each returns a byte from native code. Calls made on the local network,
 * namely discovery, Wi-Fi listing and setup, and node scanning, return nothing, except
 * checkIsLocalDiscover. init registers the MTHandleObserver, so it must come before any request
 * whose reply is wanted. CppProxy forwards each call with its native pointer and frees that
 * pointer once.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Air switches (MTS): server requests, local discovery and Wi-Fi setup; replies arrive on the MTHandleObserver given to init.
 */
public abstract class MTHandle {

    public abstract void init(MTHandleObserver observer);

    /**
     * A switch is named by homeId plus md5 and sn, and all three go to native code unchanged.
     */
    public abstract byte toServerMTSGetState(String homeId, String md5, String sn);

    /**
     * One on flag is sent with the whole roads list of boxed Integer values; the list is passed as
     * is, so an empty list or a null element reaches native code unchecked.
     */
    public abstract byte toServerMTSCtrlOnOff(String homeId, String md5, String sn, boolean on, ArrayList<Integer> roads);

    /**
     * Needs only sn, with no homeId or md5.
     */
    public abstract byte toServerMacCheckSN(String sn);

    /**
     * Discovery has no result here; checkIsLocalDiscover is how to ask about a given mac
     * afterwards.
     */
    public abstract void sendDiscover();

    /**
     * True when the device was found by sendDiscover on the local network.
     */
    public abstract boolean checkIsLocalDiscover(String mac);

    /**
     * Whatever value the caller puts in ip goes through with no conversion, and the list itself is
     * not returned here.
     */
    public abstract void getWifiList(int ip, String mac);

    /**
     * Takes the same ip and mac as getWifiList plus the network name and password, all passed
     * through without checks.
     */
    public abstract void setNetworkInfo(int ip, String mac, String ssid, String password);

    /**
     * beginScanNode and endScanNode take the same sn; Java keeps no record of an open scan, so
     * pairing the two calls is up to the caller.
     */
    public abstract void beginScanNode(String sn);

    public abstract void endScanNode(String sn);

    public static final class CppProxy extends MTHandle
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
            // Only the first of destroy and finalize sees false and frees the native object.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(MTHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, MTHandleObserver observer);

        @Override
        public byte toServerMTSGetState(String homeId, String md5, String sn)
        {
            return native_toServerMTSGetState(this.nativeRef, homeId, md5, sn);
        }
        private native byte native_toServerMTSGetState(long _nativeRef, String homeId, String md5, String sn);

        @Override
        public byte toServerMTSCtrlOnOff(String homeId, String md5, String sn, boolean on, ArrayList<Integer> roads)
        {
            return native_toServerMTSCtrlOnOff(this.nativeRef, homeId, md5, sn, on, roads);
        }
        private native byte native_toServerMTSCtrlOnOff(long _nativeRef, String homeId, String md5, String sn, boolean on, ArrayList<Integer> roads);

        @Override
        public byte toServerMacCheckSN(String sn)
        {
            return native_toServerMacCheckSN(this.nativeRef, sn);
        }
        private native byte native_toServerMacCheckSN(long _nativeRef, String sn);

        @Override
        public void sendDiscover()
        {
            native_sendDiscover(this.nativeRef);
        }
        private native void native_sendDiscover(long _nativeRef);

        @Override
        public boolean checkIsLocalDiscover(String mac)
        {
            return native_checkIsLocalDiscover(this.nativeRef, mac);
        }
        private native boolean native_checkIsLocalDiscover(long _nativeRef, String mac);

        @Override
        public void getWifiList(int ip, String mac)
        {
            native_getWifiList(this.nativeRef, ip, mac);
        }
        private native void native_getWifiList(long _nativeRef, int ip, String mac);

        @Override
        public void setNetworkInfo(int ip, String mac, String ssid, String password)
        {
            native_setNetworkInfo(this.nativeRef, ip, mac, ssid, password);
        }
        private native void native_setNetworkInfo(long _nativeRef, int ip, String mac, String ssid, String password);

        @Override
        public void beginScanNode(String sn)
        {
            native_beginScanNode(this.nativeRef, sn);
        }
        private native void native_beginScanNode(long _nativeRef, String sn);

        @Override
        public void endScanNode(String sn)
        {
            native_endScanNode(this.nativeRef, sn);
        }
        private native void native_endScanNode(long _nativeRef, String sn);

        private native void nativeDestroy(long nativeRef);
    }
}
