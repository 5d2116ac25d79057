/*
 * Lets the user choose the pir_on level with a seek bar. The starting level comes from the pir_on
 * extra, each change updates the level label and hint, and the final value is sent to the player
 * handle when the touch ends.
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

public class PirOnLevelSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private TextView levelText;
    private TextView tipText;
    private SeekBar seekBar;

    private int level;
    private long playerHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pir_on_set);
        Intent intent = getIntent();
        playerHandle = intent.getLongExtra("mPlayerHandler",0);
        level = intent.getIntExtra("pir_on",0);
        initView();
    }

    /**
     * Maps levels 0 to 3 to a label and a hint text. Any other value leaves both texts as they
     * were.
     */
    private void setLevel(int val){
        switch (val){
            case 0:
                levelText.setText(R.string.text_close);
                tipText.setText(R.string.text_pir_on_leve0);
                break;
            case 1:
                levelText.setText(R.string.text_low_level);
                tipText.setText(R.string.text_pir_on_leve1);
                break;
            case 2:
                levelText.setText(R.string.text_mid_level);
                tipText.setText(R.string.text_pir_on_leve2);
                break;
            case 3:
                levelText.setText(R.string.text_high_level);
                tipText.setText(R.string.text_pir_on_leve3);
                break;
        }
    }


    @Override
    public void finish() {
        // Reports RESULT_OK whether or not any value was applied.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {
        levelText = (TextView) findViewById(R.id.level_tv);
        tipText = (TextView) findViewById(R.id.tip_tv);
        seekBar = (SeekBar) findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        // SeekBar skips the listener when the progress does not change, for example when it stays
        // at 0, so setLevel is also called directly to fill the texts.
        seekBar.setProgress(level);
        setLevel(level);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the texts on every move; nothing is applied until onStopTrackingTouch.
        setLevel(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The level is sent as a decimal string, and the DeviceType_pir_on ordinal selects the
        // setting. The result is only logged, with no message to the user.
        int result = TOCOPlayer.applyConfig(playerHandle, String.valueOf(seekBar.getProgress()), TOCOPlayer.DEVICETYPE.DeviceType_pir_on.ordinal());
        Log.e("PirOnLevelSetActivity", "onStopTrackingTouch: result = "+result);
    }
}
