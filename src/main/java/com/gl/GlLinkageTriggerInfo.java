/*
 * Combines two trigger slots, each a GlLinkageTriggerType paired with a
 * GlLinkageTriggerCommandInfo, with a start/end time window and a week byte. Slot 1 and slot 2 are
 * independent fields; nothing here requires the second slot to be filled or ties a type to its
 * command. The constructor stores all seven values unchanged.
 */
package com.gl;

public final class GlLinkageTriggerInfo
{
    public GlLinkageTriggerType mTriggerType1;
    public GlLinkageTriggerType mTriggerType2;
    public GlLinkageTriggerCommandInfo mTriggerCommandInfo1;
    public GlLinkageTriggerCommandInfo mTriggerCommandInfo2;
    /**
     * No ordering between mTimeStart and mTimeEnd is enforced here; both are signed shorts, so
     * 40000 would read back as -25536.
     */
    public short mTimeStart;
    public short mTimeEnd;
    public byte mWeek;

    public GlLinkageTriggerInfo(GlLinkageTriggerType triggerType1, GlLinkageTriggerType triggerType2, GlLinkageTriggerCommandInfo triggerCommandInfo1,
                                GlLinkageTriggerCommandInfo triggerCommandInfo2, short timeStart, short timeEnd, byte week)
    {
        mTriggerType1 = triggerType1;
        mTriggerType2 = triggerType2;
        mTriggerCommandInfo1 = triggerCommandInfo1;
        mTriggerCommandInfo2 = triggerCommandInfo2;
        mTimeStart = timeStart;
        mTimeEnd = timeEnd;
        mWeek = week;
    }

    public GlLinkageTriggerType getTriggerType1()
    {
        return mTriggerType1;
    }

    public GlLinkageTriggerType getTriggerType2()
    {
        return mTriggerType2;
    }

    public GlLinkageTriggerCommandInfo getTriggerCommandInfo1()
    {
        return mTriggerCommandInfo1;
    }

    public GlLinkageTriggerCommandInfo getTriggerCommandInfo2()
    {
        return mTriggerCommandInfo2;
    }

    public byte getWeek()
    {
        return mWeek;
    }

    public short getTimeEnd()
    {
        return mTimeEnd;
    }

    public short getTimeStart()
    {
        return mTimeStart;
    }

}
