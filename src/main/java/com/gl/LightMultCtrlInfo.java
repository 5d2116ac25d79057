/*
 * Groups an ArrayList of LightCtrlInfo under an id and a name.
 */
package com.gl;

import java.util.ArrayList;

public final class LightMultCtrlInfo {

    public int mId;
    public String mName;
    public ArrayList<LightCtrlInfo> mLightCtrls;

    public LightMultCtrlInfo(
            int id,
            String name,
            ArrayList<LightCtrlInfo> lightCtrls
    ) {
        this.mId = id;
        this.mName = name;
        // Keeps the caller's list object itself, so later edits to that list show through
        // getLightCtrls. A null list is accepted.
        this.mLightCtrls = lightCtrls;
    }

    public int getId() {
        return this.mId;
    }

    public String getName() {
        return this.mName;
    }

    public ArrayList<LightCtrlInfo> getLightCtrls() {
        return this.mLightCtrls;
    }
}
