/*
 * One-field form: the toolbar save action checks the typed minutes and sends them. The only
 * registered broadcast shows a success toast and closes the screen.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * Sets the countdown that a double press on the power strip in GlobalData.editHost starts: the
 * minutes typed are sent in seconds for channel 1, and the screen closes when the strip answers.
 */
public class DoubleClickStartDelayAty extends BaseActivity {

    private EditText minutesEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_click_delay);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugDoubleClickResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        minutesEdit = findViewById(R.id.delay_minutes);
        toolbar.setMainTitle(R.string.text_double_click_delay);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightTextVisible(true);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                int minutes;
                try {
                    minutes = Integer.parseInt(minutesEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    // Blank, non-numeric or out-of-int-range text becomes 0 and is rejected below.
                    minutes = 0;
                }
                // The strip counts the delay in seconds in a short, so at most 546 minutes.
                if (minutes <= 0 || minutes * 60 > Short.MAX_VALUE) {
                    ToastUtils.show(context, R.string.text_input_right_time);
                    return;
                }
                // Example: 10 minutes is sent as (short) 600 for channel 1. The limit above keeps
                // the cast exact.
                GlobalData.soLib.plugHandle.plugDoubleClick(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, (byte) 1, (short) (minutes * 60));
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        // No failure action is registered, so without a reply the screen simply stays open.
        if ("onPlugDoubleClickResponse".equals(intent.getAction())) {
            ToastUtils.show(context, R.string.text_set_success);
            finish();
        }
    }
}
