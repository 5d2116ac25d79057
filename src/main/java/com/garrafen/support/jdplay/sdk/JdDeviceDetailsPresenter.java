/*
 * Serves the device-details screen in two ways: reading details makes no device round trip,
 * because it returns the device currently selected in the JdDeviceManager singleton, while
 * renaming sends a device-payload request and waits for the callback. Failures on either path
 * reach the view through onOperationFail with a JdConstant code and a message resolved from
 * resources.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

public class JdDeviceDetailsPresenter implements JdDeviceDetailsContract.Presenter {
    private static final String TAG = "JdDeviceDetailsPresenter";
    private Context mContext;
    private JdDeviceDetailsContract.View mView;
    /**
     * Holds the last result of getJdDeviceInfo; it is overwritten on every call, including with
     * null when nothing is selected.
     */
    private JdDeviceInfo mJdDeviceInfo;

    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdDeviceDetailsPresenter(Context context,JdDeviceDetailsContract.View view){
        this.mContext = context;
        this.mView = view;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }
    @Override
    public void getJdDeviceInfo() {
        //获取当前选中的音箱.
        mJdDeviceInfo = JdDeviceManager.getInstance(mContext).getSelectedDevice();
        // A null selection means no device is selected; the view then gets ERROR_FAIL with the
        // get_device_fail message instead of a device.
        if(mJdDeviceInfo!=null) {
            mView.onGetJdDeviceInfoSuccess(mJdDeviceInfo);
        }else{
            mView.onOperationFail(JdConstant.ERROR_FAIL,mContext.getResources().getString(R.string.get_device_fail));
        }
    }

    @Override
    public void setDeviceName(String name) {
        reNameDevice(name);
    }

    private void reNameDevice(String name) {
        // The new name is the payload and success is decided only by the event's isSuccess flag;
        // the cached mJdDeviceInfo is not touched here, so callers that want the renamed device
        // must call getJdDeviceInfo again.
        JdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_DEVICE_NAME, name, new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(JdConstant.ERROR_DEVICE_DISCONNECTED,mOff_Line);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(JdConstant.ERROR_FAIL,mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(JdConstant.ERROR_TIME_OUT,mTimeOut);
            }

            @Override
            public void onSuccess(JdplayEvent event) {
                if (event.isSuccess()) {
                    mView.onSetDeviceNameSuccess();
                } else {
                    mView.onOperationFail(JdConstant.ERROR_FAIL,mOperation_Fail);
                }
            }
        });
        request.doRequest();
    }
}
