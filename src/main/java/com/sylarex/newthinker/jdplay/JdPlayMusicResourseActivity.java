/*
 * Shows one music source in fragment_container, with a play-control bar on the same screen. The
 * source is chosen by the JdPlayType whose ordinal arrives in the "Type" extra. The MIGU and TISHU
 * types place a fixed fragment in initView. For the other types, onCreate asks
 * JdMusicResourcePresenter for the resource list, and setMusicResource hands the category matching
 * the type to a CategoryFragment. The bar is driven by the JdPlayControlPresenter instance from
 * getInstance, which calls setSongName, setAlbumPic and setPlayOrPause while this activity is
 * registered with it.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.jdplay.fragment.CategoryFragment;
import com.sylarex.newthinker.jdplay.fragment.LrtsFragment;
import com.sylarex.newthinker.jdplay.fragment.MiguWebviewFragment;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.sdk.JdMusicResourceContract;
import com.garrafen.support.jdplay.sdk.JdMusicResourcePresenter;
import com.garrafen.support.jdplay.sdk.JdPlayControlContract;
import com.garrafen.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the view for both presenters. Most playback callbacks are empty because the bar shows
 * only the song name, the picture and the play state.
 */
public class JdPlayMusicResourseActivity extends BaseActivity implements JdPlayControlContract.View, JdMusicResourceContract.View {

    private TextView songNameText;
    private ImageView albumImage;
    private ImageView playButton;
    private View controlBar;

    private CommonToolbar toolbar;

    private JdPlayControlPresenter controlPresenter;

    protected JdMusicResourcePresenter musicResourcePresenter;

    private JdPlayType type;
    /**
     * Holds the latest non-empty resource list; setMusicResource replaces its contents each time.
     */
    private List<Object> items = new ArrayList();

    @Override
    public void initView() {
        // Must run after setContentView, as onCreate does, because every lookup here reads the
        // inflated layout.
        songNameText = (TextView) findViewById(R.id.song_name); // 歌曲
        albumImage = (ImageView) findViewById(R.id.song_img); // 图片
        playButton = (ImageView) findViewById(R.id.play_btn); // 播放/暂停
        controlBar = findViewById(R.id.play_control_bar); // 控制面板部分
        toolbar = (CommonToolbar) findViewById(R.id.title); // 标题条
        controlBar.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // Registering here lets the control presenter push track and play-state updates; onDestroy
        // removes the registration.
        controlPresenter = JdPlayControlPresenter
                .getInstance(getApplication());
        controlPresenter.addJdPlayControlContractView(this);

        // Reads the enum by ordinal. A missing extra gives 0, the first constant, and a value
        // outside the enum throws ArrayIndexOutOfBoundsException.
        int ordinal = getIntent().getIntExtra("Type", 0);
        type = JdPlayType.values()[ordinal];

        toolbar.setMainTitle(resolveTitle(context));
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                onBackPressed();
            }
        });
        Log.e("JdPlayMusicResourseActi", "JdPlayType =  "+ type.name());
        // These two types show their own fragment and hide the toolbar. findCategory never matches
        // them, so the later resource callback does not replace this fragment.
        if (type == JdPlayType.MIGU) {
            toolbar.setVisibility(View.GONE);
            Fragment fragment = new MiguWebviewFragment();
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            manager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
        } else if (type == JdPlayType.TISHU) {
            toolbar.setVisibility(View.GONE);
            Fragment fragment = new LrtsFragment();
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            manager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_btn:
                // Only the play button is handled here. Other clicks, including those on the bar
                // itself, reach only the base handler.
                controlPresenter.togglePlay();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_music_resourse);
        initView();
        musicResourcePresenter = new JdMusicResourcePresenter(getApplicationContext(), this);
        // Runs after initView, so type is already set when the result arrives in setMusicResource.
        musicResourcePresenter.getMusicResource(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This view is removed from the presenter before it is destroyed.
        controlPresenter.removeJdPlayControlContractView(this);
        controlPresenter.destroy();
    }

    @Override
    public void setPosition(int seconds) {

    }

    @Override
    public void setDuration(int seconds) {

    }

    @Override
    public void setSeekProgress(int percent) {

    }

    @Override
    public void setSongName(String songName) {
        songNameText.setText(songName);
    }

    @Override
    public void setSingerName(String singerName) {
    }

    @Override
    public void setAlbumPic(String albumPic) {
        // The value "airplay" selects a bundled logo instead of loading a picture. Any other value
        // goes to the image loader.
        if ("airplay".equals(albumPic)) {
            albumImage.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            JdPlayImageUtils.getInstance().displayImage(albumPic, albumImage);
        }
    }

    @Override
    public void setPlayOrPause(boolean play) {
        // Shows the pause icon while playing and the play icon otherwise.
        playButton.setImageResource(play ? R.drawable.jdplay_pasue : R.drawable.jdplay_play);
    }

    @Override
    public void setVolume(int volume) {
    }

    @Override
    public void setPlaylist(List<JdSong> songList) {
    }

    @Override
    public void setPlaylistPosition(int position) {
    }

    @Override
    public void setPlayMode(String mode) {
    }

    @Override
    public void setMusicResource(List<?> resourceList, boolean isLoadAllResource, boolean isLoadAll) {
        Log.e("JdPlayMusicResourseActi", "setMusicResource: ");
        // On a null or empty list only a toast is shown, and the earlier items are kept.
        if (resourceList == null || resourceList.size() == 0) {
            ToastUtils.show(context, R.string.data_empty);
            return;
        }
        items.clear();
        items.addAll(resourceList);
        BCategory bCategory = findCategory(items);
        // When no category matches, no fragment is placed and the container keeps what it had.
        if (bCategory != null) {
            Fragment fragment = new CategoryFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("BCategory", bCategory);
            fragment.setArguments(bundle);
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().setCustomAnimations(R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_left_in, R.anim.jdplay_rigth_out);
            manager.beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onOperationFail(int errorCode, String errorMessage) {
        Log.e("JdPlayMusicResourseActi", "onOperationFail: erroCode = " + errorCode + " ; errMsg = " + errorMessage);
        // Logs the code and message but shows a fixed failure text to the user.
        ToastUtils.show(context, R.string.text_load_data_failed);
    }

    /**
     * Walks the list and returns the first category whose song-list type matches the current
     * JdPlayType, or null when none does. Types with no branch here, such as MIGU, never match.
     * Each item is cast to BCategory.
     */
    private BCategory findCategory(List<Object> items) {
        Iterator<Object> iterator = items.iterator();
        BCategory bCategory = null;
        while (iterator.hasNext()) {
            BCategory temp = (BCategory) iterator.next();
            Log.e("JdPlayMusicResourseActi", "category.getSongListType(): " + temp.getSongListType());
            if (type == JdPlayType.LOCAL && temp.getSongListType() == SongListType.Local.getId()) {
                bCategory = temp;
                break;
            } else if (type == JdPlayType.CHILD && temp.getSongListType() == SongListType.GongChengShiBaba.getId()) {
                bCategory = temp;
                break;
            } else if (type == JdPlayType.BROADCAST && temp.getSongListType() == SongListType.RadioXiMaLaYaLive.getId()) {
                bCategory = temp;
                break;
            } else if (type == JdPlayType.FM && temp.getSongListType() == SongListType.RadioXiMaLaYaOrdemand.getId()) {
                bCategory = temp;
                break;
            } else if (type == JdPlayType.MUSIC && temp.getSongListType() == 3072) {
                bCategory = temp;
                break;
            }
        }
        return bCategory;
    }

    /**
     * Maps the type to a title string. Any type not listed keeps the unknown-title text.
     */
    private String resolveTitle(Context context) {
        String title = context.getString(R.string.text_unknown);
        switch (type) {
            case CHILD:
                title = context.getString(R.string.jdplay_child);
                break;
            case BROADCAST:
                title = context.getString(R.string.jdplay_guangbo);
                break;
            case FM:
                title = context.getString(R.string.jdplay_diantai);
                break;
            case LOCAL:
                title = context.getString(R.string.jdplay_local);
                break;
            case MUSIC:
                title = context.getString(R.string.jdplay_music);
                break;
            case MIGU:
                title = context.getString(R.string.jdplay_migu);
                break;
            case TISHU:
                title = context.getString(R.string.jdplay_tingshu);
                break;
        }
        return title;
    }
}
