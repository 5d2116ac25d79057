/*
 * Pairs a device md5 string with a boolean state in public mutable fields; the getters return them
 * unchanged.
 */
package com.gl;

public final class SecurityAccessoryInfo {

    public String mMd5;

    public boolean mState;

    public SecurityAccessoryInfo(String md5, boolean state) {
        this.mMd5 = md5;
        this.mState = state;
    }

    /**
     * getter for device md5
     */
    public String getMd5() {
        return mMd5;
    }

    /**
     * getter for state
     */
    public boolean getState() {
        return mState;
    }
}
