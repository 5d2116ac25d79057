package com.gl;

/**
 * 布防模式
 */
public enum SecurityModeType {
    /**
     * 在家模式
     */
    HOME,

    /**
     * 离家模式
     */
    LEAVE,

    /**
     * 晚上模式
     */
    NIGHT,

    /**
     * 撤防模式
     */
    DISARM,

    /**
     * 没有设置过布防
     */
    NONE
}
