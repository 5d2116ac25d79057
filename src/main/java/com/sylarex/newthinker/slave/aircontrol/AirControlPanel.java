/*
 * Picks one BaseCtrl subclass from devType and forwards every panel event to it, so the activity
 * deals only with this class. Icon and OK clicks become BaseCtrl actions that carry the device
 * list and home. The mode, speed, switch and temp clicks open a page, and back closes the strip.
 * The getCtrlInfo getters return whatever the same object returns.
 */
package com.sylarex.newthinker.slave.aircontrol;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.gl.AcManageCtrlInfo;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.ArrayList;

public class AirControlPanel {
    /**
     * Set once in the constructor and never replaced, so every call goes to the subclass chosen
     * there.
     */
    private BaseCtrl ctrl;
    public AirControlPanel(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo device, byte devType) {
        // Any devType other than 0 or 1, negative bytes included, yields WarmFloorCtrl. The same
        // devType is also passed on to the chosen subclass.
        switch (devType) {
            case 0://空调
                ctrl = new AirConCtrl(activity, listener, device, devType);
                break;
            case 1://新风
                ctrl = new FreshAirCtrl(activity, listener, device, devType);
                break;
            default://地暖
                ctrl = new WarmFloorCtrl(activity, listener, device, devType);
                break;
        }
    }

    /**
     * The six page buttons map to one BaseCtrl action each, e.g. icon 1 lowers the temperature
     * and icon 6 raises it.
     */
    public void onRealCtrlIcon1Click(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.decrease(deviceList, homeInfo);
    }

    public void onRealCtrlIcon2Click(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.setMedium(deviceList, homeInfo);
    }

    public void onRealCtrlIcon3Click(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo){
        ctrl.setHigh(deviceList, homeInfo);
    }

    public void onRealCtrlIcon4Click(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.setMediumHigh(deviceList, homeInfo);
    }

    public void onRealCtrlIcon5Click(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.setLow(deviceList, homeInfo);
    }

    public void onRealCtrlIcon6Click(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo) {
        ctrl.increase(deviceList, homeInfo);
    }

    /**
     * apply goes to the hub first, and BaseCtrl then slides the strip out.
     */
    public void onOkClick(ArrayList<DeviceInfo> deviceList, HomeInfo homeInfo){
        ctrl.apply(deviceList, homeInfo);
    }

    public AcManageCtrlInfo getCtrlInfoG() {
        return ctrl.getCtrlInfoG();
    }

    /**
     * Click names and page callbacks do not match by name: mode opens onFinish, speed opens
     * onLoad, switch opens onSave and temp opens onReset.
     */
    public void onModeClick() {
        ctrl.onFinish();
    }

    public void onSpeedClick() {
        ctrl.onLoad();
    }

    public void onSwitchClick() {
        ctrl.onSave();
    }

    public void onTempClick() {
        ctrl.onReset();
    }

    /**
     * Back only slides the strip out; unlike OK, it calls nothing on the hub.
     */
    public void onBackClick() {
        ctrl.hide();
    }

    public AcManageCtrlInfo getCtrlInfoA() {
        return ctrl.getCtrlInfoA();
    }

    public AcManageCtrlInfo getCtrlInfoB() {
        return ctrl.getCtrlInfoB();
    }

    public AcManageCtrlInfo getCtrlInfoC() {
        return ctrl.getCtrlInfoC();
    }

    public AcManageCtrlInfo getCtrlInfoD() {
        return ctrl.getCtrlInfoD();
    }

    public AcManageCtrlInfo getCtrlInfoE() {
        return ctrl.getCtrlInfoE();
    }

    public AcManageCtrlInfo getCtrlInfoF() {
        return ctrl.getCtrlInfoF();
    }
}
