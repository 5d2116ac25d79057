/*
 * Runs one HTTPS GET off the main thread for the main server record, then passes the body, or
 * "fial", to the listener on the main thread. The brand goes in "type" as the CompanyType ordinal.
 * Index 0 separates this result from NpServerIpTask's index 1 when one listener receives both.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.listener.ValueSelectListener;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the vendor's address service which server the app should use. The answer is a JSON record
 * with "host", "port" (UDP) and "tcp_port", handed to the listener with index 0; a failed request
 * hands on "fial".
 */
public class ServerIpTask extends AsyncTask<String, Integer, String> {

    private static final String SERVER_INFO_URL = "https://www.smarthome-service.example/thinker/get_server_info.php";

    private ValueSelectListener listener;

    public ServerIpTask(Context context, ValueSelectListener listener) {
        this.listener = listener;
    }

    public void setListener(ValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        OkHttpClient okHttpClient = OkHttpUtil.getClient();
        Request request = OkHttpUtil.createRequest(SERVER_INFO_URL + "?type=" + OemUtils.getCompanyType().ordinal());
        try {
            Response response = okHttpClient.newCall(request).execute();
            // A non-2xx status, a null body and an IOException all end in "fial"; runtime
            // exceptions are not caught.
            if (response.isSuccessful() && response.body() != null) {
                return response.body().string();
            }
        } catch (IOException e) {
            // Only the exception text is logged; the caller learns of the failure through "fial".
            Log.e("ServerIpTask", "server info request failed: " + e);
        }
        return "fial";
    }

    @Override
    protected void onPostExecute(String result) {
        // Without a listener, for example after setListener(null), the result is discarded.
        if (listener != null) {
            listener.onValueSelected(result, 0);
        }
    }
}
