/*
 * Status and session bytes for onUserVerifyPasswdvcResponse; getSession returns the stored array
 * itself, so changes made through it alter this object.
 */
package com.gl;

public final class UserVerifyPasswdvcAckInfo {

    public byte[]                  mSession;
    public UserOperateCommonState mStatus;

    public UserVerifyPasswdvcAckInfo(UserOperateCommonState status, byte[] session) {
        this.mStatus = status;
        this.mSession = session;
    }

    public byte[] getSession() {
        return this.mSession;
    }

    public UserOperateCommonState getStatus() {
        return this.mStatus;
    }
}
