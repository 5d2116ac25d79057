// Stand-in for com.espressif.iot.esptouch.IEsptouchResult of Espressif's ESP-Touch smart-config
// library (not served by Maven Central). Only the members the app calls.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    /** Whether a device took the Wi-Fi details and answered. */
    boolean isSuc();

    /** Whether the task was interrupted before it ended. */
    boolean isCancelled();

    /** The address of the device that answered (null when none did). */
    InetAddress getInetAddress();
}
