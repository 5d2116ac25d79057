/*
 * Android screen that reads and changes an LED light's brightness and night mode through a
 * JdLedCtrlPresenter. onCreate builds the presenter, wires a switch and a seek bar so that each
 * user change shows a loading HUD and sends one request, then starts one brightness query and one
 * mode query. The presenter answers through the View callbacks below. Every callback dismisses the
 * HUD, and the two query results write the values back into the widgets on the UI thread.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.garrafen.support.jdplay.sdk.JdLedCtrlContract;
import com.garrafen.support.jdplay.sdk.JdLedCtrlPresenter;

public class JdLedSetActivity extends BaseActivity implements JdLedCtrlContract.View {

    private SeekBar brightSeekBar;
    private Switch nightModeSwitch;
    private JdLedCtrlPresenter presenter;
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_led_set);
        toolbar = findViewById(R.id.title);
        initTitleBar(toolbar);
        brightSeekBar = findViewById(R.id.sb_led_brigth);
        // The range is 0–100, and the progress goes to setLedBrigth unchanged, so the light must
        // accept values on that scale.
        brightSeekBar.setMax(100);
        nightModeSwitch = findViewById(R.id.sw_led_mode);
        // Both arguments are this activity, acting as the context and as the view that receives
        // the callbacks below.
        presenter = new JdLedCtrlPresenter(this, this);
        nightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The message is three strings in a row: the "in progress" text, "turn on" or
                // "turn off" chosen by isChecked, then the light's name.
                SimpleHUD.showLoadingMessage(context, getString(R.string.ing) + getString(isChecked ? R.string
                        .text_turn_on : R.string.text_turn_off) + getString(R.string.small_light), true);
                presenter.openLedNigthMode(isChecked);
            }
        });
        brightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The request is sent only when the finger lifts, so one drag gives one request with
            // the final value, not one per progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                SimpleHUD.showLoadingMessage(context, getString(R.string.oning_led), true);
                presenter.setLedBrigth(seekBar.getProgress());
            }
        });

        // One HUD covers both queries, and whichever answer arrives first dismisses it.
        SimpleHUD.showLoadingMessage(context, "正在加载Led灯数据，请稍后...", true);
        presenter.queryLedBrigth();
        presenter.queryLedMode();
    }

    /**
     * The value is set on the seek bar with runOnUiThread, so the widget is touched on the main
     * thread whichever thread the presenter calls from.
     */
    @Override
    public void onLedBrigth(final int brightness) {
        SimpleHUD.dismiss();
        JdLedSetActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                brightSeekBar.setProgress(brightness);
            }
        });
    }

    @Override
    public void onLedNigthMode(final boolean isNightMode) {
        SimpleHUD.dismiss();
        JdLedSetActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nightModeSwitch.setChecked(isNightMode);
            }
        });
    }

    /**
     * The toast shows the presenter's message followed by the numeric code, e.g. "timeout
     * errCode:-1".
     */
    @Override
    public void onOperationFail(int errcode, String errMessage) {
        SimpleHUD.dismiss();
        ToastUtils.show(context, errMessage + " errCode:" + errcode);
    }

    @Override
    public void onSetLedBrigthSuccess() {
        SimpleHUD.dismiss();
    }

    @Override
    public void onSetLedNigthModeSuccess() {
        SimpleHUD.dismiss();
    }

    /**
     * Left empty, because all views are found and wired in onCreate.
     */
    @Override
    public void initView() {
    }
}
