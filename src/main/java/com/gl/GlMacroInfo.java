/*
 * Describes one macro: id, order, GlMacroType, name, the mMacroPush and mMacroOnoff bytes, a time
 * short, a week byte, a GlMacroLinkAlarmType and an icon byte. Getters come first and the
 * ten-argument constructor last; it assigns every field directly without validation, and because
 * the fields are public and mutable they may later diverge from what the constructor received.
 */
package com.gl;

public final class GlMacroInfo
{
    public byte mMacroId;
    public byte mMacroOrder;
    public GlMacroType mMacroType;
    public String mMacroName;
    public byte mMacroPush;
    public byte mMacroOnoff;
    public short mMacroTime;
    public byte mMacroWeek;
    public GlMacroLinkAlarmType mMacroLinkAlarm;
    public byte mMacroIcon;


    public byte getMacroId()
    {
        return mMacroId;
    }

    public byte getMacroOrder()
    {
        return mMacroOrder;
    }

    public GlMacroType getMacroType()
    {
        return mMacroType;
    }

    public String getMacroName()
    {
        return mMacroName;
    }

    public byte getMacroPush()
    {
        return mMacroPush;
    }

    public byte getMacroOnoff()
    {
        return mMacroOnoff;
    }

    public short getMacroTime()
    {
        return mMacroTime;
    }

    public byte getMacroWeek()
    {
        return mMacroWeek;
    }

    public GlMacroLinkAlarmType getMacroLinkAlarm()
    {
        return mMacroLinkAlarm;
    }

    public byte getMacroIcon()
    {
        return mMacroIcon;
    }

    /**
     * Seven of the parameters are byte or short, several adjacent (macroId and macroOrder,
     * macroPush and macroOnoff), so a transposed argument compiles without error and only shows up
     * as a wrong value.
     */
    public GlMacroInfo(byte macroId, byte macroOrder, GlMacroType macroType, String macroName, byte macroPush, byte macroOnoff, short macroTime, byte macroWeek, GlMacroLinkAlarmType macroLinkAlarm, byte macroIcon)
    {

        mMacroId = macroId;
        mMacroOrder = macroOrder;
        mMacroType = macroType;
        mMacroName = macroName;
        mMacroPush = macroPush;
        mMacroOnoff = macroOnoff;
        mMacroTime = macroTime;
        mMacroWeek = macroWeek;
        mMacroLinkAlarm = macroLinkAlarm;
        mMacroIcon = macroIcon;
    }
}
