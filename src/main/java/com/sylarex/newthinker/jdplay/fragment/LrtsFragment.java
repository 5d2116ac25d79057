/*
 * Makes CategoryFragment show the MusicLrts song list with a visible title bar: getCategory builds
 * a new BCategory from that list type's id and the localized jdplay_tingshu title, and showTitle
 * returns true.
 */
package com.sylarex.newthinker.jdplay.fragment;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.SongListType;

/**
 * The audio books of the speaker's Lrts source (SongListType.MusicLrts), with its own title bar.
 */
public class LrtsFragment extends CategoryFragment {

    @Override
    protected BCategory getCategory() {
        // A fresh object is built on every call; only the list type id and the name are set here.
        BCategory category = new BCategory();
        category.setSongListType(SongListType.MusicLrts.getId());
        category.setName(getString(R.string.jdplay_tingshu));
        return category;
    }

    @Override
    protected boolean showTitle() {
        return true;
    }
}
