/*
 * Sends LED night-mode and brightness commands and queries to the device through JdPlayRequest,
 * and turns each outcome into a call on the view. Every public method follows the same path: it
 * builds a request with the device payload type, a command constant, an optional string argument
 * and a callback, then fires it with doRequest. Each callback maps going offline, a plain failure
 * and a timeout to fixed codes (-3, -1, -2) and to messages resolved once in the constructor.
 * Apart from the view and those messages, the presenter keeps no state between calls.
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

/**
 * Setters send a value and expect a JdplayEvent; queries send no argument and read the raw string
 * reply.
 */
public class JdLedCtrlPresenter implements JdLedCtrlContract.Presenter {
    private static final String TAG = "JdBluetoothPresenter";

    /**
     * Target for every result and failure of every request made by this presenter.
     */
    private JdLedCtrlContract.View mView;
    private Context mContext;
    /**
     * The three failure texts are read from resources once here, so the callbacks only pass stored
     * strings along.
     */
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdLedCtrlPresenter(Context context, JdLedCtrlContract.View view) {
        this.mContext = context;
        this.mView = view;
        this.mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        this.mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        this.mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void openLedNigthMode(boolean open) {
        // Night mode is encoded as "1" for on and "0" for off, the same encoding queryLedMode
        // reads back.
        JdPlayRequest jdPlayRequest = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_LED_MODE, open ? "1" : "0", new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                // Code -3 always carries the offline text, so a view can tell a lost device from
                // other failures by the code alone.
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
                // A reply can arrive and still report non-success; that case gets the same -1 code
                // and text as onFail.
                if (response.isSuccess()) {
                    mView.onSetLedNigthModeSuccess();
                } else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        });
        // Nothing is sent until this call, so the callback must already be attached to the
        // request.
        jdPlayRequest.doRequest();
    }

    @Override
    public void queryLedBrigth() {
        // Passing null as the argument marks this as a read; the string callback hands over the
        // reply text unparsed.
        JdPlayRequest jdPlayRequest = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_LED_BRIGHT, null, new JdplayStringCallback() {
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
                // A null or empty reply counts as a failure rather than a brightness of 0.
                if (TextUtils.isEmpty(response)) {
                    mView.onOperationFail(-1, mOperation_Fail);
                } else {
                    // The reply is read as a decimal integer, for example "75" gives 75.
                    mView.onLedBrigth(Integer.valueOf(response));
                }
            }
        });
        jdPlayRequest.doRequest();
    }

    @Override
    public void queryLedMode() {
        JdPlayRequest jdPlayRequest = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_LED_MODE, null, new JdplayStringCallback() {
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
                if (TextUtils.isEmpty(response)) {
                    mView.onOperationFail(-1, mOperation_Fail);
                } else {
                    // Only a reply of 1 means night mode is on: "1" gives true, while "0" or "2"
                    // gives false.
                    mView.onLedNigthMode(Integer.valueOf(response) == 1);
                }
            }
        });
        jdPlayRequest.doRequest();
    }

    @Override
    public void setLedBrigth(int brigth) {
        // The brightness goes out as its decimal text, for example 40 becomes "40"; this method
        // applies no range check.
        JdPlayRequest jdPlayRequest = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_LED_BRIGHT, brigth + "", new JdplayCallback() {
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
                if (response.isSuccess()) {
                    mView.onSetLedBrigthSuccess();
                } else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        });
        jdPlayRequest.doRequest();
    }
}
