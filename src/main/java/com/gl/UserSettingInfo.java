/*
 * Bundles language, user name and image URL for UserHandle.userSettingInfoUpdateReq and
 * UserHandleObserver.userSettingInfoResp; fields are public and mutable, and the constructor order
 * is language, userName, imgUrl.
 */
package com.gl;

public final class UserSettingInfo {

    public String         mImgUrl;
    public LanguageType mLanguage;
    public String         mUserName;

    public UserSettingInfo(LanguageType language, String userName, String imgUrl) {
        this.mLanguage = language;
        this.mUserName = userName;
        this.mImgUrl = imgUrl;
    }

    public String getImgUrl() {
        return this.mImgUrl;
    }

    public LanguageType getLanguage() {
        return this.mLanguage;
    }

    public String getUserName() {
        return this.mUserName;
    }
}
