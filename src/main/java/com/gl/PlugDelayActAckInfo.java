/*
 * Pairs a PlugDelayAction with a list of PlugDelayInfo entries, and
 * PlugHandleObserver.onPlugDelayResponse delivers it.
 */
package com.gl;

import java.util.ArrayList;

public final class PlugDelayActAckInfo {

    public PlugDelayAction mPlugAction;

    public ArrayList<PlugDelayInfo> mPlugAllState;

    public PlugDelayActAckInfo(PlugDelayAction mPlugAction, ArrayList<PlugDelayInfo> mPlugAllState) {
        this.mPlugAction = mPlugAction;
        this.mPlugAllState = mPlugAllState;
    }

    public PlugDelayAction getPlugAction() {
        return mPlugAction;
    }

    /**
     * Returns the stored list object itself rather than a copy, so changes made through it are
     * seen by every holder of this object.
     */
    public ArrayList<PlugDelayInfo> getPlugAllState() {
        return mPlugAllState;
    }
}
