/*
 * Gathers device details for the login: an id from DeviceCodeProvider built on the application
 * instance, a brand-and-model string, and the OS release.
 */
package com.sylarex.newthinker.utils;

import android.os.Build;

import com.sylarex.newthinker.start.CrashApplication;

/**
 * The phone's id, model and system version as the login sends them.
 */
public class UUIDUtils {

    public static String getUUID() {
        return new DeviceCodeProvider(CrashApplication.getInstance()).getUuid();
    }

    public static String getPhoneId() {
        // Brand and model are joined with one space between them.
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
