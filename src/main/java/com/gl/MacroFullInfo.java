/*
 * Holds a whole scene as the scene requests send and receive it: its id, name, icon, automatic and
 * push flags, trigger and extra-condition lists, action list, sort position and security mode. The
 * constructor only stores the arguments, and the getters return the same objects. The lists are
 * therefore shared, not copied.
 */
package com.gl;

import java.util.ArrayList;

/**
 * A scene with its triggers, extra conditions and actions.
 */
public final class MacroFullInfo {

    public int mMacroId;
    public String mName;
    public int mIcon;
    public boolean mAutoOn;
    public boolean mPushOn;
    /**
     * A single string as received; its format is not parsed on the Java side.
     */
    public String mMembers;
    /**
     * Stored by reference, so adding to or replacing items in this list, whether through the field
     * or the getter, changes the scene object itself.
     */
    public ArrayList<ConditionInfo> mTriggers;
    public ArrayList<ConditionInfo> mAdditions;
    /**
     * ChooseRoomDevActivity writes new or edited actions straight into this list through
     * GlobalData.macroFullInfo, with set for an edit and add for a new action, so index positions
     * here must match that screen's "edPosition".
     */
    public ArrayList<ActionInfo> mActions;
    /**
     * Sort position of the scene; macroOrderReq sends new positions as OrderInfo pairs.
     */
    public int mOrder;
    public SecurityModeType mSecurityType;

    public MacroFullInfo(
            int macroId,
            String name,
            int icon,
            boolean autoOn,
            boolean pushOn,
            String members,
            ArrayList<ConditionInfo> triggers,
            ArrayList<ConditionInfo> additions,
            ArrayList<ActionInfo> actions,
            int order,
            SecurityModeType securityType
    ) {
        this.mMacroId = macroId;
        this.mName = name;
        this.mIcon = icon;
        this.mAutoOn = autoOn;
        this.mPushOn = pushOn;
        this.mMembers = members;
        this.mTriggers = triggers;
        this.mAdditions = additions;
        this.mActions = actions;
        this.mOrder = order;
        this.mSecurityType = securityType;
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

    public String getMembers() {
        return this.mMembers;
    }

    public ArrayList<ConditionInfo> getTriggers() {
        return this.mTriggers;
    }

    public ArrayList<ConditionInfo> getAdditions() {
        return this.mAdditions;
    }

    public ArrayList<ActionInfo> getActions() {
        return this.mActions;
    }

    public int getOrder() {
        return this.mOrder;
    }

    public SecurityModeType getSecurityType() {
        return this.mSecurityType;
    }
}
