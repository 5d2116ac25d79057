/*
 * Sends mode commands through GlobalData.soLib.airConHandle and builds matching preset
 * AcManageCtrlInfo objects. devType 0 selects air-conditioner modes via airConMode, and any other
 * value selects fresh-air modes via freshMode. The exceptions are setLow and increase, which
 * always send a fresh-air mode. Each action has an info getter with the same mode:
 * decrease/lowSpeedInfo, setMedium/mediumSpeedInfo, setHigh/highSpeedInfo, setMediumHigh/modeInfo,
 * setLow/noInfo and increase/increasedTempInfo. No state is kept between calls beyond the two
 * fields set in the constructor.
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

public class CenterModeRealCtrl implements AcManageCtrlSource {
    /**
     * 0 picks the air-conditioner branch in the methods below; every other value picks the
     * fresh-air branch.
     */
    private byte devType;
    /**
     * Supplies mDeviceId for every command, while homeInfo.mHomeId and deviceList come with each
     * call.
     */
    private DeviceInfo device;

    public CenterModeRealCtrl(DeviceInfo device, byte devType) {
        this.devType = devType;
        this.device = device;
    }

    /**
     * The methods decrease, setMedium, setHigh, setMediumHigh, setLow and increase are the names
     * that AirControlPanel's icons 1 to 6 reach on BaseCtrl. In that order they send AUTO,
     * EXCHANGE, EXHAUST, SMART, STRONG and SAVING for fresh air, and COOLING, HEATING, AIR_SUPPLY
     * and DRYING for the first four when devType is 0.
     */
    @Override
    public int decrease(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.COOLING");
        // Every action here returns 0, the value that BaseCtrl.decrease and increase treat as no
        // new temperature to show.
        if (devType == 0) {
            GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, deviceList, AirConModeType.COOLING);
        } else {
            GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, deviceList, FreshModeType.AUTO);
        }
        return 0;
    }

    @Override
    public int setMediumHigh(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.DRYING");
        if (devType == 0) {
            GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, deviceList, AirConModeType.DRYING);
        } else {
            GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, deviceList, FreshModeType.SMART);
        }
        return 0;
    }

    @Override
    public AcManageCtrlInfo temperatureInfo() {
        return null;
    }

    @Override
    public AcManageCtrlInfo modeInfo() {
        // For devType 0 the info is typed AIR_CON_MODE with DRYING and a fixed FreshModeType.AUTO.
        // Otherwise it is typed FRESH_MODE with SMART and a fixed AirConModeType.AIR_SUPPLY. The
        // other two-branch preset getters follow the same pattern.
        return devType == 0 ? new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE,
                true, (byte) 0, AirConModeType.DRYING, FreshModeType.AUTO, AirConSpeedType.LOW, true)
                : new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                AirConModeType.AIR_SUPPLY, FreshModeType.SMART, AirConSpeedType.LOW, true);
    }

    @Override
    public AcManageCtrlInfo highSpeedInfo() {
        // Carries AIR_SUPPLY or EXHAUST, the same modes setHigh sends.
        return devType == 0 ? new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE,
                true, (byte) 0, AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW,
                true)
                : new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                AirConModeType.AIR_SUPPLY, FreshModeType.EXHAUST, AirConSpeedType.LOW, true);
    }

    @Override
    public int setHigh(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.AIR_SUPPLY");
        if (devType == 0) {
            GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, deviceList, AirConModeType.AIR_SUPPLY);
        } else {
            GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, deviceList, FreshModeType.EXHAUST);
        }
        return 0;
    }

    /**
     * Always a fresh-air info regardless of devType, just like the strong mode in noInfo.
     */
    @Override
    public AcManageCtrlInfo increasedTempInfo() {
        return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY,
                FreshModeType.SAVING, AirConSpeedType.LOW, true);
    }

    @Override
    public int increase(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        // There is no devType branch here: SAVING goes through freshMode even when devType is 0.
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.SAVING");
        GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, deviceList, FreshModeType.SAVING);
        return 0;
    }

    @Override
    public AcManageCtrlInfo mediumSpeedInfo() {
        // Carries HEATING or EXCHANGE, the same modes setMedium sends.
        return devType == 0 ? new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE,
                true, (byte) 0, AirConModeType.HEATING, FreshModeType.AUTO, AirConSpeedType.LOW,
                true)
                : new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                AirConModeType.AIR_SUPPLY, FreshModeType.EXCHANGE, AirConSpeedType.LOW, true);
    }

    @Override
    public int setMedium(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.HEATING");
        if (devType == 0) {
            GlobalData.soLib.airConHandle.airConMode(homeInfo.mHomeId, device.mDeviceId, deviceList, AirConModeType.HEATING);
        } else {
            GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, deviceList, FreshModeType.EXCHANGE);
        }
        return 0;
    }

    @Override
    public AcManageCtrlInfo lowSpeedInfo() {
        // Carries COOLING or AUTO, the same modes decrease sends.
        return devType == 0 ? new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_MODE,
                true, (byte) 0, AirConModeType.COOLING, FreshModeType.AUTO, AirConSpeedType.LOW,
                true)
                : new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0,
                AirConModeType.AIR_SUPPLY, FreshModeType.AUTO, AirConSpeedType.LOW, true);
    }

    @Override
    public int setLow(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        // Like increase, this sends a fresh-air mode (STRONG) whatever devType is.
        Log.e("CenterModeRealCtrl", " devType:" + devType + "ModeType.STRONG");
        GlobalData.soLib.airConHandle.freshMode(homeInfo.mHomeId, device.mDeviceId, deviceList, FreshModeType.STRONG);
        return 0;
    }

    @Override
    public AcManageCtrlInfo noInfo() {
        // Always FRESH_MODE with STRONG, mirroring setLow's unconditional command.
        return new AcManageCtrlInfo(AcManageCtrlType.FRESH_MODE, true, (byte) 0, AirConModeType.AIR_SUPPLY,
                FreshModeType.STRONG, AirConSpeedType.LOW, true);
    }


    /**
     * Empty: every action above sends its command as soon as it is called, so there is nothing
     * left to send on confirm.
     */
    @Override
    public void apply(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {

    }
}
