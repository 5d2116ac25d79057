/*
 * Edits one alarm, or creates one when the launching intent carries no "Alarm" extra, and saves or
 * deletes it through JdAlarmPresenter. setupView fills the time picker, name, song and weekday
 * state from the entity. The repeat and song pickers return through onActivityResult and update
 * that state. The weekday choice is held twice, in weekSelection and in weekInfo, and both must
 * stay in step. Saving goes through collectAlarm, which writes the picker values back into the
 * same entity, and the screen closes only when the presenter reports a successful update.
 */
package com.sylarex.newthinker.jdplay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WeekSelectedInfo;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.sdk.JdAlarmContract;
import com.garrafen.support.jdplay.sdk.JdAlarmPresenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view for JdAlarmContract, so the presenter calls back here. Only
 * onUpdateAlarmSuccess and onOperationFail do anything.
 */
public class JdPlayEditAlarmActivity extends BaseActivity implements JdAlarmContract.View {

    private CommonToolbar toolbar;

    private TimePicker timePicker;

    private TextView repeatText;   // 重复
    private TextView songText;     // 歌曲
    private EditText nameText; // 事件

    /**
     * Per-day flags read by updateRepeatLabel and collectAlarm. They are kept in step with
     * weekSelection.
     */
    private WeekSelectedInfo weekInfo;

    private Button deleteButton;

    private JdAlarmContract.Presenter presenter;

    /**
     * Seven flags, with Monday at index 0 and Sunday at index 6. The array is sent to the weekday
     * picker as "WeekSel" and replaced by the array the picker returns.
     */
    private boolean[] weekSelection; //  获取周期信息

    /**
     * The entity being edited. The song result, collectAlarm and delete all act on this one
     * instance, so setupView must have filled it before any click is handled.
     */
    private AlarmEntity alarm;

    /**
     * Kept in a field so the confirm callback can read the typed text back from the same builder.
     */
    private CustomAlertDialog.Builder nameDialog;     // 名称输入dialog

    /**
     * Accumulated with XOR in collectAlarm, which clears it first.
     */
    private int repeatMask = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        // Request codes 1101 (weekdays) and 1102 (song) are matched again in onActivityResult.
        switch (v.getId()) {
            case R.id.alarm_repeat:// 周期
                intent = new Intent(context, JdWeekCheckActivity.class);
                intent.putExtra("WeekSel", weekSelection);
                startActivityForResult(intent, 1101);
                break;
            case R.id.alarm_song: // 音乐
                startActivityForResult(new Intent(context, JdPlayAddAlarmSongActivity.class), 1102);
                break;
            case R.id.btn_del:
                // Deletion is requested by id, and the screen closes with RESULT_OK at once rather
                // than in onDeleteAlarmSuccess.
                presenter.deleteAlarm(alarm.getId());
                setResult(Activity.RESULT_OK); // 删除后返回
                finish();
                break;
            case R.id.name_tv:
                // Opens an input dialog prefilled with the current name. The text is copied back
                // to nameText only on confirm, and an empty entry leaves the old name in place and
                // shows a toast.
                nameDialog = DialogUtils.createInputDialog(context,
                        R.string.text_please_input_name, nameText.getText().toString(),
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String newName = nameDialog.getEditString();
                                if (TextUtils.isEmpty(newName)) { // 不能为空
                                    ToastUtils.show(context,
                                            R.string.text_name_no_empty);
                                } else {
                                    // 改名
                                    nameText.setText(newName);
                                    // Places the cursor after the last character of the new name.
                                    nameText.setSelection(newName.length());
                                }
                            }
                        },
                        null, true, R.string.text_confirm,
                        R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_edit_alarm);
        // Null when a new alarm is being added; setupView then builds a default entity.
        alarm = (AlarmEntity) getIntent().getSerializableExtra("Alarm");
        presenter = new JdAlarmPresenter(this, this);
        // Starts all false. applyRepeatDays only ever sets entries and never clears them, so the
        // array must be fresh at this point.
        weekSelection = new boolean[7];
        toolbar = (CommonToolbar) findViewById(R.id.title);
        deleteButton = (Button) findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(this);
        findViewById(R.id.alarm_repeat).setOnClickListener(this);
        findViewById(R.id.alarm_song).setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        repeatText = (TextView) findViewById(R.id.repeat_tv);
        songText = (TextView) findViewById(R.id.song_tv);
        nameText = (EditText) findViewById(R.id.name_tv);
        nameText.setOnClickListener(this);

        // Created before setupView, which reads and writes it.
        weekInfo = new WeekSelectedInfo();

        // 右键点击 保存闹钟
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                AlarmEntity alarm = collectAlarm();
                // The screen closes with RESULT_OK in onUpdateAlarmSuccess; a failure is shown.
                presenter.updateAlarm(alarm);
            }
        });

        // 初始化界面
        setupView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) { // 周
            // The picker returns seven flags in the same Monday-first order. They replace
            // weekSelection and are copied flag by flag into weekInfo so that both stay in step.
            weekSelection = data.getBooleanArrayExtra("WeekSel");
            weekInfo.isMondaySelected = weekSelection[0];
            weekInfo.isTuesdaySelected = weekSelection[1];
            weekInfo.isWednesdaySelected = weekSelection[2];
            weekInfo.isThursdaySelected = weekSelection[3];
            weekInfo.isFridaySelected = weekSelection[4];
            weekInfo.isSaturdaySelected = weekSelection[5];
            weekInfo.isSundaySelected = weekSelection[6];
            updateRepeatLabel();
        }
        if (requestCode == 1102 && resultCode == Activity.RESULT_OK) { // 音乐
            // Stored on the entity at once. The song name goes into the alarm-name field, which
            // songText also shows.
            String uri = data.getStringExtra("song_url");
            String songName = data.getStringExtra("song_name");
            alarm.setUrl(uri);
            alarm.setAlarmName(songName);
            songText.setText(songName);
        }
    }

    private void setupView() {
        if (alarm == null) {
            // Defaults for a new alarm are the current date and time as strings and an id made
            // from the current time in milliseconds.
            Calendar calendar = Calendar.getInstance();
            alarm = new AlarmEntity();
            alarm.setAlarmType(AlarmEntity.ALARM_TYPE_ALARM);
            alarm.setType(AlarmEntity.TYPE_RELATIVE);
            alarm.setEffect(1);
            alarm.setTime(
                    new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()));
            alarm.setDate(
                    new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));

            String id = "" + new Date().getTime();
            alarm.setId(id);

            alarm.setAlarmName("");
            alarm.setEvent("");
        }

        nameText.setText(alarm.getEvent());
        nameText.setSelection(alarm.getEvent().length());
        songText.setText(alarm.getAlarmName());

        // Time is stored as "HH:mm:ss" and only the hour and minute parts are read. For example,
        // "07:30:00" sets the picker to 7 and 30.
        if (!TextUtils.isEmpty(alarm.getTime())) {
            String[] timeParts = alarm.getTime().split(":");
            timePicker.setCurrentHour(Integer.valueOf(timeParts[0]));
            timePicker.setCurrentMinute(Integer.valueOf(timeParts[1]));
        }

        if (!TextUtils.isEmpty(alarm.getRepeat())) {
            // The repeat string is read as a binary number. For example, "00001000100" gives 68,
            // which is bits 0x40 and 0x04, meaning Monday and Friday.
            int repeatBits = Integer.parseInt(alarm.getRepeat(), 2);
            applyRepeatDays(repeatBits);
        }
        updateRepeatLabel();
    }

    /**
     * Sets the weekday flags from the low seven bits, from Monday at 0x40 down to Sunday at 0x01.
     * Higher bits are ignored, and no flag is ever cleared.
     */
    private void applyRepeatDays(int repeatBits) {
        if ((repeatBits & 0x40) > 0) {
            weekInfo.isMondaySelected = true;
            weekSelection[0] = true;
        }
        if ((repeatBits & 0x20) > 0) {
            weekInfo.isTuesdaySelected = true;
            weekSelection[1] = true;
        }
        if ((repeatBits & 0x10) > 0) {
            weekInfo.isWednesdaySelected = true;
            weekSelection[2] = true;
        }
        if ((repeatBits & 8) > 0) {
            weekInfo.isThursdaySelected = true;
            weekSelection[3] = true;
        }
        if ((repeatBits & 4) > 0) {
            weekInfo.isFridaySelected = true;
            weekSelection[4] = true;
        }
        if ((repeatBits & 2) > 0) {
            weekInfo.isSaturdaySelected = true;
            weekSelection[5] = true;
        }
        if ((repeatBits & 1) > 0) {
            weekInfo.isSundaySelected = true;
            weekSelection[6] = true;
        }
    }

    /**
     * Copies the picker time, the name and the weekday flags into the entity and returns that same
     * instance.
     */
    private AlarmEntity collectAlarm() {
        String timeStr;
        DecimalFormat formatter = new DecimalFormat("00");
        // Seconds are always written as 00. DecimalFormat pads each part to two digits, so 7 and 5
        // become "07:05:00".
        timeStr = formatter.format(timePicker.getCurrentHour()) + ":"
                + formatter.format(timePicker.getCurrentMinute()) + ":00";

        alarm.setAlarmType(AlarmEntity.ALARM_TYPE_ALARM);
        alarm.setEvent(nameText.getText().toString());
        alarm.setTime(timeStr);

        String binary = Integer.toBinaryString(repeatMask);
        while (binary.length() < 11) {
            binary = "0" + binary;
        }

        repeatMask = 0;
        // Builds the mask with the same bit per day that applyRepeatDays reads. Because the mask
        // starts at zero, Saturday and Sunday give 0x02 ^ 0x01 = 3.
        if (weekInfo.isMondaySelected) {
            repeatMask = repeatMask ^ 0x40;
        }
        if (weekInfo.isTuesdaySelected) {
            repeatMask = repeatMask ^ 0x20;
        }
        if (weekInfo.isWednesdaySelected) {
            repeatMask = repeatMask ^ 0x10;
        }
        if (weekInfo.isThursdaySelected) {
            repeatMask = repeatMask ^ 0x08;
        }
        if (weekInfo.isFridaySelected) {
            repeatMask = repeatMask ^ 0x04;
        }
        if (weekInfo.isSaturdaySelected) {
            repeatMask = repeatMask ^ 0x02;
        }
        if (weekInfo.isSundaySelected) {
            repeatMask = repeatMask ^ 0x01;
        }

        // Type switches to "repeat" only when some bit is set. Otherwise a "repeat" alarm falls
        // back to "relative", and any other type is kept.
        if (repeatMask > 0) {
            alarm.setType(AlarmEntity.TYPE_REPEAT);
        } else if (AlarmEntity.TYPE_REPEAT.equals(alarm.getType())) {
            alarm.setType(AlarmEntity.TYPE_RELATIVE);
        }

        // Left-padded with zeros to 11 characters, so a mask of 3 is stored as "00000000011".
        // setupView parses that back to 3.
        binary = Integer.toBinaryString(repeatMask);
        while (binary.length() < 11) {
            binary = "0" + binary;
        }
        alarm.setRepeat(binary);
        return alarm;
    }

    /**
     * Chooses the label by checking, in order: no day selected, all seven days, Monday to Friday
     * only, and Saturday plus Sunday only. Any other set lists the short names of the selected
     * days.
     */
    private void updateRepeatLabel() {
        if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected
                && !weekInfo.isWednesdaySelected && !weekInfo.isThursdaySelected
                && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.timer_today_tomorrow);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected
                && weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected
                && weekInfo.isFridaySelected && weekInfo.isSaturdaySelected
                && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_every_day);
        } else if (weekInfo.isMondaySelected && weekInfo.isTuesdaySelected
                && weekInfo.isWednesdaySelected && weekInfo.isThursdaySelected
                && weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_work_day);
        } else if (!weekInfo.isMondaySelected
                && !weekInfo.isTuesdaySelected
                && !weekInfo.isWednesdaySelected
                && !weekInfo.isThursdaySelected
                && !weekInfo.isFridaySelected
                && weekInfo.isSaturdaySelected && weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_weekend);
        } else if (!weekInfo.isMondaySelected && !weekInfo.isTuesdaySelected
                && !weekInfo.isWednesdaySelected
                && !weekInfo.isThursdaySelected
                && !weekInfo.isFridaySelected && !weekInfo.isSaturdaySelected
                && !weekInfo.isSundaySelected) {
            repeatText.setText(R.string.text_one_time);
        } else {
            // Day names are added in week order from Monday, each followed by a comma except
            // Sunday's.
            StringBuffer buffer = new StringBuffer();
            if (weekInfo.isMondaySelected) {
                buffer.append(context.getResources().getString(
                        R.string.text_dot_mon));
                buffer.append(",");
            }
            if (weekInfo.isTuesdaySelected) {
                buffer.append(context.getResources().getString(
                        R.string.text_dot_tues));
                buffer.append(",");
            }
            if (weekInfo.isWednesdaySelected) {
                buffer.append(context.getResources().getString(
                        R.string.text_dot_wed));
                buffer.append(",");
            }
            if (weekInfo.isThursdaySelected) {
                buffer.append(context.getResources().getString(
                        R.string.text_dot_thur));
                buffer.append(",");
            }
            if (weekInfo.isFridaySelected) {
                buffer.append(context.getResources().getString(
                        R.string.text_dot_fri));
                buffer.append(",");
            }
            if (weekInfo.isSaturdaySelected) {
                buffer.append(context.getResources().getString(
                        R.string.text_dot_sat));
                buffer.append(",");
            }
            if (weekInfo.isSundaySelected) {
                buffer.append(context.getResources().getString(
                        R.string.text_dot_sun));
            }
            repeatText.setText(buffer.toString());
        }
    }

    /**
     * Empty, because this screen sets up its views in onCreate.
     */
    @Override
    public void initView() {
    }

    /**
     * The remaining presenter callbacks have no effect on this screen.
     */
    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarms) {
    }

    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmEntity) {
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
        // Reached after a save from the toolbar. The screen closes with RESULT_OK only after the
        // presenter confirms the update.
        setResult(Activity.RESULT_OK); // 保存后返回
        finish();
    }

    @Override
    public void onDeleteAlarmSuccess(String alarmId) {
    }

    @Override
    public void onOperationFail(int errorCode, String errorMessage) {
        // Shows the presenter's message as it is, and the screen stays open.
        ToastUtils.show(context, errorMessage);
    }
}
