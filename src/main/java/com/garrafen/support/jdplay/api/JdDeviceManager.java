/*
 * Keeps the last device list the native layer reported and the uuid of the device that requests
 * target. Each parsed list replaces the whole stored list in onDevicesStateChange, and readers get
 * either a copy or a single entry, always under the list's own lock. selectDevice records the id
 * and passes it to the native layer. getSelectedDevice and isSelectedDeviceOnline resolve that id
 * against the latest list, so they give null or false until the device has been reported.
 */
package com.garrafen.support.jdplay.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the speakers the native layer reports and the one the app talks to (the
 * selected device). Requests go to the selected device only.
 */
public class JdDeviceManager {

    private static final String TAG = "JdDeviceManager";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static JdDeviceManager mInstance;

    private final List<JdDeviceInfo> mDevices = new ArrayList<JdDeviceInfo>();
    private String mCurrentDeviceID;

    /**
     * One instance for the process; the context is not needed by the list itself.
     */
    public static synchronized JdDeviceManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JdDeviceManager();
        }
        return mInstance;
    }

    /**
     * Replaces the known list with the one just parsed by JdPlay.
     */
    public void onDevicesStateChange(List<JdDeviceInfo> devices) {
        // Clear and refill happen under one lock, so a reader never sees a half-replaced list; a
        // null argument leaves the list empty.
        synchronized (mDevices) {
            mDevices.clear();
            if (devices != null) {
                mDevices.addAll(devices);
            }
        }
    }

    /**
     * A copy of the known devices; empty, never null, before the first report.
     */
    public List<JdDeviceInfo> getDevices() {
        synchronized (mDevices) {
            // Copied under the lock so callers can iterate without holding it while a new report
            // arrives.
            return new ArrayList<JdDeviceInfo>(mDevices);
        }
    }

    public JdDeviceInfo queryDeviceByUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        synchronized (mDevices) {
            for (JdDeviceInfo device : mDevices) {
                // Returns the stored object itself, the first with an equal uuid; a null or empty
                // uuid never matches.
                if (uuid.equals(device.getUuid())) {
                    return device;
                }
            }
        }
        return null;
    }

    /**
     * Tells the native layer which device later messages go to. The id is kept even when the
     * device is not known yet, so it becomes usable as soon as it is reported.
     */
    public int selectDevice(String deviceId) {
        mCurrentDeviceID = deviceId;
        int ret = JdPlay.nativeSelectDevice(deviceId);
        Log.d(TAG, "selectDevice " + deviceId + " ret=" + ret);
        return ret;
    }

    public String getCurrentDeviceID() {
        return mCurrentDeviceID;
    }

    public JdDeviceInfo getSelectedDevice() {
        return queryDeviceByUuid(mCurrentDeviceID);
    }

    /**
     * Online status 1 is online, as everywhere else in the SDK.
     */
    public boolean isSelectedDeviceOnline() {
        JdDeviceInfo device = getSelectedDevice();
        return device != null && device.getOnlineStatus() == 1;
    }
}
