/*
 * Runs on the main looper as a process-wide singleton, so every camera callback, whatever thread
 * it came from, updates views on the UI thread. A page calls setup (and setNeed or setLoadBar as
 * needed) before playing and release when leaving; between those calls the fields describe the one
 * active camera. handleMessage turns each incoming code into a loading bar change, a playback
 * start, a toast, a broadcast or a call back into YingShiCameraUtils.
 */
package com.sylarex.newthinker.interfaceimp;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.tutk.IOTC.Camera;
import com.videogo.exception.ErrorCode;
import com.videogo.openapi.EZConstants;
import com.videogo.ui.util.YingShiCameraUtils;

/**
 * The one main-thread handler of the camera that is playing now, set up by the live view pages:
 * type 0 a TUTK camera drawn into a MonitorExt, type 1 an EZ camera played by YingShiCameraUtils.
 * It gets the camera's session and channel states and frame reports (CameraEventBridge), the
 * start/stop steps of CameraUtils and the EZ player's messages, and updates the loading bar, which
 * goes once frames arrive. While "need" is set, the monitor starts playing when channel 0 of the
 * TUTK camera connects (once); a wrong password is broadcast (locally) as WRONG_PASSWORD.
 */
public class CameraHandler extends Handler {

    /** Frames arrive on the channel (arg: "avChannel"). */
    public static final int MSG_FRAME_INFO = 99;
    /** CameraUtils.startMonitorPlay starts showing / has started showing. */
    public static final int MSG_SHOW_START = 101;
    /**
     * These MSG_ codes share one switch with Camera.CONNECTION_STATE_* and the EZ play-fail code;
     * Java rejects duplicate case labels, so a new constant equal to any of them will not compile.
     */
    public static final int MSG_SHOW_STARTED = 102;
    /** CameraUtils stopped showing. */
    public static final int MSG_SHOW_STOPPED = 104;
    /** YingShiCameraUtils changed the video level. */
    public static final int MSG_SET_VIDEO_LEVEL_SUCCESS = 105;
    /** YingShiCameraUtils.startRealPlay starts the EZ player. */
    public static final int MSG_EZ_PLAY_START = 125;

    /**
     * Created on the first getInstance call; the Application passed on later calls is ignored.
     */
    private static CameraHandler instance;

    /**
     * Used for toasts, broadcasts and the utils singletons; it lives as long as the process,
     * unlike the page views.
     */
    private final Application application;
    private CameraDevice camera;
    private MonitorExt monitor;
    /**
     * -1 means no camera is set up; TUTK-only cases check for 0, EZ-only ones for 1.
     */
    private int type = -1;
    private ProgressBar loadBar;
    /**
     * One-shot flag: cleared when channel 0 connects, so later connect messages do not start the
     * monitor again.
     */
    private boolean need;

    private CameraHandler(Application application) {
        super(Looper.getMainLooper());
        this.application = application;
    }

    public static synchronized CameraHandler getInstance(Application application) {
        if (instance == null) {
            instance = new CameraHandler(application);
        }
        return instance;
    }

    /**
     * @param camera  the TUTK camera (type 0), or null
     * @param monitor the monitor it is drawn into (type 0), or null
     * @param type    0 TUTK, 1 EZ
     * @param loadBar the page's loading bar
     */
    public void setup(CameraDevice camera, MonitorExt monitor, int type, ProgressBar loadBar) {
        // need is not touched here; callers set it with setNeed, which returns this for chaining.
        this.camera = camera;
        this.monitor = monitor;
        this.type = type;
        this.loadBar = loadBar;
    }

    /** While set, the monitor is started when channel 0 of the camera connects. */
    public CameraHandler setNeed(boolean need) {
        this.need = need;
        return this;
    }

    public CameraHandler setLoadBar(ProgressBar loadBar) {
        this.loadBar = loadBar;
        return this;
    }

    /** Drops the page's camera, monitor and views, and any message still queued. */
    public void release() {
        // Removing queued messages first keeps a state report posted for the old page from
        // reaching the next page's setup.
        removeCallbacksAndMessages(null);
        camera = null;
        monitor = null;
        loadBar = null;
        type = -1;
        need = false;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Camera.CONNECTION_STATE_CONNECTED:
                // Channel 0 of the TUTK camera is open: show it.
                if (need && type == 0 && camera != null && msg.getData().getInt("avChannel", -1) == 0) {
                    // Cleared before the start call, so a second CONNECTED message queued
                    // meanwhile cannot start play twice.
                    need = false;
                    CameraUtils.getInstance(application).startMonitorPlay(monitor, camera);
                }
                break;
            case Camera.CONNECTION_STATE_WRONG_PASSWORD:
                // Handled for both types: the bar hides and listeners hear of it whichever camera
                // kind is set up.
                showLoadBar(false);
                sendWrongPassword();
                break;
            case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
            case Camera.CONNECTION_STATE_TIMEOUT:
            case Camera.CONNECTION_STATE_CONNECT_FAILED:
                // Shown only for TUTK cameras; with type 1 these codes leave the bar and the page
                // unchanged.
                if (type == 0) {
                    showLoadBar(false);
                    ToastUtils.show(application, R.string.camera_not_online);
                }
                break;
            // Any frame report hides the bar, so it disappears once data flows even if
            // MSG_SHOW_STARTED never came.
            case MSG_FRAME_INFO:
                showLoadBar(false);
                break;
            case MSG_SHOW_START:
            case MSG_EZ_PLAY_START:
                showLoadBar(true);
                break;
            case MSG_SHOW_STARTED: // = EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS
                showLoadBar(false);
                if (type == 1) {
                    YingShiCameraUtils.getInstance(application).handlePlaySuccess();
                }
                break;
            case EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL:
                showLoadBar(false);
                // A missing or wrong device verify code is treated like a wrong password, so the
                // same prompt appears; other failures only toast.
                if (msg.arg1 == ErrorCode.ERROR_INNER_VERIFYCODE_NEED
                        || msg.arg1 == ErrorCode.ERROR_INNER_VERIFYCODE_ERROR) {
                    sendWrongPassword();
                } else {
                    ToastUtils.show(application, R.string.realplay_play_fail);
                }
                break;
            case MSG_SHOW_STOPPED:
                showLoadBar(false);
                break;
            case MSG_SET_VIDEO_LEVEL_SUCCESS:
                YingShiCameraUtils.getInstance(application).handleSetVedioModeSuccess();
                break;
            default:
                break;
        }
    }

    private void showLoadBar(boolean show) {
        // The bar may be null before setup or after release; messages then change nothing visible.
        if (loadBar != null) {
            loadBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** The live view pages and the home page listen for it locally. */
    private void sendWrongPassword() {
        LocalBroadcastManager.getInstance(application).sendBroadcast(new Intent("WRONG_PASSWORD"));
    }
}
