/*
 * Asks for the security mode of the home saved under CHOOSE_HOME_ID with a getSecurityModeRequest
 * built from SecurityParams. The unparsed reply goes to the callback on the main thread, and
 * parsing is left to the caller. An I/O failure yields the literal "Fail" instead.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.appwidget.params.SecurityParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the security mode of the chosen home; the reply carries "center_id" and "mode".
 */
public class ModeFetchTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private ResultCallback callback;

    public interface ResultCallback {
        void onResult(String result);
    }

    public ModeFetchTask(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            SecurityParams param = new SecurityParams();
            param.method = "getSecurityModeRequest";
            param.seq = "152846452938145930";
            // Read on every run, so the mode fetched is for whichever home is chosen at that
            // moment.
            param.home_id = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(param));
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Callers must check for this literal before parsing the result as JSON.
        return "Fail";
    }

    @Override
    protected void onPostExecute(String s) {
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
