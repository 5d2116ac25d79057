/*
 * Process-wide singleton that pushes play lists to the device's media player. A play call stores
 * the songs in PlayListManager, then sends only the list's md5 and start position. If the device
 * answers with a data-source mismatch, the full stored play-list JSON is sent instead.
 * Registration as a message listener happens in the constructor, so it is active as soon as the
 * class loads and lasts until finish() is called.
 */
package com.garrafen.support.jdplay.resource;

import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.JdPlayMediaPlayer;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayListController implements IJdPlayMessageListener {

    private static final String TAG = "PlayListController";

    private static PlayListController ourInstance = new PlayListController();

    public static PlayListController getInstance() {
        return ourInstance;
    }

    private PlayListController() {
        JdPlay.getInstance().addMessageListener(this);
    }

    public void finish() {
        JdPlay.getInstance().removeMessageListener(this);
    }

    @Override
    public void onMMPlayEvent(int event, int pos) {
    }

    @Override
    public void onPublished(String name, int code) {

    }

    @Override
    public void onPublishFailed(String name, int code) {

    }

    @Override
    public void onMessageArrived(int from, long msgId, short transId, int category, int type, String msg) {
        Log.v(TAG, "onMessageArrived type:" + category + " action:" + type + " value:" + msg);
        // resend the current play list when the device asks for it
        if (category == JdPlay.PAYLOAD_TYPE_MEDIA && type == JdPlay.MEDIA_ON_DATASOURCE_MISMATCH) {
            // Sends the whole JSON whose md5 was referenced earlier, so the device can rebuild the
            // list.
            JdPlayMediaPlayer.setDatasource(PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());
        }

    }

    /**
     * Convenience overload that passes bind key -1.
     */
    public void play(List<EglSong> songs, String name, String playListId, String playlistType, String imgPath, String ext1, int playPos) {
        play(songs, name, playListId, playlistType, imgPath, ext1, -1,  playPos);
    }

    /**
     * Sends an "epos=" prefixed JSON holding the current md5 and the given position, e.g.
     * epos={"md5":<md5>,"pos":3}. A JSONException is only logged, so a partly filled object is
     * still sent.
     */
    public void playCurrentList(int pos) {
        Log.v(TAG, "playCurrentList md5:"+PlayListManager.getInstance().getPlayListInfor().getMd5()+" json:"+PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("md5",PlayListManager.getInstance().getPlayListInfor().getMd5());
            jsonObject.put("pos", pos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JdPlayMediaPlayer.setDatasource("epos="+jsonObject.toString());
    }

    public void play(List<EglSong> songs, String name, String playListId, String playlistType, String imgPath, String ext1, int bindKey ,int playPos) {

        PlayListManager.getInstance().setPlayList(songs,name,playListId,playlistType,imgPath,ext1,bindKey,playPos);
        Log.v(TAG, " md5:" + PlayListManager.getInstance().getPlayListInfor().getMd5() + " json:" + PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());
        // Starts at the current position read back from PlayListManager rather than at playPos
        // directly.
        playCurrentList(PlayListManager.getInstance().getPlayListInfor().getmCurrPos());

    }
    /**
     * Plays a whole category with null songs from position 0; the song-list type becomes its
     * decimal string, and a null ext1 becomes an empty string.
     */
    public void play(BCategory category) {
        play(null, category.getName(), category.getId(), "" + category.getSongListType(), category.getImagePath(),
                category.getExt1() == null ? "" : category.getExt1().toString(), 0);
    }

}
