package com.gl;

/**
 * Device type.
 */
public enum GlDevType {
    /** Reserved. */
    RESERVE,
    /** Thinker Mini. */
    THINKER_MINI,
    /** Thinker. */
    THINKER,
    /** Smart plug. */
    PLUG,
    /** Four-channel smart plug. */
    PLUG_FOUR,
    /** PM2.5 sensor. */
    PM25,
    /** Gas sensor. */
    COGAS,
    /** Power plug. */
    PLUG_POWER,
    /** Location host. */
    LOCATION_HOST,
    /** Accessory device. */
    ACCESSORY,
    /** Thinker Pro. */
    THINKER_PRO,
    /** Smart Pi. */
    SMART_PI,
    /** Wi-Fi curtain. */
    WIFI_CURTAIN,
    /** AC manager. */
    AC_MANAGE,
    /** RGBW bulb. */
    RGBW_BULB,
    /** Gas guard. */
    GAS_GUARD,
    /** RGBW light strip. */
    RGBW_LIGHT_STRIP,
    /** Feedback switch 1ch. */
    FEEDBACK_SWITCH_1,
    /** Feedback switch 2ch. */
    FEEDBACK_SWITCH_2,
    /** Feedback switch 3ch. */
    FEEDBACK_SWITCH_3,
    /** Feedback switch 4ch. */
    FEEDBACK_SWITCH_4,
    /** Thinker RS485. */
    THINKER_485,
    /** Thinker Mini86. */
    THINKER_MINI_86,
}
