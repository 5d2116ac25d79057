package com.gl;

/**
 * Physical credential brief info.
 */
public final class DoorLockPhysicalPassword {
    /** Credential id. */
    public int mPasswordId;
    /** Credential type. */
    public DoorLockPhysicalPasswordType mType;
    /** Note or label. */
    public String mNote;

    /**
     * Plain value holder; the note may be null because it is stored exactly as passed.
     */
    public DoorLockPhysicalPassword(int mPasswordId, DoorLockPhysicalPasswordType mType, String mNote) {
        this.mPasswordId = mPasswordId;
        this.mType = mType;
        this.mNote = mNote;
    }

    /** Get credential id. */
    public int getPasswordId() {
        return mPasswordId;
    }
    /** Get credential type. */
    public DoorLockPhysicalPasswordType getType() {
        return mType;
    }
    /** Get note. */
    public String getNote() {
        return mNote;
    }
}
