/*
 * Builds the history URL from the page, type, user name and brand, runs the GET in the background,
 * and hands the body to the callback on the main thread.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.io.IOException;

import okhttp3.Request;

/**
 * Fetches one page of the current user's push message history of one type from the vendor's
 * service. The callback gets the response body, or "Fail" on a network error.
 */
public class PushMsgTask extends AsyncTask<String, Integer, String> {
    private PushMsgCallback callback;
    private int page;
    private int type;
    private String userName;

    public PushMsgTask(Context context, int page, int type, PushMsgCallback callback) {
        this.page = page;
        this.type = type;
        this.callback = callback;
        // The user name is read when the task is created, not when it runs.
        this.userName = GlobalData.soLib.api.getCurUsername();
    }

    @Override
    protected String doInBackground(String... input) {
        String url = "https://www.smarthome-service.example/thinker/getPushMsg.php?username=" + userName
                + "&page=" + page + "&type=" + type + OemUtils.getCorpQueryParam();
        Log.e("PushMsgTask", "doInBackground: url = " + url);
        String result = "Fail";
        try {
            Request request = OkHttpUtil.createRequest(url);
            // The body is returned for any HTTP status, not just success; only an IOException
            // leaves "Fail".
            result = OkHttpUtil.getClient().newCall(request).execute().body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // callback must not be null, because it is called without a check.
        callback.onResult(result);
        super.onPostExecute(result);
    }

    public interface PushMsgCallback {
        void onResult(String result);
    }
}
