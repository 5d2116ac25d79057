package com.gl;

/**
 * 服务器应答错误类型
 */
public enum DevBindUserState {
    /**
     * Order sets each ordinal, so OK stays first and new states go at the end.
     */
    DEV_BIND_STATE_OK,
    /**
     * 设备已配通路由器,绑定错误（密码错），设备绑定user or 设备绑定admin已满
     */
    DEV_BIND_STATE_ERR,
    DEV_BIND_STATE_SESSION_ERR,
    /** 设备绑定admin已满 **/
    DEV_BIND_STATE_MANAGER_EXIST
}
