/*
 * Describes one linkage: id, order, the mLinkagePush and mLinkageOnOff bytes, a name, a trigger
 * record and a full action record. The constructor stores every argument as given without checks,
 * and since the fields are public and mutable, the getters return whatever was last assigned.
 */
package com.gl;

public final class GlLinkageInfo
{
    public byte mLinkageId;
    public byte mLinkageOrder;
    public byte mLinkagePush;
    public byte mLinkageOnOff;
    public String mLinkageName;
    public GlLinkageTriggerInfo mLinkageTriggerInfo;
    /**
     * Holds the nested GlLinkageActionInfo; GlLinkageSimpleInfo carries the same linkage fields
     * but a flat GlLinkageActionSimpleInfo in this place.
     */
    public GlLinkageActionInfo mLinkageActionInfo;

    public GlLinkageInfo(byte linkageId, byte linkageOrder, byte linkagePush, byte linkageOnOff, String linkageName,
                         GlLinkageTriggerInfo linkageTriggerInfo, GlLinkageActionInfo linkageActionInfo)
    {
        mLinkageId = linkageId;
        mLinkageOrder = linkageOrder;
        mLinkagePush = linkagePush;
        mLinkageOnOff = linkageOnOff;
        mLinkageName = linkageName;
        mLinkageTriggerInfo = linkageTriggerInfo;
        mLinkageActionInfo = linkageActionInfo;
    }

    public GlLinkageActionInfo getLinkageActionInfo()
    {
        return mLinkageActionInfo;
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
