/*
 * Builds an air-conditioner remote panel in code and turns the chosen state into a saved
 * remote-key action. buildPanel loads the device's remote state into acState, resets its power,
 * mode, speed and direction, and places a background panel, four square buttons, a tall
 * temperature button and their labels in childLayout using pixel margins computed from the screen
 * size. Every click goes to onClick, which changes acState and records the last key pressed in
 * keyType and keySubType. A touch listener on the temperature button sets tempTouchState just
 * before its click, which decides whether the temperature goes up or down. The toolbar's right
 * button encodes acState, fetches an IR code and hands both to the hosting AddRemotekeyActionAty
 * before finishing the activity.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.LibRemoteCtrlHelper;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DbAcCtrlInfo;
import com.gl.RcStateInfo;

/**
 * A non-default constructor is used, so the ValidFragment lint is suppressed. One mutable acState
 * plus the last-pressed key decide the code that is saved.
 */
@SuppressLint("ValidFragment")
public class AcControlFragment extends BaseFragment {

    private CommonToolbar toolbar;
    private MyScrollView scrollView;
    private RelativeLayout childLayout;
    private ImageView windDirIcon;
    private ImageView windSpeedIcon;
    private ImageView modelIcon;
    private TextView temperatureText;

    /**
     * Shared by buildPanel (which loads it), onClick (which changes it) and the toolbar handler
     * (which encodes it). onClick keeps mode and direction in 0..4 and speed in 0..3, and the
     * temperature buttons only step it while it is inside 16..30.
     */
    private RcStateInfo acState;
    /**
     * Set to 1 when the last ACTION_DOWN landed in the upper half of the temperature button and 2
     * for the lower half. It stays 0 before the first touch, and a temperature click then changes
     * neither the value nor keySubType.
     */
    private int tempTouchState;
    /**
     * The last key pressed, as set in onClick: 0 power, 1 mode, 2 temperature, 3 wind speed, 4
     * wind direction. It is passed to the code lookup together with keySubType, which is 1 only
     * for a temperature decrease and 0 otherwise.
     */
    private int keyType;
    private int keySubType;
    private AddRemotekeyActionAty actionActivity;

    /**
     * Only the toolbar is kept, because initView installs the save handler on it.
     */
    public AcControlFragment(CommonToolbar commonToolbar, byte fromType, boolean isEdit, int editPosition) {
        this.toolbar = commonToolbar;
    }

    @Override
    protected void initView(View rootView) {
        scrollView = (MyScrollView) rootView.findViewById(R.id.sv_views);
        childLayout = (RelativeLayout) rootView.findViewById(R.id.sv_child);
        // The children are placed with absolute margins derived from REAL_SCREEN_HEIGHT, so the
        // scrolling child must be at least that tall to hold the bottom row of buttons.
        childLayout.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        // This assigns acState, which the toolbar handler below dereferences. It must run first.
        this.buildPanel();

        // A confirmation dialog is shown each time the view is initialised. It uses the default
        // listener implementation, so neither button changes the panel state.
        DialogUtils.showTypedDialog(
                this.actionActivity,
                R.string.text_confirm_if_ac_can_set_mode_speed_and_wind_direct,
                DialogType.Common,
                new OnDialogBtnClickListenerImp(),
                null,
                false,
                R.string.text_confirm,
                R.string.text_cancel);

        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                // Snapshots all five current state values at the moment of saving, so edits made
                // after the press do not affect the saved action.
                final DbAcCtrlInfo dbAcCtrlInfo = new DbAcCtrlInfo(
                        acState.mAcPowerState, acState.mAcMode,
                        acState.mAcTemperature, acState.mAcSpeed,
                        acState.mAcDirection);
                final String modelCode = GlobalData.soLib.actionHandle.getDBACValueString(dbAcCtrlInfo);
                // The path depends on the state's file id. For example, 10000 or 12000 takes the
                // asynchronous helper with a loading HUD, while 9999 takes
                // LibRcCodeUtil.getAcKeyCode without a HUD.
                if (acState.mFileId >= 10000) {
                    SimpleHUD.showLoadingMessage(actionActivity,
                            actionActivity.getString(R.string.text_requesting), true);
                    LibRemoteCtrlHelper libRemoteCtrlHelper = new LibRemoteCtrlHelper(actionActivity, keyType,
                            GlobalData.addActionDev, acState, new LibRemoteCtrlHelper.IrDataCallback() {

                        @Override
                        public void onIrData(String code, byte[] irData) {
                            // The HUD is dismissed on both success and error so the loading
                            // message cannot stay on screen. On error nothing is saved and the
                            // activity stays open.
                            SimpleHUD.dismiss();
                            actionActivity.saveAirIrAction(modelCode, code);
                            // The result 12 is set and the activity finishes only after
                            // saveAirIrAction has run with both the state string and the returned
                            // code.
                            activity.setResult(12);
                            activity.finish();
                        }

                        @Override
                        public void onError(String msg) {
                            SimpleHUD.dismiss();
                        }
                    });
                    libRemoteCtrlHelper.start();
                } else {
                    // The code arrives through CodeResultListener. There is no error callback on
                    // this path, so the activity finishes only when a result is delivered.
                    LibRcCodeUtil.getAcKeyCode(actionActivity, acState, keyType, keySubType, new CodeResultListener() {

                        @Override
                        public void onResult(String code) {
                            actionActivity.saveAirIrAction(modelCode, code);

                            activity.setResult(12);
                            activity.finish();
                        }
                    });
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // Must run before initView, which uses actionActivity for the dialog and the save
        // callbacks.
        actionActivity = (AddRemotekeyActionAty) this.activity;
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    public void onClick(View v) {
        // Each branch sets keyType and keySubType before changing acState, so a save right after a
        // press encodes the key just pressed.
        switch (v.getId()) {
            case R.id.switch_imgv:
                keySubType = 0;
                keyType = 0;
                // mAcPowerState 为 1 表示关机
                if (acState.mAcPowerState == 1) {
                    // Switching on restores the display from acState, whose temperature, mode,
                    // speed and direction were kept unchanged while the unit was off.
                    acState.mAcPowerState = 0;
                    temperatureText.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
                    updateIcons(acState, modelIcon, windDirIcon, windSpeedIcon);
                } else {
                    acState.mAcPowerState = 1;
                    temperatureText.setText("--" + getString(R.string.text_irlib_temperature_letter));
                    windSpeedIcon.setBackgroundDrawable(null);
                    windDirIcon.setBackgroundDrawable(null);
                    modelIcon.setBackgroundDrawable(null);
                }
                break;
            case R.id.btn_tem:
                keyType = 2;
                // tempTouchState was set by the touch listener on the same gesture. At the limits
                // nothing changes but keySubType is still set, so pressing up at 30 keeps 30 with
                // keySubType 0.
                if (tempTouchState == 1) {
                    if (acState.mAcTemperature < 30) {
                        adjustTemperature(1, temperatureText);
                    }
                    keySubType = 0;
                } else if (tempTouchState == 2) {
                    if (acState.mAcTemperature > 16) {
                        adjustTemperature(2, temperatureText);
                    }
                    keySubType = 1;
                }
                break;
            case R.id.btn_model:
                keySubType = 0;
                keyType = 1;
                // Mode cycles through 0..4. For example, 3 becomes 4, and 4 becomes 5, which wraps
                // to 0.
                acState.mAcMode += 1;
                if (acState.mAcMode == 5) {
                    acState.mAcMode = 0;
                }
                updateIcons(acState, modelIcon, windDirIcon, windSpeedIcon);
                break;
            case R.id.btn_winddir:
                keySubType = 0;
                keyType = 4;
                // Direction cycles through 0..4 the same way, with 4 wrapping back to 0.
                acState.mAcDirection += 1;
                if (acState.mAcDirection == 5) {
                    acState.mAcDirection = 0;
                }
                updateIcons(acState, modelIcon, windDirIcon, windSpeedIcon);
                break;
            case R.id.btn_windspeed:
                keySubType = 0;
                keyType = 3;
                // Speed has one fewer step and cycles through 0..3. For example, 3 becomes 4,
                // which wraps to 0.
                acState.mAcSpeed += 1;
                if (acState.mAcSpeed == 4) {
                    acState.mAcSpeed = 0;
                }
                updateIcons(acState, modelIcon, windDirIcon, windSpeedIcon);
                break;

            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void buildPanel() {
        // The state is looked up by current home id and target device id. The next four lines
        // overwrite power, mode, speed and direction, so the panel always opens with power 0, mode
        // 1, speed 2 and direction 0, keeping only the stored temperature and file id.
        acState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);

        acState.mAcPowerState = 0;
        acState.mAcMode = 1;
        acState.mAcSpeed = 2;
        acState.mAcDirection = 0;

        // The side margin is half of the roughly 5.3% of the width left over by the panel. For
        // example, a 1080 px width gives (1080 - 1023) / 2, truncated to 28 px.
        int bgLayoutMarginPX = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2);
        int bgTopLayoutHeightPX = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);
        int tempBtnHeightPX = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.46313727f);
        int tempBtnWidthPX = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.22006641f);
        // All four small buttons share one square size, a fixed fraction of the screen width, so
        // each of the following sizes equals this value.
        int modelBtnHeightPX = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        int windSpeedBtnWidthPX = modelBtnHeightPX;
        int windDirBtnWidthPX = windSpeedBtnWidthPX;
        int modelBtnWidthPX = windSpeedBtnWidthPX;
        int switchBtnWidthPX = windSpeedBtnWidthPX;
        int switchBtnHeightPX = windSpeedBtnWidthPX;
        // Three button widths are subtracted and the rest is split four ways. For example, width
        // 1080 with 212 px buttons gives (1080 - 636) / 4 = 111 px, used as the gap from each side
        // edge.
        int horizontalMarginPX = (int) ((GlobalData.REAL_SCREEN_WIDTH - switchBtnWidthPX * 2 - windDirBtnWidthPX) / 4.0f);
        // The height left below the top panel, after the margin and two button rows, is split into
        // three equal vertical gaps.
        int verticalDistancePX = (int) ((GlobalData.REAL_SCREEN_HEIGHT - switchBtnHeightPX * 2 - bgTopLayoutHeightPX - bgLayoutMarginPX) / 3.0f);

        int switchBtnLeftMarginPX = horizontalMarginPX;
        // The top row is placed so that the second row ends exactly one gap above the bottom:
        // modelTop + height = H - gap.
        int switchBtnTopMarginPX = GlobalData.REAL_SCREEN_HEIGHT - switchBtnHeightPX * 2 - verticalDistancePX * 2;
        int modelBtnLeftMarginPX = horizontalMarginPX;
        int modelBtnTopMarginPX = switchBtnTopMarginPX + switchBtnHeightPX + verticalDistancePX;
        // The right column mirrors the left one, sitting horizontalMarginPX in from the right
        // edge.
        int winddirBtnLeftMarginPX = GlobalData.REAL_SCREEN_WIDTH - windDirBtnWidthPX - horizontalMarginPX;
        int winddirBtnTopMarginPX = GlobalData.REAL_SCREEN_HEIGHT - switchBtnHeightPX * 2 - verticalDistancePX * 2;
        int windspeedBtnLeftMarginPX = GlobalData.REAL_SCREEN_WIDTH - windSpeedBtnWidthPX - horizontalMarginPX;
        int windspeedBtnTopMarginPX = winddirBtnTopMarginPX + modelBtnHeightPX + verticalDistancePX;
        int tempBtnLeftMarginPX = (int) ((GlobalData.REAL_SCREEN_WIDTH - tempBtnWidthPX) / 2.0f);
        // Algebraically this equals (H - tempHeight + margin + panelHeight) / 2, which centres the
        // temperature button vertically in the space between the top panel and the screen bottom.
        int tempBtnTopMarginPX = GlobalData.REAL_SCREEN_HEIGHT - tempBtnHeightPX - (int) ((GlobalData.REAL_SCREEN_HEIGHT - tempBtnHeightPX - bgLayoutMarginPX - bgTopLayoutHeightPX) / 2.0f);

        LayoutInflater inflater = this.activity.getLayoutInflater();
        View background_layout = inflater.inflate(R.layout.irlib_ac_panel_view, null);
        View switch_btn = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
        View model_btn = inflater.inflate(R.layout.irlib_ac_model_btn, null);
        View winddir_btn = inflater.inflate(R.layout.irlib_ac_winddir_btn, null);
        View windspeed_btn = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        View temperature_btn = inflater.inflate(R.layout.irlib_ac_temperature_btn, null);

        // The display views live inside the background layout. They are kept in fields so onClick
        // and updateIcons can refresh them later.
        temperatureText = (TextView) background_layout.findViewById(R.id.irlib_tv_temperature);
        windDirIcon = (ImageView) background_layout.findViewById(R.id.irlib_iv_winddir);
        windSpeedIcon = (ImageView) background_layout.findViewById(R.id.irlib_iv_windspeed);
        modelIcon = (ImageView) background_layout.findViewById(R.id.irlib_iv_model);

        // Power was just set to 0, so the else branch runs here and shows the stored temperature
        // and icons.
        if (acState.mAcPowerState == 1) {
            temperatureText.setText("--" + getString(R.string.text_irlib_temperature_letter));
            windDirIcon.setBackgroundDrawable(null);
            windSpeedIcon.setBackgroundDrawable(null);
            modelIcon.setBackgroundDrawable(null);
        } else {
            temperatureText.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
            updateIcons(acState, modelIcon, windDirIcon, windSpeedIcon);
        }

        // Only these four buttons get their click listener here. The temperature button gets its
        // touch and click listeners at the end.
        switch_btn.setOnClickListener(this);
        model_btn.setOnClickListener(this);
        winddir_btn.setOnClickListener(this);
        windspeed_btn.setOnClickListener(this);

        // One Paint is reused to measure every label. Its text size is copied from each TextView
        // before measureText, so the measured width matches the rendered label.
        Paint mPaint = new Paint();
        TextView switch_tv = new TextView(this.getActivity());
        switch_tv.setText(this.getActivity().getString(R.string.text_irlib_label_switch));
        switch_tv.setTextColor(this.getResources().getColor(R.color.ios7_gray));
        switch_tv.setSingleLine(true);
        mPaint.setTextSize(switch_tv.getTextSize());
        int switch_tv_lineHeight = switch_tv.getLineHeight();
        int switch_tv_textWidth = (int) mPaint.measureText(switch_tv.getText().toString());
        // The label is centred under its button: left = button left + (button width - text width)
        // / 2, and top = button bottom + half a line height.
        int switch_tv_leftMargin = (int) ((switchBtnWidthPX - switch_tv_textWidth) / 2.0f) + switchBtnLeftMarginPX;
        int switch_tv_topMargin = (int) (switchBtnTopMarginPX + switchBtnHeightPX + switch_tv_lineHeight / 2.0f);

        TextView model_tv = new TextView(this.getActivity());
        model_tv.setText(this.getActivity().getString(R.string.text_irlib_label_model));
        model_tv.setTextColor(this.getResources().getColor(R.color.ios7_gray));
        model_tv.setSingleLine(true);
        mPaint.setTextSize(model_tv.getTextSize());
        int model_tv_lineHeight = model_tv.getLineHeight();
        int model_tv_textWidth = (int) mPaint.measureText(model_tv.getText().toString());
        int model_tv_leftMargin = (int) ((switchBtnWidthPX - model_tv_textWidth) / 2.0f) + modelBtnLeftMarginPX;
        int model_tv_topMargin = (int) (modelBtnTopMarginPX + modelBtnHeightPX + model_tv_lineHeight / 2.0f);

        TextView winddir_tv = new TextView(this.getActivity());
        winddir_tv.setText(this.getActivity().getString(R.string.text_irlib_label_manual_wind_dir));
        winddir_tv.setTextColor(Color.BLACK);
        winddir_tv.setSingleLine(true);
        mPaint.setTextSize(winddir_tv.getTextSize());
        int winddir_tv_lineHeight = winddir_tv.getLineHeight();
        int winddir_tv_textWidth = (int) mPaint.measureText(winddir_tv.getText().toString());
        int winddir_tv_leftMargin = (int) ((windDirBtnWidthPX - winddir_tv_textWidth) / 2.0f) + winddirBtnLeftMarginPX;
        int winddir_tv_topMargin = (int) (winddirBtnTopMarginPX + modelBtnHeightPX + winddir_tv_lineHeight / 2.0f);

        TextView windspeed_tv = new TextView(this.getActivity());
        windspeed_tv.setText(this.getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        windspeed_tv.setTextColor(this.getResources().getColor(R.color.ios7_gray));
        windspeed_tv.setSingleLine(true);
        mPaint.setTextSize(windspeed_tv.getTextSize());
        int windspeed_tv_lineHeight = windspeed_tv.getLineHeight();
        int windspeed_tv_textWidth = (int) mPaint.measureText(windspeed_tv.getText().toString());
        int windspeed_tv_leftMargin = (int) ((windSpeedBtnWidthPX - windspeed_tv_textWidth) / 2.0f) + windspeedBtnLeftMarginPX;
        int windspeed_tv_topMargin = (int) (windspeedBtnTopMarginPX + modelBtnHeightPX + windspeed_tv_lineHeight / 2.0f);

        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The background spans the width minus the side
        // margins and sits bgLayoutMarginPX below the top.
        RelativeLayout.LayoutParams bgLayoutParams = new RelativeLayout.LayoutParams(-1, bgTopLayoutHeightPX);
        bgLayoutParams.setMargins(bgLayoutMarginPX, bgLayoutMarginPX, bgLayoutMarginPX, 0);
        RelativeLayout.LayoutParams switchBtnLayoutParams = new RelativeLayout.LayoutParams(switchBtnWidthPX, switchBtnHeightPX);
        switchBtnLayoutParams.setMargins(switchBtnLeftMarginPX, switchBtnTopMarginPX, 0, 0);
        RelativeLayout.LayoutParams modelBtnLayoutParams = new RelativeLayout.LayoutParams(modelBtnWidthPX, modelBtnHeightPX);
        modelBtnLayoutParams.setMargins(modelBtnLeftMarginPX, modelBtnTopMarginPX, 0, 0);
        RelativeLayout.LayoutParams winddirBtnLayoutParams = new RelativeLayout.LayoutParams(windDirBtnWidthPX, modelBtnHeightPX);
        winddirBtnLayoutParams.setMargins(winddirBtnLeftMarginPX, winddirBtnTopMarginPX, 0, 0);
        RelativeLayout.LayoutParams windspeedBtnLayoutParams = new RelativeLayout.LayoutParams(windSpeedBtnWidthPX, modelBtnHeightPX);
        windspeedBtnLayoutParams.setMargins(windspeedBtnLeftMarginPX, windspeedBtnTopMarginPX, 0, 0);
        RelativeLayout.LayoutParams tempBtnLayoutParams = new RelativeLayout.LayoutParams(tempBtnWidthPX, tempBtnHeightPX);
        tempBtnLayoutParams.setMargins(tempBtnLeftMarginPX, tempBtnTopMarginPX, 0, 0);

        RelativeLayout.LayoutParams switch_tv_layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        switch_tv_layoutParams.setMargins(switch_tv_leftMargin, switch_tv_topMargin, 0, 0);
        RelativeLayout.LayoutParams model_tv_layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        model_tv_layoutParams.setMargins(model_tv_leftMargin, model_tv_topMargin, 0, 0);
        RelativeLayout.LayoutParams winddir_tv_layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        winddir_tv_layoutParams.setMargins(winddir_tv_leftMargin, winddir_tv_topMargin, 0, 0);
        RelativeLayout.LayoutParams windspeed_tv_layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        windspeed_tv_layoutParams.setMargins(windspeed_tv_leftMargin, windspeed_tv_topMargin, 0, 0);
        RelativeLayout.LayoutParams temperature_tv_layoutParams = new RelativeLayout.LayoutParams(-2, -2);

        this.scrollView.setVisibility(View.VISIBLE);
        this.childLayout.setVisibility(View.VISIBLE);
        // The child is cleared so that building the panel again does not stack a second copy of
        // every view.
        this.childLayout.removeAllViews();

        this.childLayout.addView(background_layout, bgLayoutParams);
        this.childLayout.addView(switch_btn, switchBtnLayoutParams);
        this.childLayout.addView(model_btn, modelBtnLayoutParams);
        this.childLayout.addView(winddir_btn, winddirBtnLayoutParams);
        this.childLayout.addView(windspeed_btn, windspeedBtnLayoutParams);

        this.childLayout.addView(switch_tv, switch_tv_layoutParams);
        this.childLayout.addView(model_tv, model_tv_layoutParams);
        this.childLayout.addView(winddir_tv, winddir_tv_layoutParams);
        this.childLayout.addView(windspeed_tv, windspeed_tv_layoutParams);

        TextView temperature_tv = new TextView(this.getActivity());
        temperature_tv.setText(this.getString(R.string.text_temperature));
        temperature_tv.setTextColor(this.getResources().getColor(R.color.ios7_gray));
        temperature_tv.setSingleLine(true);
        mPaint.setTextSize(temperature_tv.getTextSize());
        int temperature_tv_lineHeight = temperature_tv.getLineHeight();
        int temperature_tv_textWidth = (int) mPaint.measureText(temperature_tv.getText().toString());

        int temperature_tv_leftMargin = (int) ((tempBtnWidthPX - temperature_tv_textWidth) / 2.0f) + tempBtnLeftMarginPX;
        // Unlike the other labels, which sit below their buttons, this label is centred vertically
        // on the temperature button.
        int temperature_tv_topMargin = (int) (tempBtnTopMarginPX + tempBtnHeightPX / 2.0f - temperature_tv_lineHeight / 2.0f);
        temperature_tv_layoutParams.setMargins(temperature_tv_leftMargin, temperature_tv_topMargin, 0, 0);
        // The button is added before its label, so the label is drawn on top of it.
        this.childLayout.addView(temperature_btn, tempBtnLayoutParams);
        this.childLayout.addView(temperature_tv, temperature_tv_layoutParams);

        // Returning false lets the click listener still receive the gesture, so onClick runs after
        // tempTouchState has been set. A down event outside the bounds leaves the previous state,
        // and any non-down event restores the neutral background.
        temperature_btn.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // temperature_btn height
                int tempHeight = temperature_btn.getHeight();
                int tempWidth = temperature_btn.getWidth();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (x >= 0 && x <= tempWidth &&
                            y >= 0 && y <= tempHeight) {
                        if (y <= tempHeight / 2) {
                            tempTouchState = 1;
                            temperature_btn.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
                        } else {
                            temperature_btn.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
                            tempTouchState = 2;
                        }
                    }
                } else {
                    temperature_btn.setBackgroundResource(R.drawable.ui_remote_key_up_down);
                }
                return false;
            }
        });
        temperature_btn.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /**
     * 温度增加、降低
     *
     * @param flag 1--增加；2--减少
     * @param view 显示温度的TextView
     */
    private void adjustTemperature(int flag, TextView view) {
        // No range check is done here; onClick keeps the temperature inside 16..30 before calling.
        // Any flag other than 1 or 2 only refreshes the text.
        switch (flag) {
            case 1: // 增加温度
                acState.mAcTemperature++;
                break;
            case 2: // 降低温度
                acState.mAcTemperature--;
                break;
            default:
                break;
        }

        view.setText("" + acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
    }

    /**
     * All three icons are cleared first, then each is set from its state value, with 0 meaning the
     * auto drawable. A value outside the mapped cases leaves that icon blank.
     */
    public void updateIcons(RcStateInfo acState, ImageView model_imgv, ImageView winddir_imgv, ImageView windspeed_imgv) {
        winddir_imgv.setBackgroundDrawable(null);
        windspeed_imgv.setBackgroundDrawable(null);
        model_imgv.setBackgroundDrawable(null);
        int i = acState.mAcMode;
        if (i != 0) {
            switch (i) {
                case 1:
                    model_imgv.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                    break;
                case 2:
                    model_imgv.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                    break;
                case 3:
                    model_imgv.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                    break;
                case 4:
                    model_imgv.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                    break;
                default:
                    break;
            }
        } else {
            model_imgv.setBackgroundResource(R.drawable.irlib_ac_model_auto);
        }
        i = acState.mAcDirection;
        if (i != 0) {
            switch (i) {
                case 1:
                    winddir_imgv.setBackgroundResource(R.drawable.irlib_ac_dir_1);
                    break;
                case 2:
                    winddir_imgv.setBackgroundResource(R.drawable.irlib_ac_dir_2);
                    break;
                case 3:
                    winddir_imgv.setBackgroundResource(R.drawable.irlib_ac_dir_3);
                    break;
                case 4:
                    winddir_imgv.setBackgroundResource(R.drawable.irlib_ac_dir_4);
                    break;
                default:
                    break;
            }
        } else {
            winddir_imgv.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
        }
        i = acState.mAcSpeed;
        if (i != 0) {
            switch (i) {
                case 1:
                    windspeed_imgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                    break;
                case 2:
                    windspeed_imgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                    break;
                case 3:
                    windspeed_imgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                    break;
                default:
                    break;
            }
        } else {
            windspeed_imgv.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
        }
    }
}
