/*
 * Describes account registration: the presenter has two register overloads, and the view receives
 * either the final account and password or a failure code.
 */
package com.garrafen.support.jdplay.sdk;

public class JdSmartRegisterContract {
    public interface View {
        void onRegisterSuccess(String account, String password);

        void onRegisterFail(int mCode, String message);

    }

    public interface Presenter {

        void register(String vendor, String account);

        void register(String vendor, String account, String pwd, String info);
    }
}
