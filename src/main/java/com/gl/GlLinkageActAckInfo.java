package com.gl;

/**
 * Linkage action ack info.
 */
public final class GlLinkageActAckInfo {
    /** Action info. */
    public GlNormalAction mAction;
    /** Linkage id. */
    public byte mLinkageId;
    /** Ack status. */
    public GlMacroAckState mAckState;
    /**
     * The action is stored by reference, so changes to the same GlNormalAction object are visible
     * through this ack.
     */
    public GlLinkageActAckInfo(GlNormalAction mAction, byte mLinkageId, GlMacroAckState mAckState) {
        this.mAction = mAction;
        // The linkage id is a signed byte, so ids from 128 to 255 read back as negative numbers.
        this.mLinkageId = mLinkageId;
        this.mAckState = mAckState;
    }

    /** Get action info. */
    public GlNormalAction getAction() {
        return mAction;
    }
    /** Get linkage id. */
    public byte getLinkageId() {
        return mLinkageId;
    }
    /** Get ack state. */
    public GlMacroAckState getAckState() {
        return mAckState;
    }
}
