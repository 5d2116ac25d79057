/*
 * Posts a getSceneRequest for the given home through the shared OkHttp client on the AsyncTask
 * worker thread. It hands the raw response body, or the string "Fail" after an I/O error, to the
 * callback on the main thread. The home comes from the constructor, not from the stored
 * CHOOSE_HOME_ID that the other tasks read.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.params.GetSceneParam;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the scenes (macros) of one home and passes the raw reply to the callback.
 */
public class GetScenesTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private String homeId;
    private GetScenesCallback callback;

    public interface GetScenesCallback {
        void onResult(String result);
    }

    public GetScenesTask(Context context, String homeId, GetScenesCallback callback) {
        this.context = context;
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            GetSceneParam param = new GetSceneParam();
            param.method = "getSceneRequest";
            param.seq = "152846452938145930";
            param.home_id = homeId;
            // The body is the Gson serialization of param, so the param's field names become the
            // JSON keys.
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(param));
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException; the callback then gets this literal in place of a
        // reply, and must check for it before parsing.
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
