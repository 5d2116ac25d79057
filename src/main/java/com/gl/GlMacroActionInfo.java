/*
 * Describes one macro action by id, GlActionType, delay, order and name; the constructor stores
 * the five values unchanged.
 */
package com.gl;

public final class GlMacroActionInfo
{
    public byte mActionId;
    public GlActionType mActionType;
    /**
     * Signed short, so a delay of 40000 reads back as -25536.
     */
    public short mActionDelay;
    /**
     * Order is a separate byte from mActionId; nothing here keeps it unique or in range.
     */
    public byte mActionOrder;
    public String mActionName;

    public GlMacroActionInfo(byte actionId, GlActionType actionType, short actionDelay, byte actionOrder, String actionName)
    {
        mActionId = actionId;
        mActionType = actionType;
        mActionDelay = actionDelay;
        mActionOrder = actionOrder;
        mActionName = actionName;
    }


    public byte getActionId()
    {
        return mActionId;
    }

    public GlActionType getActionType()
    {
        return mActionType;
    }

    public short getActionDelay()
    {
        return mActionDelay;
    }

    public byte getActionOrder()
    {
        return mActionOrder;
    }

    public String getActionName()
    {
        return mActionName;
    }

}
