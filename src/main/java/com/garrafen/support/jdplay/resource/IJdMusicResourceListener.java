/*
 * Callback contract for music-resource lookups: a failure path with a code and message, a
 * no-network signal, and separate result callbacks for category pages, category groups and song
 * pages.
 */
package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public interface IJdMusicResourceListener {

	public void onFail(int errorCode, String msg);

	public void onNoNet();

	void onGetCategoryList(List<BCategory> categories, boolean isLastPage,
			boolean isNextPageAvailable);

	void onGetCategoryGroup(List<List<BCategory>> list, 
			boolean isNextPageAvailable);

	void onGetSongList(List<EglSong> songs, boolean isLast, boolean isLastPageCategory);
}
