/*
 * Joins a Wi-Fi network by SSID and password. getCipherType guesses the network's security from
 * the last scan by looking for "WPA" or "WEP" in the capabilities string. connect turns the name,
 * password and type into a WifiConfiguration. On a new thread it then turns Wi-Fi on if needed,
 * adds the network, enables it and reconnects.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

/**
 * Joins the phone to a Wi-Fi network by name and password; the set-up flows move the phone to
 * the network they gave the device.
 */
public class WifiAutoConnectManager {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private final WifiManager wifiManager;

    public WifiAutoConnectManager(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    /**
     * The security of the network as the phone's last scan saw it; WIFICIPHER_INVALID when the
     * scan did not see it.
     */
    public static WifiCipherType getCipherType(Context context, String ssid) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = manager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // The first scan result with exactly this SSID decides; scan names are compared as
                // they are, without the quotes that createConfig adds.
                if (TextUtils.equals(result.SSID, ssid)) {
                    String capabilities = result.capabilities == null ? "" : result.capabilities;
                    // WPA2 capabilities also contain "WPA" and land here; WEP is chosen only when
                    // no WPA appears.
                    if (capabilities.contains("WPA")) {
                        return WifiCipherType.WIFICIPHER_WPA;
                    } else if (capabilities.contains("WEP")) {
                        return WifiCipherType.WIFICIPHER_WEP;
                    } else {
                        return WifiCipherType.WIFICIPHER_NOPASS;
                    }
                }
            }
        }
        return WifiCipherType.WIFICIPHER_INVALID;
    }

    /**
     * Adds the network and switches to it in the background; an unknown security is tried as WPA
     * when a password is given.
     */
    public void connect(final String ssid, final String password, final WifiCipherType type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread, and nothing reports success or failure back to the
                // caller.
                if (!wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                }
                WifiConfiguration config = createConfig(ssid, password, type);
                int netId = wifiManager.addNetwork(config);
                Log.e("WifiAutoConnectManager", "connect: " + ssid + " netId = " + netId);
                // addNetwork returns -1 when the system rejects the configuration, and then
                // nothing is enabled. enableNetwork with true disables the other configured
                // networks, so the phone moves to this one.
                if (netId != -1) {
                    wifiManager.enableNetwork(netId, true);
                    wifiManager.reconnect();
                }
            }
        }).start();
    }

    private static WifiConfiguration createConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID wrapped in double quotes, so home becomes "home".
        config.SSID = "\"" + ssid + "\"";
        // Example: a network the scan missed, with password 12345678, is set up as WPA; with an
        // empty or null password it is set up as open.
        if (type == WifiCipherType.WIFICIPHER_INVALID) {
            type = TextUtils.isEmpty(password) ? WifiCipherType.WIFICIPHER_NOPASS : WifiCipherType.WIFICIPHER_WPA;
        }
        switch (type) {
            case WIFICIPHER_WEP:
                // Quoted keys are taken as ASCII passphrases rather than hex keys.
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                break;
            case WIFICIPHER_WPA:
                config.preSharedKey = "\"" + password + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            // WIFICIPHER_NOPASS lands here: there is no key and key management is NONE.
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        return config;
    }
}
