/*
 * Wraps a PlugTimerInfo with the PlugTimerAction to apply to it, and is the only argument besides
 * session and version that PlugHandle.plugTimerAction takes.
 */
package com.gl;

public final class PlugTimerActionInfo {

    public PlugTimerAction mAction;

    public PlugTimerInfo mTimerInfo;

    public PlugTimerActionInfo(PlugTimerAction mAction, PlugTimerInfo mTimerInfo) {
        this.mAction = mAction;
        this.mTimerInfo = mTimerInfo;
    }

    public PlugTimerAction getAction() {
        return mAction;
    }

    public PlugTimerInfo getTimerInfo() {
        return mTimerInfo;
    }
}
