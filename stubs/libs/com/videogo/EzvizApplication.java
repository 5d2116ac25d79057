// Stand-in for com.videogo.EzvizApplication of the EZVIZ open SDK's demo app (not served by Maven
// Central): the app key given to EZOpenSDK.initLib, and the SDK instance.
package com.videogo;

import com.videogo.openapi.EZOpenSDK;

public class EzvizApplication {

    /** The key this app is registered under at EZVIZ; this build has none. */
    public static String AppKey = "";

    public static EZOpenSDK getOpenSDK() {
        return EZOpenSDK.getInstance();
    }
}
