/*
 * Fetches app upgrade notes from a web service on a background thread and hands them to a callback
 * on the UI thread. The constructor stores the query parameters and takes a snapshot of the
 * current language ordinal. doInBackground builds the request URL from these values and returns
 * the raw response body, or the marker "fial" when the call throws an I/O error. onPostExecute
 * then turns the body into a map from version to notes, plus a list of the keys in the order they
 * were read. When data is "all", the body is a JSON object whose keys are versions and whose
 * values are arrays of lines; otherwise the whole body is one array for the single requested
 * version.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgradeInfoTask extends AsyncTask<String, Integer, String> {
    /**
     * May be replaced through setCallback before the task finishes. When it is null, onPostExecute
     * returns without parsing anything.
     */
    private AppUpgradeInfoTask.AppUpgradeCallback callback;
    private int type;
    private String version;
    private String data;


    private int language;

    public AppUpgradeInfoTask(int type, String version, String data, AppUpgradeCallback callback) {
        this.callback = callback;
        this.type = type;
        this.version = version;
        this.data = data;
        // The ordinal is read once here, so a language change after construction does not affect
        // this request.
        language = GlobalData.languageType.ordinal();
    }

    public void setCallback(AppUpgradeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... input) {
        StringBuilder sbUrl = new StringBuilder();
        sbUrl.append("https://www.smarthome-service.example/thinker/np/app_upgrade_info.php?type=");
        sbUrl.append(type);
        sbUrl.append("&lang=");
        sbUrl.append(language);
        // Only "all" leaves out the ver parameter. For example, type 1, lang 0 and data "all" add
        // "?type=1&lang=0&data=all", while data "x" with version "2.1" adds "&ver=2.1&data=x".
        if (data.equals("all")) {
            sbUrl.append("&data=");
            sbUrl.append(data);
        } else {
            sbUrl.append("&ver=");
            sbUrl.append(version);
            sbUrl.append("&data=");
            sbUrl.append(data);
        }
        OkHttpClient okHttpClient = OkHttpUtil.getClient();
        Log.e("GetAppUpdataInfo", "doInBackground:sbUrl.toString() =  " + sbUrl.toString());
        Request request = OkHttpUtil.createRequest(sbUrl.toString());
        try {
            // The whole body is read into one string and returned unchanged, including a literal
            // "null" sent by the server.
            String result = okHttpClient.newCall(request).execute().body().string();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // onPostExecute checks for this exact marker to report failure.
        return "fial";
    }

    /**
     * Parses a JSON array and joins its elements with "\n" and no trailing newline, so ["a","b"]
     * gives "a\nb". Each element must be a String, or the cast throws. A JSONException is logged
     * and returns whatever was joined so far, which is "" if the array itself fails to parse.
     */
    private String joinJsonArray(String jsonArray) {
        StringBuilder sb = new StringBuilder();
        JSONArray importInfo;
        try {
            importInfo = new JSONArray(jsonArray);

            for (int i = 0; i < importInfo.length(); i++) {
                sb.append((String) importInfo.get(i));
                if (i != importInfo.length() - 1) {
                    sb.append("\n");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    @Override
    protected void onPostExecute(String result) {
        if (callback == null) {
            return;
        }
        // A failed request and a server answer of "null" are both reported as code 1, with a null
        // map and an empty list.
        if (result.equals("null") || result.equals("fial")) {
            callback.onUpgradeInfo(null, new ArrayList<>(), 1);
            return;
        }else{
            Log.e("GetAppUpdataInfo", " result_out:" + result);
            try {
                Map<String, String> desInfoMap = new HashMap<>();
                List<String> list = new ArrayList<>();

                if(data.equals("all")){
                    JSONObject object = new JSONObject(result);
                    Iterator it = object.keys();
                    while(it.hasNext()){
                        String key = (String) it.next();
                        list.add(key);
                        // getString returns an array value as its JSON text, which joinJsonArray
                        // then parses again.
                        String values  = joinJsonArray(object.getString(key));
                        desInfoMap.put(key,values);
                    }

                }else {
                    list.add(version);
                    desInfoMap.put(version,joinJsonArray(result));
                }

                // Code 0 means success. If the body is not valid JSON, the JSONException is only
                // logged and the callback is never called.
                callback.onUpgradeInfo(desInfoMap, list, 0);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public interface AppUpgradeCallback {
        void onUpgradeInfo(Map<String, String> desinfoMap, List<String> keysList, int code);
    }
}
