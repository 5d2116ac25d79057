/*
 * Lets the user pick a time of day on two looping wheels and a set of weekdays, and returns the
 * edited values to the caller. initView reads the "time" extra as minutes since midnight and the
 * "week" extra as a bitmask, then sets up the wheels and checkboxes before wiring any listeners.
 * The wheel listeners keep hour and minute current, and onCheckedChanged rebuilds weekMask from
 * seven per-day bit fields. The toolbar's right button packs the current hour, minute and mask
 * back into the same two extras and closes with result code 4.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.LeftWheelAdapter;
import com.sylarex.newthinker.adapter.wheel.RightWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;

public class SecurityTimeSetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private CheckBox sundayBox;
    private CheckBox mondayBox;
    private CheckBox tuesdayBox;
    private CheckBox wednesdayBox;
    private CheckBox thursdayBox;
    private CheckBox fridayBox;
    private CheckBox saturdayBox;

    private ArrayList<String> hourList;
    private ArrayList<String> minuteList;

    private int hour;
    private int minute;

    /**
     * Weekday bitmask, with Monday in the lowest bit up to Sunday at 0x40; it is recomputed as the
     * sum of the seven day fields below after any checkbox change.
     */
    private byte weekMask;

    /**
     * Each day field holds either 0 or that day's single bit, so summing them never carries and
     * gives the same result as a bitwise OR.
     */
    private byte mondayBit;
    private byte tuesdayBit;
    private byte wednesdayBit;
    private byte thursdayBit;
    private byte fridayBit;
    private byte saturdayBit;
    private byte sundayBit;

    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_set_layut);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    public void initView() {
        hourWheel = findViewById(R.id.time_hour);
        minuteWheel = findViewById(R.id.time_min);
        sundayBox = findViewById(R.id.cb_sunday);
        mondayBox = findViewById(R.id.cb_monday);
        tuesdayBox = findViewById(R.id.cb_tuesday);
        wednesdayBox = findViewById(R.id.cb_wednesday);
        thursdayBox = findViewById(R.id.cb_thursday);
        fridayBox = findViewById(R.id.cb_friday);
        saturdayBox = findViewById(R.id.cb_satuarday);

        toolbar = findViewById(R.id.security_title);
        toolbar.setMainTitle(R.string.text_time_select);

        // The caller must supply extras; a missing "week" or "time" key reads as 0 from the
        // Bundle, which gives no days and 00:00.
        Bundle data = getIntent().getExtras();
        weekMask = data.getByte("week");
        int time = data.getInt("time");
        // Splits minutes since midnight into two values, e.g. time 510 gives hour 8 and minute 30.
        hour = time / 60;
        minute = time % 60;

        // Both wheels share this one style object, so a change here affects hour and minute alike.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = getResources().getColor(R.color.tab_text_color_sel);
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;

        hourList = TimeUtils.getHourList();
        minuteList = TimeUtils.getMinuteList();
        hourWheel.setWheelAdapter(new RightWheelAdapter(context));
        hourWheel.setSkin(WheelView.Skin.Holo);
        hourWheel.setWheelData(hourList);
        hourWheel.setWheelSize(5);
        // Draws a fixed unit label beside the hour wheel; the minute wheel gets its own label
        // below.
        hourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        hourWheel.setStyle(style);
        hourWheel.setLoop(true);

        minuteWheel.setWheelAdapter(new LeftWheelAdapter(context));
        minuteWheel.setSkin(WheelView.Skin.Holo);
        minuteWheel.setWheelData(minuteList);
        minuteWheel.setWheelSize(5);
        minuteWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
        minuteWheel.setStyle(style);
        minuteWheel.setLoop(true);


        // The hour and minute values are passed as list positions, so the wheel shows the right
        // entry only when each list's entry at index n reads n.
        hourWheel.setSelection(hour);
        minuteWheel.setSelection(minute);

        // Sets each day field from the incoming mask while checking its box. The checkbox
        // listeners are attached only at the end of initView, so these setChecked calls never
        // reach onCheckedChanged and the fields must be set here by hand.
        if ((weekMask & 0x01) == 0x01) {
            mondayBit = 0x01;
            mondayBox.setChecked(true);
        }
        if ((weekMask & 0x02) == 0x02) {
            tuesdayBit = 0x02;
            tuesdayBox.setChecked(true);
        }
        if ((weekMask & 0x04) == 0x04) {
            wednesdayBit = 0x04;
            wednesdayBox.setChecked(true);
        }
        if ((weekMask & 0x08) == 0x08) {
            thursdayBit = 0x08;
            thursdayBox.setChecked(true);
        }
        if ((weekMask & 0x10) == 0x10) {
            fridayBit = 0x10;
            fridayBox.setChecked(true);
        }
        if ((weekMask & 0x20) == 0x20) {
            saturdayBit = 0x20;
            saturdayBox.setChecked(true);
        }
        if ((weekMask & 0x40) == 0x40) {
            sundayBit = 0x40;
            sundayBox.setChecked(true);
        }


        hourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Parses the wheel's displayed string rather than using the position, so entries
                // must be plain decimal text, e.g. "07" gives 7.
                hour = Integer.valueOf((String) o).shortValue();
            }
        });
        minuteWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                minute = Integer.valueOf((String) o).shortValue();
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Reverses the split done at startup, e.g. hour 8 and minute 30 give 8 * 60 + 30 =
                // 510.
                Bundle data = new Bundle();
                data.putByte("week", weekMask);
                data.putInt("time", hour * 60 + minute);
                Intent intent = new Intent();
                intent.putExtras(data);
                setResult(4, intent);
                finish();
            }
        });
        mondayBox.setOnCheckedChangeListener(this);
        wednesdayBox.setOnCheckedChangeListener(this);
        tuesdayBox.setOnCheckedChangeListener(this);
        thursdayBox.setOnCheckedChangeListener(this);
        fridayBox.setOnCheckedChangeListener(this);
        saturdayBox.setOnCheckedChangeListener(this);
        sundayBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the touched day's field changes; the other fields keep what initView or earlier
        // clicks set.
        switch (buttonView.getId()) {
            case R.id.cb_monday:
                if (isChecked) {
                    mondayBit = 0x01;
                } else {
                    mondayBit = 0x00;
                }
                break;
            case R.id.cb_tuesday:
                if (isChecked) {
                    tuesdayBit = 0x02;
                } else {
                    tuesdayBit = 0x00;
                }
                break;
            case R.id.cb_wednesday:
                if (isChecked) {
                    wednesdayBit = 0x04;
                } else {
                    wednesdayBit = 0x00;
                }
                break;
            case R.id.cb_thursday:
                if (isChecked) {
                    thursdayBit = 0x08;
                } else {
                    thursdayBit = 0x00;
                }
                break;
            case R.id.cb_friday:
                if (isChecked) {
                    fridayBit = 0x10;
                } else {
                    fridayBit = 0x00;
                }
                break;
            case R.id.cb_satuarday:
                if (isChecked) {
                    saturdayBit = 0x20;
                } else {
                    saturdayBit = 0x00;
                }
                break;
            case R.id.cb_sunday:
                if (isChecked) {
                    sundayBit = 0x40;
                } else {
                    sundayBit = 0x00;
                }
                break;
            default:
                break;
        }
        // Adds the seven fields, e.g. Monday and Friday checked give 0x01 + 0x10 = 0x11. An
        // unrecognised id changes no field, so the mask stays the same.
        weekMask = (byte) (mondayBit + tuesdayBit + wednesdayBit + thursdayBit + fridayBit + saturdayBit + sundayBit);
    }
}
