/*
 * Turns a reply into success or failure for callers that need no payload. It posts the Callback's
 * no-argument onSuccess or its onFail on the main-thread handler.
 */
package com.garrafen.support.jdplay.request;

import android.text.TextUtils;

public class BaseSimpleCallbackRequest extends AbsBaseJdPlayRequest {
    private Callback mCallback;

    public BaseSimpleCallbackRequest(Callback iCallBack) {
        super(iCallBack);
        this.mCallback = iCallBack;
    }

    public interface Callback extends ICallBack<String> {
        public void onSuccess();
    }

    /**
     * mHandler is set here because proResponse creates it before posting this call. data must be
     * non-null, and blank data counts as success. Otherwise it must parse as an integer: "1"
     * succeeds, "0" or "-1" fails, and non-numeric text throws NumberFormatException.
     */
    @Override
    protected void onResponse(int type, int action, String data) {
        if (TextUtils.isEmpty(data.trim())) {
            // 发布消息 无返回
            if (mCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSuccess();
                    }
                });

            }
        } else {
            int result = Integer.parseInt(data);
            if (result > 0) {
                if (mCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onSuccess();
                        }
                    });
                }
            } else {
                if (mCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onFail();
                        }
                    });
                }
            }
        }

    }

}
