/*
 * Offers four record-time choices, off, 15, 30 and 45 minutes, as rows with check icons. A tap on
 * a row or its icon sets the value, shows only that option's icon and sends the value to the
 * player handle at once. A toast then reports success if applyConfig returns 0 and failure
 * otherwise. The starting choice comes from the record_time extra, and finish always returns
 * RESULT_OK.
 */
package com.ixretro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.R;

public class RecordTimeSetActivity extends BaseActivity {

    /**
     * The current choice in minutes, where 0 means off.
     */
    private int recordMinutes = 0;
    private RelativeLayout offOption;
    private RelativeLayout option15;
    private RelativeLayout option30;
    private RelativeLayout option45;
    private ImageView offIcon;
    private ImageView icon15;
    private ImageView icon30;
    private ImageView icon45;
    private long playerHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sylarex.newthinker.R.layout.activity_record_time_set);
        Intent intent = getIntent();
        playerHandle = intent.getLongExtra("mPlayerHandler",0);
        // A value other than 0, 15, 30 or 45 matches no case in updateSelection, so the icons keep
        // the visibility the layout gives them.
        recordMinutes = intent.getIntExtra("record_time",0);
        initView();
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        offOption = (RelativeLayout) findViewById(com.sylarex.newthinker.R.id.rl_choose_off);
        option15 = (RelativeLayout) findViewById(com.sylarex.newthinker.R.id.rl_choose_15);
        option30 = (RelativeLayout) findViewById(com.sylarex.newthinker.R.id.rl_choose_30);
        option45 = (RelativeLayout) findViewById(com.sylarex.newthinker.R.id.rl_choose_45);

        offIcon = (ImageView) findViewById(com.sylarex.newthinker.R.id.choose_off);
        icon15 = (ImageView) findViewById(com.sylarex.newthinker.R.id.choose_15);
        icon30 = (ImageView) findViewById(com.sylarex.newthinker.R.id.choose_30);
        icon45 = (ImageView) findViewById(com.sylarex.newthinker.R.id.choose_45);

        // Each row and its icon get the same listener, so a tap on either one selects that option.
        offOption.setOnClickListener(this);
        option15.setOnClickListener(this);
        option30.setOnClickListener(this);
        option45.setOnClickListener(this);

        offIcon.setOnClickListener(this);
        icon15.setOnClickListener(this);
        icon30.setOnClickListener(this);
        icon45.setOnClickListener(this);
        updateSelection(recordMinutes);
    }

    @Override
    public void onClick(View v) {
        // Passes the click to BaseActivity before handling it here.
        super.onClick(v);
        // Row and icon ids share a case and set the same value. A click on any other view leaves
        // recordMinutes unchanged but still reaches the apply step with the current value.
        switch (v.getId()) {
            case com.sylarex.newthinker.R.id.choose_off:
            case com.sylarex.newthinker.R.id.rl_choose_off:
                recordMinutes = 0;
                break;
            case com.sylarex.newthinker.R.id.choose_15:
            case com.sylarex.newthinker.R.id.rl_choose_15:
                recordMinutes = 15;
                break;
            case com.sylarex.newthinker.R.id.choose_30:
            case com.sylarex.newthinker.R.id.rl_choose_30:
                recordMinutes = 30;
                break;
            case com.sylarex.newthinker.R.id.choose_45:
            case com.sylarex.newthinker.R.id.rl_choose_45:
                recordMinutes = 45;
                break;
        }
        updateSelection(recordMinutes);
        // Sent as a decimal string, so 30 becomes the text 30, and the DeviceType_rec_on ordinal
        // selects the setting. A result of 0 counts as success.
        int result = TOCOPlayer.applyConfig(playerHandle, String.valueOf(recordMinutes), TOCOPlayer.DEVICETYPE.DeviceType_rec_on.ordinal());
        if (result == 0) {
            ToastUtils.show(context, com.sylarex.newthinker.R.string.text_operate_success);
        } else {
            ToastUtils.show(context, com.sylarex.newthinker.R.string.text_operate_fail);
        }
    }

    /**
     * For 0, 15, 30 or 45, shows that option's check icon and hides the other three; any other
     * value changes nothing.
     */
    private void updateSelection(int minutes) {
        switch (minutes) {
            case 0:
                offIcon.setVisibility(View.VISIBLE);
                icon15.setVisibility(View.GONE);
                icon30.setVisibility(View.GONE);
                icon45.setVisibility(View.GONE);
                break;
            case 15:
                offIcon.setVisibility(View.GONE);
                icon15.setVisibility(View.VISIBLE);
                icon30.setVisibility(View.GONE);
                icon45.setVisibility(View.GONE);
                break;
            case 30:
                offIcon.setVisibility(View.GONE);
                icon15.setVisibility(View.GONE);
                icon30.setVisibility(View.VISIBLE);
                icon45.setVisibility(View.GONE);
                break;
            case 45:
                offIcon.setVisibility(View.GONE);
                icon15.setVisibility(View.GONE);
                icon30.setVisibility(View.GONE);
                icon45.setVisibility(View.VISIBLE);
                break;
        }
    }
}
