/*
 * Item animator for a RecyclerView that does no animating of its own. Each animate call only logs
 * the holder's item id under the class tag and returns true, and the run and end callbacks only
 * log.
 */
package com.sylarex.newthinker.adapter.animator;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class BaseItemAnimato extends SimpleItemAnimator {

    private String TAG = "BaseItemAnimato";

    /**
     * Under the SimpleItemAnimator contract, returning true asks RecyclerView to call
     * runPendingAnimations afterwards.
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        Log.e(TAG, " animateRemove_itemId:" + holder.getItemId());
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        Log.e(TAG, " animateAdd_itemId:" + holder.getItemId());
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        Log.e(TAG, " animateMove_itemId:" + holder.getItemId());
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // The logged id comes from the new holder only; oldHolder is not read.
        Log.e(TAG, " animateChange_itemId:" + newHolder.getItemId());
        return true;
    }

    @Override
    public void runPendingAnimations() {
        Log.e(TAG, " runPendingAnimations:");
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        Log.e(TAG, " endAnimation:");
    }

    @Override
    public void endAnimations() {
        Log.e(TAG, " endAnimations:");
    }

    /**
     * Reports animations as running on every call, whatever the other methods have done.
     */
    @Override
    public boolean isRunning() {
        return true;
    }


}
