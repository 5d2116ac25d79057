/*
 * Holds the binding of one scene-panel key: the key's road, the kind of binding, a sub id and a
 * state string. The values are stored as given and read back through the getters.
 */
package com.gl;

/**
 * What one key of a scene panel is bound to.
 */
public final class MacroPanelInfo {

    /**
     * Which key of the panel this entry describes.
     */
    public int mRoad;
    public MacroPanelType mAction;
    public int mSubId;
    /**
     * Kept as an opaque string; its meaning depends on the binding in mAction.
     */
    public String mState;

    public MacroPanelInfo(
            int road,
            MacroPanelType action,
            int subId,
            String state
    ) {
        this.mRoad = road;
        this.mAction = action;
        this.mSubId = subId;
        this.mState = state;
    }

    public int getRoad() {
        return this.mRoad;
    }

    public MacroPanelType getAction() {
        return this.mAction;
    }

    public int getSubId() {
        return this.mSubId;
    }

    public String getState() {
        return this.mState;
    }
}
