/*
 * Lets the user pick a daily start time, end time and set of weekdays for a password, then returns
 * them to the calling screen. The start and end arrive as minute offsets and the days as a week
 * mask, all in intent extras; initView splits the offsets into hour and minute fields and
 * preselects four wheels from them. It then wires each wheel and weekday box to update those
 * fields as the user changes them. The mask uses bit 0 for Monday through bit 6 for Sunday, and
 * the toolbar's right button packs the current fields into a result intent and closes the screen.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

/**
 * 自定义标准密码的有效时间
 */
public class SetRegularPasswordAty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

  private CommonToolbar toolbar;

  /**
   * 开始时间小时
   **/
  private WheelView startHourWheel;
  /**
   * 开始时间分钟
   **/
  private WheelView startMinWheel;
  /**
   * 结束时间小时
   **/
  private WheelView endHourWheel;
  /**
   * 结束时间分钟
   **/
  private WheelView endMinWheel;
  /**
   * 星期一
   **/
  private CheckBox mondayCheck;
  /**
   * 星期二
   **/
  private CheckBox tuesdayCheck;
  /**
   * 星期三
   **/
  private CheckBox wednesdayCheck;
  /**
   * 星期四
   **/
  private CheckBox thursdayCheck;
  /**
   * 星期五
   **/
  private CheckBox fridayCheck;
  /**
   * 星期六
   **/
  private CheckBox saturdayCheck;
  /**
   * 星期天
   **/
  private CheckBox sundayCheck;

  /**
   * 小时数据
   **/
  private ArrayList<String> hourData;
  /**
   * 分钟数据
   **/
  private ArrayList<String> minuteData;

  // 开始小时
  private int startHour;
  // 开始分钟
  private int startMin;
  // 结束小时
  private int endHour;
  // 结束分钟
  private int endMin;
  // 星期信息
  private int week;

  /**
   * Each of these holds either 0 or its own day's bit and is written only by onCheckedChanged, so
   * until a day's box reports a change its bit stays 0.
   */
  private int mondayBit;
  private int tuesdayBit;
  private int wednesdayBit;
  private int thursdayBit;
  private int fridayBit;
  private int saturdayBit;
  private int sundayBit;

  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.title);
    toolbar.setMainTitle(R.string.text_valid_time);
    //开始时间 小时
    startHourWheel = (WheelView) findViewById(R.id.start_time_hour);
    //开始时间 分钟
    startMinWheel = (WheelView) findViewById(R.id.start_time_min);
    mondayCheck = (CheckBox) findViewById(R.id.cb_monday);
    tuesdayCheck = (CheckBox) findViewById(R.id.cb_tuesday);
    wednesdayCheck = (CheckBox) findViewById(R.id.cb_wednesday);
    thursdayCheck = (CheckBox) findViewById(R.id.cb_thursday);
    fridayCheck = (CheckBox) findViewById(R.id.cb_friday);
    saturdayCheck = (CheckBox) findViewById(R.id.cb_satuarday);
    sundayCheck = (CheckBox) findViewById(R.id.cb_sunday);

    Intent intent = getIntent();
    // Times are minutes since midnight; the defaults cover the whole day, 0 (00:00) to 1439
    // (23:59).
    int beginTime = intent.getIntExtra("beginTime", 0x0);
    int endTime = intent.getIntExtra("endTime", 1439);

    week = intent.getIntExtra("Week", 0x00);
    // Integer division and remainder split the offset, e.g. 510 gives hour 8 and minute 30.
    startHour = beginTime / 60;
    startMin = beginTime % 60;
    endHour = endTime / 60;
    endMin = endTime % 60;
    WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
    wheelViewStyle.selectedTextColor = Color.BLACK;
    wheelViewStyle.textColor = Color.GRAY;
    wheelViewStyle.selectedTextSize = 20;

    //时间数据
    hourData = TimeUtils.getHourList();
    // These lists must be filled before setupEndWheels runs, since it reuses them for the end
    // wheels.
    minuteData = TimeUtils.getMinuteList();
    //开始小时设置
    startHourWheel.setWheelAdapter(new RightWheelAdapter(context));
    startHourWheel.setSkin(WheelView.Skin.Holo);
    startHourWheel.setWheelData(hourData);
    startHourWheel.setWheelSize(3);
    startHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    startHourWheel.setStyle(wheelViewStyle);
    startHourWheel.setLoop(true);
    //开始分钟设置
    startMinWheel.setWheelAdapter(new LeftWheelAdapter(context));
    startMinWheel.setSkin(WheelView.Skin.Holo);
    startMinWheel.setWheelData(minuteData);
    startMinWheel.setWheelSize(3);
    startMinWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    startMinWheel.setStyle(wheelViewStyle);
    startMinWheel.setLoop(true);

    // setSelection takes a list position, and the hour and minute values are used directly as
    // positions.
    startHourWheel.setSelection( startHour );
    startMinWheel.setSelection( startMin );

    startHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int position, Object o) {
        // The selected item is parsed from its string form and stored at once, so the field tracks
        // the wheel and is not read back from it later.
        startHour = Integer.valueOf((String) o).shortValue();
      }
    });

    startMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int position, Object o) {
        startMin = Integer.valueOf((String) o).shortValue();
      }
    });

    // Called only after the hour and minute lists and endHour and endMin are set, because the end
    // wheels are filled and preselected from them.
    setupEndWheels(wheelViewStyle);
    // The cast to byte keeps the low eight bits, which hold all seven day bits.
    applyWeekChecks((byte) week);

    mondayCheck.setOnCheckedChangeListener(this);
    tuesdayCheck.setOnCheckedChangeListener(this);
    wednesdayCheck.setOnCheckedChangeListener(this);
    thursdayCheck.setOnCheckedChangeListener(this);
    fridayCheck.setOnCheckedChangeListener(this);
    saturdayCheck.setOnCheckedChangeListener(this);
    sundayCheck.setOnCheckedChangeListener(this);

    toolbar.setRightClick(new CommonToolbar.RightListener() {
      @Override
      public void rightClick() {
        Intent intent = new Intent();
        intent.putExtra("startHour", startHour);
        intent.putExtra("startMin", startMin);
        intent.putExtra("endHour", endHour);
        intent.putExtra("endMin", endMin);
        intent.putExtra("Week", week);
        // The caller must look for result code 101 rather than RESULT_OK, and gets start and end
        // as separate hour and minute extras, not as the minute offsets this screen received.
        setResult(101, intent);
        SetRegularPasswordAty.this.finish();
      }
    });

  }

  private void setupEndWheels(WheelView.WheelViewStyle wheelViewStyle) {
    // The end-time row and its label are made visible here so that both start and end wheels are
    // shown.
    findViewById(R.id.ll_end_wheel).setVisibility(View.VISIBLE);
    findViewById(R.id.text_end).setVisibility(View.VISIBLE);
    //结束时间 小时
    endHourWheel = (WheelView) findViewById(R.id.end_time_hour);
    //结束时间 分钟
    endMinWheel = (WheelView) findViewById(R.id.end_time_min);
    //结束小时设置
    endHourWheel.setWheelAdapter(new RightWheelAdapter(context));
    endHourWheel.setSkin(WheelView.Skin.Holo);
    endHourWheel.setWheelData(hourData);
    endHourWheel.setWheelSize(3);
    endHourWheel.setExtraText("时", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    endHourWheel.setStyle(wheelViewStyle);
    endHourWheel.setLoop(true);
    //结束分钟设置
    endMinWheel.setWheelAdapter(new LeftWheelAdapter(context));
    endMinWheel.setSkin(WheelView.Skin.Holo);
    endMinWheel.setWheelData(minuteData);
    endMinWheel.setWheelSize(3);
    endMinWheel.setExtraText("分", getResources().getColor(R.color.ios7_darkwhite), 30, 0);
    endMinWheel.setStyle(wheelViewStyle);
    endMinWheel.setLoop(true);

    // As with the start wheels, the hour and minute values serve directly as list positions.
    endHourWheel.setSelection( endHour );
    endMinWheel.setSelection( endMin );

    endHourWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int position, Object o) {
        endHour = Integer.valueOf((String) o).shortValue();
      }
    });

    endMinWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
      @Override
      public void onItemSelected(int position, Object o) {
        endMin = Integer.valueOf((String) o).shortValue();
      }
    });
  }

  /**
   * 延迟150毫秒再设置CheckBox的选中状态
   */
  private void applyWeekChecks( final byte weekBits) {
    // The boxes are set from a posted task after 150 ms, while initView registers the change
    // listeners right after scheduling it; any change this task makes to a box's checked state
    // therefore passes through onCheckedChanged, which fills in that day's bit.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        TimeUtils.setWeekCheckBoxes(weekBits, context,
            mondayCheck, tuesdayCheck, wednesdayCheck,
            thursdayCheck, fridayCheck, saturdayCheck,
            sundayCheck);
      }
    }, 150);
  }

  @Override
  public void onCheckedChanged(CompoundButton b, boolean isChecked) {
    // If week holds only this day's bit and the box is unchecked, it is forced back on, so the last
    // remaining day cannot be unchecked. The forced setChecked calls this listener again, and that
    // call stores the day's bit.
    switch (b.getId()) {
      case R.id.cb_monday:
        // Bit 0 is Monday, so week equals 1 exactly when Monday is the only selected day.
        if (week == (0x01 << 0) && !isChecked) {
          b.setChecked(true);
        } else {
          if (isChecked) {
            mondayBit = 0x01 << 0;
          } else {
            mondayBit = 0x00;
          }
        }
        break;

      case R.id.cb_tuesday:
        if (week == (0x01 << 1) && !isChecked) {
          b.setChecked(true);
        } else {
          if (isChecked) {
            tuesdayBit = 0x01 << 1;
          } else {
            tuesdayBit = 0x00;
          }
        }
        break;

      case R.id.cb_wednesday:
        if (week == (0x01 << 2) && !isChecked) {
          b.setChecked(true);
        } else {
          if (isChecked) {
            wednesdayBit = 0x01 << 2;
          } else {
            wednesdayBit = 0x00;
          }
        }
        break;

      case R.id.cb_thursday:
        if (week == (0x01 << 3) && !isChecked) {
          b.setChecked(true);
        } else {
          if (isChecked) {
            thursdayBit = 0x01 << 3;
          } else {
            thursdayBit = 0x00;
          }
        }
        break;

      case R.id.cb_friday:
        if (week == (0x01 << 4) && !isChecked) {
          b.setChecked(true);
        } else {
          if (isChecked) {
            fridayBit = 0x01 << 4;
          } else {
            fridayBit = 0x00;
          }
        }
        break;

      case R.id.cb_satuarday:
        if (week == (0x01 << 5) && !isChecked) {
          b.setChecked(true);
        } else {
          if (isChecked) {
            saturdayBit = 0x01 << 5;
          } else {
            saturdayBit = 0x00;
          }
        }
        break;

      case R.id.cb_sunday:
        if (week == (0x01 << 6) && !isChecked) {
          b.setChecked(true);
        } else {
          if (isChecked) {
            sundayBit = 0x01 << 6;
          } else {
            sundayBit = 0x00;
          }
        }
        break;

      default:
        break;
    }

    // Each day has a distinct bit, so the sum works as a bitwise OR; e.g. Tuesday (2) and Friday
    // (16) give week 18. The mask is rebuilt only from the seven bit fields, not from the value
    // received in the intent.
    week = mondayBit + tuesdayBit + wednesdayBit + thursdayBit + fridayBit + saturdayBit + sundayBit;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before initView, whose findViewById lookups depend on it.
    setContentView(R.layout.auto_scene_base_info_set_layout);
    initView();
  }
}
