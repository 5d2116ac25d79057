/*
 * Lets the user set the intercom volume with a seek bar. It starts from the ring_vol extra, shows
 * the value as text while dragging, and sends it to the player handle only when the touch ends.
 */
package com.ixretro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

public class InterComVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private int volume;
    private TextView progressText;
    private SeekBar seekBar;
    private long playerHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_vol_set);
        Intent intent = getIntent();
        // Handle of a player opened by the caller; it is 0 if the extra is missing.
        playerHandle = intent.getLongExtra("mPlayerHandler",0);
        volume = intent.getIntExtra("ring_vol",0);
        initView();
    }

    @Override
    public void finish() {
        // Reports RESULT_OK whether or not any value was applied.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {
        progressText = (TextView) findViewById(R.id.progress);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(volume);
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
        // The progress is sent as a decimal string, and the DeviceType_intercom_volume ordinal
        // selects the setting. The result code is only logged.
        int result = TOCOPlayer.applyConfig(playerHandle, String.valueOf(seekBar.getProgress()), TOCOPlayer.DEVICETYPE.DeviceType_intercom_volume.ordinal());
        Log.e("InterComVolumeSetAct", "onStopTrackingTouch: result = "+result);

    }
}
