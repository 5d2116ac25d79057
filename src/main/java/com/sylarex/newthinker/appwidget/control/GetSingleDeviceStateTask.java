/*
 * Builds a getDeviceStateRequest for one device, addressed by its md5 and sub_id within the home
 * saved under CHOOSE_HOME_ID. It runs the call on the worker thread and delivers the raw body, or
 * "Fail" after an I/O error, to the callback.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.SingleStateParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the state of one device; the reply has the form of the device list reply with that one device.
 */
public class GetSingleDeviceStateTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CloundDevInfo devInfo;
    private GetSingleDeviceStateCallback callback;

    public interface GetSingleDeviceStateCallback {
        void onResult(String result);
    }

    public GetSingleDeviceStateTask(Context context, CloundDevInfo devInfo, GetSingleDeviceStateCallback callback) {
        this.context = context;
        this.devInfo = devInfo;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            SingleStateParams param = new SingleStateParams();
            param.method = "getDeviceStateRequest";
            param.seq = "152846452938145930";
            // The home is read from preferences on each run, so a task started after the user
            // switches home targets the new home.
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.md5 = devInfo.md5;
            param.sub_id = devInfo.sub_id;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(param));
            Response response = okHttpClient.newCall(request).execute();
            // execute blocks until the reply arrives, which is allowed here because doInBackground
            // runs on a worker thread.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread, so the callback may update views directly. It is called for a
        // reply and for "Fail" alike.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
