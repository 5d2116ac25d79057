/*
 * Lets the user choose a daily start and end time, held as minutes since midnight, and returns
 * them to the calling screen as the startTime and endTime extras with RESULT_OK. The range starts
 * as 00:00 to 23:59, or as the passed extras when the isEdit flag is set. Each time row opens a
 * 24-hour TimePickerDialog that updates one end of the range and the labels. The no-set button
 * returns 0 and 0, which SetAuthPasswordAty treats as no window.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;

import java.util.Locale;

public class SetAuthPasswordTimePeridAty extends BaseActivity {
    private RelativeLayout startTimeLayout;
    private RelativeLayout endTimeLayout;
    private LinearLayout noSetLayout;
    private LinearLayout okLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView periodNoteText;

    private int startMinute = 0;
    /**
     * 23 * 60 + 59 = 1439, which is 23:59, the default end of the range.
     */
    private int endMinute = 23 * 60 + 59;
    /**
     * Read from the intent in onCreate before initView, which takes the passed times only when
     * this is true.
     */
    private boolean isEditMode = false;

    @Override
    public void initView() {
        startTimeLayout = (RelativeLayout) findViewById(R.id.rl_effective_start_time);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_effective_end_time);
        noSetLayout = (LinearLayout) findViewById(R.id.ll_no_set);
        okLayout = (LinearLayout) findViewById(R.id.ll_ok);
        startTimeText = (TextView) findViewById(R.id.start_time);
        endTimeText = (TextView) findViewById(R.id.end_time);
        periodNoteText = (TextView) findViewById(R.id.effective_time_period_note);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        noSetLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);

        // Missing extras read as 0, so an edit without times shows 00:00 to 00:00.
        if (isEditMode) {
            startMinute = getIntent().getIntExtra("startTime", 0);
            endMinute = getIntent().getIntExtra("endTime", 0);
        }

        // Splits minutes into hour and remainder, so 1439 shows as 23:59.
        startTimeText.setText(formatTime(startMinute / 60, startMinute - (startMinute / 60) * 60));
        endTimeText.setText(formatTime(endMinute / 60, endMinute - (endMinute / 60) * 60));
        periodNoteText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_effective_time_period_tip), startTimeText.getText(), endTimeText.getText()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_effective_end_time:
                // The picker opens on the current end time, in 24-hour mode.
                int hour = endMinute / 60;
                int min = endMinute - hour * 60;
                new TimePickerDialog(SetAuthPasswordTimePeridAty.this, R.style.AppTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectHour, int selectMinute) {
                        endMinute = selectHour * 60 + selectMinute;
                        // An end at or before the start shows the warning dialog, but the chosen
                        // value is still stored and returned on OK.
                        if (endMinute <= startMinute) {
                            periodNoteText.setText(R.string.text_effective_time_period_error_tip);
                            showErrorDialog();
                        } else {
                            periodNoteText.setText(R.string.text_effective_time_period_tip);
                        }
                        endTimeText.setText(formatTime(selectHour, selectMinute));
                        periodNoteText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_effective_time_period_tip), startTimeText.getText(), endTimeText.getText()));

                    }
                }, hour, min, true).show();
                break;
            case R.id.rl_effective_start_time:
                hour = startMinute / 60;
                min = startMinute - hour * 60;
                new TimePickerDialog(SetAuthPasswordTimePeridAty.this, R.style.AppTheme, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectHour, int selectMinute) {
                        startMinute = selectHour * 60 + selectMinute;
                        // The same rule from the start side: a start at or after the end shows the
                        // warning but is kept.
                        if (startMinute >= endMinute) {
                            periodNoteText.setText(R.string.text_effective_time_period_error_tip);
                            showErrorDialog();
                        } else {
                            periodNoteText.setText(R.string.text_effective_time_period_tip);
                        }
                        startTimeText.setText(formatTime(selectHour, selectMinute));
                        periodNoteText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_effective_time_period_tip), startTimeText.getText(), endTimeText.getText()));
                    }
                }, hour, min, true).show();
                break;
            case R.id.ll_no_set:
                // Returns 0 and 0, which the caller treats as no window.
                finishWithResult(0, 0);
                break;
            case R.id.ll_ok:
                // Returns whatever range is currently held, without checking its order again.
                finishWithResult(startMinute, endMinute);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_auth_psw_time_perid);
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    /**
     * Both keys match what SetAuthPasswordAty reads under request code 102.
     */
    private void finishWithResult(int start, int end) {
        Intent it = new Intent();
        it.putExtra("startTime", start);
        it.putExtra("endTime", end);
        setResult(RESULT_OK, it);
        finish();
    }

    private void showErrorDialog() {
        DialogUtils.showTypedDialog(context, R.string.text_effective_time_period_error_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * The same zero padding as in SetAuthPasswordAty: 7 and 30 become 07:30.
     */
    private String formatTime(int hourStr, int minuteStr) {
        StringBuilder stringBuilder = new StringBuilder();
        if (hourStr < 10) {
            stringBuilder.append("0");
            stringBuilder.append(hourStr);
            stringBuilder.append(":");
        } else {
            stringBuilder.append(hourStr);
            stringBuilder.append(":");
        }
        if (minuteStr < 10) {
            stringBuilder.append("0");
            stringBuilder.append(minuteStr);
        } else {
            stringBuilder.append(minuteStr);
        }
        return stringBuilder.toString();
    }
}
