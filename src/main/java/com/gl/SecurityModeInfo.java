/*
 * Describes the setup of one security mode: the mode, the devices it covers as SecurityDevInfo
 * entries, a list of ActionInfo, and four boolean switches for phone alarm, app push, slave alarm
 * and location. SecurityHandle sends this type through securityModeInfoSetReq, and the observer
 * receives it in securityModeInfoResp.
 */
package com.gl;

import java.util.ArrayList;

public final class SecurityModeInfo {

    public SecurityModeType mMode;

    public ArrayList<SecurityDevInfo> mDevices;

    public ArrayList<ActionInfo> mActions;

    public boolean mPhoneAlarm;

    public boolean mAppPush;

    public boolean mSlaveAlarm;

    public boolean mLocation;

    /**
     * Keeps both lists by reference, so later changes the caller makes to devices or actions show
     * through getDevices and getActions; nulls are stored as given.
     */
    public SecurityModeInfo(SecurityModeType mode, ArrayList<SecurityDevInfo> devices, ArrayList<ActionInfo> actions, boolean phoneAlarm, boolean appPush, boolean slaveAlarm, boolean location) {
        this.mMode = mode;
        this.mDevices = devices;
        this.mActions = actions;
        this.mPhoneAlarm = phoneAlarm;
        this.mAppPush = appPush;
        this.mSlaveAlarm = slaveAlarm;
        this.mLocation = location;
    }

    /**
     * getter for action list
     */
    public ArrayList<ActionInfo> getActions() {
        return mActions;
    }

    /**
     * getter for app push
     */
    public boolean getAppPush() {
        return mAppPush;
    }

    /**
     * getter for device list
     */
    public ArrayList<SecurityDevInfo> getDevices() {
        return mDevices;
    }

    /**
     * getter for require location
     */
    public boolean getLocation() {
        return mLocation;
    }

    /**
     * getter for security mode type
     */
    public SecurityModeType getMode() {
        return mMode;
    }

    /**
     * getter for phone alarm
     */
    public boolean getPhoneAlarm() {
        return mPhoneAlarm;
    }

    /**
     * getter for slave alarm
     */
    public boolean getSlaveAlarm() {
        return mSlaveAlarm;
    }
}
