/*
 * Builds a page of five air-conditioner keys over a dashboard view and turns a tap on a key into a
 * quick-button insert for the host being edited. initView finds the scroll view and its child
 * RelativeLayout, then calls setupLayout. setupLayout inflates the dashboard and the key views,
 * and measures each text label. It places every view by left and top margins computed from
 * GlobalData.REAL_SCREEN_WIDTH and REAL_SCREEN_HEIGHT, and registers this fragment as their click
 * listener. onClick matches the view id to an AirKeyType and sends a DeviceQuickInfo through
 * GlobalData.soLib.rcHandle, using the current home and GlobalData.editHost. It then finishes the
 * host activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;

/**
 * The lint check is suppressed because the only constructor takes an argument instead of being a
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class AirKeyFragment extends BaseFragment {

    /**
     * Sent as the second field of every DeviceQuickInfo; the byte cast keeps only the low 8 bits,
     * so 256 would be sent as 0.
     */
    private int panelIndex;
    private MyScrollView scrollView;
    /**
     * Every child is positioned by left and top margins from this layout's top-left corner, so all
     * coordinates below are absolute pixels.
     */
    private RelativeLayout childLayout;

    public AirKeyFragment(int index) {
        panelIndex = index;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View conver = inflater.inflate(R.layout.rc_viewpager_layout, null);
        return conver;
    }

    @Override
    protected void initView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        childLayout = (RelativeLayout) view.findViewById(R.id.sv_child);
        // The margins below are computed against the full screen height, so the container is made
        // at least that tall to hold the lowest row.
        childLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        setupLayout();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Stays null for any id not listed below, and then nothing is sent.
        DeviceQuickInfo info = null;
        switch (view.getId()) {
            case R.id.switch_imgv:
                // The key code is the enum ordinal, so reordering AirKeyType changes the code sent
                // for every key.
                info = new DeviceQuickInfo(0, (byte) panelIndex, (byte) AirKeyType.AIR_SWITCH.ordinal());
                break;
            case R.id.btn_windspeed:
                info = new DeviceQuickInfo(0, (byte) panelIndex, (byte) AirKeyType.AIR_WIN_SPEED.ordinal());
                break;
            case R.id.temminus_btn:
                info = new DeviceQuickInfo(0, (byte) panelIndex, (byte) AirKeyType.AIR_TEMP_MINUS.ordinal());
                break;
            case R.id.btn_model:
                info = new DeviceQuickInfo(0, (byte) panelIndex, (byte) AirKeyType.AIR_MODE.ordinal());
                break;
            case R.id.templus_btn:
                info = new DeviceQuickInfo(0, (byte) panelIndex, (byte) AirKeyType.AIR_TEMP_PLUS.ordinal());
                break;
            default:
                break;
        }
        // only the air conditioner keys add a quick button
        if (info != null) {
            // Stores the quick button under the current home and the edited host, using the INSERT
            // action.
            GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
        }
        // Runs whether or not a key matched, so any click through this listener closes the screen.
        activity.finish();
    }

    private void setupLayout() {
        int dashwidth, dashheight, paddingTop, paddingRight, paddingLeft, airKeyWidth, airKeyheight, airMarginTop, modelMarginTop, switchMarginLeft, switchMarginTop, tempaddLeft, tempaddTop;
        // The remaining fraction of the width is split between the two sides; for example, a width
        // of 1080 gives (1080 - 1023.0) / 2 = 28.5, which truncates to 28.
        paddingLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2.0f);
        paddingTop = paddingLeft;
        paddingRight = paddingLeft;
        dashwidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        // For a screen height of 1920, 1920 * 0.38333333 is just under 736 and truncates to 735.
        dashheight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        // Keys are square; a width of 1080 gives just under 213, which truncates to 212.
        airKeyWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        airKeyheight = airKeyWidth;
        // Integer subtraction comes first and float division after; with the numbers above, (1920
        // - 424 - 735 - 28) / 3 = 244.33, which truncates to 244.
        airMarginTop = (int) ((GlobalData.REAL_SCREEN_HEIGHT - airKeyWidth * 2 - dashheight - paddingTop) / 3.0f);
        modelMarginTop = airMarginTop;
        // The side gap for three keys across the width; (1080 - 636) / 4 = 111.
        switchMarginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - airKeyWidth * 2 - airKeyWidth) / 4.0f);
        // The top row sits two key heights and two margins above the bottom; 1920 - 424 - 488 =
        // 1008.
        switchMarginTop = (int) (GlobalData.REAL_SCREEN_HEIGHT - airKeyheight * 2 - airMarginTop * 2);
        // Centres a key in the left half of the screen; (540 - 212) / 2 = 164.
        tempaddLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2.0f - airKeyWidth) / 2.0f);
        // The second row starts one key height plus one margin below the top row; 212 + 1008 + 244
        // = 1464.
        tempaddTop = airKeyheight + switchMarginTop + modelMarginTop;
        RelativeLayout.LayoutParams layoutParams, switchLayoutParams, tempaddLayoutParams, windspeedLayoutParams, minusLayoutParams, modelLayoutParams, switchTxtLayoutParams, tempAddTxtLayoutParams, temMinusTxtLayoutParams, windspeedTxtLayoutParams, modelTxtLayoutParams;

        LayoutInflater inflater = activity.getLayoutInflater();
        View dashboardView = inflater.inflate(R.layout.ac_panel_dashboard_view, null);
        View switchBtn = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View addBtn = inflater.inflate(R.layout.irlib_ac_tem_up_btn, null);
        View windBtn = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View minusBtn = inflater.inflate(R.layout.irlib_ac_tem_down_btn, null);
        View modelBtn = inflater.inflate(R.layout.irlib_ac_model_btn, null);

        //set the event handle
        switchBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        windBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        modelBtn.setOnClickListener(this);

        // A single Paint is reused, so its text size is reset to each label's size before that
        // label is measured.
        Paint paint = new Paint();

        TextView switchTxtv = new TextView(getActivity());
        switchTxtv.setText(getActivity().getString(R.string.text_irlib_label_switch));
        switchTxtv.setTextColor(getResources().getColor(R.color.ios7_gray));
        switchTxtv.setSingleLine(true);
        paint.setTextSize(switchTxtv.getTextSize());
        // The pixel width is used to centre the label under its key; getLineHeight gives the
        // vertical offset.
        int switchTxtWidth = (int) paint.measureText(switchTxtv.getText().toString());
        int switchTxtHeight = switchTxtv.getLineHeight();

        TextView tempaddTxtv = new TextView(getActivity());
        tempaddTxtv.setText(getActivity().getString(R.string.text_tem_up));
        tempaddTxtv.setTextColor(getResources().getColor(R.color.ios7_gray));
        tempaddTxtv.setSingleLine(true);
        paint.setTextSize(tempaddTxtv.getTextSize());
        int tempaddTxtWidth = (int) paint.measureText(tempaddTxtv.getText().toString());
        int tempaddTxtHeight = tempaddTxtv.getLineHeight();

        TextView windspeedTxtv = new TextView(getActivity());
        windspeedTxtv.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        windspeedTxtv.setTextColor(Color.BLACK);
        windspeedTxtv.setSingleLine(true);
        paint.setTextSize(windspeedTxtv.getTextSize());
        int windspeedTxtWidth = (int) paint.measureText(windspeedTxtv.getText().toString());
        int windspeedTxtHeight = windspeedTxtv.getLineHeight();

        TextView temminusTxtv = new TextView(getActivity());
        temminusTxtv.setText(getActivity().getString(R.string.text_tem_down));
        temminusTxtv.setTextColor(getResources().getColor(R.color.ios7_gray));
        temminusTxtv.setSingleLine(true);
        paint.setTextSize(temminusTxtv.getTextSize());
        int temminusTxtWidth = (int) paint.measureText(temminusTxtv.getText().toString());
        int temminusTxtHeight = temminusTxtv.getLineHeight();

        TextView modelTxtv = new TextView(getActivity());
        modelTxtv.setText(getString(R.string.text_irlib_label_model));
        modelTxtv.setTextColor(getResources().getColor(R.color.ios7_gray));
        modelTxtv.setSingleLine(true);
        paint.setTextSize(modelTxtv.getTextSize());
        int modelTxtWidth = (int) paint.measureText(modelTxtv.getText().toString());
        int modelTxtHeight = modelTxtv.getLineHeight();

        // The dashboard fills the parent width, minus the side margins, at the top of the page.
        layoutParams = new RelativeLayout.LayoutParams(dashwidth, dashheight);
        layoutParams.setMargins(paddingLeft, paddingTop, paddingRight, 0);
        switchLayoutParams = new RelativeLayout.LayoutParams(airKeyWidth, airKeyheight);
        switchLayoutParams.setMargins(switchMarginLeft, switchMarginTop, 0, 0);
        tempaddLayoutParams = new RelativeLayout.LayoutParams(airKeyWidth, airKeyheight);
        tempaddLayoutParams.setMargins(tempaddLeft, tempaddTop, 0, 0);
        windspeedLayoutParams = new RelativeLayout.LayoutParams(airKeyWidth, airKeyheight);
        // Mirrors the power key from the right edge; 1080 - 212 - 111 = 757.
        windspeedLayoutParams.setMargins(GlobalData.REAL_SCREEN_WIDTH - airKeyWidth - switchMarginLeft, switchMarginTop, 0, 0);
        minusLayoutParams = new RelativeLayout.LayoutParams(airKeyWidth, airKeyheight);
        // Centres a key in the right half of the screen; (3240 - 424) / 4 = 704, which is 810 -
        // 106.
        minusLayoutParams.setMargins((int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - airKeyWidth * 2) / 4.0f), tempaddTop, 0, 0);
        modelLayoutParams = new RelativeLayout.LayoutParams(airKeyWidth, airKeyheight);
        // Centres the mode key horizontally on the top row; (1080 - 212) / 2 = 434.
        modelLayoutParams.setMargins((int) ((GlobalData.REAL_SCREEN_WIDTH - airKeyWidth) / 2.0f), switchMarginTop, 0, 0);

        switchTxtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each label's left edge is the key's left plus (key width - text width) / 2, which goes
        // negative for labels wider than the key. Its top is the key's bottom plus half a line
        // height.
        switchTxtLayoutParams.setMargins(switchMarginLeft + (int) ((airKeyWidth - switchTxtWidth) / 2.0f), (int) (switchMarginTop + airKeyheight + switchTxtHeight / 2.0f), 0, 0);
        tempAddTxtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tempAddTxtLayoutParams.setMargins(tempaddLeft + (int) ((airKeyWidth - tempaddTxtWidth) / 2.0f), (int) (tempaddTop + airKeyheight + tempaddTxtHeight / 2.0f), 0, 0);
        windspeedTxtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        windspeedTxtLayoutParams.setMargins(GlobalData.REAL_SCREEN_WIDTH - airKeyWidth - switchMarginLeft + (int) ((airKeyWidth - windspeedTxtWidth) / 2.0f), (int) (switchMarginTop + airKeyheight + windspeedTxtHeight / 2.0f), 0, 0);
        temMinusTxtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temMinusTxtLayoutParams.setMargins((int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - airKeyWidth * 2) / 4.0f) + (int) ((airKeyWidth - temminusTxtWidth) / 2.0f), (int) (tempaddTop + airKeyheight + temminusTxtHeight / 2.0f), 0, 0);
        modelTxtLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        modelTxtLayoutParams.setMargins((int) ((GlobalData.REAL_SCREEN_WIDTH - airKeyWidth) / 2.0f) + (int) ((airKeyWidth - modelTxtWidth) / 2.0f), (int) (switchMarginTop + airKeyheight + modelTxtHeight / 2.0f), 0, 0);

        // add the widget to fragment view
        scrollView.setVisibility(View.VISIBLE);
        childLayout.setVisibility(View.VISIBLE);
        // Clears the container before adding, so the children below are its only content.
        childLayout.removeAllViews();
        // Children are drawn in the order they are added, so the keys and labels added later are
        // drawn above the dashboard.
        childLayout.addView(dashboardView, layoutParams);//dashboard
        childLayout.addView(switchBtn, switchLayoutParams);//power key
        childLayout.addView(addBtn, tempaddLayoutParams);//temperature up (+) key
        childLayout.addView(windBtn, windspeedLayoutParams);//wind speed key
        childLayout.addView(minusBtn, minusLayoutParams);//temperature down (-) key
        childLayout.addView(switchTxtv, switchTxtLayoutParams);
        childLayout.addView(tempaddTxtv, tempAddTxtLayoutParams);
        childLayout.addView(windspeedTxtv, windspeedTxtLayoutParams);
        childLayout.addView(temminusTxtv, temMinusTxtLayoutParams);
        childLayout.addView(modelBtn, modelLayoutParams);
        childLayout.addView(modelTxtv, modelTxtLayoutParams);
    }
}
