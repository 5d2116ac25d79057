/*
 * Nine condition kinds; ConditionInfo.mType holds one of them.
 */
package com.gl;

/**
 * 条件化类型
 */
public enum ConditionType {
    DEVICE,
    TIMER,
    VALID_TIME,
    TEMPERATURE,
    HUMIDITY,
    LOCATION,
    UNLOCK,
    SECURITY_MODE,
    ILLUMINANCE
}
