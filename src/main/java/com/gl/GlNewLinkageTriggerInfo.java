/*
 * Describes one trigger for a linkage, keyed by its own trigger id: two type/command slots as in
 * GlLinkageTriggerInfo, plus the action main type and a call-macro id, but no time window or week
 * byte. The constructor stores all seven values unchanged.
 */
package com.gl;

public final class GlNewLinkageTriggerInfo
{
    public byte mTriggerId;
    public GlLinkageTriggerType mTriggerType1;
    public GlLinkageTriggerType mTriggerType2;
    public GlLinkageTriggerCommandInfo mTriggerCommandInfo1;
    public GlLinkageTriggerCommandInfo mTriggerCommandInfo2;
    /**
     * The macro id beside this field is stored regardless of which GlLinkageActionType constant is
     * set, so readers decide when mTriggerActionMacroId is meaningful.
     */
    public GlLinkageActionType mTriggerActionMainType;
    /**
     * Signed byte: macro id 200 reads back as -56.
     */
    public byte mTriggerActionMacroId;

    public GlNewLinkageTriggerInfo(byte triggerId, GlLinkageTriggerType triggerType1, GlLinkageTriggerType triggerType2, GlLinkageTriggerCommandInfo triggerCommandInfo1,
                                   GlLinkageTriggerCommandInfo triggerCommandInfo2, GlLinkageActionType triggerActionMainType, byte triggerActionMacroId)
    {
        mTriggerId = triggerId;
        mTriggerType1 = triggerType1;
        mTriggerType2 = triggerType2;
        mTriggerCommandInfo1 = triggerCommandInfo1;
        mTriggerCommandInfo2 = triggerCommandInfo2;
        mTriggerActionMainType = triggerActionMainType;
        mTriggerActionMacroId = triggerActionMacroId;
    }

    public byte getTriggerId()
    {
        return mTriggerId;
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

    public GlLinkageActionType getTriggerActionMainType()
    {
        return mTriggerActionMainType;
    }

    public byte getTriggerActionMacroId()
    {
        return mTriggerActionMacroId;
    }
}
