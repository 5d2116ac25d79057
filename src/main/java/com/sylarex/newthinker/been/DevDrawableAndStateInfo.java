/*
 * Bundles a device icon Drawable, a state text, a DevConnectState and an on flag.
 */
package com.sylarex.newthinker.been;

import android.graphics.drawable.Drawable;

import com.gl.DevConnectState;

public class DevDrawableAndStateInfo {
    public Drawable devIcon;
    public String devStateDesc;
    public DevConnectState state;
    public boolean isOn;
}
