// Stand-in for com.videogo.ui.util.DataManager of the EZVIZ open SDK's demo app (not served by Maven
// Central): the verify codes (video passwords) typed for encrypted devices, by device serial.
package com.videogo.ui.util;

import java.util.HashMap;
import java.util.Map;

public class DataManager {

    private static final DataManager INSTANCE = new DataManager();
    private final Map<String, String> verifyCodes = new HashMap<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        if (verifyCode == null) {
            verifyCodes.remove(deviceSerial);
        } else {
            verifyCodes.put(deviceSerial, verifyCode);
        }
    }

    public synchronized String getDeviceSerialVerifyCode(String deviceSerial) {
        return verifyCodes.get(deviceSerial);
    }
}
