/*
 * Queries the device's binder list and unbinds through device-payload requests. The query reply is
 * JSON text that JsonUtils parses into BinderInfo objects, and the unbind reply is judged by its
 * event code. Transport outcomes go to onOperationFail with JdConstant codes, but a rejected
 * unbind goes to onUindFail with the device's own code instead.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.entity.BinderInfo;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

import java.util.List;

public class JdGetQQBindersPresenter implements JdGetQQBindersContract.Presenter {

    private static final String TAG = "JdGetQQBindersPresenter";

    private Context mContext;
    private JdGetQQBindersContract.View mView;

    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdGetQQBindersPresenter(Context context, JdGetQQBindersContract.View view) {
        this.mContext = context;
        this.mView = view;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }
    @Override
    public void queryQQBinders() {
        // The query always sends the string payload "1" and takes the reply as text.
        JdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_BINDERS, "1", new JdplayStringCallback() {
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

            // Three outcomes: empty text fails with the generic message; text that parses to null
            // or to an empty list fails with the no_load message; only a non-empty list reaches
            // onQuerySuccess.
            @Override
            public void onSuccess(String data) {if (TextUtils.isEmpty(data)) {
                mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
            } else {
                List<BinderInfo> datas = JsonUtils.jsonToArrayList(data, BinderInfo.class);
                if (datas == null || datas.size() == 0) {
                    mView.onOperationFail(JdConstant.ERROR_FAIL, mContext.getString(R.string.no_load));
                } else {
                    mView.onQuerySuccess(datas);
                }
            }}
        });
        request.doRequest();
    }

    @Override
    public void unQQBinders() {
        // Sent with a null payload, so no particular binder is named in the request.
        JdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_QQ_UNBINDERS, null, new JdplayCallback() {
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
                // Success here means event code 0 rather than isSuccess(); any other code, for
                // example -5, goes to onUindFail with a fixed message, so the view sees the
                // device's code rather than a JdConstant one.
                if (event.getCode()==0) {
                    mView.onUindSuccess();
                } else {
                    mView.onUindFail(event.getCode(), "解绑失败");
                }
            }
        });
        request.doRequest();
    }

}
