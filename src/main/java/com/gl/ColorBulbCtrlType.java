package com.gl;

/**
 * 控制类型
 */
public enum ColorBulbCtrlType {
    /**
     * Declaration order gives each constant its ordinal, so reordering changes its meaning.
     */
    ON_OFF,//开关机
    LIGHT,//调色调光
    MACRO//情景模式
}
