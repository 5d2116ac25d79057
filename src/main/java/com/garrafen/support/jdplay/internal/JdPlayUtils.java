/*
 * Stateless static helpers: an MD5 hex digest, three connectivity checks read from the system
 * services of the given context, and a path-to-URL conversion that hands local files to JdPlay.
 */
package com.garrafen.support.jdplay.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garrafen.support.jdplay.api.JdPlay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Network state and small conversions used inside the SDK.
 */
public class JdPlayUtils {

    /**
     * Lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            // Every Java platform must provide MD5, so the catch only wraps a case that should not
            // occur.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // & 0xff gives 0..255 as an int, so each byte prints as exactly two digits. For
                // example, -1 becomes ff and 10 becomes 0a, and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one still connecting, counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when the active network itself is Wi-Fi and connected; a connected mobile
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The SSID without the quotes Android puts around it, or null when it is not known.
     */
    public static String getWIFISSID(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return null;
        }
        WifiInfo info = wm.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // Both ends must hold a quote and the length must exceed 1, so a lone quote character is
        // returned unchanged rather than cut to nothing.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * A path of a file on the phone becomes the URL the phone's media server gives it; anything
     * else (already a URL) is returned unchanged.
     */
    public static String convertDmsUrl(String path) {
        // A leading slash is the only test for a local path; null and everything else pass
        // through.
        if (path != null && path.startsWith("/")) {
            return JdPlay.dmsPathToUrl(path);
        }
        return path;
    }
}
