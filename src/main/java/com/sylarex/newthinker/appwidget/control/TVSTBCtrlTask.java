/*
 * Sends one code-library key as a ctrlDeviceRequest of type database. ctrl_type is chosen from the
 * device's sub_type, and ctrl_value is the caller's keyId. The home is read from CHOOSE_HOME_ID at
 * run time and the call blocks on the worker thread. The raw reply, or "Fail" after an I/O error,
 * goes to the callback on the main thread.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.params.TVSTBCtrlParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one key of a TV (sub type 2), set-top box (3) or IPTV box (7) from the code library.
 */
public class TVSTBCtrlTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private CloundDevInfo devInfo;
    private int keyId;
    private TVSTBCtrlCallback callback;

    public interface TVSTBCtrlCallback {
        void onResult(String result);
    }

    public TVSTBCtrlTask(Context context, CloundDevInfo devInfo, int keyId, TVSTBCtrlCallback callback) {
        this.context = context;
        this.devInfo = devInfo;
        this.keyId = keyId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            TVSTBCtrlParam param = new TVSTBCtrlParam();
            param.method = "ctrlDeviceRequest";
            param.seq = "152846452938145930";
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            param.md5 = devInfo.md5;
            param.sub_id = devInfo.sub_id;
            param.type = "database";
            TVSTBCtrlParam.DataCatetory data = new TVSTBCtrlParam.DataCatetory();
            // Any sub_type other than 2 or 3 falls through to iptv. Example: 3 gives stb, and 7
            // gives iptv, but so would 5. Callers should pass only these three kinds.
            data.ctrl_type = devInfo.sub_type == 2 ? "tv" : devInfo.sub_type == 3 ? "stb" : "iptv";
            // keyId goes out unchanged as ctrl_value.
            data.ctrl_value = keyId;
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
