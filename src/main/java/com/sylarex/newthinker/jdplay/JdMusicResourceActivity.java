/*
 * Home screen listing the music sources, with a small now-playing bar. Each of the seven source
 * tiles opens JdPlayMusicResourseActivity with a JdPlayType and a title, and the play button
 * toggles playback. A shared JdPlayControlPresenter, fetched with the application context, does
 * the playback work. initView registers this activity as one of the presenter's views, and
 * onDestroy removes it again. The presenter then pushes album art, song name and play state into
 * the matching setters; the other setters do nothing here.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.sdk.JdPlayControlContract;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.List;

public class JdMusicResourceActivity extends BaseActivity implements JdPlayControlContract.View, View.OnClickListener {

    private LinearLayout broadcastLayout;
    private LinearLayout fmLayout;
    private LinearLayout localLayout;
    private LinearLayout musicLayout;
    private LinearLayout miguLayout;
    private LinearLayout audiobookLayout;
    private LinearLayout childLayout;
    private ImageView songImage;
    private TextView songNameText;
    private ImageView playButton;
    private View playControlBar;
    private JdPlayControlPresenter presenter;

    /**
     * The type travels as its ordinal int under the key "Type", so the receiving screen must map
     * it back by position, and reordering JdPlayType's constants changes which source an int
     * means.
     */
    private void startResourceList(JdPlayType Type, String title) {
        Intent intent = new Intent(context, JdPlayMusicResourseActivity.class);
        intent.putExtra("Type", Type.ordinal());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Called from onCreate after setContentView, because findViewById needs the inflated layout.
     */
    @Override
    public void initView() {
        childLayout = findViewById(R.id.ll_child);
        broadcastLayout = findViewById(R.id.ll_guangbo);
        fmLayout = findViewById(R.id.ll_diantai);
        localLayout = findViewById(R.id.ll_local);
        musicLayout = findViewById(R.id.ll_music);
        miguLayout = findViewById(R.id.ll_migu);
        audiobookLayout = findViewById(R.id.ll_tingshu);
        songNameText = findViewById(R.id.song_name);
        songImage = findViewById(R.id.song_img);
        playButton = findViewById(R.id.play_btn);
        playControlBar = findViewById(R.id.play_control_bar);
        playControlBar.setOnClickListener(this);
        playButton.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        broadcastLayout.setOnClickListener(this);
        fmLayout.setOnClickListener(this);
        localLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        miguLayout.setOnClickListener(this);
        audiobookLayout.setOnClickListener(this);
        // getInstance with the application context returns a presenter that is not tied to this
        // activity, so other screens can reach the same one.
        presenter = JdPlayControlPresenter.getInstance(getApplication());
        // This registration is undone in onDestroy; without that the presenter would keep calling
        // into a destroyed activity.
        presenter.addJdPlayControlContractView(this);
    }

    /**
     * Dispatches on the clicked view's id. The seven tiles each open the list screen with their
     * own type and string resource, and the play button asks the presenter to toggle playback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_child:
                startResourceList(JdPlayType.CHILD, getString(R.string.jdplay_child));
                break;
            case R.id.ll_diantai:
                startResourceList(JdPlayType.FM, getString(R.string.jdplay_diantai));
                break;
            case R.id.ll_guangbo:
                startResourceList(JdPlayType.BROADCAST, getString(R.string.jdplay_guangbo));
                break;
            case R.id.ll_local:
                startResourceList(JdPlayType.LOCAL, getString(R.string.jdplay_local));
                break;
            case R.id.ll_migu:
                startResourceList(JdPlayType.MIGU, getString(R.string.jdplay_migu));
                break;
            case R.id.ll_music:
                startResourceList(JdPlayType.MUSIC, getString(R.string.jdplay_music));
                break;
            case R.id.ll_tingshu:
                startResourceList(JdPlayType.TISHU, getString(R.string.jdplay_tingshu));
                break;
            case R.id.play_btn:
                presenter.togglePlay();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_music_resourse_list);
        initView();
    }

    /**
     * super.onDestroy runs first, then the view is removed and destroy is called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is unregistered first, so destroy() drops updates only when no other screen is left.
        presenter.removeJdPlayControlContractView(this);
        presenter.destroy();
    }

    /**
     * The string "airplay" selects the bundled logo instead of an image load. Calling equals on
     * the constant keeps a null url on the else branch.
     */
    @Override
    public void setAlbumPic(String url) {
        if("airplay".equals(url)) {
            songImage.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            JdPlayImageUtils.getInstance().displayImage(url,songImage);
        }
    }

    /**
     * Left empty: this screen shows only the album art, song name and play state, so the other
     * pushed values are ignored.
     */
    @Override
    public void setSingerName(String name) {

    }

    @Override
    public void setSongName(String name) {
        songNameText.setText(name);
    }

    @Override
    public void setPlayMode(String mode) {

    }

    @Override
    public void setPlaylist(List<JdSong> playList) {

    }

    @Override
    public void setPlaylistPosition(int position) {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void setSeekProgress(int progress) {

    }

    @Override
    public void setPosition(int position) {

    }

    /**
     * The icon is the pause image while playing and the play image otherwise, so it shows what the
     * next tap will do.
     */
    @Override
    public void setPlayOrPause(boolean isPlaying) {
        playButton.setImageResource(isPlaying ? R.drawable.jdplay_pasue : R.drawable.jdplay_play);
    }
}
