/*
 * Shows a full-screen live view of one camera, using the backend chosen by
 * GlobalData.editCameraDevInfo.mSubType: 0 drives a TUTK Camera rendered into MonitorExt, and 1
 * plays an EZ device into a SurfaceView through YingShiCameraUtils. onCreate registers a screen
 * on/off receiver, wires the views, then initData starts the chosen backend. The buttons toggle
 * speaker and mic, take snapshots and open the album, and joystick moves become PTZ commands.
 * ControlTimer shows the overlay on touch and hides it after five seconds. The shouldRestore flag,
 * set by the album button, makes onPause stop playback and onResume restart it.
 */
package com.sylarex.newthinker.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SnapshotUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.RockerView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

/**
 * Listens to its own surface, buttons, joystick and TUTK camera callbacks; of the
 * IRegisterIOTCListener methods only receiveFrameInfo does any work.
 */
public class CameraLiveViewActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, RockerView.OnShakeListener, IRegisterIOTCListener {

    private SurfaceView surfaceView;
    private CameraHandler liveHandler;
    private SurfaceHolder surfaceHolder;
    private CameraUtils cameraHelper;
    private YingShiCameraUtils cameraPlayer;
    private ProgressBar loadBar;
    private LinearLayout controlContainer;
    private ImageView volumeButton, micButton, albumButton, shotButton, exitFullScreenButton, closeButton;
    /**
     * The code keeps these two flags from both being true: turning the mic on stops listening, and
     * the volume button refuses to act while micOn is set.
     */
    private boolean speakerOn = false, micOn = false;
    /**
     * Set once a TUTK camera is found or the EZ surface is created; onPause and onResume do
     * nothing while it is false.
     */
    private boolean surfaceReady = false;
    private EZDeviceInfo deviceInfo;
    private CameraDevice camera;
    private MonitorExt monitor;

    private ScreenReceiver screenReceiver;
    /**
     * Only the album button sets this, so other pauses skip the stop/restart in onPause and
     * onResume; EZ playback is then stopped only by surfaceDestroyed.
     */
    private boolean shouldRestore = false;
    private ViewStub joystickStub;
    private RockerView rockerView;
    /**
     * Created in onCreate before initView, because the monitor's touch listener and onTouchEvent
     * call it.
     */
    private ControlTimer controlTimer;
    /**
     * Each PTZ helper returns the value passed back into its next call; panValue is used only for
     * TUTK and tiltValue only for EZ.
     */
    private int panValue, tiltValue;

    /**
     * Any subtype other than 0 or 1 starts nothing, leaving camera and deviceInfo null.
     */
    private void initData() {
        int subType = GlobalData.editCameraDevInfo.mSubType;
        if (0 == subType) {
            initTutkCamera();
        } else if (1 == subType) {
            initEzCamera();
        }
    }

    private void initView() {
        monitor = (MonitorExt) findViewById(R.id.landscape_monitor);
        surfaceView = (SurfaceView) findViewById(R.id.ying_shi_moniter);
        FrameLayout playArea = (FrameLayout) findViewById(R.id.lechange_moniter);
        loadBar = (ProgressBar) findViewById(R.id.load_bar);
        controlContainer = (LinearLayout) findViewById(R.id.control_container);
        closeButton = findViewById(R.id.close_btn);
        exitFullScreenButton = findViewById(R.id.exit_full_screen_btn);
        volumeButton = findViewById(R.id.volumn_btn);
        micButton = findViewById(R.id.mic_btn);
        albumButton = findViewById(R.id.albumn_btn);
        shotButton = findViewById(R.id.shot_btn);
        surfaceHolder = surfaceView.getHolder();
        // Adding the callback here makes EZ playback start from surfaceCreated once the surface
        // exists, not from initData.
        surfaceHolder.addCallback(this);
        closeButton.setOnClickListener(this);
        exitFullScreenButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        micButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        shotButton.setOnClickListener(this);
        // Returning false shows the controls without consuming the touch, so the monitor still
        // gets the event.
        monitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                controlTimer.showControls();
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_liveview_layout);
        // Application-wide handler shared with the camera helpers; onDestroy releases it.
        liveHandler = CameraHandler.getInstance(this.getApplication());
        controlTimer = new ControlTimer();
        cameraHelper = CameraUtils.getInstance(this.getApplication());
        cameraPlayer = YingShiCameraUtils.getInstance(this.getApplication());
        //注册锁屏广播监听
        screenReceiver = new ScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // The receiver finishes this activity when the screen turns off; it is unregistered in
        // onDestroy.
        registerReceiver(screenReceiver, filter);

        // initView must run first, because initTutkCamera uses monitor and loadBar.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a TUTK camera was attached and registered, so teardown of the monitor and listener
        // is tied to camera being found.
        if (camera != null) {
            if (monitor != null) {
                monitor.deattachCamera();
            }
            camera.unregisterIOTCListener(this);
        }
        CameraHandler.getInstance(this.getApplication()).release();

        unregisterReceiver(screenReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (surfaceReady && shouldRestore) {
            // Hiding the overlay and cancelling the timer keeps a pending hide from firing while
            // the gallery is in front.
            controlContainer.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            controlTimer.cancelTimer();
            int subType = GlobalData.editCameraDevInfo.mSubType;
            if (0 == subType) {
                if (monitor != null) {
                    monitor.deattachCamera();
                }
                if (camera != null) {
                    camera.stopShow(0);
                }
            } else if (1 == subType) {
                cameraPlayer.stopRealPlay();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (surfaceReady && shouldRestore) {
            // Cleared here so the restart happens once per album visit.
            shouldRestore = false;
            int subType = GlobalData.editCameraDevInfo.mSubType;
            if (0 == subType) {
                if (monitor != null && camera != null) {
                    monitor.attachCamera(camera, 0);
                }
                if (camera != null) {
                    // Audio is requested again from the saved toggles so the stream matches the
                    // button icons after resuming.
                    camera.startShow(0, true, true, true);
                    if (speakerOn) {
                        camera.startListening(0, true);
                    }
                    if (micOn) {
                        camera.startSpeaking(0);
                    }
                }
            } else if (1 == subType) {
                // A status other than 1 is treated as offline, the same test initEzCamera uses.
                if (deviceInfo != null && deviceInfo.getStatus() != 1) {
                    cameraPlayer.stopRealPlay();
                    ToastUtils.show(this, getString(R.string.realplay_fail_device_not_exist));
                } else if (deviceInfo != null) {
                    cameraPlayer.startRealPlay();
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binds deviceInfo and this holder to the player, sets up the shared handler in mode 1
        // with no camera or monitor, then starts play; it runs again whenever the surface is
        // recreated after surfaceDestroyed.
        cameraPlayer.setCameraDevinfo(deviceInfo, surfaceHolder);
        liveHandler.setup(null, null, 1, loadBar);
        cameraPlayer.setHandler(liveHandler);
        cameraPlayer.selectChannelAndPlay(CameraLiveViewActivity.this);
        surfaceReady = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("CameraLiveViewActivity", "surfaceDestroyed: ------------------------>");
        // Playback must stop before the surface it draws into is gone.
        cameraPlayer.stopRealPlay();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.albumn_btn:
                // Marks the coming pause as a gallery visit so onResume restarts playback on
                // return; all three subtypes open the same gallery.
                shouldRestore = true;
                int subType = GlobalData.editCameraDevInfo.mSubType;
                if (0 == subType) {
                    CameraUtils.openSnapshotGallery(GlobalData.editHost.mCamUid, this);
                } else if (1 == subType) {
                    CameraUtils.openSnapshotGallery(GlobalData.editHost.mCamUid, this);
                } else if (2 == subType) {
                    CameraUtils.openSnapshotGallery(GlobalData.editHost.mCamUid, this);
                }
                controlTimer.restartTimer();
                break;
            case R.id.close_btn:
                // Result code 2 tells the caller the viewer was closed rather than only leaving
                // full screen.
                setResult(2);
                finish();
                break;
            case R.id.exit_full_screen_btn:
                // EZ playback is stopped before finish; the overridden finish stops it again for
                // subtype 1.
                if (GlobalData.editCameraDevInfo.mSubType == 1) {
                    surfaceView.setVisibility(View.GONE);
                    cameraPlayer.stopRealPlay();
                }
                finish();
                break;
            case R.id.mic_btn:
                subType = GlobalData.editCameraDevInfo.mSubType;
                if (0 == subType) {
                    // TUTK audio needs channel 0 connected; otherwise the tap only restarts the
                    // hide timer.
                    if (camera != null && camera.isChannelConnected(0)) {
                        if (micOn) {
                            micButton.setImageResource(R.drawable.camera_mic_off_normal);
                            camera.stopSpeaking(0);
                            micOn = false;
                            if (speakerOn) {
                                camera.startListening(0, true);
                            }
                        } else {
                            micButton.setImageResource(R.drawable.camera_mic_off_select);
                            // Listening stops before speaking starts, so speaker and mic are never
                            // on together; turning the mic off resumes listening if the speaker
                            // was on.
                            camera.stopListening(0);
                            camera.startSpeaking(0);
                            micOn = true;
                        }
                    }
                } else if (1 == subType) {
                    // EZ talk is allowed only when the device reports talkback support; turning it
                    // off restores live sound if the speaker flag was set.
                    if (deviceInfo != null && deviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                        if (micOn) {
                            micButton.setImageResource(R.drawable.camera_mic_off_normal);
                            cameraPlayer.stopVoiceTalk();
                            micOn = false;
                            if (speakerOn) {
                                cameraPlayer.setRealPlaySound(true);
                            }
                        } else {
                            micButton.setImageResource(R.drawable.camera_mic_off_select);
                            cameraPlayer.startVoiceTalk();
                            micOn = true;
                        }
                    }
                }
                controlTimer.restartTimer();
                break;
            case R.id.shot_btn:
                subType = GlobalData.editCameraDevInfo.mSubType;
                if (0 == subType) {
                    if (camera != null) {
                        // Snapshot needs a found camera; for EZ the player takes the picture
                        // itself.
                        cameraHelper.takeSnapshot(camera, this);
                    }
                } else if (1 == subType) {
                    cameraPlayer.onCapturePicBtnClick(this);
                }
                controlTimer.restartTimer();
                break;
            case R.id.volumn_btn:
                subType = GlobalData.editCameraDevInfo.mSubType;
                if (0 == subType) {
                    // While the mic is on, the speaker cannot be toggled and a toast explains why.
                    if (micOn) {
                        ToastUtils.show(this, R.string.video_monitor_load_talk_sound_error);
                    } else if (camera != null && camera.isChannelConnected(0)) {
                        if (speakerOn) {
                            volumeButton.setImageResource(R.drawable.camera_speaker_off_normal);
                            camera.stopListening(0);
                            speakerOn = false;
                        } else {
                            volumeButton.setImageResource(R.drawable.camera_speaker_on_normal);
                            // stopSpeaking runs before listening starts, which keeps the two audio
                            // directions exclusive.
                            camera.stopSpeaking(0);
                            camera.startListening(0, true);
                            speakerOn = true;
                        }
                    }
                } else if (1 == subType) {
                    if (micOn) {
                        ToastUtils.show(this, R.string.video_monitor_load_talk_sound_error);
                    } else {
                        if (speakerOn) {
                            volumeButton.setImageResource(R.drawable.camera_speaker_off_normal);
                            cameraPlayer.setRealPlaySound(false);
                            speakerOn = false;
                        } else {
                            volumeButton.setImageResource(R.drawable.camera_speaker_on_normal);
                            cameraPlayer.setRealPlaySound(true);
                            speakerOn = true;
                        }
                    }
                }
                controlTimer.restartTimer();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Catches touches that no child consumed, so tapping anywhere brings the controls back.
        controlTimer.showControls();
        return super.onTouchEvent(event);
    }

    @Override
    public void onFinish() {
        int subType = GlobalData.editCameraDevInfo.mSubType;
        if (0 == subType) {
            if (monitor != null) {
                panValue = SnapshotUtils.sendPtzCmd( GatherUtil.getDirectionValue(RockerView.Direction.DIRECTION_CENTER), panValue, camera);
            }
        } else if (1 == subType) {
            tiltValue = cameraPlayer.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, tiltValue);
        }
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void direction(RockerView.Direction direction) {
        Log.e("CameraLiveViewActivity", "direction:  = " + direction.name());
        // Each move restarts the hide timer, so the overlay stays up while the user steers.
        controlTimer.restartTimer();
        int subType = GlobalData.editCameraDevInfo.mSubType;
        if (0 == subType) {
            // TUTK commands are gated on monitor rather than camera. sendPtzCmd is therefore given
            // camera even when initTutkCamera found none, and then sends nothing.
            if (monitor != null) {
                panValue = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(direction), panValue, camera);
            }
        } else if (1 == subType) {
            tiltValue = cameraPlayer.ysPrzOption(direction, tiltValue);
        }
    }

    @Override
    public void finish() {
        // Runs for the close button, the exit button and screen-off; EZ playback stops, then the
        // exit uses the quit_fullscreen animation instead of the default.
        super.finish();
        Log.e("CameraLiveViewActivity", "finish: ------------------------>");
        if (GlobalData.editCameraDevInfo.mSubType == 1) {
            surfaceView.setVisibility(View.GONE);
            cameraPlayer.stopRealPlay();
        }
        overridePendingTransition(0, R.anim.quit_fullscreen);
    }

    /**
     * Inflated lazily on the first show or hide; joystickStub being non-null then marks it done,
     * because a ViewStub can be inflated only once.
     */
    private void initJoystick() {
        joystickStub = (ViewStub) findViewById(R.id.joystick_view);
        joystickStub.inflate();
        rockerView = (RockerView) findViewById(R.id.rockerView);
        // Move mode with eight directions makes direction fire as the knob moves between eight
        // sectors, not only on release.
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
    }

    private void initEzCamera() {
        // Reads the EZ device chosen elsewhere; a null value or a status other than 1 only shows a
        // toast, so no playback starts.
        deviceInfo = GlobalData.currentEZDeviceInfo;
        if (deviceInfo == null) {
            ToastUtils.show(this, R.string.remoteplayback_fail);
        } else {
            if (deviceInfo.getStatus() != 1) {
                ToastUtils.show(this, R.string.camera_not_online);
            } else {
                // Showing the SurfaceView after a 500 ms delay creates its surface, which triggers
                // surfaceCreated and starts play.
                liveHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }

    private void initTutkCamera() {
        monitor.setVisibility(View.VISIBLE);
        // Looks up the already created camera by UID; when none is found, a toast is shown and
        // surfaceReady stays false.
        camera = DeviceUtils.findCameraByUid(GlobalData.editCameraDevInfo.mCamUid);
        if (camera != null) {
            liveHandler.setup(camera, monitor, 0, loadBar);
            cameraHelper.setHandler(liveHandler);
            camera.registerIOTCListener(this);
            // A live session can play into the monitor at once and the loader is hidden; otherwise
            // the stream is opened and the shared handler takes over.
            if (camera.isSessionConnected()) {
                loadBar.setVisibility(View.GONE);
                cameraHelper.startMonitorPlay(monitor, camera);
            } else {
                cameraHelper.initCameraStream(camera);
            }
            // Set in both branches, so a paused gallery visit stops and restarts TUTK playback
            // even if the session was still connecting.
            surfaceReady = true;
        } else {
            ToastUtils.show(this, R.string.realplay_play_fail);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length,
                                              int pixel, byte[] bytes, boolean b, int showCount) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCTRLMsgType, byte[] bytes) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate,
                                 int onlineNm, int frameCount, int incompleteFrameCount) {
        // Frame statistics go to the handler only when something is flowing; all zeros sends
        // nothing. The channel travels in the bundle.
        if (bitRate > 0 || frameRate > 0 || frameCount > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message message = liveHandler.obtainMessage();
            message.what = CameraHandler.MSG_FRAME_INFO;
            message.setData(bundle);
            liveHandler.sendMessage(message);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    /**
     * Screen-off finishes the viewer, so playback never continues behind the lock screen;
     * screen-on is only logged.
     */
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_OFF: // 锁屏
                    Log.e("CameraLiveViewActivity", "onMyReceive: 锁屏");
                    CameraLiveViewActivity.this.finish();
                    break;
                case Intent.ACTION_SCREEN_ON: // 开屏
                    Log.e("CameraLiveViewActivity", "onMyReceive: 亮屏");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds one hide runnable; every restart or show first removes the pending one, so only the
     * latest five-second delay counts. For example, a touch at 0 s and a button at 3 s hide the
     * overlay at 8 s.
     */
    public class ControlTimer {
        private TimerHandler timerHandler = new TimerHandler();
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                // The runnable sends message 1 instead of hiding views directly; TimerHandler does
                // the hiding.
                timerHandler.obtainMessage(1).sendToTarget();
            }
        };

        public void restartTimer() {
            timerHandler.removeCallbacks(hideRunnable);
            timerHandler.postDelayed(hideRunnable, 5000);
        }

        public void showControls() {
            // Removing the pending hide first keeps an earlier schedule from cutting the new five
            // seconds short.
            timerHandler.removeCallbacks(hideRunnable);
            controlContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            // The joystick is created on the first show, so rockerView is not null below.
            if (joystickStub == null) {
                initJoystick();
            }
            rockerView.setVisibility(View.VISIBLE);
            timerHandler.postDelayed(hideRunnable, 5000);
        }

        public void cancelTimer() {
            // Only drops the pending hide; the visibility of the controls is left unchanged.
            timerHandler.removeCallbacks(hideRunnable);
        }

        public class TimerHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 1 hides the overlay, close button and joystick; the joystick is inflated
                // first if it was never shown, because rockerView would otherwise be null.
                if (msg.what == 1) {
                    controlContainer.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    if (joystickStub == null) {
                        initJoystick();
                    }
                    rockerView.setVisibility(View.GONE);
                }
            }
        }
    }
}
