/*
 * Turns the four Bluetooth presenter calls into device-payload requests that read or write the
 * device's Bluetooth name and password, and reports each outcome to the view. Each public method
 * forwards to a private builder that creates a JdPlayRequest with an inline callback and
 * dispatches it at once with doRequest. Disconnect, failure and timeout all go to onOperationFail
 * with a JdConstant code and one of three messages resolved once in the constructor. The success
 * check differs per call: non-empty text, the event's isSuccess flag, or an echo of the sent
 * password.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

public class JdBluetoothPresenter implements JdBlueToothContract.Presenter {

    private static final String TAG = "JdBluetoothPresenter";

    /**
     * Used only to resolve the three message strings in the constructor; the callbacks read the
     * cached strings instead.
     */
    private Context mContext;
    private JdBlueToothContract.View mView;

    /**
     * Messages for the timeout, failure and disconnect outcomes, paired with ERROR_TIME_OUT,
     * ERROR_FAIL and ERROR_DEVICE_DISCONNECTED respectively in every callback below.
     */
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdBluetoothPresenter(Context context, JdBlueToothContract.View view) {
        this.mContext = context;
        this.mView = view;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    private void loadBlueToothName() {
        // Read request with a null payload; the string callback delivers the reply as text, and an
        // empty or null reply is reported as ERROR_FAIL instead of being passed to the view.
        JdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_BT_NAME, null, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(JdConstant.ERROR_DEVICE_DISCONNECTED, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(JdConstant.ERROR_TIME_OUT, mTimeOut);
            }

            @Override
            public void onSuccess(String data) {
                if (!TextUtils.isEmpty(data)) {
                    mView.onGetBluetoothNameSuccess(data);
                } else {
                    mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
                }
            }
        });
        request.doRequest();
    }

    private void loadBlueToothPwd() {
        // Uses the event callback, so success is judged by the event's isSuccess flag and the
        // password is handed on from event.getData() unchanged.
        JdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_BT_PWD, null, new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(JdConstant.ERROR_DEVICE_DISCONNECTED, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(JdConstant.ERROR_TIME_OUT, mTimeOut);
            }

            @Override
            public void onSuccess(JdplayEvent event) {
                if (event.isSuccess()) {
                    mView.onGetBluetoothPwdSuccess(event.getData());
                } else {
                    mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
                }
            }
        });
        request.doRequest();
    }

    private void setBtName(final String name) {
        // The new name travels as the request payload; the device's answer is judged only by
        // isSuccess, with no comparison against the name sent.
        AbsBaseJdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_BT_NAME, name, new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(JdConstant.ERROR_DEVICE_DISCONNECTED, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(JdConstant.ERROR_TIME_OUT, mTimeOut);
            }

            @Override
            public void onSuccess(JdplayEvent event) {
                if (event.isSuccess()) {
                    mView.onSetNameSuccess();
                } else {
                    mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
                }
            }
        });
        // Both setters set the request timeout to 3000 before dispatch, while the two reads keep
        // the request's default; it is set before doRequest so the value is in place when the
        // request goes out.
        request.setTimeOut(3000);
        request.doRequest();
    }

    private void setBtPwd(final String pwd) {
        AbsBaseJdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_BT_PWD, pwd, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(JdConstant.ERROR_DEVICE_DISCONNECTED, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(JdConstant.ERROR_TIME_OUT, mTimeOut);
            }

            @Override
            public void onSuccess(String data) {
                // Success requires the device to answer with exactly the password sent: sending
                // "1234" and receiving "1234" calls onSetPwdSuccess, while a null or different
                // reply such as "" reports ERROR_FAIL.
                if (pwd.equals(data)) {
                    mView.onSetPwdSuccess();
                } else {
                    mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
                }
            }
        });
        request.setTimeOut(3000);
        request.doRequest();
    }
    /**
     * The four public contract methods only forward to the private builders and add no checks of
     * their own.
     */
    @Override
    public void getBluetoothName() {
        loadBlueToothName();
    }

    @Override
    public void getBluetoothPWd() {
        loadBlueToothPwd();
    }

    @Override
    public void setBluetoothName(String name) {
        setBtName(name);
    }

    @Override
    public void setBuetoothPwd(String pwd) {
        setBtPwd(pwd);
    }

}
