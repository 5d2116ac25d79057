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
     * Returns how many of the given devices are online in the given home.
     */
    int countOnlineA(ArrayList<DeviceInfo> acManageDevice, HomeInfo currentHome);

    AcManageCtrlInfo getCtrlInfoA();

    int countOnlineB(ArrayList<DeviceInfo> acManageDevice, HomeInfo currentHome);

    AcManageCtrlInfo getCtrlInfoB();

    AcManageCtrlInfo getCtrlInfoC();

    /**
     * Applies the control settings to the given devices in the home.
     */
    void applyCtrl(ArrayList<DeviceInfo> acManageDevice, HomeInfo currentHome);

    int countOnlineD(ArrayList<DeviceInfo> acManageDevice, HomeInfo currentHome);

    AcManageCtrlInfo getCtrlInfoD();

    int countOnlineE(ArrayList<DeviceInfo> acManageDevice, HomeInfo currentHome);

    AcManageCtrlInfo getCtrlInfoE();

    int countOnlineF(ArrayList<DeviceInfo> acManageDevice, HomeInfo currentHome);

    AcManageCtrlInfo getCtrlInfoF();

    int countOnlineG(ArrayList<DeviceInfo> acManageDevice, HomeInfo currentHome);

    AcManageCtrlInfo getCtrlInfoG();

}
