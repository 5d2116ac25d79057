/*
 * Loads the device's input modes and switches between them through device-payload requests. The
 * mode list arrives as JSON text, is flattened into one map per mode with "key" and "value"
 * entries, and is handed to the view together with the current mode key. Switching sends the
 * chosen key as payload and relies on the event's isSuccess flag. Transport failures from either
 * request go to onOperationFail with a JdConstant code and a cached message.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JdDeviceModePresenter implements JdDeviceModeContract.Presenter {

    private static final String TAG = "JdDeviceModePresenter";

    private Context mContext;
    private JdDeviceModeContract.View mView;

    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdDeviceModePresenter(Context context, JdDeviceModeContract.View view) {
        this.mContext = context;
        this.mView = view;

        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void getDeviceModeDatas() {
        loadDeviceMode();
    }

    @Override
    public void switchMode(String mode) {
        setDeviceMode(mode);
    }

    private void loadDeviceMode() {
        // A null payload reads the mode list; the reply is expected as the text of a JSON object.
        JdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_DEVICE_MODE, null, new JdplayStringCallback() {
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
                // An empty or null reply fails with a fixed literal message rather than one of the
                // resource strings.
                if (TextUtils.isEmpty(data)) {
                    mView.onOperationFail(JdConstant.ERROR_FAIL, "数据为空!");
                } else {
                    try {
                        // Expected shape: {"currentMode":..., "deviceModes":[{"modeKey":...,
                        // "modeName":...}, ...]}; a missing deviceModes array throws
                        // JSONException, while a missing currentMode yields null.
                        JSONObject jsonObject=new JSONObject(data);
                        JSONArray jsonArray = jsonObject.getJSONArray("deviceModes");
                        String currentMode = jsonObject.optString("currentMode", null);
                        List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject temp = (JSONObject) jsonArray.getJSONObject(i);
                            Map<String, String> temps = new HashMap<String, String>();
                            // Missing keys or names become empty strings, so each entry always
                            // carries both map keys.
                            String modeKey = temp.optString("modeKey", "");
                            String modeName = temp.optString("modeName", "");
                            Log.d(TAG,"::modeKey>>>"+modeKey+">>>modeName>>>"+modeName);
                            // The display name goes under "value" and the mode key under "key":
                            // {"modeKey":"switchmode_bt","modeName":"BT"} becomes {value=BT,
                            // key=switchmode_bt}.
                            temps.put("value", modeName);
                            temps.put("key", modeKey);
                            datas.add(temps);
                        }
                        // An empty deviceModes array is reported as a null list rather than an
                        // empty one, so the view must handle null; currentMode is passed through
                        // even when it is null.
                        mView.onDeviceModeDatasSuccess(datas.size()<=0?null:datas,currentMode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });
        request.doRequest();
    }

    private void setDeviceMode(String key) {
        // The mode key is the payload; success depends only on event.isSuccess().
        JdPlayRequest request = new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_SET_DEVICE_MODE, key, new JdplayCallback() {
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
                if(event.isSuccess()){
                    mView.onSwitchModeSuccess();
                }else{
                    mView.onOperationFail(JdConstant.ERROR_FAIL, mOperation_Fail);
                }
            }
        });
        request.doRequest();
    }

}
