/*
 * Routes air-conditioning commands for one device to one of four controllers, all built once in
 * the constructor with the same device and type byte. setMode picks the active controller, and
 * every later call is forwarded to it. The controllers are reused across mode switches, so their
 * own state, such as the power key and the temperature, persists. The int-returning calls return 0
 * and apply does nothing while no mode has been chosen.
 */
package com.sylarex.newthinker.slave.aircontrol;

import com.sylarex.newthinker.slave.acmanage.AcManageCtrlSource;
import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public class ControlHub {

    private PowerController powerCtrl;
    private TemperatureController tempCtrl;
    private CenterModeRealCtrl modeCtrl;
    private SpeedController speedCtrl;

    /**
     * Null until setMode is first called. The int methods and apply check for that, but the info
     * methods call it directly and would throw NullPointerException before a mode is set.
     */
    private AcManageCtrlSource strategy;

    public ControlHub(DeviceInfo device, byte mDeviceType) {
        tempCtrl = new TemperatureController(device, mDeviceType);
        modeCtrl = new CenterModeRealCtrl(device, mDeviceType);
        speedCtrl = new SpeedController(device, mDeviceType);
        powerCtrl = new PowerController(device, mDeviceType);
    }

    // Chooses the controller that handles the following actions: 0 power, 1 temperature, 2 mode, otherwise speed
    public void setMode(byte mode) {
        // Example: mode 3 or -1 falls to default and selects the speed controller, so any value
        // yields a non-null strategy.
        switch (mode) {
            case 0:
                strategy = powerCtrl;
                break;
            case 1:
                strategy = tempCtrl;
                break;
            case 2:
                strategy = modeCtrl;
                break;
            default:
                strategy = speedCtrl;
                break;
        }
    }

    /**
     * Precondition: the latest setMode call must have been 0, because the cast to PowerController
     * throws ClassCastException for any other controller.
     */
    public void setPowerKey(byte key) {
        if (strategy == null) return;
        ((PowerController) strategy).setKey(key);
    }

    /**
     * Precondition: the latest setMode call must have been 1, otherwise the cast to
     * TemperatureController throws ClassCastException.
     */
    public void setTemperature(byte temperature) {
        if (strategy == null) return;
        ((TemperatureController) strategy).setTemperature(temperature);
    }

    public int setMediumHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        // The return value is whatever the active controller reports; only the temperature
        // controller returns a non-zero value, from increase and decrease.
        return strategy == null ? 0 : strategy.setMediumHigh(slaves, info);
    }

    public int setLow(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return strategy == null ? 0 : strategy.setLow(slaves, info);
    }

    public int increase(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return strategy == null ? 0 : strategy.increase(slaves, info);
    }

    public void apply(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        if (strategy == null) return;
        strategy.apply(slaves, info);
    }

    public int setMedium(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return strategy == null ? 0 : strategy.setMedium(slaves, info);
    }

    public int setHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return strategy == null ? 0 : strategy.setHigh(slaves, info);
    }

    /**
     * These info methods have no null check, so setMode must run first. Several controllers return
     * null for info kinds they don't handle, so callers can receive null here.
     */
    public AcManageCtrlInfo modeInfo() {
        return strategy.modeInfo();
    }

    public AcManageCtrlInfo noInfo() {
        return strategy.noInfo();
    }

    public AcManageCtrlInfo increasedTempInfo() {
        return strategy.increasedTempInfo();
    }

    public AcManageCtrlInfo temperatureInfo() {
        return strategy.temperatureInfo();
    }

    public int decrease(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return strategy == null ? 0 : strategy.decrease(slaves, info);
    }

    public AcManageCtrlInfo mediumSpeedInfo() {
        return strategy.mediumSpeedInfo();
    }

    public AcManageCtrlInfo highSpeedInfo() {
        return strategy.highSpeedInfo();
    }

    public AcManageCtrlInfo lowSpeedInfo() {
        return strategy.lowSpeedInfo();
    }
}
