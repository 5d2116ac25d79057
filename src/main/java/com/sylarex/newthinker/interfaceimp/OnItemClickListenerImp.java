/*
 * No-op adapter of ItemClickCallback; passed as is, it silently ignores taps, long presses and
 * outside clicks.
 */
package com.sylarex.newthinker.interfaceimp;

import android.view.View;

import com.sylarex.newthinker.listener.ItemClickCallback;

/**
 * ItemClickCallback with empty defaults, so callers override only the events they handle.
 */
public class OnItemClickListenerImp implements ItemClickCallback {

    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onOutSideClick() {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
