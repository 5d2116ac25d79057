/*
 * Extends the TUTK Camera with the name, UID and login this app keeps for each camera; getUID
 * answers from the uid field.
 */
package com.sylarex.newthinker.camera;

import com.tutk.IOTC.Camera;

/**
 * A TUTK camera of the current home: its name, UID and the view account and password that
 * start(0, viewAccount, viewPassword) opens channel 0 with.
 */
public class CameraDevice extends Camera {

    public String name;
    public String uid;
    public String viewAccount;
    public String viewPassword;

    public CameraDevice(String name, String uid, String viewAccount, String viewPassword) {
        this.name = name;
        this.uid = uid;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
    }

    @Override
    public String getUID() {
        return uid;
    }

    /**
     * Only updates the field; the new value is used the next time start is called with
     * viewPassword.
     */
    public void setPassword(String password) {
        viewPassword = password;
    }
}
