/*
 * Lets the user pick a time condition for a scene, either a single trigger time or a valid time
 * period from a start to an end, plus the weekdays it applies to. initView reads the mode and the
 * condition being edited from the intent and from GlobalData, fills the wheels and week boxes, and
 * installs the listeners. The wheel and checkbox listeners keep the start and end hour and minute
 * fields and weekMask current. The toolbar's right button checks these values against the macro's
 * other time conditions, writes them into GlobalData, and closes with result 11; confirmed
 * deletion closes with result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.LeftWheelAdapter;
import com.sylarex.newthinker.adapter.wheel.RightWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class TimeConditionSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private CommonToolbar toolbar;

    // 第一个滚轮
    private WheelView startHourWheel;
    private WheelView startMinuteWheel;

    // 第二个滚轮
    private WheelView endHourWheel;
    private WheelView endMinuteWheel;

    // 星期
    private CheckBox mondayBox;
    private CheckBox tuesdayBox;
    private CheckBox wednesdayBox;
    private CheckBox thursdayBox;
    private CheckBox fridayBox;
    private CheckBox saturdayBox;
    private CheckBox sundayBox;

    // 时间数据
    private ArrayList<String> hourData;
    private ArrayList<String> minuteData;

    /**
     * Hours 0–23 and minutes 0–59, set from the stored minutes-of-day and then by the wheel
     * listeners; saved back as hour * 60 + minute.
     */
    private int startHour, startMinute, endHour, endMinute;

    /**
     * True unless the intent passes isAddNew=false, in which case GlobalData.editConInfo is the
     * condition being edited in place.
     */
    private boolean isAddNew;
    private ConditionType conditionType;
    /**
     * Set only in TIMER mode: the macro's valid-time addition that a timer must fall inside, or
     * null if there is none.
     */
    private ConditionInfo validTimeInfo;

    /**
     * Sum of the seven day values below, one bit per day from Monday 0x01 to Sunday 0x40, so all
     * days gives 0x7f. It is only recomputed in onCheckedChanged, so it is 0 until a box callback
     * runs.
     */
    private int weekMask;
    private int mondayValue, tuesdayValue, wednesdayValue, thursdayValue, fridayValue, saturdayValue, sundayValue;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);

        startHourWheel = (WheelView) findViewById(R.id.start_time_hour);
        startMinuteWheel = (WheelView) findViewById(R.id.start_time_min);

        mondayBox = (CheckBox) findViewById(R.id.cb_monday);
        tuesdayBox = (CheckBox) findViewById(R.id.cb_tuesday);
        wednesdayBox = (CheckBox) findViewById(R.id.cb_wednesday);
        thursdayBox = (CheckBox) findViewById(R.id.cb_thursday);
        fridayBox = (CheckBox) findViewById(R.id.cb_friday);
        saturdayBox = (CheckBox) findViewById(R.id.cb_satuarday);
        sundayBox = (CheckBox) findViewById(R.id.cb_sunday);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        hourData = TimeUtils.getHourList();
        minuteData = TimeUtils.getMinuteList();


        // Hour and minute wheels share one style. Looping lets the list wrap, for example from 23
        // straight to 0.
        startHourWheel.setWheelAdapter(new RightWheelAdapter(context));
        startHourWheel.setSkin(WheelView.Skin.Holo);
        startHourWheel.setWheelData(hourData);
        startHourWheel.setWheelSize(3);
        startHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        startHourWheel.setStyle(style);
        startHourWheel.setLoop(true);

        startMinuteWheel.setWheelAdapter(new LeftWheelAdapter(context));
        startMinuteWheel.setSkin(WheelView.Skin.Holo);
        startMinuteWheel.setWheelData(minuteData);
        startMinuteWheel.setWheelSize(3);
        startMinuteWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        startMinuteWheel.setStyle(style);
        startMinuteWheel.setLoop(true);

        isAddNew = getIntent().getBooleanExtra("isAddNew", true);
        if (isAddNew) {
            ConditionDevInfo conDev = getIntent().<ConditionDevInfo>getParcelableExtra("conDev");
            // Any condition device type other than TIMER is handled as a valid time period.
            conditionType = conDev.type == ConditionDevType.TIMER ? ConditionType.TIMER : ConditionType.VALID_TIME;
        } else {
            conditionType = GlobalData.editConInfo.mType;
            // Only edit mode shows the delete button and routes its clicks to onClick.
            Button setDelBnt = (Button) findViewById(R.id.bnt_del);
            setDelBnt.setVisibility(View.VISIBLE);
            setDelBnt.setOnClickListener(this);
        }
        switch (conditionType) {
            case VALID_TIME:
                // 查看合法性status
                if (!isAddNew) {
                    // Stored times are minutes since midnight: mBegin 1290 gives startHour 21 and
                    // startMinute 30.
                    startHour = GlobalData.editConInfo.mBegin / 60;
                    startMinute = GlobalData.editConInfo.mBegin % 60;
                    endHour = GlobalData.editConInfo.mEnd / 60;
                    endMinute = GlobalData.editConInfo.mEnd % 60;
                } else {
                    // A new period keeps the field defaults of 00:00 for its start, so it begins
                    // as 00:00~23:59.
                    endHour = 23;
                    endMinute = 59;
                }
                // The end wheels exist only in this mode. In TIMER mode endHourWheel and
                // endMinuteWheel stay null.
                initEndWheels(style);

                break;
            case TIMER:
                TextView starTime = (TextView) findViewById(R.id.text_start);
                starTime.setText(R.string.text_timer);
                // 查询合法时间段
                for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mAdditions) {
                    if (conditionInfo.mType == ConditionType.VALID_TIME) {
                        validTimeInfo = conditionInfo;
                    }
                }
                if (isAddNew) {
                    // With no valid period, a new timer starts at 00:00.
                    if (validTimeInfo != null) {
                        int startTime;
                        int halfTime;
                        // mBegin greater than mEnd means the valid period wraps past midnight.
                        if (validTimeInfo.mBegin > validTimeInfo.mEnd) {
                            // 合法时间跨越零点
                            if (validTimeInfo.mBegin > 12 && validTimeInfo.mEnd > 12) {
                                // 前后时间在同一侧
                                halfTime = (24 - validTimeInfo.mBegin + (24 - validTimeInfo.mEnd)) / 2;
                            } else if (validTimeInfo.mBegin > 12 && validTimeInfo.mEnd < 12) {
                                // 前后时间不在同一侧
                                halfTime = (24 - validTimeInfo.mBegin + validTimeInfo.mEnd) / 2;
                            } else {
                                halfTime = (12 - validTimeInfo.mBegin + validTimeInfo.mEnd) / 2;
                            }
                            startTime = validTimeInfo.mBegin + halfTime;
                            startHour = startTime / 60;
                            startMinute = startTime % 60;

                        } else {
                            // A new timer is preset to the middle of a same-day period: begin 480
                            // (08:00) and end 1080 (18:00) give halfTime 300, so start is 780,
                            // which is 13:00.
                            halfTime = (validTimeInfo.mEnd - validTimeInfo.mBegin) / 2;
                            startTime = validTimeInfo.mBegin + halfTime;
                            startHour = startTime / 60;
                            startMinute = startTime % 60;
                        }
                    }
                } else {
                    int startTime = GlobalData.editConInfo.mTime;
                    startHour = startTime / 60;
                    startMinute = startTime % 60;
                }
                break;
            default:
                break;
        }


        // Selection positions are used as values, which assumes the hour and minute lists start at
        // 0 and step by one.
        startHourWheel.setSelection(startHour);
        startMinuteWheel.setSelection(startMinute);

        mondayBox.setOnCheckedChangeListener(this);
        tuesdayBox.setOnCheckedChangeListener(this);
        wednesdayBox.setOnCheckedChangeListener(this);
        thursdayBox.setOnCheckedChangeListener(this);
        fridayBox.setOnCheckedChangeListener(this);
        saturdayBox.setOnCheckedChangeListener(this);
        sundayBox.setOnCheckedChangeListener(this);


        startHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int position, Object o) {
                // The wheel item is its text label, parsed back to a number.
                startHour = Integer.valueOf((String) o).shortValue();
            }
        });

        startMinuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int position, Object o) {
                startMinute = Integer.valueOf((String) o).shortValue();
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                switch (conditionType) {
                    case TIMER:
                        // Timer value in minutes of the day, for example 7:05 gives 425.
                        int currentTimer = startHour * 60 + startMinute;
                        // 判断定时不能重复添加
                        if (hasTimerAt(currentTimer)) {
                            ToastUtils.show(context, R.string.text_condition_has_add);
                            return;
                        }
                        // 判断是不在合法时间段内
                        if (validTimeInfo != null) {
                            // A timer outside the valid period aborts the save. checkTimeConflict
                            // has already shown the toast.
                            if (checkTimeConflict(validTimeInfo.mBegin, validTimeInfo.mEnd, currentTimer, true)) {
                                return;
                            }
                        }
                        if (isAddNew) {
                            // New timers are appended to the macro's triggers. Edits change
                            // editConInfo in place, and the caller sees the change through
                            // GlobalData.
                            ConditionInfo info = new ConditionInfo(
                                    conditionType, "",
                                    0, "", currentTimer, weekMask,
                                    0, 0, 0,
                                    0, SecurityModeType.NONE);
                            GlobalData.macroFullInfo.mTriggers.add(info);
                        } else {
                            GlobalData.editConInfo.mWeek = weekMask;
                            GlobalData.editConInfo.mTime = currentTimer;
                        }
                        break;
                    case VALID_TIME:
                    default:
                        // Equal start and end is rejected with a toast. A start later than the end
                        // is allowed and read as a period over midnight.
                        if (!(startHour * 60 + startMinute == endHour * 60 + endMinute)) {
                            int start = startHour * 60 + startMinute;
                            int end = endHour * 60 + endMinute;
                            // 判断是否在定时时间内,有定时则不能成功
                            for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
                                if (conditionInfo.mType == ConditionType.TIMER) {
                                    if (checkTimeConflict(start, end, conditionInfo.mTime, false)) {
                                        return;
                                    }
                                }
                            }
                            // 添加合法时间段
                            if (isAddNew) {
                                ConditionInfo info = new ConditionInfo(
                                        conditionType, "",
                                        0, "", 0, weekMask,
                                        startHour * 60 + startMinute, endHour * 60 + endMinute, 0,
                                        0, SecurityModeType.NONE);
                                // New valid periods go to the macro's additions, not its triggers.
                                GlobalData.macroFullInfo.mAdditions.add(info);
                            } else {
                                GlobalData.editConInfo.mWeek = weekMask;
                                GlobalData.editConInfo.mBegin = startHour * 60 + startMinute;
                                GlobalData.editConInfo.mEnd = endHour * 60 + endMinute;
                            }
                        } else {
                            ToastUtils.show(context, R.string.text_start_end_not_equality);
                            return;
                        }
                        break;
                }
                // After a timer is saved, the valid period's weekdays are set to the timer's
                // weekdays. In VALID_TIME mode validTimeInfo is null, so this has no effect there.
                if (validTimeInfo != null) {
                    validTimeInfo.mWeek = weekMask;
                }
                // Result 11 tells the caller the condition was saved.
                setResult(11);
                finish();
            }
        });

        // Week boxes start from the valid period's days for a new timer, from 0x7f (every day) for
        // any other new condition, and from the stored mask when editing.
        if (isAddNew) {
            if (validTimeInfo != null) {
                updateWeekChecks((byte) validTimeInfo.mWeek);
            } else {
                updateWeekChecks((byte) 0x7f);
            }
        } else {
            if (GlobalData.editConInfo != null) {
                updateWeekChecks((byte) GlobalData.editConInfo.mWeek);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box sets or clears its own bit value, and weekMask is then rebuilt from the seven
        // values.
        switch (buttonView.getId()) {
            case R.id.cb_monday: // 周一
                // If weekMask is exactly this day's bit, this is the only day selected, and the
                // box is checked again so the mask cannot become empty. The day's value stays as
                // it was.
                if (weekMask == 0x01) {
                    buttonView.setChecked(true);
                } else {
                    if (isChecked) {
                        mondayValue = 0x01;
                    } else {
                        mondayValue = 0x00;
                    }
                }
                break;

            case R.id.cb_tuesday:// 周二
                if (weekMask == 0x02) {
                    buttonView.setChecked(true);
                } else {
                    if (isChecked) {
                        tuesdayValue = 0x02;
                    } else {
                        tuesdayValue = 0x00;
                    }
                }
                break;

            case R.id.cb_wednesday:// 周三
                if (weekMask == 0x04) {
                    buttonView.setChecked(true);
                } else {
                    if (isChecked) {
                        wednesdayValue = 0x04;
                    } else {
                        wednesdayValue = 0x00;
                    }
                }
                break;

            case R.id.cb_thursday:// 周四
                if (weekMask == 0x08) {
                    buttonView.setChecked(true);
                } else {
                    if (isChecked) {
                        thursdayValue = 0x08;
                    } else {
                        thursdayValue = 0x00;
                    }
                }
                break;

            case R.id.cb_friday:// 周五
                if (weekMask == 0x10) {
                    buttonView.setChecked(true);
                } else {
                    if (isChecked) {
                        fridayValue = 0x10;
                    } else {
                        fridayValue = 0x00;
                    }
                }
                break;

            case R.id.cb_satuarday:// 周六
                if (weekMask == 0x20) {
                    buttonView.setChecked(true);
                } else {
                    if (isChecked) {
                        saturdayValue = 0x20;
                    } else {
                        saturdayValue = 0x00;
                    }
                }
                break;

            case R.id.cb_sunday: // 周日
                if (weekMask == 0x40) {
                    buttonView.setChecked(true);
                } else {
                    if (isChecked) {
                        sundayValue = 0x40;
                    } else {
                        sundayValue = 0x00;
                    }
                }
                break;

            default:
                break;
        }

        weekMask = mondayValue + tuesdayValue + wednesdayValue + thursdayValue + fridayValue + saturdayValue + sundayValue;
    }

    @Override
    public void onClick(View v) {
        // Asks for confirmation first. Only the confirm button closes the activity, with result
        // 12, which tells the caller to delete the condition. Cancel leaves everything unchanged.
        DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                setResult(12);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.auto_scene_base_info_set_layout);
        initView();
    }

    /**
     * Returns true if another TIMER trigger in the macro already fires at currentTimer minutes.
     */
    private boolean hasTimerAt(int currentTimer) {
        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
            if (conditionInfo.mType == ConditionType.TIMER && conditionInfo.mTime == currentTimer
                    && (isAddNew || conditionInfo != GlobalData.editConInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isConfect true reports the valid period validTimeInfo.mBegin~mEnd in the message. false
     * reports the timer time that the new period does not include.
     */
    private void showConflictToast(boolean isConfect, int currentTimer) {
        StringBuilder stringBuilder = new StringBuilder();
        if (isConfect) {
            stringBuilder.append(getResources().getString(R.string.text_current_time));
            stringBuilder.append(TimeUtils.getTimeText(validTimeInfo.mBegin));
            stringBuilder.append("~");
            stringBuilder.append(TimeUtils.getTimeText(validTimeInfo.mEnd));
            stringBuilder.append(getResources().getString(R.string.text_confict));
        } else {
            stringBuilder.append(getResources().getString(R.string.text_timer_time));
            stringBuilder.append(TimeUtils.getTimeText(currentTimer));
            stringBuilder.append(getResources().getString(R.string.text_not_include));
        }
        ToastUtils.show(context, stringBuilder.toString());
    }

    /**
     * Returns true, after showing a toast, when currentTimer lies outside begin..end, with both
     * ends included. If begin is greater than end, the range wraps past midnight: begin 1320
     * (22:00) and end 360 (06:00) accept 30 (00:30) but reject 720 (12:00).
     */
    private boolean checkTimeConflict(int begin, int end, int currentTimer, boolean isConfect) {
        if (begin > end) {
            if (!((currentTimer >= begin && currentTimer < (24 * 60))
                    || (currentTimer >= 0 && currentTimer <= end))) {
                showConflictToast(isConfect, currentTimer);
                return true;
            }
        } else {
            if (!(currentTimer >= begin && currentTimer <= end)) {
                showConflictToast(isConfect, currentTimer);
                return true;
            }
        }
        return false;
    }

    /**
     * 更新week CheckBox
     */
    private void updateWeekChecks(final byte week) {
        // Runs 150 ms later on handler, after the initial setup in initView. The mask and the
        // seven boxes are passed to TimeUtils.setWeekCheckBoxes. Any resulting box changes reach
        // onCheckedChanged, which sets weekMask.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TimeUtils.setWeekCheckBoxes(week, context, mondayBox, tuesdayBox, wednesdayBox, thursdayBox, fridayBox, saturdayBox, sundayBox);
            }
        }, 150);
    }

    /**
     * Called only for VALID_TIME. It reveals the hidden end-time views and sets up the end wheels
     * the same way as the start wheels.
     */
    private void initEndWheels(final WheelView.WheelViewStyle style) {
        findViewById(R.id.ll_end_wheel).setVisibility(View.VISIBLE);
        findViewById(R.id.text_end).setVisibility(View.VISIBLE);

        endHourWheel = (WheelView) findViewById(R.id.end_time_hour);
        endMinuteWheel = (WheelView) findViewById(R.id.end_time_min);

        endHourWheel.setWheelAdapter(new RightWheelAdapter(context));
        endHourWheel.setSkin(WheelView.Skin.Holo);
        endHourWheel.setWheelData(hourData);
        endHourWheel.setWheelSize(3);
        endHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        endHourWheel.setStyle(style);
        endHourWheel.setLoop(true);

        endMinuteWheel.setWheelAdapter(new LeftWheelAdapter(context));
        endMinuteWheel.setSkin(WheelView.Skin.Holo);
        endMinuteWheel.setWheelData(minuteData);
        endMinuteWheel.setWheelSize(3);
        endMinuteWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        endMinuteWheel.setStyle(style);
        endMinuteWheel.setLoop(true);

        // endHour and endMinute must already be set, because they pick the initial wheel
        // positions.
        endHourWheel.setSelection(endHour);
        endMinuteWheel.setSelection(endMinute);

        endHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int position, Object o) {
                endHour = Integer.valueOf((String) o).shortValue();
            }
        });

        endMinuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int position, Object o) {
                endMinute = Integer.valueOf((String) o).shortValue();
            }
        });
    }

}
