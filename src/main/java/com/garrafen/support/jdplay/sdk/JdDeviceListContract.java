/*
 * Pairs a presenter that lists devices and reads or changes the selection by uuid with a view told
 * when the list changes.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

public interface JdDeviceListContract {
    interface Presenter {
        List<JdDeviceInfo> getDeviceList();

        JdDeviceInfo getSelectedDevice();

        String getSelectedDeviceUuid();

        void selectDevice(String uuid);
    }

    interface View {
        void onJdDeviceInfoChange(List<JdDeviceInfo> deviceList);
    }
}
