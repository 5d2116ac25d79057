/*
 * Serializable bean of the version details a device reports: package name, version code, minimum
 * phone version, OS, release and player version. Nothing here parses or checks values; they come
 * in through the public fields or the setters.
 */
package com.garrafen.support.jdplay.api.data;

import java.io.Serializable;

/**
 * A device's software version, parsed from JdDeviceInfo.softwareVersion: either its JSON form or,
 * for the older "a/os/ver.min" text, only os, verCode and phoneMinVersion (filled by JdPlay).
 */
public class SoftwareInfo implements Serializable {
    /**
     * Fixed so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The ints stay 0 and the strings null for anything the parsed form lacks, such as release and
     * jdplay in the short text form.
     */
    public String packageName;
    public int verCode;
    public int phoneMinVersion;
    public String os;
    public String release;
    public String jdplay;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }

    public int getPhoneMinVersion() {
        return phoneMinVersion;
    }

    public void setPhoneMinVersion(int phoneMinVersion) {
        this.phoneMinVersion = phoneMinVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    /**
     * The firmware release.
     */
    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    /**
     * The version of the player software on the device.
     */
    public String getJdplay() {
        return jdplay;
    }

    public void setJdplay(String jdplay) {
        this.jdplay = jdplay;
    }
}
