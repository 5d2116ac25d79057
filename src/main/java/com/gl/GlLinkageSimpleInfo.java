/*
 * Mirrors GlLinkageInfo field for field except that the action is a GlLinkageActionSimpleInfo
 * rather than a GlLinkageActionInfo. The constructor assigns each argument directly, with no null
 * or range checks, so a null trigger or action passes through and surfaces only when a caller
 * dereferences the getter's result.
 */
package com.gl;

public final class GlLinkageSimpleInfo
{
    /**
     * Signed byte like the other ids: a stored value of 255 reads back as -1, so compare against
     * masked values when ids exceed 127.
     */
    public byte mLinkageId;
    public byte mLinkageOrder;
    public byte mLinkagePush;
    public byte mLinkageOnOff;
    public String mLinkageName;
    public GlLinkageTriggerInfo mLinkageTriggerInfo;
    public GlLinkageActionSimpleInfo mLinkageActionSimpleInfo;

    public GlLinkageSimpleInfo(byte linkageId, byte linkageOrder, byte linkagePush, byte linkageOnOff, String linkageName,
                              GlLinkageTriggerInfo linkageTriggerInfo, GlLinkageActionSimpleInfo linkageActionSimpleInfo)
    {
        mLinkageId = linkageId;
        mLinkageOrder = linkageOrder;
        mLinkagePush = linkagePush;
        mLinkageOnOff = linkageOnOff;
        mLinkageName = linkageName;
        mLinkageTriggerInfo = linkageTriggerInfo;
        mLinkageActionSimpleInfo = linkageActionSimpleInfo;
    }

    public GlLinkageActionSimpleInfo getLinkageActionSimpleInfo()
    {
        return mLinkageActionSimpleInfo;
    }

    public String getLinkageName()
    {
        return mLinkageName;
    }

    public byte getLinkageId()
    {
        return mLinkageId;
    }

    public byte getLinkageOrder()
    {
        return mLinkageOrder;
    }

    public byte getLinkagePush()
    {
        return mLinkagePush;
    }

    public byte getLinkageOnOff()
    {
        return mLinkageOnOff;
    }

    public GlLinkageTriggerInfo getLinkageTriggerInfo()
    {
        return mLinkageTriggerInfo;
    }
}
