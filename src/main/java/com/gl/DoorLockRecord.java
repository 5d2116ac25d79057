package com.gl;

/**
 * Door lock unlock record.
 */
public final class DoorLockRecord {
    /** Unlock time. */
    public int mTime;
    /** Unlock type. */
    public DoorLockRecordType mType;
    /** Account. */
    public String mAccount;
    /** Associated user id. */
    public int mUserId;
    /**
     * Time is an int and is stored unchanged; nothing here converts or checks its unit.
     */
    public DoorLockRecord(int mTime, DoorLockRecordType mType, String mAccount, int mUserId) {
        this.mTime = mTime;
        this.mType = mType;
        this.mAccount = mAccount;
        this.mUserId = mUserId;
    }

    /** Get time. */
    public int getTime() {
        return mTime;
    }
    /** Get unlock type. */
    public DoorLockRecordType getType() {
        return mType;
    }
    /** Get account. */
    public String getAccount() {
        return mAccount;
    }
    /** Get user id. */
    public int getUserId() {
        return mUserId;
    }
}
