/*
 * Lets the user pick a ring volume on a seek bar and sends it through a native player handle when
 * the touch ends. The handle and starting volume arrive as Intent extras, read in onCreate before
 * initView applies the volume to the seek bar. The progress label follows every change, and finish
 * always reports RESULT_OK.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

public class RingVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private long playerHandle;
    private int ringVolume;

    private TextView progressText;
    private SeekBar seekBar;

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {
        progressText = findViewById(R.id.progress);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(ringVolume);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_vol_set);

        Intent intent = getIntent();
        playerHandle = intent.getLongExtra("mPlayerHandler", 0L);
        ringVolume = intent.getIntExtra("ring_vol", 0);

        initView();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the progress as a decimal string along with the ordinal of the ring-volume device
        // type; the returned code is only logged.
        int i = TOCOPlayer.applyConfig(playerHandle, String.valueOf(seekBar.getProgress()), TOCOPlayer.DEVICETYPE.DeviceType_ring_volume.ordinal());
        Log.e("RingVolumeSetActivity", "onStopTrackingTouch: result = " + i);
    }
}
