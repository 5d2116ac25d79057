/*
 * Shows live video from one doorbell camera through a native player handle and offers intercom,
 * snapshot, local recording, scene modes, mute, volume and door lock control. onStart runs
 * startPlay, which creates the handle once and starts a DoorBellConfigTask. The task reports
 * connection state to GetConfigObserver.refreshState and a config string to onResult. refreshView
 * then binds the surface and begins playback, and battery polling starts when the device is
 * online. Recording state moves through START_RECORD and STOP_RECORD broadcasts, which onMyReceive
 * turns into the seconds timer. onStop tears the session down, and onDestroy releases the handle
 * unless the config task is still running.
 */
package com.ixretro.play;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.audiofx.AcousticEchoCanceler;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.DoorBellConfigTask;
import com.sylarex.newthinker.utils.DoorbellUtil;
import com.sylarex.newthinker.utils.PermissionUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.VolumeUtil;
import com.sylarex.newthinker.utils.animutils.AnimationsContainer;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.ixretro.entity.ConnectStatus;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so surface resizes can rebind the player output while
 * connected. It is also the click listener for every control registered in initView, and all
 * clicks are dispatched in onClick.
 */
public class DoorBellPlayActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "DoorBellPlayActivity";

    /**
     * Message code the recording timer sends to the base class handler once per second;
     * messageDeal maps it to updateRecordTime so the label is redrawn on the handler's thread
     * rather than the Timer thread.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;

    private HideControl hideControl;
    private SurfaceHolder mHolder = null;
    private CommonToolbar toolbar;
    private TextView onlineStatusTv;
    private SurfaceView mSurfaceView;
    private ProgressBar progressBar;
    private ImageView sceneImgv;
    private ImageView muteImgv;
    private ImageView batterImgV;
    private ImageView batterChargingImgV;
    private ImageView fullScreenBack;
    private LinearLayout controlLayout;
    private RelativeLayout liveLayout;
    private LinearLayout topLayout;

    private ImageView intercomImgv;
    private ImageView unlockImgV;
    private Button reconnectBtn;

    private LinearLayout recordlayout;
    private TextView recordTv;

    private LinearLayout volumeLayout;
    private ProgressBar volumnBar;

    /**
     * isOnLine mirrors mConStatus == CONNECTED and is set only in refreshState. isPlay turns true
     * only when beginPlay returns 0, and stopPlay resets it. isIntercome also keeps the microphone
     * thread's loop running.
     */
    private boolean isOnLine = false;
    private boolean isPlay = false;
    private boolean isIntercome = false;
    private boolean isRecording = false;
    private boolean isMute = false;
    private boolean isPreView = false;

    /**
     * intercomVolume comes from the device config JSON. mediaVolume is the local stream volume,
     * moved one step per button press between 0 and VolumeUtil's maximum.
     */
    private int intercomVolume = 0;
    private int mediaVolume = 0;

    private int sceneMode = 0;
    /**
     * rec_on from the config. When it is non-zero the timer ends recording by itself: with 30, the
     * check matches on the tick that runs 30 seconds after the start, before mRecordSecond becomes
     * 31.
     */
    private int recordTime = 0;
    private int screenW;
    private int screenH;
    private int videoWidth;
    private int videoHeight;
    /**
     * These start at 16:9 of the screen width, for example 1080 * 9 / 16 = 607 with integer
     * division. chageVideoHeight later sets liveWindowWidth/Height to the stream's aspect, and the
     * portrait branch of onConfigurationChanged reuses them.
     */
    private int liveViewHeight;
    private int liveWindowWidth;
    private int liveWindowHeight;

    /**
     * Native player handle, 0 until startPlay creates it. Every TOCOPlayer call and the config
     * task receive this value.
     */
    private long mPlayerHandler;

    private List<String> actionTypes = new ArrayList<>();

    private DoorBellConfigTask getConfigTask;
    /**
     * Starts disconnected and is replaced through refreshState. Its ordinal is the first argument
     * handed to the config task. Device actions in onClick check for CONNECTED before they act.
     */
    private ConnectStatus mConStatus = ConnectStatus.DIS_CONNECTED;

    /**
     * Set by startRecordVideo. The STOP_RECORD branch hands this path to the media scanner and
     * shows it in the success toast.
     */
    private String recordPath = "";

    /**
     * Seconds counted in the current recording. startUpdateTimer resets it, and the Timer thread
     * increments it once per tick.
     */
    private int mRecordSecond = 0;
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;

    private AnimationsContainer.FrameAnimation anim;

    /**
     * Remembers which action asked for storage permission, so a grant for request 1002 resumes a
     * snapshot (true) or a recording (false).
     */
    private boolean isGetSnap = false;//true 为截图方式

    /**
     * Built once, on the first online config result, and handed to DoorbellUtil together with
     * handler. stopPlay removes it from handler.
     */
    private Runnable getBatterRunnable;
    /**
     * Device id from the launching intent with everything from the first colon on dropped, so
     * "abc:1" becomes "abc". It goes to the config task and names the recordings folder.
     */
    private String mDid = "";

    /**
     * Door locks of the current home, rebuilt on each unlock press. The list dialog's positions
     * index into it.
     */
    private List<DeviceInfo> doorlockList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The intent must carry the "did" extra, because contains is called on the value directly.
        mDid = getIntent().getStringExtra("did");
        Log.e("DoorBellPlayActivity", "onCreate: mDid = " + mDid);
        if (mDid.contains(":")) {
            mDid = mDid.substring(0, mDid.indexOf(":"));
        }
        Log.e("DoorBellPlayActivity", "onCreate1: mDid = " + mDid);
        isPreView = getIntent().getBooleanExtra("isPreView", false);
        // onMyReceive handles these actions. This activity itself sends START_RECORD and
        // STOP_RECORD through LocalBroadcastManager, so the timer and record label change in
        // response to those broadcasts rather than directly.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("START_RECORD");
        intentFilter.addAction("STOP_RECORD");
        intentFilter.addAction("deviceInfoChange");
        setBroadcastRegister(intentFilter);
        // Screen size is read once here. screenW then drives the live area width and both height
        // calculations.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        screenH = dm.heightPixels;
        // Must exist before any volume button is pressed, because those clicks call
        // startHideTimer.
        hideControl = new HideControl();
        initView();
        setupView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        initTitleBar(toolbar);
        // Preview mode hides the settings button. Otherwise the title shows the current host's
        // name, and the button opens the property screen with request code 10; onActivityResult
        // acts only when that screen returns code 12.
        if (isPreView) {
            toolbar.setRightImgVisible(false);
        } else {
            DeviceInfo deviceInfo = GlobalData.editHost;
            if (deviceInfo != null) {
                toolbar.setMainTitle(deviceInfo.mName);
            }
            toolbar.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    startActivityForResult(new Intent(context, DoorBellPropertyActivity.class), 10);
                }
            });
        }
        onlineStatusTv = (TextView) findViewById(R.id.online_state);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        progressBar = (ProgressBar) findViewById(R.id.load_bar);
        sceneImgv = (ImageView) findViewById(R.id.iv_scene);
        muteImgv = (ImageView) findViewById(R.id.iv_mute);
        batterImgV = (ImageView) findViewById(R.id.battery_state);
        batterChargingImgV = (ImageView) findViewById(R.id.battery_charging_state);
        liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        fullScreenBack = (ImageView) findViewById(R.id.fullScreenBack);
        controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
        recordlayout = (LinearLayout) findViewById(R.id.realplay_record_ly);
        recordTv = (TextView) findViewById(R.id.realplay_record_tv);
        intercomImgv = (ImageView) findViewById(R.id.iv_intercom);
        unlockImgV = (ImageView) findViewById(R.id.iv_unlock);
        reconnectBtn = (Button) findViewById(R.id.reconnect_btn);
        volumeLayout = (LinearLayout) findViewById(R.id.volumn_view);
        volumnBar = (ProgressBar) findViewById(R.id.volumn_bar);

        // Each icon and its text label share one case in onClick.
        intercomImgv.setOnClickListener(this);
        sceneImgv.setOnClickListener(this);
        muteImgv.setOnClickListener(this);
        unlockImgV.setOnClickListener(this);

        findViewById(R.id.iv_shot).setOnClickListener(this);
        findViewById(R.id.iv_record).setOnClickListener(this);
        findViewById(R.id.iv_vol_up).setOnClickListener(this);
        findViewById(R.id.iv_vol_down).setOnClickListener(this);
        findViewById(R.id.iv_full_screen).setOnClickListener(this);

        findViewById(R.id.tv_intercom).setOnClickListener(this);
        findViewById(R.id.tv_shot).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.tv_scene).setOnClickListener(this);
        findViewById(R.id.tv_mute).setOnClickListener(this);
        findViewById(R.id.tv_vol_up).setOnClickListener(this);
        findViewById(R.id.tv_vol_down).setOnClickListener(this);
        findViewById(R.id.tv_full_screen).setOnClickListener(this);
        findViewById(R.id.tv_unlock).setOnClickListener(this);

        fullScreenBack.setOnClickListener(this);
        reconnectBtn.setOnClickListener(this);

        // The bar starts at the current stream volume on the same 0..max scale that VolumeUtil
        // uses.
        mediaVolume = VolumeUtil.getInstance(this).getVolume();
        volumnBar.setMax(VolumeUtil.getInstance(this).getMaxVolume());
        volumnBar.setProgress(mediaVolume);

        // The charging icon's frame animation starts as soon as it is created.
        anim = AnimationsContainer.getInstance(R.array.charging_anim, 5)
                .createAnimation(batterChargingImgV);
        anim.start();
    }

    private void setupView() {
        // Registers for surface callbacks so surfaceChanged can rebind the player. It then places
        // the live area below the top bar at 16:9 of the screen width; a 720-pixel-wide screen
        // gives 405.
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);
        liveViewHeight = screenW * 9 / 16;
        liveWindowWidth = screenW;
        liveWindowHeight = liveViewHeight;
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, liveViewHeight);
        rl.addRule(RelativeLayout.BELOW, R.id.topLayout);
        liveLayout.setLayoutParams(rl);
    }

    @Override
    public void messageDeal(Message msg) {
        // Only the recording-timer message is handled here; any other code is ignored.
        switch (msg.what) {
            case MSG_PLAY_UI_UPDATE:
                updateRecordTime();
                break;
            default:
                break;
        }
    }

    private void startPlay() {
        // The handle is created only once and reused on later onStart calls. Each call shows the
        // spinner and reruns the config task. If the activity is already in landscape, the
        // portrait bars are hidden again and the back icon is shown.
        if (mPlayerHandler == 0) {
            mPlayerHandler = TOCOPlayer.createPlayerHandle(this);
        }
        progressBar.setVisibility(View.VISIBLE);
        reconnectBtn.setVisibility(View.GONE);
        getConfigs();
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            controlLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            fullScreenBack.setVisibility(View.VISIBLE);
        }
    }

    private void getConfigs() {
        // Any earlier task receives onDestroy(false) before a replacement is built, so repeated
        // reconnects don't leave the previous task unhandled.
        if (getConfigTask != null) {
            getConfigTask.onDestroy(false);
        }
        // Without a current host no task starts and the spinner stays visible. The task gets the
        // connection state ordinal, the device id and the host's camera account field.
        if (GlobalData.editHost != null) {
            getConfigTask = new DoorBellConfigTask(mPlayerHandler, TAG, new GetConfigObserver());
            getConfigTask.execute(String.valueOf(mConStatus.ordinal()), mDid, GlobalData.editHost.mCamAcc);
        }
    }

    /**
     * Updates the online badge, reads config values, and starts video the first time the device is
     * both online and connected. Offline swaps the spinner for the reconnect button.
     */
    private void refreshView(boolean isOnline, String setinfo) {
        onlineStatusTv.setText(isOnline ? R.string.text_online : R.string.text_offline);
        onlineStatusTv.setBackgroundResource(isOnline ? R.drawable.button_round_curnor_green_bg : R.drawable.button_round_curnor_red_bg);
        if (!isOnline) {
            progressBar.setVisibility(View.GONE);
            reconnectBtn.setVisibility(View.VISIBLE);
        }

        try {
            JSONObject object = new JSONObject(setinfo);
            // optInt yields 0 for a missing key. A config without intercom_volume therefore shows
            // the mute icon, and one without rec_on leaves recordings with no time limit.
            intercomVolume = object.optInt("intercom_volume");
            recordTime = object.optInt("rec_on");
            if (intercomVolume == 0) {
                muteImgv.setImageResource(R.drawable.totc_mute_selector);
            } else {
                muteImgv.setImageResource(R.drawable.totc_mute_off_selector);
            }
        } catch (JSONException e) {
            // A malformed config string only logs here; the playback start below still runs
            // afterwards.
            e.printStackTrace();
        }
        // The isPlay check keeps a repeated config refresh from binding and starting twice. A
        // non-zero beginPlay result leaves isPlay false and the spinner shown, so a later refresh
        // tries again.
        if (isOnline && mConStatus == ConnectStatus.CONNECTED && !isPlay) {
            TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
            int playState = TOCOPlayer.beginPlay(mPlayerHandler);
            if (playState == 0) {
                isPlay = true;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    private void showRecordAudioPermissionTipDialog() {
        // On confirm, the microphone permission is requested again with code 3, and
        // onRequestPermissionsResult starts the intercom if it is granted.
        DialogUtils.showTypedDialog(this, R.string.text_need_record_audio_permissiom_tip, DialogType.Common, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    private void startUpdateTimer() {
        // Cancels any earlier timer first so that only one ever ticks. The new task runs every
        // 1000 ms starting at once and sends MSG_PLAY_UI_UPDATE for each tick.
        stopUpdateTimer();
        mRecordSecond = 0;
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Auto-stop: ends the native recording and broadcasts STOP_RECORD, whose receiver
                // stops this timer.
                if (recordTime != 0 && mRecordSecond == recordTime) {
                    TOCOPlayer.endLocalRecord(mPlayerHandler);
                    LocalBroadcastManager.getInstance(DoorBellPlayActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                }
                mRecordSecond++;
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    private void stopUpdateTimer() {
        // Pending label updates are dropped first, so a queued tick cannot redraw the time after
        // the stop.
        handler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    private void updateRecordTime() {
        // Splits the count into hours, minutes and seconds; 3725 gives 1, 2 and 5, shown as
        // "01:02:05". Locale.ENGLISH keeps ASCII digits.
        int hour = mRecordSecond / 3600;
        int minute = mRecordSecond % 3600 / 60;
        int second = mRecordSecond % 3600 % 60;
        String strRecTime = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, minute, second);
        recordTv.setText(strRecTime);
    }

    @Override
    public void onClick(View v) {
        // Device actions check CONNECTED first and otherwise show a 500 ms offline toast. Full
        // screen, the back icon, volume and reconnect work in any state.
        switch (v.getId()) {
            case R.id.iv_full_screen:
            case R.id.tv_full_screen:
                // Window flags go fullscreen before the orientation request. The landscape layout
                // itself is applied in onConfigurationChanged.
                fullScreen(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.fullScreenBack:
                // The back icon mirrors the back key: in landscape it returns to portrait, and in
                // portrait it closes the screen.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                }
                break;
            case R.id.iv_scene:
            case R.id.tv_scene:
                if (mConStatus == ConnectStatus.CONNECTED) {
                    showActionDialog();
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_dev_offline, 500);
                }
                break;
            case R.id.iv_vol_up:
            case R.id.tv_vol_up:
                // The bar is shown and hidden again 2 s after the last press. At the maximum, or
                // at 0 for the down button, a press only shows a toast and changes nothing.
                volumeLayout.setVisibility(View.VISIBLE);
                hideControl.startHideTimer();
                if (mediaVolume == VolumeUtil.getInstance(this).getMaxVolume()) {
                    ToastUtils.show(this, R.string.totc_vol_max);
                    return;
                }
                VolumeUtil.getInstance(this).setVolume(++mediaVolume);
                volumnBar.setProgress(mediaVolume);
                break;
            case R.id.iv_vol_down:
            case R.id.tv_vol_down:
                volumeLayout.setVisibility(View.VISIBLE);
                hideControl.startHideTimer();
                if (mediaVolume == 0) {
                    ToastUtils.show(this, R.string.totc_vol_minimute);
                    return;
                }
                VolumeUtil.getInstance(this).setVolume(--mediaVolume);
                volumnBar.setProgress(mediaVolume);
                break;
            case R.id.iv_unlock:
            case R.id.tv_unlock:
                if (mConStatus == ConnectStatus.CONNECTED) {
                    gotoOpenHomeDoorlock();
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_dev_offline, 500);
                }
                break;
            case R.id.iv_intercom:
            case R.id.tv_intercom:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_dev_offline, 500);
                    return;
                }
                // Starting the intercom goes through the microphone permission check. Stopping
                // ends the native intercom and clears isIntercome, which also ends the capture
                // loop in the recording thread.
                if (!isIntercome) {
                    //申请录音权限
                    applyRecordAudioPermission();
                } else {
                    TOCOPlayer.endIntercom(mPlayerHandler);
                    isIntercome = false;
                    intercomImgv.setSelected(false);
                }
                break;
            case R.id.iv_shot:
            case R.id.tv_shot:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_dev_offline, 500);
                    return;
                }
                // Snapshots run on every press.
                applyWritePermission(true);
                break;
            case R.id.iv_record:
            case R.id.tv_record:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_dev_offline, 500);
                    return;
                }
                // Recording toggles: a second press ends the native recording and broadcasts
                // STOP_RECORD, so the timer stops and the file is scanned.
                if (!isRecording) {
                    applyWritePermission(false);
                } else {
                    TOCOPlayer.endLocalRecord(mPlayerHandler);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                }
                break;
            case R.id.reconnect_btn:
                // Shows the spinner again and reruns the config task. The player handle stays the
                // same.
                progressBar.setVisibility(View.VISIBLE);
                reconnectBtn.setVisibility(View.GONE);
                getConfigs();
                break;
            case R.id.iv_mute:
            case R.id.tv_mute:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_dev_offline, 500);
                    return;
                }
                // The icon and isMute change only when setMute returns 0, so a failed call leaves
                // both as they were.
                if (!isMute) {
                    int result = TOCOPlayer.setMute(mPlayerHandler, 1);
                    if (result == 0) {
                        isMute = true;
                        muteImgv.setImageResource(R.drawable.totc_mute_on_selector);
                    }
                } else {
                    int result = TOCOPlayer.setMute(mPlayerHandler, 0);
                    if (result == 0) {
                        isMute = false;
                        muteImgv.setImageResource(R.drawable.totc_mute_off_selector);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 12 from the property screen: the full config is read into a 2049-byte buffer. trim
        // strips the trailing NUL padding, since it removes every char up to space, before
        // refreshView parses the text.
        if (requestCode == 10 && resultCode == 12) {
            byte[] buf = new byte[2049];
            TOCOPlayer.fetchAllConfigs(mPlayerHandler, buf);
            String muteInfo = new String(buf);
            refreshView(isOnLine, muteInfo.trim());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: landscape drops to portrait instead of leaving, and only
        // portrait finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e(TAG, "surfaceCreated: ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged:+++++++++++++++++++++++++++++++++++ ");
        // Rebinds the player whenever the surface is resized or recreated while connected. Before
        // the connection exists, refreshView does the first bind.
        if (mConStatus == ConnectStatus.CONNECTED) {
            TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ");
    }

    /**
     * 初始化视频显示窗口
     */
    private void chageVideoHeight() {
        // Fits the surface to the stream's aspect at full screen width: 1920x1080 video on a
        // 1080-wide screen gives 1080 * 1080 / 1920 = 607. A size of 0 from either query falls
        // back to 16:9. In landscape the surface fills its parent, but the computed height is kept
        // for the return to portrait.
        videoHeight = TOCOPlayer.queryVideoHeight(mPlayerHandler);
        videoWidth = TOCOPlayer.queryVideoWidth(mPlayerHandler);
        liveWindowWidth = screenW;
        //视频尺寸未知时默认16:9
        if (videoHeight == 0 || videoWidth == 0) {
            liveWindowHeight = screenW * 9 / 16;
        } else {
            liveWindowHeight = liveWindowWidth * videoHeight / videoWidth;
        }
        RelativeLayout.LayoutParams rl;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            rl = new RelativeLayout.LayoutParams(liveWindowWidth, liveWindowHeight);
        }
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        mSurfaceView.setLayoutParams(rl);
    }

    private void fullScreen(boolean enable) {
        // true adds FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS, and false clears both;
        // onConfigurationChanged calls it with false when the screen returns to portrait.
        if (enable) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attr);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 申请录音权限
     */
    @SuppressLint("NewApi")
    public void applyRecordAudioPermission() {
        // Below Android M the install-time grant suffices and intercom starts at once. From M on,
        // a missing grant either shows the rationale dialog or requests the permission directly
        // with code 3.
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int recordAudioResult = ContextCompat.checkSelfPermission(this, permissions[0]);
            if (recordAudioResult != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                        .RECORD_AUDIO)) {
                    showRecordAudioPermissionTipDialog();
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 3);
                }
            } else {
                startIntercome();
            }
        } else {
            startIntercome();
        }
    }

    /**
     * 截图或录像
     */
    public void applyWritePermission(boolean getSnap) {
        // Stores the choice in isGetSnap before starting. The storage permission check itself
        // happens inside startSnap.
        this.isGetSnap = getSnap;
        if (getSnap) {
            startSnap();
        } else {
            startRecordVideo();
        }
    }

    private void startIntercome() {
        // The native intercom opens, and isIntercome is set, before the thread starts, because the
        // capture loop runs only while that flag is true.
        TOCOPlayer.beginIntercom(mPlayerHandler);
        isIntercome = true;
        intercomImgv.setSelected(true);
        new Thread() {
            @Override
            public void run() {
                super.run();
                AudioRecord record = null;
                try {
                    // The minimum buffer for 8 kHz 16-bit capture is raised to the next of 640,
                    // 1280 or 1920 bytes. 1000 becomes 1280, a negative error code becomes 640,
                    // and 1920 or more is kept as returned.
                    int minBufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat
                            .CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
                    if (minBufferSize < 640) {
                        minBufferSize = 640;
                    } else if (minBufferSize < 1280) {
                        minBufferSize = 1280;
                    } else if (minBufferSize < 1920) {
                        minBufferSize = 1920;
                    }
                    // The voice-communication source is used where an echo canceler exists, and
                    // the camcorder source otherwise. Below Jelly Bean record stays null, so
                    // nothing is captured.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (AcousticEchoCanceler.isAvailable()) {
                            record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat
                                    .ENCODING_PCM_16BIT, minBufferSize);
                        } else {
                            record = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat
                                    .ENCODING_PCM_16BIT, minBufferSize);
                        }
                    }
                    final byte[] buf = new byte[minBufferSize];
                    if (record != null) {
                        record.startRecording();
                        // Each read fills at most one buffer, and readLen bytes are forwarded to
                        // the device. The loop exits once another thread sets isIntercome to
                        // false.
                        while (isIntercome) {
                            int readLen = record.read(buf, 0, minBufferSize);
                            TOCOPlayer.sendIntercomData(mPlayerHandler, buf, readLen);
                        }
                    }
                } catch (Exception e) {
                    return;
                } finally {
                    //最终都停止录音，释放资源。避免内存泄漏
                    try {
                        if (record != null) {
                            record.stop();
                            record.release();
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }.start();
    }

    private void startSnap() {
        // Once storage access has been denied before, a toast replaces the request. Without the
        // grant on M through P, the request goes out with code 1002 and the snapshot resumes from
        // onRequestPermissionsResult. From Q on, the code goes ahead without it.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.show(this, R.string.text_need_permissiom_tip);
            return;
        }
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1002);
                return;
            }
        }

        // The native snapshot is read as RGB_565 pixels sized by the last queried video size. It
        // is then JPEG-compressed at quality 100 into a new MediaStore image row.
        byte[] snapBytes = TOCOPlayer.takeSnapshot(mPlayerHandler);
        if (snapBytes != null) {
            Bitmap bitmap = Bytes2Bmp(snapBytes);
            if (bitmap != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        OutputStream os = getContentResolver().openOutputStream(uri);
                        if (os != null) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                            os.flush();
                            os.close();
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(DoorBellPlayActivity.this, R.string.video_monitor_image_capture_success);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The bitmap is recycled whether or not the write succeeded.
                    bitmap.recycle();
                }
            } else {
                ToastUtils.show(DoorBellPlayActivity.this, R.string.video_monitor_image_capture_failed);
            }
        } else {
            ToastUtils.show(DoorBellPlayActivity.this, R.string.video_monitor_image_capture_failed);
        }
    }

    private void startRecordVideo() {
        // Returns silently when there is no surface or a recording is already running.
        if (mHolder.getSurface() == null || isRecording) {
            return;
        }

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // Recordings go under the app-specific external files directory in
            // NewThinker/ToSEE/<device id>, which is created on first use.
            File toSeeFile = new File(getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE" + File.separator + mDid);
            if (!toSeeFile.exists()) {
                toSeeFile.mkdirs();
            }

            // The name is a 14-digit local timestamp followed by a random 0–99 suffix and ".mp4".
            // A same-named file is deleted before the native recorder opens the path.
            String tempFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + new Random().nextInt(100) + ".mp4";
            recordPath = toSeeFile + File.separator + tempFileName;
            Log.e(TAG, "startRecordVideo: recordPath = " + recordPath);
            File tempFile = new File(recordPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }

            // The flag and START_RECORD are set only after the native call succeeds.
            int nRet = TOCOPlayer.startLocalRecord(mPlayerHandler, recordPath);
            if (nRet != 0) {
                ToastUtils.show(this, R.string.video_monitor_video_record_failed);
            } else {
                isRecording = true;
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("START_RECORD"));
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1002 resumes the snapshot or recording chosen by isGetSnap, and request 3 starts
        // the intercom. A denial or any other request code shows the permission hint toast.
        if (requestCode == 1002 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (isGetSnap) {
                startSnap();
            } else {
                startRecordVideo();
            }
        } else if (requestCode == 3 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startIntercome();
        } else {
            ToastUtils.show(this, R.string.text_set_permissiom_tip);
        }
    }

    /**
     * Treats data as packed RGB_565 pixels of videoWidth by videoHeight, 2 bytes each, so 640x480
     * needs 614400 bytes for copyPixelsFromBuffer. Empty input returns null, which startSnap
     * reports as a failure.
     */
    private Bitmap Bytes2Bmp(byte[] data) {
        Log.e(TAG, "Bytes2Bmp: paramArrayOfByte.length = " + data.length + "   ; paramArrayOfByte" + data);
        if (data.length != 0) {
            Log.e(TAG, "Bytes2Bmp: videoWidth = " + videoWidth + "  ; videoHeight = " + videoHeight);
            Bitmap bitmap = Bitmap.createBitmap(videoWidth, videoHeight, Bitmap.Config
                    .RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(data, 0, data.length);
            buffer.rewind();
            bitmap.copyPixelsFromBuffer(buffer);
            return bitmap;
        }
        return null;
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "START_RECORD":
                // The "00:00" text lasts only until the first tick. That tick fires at once and
                // has already counted one second, so the label soon reads 00:00:01.
                startUpdateTimer();
                recordTv.setText("00:00");
                recordlayout.setVisibility(View.VISIBLE);
                break;
            case "STOP_RECORD":
                // Stops the timer, asks the media scanner to index recordPath, and shows the path
                // in the success toast.
                stopUpdateTimer();
                MediaScannerConnection.scanFile(DoorBellPlayActivity.this, new String[]{recordPath}, null, null);
                ToastUtils.show(DoorBellPlayActivity.this, String.format(getString(R.string.text_record_success), recordPath));
                recordlayout.setVisibility(View.GONE);
                break;
            case "deviceInfoChange":
                // A deleted device closes the screen. Otherwise the title is refreshed from
                // GlobalData.editHost.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reads the orientation from the current resources rather than from newConfig. Landscape
        // fills the parent, centres the surface and hides both bars; portrait restores the window
        // flags and the last computed sizes.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e(TAG, "onConfigurationChanged: 横屏");
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            liveLayout.setLayoutParams(rl);
            liveLayout.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams rl_mSurfaceView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            rl_mSurfaceView.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(rl_mSurfaceView);
            controlLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            fullScreenBack.setVisibility(View.VISIBLE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(TAG, "onConfigurationChanged: 竖屏");
            fullScreen(false);
            // Portrait uses liveWindowHeight, 16:9 of the width until the first I-frame has been
            // sized.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, liveWindowHeight);
            rl.addRule(RelativeLayout.BELOW, R.id.topLayout);
            liveLayout.setLayoutParams(rl);
            liveLayout.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams rl_mSurfaceView = new RelativeLayout.LayoutParams(liveWindowWidth, liveWindowHeight);
            rl_mSurfaceView.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(rl_mSurfaceView);
            controlLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            fullScreenBack.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        Log.e(TAG, "onStart: ");
        super.onStart();
        // Playback starts on every onStart and stops in onStop, so returning to the screen
        // reconnects with the existing handle.
        startPlay();
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }

    public void stopPlay() {
        // On a live connection the teardown order is intercom, then local recording, then
        // playback, then disconnect. A connection still in progress is broken off instead. In
        // every state the battery runnable is removed from handler and isPlay is cleared.
        if (mConStatus == ConnectStatus.CONNECTED) {
            if (isPlay) {
                if (isIntercome) {
                    TOCOPlayer.endIntercom(mPlayerHandler);
                    isIntercome = false;
                    intercomImgv.setSelected(false);
                }

                if (isRecording) {
                    TOCOPlayer.endLocalRecord(mPlayerHandler);
                    // STOP_RECORD is broadcast so onMyReceive stops the timer and scans the
                    // partial file.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                    reconnectBtn.setSelected(false);
                }

                TOCOPlayer.endPlay(mPlayerHandler);
            }
            TOCOPlayer.disconnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;
        } else if (mConStatus == ConnectStatus.CONNECTING) {
            TOCOPlayer.breakConnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;
        }
        handler.removeCallbacks(getBatterRunnable);
        isPlay = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running config task receives onDestroy(true). Otherwise the handle is passed to
        // TOCOPlayer.destroy here.
        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.onDestroy(true);
        } else {
            TOCOPlayer.destroy(mPlayerHandler);
        }
    }

    public void gotIFrameCallback() {
        // Does nothing while finishing. Otherwise it posts to handler, which hides the spinner and
        // resizes the surface to the now-known video size.
        Log.e(TAG, "gotIFrameCallback: ");
        if (isFinishing()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                chageVideoHeight();
            }
        });
    }

    public void recPlayOverCallback() {
    }

    public void playAbnormalCallback() {
    }

    // 门锁
    private void gotoOpenHomeDoorlock() {
        // Collects slave devices of the current home whose subtype maps to DOORLOCK. nameList and
        // doorlockList are filled in step, so a dialog position selects the matching device.
        List<String> nameList = new ArrayList<>();
        List<DeviceInfo> list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        doorlockList.clear();
        for (DeviceInfo deviceInfo : list) {
            if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
                if (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType) == SlaveType.DOORLOCK) {
                    doorlockList.add(deviceInfo);
                    nameList.add(deviceInfo.mName);
                }
            }
        }

        // With no lock, only an information dialog appears. Otherwise picking a name sends the
        // door lock control request for that device.
        if (doorlockList.size() == 0) {
            DialogUtils.showTypedDialog(context, R.string.text_none_doorlock, DialogType
                    .Common, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                }
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else {
            DialogUtils.showItemListDialog(context, nameList, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View parent, int position) {
                    super.onItemClick(parent, position);
                    GlobalData.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId, doorlockList.get(position).mDeviceId, "");
                }
            });
        }
    }

    /**
     * Callback target of DoorBellConfigTask. refreshState keeps mConStatus and isOnLine in step.
     * onResult applies a non-empty config through refreshView and, while online, starts battery
     * polling with one reused runnable.
     */
    class GetConfigObserver implements DoorBellConfigTask.DoorBellConfigCallback {
        @Override
        public void onResult(String setInfo) {
            if (!TextUtils.isEmpty(setInfo)) {
                refreshView(isOnLine, setInfo);
            }
            if (isOnLine) {
                if (getBatterRunnable == null) {
                    getBatterRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Passing this hands the poll the same runnable instance that stopPlay
                            // removes from handler. isPlay is read anew each time it runs.
                            DoorbellUtil.startBatteryPolling(mPlayerHandler, handler, this, batterImgV, batterChargingImgV, isPlay);
                        }
                    };
                }
                DoorbellUtil.startBatteryPolling(mPlayerHandler, handler, getBatterRunnable, batterImgV, batterChargingImgV, isPlay);
            }
        }

        @Override
        public void refreshState(ConnectStatus state) {
            mConStatus = state;
            if (mConStatus == ConnectStatus.CONNECTED) {
                isOnLine = true;
            } else {
                isOnLine = false;
            }
        }
    }

    private void showActionDialog() {
        // Six scene names in a fixed order. The device receives position + 1 as the scene value,
        // so the first entry sends "1" and the last sends "6".
        actionTypes.clear();
        actionTypes.add(getResources().getString(R.string.totc_scene_off));
        actionTypes.add(getResources().getString(R.string.totc_backlight_compensation));
        actionTypes.add(getResources().getString(R.string.totc_infrared_night_vision));
        actionTypes.add(getResources().getString(R.string.totc_strong_light_suppression));
        actionTypes.add(getResources().getString(R.string.totc_rapid_movement));
        actionTypes.add(getResources().getString(R.string.totc_digital_wide_dynamic));
        DialogUtils.showItemListDialog(this, actionTypes, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View parent, int position) {
                super.onItemClick(parent, position);
                int iRet = TOCOPlayer.applyConfig(mPlayerHandler, String.valueOf(position + 1), TOCOPlayer.DEVICETYPE.DeviceType_scene.ordinal());
                if (iRet == 0) {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_operate_success);
                } else {
                    ToastUtils.show(DoorBellPlayActivity.this, R.string.text_operate_fail);
                }
            }
        });
    }

    /**
     * Hides the volume bar DELAY_TIME_MILLINS after the latest start. Each start cancels the
     * pending runnable first, so only the newest schedule fires. Its handler uses the looper of
     * the thread that builds it, which is the main thread when onCreate runs.
     */
    public class HideControl {

        public static final int MSG_HIDE_VOLUMR_BAR = 1;
        public static final int DELAY_TIME_MILLINS = 2000;

        private HideHandler mHideHandler;
        private Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                // The runnable only posts a message; the hide itself happens in handleMessage on
                // the same handler.
                mHideHandler.obtainMessage(MSG_HIDE_VOLUMR_BAR).sendToTarget();
            }
        };

        public HideControl() {
            mHideHandler = new HideHandler();
        }

        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_HIDE_VOLUMR_BAR) {
                    volumeLayout.setVisibility(View.GONE);
                }
            }
        }

        public void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        /**
         * Same effect as startHideTimer, since that method already cancels before it schedules.
         */
        public void resetHideTimer() {
            endHideTimer();
            startHideTimer();
        }
    }

}
