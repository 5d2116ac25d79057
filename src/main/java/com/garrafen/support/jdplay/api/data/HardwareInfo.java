/*
 * Serializable bean holding the serial number read from a device's hardware version; sn stays null
 * when nothing was parsed.
 */
package com.garrafen.support.jdplay.api.data;

import java.io.Serializable;

/**
 * A device's hardware version, parsed from JdDeviceInfo.hardwareVersion when that is JSON; empty
 * otherwise.
 */
public class HardwareInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sn;

    /**
     * The serial number.
     */
    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
