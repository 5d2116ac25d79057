/*
 * Defines the smart-account login flow: presenter calls fetch login info, log in and log out, and
 * each is answered by a view callback for success or for failure with a code and message.
 */
package com.garrafen.support.jdplay.sdk;

import org.json.JSONException;

public class JdSmartLoginContract {
    public interface View {
        void onLoginSuccess();

        void onLoginFail(int mCode, String mMsg);

        void onLogoutSuccess();

        void onLogoutFail(int mCode, String mMsg);

        void onLoginInfo(String data);

        void onGetLoginInfoFail(int mCode, String mMsg);
    }

    public interface Presenter {

        void getLoginInfo(String uuid);

        void login(String vendor, String account, String password) throws JSONException;

        void logout(String uuid);
    }
}
