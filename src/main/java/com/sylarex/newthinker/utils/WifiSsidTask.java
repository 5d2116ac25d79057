/*
 * AsyncTask that lists the SSIDs from the phone's last Wi-Fi scan. doInBackground collects the
 * non-empty names in scan order without duplicates, and onPostExecute hands the list to the
 * callback on the main thread.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the names of the Wi-Fi networks around from the phone's last scan, in the background,
 * and hands them (each once) to the callback on the main thread.
 */
public class WifiSsidTask extends AsyncTask<Void, Void, List<String>> {

    public interface ScanCallback2 {
        void onScanResult(List<String> scanResult);
    }

    private final Context context;
    private final ScanCallback2 callback;

    public WifiSsidTask(Context context, ScanCallback2 callback) {
        // Only the application context is kept, so a running task does not hold on to the
        // activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    protected List<String> doInBackground(Void... voids) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<String> names = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // Empty names are skipped, and a name seen on several access points is listed
                // once, at its first position.
                if (!TextUtils.isEmpty(result.SSID) && !names.contains(result.SSID)) {
                    names.add(result.SSID);
                }
            }
        }
        // Never null: when there is no scan list the result is an empty list, so the callback can
        // iterate it without a check.
        return names;
    }

    @Override
    protected void onPostExecute(List<String> names) {
        callback.onScanResult(names);
    }
}
