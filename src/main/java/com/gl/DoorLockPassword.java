package com.gl;

/**
 * Door lock password record.
 */
public final class DoorLockPassword {
    /** Password id. */
    public int mPasswordId;
    /** Password type. */
    public DoorLockPasswordType mType;
    /** Password note. */
    public String mName;
    /** Valid begin time. */
    public int mBegin;
    /** Valid end time. */
    public int mEnd;
    /** Week bitmap. */
    public int mWeek;
    /** Switch state. */
    public boolean mOnOff;
    /**
     * Begin, end and week are copied unchecked, so begin may be later than end; the range is not
     * validated here.
     */
    public DoorLockPassword(int mPasswordId, DoorLockPasswordType mType, String mName, int mBegin, int mEnd, int mWeek, boolean mOnOff) {
        this.mPasswordId = mPasswordId;
        this.mType = mType;
        this.mName = mName;
        this.mBegin = mBegin;
        this.mEnd = mEnd;
        this.mWeek = mWeek;
        this.mOnOff = mOnOff;
    }

    /** Get password id. */
    public int getPasswordId() {
        return mPasswordId;
    }
    /** Get password type. */
    public DoorLockPasswordType getType() {
        return mType;
    }
    /** Get password note. */
    public String getName() {
        return mName;
    }
    /** Get begin time. */
    public int getBegin() {
        return mBegin;
    }
    /** Get end time. */
    public int getEnd() {
        return mEnd;
    }
    /** Get week bitmap. */
    public int getWeek() {
        return mWeek;
    }
    /** Get switch state. */
    public boolean getOnOff() {
        return mOnOff;
    }
}
