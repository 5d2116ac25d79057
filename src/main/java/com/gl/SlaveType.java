package com.gl;

/**
 * Constant order fixes each ordinal; inserting or reordering entries changes the ordinal of every
 * later constant, so append new ones at the end.
 */
public enum SlaveType {
    /**
     * First constant, ordinal 0.
     */
    RESERVE,
    RELAY, // 触点型继电器
    FEEDBACK_OUTLET, // 单火线插座
    CARD_MODULE, // 刷卡器
    CONNECT_MODULE, // 连接模块
    DOORLOCK, // 锁
    MANIPULATOR, // 手指机器人

    FB1_NEUTRAL_1, // 单路零火
    FB1_NEUTRAL_2, // 两路零火
    FB1_NEUTRAL_3, // 三路零火
    IO_MODULA_NEUTRAL, // 零火+二分*n
    DIMMER_SWITCH, // 两路无线调光开关

    FEEDBACK_SWITCH_WITH_SCENARIO_1, // 一路触控开关
    FEEDBACK_SWITCH_WITH_SCENARIO_2, // 两路触控开关
    FEEDBACK_SWITCH_WITH_SCENARIO_3, // 三路触控开关

    FB1_1, // 单路单火
    FB1_2, // 两路单火
    FB1_3, // 三路单火
    IO_MODULA, // 单火+二分*n
    FEEDBACK_SWITCH_4_SCENARIO_2, // 两路干触开关

    RELAY_BETTER, // 干触型继电器
    CURTAIN, // 窗帘

    DOORLOCK_V2,
    SIREN,

    AIR_CON_PANEL,  // 空调面板
    DOOR_SENSOR,  // 门磁
    MOTION_SENSOR,  // 人体传感器
    WATER_LEAK_SENSOR,  // 浸水
    SMOKE_SENSOR,  // 烟雾
    SHAKE_SENSOR,  // 震动
    THI_SENSOR,  // 温湿度
    MACRO_KEY_1,  // 单路场景面板
    MACRO_KEY_4,  // 四路场景面板
    SECURITY_RC,  // 布防
}
