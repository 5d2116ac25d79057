/*
 * Sends a key event request with a fixed par value to keyevent.php for one kfId and returns the
 * raw server reply through a callback. doInBackground zero-pads kfId to six characters before
 * building the URL, then runs a blocking OkHttp call off the main thread. onPostExecute passes the
 * string on in the UI thread. KeyEventTask does the same with a par supplied by the caller.
 */
package com.sylarex.newthinker.remotecontrol.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultKeyEventTask extends AsyncTask<String, Integer, String> {

    private String kfId;
    private ResultCallback callback;

    public interface ResultCallback   {
        void onResult(String result);
    }

    public DefaultKeyEventTask(Context context, String kfId, ResultCallback callback)  {
        this.kfId = kfId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // This pads on the left to six characters, so "42" becomes "000042", and longer values
            // are left unchanged. kfId must be non-null because its length is read first.
            while (kfId.length() < 6) {
                kfId = "0" + kfId;
            }
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            // fixed default key event parameters
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "keyevent.php" + "?mac=" + mac + "&par=0-1-10-2-0-1" + "&kfid=" + kfId;
            Log.e("GetKeyListTask", "onPostExecute: url = " + url);
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetKeyListTask", "onPostExecute: result = " + s);
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
