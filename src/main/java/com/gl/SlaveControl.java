/*
 * Declares control requests for a device addressed by a native device id and a slave id, covering
 * lights, curtains, a manipulator, generic switches, a door lock and an air-conditioner panel.
 * Each request returns a byte produced by the native layer. CppProxy is the concrete form: it
 * wraps a nonzero native handle and forwards each call with that handle as the first argument. It
 * frees the handle once, through destroy or finalization.
 */
package com.gl;

import java.util.concurrent.atomic.AtomicBoolean;

//总控制和子设备直接添加联动控制
public abstract class SlaveControl {

    /**
     * Registers the observer with the implementation; CppProxy passes it straight to native code
     * together with its handle.
     */
    public abstract void init(SlaveControlObserver mObserver);

    /**
     * Thinker控制智能服务设置亮度请求 0x08
     */
    public abstract byte ctrlLightSwitchReq(String deviceNativeId, int slaveId, LightSwitchState switchState);

    /**
     * Thinker控制智能服务设置窗帘开合请求 0x0F
     */
    public abstract byte thinkerCtrlCurtainReq(String deviceNativeId, int slaveId, int switchState);

    /**
     * Thinker控制智能服务设置机械手请求，通知host 0xFC
     */
    public abstract byte ctrlManipulatorReq(String deviceNativeId, int slaveId, boolean isState);

    /**
     * Thinker控制智能服务设置对码请求
     * slaveType:  0x0001-0x0064	灯光开关           0x0128	泳池设备
     *            0x0128-0x0190	插座              0x012C	泳池水泵
     *            0x0000-0x004C	网格开关           0x0130	园艺灯
     *            0x004B-0x00B0	调光灯            0x0134	喷淋设备
     *            0x00B1-0x00C8	光感             0x0138	喷淋水阀
     *            0x00C9-0x00E2	人体感应器          0x01F4	执行盒
     *            0x00E3-0x00FA	温湿度感应器        0x03E8	预留
     *            0x00FB-0x0105	恒速窗帘          0x02BC	摇头机（舵机）
     *            0x0106-0x010F	变速窗帘          0x06A4	蓝牙锁宝二代
     *            0x0D10	音乐主机        0x0C8C	蓝牙锁宝
     *            0x0A28	无线摄像头        0x03EF	远程灯
     *            0x00FA	远程空开
     *            0x0708	智能空开          0x0834	彩灯控制器
     */
    public abstract byte thinkerCtrlSwitchReq(String deviceNativeId, int slaveId, int slaveType, boolean isState);

    /**
     * 门锁远程开锁 Thinker控制智能服务门锁远程开锁请求 0x0D
     */
    public abstract byte thinkerCtrlDoorLockReq(String deviceNativeId, int slaveId, String remoteDoorOpenPassword);

    /**
     * 空调控制智能服务空调控制请求 0x05
     */
    public abstract byte thinkerCtrlAcPanelReq(String deviceNativeId, int slaveId, AcPanelStateInfo acPanelStateInfo, String infoExt);

    //原生对象的代理，调用转发到native层
    public static final class CppProxy extends SlaveControl {
        /**
         * Set once by destroy, so the native handle is released at most once, even if destroy and
         * finalize race or destroy is called repeatedly.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque native handle passed as the first argument of every native call; it never changes
         * after construction.
         */
        private final long nativeRef;

        /**
         * Being private, it cannot be called by Java code outside SlaveControl. A zero handle is
         * rejected with a RuntimeException, so every live proxy holds a nonzero reference.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0L) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        @Override
        public byte ctrlLightSwitchReq(String deviceNativeId, int slaveId, LightSwitchState switchState) {
            return native_ctrlLightSwitchReq(nativeRef, deviceNativeId, slaveId, switchState);
        }

        @Override
        public byte ctrlManipulatorReq(String deviceNativeId, int slaveId, boolean isState) {
            return native_ctrlManipulatorReq(nativeRef, deviceNativeId, slaveId, isState);
        }

        /**
         * getAndSet returns the previous value atomically, so only the first caller sees false and
         * runs nativeDestroy; later calls do nothing.
         */
        public void destroy() {
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(nativeRef);
            }
        }

        /**
         * Releases the handle when the collector finalizes a proxy that was never destroyed
         * explicitly, then runs the superclass finalizer; if destroy already ran, the flag makes
         * this a no-op.
         */
        @Override
        protected void finalize() throws Throwable {
            destroy();
            super.finalize();
        }

        @Override
        public void init(SlaveControlObserver mObserver) {
            native_init(nativeRef, mObserver);
        }

        @Override
        public byte thinkerCtrlAcPanelReq(String deviceNativeId, int slaveId, AcPanelStateInfo acPanelStateInfo, String infoExt) {
            return native_thinkerCtrlAcPanelReq(nativeRef, deviceNativeId, slaveId, acPanelStateInfo, infoExt);
        }

        @Override
        public byte thinkerCtrlCurtainReq(String deviceNativeId, int slaveId, int switchState) {
            return native_thinkerCtrlCurtainReq(nativeRef, deviceNativeId, slaveId, switchState);
        }

        @Override
        public byte thinkerCtrlDoorLockReq(String deviceNativeId, int slaveId, String remoteDoorOpenPassword) {
            return native_thinkerCtrlDoorLockReq(nativeRef, deviceNativeId, slaveId, remoteDoorOpenPassword);
        }

        /**
         * slaveType is forwarded as a plain int; the type ranges listed on the abstract method are
         * not checked here.
         */
        @Override
        public byte thinkerCtrlSwitchReq(String deviceNativeId, int slaveId, int slaveType, boolean isState) {
            return native_thinkerCtrlSwitchReq(nativeRef, deviceNativeId, slaveId, slaveType, isState);
        }

        /**
         * Frees the native object behind nativeRef; called only from destroy, which guards it with
         * the destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);

        private native byte native_ctrlLightSwitchReq(long nativeRef, String deviceNativeId, int slaveId, LightSwitchState switchState);

        private native byte native_ctrlManipulatorReq(long nativeRef, String deviceNativeId, int slaveId, boolean isState);

        private native void native_init(long nativeRef, SlaveControlObserver mObserver);

        private native byte native_thinkerCtrlAcPanelReq(long nativeRef, String deviceNativeId, int slaveId, AcPanelStateInfo acPanelStateInfo, String infoExt);

        private native byte native_thinkerCtrlCurtainReq(long nativeRef, String deviceNativeId, int slaveId, int switchState);

        private native byte native_thinkerCtrlDoorLockReq(long nativeRef, String deviceNativeId, int slaveId, String remoteDoorOpenPassword);

        private native byte native_thinkerCtrlSwitchReq(long nativeRef, String deviceNativeId, int slaveId, int slaveType, boolean isState);
    }
}
