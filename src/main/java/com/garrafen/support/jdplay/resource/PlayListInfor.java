/*
 * Holds the current play list in two forms: parsed fields plus an EglSong list, and the JSON text
 * sent to the device together with its md5. setPlayList fills the fields from received JSON, while
 * dataChange rebuilds the JSON and md5 from the fields. Fields changed through setters therefore
 * reach the JSON only after dataChange runs. setPlayList keeps the previous JSON and md5 if
 * parsing fails.
 */
package com.garrafen.support.jdplay.resource;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.PageInfo;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.internal.JdPlayUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayListInfor {

    private static final String TAG = "PlayListInfor";
    private String mPlayListName;
    private String mPlayListType;
    private String mPlayListId;
    private String mPlayImgPath;
    private String extString;
    /**
     * Never reassigned: setSongs and setPlayList refill this same list in place, so references
     * obtained from getSongs or getEglSongs see later changes.
     */
    private List<EglSong> songs = new ArrayList<>();
    private String mPlayListJson;
    private long mPlayPos = 0;
    private int mBindKey = -1;
    /**
     * -1 means no current song, in which case getCurrentEglSong returns null.
     */
    private int mCurrPos = -1;
    private String md5 = "abc";
    private PageInfo pageInfo;

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getmPlayListName() {
        return mPlayListName;
    }

    public void setmPlayListName(String mPlayListName) {
        this.mPlayListName = mPlayListName;
    }

    public String getmPlayListType() {
        return mPlayListType;
    }

    public void setmPlayListType(String mPlayListType) {
        this.mPlayListType = mPlayListType;
    }

    public String getmPlayListId() {
        return mPlayListId;
    }

    public void setmPlayListId(String mPlayListId) {
        this.mPlayListId = mPlayListId;
    }

    public String getmPlayImgPath() {
        return mPlayImgPath;
    }

    public void setmPlayImgPath(String mPlayImgPath) {
        this.mPlayImgPath = mPlayImgPath;
    }

    public List<EglSong> getSongs() {
        return songs;
    }

    /**
     * Copies into the existing list; null just empties it.
     */
    public void setSongs(List<EglSong> songs) {
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
    }

    public long getmPlayPos() {
        return mPlayPos;
    }

    public void setmPlayPos(long mPlayPos) {
        this.mPlayPos = mPlayPos;
    }

    /**
     * Returns the song at mCurrPos only when that index is inside the list. With 3 songs, pos 2
     * gives the third song, while pos 3 or -1 gives null.
     */
    public EglSong getCurrentEglSong() {
        if (songs != null && songs.size()>0 )
        if (mCurrPos>=0 && songs.size() > mCurrPos){
            return songs.get(mCurrPos);
        }
        return null;
    }

    public List<EglSong> getEglSongs() {
        return songs;
    }


    public String getmPlayListJson() {
        return mPlayListJson;
    }

    public void setPlayList(String jsonStr) {
        // Null or blank input is ignored, leaving all state as it was.
        if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
            Log.e(TAG, "jsonStr is null");
            return;
        }
        Log.d(TAG, "parsePlayListJson start");
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            mPlayListName = jsonObject.optString("song_list_name");
            // The type is stored as the decimal string of an int; a missing key gives "0".
            mPlayListType = jsonObject.optInt("song_list_type") + "";
            mPlayListId = jsonObject.optString("song_list_id");
            mPlayImgPath = jsonObject.optString("imgPath");
            extString = jsonObject.optString("ext1");
            // bind_key and pos default to -1 when absent.
            mBindKey = jsonObject.optInt("bind_key", -1);
            mCurrPos = jsonObject.optInt("pos", -1);

            JSONArray songsJson = jsonObject.optJSONArray("songs");
            // Songs are cleared before the loop, so a parse error mid-array leaves only the songs
            // read so far, while the fields set above stay updated.
            songs.clear();
            if (songsJson != null) {
                for (int i = 0; i < songsJson.length(); i++) {
                    JSONObject object = (JSONObject) songsJson.get(i);
                    EglSong song = new EglSong();
                    // song_id and source are required: getString throws JSONException if either is
                    // missing, and a non-numeric source throws NumberFormatException, which this
                    // method does not catch.
                    song.songId = object.getString("song_id");
                    song.Name = object.optString("song_name");
                    song.singer = object.optString("singers");
                    song.imgPath = object.optString("pic_url");
                    song.Path = object.optString("song_url");
                    song.albumId = object.optString("album_id");
                    song.isLocal = object.optInt("islocal");
                    song.sourceType = Integer.valueOf(object.getString("source"));
                    songs.add(song);
                }
            }
            String newMd5 = jsonObject.optString("md5");
            Log.d(TAG, "parsePlayListJson newMd5:" + newMd5);
            // An md5 supplied in the JSON wins; otherwise one is computed over the raw input text.
            md5 = TextUtils.isEmpty(newMd5) ? JdPlayUtils.md5(jsonStr) : newMd5;
            mPlayListJson = jsonStr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "parsePlayListJson end " +
                " mCurrPos" + mCurrPos +
                "    eglSongs:" + songs.size());
    }

    public int getmBindKey() {
        return mBindKey;
    }

    public void setmBindKey(int mBindKey) {
        this.mBindKey = mBindKey;
    }

    public int getmCurrPos() {
        return mCurrPos;
    }

    public void setmCurrPos(int mCurrPos) {
        this.mCurrPos = mCurrPos;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getExtString() {
        return extString;
    }

    public void setExtString(String extString) {
        this.extString = extString;
    }

    /**
     * Rebuilds the JSON from the fields. The md5 is computed before the md5 and pos keys are
     * added, so the hash covers the list header and songs but not the position. Changing only
     * mCurrPos keeps the same md5.
     */
    public void dataChange() {
        JSONObject jsonObject = new JSONObject();
        JSONObject songJson = null;
        JSONArray songArray = new JSONArray();
        try {
            jsonObject.put("song_list_id", mPlayListId);
            jsonObject.put("song_list_type", mPlayListType);
            jsonObject.put("song_list_name", mPlayListName);
            jsonObject.put("bind_key", mBindKey);
            jsonObject.put("imgPath", mPlayImgPath);
            jsonObject.put("ext1", extString);
            for (EglSong song : songs) {
                songJson = new JSONObject();
                songJson.put("song_id", song.songId);
                songJson.put("song_name", song.Name);
                songJson.put("source", song.sourceType);
                songJson.put("singers", song.singer);
                songJson.put("pic_url", song.imgPath);
                songJson.put("album_id", song.albumId);

                // local songs have their scheme prefix stripped
                if (song.sourceType == 1) {
                    String path = song.Path;
                    if (song.Path.startsWith("JdMusic_local:")) {
                        path = song.Path.replace("JdMusic_local:", "");
                    }
                    // Local paths also go through convertDmsUrl. islocal is written as 1 for
                    // source type 1 and 2 otherwise, regardless of the song's own isLocal value.
                    path = JdPlayUtils.convertDmsUrl(path);
                    songJson.put("song_url", path);
                    songJson.put("islocal", 1);
                } else {
                    songJson.put("song_url", song.Path);
                    songJson.put("islocal", 2);
                }
                songArray.put(songJson);
            }

            jsonObject.put("songs", songArray);
            md5 = JdPlayUtils.md5(jsonObject.toString());
            jsonObject.put("md5", md5);
            jsonObject.put("pos", mCurrPos);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigned even after an exception, so a partly built object may be stored.
        mPlayListJson = jsonObject.toString();
        // Paged list types get fresh page info at index 1 with size 30. mPlayListType must hold an
        // integer string, as setPlayList produces, or parseInt throws.
        if (SongListType.valueOf(Integer.parseInt(mPlayListType)).isAvailablePage()) {
            pageInfo = new PageInfo().edit().putAvailablePage(true).putAvailablePage(true).putPageIndex(1).putPageSize(30).commit();
        }
    }


}
