/*
 * Turns a form into one SlaveDurationNotify and sends it to the device as an insert, update or
 * delete. It leaves only when "SlaveDurationNotifySetOk" arrives. onCreate fixes isEdit and notify
 * first. initView then uses them to prefill the form and to choose between the per-channel switch
 * controls and the single sensor box. save reads the form back in the same units: minutes of day
 * for the window, seconds for the duration, and a weekday bit mask.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.gl.ActionFullType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SlaveDurationNotify;
import com.gl.SwitchCtrlInfo;

/**
 * Adds or edits one duration notification of the device in GlobalData.editHost: within a time
 * window on the chosen weekdays, a notification comes when the device has been in the chosen
 * state for the given minutes. Switches pick the state per channel, sensors one on/off state.
 * With the "isEdit" extra the entry in GlobalData.editNotificationInfo is changed or deleted;
 * the screen closes when the device confirms.
 */
public class SlaveNotifyTimerActivity extends BaseActivity {

    private TimePicker beginPicker, endPicker;
    private EditText durationEdit;
    /**
     * Ordered Monday to Sunday; box i is bit i of the week mask.
     */
    private CheckBox[] weekBoxes;
    private CheckBox[] ctrlBoxes;
    /**
     * stateBoxes[i] goes with ctrlBoxes[i], channels A to D, matching the mXCtrl and mXOn flags of
     * SwitchCtrlInfo.
     */
    private CheckBox[] stateBoxes;
    private CheckBox sensorStateBox;
    private boolean isEdit;
    private boolean isSwitch;
    /**
     * The entry being edited, or null when adding; it decides the prefill, the delete button and
     * the id and on/off flag carried into save.
     */
    private SlaveDurationNotify notify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_notify_timer);
        IntentFilter filter = new IntentFilter();
        filter.addAction("SlaveDurationNotifySetOk");
        filter.addAction("SlaveDurationNotifySetFail");
        setBroadcastRegister(filter);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // The global entry is used only in edit mode, so a leftover one never prefills a new
        // notification.
        notify = isEdit ? GlobalData.editNotificationInfo : null;
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = findViewById(R.id.title);
        beginPicker = findViewById(R.id.start_time);
        endPicker = findViewById(R.id.end_time);
        durationEdit = findViewById(R.id.duration_minutes);
        sensorStateBox = findViewById(R.id.cb_sensor_state);
        weekBoxes = new CheckBox[]{findViewById(R.id.cb_monday), findViewById(R.id.cb_tuesday),
                findViewById(R.id.cb_wednesday), findViewById(R.id.cb_thursday), findViewById(R.id.cb_friday),
                findViewById(R.id.cb_satuarday), findViewById(R.id.cb_sunday)};
        ctrlBoxes = new CheckBox[]{findViewById(R.id.cb_ctrl_a), findViewById(R.id.cb_ctrl_b),
                findViewById(R.id.cb_ctrl_c), findViewById(R.id.cb_ctrl_d)};
        stateBoxes = new CheckBox[]{findViewById(R.id.cb_on_a), findViewById(R.id.cb_on_b),
                findViewById(R.id.cb_on_c), findViewById(R.id.cb_on_d)};
        View deleteButton = findViewById(R.id.btn_del_timer);

        toolbar.setMainTitle(R.string.text_notify_set);
        toolbar.setRightText(getString(R.string.text_save));
        toolbar.setRightTextVisible(true);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                save();
            }
        });
        beginPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);

        // Computed once here; save uses the same flag to encode the value the same way it was
        // shown.
        isSwitch = isSwitchDevice();
        findViewById(R.id.ll_switch_state).setVisibility(isSwitch ? View.VISIBLE : View.GONE);
        sensorStateBox.setVisibility(isSwitch ? View.GONE : View.VISIBLE);

        if (notify != null) {
            // Times are minutes since midnight; for example, 510 shows as 8:30.
            beginPicker.setHour(notify.mBegin / 60);
            beginPicker.setMinute(notify.mBegin % 60);
            endPicker.setHour(notify.mEnd / 60);
            endPicker.setMinute(notify.mEnd % 60);
            // mDuration is in seconds and is shown in whole minutes: 5400 shows as 90, and any
            // leftover seconds are dropped.
            durationEdit.setText(String.valueOf(notify.mDuration / 60));
            TimeUtils.setWeekCheckBoxes((byte) notify.mWeek, context, weekBoxes[0], weekBoxes[1], weekBoxes[2],
                    weekBoxes[3], weekBoxes[4], weekBoxes[5], weekBoxes[6]);
            if (isSwitch) {
                // The stored value is decoded by the same handle whose encoding save uses.
                SwitchCtrlInfo info = GlobalData.soLib.conditionHandle.getFBSConditionInfo(notify.mValue);
                boolean[] ctrl = {info.mACtrl, info.mBCtrl, info.mCCtrl, info.mDCtrl};
                boolean[] on = {info.mAOn, info.mBOn, info.mCOn, info.mDOn};
                for (int i = 0; i < ctrlBoxes.length; i++) {
                    ctrlBoxes[i].setChecked(ctrl[i]);
                    stateBoxes[i].setChecked(on[i]);
                }
            } else {
                sensorStateBox.setChecked(GlobalData.soLib.conditionHandle.getDoorMotionState(notify.mValue));
            }
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        } else {
            // A new entry's window ends at 23:59, and channel A starts checked, so the channel
            // check in save passes unless the user clears it.
            endPicker.setHour(23);
            endPicker.setMinute(59);
            ctrlBoxes[0].setChecked(true);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * The same device kinds whose notifications SlaveNotificationSetActivity describes per
     * channel.
     */
    private boolean isSwitchDevice() {
        // For this main type, the subtype is taken as a GlDevType ordinal; other main types map
        // the subtype through roomHandle below.
        if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                case FEEDBACK_SWITCH_2:
                case FEEDBACK_SWITCH_3:
                case FEEDBACK_SWITCH_4:
                    return true;
                default:
                    return false;
            }
        }
        switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
            case FEEDBACK_OUTLET:
            case FB1_1:
            case FB1_NEUTRAL_1:
            case FB1_2:
            case FB1_NEUTRAL_2:
            case FB1_3:
            case FB1_NEUTRAL_3:
            case IO_MODULA:
            case IO_MODULA_NEUTRAL:
            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
            case FEEDBACK_SWITCH_4_SCENARIO_2:
            case CARD_MODULE:
                return true;
            default:
                return false;
        }
    }

    private void save() {
        int minutes;
        try {
            // Blank, non-numeric or out-of-int-range text becomes 0 and is rejected just below.
            minutes = Integer.parseInt(durationEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            minutes = 0;
        }
        if (minutes <= 0) {
            ToastUtils.show(context, R.string.text_input_right_time);
            return;
        }
        int week = 0;
        // For example, Monday and Wednesday give bits 0 and 2, so week = 5. No weekday at all is
        // accepted.
        for (int i = 0; i < weekBoxes.length; i++) {
            if (weekBoxes[i].isChecked()) {
                week |= 1 << i;
            }
        }
        String value;
        if (isSwitch) {
            // A switch condition must involve at least one channel.
            if (!(ctrlBoxes[0].isChecked() || ctrlBoxes[1].isChecked() || ctrlBoxes[2].isChecked() || ctrlBoxes[3].isChecked())) {
                ToastUtils.show(context, R.string.text_please_choose);
                return;
            }
            value = GlobalData.soLib.conditionHandle.getFBSConditionValue(new SwitchCtrlInfo(false,
                    ctrlBoxes[0].isChecked(), ctrlBoxes[1].isChecked(), ctrlBoxes[2].isChecked(), ctrlBoxes[3].isChecked(),
                    stateBoxes[0].isChecked(), stateBoxes[1].isChecked(), stateBoxes[2].isChecked(), stateBoxes[3].isChecked()));
        } else {
            value = GlobalData.soLib.conditionHandle.getDoorMotionValueString(sensorStateBox.isChecked());
        }
        // A new entry gets id 0 and is enabled; an edited one keeps its id and on/off flag. The
        // duration is sent in seconds, so 90 minutes becomes 5400. Begin and end are not compared.
        SlaveDurationNotify entry = new SlaveDurationNotify(notify != null ? notify.mNotifyId : 0,
                notify == null || notify.mOnOff,
                beginPicker.getHour() * 60 + beginPicker.getMinute(),
                endPicker.getHour() * 60 + endPicker.getMinute(), week, minutes * 60, value);
        GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, isEdit ? ActionFullType.UPDATE : ActionFullType.INSERT, entry);
    }

    @Override
    public void onClick(View v) {
        // The delete sends the original entry unchanged, not the edited form values.
        if (v.getId() == R.id.btn_del_timer && notify != null) {
            GlobalData.soLib.slaveHandle.toDeviceSlaveDurationNotifySet(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, ActionFullType.DELETE, notify);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        if ("SlaveDurationNotifySetOk".equals(intent.getAction())) {
            finish();
        } else {
            // The screen stays open after a failure, so the same form can be sent again.
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }
}
