/*
 * Stand-in for the native core library mx3_android (hubs + vendor server): ConditionHandle, which
 * turns a scene's trigger or condition on a device (a switch pressed, a door opened, a
 * temperature above a value, a phone arriving...) into the value text stored in the scene
 * (ConditionInfo.mValue) and back, in the stand-in's own form (CoreModel.code). A wall switch's
 * or scene panel's value is a decimal number, as the app reads it: below 1000 the key pressed,
 * from 1000 on the switch states (1000 plus one bit a flag).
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
    static final String GAS_PM25 = "gasPm25";
    static final String ILLUMINANCE = "illuminance";
    static final String LOCATION = "location";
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

    /** The decimal number a switch or key value text holds, or -1. */
    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Implementation
    protected SwitchCtrlInfo native_getFBSConditionInfo(long ref, String value) {
        int bits = number(value) - 1000;
        if (bits < 0) {
            return ShadowActionHandle.noSwitch();
        }
        boolean[] b = new boolean[9];
        for (int i = 0; i < b.length; i++) {
            b[i] = (bits >> i & 1) != 0;
        }
        return new SwitchCtrlInfo(b[8], b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7]);
    }

    @Implementation
    protected String native_getFBSConditionValue(long ref, SwitchCtrlInfo info) {
        boolean[] b = {info.mACtrl, info.mBCtrl, info.mCCtrl, info.mDCtrl, info.mAOn, info.mBOn, info.mCOn, info.mDOn,
                info.mRockBack};
        int bits = 0;
        for (int i = 0; i < b.length; i++) {
            bits |= b[i] ? 1 << i : 0;
        }
        return String.valueOf(1000 + bits);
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
        int road = number(value);
        return (byte) (road >= 0 && road < 1000 ? road : 0);
    }

    @Implementation
    protected String native_getMacroBoradValueString(long ref, byte road) {
        return String.valueOf(road & 0xff);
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
