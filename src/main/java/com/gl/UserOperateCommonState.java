/*
 * Generic ok, error or session-error outcome shared by several result types and callbacks.
 */
package com.gl;

public enum UserOperateCommonState {
    USERCMD_STATE_OK,
    USERCMD_STATE_ERR,
    USERCMD_STATE_SESSION_ERR;
}
