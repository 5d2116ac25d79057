package com.sylarex.newthinker.slave.acmanage;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

/**
 * Source of AC manage control info; each letter pair counts online devices and returns the control
 * info for one group.
 */
public interface AcManageCtrlSource {

    /**
     * The six buttons of a panel page, left to right: decrease, setMedium, setHigh,
     * setMediumHigh, setLow, increase. Each sends its command to the given devices in the home
     * and returns the temperature to show, or 0 when there is none.
     */
    int decrease(ArrayList<DeviceInfo> slaves, HomeInfo info);

    int setMedium(ArrayList<DeviceInfo> slaves, HomeInfo info);

    int setHigh(ArrayList<DeviceInfo> slaves, HomeInfo info);

    int setMediumHigh(ArrayList<DeviceInfo> slaves, HomeInfo info);

    int setLow(ArrayList<DeviceInfo> slaves, HomeInfo info);

    int increase(ArrayList<DeviceInfo> slaves, HomeInfo info);

    /**
     * The OK button: sends what the page has gathered, such as a temperature.
     */
    void apply(ArrayList<DeviceInfo> slaves, HomeInfo info);

    /**
     * The control info matching decrease, setMedium, setHigh, increase, setMediumHigh, setLow
     * and apply, in that order; null where a controller has none.
     */
    AcManageCtrlInfo lowSpeedInfo();

    AcManageCtrlInfo mediumSpeedInfo();

    AcManageCtrlInfo highSpeedInfo();

    AcManageCtrlInfo increasedTempInfo();

    AcManageCtrlInfo modeInfo();

    AcManageCtrlInfo noInfo();

    AcManageCtrlInfo temperatureInfo();

}
