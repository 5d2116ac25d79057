package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the account's EZ devices in the background and publishes them both to
 * GlobalData.ezDeviceInfoList and to the callback. Devices are queried only when an access token
 * exists and the saved validity window has not passed. In every other case an empty list comes
 * back, and it still replaces the global list.
 */
public class EzDeviceListTask extends AsyncTask<String, Integer, List<EZDeviceInfo>> {
    private DeviceListCallback callback;
    private Context context;

    public EzDeviceListTask(Context context, DeviceListCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected List<EZDeviceInfo> doInBackground(String... input) {
        Log.e("GetEZDevicesTask", "doInBackground: ");
        ArrayList<EZDeviceInfo> list = new ArrayList<>();
        if (EZOpenSDK.getInstance().getEZAccessToken() != null) {
            long effectDuration = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0L);
            long saveTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0L);
            // Both values are in milliseconds. With the default duration of 0 the difference is
            // never less than 0, so nothing is fetched.
            if(System.currentTimeMillis() - saveTime < effectDuration) {
                // Both helpers append into the same list, first with the owned-device call and
                // then with the shared-device call, each with arguments 0 and 20.
                DeviceUtils.fetchEzDevicesPaged(list,0,20);
                DeviceUtils.collectSharedDevices(list, 0,20);
            }

        }
        return list;
    }

    @Override
    protected void onPostExecute(List<EZDeviceInfo> result) {
        // clear followed by addAll replaces the contents on the UI thread while keeping the same
        // list instance that other code holds.
        GlobalData.ezDeviceInfoList.clear();
        GlobalData.ezDeviceInfoList.addAll(result);
        Log.e("GetEZDevicesTask", "doInBackground: GlobalData.ezDeviceInfoList  "+ GlobalData.ezDeviceInfoList.size());
        for (EZDeviceInfo info:GlobalData.ezDeviceInfoList){
            Log.e("GetEZDevicesTask", "doInBackground: GlobalData.ezDeviceInfoList  "+ info.getDeviceName());

        }
        if (callback != null) {
            callback.onDevicesLoaded(result);
        }
        super.onPostExecute(result);
    }

    public interface DeviceListCallback {
        void onDevicesLoaded(List<EZDeviceInfo> devices);
    }
}
