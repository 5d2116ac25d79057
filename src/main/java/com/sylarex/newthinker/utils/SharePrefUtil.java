/*
 * Stores and reads typed key/value settings through Android SharedPreferences, and each getter
 * returns the caller's default when the key is absent. Getters read the cached instance directly.
 * Each put stages one value in an Editor and saves it with apply, while remove saves with commit.
 * One file backs every key, so the same name written with one type and read with another clashes,
 * which SharedPreferences reports with ClassCastException.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static wrapper over the single "SylaRexXML" private preferences file. Every method lazily
 * creates the shared instance from whichever Context is passed first.
 */
public class SharePrefUtil {

    /**
     * Static, so once set it stays for the life of the process and later Context arguments are
     * ignored. The null check repeated before each use is its only initialisation.
     */
    private static SharedPreferences prefs; 

    public static String getString(Context context, String name, String defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getString(name, defaultValue);
    }

    public static void putBoolean(Context context, String name, boolean value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor eds = prefs.edit();
        // apply updates the in-memory map at once, so an immediate getBoolean sees the new value.
        // The disk write happens in the background, and a failure there is not reported to the
        // caller.
        eds.putBoolean(name, value).apply();
    }

    public static int getInt(Context context, String name, int defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getInt(name, defaultValue);
    }

    public static void putString(Context context, String name, String value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor eds = prefs.edit();
        eds.putString(name, value).apply();
    }

    public static long getLong(Context context, String name, long defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getLong(name, defaultValue);
    }

    public static void putLong(Context context, String name, long value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor eds = prefs.edit();
        eds.putLong(name, value).apply();
    }

    public static float getFloat(Context context, String name, float defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getFloat(name, defaultValue);
    }

    public static void putInt(Context context, String name, int value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor eds = prefs.edit();
        eds.putInt(name, value).apply();
    }

    public static boolean getBoolean(Context context, String name, boolean defaultValue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(name, defaultValue);
    }

    public static void putFloat(Context context, String name, float value) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor eds = prefs.edit();
        eds.putFloat(name, value).apply();
    }

    public static void remove(Context context, String name) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("SylaRexXML", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor eds = prefs.edit();
        // commit writes to disk synchronously on the calling thread and returns whether it
        // succeeded; that result is discarded here.
        eds.remove(name).commit();
    }

}
