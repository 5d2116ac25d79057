package com.gl;

/**
 * 创建的码类型
 */
public enum CodeCreateType {
    /**
     * Declaration order gives each constant its ordinal; insert nothing before LIVO.
     */
    RF315M,
    /**
     * 发433射频码
     */
    RF433M,

    /**
     * 发红外码
     */
    LIVO
}
