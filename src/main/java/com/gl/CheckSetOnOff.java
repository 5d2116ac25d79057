/*
 * Three values select check, set on or set off.
 */
package com.gl;

/**
 * 智能体验场景语音场景设置类型
 */
public enum CheckSetOnOff {
    CHECK,
    SET_ON,
    SET_OFF
}
