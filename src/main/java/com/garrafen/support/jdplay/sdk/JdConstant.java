/*
 * Shared negative error codes that the presenters pass to their views' onOperationFail alongside a
 * message.
 */
package com.garrafen.support.jdplay.sdk;

public interface JdConstant {
    /**
     * 请求失败
     */
    public static final int ERROR_FAIL             = -1;
    /**
     * 请求超时
     */
    public static final int ERROR_TIME_OUT         = -2;
    /**
     * 设备断开
     */
    public static final int ERROR_DEVICE_DISCONNECTED       = -3;
}
