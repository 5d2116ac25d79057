package com.gl;

/**
 * Alarm actions: cancel or confirm.
 */
public enum GlSecurityAlarmAction
{
    // 未知动作
    GL_SECURITY_RESERVE,

    // 取消报警
    CANCEL_ALARM,

    // 确定报警
    CONFIRM_ALARM,
}
