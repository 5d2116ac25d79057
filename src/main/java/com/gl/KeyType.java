/*
 * Key identifiers grouped by device kind in the comments below. Inserting or reordering constants
 * changes ordinal() for every constant after the change, so any code that relies on ordinals would
 * see different values.
 */
package com.gl;

/**
 * 键类型，无地址学习下的键标识
 */
public enum KeyType {


    CTL_SWITCH,
    CTL_AVTV,
    CTL_EXIT,
    CTL_RETURN,
    CTL_VOL_UP,
    CTL_VOL_DOWN,
    CTL_CH_UP,
    CTL_CH_DOWN,
    CTL_MUTE,
    CTL_FORWARD,
    CTL_BACKWARD,
    CTL_NEXT,
    CTL_PRE,
    CTL_PLAY_STOP,
    CTL_REPEAT,
    CTL_RANDOM,
    CTL_MOVE_OUT,
    CTL_MENU,
    CTL_COLLECT,
    CTL_SET,
    CTL_DEL,

    //Air Condition
    CTL_ROUND_BTN,
    CTL_AUTO,
    CTL_COOL_WIND,
    CTL_WIND_SPEED,
    CTL_O2,
    CTL_WIND_DIR,
    CTL_TIME,
    CTL_WIND_CLASS,
    CTL_DRY,

    CTL_HEAT,
    CTL_COOL,
    CTL_WIND,
    CTL_MODE,
    CTL_SLEEP,

    //LunchBox
    CTL_CHANGE_BG,
    CTL_OUTLET,
    CTL_PLUG,
    CTL_LIGHT,

    //curtain
    CTL_CURTAIN_OPEN,
    CTL_CURTAIN_CLOSE,
    CTL_CURTAIN_STOP,

    //tv int set,left right up down ok
    CTL_OK,
    CTL_UP,
    CTL_DOWN,
    CTL_LEFT,
    CTL_RIGHT,

    /**
     * Eleven digit keys, CTL_0 through CTL_10.
     */
    CTL_0,
    CTL_1,
    CTL_2,
    CTL_3,
    CTL_4,
    CTL_5,
    CTL_6,
    CTL_7,
    CTL_8,
    CTL_9,
    CTL_10,

    // Light
    CTL_LIGHT_ON,
    CTL_LIGHT_OFF,
    CTL_FRESH,//新风.
    CTL_POWER_SAVE,//节能
    CTL_DEODORATE,//除味
    CTL_LED,//led灯
    CTL_HOT_WIND,//暖风
    CTL_HOME,//回家
    CTL_PURITY,//净化
    /**
     * Closes the constant list. The trailing comma after CTL_PURITY is legal Java.
     */
    ;
}
