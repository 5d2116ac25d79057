/*
 * Holds one trigger condition as four bytes: device id, device type, trigger value and compare
 * type, set once by the constructor and read through getters.
 */
package com.gl;

public final class GlLinkageTriggerCommandInfo
{
    public byte mDevId;
    public byte mDevType;
    /**
     * Signed: a trigger value of 130 reads back as -126.
     */
    public byte mTriggerValue;
    public byte mCompareType;

    public GlLinkageTriggerCommandInfo(byte devId, byte devType, byte triggerValue, byte compareType)
    {
        mDevId = devId;
        mDevType = devType;
        mTriggerValue = triggerValue;
        mCompareType = compareType;
    }

    public byte getDevId()
    {
        return mDevId;
    }

    public byte getCompareType()
    {
        return mCompareType;
    }

    public byte getDevType()
    {
        return mDevType;
    }

    public byte getTriggerValue()
    {
        return mTriggerValue;
    }
}
