/*
 * Turns login, logout and login-info queries into JdPlayRequest device payloads and maps each
 * outcome onto the view. Every request follows one callback pattern: onSuccess with a code of zero
 * or more is success, and a negative code is passed on with the event data as message. Transport
 * failures map to fixed codes: -1 for failure, -2 for timeout and -3 for an offline device. Their
 * messages are loaded once from resources. Requests do not block, and results arrive only through
 * the callbacks.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

import org.json.JSONObject;

public class JdSmartLoginPresenter implements JdSmartLoginContract.Presenter {

    private JdSmartLoginContract.View mView;
    private Context mContext;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdSmartLoginPresenter(Context context, JdSmartLoginContract.View view) {
        mContext = context;
        mView = view;
        // Resolved once here, so every callback reuses the same text. The context must reach its
        // resources at construction.
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void getLoginInfo(String uuid) {
        // The uuid goes out unchanged as the request payload, with no JSON wrapping.
        String msg = uuid;
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SMART_LOGINFO, msg, new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent jdplayEvent) {
                // Zero and any positive code count as success, unlike the register and share
                // presenters, which accept only 0.
                if (jdplayEvent.getCode() >= 0) {
                    mView.onLoginInfo(jdplayEvent.getData());
                } else {
                    mView.onGetLoginInfoFail(jdplayEvent.getCode(), jdplayEvent.getData());
                }
            }

            @Override
            public void onFail() {
                mView.onGetLoginInfoFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onGetLoginInfoFail(-3, mOff_Line);
            }

            @Override
            public void onTimeOut() {
                mView.onGetLoginInfoFail(-2, mTimeOut);
            }
        }).doRequest();
    }

    @Override
    public void login(String vendor, String account, String password) {
        try {
            // Credentials are sent as a JSON object with keys vendor, usr and pwd, serialized with
            // toString().
            JSONObject object = new JSONObject();
            object.put("vendor", vendor);
            object.put("usr", account);
            object.put("pwd", password);
            new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SMART_LOGIN, object.toString(), new JdplayCallback() {
                @Override
                public void onSuccess(JdplayEvent jdplayEvent) {
                    if (jdplayEvent.getCode() >= 0) {
                        mView.onLoginSuccess();
                    } else {
                        mView.onLoginFail(jdplayEvent.getCode(), jdplayEvent.getData());
                    }
                }

                @Override
                public void onFail() {
                    mView.onLoginFail(-1, mOperation_Fail);
                }

                @Override
                public void onDeviceDisConnected() {
                    mView.onLoginFail(-3, mOff_Line);
                }

                @Override
                public void onTimeOut() {
                    mView.onLoginFail(-2, mTimeOut);
                }
            }).doRequest();
        } catch (Exception e) {
            // An exception while building the payload or starting the request is only printed, so
            // the view gets no callback in that case.
            e.printStackTrace();
        }
    }

    @Override
    public void logout(String type) {
        // The argument is sent unchanged as the logout payload.
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SMART_LOGOUT, type, new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent jdplayEvent) {
                if (jdplayEvent.getCode() >= 0) {
                    mView.onLogoutSuccess();
                } else {
                    mView.onLogoutFail(jdplayEvent.getCode(), jdplayEvent.getData());
                }
            }

            @Override
            public void onFail() {
                mView.onLogoutFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onLogoutFail(-3, mOff_Line);
            }

            @Override
            public void onTimeOut() {
                mView.onLogoutFail(-2, mTimeOut);
            }
        }).doRequest();
    }
}
