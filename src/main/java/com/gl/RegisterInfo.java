/*
 * Carries the data of one registration request: its type, a phone number or email, a password, an
 * int verification code, the language and the company type. The fields are public and mutable, and
 * each getter returns its field directly.
 */
package com.gl;

/**
 * 注册信息
 */
public final class RegisterInfo {

    /**
     * 注册类型
     */
    public RegisterType mRgType;

    /**
     * 手机号或邮箱
     */
    public String mRgPhoneEmail;

    /**
     * 密码
     */
    public String  mRgPasswd;

    /**
     * 验证码
     */
    public int mRgVerifyCode;

    /**
     * 语言
     */
    public LanguageType mRgLanguage;

    /**
     * 公司类型
     */
    public CompanyType mCompany;

    /**
     * Stores each argument without validation, so a null string or enum reaches the getters
     * unchanged; the parameter named passwd is the one that fills mRgPasswd.
     */
    public RegisterInfo(RegisterType rgType, String rgPhoneEmail, String passwd, int rgVerifyCode, LanguageType rgLanguage, CompanyType company) {
        this.mRgType = rgType;
        this.mRgPhoneEmail = rgPhoneEmail;
        this.mRgPasswd = passwd;
        this.mRgVerifyCode = rgVerifyCode;
        this.mRgLanguage = rgLanguage;
        this.mCompany = company;
    }

    /**
     * getter for 公司类型
     */
    public CompanyType getCompany() {
        return mCompany;
    }

    /**
     * getter for 语言
     */
    public LanguageType getRgLanguage() {
        return mRgLanguage;
    }

    /**
     * getter for 密码
     */
    public String getRgPasswd() {
        return mRgPasswd;
    }

    /**
     * getter for 手机号或邮箱
     */
    public String getRgPhoneEmail() {
        return mRgPhoneEmail;
    }

    /**
     * getter for 注册类型
     */
    public RegisterType getRgType() {
        return mRgType;
    }

    /**
     * getter for 验证码
     */
    public int getRgVerifyCode() {
        return mRgVerifyCode;
    }
}
