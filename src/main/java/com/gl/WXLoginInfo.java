/*
 * Argument object for UserHandle.WXUserLogin, gathering an open id, push tokens, phone system,
 * company, launch flag and app, device and area strings; every field is public and mutable, and
 * each has a plain getter.
 */
package com.gl;

public final class WXLoginInfo {

    public String             mAppVersion;
    public String             mArea;
    public String             mBrand;
    public CompanyType      mCompany;
    public String             mDeviceToken;
    public String             mOpenId;
    public String             mFCMToken;
    public boolean          mIsLaunch;
    public String             mModel;
    public String             mSysVer;
    public PhoneSystemType    mSystemType;

    /**
     * Eleven parameters, eight of them Strings, in an order unlike the field declarations: openId,
     * deviceToken, systemType, company, IsLaunch, appVersion, brand, model, sysVer, area,
     * fcmToken. Swapping two adjacent Strings still compiles, so check positions when editing
     * calls.
     */
    public WXLoginInfo(String openId, String deviceToken, PhoneSystemType systemType, CompanyType company, boolean IsLaunch, String appVersion, String brand, String model, String sysVer, String area, String fcmToken) {
        this.mOpenId = openId;
        this.mDeviceToken = deviceToken;
        this.mSystemType = systemType;
        this.mCompany = company;
        this.mIsLaunch = IsLaunch;
        this.mAppVersion = appVersion;
        this.mBrand = brand;
        this.mModel = model;
        this.mSysVer = sysVer;
        this.mArea = area;
        this.mFCMToken = fcmToken;
    }

    public String getAppVersion() {
        return this.mAppVersion;
    }

    public String getArea() {
        return this.mArea;
    }

    public String getBrand() {
        return this.mBrand;
    }

    public CompanyType getCompany() {
        return this.mCompany;
    }

    public String getDeviceToken() {
        return this.mDeviceToken;
    }

    public String getFCMToken() {return this.mFCMToken;}


    public boolean getIsLaunch() {
        return this.mIsLaunch;
    }

    public String getModel() {
        return this.mModel;
    }

    public String getOpenId() {
        return this.mOpenId;
    }

    public String getSysVer() {
        return this.mSysVer;
    }

    public PhoneSystemType getSystemType() {
        return this.mSystemType;
    }
}
