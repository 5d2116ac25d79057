/*
 * Bundles the action kind, a PlugTimerActionStateAck outcome and a timer id;
 * PlugHandleObserver.onPlugTimerActionResponse delivers one of these.
 */
package com.gl;

public final class PlugTimerActionAckInfo {

    public PlugTimerAction mAction;

    public PlugTimerActionStateAck mStateAck;

    /**
     * A signed byte, so a timer id of 130 reads back as -126 unless it is masked with & 0xFF.
     */
    public byte mTimerId;

    public PlugTimerActionAckInfo(PlugTimerAction mAction, PlugTimerActionStateAck mStateAck, byte mTimerId) {
        this.mAction = mAction;
        this.mStateAck = mStateAck;
        this.mTimerId = mTimerId;
    }

    public PlugTimerAction getAction() {
        return mAction;
    }

    public PlugTimerActionStateAck getStateAck() {
        return mStateAck;
    }

    public byte getTimerId() {
        return mTimerId;
    }
}
