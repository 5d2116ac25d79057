package com.gl;

/**
 * 自定义遥控类型
 */
public enum CustomType {
    /**
     * 自定义
     */
    CUSTOM,

    /**
     * 空调
     */
    AC,

    /**
     * 电视
     */
    TV,

    /**
     * 机顶盒
     */
    STB,

    /**
     * 窗帘
     */
    CURTAIN,

    /**
     * 风扇
     */
    FAN,

    /**
     * 音箱
     */
    SOUNDBOX,

    /**
     * 调光灯
     */
    RC_LIGHT,

    /**
     * IPTV
     */
    IPTV,

    /**
     * 新型风扇：
     */
    AC_FAN,

    /**
     * 投影仪：
     */
    PROJECTOR,

    /**
     * 空气净化器：
     */
    AIR_PURIFIER,

    /**
     * 一键控：
     */
    ONE_KEY
}
