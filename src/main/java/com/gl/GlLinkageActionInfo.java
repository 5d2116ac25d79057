/*
 * Holds one linkage action: its type, a call-macro id and a room-action record, stored by the
 * constructor as given and read back through getters.
 */
package com.gl;

public final class GlLinkageActionInfo
{
    public GlLinkageActionType mLinkageActionType;
    /**
     * Signed byte: an id of 200 reads back as -56.
     */
    public byte mCallMacroId;
    public GlMacroActionRoomInfo mGlMacroActionRoomInfo;

    public GlLinkageActionInfo(GlLinkageActionType linkageActionType, byte callMacroId, GlMacroActionRoomInfo glMacroActionRoomInfo)
    {
        mLinkageActionType = linkageActionType;
        mCallMacroId = callMacroId;
        mGlMacroActionRoomInfo = glMacroActionRoomInfo;
    }

    public GlLinkageActionType getLinkageActionType()
    {
        return mLinkageActionType;
    }

    public byte getCallMacroId()
    {
        return mCallMacroId;
    }

    public GlMacroActionRoomInfo getGlMacroActionRoomInfo()
    {
        return mGlMacroActionRoomInfo;
    }
}
