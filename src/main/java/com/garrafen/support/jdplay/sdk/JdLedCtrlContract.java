/*
 * Declares the LED control screen as nested public interfaces: the presenter queries and sets
 * night mode and brightness, and the view gets the values read, set confirmations, or an error
 * code with message.
 */
package com.garrafen.support.jdplay.sdk;

public class JdLedCtrlContract {
    public interface Presenter {
        /**
         * 查询灯光模式.
         */
        void queryLedMode();
        /**
         * 查询灯光亮度。
         */
        void queryLedBrigth();

        /**
         * 开关灯光夜间模式.
         *
         * @param open
         */
        void openLedNigthMode(boolean open);


        /**
         * 设置灯光亮度.
         *
         * @param progress
         */
        void setLedBrigth(int progress);

    }

    public interface View {

        void onLedNigthMode(boolean open);

        void onLedBrigth(int progress);

        void onSetLedNigthModeSuccess();

        void onSetLedBrigthSuccess();

        void onOperationFail(int errorCode, String errorMessage);
    }
}
