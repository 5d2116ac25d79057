// Stand-in for com.espressif.iot.esptouch.IEsptouchTask of Espressif's ESP-Touch smart-config
// library (not served by Maven Central). Only the members the app calls.
package com.espressif.iot.esptouch;

import java.util.List;

public interface IEsptouchTask {

    /**
     * Sends the Wi-Fi name and password to devices waiting for smart-config and waits for up to
     * expectTaskResultCount of them to answer. The list holds at least one result; its first
     * result tells whether the run was cancelled or succeeded.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);
}
