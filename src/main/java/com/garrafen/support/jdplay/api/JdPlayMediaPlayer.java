/*
 * Static wrappers that turn playback commands into JdPlay.publishMedia calls for the default
 * target on the DC topic type. Nothing is kept between calls, and each method returns
 * publishMedia's int unchanged. Text payloads go through the five-argument overload and number
 * payloads through the four-argument one.
 */
package com.garrafen.support.jdplay.api;

/**
 * Media commands for the selected device. Each one is published as a media payload on the device
 * command topic, with the MEDIA_* code in the action position (see JdPlay.publishMedia).
 */
public class JdPlayMediaPlayer {

    /**
     * Hands the device a play list (its JSON) or, with the "epos=" prefix, the md5 and position of
     * the list it already holds.
     */
    public static int setDatasource(String dataSource) {
        // A null source is sent as an empty string rather than passed on.
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_DATASOURCE,
                dataSource == null ? "" : dataSource, 0);
    }

    public static int play() {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_PLAY, "", 0);
    }

    public static int pause() {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_PAUSE, "", 0);
    }

    public static int next() {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_NEXT, "", 0);
    }

    public static int prev() {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_PREV, "", 0);
    }

    /**
     * The position goes out as its decimal text.
     */
    public static int seekTo(int position) {
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_SEEK, position);
    }

    public static int setVolume(int volume) {
        // Also uses the int overload; the value is passed on without any range check.
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_VOLUME, volume);
    }

    /**
     * The mode is one of the PlayListManager.PlayMode keys, e.g. "REPEAT_ALL".
     */
    public static int setPlayMode(String playMode) {
        // Unlike setDatasource and editPlaylist, a null mode is passed on as it is.
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_PLAYMODE, playMode, 0);
    }

    /**
     * Sends the edited play list (its JSON) so the device's copy follows the phone's.
     */
    public static int editPlaylist(String playListJson) {
        // A null list is sent as an empty string.
        return JdPlay.publishMedia(JdPlay.TARGET_DEFAULT, JdPlay.TOPIC_TYPE_DC, JdPlay.MEDIA_EDITE_PLAYLIST,
                playListJson == null ? "" : playListJson, 0);
    }
}
