/*
 * Callback for item taps and long presses in a list, plus a tap outside any item.
 */
package com.sylarex.newthinker.listener;

import android.view.View;

public interface  ItemClickCallback {
    void onItemClick(View v, int position);
    void onOutSideClick();
    void onItemLongClick(View view, int position);
}
