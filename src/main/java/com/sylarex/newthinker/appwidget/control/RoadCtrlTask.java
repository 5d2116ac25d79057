/*
 * Flips one road of a multi-road switch with a ctrlDeviceRequest of type road. The road goes in
 * data.which, and onoff is computed from the matching cached switch field. Like the other control
 * tasks, it reads the home from CHOOSE_HOME_ID, runs the call on the worker thread, and hands the
 * raw reply, or "Fail" on an I/O error, to the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.SocketCtrlParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Switches one road of a multi-road Wi-Fi switch over: sends the opposite of its cached state.
 */
public class RoadCtrlTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CloundDevInfo devInfo;
    /**
     * Sent unchanged as data.which, and also used to pick which cached switch field decides onoff.
     */
    private int road;
    private RoadCtrlCallback callback;

    public interface RoadCtrlCallback {
        void onResult(String result);
    }

    public RoadCtrlTask(Context context, CloundDevInfo devInfo, int road, RoadCtrlCallback callback) {
        this.context = context;
        this.devInfo = devInfo;
        this.road = road;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            SocketCtrlParams param = new SocketCtrlParams();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.md5 = devInfo.md5;
            param.sub_id = devInfo.sub_id;
            param.type = "road";
            SocketCtrlParams.DataCatetory data = new SocketCtrlParams.DataCatetory();
            data.which = road;
            // roads 1..3 are sw1..sw3, any other road sw4
            int sw = road == 1 ? devInfo.property.sw1 : road == 2 ? devInfo.property.sw2 : road == 3 ? devInfo.property.sw3 : devInfo.property.sw4;
            // Example: road 2 with sw2 equal to 1 sends which 2, onoff 0; road 2 with sw2 equal to
            // 0 sends onoff 1. Road 5 would send which 5, with onoff flipped from sw4.
            data.onoff = sw == 1 ? 0 : 1;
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
