/*
 * Sends share-result and quit-share requests to the device through JdPlayRequest and reports each
 * outcome to the view. Only an event code of 0 is success. Any other code is forwarded with the
 * event data as message, and transport failures use -1, -2 and -3 with resource strings read once
 * in the constructor.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

public class JdSmartSharePresenter implements JdSmartShareContract.Presenter {

    private JdSmartShareContract.View mView;
    private Context mContext;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdSmartSharePresenter(Context context, JdSmartShareContract.View view) {
        mContext = context;
        mView = view;
        // The strings are cached here, so this instance keeps the text resolved at construction.
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void notifyShareResult(String account, String msg) {

        // Only msg is sent as the payload; account plays no part in the request.
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SHARE_RESULT, msg, new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent jdplayEvent) {
                // A positive code is treated as failure here, the same as a negative one.
                if (jdplayEvent.getCode() == 0) {
                    mView.onNotifyShareSuccess();
                } else {
                    mView.onNotifyShareFail(jdplayEvent.getCode(), jdplayEvent.getData());
                }
            }

            @Override
            public void onFail() {
                mView.onNotifyShareFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onNotifyShareFail(-3, mOff_Line);
            }

            @Override
            public void onTimeOut() {
                mView.onNotifyShareFail(-2, mTimeOut);
            }
        }).doRequest();
    }

    @Override
    public void quitShareHome(String msg) {

        // The argument is forwarded unchanged as the quit payload.
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_QUIT_SHARE, msg, new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent jdplayEvent) {
                if (jdplayEvent.getCode() == 0) {
                    mView.onQuitShareSuccess();
                }else{
                    mView.onQuitShareFail(jdplayEvent.getCode(), jdplayEvent.getData());
                }
            }

            @Override
            public void onFail() {
                mView.onQuitShareFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onQuitShareFail(-3, mOff_Line);
            }

            @Override
            public void onTimeOut() {
                mView.onQuitShareFail(-2, mTimeOut);
            }
        }).doRequest();
    }
}
