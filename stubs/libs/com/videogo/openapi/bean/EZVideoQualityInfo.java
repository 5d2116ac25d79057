// Stand-in for com.videogo.openapi.bean.EZVideoQualityInfo of the EZVIZ open SDK (not served by
// Maven Central): one video quality a camera offers.
package com.videogo.openapi.bean;

public class EZVideoQualityInfo {

    private final int videoLevel;

    public EZVideoQualityInfo(int videoLevel) {
        this.videoLevel = videoLevel;
    }

    public int getVideoLevel() {
        return videoLevel;
    }
}
