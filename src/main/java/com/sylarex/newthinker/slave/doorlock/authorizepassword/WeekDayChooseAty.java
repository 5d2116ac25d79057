/*
 * Shows the seven weekdays as tappable rows with a check image and returns the chosen days as a
 * week mask. onCreate reads the incoming Week extra before initView, which wires the rows and
 * marks the days already set in that mask. Each tap flips a day's boolean flag and its image
 * visibility together, so the flags match what is shown. Leaving by the toolbar's left button or
 * the back key goes through saveAndFinish, which builds the mask from the flags (bit 0 Monday
 * through bit 6 Sunday) and returns it with RESULT_OK.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

public class WeekDayChooseAty extends BaseActivity {

  private CommonToolbar toolbar;
  private RelativeLayout mondayLayout;
  private ImageView mondayImage;
  private RelativeLayout tuesdayLayout;
  private ImageView tuesdayImage;
  private RelativeLayout wednesdayLayout;
  private ImageView wednesdayImage;
  private RelativeLayout thursdayLayout;
  private ImageView thursdayImage;
  private RelativeLayout fridayLayout;
  private ImageView fridayImage;
  private RelativeLayout saturdayLayout;
  private ImageView saturdayImage;
  private RelativeLayout sundayLayout;
  private ImageView sundayImage;
  /**
   * One flag per day; each starts false and becomes true only from the incoming mask or a tap, and
   * saveAndFinish reads them to build the result.
   */
  private boolean mondayChecked = false;
  private boolean tuesdayChecked = false;
  private boolean wednesdayChecked = false;
  private boolean thursdayChecked = false;
  private boolean fridayChecked = false;
  private boolean saturdayChecked = false;
  private boolean sundayChecked = false;
  // 星期信息
  private int week;

  private int mondayBit;
  private int tuesdayBit;
  private int wednesdayBit;
  private int thursdayBit;
  private int fridayBit;
  private int saturdayBit;
  private int sundayBit;

  /**
   * The mask is rebuilt from the flags alone, so earlier values of the bit fields do not matter;
   * e.g. Monday, Wednesday and Sunday give 1 + 4 + 64 = 69. No day need be chosen, in which case
   * Week is returned as 0.
   */
  private void saveAndFinish() {
    mondayBit = mondayChecked ? 1 << 0 : 0;
    tuesdayBit = tuesdayChecked ? 1 << 1 : 0;
    wednesdayBit = wednesdayChecked ? 1 << 2 : 0;
    thursdayBit = thursdayChecked ? 1 << 3 : 0;
    fridayBit = fridayChecked ? 1 << 4 : 0;
    saturdayBit = saturdayChecked ? 1 << 5 : 0;
    sundayBit = sundayChecked ? 1 << 6 : 0;
    week = mondayBit + tuesdayBit + wednesdayBit + thursdayBit + fridayBit + saturdayBit + sundayBit;
    Intent intent = new Intent();
    intent.putExtra("Week", week);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void initView() {
    toolbar = (CommonToolbar) findViewById(R.id.title);
    mondayLayout = (RelativeLayout) findViewById(R.id.mondayLayout);
    mondayImage = (ImageView) findViewById(R.id.mondayImgv);

    tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesdayLayout);
    tuesdayImage = (ImageView) findViewById(R.id.tuesdayImgv);

    wednesdayLayout = (RelativeLayout) findViewById(R.id.wensdayLayout);
    wednesdayImage = (ImageView) findViewById(R.id.wensdayImgv);

    thursdayLayout = (RelativeLayout) findViewById(R.id.thurdayLayout);
    thursdayImage = (ImageView) findViewById(R.id.thurdayImgv);

    fridayLayout = (RelativeLayout) findViewById(R.id.fridayLayout);
    fridayImage = (ImageView) findViewById(R.id.fridayImgv);

    saturdayLayout = (RelativeLayout) findViewById(R.id.saturdayLayout);
    saturdayImage = (ImageView) findViewById(R.id.saturdayImgv);

    sundayLayout = (RelativeLayout) findViewById(R.id.sundayLayout);
    sundayImage = (ImageView) findViewById(R.id.sundayImgv);

    // The rows send their clicks to this activity's onClick, which tells the days apart by view
    // id.
    mondayLayout.setOnClickListener(this);
    tuesdayLayout.setOnClickListener(this);
    wednesdayLayout.setOnClickListener(this);
    thursdayLayout.setOnClickListener(this);
    fridayLayout.setOnClickListener(this);
    saturdayLayout.setOnClickListener(this);
    sundayLayout.setOnClickListener(this);

    // The left toolbar button saves the current choice rather than discarding it, the same as the
    // back key.
    toolbar.setLeftClick(new CommonToolbar.LeftListener() {
      @Override
      public void leftClick() {
        saveAndFinish();
      }
    });

    // Runs after the image views are found, since it sets their visibility; the byte cast keeps
    // bits 0 to 6.
    setDaysFromWeek((byte) week);
  }

  @Override
  public void onClick(View v) {
    // The base class still receives each click before the day toggle below.
    super.onClick(v);
    switch (v.getId()) {
      case R.id.mondayLayout:
        mondayChecked = !mondayChecked;
        mondayImage.setVisibility(mondayChecked ? View.VISIBLE : View.GONE);
        break;
      case R.id.tuesdayLayout:
        tuesdayChecked = !tuesdayChecked;
        tuesdayImage.setVisibility(tuesdayChecked ? View.VISIBLE : View.GONE);
        break;
      case R.id.wensdayLayout:
        wednesdayChecked = !wednesdayChecked;
        wednesdayImage.setVisibility(wednesdayChecked ? View.VISIBLE : View.GONE);
        break;
      case R.id.thurdayLayout:
        thursdayChecked = !thursdayChecked;
        thursdayImage.setVisibility(thursdayChecked ? View.VISIBLE : View.GONE);
        break;
      case R.id.fridayLayout:
        fridayChecked = !fridayChecked;
        fridayImage.setVisibility(fridayChecked ? View.VISIBLE : View.GONE);
        break;
      case R.id.saturdayLayout:
        saturdayChecked = !saturdayChecked;
        saturdayImage.setVisibility(saturdayChecked ? View.VISIBLE : View.GONE);
        break;
      case R.id.sundayLayout:
        sundayChecked = !sundayChecked;
        sundayImage.setVisibility(sundayChecked ? View.VISIBLE : View.GONE);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_weekday_choose);
    Intent intent = getIntent();
    // Must be read before initView, which passes week on to setDaysFromWeek.
    week = intent.getIntExtra("Week", 0x00);
    initView();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back saves the current choice and returns the result; other keys return false, reporting
    // them as not handled here.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      saveAndFinish();
      return true;
    }
    return false;
  }

  private void setDaysFromWeek(byte week){
    // Each test masks one bit, e.g. week 5 (binary 101) marks Monday and Wednesday; a clear bit
    // leaves the flag at its previous value instead of setting it false.
    if ((byte) (week & (0x01 << 0)) == (0x01 << 0)) {
      mondayChecked = true;
    }
    if ((byte) (week & (0x01 << 1)) == (0x01 << 1)) {
      tuesdayChecked = true;
    }
    if ((byte) (week & (0x01 << 2)) == (0x01 << 2)) {
      wednesdayChecked = true;
    }
    if ((byte) (week & (0x01 << 3)) == (0x01 << 3)) {
      thursdayChecked = true;
    }
    if ((byte) (week & (0x01 << 4)) == (0x01 << 4)) {
      fridayChecked = true;
    }
    if ((byte) (week & (0x01 << 5)) == (0x01 << 5)) {
      saturdayChecked = true;
    }
    if ((byte) (week & (0x01 << 6)) == (0x01 << 6)) {
      sundayChecked = true;
    }

    // The images follow the flags so the first screen matches the incoming mask.
    mondayImage.setVisibility(mondayChecked ? View.VISIBLE : View.GONE);
    tuesdayImage.setVisibility(tuesdayChecked ? View.VISIBLE : View.GONE);
    wednesdayImage.setVisibility(wednesdayChecked ? View.VISIBLE : View.GONE);
    thursdayImage.setVisibility(thursdayChecked ? View.VISIBLE : View.GONE);
    fridayImage.setVisibility(fridayChecked ? View.VISIBLE : View.GONE);
    saturdayImage.setVisibility(saturdayChecked ? View.VISIBLE : View.GONE);
    sundayImage.setVisibility(sundayChecked ? View.VISIBLE : View.GONE);

    mondayBit = mondayChecked ? 1 << 0 : 0;
    tuesdayBit = tuesdayChecked ? 1 << 1 : 0;
    wednesdayBit = wednesdayChecked ? 1 << 2 : 0;
    thursdayBit = thursdayChecked ? 1 << 3 : 0;
    fridayBit = fridayChecked ? 1 << 4 : 0;
    saturdayBit = saturdayChecked ? 1 << 5 : 0;
    sundayBit = sundayChecked ? 1 << 6 : 0;
  }
}
