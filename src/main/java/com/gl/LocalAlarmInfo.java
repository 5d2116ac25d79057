/*
 * Pairs a local alarm on/off flag with an ArrayList of SecurityAccessoryInfo. The list is kept by
 * reference, so changes to the passed list appear through getAccessories.
 */
package com.gl;

import java.util.ArrayList;

public final class LocalAlarmInfo {

    public boolean mLocalAlarmOn;
    public ArrayList<SecurityAccessoryInfo> mAccessories;

    public LocalAlarmInfo(
            boolean localAlarmOn,
            ArrayList<SecurityAccessoryInfo> accessories
    ) {
        this.mLocalAlarmOn = localAlarmOn;
        this.mAccessories = accessories;
    }

    public boolean getLocalAlarmOn() {
        return this.mLocalAlarmOn;
    }

    public ArrayList<SecurityAccessoryInfo> getAccessories() {
        return this.mAccessories;
    }
}
