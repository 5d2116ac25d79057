/*
 * Connects the music browsing view to a remote resource model. getMusicResource starts a listing
 * from a category, or from the top when null, and remembers that category; getMusicResourceMore
 * asks the model for the next page of the same listing. Both hand results to the view through a
 * ResourceListener that records whether the page is the first. Playback goes to the shared
 * PlayListController with the remembered category as the list's identity.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.SongListType;
import com.garrafen.support.jdplay.resource.IJdMusicResourceListener;
import com.garrafen.support.jdplay.resource.IJdMusicResourceModel;
import com.garrafen.support.jdplay.resource.JdMusicResourceModelRemote;
import com.garrafen.support.jdplay.resource.PlayListController;

import java.util.List;

/**
 * Browses the music resources of the selected device (categories, then their songs) page by page
 * and plays what the user picks.
 */
public class JdMusicResourcePresenter implements JdMusicResourceContract.Presenter {

    private static final String TAG = "JdMusicResourcePresenter";

    private Context mContext;
    private JdMusicResourceContract.View mView;
    private IJdMusicResourceModel mModel;
    /**
     * The category whose content was asked for last; its songs are played as its list.
     */
    private BCategory mParent;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        mContext = context;
        mView = view;
        mModel = new JdMusicResourceModelRemote(context);
    }

    /**
     * Null asks for the top level.
     */
    @Override
    public void getMusicResource(BCategory data) {
        // Set before the answer arrives and whether or not it succeeds, so a later play(songs,
        // pos) uses this category.
        mParent = data;
        mModel.getMusicResource(data, new ResourceListener(true));
    }

    @Override
    public void getMusicResourceMore() {
        // The model keeps the paging of the last listing; mParent is left as it is, and false
        // marks the page as a follow-up for the view.
        mModel.getMusicResourceMore(new ResourceListener(false));
    }

    @Override
    public void play(BCategory bCategory) {
        PlayListController.getInstance().play(bCategory);
    }

    @Override
    public void play(List<EglSong> songs, int pos) {
        if (mParent == null) {
            // With no category, the list gets an empty name, id, image and extra and the All type
            // id as text.
            PlayListController.getInstance().play(songs, "", "", "" + SongListType.All.getId(), "", "", pos);
        } else {
            // ext1 is turned into text with toString, or an empty string when it is null.
            PlayListController.getInstance().play(songs, mParent.getName(), mParent.getId(),
                    "" + mParent.getSongListType(), mParent.getImagePath(),
                    mParent.getExt1() == null ? "" : mParent.getExt1().toString(), pos);
        }
    }

    /**
     * One per request, so the flag belongs to the call that created it, not to the latest call.
     */
    private class ResourceListener implements IJdMusicResourceListener {
        private boolean isFirstPage;

        ResourceListener(boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        @Override
        public void onFail(int errorCode, String msg) {
            mView.onOperationFail(errorCode, msg);
        }

        @Override
        public void onNoNet() {
            // A missing network is shown like a disconnected device, with that error code and
            // message.
            mView.onOperationFail(JdConstant.ERROR_DEVICE_DISCONNECTED, mContext.getString(R.string.on_device_off));
        }

        @Override
        public void onGetCategoryList(List<BCategory> categories, boolean isLastPage, boolean isNextPageAvailable) {
            // Only isNextPageAvailable reaches the view; isLastPage is not passed on.
            mView.setMusicResource(categories, isNextPageAvailable, isFirstPage);
        }

        @Override
        public void onGetCategoryGroup(List<List<BCategory>> list, boolean isNextPageAvailable) {
            mView.setMusicResource(list, isNextPageAvailable, isFirstPage);
        }

        @Override
        public void onGetSongList(List<EglSong> songs, boolean isLast, boolean isNextPageAvailable) {
            mView.setMusicResource(songs, isNextPageAvailable, isFirstPage);
        }
    }
}
