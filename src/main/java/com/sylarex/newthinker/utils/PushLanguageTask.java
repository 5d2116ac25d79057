/*
 * Fetches the push-language text from a fixed endpoint on a background thread and passes the raw
 * response body to the callback on the UI thread. If building or executing the request throws, the
 * callback receives "Fail" instead.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;

import okhttp3.Request;

public class PushLanguageTask extends AsyncTask<String, Integer, String> {
    private LanguageCallback callback;
    private String url = "https://www.smarthome-service.example/thinker/getPushLanguage.php";

    public PushLanguageTask(LanguageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... input) {
        // Remains "Fail" unless the call completes and its body is read.
        String result = "Fail";
        Request request;
        try {
            request = OkHttpUtil.buildRequest(url);
            result = OkHttpUtil.getClient().newCall(request).execute().body().string();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // The callback must not be null; it receives either the server text or "Fail".
        callback.onResult(result);
        super.onPostExecute(result);
    }

    public interface LanguageCallback {
        void onResult(String result);
    }
}
