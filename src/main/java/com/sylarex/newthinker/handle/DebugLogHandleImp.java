/*
 * Receives debug callbacks from the com.gl layer. Running logs are appended to a file under the
 * app's external files directory, each entry stamped with the local time. The other log streams go
 * only to Logcat, and only while debugEnabled is set; two streams are ignored outright.
 */
package com.sylarex.newthinker.handle;

import android.util.Log;

import com.sylarex.newthinker.start.CrashApplication;
import com.sylarex.newthinker.utils.FileUtils;
import com.gl.DebugHandleObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugLogHandleImp extends DebugHandleObserver {

    /**
     * Starts false; gates every Logcat branch below.
     */
    private boolean debugEnabled = false;

    /**
     * Package-private, so only classes in this package can create it.
     */
    DebugLogHandleImp() {
    }

    @Override
    public void runningLogOutput(String info) {
        Log.e("FileUtils", "runningLogOutput: ");
        // Locale.ENGLISH keeps the formatted timestamp in ASCII digits whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        String dateStr = format.format(new Date());
        // Each entry is the timestamp line, the info text and a blank line, appended to
        // RunningLogOutput.txt.
        FileUtils.appendToFile(dateStr + '\n' + info + "\n\n", CrashApplication.getInstance().getApplicationContext().getExternalFilesDir(null) + "/NewThinker/DebugHandleLog/", "RunningLogOutput.txt");
    }

    @Override
    public void onDebugLinkLogResponse(String mLinkLog) {
    }

    @Override
    public void onDebugLogOutputResponse(String mLogOutput) {
        if (debugEnabled) {
            // Drops messages that mention keep-alive, local-discovery or link requests and
            // responses.
            if (!mLogOutput.contains("deviceKeepAliveReq") &&
                    !mLogOutput.contains("deviceKeepAliveResp") &&
                    !mLogOutput.contains("deviceDiscoverLocalReq") &&
                    !mLogOutput.contains("deviceLinkReq") &&
                    !mLogOutput.contains("deviceDiscoverLocalResp")) {
                Log.e("onDebugLogOutput", " DebugHandleImp_log:::::::::::" + mLogOutput);
            }
        }
    }

    @Override
    public void onDebugDatabaseLogResponse(String mDatabaseLog) {
        if (debugEnabled) {
            Log.e("onDebugDatabaseLog", " log:" + mDatabaseLog);
        }
    }

    @Override
    public void onDebugDeviceLogResponse(String mDeviceLog) {
        if (debugEnabled)
            Log.e("onDebugDeviceLogResp", " log:" + mDeviceLog);
    }

    @Override
    public void onDebugNetworkLogResponse(String mNetworkLog) {
        if (debugEnabled)
            Log.e("onDebugLogOutput", "onDebugNetworkLogResponse: " + mNetworkLog);
    }

    @Override
    public void onDebugUserLogResponse(String mUserLog) {
    }
}
