/*
 * Prefills a cycle form from the intent extras, then save reads it back into one PlugCycleArmInfo.
 * The on and off lengths are in minutes, the window in minutes since midnight, and the weekdays as
 * a bit mask. Only a CYCLE_ARM_SET_SUCCEED answer closes the screen. The answer is read from
 * GlobalData.cycleArmSetAck when "onPlugCycleArmSet" arrives, not from the broadcast itself.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.PlugCycleArmInfo;

/**
 * Edits the cycle of one channel of the plug or feedback switch in GlobalData.editHost: between a
 * start and an end time on the chosen weekdays it is switched on for "on" minutes and off for
 * "off" minutes in turn, and left in the final state afterwards. The extras hold the current
 * values (DAY_OF_WEEK, StartTime, EndTime, mTimeO, mTimef, finalState, SwitchId); saving sends
 * the cycle switched on, and the screen closes when the device confirms.
 */
public class EditCycFourActivity extends BaseActivity {

    private TimePicker startPicker, endPicker;
    private EditText onEdit, offEdit;
    private CheckBox finalStateBox;
    private CheckBox[] weekBoxes;
    /**
     * The channel number from "SwitchId", default 1; it is sent as a byte.
     */
    private int switchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_cyc_four);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugCycleArmSet");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        startPicker = findViewById(R.id.start_time);
        endPicker = findViewById(R.id.end_time);
        onEdit = findViewById(R.id.on_minutes);
        offEdit = findViewById(R.id.off_minutes);
        finalStateBox = findViewById(R.id.cb_final_state);
        weekBoxes = new CheckBox[]{findViewById(R.id.cb_monday), findViewById(R.id.cb_tuesday),
                findViewById(R.id.cb_wednesday), findViewById(R.id.cb_thursday), findViewById(R.id.cb_friday),
                findViewById(R.id.cb_satuarday), findViewById(R.id.cb_sunday)};

        toolbar.setMainTitle(R.string.time_recyle);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightTextVisible(true);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                save();
            }
        });

        Bundle extras = getIntent().getExtras();
        // Without extras, every default below applies: channel 1, window 00:00 to 00:00, 0 minutes
        // on and off, final state off and no weekdays.
        if (extras == null) {
            extras = new Bundle();
        }
        switchId = extras.getInt("SwitchId", 1);
        int start = extras.getInt("StartTime", 0);
        int end = extras.getInt("EndTime", 0);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        // Extras are minutes since midnight; for example, 1290 shows as 21:30.
        startPicker.setHour(start / 60);
        startPicker.setMinute(start % 60);
        endPicker.setHour(end / 60);
        endPicker.setMinute(end % 60);
        onEdit.setText(String.valueOf(extras.getInt("mTimeO", 0)));
        offEdit.setText(String.valueOf(extras.getInt("mTimef", 0)));
        // Any nonzero finalState byte means checked.
        finalStateBox.setChecked(extras.getByte("finalState", (byte) 0) != 0);
        TimeUtils.setWeekCheckBoxes(extras.getByte("DAY_OF_WEEK", (byte) 0), context, weekBoxes[0], weekBoxes[1],
                weekBoxes[2], weekBoxes[3], weekBoxes[4], weekBoxes[5], weekBoxes[6]);
    }

    private static short minutes(EditText edit) {
        try {
            // Clamps to 0..32767 so the cast to short is exact. Example: "40000" becomes 32767 and
            // "-5" becomes 0. Text that is not an int, or too large for one, gives 0.
            return (short) Math.max(0, Math.min(Short.MAX_VALUE, Integer.parseInt(edit.getText().toString().trim())));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void save() {
        short on = minutes(onEdit);
        short off = minutes(offEdit);
        // Both the on and off lengths must be at least one minute, since a clamped or blank field
        // gives 0.
        if (on == 0 || off == 0) {
            ToastUtils.show(context, R.string.text_cycle_time_empty);
            return;
        }
        int week = 0;
        // Box i sets bit i with Monday as bit 0; for example, Monday and Friday give 1 + 16 = 17.
        for (int i = 0; i < weekBoxes.length; i++) {
            if (weekBoxes[i].isChecked()) {
                week |= 1 << i;
            }
        }
        // The start and end times are not compared before sending.
        PlugCycleArmInfo info = new PlugCycleArmInfo((byte) switchId, (byte) 1, on, off,
                (byte) (finalStateBox.isChecked() ? 1 : 0), (byte) week,
                startPicker.getHour() * 60 + startPicker.getMinute(),
                endPicker.getHour() * 60 + endPicker.getMinute(), GlobalData.editHost.mName);
        GlobalData.soLib.plugHandle.plugCycleArmSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // A null ack is ignored, so the screen stays open.
        if ("onPlugCycleArmSet".equals(intent.getAction()) && GlobalData.cycleArmSetAck != null) {
            switch (GlobalData.cycleArmSetAck) {
                case CYCLE_ARM_SET_SUCCEED:
                    // Only success closes the screen; a full list or a failure leaves the form
                    // open for changes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case CYCLE_ARM_SET_FULL:
                    ToastUtils.show(context, R.string.text_cyc_set_full);
                    break;
                default:
                    ToastUtils.show(context, R.string.text_cyc_set_fial);
                    break;
            }
        }
    }
}
