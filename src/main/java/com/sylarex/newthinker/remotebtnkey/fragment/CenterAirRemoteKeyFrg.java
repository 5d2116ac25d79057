/*
 * Shows a remote-control screen for one central air-conditioning unit, the host held in
 * GlobalData.editHost, and sends button presses as commands through GlobalData.soLib.airConHandle.
 * initView first looks up the matching AC manager device, then builds the dashboard, five buttons
 * and their labels using absolute margins computed from the screen size. initData reads the unit's
 * current state and fills the dashboard, so it relies on the text and image views that
 * layoutDashboard creates during initView. Each click re-reads the state, checks that the unit is
 * online, and sends one temperature, power, mode or speed command through the manager to the host.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

import java.util.ArrayList;

/**
 * The lint suppression covers the one-argument constructor, which Android's fragment check flags
 * because fragments are expected to be rebuilt through a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class CenterAirRemoteKeyFrg extends BaseFragment {

    private MyScrollView scrollView;
    private RelativeLayout childContainer;
    private TextView indoorTemperatureText, setTemperatureText;
    private ImageView windSpeedImage, modeImage;
    /**
     * Supplied only by the one-argument constructor; initView uses it without a check, so the
     * fragment depends on being built through that constructor.
     */
    private CommonToolbar toolbar;
    /**
     * Target list passed with every command; initView fills it with the edited host alone.
     */
    private ArrayList<DeviceInfo> targetDeviceList;
    /**
     * AC manager device that commands are sent through; only findAirConDevice assigns it.
     */
    private DeviceInfo airConDevice;

    public CenterAirRemoteKeyFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public CenterAirRemoteKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater mInflater) {
        View view = mInflater.inflate(R.layout.rc_viewpager_layout, null);
        return view;
    }


    @Override
    protected void initView(View view) {
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        childContainer = (RelativeLayout) view.findViewById(R.id.sv_child);

        toolbar.setMainTitle(GlobalData.editHost.mName);
        // A minimum height of the full screen gives room for the widgets that layoutDashboard
        // places by margins measured from the screen bottom.
        childContainer.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                startActivity(new Intent(activity, RCPropertiesAty.class));

            }
        });
        // The device lookup must finish before any click, because onClick sends commands through
        // airConDevice and does nothing while it is null.
        findAirConDevice();
        // The list is recreated on each initView, so repeated calls do not add the host twice.
        targetDeviceList = new ArrayList<DeviceInfo>();
        targetDeviceList.add(GlobalData.editHost);
        layoutDashboard();
    }

    @Override
    public void initData() {
        // The state is read fresh from the library each time rather than cached, so the dashboard
        // shows the library's latest values for the host.
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // While the power is off, the dashboard shows placeholders and clears both icons instead
        // of keeping stale values.
        if (state.mPower) {
            setTemperatureText.setText(String.valueOf(state.mAirConTemperature));
            indoorTemperatureText.setText(String.valueOf(state.mRoomTemperature));
            // updateStateIcons leaves an icon unchanged for any mode or speed it does not map.
            updateStateIcons(state, modeImage, windSpeedImage);
        } else {
            setTemperatureText.setText("--");
            indoorTemperatureText.setText("--");
            modeImage.setBackgroundDrawable(null);
            windSpeedImage.setBackgroundDrawable(null);
        }
    }

    /**
     * Positions every widget with left and top margins inside the RelativeLayout, all derived from
     * the screen size in GlobalData. Worked for a 1080x1920 screen: the margin is 28, the
     * dashboard height is 735, the button width is 212, and the vertical gap is
     * (1920-424-735-28)/3 = 244.
     */
    private void layoutDashboard() {
        // Margin around the dashboard panel
        int dashboardMargin = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2f);
        int dashboardHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        int buttonWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        // Vertical gap between the dashboard and the two button rows
        int spaceMargingSize = (int) ((GlobalData.REAL_SCREEN_HEIGHT - buttonWidth * 2 - dashboardHeight - dashboardMargin) / 3f);

        // First row: switch, mode and wind speed buttons
        int leftButtonMarginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - buttonWidth * 2 - buttonWidth) / 4f);
        // The first row's top leaves two button heights and two gaps above the screen bottom; with
        // the numbers above, 1920-424-488 = 1008.
        int leftButtonMarginTop = GlobalData.REAL_SCREEN_HEIGHT - buttonWidth * 2 - spaceMargingSize * 2;
        // Centres the middle button horizontally: (1080-212)/2 = 434.
        int midButtonMarginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - buttonWidth) / 2f);
        int midButtonMarginTop = leftButtonMarginTop;
        // Mirrors the left button, whose margin is (1080-636)/4 = 111, a quarter of the space left
        // by three buttons; so 1080-212-111 = 757.
        int rightButtonMarginLeft = GlobalData.REAL_SCREEN_WIDTH - buttonWidth - leftButtonMarginLeft;
        int rightButtonMarginTop = GlobalData.REAL_SCREEN_HEIGHT - buttonWidth * 2 - spaceMargingSize * 2;

        // Second row: temperature up and down buttons
        int leftTimeButtonMarginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2f - buttonWidth) / 2f);
        // The second row sits one button and one gap below the first: 1008+212+244 = 1464. Its
        // left button is centred in the left half at (540-212)/2 = 164.
        int leftTimeButtonMarginTop = leftButtonMarginTop + buttonWidth + spaceMargingSize;
        // Centres the right button on three quarters of the width: (3240-424)/4 = 704, which puts
        // its centre at 810.
        int rightTimeButtonMarginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - buttonWidth * 2) / 4f);
        int rightTimeButtonMarginTop = spaceMargingSize + rightButtonMarginTop + buttonWidth;

        // Each layout goes to the slot given by the LayoutParams it is added with below. The
        // switch sits at row one left, the mode button at row one middle and the wind-speed button
        // at row one right. Temperature up goes at row two left and temperature down at row two
        // right.
        LayoutInflater inflater = activity.getLayoutInflater();
        View dashboardView = inflater.inflate(R.layout.ac_panel_dashboard_view, null);
        View windowButton = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View windSpeedButton = inflater.inflate(R.layout.irlib_ac_tem_up_btn, null);
        View midButton = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View timeChartButton = inflater.inflate(R.layout.irlib_ac_tem_down_btn, null);
        View settingButton = inflater.inflate(R.layout.irlib_ac_model_btn, null);
        setTemperatureText = (TextView) dashboardView.findViewById(R.id.set_tem_tv);
        indoorTemperatureText = (TextView) dashboardView.findViewById(R.id.set_indoor_tem_tv);

        modeImage = (ImageView) dashboardView.findViewById(R.id.mode_img);
        windSpeedImage = (ImageView) dashboardView.findViewById(R.id.wind_speed_img);

        // The fragment handles every click itself and tells the buttons apart by view ID in
        // onClick.
        windowButton.setOnClickListener(this);
        windSpeedButton.setOnClickListener(this);
        midButton.setOnClickListener(this);
        timeChartButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        // One Paint is reused to measure every label; its text size is reset to each label's own
        // size before each measureText call.
        Paint mPaint = new Paint();

        //--
        TextView leftButtLabel = new TextView(getActivity());
        leftButtLabel.setText(getActivity().getString(R.string.text_irlib_label_switch));
        leftButtLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        leftButtLabel.setSingleLine(true);

        mPaint.setTextSize(leftButtLabel.getTextSize());

        int leftButtLabelLen = (int) mPaint.measureText(leftButtLabel.getText().toString());
        int labelHeight = leftButtLabel.getLineHeight();
        // Centres the label under its button by adding (buttonWidth - text width)/2 to the
        // button's left margin; the label's top is the button's bottom plus half a line height.
        int leftButtLabelleft = (int) ((buttonWidth - leftButtLabelLen) / 2f) + leftButtonMarginLeft;
        int leftButtLabelMarginentop = (int) (leftButtonMarginTop + buttonWidth + labelHeight / 2f);
        //--
        TextView midLabel = new TextView(getActivity());
        midLabel.setText(getActivity().getString(R.string.text_tem_up));
        midLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        midLabel.setSingleLine(true);
        mPaint.setTextSize(midLabel.getTextSize());

        int midLabelLen = (int) mPaint.measureText(midLabel.getText().toString());
        int midLabelheight = midLabel.getLineHeight();
        int midLabelleft = (int) ((buttonWidth - midLabelLen) / 2f) + leftTimeButtonMarginLeft;
        int midLabelMarginentop = (int) (leftTimeButtonMarginTop + buttonWidth + midLabelheight / 2f);
        //--
        TextView rightTimeLabel = new TextView(getActivity());
        rightTimeLabel.setText(getActivity()
                .getString(R.string.text_irlib_label_manual_wind_speed));
        rightTimeLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        rightTimeLabel.setSingleLine(true);

        mPaint.setTextSize(rightTimeLabel.getTextSize());

        int rightTimeLabelLen = (int) mPaint.measureText(rightTimeLabel.getText().toString());
        int rightTimeLabelheight = rightTimeLabel.getLineHeight();
        int rightTimeLabelleft = (int) ((buttonWidth - rightTimeLabelLen) / 2f) + rightButtonMarginLeft;
        int rightTimeLabelMarginentop = (int) (rightButtonMarginTop + buttonWidth + rightTimeLabelheight / 2f);

        //--
        TextView rightButtLabel = new TextView(getActivity());
        rightButtLabel.setText(getActivity().getString(R.string.text_tem_down));
        rightButtLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        rightButtLabel.setSingleLine(true);
        mPaint.setTextSize(rightButtLabel.getTextSize());

        int rightTimeButtLabelLen = (int) mPaint.measureText(rightButtLabel.getText().toString());
        int rightTimeButtLabelheight = rightButtLabel.getLineHeight();
        int rightButtLabelleft = rightTimeButtonMarginLeft + (int) ((buttonWidth - rightTimeButtLabelLen) / 2f);
        int rightButtLabelMarginOntop = (int) (rightTimeButtonMarginTop + buttonWidth + rightTimeButtLabelheight / 2f);
        //--
        TextView healthLabel = new TextView(getActivity());
        healthLabel.setText(getString(R.string.text_irlib_label_model));

        healthLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        healthLabel.setSingleLine(true);
        mPaint.setTextSize(healthLabel.getTextSize());

        int healthLabelLen = (int) mPaint.measureText(healthLabel.getText().toString());
        int healthLabelHeight = healthLabel.getLineHeight();
        int healthLabelleft = midButtonMarginLeft + (int) ((buttonWidth - healthLabelLen) / 2f);
        int healthLabelMarginentop = (int) (midButtonMarginTop + buttonWidth + healthLabelHeight / 2f);

        // The dashboard spans the width minus equal side margins and has no bottom margin.
        RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, dashboardHeight);
        viewPagerParams.setMargins(dashboardMargin, dashboardMargin, dashboardMargin, 0);

        RelativeLayout.LayoutParams leftButtParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        leftButtParams.setMargins(leftButtonMarginLeft, leftButtonMarginTop, 0, 0);

        RelativeLayout.LayoutParams leftTimeButtParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        leftTimeButtParams.setMargins(leftTimeButtonMarginLeft, leftTimeButtonMarginTop, 0, 0);

        RelativeLayout.LayoutParams rightTimeButtParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        rightTimeButtParams.setMargins(rightButtonMarginLeft, rightButtonMarginTop, 0, 0);

        RelativeLayout.LayoutParams rightButtParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        rightButtParams.setMargins(rightTimeButtonMarginLeft, rightTimeButtonMarginTop, 0, 0);

        RelativeLayout.LayoutParams midButtParams = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
        midButtParams.setMargins(midButtonMarginLeft, midButtonMarginTop, 0, 0);

        RelativeLayout.LayoutParams leftButtLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftButtLabelParams.setMargins(leftButtLabelleft, leftButtLabelMarginentop, 0, 0);

        RelativeLayout.LayoutParams midLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        midLabelParams.setMargins(midLabelleft, midLabelMarginentop, 0, 0);

        RelativeLayout.LayoutParams rightTimeLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightTimeLabelParams.setMargins(rightTimeLabelleft, rightTimeLabelMarginentop, 0, 0);

        RelativeLayout.LayoutParams rightButtLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightButtLabelParams.setMargins(rightButtLabelleft, rightButtLabelMarginOntop, 0, 0);

        RelativeLayout.LayoutParams healthLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        healthLabelParams.setMargins(healthLabelleft, healthLabelMarginentop, 0, 0);

        scrollView.setVisibility(View.VISIBLE);
        childContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps a repeated layout pass from stacking a second set of widgets on the
        // first.
        childContainer.removeAllViews();

        // The addView order sets the drawing order, so later children draw over earlier ones
        // wherever they overlap.
        childContainer.addView(dashboardView, viewPagerParams);
        childContainer.addView(windowButton, leftButtParams);
        childContainer.addView(windSpeedButton, leftTimeButtParams);
        childContainer.addView(midButton, rightTimeButtParams);
        childContainer.addView(timeChartButton, rightButtParams);

        childContainer.addView(leftButtLabel, leftButtLabelParams);
        childContainer.addView(midLabel, midLabelParams);
        childContainer.addView(rightTimeLabel, rightTimeLabelParams);
        childContainer.addView(rightButtLabel, rightButtLabelParams);

        childContainer.addView(settingButton, midButtParams);
        childContainer.addView(healthLabel, healthLabelParams);
    }

    @Override
    public void onClick(View view) {
        // With no AC manager found for this unit, no button does anything.
        if (airConDevice == null) {
            return;
        }
        // The state is re-read on each click, so each command starts from the library's current
        // values rather than from what the dashboard shows.
        AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);

        // An offline unit gets a short toast and no command is sent.
        if (state.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(activity, R.string.text_dev_offline, 500);
            return;
        }
        switch (view.getId()) {
            case R.id.templus_btn:
                // The set temperature is kept within 16 to 30. At the limit the same value is sent
                // again, so a press at 30 still sends 30.
                if (state.mAirConTemperature < 30) {
                    state.mAirConTemperature += 1;
                }
                // Commands are addressed to airConDevice, which stays null when findAirConDevice
                // finds no match; onClick has returned at its top in that case.
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, airConDevice.mDeviceId,
                        targetDeviceList, state.mAirConTemperature);
                break;
            case R.id.temminus_btn:
                if (state.mAirConTemperature > 16) {
                    state.mAirConTemperature -= 1;
                }
                GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, airConDevice.mDeviceId,
                        targetDeviceList, state.mAirConTemperature);
                break;
            // Sends the inverse of the current power flag, so a press turns a running unit off and
            // a stopped one on.
            case R.id.switch_imgv:
                GlobalData.soLib.airConHandle.airConPower(GlobalData.currentHome.mHomeId, airConDevice.mDeviceId,
                        targetDeviceList, !state.mPower);
                break;
            case R.id.btn_model:
                // Cycle to the next mode, wrapping after the fourth one
                int index = state.mAirConMode.ordinal();
                // Relies on the declaration order of AirConModeType; for example, ordinal 1
                // becomes 2, and ordinal 3 goes back to 0.
                if (index == 3) {
                    index = 0;
                } else {
                    index += 1;
                }
                GlobalData.soLib.airConHandle.airConMode(GlobalData.currentHome.mHomeId, airConDevice.mDeviceId,
                        targetDeviceList, AirConModeType.values()[index]);
                break;
            case R.id.btn_windspeed:
                // Cycle to the next speed, wrapping after the third one
                int indexx = state.mAirConSpeed.ordinal();
                // Same scheme over AirConSpeedType: ordinals 0, 1 and 2 follow each other in turn,
                // and 2 wraps to 0.
                if (indexx == 2) {
                    indexx = 0;
                } else {
                    indexx += 1;
                }
                GlobalData.soLib.airConHandle.airConSpeed(GlobalData.currentHome.mHomeId, airConDevice.mDeviceId,
                        targetDeviceList, AirConSpeedType.values()[indexx]);
                break;
        }
    }

    /**
     * Scans every device in the current home for the AC manager that owns the edited host. With no
     * match, airConDevice keeps whatever value it already had, which is null on the first call.
     */
    private void findAirConDevice() {
        ArrayList<DeviceInfo> list = GlobalData.soLib.roomHandle
                .getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : list) {
            // A device matches only if it is a SYLAREX main type, its mSubType indexes GlDevType
            // as AC_MANAGE, and its mMd5 equals the edited host's; the first match wins and later
            // ones are ignored.
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX
                    && GlDevType.values()[deviceInfo.mSubType] == GlDevType.AC_MANAGE
                    && deviceInfo.mMd5.equals(GlobalData.editHost.mMd5)) {
                airConDevice = deviceInfo;
                break;
            }
        }
    }

    /**
     * Maps the state's mode and speed to the dashboard icons. Any value outside the listed cases
     * leaves that image as it was, so an earlier icon can remain on screen.
     */
    public void updateStateIcons(AirConState param, ImageView modeImg, ImageView windSpeedImg) {
        switch (param.mAirConMode) {
            case COOLING:
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case HEATING:
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            case AIR_SUPPLY:
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case DRYING:
                modeImg.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            default:
                break;
        }
        switch (param.mAirConSpeed) {
            case HIGH:
                windSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            case MEDIUM:
                windSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case LOW:
                windSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            default:
                break;
        }

    }
}
