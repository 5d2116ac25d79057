/*
 * Like GlMacroActAckInfo but adds an action id, so an acknowledgement names both the macro and the
 * action within it, along with the GlNormalAction and its GlMacroAckState.
 */
package com.gl;

public final class GlMacroActionActAckInfo
{
    public GlNormalAction mAction;
    public byte mMacroId;
    /**
     * Signed byte: action id 200 reads back as -56.
     */
    public byte mActionId;
    public GlMacroAckState mStateAck;

    public GlMacroActionActAckInfo(GlNormalAction action, byte macroId, byte actionId, GlMacroAckState stateAck)
    {
        mAction = action;
        mMacroId = macroId;
        mActionId = actionId;
        mStateAck = stateAck;
    }

    public GlNormalAction getAction()
    {
        return mAction;
    }

    public byte getMacroId()
    {
        return mMacroId;
    }

    public byte getActionId()
    {
        return mActionId;
    }

    public GlMacroAckState getStateAck()
    {
        return mStateAck;
    }

}
