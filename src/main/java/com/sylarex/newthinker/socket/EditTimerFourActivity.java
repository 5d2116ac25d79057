/*
 * Builds one plug timer from the screen's name field, time picker and check boxes, and sends it to
 * GlobalData.editHost in the current home as an add, change or delete action through the library's
 * plugHandle. onCreate registers for the three response actions before initView fills the views,
 * so the device's answer always reaches onMyReceive. Only the ok answer finishes the screen with
 * RESULT_OK; a full or failed answer keeps the screen open with a toast so the user can retry. The
 * device's sub type decides how many channel boxes initView shows, and save counts only the boxes
 * that are visible.
 */
package com.sylarex.newthinker.socket;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.GlDevType;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;

/**
 * Adds or edits one timer of the plug or feedback switch in GlobalData.editHost. With the
 * "isEdit" extra the timer in GlobalData.editPlugTimerInfo is shown and can be changed or deleted;
 * without it a new timer is added. The screen closes when the device confirms.
 */
public class EditTimerFourActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private EditText nameEdit;
    private TimePicker timePicker;
    /**
     * Monday first and Sunday last; box i becomes bit i of the week mask that save builds.
     */
    private CheckBox[] weekBoxes;
    /**
     * Whether the timer drives channel A to D; boxes past the device's channel count are hidden.
     */
    private CheckBox[] ctrlBoxes;
    /**
     * The on (checked) or off state each channel is switched to; it only matters where the
     * matching ctrl box is ticked.
     */
    private CheckBox[] stateBoxes;
    private CheckBox delayBox;
    private EditText delayEdit;

    private boolean isEdit;
    /**
     * The timer being edited, or null when adding; save copies its id, order and on/off flag into
     * the timer it sends.
     */
    private PlugTimerInfo timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_timer_four);
        // The filter is handed to BaseActivity's registration, and its actions come back through
        // onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onPlugTimerActionResponseOk");
        filter.addAction("onPlugTimerActionResponseFull");
        filter.addAction("onPlugTimerActionResponseFail");
        setBroadcastRegister(filter);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // When adding, GlobalData.editPlugTimerInfo is not read, so a timer left there by an
        // earlier edit is never shown or changed.
        timer = isEdit ? GlobalData.editPlugTimerInfo : null;
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        nameEdit = findViewById(R.id.timer_name);
        timePicker = findViewById(R.id.time_picker);
        weekBoxes = new CheckBox[]{findViewById(R.id.cb_monday), findViewById(R.id.cb_tuesday),
                findViewById(R.id.cb_wednesday), findViewById(R.id.cb_thursday), findViewById(R.id.cb_friday),
                findViewById(R.id.cb_satuarday), findViewById(R.id.cb_sunday)};
        ctrlBoxes = new CheckBox[]{findViewById(R.id.cb_ctrl_a), findViewById(R.id.cb_ctrl_b),
                findViewById(R.id.cb_ctrl_c), findViewById(R.id.cb_ctrl_d)};
        stateBoxes = new CheckBox[]{findViewById(R.id.cb_on_a), findViewById(R.id.cb_on_b),
                findViewById(R.id.cb_on_c), findViewById(R.id.cb_on_d)};
        delayBox = findViewById(R.id.cb_delay);
        delayEdit = findViewById(R.id.delay_seconds);
        View deleteButton = findViewById(R.id.btn_del_timer);

        timePicker.setIs24HourView(true);
        toolbar.setMainTitle(isEdit ? R.string.text_edit_timer : R.string.text_add_timer);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightTextVisible(true);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                save();
            }
        });

        // Only the channels the device has are offered; a plain plug has one.
        int roads = getRoadCount();
        for (int i = 0; i < ctrlBoxes.length; i++) {
            int visibility = i < roads ? View.VISIBLE : View.GONE;
            ctrlBoxes[i].setVisibility(visibility);
            stateBoxes[i].setVisibility(visibility);
        }

        if (timer != null) {
            nameEdit.setText(timer.mTimerName);
            // mTimerTime holds minutes since midnight: 450 gives hour 7 and minute 30.
            timePicker.setHour(timer.mTimerTime / 60);
            timePicker.setMinute(timer.mTimerTime % 60);
            // TimeUtils ticks the seven day boxes from the week mask.
            TimeUtils.setWeekCheckBoxes(timer.mTimerWeek, context, weekBoxes[0], weekBoxes[1], weekBoxes[2],
                    weekBoxes[3], weekBoxes[4], weekBoxes[5], weekBoxes[6]);
            PlugCtrlState state = timer.mTimerState;
            // A timer without a state leaves every channel box unticked.
            if (state != null) {
                // Flags are listed in channel order A to D so that index i lines up with
                // ctrlBoxes[i] and stateBoxes[i].
                boolean[] ctrl = {state.mPlugCtrlOne, state.mPlugCtrlTwo, state.mPlugCtrlThree, state.mPlugCtrlFour};
                boolean[] on = {state.mPlugOneState, state.mPlugTwoState, state.mPlugThreeState, state.mPlugFourState};
                for (int i = 0; i < ctrlBoxes.length; i++) {
                    ctrlBoxes[i].setChecked(ctrl[i]);
                    stateBoxes[i].setChecked(on[i]);
                }
            }
            // Any nonzero delay flag counts as on.
            delayBox.setChecked(timer.mTimerDelayOnoff != 0);
            // The delay seconds are shown even when the delay is off, so turning the box on brings
            // back the old value.
            delayEdit.setText(String.valueOf(timer.mTimerDelayTime));
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        } else {
            // A new timer starts with channel A driven and switched on; A is the one channel every
            // device shows.
            ctrlBoxes[0].setChecked(true);
            stateBoxes[0].setChecked(true);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Channels of the device: one to four for the feedback switches, four for the four-way
     * plug, one otherwise.
     */
    private int getRoadCount() {
        // The host's sub type is read as an ordinal of GlDevType.
        switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
            case FEEDBACK_SWITCH_2:
                return 2;
            case FEEDBACK_SWITCH_3:
                return 3;
            case FEEDBACK_SWITCH_4:
            case PLUG_FOUR:
                return 4;
            default:
                return 1;
        }
    }

    private void save() {
        boolean[] ctrl = new boolean[4];
        boolean[] on = new boolean[4];
        boolean any = false;
        for (int i = 0; i < 4; i++) {
            // A hidden box never counts, even when an edited timer had ticked it, so a one-channel
            // plug sends only channel A.
            ctrl[i] = ctrlBoxes[i].getVisibility() == View.VISIBLE && ctrlBoxes[i].isChecked();
            on[i] = stateBoxes[i].isChecked();
            // any ends up true when at least one visible channel is ticked.
            any |= ctrl[i];
        }
        // A timer that drives no channel is not sent.
        if (!any) {
            ToastUtils.show(context, R.string.text_please_choose);
            return;
        }
        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            // A blank or spaces-only name falls back to the default timer name.
            name = getString(R.string.noopsyche_timing);
        }
        int week = 0;
        for (int i = 0; i < weekBoxes.length; i++) {
            if (weekBoxes[i].isChecked()) {
                // Monday is bit 0 and Sunday bit 6: ticking Monday and Friday gives 1 + 16 = 17.
                week |= 1 << i;
            }
        }
        int delay = 0;
        // An empty or non-numeric delay becomes 0 seconds instead of failing the save.
        try {
            delay = Integer.parseInt(delayEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            delay = 0;
        }
        PlugCtrlState state = new PlugCtrlState(ctrl[0], ctrl[1], ctrl[2], ctrl[3], on[0], on[1], on[2], on[3]);
        // A new timer goes out with id 0, order 0 and on/off flag 1; an edited one keeps its own
        // three. Time 7:30 is sent as 7 * 60 + 30 = 450, and the delay seconds only when the delay
        // box is ticked.
        PlugTimerInfo info = new PlugTimerInfo(
                timer != null ? timer.mTimerId : 0,
                timer != null ? timer.mTimerOrder : 0,
                timer != null ? timer.mTimerOnoff : 1,
                state, (byte) week, (byte) (delayBox.isChecked() ? 1 : 0), name,
                timePicker.getHour() * 60 + timePicker.getMinute(),
                delayBox.isChecked() ? delay : 0);
        // Nothing is closed here; the screen waits for the response broadcast.
        GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                new PlugTimerActionInfo(isEdit ? PlugTimerAction.PLUG_TIMER_ACTION_CHANGE
                        : PlugTimerAction.PLUG_TIMER_ACTION_ADD, info));
    }

    @Override
    public void onClick(View v) {
        // Delete sends the timer as it was loaded, so edits made on the screen are ignored.
        if (v.getId() == R.id.btn_del_timer && timer != null) {
            GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_DEL, timer));
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onPlugTimerActionResponseOk":
                setResult(RESULT_OK);
                finish();
                break;
            case "onPlugTimerActionResponseFull":
                ToastUtils.show(context, R.string.text_timer_full);
                break;
            // Covers the fail action and any other registered action that is neither ok nor full.
            default:
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }
}
