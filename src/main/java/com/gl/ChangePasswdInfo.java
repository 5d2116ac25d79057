/*
 * Holds an old and a new password string together; the fields are public, so each getter returns
 * whatever was last assigned.
 */
package com.gl;

public final class ChangePasswdInfo {
    /**
     * Constructor using fields
     */
    public ChangePasswdInfo(
            String oldpasswd,
            String newpasswd) {
        mOldpasswd = oldpasswd;
        mNewpasswd = newpasswd;
    }

    public String getOldpasswd() {
        return mOldpasswd;
    }

    public String getNewpasswd() {
        return mNewpasswd;
    }

    public String mOldpasswd;

    public String mNewpasswd;

}
