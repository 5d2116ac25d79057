/*
 * Screen that creates one new alarm and sends it to a JdAlarmPresenter. setupView seeds a single
 * AlarmEntity with the current time and date, an id from the clock and the one-time "relative"
 * type. The user then changes the time picker, the repeat days (JdWeekCheckActivity, request
 * 1101), the song (JdPlayAddAlarmSongActivity, request 1102) and the name (an input dialog). The
 * toolbar's right button runs buildAlarm, which copies the picker time, the name and a weekday bit
 * mask into that entity, and then passes it to presenter.setAlarm. onSetAlarmSuccess returns
 * RESULT_OK and closes the screen; a failure only shows a toast.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class JdPlayAddAlarmActivity extends BaseActivity implements JdAlarmContract.View {

    private CommonToolbar toolbar;
    private JdAlarmContract.Presenter presenter;

    private TimePicker timePicker;
    private TextView repeatText;
    private TextView songText;
    private EditText nameEdit;

    /**
     * Weekday mask with Monday as 0x40 down to Sunday as 0x01. buildAlarm rebuilds it from zero
     * each time.
     */
    private int repeatBits = 0;
    /**
     * Day flags that buildAlarm and updateRepeatText read. Only the 1101 result sets them.
     */
    private WeekSelectedInfo weekSelectedInfo;

    /**
     * Seven flags, Monday at index 0 to Sunday at index 6. They are passed to the week picker and
     * replaced by its result.
     */
    private boolean[] weekSelection;
    /**
     * Kept in a field so the dialog's click listener can read the typed text back from the
     * builder.
     */
    private CustomAlertDialog.Builder nameDialog;
    /**
     * The one entity that setupView creates and buildAlarm and the song result keep changing until
     * it is sent.
     */
    private AlarmEntity alarmEntity;

    /**
     * Must run after onCreate has found nameEdit, timePicker and repeatText and created
     * weekSelectedInfo, since it uses all of them.
     */
    private void setupView() {
        Calendar calendar = Calendar.getInstance();
        alarmEntity = new AlarmEntity();
        alarmEntity.setAlarmType(AlarmEntity.ALARM_TYPE_ALARM);
        alarmEntity.setType(AlarmEntity.TYPE_RELATIVE);
        alarmEntity.setEffect(1);
        // The time is stored as "HH:mm:ss", e.g. "07:05:30", and read back below to set the
        // picker.
        alarmEntity.setTime(new SimpleDateFormat("HH:mm:ss").format(calendar.getTime()));
        alarmEntity.setDate(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()));
        // The id is the current time in milliseconds as a decimal string.
        alarmEntity.setId(new Date().getTime()+"");
        alarmEntity.setAlarmName("");

        nameEdit.setText(alarmEntity.getAlarmName());
        // The name is empty here, so the cursor is placed at 0.
        nameEdit.setSelection(alarmEntity.getAlarmName().length());
        if(!TextUtils.isEmpty(alarmEntity.getTime())){
            String time = alarmEntity.getTime();
            // "07:05:30" splits into "07", "05" and "30"; Integer.valueOf gives hour 7 and minute
            // 5, and the seconds are not used.
            String[] times = time.split(":");
            timePicker.setCurrentHour(Integer.valueOf(times[0]));
            timePicker.setCurrentMinute(Integer.valueOf(times[1]));
        }
        // No day is selected yet, so the label shows the today/tomorrow text.
        updateRepeatText();
    }

    /**
     * Handles the two pick results. Cancelled results leave every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1101 && resultCode == RESULT_OK) {
            // The week picker's array is read by index 0–6, Monday first, so it needs at least
            // seven entries.
            weekSelection = data.getBooleanArrayExtra("WeekSel");
            weekSelectedInfo.isMondaySelected = weekSelection[0];
            weekSelectedInfo.isTuesdaySelected = weekSelection[1];
            weekSelectedInfo.isWednesdaySelected = weekSelection[2];
            weekSelectedInfo.isThursdaySelected = weekSelection[3];
            weekSelectedInfo.isFridaySelected = weekSelection[4];
            weekSelectedInfo.isSaturdaySelected = weekSelection[5];
            weekSelectedInfo.isSundaySelected = weekSelection[6];
            updateRepeatText();
        }
        if(requestCode == 1102 && resultCode == RESULT_OK) {
            // The song's name becomes both the alarm name and the label, and its path becomes the
            // alarm url.
            String url = data.getStringExtra("song_url");
            String song_name = data.getStringExtra("song_name");
            alarmEntity.setUrl(url);
            alarmEntity.setAlarmName(song_name);
            songText.setText(song_name);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.alarm_repeat: {
                Intent intent = new Intent(context, JdWeekCheckActivity.class);
                // The current selection is sent along so the picker opens showing it.
                intent.putExtra("WeekSel", weekSelection);
                startActivityForResult(intent, 1101);
                break;
            }
            case R.id.alarm_song: {
                Intent intent = new Intent(context, JdPlayAddAlarmSongActivity.class);
                startActivityForResult(intent, 1102);
                break;
            }
            case R.id.name_tv: {
                // The dialog is prefilled with the current name. Confirming with empty text shows
                // a toast and keeps the old name; any other text replaces nameEdit's content.
                nameDialog = DialogUtils.createInputDialog(context,
                        com.sylarex.newthinker.R.string.text_please_input_name,
                        nameEdit.getText().toString(),
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String name = nameDialog.getEditString();
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils.show(context, R.string.text_name_no_empty);
                                    return;
                                }
                                nameEdit.setText(name);
                                nameEdit.setSelection(name.length());
                            }
                        },
                        null,
                        true,
                        R.string.text_confirm,
                        R.string.text_cancel);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_add_alarm);
        this.presenter = new JdAlarmPresenter(this, this);
        // All seven days start unselected.
        weekSelection = new boolean[7];
        toolbar = findViewById(R.id.title);
        findViewById(R.id.alarm_repeat).setOnClickListener(this);
        findViewById(R.id.alarm_song).setOnClickListener(this);
        timePicker = findViewById(R.id.time_picker);
        // In 24-hour mode getCurrentHour gives 0–23, the range that buildAlarm zero-pads into the
        // time string.
        timePicker.setIs24HourView(true);
        repeatText = findViewById(R.id.repeat_tv);
        songText = findViewById(R.id.song_tv);
        nameEdit = findViewById(R.id.name_tv);
        nameEdit.setOnClickListener(this);
        weekSelectedInfo = new WeekSelectedInfo();
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The entity is built and sent; the screen closes in onSetAlarmSuccess.
                buildAlarm();
                presenter.setAlarm(alarmEntity);
            }
        });
        // Runs last, after every view and weekSelectedInfo it uses has been set above.
        setupView();
    }

    /**
     * Overwrites the time, event, type and repeat of the shared entity and returns that same
     * object.
     */
    private AlarmEntity buildAlarm() {
        // The "00" pattern zero-pads to two digits: hour 7 and minute 5 give "07:05:00", and the
        // seconds are always 00.
        DecimalFormat df = new DecimalFormat("00");

        String timerStr = df.format(timePicker.getCurrentHour())
                + ":"
                + df.format(timePicker.getCurrentMinute())
                + ":00";
        /** 输数出重复位 */
        alarmEntity.setAlarmType(AlarmEntity.ALARM_TYPE_ALARM);
        // The event text is the name field's content, separate from the alarm name that the song
        // result sets.
        alarmEntity.setEvent(nameEdit.getText().toString());
        alarmEntity.setTime(timerStr);
        String strRBits = Integer.toBinaryString(repeatBits);
        while(strRBits.length() < 11) {
            strRBits = "0" + strRBits;
        }
        repeatBits = 0;
        if(weekSelectedInfo.isMondaySelected){
            // XOR toggles rather than sets, so the mask is cleared just above; it only works
            // from a zero mask.
            repeatBits = repeatBits ^ 0x40;
        }
        if(weekSelectedInfo.isTuesdaySelected){
            repeatBits = repeatBits ^ 0x20;
        }
        if(weekSelectedInfo.isWednesdaySelected){
            repeatBits = repeatBits ^ 0x10;
        }
        if(weekSelectedInfo.isThursdaySelected){
            repeatBits = repeatBits ^ 0x08;
        }
        if(weekSelectedInfo.isFridaySelected){
            repeatBits = repeatBits ^ 0x04;
        }
        if(weekSelectedInfo.isSaturdaySelected){
            repeatBits = repeatBits ^ 0x02;
        }
        if(weekSelectedInfo.isSundaySelected){
            repeatBits = repeatBits ^ 0x01;
        }

        // The type is "repeat" when a weekday is selected, else the one-time "relative" of
        // setupView, also when a save is tried again after the days were cleared.
        alarmEntity.setType(repeatBits > 0 ? AlarmEntity.TYPE_REPEAT : AlarmEntity.TYPE_RELATIVE);

        // Padded on the left to 11 characters. For example Monday, Wednesday and Sunday give
        // 0x40|0x10|0x01 = 81, binary "1010001", which becomes "00001010001", with the weekdays in
        // the last seven characters.
        strRBits = Integer.toBinaryString(repeatBits);
        while(strRBits.length() < 11) {
            strRBits = "0" + strRBits;
        }
        alarmEntity.setRepeat(strRBits);
        return alarmEntity;
    }

    /**
     * Picks a label for the repeat row, checking in order: no day, all seven, Monday–Friday only,
     * Saturday and Sunday only; otherwise it lists the chosen days.
     */
    private void updateRepeatText() {
        if(!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
                && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
                && !weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected
                && !weekSelectedInfo.isSundaySelected){
            repeatText.setText(R.string.timer_today_tomorrow);
        }else if(weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected
                && weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected
                && weekSelectedInfo.isFridaySelected && weekSelectedInfo.isSaturdaySelected
                && weekSelectedInfo.isSundaySelected){
            repeatText.setText(R.string.text_every_day);
        }else if(weekSelectedInfo.isMondaySelected && weekSelectedInfo.isTuesdaySelected
                && weekSelectedInfo.isWednesdaySelected && weekSelectedInfo.isThursdaySelected
                && weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected
                && !weekSelectedInfo.isSundaySelected){
            repeatText.setText(R.string.text_work_day);
        }else if(!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
                && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
                && !weekSelectedInfo.isFridaySelected && weekSelectedInfo.isSaturdaySelected
                && weekSelectedInfo.isSundaySelected){
            repeatText.setText(R.string.text_weekend);
        }else if(!weekSelectedInfo.isMondaySelected && !weekSelectedInfo.isTuesdaySelected
                && !weekSelectedInfo.isWednesdaySelected && !weekSelectedInfo.isThursdaySelected
                && !weekSelectedInfo.isFridaySelected && !weekSelectedInfo.isSaturdaySelected
                && !weekSelectedInfo.isSundaySelected){
            repeatText.setText(R.string.text_one_time);
        }else{
            // Each chosen day's short name is appended in week order, and every day except Sunday
            // adds a comma after itself. Monday, Wednesday and Sunday give the three short names
            // separated by two commas.
            StringBuffer temp = new StringBuffer();
            if (weekSelectedInfo.isMondaySelected) {
                temp.append(context.getResources().getString(R.string.text_dot_mon));
                temp.append(",");
            }
            if (weekSelectedInfo.isTuesdaySelected) {
                temp.append(context.getResources().getString(R.string.text_dot_tues));
                temp.append(",");
            }
            if (weekSelectedInfo.isWednesdaySelected) {
                temp.append(context.getResources().getString(R.string.text_dot_wed));
                temp.append(",");
            }
            if (weekSelectedInfo.isThursdaySelected) {
                temp.append(context.getResources().getString(R.string.text_dot_thur));
                temp.append(",");
            }
            if (weekSelectedInfo.isFridaySelected) {
                temp.append(context.getResources().getString(R.string.text_dot_fri));
                temp.append(",");
            }
            if (weekSelectedInfo.isSaturdaySelected) {
                temp.append(context.getResources().getString(R.string.text_dot_sat));
                temp.append(",");
            }
            if (weekSelectedInfo.isSundaySelected) {
                temp.append(context.getResources().getString(R.string.text_dot_sun));
            }
            repeatText.setText(temp.toString());
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> alarmEntities) {
    }

    /**
     * setResult comes before finish, so the activity that started this screen receives RESULT_OK.
     */
    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmEntity) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
    }

    @Override
    public void onDeleteAlarmSuccess(String s) {
    }

    /**
     * Only the message is shown and the code is dropped. The screen stays open, so the user can
     * press save again.
     */
    @Override
    public void onOperationFail(int code, String msg) {
        ToastUtils.show(context, msg);
    }
}
