/*
 * Triggers one custom key on a device and passes the server's raw reply to a callback. Unlike the
 * other control tasks, it never reads the device's property state. It only sends the device ids
 * and the given key id, posted synchronously as Gson JSON from a worker thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.CustomCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomCtrlTask extends AsyncTask<String, Integer, String> {
    /**
     * Passed through as key_id exactly as given; no range or existence check happens here.
     */
    private int keyId;
    private Context context;
    private CloundDevInfo devInfo;
    private CustomCtrlTask.ResultCallback callback;

    //ResultCallback作为参数供调用方使用
    public interface ResultCallback {
        void onResult(String result);
    }

    //ResultCallback作为参数，供调用方在获取返回值时使用
    public CustomCtrlTask(Context context, CloundDevInfo devInfo, int keyId, CustomCtrlTask.ResultCallback callback) {
        this.context = context;
        this.keyId = keyId;
        this.devInfo = devInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("CustomCtrlTask", "doInBackground: keyId = " + keyId);
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            CustomCtrlParam ctrlParam = new CustomCtrlParam();
            ctrlParam.method = "ctrlDeviceRequest";
            ctrlParam.seq = "152846452938145930";
            // An empty string is sent if no home was stored under CHOOSE_HOME_ID.
            ctrlParam.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            ctrlParam.sub_id = devInfo.sub_id;
            ctrlParam.md5 = devInfo.md5;
            ctrlParam.type = "custom";
            CustomCtrlParam.DataCatetory dataCatetory = new CustomCtrlParam.DataCatetory();
            // Both the request type and the data key_type are set to "custom".
            dataCatetory.key_type = "custom";
            dataCatetory.key_id = keyId;
            ctrlParam.data = dataCatetory;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(ctrlParam));
            // This blocking call is acceptable only because it runs on the worker thread.
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an IOException leads here; other exceptions, for example from a null devInfo,
        // escape the method.
        return "Fail";
    }

    //此方法在主线程执行，任务执行的之前的准备工作
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //此方法在主线程执行，任务执行的结果作为此方法的参数返回
    //执行ResultCallback的onResult方法，将结果作为参数回传
    @Override
    protected void onPostExecute(String s) {
        // The callback must be non-null, because it receives the result unconditionally on the
        // main thread.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
