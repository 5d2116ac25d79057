/*
 * Defines the share-home actions, reporting a share result and quitting a shared home, each with a
 * success callback and a failure callback carrying a code and message.
 */
package com.garrafen.support.jdplay.sdk;

public class JdSmartShareContract {
    public interface View {
        void onNotifyShareSuccess();

        void onNotifyShareFail(int mCode, String mMsg);

        void onQuitShareSuccess();

        void onQuitShareFail(int mCode, String mMsg);
    }

    public interface Presenter {

        void notifyShareResult(String account, String msg);

        void quitShareHome(String account);
    }
}
