/*
 * Declares the device-mode screen: the presenter loads the available modes and switches to one by
 * key, and the view receives the modes as key/value maps together with the current mode, a switch
 * confirmation, or an error.
 */
package com.garrafen.support.jdplay.sdk;

import java.util.List;
import java.util.Map;

public interface JdDeviceModeContract {
    /**
     * Fixed mode key strings kept beside the contract; switchMode's parameter is likewise a key
     * string.
     */
    public final static String INPUT_MODE_LEAVE_VOICE       = "switchmode_leave_voice_virtual";
    public final static String INPUT_MODE_ONLINE            = "switchmode_online";
    public final static String INPUT_MODE_SMART_DEVICE      = "switchmode_smart_device_virtual";
    public final static String INPUT_MODE_BT                = "switchmode_bt";
    interface Presenter {
        /**
         * 获得设备的模式.
         */
        void getDeviceModeDatas();

        /**
         * 切换模式
         */
        void switchMode( String key);
    }

    interface View {
        /**
         * 获得模式数据成功
         *
         * @param modeDatas
         * @param current 当前模式
         */
        void onDeviceModeDatasSuccess(List<Map<String, String>> modeDatas,String current);


        /**切换模式成功
         *
         */
        void onSwitchModeSuccess();

        void onOperationFail(int errorCode, String errorMessage);
    }
}
