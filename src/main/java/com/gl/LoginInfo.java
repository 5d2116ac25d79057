/*
 * Bundles the user name, password, image code and device token with phone data: system type,
 * company, app version, uuid, phone id, system version, area and phone token, plus an mIsLaunch
 * flag. Each constructor argument goes into its field as given, with no check for null or empty
 * strings.
 */
package com.gl;

/**
 * Login data for UserHandle.userLogin; fields are public and set only by the constructor.
 */
public final class LoginInfo {

    public String mUserName;
    public String mPassword;
    public String mImgCode;
    public String mDeviceToken;
    /**
     * mSystemType and mCompany are enums, so a value outside their lists cannot be stored, though
     * null can.
     */
    public PhoneSystemType mSystemType;
    public CompanyType mCompany;
    /**
     * Every field, mIsLaunch included, is a required constructor argument; there are no defaults
     * or overloads.
     */
    public boolean mIsLaunch;
    public String mAppVersion;
    public String mUuid;
    public String mPhoneId;
    public String mSysVer;
    public String mArea;
    public String mPhoneToken;

    public LoginInfo(
            String userName,
            String password,
            String imgCode,
            String deviceToken,
            PhoneSystemType systemType,
            CompanyType company,
            boolean isLaunch,
            String appVersion,
            String uuid,
            String phoneId,
            String sysVer,
            String area,
            String phoneToken
    ) {
        this.mUserName = userName;
        this.mPassword = password;
        this.mImgCode = imgCode;
        this.mDeviceToken = deviceToken;
        this.mSystemType = systemType;
        this.mCompany = company;
        this.mIsLaunch = isLaunch;
        this.mAppVersion = appVersion;
        this.mUuid = uuid;
        this.mPhoneId = phoneId;
        this.mSysVer = sysVer;
        this.mArea = area;
        this.mPhoneToken = phoneToken;
    }

    /**
     * Getters read the public fields directly, so a later assignment to a field changes what they
     * return.
     */
    public String getUserName() {
        return this.mUserName;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public String getImgCode() {
        return this.mImgCode;
    }

    public String getDeviceToken() {
        return this.mDeviceToken;
    }

    public PhoneSystemType getSystemType() {
        return this.mSystemType;
    }

    public CompanyType getCompany() {
        return this.mCompany;
    }

    public boolean getIsLaunch() {
        return this.mIsLaunch;
    }

    public String getAppVersion() {
        return this.mAppVersion;
    }

    public String getUuid() {
        return this.mUuid;
    }

    public String getPhoneId() {
        return this.mPhoneId;
    }

    public String getSysVer() {
        return this.mSysVer;
    }

    public String getArea() {
        return this.mArea;
    }

    public String getPhoneToken() {
        return this.mPhoneToken;
    }
}
