/*
 * Toggles one channel of a multi-channel switch and passes the server's raw reply to a callback.
 * doInBackground names the target channel in which and asks getToggledSwitch for the opposite of
 * that channel's last known state. It then posts the Gson JSON synchronously on a worker thread,
 * and onPostExecute delivers the result on the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.FbSwitchCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FbSwitchCtrlTask extends AsyncTask<String, Integer, String> {
    private Context context;
    private CloundDevInfo devInfo;

    //控制属性
    private int channel;
    //创建回调对象，作为返回值类型，供使用者获取 doInBackground方法获取的结果
    private ResultCallback callback;

    //ResultCallback作为参数供调用方使用
    public interface ResultCallback {
        void onResult(String result);
    }

    //ResultCallback作为参数，供调用方在获取返回值时使用
    public FbSwitchCtrlTask(Context context, CloundDevInfo devInfo, int channel, FbSwitchCtrlTask.ResultCallback callback) {
        this.context = context;
        this.devInfo = devInfo;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            FbSwitchCtrlParam switchCtrlParam = new FbSwitchCtrlParam();
            switchCtrlParam.method = "ctrlDeviceRequest";
            switchCtrlParam.seq = "152846452938145930";
            // Falls back to an empty home_id when nothing is stored under CHOOSE_HOME_ID.
            switchCtrlParam.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            switchCtrlParam.sub_id = devInfo.sub_id;
            switchCtrlParam.md5 = devInfo.md5;
            switchCtrlParam.type = "fb";
            FbSwitchCtrlParam.DataCatetory dataCatetory = new FbSwitchCtrlParam.DataCatetory();
            // opt "one" together with which addresses a single channel, not all of them.
            dataCatetory.opt = "one";
            dataCatetory.which = channel;
            // The new state comes from the devInfo snapshot, not from the device, so it is only
            // correct if that snapshot is current.
            dataCatetory.sw = getToggledSwitch(channel, devInfo);
            switchCtrlParam.data = dataCatetory;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(switchCtrlParam));
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an IOException leads here; runtime exceptions escape the method.
        return "Fail";
    }

    //此方法在主线程执行，任务执行的之前的准备工作
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    //返回一个相反的值 0 -> 1  1 -> 0
    private int getToggledSwitch(int channel, CloundDevInfo devInfo) {
        int sw = 0;
        if (channel == 1) {
            sw = devInfo.property.sw1 == 1 ? 0 : 1;  //设备当前状态对应相反状态
        } else if (channel == 2) {
            sw = devInfo.property.sw2 == 1 ? 0 : 1;  //设备当前状态对应相反状态
        } else if (channel == 3) {
            sw = devInfo.property.sw3 == 1 ? 0 : 1;  //设备当前状态对应相反状态
        } else {
            sw = devInfo.property.sw4 == 1 ? 0 : 1;  //设备当前状态对应相反状态
        }
        return sw;
    }

    //此方法在主线程执行，任务执行的结果作为此方法的参数返回
    //执行ResultCallback的onResult方法，将结果作为参数回传
    @Override
    protected void onPostExecute(String s) {
        // The callback must be non-null, because it receives the result unconditionally.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
