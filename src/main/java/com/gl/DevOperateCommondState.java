/*
 * Three outcomes of a device command: ok, error, session error.
 */
package com.gl;

/**
 * 服务器应答设备操作错误类型
 */
public enum DevOperateCommondState {
    DEVCMD_STATE_OK,
    DEVCMD_STATE_ERR,
    DEVCMD_STATE_SESSION_ERR
}
