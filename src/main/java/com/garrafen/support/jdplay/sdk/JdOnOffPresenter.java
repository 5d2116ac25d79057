/*
 * Switches the device screen on or off and reads back its status, turning each reply into a view
 * call. Both methods build a JdPlayRequest with the device payload type, a command constant, an
 * optional argument and a callback, then send it with doRequest. Going offline, a failure and a
 * timeout map to codes -3, -1 and -2 with messages read from resources in the constructor. Apart
 * from the view and those messages, the presenter keeps no state between calls.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

public class JdOnOffPresenter implements JdOnOffContract.Presenter {
    private static final String TAG = "JdOnOffPresenter";

    /**
     * Receives both the success calls and every failure code from this presenter.
     */
    private JdOnOffContract.View mView;
    private Context mContext;
    /**
     * Failure texts are resolved once here, so the callbacks pass stored strings along.
     */
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdOnOffPresenter(Context context, JdOnOffContract.View view) {
        this.mContext = context;
        this.mView = view;
        this.mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        this.mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        this.mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void powerOnOrOff(boolean isOnOroff) {
        // The state goes out as text, "screenOn" or "screenOff", unlike the "1"/"0" used for LED
        // night mode.
        JdPlayRequest jdPlayRequest = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_DEVICE_STATUS, isOnOroff ? "screenOn" : "screenOff", new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onSuccess(JdplayEvent response) {
                // A delivered event that reports non-success is treated exactly like onFail.
                if (response.isSuccess()) {
                    mView.onSwitchOnOrOffSuccess();
                } else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        });
        jdPlayRequest.doRequest();
    }

    @Override
    public void queryDeviceStatus() {
        // Sent with no argument; the reply string says whether the device is on.
        JdPlayRequest jdPlayRequest = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_SHUTDOWN_STATUS, null, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // A reply padded with white space is read as its number; a non-numeric reply
                    // is reported as a failure.
                    try {
                        // For example " 1 " trims to "1" and reports on, while "0" reports off.
                        mView.onDeviceStatus(Integer.parseInt(response.trim()) == 1);
                    } catch (NumberFormatException e) {
                        mView.onOperationFail(-1, mOperation_Fail);
                    }
                } else {
                    // A null or empty reply is a failure, not a report that the device is off.
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        });
        jdPlayRequest.doRequest();
    }
}
