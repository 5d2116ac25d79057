/*
 * Keeps one process-wide presenter that sends play commands to the selected music device and
 * mirrors what the device reports onto every registered view. The constructor registers it as a
 * JdPlay message listener and asks the device for its input mode. In onMessageArrived, device
 * payloads update mCurrentDeviceMode, while media payloads are read back from JdPlay's MediaStates
 * and posted to the views on the main Handler, one field at a time. Play list edits change
 * PlayListManager's copy first, then push the whole list JSON to the device with editPlaylist,
 * then repaint every view through notifyPlaylist. Views add and remove themselves, and destroy
 * only drops pending posts once none is left.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.JdPlayMediaPlayer;
import com.garrafen.support.jdplay.api.OnRenderActionListener;
import com.garrafen.support.jdplay.api.data.JdSong;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.api.data.MediaMetadata;
import com.garrafen.support.jdplay.api.data.MediaStates;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;
import com.garrafen.support.jdplay.resource.PlayListController;
import com.garrafen.support.jdplay.resource.PlayListInfor;
import com.garrafen.support.jdplay.resource.PlayListManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One presenter for the whole application that controls playback on the selected device and
 * shows what it plays on every registered view. The device's media reports (JdPlay keeps them in
 * its MediaStates) are handed to the views on the main thread.
 */
public class JdPlayControlPresenter implements JdPlayControlContract.Presenter, IJdPlayMessageListener {

    private static final String TAG = "JdPlayControlPresenter";

    /**
     * Created lazily by getInstance and kept for the life of the process, so the views come and go
     * around it.
     */
    private static JdPlayControlPresenter mInstance;

    private Context mContext;
    /**
     * Every view call goes through this main-looper Handler, so views are touched on the UI thread
     * whatever thread the JdPlay callbacks and request answers arrive on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by its own monitor; loops over it use the copy from views(), so a view may add or
     * remove itself during a callback.
     */
    private final List<JdPlayControlContract.View> mViews = new ArrayList<JdPlayControlContract.View>();
    /**
     * The input mode key of the selected device (see JdDeviceModeContract), null until known.
     */
    private String mCurrentDeviceMode;

    /**
     * The synchronized method stops two first callers from each building an instance; the context
     * only matters on the first call and is ignored after that.
     */
    public static synchronized JdPlayControlPresenter getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JdPlayControlPresenter(context);
        }
        return mInstance;
    }

    private JdPlayControlPresenter(Context context) {
        // Only the application context is kept, since the singleton outlives any activity that
        // passes its own.
        mContext = context.getApplicationContext();
        JdPlay.getInstance().addMessageListener(this);
        queryDeviceMode();
    }

    /**
     * The view gets the current state at once and every change after that.
     */
    public void addJdPlayControlContractView(final JdPlayControlContract.View view) {
        // The contains check keeps a view from being registered twice, so it never gets each
        // update twice.
        synchronized (mViews) {
            if (!mViews.contains(view)) {
                mViews.add(view);
            }
        }
        // Posted rather than called directly, so the first paint happens on the main thread even
        // when the caller is not on it; if JdPlay has no states yet, showMediaStates leaves the
        // view as it is.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showMediaStates(view, JdPlay.getInstance().getMediaStates());
            }
        });
        // Asked again for each new view, because a disconnect clears mCurrentDeviceMode and
        // nothing else refreshes it.
        queryDeviceMode();
    }

    public void removeJdPlayControlContractView(JdPlayControlContract.View view) {
        synchronized (mViews) {
            mViews.remove(view);
        }
    }

    /**
     * The last mode the device reported; while none is known, it is asked for again.
     */
    public String getCurrentDeviceMode() {
        // The query answers asynchronously through readDeviceMode, so this call still returns
        // null; a later call can see the answer.
        if (mCurrentDeviceMode == null) {
            queryDeviceMode();
        }
        return mCurrentDeviceMode;
    }

    private void queryDeviceMode() {
        // A disconnect forgets the mode so that the next getCurrentDeviceMode asks again; a
        // failure or timeout keeps the last known mode.
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_DEVICE, JdPlay.DEVICE_GET_DEVICE_MODE, null, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                mCurrentDeviceMode = null;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onTimeOut() {
            }

            @Override
            public void onSuccess(String data) {
                readDeviceMode(data);
            }
        }).doRequest();
    }

    /**
     * Reads "currentMode" from a device mode answer ({"deviceModes":[...],"currentMode":...}).
     */
    private void readDeviceMode(String data) {
        // An empty or null answer leaves the current mode unchanged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // The null fallback means an answer without "currentMode", for example
            // {"deviceModes":[...]}, keeps the previous mode instead of erasing it; malformed JSON
            // is printed and ignored the same way.
            String mode = new JSONObject(data).optString("currentMode", null);
            if (mode != null) {
                mCurrentDeviceMode = mode;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the list under the lock, so callers iterate without holding it and without a
     * ConcurrentModificationException when views change during the loop.
     */
    private List<JdPlayControlContract.View> views() {
        synchronized (mViews) {
            return new ArrayList<JdPlayControlContract.View>(mViews);
        }
    }

    /**
     * A null MediaStates means nothing has been reported yet, and the view keeps whatever it
     * shows.
     */
    private void showMediaStates(JdPlayControlContract.View view, MediaStates states) {
        if (states == null) {
            return;
        }
        showMetadata(view, states.getMetadata());
        // Only PLAYBACK_STATE_PLAY counts as playing; every other state is shown as paused.
        view.setPlayOrPause(states.getPlaystate() == OnRenderActionListener.PLAYBACK_STATE_PLAY);
        view.setVolume(states.getVolume());
        view.setPlayMode(states.getPlaymode());
        view.setDuration(states.getDuration());
        // Runs after setDuration, so the view already holds the new duration when the progress
        // arrives.
        showPosition(view, states);
    }

    private void showMetadata(JdPlayControlContract.View view, MediaMetadata metadata) {
        // Missing metadata clears the title and artist to "" and the picture to null, so the
        // previous song's details don't linger.
        view.setSongName(metadata == null ? "" : metadata.getTitle());
        view.setSingerName(metadata == null ? "" : metadata.getArtist());
        view.setAlbumPic(metadata == null ? null : metadata.getAlbumArtURI());
    }

    /**
     * The progress is the position in percent of the duration, 0 while the duration is unknown.
     */
    private void showPosition(JdPlayControlContract.View view, MediaStates states) {
        view.setPosition(states.getPosition());
        // Example: position 30 of duration 120 gives 30 * 100 / 120 = 25; a duration of 0 gives 0
        // instead of dividing by zero.
        view.setSeekProgress(states.getDuration() > 0 ? states.getPosition() * 100 / states.getDuration() : 0);
    }

    private void showPlaylist(JdPlayControlContract.View view) {
        PlayListInfor infor = PlayListManager.getInstance().getPlayListInfor();
        List<JdSong> songs = new ArrayList<JdSong>();
        // The device's EglSong entries are narrowed to JdSong with only id, name and singer, in
        // the same order, so the list position still matches.
        for (EglSong song : infor.getEglSongs()) {
            songs.add(new JdSong(song.getSongId(), song.getName(), song.getSinger()));
        }
        view.setPlaylist(songs);
        view.setPlaylistPosition(infor.getmCurrPos());
    }

    private void notifyPlaylist() {
        // Each view gets the whole list and current position again, not just what changed.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JdPlayControlContract.View view : views()) {
                    showPlaylist(view);
                }
            }
        });
    }

    /**
     * Media reports of the selected device; JdPlay has already stored them in its MediaStates.
     * Device mode answers and changes keep the current mode.
     */
    @Override
    public void onMessageArrived(int targetId, long timestamp, short requestId, int type, final int action, final String data) {
        // Device payloads only update the mode and return here; they never reach the views.
        if (type == JdPlay.PAYLOAD_TYPE_DEVICE) {
            if (action == JdPlay.DEVICE_GET_DEVICE_MODE) {
                readDeviceMode(data);
            } else if (action == JdPlay.DEVICE_CHNAGE_MODE && !TextUtils.isEmpty(data)) {
                mCurrentDeviceMode = data;
            }
            return;
        }
        if (type != JdPlay.PAYLOAD_TYPE_MEDIA) {
            return;
        }
        // A play list report replaces PlayListManager's list with the raw data and repaints the
        // lists, without going through MediaStates.
        if (action == JdPlay.MEDIA_PLAYLIST) {
            PlayListManager.getInstance().setPlayList(data);
            notifyPlaylist();
            return;
        }
        // The other media reports are read from MediaStates, which JdPlay has already updated,
        // rather than parsed from data.
        final MediaStates states = JdPlay.getInstance().getMediaStates();
        if (states == null) {
            return;
        }
        // Hands the device's mode to PlayListManager, so the local mode that changePlayMode steps
        // from follows the device.
        if (action == JdPlay.MEDIA_PLAYMODE && !TextUtils.isEmpty(states.getPlaymode())) {
            PlayListManager.getInstance().switchPlayMode(states.getPlaymode());
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (JdPlayControlContract.View view : views()) {
                    // Only the field named by the action is repainted. MEDIA_DURATION also
                    // recomputes the progress because the percent depends on the duration,
                    // MEDIA_REPORT_STATES repaints everything, and unknown actions do nothing.
                    switch (action) {
                        case JdPlay.MEDIA_POSITION:
                            showPosition(view, states);
                            break;
                        case JdPlay.MEDIA_DURATION:
                            view.setDuration(states.getDuration());
                            showPosition(view, states);
                            break;
                        case JdPlay.MEDIA_REPORT_STATES:
                            showMediaStates(view, states);
                            break;
                        case JdPlay.MEDIA_VOLUME:
                            view.setVolume(states.getVolume());
                            break;
                        case JdPlay.MEDIA_METADATA:
                            showMetadata(view, states.getMetadata());
                            break;
                        case JdPlay.MEDIA_PLAYMODE:
                            view.setPlayMode(states.getPlaymode());
                            break;
                        case JdPlay.MEDIA_PLAYSTATE:
                            view.setPlayOrPause(states.getPlaystate() == OnRenderActionListener.PLAYBACK_STATE_PLAY);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onMMPlayEvent(int event, int arg0) {
    }

    @Override
    public void onPublished(String topic, int token) {
    }

    @Override
    public void onPublishFailed(String topic, int token) {
    }

    @Override
    public void togglePlay() {
        // The choice rests on the last reported state: when playing it pauses, and in any other
        // state, including before any report, it plays.
        MediaStates states = JdPlay.getInstance().getMediaStates();
        if (states != null && states.getPlaystate() == OnRenderActionListener.PLAYBACK_STATE_PLAY) {
            JdPlayMediaPlayer.pause();
        } else {
            JdPlayMediaPlayer.play();
        }
    }

    @Override
    public void next() {
        JdPlayMediaPlayer.next();
    }

    @Override
    public void prev() {
        JdPlayMediaPlayer.prev();
    }

    @Override
    public void getPlayList() {
        // With no callback, the result only reaches the registered views through notifyPlaylist.
        getPlayList(null);
    }

    /**
     * Asks the device for its play list and keeps it in PlayListManager.
     */
    @Override
    public void getPlayList(final JdPlayControlContract.JdCallBack callBack) {
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_MEDIA, JdPlay.MEDIA_PLAYLIST, null, new JdplayStringCallback() {
            @Override
            public void onDeviceDisConnected() {
                // Each failure path turns into one of three string resources, logged by fail and
                // passed to the callback if there is one.
                fail(callBack, R.string.on_device_off);
            }

            @Override
            public void onFail() {
                fail(callBack, R.string.onoperation_fail);
            }

            @Override
            public void onTimeOut() {
                fail(callBack, R.string.ontime_out);
            }

            @Override
            public void onSuccess(String data) {
                // An empty answer counts as a failure, and the stored list is left untouched.
                if (TextUtils.isEmpty(data)) {
                    fail(callBack, R.string.no_load);
                    return;
                }
                PlayListManager.getInstance().setPlayList(data);
                notifyPlaylist();
                if (callBack != null) {
                    callBack.onSuccess();
                }
            }
        }).doRequest();
    }

    /**
     * The message is logged even without a callback; callBack may be null.
     */
    private void fail(JdPlayControlContract.JdCallBack callBack, int msgRes) {
        Log.d(TAG, "fail: " + mContext.getString(msgRes));
        if (callBack != null) {
            callBack.onFail(mContext.getString(msgRes));
        }
    }

    @Override
    public void setVolume(int volume) {
        JdPlayMediaPlayer.setVolume(volume);
    }

    @Override
    public void playPlaylistWithPos(int index) {
        PlayListController.getInstance().playCurrentList(index);
    }

    @Override
    public void deletePlayListByPos(int index, JdPlayControlContract.JdCallBack callBack) {
        // When removeSong reports false, nothing is sent to the device and no view is repainted;
        // only the failure message goes out.
        if (PlayListManager.getInstance().removeSong(index)) {
            // The order is local list, then device, then views; the device gets the whole list
            // JSON, not just the removed index.
            JdPlayMediaPlayer.editPlaylist(PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());
            notifyPlaylist();
            if (callBack != null) {
                callBack.onSuccess();
            }
        } else {
            fail(callBack, R.string.onoperation_fail);
        }
    }

    /**
     * Keeps the list's name and type and empties it, here and on the device.
     */
    @Override
    public void clearPlayList(JdPlayControlContract.JdCallBack callBack) {
        PlayListInfor infor = PlayListManager.getInstance().getPlayListInfor();
        // A new empty song list with the old name, id, type, picture, extra string and bind key
        // replaces the current one, and the JSON of the PlayListInfor fetched above is sent to the
        // device.
        PlayListManager.getInstance().setPlayList(new ArrayList<EglSong>(), infor.getmPlayListName(),
                infor.getmPlayListId(), listType(infor), infor.getmPlayImgPath(), infor.getExtString(),
                infor.getmBindKey(), -1);
        JdPlayMediaPlayer.editPlaylist(infor.getmPlayListJson());
        notifyPlaylist();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /**
     * The current list's type, or "All" before any list was played.
     */
    private String listType(PlayListInfor infor) {
        // Example: a list with no type set yields the id of SongListType.All as a string; a set
        // type is returned unchanged.
        return TextUtils.isEmpty(infor.getmPlayListType()) ? "" + SongListType.All.getId() : infor.getmPlayListType();
    }

    /**
     * Searches the device's music sources for the keyword; the songs found come back as the data
     * of a JdplayEvent.
     */
    @Override
    public void searchMusic(String keyword, final JdPlayControlContract.JdSearchCallBack callBack) {
        // Only the first page of at most 30 songs is asked for; any later page is never fetched
        // here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", keyword);
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // callBack is used without a null check in every branch, so callers must pass one.
        new JdPlayRequest(JdPlay.PAYLOAD_TYPE_MEDIA, JdPlay.MEDIA_SEARCH_MUSIC, jsonObject.toString(), new JdplayCallback() {
            @Override
            public void onDeviceDisConnected() {
                callBack.onFail(mContext.getString(R.string.on_device_off));
            }

            @Override
            public void onFail() {
                callBack.onFail(mContext.getString(R.string.onoperation_fail));
            }

            @Override
            public void onTimeOut() {
                callBack.onFail(mContext.getString(R.string.ontime_out));
            }

            @Override
            public void onSuccess(JdplayEvent event) {
                // A delivered answer whose event is not successful is reported with the same
                // message as a failed request.
                if (!event.isSuccess()) {
                    callBack.onFail(mContext.getString(R.string.onoperation_fail));
                    return;
                }
                // A null or unparsable result is passed on as an empty list, never as null.
                List<EglSong> songs = JsonUtils.jsonToArrayList(event.getData(), EglSong.class);
                callBack.onSuccess(songs == null ? new ArrayList<EglSong>() : songs);
            }
        }).doRequest();
    }

    @Override
    public void addNextPlay(EglSong song, JdPlayControlContract.JdCallBack jdCallBack) {
        // The song goes into PlayListManager's list first, and then the whole updated list is
        // pushed to the device and repainted on the views.
        PlayListManager.getInstance().addSongToNext(song);
        JdPlayMediaPlayer.editPlaylist(PlayListManager.getInstance().getPlayListInfor().getmPlayListJson());
        notifyPlaylist();
        if (jdCallBack != null) {
            jdCallBack.onSuccess();
        }
    }

    /**
     * Next mode in the order list loop, single loop, shuffle.
     */
    @Override
    public void changePlayMode() {
        // The local mode is advanced first and its key sent; the device's own MEDIA_PLAYMODE
        // report later repaints the views.
        PlayListManager.getInstance().switchPlayMode();
        JdPlayMediaPlayer.setPlayMode(PlayListManager.getInstance().getPlayMode().getKey());
    }

    /**
     * Drops the view updates not yet delivered once no view is left; the views remove themselves
     * first.
     */
    @Override
    public void destroy() {
        synchronized (mViews) {
            // While any view is registered, its pending updates are kept; the activity removes
            // itself before calling destroy, so the last one out clears them.
            if (!mViews.isEmpty()) return;
        }
        // Clears every post on the Handler, including pending play list repaints; the singleton
        // and its JdPlay listener stay in place.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void play(BCategory bCategory) {
        PlayListController.getInstance().play(bCategory);
    }

    /**
     * Plays the songs as the current list (its name and type kept) from the given position.
     */
    @Override
    public void play(List<EglSong> songs, int pos) {
        PlayListInfor infor = PlayListManager.getInstance().getPlayListInfor();
        // The songs take over the current list's name, id, type, picture and extra string, so
        // PlayListController plays them as that list from pos.
        PlayListController.getInstance().play(songs, infor.getmPlayListName(), infor.getmPlayListId(), listType(infor),
                infor.getmPlayImgPath(), infor.getExtString(), pos);
    }

    @Override
    public void seekTo(int position) {
        JdPlayMediaPlayer.seekTo(position);
    }

    @Override
    public String getPlayMode() {
        // Prefers the mode the device last reported; before any report, PlayListManager's local
        // mode is used.
        MediaStates states = JdPlay.getInstance().getMediaStates();
        if (states != null && !TextUtils.isEmpty(states.getPlaymode())) {
            return states.getPlaymode();
        }
        return PlayListManager.getInstance().getPlayMode().getKey();
    }
}
