package com.gl;

import java.util.ArrayList;

//单品控制
public abstract class SingleHandleObserver {
    /**
     * 反馈开关执行定时设置
     * 获取设备返回的定时设置结果
     */
    public abstract void fromDeviceFeedbackSwitchTimerSet(StateType serialState, String deviceId, int neighborId, ActionFullType actionFullType);
    /**
     * 反馈开关获取定时列表
     * 获取设备返回的定时列表
     */
    public abstract void fromDeviceFeedbackSwitchTimerList(StateType serialState, String deviceId, int neighborId, ArrayList<SingleSmartTimer> smartTimerList);
    /**
     * 调光灯执行定时设置
     * 获取设备返回的定时设置结果
     */
    public abstract void fromDeviceColorBulbTimerSet(StateType serialState, String deviceId, int neighborId, ActionFullType actionFullType);
    /**
     * 调光灯获取定时列表
     * 获取设备返回的定时列表
     */
    public abstract void fromDeviceColorBulbTimerList(StateType serialState, String deviceId, int neighborId, ArrayList<SingleSmartTimer> smartTimerList);
    /**
     * 无线窗帘执行定时设置
     * 获取设备返回的定时设置结果
     */
    public abstract void fromDeviceWifiCurtainTimerSet(StateType serialState, String deviceId, int neighborId, ActionFullType actionFullType);
    /**
     * 无线窗帘获取定时列表
     * 获取设备返回的定时列表
     */
    public abstract void fromDeviceWifiCurtainTimerList(StateType serialState, String deviceId, int neighborId, ArrayList<SingleSmartTimer> smartTimerList);
}
