package com.gl;

import java.util.ArrayList;

//挂载子设备查询设置
public abstract class SlaveHandleObserver {
    /**
     * 获取设备返回的设置子设备信息(包括总控)
     */
    public abstract void thinkerSubSetResp(StateType serialState, String deviceId, int neighborId, ActionFullType actionFullType, int slaveReq);

    /**
     * 从设备获取子设备列表
     */
    public abstract void thinkerSubRecordResp(StateType serialState, String deviceId, int neighborId, ArrayList<SubRecordInfo> smartSubList);

    /**
     * 获取设备返回的安防遥控设置
     */
    public abstract void thinkerSafeRcSetResp(StateType serialState, String deviceId, int neighborId, boolean isAllFlag);

    /**
     * 获取设备返回的报警器通知设置
     */
    public abstract void thinkerSirenSetResp(StateType serialState, String deviceId, int neighborId, SirenInfo deviceSirenSetBackInfo);

    /**
     * 获取设备返回的报警器通知查询
     */
    public abstract void thinkerSirenCheckResp(StateType serialState, String deviceId, int neighborId, ArrayList<SirenInfo> sirenInfoList);

    /**
     * 子从设备结果通知 0x16
     */
    public abstract void thinkerScanResultResp(StateType serialState, String deviceId, int neighborId, int slaveResult);

    /**
     * 通知子设备搜索子设备通知或查询
     */
    public abstract void thinkerScanResp(StateType serialState, String deviceId, int neighborId, String name, int type);

    /**
     * 获取迷你面板通知量
     */
    public abstract void fromDeviceSlaveDurationNotifyGet(StateType serialState, String deviceId, int neighborId, ArrayList<SlaveDurationNotify> durationNotifyList);

    /**
     * 设置迷你面板通知量
     */
    public abstract void fromDeviceSlaveDurationNotifySet(StateType serialState, String deviceId, int neighborId, ActionFullType actionFullType);

    /**
     * thinker请求迷你面板查询请求
     */
    public abstract void thinkerMacroPanelCheckResp(StateType serialState, String deviceId, int neighborId, boolean isControl, ArrayList<MacroPanelInfo> macroPanelInfoList);

    /**
     * thinker设置迷你面板请求
     */
    public abstract void thinkerMacroPanelSetResp(StateType serialState, String deviceId, int neighborId, MacroPanelInfo macroPanelInfo);

    /**
     * Thinker设置迷你面板模式请求
     */
    public abstract void fromDeviceMacroPanelMode(StateType serialState, String deviceId, int neighborId, boolean isControl);
}
