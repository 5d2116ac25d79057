package com.gl;

/**
 * Kinds of change an acknowledge refers to.
 */
public enum GlNormalAction
{
    // 未知动作
    RESERVE,

    // 添加
    ADD,

    // 修改
    CHANGE,

    // 删除
    DELETE,

    // 入网
    START,
}
