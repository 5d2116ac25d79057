/*
 * Declares the device-details screen's presenter and view pair: the presenter fetches the selected
 * device or renames it, and the view receives the device, a rename confirmation, or an error code
 * with message. The UPDATE_STATE values run from 1 to 4, and no method in this interface takes
 * them as a parameter.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

public interface JdDeviceDetailsContract {
    /**更新状态
     * 无更新
     */
    public static final int UPDATE_STATE_NO_UPDATE  = 0x01;
    /**
     * 开始下载
     */
    public static final int UPDATE_STATE_START_DOWNLOAD =0x02;
    /**
     * 开始更新
     */
    public static final int UPDATE_STATE_START_UPDATE =0x03;
    /**
     * 更新消息
     */
    public static final int UPDATE_STATE_MSG = 0x04;
    interface Presenter {
        /**
         * 获得设备信息
         */
        void getJdDeviceInfo();
        /**
         * 重命名
         */
        void setDeviceName(String name);
    }

    interface View {
        /**
         * 获得设备数据成功
         *
         * @param deviceData
         */
        void onGetJdDeviceInfoSuccess(JdDeviceInfo deviceData);

        /**
         * 重命名成功
         */
        void onSetDeviceNameSuccess();

        void onOperationFail(int errorCode, String errorMessage);
    }
}
