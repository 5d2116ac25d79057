/*
 * Asks the cloud IR service's getmodellist.php for the models of one brand within a device type
 * and returns the raw response text through a callback. doInBackground appends mac, device_id and
 * brand_id to the base URL and makes a blocking OkHttp call off the main thread. onPostExecute
 * forwards the result on the UI thread. Unlike the brand list tasks, it has no language option.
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

public class BrandModelListTask extends AsyncTask<String, Integer, String> {

    private String brandId;
    private int deviceId;
    private ResultCallback callback;

    public interface ResultCallback   {
        public void onResult(String result);
    }

    public BrandModelListTask(Context context, int deviceId, String brandId, ResultCallback callback)  {
        this.deviceId = deviceId;
        this.callback = callback;
        // brandId is concatenated as given, so a null value becomes the text null in the query.
        this.brandId = brandId;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "getmodellist.php" + "?mac=" + mac + "&device_id=" + deviceId + "&brand_id=" + brandId;
            Log.e("GetBrandModeListTask", "onPostExecute: url = " + url);
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // Callers get "Fail" on an I/O error and the server body otherwise, whatever the HTTP
            // status.
            return "Fail";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetBrandModeListTask", "onPostExecute: result = " + s);
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
