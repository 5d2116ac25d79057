/*
 * Shows one camera's live video full screen and picks the backend from
 * GlobalData.editCameraDevInfo.mSubType. Subtype 0 finds a device by UID and plays it into the
 * monitor view through CameraUtils. Subtype 1 loads EZ device info on a worker thread, passes the
 * result to messageHandler, and starts playback in surfaceCreated once the SurfaceView is shown.
 * The sessionStarted and detailOpened flags decide whether onPause finishes the page or only
 * pauses it, and whether onResume restarts the stream. ControlsHider shows the overlay and
 * joystick on touch and hides them after five seconds, and a local "WRONG_PASSWORD" broadcast asks
 * for a new password or verify code.
 */
package com.sylarex.newthinker.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.CameraEventBridge;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SnapshotUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.gl.ActionFullType;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

/**
 * Acts as the surface callback for EZ playback, the click listener for the overlay buttons and the
 * joystick listener whose callbacks become PTZ commands.
 */
public class CameraLiveViewHDActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, RockerView.OnShakeListener {

    private final static String TAG = "CameraLiveViewHDA";

    /**
     * Created in onCreate; each button handler and each joystick move restarts its five-second
     * hide countdown.
     */
    private ControlsHider controlsHider;

    private LinearLayout controlContainer;
    private LinearLayout topLayout;

    private ImageView exitFullScreenBtn;
    private ImageView volumeBtn;
    private ImageView micBtn;
    private ImageView albumBtn;
    private ImageView shotBtn;

    private MonitorExt monitor;
    /**
     * Stays null until startTutkPlay finds a camera by UID and is set back to null in
     * stopTutkPlay, which is why the TUTK handlers check it first.
     */
    private CameraDevice tutkDevice;
    /**
     * One bridge object is used both as the IOTC listener and as the camera listener, and it
     * forwards device events to the shared CameraHandler.
     */
    private CameraEventBridge iotcListener;

    private CommonToolbar toolbar;
    private ScreenStateReceiver screenReceiver;
    private CameraUtils cameraUtils;
    /**
     * Both audio flags are kept so onResume can restart listening or talking; the speaker cannot
     * be toggled while micOn is true.
     */
    private boolean speakerOn = false;
    private boolean micOn = false;
    /**
     * Holds the value last returned by SnapshotUtils.sendPtzCmd and passes it back in on the next
     * call.
     */
    private int ptzValue;
    private boolean sessionStarted = false;//默认session是未连接的
    /**
     * Set just before the detail page or the gallery opens so onPause keeps the activity alive;
     * onResume clears it once a session has started.
     */
    private boolean detailOpened = false;
    private CustomAlertDialog.Builder dialogBuilder;

    private ViewStub joystickView;
    private RockerView rockerView;


    @Override
    public void direction(RockerView.Direction direction) {
        // Each move restarts the hide timer and sends the direction to the backend for the current
        // subtype, passing in the stored PTZ value and keeping the new one.
        Log.e(TAG, "direction:  = " + direction.name());
        controlsHider.resetHideTimer();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0://Tutk
                if (monitor != null) {
                    ptzValue = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(direction), ptzValue, tutkDevice);
                }
                break;
            case 1://yinshi
                ysPtzValue = ysCameraUtils.ysPrzOption(direction, ysPtzValue);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0://Tutk
                if (monitor != null) {
                    ptzValue = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(RockerView.Direction.DIRECTION_CENTER), ptzValue, tutkDevice);
                }
                break;
            case 1://yinshi
                ysPtzValue = ysCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, ysPtzValue);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBegin() {

    }

    private enum RealPlayType {
        TUTK_CAMERA,    //TUTK摄像机
        YS_CAMERA,    //萤石摄像机
        LC_CAMERA,    //乐橙摄像机
    }

    private ProgressBar loadBar;
    private RealPlayType playType;
    private YingShiCameraUtils ysCameraUtils;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Counterpart of ptzValue for YingShiCameraUtils.ysPrzOption.
     */
    private int ysPtzValue;
    /**
     * Written by the worker thread in loadYsDeviceInfo and read on the main thread; surfaceCreated
     * uses it without a null check, and only the 1011 handler makes the surface visible after this
     * field is set.
     */
    private EZDeviceInfo ezDeviceInfo;
    private BroadcastReceiver wrongPasswordReceiver;
    /**
     * Turning the screen off calls finish(), which stops playback; turning it on only logs.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "onReceive: " + intent.getAction());
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_OFF://锁屏
                    Log.e(TAG, "onMyReceive: 锁屏");
                    finish();
                    break;
                case Intent.ACTION_SCREEN_ON://开屏
                    Log.e(TAG, "onMyReceive: 亮屏");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Delivers the result of loadYsDeviceInfo's worker thread on the main thread: 1011 means the
     * device was found and 1012 means the lookup returned null.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1011:
                    Log.e(TAG, "handleMessage: MSG_GET_EZ_DEVICE_INO_SUCCESS");
                    playType = RealPlayType.YS_CAMERA;
                    if (ezDeviceInfo == null) {
                        ToastUtils.show(CameraLiveViewHDActivity.this, R.string.remoteplayback_fail);
                        return;
                    }
                    GlobalData.currentEZDeviceInfo = ezDeviceInfo;
                    // Set even when the device is offline, so onResume will take the EZ branch and
                    // show the not-online toast.
                    sessionStarted = true;
                    // Status 1 is treated as online. Making the SurfaceView visible lets Android
                    // create its surface, which calls surfaceCreated and starts playback.
                    if (ezDeviceInfo.getStatus() == 1) {
                        surfaceView.setVisibility(View.VISIBLE);
                    } else {//不在线
                        ToastUtils.show(CameraLiveViewHDActivity.this, R.string.camera_not_online);
                    }
                    break;
                case 1012:
                    ToastUtils.show(CameraLiveViewHDActivity.this, R.string.remoteplayback_fail);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is built without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_liveview_hd_layout);
        controlsHider = new ControlsHider();
        cameraUtils = CameraUtils.getInstance(getApplication());
        ysCameraUtils = YingShiCameraUtils.getInstance(getApplication());
        //注册监听屏幕亮灭的BroadcastLeiver
        screenReceiver = new ScreenStateReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here on the activity context and unregistered without a condition in
        // onDestroy.
        registerReceiver(screenReceiver, screenFilter);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WRONG_PASSWORD");
        // This receiver goes through LocalBroadcastManager, so only in-process broadcasts with the
        // "WRONG_PASSWORD" action reach it.
        setBroadcastRegister(filter);
        // initView must run before initData because startTutkPlay and loadYsDeviceInfo use loadBar
        // and monitor, which are bound there.
        initView();
        initData();
    }

    /**
     * Only the first surfaceCreated paints the canvas black; later calls skip it.
     */
    private boolean firstSurface = true;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (firstSurface) {
            firstSurface = false;
            // The blank surface is filled with black and posted before the player is attached to
            // the holder.
            Canvas canvas = holder.lockCanvas();
            canvas.drawColor(Color.BLACK);
            holder.unlockCanvasAndPost(canvas);
        }
        // Runs again each time the surface is recreated. Each time it sets the device info and
        // handler again and starts playback, as long as the status is still 1.
        if (ezDeviceInfo.getStatus() == 1) {
            ysCameraUtils.setCameraDevinfo(ezDeviceInfo, surfaceHolder);
            CameraHandler cameraHandler = CameraHandler.getInstance(this.getApplication());
            // The shared handler is set up for EZ with no TUTK device or monitor, type 1 and the
            // load bar.
            cameraHandler.setup(null, null, 1, loadBar);
            ysCameraUtils.setHandler(cameraHandler);
            ysCameraUtils.selectChannelAndPlay(this);
        } else {
            ToastUtils.show(CameraLiveViewHDActivity.this, R.string.camera_not_online);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ------------------------>");
    }

    /**
     * 初始化view
     */
    private void initView() {
        topLayout = findViewById(R.id.topLayout);
        toolbar = findViewById(R.id.title);
        // editHost may be null, in which case the toolbar keeps its default title.
        if (GlobalData.editHost != null) {
            toolbar.setMainTitle(GlobalData.editHost.mName);
        }
        toolbar.setRightImg(R.drawable.ui_icon_setting_select);
        toolbar.setRightImgVisible(true);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The flag is set before the detail screen starts so the onPause that follows does
                // not finish this page.
                detailOpened = true;
                startActivityForResult(new Intent(CameraLiveViewHDActivity.this, CameraDetailActivity.class), 10);
            }
        });

        monitor = findViewById(R.id.landscape_monitor);
        surfaceView = findViewById(R.id.ying_shi_moniter);
        FrameLayout mLeChageSurface = findViewById(R.id.lechange_moniter);
        loadBar = findViewById(R.id.load_bar);

        controlContainer = findViewById(R.id.control_container);
        exitFullScreenBtn = findViewById(R.id.exit_full_screen_btn);
        volumeBtn = findViewById(R.id.volumn_btn);
        micBtn = findViewById(R.id.mic_btn);
        albumBtn = findViewById(R.id.albumn_btn);
        shotBtn = findViewById(R.id.shot_btn);

        // Registering the callback makes the surface lifecycle drive EZ playback through
        // surfaceCreated.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);


        exitFullScreenBtn.setOnClickListener(this);
        volumeBtn.setOnClickListener(this);
        micBtn.setOnClickListener(this);
        albumBtn.setOnClickListener(this);
        shotBtn.setOnClickListener(this);
        monitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the TUTK monitor shows the controls; returning false lets the touch go
                // on to other handlers.
                controlsHider.showControls();
                return false;
            }
        });
    }

    private void openAlbum() {
        // The camera UID selects which snapshot gallery opens.
        CameraUtils.openSnapshotGallery(GlobalData.editCameraDevInfo.mCamUid, this);
    }

    // 初始化遥控
    private void initJoystick() {
        // A ViewStub can be inflated only once, so every caller checks joystickView == null first;
        // a non-null field marks the joystick as already inflated.
        joystickView = (ViewStub) findViewById(R.id.joystick_view);
        joystickView.inflate();

        rockerView = (RockerView) findViewById(R.id.rockerView);
        // Reports moves continuously in eight directions to this activity's direction() and
        // onFinish().
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
    }

    /**
     * 初始化data
     */
    private void initData() {
        Log.e(TAG, "initData: GlobalData.editCameraDevInfo.mSubType = " + GlobalData.editCameraDevInfo.mSubType);
        // Subtype 0 starts TUTK playback and 1 starts the EZ device lookup; any other value starts
        // nothing.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0://Tutk
                startTutkPlay();
                break;
            case 1://yinshi
                loadYsDeviceInfo();
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.volumn_btn:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0://Tutk
                        // The speaker cannot be toggled while talk is active; a toast is shown
                        // instead.
                        if (micOn) {
                            ToastUtils.show(this, R.string.video_monitor_load_talk_sound_error);
                        } else {
                            // Nothing changes, not even the icon, unless channel 0 is connected.
                            if (tutkDevice != null && tutkDevice.isChannelConnected(0)) {
                                if (speakerOn) {
                                    volumeBtn.setImageResource(R.drawable.camera_speaker_off_normal);
                                    tutkDevice.stopListening(0);
                                    speakerOn = false;
                                } else {
                                    volumeBtn.setImageResource(R.drawable.camera_speaker_on_normal);
                                    // Talk on channel 0 is stopped before listening starts,
                                    // mirroring the mic branch, which stops listening before it
                                    // starts talking.
                                    tutkDevice.stopSpeaking(0);
                                    tutkDevice.startListening(0, true);
                                    speakerOn = true;
                                }
                            }
                        }
                        break;
                    case 1://yinshi
                        if (micOn) {
                            ToastUtils.show(this, R.string.video_monitor_load_talk_sound_error);
                        } else {
                            if (speakerOn) {
                                volumeBtn.setImageResource(R.drawable.camera_speaker_off_normal);
                                ysCameraUtils.setRealPlaySound(false);
                                speakerOn = false;
                            } else {
                                volumeBtn.setImageResource(R.drawable.camera_speaker_on_normal);
                                ysCameraUtils.setRealPlaySound(true);
                                speakerOn = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                controlsHider.resetHideTimer();
                break;
            case R.id.mic_btn:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0://Tutk
                        if (tutkDevice != null && tutkDevice.isChannelConnected(0)) {
                            if (micOn) {
                                micBtn.setImageResource(R.drawable.camera_mic_off_normal);
                                tutkDevice.stopSpeaking(0);
                                micOn = false;
                                // Turning the mic off brings back listening if the speaker was on,
                                // so speakerOn stays in effect across a talk session.
                                if (speakerOn) {
                                    tutkDevice.startListening(0, true);
                                }
                            } else {
                                micBtn.setImageResource(R.drawable.camera_mic_off_select);
                                tutkDevice.stopListening(0);
                                tutkDevice.startSpeaking(0);
                                micOn = true;
                            }
                        }
                        break;
                    case 1://yinshi
                        // EZ talk is toggled only when device info exists and its talkback
                        // capability is anything other than EZTalkbackNoSupport.
                        if (ezDeviceInfo != null && ezDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            if (micOn) {
                                micBtn.setImageResource(R.drawable.camera_mic_off_normal);
                                ysCameraUtils.stopVoiceTalk();
                                micOn = false;
                                if (speakerOn) {
                                    // Sound is turned back on after talk stops when the speaker
                                    // flag is set, as in the TUTK branch.
                                    ysCameraUtils.setRealPlaySound(true);
                                }
                            } else {
                                micBtn.setImageResource(R.drawable.camera_mic_off_select);
                                ysCameraUtils.startVoiceTalk();
                                micOn = true;
                            }
                        }
                        break;
                    default:
                        break;

                }
                controlsHider.resetHideTimer();
                break;
            case R.id.albumn_btn:
                // Set before the gallery opens so onPause does not close this page.
                detailOpened = true;
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0://Tutk
                    case 1://yinshi
                    case 2://lc
                        openAlbum();
                        break;

                    default:
                        break;
                }

                controlsHider.resetHideTimer();
                break;
            case R.id.shot_btn:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0://Tutk
                        if (tutkDevice != null) {
                            cameraUtils.takeSnapshot(tutkDevice, this);
                        }
                        break;
                    case 1://yinshi
                        ysCameraUtils.onCapturePicBtnClick(this);
                        break;
                    default:
                        break;
                }
                controlsHider.resetHideTimer();
                break;
            case R.id.exit_full_screen_btn:
                // Leaving full screen closes the page; finish() also stops playback.
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, which runs on every creation.
        unregisterReceiver(screenReceiver);
        if (wrongPasswordReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wrongPasswordReceiver);
        }
    }

    @Override
    public void finish() {
        // Stream teardown lives here rather than in onDestroy, so the exit button, screen off and
        // onPause all stop playback. A second call finds tutkDevice null and skips the TUTK part.
        super.finish();
        Log.e(TAG, "finish: ------------------------>");
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0://Tutk
                stopTutkPlay();
                break;
            case 1://yinshi
                surfaceView.setVisibility(View.GONE);
                ysCameraUtils.stopRealPlay();
                break;
            default:
                break;
        }
        // Releases the shared CameraHandler and drops any pending 1011 or 1012 message so the
        // lookup result is not handled after finish.
        CameraHandler.getInstance(getApplication()).release();
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 监听生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 不是跳转到详情或相册而离开页面时，直接关闭
        if (!detailOpened) {
            setResult(2);
            finish();
        } else {
            // When the page is only covered by the detail screen or the gallery, the stream is
            // paused rather than torn down. The controls are hidden, the hide timer is cancelled,
            // and the monitor is detached or EZ play is stopped; onResume restarts them.
            if (sessionStarted) {
                controlContainer.setVisibility(View.GONE);
                controlsHider.cancelHideTimer();
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0://Tutk
                        cameraUtils.detachMonitor(monitor, tutkDevice);
                        break;
                    case 1://yinshi
                        ysCameraUtils.stopRealPlay();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result for request code 1 whose first permission was granted opens the gallery. Any
        // other result, including other request codes, shows the permission tip.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraUtils.openSnapshotGallery(GlobalData.editCameraDevInfo.mCamUid, this);
        } else {
            ToastUtils.show(this, R.string.text_set_permissiom_tip);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay always starts hidden on resume and appears again on the next touch.
        topLayout.setVisibility(View.GONE);
        controlContainer.setVisibility(View.GONE);
        // Only a started session is resumed; clearing detailOpened means the next pause finishes
        // the page unless another screen is opened first.
        if (sessionStarted) {
            detailOpened = false;
            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0://Tutk
                    if (tutkDevice != null) {
                        // On each resume of a started TUTK session the listener is registered, the
                        // monitor is restarted and the remembered speaker and mic states are
                        // restored.
                        tutkDevice.registerIOTCListener(iotcListener);
                        cameraUtils.startMonitorPlay(monitor, tutkDevice);
                        if (speakerOn) {
                            tutkDevice.startListening(0, true);
                        }
                        if (micOn) {
                            tutkDevice.startSpeaking(0);
                        }
                    }
                    break;
                case 1://yinshi
                    // An offline device stops play and shows a toast, and an online one restarts
                    // play; if ezDeviceInfo is null, nothing happens.
                    if(ezDeviceInfo != null && ezDeviceInfo.getStatus() != 1){
                        ysCameraUtils.stopRealPlay();
                        ToastUtils.show(CameraLiveViewHDActivity.this, getString(R.string.realplay_fail_device_not_exist));
                    }else if(ezDeviceInfo != null){
                        ysCameraUtils.startRealPlay();
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 控件显示5秒后自动隐藏
    public class ControlsHider {
        private Runnable hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideHandler.obtainMessage(1).sendToTarget();
            }
        };

        public class HideHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        controlContainer.setVisibility(View.GONE);
                        // The hide path also inflates the joystick if needed, so rockerView is
                        // never null when it is hidden.
                        if (joystickView == null) {
                            initJoystick();
                        }
                        rockerView.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                        break;
                }
            }

        }

        private HideHandler hideHandler = new HideHandler();

        /**
         * Restarts the countdown from 5000 ms. For example, presses at 0 s and 3 s make the
         * controls hide at 8 s.
         */
        public void resetHideTimer() {
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 5000);
        }

        public void showControls() {
            // The pending hide is removed before a new one is posted, so only one hide is queued
            // at a time.
            hideHandler.removeCallbacks(hideRunnable);
            controlContainer.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);

            if (joystickView == null) {
                initJoystick();
            }
            rockerView.setVisibility(View.VISIBLE);
            hideHandler.postDelayed(hideRunnable, 5000);
        }

        public void cancelHideTimer() {
            hideHandler.removeCallbacks(hideRunnable);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes also show the controls.
        controlsHider.showControls();
        return super.onTouchEvent(event);
    }



    private void startTutkPlay() {
        loadBar.setVisibility(View.VISIBLE);
        monitor.setVisibility(View.VISIBLE);
        // If no camera matches the UID, a play-failure toast is shown and sessionStarted stays
        // false, so onResume does nothing for this page.
        tutkDevice = DeviceUtils.findCameraByUid(GlobalData.editCameraDevInfo.mCamUid);
        if (tutkDevice != null) {
            CameraHandler cameraHandler = CameraHandler.getInstance(this.getApplication());
            // The shared handler gets the device, the monitor, type 0 and the load bar;
            // cameraUtils and the listener bridge both use this same instance.
            cameraHandler.setup(tutkDevice, monitor, 0, loadBar);
            cameraHandler.setNeed(true);
            iotcListener = new CameraEventBridge(cameraHandler);
            cameraUtils.setHandler(cameraHandler);
            tutkDevice.registerIOTCListener(iotcListener);
            tutkDevice.SetCameraListener(iotcListener);
            // An already-connected session plays at once and hides the load bar. Otherwise
            // initCameraStream connects first and the load bar stays visible.
            if (tutkDevice.isSessionConnected()) {
                loadBar.setVisibility(View.GONE);
                cameraUtils.startMonitorPlay(monitor, tutkDevice);
            } else {
                cameraUtils.initCameraStream(tutkDevice);
            }
            sessionStarted = true;//session是连接状态
        } else {
            ToastUtils.show(CameraLiveViewHDActivity.this, R.string.realplay_play_fail);
        }

    }

    private void loadYsDeviceInfo() {
        // The load bar is shown first; if the token check fails, the method returns with the bar
        // still visible and a toast already shown.
        loadBar.setVisibility(View.VISIBLE);
        if (!isTokenValid())
            return;
        // The device lookup runs off the main thread, and its result comes back through
        // messageHandler as 1011 or 1012.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(GlobalData.editCameraDevInfo.mCamUid);
                if (ezDeviceInfo == null) {
                    messageHandler.sendEmptyMessage(1012);
                } else {
                    messageHandler.sendEmptyMessage(1011);
                }
            }
        }).start();
    }

    private boolean isTokenValid() {
        // A null token means not logged in. Otherwise the token's age is compared with the stored
        // effective duration, and an age equal to the duration already counts as expired.
        EZAccessToken accessToken = EZOpenSDK.getInstance().getEZAccessToken();
        if (accessToken == null) {
            ToastUtils.show(this, R.string.text_yinshi_check_login);
            return false;
        } else {
            long effectiveDuration = SharePrefUtil.getLong(this, "YS_TOKEN_EFFECT_DURATION", 0L);
            long tokenSaveTime = SharePrefUtil.getLong(this, "YS_TOKEN_SAVE_TIME", 0L);
            // For example, saved at 1,000,000 ms with a duration of 604,800,000 ms, the token is
            // valid until the clock reaches 605,800,000 ms. With both preferences missing they
            // default to 0, so any current time counts as expired.
            long timeSpand = System.currentTimeMillis() - tokenSaveTime;
            if (timeSpand >= effectiveDuration) {
                ToastUtils.show(this, R.string.text_yinshi_login_timeout);
                return false;
            }
        }
        return true;
    }

    private void stopTutkPlay() {
        if (tutkDevice != null) {
            // Playback stops and both listeners are detached before the reference is cleared, so a
            // later call skips this block.
            cameraUtils.stopMonitorPlay(monitor, tutkDevice);
            tutkDevice.unregisterIOTCListener(iotcListener);
            tutkDevice.SetCameraListener(null);
            tutkDevice = null;
            //重置界面背景及状态
            monitor.setBackgroundDrawable(getResources().getDrawable(R.drawable.monitor_black_bg));
        }
    }

    /**
     * The receiver is stored in a field so onDestroy can unregister it through the same
     * LocalBroadcastManager.
     */
    public void setBroadcastRegister(IntentFilter intentFilter) {
//        创建广播接收者对象
        wrongPasswordReceiver = new BroadcastReceiver() {
            //当有广播事件产生就会调用这个回调的onReceiver方法
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e(TAG, "onReceive: " + intent.getAction());
                switch (intent.getAction()) {
                    case "WRONG_PASSWORD":
                        showWrongPasswordDialog(CameraLiveViewHDActivity.this);
                        break;
                    default:
                        break;
                }

            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(wrongPasswordReceiver, intentFilter);
    }

    private void showWrongPasswordDialog(final Context context) {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // For TUTK an input dialog asks for the password. An empty entry only shows a
                // toast, and super.onClick is reached only with a non-empty password.
                dialogBuilder = DialogUtils.createTypedDialog(context, R.string.text_wrong_pass, DialogType.InputDialog, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String editPwd = dialogBuilder.getEditString();
                        if (TextUtils.isEmpty(editPwd)) {
                            ToastUtils.show(context, R.string.camera_password_is_null);
                        } else {
                            // The new password is applied, the session is disconnected and the
                            // stream is set up again, then the password is saved in GlobalData and
                            // sent to roomDeviceSet as an UPDATE.
                            tutkDevice.setPassword(editPwd);
                            tutkDevice.disconnect();
                            cameraUtils.initCameraStream(tutkDevice);
                            GlobalData.editCameraDevInfo.mCamPwd = editPwd;
                            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editCameraDevInfo);
                            super.onClick(dialog, id);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case 1:
                // For EZ the verify code last saved under the device serial fills the dialog,
                // while the cached code in DataManager is cleared first.
                String verifyCode = SharePrefUtil.getString(context, ysCameraUtils.mCameraInfo.getDeviceSerial(), "");
                DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), null);
                VerifyCodeInput.VerifyCodeInputDialog(context, verifyCode, ysCameraUtils.mCameraInfo.getDeviceSerial(), new VerifyCodeInput.VerifyCodeInputListener() {
                    @Override
                    public void onInputVerifyCode(String verifyCode) {
                        // The entered code is cached under the serial, and play restarts only if
                        // the EZ player already exists.
                        DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), verifyCode);
                        if (ysCameraUtils.mEZPlayer != null)
                            ysCameraUtils.startRealPlay();
                    }
                }).show();
                break;
            case 2:
                break;
            default:
                break;
        }

    }
}
