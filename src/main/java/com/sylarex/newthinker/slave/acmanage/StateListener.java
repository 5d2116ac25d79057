package com.sylarex.newthinker.slave.acmanage;

import com.gl.AcManageCtrlInfo;

public interface StateListener {
    void onLoad();

    void onSave();

    void onReset();

    /**
     * Called when the managed flow is done and the owner can close.
     */
    void onFinish();

    /**
     * The control info of the current page for each button, as the hub's lowSpeedInfo,
     * mediumSpeedInfo, highSpeedInfo, modeInfo, noInfo, increasedTempInfo and temperatureInfo.
     */
    AcManageCtrlInfo getCtrlInfoA();

    AcManageCtrlInfo getCtrlInfoB();

    AcManageCtrlInfo getCtrlInfoC();

    AcManageCtrlInfo getCtrlInfoD();

    AcManageCtrlInfo getCtrlInfoE();

    AcManageCtrlInfo getCtrlInfoF();

    AcManageCtrlInfo getCtrlInfoG();

}
