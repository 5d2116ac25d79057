/*
 * Drives the inline camera preview on a room page for two kinds of camera, chosen by the device's
 * sub type: sub type 0 plays through a CameraDevice into a MonitorExt view, and sub type 1 plays
 * through YingShiCameraUtils into a SurfaceView. A host calls setViewAndListener first, then play,
 * which may confirm over mobile data before startPlayback stops any other stream, inflates the
 * monitor views and starts the new one. For sub type 1, a worker thread looks the device up,
 * MonitorMessageHandler reveals the surface, and surfaceCreated starts playback. The control panel
 * (rocker, sound, talk, photos) is inflated lazily, and most of its actions run only while the
 * menu is shown. pauseCamera, resumeCamera and release share the monitorActive, cameraStopped,
 * cameraPaused and openingLiveView flags to stop and restore the stream.
 */
package com.sylarex.newthinker.utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.camera.CameraLiveViewActivity;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.AnimationListenerImp;
import com.sylarex.newthinker.interfaceimp.CameraEventBridge;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.Locale;

public class RoomCameraViewHelper implements SurfaceHolder.Callback,
        RockerView.OnShakeListener, VerifyCodeInput.VerifyCodeInputListener {

    /**
     * True from resetMonitorViewState until release; while it is set, the monitor views have been
     * inflated, so the methods that check it can touch them without null checks.
     */
    private boolean monitorActive = false;
    /**
     * Set when the camera is left for another screen (gallery, options dialog); pauseCamera treats
     * it like an open live view and resumeCamera clears it.
     */
    private boolean cameraStopped;
    private boolean menuShown = false;
    private boolean talking = false;
    private boolean soundOn = false;
    /**
     * Keeps pauseCamera from detaching or stopping the stream a second time; only resumeCamera
     * clears it.
     */
    private boolean cameraPaused = false;
    private boolean openingLiveView;
    private DeviceInfo deviceInfo;
    private AppCompatActivity activity;
    private CommonViewPager viewPager;
    /**
     * Created on the thread that builds this helper, so messages sent from the lookup thread in
     * startPlayback are handled on that thread and may touch views.
     */
    private MonitorMessageHandler handler = new MonitorMessageHandler();
    /**
     * Seconds shown by updateRecordTime on message 200.
     */
    private int recordSeconds = 0;
    private CustomAlertDialog.Builder inputDialog;
    private RealPlayType realPlayType = RealPlayType.TUTK_CAMERA;
    private CameraDevice tutkCamera;
    private CameraEventBridge iotcListener;
    private CameraUtils cameraUtils;
    /**
     * Option value returned by the last PTZ command for sub type 0, fed back into the next one so
     * successive rocker moves carry state.
     */
    private int tutkPtzOption;
    private EZDeviceInfo ezDeviceInfo;
    private YingShiCameraUtils yingShiUtils;
    /**
     * Same carried option value for sub type 1, passed through ysPrzOption on each rocker event.
     */
    private int ysPtzOption;
    private View.OnClickListener clickListener;
    private View rootView;

    private ViewStub controlViewStub;
    private ViewStub monitorViewStub;
    private LinearLayout controlPanel;
    private ImageView hideControlButton;
    private ImageView settingButton;
    private ImageView fullScreenButton;
    private LinearLayout curtainLayout;
    private Button closeButton;
    private Button controlButton;
    private MonitorExt monitorView;
    private Button micButton;
    private Button soundButton;
    private SurfaceView yingShiSurfaceView;
    private RockerView rockerView;
    private SurfaceHolder surfaceHolder;
    private ProgressBar loadingBar;
    /**
     * Set once a stream has been started (after setup in startPlayback or in surfaceCreated) and
     * cleared in release; startPlayback reads it to skip replaying the same camera and to decide
     * whether an old stream must be stopped.
     */
    public boolean realPlayStarted;
    private TextView recordTimeText;
    /** Set when the last touch on the monitor moved (a drag or zoom), so it was no tap. */
    public boolean touchMoved;

    public RoomCameraViewHelper(AppCompatActivity activity, CommonViewPager viewPager) {
        this.activity = activity;
        this.viewPager = viewPager;
    }

    /**
     * Returns false when the SDK holds no access token or the saved token lifetime has run out,
     * showing a message and hiding the monitor in both cases. The token counts as valid while now
     * minus the saved time is below the saved duration: saved at 1,000,000 ms with a duration of
     * 7,200,000 ms, it is valid until 8,199,999 ms. If neither value was saved, both read 0 and
     * the check fails.
     */
    private boolean checkYsTokenValid() {
        Log.e("判断token是否过期", "judgeYSLogin: ");
        EZAccessToken token = EZOpenSDK.getInstance().getEZAccessToken();
        if (token == null) {
            ToastUtils.show(activity, R.string.text_yinshi_check_login);
            if (monitorViewStub != null) {
                monitorViewStub.setVisibility(View.GONE);
            }
            return false;
        }
        long effectDuration = SharePrefUtil.getLong(activity, "YS_TOKEN_EFFECT_DURATION", 0L);
        long tokenSaveTime = SharePrefUtil.getLong(activity, "YS_TOKEN_SAVE_TIME", 0L);
        long currentTime = System.currentTimeMillis();
        if (currentTime - tokenSaveTime >= effectDuration) {
            Log.e("判断token是否过期", "judgeYSLogin: 2");
            ToastUtils.show(activity, R.string.text_yinshi_login_timeout);
            if (monitorViewStub != null) {
                monitorViewStub.setVisibility(View.GONE);
            }
            return false;
        }
        return true;
    }

    /**
     * Inflates the control panel if needed so both buttons exist, then puts sound and talk back to
     * off with their idle backgrounds; called before each new stream so no flag is left over from
     * the previous camera.
     */
    private void resetTalkButtons() {
        if (controlViewStub == null) {
            initControlPanel();
        }
        soundOn = false;
        talking = false;
        soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
        micButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
    }

    /**
     * Formats recordSeconds as minutes and seconds, dropping whole hours: 3725 seconds leaves 125,
     * shown as "02:05".
     */
    private void updateRecordTime() {
        int remain = recordSeconds % 3600;
        int minute = remain / 60;
        int second = remain % 60;
        String recordTime = String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
        recordTimeText.setText(recordTime);
    }

    /**
     * Rocker callback; ignored while the menu is hidden. Each move sends a PTZ command for the
     * current camera kind and stores the returned option for the next call.
     */
    @Override
    public void direction(RockerView.Direction direction) {
        if (!menuShown) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // TUTK摄像头
                if (monitorView != null) {
                    // Skipped when the monitor was never inflated, since no stream can be playing
                    // then.
                    tutkPtzOption = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(direction),
                            tutkPtzOption, tutkCamera);
                }
                break;
            case 1:
                // 萤石摄像头
                ysPtzOption = yingShiUtils.ysPrzOption(direction, ysPtzOption);
                break;
        }
    }

    /**
     * Rocker release callback; sends the centre direction through the same path as direction, with
     * the same carried option value.
     */
    @Override
    public void onFinish() {
        if (!menuShown) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // TUTK摄像头
                if (monitorView != null) {
                    tutkPtzOption = SnapshotUtils.sendPtzCmd(
                            GatherUtil.getDirectionValue(RockerView.Direction.DIRECTION_CENTER), tutkPtzOption, tutkCamera);
                }
                break;
            case 1:
                // 萤石摄像头
                ysPtzOption = yingShiUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, ysPtzOption);
                break;
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onInputVerifyCode(String verifyCode) {
        // 重新设置获取的验证码
        DataManager.getInstance().setDeviceSerialVerifyCode(yingShiUtils.mCameraInfo
                .getDeviceSerial(), verifyCode);
        if (yingShiUtils.mEZPlayer != null) {
            yingShiUtils.startRealPlay();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("startRealPlay", "surfaceCreated: ");
        if (ezDeviceInfo.getStatus() == 1) {
            yingShiUtils.setCameraDevinfo(ezDeviceInfo, surfaceHolder);
            CameraHandler handler = CameraHandler.getInstance(activity.getApplication());
            // The shared handler is set up with no camera or monitor and type 1, so it only drives
            // the loading bar for this stream.
            handler.setup(null, null, 1, loadingBar);
            yingShiUtils.setHandler(handler);
            yingShiUtils.selectChannelAndPlay(activity);
            yingShiUtils.setTouchListener(yingShiSurfaceView);
            curtainLayout.setVisibility(View.GONE);
            realPlayStarted = true;
        } else {
            ToastUtils.show(activity, R.string.camera_not_online);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops playback when the surface goes away only while a sub type 1 stream is the active
        // one, so a hidden surface left from an earlier stream doesn't stop anything.
        if (monitorActive && realPlayType == RealPlayType.YS_CAMERA) {
            yingShiUtils.stopRealPlay();
        }
    }

    /**
     * Switches the preview to the camera in deviceInfo. It returns at once if that same camera is
     * already playing; otherwise it stops whichever stream is running, resets the monitor and talk
     * controls, and starts the new kind. The two flags are passed on to resetMonitorViewState.
     */
    private void startPlayback(boolean hideButtons, boolean hideFullScreen) {
        GlobalData.isPlayInRoomFragment = true;
        if (realPlayStarted) {
            // The camera is identified by comparing mCamUid with the uid for sub type 0 or the
            // device serial for sub type 1.
            if (realPlayType == RealPlayType.TUTK_CAMERA
                    && tutkCamera != null && deviceInfo.mCamUid.equals(tutkCamera.uid)) {
                return;
            }
            if (realPlayType == RealPlayType.YS_CAMERA
                    && ezDeviceInfo != null && deviceInfo.mCamUid.equals(ezDeviceInfo.getDeviceSerial())) {
                return;
            }
        }
        switch (deviceInfo.mSubType) {
            case 0:
                if (realPlayStarted && tutkCamera != null && deviceInfo.mCamUid.equals(tutkCamera.uid)) {
                    return;
                }
                if (realPlayStarted) {
                    // 停止正在进行的播放
                    switch (realPlayType) {
                        case TUTK_CAMERA:
                            if (tutkCamera != null) {
                                // Stops the old stream and detaches both listeners before dropping
                                // the camera reference, so the old camera sends no more events to
                                // this helper.
                                cameraUtils.stopMonitorPlay(monitorView, tutkCamera);
                                tutkCamera.unregisterIOTCListener(iotcListener);
                                tutkCamera.SetCameraListener(null);
                                tutkCamera = null;
                                monitorView.setBackgroundDrawable(activity.getResources()
                                        .getDrawable(R.drawable.monitor_black_bg));
                            }
                            break;
                        case YS_CAMERA:
                            if (yingShiUtils != null) {
                                yingShiUtils.stopVoiceTalk();
                                yingShiUtils.setRealPlaySound(false);
                                yingShiUtils.stopRealPlay();
                                ezDeviceInfo = null;
                                yingShiSurfaceView.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Must run before the monitor fields are used below, since it inflates them on the
                // first play.
                resetMonitorViewState(hideButtons, hideFullScreen);
                resetTalkButtons();
                realPlayType = RealPlayType.TUTK_CAMERA;
                monitorView.setVisibility(View.VISIBLE);
                // The camera is looked up by uid; if none is found, a play-failure message is
                // shown and the monitor stays on screen with nothing playing.
                tutkCamera = DeviceUtils.findCameraByUid(deviceInfo.mCamUid);
                if (tutkCamera != null) {
                    if (cameraUtils == null) {
                        cameraUtils = CameraUtils.getInstance(activity.getApplication());
                    }
                    CameraHandler handler = CameraHandler.getInstance(activity.getApplication());
                    // The shared handler gets this camera, the monitor and type 0, and
                    // setNeed(true); resumeCamera sets the same flag again.
                    handler.setup(tutkCamera, monitorView, 0, loadingBar);
                    handler.setNeed(true);
                    iotcListener = new CameraEventBridge(handler);
                    cameraUtils.setHandler(handler);
                    tutkCamera.registerIOTCListener(iotcListener);
                    tutkCamera.SetCameraListener(iotcListener);
                    // A camera with a live session starts drawing at once; otherwise only the
                    // stream is started here. Both paths mark the play as started.
                    if (tutkCamera.isSessionConnected()) {
                        loadingBar.setVisibility(View.GONE);
                        curtainLayout.setVisibility(View.GONE);
                        cameraUtils.startMonitorPlay(monitorView, tutkCamera);
                        realPlayStarted = true;
                    } else {
                        cameraUtils.initCameraStream(tutkCamera);
                        curtainLayout.setVisibility(View.GONE);
                        realPlayStarted = true;
                    }
                } else {
                    ToastUtils.show(activity, R.string.realplay_play_fail);
                }
                break;
            case 1:
                if (realPlayStarted && ezDeviceInfo != null && deviceInfo.mCamUid.equals(ezDeviceInfo.getDeviceSerial())) {
                    return;
                }
                if (realPlayStarted) {
                    // 停止正在进行的播放
                    switch (realPlayType) {
                        case TUTK_CAMERA:
                            if (tutkCamera != null) {
                                cameraUtils.stopMonitorPlay(monitorView, tutkCamera);
                                tutkCamera.unregisterIOTCListener(iotcListener);
                                tutkCamera.SetCameraListener(null);
                                tutkCamera = null;
                                // Here the old monitor is hidden, since the new stream draws on
                                // the separate surface view.
                                monitorView.setVisibility(View.GONE);
                            }
                            break;
                        case YS_CAMERA:
                            if (yingShiUtils != null) {
                                yingShiUtils.stopVoiceTalk();
                                yingShiUtils.setRealPlaySound(false);
                                yingShiUtils.stopRealPlay();
                                ezDeviceInfo = null;
                                yingShiSurfaceView.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // The token is checked after the old stream was stopped, so an invalid token
                // leaves the preview hidden with nothing playing.
                if (!checkYsTokenValid()) {
                    return;
                }
                resetMonitorViewState(hideButtons, hideFullScreen);
                resetTalkButtons();
                yingShiUtils = YingShiCameraUtils.getInstance(activity.getApplication());
                // The device lookup runs off the calling thread; its result is posted back through
                // handler, with 1011 when found and 1012 when not.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(deviceInfo.mCamUid);
                        if (ezDeviceInfo == null) {
                            handler.sendEmptyMessage(1012);
                        } else {
                            handler.sendEmptyMessage(1011);
                        }
                    }
                }).start();
                // Set before the lookup finishes, so later calls already treat the play as sub
                // type 1 even if the lookup fails.
                realPlayType = RealPlayType.YS_CAMERA;
                break;
            default:
                break;
        }
    }

    /**
     * Marks the monitor as active and turns off page swiping in the view pager until release turns
     * it back on. On the first call it inflates the monitor views; later calls show the loading
     * bar, the stub and the curtain again. Either flag hides both the control and the full-screen
     * buttons.
     */
    private void resetMonitorViewState(boolean hideButtons, boolean hideFullScreen) {
        Log.e("RoomCameraViewHelper", "reSetMoniterViewState");
        monitorActive = true;
        if (viewPager != null) {
            viewPager.setScanScroll(false);
        }
        if (monitorViewStub != null) {
            loadingBar.setVisibility(View.VISIBLE);
            monitorViewStub.setVisibility(View.VISIBLE);
            curtainLayout.setVisibility(View.VISIBLE);
            if (hideButtons || hideFullScreen) {
                controlButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.GONE);
            } else {
                controlButton.setVisibility(View.VISIBLE);
                fullScreenButton.setVisibility(View.VISIBLE);
            }
        } else {
            initMonitorViews();
            if (hideButtons || hideFullScreen) {
                controlButton.setVisibility(View.GONE);
                fullScreenButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the monitor stub once and caches its views; it needs rootView and clickListener
     * from setViewAndListener. The surface holder callback registered here is this helper, which
     * makes surfaceCreated and surfaceDestroyed part of the sub type 1 play path.
     */
    private void initMonitorViews() {
        monitorViewStub = (ViewStub) rootView.findViewById(R.id.monitor_view);
        monitorViewStub.inflate();
        loadingBar = (ProgressBar) rootView.findViewById(R.id.load_bar);
        monitorView = (MonitorExt) rootView.findViewById(R.id.landscape_monitor);
        yingShiSurfaceView = (SurfaceView) rootView.findViewById(R.id.ying_shi_moniter);
        FrameLayout lcSurfaceView = (FrameLayout) rootView.findViewById(R.id.lechange_moniter);
        controlButton = (Button) rootView.findViewById(R.id.camera_ctr);
        fullScreenButton = (ImageView) rootView.findViewById(R.id.camera_full);
        recordTimeText = (TextView) rootView.findViewById(R.id.realplay_record_tv);
        closeButton = (Button) rootView.findViewById(R.id.close_cam);
        curtainLayout = (LinearLayout) rootView.findViewById(R.id.curtain);
        LinearLayout recordLayout = (LinearLayout) rootView.findViewById(R.id.realplay_record_ly);
        // The monitor zoom is capped at three times.
        monitorView.setFixXY(true);
        monitorView.setMaxZoom(3f);
        monitorView.setMonitorTouch(new MonitorExt.MonitorTouchListener() {
            private float downX, downY;

            @Override
            public void dispatchTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                    touchMoved = false;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // A move counts only beyond the system touch slop from the down point, so
                    // small finger jitter still counts as a tap.
                    if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                        touchMoved = true;
                    }
                }
            }
        });
        surfaceHolder = yingShiSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        controlButton.setOnClickListener(clickListener);
        fullScreenButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        // The control guide is shown only once, on a play that shows the button. The flag is
        // cleared before the guide is shown, and the delay gives the inflated layout time to be
        // laid out so the guide can anchor to the button.
        if (SharePrefUtil.getBoolean(activity, "camera_control_first", true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (controlButton.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    SharePrefUtil.putBoolean(activity, "camera_control_first", false);
                    GuideViewUtils.showCameraControlGuide(activity, controlButton);
                }
            }, 800);
        }
    }

    /**
     * Only while the menu is shown: marks the camera as stopped so pauseCamera pauses it, and
     * opens the options dialog for the sub type 0 camera.
     */
    public void onHostPause() {
        if (!menuShown) {
            return;
        }
        cameraStopped = true;
        DeviceUtils.showCameraOptionsDialog(activity, tutkCamera);
    }

    /**
     * The monitorActive check guarantees both buttons were inflated.
     */
    public void hideMonitorControls() {
        if (monitorActive) {
            fullScreenButton.setVisibility(View.GONE);
            controlButton.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the control panel once and wires its buttons to the host's click listener. The
     * panel starts hidden; toggleMenu shows it. The rocker reports moves in eight directions to
     * direction and onFinish.
     */
    public void initControlPanel() {
        if (controlViewStub == null) {
            controlViewStub = (ViewStub) rootView.findViewById(R.id.camera_control_view);
            controlViewStub.inflate();
            controlPanel = (LinearLayout) rootView.findViewById(R.id.control_panel);
            rockerView = (RockerView) rootView.findViewById(R.id.rockerView);
            micButton = (Button) rootView.findViewById(R.id.voiceButton);
            soundButton = (Button) rootView.findViewById(R.id.soundButton);
            settingButton = (ImageView) rootView.findViewById(R.id.setting);
            hideControlButton = (ImageView) rootView.findViewById(R.id.hideControlIv);
            micButton.setOnClickListener(clickListener);
            soundButton.setOnClickListener(clickListener);
            settingButton.setOnClickListener(clickListener);
            hideControlButton.setOnClickListener(clickListener);
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
            rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
            rootView.findViewById(R.id.showPhotos_head).setOnClickListener(clickListener);
            rootView.findViewById(R.id.takePhotos_head).setOnClickListener(clickListener);
            controlViewStub.setVisibility(View.GONE);
        }
    }

    public boolean isMonitorActive() {
        return monitorActive;
    }

    public boolean isCameraStopped() {
        return cameraStopped;
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    /**
     * True while the full-screen live view opened by openLiveView is in front; the room page
     * keeps the inline camera open meanwhile.
     */
    public boolean isFullScreen() {
        return openingLiveView;
    }

    /**
     * Lets the host clear or set the full-screen state that pauseCamera checks.
     */
    public void setFullScreen(boolean fullScreen) {
        openingLiveView = fullScreen;
    }


    /**
     * Pauses only when the live view is open or the camera was marked stopped, and returns true in
     * that case even if it had already paused. The stream is detached (sub type 0) or stopped (sub
     * type 1) only on the first such call after a resume, and only while the monitor is active.
     * Returns false with no change otherwise.
     */
    public boolean pauseCamera() {
        if (openingLiveView || cameraStopped) {
            Log.e("onCameraPause", "onCameraPause: 1");
            if (!cameraPaused) {
                Log.e("onCameraPause", "onCameraPause: 2");
                cameraPaused = true;
                if (monitorActive) {
                    switch (GlobalData.editCameraDevInfo.mSubType) {
                        case 0:
                            if (tutkCamera != null) {
                                cameraUtils.detachMonitor(monitorView, tutkCamera);
                            }
                            break;
                        case 1:
                            Log.e("onCameraPause", "onCameraPause: 3");
                            yingShiUtils.stopRealPlay();
                            break;
                        default:
                            break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only while the menu is shown, and never while talking, since talk and listen share the
     * audio. For sub type 0 the toggle needs channel 0 connected; turning sound on first stops any
     * speaking on that channel.
     */
    public void toggleSound() {
        if (!menuShown) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (talking) {
                    ToastUtils.show(activity, R.string.video_monitor_load_talk_sound_error);
                } else {
                    if (tutkCamera != null && tutkCamera.isChannelConnected(0)) {
                        if (soundOn) {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                            tutkCamera.stopListening(0);
                            soundOn = false;
                        } else {
                            soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                            tutkCamera.stopSpeaking(0);
                            tutkCamera.startListening(0, true);
                            soundOn = true;
                        }
                    }
                }
                break;
            case 1:
                if (talking) {
                    ToastUtils.show(activity, R.string.video_monitor_load_talk_sound_error);
                } else {
                    if (soundOn) {
                        soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                        yingShiUtils.setRealPlaySound(false);
                        soundOn = false;
                    } else {
                        soundButton.setBackgroundResource(R.drawable.home_camera_voice);
                        yingShiUtils.setRealPlaySound(true);
                        soundOn = true;
                    }
                }
                break;
        }
    }

    /**
     * Sub type 0 asks for a new camera password; sub type 1 asks for a new verification code, with
     * the stored code cleared first so playback can't reuse it.
     */
    public void showPasswordDialog() {
        if (GlobalData.editCameraDevInfo.mSubType == 0) {
            inputDialog = DialogUtils.createTypedDialog(activity,
                    R.string.text_wrong_pass, DialogType.InputDialog,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String editText = inputDialog.getEditString();
                            // An empty entry only shows a message; super.onClick is reached only
                            // for a non-empty entry.
                            if (TextUtils.isEmpty(editText)) {
                                ToastUtils.show(activity, R.string.camera_password_is_null);
                            } else {
                                // The new password is applied, the camera reconnected and its
                                // stream restarted, then written into the shared device info and
                                // sent as an update for the current home.
                                tutkCamera.setPassword(editText);
                                tutkCamera.disconnect();
                                cameraUtils.initCameraStream(tutkCamera);
                                GlobalData.editCameraDevInfo.mCamPwd = editText;
                                GlobalData.soLib.roomHandle.roomDeviceSet(
                                        GlobalData.currentHome.mHomeId, ActionFullType.UPDATE,
                                        GlobalData.editCameraDevInfo);
                                super.onClick(dialog, which);
                            }
                        }
                    }, null, true,
                    R.string.text_confirm, R.string.text_cancel);
        } else if (GlobalData.editCameraDevInfo.mSubType == 1) {
            // 使旧的设备验证码失效
            String oldVerifyCode = SharePrefUtil.getString(activity, yingShiUtils.mCameraInfo.getDeviceSerial(), "");
            DataManager.getInstance().setDeviceSerialVerifyCode(yingShiUtils.mCameraInfo
                    .getDeviceSerial(), null);
            VerifyCodeInput.VerifyCodeInputDialog(activity, oldVerifyCode,
                    yingShiUtils.mCameraInfo.getDeviceSerial(), this).show();
        }
    }

    /**
     * The stopped flag is set even when the menu is hidden, so a later pauseCamera still pauses.
     * With the menu shown, a sub type 0 monitor is detached before the snapshot gallery opens for
     * this camera.
     */
    public void disconnectCamera() {
        cameraStopped = true;
        if (!menuShown) {
            return;
        }
        String uid = GlobalData.editCameraDevInfo.mCamUid;
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitorView != null) {
                    monitorView.deattachCamera();
                }
                break;
            default:
                break;
        }
        CameraUtils.openSnapshotGallery(uid, activity);
    }

    /**
     * Must be called before any method that inflates views, since the stubs are found under
     * rootView and every button gets this listener.
     */
    public void setViewAndListener(View rootView, View.OnClickListener listener) {
        this.rootView = rootView;
        this.clickListener = listener;
    }

    /**
     * Only while the menu is shown. Without the record-audio permission it requests it with code 1
     * and returns without toggling.
     */
    public void toggleTalk(Fragment fragment) {
        if (!menuShown) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int recordAudioPermission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (recordAudioPermission != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            }
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // Talk and listen are exclusive on channel 0: starting talk stops listening, and
                // stopping talk resumes listening if sound was on.
                if (tutkCamera != null && tutkCamera.isChannelConnected(0)) {
                    if (talking) {
                        micButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                        tutkCamera.stopSpeaking(0);
                        talking = false;
                        if (soundOn) {
                            tutkCamera.startListening(0, true);
                        }
                    } else {
                        micButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                        if (soundOn) {
                            tutkCamera.stopListening(0);
                        }
                        tutkCamera.startSpeaking(0);
                        talking = true;
                    }
                }
                break;
            case 1:
                // Talk is toggled only when the device is known and reports talk support.
                if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() !=
                        EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                    if (talking) {
                        micButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                        yingShiUtils.stopVoiceTalk();
                        talking = false;
                        if (soundOn) {
                            yingShiUtils.setRealPlaySound(true);
                        }
                    } else {
                        micButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                        yingShiUtils.startVoiceTalk();
                        talking = true;
                    }
                }
                break;
        }
    }

    /**
     * Remembers the device, then plays at once on Wi-Fi. Otherwise a confirm dialog asks first,
     * and only its confirm button starts playback.
     */
    public void play(DeviceInfo info, final boolean hideButtons, final boolean hideFullScreen) {
        this.deviceInfo = info;
        if (NetWortUtil.isWifiConnected(activity)) {
            startPlayback(hideButtons, hideFullScreen);
        } else {
            DialogUtils.showTypedDialog(activity, R.string.text_stream_tip,
                    DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startPlayback(hideButtons, hideFullScreen);
                        }
                    }, new OnDialogBtnClickListenerImp(), true,
                    R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * Tears down the current preview: hides the menu and monitor, stops the stream for the current
     * sub type, clears realPlayStarted and lets the view pager swipe again. The menu views are
     * touched only if the menu was shown, since they are inflated by then.
     */
    public void release() {
        if (menuShown) {
            menuShown = false;
            controlViewStub.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);
            curtainLayout.setVisibility(View.GONE);
        }
        monitorActive = false;
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (tutkCamera != null) {
                    cameraUtils.stopMonitorPlay(monitorView, tutkCamera);
                    tutkCamera.unregisterIOTCListener(iotcListener);
                    tutkCamera.SetCameraListener(null);
                    tutkCamera = null;
                }
                if (monitorView != null) {
                    monitorView.setBackgroundDrawable(activity.getResources()
                            .getDrawable(R.drawable.monitor_black_bg));
                }
                break;
            case 1:
                if (yingShiSurfaceView != null) {
                    yingShiSurfaceView.setVisibility(View.GONE);
                }
                if (yingShiUtils != null) {
                    yingShiUtils.stopRealPlay();
                }
                ezDeviceInfo = null;
                break;
            default:
                break;
        }
        realPlayStarted = false;
        if (monitorViewStub != null) {
            monitorViewStub.setVisibility(View.GONE);
        }
        if (viewPager != null) {
            viewPager.setScanScroll(true);
        }
    }

    /**
     * Sets the flag pauseCamera checks before the live view activity starts, so the inline stream
     * pauses while it is in front. The play type is passed as its ordinal, which depends on the
     * enum order.
     */
    public void openLiveView(Fragment fragment) {
        openingLiveView = true;
        Intent intent = new Intent(activity, CameraLiveViewActivity.class);
        intent.putExtra("VIDEO_TYPE", realPlayType.ordinal());
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Clears all pause flags. The stream is restarted only when changeMode is true and a monitor
     * is active; sub type 0 re-registers its listener before drawing again.
     */
    public void resumeCamera(boolean changeMode) {
        cameraPaused = false;
        openingLiveView = false;
        cameraStopped = false;
        if (changeMode && monitorActive) {
            loadingBar.setVisibility(View.VISIBLE);
            yingShiSurfaceView.setVisibility(View.GONE);
            CameraHandler.getInstance(activity.getApplication())
                    .setNeed(true).setLoadBar(loadingBar);
            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0:
                    if (tutkCamera != null) {
                        tutkCamera.registerIOTCListener(iotcListener);
                        cameraUtils.startMonitorPlay(monitorView, tutkCamera);
                    }
                    break;
                case 1:
                    // A known device whose status isn't 1 gets its stream stopped and a message
                    // shown; an unknown device is left alone.
                    if (ezDeviceInfo != null && ezDeviceInfo.getStatus() != 1) {
                        yingShiUtils.stopRealPlay();
                        ToastUtils.show(activity, R.string.realplay_fail_device_not_exist);
                    } else if (ezDeviceInfo != null) {
                        yingShiUtils.startRealPlay();
                        yingShiSurfaceView.setVisibility(View.VISIBLE);
                        Log.e("onCameraResume", "onCameraResume: ");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Needs initControlPanel to have run, since it animates controlPanel. Hiding also clears
     * cameraStopped and removes the views when the 300 ms animation ends; showing makes them
     * visible as the animation starts.
     */
    public void toggleMenu() {
        if (menuShown) {
            menuShown = false;
            cameraStopped = false;
            controlPanel.startAnimation(AnimationUtil.createHideAnimation(
                    new AnimationListenerImp() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            controlViewStub.setVisibility(View.GONE);
                            controlPanel.setVisibility(View.GONE);
                        }
                    }, 300));
        } else {
            menuShown = true;
            // The menu guide appears once, 600 ms after the first show, and the flag is cleared
            // just before it is shown.
            if (SharePrefUtil.getBoolean(activity, "camera_menu_first", true)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "camera_menu_first", false);
                        GuideViewUtils.showCameraControlMenuGuide(activity, settingButton);
                    }
                }, 600);
            }
            controlPanel.startAnimation(AnimationUtil.createShowAnimation(
                    new AnimationListenerImp() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            controlViewStub.setVisibility(View.VISIBLE);
                            controlPanel.setVisibility(View.VISIBLE);
                        }
                    }, 300));
        }
    }

    /**
     * Only while the menu is shown; sub type 0 runs both snapshot helpers, the second only when a
     * camera is held.
     */
    public void capturePhoto(Fragment fragment) {
        if (!menuShown) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                SnapshotUtils.saveSnapshot(tutkCamera, activity);
                //截屏
                if (tutkCamera != null) {
                    CameraUtils.getInstance(activity.getApplication()).takeSnapshot(tutkCamera, activity);
                }
                break;
            case 1:
                yingShiUtils.onCapturePicBtnClick(activity);
                break;
            default:
                break;
        }
    }

    /**
     * The ordinal of each value is sent as VIDEO_TYPE by openLiveView, so reordering these changes
     * what the live view receives.
     */
    private enum RealPlayType {
        TUTK_CAMERA,
        YS_CAMERA,
        LC_CAMERA
    }

    public void setCameraStopped(boolean stopped) {
        cameraStopped = stopped;
    }

    /**
     * Handles the results posted by the lookup thread in startPlayback and the record-time tick.
     */
    class MonitorMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1011:
                    realPlayType = RealPlayType.YS_CAMERA;
                    // Making the surface visible leads to surfaceCreated, which starts the stream;
                    // the found device is also published for other screens.
                    yingShiSurfaceView.setVisibility(View.VISIBLE);
                    GlobalData.currentEZDeviceInfo = ezDeviceInfo;
                    break;
                case 1012:
                    ToastUtils.show(activity, R.string.remoteplayback_fail);
                    break;
                case 200:
                    updateRecordTime();
                    break;
            }
        }
    }
}
