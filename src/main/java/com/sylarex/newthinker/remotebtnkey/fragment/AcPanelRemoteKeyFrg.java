/*
 * Shows an air-conditioner panel remote: a dashboard with the set and indoor temperature, mode and
 * fan-speed icons, plus power, mode, fan-speed and temperature up/down buttons. The buttons are
 * placed by hand in a RelativeLayout, at margins worked out from fractions of the real screen
 * size. State comes from the native library through GlobalData.soLib. refreshState copies that
 * state into acState and the dashboard. Each click checks the device is online, changes acState in
 * place, redraws the dashboard and sends the whole state with the pressed key through
 * LibRcCodeUtil. initView needs the toolbar passed to the one-argument constructor.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;

/**
 * The lint check for fragments with non-default constructors is turned off because the toolbar
 * comes in through the constructor. A fragment that the system re-creates goes through the
 * no-argument constructor and has no toolbar.
 */
@SuppressLint("ValidFragment")
public class AcPanelRemoteKeyFrg extends BaseFragment {

    private MyScrollView scrollView;
    private RelativeLayout childLayout;

    private TextView setTempText;
    private TextView indoorTempText;
    private ImageView modeImage;
    private ImageView windSpeedImage;

    /**
     * Cached panel state from the library, replaced by each refreshState call. Clicks change its
     * fields directly and send it. When it is null, every button press does nothing.
     */
    private AcPanelStateInfo acState;

    private CommonToolbar toolbar;

    public AcPanelRemoteKeyFrg(CommonToolbar toolbar) {
        super();
        this.toolbar = toolbar;
    }

    /**
     * Leaves toolbar null, so initView cannot run on an instance built this way.
     */
    public AcPanelRemoteKeyFrg() {}

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View v) {
        scrollView = (MyScrollView) v.findViewById(R.id.sv_views);
        childLayout = (RelativeLayout) v.findViewById(R.id.sv_child);

        toolbar.setMainTitle(GlobalData.editHost.mName);
        // Button margins are measured from REAL_SCREEN_HEIGHT, so the child layout must be at
        // least the screen height for the bottom row to land where it was computed.
        childLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);

        GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(activity, GLSlaveDetail.class));
            }
        });
        layoutButtons();
    }

    private void layoutButtons() {
        // Worked numbers on a 1080x1920 screen: dashboardPadding 28, dashboardHeight 735 (the cast
        // truncates 735.99), btnWidth 212, horizontalPadding (1080-636)/4 = 111.
        int dashboardPadding = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2.0f);
        int dashboardHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        int btnWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        // Three buttons of width btnWidth leave four equal gaps in the top row. At 1080 wide the
        // gaps give lefts of 111, 434 and 757.
        int horizontalPadding = (int) ((GlobalData.REAL_SCREEN_WIDTH - btnWidth * 2 - btnWidth) / 4);
        // This is the vertical gap used between the rows and below the bottom row, not a position.
        // At 1920 high it is (1920-424-735-28)/3 = 733/3 = 244 by integer division.
        int firstRowTop = (int) ((GlobalData.REAL_SCREEN_HEIGHT -  btnWidth * 2 - dashboardHeight - dashboardPadding) / 3);
        int llLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - btnWidth) / 2);
        // The top row sits two buttons and two gaps above the bottom edge: 1920-424-488 = 1008.
        // lrTop is the same expression, so the power, mode and fan buttons share one row.
        int llTop = GlobalData.REAL_SCREEN_HEIGHT - btnWidth * 2 - 2 * firstRowTop;
        // Centres a button in the left half of the screen: (540-212)/2 = 164, so its centre is at
        // 270. rrLeft does the same for the right half: (3240-424)/4 = 704, centre 810.
        int rlLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2.0f - btnWidth) / 2);
        // The bottom row starts one button and one gap below the top row: 1008+212+244 = 1464. It
        // ends at 1676, leaving one gap of 244 at the bottom.
        int rlTop = llTop + btnWidth + firstRowTop;
        int lrLeft = GlobalData.REAL_SCREEN_WIDTH - horizontalPadding - btnWidth;
        int lrTop = GlobalData.REAL_SCREEN_HEIGHT - btnWidth * 2 - 2 * firstRowTop;
        int rrLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - btnWidth * 2) / 4);
        int rrTop = lrTop + btnWidth + firstRowTop;

        LayoutInflater flater = activity.getLayoutInflater();
        View dashboardBtn = flater.inflate(R.layout.ac_panel_dashboard_view, null);
        View switchBtn = flater.inflate(R.layout.irlib_ac_switch_btn, null);
        View templusBtn = flater.inflate(R.layout.irlib_ac_tem_up_btn, null);
        View windspeedBtn = flater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View tempminusBtn = flater.inflate(R.layout.irlib_ac_tem_down_btn, null);
        View modelBtn = flater.inflate(R.layout.irlib_ac_model_btn, null);


        setTempText = (TextView) dashboardBtn.findViewById(R.id.set_tem_tv);
        indoorTempText = (TextView) dashboardBtn.findViewById(R.id.set_indoor_tem_tv);

        modeImage = (ImageView) dashboardBtn.findViewById(R.id.mode_img);
        windSpeedImage = (ImageView) dashboardBtn.findViewById(R.id.wind_speed_img);

        // Must run after the four dashboard views are found above, since refreshState writes into
        // those fields.
        refreshState();

        // The listener is set on each inflated root view, and onClick dispatches on the clicked
        // view's id. Each layout's root must therefore carry the id that its case tests.
        switchBtn.setOnClickListener(this);
        templusBtn.setOnClickListener(this);
        windspeedBtn.setOnClickListener(this);
        tempminusBtn.setOnClickListener(this);
        modelBtn.setOnClickListener(this);

        // One Paint is reused for every label. Its text size is reset to the label's size before
        // each measurement, because the new TextViews are not yet laid out and cannot report their
        // own width.
        Paint paint = new Paint();

        //开关键的标签
        TextView switchLabel = new TextView(getActivity());
        switchLabel.setText(getActivity().getString(R.string.text_irlib_label_switch));
        switchLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        switchLabel.setSingleLine(true);
        paint.setTextSize(switchLabel.getTextSize());
        int switchHeight = (int) switchLabel.getLineHeight();
        int switchWidth = (int) paint.measureText(switchLabel.getText().toString());
        // Centres the label under its button: button left plus half the difference between button
        // width and text width. The top is the button's bottom plus half a line height.
        int switchLabelLeft = (int)((btnWidth - switchWidth) / 2) + horizontalPadding;
        int switchLabelTop = (int) (llTop + btnWidth + switchHeight/2.0f);

        //上升键的标签
        TextView templusLabel = new TextView(getActivity());
        templusLabel.setText(getActivity().getString(R.string.text_tem_up));
        templusLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        templusLabel.setSingleLine(true);
        paint.setTextSize(templusLabel.getTextSize());
        int temPlusHeight = (int) templusLabel.getLineHeight();
        int templusWidth = (int) paint.measureText(templusLabel.getText().toString());
        // Same centring as the power label, against the temperature-up button at rlLeft/rlTop.
        // Here the division is in floating point before the cast.
        int templusLabelLeft = (int)((btnWidth - templusWidth) / 2.0f) + rlLeft;
        int templusLabelTop = (int) (rlTop + btnWidth + temPlusHeight / 2.0f);

        //风速键的标签
        TextView windspeedLabel = new TextView(getActivity());
        windspeedLabel.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        windspeedLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        windspeedLabel.setSingleLine(true);
        paint.setTextSize(windspeedLabel.getTextSize());
        int windSpeedHeight = (int) windspeedLabel.getLineHeight();
        int windspeedWidth = (int) paint.measureText(windspeedLabel.getText().toString());
        // The fan-speed button is the right one of the top row, so its label uses lrLeft and
        // lrTop.
        int windSpeedLabelLeft = (int)((btnWidth - windspeedWidth) / 2) + lrLeft;
        int windSpeedLabelTop = (int) (lrTop + btnWidth + windSpeedHeight / 2.0f);

        //下降键的标签
        TextView templuslabel = new TextView(getActivity());
        templuslabel.setText(getActivity().getString(R.string.text_tem_down));
        templuslabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        templuslabel.setSingleLine(true);
        paint.setTextSize(templuslabel.getTextSize());
        int temMnusHeight = (int) templuslabel.getLineHeight();
        int templusWidth2 = (int) paint.measureText(templuslabel.getText().toString());
        // The temperature-down label centres under the button at rrLeft/rrTop.
        int templusLabelLeft2 = (int)((btnWidth - templusWidth2) / 2) + rrLeft;
        int templusLabelTop2 = (int) (rrTop + btnWidth + temMnusHeight / 2.0f);

        //模式的标签
        TextView modelLabel = new TextView(getActivity());
        modelLabel.setText(getString(R.string.text_irlib_label_model));
        modelLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        modelLabel.setSingleLine(true);
        paint.setTextSize(modelLabel.getTextSize());
        int modelLabelHeigth = (int) modelLabel.getLineHeight();
        int modelLabelWidth = (int) paint.measureText(modelLabel.getText().toString());
        // The mode button is the middle one of the top row, at llLeft, while the power label uses
        // horizontalPadding.
        int modelTextLeft = (int)((btnWidth - modelLabelWidth) / 2) + llLeft;
        int modelTextTop = (int)(llTop + btnWidth + modelLabelHeigth / 2.0f);
        //设置位置
        RelativeLayout.LayoutParams dashboardBtnParamts = new RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, dashboardHeight);
        // The dashboard fills the width minus equal side margins, and the top margin equals the
        // side margin.
        dashboardBtnParamts.setMargins(dashboardPadding, dashboardPadding, dashboardPadding, 0);
        RelativeLayout.LayoutParams switchBtnParamts = new RelativeLayout.LayoutParams(
            btnWidth, btnWidth);
        switchBtnParamts.setMargins(horizontalPadding, llTop, 0, 0);
        RelativeLayout.LayoutParams templPlusBtnParamts = new RelativeLayout.LayoutParams(
            btnWidth, btnWidth);
        templPlusBtnParamts.setMargins(rlLeft, rlTop, 0, 0);
        RelativeLayout.LayoutParams windSpeedBtnParamts = new RelativeLayout.LayoutParams(
            btnWidth, btnWidth);
        windSpeedBtnParamts.setMargins(lrLeft, lrTop, 0, 0);
        RelativeLayout.LayoutParams tempmnusBtnParamts = new RelativeLayout.LayoutParams(
            btnWidth, btnWidth);
        tempmnusBtnParamts.setMargins(rrLeft, rrTop, 0, 0);
        RelativeLayout.LayoutParams modeBtnParamts = new RelativeLayout.LayoutParams(
            btnWidth, btnWidth);
        modeBtnParamts.setMargins(llLeft, llTop, 0, 0);

        RelativeLayout.LayoutParams switchlabelParamts = new RelativeLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        switchlabelParamts.setMargins(switchLabelLeft, switchLabelTop, 0, 0);

        RelativeLayout.LayoutParams templpluslabelParamts = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        templpluslabelParamts.setMargins(templusLabelLeft, templusLabelTop, 0, 0);

        RelativeLayout.LayoutParams windspeedlabelParamts = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        windspeedlabelParamts.setMargins(windSpeedLabelLeft, windSpeedLabelTop, 0, 0);

        RelativeLayout.LayoutParams templnuslabelParamts = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        templnuslabelParamts.setMargins(templusLabelLeft2, templusLabelTop2, 0, 0);

        RelativeLayout.LayoutParams modelabelParamts = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        modelabelParamts.setMargins(modelTextLeft, modelTextTop, 0, 0);


        scrollView.setVisibility(View.VISIBLE);
        childLayout.setVisibility(View.VISIBLE);
        // Clears earlier children so that running the layout again does not stack duplicate
        // buttons and labels.
        childLayout.removeAllViews();
        // Children are drawn in the order added, so later views appear above earlier ones where
        // they overlap.
        childLayout.addView(dashboardBtn, dashboardBtnParamts);
        childLayout.addView(switchBtn, switchBtnParamts);
        childLayout.addView(templusBtn, templPlusBtnParamts);
        childLayout.addView(windspeedBtn, windSpeedBtnParamts);
        childLayout.addView(tempminusBtn, tempmnusBtnParamts);
        childLayout.addView(switchLabel, switchlabelParamts);
        childLayout.addView(templusLabel, templpluslabelParamts);
        childLayout.addView(windspeedLabel, windspeedlabelParamts);
        childLayout.addView(templuslabel, templnuslabelParamts);
        childLayout.addView(modelBtn, modeBtnParamts);
        childLayout.addView(modelLabel, modelabelParamts);
    }

    /**
     * Reloads the panel state for the current home and edited device and redraws the dashboard. A
     * null state, or power off, shows "--" and no icons. Public so that other code can call it to
     * resynchronise the display.
     */
    public void refreshState() {
        acState = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (acState != null && acState.mPower) {
            setTempText.setText(String.valueOf(acState.mTemperature));
            indoorTempText.setText(String.valueOf(acState.mRoomTemperature));
            updateIcons(acState, modeImage, windSpeedImage);
        } else {
            setTempText.setText("--");
            indoorTempText.setText("--");
            // Clearing both backgrounds hides the mode and fan icons while the panel is off or
            // unknown.
            modeImage.setBackgroundDrawable(null);
            windSpeedImage.setBackgroundDrawable(null);
        }
    }

    @Override
    public void onClick(View view) {
        // The online state is read fresh on each click. An offline device gets a short toast, and
        // neither acState nor the display changes.
        SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(activity, R.string.text_dev_offline, 500);
            return;
        }
        AirKeyType.AIR_SWITCH.ordinal();
        switch (view.getId()) {
            case R.id.switch_imgv:
                // Without cached state there is nothing to toggle or send.
                if (acState == null) {
                    return;
                }
                // The power flag is flipped locally first, so the state sent below already carries
                // the new power value. The dashboard shows dashes when the panel is off, or the
                // stored temperatures and icons when it is on.
                if (acState.mPower) {
                    acState.mPower = false;
                    setTempText.setText("--");
                    indoorTempText.setText("--");
                    modeImage.setBackgroundDrawable(null);
                    windSpeedImage.setBackgroundDrawable(null);
                } else {
                    acState.mPower = true;
                    setTempText.setText(String.valueOf(acState.mTemperature));
                    indoorTempText.setText(String.valueOf(acState.mRoomTemperature));

                    updateIcons(acState, modeImage, windSpeedImage);
                }
                // The key ordinal tells the receiver which button was pressed, while acState
                // carries the full desired state.
                LibRcCodeUtil.sendAcPanelCode(activity, acState, slaveState, AirKeyType.AIR_SWITCH.ordinal(), 0);
                break;

            case R.id.templus_btn:
                // Temperature, fan and mode keys are ignored while the panel is off or unknown,
                // and nothing is sent.
                if ((acState == null) || !acState.mPower) {
                    return;
                }
                // The upper limit is 30. At 29 a press sets 30 and sends the code, and a further
                // press changes nothing and sends nothing.
                if (acState.mTemperature < 30) {
                    acState.mTemperature += 1;
                    setTempText.setText(String.valueOf(acState.mTemperature));

                    LibRcCodeUtil.sendAcPanelCode(activity, acState, slaveState, AirKeyType.AIR_TEMP_PLUS.ordinal(), 0);
                }
                break;

            case R.id.btn_windspeed:
                if ((acState == null) || !acState.mPower) {
                    return;
                }
                // The fan speed cycles 1, 2, 3, 1. Any value other than 3 is increased by one, so
                // 0 becomes 1. The code is sent even when the speed wraps.
                if (acState.mSpeed == 3) {
                    acState.mSpeed = 1;
                } else {
                    acState.mSpeed += 1;
                }
                updateIcons(acState, modeImage, windSpeedImage);
                LibRcCodeUtil.sendAcPanelCode(activity, acState, slaveState, AirKeyType.AIR_WIN_SPEED.ordinal(), 0);
                break;

            case R.id.temminus_btn:
                if ((acState == null) || !acState.mPower) {
                    return;
                }
                // The lower limit is 16. At 16 a press does nothing and sends nothing. This key
                // passes 1 as the last argument, where the others pass 0.
                if (acState.mTemperature > 16) {
                    acState.mTemperature = (byte) (acState.mTemperature - 1);
                    setTempText.setText(String.valueOf(acState.mTemperature));
                    LibRcCodeUtil.sendAcPanelCode(activity, acState, slaveState, AirKeyType.AIR_TEMP_MINUS.ordinal(), 1);
                }
                break;

            case R.id.btn_model:
                if ((acState == null) || !acState.mPower) {
                    return;
                }
                // The mode toggles between 0 and 1. Any value other than 1, including unknown
                // ones, becomes 1.
                if (acState.mMode == 1) {
                    acState.mMode = 0;
                } else {
                    acState.mMode = 1;
                }

                updateIcons(acState, modeImage, windSpeedImage);

                LibRcCodeUtil.sendAcPanelCode(activity, acState, slaveState, AirKeyType.AIR_MODE.ordinal(), 0);
                break;
            default:
                break;
        }
    }


    /**
     * Clears both icons first, so a mode other than 0 (cool) or 1 (heat), or a speed outside 1 to
     * 3, leaves that icon empty rather than showing a stale one.
     */
    public void updateIcons(AcPanelStateInfo acState, ImageView modeView, ImageView windSpeedView) {

        windSpeedView.setBackgroundDrawable(null);
        modeView.setBackgroundDrawable(null);

        switch (acState.mMode) {
            //制冷
            case 0:
                modeView.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;

            //制热
            case 1:
                modeView.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            default:
                break;
        }
        switch (acState.mSpeed) {
            //1档
            case 1:
                windSpeedView.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;

            //2档
            case 2:
                windSpeedView.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;

            //3档
            case 3:
                windSpeedView.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }
}
