/*
 * Seven play type constants, from CHILD at ordinal 0 to TISHU at 6.
 */
package com.sylarex.newthinker.enumdata;

public enum JdPlayType {
    CHILD,
    BROADCAST,
    FM,
    LOCAL,
    MUSIC,
    MIGU,
    TISHU
}
