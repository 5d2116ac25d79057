/*
 * Three values for a light switch: mCtrlOnOff and mOnOff as separate booleans, and mLight as an
 * int whose range is not checked here.
 */
package com.gl;

public final class LightSwitchState {

    public boolean mCtrlOnOff;
    public boolean mOnOff;
    public int mLight;

    public LightSwitchState(
            boolean ctrlOnOff,
            boolean onOff,
            int light
    ) {
        this.mCtrlOnOff = ctrlOnOff;
        this.mOnOff = onOff;
        this.mLight = light;
    }

    public boolean getCtrlOnOff() {
        return this.mCtrlOnOff;
    }

    public boolean getOnOff() {
        return this.mOnOff;
    }

    public int getLight() {
        return this.mLight;
    }
}
