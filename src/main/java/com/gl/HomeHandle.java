/*
 * Declares the home-management API and a CppProxy that implements each method by calling a
 * matching native method with its stored handle, adding no logic in Java. The seven ...Req methods
 * return a byte straight from native code. The get methods return homes, members, quick entries,
 * an admin flag or temperature and humidity data, all built natively. init hands a
 * HomeHandleObserver to native code. Most of the observer's Resp callbacks share names with the
 * Req methods, and its two send callbacks carry bytes outward, the reverse direction of
 * homeRecvTCPData.
 */
package com.gl;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HomeHandle {

    public abstract void init(HomeHandleObserver observer);

    /**
     * Passes incoming raw bytes to native code. The array reference goes through as is, with no
     * length check, null check or copy in Java.
     */
    public abstract void homeRecvTCPData(byte[] data);

    /**
     * Returns the list exactly as native code builds it. Nothing here caches, copies or sorts it.
     */
    public abstract ArrayList<HomeInfo> getHomeList();

    public abstract byte homeInviteGetReq();

    public abstract byte homeGetReq();

    public abstract byte homeRecordGetReq(String homeId, int dayRecord);

    /**
     * The action and the home are passed together. The observer's homeSetResp receives an
     * ActionFullType and a home id, not the full HomeInfo.
     */
    public abstract byte homeSetReq(ActionFullType action, HomeInfo home);

    public abstract byte homeInviteSetReq(String uid, String homeId);

    /**
     * Returns a member list directly from native code. Compare homeMemberGetReq, which returns
     * only a byte and whose homeMemberGetResp callback carries no list.
     */
    public abstract ArrayList<MemberInfo> getHomeMemberList(String homeId);

    public abstract byte homeMemberGetReq(String homeId);

    public abstract byte homeMemberSetReq(String uid, String uName, MemberInfo info);

    /**
     * This method is void, like saveDeviceCount, so no success or failure of counting or saving
     * reaches Java.
     */
    public abstract void addDeviceCount(String mac, int deviceId);

    public abstract void saveDeviceCount();

    public abstract boolean getHomeAdminIsMe(String mac);

    /**
     * Also void, so the Java caller gets no result for this quick-entry update.
     */
    public abstract void homeQuickSet(String mac, ArrayList<HomeQuickInfo> info);

    public abstract ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String mac);

    public abstract TempAndHumInfo getHomeTempAndHum(String mac);

    public static final class CppProxy extends HomeHandle
    {
        /**
         * Opaque native handle, fixed at construction. Each native method here, nativeDestroy
         * included, receives it first.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Rejecting zero means every proxy that gets built carries a nonzero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void destroy()
        {
            // getAndSet reads and sets the flag in one atomic step. So nativeDestroy runs at most
            // once, even when destroy and finalize race or destroy is called twice.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Frees native state for a proxy that was never destroyed explicitly. After an explicit
         * destroy, this call does nothing further.
         */
        protected void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        @Override
        public void init(HomeHandleObserver observer)
        {
            native_init(this.nativeRef, observer);
        }
        private native void native_init(long _nativeRef, HomeHandleObserver observer);

        @Override
        public void homeRecvTCPData(byte[] data)
        {
            native_homeRecvTCPData(this.nativeRef, data);
        }
        private native void native_homeRecvTCPData(long _nativeRef, byte[] data);

        @Override
        public ArrayList<HomeInfo> getHomeList()
        {
            return native_getHomeList(this.nativeRef);
        }
        private native ArrayList<HomeInfo> native_getHomeList(long _nativeRef);

        @Override
        public byte homeInviteGetReq()
        {
            return native_homeInviteGetReq(this.nativeRef);
        }
        private native byte native_homeInviteGetReq(long _nativeRef);

        @Override
        public byte homeGetReq()
        {
            return native_homeGetReq(this.nativeRef);
        }
        private native byte native_homeGetReq(long _nativeRef);

        @Override
        public byte homeRecordGetReq(String homeId, int dayRecord)
        {
            // dayRecord is forwarded unchanged, and Java does not check its range.
            return native_homeRecordGetReq(this.nativeRef, homeId, dayRecord);
        }
        private native byte native_homeRecordGetReq(long _nativeRef, String homeId, int dayRecord);

        @Override
        public byte homeSetReq(ActionFullType action, HomeInfo home)
        {
            return native_homeSetReq(this.nativeRef, action, home);
        }
        private native byte native_homeSetReq(long _nativeRef, ActionFullType action, HomeInfo home);

        @Override
        public byte homeInviteSetReq(String uid, String homeId)
        {
            return native_homeInviteSetReq(this.nativeRef, uid, homeId);
        }
        private native byte native_homeInviteSetReq(long _nativeRef, String uid, String homeId);

        @Override
        public ArrayList<MemberInfo> getHomeMemberList(String homeId)
        {
            return native_getHomeMemberList(this.nativeRef, homeId);
        }
        private native ArrayList<MemberInfo> native_getHomeMemberList(long _nativeRef, String homeId);

        @Override
        public byte homeMemberGetReq(String homeId)
        {
            return native_homeMemberGetReq(this.nativeRef, homeId);
        }
        private native byte native_homeMemberGetReq(long _nativeRef, String homeId);

        @Override
        public byte homeMemberSetReq(String uid, String uName, MemberInfo info)
        {
            return native_homeMemberSetReq(this.nativeRef, uid, uName, info);
        }
        private native byte native_homeMemberSetReq(long _nativeRef, String uid, String uName, MemberInfo info);

        @Override
        public void addDeviceCount(String mac, int deviceId)
        {
            native_addDeviceCount(this.nativeRef, mac, deviceId);
        }
        private native void native_addDeviceCount(long _nativeRef, String mac, int deviceId);

        @Override
        public void saveDeviceCount()
        {
            native_saveDeviceCount(this.nativeRef);
        }
        private native void native_saveDeviceCount(long _nativeRef);

        @Override
        public boolean getHomeAdminIsMe(String mac)
        {
            return native_getHomeAdminIsMe(this.nativeRef, mac);
        }
        private native boolean native_getHomeAdminIsMe(long _nativeRef, String mac);

        @Override
        public void homeQuickSet(String mac, ArrayList<HomeQuickInfo> info)
        {
            native_homeQuickSet(this.nativeRef, mac, info);
        }
        private native void native_homeQuickSet(long _nativeRef, String mac, ArrayList<HomeQuickInfo> info);

        @Override
        public ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String mac)
        {
            return native_getHomeQuickDeviceList(this.nativeRef, mac);
        }
        private native ArrayList<HomeQuickInfo> native_getHomeQuickDeviceList(long _nativeRef, String mac);

        @Override
        public TempAndHumInfo getHomeTempAndHum(String mac)
        {
            return native_getHomeTempAndHum(this.nativeRef, mac);
        }
        private native TempAndHumInfo native_getHomeTempAndHum(long _nativeRef, String mac);

        private native void nativeDestroy(long nativeRef);
    }
}
