/*
 * Describes a linkage as a flat record: id, order, device id and type, a single
 * GlLinkageTriggerType, push and on/off bytes, a name, a start/end time window, a week byte and a
 * byte array named MD5. Unlike GlLinkageInfo it holds no trigger or action objects. The
 * constructor stores all twelve values as given and the getters return them.
 */
package com.gl;

public final class GlNewLinkageInfo
{
    public byte mLinkageId;
    public byte mLinkageOrder;
    public byte mLinkageDevId;
    public GlLinkageTriggerType mLinkageType;
    public byte mLinkagePush;
    public String mLinkageName;
    public short mLinkageTimeStart;
    public short mLinkageTimeEnd;
    public byte mLinkageWeek;
    public byte mLinkageOnOff;
    /**
     * The array reference is stored and returned without copying, so changing the array passed in,
     * or the one from getLinkageMD5(), changes this object's contents too.
     */
    public byte[] mLinkageMD5;
    public byte mLinkageDevType;

    /**
     * The parameter order places linkageDevType last, far from linkageDevId, and both are bytes,
     * so mixing them up compiles silently.
     */
    public GlNewLinkageInfo(byte linkageId, byte linkageOrder, byte linkageDevId, GlLinkageTriggerType linkageType, byte linkagePush,
                            String linkageName, short linkageTimeStart, short linkageTimeEnd, byte linkageWeek, byte linkageOnOff, byte[] linkageMD5,
                            byte linkageDevType)
    {
        mLinkageId = linkageId;
        mLinkageOrder = linkageOrder;
        mLinkageDevId = linkageDevId;
        mLinkageType = linkageType;
        mLinkagePush = linkagePush;
        mLinkageName = linkageName;
        mLinkageTimeStart = linkageTimeStart;
        mLinkageTimeEnd = linkageTimeEnd;
        mLinkageWeek = linkageWeek;
        mLinkageOnOff = linkageOnOff;
        mLinkageMD5 = linkageMD5;
        mLinkageDevType = linkageDevType;
    }

    public byte getLinkageId()
    {
        return mLinkageId;
    }

    public byte getLinkageOrder()
    {
        return mLinkageOrder;
    }

    public byte getLinkageDevId()
    {
        return mLinkageDevId;
    }

    public GlLinkageTriggerType getLinkageType()
    {
        return mLinkageType;
    }

    public byte getLinkagePush()
    {
        return mLinkagePush;
    }

    public String getLinkageName()
    {
        return mLinkageName;
    }

    public short getLinkageTimeStart()
    {
        return mLinkageTimeStart;
    }

    public short getLinkageTimeEnd()
    {
        return mLinkageTimeEnd;
    }

    public byte getLinkageWeek()
    {
        return mLinkageWeek;
    }

    public byte getLinkageOnOff()
    {
        return mLinkageOnOff;
    }

    public byte[] getLinkageMD5()
    {
        return mLinkageMD5;
    }

    public byte getLinkageDevType()
    {
        return mLinkageDevType;
    }
}
