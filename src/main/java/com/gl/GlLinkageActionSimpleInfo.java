/*
 * Flat form of a linkage action that keeps a main type, call-macro id, action type, delay and name
 * in plain fields instead of a nested room-action record; the constructor copies each argument
 * unchanged and the getters return them.
 */
package com.gl;

public final class GlLinkageActionSimpleInfo
{
    public GlLinkageActionType mLinkageActionMainType;
    public byte mLinkageCallMacroId;
    public GlActionType mLinkageActionType;
    /**
     * Signed short: a delay above 32767, such as 40000, reads back as -25536, so mask with 0xFFFF
     * for the unsigned value.
     */
    public short mLinkageActionDelay;
    public String mLinkageActionName;

    public GlLinkageActionSimpleInfo(GlLinkageActionType linkageActionMainType, byte linkageCallMacroId, GlActionType linkageActionType,
                                     short linkageActionDelay, String linkageActionName)
    {
        mLinkageActionMainType = linkageActionMainType;
        mLinkageCallMacroId = linkageCallMacroId;
        mLinkageActionType = linkageActionType;
        mLinkageActionDelay = linkageActionDelay;
        mLinkageActionName = linkageActionName;
    }

    public GlLinkageActionType getLinkageActionMainType()
    {
        return mLinkageActionMainType;
    }

    public byte getLinkageCallMacroId()
    {
        return mLinkageCallMacroId;
    }

    public GlActionType getLinkageActionType()
    {
        return mLinkageActionType;
    }

    public short getLinkageActionDelay()
    {
        return mLinkageActionDelay;
    }

    public String getLinkageActionName()
    {
        return mLinkageActionName;
    }
}
