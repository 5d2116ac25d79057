package com.gl;

/**
 * 键控制枚举
 */
public enum KeyCtlState {
    /**
     * 无状态
     */
    CTL_STATE_NOTHING,
    /**
     * 开
     */
    CTL_STATE_ON,
    /**
     * 关
     */
    CTL_STATE_OFF,
    /**
     * -+
     */
    CTL_STATE_KNOB,
    /**
     * 上
     */
    CTL_STATE_UP,
    /**
     * 右
     */
    CTL_STATE_RIGHT,
    /**
     * 下
     */
    CTL_STATE_DOWN,
    /**
     * 左
     */
    CTL_STATE_LEFT,
    /**
     * 中
     */
    CTL_STATE_CENTER,
    /**
     * 数字2上
     */
    CTL_STATE_TOW_UP,
    /**
     * 数字2下
     */
    CTL_STATE_TOW_DOWN,
    /**
     * 情景A开
     */
    CTL_STATE_ABC_A_ON,
    /**
     * 情景A关
     */
    CTL_STATE_ABC_A_OFF,
    /**
     * 情景B开
     */
    CTL_STATE_ABC_B_ON,
    /**
     * 情景B关
     */
    CTL_STATE_ABC_B_OFF,
    /**
     * 情景C开
     */
    CTL_STATE_ABC_C_ON,
    /**
     * 情景C关
     */
    CTL_STATE_ABC_C_OFF;
}
