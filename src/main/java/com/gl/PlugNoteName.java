/*
 * Holds four name strings, one per numbered plug, as public mutable fields with getters. Nothing
 * here checks them, so any of the four may be null or empty.
 */
package com.gl;

public final class PlugNoteName {

    public String mOneName;

    public String mTwoName;

    public String mThreeName;

    public String mFourName;

    public PlugNoteName(String mOneName, String mTwoName, String mThreeName, String mFourName) {
        this.mOneName = mOneName;
        this.mTwoName = mTwoName;
        this.mThreeName = mThreeName;
        this.mFourName = mFourName;
    }

    public String getFourName() {
        return mFourName;
    }

    public String getOneName() {
        return mOneName;
    }

    public String getThreeName() {
        return mThreeName;
    }

    public String getTwoName() {
        return mTwoName;
    }
}
