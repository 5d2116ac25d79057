package com.gl;

/**
 * Door lock APP account record.
 */
public final class DoorLockAppPassword {
    /** Password entry id. */
    public int mPasswordId;
    /** Account name. */
    public String mAccount;
    /** Password string. */
    public String mPassword;
    /**
     * The password is kept as a plain string in a public mutable field.
     */
    public DoorLockAppPassword(int mPasswordId, String mAccount, String mPassword) {
        this.mPasswordId = mPasswordId;
        this.mAccount = mAccount;
        this.mPassword = mPassword;
    }

    /** Get password id. */
    public int getPasswordId() {
        return mPasswordId;
    }
    /** Get account name. */
    public String getAccount() {
        return mAccount;
    }
    /** Get password. */
    public String getPassword() {
        return mPassword;
    }
}
