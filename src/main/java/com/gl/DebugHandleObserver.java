/*
 * Abstract callback set for debug output; each method takes a single string, which is a device id,
 * a url or a log line.
 */
package com.gl;

/**
 * Subclasses must implement all seven callbacks, because none of them has a default body.
 */
public abstract class DebugHandleObserver {
    /**
     * 接收到DebugDatabaseLog接口
     */
    public abstract void onDebugDatabaseLogResponse(String devid);

    /**
     * 接收到DebugDeviceLog接口
     */
    public abstract void onDebugDeviceLogResponse(String devid);

    /**
     * 接收到DebugLinkLog接口
     */
    public abstract void onDebugLinkLogResponse(String url);

    /**
     * 接收到onDebugLogOutput接口
     */
    public abstract void onDebugLogOutputResponse(String devid);

    /**
     * 接收到NetworkTest接口
     */
    public abstract void onDebugNetworkLogResponse(String devid);

    /**
     * 接收到onDebugUserLog接口
     */
    public abstract void onDebugUserLogResponse(String devid);

    /**
     * 调试log输出
     */
    public abstract void runningLogOutput(String info);
}
