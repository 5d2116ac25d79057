/*
 * Pairs a view and a presenter for reading and setting the Bluetooth name and password; each call
 * is answered by its matching success method or onOperationFail.
 */
package com.garrafen.support.jdplay.sdk;

public interface JdBlueToothContract {

    interface View {
        void onGetBluetoothNameSuccess(String name);
        void onGetBluetoothPwdSuccess(String pwd);
        void onSetNameSuccess();
        void onSetPwdSuccess();
        void onOperationFail(int code,String desc);
    }

    interface Presenter {
        void getBluetoothName();
        void getBluetoothPWd();
        void setBluetoothName(String name);
        void setBuetoothPwd(String password);

    }




}
