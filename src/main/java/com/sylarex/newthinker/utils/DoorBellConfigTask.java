/*
 * Connects to a doorbell device through TOCOPlayer on a background thread and then reads its
 * configuration text. doInBackground reports each connection state through the callback as it
 * goes. It returns the configuration, or "" when the device was already connected or the
 * connection failed. onDestroy clears the callback and records whether the owner is finishing.
 * Depending on that flag, onPostExecute either destroys the player session for deviceId or
 * delivers the result.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.ixretro.entity.ConnectStatus;
import com.ixretro.playlibrary.TOCOPlayer;

public class DoorBellConfigTask extends AsyncTask<String, Integer, String> {
    private DoorBellConfigCallback callback;
    private long deviceId;
    private String tag = "GetDoorBellConfigTask";
    /**
     * Set to true when the background work starts and back to false in onPostExecute; setRunning
     * lets callers overwrite it.
     */
    private boolean running;
    private boolean destroyed;

    public DoorBellConfigTask(long deviceId, String did, DoorBellConfigCallback callback) {
        this.deviceId = deviceId;
        this.callback = callback;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    protected String doInBackground(String... params) {
        // Expected params: [0] is a ConnectStatus ordinal as text, [1] is the device id string,
        // [2] is the camera status. An ordinal outside the enum range throws.
        ConnectStatus state = ConnectStatus.values()[Integer.valueOf(params[0])];
        String did = params[1];
        String tfStorageSize = "1.0.0";
        String cameraStatus = params[2];
        int ret = -1;
        running = true;
        if (ConnectStatus.CONNECTED != state) {
            // This runs on the background thread, so refreshState is called off the UI thread.
            notifyStatus(ConnectStatus.CONNECTING);
            ret = TOCOPlayer.connectDevice(deviceId, did, null, cameraStatus, tfStorageSize, null, null);

            if (0 == ret) {
                notifyStatus(ConnectStatus.CONNECTED);

                // fetchAllConfigs fills the 2049-byte buffer. trim() removes the trailing zero
                // bytes along with any whitespace, because it strips every character at or below
                // U+0020.
                byte[] bufferSize = new byte[2049];
                TOCOPlayer.fetchAllConfigs(deviceId, bufferSize);
                return new String(bufferSize).trim();
            } else {
                notifyStatus(ConnectStatus.DIS_CONNECTED);
            }
        }
        // A device that is already CONNECTED is neither reconnected nor queried, so the result is
        // empty.
        return "";
    }

    private void notifyStatus(ConnectStatus status) {
        if (null != callback) {
            callback.refreshState(status);
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        running = false;
        Log.e(tag, " isFinish-----------------------------" + destroyed);
        // destroyed is true only after onDestroy(true). onDestroy always clears the callback, so
        // after it is called no result is delivered either way.
        if (destroyed) {
            TOCOPlayer.destroy(deviceId);
        } else {
            if (null != callback) {
                callback.onResult(s);
            }
        }
    }

    public void onDestroy(boolean isFinish) {
        Log.e(tag, " onDestory-----------------------------" + isFinish);
        callback = null;
        destroyed = isFinish;
    }

    public interface DoorBellConfigCallback {
        void refreshState(ConnectStatus status);

        void onResult(String result);
    }
}
