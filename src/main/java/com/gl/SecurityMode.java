package com.gl;

/**
 * 布防模式
 */
public enum SecurityMode {
    /**
     * 没有设置过布防
     */
    NONE,

    /**
     * 在家模式
     */
    HOME,

    /**
     * 离家模式
     */
    LEAVE,

    /**
     * 夜晚模式
     */
    NIGHT,

    /**
     * 撤防模式
     */
    DISARM
}
