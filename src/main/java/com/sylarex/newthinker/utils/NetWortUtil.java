/*
 * Reads the phone's connectivity from the platform services. It answers three questions: whether
 * any network is connected, whether that connection is Wi-Fi, and whether the joined Wi-Fi is on
 * the 5 GHz band. Every call queries the services anew, and nothing is cached.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Network state of the phone.
 */
public class NetWortUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both end as false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * True when the phone's Wi-Fi connection is on the 5 GHz band, which the devices cannot join.
     */
    public static boolean is5GWifi(WifiManager wifiManager) {
        int frequency = wifiManager.getConnectionInfo().getFrequency();
        // getFrequency is in MHz, and both bounds are exclusive: a 2437 MHz channel gives false
        // and a 5180 MHz channel gives true.
        return frequency > 4900 && frequency < 5900;
    }
}
