// Stand-in for com.tutk.IOTC.Camera of the TUTK IOTC/AV camera SDK (native IOTCAPIs/AVAPIs, not
// served by Maven Central). No P2P network is reachable here: a LAN search finds nothing, and
// connect() reports CONNECTING and then UNKNOWN_DEVICE to the listeners, so no session, channel,
// frame or audio ever starts. Only the members the app uses.
package com.tutk.IOTC;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {

    public static final int CONNECTION_STATE_NONE = 0;
    public static final int CONNECTION_STATE_CONNECTING = 1;
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_DISCONNECTED = 3;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
    public static final int CONNECTION_STATE_TIMEOUT = 6;
    public static final int CONNECTION_STATE_UNSUPPORTED = 7;
    public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

    /** Callback for a finished snapshot (setSnapshot). */
    public interface CameraListener {
        void OnSnapshotComplete();
    }

    public boolean mEnableDither = true;

    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    private CameraListener cameraListener;
    private volatile String devUid;
    private volatile int sessionState = CONNECTION_STATE_NONE;

    public static void init() {
    }

    public static void uninit() {
    }

    /** Cameras answering on the local network: none here. */
    public static st_LanSearchInfo[] SearchLAN() {
        return new st_LanSearchInfo[0];
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    public String getUID() {
        return devUid;
    }

    public void connect(String uid) {
        devUid = uid;
        setSessionState(CONNECTION_STATE_CONNECTING);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // The UID is not known to any reachable P2P server.
                if (sessionState == CONNECTION_STATE_CONNECTING) {
                    setSessionState(CONNECTION_STATE_UNKNOWN_DEVICE);
                }
            }
        }, "IOTC-connect");
        t.setDaemon(true);
        t.start();
    }

    public void disconnect() {
        sessionState = CONNECTION_STATE_NONE;
    }

    public void start(int avChannel, String viewAccount, String viewPasswd) {
    }

    public void stop(int avChannel) {
    }

    public boolean isSessionConnected() {
        return sessionState == CONNECTION_STATE_CONNECTED;
    }

    public boolean isChannelConnected(int avChannel) {
        return false;
    }

    /** IO control messages need a channel; without one they are dropped. */
    public void sendIOCtrl(int avChannel, int type, byte[] data) {
    }

    public void startShow(int avChannel, boolean avNoClearBuf, boolean runSoftwareDecode, boolean isDropFrame) {
    }

    public void stopShow(int avChannel) {
    }

    public void startSpeaking(int avChannel) {
    }

    public void stopSpeaking(int avChannel) {
    }

    public void startListening(int avChannel, boolean recordAudio) {
    }

    public void stopListening(int avChannel) {
    }

    /** Saves the next decoded frame to path; with no frames nothing is written. */
    public void setSnapshot(Context context, String path) {
    }

    private void setSessionState(int state) {
        sessionState = state;
        for (IRegisterIOTCListener listener : listeners) {
            listener.receiveSessionInfo(this, state);
        }
    }
}
