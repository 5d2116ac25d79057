/*
 * Fetches the device list for a home and passes the server's raw reply to a callback on the main
 * thread. The home id is supplied by the caller rather than read from preferences. On any
 * exception, the callback receives null instead of a reply.
 */
package com.sylarex.newthinker.appwidget.control;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.appwidget.params.DeviceParams;
import com.sylarex.newthinker.utils.OkHttpUtil;
import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GetAllDevicesTask extends AsyncTask<String, Integer, String> {

    /**
     * Sent as home_id exactly as given by the caller.
     */
    private String homeId;
    private GetAllDevicesTask.ResultCallback callback;

    //ResultCallback作为参数供调用方使用
    public interface ResultCallback {
        void onResult(String result);
    }

    //ResultCallback作为参数，供调用方在获取返回值时使用
    public GetAllDevicesTask(Context context, String homeId, GetAllDevicesTask.ResultCallback callback) {
        Log.e("GetAllDevsTask", "GetAllDevsTask: ");
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        Log.e("GetAllDevsTask", "doInBackground: ");
        try {
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            DeviceParams deviceParams = new DeviceParams();
            deviceParams.method = "getDeviceRequest";
            deviceParams.seq = "152846452938145930";
            deviceParams.home_id = homeId;
            Request request = OkHttpUtil.buildJsonRequest(new Gson().toJson(deviceParams));
            // This blocking call is acceptable only because doInBackground runs on a worker
            // thread.
            Response response = okHttpClient.newCall(request).execute();
            String result = response.body().string();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //在doInBackground之前调用
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.e("GetAllDevsTask", "onPreExecute: ");
    }

    @Override
    protected void onPostExecute(String s) {
        Log.e("GetAllDevsTask", "onPostExecute: result = " + s);
        // The callback is called without a null check and must itself handle a null result.
        callback.onResult(s);
        super.onPostExecute(s);
    }
}
