/*
 * Builds a ctrlDeviceRequest of type wifi_curtain for the device's md5 and sub_id. It maps the
 * caller's action number onto an opt and value pair under model curtain. The home comes from
 * CHOOSE_HOME_ID at run time, and the call blocks on the worker thread. The raw reply, or "Fail"
 * after an I/O error, is handed to the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.WifiCurtainCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a Wi-Fi curtain command; action 1 starts toward 0, action 3 starts toward 100 and any
 * other value sends stop, as for the sub-device curtain.
 */
public class WifiCurtainCtrlTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CloundDevInfo devInfo;
    private int action;
    private WifiCurtainCtrlCallback callback;

    public interface WifiCurtainCtrlCallback {
        void onResult(String result);
    }

    public WifiCurtainCtrlTask(Context context, CloundDevInfo devInfo, int action, WifiCurtainCtrlCallback callback) {
        this.context = context;
        this.devInfo = devInfo;
        this.action = action;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            WifiCurtainCtrlParam param = new WifiCurtainCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.md5 = devInfo.md5;
            param.sub_id = devInfo.sub_id;
            param.type = "wifi_curtain";
            WifiCurtainCtrlParam.DataCatetory data = new WifiCurtainCtrlParam.DataCatetory();
            data.model = "curtain";
            // Unlike the switch tasks, nothing here reads the cached property, so a given action
            // always produces the same command.
            if (action == 1) {
                data.opt = "start";
                data.value = 0;
            } else if (action == 3) {
                data.opt = "start";
                data.value = 100;
            } else {
                data.opt = "stop";
                // Stop still fills value with 100, so this payload differs from the action 3
                // payload only in opt.
                data.value = 100;
            }
            param.data = data;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(param));
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
