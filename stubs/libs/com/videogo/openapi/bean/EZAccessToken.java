// Stand-in for com.videogo.openapi.bean.EZAccessToken of the EZVIZ open SDK (not served by Maven
// Central): the token of a logged-in EZVIZ account.
package com.videogo.openapi.bean;

public class EZAccessToken {

    private final String accessToken;
    private final long expireTime;

    public EZAccessToken(String accessToken, long expireTime) {
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
