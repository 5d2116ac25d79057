/*
 * Builds an air-conditioner control panel for choosing an action. A dashboard, five buttons and
 * their labels are placed at pixel positions worked out from the screen size. The panel's current
 * state is read from the device library. Button clicks edit that state object in place and redraw
 * the dashboard text and icons through refreshStateIcons. When the toolbar's right button is
 * pressed, the edited state becomes an action value string, which is handed to the host activity,
 * and the activity finishes with result code 12. createView must run before initView, and initView
 * lays out the panel before it wires the toolbar.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AcPanelStateInfo;

@SuppressLint("ValidFragment")
public class AddAcPanelRemoteKeyFrg extends BaseFragment {

    private ImageView modeImg, windSpeedImg;
    private TextView setTemText, indoorTemText;
    private AddRemotekeyActionAty remoteKeyAction;
    private RelativeLayout childLayout;
    private MyScrollView scrollView;
    /**
     * Set only by the four-argument constructor, and initView relies on it to register the save
     * handler.
     */
    private CommonToolbar toolbar;
    /**
     * Working copy of the panel state: onClick changes it and the toolbar handler reads it to
     * build the saved value.
     */
    private AcPanelStateInfo acPanelState;
    public AddAcPanelRemoteKeyFrg() {
    }

    public AddAcPanelRemoteKeyFrg(CommonToolbar toolbar, byte brandType, boolean isAddRemote, int remoteId) {
        this.toolbar = toolbar;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // The host activity must be an AddRemotekeyActionAty, because the cast result is used
        // later for the saveAirIrAction call.
        remoteKeyAction = (AddRemotekeyActionAty) activity;
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initView(View parentView) {
        scrollView = (MyScrollView) parentView.findViewById(R.id.sv_views);
        childLayout = (RelativeLayout) parentView.findViewById(R.id.sv_child);
        // The child is made at least one screen tall because every button position in layoutPanel
        // is measured down from the full screen height.
        childLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        // Layout runs before the toolbar listener is set, so acPanelState has already been read
        // when the save handler can fire.
        layoutPanel();
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // A fresh AcPanelStateInfo is built from the edited fields so the action value
                // reflects the user's changes, not the stored panel state. Nothing is saved when
                // acPanelState is null, as getAcPanelState can return null (layoutPanel checks for
                // it).
                if (acPanelState == null) {
                    return;
                }
                AcPanelStateInfo panelStateInfo = new AcPanelStateInfo(acPanelState.mPower, acPanelState.mMode, acPanelState.mSpeed, acPanelState.mTemperature, acPanelState.mRoomTemperature);
                String value = GlobalData.soLib.actionHandle.getAcPanelActionValue(panelStateInfo);
                remoteKeyAction.saveAirIrAction(value, "");
                // Both fragments finish with result code 12 after saving.
                activity.setResult(12);
                activity.finish();
            }
        });
    }

    private void layoutPanel() {
        int dashboardLeft, dashboardTop, dashboardHeight;
        final int switchLeft, switchTop, btnWidth, btnHeight;
        int temUpLeft, temUpTop;
        final int windSpeedLeft, windSpeedTop;
        int temDownLeft, temDownTop;
        final int modelLeft, modelTop;
        TextView switchText, temUpText, windSpeedText, temDownText, modelText;
        Paint paint;

        // 板面左上角坐标
        dashboardLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2.0f);
        dashboardTop = dashboardLeft;
        // 板面高度
        dashboardHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        // 按钮宽高
        btnWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        btnHeight = btnWidth;
        // 按钮间隔
        int marginLeftRight = (int) ((GlobalData.REAL_SCREEN_WIDTH - 2 * btnWidth - btnWidth) / 4.0f);
        // The height left under the dashboard after two button rows is split into three gaps:
        // (1920 - 426 - 736 - 28) / 3 = 243.
        int marginTopBottom = (int) ((GlobalData.REAL_SCREEN_HEIGHT - 2 * btnHeight - dashboardHeight - dashboardTop) / 3.0f);
        // 开关按钮（左上）
        switchLeft = marginLeftRight;
        // The first row sits two buttons and two gaps above the screen bottom: 1920 - 426 - 486 =
        // 1008. The model and wind-speed buttons share this top.
        switchTop = (int) (GlobalData.REAL_SCREEN_HEIGHT - 2 * btnHeight - 2 * marginTopBottom);
        // 制式按钮（中间）
        modelLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - btnWidth) / 2.0f);
        modelTop = GlobalData.REAL_SCREEN_HEIGHT - 2 * btnHeight - 2 * marginTopBottom;
        // +按钮（左下）
        temUpLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH / 2.0f - btnWidth) / 2.0f);
        // The second row is one button plus one gap lower: 1008 + 213 + 243 = 1464, which leaves a
        // 243-px gap at the bottom.
        temUpTop = switchTop + btnHeight + marginTopBottom;
        // 风速设置（右上）
        windSpeedLeft = GlobalData.REAL_SCREEN_WIDTH - btnWidth - marginLeftRight;
        windSpeedTop = GlobalData.REAL_SCREEN_HEIGHT - 2 * btnHeight - 2 * marginTopBottom;
        // -按钮（右下）
        temDownLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH * 3 - 2 * btnWidth) / 4.0f);
        temDownTop = windSpeedTop + btnHeight + marginTopBottom;

        // These views are inflated without a parent; they get their LayoutParams when added to
        // childLayout below.
        LayoutInflater inflater = activity.getLayoutInflater();
        View dashboardView = inflater.inflate(R.layout.ac_panel_dashboard_view, null);
        View switchView = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View temUpView = inflater.inflate(R.layout.irlib_ac_tem_up_btn, null);
        View windSpeedView = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View temDownView = inflater.inflate(R.layout.irlib_ac_tem_down_btn, null);
        View modelView = inflater.inflate(R.layout.irlib_ac_model_btn, null);
        setTemText = (TextView) dashboardView.findViewById(R.id.set_tem_tv);
        indoorTemText = dashboardView.findViewById(R.id.set_indoor_tem_tv);
        modeImg = (ImageView) dashboardView.findViewById(R.id.mode_img);
        windSpeedImg = (ImageView) dashboardView.findViewById(R.id.wind_speed_img);
        // Read once per layout. Clicks edit this object in place and it is not written back. Later
        // handlers return early when it is null.
        acPanelState = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId) ;
        // Values show only when the power is on; otherwise the dashboard shows "--" and blank
        // icons, the same as the power-off branch in onClick.
        if (acPanelState != null && acPanelState.mPower){
            setTemText.setText(String.valueOf(acPanelState.mTemperature));
            indoorTemText.setText(String.valueOf(acPanelState.mRoomTemperature));
            refreshStateIcons(acPanelState, modeImg, windSpeedImg);
        }else {
            setTemText.setText("--");
            indoorTemText.setText("--");
            modeImg.setBackgroundDrawable(null);
            windSpeedImg.setBackgroundDrawable(null);
        }
        // Every button routes to this fragment's onClick, which picks the case by the clicked
        // view's id.
        switchView.setOnClickListener(this);
        temUpView.setOnClickListener(this);
        windSpeedView.setOnClickListener(this);
        temDownView.setOnClickListener(this);
        modelView.setOnClickListener(this);

        // One Paint is reused only to measure label widths, and its text size is reset to each
        // label's size before measuring.
        paint = new Paint();
        int switchTextX, switchTextY, temUpTextX, temUpTextY, windSpeedTextX, windSpeedTextY,
                temDownTextX, temDownTextY, modelTextX, modelTextY;
        // 开关
        switchText = new TextView(getActivity());
        switchText.setText(getActivity().getString(R.string.text_irlib_label_switch));
        switchText.setTextColor(getResources().getColor(R.color.ios7_gray));
        switchText.setSingleLine(true);
        paint.setTextSize(switchText.getTextSize());
        float switchTextWidth = paint.measureText(switchText.getText()
                .toString());
        float switchTextHeight = switchText.getLineHeight();
        // Centers the label under its button with left + (btnWidth - textWidth) / 2; the Y value
        // puts the label's top half a line height below the button's bottom edge.
        switchTextX = switchLeft + (int) ((btnWidth - (int) switchTextWidth) / 2.0f);
        switchTextY = (int) (switchTop + btnHeight + switchTextHeight / 2.0f);
        // 上
        temUpText = new TextView(getActivity());
        temUpText.setText(getActivity().getString(R.string.text_tem_up));
        temUpText.setTextColor(getResources().getColor(R.color.ios7_gray));
        temUpText.setSingleLine(true);
        paint.setTextSize(temUpText.getTextSize());
        float temUpTextWidth = paint.measureText(temUpText.getText()
                .toString());
        float temUpTextHeight = temUpText.getLineHeight();
        temUpTextX = temUpLeft + (int) ((btnWidth - (int) temUpTextWidth) / 2.0f);
        temUpTextY = (int) (temUpTop + btnHeight + temUpTextHeight / 2.0f);
        // 风速
        windSpeedText = new TextView(getActivity());
        windSpeedText.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        windSpeedText.setTextColor(Color.BLACK);
        windSpeedText.setSingleLine(true);
        paint.setTextSize(windSpeedText.getTextSize());
        float windSpeedTextWidth = paint.measureText(windSpeedText.getText()
                .toString());
        float windSpeedTextHeight = windSpeedText.getLineHeight();
        windSpeedTextX = windSpeedLeft + (int) ((btnWidth - (int) windSpeedTextWidth) / 2.0f);
        windSpeedTextY = (int) (windSpeedTop + btnHeight + windSpeedTextHeight / 2.0f);
        // 下
        temDownText = new TextView(getActivity());
        temDownText.setText(getActivity().getString(R.string.text_tem_down));
        temDownText.setTextColor(getResources().getColor(R.color.ios7_gray));
        temDownText.setSingleLine(true);
        paint.setTextSize(temDownText.getTextSize());
        float temDownTextWidth = paint.measureText(temDownText.getText()
                .toString());
        float temDownTextHeight = temDownText.getLineHeight();
        temDownTextX = temDownLeft + (int) ((btnWidth - (int) temDownTextWidth) / 2.0f);
        temDownTextY = (int) (temDownTop + btnHeight + temDownTextHeight / 2.0f);
        // 模式
        modelText = new TextView(getActivity());
        modelText.setText(getString(R.string.text_irlib_label_model));
        modelText.setTextColor(getResources().getColor(R.color.ios7_gray));
        modelText.setSingleLine(true);
        paint.setTextSize(modelText.getTextSize());
        float modelTextWidth = paint.measureText(modelText.getText()
                .toString());
        float modelTextHeight = modelText.getLineHeight();
        modelTextX = modelLeft + (int) ((btnWidth - (int) modelTextWidth) / 2.0f);
        modelTextY = (int) (modelTop + btnHeight + modelTextHeight / 2.0f);


        // 板面
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                dashboardHeight);
        // The dashboard fills the width minus equal side margins, so with 28-px margins it is 1024
        // px wide.
        params.setMargins(dashboardLeft, dashboardTop, dashboardLeft, 0);
        // 开关
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        switchParams.setMargins(switchLeft, switchTop, 0, 0);
        RelativeLayout.LayoutParams temUpParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        temUpParams.setMargins(temUpLeft, temUpTop, 0, 0);
        RelativeLayout.LayoutParams windSpeedParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        windSpeedParams.setMargins(windSpeedLeft, windSpeedTop, 0, 0);
        RelativeLayout.LayoutParams temDownParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        temDownParams.setMargins(temDownLeft, temDownTop, 0, 0);
        RelativeLayout.LayoutParams modelParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        modelParams.setMargins(modelLeft, modelTop, 0, 0);

        // Labels wrap their text and are placed only by the left and top margins computed above.
        RelativeLayout.LayoutParams switchText_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchText_P.setMargins(switchTextX, switchTextY, 0, 0);
        RelativeLayout.LayoutParams temUpText_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temUpText_P.setMargins(temUpTextX, temUpTextY, 0, 0);
        RelativeLayout.LayoutParams windSPeed_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        windSPeed_P.setMargins(windSpeedTextX, windSpeedTextY, 0, 0);
        RelativeLayout.LayoutParams temDownText_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        temDownText_P.setMargins(temDownTextX, temDownTextY, 0, 0);
        RelativeLayout.LayoutParams model_P = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        model_P.setMargins(modelTextX, modelTextY, 0, 0);


        scrollView.setVisibility(View.VISIBLE);
        childLayout.setVisibility(View.VISIBLE);
        // Clearing first makes a repeat call replace the panel instead of stacking a second copy.
        childLayout.removeAllViews();

        // Views added later draw over earlier ones, so the labels sit above the buttons, and the
        // model button and its label are added last.
        childLayout.addView(dashboardView, params);
        childLayout.addView(switchView, switchParams);
        childLayout.addView(temUpView, temUpParams);
        childLayout.addView(windSpeedView, windSpeedParams);
        childLayout.addView(temDownView, temDownParams);

        childLayout.addView(switchText, switchText_P);
        childLayout.addView(temUpText, temUpText_P);
        childLayout.addView(windSpeedText, windSPeed_P);
        childLayout.addView(temDownText, temDownText_P);
        childLayout.addView(modelView, modelParams);
        childLayout.addView(modelText, model_P);


    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Every case edits acPanelState, so a click does nothing when no state was read.
        if (acPanelState == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.temminus_btn:
                // These clicks are ignored when the power is off. A null acPanelState has
                // already returned at the top of onClick.
                if(acPanelState != null && !acPanelState.mPower){
                    return;
                }
                // The lower limit is 16: a minus click at 16 leaves the value unchanged, while at
                // 20 it gives 19.
                if (acPanelState.mTemperature > 16) {
                    acPanelState.mTemperature--;
                    setTemText.setText(String.valueOf(acPanelState.mTemperature));
                }
                break;
            case R.id.templus_btn:
                if(acPanelState != null && !acPanelState.mPower){
                    return;
                }
                // The upper limit is 30: a plus click at 30 is ignored, while at 29 it gives 30.
                if (acPanelState.mTemperature  < 30) {
                    acPanelState.mTemperature++;
                    setTemText.setText(String.valueOf(acPanelState.mTemperature));
                }
                break;
            case R.id.switch_imgv:
                // Turning off only blanks the display; the object keeps its values, so turning on
                // again shows the same temperature, mode and speed.
                if (acPanelState.mPower) {
                    acPanelState.mPower = false;
                    setTemText.setText("--");
                    indoorTemText.setText("--");
                    modeImg.setBackgroundDrawable(null);
                    windSpeedImg.setBackgroundDrawable(null);
                } else {
                    acPanelState.mPower = true;
                    setTemText.setText(String.valueOf(acPanelState.mTemperature));
                    indoorTemText.setText(String.valueOf(acPanelState.mRoomTemperature));
                    refreshStateIcons(acPanelState, modeImg, windSpeedImg);
                }
                break;
            //风速切换
            case R.id.btn_windspeed:
                // Cycles 0 → 1 → 2 → 3 → 0; speed 0 has no icon in refreshStateIcons. This case
                // runs whatever the power state.
                if (acPanelState.mSpeed == 3) {
                    acPanelState.mSpeed = 0;
                } else {
                    acPanelState.mSpeed += 1;
                }
                refreshStateIcons(acPanelState, modeImg, windSpeedImg);
                break;
            case R.id.btn_model:
                // Toggles between 1 and 0; any other mode value becomes 1.
                if (acPanelState.mMode == 1) {
                    acPanelState.mMode = 0;
                } else {
                    acPanelState.mMode = 1;
                }
                refreshStateIcons(acPanelState, modeImg, windSpeedImg);
        }
    }


    /**
     * Draws the mode and speed icons from the given state; only mode 0 or 1 and speed 1 to 3 have
     * icons.
     */
    public void refreshStateIcons(AcPanelStateInfo acStatus, ImageView acModelImg, ImageView acWindSpeedImg) {
        // Both backgrounds are cleared first, so an unmatched value leaves the icon blank instead
        // of showing the previous one.
        acWindSpeedImg.setBackgroundDrawable(null);
        acModelImg.setBackgroundDrawable(null);
        //设置模式图标
        switch (acStatus.mMode) {
            case 0:
                acModelImg.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 1:
                acModelImg.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            default:
                break;
        }
        //设置风速图标
        switch (acStatus.mSpeed) {
            case 1:
                acWindSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                acWindSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                acWindSpeedImg.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }

}
