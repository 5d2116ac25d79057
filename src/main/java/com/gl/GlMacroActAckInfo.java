/*
 * Pairs a GlNormalAction with the macro id it applied to and the acknowledgement state returned,
 * all fixed by the constructor and exposed through getters.
 */
package com.gl;

public final class GlMacroActAckInfo
{
    public GlNormalAction mAction;
    public byte mMacroId;
    public GlMacroAckState mAckState;

    public GlMacroActAckInfo(GlNormalAction action, byte macroId, GlMacroAckState ackState)
    {
        mAction = action;
        mMacroId = macroId;
        mAckState = ackState;
    }

    public GlNormalAction getAction()
    {
        return mAction;
    }

    public byte getMacroId()
    {
        return mMacroId;
    }

    public GlMacroAckState getAckState()
    {
        return mAckState;
    }

}
