/*
 * Location state of a home: home id, md5, an in-home flag, an int time and a list of host strings.
 * The hosts list is kept by reference, so edits to the passed list show through getHosts. The time
 * value carries no unit or range check in this code.
 */
package com.gl;

import java.util.ArrayList;

public final class LocationPartState {

    public String mHomeId;
    public String mMd5;
    public boolean mInHome;
    public int mTime;
    public ArrayList<String> mHosts;

    public LocationPartState(
            String homeId,
            String md5,
            boolean inHome,
            int time,
            ArrayList<String> hosts
    ) {
        this.mHomeId = homeId;
        this.mMd5 = md5;
        this.mInHome = inHome;
        this.mTime = time;
        this.mHosts = hosts;
    }

    public String getHomeId() {
        return this.mHomeId;
    }

    public String getMd5() {
        return this.mMd5;
    }

    public boolean getInHome() {
        return this.mInHome;
    }

    public int getTime() {
        return this.mTime;
    }

    public ArrayList<String> getHosts() {
        return this.mHosts;
    }
}
