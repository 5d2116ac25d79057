/*
 * Lists the videos stored in a per-camera folder of the app's external files directory and plays
 * the chosen one in an embedded SurfaceView. initView calls loadVideos, which checks the storage
 * read permission and runs VideoLoadTask to query MediaStore off the main thread, then refills
 * videoList for the adapter. Tapping a row sets videoPath and calls startPlayback, which prepares
 * the player asynchronously; onPrepared starts it and schedules handler messages. The flags
 * pausedForSurface and playCompleted are shared by the button handler, the surface callbacks and
 * the player callbacks to choose between resuming the current video and reloading it. Handler
 * message 1 refreshes the time and seek bar every 500 ms, and message 2 slides the controls away
 * after 5 s.
 */
package com.ixretro.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SDCardUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.ixretro.entity.VideoInfo;
import com.sylarex.newthinker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the player, surface, click and seek bar listener, so every callback runs on
 * this instance and works on the same fields.
 */
public class RecordVideoListActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        View.OnClickListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SeekBar.OnSeekBarChangeListener {
    private CommonToolbar toolbar;
    /**
     * Backing list handed to the adapter; VideoLoadTask replaces its contents in place, so the
     * adapter keeps reading the same object.
     */
    private List<VideoInfo> videoList = new ArrayList<>();
    private CommonAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout searchingView;
    /**
     * File path of the selected video; null until a row is tapped, and startPlayback returns at
     * once while it is null.
     */
    private String videoPath;

    private RelativeLayout rootLayout;
    private SurfaceView surfaceView;
    private ImageView playOrPauseButton;
    private TextView startTimeText;
    private TextView endTimeText;
    private SeekBar seekBar;
    private LinearLayout controlLayout;
    private MediaPlayer mediaPlayer;
    private ImageView backgroundView;
    private ImageView fullScreenButton;

    /**
     * Set when playback is paused by the button or because the surface went away; while set,
     * startPlayback and surfaceCreated resume the loaded video instead of reloading it.
     */
    private boolean pausedForSurface = false;
    /**
     * Set by onCompletion and cleared by onPrepared, so the play button restarts a finished video.
     */
    private boolean playCompleted;

    /**
     * Folder that VideoLoadTask matches against, built from the app-specific external files
     * directory, two fixed subfolders and mCamUid of GlobalData.editHost.
     */
    private String getVideoDirectory() {
        return getExternalFilesDir(null) + File.separator + "NewThinker" + File.separator + "ToSEE" + File.separator + GlobalData.editHost.mCamUid;
    }

    /**
     * Hooks this activity up as every player listener before any data source is set; the surface
     * callbacks and onClick check for a null player before using it.
     */
    private void initPlayer() {
        this.mediaPlayer = new MediaPlayer();
        this.mediaPlayer.setOnCompletionListener(this);
        this.mediaPlayer.setOnErrorListener(this);
        this.mediaPlayer.setOnInfoListener(this);
        this.mediaPlayer.setOnPreparedListener(this);
        this.mediaPlayer.setOnSeekCompleteListener(this);
        this.mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * The holder callback lets surfaceCreated and surfaceDestroyed rebind or pause the player;
     * keeping the surface out of the top Z order keeps the overlaid controls visible.
     */
    private void initSurface() {
        this.surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        this.surfaceView.setZOrderOnTop(false);
        this.surfaceView.getHolder().setType(3);
        this.surfaceView.getHolder().addCallback(this);
    }

    /**
     * Setting the flag first means the next startPlayback resumes from the current position rather
     * than reloading the file.
     */
    private void pausePlayback() {
        this.pausedForSurface = true;
        this.playOrPauseButton.setImageResource(17301540);
        this.mediaPlayer.pause();
    }

    /**
     * Two paths: a paused video is resumed and the refresh tick (after 500 ms) and auto-hide
     * (after 5 s) are rescheduled; otherwise the player is reset, given the path and surface, and
     * prepared asynchronously, with playback beginning in onPrepared.
     */
    private void startPlayback() {
        if (this.videoPath == null) {
            return;
        }
        if (this.pausedForSurface) {
            this.pausedForSurface = false;
            this.mediaPlayer.start();
            this.handler.sendEmptyMessageDelayed(1, 500);
            this.handler.sendEmptyMessageDelayed(2, 5000);
            this.playOrPauseButton.setImageResource(17301539);
            return;
        }
        try {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.stop();
            }
            Log.e("RecordVideoListActivity", "play: path = " + videoPath);
            this.mediaPlayer.reset();
            this.mediaPlayer.setDataSource(this.videoPath);
            // The display must be attached before preparing so the decoded frames go to this
            // surface.
            this.mediaPlayer.setDisplay(surfaceView.getHolder());
            this.mediaPlayer.prepareAsync();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * loadVideos runs at the end of this method, so the MediaStore query can start before onCreate
     * sets up the surface and player.
     */
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.recyclerview);
        searchingView = findViewById(R.id.searching_view);

        playOrPauseButton = (ImageView) findViewById(R.id.playOrPause);
        startTimeText = (TextView) findViewById(R.id.tv_start_time);
        endTimeText = (TextView) findViewById(R.id.tv_end_time);
        seekBar = (SeekBar) findViewById(R.id.pb_progress);

        rootLayout = (RelativeLayout) findViewById(R.id.root_rl);
        controlLayout = (LinearLayout) findViewById(R.id.control_ll);
        backgroundView = (ImageView) findViewById(R.id.backgrouneView);
        fullScreenButton = (ImageView) findViewById(R.id.fullScreen);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        // Field roles follow VideoLoadTask: path holds the MediaStore title, url the formatted
        // byte size, date the mm:ss duration, and thumbnail the micro thumbnail.
        adapter = new CommonAdapter<VideoInfo>(this, R.layout.item_video_layout, videoList) {
            @Override
            public void convert(ViewHolder holder, VideoInfo videoInfo, int position) {
                holder.setText(R.id.name, videoInfo.getPath());
                holder.setText(R.id.size, videoInfo.getUrl());
                holder.setText(R.id.duration, videoInfo.getDate());
                holder.setImageBitmap(R.id.img, videoInfo.getThumbnail());
            }
        };
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(RecordVideoListActivity.this, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The title field holds the MediaStore DATA column, the file path used as the data
                // source.
                String newPath = videoList.get(position).getTitle();
                // Picking a different video clears the pause flag so startPlayback reloads;
                // tapping the same row while paused keeps the flag and just resumes it.
                if (videoPath != null && !videoPath.equals(newPath)) {
                    pausedForSurface = false;
                }
                videoPath = newPath;
                startPlayback();
            }
        }));

        loadVideos();
    }

    private void initEvent() {
        playOrPauseButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together; onClick enables them
     * before switching to landscape, and onConfigurationChanged disables them on return to
     * portrait.
     */
    private void fullScreen(boolean enable) {
        if (enable) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playOrPause:
                if (mediaPlayer == null) {
                    return;
                }

                // After the video ends, playCompleted is true but pausedForSurface is false, so
                // startPlayback takes its reload path and plays the file again from the start.
                if (pausedForSurface || playCompleted) {
                    startPlayback();
                } else {
                    pausePlayback();
                }

                break;
            case R.id.root_rl:
                // Tapping the video area shows the controls and restarts the 5 s auto-hide
                // countdown.
                showControl();
                break;
            case R.id.fullScreen:
                // Only the orientation is requested here; resizing the video area and swapping the
                // button icon happen in onConfigurationChanged.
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
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The button shows the play icon and the flag makes its next press reload the video.
        playOrPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playCompleted = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape lets the root layout fill the parent and hides the toolbar; portrait leaves
        // fullscreen, restores a height of 220 dp and shows the toolbar again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏播放时为了让surfaceView和rl一样大，所以设置成match_parent
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootLayout.setLayoutParams(params);
            //修改全屏按钮
            fullScreenButton.setImageResource(R.drawable.icon_small_screen);
            toolbar.setVisibility(View.GONE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //取消全屏
            fullScreen(false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 220));
            rootLayout.setLayoutParams(params);
            toolbar.setVisibility(View.VISIBLE);
            //修改全屏按钮
            fullScreenButton.setImageResource(R.drawable.icon_full_screen);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video_list);
        // Keeps the screen awake for the whole time this activity is shown, not only during
        // playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
        initSurface();
        initPlayer();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Removing both message types stops the handler from touching the player after it is
        // released; nulling the field makes later null checks skip it.
        super.onDestroy();
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false makes MediaPlayer call onCompletion, which resets the button and sets
        // playCompleted.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key returns to portrait instead of leaving; only in portrait does
        // it finish the activity, and the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Clears both flags, hides the placeholder image, and sets the seek bar maximum to the
        // duration in milliseconds so progress and seekTo use the same unit.
        Log.e("RecordVideoListActivity", "onPrepared: ");
        mediaPlayer.start();

        playCompleted = false;
        pausedForSurface = false;
        backgroundView.setVisibility(View.GONE);
        startTimeText.setText(formatLongToTimeStr(mediaPlayer.getCurrentPosition()));
        endTimeText.setText(formatLongToTimeStr(mediaPlayer.getDuration()));
        seekBar.setMax(mediaPlayer.getDuration());
        this.seekBar.setProgress(mediaPlayer.getCurrentPosition());
        this.handler.sendEmptyMessageDelayed(1, 500);
        this.handler.sendEmptyMessageDelayed(2, 5000);
        this.playOrPauseButton.setImageResource(17301539);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches loadVideos; the list is loaded only on a grant, so after a denial
        // the searching view stays visible.
        if (requestCode == 1
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new VideoLoadTask().execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int orientation = getResources().getConfiguration().orientation;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is already in milliseconds because onPrepared set the maximum to the duration.
        mediaPlayer.seekTo(seekBar.getProgress());
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    /**
     * The new surface is attached and the player seeks to its own position to redraw a frame;
     * because the button also sets pausedForSurface, a manually paused video resumes here as well.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setDisplay(surfaceHolder);
            this.mediaPlayer.seekTo(this.mediaPlayer.getCurrentPosition());
            if (this.pausedForSurface) {
                this.mediaPlayer.start();
                this.pausedForSurface = false;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Pauses only when actually playing, so a video that had stopped or ended does not get the
        // resume flag.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.pause();
            this.pausedForSurface = true;
        }
    }

    /**
     * The MediaStore query and thumbnail loading run in doInBackground off the main thread;
     * onPostExecute updates the views on the main thread.
     */
    private class VideoLoadTask extends AsyncTask<String, Integer, List<VideoInfo>> {
        @Override
        protected List<VideoInfo> doInBackground(String... strings) {
            Log.e("RecordVideoListActivity", "doInBackground: ");
            List<VideoInfo> vList = new ArrayList<VideoInfo>();
            String[] projection = {MediaStore.Video.VideoColumns.DATA,
                    MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.TITLE,
                    MediaStore.Video.VideoColumns.MIME_TYPE,
                    MediaStore.Video.VideoColumns.DURATION,
                    MediaStore.Video.VideoColumns.SIZE};
            // The LIKE pattern is the folder path plus a separator and %, so files in that folder
            // and its subfolders match; rows come newest-modified first.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Video.VideoColumns.DATA + " like ?", new String[]{getVideoDirectory() + File.separator + "%"},
                    MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC");

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    VideoInfo videoInfos = new VideoInfo();
                    // Fields are filled crosswise: title gets the file path, tag the MIME type,
                    // path the title, date the formatted duration and url the formatted size.
                    videoInfos.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
                    videoInfos.setTag(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.MIME_TYPE)));
                    videoInfos.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)));
                    videoInfos.setDate(formatLongToTimeStr(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION))));
                    videoInfos.setUrl(SDCardUtils.formatSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE))));
                    int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID));
                    videoInfos.setIndex(videoId);

                    // The thumbnail is requested as a micro kind for the row's MediaStore id, with
                    // the row image's dp sizes placed in the options.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inDither = false;
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    options.outHeight = DensityUtil.dp2px(RecordVideoListActivity.this, 45);
                    options.outWidth = DensityUtil.dp2px(RecordVideoListActivity.this, 80);
                    Bitmap bitmap = MediaStore.Video.Thumbnails
                            .getThumbnail(getContentResolver(), videoId,
                                    MediaStore.Images.Thumbnails.MICRO_KIND, options);
                    videoInfos.setThumbnail(bitmap);
                    vList.add(videoInfos); // 将一个VideoInfo对象添加到List
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                // The cursor is closed whether or not any rows were read.
                cursor.close();
            }
            Log.e("RecordVideoListActivity", "doInBackground: vList.size() = " + vList.size());
            return vList;
        }

        @Override
        protected void onPostExecute(List<VideoInfo> list) {
            Log.e("RecordVideoListActivity", "onPostExecute:  list.size() = " + list.size());
            // Clear and addAll keep the list object the adapter was built with.
            videoList.clear();
            videoList.addAll(list);
            adapter.notifyDataSetChanged();
            searchingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            super.onPostExecute(list);
        }
    }

    /**
     * Message codes: 1 refreshes the time and seek bar and reschedules itself, 2 hides the
     * controls, and 3 and others do nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateTime();
                    // Rescheduling keeps the tick running every 500 ms until hideControl or
                    // onDestroy removes it.
                    handler.sendEmptyMessageDelayed(1, 500);
                    break;
                case 2:
                    hideControl();
                    break;
                case 3:
                default:
                    break;
            }
        }
    };

    /**
     * Reads the player's position twice, once for the label and once for the seek bar.
     */
    private void updateTime() {
        startTimeText.setText(this.formatLongToTimeStr(this.mediaPlayer.getCurrentPosition()));
        this.seekBar.setProgress(this.mediaPlayer.getCurrentPosition());
    }

    /**
     * Stops the refresh tick while hidden and slides the controls down by their own height over
     * 300 ms.
     */
    private void hideControl() {
        this.handler.removeMessages(1);
        this.controlLayout.animate().setDuration(300).translationY(this.controlLayout.getHeight());
    }

    /**
     * Cancels any pending hide, refreshes the time at once (which restarts the 500 ms tick),
     * schedules the next hide in 5 s and slides the controls back.
     */
    private void showControl() {
        this.handler.removeMessages(2);
        this.handler.sendEmptyMessage(1);
        this.handler.sendEmptyMessageDelayed(2, 5000);
        this.controlLayout.animate().setDuration(300).translationY(0f);
    }

    /**
     * Turns milliseconds into mm:ss with whole-second truncation; e.g. 125000 gives 125 s, minutes
     * 2 padded to 02, seconds 5 padded to 05, so 02:05, and 0 gives 00:00.
     */
    private String formatLongToTimeStr(int l) {
        int second = l / 1000;
        String minute, strSecond, strMiute;
        int minu = second / 60;
        if (String.valueOf(minu).length() == 2) {
            strMiute = minu + ":";
        } else {
            strMiute = "0" + minu + ":";
        }
        minute = strMiute;
        int sec = second % 60;
        if (String.valueOf(sec).length() == 2) {
            strSecond = sec + "";
        } else {
            strSecond = "0" + sec;
        }
        return minute + strSecond;
    }

    /**
     * 权限被拒绝时提示前往设置页面
     */
    private void showPermissionTipDialog() {
        // The confirm button opens this app's details page in the system settings in a new task.
        DialogUtils.showTypedDialog(this, com.sylarex.newthinker.R.string.text_set_permissiom_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                //前往设置页面
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }, null, true, com.sylarex.newthinker.R.string.text_go_setting, com.sylarex.newthinker.R.string.text_cancel);
    }

    /**
     * Below Android M the permission is granted at install, so the list loads directly; on M and
     * up, a missing permission is requested with code 1 unless a rationale should be shown, in
     * which case the settings dialog appears instead.
     */
    public void loadVideos() {
        String[] mPermissionList = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, mPermissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    showPermissionTipDialog();
                }
            } else {
                new VideoLoadTask().execute();
            }
        } else {
            new VideoLoadTask().execute();
        }
    }
}
