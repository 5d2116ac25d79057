/*
 * Lists a device's recordings grouped by folder and plays a chosen one through TOCOPlayer onto a
 * SurfaceView. onCreate creates the player handle and then, once read-external-storage permission
 * is settled, starts GetVideoTask. That task connects to the device named by the "did" extra,
 * queries folders and their files off the main thread, and hands the groups to VideoGroupAdapter.
 * Tapping a file starts playback, and gotIFrameCallback resets the timeline. From then on a
 * Handler runs a once-per-second counter (UPDATE_TIME) and a delayed hide of the control bar
 * (HIDE_CONTROL), sharing isPlaying, duraction, countUpTime and the selected folder and file with
 * the click handlers.
 */
package com.ixretro.play;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.donkingliang.groupedadapter.widget.StickyHeaderLayout;
import com.ixretro.entity.VideoChildEntity;
import com.ixretro.entity.VideoGroupEntity;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

import video.list.adapter.VideoGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, with onClick dispatching on the view id, and as its own surface
 * callback, so the player gets the surface once it is sized.
 */
public class PlayBackActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {
    private ImageView backgrouneView;
    private TextView startTime;
    private TextView endTime;
    private ImageView playOrPauseIv;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayout searchingLayout;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder = null;
    /**
     * Device id taken from the "did" intent extra and passed to connectDevice; getStringExtra
     * gives null when the extra is absent.
     */
    private String did = "";
    /**
     * Handle returned by createPlayerHandle; every TOCOPlayer call here takes it to address the
     * same player.
     */
    private long mPlayerHandler;
    private List<VideoGroupEntity> videoGroups = new ArrayList<>();
    private VideoGroupAdapter adapter;
    private LinearLayout controlLl;
    private RelativeLayout rootViewRl;
    private SeekBar mProgressBar;
    /**
     * Set by a successful startPlayback and by gotIFrameCallback, and cleared by a successful
     * endPlayback or when the counter reaches duraction. It decides whether the play button stops
     * playback or starts it again.
     */
    private boolean isPlaying = false;
    private boolean isShowControl = false;
    /**
     * Length of the selected recording in seconds, parsed from the child's url field. It is the
     * progress bar maximum and the count at which updateTime stops.
     */
    private int duraction = 0;
    /**
     * Seconds counted since the recording's first frame; each UPDATE_TIME message adds one.
     */
    private int countUpTime = 0;
    public static final int UPDATE_TIME = 1;
    public static final int HIDE_CONTROL = 2;
    private StickyHeaderLayout stickyLayout;
    private ImageView fullScreen;
    /**
     * Folder name and file name of the last tapped recording, kept so the play button can start it
     * again. While either is empty the play button does nothing in the not-playing branch.
     */
    private String selectedVideoDate = "";
    private String selectedVideoTime = "";
    private static final String TAG = "PlayBackActivity";

    /**
     * Built during construction on the main thread, so its messages and posted runnables run there
     * and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:
                    updateTime();
                    break;
                case HIDE_CONTROL:
                    hideControl();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate: ");
        setContentView(R.layout.activity_playback_video_list);
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        did = getIntent().getStringExtra("did");
        initView();
        initEvent();
        // Must come before either GetVideoTask launch below, because the task connects and queries
        // through this handle.
        mPlayerHandler = TOCOPlayer.createPlayerHandle(PlayBackActivity.this);
        // Runtime permissions exist only from API 23. Below that, access is granted at install and
        // the list loads at once. On API 23+ without the permission, the rationale branch shows a
        // settings dialog and starts no loading task; the other branch requests the permission and
        // loads from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(TAG, "onCreate: 获取权限");
            // 检查是否有读外部存储的权限
            if (ContextCompat.checkSelfPermission(PlayBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // 请求读外部存储的权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(PlayBackActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // 用户之前拒绝过该权限
                    Log.e(TAG, "onCreate: 获取权限1");
                    showPermissionTipDialog();
                } else {
                    Log.e(TAG, "onCreate: 获取权限2");
                    // 申请权限
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},// 权限数组，可以传多个
                            1// 返回码，返回结果根据返回码回调
                    );
                }
            } else {
                new GetVideoTask().execute();
            }
        } else {
            Log.e(TAG, "onCreate: 获取权限3");
            new GetVideoTask().execute();
        }
    }

    // 录像数据播放完毕回调函数
    public void recPlayOverCallback() {

    }

    // 录像数据播放发生异常回调函数
    public void playAbnormalCallback() {

    }

    /**
     * Binds the views and registers this activity on the SurfaceHolder so surfaceChanged can hand
     * the surface to the player. The adapter is built over the same videoGroups list object that
     * onPostExecute clears and refills, so its contents change without a new adapter.
     */
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        searchingLayout = findViewById(R.id.searching_view);
        playOrPauseIv = findViewById(R.id.playOrPause);
        startTime = findViewById(R.id.tv_start_time);
        endTime = findViewById(R.id.tv_end_time);
        mProgressBar = findViewById(R.id.pb_progress);
        rootViewRl = findViewById(R.id.root_rl);
        controlLl = findViewById(R.id.control_ll);
        backgrouneView = findViewById(R.id.backgrouneView);
        fullScreen = findViewById(R.id.fullScreen);
        stickyLayout = findViewById(R.id.sticky_layout);
        mSurfaceView = findViewById(R.id.surfaceView);
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(PlayBackActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        adapter = new VideoGroupAdapter(PlayBackActivity.this, videoGroups);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter parent,
                    BaseViewHolder holder, final int groupPosition, final int childPosition) {
                // Ends the running recording before the player is asked for another one.
                if (isPlaying) {
                    TOCOPlayer.endPlayback(mPlayerHandler);
                }
                // The url field holds the "last" value from queryRecDays and is read as whole
                // seconds. For example, "125" gives duraction 125, which gotIFrameCallback shows
                // as an end time of 02:05.
                duraction = Integer.valueOf(videoGroups.get(groupPosition).children.get(childPosition).url);
                selectedVideoDate = videoGroups.get(groupPosition).name;
                selectedVideoTime = videoGroups.get(groupPosition).children.get(childPosition).name;
                Log.e(TAG, "onChildClick: duraction = " + duraction);
                // The group name (folder) and child name (file) together select the recording to
                // play.
                int videoRet = TOCOPlayer.startPlayback(mPlayerHandler, videoGroups.get(groupPosition).name, videoGroups.get(groupPosition).children.get(childPosition).name);
                if (videoRet == 0) {
                    isPlaying = true;
                    // Drops any tick still pending from the previous recording. New ticks are
                    // scheduled only by gotIFrameCallback, which also resets countUpTime to 0.
                    mHandler.removeMessages(UPDATE_TIME);
                    showControl();
                } else {
                    Log.e(TAG, "onChildClick: 播放失败 videoRet = " + videoRet);
                    // A return code of 3 is only logged; every other non-zero code also shows the
                    // error toast.
                    if (videoRet != 3) {
                        ToastUtils.show(PlayBackActivity.this, R.string.video_monitor_record_play_error);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        playOrPauseIv.setOnClickListener(this);
        rootViewRl.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
    }

    //全屏切换
    private void fullScreen(boolean enable) {
        // Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together. onClick enables both
        // before forcing landscape, and onConfigurationChanged clears both on returning to
        // portrait.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Converts milliseconds to "mm:ss" by integer division. For example, 125000 gives 125 seconds,
     * so 2 minutes becomes "02:", and 125 % 60 = 5 becomes "05", producing "02:05". Any part whose
     * digit count is not two gets one leading zero.
     */
    private String formatLongToTimeStr(int time) {
        String res = "";
        int minute = 0;
        int second = 0;
        second = time / 1000;
        minute = second / 60;
        res = String.valueOf(minute).length() == 2 ? (minute + ":") : ("0" + minute + ":");
        second = second % 60;
        res += String.valueOf(second).length() == 2 ? (second + "") : ("0" + second);
        return res;
    }

    /**
     * Removing the pending HIDE_CONTROL first means each call restarts the 5-second timer, so
     * repeated taps keep the bar up rather than queueing several hides.
     */
    private void showControl() {
        isShowControl = true;
        mHandler.removeMessages(HIDE_CONTROL);
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5000);
        controlLl.animate().setDuration(300).translationY(0);
    }

    private void hideControl() {
        isShowControl = false;
        // Slides the bar down by its own height, out of view below its resting place at
        // translationY 0.
        controlLl.animate().setDuration(300).translationY(controlLl.getHeight());
    }

    /**
     * Runs the blocking device queries off the main thread and always returns a list. The list is
     * empty if connecting or the date query fails. It holds only the groups built so far if
     * parsing throws, and onPostExecute shows it on the main thread either way.
     */
    class GetVideoTask extends AsyncTask<String, Integer, List<VideoGroupEntity>> {

        @Override
        protected List<VideoGroupEntity> doInBackground(String... strings) {
            Log.e(TAG, "doInBackground: ");
            List<VideoGroupEntity> lsr = new ArrayList<>();
            int conRet = TOCOPlayer.connectDevice(mPlayerHandler,
                    did,
                    null,
                    GlobalData.editHome.mAdmin,
                    "1.0.0",
                    null, null);
            if (conRet == 0) {
                // 60 * 1024 = 61440-byte buffer for the native call to fill. trim() on the decoded
                // String also strips the trailing zero bytes, since it removes every char up to '
                // '.
                byte[] dates = new byte[60 * 1024];
                int rec = TOCOPlayer.queryRecDates(mPlayerHandler, dates);
                if (rec == 0) {
                    String result = new String(dates).trim();
                    Log.e(TAG, "initData: result = " + result);
                    try {
                        JSONArray dataList = new JSONArray(result);
                        // Walks from the last entry down to index 0, so the folders come out in
                        // reverse of the device's order.
                        for (int i = dataList.length() - 1; i >= 0; i--) {
                            JSONObject videoInfoList = dataList.getJSONObject(i);
                            String name = videoInfoList.getString("folder");
                            VideoGroupEntity videoGroup = new VideoGroupEntity();
                            videoGroup.setName(name);
                            lsr.add(videoGroup);
                        }
                        // Second pass: for each folder kept above, asks the device for its files.
                        // A folder whose query returns non-zero is left without setChildren being
                        // called.
                        for (int i = 0; i < lsr.size(); i++) {
                            byte[] days = new byte[60 * 1024];
                            Log.e(TAG, "doInBackground: folder = " + lsr.get(i).name);
                            int rec2 = TOCOPlayer.queryRecDays(mPlayerHandler, lsr.get(i).name, days);
                            if (rec2 == 0) {
                                String dResult = new String(days).trim();
                                Log.e(TAG, "resp: dResult = " + dResult);
                                JSONArray dlist = new JSONArray(dResult);
                                int len = dlist.length();
                                List<VideoChildEntity> lsrChild = new ArrayList<>();
                                for (int index = 0; index < len; index++) {
                                    JSONObject data = dlist.getJSONObject(index);
                                    VideoChildEntity child = new VideoChildEntity();
                                    // "file" becomes the child's name, which startPlayback later
                                    // receives; "type" is stored as path; and "last" is stored as
                                    // url, which onChildClick parses as the duration.
                                    child.setName(data.getString("file"));
                                    child.setPath(data.getString("type"));
                                    child.setUrl(data.getString("last"));
                                    lsrChild.add(child);
                                }
                                lsr.get(i).setChildren(lsrChild);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, "doInBackground: rec =" + rec);
                }
            } else {
                Log.e(TAG, "doInBackground: conRet =" + conRet);
            }
            return lsr;
        }

        @Override
        protected void onPostExecute(List<VideoGroupEntity> list) {
            super.onPostExecute(list);
            // Swaps the searching view for the list even when the result is empty.
            searchingLayout.setVisibility(View.GONE);
            stickyLayout.setVisibility(View.VISIBLE);
            videoGroups.clear();
            videoGroups.addAll(list);
            // The grouped adapter's own refresh call, needed because the list it holds was changed
            // in place.
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playOrPause:
                // While playing, a successful endPlayback stops the timer and shows the play icon.
                // Otherwise the remembered recording is started again with startPlayback, not
                // resumed from where it stopped.
                if (isPlaying) {
                    int videoRet = TOCOPlayer.endPlayback(mPlayerHandler);
                    if (videoRet == 0) {
                        isPlaying = false;
                        mHandler.removeMessages(UPDATE_TIME);
                        playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
                    }
                } else {
                    if (!TextUtils.isEmpty(selectedVideoDate) && !TextUtils.isEmpty(selectedVideoTime)) {
                        int videoRet1 = TOCOPlayer.startPlayback(mPlayerHandler, selectedVideoDate, selectedVideoTime);
                        if (videoRet1 == 0) {
                            mHandler.removeMessages(UPDATE_TIME);
                            showControl();
                            isPlaying = true;
                        } else {
                            // Same failure handling as onChildClick: code 3 is logged only, and
                            // any other non-zero code also toasts.
                            Log.e(TAG, "onChildClick: 播放失败 videoRet = " + videoRet1);
                            if (videoRet1 != 3) {
                                ToastUtils.show(PlayBackActivity.this, R.string.video_monitor_record_play_error);
                            }
                        }
                    }
                }
                break;
            case R.id.root_rl:
                // A tap on the video area brings the control bar back and restarts its 5-second
                // hide timer.
                showControl();
                break;
            case R.id.fullScreen:
                // In landscape the button returns to portrait. Otherwise it sets the full-screen
                // flags first and then forces landscape. The view resizing for either orientation
                // happens in onConfigurationChanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    fullScreen(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape makes the video container fill its parent and hides the toolbar. Portrait
        // clears the full-screen flags, restores a 220 dp height converted to pixels by
        // DensityUtil, and shows the toolbar again. The button icon is switched to match in both
        // cases.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            rootViewRl.setLayoutParams(params);
            fullScreen.setImageResource(R.drawable.icon_small_screen);
            toolbar.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(PlayBackActivity.this, 220));
            rootViewRl.setLayoutParams(params);
            toolbar.setVisibility(View.VISIBLE);
            fullScreen.setImageResource(R.drawable.icon_full_screen);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait. Back in portrait closes the screen. The key
        // is consumed (true) whatever the orientation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads the list only when request 1 returns a grant. A denial leaves the searching view
        // showing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onCreate: 获取权限4");
                new GetVideoTask().execute();
            }
        }
    }

    private void showPermissionTipDialog() {
        // The dialog's confirm button opens this app's system settings page, built from the
        // package name, where the permission can be granted by hand.
        DialogUtils.showTypedDialog(this,
                R.string.text_set_permissiom_tip,
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        Intent intent = new Intent();
                        // NEW_TASK flag added to the settings intent before it is started.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                },
                null,
                true,
                R.string.text_go_setting,
                R.string.text_cancel);
    }

    /**
     * Sets isPlaying at once, then posts the view updates through mHandler so they run on the main
     * thread. For example, duraction 90 shows an end time of 01:30 and sets the progress maximum
     * to 90. It then starts the first one-second tick and a 5-second hide of the controls.
     */
    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
        isPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                backgrouneView.setVisibility(View.GONE);
                endTime.setText(formatLongToTimeStr(duraction * 1000));
                startTime.setText("00:00");
                mProgressBar.setMax(duraction);
                countUpTime = 0;
                playOrPauseIv.setImageResource(android.R.drawable.ic_media_pause);
                mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5000);
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 将surface交给播放器用于显示
        TOCOPlayer.bindSurface(mPlayerHandler, mHolder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }
    }

    /**
     * One call per second while playing. The count reaching duraction stops the ticks, restores
     * the play icon and clears isPlaying; any other count schedules the next tick. For example,
     * with duraction 3 the label shows 00:01, 00:02 and 00:03, and then the ticks stop.
     */
    private void updateTime() {
        countUpTime++;
        startTime.setText(formatLongToTimeStr(countUpTime * 1000));
        mProgressBar.setProgress(countUpTime);
        if (countUpTime == duraction) {
            mHandler.removeMessages(UPDATE_TIME);
            playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
            isPlaying = false;
        } else {
            mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks and hides so no message updates views after the screen is gone,
        // then ends playback on the handle.
        mHandler.removeMessages(UPDATE_TIME);
        mHandler.removeMessages(HIDE_CONTROL);
        TOCOPlayer.endPlayback(mPlayerHandler);
    }
}
