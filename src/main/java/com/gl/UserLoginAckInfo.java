/*
 * Carries a login reply to UserHandleObserver.onUserLoginResponse: a UserLoginState plus level and
 * count bytes; the constructor takes status, level, count, the reverse of the field order.
 */
package com.gl;

public final class UserLoginAckInfo {

    public byte       mGlCount;
    public byte    mGlLevel;
    public UserLoginState mStatus;

    public UserLoginAckInfo(UserLoginState status, byte glLevel, byte glCount) {
        this.mStatus = status;
        this.mGlLevel = glLevel;
        this.mGlCount = glCount;
    }

    public byte       getGlCount() {
        return this.mGlCount;
    }

    public byte    getGlLevel() {
        return this.mGlLevel;
    }

    public UserLoginState getStatus() {
        return this.mStatus;
    }
}
