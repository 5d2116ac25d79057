/*
 * Stand-in for the native speaker library jdplay2 (the music speaker SDK's network side): the
 * native methods of com.garrafen.support.jdplay.api.JdPlay. No speaker is ever found on the
 * network: the device list is empty, selecting a device finds none, and nothing can be published
 * to a device, so the SDK's requests end as "device offline". The other native methods (init,
 * network changes, multi-room streaming, suspend/resume) are Robolectric's default no-ops.
 */
package com.sylarex.stubs.jdplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.garrafen.support.jdplay.api.JdPlay", isInAndroidSdk = false)
public class ShadowJdPlay {

    /** The version the stand-in reports for the library. */
    private static final String VERSION = "stand-in";

    /** Answer of the native calls that need a device when there is none. */
    private static final int NO_DEVICE = -1;

    @Implementation
    protected static String nativeGetVersion() {
        return VERSION;
    }

    /** JSON array of the known devices: none. */
    @Implementation
    protected static String nativeGetDeviceStatesInfo() {
        return "[]";
    }

    @Implementation
    protected static int nativeSelectDevice(String deviceId) {
        return NO_DEVICE;
    }

    /** There is no device to publish to, so no message id is given. */
    @Implementation
    protected static int nativePublishString(String target, String topic, int qos, int retain, String data,
                                             int token, int waitAck) {
        return NO_DEVICE;
    }

    /** Without the phone's media server a file is addressed by its file URL. */
    @Implementation
    protected static String nativeDmsPathToUrl(String dmsPath) {
        return "file://" + dmsPath;
    }
}
