/*
 * Shows the speaker opened from a room and forwards the user's taps and drags to the shared
 * JdPlayControlPresenter. onCreate first selects the speaker's device, then registers the screen
 * as a view, which paints the current state at once, and asks for the play list only when the
 * device is online. From then on the presenter calls the View setters on the main thread;
 * setDuration caches the duration that the progress drag needs to turn a percent into a position.
 * onDestroy unregisters the screen before calling destroy, because destroy only clears pending
 * updates once no view is left.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.resource.PlayListManager;
import com.garrafen.support.jdplay.sdk.JdPlayControlContract;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.List;

/**
 * Control panel of the background music speaker opened from a room (GlobalData.editHost, its
 * uuid in mCamUid): what it plays, play/pause, previous/next, progress, volume and play mode, and
 * the way to the music sources.
 */
public class JdPlayControlActivity extends BaseActivity implements JdPlayControlContract.View {

    private ImageView albumImage;
    private TextView songNameText;
    private TextView singerText;
    private ImageView playButton;
    private SeekBar progressBar;
    private SeekBar volumeBar;
    private TextView playModeText;
    /**
     * The last duration the presenter reported; until one arrives it is 0, so a drag on the
     * progress bar seeks to 0.
     */
    private int duration;

    private JdPlayControlPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_control);
        // The speaker must be the selected device before any command is sent to it.
        JdDeviceManager.getInstance(getApplicationContext()).selectDevice(GlobalData.editHost.mCamUid);
        initView();
        // The presenter is shared by the whole app; only the first call's context is used.
        presenter = JdPlayControlPresenter.getInstance(getApplication());
        // Registering triggers a posted paint of the current media state, plus a new device mode
        // query.
        presenter.addJdPlayControlContractView(this);
        // The play list is only requested from an online selected device; otherwise the user just
        // gets the device-off toast.
        if (JdPlay.getInstance().isOnlineSelectDevice()) {
            presenter.getPlayList();
        } else {
            ToastUtils.show(context, R.string.on_device_off);
        }
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        albumImage = (ImageView) findViewById(R.id.song_img);
        songNameText = (TextView) findViewById(R.id.song_name);
        singerText = (TextView) findViewById(R.id.singer_name);
        playButton = (ImageView) findViewById(R.id.play_btn);
        progressBar = (SeekBar) findViewById(R.id.progress_bar);
        volumeBar = (SeekBar) findViewById(R.id.volume_bar);
        playModeText = (TextView) findViewById(R.id.play_mode);
        playButton.setOnClickListener(this);
        findViewById(R.id.prev_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
        findViewById(R.id.music_resource).setOnClickListener(this);
        playModeText.setOnClickListener(this);
        // A 0 to 100 scale, matching the percent the presenter sends to setSeekProgress.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The bar is in percent of the song; the device seeks to a position.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: progress 25 with a duration of 240 seeks to 25 * 240 / 100 = 60.
                presenter.seekTo(seekBar.getProgress() * duration / 100);
            }
        });
        // The bar's progress is sent as the volume unchanged, and setVolume puts the device's
        // value back on the same bar.
        volumeBar.setMax(100);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only sent when the finger lifts, so one drag sends one volume command.
                presenter.setVolume(seekBar.getProgress());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_btn:
                presenter.togglePlay();
                break;
            case R.id.prev_btn:
                presenter.prev();
                break;
            case R.id.next_btn:
                presenter.next();
                break;
            case R.id.play_mode:
                // The label is set at once from getPlayMode, which prefers the device's last
                // reported mode; the device's MEDIA_PLAYMODE report sets it again through
                // setPlayMode.
                presenter.changePlayMode();
                setPlayMode(presenter.getPlayMode());
                break;
            case R.id.music_resource:
                startActivity(new Intent(context, JdMusicResourceActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal has to come first: destroy keeps pending updates while any view, this one
        // included, is still registered.
        presenter.removeJdPlayControlContractView(this);
        presenter.destroy();
    }

    @Override
    public void setSongName(String songName) {
        songNameText.setText(songName);
    }

    @Override
    public void setSingerName(String singerName) {
        singerText.setText(singerName);
    }

    @Override
    public void setSeekProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setAlbumPic(String url) {
        // "airplay" marks a song sent from an AirPlay sender, which has no picture of its own.
        if ("airplay".equals(url)) {
            albumImage.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            JdPlayImageUtils.getInstance().displayImage(url, albumImage);
        }
    }

    @Override
    public void setPlaylistPosition(int position) {
    }

    @Override
    public void setPlaylist(List<JdSong> playlist) {
    }

    @Override
    public void setPlayMode(String playMode) {
        // Anything other than LOOP_SINGLE or SHUFFLE, including an unknown key, is shown as list
        // loop.
        switch (PlayListManager.PlayMode.keyOf(playMode)) {
            case LOOP_SINGLE:
                playModeText.setText(R.string.jdplay_mode_loop_single);
                break;
            case SHUFFLE:
                playModeText.setText(R.string.jdplay_mode_shuffle);
                break;
            default:
                playModeText.setText(R.string.jdplay_mode_loop_list);
                break;
        }
    }

    @Override
    public void setPlayOrPause(boolean isPlay) {
        // The pause picture shows while playing and the play picture otherwise, so the button
        // shows what a tap will do.
        playButton.setImageResource(isPlay ? R.drawable.jdplay_pasue : R.drawable.jdplay_play);
    }

    @Override
    public void setVolume(int volume) {
        // The presenter sends the device's value unchanged, on the same 0 to 100 bar the user
        // drags.
        volumeBar.setProgress(volume);
    }
}
