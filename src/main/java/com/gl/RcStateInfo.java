/*
 * Holds one snapshot of a device's state: its host device, connection state, control and file ids,
 * carrier type, five air-conditioner settings kept as plain ints, and an MD5 string. The
 * constructor fills every field and each getter returns its field as it stands. The fields are
 * public and non-final, so any holder can reassign them, and a getter then returns the latest
 * assignment rather than the constructor value.
 */
package com.gl;

/**
 * 设备状态
 */
public final class RcStateInfo {

    /**
     * 宿主设备ID
     */
    public int mHostDeviceId;

    /**
     * 在线状态
     */
    public DevConnectState mOnline;

    /**
     * 控制id
     */
    public int mCtrlId;

    /**
     * 文件id
     */
    public int mFileId;

    /**
     * 载波类型
     */
    public CarrierType mCarrier;

    /**
     * 空调开关
     */
    public int mAcPowerState;

    /**
     * 空调模式
     */
    public int mAcMode;

    /**
     * 空调温度
     */
    public int mAcTemperature;

    /**
     * 空调风速
     */
    public int mAcSpeed;

    /**
     * 空调扫风
     */
    public int mAcDirection;

    /**
     * 红外快码MD5校验
     */
    public String mSocketMD5;

    /**
     * Assigns the eleven arguments to the matching fields in order, with no range or null check. A
     * null online state, carrier or MD5 string is stored as is and comes back as null from its
     * getter. The air-conditioner values keep whatever encoding the caller used, since nothing
     * here limits temperature, speed or mode.
     */
    public RcStateInfo(int hostDeviceId, DevConnectState online, int ctrlId, int fileId, CarrierType carrier, int acPowerState, int acMode, int acTemperature, int acSpeed, int acDirection, String socketMD5) {
        this.mHostDeviceId = hostDeviceId;
        this.mOnline = online;
        this.mCtrlId = ctrlId;
        this.mFileId = fileId;
        this.mCarrier = carrier;
        this.mAcPowerState = acPowerState;
        this.mAcMode = acMode;
        this.mAcTemperature = acTemperature;
        this.mAcSpeed = acSpeed;
        this.mAcDirection = acDirection;
        this.mSocketMD5 = socketMD5;
    }

    /**
     * getter for 空调扫风
     */
    public int getAcDirection() {
        return mAcDirection;
    }

    /**
     * getter for 空调模式
     */
    public int getAcMode() {
        return mAcMode;
    }

    /**
     * getter for 空调开关
     */
    public int getAcPowerState() {
        return mAcPowerState;
    }

    /**
     * getter for 空调风速
     */
    public int getAcSpeed() {
        return mAcSpeed;
    }

    /**
     * getter for 空调温度
     */
    public int getAcTemperature() {
        return mAcTemperature;
    }

    /**
     * getter for 载波类型
     */
    public CarrierType getCarrier() {
        return mCarrier;
    }

    /**
     * getter for 控制id
     */
    public int getCtrlId() {
        return mCtrlId;
    }

    /**
     * getter for 文件id
     */
    public int getFileId() {
        return mFileId;
    }

    /**
     * getter for 宿主设备ID
     */
    public int getHostDeviceId() {
        return mHostDeviceId;
    }

    /**
     * getter for 在线状态
     */
    public DevConnectState getOnline() {
        return mOnline;
    }

    /**
     * getter for 红外快码MD5校验
     */
    public String getSocketMD5() {
        return mSocketMD5;
    }
}
