package com.gl;

/**
 * Result states for a slave action; SLAVE_ACT_RESERVE is listed first as the reserved value.
 */
public enum ThinkerSlaveActState
{
    SLAVE_ACT_RESERVE,// 收到状态保留
    SLAVE_ACT_OK,// 增删 slave成功
    SLAVE_ACT_NOT_OK,// 增删 操作失败
    SLAVE_ADD_EXIT,// slave已经存在了
    SLAVE_ADD_FULL, // 小主板内存已经达到上限
    SLAVE_ADD_BUSY, // 小主板忙
    SLAVE_ADD_DIANXIN; // 电信环境，没有网
}
