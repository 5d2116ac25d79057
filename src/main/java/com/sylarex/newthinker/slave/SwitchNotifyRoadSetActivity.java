/*
 * Lets the user pick one road, A to D, of a multi-road switch and choose whether that road should
 * be on or off, then returns the choice as a condition value. initView hides the road rows the
 * device lacks, fills in the road names and routes every row and button to onClick. onClick keeps
 * at most one road selected and tracks its on state, coloring the open and close labels and the
 * road icons to match. The toolbar's right button turns the selection into a SwitchCtrlInfo, asks
 * conditionHandle for its value and finishes with result code 11.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SwitchCtrlInfo;

public class SwitchNotifyRoadSetActivity extends BaseActivity {
    /**
     * Its right button confirms the selection, through the handler set at the end of initView.
     */
    private CommonToolbar toolbar;
    /**
     * Separator views for rows B to D, hidden together with their rows.
     */
    private View lineB, lineC, lineD;
    /**
     * Tappable rows; a tap on one selects that road.
     */
    private RelativeLayout roadARow, roadBRow, roadCRow, roadDRow;
    private TextView nameA, nameB, nameC, nameD;
    /**
     * Road icons, swapped between the plain and the selected image as the selection moves.
     */
    private ImageView iconA, iconB, iconC, iconD;
    /**
     * Containers for rows B to D; row A's container is never hidden.
     */
    private LinearLayout layoutB, layoutC, layoutD;
    /**
     * The selected road's active label is colored tab_text_color_sel and every other open and
     * close label color_line_gray.
     */
    private TextView openBtnA, openBtnB, openBtnC, openBtnD;
    private TextView closeBtnA, closeBtnB, closeBtnC, closeBtnD;
    /**
     * After any onClick at most one of these is true; all start false, so nothing is selected
     * until a row is tapped.
     */
    private boolean roadASelected, roadBSelected, roadCSelected, roadDSelected;
    /**
     * Only the flag of the selected road can be true; the others are cleared whenever a new row is
     * chosen.
     */
    private boolean roadAOn, roadBOn, roadCOn, roadDOn;
    /**
     * Display names for roads 1 to 4, fetched for all four roads, including rows the device hides.
     */
    private String switchNoteName1, switchNoteName2, switchNoteName3, switchNoteName4;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);

        Button delOk = findViewById(R.id.bnt_del);

        layoutB = findViewById(R.id.ll_b);
        layoutC = findViewById(R.id.ll_c);
        layoutD = findViewById(R.id.ll_d);

        roadARow = findViewById(R.id.rl_a);
        roadBRow = findViewById(R.id.rl_b);
        roadCRow = findViewById(R.id.rl_c);
        roadDRow = findViewById(R.id.rl_d);

        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);

        nameA = findViewById(R.id.name_a);
        nameB = findViewById(R.id.name_b);
        nameC = findViewById(R.id.name_c);
        nameD = findViewById(R.id.name_d);

        iconA = findViewById(R.id.icon_a);
        iconB = findViewById(R.id.icon_b);
        iconC = findViewById(R.id.icon_c);
        iconD = findViewById(R.id.icon_d);

        openBtnA = findViewById(R.id.open_btn_a);
        openBtnB = findViewById(R.id.open_btn_b);
        openBtnC = findViewById(R.id.open_btn_c);
        openBtnD = findViewById(R.id.open_btn_d);

        closeBtnA = findViewById(R.id.close_btn_a);
        closeBtnB = findViewById(R.id.close_btn_b);
        closeBtnC = findViewById(R.id.close_btn_c);
        closeBtnD = findViewById(R.id.close_btn_d);

        //有几路
        if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            // mSubType is used as an ordinal into GlDevType, so it has to lie within that enum's
            // range or the values() lookup throws ArrayIndexOutOfBoundsException. Sub types not
            // listed in this switch keep all four rows visible.
            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                case FEEDBACK_SWITCH_1:
                    // A one-road switch keeps only row A, so rows B to D and their separator lines
                    // go.
                    layoutB.setVisibility(View.GONE);
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    lineB.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_2:
                    // A two-road switch keeps rows A and B.
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_3:
                    // A three-road switch keeps rows A to C.
                    layoutD.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
            }
        } else {

            // Non-Sylarex hosts map their sub type through the slave handle. One-road, two-road
            // and three-road models hide the road rows they lack, each with its separator line.
            switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                // Types not named in any case here leave all four rows shown.
                case FEEDBACK_OUTLET:
                case FB1_1:
                case FB1_NEUTRAL_1:
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    layoutB.setVisibility(View.GONE);
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    lineB.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FB1_2:
                case FB1_NEUTRAL_2:
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                // CARD_MODULE is handled as a two-road device here.
                case CARD_MODULE:
                    layoutC.setVisibility(View.GONE);
                    layoutD.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FB1_3:
                case FB1_NEUTRAL_3:
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    layoutD.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
            }

        }

        // The road index passed to getSwitchNoteName is one-based: 1 for row A through 4 for row
        // D.
        switchNoteName1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, 1);
        switchNoteName2 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, 2);
        switchNoteName3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, 3);
        switchNoteName4 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId, 4);

        //设置监听
        roadARow.setOnClickListener(this);
        // Every row and every open and close label goes to onClick below, which tells them apart
        // by view id.
        roadBRow.setOnClickListener(this);
        roadCRow.setOnClickListener(this);
        roadDRow.setOnClickListener(this);

        openBtnA.setOnClickListener(this);
        openBtnB.setOnClickListener(this);
        openBtnC.setOnClickListener(this);
        openBtnD.setOnClickListener(this);

        closeBtnA.setOnClickListener(this);
        closeBtnB.setOnClickListener(this);
        closeBtnC.setOnClickListener(this);
        closeBtnD.setOnClickListener(this);

        // With no road selected, the handler only shows a toast and the screen stays open.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (roadASelected || roadBSelected || roadCSelected || roadDSelected) {
                    // Carries all four selected flags and all four on flags, and onClick keeps one
                    // road selected, so exactly one selected flag is true here. Example: tapping
                    // row B and then close B gives selected false, true, false, false and on
                    // false, false, false, false.
                    SwitchCtrlInfo info = new SwitchCtrlInfo(
                            false,
                            roadASelected, roadBSelected, roadCSelected, roadDSelected,
                            roadAOn, roadBOn, roadCOn, roadDOn);
                    // The value is whatever conditionHandle builds from the SwitchCtrlInfo; this
                    // screen only passes it to the caller under CONDITION_VALUE.
                    String conditionValue = GlobalData.soLib.conditionHandle.getFBSConditionValue(info);
                    Intent intent = new Intent();
                    intent.putExtra("CONDITION_VALUE", conditionValue);
                    // Result code 11 is set before finish so that the caller receives it.
                    setResult(11, intent);
                    SwitchNotifyRoadSetActivity.this.finish();
                } else {
                    ToastUtils.show(context, R.string.text_need_choose_one_road);
                }
            }
        });

        // Names are set on all four rows, however many of them are visible.
        nameA.setText(switchNoteName1);
        nameB.setText(switchNoteName2);
        nameC.setText(switchNoteName3);
        nameD.setText(switchNoteName4);

    }

    @Override
    public void onClick(View v) {
        // Row taps choose the road; open and close taps change the on flag of the road already
        // chosen.
        switch (v.getId()) {
            case R.id.rl_a: {
                // Tapping the row that is already selected does nothing, so its current on or off
                // choice is kept.
                if (!roadASelected) {
                    roadASelected = true;
                    roadBSelected = false;
                    roadCSelected = false;
                    roadDSelected = false;

                    // A newly selected road starts as on, and every other road's on flag is
                    // cleared, so only the chosen road can report a state.
                    roadBOn = false;
                    roadCOn = false;
                    roadDOn = false;
                    roadAOn = true;

                    // Only road A's open label is highlighted and the other seven labels go gray,
                    // matching roadAOn being true.
                    openBtnA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    // Debug log of road A's new on flag; the other row branches do not log.
                    Log.e("SwitchConditionSet", " isAon:" + roadAOn);

                    openBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    // Road A's icon switches to its selected image while B, C and D go back to
                    // their plain images.
                    iconA.setBackgroundResource(R.drawable.scene_tiaojian_a_select);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            }
            case R.id.rl_b: {
                // Same pattern as road A: select B, clear the others, default B to on, and repaint
                // all labels and icons.
                if (!roadBSelected) {
                    roadBSelected = true;
                    roadASelected = false;
                    roadCSelected = false;
                    roadDSelected = false;

                    roadAOn = false;
                    roadCOn = false;
                    roadDOn = false;
                    roadBOn = true;

                    // Road B's open label lights up because roadBOn was just set to true.
                    openBtnB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_tiaojian_b_select);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            }
            case R.id.rl_c: {
                // Same pattern for road C.
                if (!roadCSelected) {
                    roadCSelected = true;
                    roadASelected = false;
                    roadBSelected = false;
                    roadDSelected = false;

                    roadAOn = false;
                    roadBOn = false;
                    roadDOn = false;
                    roadCOn = true;

                    openBtnC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_tiaojian_c_select);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            }
            case R.id.rl_d: {
                // Same pattern for road D.
                if (!roadDSelected) {
                    roadDSelected = true;
                    roadASelected = false;
                    roadBSelected = false;
                    roadCSelected = false;

                    roadAOn = false;
                    roadBOn = false;
                    roadCOn = false;
                    roadDOn = true;

                    openBtnD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));

                    openBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_tiaojian_d_select);
                }
                break;
            }

            case R.id.open_btn_a: {
                // Open taps on a road that is not selected are ignored, so an unselected road
                // never gets its on flag set.
                if (roadASelected) {
                    roadAOn = true;
                    openBtnA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            }

            case R.id.open_btn_b: {
                if (roadBSelected) {
                    roadBOn = true;
                    openBtnB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            }

            case R.id.open_btn_c: {
                if (roadCSelected) {
                    roadCOn = true;
                    openBtnC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            }

            case R.id.open_btn_d: {
                if (roadDSelected) {
                    roadDOn = true;
                    openBtnD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            }


            // Close taps likewise act only on the selected road, clearing its on flag and moving
            // the highlight to its close label.
            case R.id.close_btn_a: {
                if (roadASelected) {
                    roadAOn = false;
                    openBtnA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            }
            case R.id.close_btn_b: {
                if (roadBSelected) {
                    roadBOn = false;
                    openBtnB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            }
            case R.id.close_btn_c: {
                if (roadCSelected) {
                    roadCOn = false;
                    openBtnC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            }
            case R.id.close_btn_d: {
                if (roadDSelected) {
                    roadDOn = false;
                    openBtnD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeBtnD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to run before initView, because initView looks up every view by id in
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_nitify_road_set_layout);
        initView();
    }


}
