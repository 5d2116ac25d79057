/*
 * Downloads either a channel catalog or one channel's list over HTTP off the main thread. It then
 * parses the JSON and hands a list of ChannelInfo to ChannelFetchCallback on the main thread. The
 * constructor's type picks the URL and the parsing: 1 fetches the catalog, 2 appends the channel
 * number to the list URL, and 5 skips parsing. doInBackground returns the body or the sentinel
 * "Fail", and onPostExecute turns that into the callback's fail flag.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.sylarex.newthinker.R;
import com.gl.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFetchTask extends AsyncTask<String, Integer, String> {

    /**
     * When this is null the request still runs, but its result is dropped, along with the failure
     * toast.
     */
    private ChannelFetchCallback callback;
    private String catalogUrl = "https://www.smarthome.example/app/channel/ch_fetch_catalog.php";
    /**
     * Ends in "n="; only type 2 appends a channel number, so any other non-catalog type requests
     * this bare URL.
     */
    private String channelListUrl = "https://www.smarthome.example/app/channel/ch_fetch_list.php?n=";
    private int fetchType;
    private Context context;

    public ChannelFetchTask(Context context, int type, int channel, ChannelFetchCallback callback){
        this.callback = callback;
        this.fetchType = type;
        this.context = context;

        if(type== 2){
            channelListUrl += channel;
        }
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // 获取 catalog 或频道列表
            String curUrl;
            // Any type other than 1 uses the list URL, including 5.
            if(fetchType != 1){
                curUrl = channelListUrl;
            }else {
                curUrl = catalogUrl;
            }
            OkHttpClient okHttpClient = OkHttpUtil.getClient();
            Request request = OkHttpUtil.buildRequest(curUrl);
            Call call = okHttpClient.newCall(request);
            Response response = call.execute();
            // Any exception, such as a network error or a null body, falls through to the "Fail"
            // sentinel.
            return response.body().string();
        }catch (Exception e){
            e.printStackTrace();
        }
        return "Fail";
    }

    @Override
    protected void onPostExecute(String aBoolean) {
        if(callback != null){
            if(aBoolean.equals("Fail")){
                ToastUtils.show(context, R.string.text_request_fial);
                // fail is 1 only for a request failure; a JSON error below reports fail 0 with a
                // null list, so callers must also check the list for null.
                callback.onFetched(null, fetchType, 1);
            }else {
                if(fetchType == 5){
                    // Type 5 reports success without reading the body.
                    callback.onFetched(null, fetchType, 0);
                }else {
                    try {
                        JSONArray array;
                        if(fetchType != 1){
                            array = new JSONArray(aBoolean);
                        }else {
                            // The catalog reply is an object whose "catalog" field holds the
                            // array; getString returns that array's text, which is then parsed
                            // again.
                            JSONObject object = new JSONObject(aBoolean);
                            String catalog = object.getString("catalog");
                            array = new JSONArray(catalog);
                        }
                        List<ChannelInfo> list = new ArrayList<>();
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Catalog entries get only a name; channel-list entries also take
                                // "ch" as mChannel.
                                ChannelInfo info = new ChannelInfo("","",false);
                                JSONObject object = array.getJSONObject(i);
                                info.mName = object.getString("name");
                                if(fetchType != 1){
                                    info.mChannel = object.getString("ch");
                                }
                                list.add(info);
                            }
                        }
                        // An empty array yields an empty, non-null list.
                        callback.onFetched(list, fetchType, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show(context, R.string.text_request_fial);
                        callback.onFetched(null, fetchType, 0);
                    }
                }
            }
        }
        super.onPostExecute(aBoolean);
    }


    public interface ChannelFetchCallback {
        public void onFetched(List<ChannelInfo> lists, int type, int fail);
    }

}
