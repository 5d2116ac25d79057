package com.gl;

/**
 * Device record.
 */
public final class DeviceInfo {
    /** Internal device id. */
    public int mDeviceId;
    /** Display name. */
    public String mName;
    /** Main device category. */
    public DeviceMainType mMainType;
    /** Device md5. */
    public String mMd5;
    /** Sub type code. */
    public int mSubType;
    /** Sub device id. */
    public int mSubId;
    /** Camera uid. */
    public String mCamUid;
    /** Camera account. */
    public String mCamAcc;
    /** Camera password. */
    public String mCamPwd;
    /** Assigned room id. */
    public int mRoomId;
    /** Room display order. */
    public int mRoomOrder;
    /** Validity flag. */
    public boolean mValid;
    /**
     * Every field is assigned exactly as passed, with no checks; null strings and enums are kept
     * as they are.
     */
    public DeviceInfo(int mDeviceId, String mName, DeviceMainType mMainType, String mMd5, int mSubType, int mSubId, String mCamUid, String mCamAcc, String mCamPwd, int mRoomId, int mRoomOrder, boolean mValid) {
        this.mDeviceId = mDeviceId;
        this.mName = mName;
        this.mMainType = mMainType;
        this.mMd5 = mMd5;
        this.mSubType = mSubType;
        this.mSubId = mSubId;
        this.mCamUid = mCamUid;
        this.mCamAcc = mCamAcc;
        this.mCamPwd = mCamPwd;
        this.mRoomId = mRoomId;
        this.mRoomOrder = mRoomOrder;
        this.mValid = mValid;
    }

    /** Get internal device id. */
    public int getDeviceId() {
        return mDeviceId;
    }
    /** Get display name. */
    public String getName() {
        return mName;
    }
    /** Get main device type. */
    public DeviceMainType getMainType() {
        return mMainType;
    }
    /** Get device md5. */
    public String getMd5() {
        return mMd5;
    }
    /** Get sub type code. */
    public int getSubType() {
        return mSubType;
    }
    /** Get sub id. */
    public int getSubId() {
        return mSubId;
    }
    /** Get camera uid. */
    public String getCamUid() {
        return mCamUid;
    }
    /** Get camera account. */
    public String getCamAcc() {
        return mCamAcc;
    }
    /** Get camera password. */
    public String getCamPwd() {
        // Returns the stored camera password as plain text; any caller holding this record can
        // read it.
        return mCamPwd;
    }
    /** Get room id. */
    public int getRoomId() {
        return mRoomId;
    }
    /** Get room order index. */
    public int getRoomOrder() {
        return mRoomOrder;
    }
    /** Get validity flag. */
    public boolean getValid() {
        return mValid;
    }
}
