/*
 * Collects the shared vocabulary of the player SDK: broadcast action strings, integer message
 * codes, prepare and playback state codes, push source codes and error codes, plus the callback
 * interfaces and the player and device-discovery contracts that use them. None of it holds state
 * or logic; implementations of IEglMediaPlayer and IEglDevices report events through the listener
 * interfaces, and the player callbacks receive the player instance itself. Constants are plain
 * ints and strings, so changing a value changes what any code comparing against it matches.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.content.Context;

import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;

public class JdMediaPlayerDefine {

    // 歌曲变化广播
    public static final String ACTION_SONG_CHANGE = "com.eglmusic.ACTION_SONG_CHANGE";
    // 准备就绪广播
    public static final String ACTION_PREPARED = "com.eglmusic.ACTION_PREPARED";
    // 播放完成广播
    public static final String ACTION_COMPLET = "com.eglmusic.ACTION_COMPLET";
    // 播放出错广播
    public static final String ACTION_ERROR = "com.eglmusic.ACTION_ERROR";
    // 播放开始
    public static final String ACTION_PAUSE = "com.eglmusic.ACTION_PLAY";
    // 播放停止
    public static final String ACTION_PLAY = "com.eglmusic.ACTION_PAUSE";
    public static final String ACTION_CLOSE = "com.eglmusic.ACTION_CLOSE";
    public static final String ACTION_SHOW_WARN_TIP = "com.eglmusic.ACTION_SHOW_WARN_TIP";
    public static final String ACTION_MODE_CHANGE = "com.eglmusic.ACTION_MODE_CHANGE";
    public static final String ACTION_DEVICE_CHANGE = "com.eglmusic.ACTION_DEVICE_CHANGE";
    public static final String ACTION_DEVICE_DISCONNECT = "com.eglmusic.ACTION_DEVICE_DISCONNECT";
    public static final String ACTION_NEXT = "com.eglmusic.ACTION_NEXT";
    public static final String ACTION_PRE = "com.eglmusic.ACTION_PRE";
    public static final String ACTION_VOLUME_CHANGE = "com.eglmusic.ACTION_VOLUME_CHANGE";
    public static final String ACTION_SONG_LIST_CHANGE = "com.eglmusic.ACTION_SONG_LIST_CHANGE";
    public static final String ACTION_PUSH_PLAYER_CHANGE = "com.eglmusic.ACTION_PUSH_PLAYER_CHANGE";
    /**
     * Message codes occupy 101 to 119 with each value used exactly once, so a switch over them has
     * no overlapping cases; a new code needs an unused value.
     */
    public static final int MSG_ACTION_VOLUME_CHANGE = 116;
    public static final int MSG_ACTION_SONG_LIST_CHANGE = 117;
    public static final int MSG_DEVICE_DISCONNECT = 114;
    public static final int MSG_DEVICE_CHANGE = 106;
    public static final int MSG_MODE_CHANGE = 111;
    public static final int MSG_EXIT = 109;
    public static final int MSG_PAUSE = 107;
    public static final int MSG_PLAY = 108;
    public static final int MSG_PLAY_LIST_CHANGE = 110;
    public static final int MSG_COMPLET = 101;
    public static final int MSG_PREPARED = 102;
    public static final int MSG_ERROR = 103;
    public static final int MSG_SONG_CHANGE = 104;
    public static final int MSG_PROGRESS_CHANGE = 105;
    public static final int MSG_SHOW_WARN_TIP = 115;
    public static final int MSG_NETWORK_CHANGE = 112;
    public static final int MSG_WIFI_CONFIG_BIND_SUCCESS = 113;
    public static final int MSG_PUSH_PLAYER_CHANGE = 118;
    public static final int MSG_RADIO_REFRESH = 119;
    /**
     * Push source codes continue from 200; the hex values further down are 201 for QPLAYER, 202
     * for AIRPLAYER and 203 for BAIDU_DLNA.
     */
    public static final int PUSH_FRMO_DLNA = 200;

    /**
     * Numbered 0 to 5 and separate from MEDIA_STATE even where values coincide: IDLE is 0 in both,
     * while COMPELET (5) shares its number with MEDIA_STATE.STOPPED.
     */
    public static class MEDIA_PREPARE_STATE {
        public static final int IDLE = 0;
        public static final int WAIT_STOP = 1;
        public static final int WAIT_AVTR = 2;
        public static final int WAIT_PLAY = 3;
        public static final int CHECK_PLAY = 4;
        public static final int COMPELET = 5;
    }

    public static final int PUSH_FRMO_AIRPLAYER = 0xca;
    public static final int PUSH_FRMO_QPLAYER = 0xc9;
    public static final int PUSH_FRMO_BAIDU_DLNA = 0xcb;

    // Error codes are as follows.
    // 0 No error
    //
    // Errors reported by framework
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * Framework-side codes are positive, while the core codes below are negative, so the sign
     * alone tells the two groups apart.
     */
    public static final int MEDIA_ERROR_OUT_OF_MEMORY = 900;

    public static final int MEDIA_ERROR_SERVER_DIED = 100;

    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;

    ////////////////////////////////////////////////////////////////////////
    // Error codes are as follows.
    // Errors reported by core:
    public static final int MEDIA_ERROR_IO = -1004;

    public static final int MEDIA_ERROR_MALFORMED = -1007;

    public static final int MEDIA_ERROR_UNSUPPORTED = -1010;

    public static final int MEDIA_ERROR_TIMED_OUT = -110;

    /**
     * 取值 0-空闲状态 1-正在准备/准备好 2-正在播放 3-暂停 4-正在停止 5-停止
     */
    public static class MEDIA_STATE {
        public static final int IDLE = 0;

        public static final int PREPARING = 1;

        /**
         * PREPARED shares the value 1 with PREPARING, so a state of 1 cannot tell the two apart
         * and a check against either constant matches both.
         */
        public static final int PREPARED = 1;

        public static final int PLAYING = 2;

        public static final int PAUSE = 3;

        public static final int STOPPING = 4;

        public static final int STOPPED = 5;

    }

    /**
     * Each callback gets the reporting IEglMediaPlayer, so one listener object can serve several
     * players and tell them apart.
     */
    public interface OnPreparedListener {
        public void onPrepared(IEglMediaPlayer mp);
    }

    public interface OnCompletionListener {
        public void onCompletion(IEglMediaPlayer mp);
    }

    /**
     * Unlike the void callbacks, the error, network and info listeners return a boolean and take
     * two int codes, what and extra.
     */
    public interface OnErrorListener {
        boolean onError(IEglMediaPlayer mp, int what, int extra);
    }

    public interface OnNetworkListener {
        boolean onNetwork(IEglMediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(IEglMediaPlayer mp, int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(IEglMediaPlayer mp);
    }

    public interface OnSongChangeListener {
        void onSongChange(IEglMediaPlayer mp);
    }

    public interface OnEglinkExtendCmdListener {
        void onEglinkExtendCmdCallBack(String cmd);
    }

    public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(IEglMediaPlayer mp, int percent);
    }

    /**
     * Playback contract a concrete player implements; listeners are registered through the
     * setters, the queue is given either as one EglSong or a list, and device selection, volume,
     * mute and rename go through the same object.
     */
    public interface IEglMediaPlayer {
        void setOnErrorListener(OnErrorListener listener);
        void setOnNetworkListener(OnNetworkListener listener);
        void setOnPreparedListener(OnPreparedListener listener);
        void setOnInfoListener(OnInfoListener listener);
        void setOnCompletionListener(OnCompletionListener listener);
        void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
        void setOnSeekCompleteListener(OnSeekCompleteListener listener);
        void setOnEglinkExtendCmdListener(OnEglinkExtendCmdListener listener);
        void setOnSongChangeListener(OnSongChangeListener listener);
        boolean selectDevice(String id);

        int getDuration();

        int getCurrentPosition();

        /**
         * The data source setters report acceptance with a boolean, while prepare, start and the
         * other transport calls return nothing and give no direct result.
         */
        boolean setDataSources(List<EglSong> types);

        boolean setDataSource(EglSong source);

        void prepare();

        void prepareAsync();

        void start();

        void pause();

        void stop();

        void reset();

        void release();

        void changePlayMode(String type);

        boolean voiceSearch(String info);

        boolean changeVolume(int value);

        boolean setMute(boolean isMute);

        boolean isMute();

        boolean isPreparing();

        boolean isPlaying();

        void seekTo(int totalPosition);

        boolean renameSpeaker(String name);

        void next();

        void prev();

        void changeDeviceMode(String deviceMode);
    }

    /**
     * onDeviceMoved names the affected device by string id, while onDeviceChanged and
     * onDeviceModeChanged carry no data, so a listener must fetch current state itself, for
     * instance through getDeviceInfo.
     */
    public interface EglDeviceListener {
        void onDeviceChanged();

        void onDeviceMoved(String id);

        void onDeviceModeChanged();

        void onVolumeChange(int volume);
    }

    /**
     * Discovery contract: takes a Context in initialize, starts a search with searchDevice and
     * returns found devices as EglDeviceInfor records from getDeviceInfo.
     */
    public interface IEglDevices {
        void setEglDeviceListener(EglDeviceListener listener);

        void initialize(Context context);

        void searchDevice();

        ArrayList<EglDeviceInfor> getDeviceInfo();
    }
}
