// Stand-in for com.ndt.ppcs_api.NDT_API of the PPCS/NDT P2P data SDK (native library, not served by
// Maven Central). It initializes locally, but no P2P server is reachable here: every send to a
// server fails with NDT_ERROR_NoServerResponse, so no handle is ever open.
package com.ndt.ppcs_api;

public class NDT_API {

    public static final int NDT_ERROR_NoError = 0;
    public static final int NDT_ERROR_AlreadyInitialized = -1;
    public static final int NDT_ERROR_NotInitialized = -2;
    public static final int NDT_ERROR_InvalidHandle = -9;
    public static final int NDT_ERROR_NoServerResponse = -16;

    private static boolean initialized;

    public static synchronized int NDT_PPCS_Initialize(String initString, int udpPort, String p2pServer, String aesKey) {
        if (initialized) {
            return NDT_ERROR_AlreadyInitialized;
        }
        initialized = true;
        return NDT_ERROR_NoError;
    }

    public static synchronized int NDT_PPCS_DeInitialize() {
        if (!initialized) {
            return NDT_ERROR_NotInitialized;
        }
        initialized = false;
        return NDT_ERROR_NoError;
    }

    public static synchronized int NDT_PPCS_SendToByServer(String did, byte[] data, int size, int mode,
                                                           String serverString, String aesKey) {
        return initialized ? NDT_ERROR_NoServerResponse : NDT_ERROR_NotInitialized;
    }

    public static int NDT_PPCS_RecvFrom(int handle, byte[] data, int[] size, int timeoutMs) {
        return NDT_ERROR_InvalidHandle;
    }

    public static int NDT_PPCS_CloseHandle(int handle) {
        return handle < 0 ? NDT_ERROR_InvalidHandle : NDT_ERROR_NoError;
    }
}
