/*
 * Television remote key identifiers, with digit keys TV_0 to TV_9 plus TV_10.
 */
package com.gl;

/**
 * 电视
 */
public enum DbTvKeyType {
    TV_POWER,
    TV_LIYIN,
    TV_BANYIN,
    TV_ZHISHI,
    TV_SLEEP,
    /**
     * TV_1 sits at ordinal 5, after five keys, and TV_10 comes before TV_0, so TV_0 has ordinal
     * 15, not 0.
     */
    TV_1,
    TV_2,
    TV_3,
    TV_4,
    TV_5,
    TV_6,
    TV_7,
    TV_8,
    TV_9,
    TV_10,
    TV_0,
    TV_JIAOTI,
    TV_JIAOHUAN,
    TV_HUAZHONGHUA,
    TV_NORMAL,
    TV_XUANTAI,
    TV_PICTURE,
    TV_CHMINUS1,
    TV_CHPLUS1,
    TV_SOUND,
    TV_UP,
    TV_DOWN,
    TV_LEFT,
    TV_RIGHT,
    TV_MENU,
    TV_PINGXIAN,
    TV_AVTV,
    TV_DONE,
    /** 音量+ */
    TV_SOUNDPLUS,
    /** 音量- */
    TV_SOUNDMINES,
    /** 频道+ */
    TV_CHPLUS,
    /** 频道- */
    TV_CHMINUS,
    TV_MUTE,
    TV_BACK,
    TV_HOME
}
