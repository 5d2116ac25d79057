// Stand-in for com.videogo.ui.util.ActivityUtils of the EZVIZ open SDK's demo app (not served by
// Maven Central).
package com.videogo.ui.util;

import android.app.Activity;

import com.videogo.openapi.EZOpenSDK;

public class ActivityUtils {

    /** Opens the EZVIZ account login page (see EZOpenSDK.openLoginPage). */
    public static void goToLoginAgain(Activity activity) {
        EZOpenSDK.getInstance().openLoginPage();
    }
}
