/*
 * Reads and writes strings, such as the two push tokens, in one private SharedPreferences file
 * that each call reopens by name.
 */
package com.ixretro.pushlibrary;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedUtils {
    private final static String FILE_NAME = "shared_config";

    public final static String FCM_TOKEN = "FCM_TOKEN";

    public final static String DPS_TOKEN = "DPS_TOKEN";

    public static String getString(Context cxt, String key) {
        SharedPreferences sp = cxt.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE
        );

        // A key that was never written gives an empty string, never null.
        return sp.getString(key, "");
    }

    public static void setString(Context cxt, String key, String val) {
        SharedPreferences sp = cxt.getSharedPreferences(
                FILE_NAME,
                Context.MODE_PRIVATE
        );

        SharedPreferences.Editor edit = sp.edit();

        // commit writes at once and reports success; if it reports false, the same value is queued
        // again through apply.
        Boolean res = edit.putString(key, val).commit();
        if (!res)
            edit.putString(key, val).apply();
    }
}
