/*
 * Declares the callbacks for door-lock results, one per request kind in SlaveDoorLock. Each
 * receives a StateType plus the device id and neighbor id. Depending on the kind, it also receives
 * the action type, a single temporary password set, or a list of passwords or records.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Every method is abstract with no default body, so a subclass must implement all nine callbacks
 * before an instance can be passed to SlaveDoorLock.init.
 */
public abstract class SlaveDoorLockObserver {

    /**
     * 获取设备返回的指纹设置
     */
    public abstract void fromDeviceDoorLockPhysicalPwdSet(StateType serialState, String deviceId, int neighborId);

    /**
     * 获取设备返回的App设置密码
     */
    public abstract void fromDeviceDoorLockAppPwdSet(StateType serialState, String deviceId, int neighborId, ActionFullType actionType);

    /**
     * 获取设备返回的收到App密码验证结果
     */
    public abstract void fromDeviceDoorLockAppPwdVer(StateType serialState, String deviceId, int neighborId);

    /**
     * 从设备获取指纹列表
     */
    public abstract void fromDeviceDoorLockPhysicalPwdGet(StateType serialState, String deviceId, int neighborId, ArrayList<DoorLockPhysicalPassword> physicalPasswordList);

    /**
     * 从设备获取App密码列表
     */
    public abstract void fromDeviceDoorLockAppPwdGet(StateType serialState, String deviceId, int neighborId, ArrayList<DoorLockAppPassword> appPasswordList);

    /**
     * 从设备获取设置临时密码
     */
    public abstract void fromDeviceDoorLockTempPwdSet(StateType serialState, String deviceId, int neighborId, ActionFullType actionType);

    /**
     * 从设备获取临时密码信息
     */
    public abstract void fromDeviceDoorLockTempPwdGet(StateType serialState, String deviceId, int neighborId, DoorLockTempPasswordSet doorLockTempPasswordSet);

    /**
     * 从设备获取临时密码列表
     */
    public abstract void fromDeviceDoorLockTempPwdList(StateType serialState, String deviceId, int neighborId, ArrayList<DoorLockTempPassword> tempPasswordList);

    /**
     * 从设备获取记录
     */
    public abstract void fromDeviceDoorLockRecord(StateType serialState, String deviceId, int neighborId, ArrayList<DoorLockRecord> recordList);
}
