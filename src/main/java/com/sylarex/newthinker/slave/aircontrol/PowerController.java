/*
 * Sends power commands for one device and builds matching control records. The target is chosen by
 * the device type byte and, for types other than 0 and 1, by a key byte. decrease switches on and
 * setMedium switches off through sendPower, while lowSpeedInfo and mediumSpeedInfo build the
 * matching on and off records through buildPowerInfo. Both helpers branch on type and key the same
 * way, so for the same type and key a command and its record name the same target. The key is 0
 * until setKey is called, which selects heating power rather than frost protection. The other
 * interface methods do nothing, return 0 or return null.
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

public class PowerController implements AcManageCtrlSource {


    private byte devType;
    private DeviceInfo device;
    /**
     * Only read for types other than 0 and 1: 0 turns heating on or off, and any other value
     * switches frost protection.
     */
    private byte key;

    public PowerController(DeviceInfo device, byte deviceType) {
        this.devType = deviceType;
        this.device = device;
    }

    public void setKey(byte key) {
        this.key = key;
    }

    @Override
    public int decrease(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        // Passes true, so this path switches the device on.
        sendPower(slaves, true, info);
        return 0;
    }

    @Override
    public int setMediumHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

    @Override
    public int setHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

    @Override
    public int increase(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

    @Override
    public int setMedium(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        // Passes false, making setMedium the switch-off path.
        sendPower(slaves, false, info);
        return 0;
    }

    @Override
    public int setLow(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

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
        return null;
    }

    @Override
    public AcManageCtrlInfo increasedTempInfo() {
        return null;
    }

    @Override
    public AcManageCtrlInfo mediumSpeedInfo() {
        // false gives an off record matching setMedium; lowSpeedInfo gives the on record matching
        // decrease.
        return buildPowerInfo(false);
    }

    @Override
    public AcManageCtrlInfo lowSpeedInfo() {
        return buildPowerInfo(true);
    }

    @Override
    public AcManageCtrlInfo noInfo() {
        return null;
    }

    // Type 0 is an air conditioner, 1 a fresh air unit, anything else heating where the key picks power or frost protection
    private void sendPower(ArrayList<DeviceInfo> slaves, boolean power, HomeInfo info) {
        Log.e("CenterSwitchRealCtr", " devType:" + devType + " key:" + key + " power:" + power);
        switch (devType) {
            case 0:
                // info supplies the home id and the constructor's device supplies the device id.
                // slaves is handed to the handler as given.
                GlobalData.soLib.airConHandle.airConPower(info.mHomeId, device.mDeviceId, slaves, power);
                break;
            case 1:
                GlobalData.soLib.airConHandle.freshPower(info.mHomeId, device.mDeviceId, slaves, power);
                break;
            default:
                if (key == 0) {
                    GlobalData.soLib.airConHandle.heatingPower(info.mHomeId, device.mDeviceId, slaves, power);
                } else {
                    GlobalData.soLib.airConHandle.heatingFrostProtection(info.mHomeId, device.mDeviceId, slaves, power);
                }
                break;
        }
    }

    /**
     * The boolean fills both the on/off flag and the last argument of the record. The temperature
     * is 0 and the mode, fresh mode and speed are fixed defaults, so only the control type and the
     * flag vary.
     */
    private AcManageCtrlInfo buildPowerInfo(boolean isPower) {
        switch (devType) {
            case 0:
                return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_POWER, isPower,
                        (byte) 0,
                        AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                        AirConSpeedType.LOW, isPower);
            case 1:
                return new AcManageCtrlInfo(AcManageCtrlType.FRESH_POWER, isPower,
                        (byte) 0,
                        AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                        AirConSpeedType.LOW, isPower);
            // Example: devType 2 with key 1 yields HEATING_FROST_PROTECTION, the same branch
            // sendPower takes for those values.
            default:
                if (key == 0) {
                    return new AcManageCtrlInfo(AcManageCtrlType.HEATING_POWER, isPower,
                            (byte) 0,
                            AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                            AirConSpeedType.LOW, isPower);
                } else {
                    return new AcManageCtrlInfo(AcManageCtrlType.HEATING_FROST_PROTECTION, isPower,
                            (byte) 0,
                            AirConModeType.AIR_SUPPLY, FreshModeType.AUTO,
                            AirConSpeedType.LOW, isPower);
                }
        }
    }
}
