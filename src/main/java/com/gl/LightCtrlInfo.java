/*
 * One light control entry: an md5 string, a sub id and four flags A to D. Each flag is a separate
 * boolean, so any combination from none to all four can be set. LightMultCtrlInfo groups a list of
 * these entries under an id and a name.
 */
package com.gl;

public final class LightCtrlInfo {

    public String mMd5;
    public int mSubId;
    public boolean mACtrl;
    public boolean mBCtrl;
    public boolean mCCtrl;
    public boolean mDCtrl;

    public LightCtrlInfo(
            String md5,
            int subId,
            boolean aCtrl,
            boolean bCtrl,
            boolean cCtrl,
            boolean dCtrl
    ) {
        this.mMd5 = md5;
        this.mSubId = subId;
        this.mACtrl = aCtrl;
        this.mBCtrl = bCtrl;
        this.mCCtrl = cCtrl;
        this.mDCtrl = dCtrl;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public int getSubId() {
        return this.mSubId;
    }

    public boolean getACtrl() {
        return this.mACtrl;
    }

    public boolean getBCtrl() {
        return this.mBCtrl;
    }

    public boolean getCCtrl() {
        return this.mCCtrl;
    }

    public boolean getDCtrl() {
        return this.mDCtrl;
    }
}
