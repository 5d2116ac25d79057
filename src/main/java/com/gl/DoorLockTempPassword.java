package com.gl;

/**
 * Temporary password record.
 */
public final class DoorLockTempPassword {
    /** Password id. */
    public int mPasswordId;
    /** Password value. */
    public String mPassword;
    /** Password note. */
    public String mName;
    /**
     * Password and name are stored exactly as passed, with no validation.
     */
    public DoorLockTempPassword(int mPasswordId, String mPassword, String mName) {
        this.mPasswordId = mPasswordId;
        this.mPassword = mPassword;
        this.mName = mName;
    }

    /** Get password id. */
    public int getPasswordId() {
        return mPasswordId;
    }
    /** Get password. */
    public String getPassword() {
        return mPassword;
    }
    /** Get password note. */
    public String getName() {
        return mName;
    }
}
