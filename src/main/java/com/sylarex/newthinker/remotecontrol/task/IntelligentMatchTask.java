/*
 * Sends a device type, the control mac and a verify code to the cloud service's getrid.php and
 * returns the raw reply through a callback. Its full URL is written out in code rather than built
 * from GlobalData's base URL. doInBackground runs the blocking OkHttp call off the main thread,
 * and onPostExecute forwards the result in the UI thread.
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

public class IntelligentMatchTask extends AsyncTask<String, Integer, String> {

    private int deviceId;
    private String  verifyCode;
    private ResultCallback callback;
    private boolean useEnglish;

    public interface ResultCallback {
        /**
         * jsonStr is either the raw response text or "Fail", since this class does no parsing of
         * its own.
         */
        void onResult(String jsonStr);
    }

    public IntelligentMatchTask(int deviceId, String verifyCode, boolean useEnglish, ResultCallback callback) {
        this.useEnglish = useEnglish;
        this.deviceId = deviceId;
        // verifyCode is concatenated into the query as given, so a null value is sent as the text
        // null.
        this.verifyCode = verifyCode;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            String mac = GlobalData.CLOUD_IR_2019_CTRL_MAC;
            String url = "https://ir.remotecloud.example/iot/getrid.php?device_id=" + deviceId + "&mac=" + mac + "&vcode=" + verifyCode;
            if(useEnglish) {
                url += "&lang=en";
            }
            Log.e("IntelligentMatchTask", "doInBackground: url=" + url);
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            Request request = new Request.Builder().url(url).build();
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O error the callback gets "Fail". Any response that arrives, error status
            // included, is passed on as its body text.
            return "Fail";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("IntelligentMatchTask", "doInBackground: result=" + s);
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
