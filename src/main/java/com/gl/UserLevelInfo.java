/*
 * Holds a user-level result for UserHandleObserver.onUserGetUserLevel: a status plus level and
 * count bytes, in public mutable fields mirrored by getters; the constructor order is status,
 * level, count.
 */
package com.gl;

public final class UserLevelInfo {

    public byte mGlCount;
    public byte mGlLevel;
    public UserOperateCommonState mStatus;

    public UserLevelInfo(UserOperateCommonState status, byte glLevel, byte glCount) {
        this.mStatus = status;
        this.mGlLevel = glLevel;
        this.mGlCount = glCount;
    }

    public byte getGlCount() {
        return this.mGlCount;
    }

    public byte getGlLevel() {
        return this.mGlLevel;
    }

    public UserOperateCommonState getStatus() {
        return this.mStatus;
    }
}
