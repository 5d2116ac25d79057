/*
 * Describes one scene condition. mType names the kind, and the field comments say which other
 * fields apply to each kind, for example mBegin and mEnd for a temperature range or mDuration for
 * location. The constructor only copies its eleven arguments into public fields without checks.
 * The getters read those fields back, so a direct write to a field shows in its getter.
 */
package com.gl;

/**
 * 条件信息
 */
public final class ConditionInfo {
    /**
     * Constructor using fields
     */
    public ConditionInfo(
            ConditionType type,
            String md5,
            int subId,
            String value,
            int time,
            int week,
            int begin,
            int end,
            int duration,
            int unlockPWDID,
            SecurityModeType securityType) {
        // Arguments are stored in declaration order; null for type, md5, value or securityType is
        // accepted and only fails later when a caller dereferences it.
        mType = type;
        mMd5 = md5;
        mSubId = subId;
        mValue = value;
        mTime = time;
        mWeek = week;
        mBegin = begin;
        mEnd = end;
        mDuration = duration;
        mUnlockPWDID = unlockPWDID;
        mSecurityType = securityType;
    }

    /**
     * For illuminance the field comments give mBegin as the upper limit and mEnd as the lower one,
     * the reverse of the temperature order, so range code must branch on mType.
     */
    public int getBegin() {
        return mBegin;
    }

    public int getDuration() {
        return mDuration;
    }

    public int getEnd() {
        return mEnd;
    }

    public String getMd5() {
        return mMd5;
    }

    public SecurityModeType getSecurityType() {
        return mSecurityType;
    }

    public int getSubId() {
        return mSubId;
    }

    public int getTime() {
        return mTime;
    }

    public ConditionType getType() {
        return mType;
    }

    public int getUnlockPWDID() {
        return mUnlockPWDID;
    }

    public String getValue() {
        return mValue;
    }

    public int getWeek() {
        return mWeek;
    }

    /**
     * 类型
     */
    public ConditionType mType;

    /**
     * md5表示应接由哪个设备监听，为设备id。
     */
    public String mMd5;

    /**
     * 监听应接由哪个设备子id监听(比如多路开关)
     */
    public int mSubId;

    /**
     * 状态值
     */
    public String mValue;

    /**
     * 定时时间
     */
    public int mTime;

    /**
     * 定时周期
     */
    public int mWeek;

    /**
     * 温度：起始值；
     * 湿度：起始值；
     * 光照：上限值；
     */
    public int mBegin;

    /**
     * 温度：结束值；
     * 湿度：结束值；
     * 光照：下限值；
     */
    public int mEnd;

    /**
     * 位置：持续时间；
     * 安全模式：布防时间
     */
    public int mDuration;

    /**
     * 开锁
     */
    public int mUnlockPWDID;

    /**
     * 安全模式
     */
    public SecurityModeType mSecurityType;

}
