/*
 * Holds one home member's account, note, accessory string, validity flag, level, image URL and
 * nickname, stored as given and read back through the getters.
 */
package com.gl;

/**
 * A member of a home.
 */
public final class MemberInfo {

    public String mAccount;
    public String mNote;
    public String mAccessory;
    /**
     * Validity flag reported for the member, kept unchanged.
     */
    public boolean mValid;
    /**
     * Numeric level as received; this class gives the numbers no meaning.
     */
    public int mLevel;
    public String mImgUrl;
    public String mNickName;

    public MemberInfo(
            String account,
            String note,
            String accessory,
            boolean valid,
            int level,
            String imgUrl,
            String nickName
    ) {
        this.mAccount = account;
        this.mNote = note;
        this.mAccessory = accessory;
        this.mValid = valid;
        this.mLevel = level;
        this.mImgUrl = imgUrl;
        this.mNickName = nickName;
    }

    public String getAccount() {
        return this.mAccount;
    }

    public String getNote() {
        return this.mNote;
    }

    public String getAccessory() {
        return this.mAccessory;
    }

    public boolean getValid() {
        return this.mValid;
    }

    public int getLevel() {
        return this.mLevel;
    }

    public String getImgUrl() {
        return this.mImgUrl;
    }

    public String getNickName() {
        return this.mNickName;
    }
}
