/*
 * Holds a target temperature for one device, steps it within limits that depend on the device
 * type, and sends it when apply is called. setTemperature seeds the value, and increase and
 * decrease step it by one and return the new value. apply sends the value to the air conditioner
 * handler for type 0 or to the heating handler otherwise. Nothing is sent while stepping, so apply
 * must follow the steps for the device to change. increasedTempInfo and lowSpeedInfo also step the
 * value before building a record, so calling them moves the stored temperature too.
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

public class TemperatureController implements AcManageCtrlSource {

    private byte devType;
    private DeviceInfo device;
    /**
     * Starts at 0 until setTemperature is called. From 0 it can only step up, because
     * lowerTemperature leaves values at or below the floor unchanged.
     */
    private byte temperature;
    public TemperatureController(DeviceInfo device, byte deviceType) {
        this.devType = deviceType;
        this.device = device;
    }

    @Override
    public int decrease(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        // Example: an air conditioner at 17 goes to 16 and returns 16; a further call keeps it at
        // 16.
        lowerTemperature();
        return temperature;
    }

    @Override
    public int setMediumHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

    @Override
    public void apply(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        // Sends the stored value as it stands. Calling this several times resends the same
        // temperature.
        Log.e("CenterTemCtrHelper", "onConfirmClick:" + devType + " temp:" + temperature);
        if (devType == 0) {
            GlobalData.soLib.airConHandle.airConTemperature(info.mHomeId, device.mDeviceId, slaves, temperature);
        } else {
            GlobalData.soLib.airConHandle.heatingTemperature(info.mHomeId, device.mDeviceId, slaves, temperature);
        }
    }

    @Override
    public AcManageCtrlInfo temperatureInfo() {
        // Builds the record from the stored value without stepping it, with the type chosen by
        // devType.
        if (devType == 0) {
            return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_TEMPERATURE, true,
                    temperature,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO,
                    AirConSpeedType.LOW,
                    true);
        } else {
            return new AcManageCtrlInfo(AcManageCtrlType.HEATING_TEMPERATURE, true,
                    temperature,
                    AirConModeType.AIR_SUPPLY,
                    FreshModeType.AUTO,
                    AirConSpeedType.LOW,
                    true);
        }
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
        // Steps up before building, so each call raises the stored temperature by one until the
        // limit is reached.
        raiseTemperature();
        return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_TEMPERATURE, true,
                temperature,
                AirConModeType.AIR_SUPPLY,
                FreshModeType.AUTO,
                AirConSpeedType.LOW,
                true);
    }

    @Override
    public int setHigh(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

    @Override
    public AcManageCtrlInfo mediumSpeedInfo() {
        return null;
    }

    @Override
    public int increase(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        raiseTemperature();
        return temperature;
    }

    @Override
    public int setMedium(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

    @Override
    public AcManageCtrlInfo lowSpeedInfo() {
        // Steps down before building, so each call lowers the stored temperature by one until the
        // floor is reached.
        lowerTemperature();
        return new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_TEMPERATURE, true,
                temperature,
                AirConModeType.AIR_SUPPLY,
                FreshModeType.AUTO,
                AirConSpeedType.LOW,
                true);
    }

    @Override
    public int setLow(ArrayList<DeviceInfo> slaves, HomeInfo info) {
        return 0;
    }

    @Override
    public AcManageCtrlInfo noInfo() {
        return null;
    }

    // Air conditioners go down to 16, other devices down to 5
    private void lowerTemperature() {
        if (devType == 0) {
            // A value already at or below the floor is left as is; for example, 10 on an air
            // conditioner stays 10.
            if (temperature > 16) {
                temperature--;
            }
        } else {
            if (temperature > 5) {
                temperature--;
            }
        }
    }

    // Air conditioners go up to 30, other devices up to 90
    private void raiseTemperature() {
        if (devType == 0) {
            // Example: a heating device set to 95 stays at 95 when raised, but a lower step brings
            // it to 94. The cap of 90 keeps every increment within byte range.
            if (temperature < 30) {
                temperature++;
            }
        } else {
            if (temperature < 90) {
                temperature++;
            }
        }
    }

    /**
     * Stores the value without a range check; the limits apply only when stepping.
     */
    public void setTemperature(byte temperature) {
        this.temperature = temperature;
    }
}
