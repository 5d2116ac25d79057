/*
 * Fetches a brand list for one device type from the cloud IR service, filtered by the location
 * stored in shared preferences, and hands the raw response text to a callback. doInBackground
 * builds the getbrandlist_city.php URL and makes a blocking OkHttp call off the main thread.
 * onPostExecute then delivers the result on the UI thread. The callback receives either the server
 * body or the literal "Fail".
 */
package com.sylarex.newthinker.remotecontrol.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BrandListByLocationTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private int deviceId;
    private boolean useEnglish;
    /**
     * Called once from onPostExecute without a null check, so it must be non-null.
     */
    private ResultCallback callback;

    public interface ResultCallback   {
        public void onResult(String result);
    }

    public BrandListByLocationTask(Context context, int deviceId, boolean useEnglish, ResultCallback callback)  {
        this.context = context;
        this.deviceId = deviceId;
        this.useEnglish = useEnglish;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            // -1f is used when no coordinate has been stored, so the request then carries lat=-1.0
            // and lng=-1.0, which is the text Java gives for that float.
            float latitude = SharePrefUtil.getFloat(context, "LATITUDE", -1f);
            float longitude = SharePrefUtil.getFloat(context, "LONGITUDE", -1f);
            String url = GlobalData.CLOUD_IR_2019_BASE_URL + "getbrandlist_city.php" + "?mac=" + mac + "&device_id=" + deviceId + "&lng=" + longitude + "&lat=" + latitude;
            if(useEnglish)
                url += "&lang=en";
            Log.e("GetBrandListByLocatio", "onPostExecute: url = " + url);
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            // OkHttp does not throw on a non-2xx status, so an error body is returned the same way
            // as a good one.
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // Only I/O failures reach here, and "Fail" is the fixed string the callback gets in
            // place of a body.
            return "Fail";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetBrandListByLocatio", "onPostExecute: result = " + s);
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
