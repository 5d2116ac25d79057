package com.garrafen.support.jdplay.sdk;

public interface JdPlayNetConfigContract {
    interface Presenter {

        void sendNetConfig(String ssid, String pwd);

        /**
         * Removes the presenter's device listener; called when its screen is destroyed.
         */
        void destroy();
    }

    interface View {
        void onSoundWaveStart(int duration);

        void onSoundWaveEnd();

        void onNetConfigSuccess(String uuid);

        void onNetConfigFail(int code, String errorMsg);
    }
}
