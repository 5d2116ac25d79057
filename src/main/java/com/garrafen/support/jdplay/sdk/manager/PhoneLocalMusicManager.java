/*
 * Loads music entries from the phone's external MediaStore audio table one page at a time, turns
 * each row into an EglSong marked as local, and drops rows whose file path repeats. A single
 * shared instance serves all callers, and the static paths vector used for deduplication is
 * cleared at the start of every query. The callback variant runs the same query on a new thread
 * and hands the result to the callback there.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PhoneLocalMusicManager {
	private static final String TAG = "PhoneLocalMusicManager";
	private static final String[] PROJECTION = {
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.AudioColumns.TITLE,
			MediaStore.Audio.AudioColumns.ARTIST,
			MediaStore.Audio.AudioColumns.ALBUM,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.AudioColumns.ALBUM_ID,
			MediaStore.Audio.Media._ID
	};
	private static PhoneLocalMusicManager mLocalMusicManager = new PhoneLocalMusicManager();
	/**
	 * Holds the raw file paths of the current query's rows, so duplicates are filtered only within
	 * one page, not across pages.
	 */
	private static Vector<String> paths = new Vector<String>();

	public interface ScannerCallBack {
		public void onSuccess(List<EglSong> eglSongs);
	}

	private PhoneLocalMusicManager() {

	}

	public static PhoneLocalMusicManager getInstance() {
		return mLocalMusicManager;
	}

	/**
	 * 获取手机媒体库中的音乐
	 *
	 * @param context
	 * @param page
	 * @param count
	 */
	public List<EglSong> queryLocalMusic(Context context, int page, int count) {
		paths.clear();
		Cursor cursor = null;
		// on error, the songs read so far are returned
		List<EglSong> eglSongList = null;
		try {
			// Paging is appended to the sort clause; page is zero-based, so page 2 with count 20
			// gives " limit 20 offset 40" and returns rows 41 to 60.
			String limit = " limit " + count + " offset " + page * count;
			String select = MediaStore.Audio.AudioColumns.IS_MUSIC + "=1";
			// Oldest first, so songs added later land on later pages.
			String sort = MediaStore.Audio.Media.DATE_ADDED + " asc ";
			Log.d(TAG, "sql:" + select + limit);
			cursor = context.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
					select, null, sort + limit);
			// With a null or empty cursor the list is never created and the method returns null,
			// not an empty list.
			int cursorCount = cursor == null ? 0 : cursor.getCount();
			if (cursorCount > 0) {
				eglSongList = new ArrayList<EglSong>(cursorCount);
				while (cursor.moveToNext()) {
					int titleIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
					int artistIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
					int albumIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
					int pathIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
					int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
					long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					EglSong song = new EglSong();
					song.Name = cursor.getString(titleIndex);
					song.albumName = cursor.getString(albumIndex);
					song.singer = cursor.getString(artistIndex);
					song.songId = "" + id;
					song.albumId = "" + cursor.getLong(albumIdIndex);
					song.Path = JdPlay.getInstance().dmsPathToUrl(cursor.getString(pathIndex));
					song.isLocal = 1;
					song.sourceType = 1;
					song.imgPath = "";
					// Deduplication compares the raw DATA path, not the URL stored in song.Path.
					if (!paths.contains(cursor.getString(pathIndex))) {
						eglSongList.add(song);
						paths.add(cursor.getString(pathIndex));
					}
				}
			}
			return eglSongList;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return eglSongList;
	}

	public void queryLocalMusic(final Context context, final int page, final int count,
								final ScannerCallBack callBack) {
		// A fresh thread per call; onSuccess runs on that background thread and may receive null.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<EglSong> eglinkSongList = queryLocalMusic(context, page, count);
				if (callBack != null) {
					callBack.onSuccess(eglinkSongList);
				}
			}
		}).start();

	}
}
