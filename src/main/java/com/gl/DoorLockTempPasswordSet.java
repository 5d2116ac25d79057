package com.gl;

import java.util.ArrayList;

/**
 * Temporary password settings.
 */
public final class DoorLockTempPasswordSet {
    /** Password id. */
    public int mPasswordId;
    /** Password note. */
    public String mName;
    /** Password value. */
    public String mPassword;
    /** Type list. */
    public ArrayList<Integer> mType;
    /** Valid begin time. */
    public int mBegin;
    /** Valid end time. */
    public int mEnd;
    /** Week bitmap. */
    public int mWeek;
    /** Deadline. */
    public long mDeadline;
    /** Usable count. */
    public int mCountTime;
    /**
     * The type list is stored by reference, not copied, so a later change to the caller's list is
     * visible through getType.
     */
    public DoorLockTempPasswordSet(int mPasswordId, String mName, String mPassword, ArrayList<Integer> mType, int mBegin, int mEnd, int mWeek, long mDeadline, int mCountTime) {
        this.mPasswordId = mPasswordId;
        this.mName = mName;
        this.mPassword = mPassword;
        this.mType = mType;
        this.mBegin = mBegin;
        this.mEnd = mEnd;
        this.mWeek = mWeek;
        // The deadline is a long while begin and end are ints, so the two kinds of time field
        // should not be mixed without converting.
        this.mDeadline = mDeadline;
        this.mCountTime = mCountTime;
    }

    /** Get password id. */
    public int getPasswordId() {
        return mPasswordId;
    }
    /** Get password note. */
    public String getName() {
        return mName;
    }
    /** Get password value. */
    public String getPassword() {
        return mPassword;
    }
    /** Get type list. */
    public ArrayList<Integer> getType() {
        // Returns the same list object, so callers can change this record's contents through it.
        return mType;
    }
    /** Get begin time. */
    public int getBegin() {
        return mBegin;
    }
    /** Get end time. */
    public int getEnd() {
        return mEnd;
    }
    /** Get week pattern. */
    public int getWeek() {
        return mWeek;
    }
    /** Get deadline. */
    public long getDeadline() {
        return mDeadline;
    }
    /** Get usage count. */
    public int getCountTime() {
        return mCountTime;
    }
}
