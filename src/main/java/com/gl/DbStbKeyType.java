/*
 * Set-top-box remote key identifiers: digit keys come first, then navigation, colour and media
 * keys, and STB_KEEP1 to STB_KEEP6 come last.
 */
package com.gl;

/**
 * 机顶盒
 */
public enum DbStbKeyType {
    /**
     * The digits run STB_1 to STB_9 and then STB_0, so STB_1 has ordinal 0 and STB_0 has ordinal
     * 9; a key's digit is not its ordinal.
     */
    STB_1,
    STB_2,
    STB_3,
    STB_4,
    STB_5,
    STB_6,
    STB_7,
    STB_8,
    STB_9,
    STB_0,
    STB_LIST,
    STB_LAST,
    STB_WAIT,
    /**
     * 频道+
     */
    STB_CHPLUS,
    /**
     * 频道-
     */
    STB_CHMINUS,
    /**
     * 音量+
     */
    STB_SOUNDPLUS,
    /**
     * 音量-
     */
    STB_SOUNDMINUS,
    STB_UP,
    STB_DOWN,
    STB_LEFT,
    STB_RIGHT,
    /**
     * 确认
     */
    STB_OK,
    /**
     * 退出
     */
    STB_EXIT,
    STB_MENU,
    STB_RED,
    STB_GREEN,
    STB_YELLOW,
    STB_BLUE,
    STB_RETURN,
    /**
     * 上翻页
     */
    STB_UPPAGE,
    /**
     * 下翻页
     */
    STB_DOWNPAGE,
    STB_SOUND,
    /**
     * 信息
     */
    STB_MESSAGE,
    STB_MUTE,
    STB_LOVE,
    STB_GUIDES,
    STB_TV,
    STB_BROADCAST,
    STB_NEWS,
    STB_STOCK,
    STB_DEMAND,
    STB_MAIL,
    STB_GAMES,
    STB_LIST2,
    STB_LAST2,
    STB_SET,
    STB_MAINPAGE,
    STB_RECORD,
    STB_STOPRECORD,
    /**
     * STB_A to STB_F are consecutive, so subtracting STB_A's ordinal gives offsets 0 to 5.
     */
    STB_A,
    STB_B,
    STB_C,
    STB_D,
    STB_E,
    STB_F,
    /**
     * 快退
     */
    STB_REWIND,
    /** 快进 */
    STB_FAST,
    /** 播放 */
    STB_PLAY,
    STB_KEEP1,
    STB_KEEP2,
    STB_KEEP3,
    STB_KEEP4,
    STB_KEEP5,
    STB_KEEP6
}
