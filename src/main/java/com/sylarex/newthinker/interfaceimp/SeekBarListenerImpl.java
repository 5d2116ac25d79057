/*
 * All three callbacks do nothing, so an override of onProgressChanged alone ignores touch start
 * and stop, and vice versa.
 */
package com.sylarex.newthinker.interfaceimp;

import android.widget.SeekBar;

/**
 * SeekBar.OnSeekBarChangeListener with empty defaults, so callers override only the events they
 * handle.
 */
public class SeekBarListenerImpl implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
