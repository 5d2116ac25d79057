/*
 * Carries one rule as three public fields, mTime, mWeek and mMode, which the constructor sets and
 * the getters read back unchanged.
 */
package com.gl;

/**
 * Rule that switches a home's security mode at a time of day on the given week days.
 */
public final class AutoRuleInfo {

    public int mTime;
    public byte mWeek;
    public SecurityModeType mMode;

    public AutoRuleInfo(
            int time,
            byte week,
            SecurityModeType mode
    ) {
        this.mTime = time;
        this.mWeek = week;
        this.mMode = mode;
    }

    public int getTime() {
        return this.mTime;
    }

    public byte getWeek() {
        return this.mWeek;
    }

    public SecurityModeType getMode() {
        return this.mMode;
    }
}
