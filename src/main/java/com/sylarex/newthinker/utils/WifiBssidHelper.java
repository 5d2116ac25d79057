/*
 * Returns the BSSID of the Wi-Fi access point the device is connected to, or null when Wi-Fi is
 * not connected. getBssid reads the connection info from WifiManager and checks the Wi-Fi
 * NetworkInfo from ConnectivityManager. It returns a BSSID only when the connection info exists
 * and that network reports itself connected.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiBssidHelper {
    private final Context context;

    public WifiBssidHelper(final Context context) {
        this.context = context;
    }

    private WifiInfo getWifiInfo() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo();
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This asks for the TYPE_WIFI network specifically, so the result does not depend on which
        // network is currently active.
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    private boolean isWifiConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // A missing NetworkInfo counts as not connected.
        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    public String getBssid() {
        WifiInfo wifiInfo = getWifiInfo();
        // Both conditions must hold; otherwise null is returned even when connection info exists.
        if (wifiInfo != null && isWifiConnected()) {
            return wifiInfo.getBSSID();
        }

        return null;
    }
}
