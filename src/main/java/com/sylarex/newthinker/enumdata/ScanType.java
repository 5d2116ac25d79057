/*
 * Four scan type constants, with TUTK at ordinal 0 and INVITE at 3.
 */
package com.sylarex.newthinker.enumdata;

public enum ScanType {
    TUTK,
    EZ_CAMERA,
    LECHRNG,
    INVITE
}
