/*
 * Shows a live view of one camera chosen through GlobalData.editCameraDevInfo, with snapshots, a
 * gallery, two-way audio and rocker-driven pan/tilt. mSubType picks the path: 0 drives a
 * CameraDevice found by UID and drawn on MonitorExt, and 1 looks up an EZDeviceInfo on a worker
 * thread and plays it through yingShiUtils on a SurfaceView. startPlay begins playback, onResume
 * and onPause resume and stop it, and releasePlayer tears it down on destroy. The talking and
 * soundOn flags are shared by both paths so that speaking and listening are never on together. A
 * WRONG_PASSWORD broadcast reopens credentials and restarts the stream.
 */
package com.sylarex.newthinker.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.CameraEventBridge;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SnapshotUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.gl.ActionFullType;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.Locale;

@SuppressLint("ValidFragment")
public class HomeCameraRealplayHDActivity extends BaseActivity implements
        SurfaceHolder.Callback, VerifyCodeInput.VerifyCodeInputListener, RockerView.OnShakeListener {

    /**
     * Stream-tip overlay: it is shown before playing when not on Wi-Fi, and its button starts
     * playback.
     */
    private CommonToolbar titleBar;
    private RelativeLayout streamLayout;
    private TextView streamButton;
    private Button closeTipButton;
    /**
     * True only while the stream tip is showing, so close_tip hides it just once.
     */
    private boolean streamTipVisible = false;

    /**
     * Cover drawn over the render area until a stream path takes over.
     */
    private LinearLayout curtainLayout;
    /**
     * True while the intercom is sending audio to the camera; while it is set, the sound button
     * refuses to toggle.
     */
    private boolean talking = false;
    /**
     * True while camera audio is playing; the intercom toggle stops and restarts listening around
     * a talk session based on it.
     */
    private boolean soundOn = false;

    private LinearLayout recordLayout;
    private TextView recordTimeText;

    private RockerView rockerView;

    private ProgressBar loadBar;
    private MonitorExt monitor;
    private CameraDevice tutkCamera;
    private CameraUtils cameraUtils;
    private CameraEventBridge iotcListener;
    /**
     * Pan/tilt state returned by SnapshotUtils.sendPtzCmd and passed back on the next call, so
     * each command knows the previous one.
     */
    private int ptzState;

    private SurfaceView yingShiSurfaceView;
    private SurfaceHolder surfaceHolder;
    private YingShiCameraUtils yingShiUtils;
    private EZDeviceInfo ezDeviceInfo;
    /**
     * Same round-trip state as ptzState, but for yingShiUtils.ysPrzOption on subtype 1.
     */
    private int ysPtzState;
    private FrameLayout lechangeMonitor;

    private Button voiceButton;
    private Button soundButton;
    /**
     * Seconds shown by updateRecordTime, formatted as minutes and seconds.
     */
    private int recordSeconds = 0;

    /**
     * Kept as a field so the dialog's click listener can read the typed password back from the
     * same builder.
     */
    private CustomAlertDialog.Builder passwordDialogBuilder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The filter is registered before initView, so a WRONG_PASSWORD broadcast fired once
        // playback starts can reach onMyReceive.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_liveview_hd_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("WRONG_PASSWORD");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Only WRONG_PASSWORD is registered in onCreate, so the default branch just ignores any
        // other action.
        String action = intent.getAction();
        switch (action) {
            case "WRONG_PASSWORD":
                showWrongPasswordDialog();
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.title);

        streamLayout = (RelativeLayout) findViewById(R.id.realplay_stream_layout);
        streamButton = (TextView) findViewById(R.id.realplay_stream_btn);
        closeTipButton = (Button) findViewById(R.id.close_tip);
        streamButton.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);

        // Hides close, full-screen and control buttons of the shared layout, which this screen
        // does not use.
        findViewById(R.id.close_cam).setVisibility(View.GONE);
        findViewById(R.id.camera_full).setVisibility(View.GONE);
        findViewById(R.id.camera_ctr).setVisibility(View.GONE);

        loadBar = (ProgressBar) findViewById(R.id.load_bar);
        monitor = (MonitorExt) findViewById(R.id.landscape_monitor);
        yingShiSurfaceView = (SurfaceView) findViewById(R.id.ying_shi_moniter);
        lechangeMonitor = (FrameLayout) findViewById(R.id.lechange_moniter);

        recordLayout = (LinearLayout) findViewById(R.id.realplay_record_ly);
        recordTimeText = (TextView) findViewById(R.id.realplay_record_tv);
        curtainLayout = (LinearLayout) findViewById(R.id.curtain);
        // Fixes the monitor's aspect handling and caps pinch zoom at 3x.
        monitor.setFixXY(true);
        monitor.setMaxZoom(3.0f);
        surfaceHolder = yingShiSurfaceView.getHolder();
        // The activity receives the SurfaceView's lifecycle, so surfaceCreated is what starts
        // subtype 1 playback once the surface becomes visible.
        surfaceHolder.addCallback(this);
        rockerView = (RockerView) findViewById(R.id.rockerView);
        voiceButton = (Button) findViewById(R.id.voiceButton);
        soundButton = (Button) findViewById(R.id.soundButton);
        voiceButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        // Eight-way rocker reporting during moves: each change calls direction, and release calls
        // onFinish.
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
        findViewById(R.id.showPhotos_head).setOnClickListener(this);
        findViewById(R.id.takePhotos_head).setOnClickListener(this);
        cameraUtils = CameraUtils.getInstance(context.getApplication());
        yingShiUtils = YingShiCameraUtils.getInstance(context.getApplication());

        // Play right away on this network, otherwise show the stream tip first
        if (NetWortUtil.isWifiConnected(context)) {
            streamLayout.setVisibility(View.GONE);
            startPlay();
        } else {
            streamTipVisible = true;
            streamLayout.setVisibility(View.VISIBLE);
        }

        // The title is set from the edited device's name only when the launcher passed
        // LIVE_VIEW=true.
        if (getIntent().getBooleanExtra("LIVE_VIEW", false)) {
            titleBar.setMainTitle(GlobalData.editCameraDevInfo.mName);
        }
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 200:
                // Redraws the recording timer text from recordSeconds.
                updateRecordTime();
                break;
            // EZ device lookup succeeded
            case 1011:
                // Making the SurfaceView visible lets its surface be created, which calls
                // surfaceCreated and starts EZ playback.
                yingShiSurfaceView.setVisibility(View.VISIBLE);
                // Publishes the device found on the worker thread for use elsewhere.
                GlobalData.currentEZDeviceInfo = ezDeviceInfo;
                break;
            // EZ device lookup failed
            case 1012:
                ToastUtils.show(context, R.string.remoteplayback_fail);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The load bar shows on every resume; the camera handler set up with it is switched back
        // on with setNeed(true).
        loadBar.setVisibility(View.VISIBLE);
        CameraHandler.getInstance(context.getApplication()).setNeed(true);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // tutkCamera is null until startPlay finds it and after releasePlayer, so a resume
                // before the first play does nothing.
                if (tutkCamera != null) {
                    tutkCamera.registerIOTCListener(iotcListener);
                    // The IOTC listener was dropped by detachMonitor/stop paths, so it is
                    // registered again before play resumes.
                    cameraUtils.startMonitorPlay(monitor, tutkCamera);
                }
                break;
            case 1:
                // ezDeviceInfo is filled in by the lookup thread in startPlay; until then a resume
                // does nothing for subtype 1.
                if (ezDeviceInfo != null) {
                    // Status 1 is the only value treated as playable; any other value stops play
                    // and reports the device as unavailable.
                    if (ezDeviceInfo.getStatus() != 1) {
                        yingShiUtils.stopRealPlay();
                        ToastUtils.show(context, getString(R.string.realplay_fail_device_not_exist));
                    } else if (ezDeviceInfo != null) {
                        yingShiUtils.startRealPlay();
                        yingShiSurfaceView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is paused on every pause and restarted in onResume, so no stream runs in the
        // background.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                cameraUtils.detachMonitor(monitor, tutkCamera);
                break;
            case 1:
                yingShiUtils.stopRealPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the stream before CameraHandler is released and pending handler messages are
        // cleared, so no late message touches a released player.
        releasePlayer();
        CameraHandler.getInstance(context.getApplication()).release();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops the active path and drops its references; after this, onResume finds a null camera or
     * device and does not restart play.
     */
    private void releasePlayer() {
        recordLayout.setVisibility(View.GONE);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (tutkCamera != null) {
                    cameraUtils.stopMonitorPlay(monitor, tutkCamera);
                    tutkCamera.unregisterIOTCListener(iotcListener);
                    // Clears the camera listener set in startPlay, and nulling tutkCamera makes
                    // later null checks skip this camera.
                    tutkCamera.SetCameraListener(null);
                    tutkCamera = null;
                }
                if (monitor != null) {
                    // Puts a black background back so the last frame does not stay on screen.
                    monitor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.monitor_black_bg));
                }
                break;
            case 1:
                yingShiSurfaceView.setVisibility(View.GONE);
                yingShiUtils.stopRealPlay();
                // Nulling the device makes onResume skip the subtype 1 branch.
                ezDeviceInfo = null;
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.realplay_stream_btn:
                streamLayout.setVisibility(View.GONE);
                streamTipVisible = false;
                // The user has accepted streaming off Wi-Fi, so the tip is hidden and playback
                // begins.
                startPlay();
                break;
            case R.id.close_tip:
                // Hides the tip without playing; nothing plays until the stream button is used.
                if (streamTipVisible) {
                    streamLayout.setVisibility(View.GONE);
                    streamTipVisible = false;
                }
                break;
            case R.id.showPhotos_head:
                String mCamUid = GlobalData.editCameraDevInfo.mCamUid;
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (monitor != null) {
                            // On subtype 0 the monitor is detached from the camera before the
                            // gallery of this UID's snapshots opens.
                            monitor.deattachCamera();
                        }
                        break;
                    default:
                        break;
                }
                CameraUtils.openSnapshotGallery(mCamUid, context);
                break;
            case R.id.takePhotos_head:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        SnapshotUtils.saveSnapshot(tutkCamera, context);
                        if (tutkCamera != null) {
                            CameraUtils.getInstance(context.getApplication()).takeSnapshot(tutkCamera, context);
                        }
                        break;
                    case 1:
                        yingShiUtils.onCapturePicBtnClick(context);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.voiceButton:
                // Audio recording permission is checked at run time on API 23 and later; if it is
                // missing, permission is requested and this tap ends without toggling talk.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                }
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // Talk runs on channel 0 and only when that channel is connected;
                        // otherwise the tap is ignored.
                        if (tutkCamera != null && tutkCamera.isChannelConnected(0)) {
                            // Stopping talk resets the mic icon and, if sound was on before,
                            // resumes listening, since talking and listening are not kept on
                            // together.
                            if (talking) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                tutkCamera.stopSpeaking(0);
                                talking = false;

                                if (soundOn) {
                                    tutkCamera.startListening(0, true);
                                }
                            } else {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                if (soundOn) {
                                    tutkCamera.stopListening(0);
                                }
                                tutkCamera.startSpeaking(0);
                                talking = true;
                            }
                        }
                        break;
                    case 1:
                        if (ezDeviceInfo != null) {
                            // Devices reporting no talkback capability ignore the tap.
                            if (ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                                return;
                            }
                            // Same toggle as subtype 0, done by muting and unmuting real-play
                            // sound through yingShiUtils around the talk session.
                            if (talking) {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                yingShiUtils.stopVoiceTalk();
                                talking = false;
                                if (soundOn) {
                                    yingShiUtils.setRealPlaySound(true);
                                }
                            } else {
                                voiceButton.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                yingShiUtils.startVoiceTalk();
                                if (soundOn) {
                                    yingShiUtils.setRealPlaySound(false);
                                }
                                talking = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.soundButton:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // While talking, sound cannot be switched on, because that would break the
                        // one-direction-at-a-time rule; a toast explains this.
                        if (talking) {
                            ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
                        } else {
                            if (tutkCamera != null && tutkCamera.isChannelConnected(0)) {
                                if (soundOn) {
                                    soundButton.setBackgroundResource(R.drawable.home_camera_voice_selector);
                                    tutkCamera.stopListening(0);
                                    soundOn = false;
                                } else {
                                    soundButton
                                            .setBackgroundResource(R.drawable.home_camera_voice);
                                    // Any speaking on channel 0 is stopped before listening
                                    // starts, again keeping only one audio direction active.
                                    tutkCamera.stopSpeaking(0);
                                    tutkCamera.startListening(0, true);
                                    soundOn = true;
                                }
                            }
                        }
                        break;
                    case 1:
                        if (talking) {
                            ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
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
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hours are dropped: 3725 seconds gives 3725 % 3600 = 125, so 2 minutes and 5 seconds, shown
     * as "02:05".
     */
    private void updateRecordTime() {
        int secondCount = recordSeconds % 3600;
        int minutes = secondCount / 60;
        int seconds = secondCount % 60;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        String timeStr = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        recordTimeText.setText(timeStr);
    }


    @Override
    public void direction(RockerView.Direction direction) {
        Log.e("HomeCameraRealplayAct", "direction:  = " + direction.name());
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    ptzState = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(direction), ptzState, tutkCamera);
                }
                break;
            case 1:
                ysPtzState = yingShiUtils.ysPrzOption(direction, ysPtzState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    ptzState = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(RockerView.Direction.DIRECTION_CENTER), ptzState, tutkCamera);
                }
                break;
            case 1:
                ysPtzState = yingShiUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, ysPtzState);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBegin() {

    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("HomeCameraRealplayAct", "surfaceCreated: ");
        // Status other than 1 means offline, so a toast is shown and nothing is played.
        if (ezDeviceInfo.getStatus() != 1) {
            ToastUtils.show(context, R.string.camera_not_online);
            return;
        }
        yingShiUtils.setCameraDevinfo(ezDeviceInfo, surfaceHolder);
        CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
        // Configured for subtype 1 with no camera or monitor; only the load bar is passed.
        cameraHandler.setup(null, null, 1, loadBar);
        yingShiUtils.setHandler(cameraHandler);
        yingShiUtils.selectChannelAndPlay(context);
        yingShiUtils.setTouchListener(yingShiSurfaceView);
        // The curtain comes down only once play has been requested, so an offline device keeps it.
        curtainLayout.setVisibility(View.GONE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
        Log.e("HomeCameraRealplayAct", "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e("HomeCameraRealplayAct", "surfaceDestroyed: ");
    }


    /**
     * Resets all three render views, shows loading state, then starts the path for mSubType; only
     * that path's view is made visible again.
     */
    private void startPlay() {
        GlobalData.isPlayInRoomFragment = false;
        monitor.setVisibility(View.GONE);
        yingShiSurfaceView.setVisibility(View.GONE);
        lechangeMonitor.setVisibility(View.GONE);
        loadBar.setVisibility(View.VISIBLE);
        curtainLayout.setVisibility(View.VISIBLE);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                monitor.setVisibility(View.VISIBLE);
                // The camera is looked up by UID each time; a null result shows a play-failure
                // toast and nothing else.
                tutkCamera = DeviceUtils.findCameraByUid(GlobalData.editCameraDevInfo.mCamUid);
                Log.e("HomeCameraRealplayAct", "findCamera:   mCamera.uid = " + (tutkCamera == null ? null : tutkCamera.uid));
                if (tutkCamera != null) {
                    CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
                    cameraHandler.setup(tutkCamera, monitor, 0, loadBar);
                    cameraHandler.setNeed(true);
                    // One bridge object is both the IOTC listener and the camera listener, and it
                    // forwards events to the shared CameraHandler.
                    iotcListener = new CameraEventBridge(cameraHandler);
                    cameraUtils.setHandler(cameraHandler);
                    tutkCamera.registerIOTCListener(iotcListener);
                    tutkCamera.SetCameraListener(iotcListener);
                    // An open session can render at once; otherwise initCameraStream connects
                    // first, and the load bar stays until the handler hides it.
                    if (tutkCamera.isSessionConnected()) {
                        loadBar.setVisibility(View.GONE);
                        curtainLayout.setVisibility(View.GONE);
                        cameraUtils.startMonitorPlay(monitor, tutkCamera);
                    } else {
                        cameraUtils.initCameraStream(tutkCamera);
                        curtainLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(context, R.string.realplay_play_fail);
                }
                break;
            case 1:
                // Without an EZ access token the user is told to log in and no lookup starts.
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    ToastUtils.show(context, R.string.text_yinshi_check_login);
                    return;
                }
                // Token expiry: it is expired when now minus the saved time is at or above the
                // stored duration. With a save time of 1000 and a duration of 500, any time from
                // 1500 on is expired; if neither is stored, both default to 0 and the token counts
                // as expired.
                long effectDuration = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0L);
                long saveTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0L);
                if (System.currentTimeMillis() - saveTime >= effectDuration) {
                    ToastUtils.show(context, R.string.text_yinshi_login_timeout);
                } else {
                    // The device lookup runs off the UI thread; the result is set in ezDeviceInfo
                    // and signalled with 1011 when found or 1012 when not, both handled in
                    // messageDeal.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(GlobalData.editCameraDevInfo.mCamUid);

                            if (ezDeviceInfo == null) {
                                handler.sendEmptyMessage(1012);
                            } else {
                                handler.sendEmptyMessage(1011);
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * Called on a WRONG_PASSWORD broadcast. Subtype 0 asks for a new password; subtype 1 asks for
     * the device verify code, whose reply arrives in onInputVerifyCode.
     */
    public void showWrongPasswordDialog() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                passwordDialogBuilder = DialogUtils.createTypedDialog(context, R.string.text_wrong_pass,
                        DialogType.InputDialog, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String password = passwordDialogBuilder.getEditString();
                                // An empty entry only shows a toast; super.onClick is reached only
                                // when a password was typed.
                                if (TextUtils.isEmpty(password)) {
                                    ToastUtils.show(context, R.string.camera_password_is_null);
                                } else {
                                    // The new password is set, the session is dropped and
                                    // reconnected, and then the password is saved in GlobalData
                                    // and pushed to the room's device record as an UPDATE.
                                    tutkCamera.setPassword(password);
                                    tutkCamera.disconnect();
                                    cameraUtils.initCameraStream(tutkCamera);
                                    GlobalData.editCameraDevInfo.mCamPwd = password;
                                    GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editCameraDevInfo);
                                    super.onClick(dialogInterface, i);
                                }
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case 1:
                // The verify code saved under the device serial pre-fills the dialog, while the
                // copy cached in DataManager is cleared so the old code is not reused.
                String deviceSerialVerifyCode = SharePrefUtil.getString(context, yingShiUtils.mCameraInfo.getDeviceSerial(), "");
                DataManager.getInstance().setDeviceSerialVerifyCode(yingShiUtils.mCameraInfo.getDeviceSerial(), null);
                VerifyCodeInput.VerifyCodeInputDialog(context, deviceSerialVerifyCode, yingShiUtils.mCameraInfo.getDeviceSerial(), this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInputVerifyCode(String verifyCode) {
        DataManager.getInstance().setDeviceSerialVerifyCode(yingShiUtils.mCameraInfo
                .getDeviceSerial(), verifyCode);

        if (yingShiUtils.mEZPlayer != null) {
            yingShiUtils.startRealPlay();
        }
    }
}
