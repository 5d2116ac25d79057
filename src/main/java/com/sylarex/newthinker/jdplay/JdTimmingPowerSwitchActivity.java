/*
 * Edits one power-on or power-off timer on the speaker, the kind chosen by the isPowerOn extra.
 * The presenter loads all alarms, classifyAlarms splits them by type, and the first of the
 * matching type is edited; with none, an alarm with default values is created. setupView copies
 * the alarm's time into the TimePicker and its binary repeat string into the day flags; days are
 * changed in JdWeekCheckActivity and labelled by updateRepeatText. On save, buildAlarm writes
 * time, type, event and an 11-character repeat string back into the alarm, and the presenter sets
 * or updates it; a confirmed save or delete closes the screen with RESULT_OK.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WeekSelectedInfo;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.sdk.JdAlarmContract;
import com.garrafen.support.jdplay.sdk.JdAlarmPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JdTimmingPowerSwitchActivity extends BaseActivity implements JdAlarmContract.View {

    private CommonToolbar toolbar;
    private Button deleteButton;
    private JdAlarmContract.Presenter presenter;
    private TimePicker timePicker;
    private TextView repeatText;
    /**
     * Read from the "isPowerOn" intent extra; picks the title, which loaded list is edited, and
     * the alarm type saved.
     */
    private boolean isPowerOn;
    /**
     * Day flags read by updateRepeatText and buildAlarm; filled from the loaded repeat string or
     * from the week picker result.
     */
    private WeekSelectedInfo weekInfo;
    /**
     * The alarm being edited; null until a loaded one is picked or setupView or buildAlarm creates
     * a default.
     */
    private AlarmEntity alarm;
    /**
     * True makes the save call setAlarm, false makes it call updateAlarm; onLoadAlarmsSuccess sets
     * it by whether a matching alarm exists.
     */
    private boolean isNewAlarm = true;
    /**
     * Seven flags, index 0 Monday through 6 Sunday, exchanged with JdWeekCheckActivity under the
     * "WeekSel" extra.
     */
    private boolean[] weekSelection;
    /**
     * Repeat bits, bit 6 Monday down to bit 0 Sunday; rebuilt from weekInfo on each save.
     */
    private int repeatMask = 0b00000000000;

    /**
     * Loaded alarms split by type in classifyAlarms.
     */
    private List<AlarmEntity> onAlarms = new ArrayList<>();
    private List<AlarmEntity> offAlarms = new ArrayList<>();
    private List<AlarmEntity> loadedAlarms = new ArrayList<>();


    @Override
    public void initView() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 is the request code used when the week picker is opened in onClick.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            // The returned array replaces weekSelection and is copied into weekInfo in the same
            // Monday-first order, then the label is refreshed.
            weekSelection = data.getBooleanArrayExtra("WeekSel");
            weekInfo.isMondaySelected = weekSelection[0];
            weekInfo.isTuesdaySelected = weekSelection[1];
            weekInfo.isWednesdaySelected = weekSelection[2];
            weekInfo.isThursdaySelected = weekSelection[3];
            weekInfo.isFridaySelected = weekSelection[4];
            weekInfo.isSaturdaySelected = weekSelection[5];
            weekInfo.isSundaySelected = weekSelection[6];
            updateRepeatText();
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.alarm_repeat:
                Intent intent = new Intent(context, JdWeekCheckActivity.class);
                intent.putExtra("WeekSel", weekSelection);
                startActivityForResult(intent, 1101);
                break;
            case R.id.btn_del:
                // Deletes by the id of the alarm picked in onLoadAlarmsSuccess; success closes the
                // screen with RESULT_OK.
                presenter.deleteAlarm(alarm.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_timming_onoff);
        // Allocated before any loaded repeat string or picker result writes into it.
        weekSelection = new boolean[7];
        isPowerOn = getIntent().getBooleanExtra("isPowerOn", false);

        toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(isPowerOn ? R.string.timing_start : R.string.timing_shut_down);
        deleteButton = findViewById(R.id.btn_del);
        this.deleteButton.setOnClickListener(this);
        findViewById(R.id.alarm_repeat).setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);
        timePicker = findViewById(R.id.time_picker);
        // 24-hour mode matches the "HH:mm:ss" times stored in the alarm.
        timePicker.setIs24HourView(true);
        repeatText = findViewById(R.id.repeat_tv);
        SimpleHUD.showLoadingMessage(context,
                getResources().getString(R.string.text_querying_alarm),true);
        presenter = new JdAlarmPresenter(this, this);
        // The HUD shown above is dismissed by onLoadAlarmsSuccess or onOperationFail.
        presenter.loadAlarms();
        weekInfo = new WeekSelectedInfo();
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The screen closes with RESULT_OK when the speaker confirms; a failure is shown.
                buildAlarm();
                if (isNewAlarm) {
                    presenter.setAlarm(alarm);
                } else {
                    presenter.updateAlarm(alarm);
                }
            }
        });

    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {
        Log.d("JdTimmingPowerSwitchActivity", "alarmId:" + alarmId);
        SimpleHUD.dismiss();
        // Deleting counts as a change as well, so the caller gets RESULT_OK as after a set or
        // update.
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> list) {
        SimpleHUD.dismiss();
        loadedAlarms.clear();
        loadedAlarms.addAll(list);
        classifyAlarms();
        if (isPowerOn) {
            if (onAlarms.size() > 0) {
                isNewAlarm = false;
                // If the speaker holds several power-on alarms, only the first in the returned
                // order is edited here.
                alarm = onAlarms.get(0);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                // No matching alarm: setupView fills in a default while alarm is still null.
                isNewAlarm = true;
                deleteButton.setVisibility(View.GONE);
            }
        } else {
            if (offAlarms.size() > 0) {
                isNewAlarm = false;
                alarm = offAlarms.get(0);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                isNewAlarm = true;
                deleteButton.setVisibility(View.GONE);
            }
        }
        setupView();
    }

    @Override
    public void onOperationFail(int errCode, String errMsg) {
        SimpleHUD.dismiss();
        Log.d("JdTimmingPowerSwitchActivity", "onOperationFail errCode:" + errCode + "     erroMsg:" + errMsg);
        ToastUtils.show(context, errMsg);
        // Even after a failure the view is filled, using a default alarm if none exists yet.
        setupView();
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarm) {
        SimpleHUD.dismiss();
        // The caller sees RESULT_OK only after the speaker confirms the save.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarm) {
        SimpleHUD.dismiss();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Alarm types other than power on and power off are dropped; both lists are cleared first so a
     * reload does not duplicate entries.
     */
    private void classifyAlarms() {
        if (loadedAlarms != null) {
            onAlarms.clear();
            offAlarms.clear();
            for (AlarmEntity alarm : loadedAlarms) {
                switch (alarm.getAlarmType()) {
                    case AlarmEntity.ALARM_TYPE_POWER_ON:
                        onAlarms.add(alarm);
                        break;
                    case AlarmEntity.ALARM_TYPE_POWER_OFF:
                        offAlarms.add(alarm);
                        break;
                }
            }
        }
    }

    /**
     * Marks the weekdays set in the repeat bit mask (bit 6 = Monday ... bit 0 = Sunday).
     *
     * @param realRepeat repeat bit mask
     */
    private void applyRepeatBits(int realRepeat) {
        // Flags are only ever set here, never cleared. For example, repeat "00001000100" parses to
        // 68, which has bits 6 and 2, so Monday and Friday are marked.
        if ((realRepeat & (0b1 << 6)) > 0) {
            weekInfo.isMondaySelected = true;
            weekSelection[0] = true;
        }
        if ((realRepeat & (0b1 << 5)) > 0) {
            weekInfo.isTuesdaySelected = true;
            weekSelection[1] = true;
        }
        if ((realRepeat & (0b1 << 4)) > 0) {
            weekInfo.isWednesdaySelected = true;
            weekSelection[2] = true;
        }
        if ((realRepeat & (0b1 << 3)) > 0) {
            weekInfo.isThursdaySelected = true;
            weekSelection[3] = true;
        }
        if ((realRepeat & (0b1 << 2)) > 0) {
            weekInfo.isFridaySelected = true;
            weekSelection[4] = true;
        }
        if ((realRepeat & (0b1 << 1)) > 0) {
            weekInfo.isSaturdaySelected = true;
            weekSelection[5] = true;
        }
        if ((realRepeat & 0b1) > 0) {
            weekInfo.isSundaySelected = true;
            weekSelection[6] = true;
        }
    }

    private void setupView() {
        // Default alarm: type absolute (one-time), effect 1, the current time and date, and an id
        // made from the current epoch milliseconds as a decimal string.
        if (alarm == null) {
            Calendar now = Calendar.getInstance();
            alarm = new AlarmEntity();
            alarm.setAlarmType(isPowerOn ? AlarmEntity.ALARM_TYPE_POWER_ON : AlarmEntity.ALARM_TYPE_POWER_OFF);//开启定时或者关闭定时
            alarm.setType(AlarmEntity.TYPE_ABSOLUTE);
            alarm.setEffect(1);
            alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(now.getTime()));
            alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
            alarm.setId(new Date().getTime() + "");
        }
        if (!TextUtils.isEmpty(alarm.getTime())) {
            // Time is "HH:mm:ss"; for example, "07:30:00" splits into hour 7 and minute 30, since
            // Integer.valueOf accepts the leading zero. Seconds are ignored.
            String[] t = alarm.getTime().split(":");
            this.timePicker.setCurrentHour(Integer.valueOf(t[0]));
            this.timePicker.setCurrentMinute(Integer.valueOf(t[1]));
        }
        if (!TextUtils.isEmpty(alarm.getRepeat())) {
            // The stored repeat string is parsed in base 2, so the day flags reflect the saved
            // days.
            applyRepeatBits(Integer.parseInt(alarm.getRepeat(), 2));//二进制
        }
        // Runs even without a repeat string, so the label shows the no-days text.
        updateRepeatText();
    }


    private AlarmEntity buildAlarm() {
        // "00" pads to two digits: hour 7, minute 5 gives "07:05:00"; seconds are always saved as
        // zero.
        DecimalFormat df = new DecimalFormat("00");//时钟的格式
        String time = df.format(timePicker.getCurrentHour()) + ":" + df.format(timePicker.getCurrentMinute()) + ":00";
        // The event text is the same string as the toolbar title for this mode.
        String event = getString(isPowerOn ? R.string.timing_start : R.string.timing_shut_down);
        // Same defaults as setupView, for a save made before any alarm exists.
        if (alarm == null) {
            Calendar now = Calendar.getInstance();
            alarm = new AlarmEntity();
            alarm.setAlarmType(isPowerOn ? AlarmEntity.ALARM_TYPE_POWER_ON : AlarmEntity.ALARM_TYPE_POWER_OFF);//开启定时或者关闭定时
            alarm.setType(AlarmEntity.TYPE_ABSOLUTE);
            alarm.setEffect(1);
            alarm.setTime(new SimpleDateFormat("HH:mm:ss").format(now.getTime()));
            alarm.setDate(new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()));
            alarm.setId(new Date().getTime() + "");
        }
        // Type and time are always overwritten from the screen, whether the alarm is new or
        // loaded.
        alarm.setAlarmType(isPowerOn ? AlarmEntity.ALARM_TYPE_POWER_ON : AlarmEntity.ALARM_TYPE_POWER_OFF);
        alarm.setTime(time);
        String binary = Integer.toBinaryString(repeatMask);
        while (binary.length() < 11) {
            binary = "0" + binary;
        }
        // XOR flips bits in the field repeatMask, so it is cleared first for a save tried again.
        repeatMask = 0;
        // Each selected day sets its bit; Monday and Friday give 64 + 4 = 68.
        if (weekInfo.isMondaySelected) repeatMask ^= 0b1 << 6;
        if (weekInfo.isTuesdaySelected) repeatMask ^= 0b1 << 5;
        if (weekInfo.isWednesdaySelected) repeatMask ^= 0b1 << 4;
        if (weekInfo.isThursdaySelected) repeatMask ^= 0b1 << 3;
        if (weekInfo.isFridaySelected) repeatMask ^= 0b1 << 2;
        if (weekInfo.isSaturdaySelected) repeatMask ^= 0b1 << 1;
        if (weekInfo.isSundaySelected) repeatMask ^= 0b1;
        // The type is "repeat" when some day is set; with no days it becomes "absolute", which
        // is one-time.
        alarm.setType(repeatMask > 0 ? AlarmEntity.TYPE_REPEAT : AlarmEntity.TYPE_ABSOLUTE);
        if (!TextUtils.isEmpty(event)) alarm.setEvent(event);
        // toBinaryString drops leading zeros, so the mask is left-padded to 11 characters: 68
        // becomes "1000100" and then "00001000100", with the days in the last seven.
        binary = Integer.toBinaryString(repeatMask);
        while (binary.length() < 11) {
            binary = "0" + binary;
        }
        alarm.setRepeat(binary);
        // The returned object is the alarm field itself, which the save handler reads directly.
        return alarm;
    }

    private void updateRepeatText() {
        // Checks run in order: no days, all seven, Monday to Friday only, Saturday and Sunday
        // only; any other mix falls through to a list of short day names.
        if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected
                && !weekInfo.isWednesdaySelected && !weekInfo.isThursdaySelected
                && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            this.repeatText.setText(R.string.timer_today_tomorrow);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected
                && weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected
                && weekInfo.isFridaySelected && weekInfo.isSaturdaySelected
                && weekInfo.isSundaySelected) {
            this.repeatText.setText(R.string.text_every_day);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected
                && weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected
                && weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            this.repeatText.setText(R.string.text_work_day);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected
                && !weekInfo.isWednesdaySelected && !weekInfo.isThursdaySelected
                && !weekInfo.isFridaySelected && weekInfo.isSaturdaySelected
                && weekInfo.isSundaySelected) {
            this.repeatText.setText(R.string.text_weekend);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected
                && !weekInfo.isWednesdaySelected && !weekInfo.isThursdaySelected
                && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            this.repeatText.setText(R.string.text_one_time);
        } else {
            // Days are joined with commas in Monday-to-Sunday order; Sunday, being last, gets no
            // comma after it.
            StringBuffer selectedContent = new StringBuffer();
            if (weekInfo.isMondaySelected) {
                selectedContent.append(context.getResources().getString(R.string.text_dot_mon));
                selectedContent.append(",");
            }
            if (weekInfo.isTuesdaySelected) {
                selectedContent.append(context.getResources().getString(R.string.text_dot_tues));
                selectedContent.append(",");
            }
            if (weekInfo.isWednesdaySelected) {
                selectedContent.append(context.getResources().getString(R.string.text_dot_wed));
                selectedContent.append(",");
            }
            if (weekInfo.isThursdaySelected) {
                selectedContent.append(context.getResources().getString(R.string.text_dot_thur));
                selectedContent.append(",");
            }
            if (weekInfo.isFridaySelected) {
                selectedContent.append(context.getResources().getString(R.string.text_dot_fri));
                selectedContent.append(",");
            }
            if (weekInfo.isSaturdaySelected) {
                selectedContent.append(context.getResources().getString(R.string.text_dot_sat));
                selectedContent.append(",");
            }
            if (weekInfo.isSundaySelected) {
                selectedContent.append(context.getResources().getString(R.string.text_dot_sun));
            }
            this.repeatText.setText(selectedContent.toString());
        }
    }
}
