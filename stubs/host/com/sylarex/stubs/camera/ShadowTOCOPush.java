/*
 * Stand-in for the native push key library TOCO_Push (com.ixretro.tocopush.TOCOPush): the push
 * servers' addresses and keys. The stand-in hands out placeholder values; no push server answers
 * them (see the PPCS stand-ins NDT_API / DPS_API in stubs/libs).
 */
package com.sylarex.stubs.camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.ixretro.tocopush.TOCOPush", isInAndroidSdk = false)
public class ShadowTOCOPush {

    /**
     * Each list holds one fixed entry, so code looping over these keys always sees exactly one.
     */
    @Implementation
    protected static String[] getQSAD() {
        return new String[]{"STANDIN-QSAD-000001"};
    }

    @Implementation
    protected static String[] getQEED() {
        return new String[]{"STANDIN-QEED-000001"};
    }

    @Implementation
    protected static String getDEES() {
        return "standin-dps-server";
    }

    @Implementation
    protected static String getIEES() {
        return "standin-init-string";
    }

    @Implementation
    protected static String getADN() {
        return "standin-app";
    }

    @Implementation
    protected static String getDEEK() {
        return "standin-dps-key";
    }

    @Implementation
    protected static int getDP() {
        return 32750;
    }

    @Implementation
    protected static int getMD() {
        return 0;
    }

    @Implementation
    protected static String getASA128K() {
        return "standin-aes-key-a";
    }

    @Implementation
    protected static String getAEE128K() {
        return "standin-aes-key-e";
    }

    @Implementation
    protected static String getISAS() {
        return "standin-init-string-a";
    }

    @Implementation
    protected static String getGEEEDK() {
        return "standin-enc-key-e";
    }

    @Implementation
    protected static String getGSAEDK() {
        return "standin-enc-key-a";
    }
}
