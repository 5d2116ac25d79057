/*
 * Holds the short form of a scene used in lists: its id, name, icon, automatic and push flags, and
 * triggers, without conditions or actions. The constructor stores each argument as given, and the
 * getters return the stored objects.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Scene summary as listed by MacroHandle.macroListLoad.
 */
public final class MacroInfo {

    public int mMacroId;
    public String mName;
    public int mIcon;
    public boolean mAutoOn;
    public boolean mPushOn;
    /**
     * Stored by reference; changing this list changes the summary that holds it.
     */
    public ArrayList<ConditionInfo> mTriggers;

    public MacroInfo(
            int macroId,
            String name,
            int icon,
            boolean autoOn,
            boolean pushOn,
            ArrayList<ConditionInfo> triggers
    ) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        this.mTriggers = triggers;
    }

    public int getMacroId() {
        return this.mMacroId;
    }

    public String getName() {
        return this.mName;
    }

    public int getIcon() {
        return this.mIcon;
    }

    public boolean getAutoOn() {
        return this.mAutoOn;
    }

    public boolean getPushOn() {
        return this.mPushOn;
    }

    public ArrayList<ConditionInfo> getTriggers() {
        return this.mTriggers;
    }
}
