/*
 * Pairs a view that shows power results and failures with a presenter that switches and queries
 * power.
 */
package com.garrafen.support.jdplay.sdk;

public interface JdOnOffContract {
    public interface View {
        void onOperationFail(int errorCode, String errorMsg);

        void onSwitchOnOrOffSuccess();

        void onDeviceStatus(boolean isOn);
    }

    public interface Presenter {
        void powerOnOrOff(boolean isPowerOn);

        void queryDeviceStatus();
    }
}
