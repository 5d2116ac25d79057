/*
 * Builds the screen for creating or editing a door-lock temporary password: a remark, a six-digit
 * code and up to four limits (daily time window, repeat days, deadline and use count). onCreate
 * reads the edit flag, and initView wires the views and calls fillViews, which in edit mode loads
 * the stored record from GlobalData.editPasswordInfo. Two child screens return the window and the
 * repeat days through onActivityResult, while dialogs set the count and the deadline directly. The
 * toolbar's right button validates the form, sends an INSERT or UPDATE through GlobalData.soLib
 * and arms a ten-second timeout on the handler. The device answers with one of four broadcasts,
 * and onMyReceive turns each into closing the screen or showing a toast.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomDataWheelDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DoorLockTempPasswordSet;
import com.gl.DoorLockTempPasswordType;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements CommonToolbar.RightListener so the toolbar's right button calls rightClick, which is
 * the save path.
 */
public class SetAuthPasswordAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private EditText remarkText;
    private EditText passwordEdit;
    private RelativeLayout effectiveTimePeriodLayout;
    private RelativeLayout repeatTimeLayout;
    private RelativeLayout effectiveTimeLayout;
    private RelativeLayout effectiveCountLayout;
    private TextView effectiveTimePeriodText;
    private TextView repeatTimeText;
    private TextView effectiveCountText;
    private TextView effectiveTimeText;
    private TextView effectiveCountNoteText;
    private Button deleteButton;
    // 保存超时处理
    private NetTimeoutNotifier saveTimeoutTask;

    /**
     * Daily window start and end in minutes since midnight, so 9:05 is 545; when both are 0 there
     * is no window.
     */
    private int startMinute = 0;
    private int endMinute = 0;
    /**
     * Zero for a new password; in edit mode it is the stored id, sent back with the save so the
     * device updates that record.
     */
    private int passwordId = 0;
    /**
     * Week value from WeekDayChooseAty, where 0 means no repeat; it is shown through
     * TimeUtils.getWeekText as a byte.
     */
    private int repeatWeek = 0;
    /**
     * Deadline in seconds since the epoch, with 0 meaning none; it is multiplied by 1000 wherever
     * it becomes a Date.
     */
    private long deadline = 0;
    /**
     * Allowed uses: 0 means unlimited, otherwise a value from 1 to 100 taken from the wheel
     * dialog.
     */
    private int effectiveCount = 0;
    /**
     * Set from the isEdit extra in onCreate before initView runs, because fillViews, the
     * time-window screen and the save action all depend on it.
     */
    private boolean isEditMode = false;
    private String userName = "";

    // 允许设置的字节数目
    private int remarkMaxBytes = 24;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        remarkText = (EditText) findViewById(R.id.text_remarks);
        passwordEdit = (EditText) findViewById(R.id.psw);
        effectiveTimePeriodLayout = (RelativeLayout) findViewById(R.id.rl_effective_time_perid);
        repeatTimeLayout = (RelativeLayout) findViewById(R.id.rl_repeat_time);
        effectiveTimeLayout = (RelativeLayout) findViewById(R.id.rl_effective_time);
        effectiveCountLayout = (RelativeLayout) findViewById(R.id.rl_effective_count);
        effectiveTimePeriodText = (TextView) findViewById(R.id.effective_time_perid);
        repeatTimeText = (TextView) findViewById(R.id.repeat_time);
        effectiveCountText = (TextView) findViewById(R.id.effective_count);
        effectiveTimeText = (TextView) findViewById(R.id.effective_time);
        effectiveCountNoteText = (TextView) findViewById(R.id.effective_count_note);
        deleteButton = (Button) findViewById(R.id.bnt_del);

        // Enforces remarkMaxBytes in UTF-8 bytes rather than characters, so a three-byte character
        // such as most CJK ones uses three of the 24 bytes: eight fit, and a ninth drives
        // bytesLeft to -3.
        remarkText.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                int bytesLeft = 0;

                try {
                    // If the encoding is unsupported, bytesLeft stays 0 and the text is left
                    // alone.
                    bytesLeft = remarkMaxBytes - edt.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = remarkText.getSelectionStart();
                selectionEnd = remarkText.getSelectionEnd();
                // On overflow, removes the character before the caret together with any selected
                // text, then rewrites the field and moves the caret to the end; with the caret at
                // position 0, nothing is removed.
                if (bytesLeft < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    edt.delete(selectionStart - 1, selectionEnd);
                    remarkText.setText(edt);
                    remarkText.setSelection(edt.length());
                    return;
                }
            }
        });
        // Clicks on the four limit rows and on the delete button all go to onClick below.
        effectiveTimePeriodLayout.setOnClickListener(this);
        repeatTimeLayout.setOnClickListener(this);
        effectiveTimeLayout.setOnClickListener(this);
        effectiveCountLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Must run after the view lookups above, because it writes into those views and, in edit
        // mode, loads the limit fields.
        fillViews();
        toolbar.setRightClick(this);
        // The four device replies to a password set request, each mapped to an outcome in
        // onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        filter.addAction("fromDeviceDoorLockTempPwdSetFull");
        filter.addAction("fromDeviceDoorLockTempPwdSetFail");
        filter.addAction("fromDeviceDoorLockTempPwdSetRepeat");
        setBroadcastRegister(filter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 is the repeat-day screen started in onClick; a returned Week extra of 0
        // clears the repeat.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            repeatWeek = data.getIntExtra("Week", 0);
            if (repeatWeek == 0) {
                repeatTimeText.setText(R.string.text_no_set);
            } else {
                repeatTimeText.setText(TimeUtils.getWeekText((byte) repeatWeek, context));
            }
        }
        // Request code 102 is the time-window screen, whose no-set button returns 0 and 0 and so
        // clears the window here; otherwise the minutes split into hour and remainder, so 545 and
        // 1080 show as 09:05 ~ 18:00.
        if (requestCode == 102 && resultCode == RESULT_OK) {
           startMinute = data.getIntExtra("startTime", 0);
           endMinute = data.getIntExtra("endTime", 0);
            if (startMinute == 0 && endMinute == 0) {
                effectiveTimePeriodText.setText(R.string.text_no_set);
            } else {
                String startHour = formatTime(startMinute / 60, startMinute - (startMinute / 60) * 60);
                String endHour = formatTime(endMinute / 60, endMinute - (endMinute / 60) * 60);
                effectiveTimePeriodText.setText(startHour + " ~ " + endHour);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.rl_effective_count:
                // Offers counts 1 to 100, so wheel position p maps to the count p + 1.
                final ArrayList<String> items = new ArrayList<>();
                for (int i = 1; i <= 100; i++) {
                    items.add(String.valueOf(i));
                }
                CustomDataWheelDialog.Builder builder = new CustomDataWheelDialog.Builder();
                builder.create(context, false, "", items, new CustomDataWheelDialog.OnPositiveClickListener() {
                    @Override
                    public void onClick(int position) {
                        effectiveCount = Integer.valueOf(items.get(position));
                        effectiveCountText.setText(String.valueOf(effectiveCount));
                        effectiveCountNoteText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_effective_count_tip), effectiveCount));
                    }
                }, new CustomDataWheelDialog.OnNagetiveClickListener() {
                    @Override
                    public void onClick() {
                        // The negative button is relabelled as not set below, and pressing it
                        // clears both the count and its tip.
                        effectiveCount = 0;
                        effectiveCountText.setText(R.string.text_no_set);
                        effectiveCountNoteText.setText("");
                    }
                });
                builder.setNagetiveButton(context.getString(R.string.text_no_set));
                // Preselects the current count, so a count of 5 sits at index 4; with no count set
                // it preselects index 1, which is the value 2.
                builder.setSelect(effectiveCount > 0 ? (effectiveCount - 1) : 1);
                break;
            case R.id.rl_effective_time:
                Log.e("SetAuthPasswordAty", "onClick: ");
                showDatePicker();
                break;
            case R.id.rl_effective_time_perid:
                // Passes the edit flag and the current window; the child screen reads the times
                // only in edit mode, and its result comes back as request 102.
                it = new Intent(context, SetAuthPasswordTimePeridAty.class);
                it.putExtra("isEdit", isEditMode);
                it.putExtra("startTime", startMinute);
                it.putExtra("endTime", endMinute);
                startActivityForResult(it, 102);
                break;
            case R.id.rl_repeat_time:
                // The chosen Week value comes back as request 101.
                it = new Intent(context, WeekDayChooseAty.class);
                it.putExtra("Week", repeatWeek);
                startActivityForResult(it, 101);
                break;
            case R.id.bnt_del: {
                // Sends a DELETE for GlobalData.editPasswordInfo, the record fillViews loaded;
                // fillViews makes this button visible only in edit mode.
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.DELETE, GlobalData.editPasswordInfo);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_auth_password_layout);
        // Read before initView, because fillViews inside it chooses between a fresh form and the
        // stored record.
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        if (isEditMode) {
            userName = getIntent().getStringExtra("currentUserName");
        }
        initView();
        saveTimeoutTask = new NetTimeoutNotifier(context);
    }


    @Override
    public void onMyReceive(Intent it) {
        int msgType = -1;
        // Maps the broadcast action to a code: 0 saved, 1 full, 2 failed, 3 repeated password; any
        // other action leaves -1 and does nothing.
        switch (it.getAction()) {
            case "fromDeviceDoorLockTempPwdSetOk":
                msgType = 0;
                break;
            case "fromDeviceDoorLockTempPwdSetFull":
                msgType = 1;
                break;
            case "fromDeviceDoorLockTempPwdSetFail":
                msgType = 2;
                break;
            case "fromDeviceDoorLockTempPwdSetRepeat":
                msgType = 3;
                break;
        }
        // Every outcome dismisses the loading HUD and cancels the pending timeout so it cannot
        // fire afterwards; only success closes the screen, and the other outcomes keep the form
        // open for another try.
        switch (msgType) {
            case 0:
                SimpleHUD.dismiss();
                handler.removeCallbacks(saveTimeoutTask);
                finish();
                break;
            case 1: {
                SimpleHUD.dismiss();
                handler.removeCallbacks(saveTimeoutTask);
                ToastUtils.show(context, R.string.text_count_is_full);
            }
            break;
            case 2: {
                SimpleHUD.dismiss();
                handler.removeCallbacks(saveTimeoutTask);
                ToastUtils.show(context, R.string.text_save_fail);
            }
            break;
            case 3: {
                SimpleHUD.dismiss();
                handler.removeCallbacks(saveTimeoutTask);
                ToastUtils.show(context, R.string.text_password_repeat);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // Checks run in a fixed order and stop at the first failure with a tip dialog: remark
        // present, remark at most 24 bytes, code exactly six characters, at least one limit.
        String remark = remarkText.getText().toString();
        if (TextUtils.isEmpty(remark)) {
            DialogUtils.showTipDialog(context, context.getString(R.string.text_please_input_remark),
                    new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        if (remark.getBytes().length > 24) {
            DialogUtils.showTipDialog(context, context.getString(R.string.text_number_limit), new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        String psw = passwordEdit.getText().toString();
        if (psw.length() != 6) {
            DialogUtils.showTipDialog(context, context.getString(R.string.text_limit_pass_sex),
                    new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // Each limit that is set adds its type ordinal. The time window counts as set unless both
        // minutes are 0.
        ArrayList<Integer> typeList = new ArrayList<>();
        if (startMinute != 0 || endMinute != 0) {
            typeList.add(DoorLockTempPasswordType.TIME.ordinal());
        }
        if (repeatWeek != 0) {
            typeList.add(DoorLockTempPasswordType.CYCLE.ordinal());
        }
        if (deadline != 0) {
            typeList.add(DoorLockTempPasswordType.LIMITED.ordinal());
        }
        if (effectiveCount != 0) {
            typeList.add(DoorLockTempPasswordType.COUNT_TIME.ordinal());
        }
        // With a window of 540 to 1080 and a count of 5, the list holds the TIME and COUNT_TIME
        // ordinals; with no limit set it is empty and saving stops here.
        if (typeList.size() == 0) {
            DialogUtils.showTipDialog(context, context.getString(R.string.text_select_at_least_one_limit),
                    new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // The HUD stays up until a broadcast in onMyReceive dismisses it or the timeout task runs.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_saving), true);
        // 开始超时计时
        handler.postDelayed(saveTimeoutTask, 10 * 1000);
        // passwordId is 0 for a new password; the action is UPDATE in edit mode and INSERT
        // otherwise.
        DoorLockTempPasswordSet passwordSet = new DoorLockTempPasswordSet(passwordId, remark, psw,
                typeList, startMinute, endMinute, repeatWeek, deadline, effectiveCount);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockTempPwdSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                isEditMode ? ActionFullType.UPDATE : ActionFullType.INSERT, passwordSet);
    }

    private void fillViews() {
        // Draws a code from 100000 to 999999 inclusive, so a new password always starts as six
        // digits; edit mode replaces it with the stored one below.
        int pwdRandom = 100000 + new SecureRandom().nextInt(900000);
        passwordEdit.setText("" + pwdRandom);
        if (isEditMode) {
            remarkText.setText(userName);
            passwordEdit.setText(GlobalData.editPasswordInfo.mPassword);
            deleteButton.setVisibility(View.VISIBLE);
            // Loads every limit from the shared record, so the save sends those values back
            // unchanged unless the user edits them.
            startMinute = GlobalData.editPasswordInfo.mBegin;
            endMinute = GlobalData.editPasswordInfo.mEnd;
            passwordId = GlobalData.editPasswordInfo.mPasswordId;
            repeatWeek = GlobalData.editPasswordInfo.mWeek;
            effectiveCount = GlobalData.editPasswordInfo.mCountTime;
            deadline = GlobalData.editPasswordInfo.mDeadline;
        }
        // Places the caret after any prefilled remark.
        remarkText.setSelection(remarkText.getText().length());

        // Shows each limit, or the not-set text, using the same zero-means-unset rules that
        // rightClick uses to build the type list.
        if (startMinute == 0 && endMinute == 0) {
            effectiveTimePeriodText.setText(R.string.text_no_set);
        } else {
            String startHour = formatTime(startMinute / 60, startMinute - (startMinute / 60) * 60);
            String endHour = formatTime(endMinute / 60, endMinute - (endMinute / 60) * 60);
            effectiveTimePeriodText.setText(startHour + " ~ " + endHour);
        }

        if (repeatWeek == 0) {
            repeatTimeText.setText(R.string.text_no_set);
        } else {
            repeatTimeText.setText(TimeUtils.getWeekText((byte) repeatWeek, context));
        }

        if (effectiveCount == 0) {
            effectiveCountText.setText(R.string.text_no_set);
        } else {
            effectiveCountText.setText(String.valueOf(effectiveCount));
        }
        if (effectiveCount == 0) {
            effectiveCountNoteText.setText("");
        } else {
            effectiveCountNoteText.setText(String.format(Locale.ENGLISH, context.getString(R.string.text_effective_count_tip), effectiveCount));
        }

        if (deadline == 0) {
            effectiveTimeText.setText(R.string.text_no_set);
        } else {
            // deadline is in seconds, hence the multiplication by 1000; this pattern uses the
            // default locale and time zone.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            effectiveTimeText.setText(sdr.format(new Date(deadline * 1000)));
        }
    }

    private void showDatePicker() {
        // Opens on the saved deadline's date, or on today when none is set, by splitting a
        // formatted yyyy-MM-dd string into numbers.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String dateString = sdf.format(deadline == 0 ? new Date() : new Date(deadline * 1000));
        String[] date = dateString.split("-");
        int year = Integer.valueOf(date[0]);
        int month = Integer.valueOf(date[1]);
        int day = Integer.valueOf(date[2]);
        Log.e("SetAuthPasswordAty", "showDateDialog: year = " + year + " ; month = " + month + " ; day = " + day);

        // DatePicker months run from 0 to 11, so the listener adds 1 before parsing and the
        // initial month passed below subtracts 1.
        DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String dateString = year + "-" + (month + 1) + "-" + dayOfMonth;
                Date date = null;
                try {
                    date = sdf.parse(dateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Parsing gives local midnight of the chosen day; adding 23 hours and 59 minutes
                // (86,340,000 ms) moves the deadline to 23:59 that day, which is then stored in
                // seconds.
                long time = date.getTime();
                time += 23 * 60 * 60 * 1000;
                time += 59 * 60 * 1000;

                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                dateString = sdf.format(new Date(time));
                effectiveTimeText.setText(dateString);
                deadline = time / 1000;
            }
        }, year, month - 1, day);
        // The negative button becomes not set and clears the deadline, rather than only closing
        // the dialog.
        datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.text_no_set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deadline = 0;
                effectiveTimeText.setText(R.string.text_no_set);
            }
        });
        // Days before today cannot be chosen.
        datePicker.getDatePicker().setMinDate(new Date().getTime());
        datePicker.show();
    }

    /**
     * Zero-pads hour and minute to two digits each, so 9 and 5 give 09:05, and 18 and 0 give
     * 18:00.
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
