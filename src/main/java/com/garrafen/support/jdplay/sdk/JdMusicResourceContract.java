/*
 * Declares how a music-resource screen and its presenter talk: loading a category's items, paging
 * for more, and starting playback.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public interface JdMusicResourceContract {
    public interface View {
        /**
         * The two flags let the view decide whether to keep paging and whether to replace or
         * append.
         */
        void setMusicResource(List<?> lists, boolean mHasMore, boolean isFirstPage);

        void onOperationFail(int errorCode, String errorMsg);
    }

    public interface Presenter {
        void getMusicResource(BCategory data);

        void getMusicResourceMore();

        void play(BCategory bCategory);

        void play(List<EglSong> songs, int pos);
    }
}
