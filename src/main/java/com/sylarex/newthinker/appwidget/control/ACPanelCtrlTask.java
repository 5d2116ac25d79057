/*
 * Sends one control command for a thermostat panel and hands the server's raw reply to a callback.
 * On a worker thread, doInBackground encodes the device's last known power, mode, fan speed and
 * temperature as integers, then changes at most one of them according to keyType. It then
 * serializes the whole request with Gson and posts it synchronously through the shared OkHttp
 * client. The home id is read from preferences on each run, and onPostExecute passes the reply on
 * the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.ACPanelCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ACPanelCtrlTask extends AsyncTask<String, Integer, String> {

    /**
     * Selects the command: 1 toggles power, 2 toggles heat mode, 3 steps the fan speed, 4 raises
     * the temperature, and any other value lowers it.
     */
    private int keyType;
    private Context context;
    /**
     * Last known device state; every command is computed relative to this snapshot rather than
     * read back from the device.
     */
    private CloundDevInfo devInfo;
    private ACPanelCtrlTask.ResultCallback callback;

    //ResultCallback作为参数供调用方使用
    public interface ResultCallback {
        void onResult(String result);
    }

    //ResultCallback作为参数，供调用方在获取返回值时使用
    public ACPanelCtrlTask(Context context, CloundDevInfo devInfo, int keyType, ACPanelCtrlTask.ResultCallback callback) {
        this.context = context;
        this.keyType = keyType;
        this.devInfo = devInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("ACPanelCtrlTask", "doInBackground: keyType = " + keyType);
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            ACPanelCtrlParam ctrlParam = new ACPanelCtrlParam();
            ctrlParam.method = "ctrlDeviceRequest";
            ctrlParam.seq = "152846452938145930";
            // If no home was ever stored under CHOOSE_HOME_ID, an empty string is sent as home_id.
            ctrlParam.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            ctrlParam.sub_id = devInfo.sub_id;
            ctrlParam.md5 = devInfo.md5;
            ctrlParam.type = "thermostats";
            ACPanelCtrlParam.DataCatetory dataCatetory = new ACPanelCtrlParam.DataCatetory();
            // Baseline encoding: "on" becomes 1 and anything else 0; equals is case-sensitive, so
            // "On" counts as off.
            if (devInfo.property.Switch.equals("on")) {
                dataCatetory.sw = 1;
            } else {
                dataCatetory.sw = 0;
            }
            if (devInfo.property.model.equals("heat")) {
                dataCatetory.model = 1;
            } else {
                dataCatetory.model = 0;
            }
            // Speed encoding is low=1 and mid=2; any other string is sent as 3.
            if (devInfo.property.speed.equals("low")) {
                dataCatetory.speed = 1;
            } else if (devInfo.property.speed.equals("mid")) {
                dataCatetory.speed = 2;
            } else {
                dataCatetory.speed = 3;
            }
            // The cast truncates, so 22.8 is sent as 22 unless keyType changes the temperature.
            dataCatetory.temp = (int) devInfo.property.temp;
            if (keyType == 1) { // switch
                if (devInfo.property.Switch.equals("on")) {
                    dataCatetory.sw = 0;
                } else {
                    dataCatetory.sw = 1;
                }
            } else if (keyType == 2) {
                if (devInfo.property.model.equals("heat")) {
                    dataCatetory.model = 0;
                } else {
                    dataCatetory.model = 1;
                }
            } else if (keyType == 3) {
                // Cycles 1→2→3→1: low becomes mid, mid becomes 3, and anything else wraps back to
                // low.
                if (devInfo.property.speed.equals("low")) {
                    dataCatetory.speed = 2;
                } else if (devInfo.property.speed.equals("mid")) {
                    dataCatetory.speed = 3;
                } else {
                    dataCatetory.speed = 1;
                }
            } else if (keyType == 4) {
                // Upper limit 30, checked on the untruncated value: 29.5 passes and sends 29+1=30,
                // while 30.0 fails and the baseline 30 is sent unchanged.
                if (devInfo.property.temp < 30) {
                    dataCatetory.temp = (int) devInfo.property.temp + 1;
                }
            } else {
                // Every keyType other than 1 to 4 lands here, including 0 or 5. With temp 16.5 the
                // check passes and 16-1=15 is sent; 16.0 stays at 16.
                if (devInfo.property.temp > 16) {
                    dataCatetory.temp = (int) devInfo.property.temp - 1;
                }
            }
            ctrlParam.data = dataCatetory;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(ctrlParam));
            // execute blocks until the reply arrives, which is acceptable only because this runs
            // off the main thread.
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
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
        // The callback is called without a null check, so the constructor must receive a non-null
        // one.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
