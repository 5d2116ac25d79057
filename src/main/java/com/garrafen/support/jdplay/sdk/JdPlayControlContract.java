/*
 * Declares the playback-control interfaces between a player screen and its presenter. The view is
 * a set of setters for the current song, artist, progress, duration, cover, playlist, play mode,
 * play state and volume. The presenter covers transport, playlist editing, search, play mode,
 * seeking and playing a category or a song list.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public interface JdPlayControlContract {
    public interface View {
        void setSongName(String mSongName);

        void setSingerName(String singerName);

        void setSeekProgress(int progress);

        void setPosition(int position);

        void setDuration(int duration);

        void setAlbumPic(String url);

        void setPlaylistPosition(int rorder);

        void setPlaylist(List<JdSong> playlist);

        void setPlayMode(String playMode);

        void setPlayOrPause(boolean isPlay);

        void setVolume(int volume);
    }

    public interface Presenter {
        void togglePlay();

        void next();

        void prev();

        void getPlayList();

        /**
         * This overload and the other calls that take a callback report their outcome to that
         * callback rather than to the view.
         */
        void getPlayList(JdCallBack callBack);

        void setVolume(int volume);

        void playPlaylistWithPos(int index);

        void deletePlayListByPos(int index, JdCallBack callBack);

        void clearPlayList(JdCallBack callBack);

        void searchMusic(String keyword, JdSearchCallBack callBack);

        void addNextPlay(EglSong tPlaylist, JdCallBack jdCallBack);

        void changePlayMode();

        void destroy();

        void play(BCategory bCategory);

        void play(List<EglSong> songs, int pos);

        void seekTo(int position);

        String getPlayMode();
    }

    /**
     * Success carries no data, and failure carries only a message, with no numeric code like the
     * one in onOperationFail.
     */
    public interface JdCallBack {
        void onSuccess();

        void onFail(String errorMsg);
    }

    /**
     * Search results arrive as EglSong, the same type that play and addNextPlay take, so a result
     * can be passed straight on.
     */
    public interface JdSearchCallBack {
        void onSuccess(List<EglSong> songs);

        void onFail(String errorMsg);
    }
}
