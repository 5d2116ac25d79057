/*
 * Starts the JdPlay SDK with the application context, the package name and a client description
 * string, then calls start. init always runs before start. The singleton keeps no state beyond its
 * instance.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.os.Build;

import com.garrafen.support.jdplay.api.JdPlay;

/**
 * Starts the speaker SDK once for the application (CrashApplication.onCreate).
 */
public class JdPlayManager {

    private static final int DEBUG_LEVEL = 0;

    private static JdPlayManager mInstance;

    public static synchronized JdPlayManager getInstance() {
        if (mInstance == null) {
            mInstance = new JdPlayManager();
        }
        return mInstance;
    }

    /**
     * Initialises the native layer as a phone client (the " (Phone;" mark makes JdPlay keep the
     * media state the devices report) and starts following the network.
     */
    public void initialize(Context context) {
        Context appContext = context.getApplicationContext();
        // For package "pkg" on Android release R, this gives "pkg (Phone; Android R)".
        String appSec = appContext.getPackageName() + " (Phone; Android " + Build.VERSION.RELEASE + ")";
        JdPlay jdPlay = JdPlay.getInstance();
        jdPlay.init(appContext, appContext.getPackageName(), appSec, DEBUG_LEVEL);
        // Runs only after init has received the context and strings above.
        jdPlay.start();
    }
}
