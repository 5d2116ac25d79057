package com.gl;

/**
 * Board status check commands; the spelling Tinker is the actual type name.
 */
public enum TinkerCheckStateType
{
    THINKER_CHECK_STATE_RESERVE, // 保留，接收到该命令将返回103状态删除所有的主从板
    THINKER_CHECK_STATE_ALL, // 发送所有主板+子板信息 ，开始时，发送该命令，以更新所有板子状态
    THINKER_CHECK_STATE_MASTER, // 检查主板+子板信息
    THINKER_CHECK_STATE_GETNAME_ALL, // 获得主板名 子板名
    THINKER_CHECK_STATE_CHANGE_NAME; // 发送主板名
}
