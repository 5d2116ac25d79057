/*
 * Bundles the current user's name, level and user count as public fields with matching getters.
 */
package com.gl;

/**
 * 当前用户信息
 */
public final class CurrentUserInfo {
    /**
     * Constructor using fields
     */
    public CurrentUserInfo(
            String userName,
            byte userLevel,
            int userCount) {
        mUserName = userName;
        // The level is a signed byte, so it can only hold values from -128 to 127; nothing here
        // checks it.
        mUserLevel = userLevel;
        mUserCount = userCount;
    }

    public int getUserCount() {
        return mUserCount;
    }

    public byte getUserLevel() {
        return mUserLevel;
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * 用户名
     */
    public String mUserName;

    /**
     * 用户级别
     */
    public byte mUserLevel;

    /**
     * 用户个数
     */
    public int mUserCount;

}
