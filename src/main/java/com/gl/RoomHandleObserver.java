package com.gl;

/**
 * 房间功能观察者
 */
public abstract class RoomHandleObserver {

    /**
     * 获取新设备类型名称
     */
    public abstract String getNewDeviceTypeName(DeviceMainType mainType, int deviceType);
}
