/*
 * Sends one key event, given as a par string built by the caller, to keyevent.php for a kfId and
 * returns the raw reply through a callback. doInBackground zero-pads kfId to six characters,
 * builds the URL and makes a blocking OkHttp call off the main thread. onPostExecute then forwards
 * the result in the UI thread.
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

public class KeyEventTask extends AsyncTask<String, Integer, String> {

    private String kfId;
    private String param;
    private ResultCallback callback;

    public interface ResultCallback   {
        void onResult(String result);
    }

    public KeyEventTask(Context context, String param, String kfId, ResultCallback callback)  {
        this.param = param;
        this.kfId = kfId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            // This pads on the left to six characters, so "7" becomes "000007", and a value of six
            // or more characters is unchanged.
            while (kfId.length() < 6) {
                kfId = "0" + kfId;
            }
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            // param is inserted into the query unchanged, because this class neither checks nor
            // encodes it.
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "keyevent.php" + "?mac=" + mac + "&par=" + param + "&kfid=" + kfId;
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
