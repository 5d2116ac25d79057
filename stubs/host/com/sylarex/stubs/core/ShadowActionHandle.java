/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): ActionHandle, which
 * turns what a scene action does to a device into the value text stored in the scene
 * (ActionInfo.mValue) and back. The texts are the stand-in's own form (CoreModel.code); running a
 * scene (CoreModel.runActions) reads them the same way.
 */
package com.sylarex.stubs.core;

import com.gl.AcManageCtrlInfo;
import com.gl.AcManageCtrlType;
import com.gl.AcPanelStateInfo;
import com.gl.ActionHandleObserver;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.ColorBulbState;
import com.gl.DbAcCtrlInfo;
import com.gl.FreshModeType;
import com.gl.LightSwitchState;
import com.gl.SwitchCtrlInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;

import static com.sylarex.stubs.core.CoreModel.code;
import static com.sylarex.stubs.core.CoreModel.part;

@Implements(className = "com.gl.ActionHandle$CppProxy", isInAndroidSdk = false)
public class ShadowActionHandle {

    static final String AC_MANAGE = "acManage";
    static final String AC_PANEL = "acPanel";
    static final String COLOR_BULB = "colorBulb";
    static final String CURTAIN = "curtain";
    static final String DB_AC = "dbAc";
    static final String FEEDBACK_SWITCH = "feedbackSwitch";
    static final String LIGHT_SWITCH = "lightSwitch";
    static final String MTS = "mts";
    static final String MANIPULATOR = "manipulator";
    static final String RC_KEY = "rcKey";
    static final String SIREN = "siren";
    static final String WIFI_SOCKET = "wifiSocket";

    static SwitchCtrlInfo noSwitch() {
        return new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
    }

    /**
     * In the generated proxy, nativeDestroy releases the native object behind ref. In this stub
     * the body is empty, so nothing is freed and the observer that native_init put into the
     * client's observers map stays there.
     */
    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, ActionHandleObserver observer) {
        CoreModel.client(ref).observers.put(ActionHandleObserver.class, observer);
    }

    @Implementation
    protected AcManageCtrlInfo native_getAcManageActionInfo(long ref, String value) {
        return part(value, AC_MANAGE, 0, AcManageCtrlInfo.class, new AcManageCtrlInfo(AcManageCtrlType.AIR_CON_POWER,
                false, (byte) 0, AirConModeType.COOLING, FreshModeType.AUTO, AirConSpeedType.LOW, false));
    }

    @Implementation
    protected String native_getAcManageActionValue(long ref, AcManageCtrlInfo info) {
        return code(AC_MANAGE, info);
    }

    @Implementation
    protected AcPanelStateInfo native_getAcPanelActionInfo(long ref, String value) {
        return part(value, AC_PANEL, 0, AcPanelStateInfo.class,
                new AcPanelStateInfo(false, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
    }

    @Implementation
    protected String native_getAcPanelActionValue(long ref, AcPanelStateInfo info) {
        return code(AC_PANEL, info);
    }

    @Implementation
    protected ColorBulbState native_getColorBulbActionInfo(long ref, String value) {
        return part(value, COLOR_BULB, 0, ColorBulbState.class, new ColorBulbState(false, 0, 0, 0, 0, 0, 0));
    }

    @Implementation
    protected String native_getColorBulbActionValue(long ref, ColorBulbState state) {
        return code(COLOR_BULB, state);
    }

    @Implementation
    protected byte native_getCurtainState(long ref, String value) {
        return part(value, CURTAIN, 0, Byte.class, (byte) 0);
    }

    @Implementation
    protected String native_getCurtainValueString(long ref, byte progress) {
        return code(CURTAIN, progress);
    }

    @Implementation
    protected DbAcCtrlInfo native_getDBACValue(long ref, String value) {
        return part(value, DB_AC, 0, DbAcCtrlInfo.class, new DbAcCtrlInfo(0, 0, 0, 0, 0));
    }

    @Implementation
    protected String native_getDBACValueString(long ref, DbAcCtrlInfo info) {
        return code(DB_AC, info);
    }

    @Implementation
    protected SwitchCtrlInfo native_getFeedbackSwicthActionInfo(long ref, String value) {
        return part(value, FEEDBACK_SWITCH, 0, SwitchCtrlInfo.class, noSwitch());
    }

    @Implementation
    protected String native_getFeedbackSwicthActionValue(long ref, SwitchCtrlInfo info) {
        return code(FEEDBACK_SWITCH, info);
    }

    @Implementation
    protected LightSwitchState native_getLightSwitchActionInfo(long ref, String value) {
        return part(value, LIGHT_SWITCH, 0, LightSwitchState.class, new LightSwitchState(false, false, 0));
    }

    @Implementation
    protected String native_getLightSwitchActionValue(long ref, LightSwitchState state) {
        return code(LIGHT_SWITCH, state);
    }

    @Implementation
    protected boolean native_getMTSActionInfoIsOn(long ref, String value) {
        return part(value, MTS, 0, Boolean.class, false);
    }

    @Implementation
    protected ArrayList<Integer> native_getMTSActionInfoRoadList(long ref, String value) {
        Integer[] roads = part(value, MTS, 1, Integer[].class, new Integer[0]);
        return new ArrayList<>(Arrays.asList(roads));
    }

    @Implementation
    protected String native_getMTSActionValue(long ref, boolean isOn, ArrayList<Integer> roads) {
        return code(MTS, isOn, roads);
    }

    @Implementation
    protected boolean native_getManipulatorActionOnOff(long ref, String value) {
        return part(value, MANIPULATOR, 0, Boolean.class, false);
    }

    @Implementation
    protected String native_getManipulatorActionValue(long ref, boolean onOff) {
        return code(MANIPULATOR, onOff);
    }

    @Implementation
    protected byte native_getRCKey(long ref, String value) {
        return part(value, RC_KEY, 0, Byte.class, (byte) 0);
    }

    @Implementation
    protected String native_getRCValueString(long ref, byte keyId) {
        return code(RC_KEY, keyId);
    }

    @Implementation
    protected short native_getSirenSecond(long ref, String value) {
        return part(value, SIREN, 0, Short.class, (short) 0);
    }

    @Implementation
    protected String native_getSirenValueString(long ref, short second) {
        return code(SIREN, second);
    }

    @Implementation
    protected SwitchCtrlInfo native_getWiFiSocketActionInfo(long ref, String value) {
        return part(value, WIFI_SOCKET, 0, SwitchCtrlInfo.class, noSwitch());
    }

    @Implementation
    protected String native_getWiFiSocketActionValue(long ref, SwitchCtrlInfo info) {
        return code(WIFI_SOCKET, info);
    }
}
