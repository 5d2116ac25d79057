/*
 * Subclass of the gl library's SingleHandleObserver for single-device timer results on color
 * bulbs, feedback switches and WiFi curtains. Every override has an empty body, so these callbacks
 * neither store data nor broadcast anything, and the constructor ignores its Context.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;

import com.gl.ActionFullType;
import com.gl.SingleHandleObserver;
import com.gl.SingleSmartTimer;
import com.gl.StateType;

import java.util.ArrayList;

/**
 * 与设备进行交互监听类
 */
public class SingleTimerObserver extends SingleHandleObserver {

    /**
     * The context argument is accepted but not kept, unlike the other observers in this package.
     */
    public SingleTimerObserver(Context context) {
    }

    /**
     * Set and list responses for all three device kinds end here with no effect on app state.
     */
    @Override
    public void fromDeviceColorBulbTimerSet(StateType state, String homeId, int deviceId, ActionFullType actionType) {

    }

    @Override
    public void fromDeviceColorBulbTimerList(StateType state, String homeId, int deviceId, ArrayList<SingleSmartTimer> list) {

    }

    @Override
    public void fromDeviceFeedbackSwitchTimerList(StateType state, String homeId, int deviceId, ArrayList<SingleSmartTimer> list) {

    }

    @Override
    public void fromDeviceFeedbackSwitchTimerSet(StateType state, String homeId, int deviceId, ActionFullType actionType) {

    }

    @Override
    public void fromDeviceWifiCurtainTimerSet(StateType state, String homeId, int deviceId, ActionFullType actionType) {

    }

    @Override
    public void fromDeviceWifiCurtainTimerList(StateType state, String homeId, int deviceId, ArrayList<SingleSmartTimer> list) {

    }

}
