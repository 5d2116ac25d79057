package com.sylarex.newthinker.data;

/**
 * Order matters if conditions are mapped by ordinal; append new types at the end.
 */
public enum SceneConditionType {
    HUMIDITY,// 湿度
    TEMPERATURE,// 温度
    FEEKBACK_SWITCH,// 反馈开关
    MACRO_PANNEL,// 情景面板
    SECURITY_RC,
    IR_SENSOR
}
