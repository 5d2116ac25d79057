/*
 * Requests the brand list for one device type from the cloud IR service's getbrandlist.php and
 * passes the raw response text to a callback. doInBackground builds the URL and makes the blocking
 * OkHttp call off the main thread. onPostExecute then hands the string to the callback on the UI
 * thread. Unlike the location variant, it sends no coordinates.
 */
package com.sylarex.newthinker.remotecontrol.task;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BrandListTask extends AsyncTask<String, Integer, String> {

    private int deviceId;
    private boolean useEnglish;
    private ResultCallback callback;

    public interface ResultCallback   {
        public void onResult(String result);
    }

    public BrandListTask(int deviceId, boolean useEnglish, ResultCallback callback)  {
        this.deviceId = deviceId;
        this.useEnglish = useEnglish;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "getbrandlist.php" + "?mac=" + mac + "&device_id=" + deviceId;
            if(useEnglish)
                url += "&lang=en";
            Log.e("GetBrandListTask", "onPostExecute: url = " + url);
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O error yields the literal "Fail" instead of a body, and the callback receives
            // it as an ordinary string.
            return "Fail";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetBrandListTask", "onPostExecute: result = " + s);
        // This runs on the UI thread, so the callback may update views directly.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
