/*
 * Shows a doorbell camera's live stream on a SurfaceView through a TOCOPlayer native handle, with
 * controls for two-way intercom, snapshots, local MP4 recording, scene mode, mute and media
 * volume. onResume creates the handle if needed and starts a DoorBellConfigTask; its
 * GetConfigObserver records the connection status and hands the config JSON to refreshView, which
 * binds the surface and begins playback once connected. Recording state travels through local
 * START_RECORD/STOP_RECORD broadcasts that drive a one-second Timer, whose ticks are posted to the
 * main-thread handler to update the elapsed-time label. onPause ends playback and drops the
 * connection, and onDestroy ends intercom and recording before releasing the handle. The top bar
 * and control row hide three seconds after the last touch, resume or volume press.
 */
package com.ixretro.play;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.DoorBellConfigTask;
import com.sylarex.newthinker.utils.PermissionUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.VolumeUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.ixretro.entity.ConnectStatus;
import com.ixretro.playlibrary.TOCOPlayer;
import com.gyf.immersionbar.ImmersionBar;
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
 * Registers itself as the surface callback, as the click listener for every control icon and the
 * reconnect button, and as the touch listener on the live area that brings the hidden controls
 * back.
 */
public class DoorBellPlayHDActivity extends AppCompatActivity
    implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "DoorBellPlayHDActivity";
    private SurfaceView mSurfaceView;
    private Button reconnectBtn;
    private ProgressBar progressBar, volumnBar;
    /**
     * Native player handle passed to every TOCOPlayer call; 0 means no handle has been created
     * yet, which onResume checks before creating one.
     */
    private long mPlayerHandler;
    private LinearLayout controlLayout, recordlayout, volumeLayout;
    private RelativeLayout liveLayout;
    private LinearLayout topLayout;
    private ImageView sceneImgv, muteImgv, intercomImgv;
    private TextView recordTv;
    private CommonToolbar toolbar;

    /**
     * Auto-stop length for recordings, read from the config key "rec_on"; 0 disables auto-stop,
     * otherwise the timer ends the recording on the tick where mRecordSecond equals it.
     */
    private int recordTime;
    /**
     * True only while the last status reported by the config task is CONNECTED.
     */
    private boolean isOnLine = false;
    private boolean isPlay = false;
    /**
     * Also read by the intercom capture thread, whose send loop runs while this stays true, so
     * clearing it stops the audio upload.
     */
    private boolean isIntercome = false;
    private boolean isRecording = false;
    private boolean isMute = false;
    private boolean isPreView = false;//是否是预览

    /**
     * liveWindowWidth and liveWindowHeight give the pixel size assumed for raw snapshot frames in
     * Bytes2Bmp.
     */
    private int liveWindowWidth, liveWindowHeight, liveViewHeight;
    private int screenW, screenH;
    private int intercomVolume = 0;
    private int mediaVolume = 0;
    private int sceneMode = 0;

    private SurfaceHolder mHolder = null;
    private BroadcastReceiver mBroadcastReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private List<String> actionTypes = new ArrayList<>();
    private DoorBellConfigTask getConfigTask;
    /**
     * Starts disconnected; its ordinal is passed as the first argument of each config request, and
     * every control except volume and reconnect is refused unless it is CONNECTED.
     */
    private ConnectStatus mConStatus = ConnectStatus.DIS_CONNECTED;
    /**
     * Set by startRecordVideo and read when STOP_RECORD arrives, to media-scan the finished file
     * and show its path in the toast.
     */
    private String recordPath = "";
    /**
     * Number of timer ticks since the recording started, shown as HH:MM:SS and compared against
     * recordTime.
     */
    private int mRecordSecond = 0;
    public static final int MSG_PLAY_UI_UPDATE = 200;

    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    /**
     * Remembers whether the pending storage-permission request was for a snapshot or a recording,
     * so onRequestPermissionsResult can resume the right action.
     */
    private boolean isGetSnap = false;
    private String mDid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_play_hd);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Requires a "did" string extra; anything from the first colon on is dropped, e.g.
        // "ABC123:2" becomes "ABC123", and the result names the recording folder and goes to the
        // config task.
        mDid = getIntent().getStringExtra("did");
        if(mDid.contains(":")){
            mDid=mDid.substring(0,mDid.indexOf(":"));
        }
        isPreView = getIntent().getBooleanExtra("isPreView", false);
        // START_RECORD and STOP_RECORD are broadcast by this activity itself, both by the record
        // button and by the timer's auto-stop; deviceInfoChange comes from elsewhere in the app.
        IntentFilter filter = new IntentFilter();
        filter.addAction("START_RECORD");
        filter.addAction("STOP_RECORD");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        // The screen width becomes the live window width in setupView, so the display metrics have
        // to be read before setupView runs.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenW = displayMetrics.widthPixels;
        screenH = displayMetrics.heightPixels;
        initView();
        setupView();
        // Created after initView because the hide handler touches topLayout and controlLayout;
        // onResume relies on it existing.
        hideControl = new HideControl();
        hideControl.startHideTimer();
    }


    /**
     * The receiver is in-process only and is unregistered in onDestroy; every action is handled by
     * onMyReceive.
     */
    private void setBroadcastRegister(IntentFilter filter) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onMyReceive(intent);
            }
        };
        // 实例化
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // 注册广播
        localBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    public void initView() {
        toolbar = findViewById(R.id.title);
        // Lets the immersive status bar pad the toolbar so it sits below the status bar.
        ImmersionBar statusBarUtil = ImmersionBar.with((FragmentActivity) this);
        statusBarUtil.titleBar(toolbar,false);
        statusBarUtil.init();
        // In preview mode the settings icon is hidden; otherwise it opens DoorBellPropertyActivity
        // with request code 10, which onActivityResult answers.
        if (isPreView) {
            toolbar.setRightImgVisible(false);
        } else {
            //初始化toolbar
            if (GlobalData.editHost != null) {
                toolbar.setMainTitle(GlobalData.editHost.mName);
            }
            toolbar.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    startActivityForResult(new Intent(DoorBellPlayHDActivity.this, DoorBellPropertyActivity.class), 10);
                }
            });
        }

        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        progressBar = (ProgressBar) findViewById(R.id.load_bar);
        sceneImgv = (ImageView) findViewById(R.id.iv_scene);
        muteImgv = (ImageView) findViewById(R.id.iv_mute);
        liveLayout = (RelativeLayout) findViewById(R.id.liveLayout);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
        recordlayout = (LinearLayout) findViewById(R.id.realplay_record_ly);
        recordTv = (TextView) findViewById(R.id.realplay_record_tv);
        intercomImgv = (ImageView) findViewById(R.id.iv_intercom);
        reconnectBtn = (Button) findViewById(R.id.reconnect_btn);
        volumeLayout = (LinearLayout) findViewById(R.id.volumn_view);
        volumnBar = (ProgressBar) findViewById(R.id.volumn_bar);

        findViewById(R.id.iv_intercom).setOnClickListener(this);
        findViewById(R.id.iv_shot).setOnClickListener(this);
        findViewById(R.id.iv_record).setOnClickListener(this);
        findViewById(R.id.iv_scene).setOnClickListener(this);
        findViewById(R.id.iv_mute).setOnClickListener(this);
        findViewById(R.id.iv_vol_up).setOnClickListener(this);
        findViewById(R.id.iv_vol_down).setOnClickListener(this);
        reconnectBtn.setOnClickListener(this);
        liveLayout.setOnTouchListener(this);
        // The bar's maximum equals the system maximum, so each volume button press moves the bar
        // by exactly one step.
        mediaVolume = VolumeUtil.getInstance(this).getVolume();
        volumnBar.setMax(VolumeUtil.getInstance(this).getMaxVolume());
        volumnBar.setProgress(mediaVolume);
    }

    private void setupView() {

        //设置播放窗口
        mHolder = mSurfaceView.getHolder();
        // With the callback registered, surfaceChanged can rebind a recreated surface to the
        // player.
        mHolder.addCallback(this);

        //设置窗口大小
        liveWindowWidth = screenW;
        // Fixes a 16:9 window from the screen width with integer division, e.g. 1080 px wide gives
        // 1080 * 9 / 16 = 607 px high.
        liveWindowHeight = liveWindowWidth * 9 / 16;
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "surfaceCreated: ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        Log.e(TAG, "surfaceChanged: ");
        // Only rebinds while connected; the first bind happens in refreshView just before playback
        // starts.
        if (mConStatus == ConnectStatus.CONNECTED) {
            TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "surfaceDestroyed: ");
    }


    /**
     * Treats the bytes as raw RGB_565 pixels at the live window size, two bytes per pixel, so a
     * 1080x607 window needs at least 1,311,120 bytes; an empty array gives null, which startSnap
     * reports as a failed capture.
     */
    private Bitmap Bytes2Bmp(byte[] b) {
        Bitmap bitmap = null;

        Log.e(TAG, "Bytes2Bmp:  liveWindowWidth = " + liveWindowWidth + " ; liveWindowHeight = " + liveWindowHeight);
        if (b.length != 0) {
            bitmap = Bitmap.createBitmap(liveWindowWidth, liveWindowHeight, Bitmap.Config.RGB_565);
            ByteBuffer buffer = ByteBuffer.wrap(b);
            buffer.rewind();
            bitmap.copyPixelsFromBuffer(buffer);
        }
        return bitmap;
    }

    private HideControl hideControl;

    /**
     * Hides the overlay controls after a delay; start and reset both cancel any pending hide
     * before posting a new one, so each call restarts the full three-second countdown.
     */
    public class HideControl {
        public static final int MSG_HIDE_VOLUMR_BAR = 0x1;
        public static final int DELAY_TIME_MILLINS = 3000;

        public void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void resetHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        /**
         * Hiding goes through a message to HideHandler; the handler is created on the main thread
         * with the activity, so the views change on that thread.
         */
        private Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                mHideHandler.obtainMessage(HideControl.MSG_HIDE_VOLUMR_BAR).sendToTarget();
            }
        };

        private HideHandler mHideHandler = new HideHandler();

        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the top bar and control row are hidden; the volume bar and recording
                // indicator keep their visibility.
                if (msg.what == HideControl.MSG_HIDE_VOLUMR_BAR) {
                    topLayout.setVisibility(View.GONE);
                    controlLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 获取配置信息对象
     */
    class GetConfigObserver implements DoorBellConfigTask.DoorBellConfigCallback {


        @Override
        public void refreshState(ConnectStatus status) {
            mConStatus = status;
            if (mConStatus == ConnectStatus.CONNECTED) {
                isOnLine = true;
            } else {
                isOnLine = false;
            }
        }

        @Override
        public void onResult(String result) {
            if (!TextUtils.isEmpty(result)) {
                refreshView(isOnLine, result);
            }
        }
    }

    /**
     * 获取配置信息
     */
    private void getConfigs() {
        // Any previous task is told to stop with onDestroy(false) before a replacement is built,
        // so resume and reconnect do not stack requests.
        if (getConfigTask != null) {
            getConfigTask.onDestroy(false);
        }
        // Without GlobalData.editHost no request is made and the spinner keeps showing.
        if (GlobalData.editHost != null) {
            getConfigTask = new DoorBellConfigTask(mPlayerHandler, "DoorBellPlayHDActivity", new GetConfigObserver());
            // Arguments are the connection status ordinal as text, the trimmed device id and the
            // host account.
            getConfigTask.execute(String.valueOf(mConStatus.ordinal()), mDid, GlobalData.editHost.mCamAcc);
        }
    }

    /**
     * activity返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the property screen opened from the toolbar; when it returns 12 the configs
        // are read straight from the player into a 2049-byte buffer, and trim() strips the unused
        // trailing zero bytes because they are below a space.
        if (requestCode == 10 && resultCode == 12) {
            byte[] cfgData = new byte[2049];
            TOCOPlayer.fetchAllConfigs(mPlayerHandler, cfgData);
            refreshView(isOnLine, new String(cfgData).trim());
        }
    }

    /**
     * 刷新视图
     *
     * @param isOnline   门口机是否在线
     */
    private void refreshView(boolean isOnline, String jsonResult) {
        Log.e(TAG, "refreshView: ");
        // Offline replaces the spinner with the reconnect button; the JSON is still parsed so the
        // mute icon reflects the config.
        if (!isOnline) {
            progressBar.setVisibility(View.GONE);
            reconnectBtn.setVisibility(View.VISIBLE);
        }
        // optInt returns 0 for a missing key, so a missing "intercom_volume" shows the muted icon
        // and a missing "rec_on" disables auto-stop.
        try {
            JSONObject object = new JSONObject(jsonResult);
            intercomVolume = object.optInt("intercom_volume");
            recordTime = object.optInt("rec_on");
            if (intercomVolume == 0) {
                muteImgv.setImageResource(R.drawable.totc_mute_selector);
            } else {
                muteImgv.setImageResource(R.drawable.totc_mute_off_selector);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Playback starts once per connection: the surface is bound, and isPlay is set only when
        // beginPlay returns 0, so a failed start is retried by the next refresh.
        if (isOnline && mConStatus == ConnectStatus.CONNECTED) {
            if (!isPlay) {
                TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
                int result = TOCOPlayer.beginPlay(mPlayerHandler);
                if (result == 0) {
                    isPlay = true;
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
        // The player is created on the first resume and reused after that. onPause disconnects
        // it, and the first config request that follows reconnects it.
        if (mPlayerHandler == 0) {
            mPlayerHandler = TOCOPlayer.createPlayerHandle(this);
        }
        // The spinner stays until refreshView starts playback or gotIFrameCallback reports the
        // first key frame.
        progressBar.setVisibility(View.VISIBLE);
        reconnectBtn.setVisibility(View.GONE);
        getConfigs();
        // Each resume shows the controls and restarts the three-second hide countdown.
        topLayout.setVisibility(View.VISIBLE);
        controlLayout.setVisibility(View.VISIBLE);
        hideControl.startHideTimer();
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause: ");
        super.onPause();
        // Teardown follows the status: a connected player ends playback if it is playing, then
        // disconnects, and a connecting player has its attempt broken off; both leave the status
        // DIS_CONNECTED for the next config request.
        if (mConStatus == ConnectStatus.CONNECTED) {
            if (isPlay) {
                TOCOPlayer.endPlay(mPlayerHandler);
            }
            TOCOPlayer.disconnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;
        } else if (mConStatus == ConnectStatus.CONNECTING) {
            TOCOPlayer.breakConnect(mPlayerHandler);
            mConStatus = ConnectStatus.DIS_CONNECTED;

        }
        // Cleared in every case so that refreshView starts playback again after the next resume.
        isPlay = false;
    }

    public void playAbnormalCallback() {

    }


    public void recPlayOverCallback() {

    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a press shows the controls and restarts the countdown; returning false leaves the
        // event unconsumed.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            topLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.VISIBLE);
            hideControl.startHideTimer();
        }
        return false;
    }

    /**
     * START_RECORD shows "00:00" until the first timer tick, which has already raised the counter
     * to 1 and so shows "00:00:01"; STOP_RECORD stops the timer, media-scans the file and toasts
     * its path.
     */
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "START_RECORD":
                startUpdateTimer();
                recordTv.setText("00:00");
                recordlayout.setVisibility(View.VISIBLE);
                break;
            case "STOP_RECORD":
                stopUpdateTimer();
                MediaScannerConnection.scanFile(this, new String[]{recordPath}, null, null);
                ToastUtils.show(this, String.format(getString(R.string.text_record_success), recordPath));
                recordlayout.setVisibility(View.GONE);
                break;
            case "deviceInfoChange":
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Repeats the reconnect part of onResume without creating a new handle.
            case R.id.reconnect_btn:
                progressBar.setVisibility(View.VISIBLE);
                reconnectBtn.setVisibility(View.GONE);
                getConfigs();
                break;
            case R.id.iv_vol_down:
                hideControl.startHideTimer();
                // Volume moves one step per press within 0 to the system maximum; at either end a
                // toast is shown and nothing changes.
                if (mediaVolume == 0) {
                    ToastUtils.show(this, R.string.totc_vol_minimute);
                } else {
                    mediaVolume--;
                    VolumeUtil.getInstance(this).setVolume(mediaVolume);
                    volumnBar.setProgress(mediaVolume);
                }
                break;

            case R.id.iv_vol_up:
                hideControl.startHideTimer();
                if (mediaVolume == VolumeUtil.getInstance(this).getMaxVolume()) {
                    ToastUtils.show(this, R.string.totc_vol_max);
                } else {
                    mediaVolume++;
                    VolumeUtil.getInstance(this).setVolume(mediaVolume);
                    volumnBar.setProgress(mediaVolume);
                }
                break;

            case R.id.iv_scene:
                // Scene, mute, record, snapshot and intercom all require CONNECTED and otherwise
                // show a 500 ms offline toast.
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(this, R.string.text_dev_offline, 500);

                } else {
                    showActionDialog();
                }
                break;

            case R.id.iv_mute:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(this, R.string.text_dev_offline, 500);

                } else {
                    // isMute and the icon flip only when setMute returns 0, so a failed call
                    // leaves both unchanged.
                    if (isMute) {
                        int result = TOCOPlayer.setMute(mPlayerHandler, 0);
                        if (result == 0) {
                            isMute = false;
                            muteImgv.setImageResource(R.drawable.totc_mute_off_selector);
                        }
                    } else {
                        int result = TOCOPlayer.setMute(mPlayerHandler, 1);
                        if (result == 0) {
                            isMute = true;
                            muteImgv.setImageResource(R.drawable.totc_mute_on_selector);
                        }
                    }
                }
                break;
            case R.id.iv_record:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(this, R.string.text_dev_offline, 500);

                } else {
                    // Starting goes through applyWritePermission(false); stopping ends the player
                    // recording and broadcasts STOP_RECORD, whose receiver stops the timer and
                    // media-scans the file.
                    if (!isRecording) {
                        applyWritePermission(false);
                    } else {
                        TOCOPlayer.endLocalRecord(mPlayerHandler);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("STOP_RECORD"));
                        isRecording = false;
                    }
                }
                break;

            case R.id.iv_shot:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(this, R.string.text_dev_offline, 500);
                } else {
                    applyWritePermission(true);
                }
                break;

            case R.id.iv_intercom:
                if (mConStatus != ConnectStatus.CONNECTED) {
                    ToastUtils.show(this, R.string.text_dev_offline, 500);

                } else {
                    // The first tap starts intercom on the player and launches a capture thread
                    // that streams microphone PCM; the second tap ends it.
                    if (!isIntercome) {
                        TOCOPlayer.beginIntercom(mPlayerHandler);
                        isIntercome = true;
                        intercomImgv.setSelected(true);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                AudioRecord recorder = null;
                                try {
                                    // Minimum buffers under 1920 bytes are rounded up to 640, 1280
                                    // or 1920, e.g. a minimum of 1024 gives 1280, and larger
                                    // minimums are used as they are.
                                    final int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
                                    // 缓冲区小于 1920 字节时取 640/1280/1920
                                    final int paketCnt;
                                    if (bufferSize < 640) {
                                        paketCnt = 640;
                                    } else if (bufferSize < 1280) {
                                        paketCnt = 1280;
                                    } else if (bufferSize < 1920) {
                                        paketCnt = 1920;
                                    } else {
                                        paketCnt = bufferSize;
                                    }
                                    if (Build.VERSION.SDK_INT >= 16) {
                                        // Uses the voice-communication source when an echo
                                        // canceller is available, otherwise the camcorder
                                        // microphone, both at 8000 Hz 16-bit PCM.
                                        if (AcousticEchoCanceler.isAvailable()) {
                                            recorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, paketCnt);
                                        } else {
                                            recorder = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, paketCnt);
                                        }
                                    }
                                    byte[] pcmData = new byte[paketCnt];
                                    recorder.startRecording();
                                    while (isIntercome) {
                                        // Each read blocks until a packet is filled, and len is
                                        // the count actually read that is passed on to the player.
                                        int len = recorder.read(pcmData, 0, paketCnt);
                                        TOCOPlayer.sendIntercomData(mPlayerHandler, pcmData, len);

                                    }
                                } catch (Exception e) {
                                } finally {
                                    // Any exception in the capture ends the thread quietly; the
                                    // recorder is stopped and released either way.
                                    if (recorder != null) {
                                        try {
                                            recorder.stop();
                                            recorder.release();
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                        }.start();
                    } else {
                        // Clearing the flag makes the capture thread leave its loop after its
                        // current read.
                        TOCOPlayer.endIntercom(mPlayerHandler);
                        isIntercome = false;
                        intercomImgv.setSelected(false);
                    }
                }
                break;
        }
    }


    /**
     * 显示操作弹框
     */
    private void showActionDialog() {
        // The list is rebuilt on each show; a tap sends position + 1 as the scene value, so the
        // first item ("scene off") sends "1" and the sixth sends "6".
        actionTypes.clear();
        actionTypes.add(getResources().getString(R.string.totc_scene_off));
        actionTypes.add(getResources().getString(R.string.totc_backlight_compensation));
        actionTypes.add(getResources().getString(R.string.totc_infrared_night_vision));
        actionTypes.add(getResources().getString(R.string.totc_strong_light_suppression));
        actionTypes.add(getResources().getString(R.string.totc_rapid_movement));
        actionTypes.add(getResources().getString(R.string.totc_digital_wide_dynamic));
        DialogUtils.showItemListDialog(this, actionTypes, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                super.onItemClick(view, position);
                int ret = TOCOPlayer.applyConfig(mPlayerHandler, String.valueOf(position + 1), TOCOPlayer.DEVICETYPE.DeviceType_scene.ordinal());
                if (ret == 0) {
                    ToastUtils.show(DoorBellPlayHDActivity.this, R.string.text_operate_success);
                } else {
                    ToastUtils.show(DoorBellPlayHDActivity.this, R.string.text_operate_fail);
                }
            }
        });
    }



    /**
     * Runs on the main thread; only recording-time ticks are handled.
     */
    public void messageDeal(Message msg) {
        switch (msg.what) {
            case MSG_PLAY_UI_UPDATE:
                updateRecordTime();
                break;
        }
    }

    /**
     * Built on the main thread during construction, so timer ticks posted here can update views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            messageDeal(msg);
        }
    };

    /**
     * Stops any previous timer, resets the counter and ticks every 1000 ms starting at once; with
     * rec_on = 30 the tick at about 30 s sees mRecordSecond == 30, ends the recording and
     * broadcasts STOP_RECORD.
     */
    private void startUpdateTimer() {
        stopUpdateTimer();
        mRecordSecond = 0;
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (recordTime!=0&&mRecordSecond == recordTime) {
                    TOCOPlayer.endLocalRecord(mPlayerHandler);
                    LocalBroadcastManager.getInstance(DoorBellPlayHDActivity.this).sendBroadcast(new Intent("STOP_RECORD"));
                    isRecording = false;
                }
                mRecordSecond++;
                if (handler != null)
                    handler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
            }
        };
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * Can be called when nothing is running; pending tick messages are removed first so a stale
     * one cannot overwrite the label after stopping.
     */
    private void stopUpdateTimer() {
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

    /**
     * Splits the counter into hours, minutes and seconds, e.g. 3725 gives 1 h, then 125 gives 2
     * min 5 s, shown as "01:02:05".
     */
    private void updateRecordTime() {
        int t = mRecordSecond;
        int hour = t / 3600;
        t = t % 3600;
        int min = t / 60;
        t = t % 60;
        int sec = t;
        String str = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hour, min, sec);
        recordTv.setText(str);
    }

    /**
     * 启动录像
     */
    private void startRecordVideo() {
        // Does nothing, with no toast, if there is no surface, a recording is already running or
        // external storage is not mounted.
        if (mHolder.getSurface() != null) {
            if (!isRecording) {
                String state = Environment.getExternalStorageState();
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    // Files go under the app's external files directory in
                    // NewThinker/ToSEE/<device id>, which is created when missing.
                    File dir = new File(getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE" + File.separator + mDid);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    SimpleDateFormat dft = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
                    Date date = new Date();
                    // The name is a 14-digit timestamp followed by a random 0–99, and any file
                    // already at that path is deleted first.
                    String name = dft.format(date) + new Random().nextInt(100) + ".mp4";
                    recordPath = dir + File.separator + name;
                    Log.e(TAG, "startRecordVideo: recordPath = "+recordPath );
                    File file = new File(recordPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    // isRecording is set and START_RECORD is broadcast only after the player
                    // starts.
                    int result=TOCOPlayer.startLocalRecord(mPlayerHandler, recordPath);
                    if(result!=0){
                        ToastUtils.show(this, com.sylarex.newthinker.R.string.video_monitor_video_record_failed);
                    }else{
                        isRecording = true;
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("START_RECORD"));
                    }
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        // Receivers and timers are stopped before the player work; intercom and recording are
        // ended on the handle, then a still-running config task gets onDestroy(true) in place of
        // destroying the handle here.
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        stopUpdateTimer();
        if (isIntercome) {
            TOCOPlayer.endIntercom(mPlayerHandler);
            isIntercome = false;
        }
        if (isRecording) {
            TOCOPlayer.endLocalRecord(mPlayerHandler);
            isRecording = false;
        }
        if (getConfigTask != null && getConfigTask.isRunning()) {
            getConfigTask.onDestroy(true);
        } else {
            TOCOPlayer.destroy(mPlayerHandler);
        }
    }

    /**
     * 开始截图
     */
    private void startSnap() {
        // If the system says a rationale should be shown, the capture is abandoned with a tip
        // toast.
        if (ActivityCompat.shouldShowRequestPermissionRationale(DoorBellPlayHDActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")){
            ToastUtils.show(this, R.string.text_need_permissiom_tip);
            return ;
        }
        if (!PermissionUtil.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The permission is requested with code 1002 only on API 23–28; from API 29 the
            // capture goes ahead without it and writes through MediaStore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1002);
                return ;
            }
        }
        // The raw frame must match the RGB_565 live window size expected by Bytes2Bmp.
        byte[] bytes = TOCOPlayer.takeSnapshot(mPlayerHandler);
        Log.e(TAG, "startSnap: ");
        if (bytes != null) {
            Bitmap bm = Bytes2Bmp(bytes);
            if (bm != null) {
                try {
                    // A MediaStore image row is inserted with only its MIME type set, then the
                    // bitmap is written to it as JPEG at quality 100; the bitmap is recycled in
                    // every case.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");//要保存的类型
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {//这个是为了防止触发异常的还能正常运行
                        OutputStream of = getContentResolver().openOutputStream(uri);
                        if (of != null) {
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, of);
                            of.flush();
                            of.close();
                        }
                    }
                    DoorBellPlayHDActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(DoorBellPlayHDActivity.this, R.string.video_monitor_image_capture_success);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    bm.recycle();
                }
            } else {
                ToastUtils.show(this, R.string.video_monitor_image_capture_failed);
            }
        } else {
            ToastUtils.show(this, R.string.video_monitor_image_capture_failed);
        }
    }

    /**
     * Stores which action was asked for so a granted permission can resume it; recordings go
     * straight to startRecordVideo, which makes no permission request.
     */
    public void applyWritePermission(boolean isGetSnap) {
        this.isGetSnap=isGetSnap;
        if(isGetSnap){
            startSnap();
        }else{
            startRecordVideo();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 1002 resumes the stored action; a denial or any other request
        // code shows the settings tip.
        if(requestCode==1002&&grantResults.length>0&&grantResults[0] == PackageManager.PERMISSION_GRANTED){
            if(isGetSnap){
                startSnap();
            }else{
                startRecordVideo();
            }
        }else{
            ToastUtils.show(this, R.string.text_set_permissiom_tip);
        }
    }


    /**
     * Hides the spinner through the main-thread handler, so the view change happens on the main
     * thread whichever thread makes this call.
     */
    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });

    }
}
