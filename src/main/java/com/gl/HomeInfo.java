/*
 * Holds one home's id, name, image id, admin and control-center values, and appears in lists from
 * HomeHandle.getHomeList and HomeHandleObserver.homeInviteGetResp. The fields are public and
 * mutable, so the getters and direct field access always see the same values. The constructor
 * stores its arguments without checks.
 */
package com.gl;

public final class HomeInfo {

    public String mHomeId;
    public String mName;
    public int mImgId;
    public String mAdmin;
    public String mCtrlCenter;

    public HomeInfo(
            String homeId,
            String name,
            int imgId,
            String admin,
            String ctrlCenter
    ) {
        this.mHomeId = homeId;
        this.mName = name;
        this.mImgId = imgId;
        this.mAdmin = admin;
        this.mCtrlCenter = ctrlCenter;
    }

    public String getHomeId() {
        return this.mHomeId;
    }

    public String getName() {
        return this.mName;
    }

    public int getImgId() {
        return this.mImgId;
    }

    public String getAdmin() {
        return this.mAdmin;
    }

    public String getCtrlCenter() {
        return this.mCtrlCenter;
    }
}
