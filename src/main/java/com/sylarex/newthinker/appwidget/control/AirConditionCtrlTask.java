/*
 * Sends one air-conditioner command and returns the server's raw reply through a callback. Unlike
 * the thermostat task, the request carries only the changed attribute as a string name and value
 * pair, not the full state. doInBackground picks the next value from the device's last known state
 * according to keyType, posts the Gson JSON synchronously on a worker thread, and onPostExecute
 * passes the reply to the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.AirConditionCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AirConditionCtrlTask extends AsyncTask<String, Integer, String> {

    /**
     * 1 toggles power, 2 steps the mode, 3 steps the airflow direction, 4 steps the fan speed, 5
     * raises the temperature, and any other value lowers it.
     */
    private int keyType;
    private Context context;
    private CloundDevInfo devInfo;
    private ResultCallback callback;

    //ResultCallback作为参数供调用方使用
    public interface ResultCallback {
        void onResult(String result);
    }

    //ResultCallback作为参数，供调用方在获取返回值时使用
    public AirConditionCtrlTask(Context context, CloundDevInfo devInfo, int keyType, ResultCallback callback) {
        this.context = context;
        this.keyType = keyType;
        this.devInfo = devInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("AirConditionCtrlTask", "doInBackground: keyType = " + keyType);
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            AirConditionCtrlParam ctrlParam = new AirConditionCtrlParam();
            ctrlParam.method = "ctrlDeviceRequest";
            ctrlParam.seq = "152846452938145930";
            // Falls back to an empty home_id when nothing is stored under CHOOSE_HOME_ID.
            ctrlParam.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            ctrlParam.sub_id = devInfo.sub_id;
            ctrlParam.md5 = devInfo.md5;
            ctrlParam.type = "aircondition";
            // data is a list, but each branch below adds exactly one attr/value entry, so the
            // server always receives a one-element array.
            List<AirConditionCtrlParam.DataCatetory> list = new ArrayList<>();
            if (keyType == 1) { // switch
                AirConditionCtrlParam.DataCatetory dataCatetory1 = new AirConditionCtrlParam.DataCatetory();
                // "on" becomes "off"; any other current value, including an unexpected one,
                // becomes "on".
                if (devInfo.property.Switch.equals("on")) {
                    dataCatetory1.attr = "switch";
                    dataCatetory1.value = "off";
                } else {
                    dataCatetory1.attr = "switch";
                    dataCatetory1.value = "on";
                }
                list.add(dataCatetory1);
            } else if (keyType == 2) {
                AirConditionCtrlParam.DataCatetory dataCatetory2 = new AirConditionCtrlParam.DataCatetory();
                // Mode cycle is auto → cold → dehumidification → airsupply → heat → auto. Both
                // heat and any unrecognized mode restart at auto.
                if (devInfo.property.model.equals("auto")) {
                    dataCatetory2.attr = "model";
                    dataCatetory2.value = "cold";
                } else if (devInfo.property.model.equals("cold")) {
                    dataCatetory2.attr = "model";
                    dataCatetory2.value = "dehumidification";
                } else if (devInfo.property.model.equals("dehumidification")) {
                    dataCatetory2.attr = "model";
                    dataCatetory2.value = "airsupply";
                } else if (devInfo.property.model.equals("airsupply")) {
                    dataCatetory2.attr = "model";
                    dataCatetory2.value = "heat";
                } else {
                    dataCatetory2.attr = "model";
                    dataCatetory2.value = "auto";
                }
                list.add(dataCatetory2);
            } else if (keyType == 3) {
                AirConditionCtrlParam.DataCatetory dataCatetory3 = new AirConditionCtrlParam.DataCatetory();
                // Direction cycles auto → d1 → d2 → d3 → d4 → auto; d4 and any unknown value both
                // give auto.
                if (devInfo.property.dir.equals("auto")) {
                    dataCatetory3.attr = "dir";
                    dataCatetory3.value = "d1";
                } else if (devInfo.property.dir.equals("d1")) {
                    dataCatetory3.attr = "dir";
                    dataCatetory3.value = "d2";
                } else if (devInfo.property.dir.equals("d2")) {
                    dataCatetory3.attr = "dir";
                    dataCatetory3.value = "d3";
                } else if (devInfo.property.dir.equals("d3")) {
                    dataCatetory3.attr = "dir";
                    dataCatetory3.value = "d4";
                } else {
                    dataCatetory3.attr = "dir";
                    dataCatetory3.value = "auto";
                }
                list.add(dataCatetory3);
            } else if (keyType == 4) {
                AirConditionCtrlParam.DataCatetory dataCatetory4 = new AirConditionCtrlParam.DataCatetory();
                // Speed uses the same five-step cycle as direction and is stepped independently of
                // it.
                if (devInfo.property.speed.equals("auto")) {
                    dataCatetory4.attr = "speed";
                    dataCatetory4.value = "d1";
                } else if (devInfo.property.speed.equals("d1")) {
                    dataCatetory4.attr = "speed";
                    dataCatetory4.value = "d2";
                } else if (devInfo.property.speed.equals("d2")) {
                    dataCatetory4.attr = "speed";
                    dataCatetory4.value = "d3";
                } else if (devInfo.property.speed.equals("d3")) {
                    dataCatetory4.attr = "speed";
                    dataCatetory4.value = "d4";
                } else {
                    dataCatetory4.attr = "speed";
                    dataCatetory4.value = "auto";
                }
                list.add(dataCatetory4);
            } else if (keyType == 5) {
                AirConditionCtrlParam.DataCatetory dataCatetory5 = new AirConditionCtrlParam.DataCatetory();
                dataCatetory5.attr = "temp";
                // Adding 1.0 makes this double arithmetic, so 25 is sent as "26.0". The value is
                // not clamped here.
                dataCatetory5.value = String.valueOf(devInfo.property.temp + 1.0);
                list.add(dataCatetory5);
            } else {
                // Reached by every keyType other than 1 to 5, such as 0 or 6; for example, 25.5 is
                // sent as "24.5".
                AirConditionCtrlParam.DataCatetory dataCatetory6 = new AirConditionCtrlParam.DataCatetory();
                dataCatetory6.attr = "temp";
                dataCatetory6.value = String.valueOf(devInfo.property.temp - 1.0);
                list.add(dataCatetory6);
            }
            ctrlParam.data = list;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(ctrlParam));
            // This blocking call is acceptable only because doInBackground runs on a worker
            // thread.
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Only an IOException reaches this point; runtime exceptions, such as a null property,
        // escape doInBackground.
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
        // The callback must be non-null, because it is called unconditionally on the main thread.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
