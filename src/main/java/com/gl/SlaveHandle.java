/*
 * Declares queries and settings for devices under a host: host and slave info, slave state, adding
 * or changing slaves, scanning, the safety remote, sirens, mini panels and duration notifications.
 * getHostInfo, getSlaveState and getAcPanelState return objects; the other requests return a byte.
 * SlaveHandleObserver declares callbacks named after these requests, each carrying a StateType,
 * device id and neighbor id. CppProxy forwards each call with its native handle as the first
 * argument and frees that handle once, through destroy or finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

//挂载子设备查询设置
public abstract class SlaveHandle {

    /**
     * In CppProxy the observer goes straight to native code with the handle; the Java object keeps
     * no reference to it.
     */
    public abstract void init(SlaveHandleObserver mObserver);

    /**
     * SubReq 0x01 查询子设备信息(总控查询自己，挂在查询子设备信息)
     */
    public abstract DeviceInfo getHostInfo(String deviceNativeId, int slaveId);

    /**
     * 从设备获取从设备的状态 0x64
     */
    public abstract SlaveStateInfo getSlaveState(String deviceNativeId, int slaveId);

    /**
     * Thinker设置子设备信息请求 0x03 和 0x11
     */
    public abstract byte thinkerSubSetReqHost(String deviceNativeId, int slaveId, int slaveType, ActionFullType actionType, SubDevInfo subDevInfo, boolean isForce);

    /**
     * Counterpart of thinkerSubSetReqHost without the slaveType and isForce arguments, taking only
     * the action type and sub-device info.
     */
    public abstract byte thinkerSubSetReqSub(String deviceNativeId, int slaveId, ActionFullType actionType, SubDevInfo subDevInfo);

    /**
     * thinker 获取子设备列表请求
     */
    public abstract byte thinkerSubRecordReq(String deviceNativeId, int slaveId);

    /**
     * 安全遥控器设置请求
     */
    public abstract byte thinkerSafeRcSetReq(String deviceNativeId, int slaveId, boolean isState);

    /**
     * thinker请求设置报警器通知请求
     */
    public abstract byte thinkerSirenSetReq(String deviceNativeId, int slaveId, SirenInfo sirenInfo);

    /**
     * 报警器通知查询提交
     */
    public abstract byte thinkerSirenCheckReq(String deviceNativeId, int slaveId);


    /**
     * 通知子设备搜索子设备通知或查询 0x15
     * time 时长为0为取消搜索，否则可以填普通一分钟的时间
     */
    public abstract byte thinkerScanReq(String deviceNativeId, int slaveId, int slaveTimeLength, String slaveName, int slaveType, String infoExt);


    /**
     * 通知host添加子设备（下发）通知配网 0x4B
     */
    public abstract byte thinkerScanSlaveReq(String deviceNativeId, int slaveId, int slaveBcs, boolean slaveEnt, byte slaveExt);

    /**
     * thinker设置迷你面板请求
     */
    public abstract byte thinkerMacroPanelSetReq(String deviceNativeId, int slaveId, MacroPanelInfo macroPanelInfo);

    /**
     * thinker请求迷你面板查询请求
     */
    public abstract byte thinkerMacroPanelCheckReq(String deviceNativeId, int slaveId);

    /**
     * Thinker设置迷你面板模式请求 0xD6
     */
    public abstract byte toDeviceMacroPanelMode(String deviceNativeId, int slaveId, boolean isControl);

    /**
     * 空调控制智能服务获取空调信息 0x12
     */
    public abstract AcPanelStateInfo getAcPanelState(String deviceNativeId, int slaveId);

    /**
     * thinker设置迷你面板通知数量请求 0x50
     */
    public abstract byte toDeviceSlaveDurationNotifySet(String deviceNativeId, int slaveId, ActionFullType actionType, SlaveDurationNotify slaveDurationNotify);

    /**
     * thinker获取迷你面板通知数量请求 0x51
     */
    public abstract byte toDeviceSlaveDurationNotifyGet(String deviceNativeId, int slaveId);

    //原生对象的代理，调用转发到native层
    public static final class CppProxy extends SlaveHandle {
        /**
         * Makes release idempotent: the handle is freed only by whichever of destroy or finalize
         * flips this flag first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Native handle fixed at construction; every method passes it as the first argument to its
         * native counterpart.
         */
        private final long nativeRef;

        /**
         * A zero handle raises a RuntimeException, so each proxy refers to some native object;
         * being private, only code inside SlaveHandle or native code can invoke it.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet(true) returns false only on the first call, so nativeDestroy runs at most once
         * however many times destroy is reached.
         */
        public void destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Frees the handle when a proxy is collected without destroy having been called; when
         * destroy already ran, the flag turns this into a no-op before the superclass finalizer
         * runs.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        /**
         * Returns whatever object native code builds; the Java side adds no caching or copying, so
         * each call crosses into native code again.
         */
        @Override
        public AcPanelStateInfo getAcPanelState(String deviceNativeId, int slaveId) {
            return native_getAcPanelState(nativeRef, deviceNativeId, slaveId);
        }

        /**
         * Same pattern as getAcPanelState: a DeviceInfo comes back directly rather than a byte,
         * and SlaveHandleObserver declares no matching callback.
         */
        @Override
        public DeviceInfo getHostInfo(String deviceNativeId, int slaveId) {
            return native_getHostInfo(nativeRef, deviceNativeId, slaveId);
        }

        @Override
        public SlaveStateInfo getSlaveState(String deviceNativeId, int slaveId) {
            return native_getSlaveState(nativeRef, deviceNativeId, slaveId);
        }

        @Override
        public void init(SlaveHandleObserver mObserver) {
            native_init(nativeRef, mObserver);
        }

        @Override
        public byte thinkerMacroPanelCheckReq(String deviceNativeId, int slaveId) {
            return native_thinkerMacroPanelCheckReq(nativeRef, deviceNativeId, slaveId);
        }

        @Override
        public byte thinkerMacroPanelSetReq(String deviceNativeId, int slaveId, MacroPanelInfo macroPanelInfo) {
            return native_thinkerMacroPanelSetReq(nativeRef, deviceNativeId, slaveId, macroPanelInfo);
        }

        /**
         * isState is forwarded as a boolean; the observer's thinkerSafeRcSetResp reports a
         * separate isAllFlag boolean.
         */
        @Override
        public byte thinkerSafeRcSetReq(String deviceNativeId, int slaveId, boolean isState) {
            return native_thinkerSafeRcSetReq(nativeRef, deviceNativeId, slaveId, isState);
        }

        /**
         * All six arguments after the handle pass through unchanged, including slaveTimeLength, so
         * its zero case is handled only on the native side.
         */
        @Override
        public byte thinkerScanReq(String deviceNativeId, int slaveId, int slaveTimeLength, String slaveName, int slaveType, String infoExt) {
            return native_thinkerScanReq(nativeRef, deviceNativeId, slaveId, slaveTimeLength, slaveName, slaveType, infoExt);
        }

        /**
         * slaveExt is a Java byte and therefore signed; values above 127 must be supplied in their
         * negative two's-complement form, for example 0xFC as (byte) 0xFC, which is -4.
         */
        @Override
        public byte thinkerScanSlaveReq(String deviceNativeId, int slaveId, int slaveBcs, boolean slaveEnt, byte slaveExt) {
            return native_thinkerScanSlaveReq(nativeRef, deviceNativeId, slaveId, slaveBcs, slaveEnt, slaveExt);
        }

        @Override
        public byte thinkerSirenCheckReq(String deviceNativeId, int slaveId) {
            return native_thinkerSirenCheckReq(nativeRef, deviceNativeId, slaveId);
        }

        @Override
        public byte thinkerSirenSetReq(String deviceNativeId, int slaveId, SirenInfo sirenInfo) {
            return native_thinkerSirenSetReq(nativeRef, deviceNativeId, slaveId, sirenInfo);
        }

        @Override
        public byte thinkerSubRecordReq(String deviceNativeId, int slaveId) {
            return native_thinkerSubRecordReq(nativeRef, deviceNativeId, slaveId);
        }

        /**
         * The host variant: slaveType and isForce travel with the action and sub-device info,
         * unlike thinkerSubSetReqSub.
         */
        @Override
        public byte thinkerSubSetReqHost(String deviceNativeId, int slaveId, int slaveType, ActionFullType actionType, SubDevInfo subDevInfo, boolean isForce) {
            return native_thinkerSubSetReqHost(nativeRef, deviceNativeId, slaveId, slaveType, actionType, subDevInfo, isForce);
        }

        @Override
        public byte thinkerSubSetReqSub(String deviceNativeId, int slaveId, ActionFullType actionType, SubDevInfo subDevInfo) {
            return native_thinkerSubSetReqSub(nativeRef, deviceNativeId, slaveId, actionType, subDevInfo);
        }

        @Override
        public byte toDeviceMacroPanelMode(String deviceNativeId, int slaveId, boolean isControl) {
            return native_toDeviceMacroPanelMode(nativeRef, deviceNativeId, slaveId, isControl);
        }

        @Override
        public byte toDeviceSlaveDurationNotifyGet(String deviceNativeId, int slaveId) {
            return native_toDeviceSlaveDurationNotifyGet(nativeRef, deviceNativeId, slaveId);
        }

        /**
         * Forwards the ActionFullType and SlaveDurationNotify unchanged; the object's begin, end
         * and duration keep the units described in SlaveDurationNotify.
         */
        @Override
        public byte toDeviceSlaveDurationNotifySet(String deviceNativeId, int slaveId, ActionFullType actionType, SlaveDurationNotify slaveDurationNotify) {
            return native_toDeviceSlaveDurationNotifySet(nativeRef, deviceNativeId, slaveId, actionType, slaveDurationNotify);
        }

        /**
         * Frees the native object; only destroy calls it, under the destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);

        private native AcPanelStateInfo native_getAcPanelState(long nativeRef, String deviceNativeId, int slaveId);

        private native DeviceInfo native_getHostInfo(long nativeRef, String deviceNativeId, int slaveId);

        private native SlaveStateInfo native_getSlaveState(long nativeRef, String deviceNativeId, int slaveId);

        private native void native_init(long nativeRef, SlaveHandleObserver mObserver);

        private native byte native_thinkerMacroPanelCheckReq(long nativeRef, String deviceNativeId, int slaveId);

        private native byte native_thinkerMacroPanelSetReq(long nativeRef, String deviceNativeId, int slaveId, MacroPanelInfo macroPanelInfo);

        private native byte native_thinkerSafeRcSetReq(long nativeRef, String deviceNativeId, int slaveId, boolean isState);

        private native byte native_thinkerScanReq(long nativeRef, String deviceNativeId, int slaveId, int slaveTimeLength, String slaveName, int slaveType, String infoExt);

        private native byte native_thinkerScanSlaveReq(long nativeRef, String deviceNativeId, int slaveId, int slaveBcs, boolean slaveEnt, byte slaveExt);

        private native byte native_thinkerSirenCheckReq(long nativeRef, String deviceNativeId, int slaveId);

        private native byte native_thinkerSirenSetReq(long nativeRef, String deviceNativeId, int slaveId, SirenInfo sirenInfo);

        private native byte native_thinkerSubRecordReq(long nativeRef, String deviceNativeId, int slaveId);

        private native byte native_thinkerSubSetReqHost(long nativeRef, String deviceNativeId, int slaveId, int slaveType, ActionFullType actionType, SubDevInfo subDevInfo, boolean isForce);

        private native byte native_thinkerSubSetReqSub(long nativeRef, String deviceNativeId, int slaveId, ActionFullType actionType, SubDevInfo subDevInfo);

        private native byte native_toDeviceMacroPanelMode(long nativeRef, String deviceNativeId, int slaveId, boolean isControl);

        private native byte native_toDeviceSlaveDurationNotifyGet(long nativeRef, String deviceNativeId, int slaveId);

        /**
         * Each private native method here takes the handle first, followed by the public method's
         * arguments in the same order.
         */
        private native byte native_toDeviceSlaveDurationNotifySet(long nativeRef, String deviceNativeId, int slaveId, ActionFullType actionType, SlaveDurationNotify slaveDurationNotify);
    }
}
