/*
 * Loads the TOCO_Push native library the first time the class is used and exposes its native
 * getters. DPS_Service reads getDEES, getDP and getDEEK from here to initialize the DPS API.
 */
package com.ixretro.tocopush;

import android.util.Log;

public class TOCOPush {
    static final int TOSEE = 0;
    static final int TOUSA = 1;

    static {
        try {
            // A missing library is only logged; calling any native method afterwards throws
            // UnsatisfiedLinkError.
            System.loadLibrary("TOCO_Push");
        } catch (UnsatisfiedLinkError e) {
            Log.e("TOCOPlayer", "!!!!! loadLibrary(TOCO_Player), Error:" + e.getMessage());
        }
    }

    static final native String[] getQSAD();

    static final native String[] getQEED();

    static final native String getDEES();

    static final native String getIEES();

    static final native String getADN();

    static final native String getDEEK();

    static final native int getDP();

    static final native int getMD();

    static final native String getASA128K();

    static final native String getAEE128K();

    static final native String getISAS();

    static final native String getGEEEDK();

    static final native String getGSAEDK();
}
