/*
 * Sends fan speed commands for one device and builds speed records. It chooses the air conditioner
 * handler when the type byte is 0 and the fresh air handler otherwise. decrease sends LOW,
 * setMedium sends MEDIUM and setHigh sends HIGH, while setLow and setMediumHigh only log. The
 * three speed info methods build AIR_CON_SPEED or FRESH_SPEED records with the matching level.
 * These records don't depend on any earlier command, because the class keeps no speed state. Every
 * action returns 0.
 */
package com.sylarex.newthinker.slave.aircontrol;

import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.acmanage.AcManageCtrlSource;
import com.gl.AcManageCtrlInfo;
import com.gl.AcManageCtrlType;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.DeviceInfo;
import com.gl.FreshModeType;
import com.gl.HomeInfo;

import java.util.ArrayList;

public class SpeedController implements AcManageCtrlSource {


    private byte devType;
    private DeviceInfo device;

    public SpeedController(DeviceInfo device, byte deviceType) {
        this.devType = deviceType;
        this.device = device;
    }

    @Override
    public int decrease(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:LOW");
        // Type 0 is an air conditioner, any other type a fresh air unit
        if (devType == 0) {
            // The low speed command is sent from decrease; setLow sends nothing.
            GlobalData.soLib.airConHandle.airConSpeed(info.mHomeId, device.mDeviceId, slaves, AirConSpeedType.LOW);
        } else {
            GlobalData.soLib.airConHandle.freshSpeed(info.mHomeId, device.mDeviceId, slaves, AirConSpeedType.LOW);
        }
        return 0;
    }

    @Override
    public int setMediumHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        // Logs only: no command is sent, and no record is built for this level.
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:MEDIUM_HIGH");
        return 0;
    }

    @Override
    public int setHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:HIGH");
        if (devType == 0) {
            // Example: devType 1 takes the else branch, so freshSpeed receives HIGH.
            GlobalData.soLib.airConHandle.airConSpeed(info.mHomeId, device.mDeviceId, slaves, AirConSpeedType.HIGH);
        } else {
            GlobalData.soLib.airConHandle.freshSpeed(info.mHomeId, device.mDeviceId, slaves, AirConSpeedType.HIGH);
        }

        return 0;
    }

    @Override
    public int increase(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        // Speed is set by level rather than stepped, so this returns 0 without sending anything.
        return 0;
    }

    @Override
    public int setMedium(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:MEDIUM");
        if (devType == 0) {
            GlobalData.soLib.airConHandle.airConSpeed(info.mHomeId, device.mDeviceId, slaves, AirConSpeedType.MEDIUM);
        } else {
            GlobalData.soLib.airConHandle.freshSpeed(info.mHomeId, device.mDeviceId, slaves, AirConSpeedType.MEDIUM);
        }

        return 0;
    }

    @Override
    public int setLow(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        Log.e("CenterSpeedRealCtrl", " devType:" + devType + " speedType:HIGH");
        return 0;
    }

    /**
     * Empty because the level methods send their command at once, and there is no stored value to
     * confirm.
     */
    @Override
    public void apply(ArrayList<DeviceInfo> slaves, HomeInfo info) {

    }

    @Override
    public AcManageCtrlInfo temperatureInfo() {
        return null;
    }

    @Override
    public AcManageCtrlInfo modeInfo() {
        return null;
    }

    @Override
    public AcManageCtrlInfo highSpeedInfo() {
        // Both flags are true and the temperature is 0, so only the control type and the speed
        // level tell these three records apart.
        return new AcManageCtrlInfo(
                devType == 0 ? AcManageCtrlType.AIR_CON_SPEED : AcManageCtrlType.FRESH_SPEED, true,
                (byte) 0,
                AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                AirConSpeedType.HIGH, true);
    }

    @Override
    public AcManageCtrlInfo increasedTempInfo() {
        return null;
    }

    @Override
    public AcManageCtrlInfo mediumSpeedInfo() {
        return new AcManageCtrlInfo(
                devType == 0 ? AcManageCtrlType.AIR_CON_SPEED : AcManageCtrlType.FRESH_SPEED, true,
                (byte) 0,
                AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                AirConSpeedType.MEDIUM, true);
    }

    @Override
    public AcManageCtrlInfo lowSpeedInfo() {
        return new AcManageCtrlInfo(
                devType == 0 ? AcManageCtrlType.AIR_CON_SPEED : AcManageCtrlType.FRESH_SPEED, true,
                (byte) 0,
                AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                AirConSpeedType.LOW, true);
    }

    @Override
    public AcManageCtrlInfo noInfo() {
        return null;
    }

}
