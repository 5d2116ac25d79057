/*
 * Sends an open, close or stop command to a curtain device and returns the server's raw reply
 * through a callback. doInBackground maps action to an opt and value pair, posts the Gson JSON
 * synchronously on a worker thread, and onPostExecute delivers the result on the main thread. The
 * home id comes from preferences and the device ids come from devInfo.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.FbCurtainCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FbCurtainCtrlTask extends AsyncTask<String, Integer, String> {

    //包上下文
    private Context context;
    //数据
    private CloundDevInfo devInfo;
    //设备动作值
    private int action;
    //创建回调对象，作为返回值类型，供使用者获取 doInBackground方法获取的结果
    private ResultCallback callback;

    //ResultCallback作为参数供调用方使用
    public interface ResultCallback {
        void onResult(String result);
    }

    //ResultCallback作为参数，供调用方在获取返回值时使用
    public FbCurtainCtrlTask(Context context, CloundDevInfo devInfo, int action, FbCurtainCtrlTask.ResultCallback callback) {
        this.context = context;
        this.devInfo = devInfo;
        this.action = action;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            FbCurtainCtrlParam curtainCtrlParam = new FbCurtainCtrlParam();
            curtainCtrlParam.method = "ctrlDeviceRequest";
            curtainCtrlParam.seq = "152846452938145930";
            curtainCtrlParam.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            curtainCtrlParam.md5 = devInfo.md5;
            curtainCtrlParam.sub_id = devInfo.sub_id;
            // The same fixed state string is sent on every command, whatever the action.
            curtainCtrlParam.state = "0100FF00";
            curtainCtrlParam.type = "curtain";
            FbCurtainCtrlParam.DataCatetory dataCatetory = new FbCurtainCtrlParam.DataCatetory();
            // Action 1 starts the motor with value 0.
            if (action == 1) {
                dataCatetory.opt = "start";
                dataCatetory.value = 0;
            } else if (action == 3) {
                dataCatetory.opt = "start";
                dataCatetory.value = 100;
            } else {
                dataCatetory.opt = "stop";
                dataCatetory.value = 100;
            }
            curtainCtrlParam.data = dataCatetory;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(curtainCtrlParam));
            // This blocking call is acceptable only because doInBackground runs off the main
            // thread.
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an IOException leads here; runtime exceptions escape doInBackground.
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
        // The callback must be non-null, because it is called unconditionally.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
