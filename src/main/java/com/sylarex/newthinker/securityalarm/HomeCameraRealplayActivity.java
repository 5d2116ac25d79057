/*
 * Shows a live camera stream and its controls for the device in GlobalData.editCameraDevInfo,
 * branching on mSubType: 0 drives an IOTC camera through MonitorExt and CameraUtils, and 1 drives
 * an EZOpenSDK device through YingShiCameraUtils on a SurfaceView. initView starts playback when
 * the network is up; for subtype 1 a background lookup posts message 1011 or 1012 to the handler,
 * and making the SurfaceView visible then leads to surfaceCreated, which configures and starts the
 * player. onResume and onPause restart and halt the stream, onDestroy tears it down, and a
 * WRONG_PASSWORD broadcast opens a password or verify-code prompt. The rocker, talk, sound,
 * snapshot and gallery controls each dispatch on the same subtype value.
 */
package com.sylarex.newthinker.securityalarm;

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
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.camera.MonitorExt;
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
import com.sylarex.newthinker.view.RockerView.Direction;
import com.gl.ActionFullType;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.Locale;

/**
 * 实时视频播放界面
 */
@SuppressLint("ValidFragment")
public class HomeCameraRealplayActivity extends BaseActivity implements SurfaceHolder.Callback,
        VerifyCodeInput.VerifyCodeInputListener, RockerView.OnShakeListener {
    private static final String TAG = "HomeCameraRealplayAct";

    private CommonToolbar toolbar;
    /**
     * Tip panel with a play button, shown instead of auto-playing when the network is unavailable
     * at start.
     */
    private RelativeLayout streamLayout;
    // 播放模式
    private TextView streamButton;
    private Button closeTipButton;
    private LinearLayout curtainLayout;
    // 摄像头控制方向盘 滚动事件
    private RockerView rockerView;
    /**
     * voiceBtn toggles talking to the camera and soundBtn toggles listening to it; the two are
     * kept mutually exclusive in onClick.
     */
    private Button voiceBtn, soundBtn;

    // 录像
    private LinearLayout recordLayout;
    private TextView recordTimeText;
    /**
     * Elapsed record time in seconds, shown as mm:ss by updateRecordTime.
     */
    private int recordSeconds = 0;

    // 记录视频流播放的一些参数
    private CameraDevice iotcCamera;
    /**
     * View for the subtype 0 stream; the subtype 1 stream uses surfaceView instead.
     */
    private MonitorExt monitor;
    private SurfaceView surfaceView;
    private FrameLayout lechangeMonitorLayout;
    private ProgressBar loadBar;

    /**
     * Set from a background thread in startPlayback and cleared in stopPlayback; a null value
     * makes onResume and the talk button skip the subtype 1 path.
     */
    private EZDeviceInfo ezDeviceInfo;
    private SurfaceHolder surfaceHolder;

    private YingShiCameraUtils yingShiCameraUtils;
    private CameraUtils cameraUtils;
    private CameraEventBridge cameraListener;

    /**
     * PTZ state returned by the last IOTC command and fed back into the next one, so each call
     * sees the previous result.
     */
    private int ptzState;
    /**
     * Same role as ptzState, for the subtype 1 PTZ calls.
     */
    private int ysPtzState;

    /**
     * True while the microphone is sending to the camera; while set, the sound button refuses to
     * toggle.
     */
    private boolean talkOn = false;
    private boolean soundOn = false;

    /**
     * True only while the no-network tip is showing, so close_tip hides it once.
     */
    private boolean streamTipShown = false;

    // wrong password dialog
    private CustomAlertDialog.Builder passwordDialogBuilder;

    /**
     * Drops whole hours and prints minutes and seconds; e.g. 3725 s gives 3725 % 3600 = 125, so
     * second 5 and minute 2, shown as "02:05". Locale.ENGLISH keeps the digits ASCII.
     */
    private void updateRecordTime() {
        int second = recordSeconds % 3600 % 60;
        int minute = recordSeconds % 3600 / 60;
        String time = String.format(Locale.ENGLISH, "%02d:%02d", minute, second);
        recordTimeText.setText(time);
    }

    @Override
    public void direction(Direction direction) {
        Log.e(TAG, "direction:  = " + direction.name());
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    ptzState = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(direction), ptzState, iotcCamera);
                }
                break;
            case 1:
                ysPtzState = yingShiCameraUtils.ysPrzOption(direction, ysPtzState);
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        // 标题
        toolbar = findViewById(R.id.title);
        streamLayout = findViewById(R.id.realplay_stream_layout);
        streamButton = findViewById(R.id.realplay_stream_btn);
        closeTipButton = findViewById(R.id.close_tip);
        streamButton.setOnClickListener(this);
        closeTipButton.setOnClickListener(this);

        // The close, full-screen and control buttons of the shared layout are not used on this
        // screen.
        findViewById(R.id.close_cam).setVisibility(View.GONE);
        findViewById(R.id.camera_full).setVisibility(View.GONE);
        findViewById(R.id.camera_ctr).setVisibility(View.GONE);
        // loading bar
        loadBar = findViewById(R.id.load_bar);
        // iotc monitor
        monitor = findViewById(R.id.landscape_monitor);

        surfaceView = findViewById(R.id.ying_shi_moniter);
        // lechange monitor layout
        lechangeMonitorLayout = findViewById(R.id.lechange_moniter);
        recordLayout = findViewById(R.id.realplay_record_ly);
        recordTimeText = findViewById(R.id.realplay_record_tv);

        curtainLayout = findViewById(R.id.curtain);
        // Zoom on the IOTC monitor is capped at 3x.
        monitor.setFixXY(true);
        monitor.setMaxZoom(3f);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);

        // 摄像头控制方向盘 滚动事件、说话、停止说话
        rockerView = findViewById(R.id.rockerView);
        voiceBtn = findViewById(R.id.voiceButton);
        soundBtn = findViewById(R.id.soundButton);

        voiceBtn.setOnClickListener(this);
        soundBtn.setOnClickListener(this);

        //如果回调模式为CALL_BACK_MODE_MOVE，设置回调方向模式； 使用setOnShakeListener
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        // Eight-direction mode means direction receives diagonals as well as the four axes.
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
        findViewById(R.id.showPhotos_head).setOnClickListener(this); //查看相册
        findViewById(R.id.takePhotos_head).setOnClickListener(this); //拍照

        // 获取camera工具类
        cameraUtils = CameraUtils.getInstance(context.getApplication());
        yingShiCameraUtils = YingShiCameraUtils.getInstance(context.getApplication());

        if (NetWortUtil.isNetworkAvailable(context)) {
            streamLayout.setVisibility(View.GONE);
            startPlayback();
        } else {
            streamLayout.setVisibility(View.VISIBLE);
            streamTipShown = true;
        }

        // The title is set only when the caller passed LIVE_VIEW as true.
        if (getIntent().getBooleanExtra("LIVE_VIEW", false)) {
            // 当前摄像机的视频名称
            toolbar.setMainTitle(GlobalData.editCameraDevInfo.mName);
        }
    }

    @Override
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case 200:
                updateRecordTime();
                break;
            case 1011:
                // Making the SurfaceView visible lets Android create its surface, which calls
                // surfaceCreated and starts the subtype 1 player there.
                surfaceView.setVisibility(View.VISIBLE);
                // Publishes the found device so other code reading GlobalData sees the one now
                // playing.
                GlobalData.currentEZDeviceInfo = ezDeviceInfo;
                break;
            case 1012:
                ToastUtils.show(context, R.string.remoteplayback_fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_tip://关闭提示
                if (streamTipShown) {
                    streamLayout.setVisibility(View.GONE);
                    streamTipShown = false;
                }
                break;
            case R.id.realplay_stream_btn://播放
                streamLayout.setVisibility(View.GONE);
                streamTipShown = false;
                startPlayback();
                break;
            case R.id.showPhotos_head://跳转相册
                String uid = GlobalData.editCameraDevInfo.mCamUid;
                // The IOTC monitor is detached before the gallery opens so it no longer draws the
                // stream.
                if (GlobalData.editCameraDevInfo.mSubType == 0 && monitor != null) {
                    monitor.deattachCamera();
                }
                CameraUtils.openSnapshotGallery(uid, context);
                break;
            case R.id.voiceButton: //说话按钮
                // From Android 6.0 on, talking needs RECORD_AUDIO granted at runtime; without it
                // the request is made and this tap returns without toggling talk.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                }
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // Talk toggles only while channel 0 is connected; otherwise the tap has no
                        // effect.
                        if (iotcCamera != null && iotcCamera.isChannelConnected(0)) {
                            if (talkOn) {
                                voiceBtn.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                iotcCamera.stopSpeaking(0);
                                talkOn = false;
                                // Stopping talk resumes listening if sound had been on, since
                                // starting talk stopped it.
                                if (soundOn) {
                                    iotcCamera.startListening(0, true);
                                }
                            } else {
                                voiceBtn.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                // Listening is stopped before speaking starts, so audio never
                                // flows both ways at once.
                                if (soundOn)
                                    iotcCamera.stopListening(0);
                                iotcCamera.startSpeaking(0);
                                talkOn = true;
                            }
                        }
                        break;
                    case 1:
                        // Devices without talk capability, or with no device info yet, ignore the
                        // tap.
                        if (ezDeviceInfo == null || ezDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                            break;
                        }// 执行对讲
                        if (talkOn) {
                            voiceBtn.setBackgroundResource(R.drawable.home_camera_mic_selector);
                            yingShiCameraUtils.stopVoiceTalk();
                            talkOn = false;
                            // The play sound is switched off during talk and back on afterwards,
                            // mirroring the subtype 0 branch.
                            if (soundOn) //再次设置为打开状态
                                yingShiCameraUtils.setRealPlaySound(true);
                        } else {
                            voiceBtn.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                            yingShiCameraUtils.startVoiceTalk();
                            if (soundOn) //关闭播放
                                yingShiCameraUtils.setRealPlaySound(false);
                            talkOn = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.soundButton: // 打开关闭声音
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // Sound cannot be toggled during talk; the user is told with a toast
                        // instead.
                        if (talkOn) {
                            ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        if (iotcCamera != null && iotcCamera.isChannelConnected(0)) {
                            if (soundOn) {
                                soundBtn.setBackgroundResource(R.drawable.home_camera_voice_selector);
                                iotcCamera.stopListening(0);
                                soundOn = false;
                            } else {
                                soundBtn.setBackgroundResource(R.drawable.home_camera_voice);
                                // Any speaking is stopped before listening starts.
                                iotcCamera.stopSpeaking(0);
                                iotcCamera.startListening(0, true);
                                soundOn = true;
                            }
                        }
                        break;
                    case 1:
                        if (talkOn) {
                            ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
                            return;
                        }
                        if (soundOn) {
                            soundBtn.setBackgroundResource(R.drawable.home_camera_voice_selector);
                            yingShiCameraUtils.setRealPlaySound(false);
                            soundOn = false;
                        } else {
                            soundBtn.setBackgroundResource(R.drawable.home_camera_voice);
                            yingShiCameraUtils.setRealPlaySound(true);
                            soundOn = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.takePhotos_head: //拍照按钮
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // The snapshot is first passed to SnapshotUtils, then CameraUtils takes it
                        // again only for a non-null camera.
                        SnapshotUtils.saveSnapshot(iotcCamera, context);
                        if (iotcCamera != null) {
                            CameraUtils.getInstance(context.getApplication()).takeSnapshot(iotcCamera, context);
                        }
                        break;
                    case 1:
                        yingShiCameraUtils.onCapturePicBtnClick(context);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_control_play_view);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("WRONG_PASSWORD");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onDestroy() {
        // Playback is stopped and the shared CameraHandler released; removing all handler messages
        // keeps a late 1011 or 1012 from touching views after destruction.
        super.onDestroy();
        stopPlayback();
        CameraHandler.getInstance(context.getApplication()).release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFinish() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    ptzState = SnapshotUtils.sendPtzCmd(GatherUtil.getDirectionValue(Direction.DIRECTION_CENTER), ptzState, iotcCamera);
                }
                break;
            case 1:
                ysPtzState = yingShiCameraUtils.ysPrzOption(Direction.DIRECTION_CENTER, ysPtzState);
                break;
            default:
                break;
        }
    }

    /**
     * 萤石验证码输入完成回调
     *
     * @param verifyCode 验证码
     */
    @Override
    public void onInputVerifyCode(String verifyCode) {
        DataManager.getInstance().setDeviceSerialVerifyCode(yingShiCameraUtils.mCameraInfo.getDeviceSerial(), verifyCode);
        if (yingShiCameraUtils.mEZPlayer != null) {
            yingShiCameraUtils.startRealPlay();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "WRONG_PASSWORD":
                showWrongPasswordDialog();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                cameraUtils.detachMonitor(monitor, iotcCamera);
                break;
            case 1:
                yingShiCameraUtils.stopRealPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBar.setVisibility(View.VISIBLE);
        CameraHandler.getInstance(context.getApplication()).setNeed(true);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (iotcCamera != null) {
                    iotcCamera.registerIOTCListener(cameraListener);
                    cameraUtils.startMonitorPlay(monitor, iotcCamera);
                }
                break;
            case 1:
                if (ezDeviceInfo != null && ezDeviceInfo.getStatus() != 1) {
                    yingShiCameraUtils.stopRealPlay();
                    ToastUtils.show(context, getString(R.string.realplay_fail_device_not_exist));
                } else if (ezDeviceInfo != null) {
                    yingShiCameraUtils.startRealPlay();
                    surfaceView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
        if (ezDeviceInfo.getStatus() != 1) {
            ToastUtils.show(context, R.string.camera_not_online);
            return;
        }
        // 设置视频播放需要的相关信息
        yingShiCameraUtils.setCameraDevinfo(ezDeviceInfo, surfaceHolder);
        CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
        // Passing 1 here parallels the 0 used in startPlayback for the IOTC path; no camera or
        // monitor is passed for this subtype.
        cameraHandler.setup(null,
                null, 1, loadBar);
        yingShiCameraUtils.setHandler(cameraHandler);
        yingShiCameraUtils.selectChannelAndPlay(context);
        yingShiCameraUtils.setTouchListener(surfaceView);
        // The curtain is lifted only after the player has been told to play.
        curtainLayout.setVisibility(View.GONE);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ");
    }

    /**
     * Releases the stream for the current subtype and nulls iotcCamera or ezDeviceInfo, so later
     * pause, resume and talk code sees no active device.
     */
    private void stopPlayback() {
        recordLayout.setVisibility(View.GONE);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0://iotc
                if (iotcCamera != null) {
                    cameraUtils.stopMonitorPlay(monitor, iotcCamera);
                    iotcCamera.unregisterIOTCListener(cameraListener);
                    // Listeners are removed before the reference is dropped so the camera no
                    // longer posts events to this activity.
                    iotcCamera.SetCameraListener(null);
                    iotcCamera = null;
                }
                if (monitor != null) {
                    monitor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.monitor_black_bg));
                }
                break;
            case 1:
                surfaceView.setVisibility(View.GONE);
                yingShiCameraUtils.stopRealPlay();
                ezDeviceInfo = null;
                break;
            default:
                break;
        }
    }

    /**
     * Hides all three video views, shows loading and the curtain, then reveals only the view for
     * the current subtype.
     */
    private void startPlayback() {
        GlobalData.isPlayInRoomFragment = false;
        monitor.setVisibility(View.GONE);
        surfaceView.setVisibility(View.GONE);
        lechangeMonitorLayout.setVisibility(View.GONE);
        loadBar.setVisibility(View.VISIBLE);
        curtainLayout.setVisibility(View.VISIBLE);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0://iotc
                monitor.setVisibility(View.VISIBLE);
                // A null result means the UID is not in the local camera list; a failure toast is
                // shown and nothing plays.
                iotcCamera = DeviceUtils.findCameraByUid(GlobalData.editCameraDevInfo.mCamUid);
                Log.e(TAG, "findCamera:   mCamera.uid = " + (iotcCamera != null ? iotcCamera.uid : null));
                if (iotcCamera != null) {
                    CameraHandler cameraHandler = CameraHandler.getInstance(context.getApplication());
                    cameraHandler.setup(iotcCamera, monitor, 0, loadBar);
                    cameraHandler.setNeed(true);
                    // The bridge forwards camera events to the shared handler; it is registered as
                    // both the IOTC and the camera listener.
                    cameraListener = new CameraEventBridge(cameraHandler);
                    cameraUtils.setHandler(cameraHandler);
                    iotcCamera.registerIOTCListener(cameraListener);
                    iotcCamera.SetCameraListener(cameraListener);
                    // 已连接则直接播放，否则先建立连接
                    if (iotcCamera.isSessionConnected()) {
                        loadBar.setVisibility(View.GONE);
                        curtainLayout.setVisibility(View.GONE);
                        cameraUtils.startMonitorPlay(monitor, iotcCamera);
                    } else {
                        cameraUtils.initCameraStream(iotcCamera);
                        curtainLayout.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(context, R.string.realplay_play_fail);
                }
                break;
            case 1:
                if (EZOpenSDK.getInstance().getEZAccessToken() != null) {
                    long effectiveDuration = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0L);
                    long currentDuration = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0L);
                    // Play starts only if the saved token is younger than its saved lifetime; e.g.
                    // saved at 1,000,000 ms with a 7,200,000 ms lifetime, at 5,000,000 ms the age
                    // 4,000,000 is below it, so play proceeds. Missing values default to 0, and 0
                    // < 0 fails, giving the timeout toast.
                    if (System.currentTimeMillis() - currentDuration < effectiveDuration) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The lookup runs off the main thread, and the result reaches the
                                // UI only through messages 1011 and 1012 handled in messageDeal.
                                ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(GlobalData.editCameraDevInfo.mCamUid);
                                if (ezDeviceInfo == null) {
                                    handler.sendEmptyMessage(1012);
                                    return;
                                }
                                handler.sendEmptyMessage(1011);
                            }
                        }).start();
                    } else {
                        ToastUtils.show(context, R.string.text_yinshi_login_timeout);
                    }
                } else {
                    ToastUtils.show(context, R.string.text_yinshi_check_login);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subtype 0 asks for a new password; subtype 1 asks for the device verify code through
     * VerifyCodeInput.
     */
    public void showWrongPasswordDialog() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                passwordDialogBuilder = DialogUtils.createTypedDialog(context, R.string.text_wrong_pass, DialogType.InputDialog, new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String passWord = passwordDialogBuilder.getEditString();
                        // An empty entry shows a toast and returns before super.onClick.
                        if (TextUtils.isEmpty(passWord)) {
                            ToastUtils.show(context, R.string.camera_password_is_null);
                            return;
                        } else {
                            // The new password is applied, the session dropped and reconnected,
                            // then saved into the device info and written through roomDeviceSet
                            // with UPDATE.
                            iotcCamera.setPassword(passWord);
                            iotcCamera.disconnect();
                            cameraUtils.initCameraStream(iotcCamera);
                            GlobalData.editCameraDevInfo.mCamPwd = passWord;
                            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editCameraDevInfo);
                        }
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case 1:
                // The saved code for this serial is read from preferences to pre-fill the dialog,
                // and the cached code is cleared so the new entry replaces it.
                String savePassWord = SharePrefUtil.getString(context, yingShiCameraUtils.mCameraInfo.getDeviceSerial(), "");
                DataManager.getInstance().setDeviceSerialVerifyCode(yingShiCameraUtils.mCameraInfo.getDeviceSerial(), null);
                // This activity is the listener, so a completed entry arrives in
                // onInputVerifyCode.
                VerifyCodeInput.VerifyCodeInputDialog(context, savePassWord, yingShiCameraUtils.mCameraInfo.getDeviceSerial(), this).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBegin() {
    }

}
