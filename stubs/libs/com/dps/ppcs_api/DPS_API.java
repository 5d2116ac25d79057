// Stand-in for com.dps.ppcs_api.DPS_API of the PPCS DPS push SDK (native library, not served by
// Maven Central). It initializes locally, but the push servers are not reachable here: a token
// cannot be acquired and no notification ever arrives (receiving waits, then times out).
package com.dps.ppcs_api;

import android.os.SystemClock;

public class DPS_API {

    public static final int ERROR_DPS_Successful = 0;
    public static final int ERROR_DPS_NotInitialized = -1;
    public static final int ERROR_DPS_AlreadyInitialized = -2;
    public static final int ERROR_DPS_TimeOut = -3;
    public static final int ERROR_DPS_OnRecvNotify = -12;

    private static boolean initialized;
    private static long initTime;

    public static synchronized int DPS_Initialize(String server, int port, String key, int reserved) {
        if (initialized) {
            return ERROR_DPS_AlreadyInitialized;
        }
        initialized = true;
        initTime = SystemClock.elapsedRealtime();
        return ERROR_DPS_Successful;
    }

    public static synchronized int DPS_DeInitialize() {
        if (!initialized) {
            return ERROR_DPS_NotInitialized;
        }
        initialized = false;
        return ERROR_DPS_Successful;
    }

    public static synchronized int DPS_TokenAcquire(byte[] token, int size) {
        return initialized ? ERROR_DPS_TimeOut : ERROR_DPS_NotInitialized;
    }

    /** Seconds since the server was last heard from; it never was, so since initialization. */
    public static synchronized int DPS_GetLastAliveTime(int[] seconds) {
        if (!initialized) {
            return ERROR_DPS_NotInitialized;
        }
        seconds[0] = (int) ((SystemClock.elapsedRealtime() - initTime) / 1000);
        return ERROR_DPS_Successful;
    }

    public static int DPS_RecvNotify(String token, byte[] buf, int[] size, int timeoutMs) {
        if (!initialized) {
            return ERROR_DPS_NotInitialized;
        }
        SystemClock.sleep(timeoutMs);
        size[0] = 0;
        return ERROR_DPS_TimeOut;
    }
}
