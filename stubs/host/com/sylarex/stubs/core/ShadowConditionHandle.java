/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): ConditionHandle, which
 * turns a scene's trigger or condition on a device (a switch pressed, a door opened, a
 * temperature above a value, a phone arriving...) into the value text stored in the scene
 * (ConditionInfo.mValue) and back, in the stand-in's own form (CoreModel.code).
 */
package com.sylarex.stubs.core;

import com.gl.ConditionHandleObserver;
import com.gl.ConnectModuleConditionInfo;
import com.gl.PlugConditionInfo;
import com.gl.SwitchActionType;
import com.gl.SwitchCtrlInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static com.sylarex.stubs.core.CoreModel.code;
import static com.sylarex.stubs.core.CoreModel.part;

@Implements(className = "com.gl.ConditionHandle$CppProxy", isInAndroidSdk = false)
public class ShadowConditionHandle {

    static final String CONNECT_MODULE = "connectModule";
    static final String DOOR_MOTION = "doorMotion";
    static final String FBS = "fbs";
    static final String GAS_PM25 = "gasPm25";
    static final String ILLUMINANCE = "illuminance";
    static final String LOCATION = "location";
    static final String MACRO_BOARD = "macroBoard";
    static final String TEMP_HUM = "tempHum";
    static final String WIFI_SOCKET = "wifiSocketCondition";

    @Implementation
    protected void nativeDestroy(long ref) {
    }

    @Implementation
    protected void native_init(long ref, ConditionHandleObserver observer) {
        CoreModel.client(ref).observers.put(ConditionHandleObserver.class, observer);
    }

    @Implementation
    protected ConnectModuleConditionInfo native_getConnectModuleInfo(long ref, String value) {
        SwitchActionType n = SwitchActionType.values()[0];
        return part(value, CONNECT_MODULE, 0, ConnectModuleConditionInfo.class,
                new ConnectModuleConditionInfo(n, n, n, n, n, n, n, n));
    }

    @Implementation
    protected String native_getConnectModuleValue(long ref, ConnectModuleConditionInfo info) {
        return code(CONNECT_MODULE, info);
    }

    @Implementation
    protected boolean native_getDoorMotionState(long ref, String value) {
        return part(value, DOOR_MOTION, 0, Boolean.class, false);
    }

    @Implementation
    protected String native_getDoorMotionValueString(long ref, boolean state) {
        return code(DOOR_MOTION, state);
    }

    @Implementation
    protected SwitchCtrlInfo native_getFBSConditionInfo(long ref, String value) {
        return part(value, FBS, 0, SwitchCtrlInfo.class, ShadowActionHandle.noSwitch());
    }

    @Implementation
    protected String native_getFBSConditionValue(long ref, SwitchCtrlInfo info) {
        return code(FBS, info);
    }

    @Implementation
    protected String native_getGasPM25ValueString(long ref) {
        return code(GAS_PM25);
    }

    @Implementation
    protected boolean native_getIlluminanceBigger(long ref, String value) {
        return part(value, ILLUMINANCE, 1, Boolean.class, false);
    }

    @Implementation
    protected int native_getIlluminanceValue(long ref, String value) {
        return part(value, ILLUMINANCE, 0, Integer.class, 0);
    }

    @Implementation
    protected String native_getIlluminanceValueString(long ref, int value, boolean bigger) {
        return code(ILLUMINANCE, value, bigger);
    }

    @Implementation
    protected boolean native_getLocationEvent(long ref, String value) {
        return part(value, LOCATION, 1, Boolean.class, false);
    }

    @Implementation
    protected byte native_getLocationType(long ref, String value) {
        return part(value, LOCATION, 0, Byte.class, (byte) 0);
    }

    @Implementation
    protected String native_getLocationValueString(long ref, byte type, boolean event) {
        return code(LOCATION, type, event);
    }

    @Implementation
    protected byte native_getMacroBoradRoad(long ref, String value) {
        return part(value, MACRO_BOARD, 0, Byte.class, (byte) 0);
    }

    @Implementation
    protected String native_getMacroBoradValueString(long ref, byte road) {
        return code(MACRO_BOARD, road);
    }

    @Implementation
    protected boolean native_getTempHumBigger(long ref, String value) {
        return part(value, TEMP_HUM, 1, Boolean.class, false);
    }

    @Implementation
    protected byte native_getTempHumValue(long ref, String value) {
        return part(value, TEMP_HUM, 0, Byte.class, (byte) 0);
    }

    @Implementation
    protected String native_getTempHumValueString(long ref, byte value, boolean bigger) {
        return code(TEMP_HUM, value, bigger);
    }

    @Implementation
    protected PlugConditionInfo native_getWiFiSocketConditionInfo(long ref, String value) {
        return part(value, WIFI_SOCKET, 0, PlugConditionInfo.class,
                new PlugConditionInfo(false, false, ShadowActionHandle.noSwitch()));
    }

    @Implementation
    protected String native_getWiFiSocketConditionValue(long ref, PlugConditionInfo info) {
        return code(WIFI_SOCKET, info);
    }
}
