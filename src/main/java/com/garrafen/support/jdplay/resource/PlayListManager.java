/*
 * Keeps one shared play queue with a current position and a play mode, and tells registered
 * listeners when the list, the current song or the mode changes. Song data and position live in a
 * PlayListInfor holder; edits go through it and then doPlayListChange, which compares its digest
 * with the last one seen and fires list listeners only when it differs. Moving the position fires
 * song listeners with the current song, and mode switches fire mode listeners. All listeners run
 * synchronously on the caller's thread. Most methods that edit the list are synchronized on the
 * instance, while navigation, mode switching and listener registration are not.
 */
package com.garrafen.support.jdplay.resource;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class PlayListManager {

	private static final String TAG = "PlayListManager";
	
	/**
	 * Created eagerly when the class loads, so the null check in getInstance only matters if this
	 * field is cleared.
	 */
	private static PlayListManager playListManager = new PlayListManager();

	/**
	 * Holds the songs, the current position and the list metadata; clearPlayList swaps in a new
	 * instance, so callers should not keep the object returned by getPlayListInfor.
	 */
	private PlayListInfor	playListInfor;
	
	
	// some callback
	private List<PlayModeCallBack> playModeCallBacks;
	private List<PlayListCallback> playListCallbacks;
	private List<PlaySongCallback> playSongCallbacks;

	/**
	 * Starts as LOOP_LIST and is changed only by the switchPlayMode overloads.
	 */
	private PlayMode mCurrentMode = PlayMode.LOOP_LIST;

	/**
	 * Last digest read from playListInfor, used to suppress list notifications when an edit leaves
	 * the content unchanged.
	 */
	private String md5;

	private PlayListManager() {
		playModeCallBacks = new ArrayList<PlayListManager.PlayModeCallBack>();
		playListCallbacks = new ArrayList<PlayListManager.PlayListCallback>();
		playSongCallbacks = new ArrayList<PlaySongCallback>();
		playListInfor = new PlayListInfor();
	}

	/**
	 * Refreshes the holder's derived data before reading the digest, so the comparison sees the
	 * edited list.
	 */
	private void doPlayListChange() {
		playListInfor.dataChange();
		String newMd5 = playListInfor.getMd5();
		// md5 starts null, so the first call always counts as a change; a null newMd5 would throw
		// here.
		boolean modify = !newMd5.equals(md5);
		md5 = newMd5;
		if (modify) {
			notifyPlayListChange();
		}
	}

	public static PlayListManager getInstance() {
		if (playListManager == null) {
			playListManager = new PlayListManager();
		}
		return playListManager;
	}

	private void notifyPlayListChange() {
		if (playListCallbacks == null || playListCallbacks.size() == 0) {
			return;
		}
		Iterator<PlayListCallback> iterator = playListCallbacks.iterator();
		while (iterator.hasNext()) {
			PlayListCallback next = iterator.next();
			next.onPlayListChange();
		}
	}

	private void notifyPlayModeChange() {
		if (playModeCallBacks == null || playModeCallBacks.size() == 0) {
			return;
		}
		Iterator<PlayModeCallBack> iterator = playModeCallBacks.iterator();
		while (iterator.hasNext()) {
			PlayModeCallBack next = iterator.next();
			next.onModeChange(mCurrentMode);
		}
	}

	private void notifyPlaySongChange() {
		if (playSongCallbacks == null || playSongCallbacks.size() == 0) {
			return;
		}
		Iterator<PlaySongCallback> iterator = playSongCallbacks.iterator();
		while (iterator.hasNext()) {
			PlaySongCallback next = iterator.next();
			// Each listener gets the current song as read at its turn, so a listener that moves
			// the position changes what later listeners receive.
			next.onPlaySongChange(this.getCurrentSong());
		}
	}

	/**
	 * Duplicates are detected with equals, so registering the same listener twice keeps one entry;
	 * there is no matching remove method.
	 */
	public void addPlayListCallback(PlayListCallback callback) {
		if (playListCallbacks.contains(callback)) {
			return;
		}
		playListCallbacks.add(callback);
	}

	public void addPlayModeListener(PlayModeCallBack callBack) {
		if (playModeCallBacks.contains(callBack)) {
			return;
		}
		this.playModeCallBacks.add(callBack);
	}
	
	public void addPlaySongCallback(PlaySongCallback callback) {
		if (playSongCallbacks.contains(callback)) {
			return;
		}
		this.playSongCallbacks.add(callback);
	}


	/**
	 * Moves or inserts a song right after the current one, keeping the current song selected. For
	 * [A,B,C,D] with C current at 2, adding B removes it first (1 < 2, so index becomes 1),
	 * inserts at 2 to give [A,C,B,D], and the position is recomputed as 1.
	 */
	public synchronized void addSongToNext(EglSong song) {
		EglSong currentSong = getCurrentSong();
		int index = this.playListInfor.getmCurrPos();
		int indexOf = playListInfor.getEglSongs().indexOf(song);
		if (indexOf >= 0) {
			playListInfor.getEglSongs().remove(song);
			if (indexOf < index) {
				index = index -1;
			}
		}
		// Math.min caps the insert point at the list size, so an append happens when the current
		// position is the last one.
		playListInfor.getEglSongs().add(Math.min(index + 1, playListInfor.getEglSongs().size()), song);
		// The position is found again by searching for the song that was current, because the
		// insert can shift it.
		this.playListInfor.setmCurrPos(playListInfor.getEglSongs().indexOf(currentSong));
		doPlayListChange();
	}

	/**
	 * An index at or beyond the size appends to the end; the method returns true in both cases.
	 */
	public synchronized boolean addSongToPlayList(int index, EglSong song) {
		EglSong currentSong = getCurrentSong();
		if (playListInfor.getEglSongs().size() > index) {
			playListInfor.getEglSongs().add(index, song);
		} else {
			playListInfor.getEglSongs().add(song);
		}
		this.playListInfor.setmCurrPos(playListInfor.getEglSongs().indexOf(currentSong));
		doPlayListChange();
		return true;
	}

	/**
	 * Same as addSongToPlayList but inserts a whole list, keeping its order.
	 */
	public synchronized boolean addSongsToPlayList(int index, List<EglSong> eglSongs) {
		EglSong currentSong = getCurrentSong();
		if (playListInfor.getEglSongs().size() > index) {
			playListInfor.getEglSongs().addAll(index,eglSongs);
		} else {
			playListInfor.getEglSongs().addAll(eglSongs);
		}
		this.playListInfor.setmCurrPos(playListInfor.getEglSongs().indexOf(currentSong));
		doPlayListChange();
		return true;
	}

	/**
	 * After this call playListInfor is a new, empty holder.
	 */
	public synchronized void clearPlayList() {
		playListInfor = new PlayListInfor();
	}

	public int getCurrentPos() {
		return playListInfor.getmCurrPos();
	}

	public EglSong getCurrentSong() {
		return this.playListInfor.getCurrentEglSong();
	}

	/**
	 * Moves the current position to pos and fires song listeners before returning that song; a pos
	 * at or past the size logs and returns null without moving.
	 */
	public EglSong getEglSongByPos(int pos) {
		if (playListInfor.getEglSongs().size() <= pos) {
			Log.e(TAG, "pos is erro");
			return null;
		}
		this.playListInfor.setmCurrPos(pos);
		notifyPlaySongChange();
		return playListInfor.getEglSongs().get(pos);
	}

	/**
	 * Computes the next position from the mode: LOOP_LIST steps forward and wraps from the last
	 * index to 0 (3 songs at position 2 gives 0), LOOP_SINGLE keeps it, and SHUFFLE picks any
	 * index, possibly the current one. Song listeners fire even when the position is unchanged.
	 */
	public EglSong getNextSong() {
		int new_pos = playListInfor.getmCurrPos();
		if (playListInfor.getEglSongs() == null || playListInfor.getEglSongs().size() == 0) {
			Log.e(TAG, "eglsong list is empty");
			return null;
		}
		int mode = mCurrentMode.getValue();
		if (mode == PlayMode.LOOP_LIST.getValue()) {// 列表循环
			if (new_pos == playListInfor.getEglSongs().size() - 1) {
				new_pos = 0;
			} else {
				new_pos += 1;
			}

		} else if (mode == PlayMode.LOOP_SINGLE.getValue()) {// 单曲循环
			// position stays the same
		} else if (mode == PlayMode.SHUFFLE.getValue()) {// 随机播放

			// nextInt(size) returns a value from 0 to size-1, so the pick is always a valid index;
			// the empty-list case returned earlier.
			new_pos = new Random().nextInt(playListInfor.getEglSongs().size());
		}

		playListInfor.setmCurrPos(new_pos);

		notifyPlaySongChange();
		return getCurrentSong();
	}

	public PlayListInfor getPlayListInfor() {
		return playListInfor;
	}

	public PlayMode getPlayMode() {
		return mCurrentMode;
	}

	/**
	 * Mirror of getNextSong: LOOP_LIST steps back and wraps from 0 to the last index (3 songs at
	 * position 0 gives 2).
	 */
	public EglSong getPreSong() {
		int new_pos = playListInfor.getmCurrPos();
		if (playListInfor.getEglSongs() == null || playListInfor.getEglSongs().size() == 0) {
			Log.e(TAG, "eglsong list is empty");
			return null;
		}
		int mode = mCurrentMode.getValue();
		if (mode == PlayMode.LOOP_LIST.getValue()) {// 列表循环
			if (new_pos == 0) {
				new_pos = playListInfor.getEglSongs().size() - 1;
			} else {
				new_pos -= 1;
			}

		} else if (mode == PlayMode.LOOP_SINGLE.getValue()) {// 单曲循环
			// position stays the same
		} else if (mode == PlayMode.SHUFFLE.getValue()) {// 随机播放

			new_pos = new Random().nextInt(playListInfor.getEglSongs().size());
		}

		playListInfor.setmCurrPos(new_pos);

		notifyPlaySongChange();
		return getCurrentSong();
	}

	public boolean isLastSong() {

		// True when the position is on the last index or past it; for a 5-song list, position 4
		// or more.
		return playListInfor.getmCurrPos() >= playListInfor.getEglSongs().size() - 1;
	}

	/**
	 * Returns false without touching the list when index is at or past the size. The stored
	 * position is not adjusted here, and song listeners fire when the removed index equals it.
	 */
	public synchronized boolean removeSong(int index) {
		boolean b = false;
		if (playListInfor.getEglSongs().size() > index) {
			b = playListInfor.getEglSongs().remove(index) != null ? true : false;
		}
		if (b) {
			doPlayListChange();
		}
		if (index == playListInfor.getmCurrPos()) {
			notifyPlaySongChange();
		}
		return b;
	}

	/**
	 * Fires song listeners only when the position actually changes; pos is not range-checked here.
	 */
	public void setCurrentEglSong(int pos) {
		if (playListInfor.getmCurrPos() != pos) {
			playListInfor.setmCurrPos(pos);
			notifyPlaySongChange();
		}
	}

	
	/**
	 * Copies all metadata and the song list into the existing holder, then always fires song
	 * listeners; list listeners fire only when the digest changed.
	 */
	public synchronized void setPlayList(List<EglSong> songs, String mPlayListName, String mPlayListId, String mPlayListType, String mPlayImgPath, String extString, int mBindKey, int mCurrPos) {
		playListInfor.setmCurrPos(mCurrPos);
		playListInfor.setmBindKey(mBindKey);
		playListInfor.setExtString(extString);
		playListInfor.setmPlayImgPath(mPlayImgPath);
		playListInfor.setmPlayListId(mPlayListId);
		playListInfor.setmPlayListName(mPlayListName);
		playListInfor.setmPlayListType(mPlayListType);
		playListInfor.setSongs(songs);
		playListInfor.dataChange();
		doPlayListChange();
		notifyPlaySongChange();
	}

	public void switchPlayMode() {
		// Cycles through the modes by value: LOOP_LIST (0) to LOOP_SINGLE (1) to SHUFFLE (2) and
		// back to LOOP_LIST.
		mCurrentMode = PlayMode.valueOf((mCurrentMode.getValue()+1)%3);
		notifyPlayModeChange();
	}

	public interface PlayListCallback {
		void onPlayListChange();
	}
	
	public interface PlayModeCallBack {
		void onModeChange(PlayMode currentMode);
	}

	public interface PlaySongCallback {
		void onPlaySongChange(EglSong onPlaySong);
	}

	/**
	 * Each mode has a string key used by switchPlayMode(String) and an int value used for cycling
	 * and switchPlayMode(int).
	 */
	public enum PlayMode {
		LOOP_LIST("REPEAT_ALL",0), LOOP_SINGLE("REPEAT_ONE",1), SHUFFLE("SHUFFLE",2);

		private int value;
		private String key;
		private PlayMode(String key,int value) {
			this.value = value;
			this.key = key;
		}

		/**
		 * Any unknown key, including null, falls back to LOOP_LIST.
		 */
		public static PlayMode keyOf(String key) {
			if ("REPEAT_ALL".equals(key)) {
				return LOOP_LIST;
			} else if ("REPEAT_ONE".equals(key)) {
				return LOOP_SINGLE;
			} else if ("SHUFFLE".equals(key)) {
				return SHUFFLE;
			}
			return LOOP_LIST;
		}
		
		public String getKey() {
			return key;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Indexes outside 0 to 2 fall back to LOOP_LIST.
		 */
		public static PlayMode valueOf(int index) {
			switch (index) {
			case 0:
				return LOOP_LIST;
			case 1:
				return LOOP_SINGLE;
			case 2:
				return SHUFFLE;
			default:
				return LOOP_LIST;
			}
		}
	}

	/**
	 * Looks the song up in getSongs() and selects it by index; a song not found leaves the
	 * position alone and fires nothing.
	 */
	public void setCurrentEglSong(EglSong playSong) {
		if (playListInfor.getSongs() == null) {
			return;
		}
		int indexOf = playListInfor.getSongs().indexOf(playSong);
		if (indexOf >= 0) {
			setCurrentEglSong(indexOf);
		}
	}


	/**
	 * Does nothing when the key matches the current mode; otherwise maps it through keyOf, so an
	 * unknown key selects LOOP_LIST and still fires mode listeners.
	 */
	public void switchPlayMode(String playMode) {
		if (playMode.equals(this.mCurrentMode.getKey())) {
			return;
		}
		this.mCurrentMode = PlayMode.keyOf(playMode) ;
		notifyPlayModeChange();
	}

	/**
	 * Returns true whether or not the song was found in the list.
	 */
	public synchronized boolean removeSong(EglSong mEglSongToDelete) {
		int indexOf = playListInfor.getEglSongs().indexOf(mEglSongToDelete);
		if (indexOf >= 0) {
			this.removeSong(indexOf);
		}
		return true;
	}

	/**
	 * An out-of-range value selects LOOP_LIST through valueOf and still fires mode listeners.
	 */
	public void switchPlayMode(int playMode) {
		if (playMode == this.mCurrentMode.getValue()) {
			return;
		}
		this.mCurrentMode = PlayMode.valueOf(playMode) ;
		notifyPlayModeChange();
	}

	/**
	 * With isBaby true the list is replaced and the position reset to 0; otherwise the songs are
	 * appended and the position is kept. Song listeners fire in both cases.
	 */
	public synchronized void addSongsToPlayList(List<EglSong> playContent, boolean isBaby) {
		if (isBaby) {
			playListInfor.getEglSongs().clear();
			playListInfor.setmCurrPos(0);
		}
		playListInfor.getEglSongs().addAll(playContent);
		doPlayListChange();
		notifyPlaySongChange();
	}

	/**
	 * Lets the holder parse the JSON and then compares digests directly, without the extra
	 * dataChange that doPlayListChange performs. Song listeners fire only when the parsed position
	 * is above 0.
	 */
	public void setPlayList(String jsonStr) {
		if (jsonStr == null || TextUtils.isEmpty(jsonStr.trim())) {
			Log.e(TAG, "jsonStr is null");
			return;
		}
		
		Log.d(TAG, "parsePlayListJson start");
		playListInfor.setPlayList(jsonStr);
		
		String newMd5 = playListInfor.getMd5();
		boolean modify = !newMd5.equals(md5);
		md5 = newMd5;
		if (modify) {
			notifyPlayListChange();
		}
		if (playListInfor.getmCurrPos() > 0) {
			notifyPlaySongChange();
		}
	}


}
