/*
 * One quick-access entry. mType marks it as a device or a macro, and both ids are stored either
 * way. HomeHandle.homeQuickSet takes lists of these entries.
 */
package com.gl;

public final class HomeQuickInfo {

    public HomeQuickType mType;
    public int mDeviceId;
    public int mMacroId;

    public HomeQuickInfo(
            HomeQuickType type,
            int deviceId,
            int macroId
    ) {
        this.mType = type;
        this.mDeviceId = deviceId;
        this.mMacroId = macroId;
    }

    public HomeQuickType getType() {
        return this.mType;
    }

    public int getDeviceId() {
        return this.mDeviceId;
    }

    public int getMacroId() {
        return this.mMacroId;
    }
}
