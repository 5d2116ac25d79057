package com.gl;

/**
 * 请求设备连接类型（在请求设备连接时或者在连接状态改变时）
 */
public enum DevConnectState {
    /**
     * 离线
     */
    OFFLINE,

    /**
     * 本地连接
     */
    LOCAL,

    /**
     * 远程模式
     */
    REMOTE,

    /**
     * 需要重新绑定
     */
    NEED_BIND_AGAIN
}
