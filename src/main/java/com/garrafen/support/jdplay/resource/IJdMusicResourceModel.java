/*
 * Starts a resource query from a parent category, or fetches the next page of the last query.
 */
package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.BCategory;

public interface IJdMusicResourceModel {
	
	public int getMusicResource(BCategory parent, IJdMusicResourceListener listener);
	
	public int getMusicResourceMore(IJdMusicResourceListener listener);
}
