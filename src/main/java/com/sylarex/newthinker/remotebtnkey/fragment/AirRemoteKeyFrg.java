/*
 * Shows an air-conditioner remote panel that keeps one RcStateInfo, read from the native library,
 * in the rcState field. initView finds the scroll container, wires the toolbar menu and calls
 * buildPanel. buildPanel lays out the temperature display, four round keys, a split up/down key
 * and their labels in absolute pixel positions taken from screen size. Each key click in onClick
 * changes rcState in place, redraws the display through refreshIcons or adjustTemperature, and
 * passes the state, an operation type and a control flag to LibRcCodeUtil.sendAcCode. The up/down
 * key's touch listener must record which half was pressed before its click is handled.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AirRemoteKeyFrg extends BaseFragment {
    /**
     * Read once in initView from the home handle; the toolbar's right-button handler tests it to
     * choose between the menu and the properties screen.
     */
    private boolean homeAdmin;
    private CommonToolbar toolbar;
    private MyScrollView scrollView;
    /**
     * Built on the first admin right-click and reused afterwards, so its two entries are always in
     * the order the item-click switch expects.
     */
    private List<String> menuItems;
    /**
     * Set by buildPanel and changed in place by onClick and adjustTemperature; it is the same
     * object later passed to sendAcCode, so local edits are what gets sent.
     */
    private RcStateInfo rcState;
    /**
     * Every panel view is added to this RelativeLayout with explicit margins, so each child's
     * position comes only from the pixel values buildPanel computes.
     */
    private RelativeLayout scrollChild;

    private TextView temperatureText;
    private ImageView windDirIcon;
    private ImageView windSpeedIcon;
    private ImageView modeIcon;
    // 1 温度+  2 温度-
    //操作温度标识
    private int tempDirection;
    //操作类型
    private int operationType;
    //空调状态标识
    private int controlFlag;


    @SuppressLint("ValidFragment")
    public AirRemoteKeyFrg(CommonToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public AirRemoteKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // No parent is passed, so the inflated layout is returned without being attached to
        // anything.
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }


    /**
     * 构建空调遥控面板
     */
    private void buildPanel() {

        // Reloads the remote's state for the current home and edited host each time the panel is
        // built, replacing any changes onClick made to the previous object.
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        //===============================================
        //温度面板参数
        //panelParams
        //===============================================
        //面板边距
        int panelPaddingBottom = (int) ((GlobalData.REAL_SCREEN_WIDTH - (GlobalData.REAL_SCREEN_WIDTH * 0.94722223f)) / 2);
        //高
        int panelHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);

        //===============================================
        //上下键高宽
        //upAndDownBtnParams
        //===============================================
        int btnUpAndDownHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.42313725f);
        // btnMarginRight, computed next, is used both as the width and height of each of the four
        // round keys, not only as a margin.
        int btnUpAndDownWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.20006642f);

        //===============================================
        //开关，风向，风速，模式键高
        //btnHeight-btnWidth
        //===============================================
        int btnMarginRight = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        //开关，模式键风向，风速键左距离
        int leftBtnMarginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - btnMarginRight * 2f - btnMarginRight) / 4f);

        // Free height once the two key rows, the panel and its top margin are removed, split into
        // three gaps. For example, with height 1800, key size 200, panel 690 and padding 28: (1800
        // - 400 - 690 - 28) / 3 = 227.
        int verticalMarginParams = (int) ((GlobalData.REAL_SCREEN_HEIGHT - btnMarginRight * 2f - panelHeight - panelPaddingBottom) / 3f);
        //开关键、风向键上距离
        int switchBtnTop = GlobalData.REAL_SCREEN_HEIGHT - btnMarginRight * 2 - verticalMarginParams * 2;
        //模式键、风速键上距离
        int modelBtnTop = switchBtnTop + btnMarginRight + verticalMarginParams;
        //风向，风速键左距离
        int rightBtnMarginLeft = GlobalData.REAL_SCREEN_WIDTH - btnMarginRight - leftBtnMarginLeft;
        ///////////////////////

        int upAndDownBtnMarginLeft = (int) ((GlobalData.REAL_SCREEN_WIDTH - btnUpAndDownWidth) / 2f);
        // Centres the up/down key horizontally, then sets its top so its bottom is half of the
        // spare space, after the panel, its margin and the key itself, above the screen bottom.
        int upAndDownBtnMarginTop = GlobalData.REAL_SCREEN_HEIGHT - btnUpAndDownHeight - (int) ((GlobalData.REAL_SCREEN_HEIGHT - btnUpAndDownHeight - panelPaddingBottom - panelHeight) / 2f);

        // All these views are inflated without a parent; each one gets its size and position only
        // from the LayoutParams passed when it is added below.
        LayoutInflater mInflater = activity.getLayoutInflater();
        //温度面板
        View viewAcPanel = mInflater.inflate(R.layout.irlib_ac_panel_view, null);
        //开关键
        View viewSwitch = mInflater.inflate(R.layout.irlib_ac_switch_btn, null);
        //模式键
        View viewModel = mInflater.inflate(R.layout.irlib_ac_model_btn, null);
        //风向调节
        View viewWindDir = mInflater.inflate(R.layout.irlib_ac_winddir_btn, null);
        //风速调节
        View viewWindSpeed = mInflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
        //温度调节
        final View viewUpdown = mInflater.inflate(R.layout.irlib_ac_temperature_btn, null);

        temperatureText = (TextView) viewAcPanel.findViewById(R.id.irlib_tv_temperature);
        windDirIcon = (ImageView) viewAcPanel.findViewById(R.id.irlib_iv_winddir);
        windSpeedIcon = (ImageView) viewAcPanel.findViewById(R.id.irlib_iv_windspeed);
        modeIcon = (ImageView) viewAcPanel.findViewById(R.id.irlib_iv_model);

        // When mAcPowerState is 1 the display shows "--" and all three icons are blank; onClick's
        // power branch does the same, so both places must match.
        if (rcState.mAcPowerState == 1) {
            temperatureText.setText("--" + getString(R.string.text_irlib_temperature_letter));
            windDirIcon.setBackgroundDrawable(null);
            windSpeedIcon.setBackgroundDrawable(null);
            modeIcon.setBackgroundDrawable(null);
        } else {
            temperatureText.setText(rcState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
            refreshIcons(rcState, modeIcon, windDirIcon, windSpeedIcon);
        }

        //注册相关按钮的键值以及点击效果
        viewSwitch.setOnClickListener(this);
        // The fragment is the listener for each key; onClick tells them apart by view id, so the
        // ids in these layouts must match the cases there.
        viewModel.setOnClickListener(this);
        viewWindDir.setOnClickListener(this);
        viewWindSpeed.setOnClickListener(this);

        // One Paint measures every label; its text size is set from each TextView before
        // measureText, because the measured width depends on the Paint's current size.
        Paint paint = new Paint();
        //添加开关键的说明文字
        TextView switchLabel = new TextView(getActivity());
        switchLabel.setText(getActivity().getString(R.string.text_irlib_label_switch));
        switchLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        switchLabel.setSingleLine(true);
        paint.setTextSize(switchLabel.getTextSize());
        int switchLabelHeight = switchLabel.getLineHeight();
        int switchLabelWidth = (int) paint.measureText(switchLabel.getText().toString());
        // Centres the label under its key: with key size 200, label width 80 and left margin 100,
        // left = (200 - 80) / 2 + 100 = 160.
        int switchLabelLeft = (int) ((btnMarginRight - switchLabelWidth) / 2f) + leftBtnMarginLeft;
        // Places the label's top half a line below the bottom edge of its key.
        int switchLabelTop = (int) ((switchBtnTop + btnMarginRight + switchLabelHeight / 2f));
        //=================================
        //添加模式键的说明文字
        TextView modelLabel = new TextView(getActivity());
        modelLabel.setText(getActivity().getString(R.string.text_irlib_label_model));
        modelLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        modelLabel.setSingleLine(true);
        paint.setTextSize(modelLabel.getTextSize());
        int modelLabelHeight = modelLabel.getLineHeight();
        int modelLabelWidth = (int) paint.measureText(modelLabel.getText().toString());
        int modelLabelLeft = (int) ((btnMarginRight - modelLabelWidth) / 2f) + leftBtnMarginLeft;
        int modelLabelTop = (int) ((modelBtnTop + btnMarginRight + modelLabelHeight / 2f));
        //=================================
        //添加风向键的说明文字
        TextView windDirLabel = new TextView(getActivity());
        windDirLabel.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_dir));
        windDirLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        windDirLabel.setSingleLine(true);
        paint.setTextSize(windDirLabel.getTextSize());
        int windDirLabelHeight = windDirLabel.getLineHeight();
        int windDirLabelWidth = (int) paint.measureText(windDirLabel.getText().toString());
        int windDirLabelLeft = (int) ((btnMarginRight - windDirLabelWidth) / 2f) + rightBtnMarginLeft;
        int windDirLabelTop = (int) ((switchBtnTop + btnMarginRight + windDirLabelHeight / 2f));
        //=================================
        //添加风速键的说明文字
        TextView windSpeedLabel = new TextView(getActivity());
        windSpeedLabel.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        windSpeedLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
        windSpeedLabel.setSingleLine(true);
        paint.setTextSize(windSpeedLabel.getTextSize());
        int windSpeedLabelHeight = windSpeedLabel.getLineHeight();
        int windSpeedLabelWidth = (int) paint.measureText(windSpeedLabel.getText().toString());
        int windSpeedLabelLeft = (int) ((btnMarginRight - windSpeedLabelWidth) / 2f) + rightBtnMarginLeft;
        int windSpeedLabelTop = (int) ((modelBtnTop + btnMarginRight + windSpeedLabelHeight / 2f));

        //温度面板
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
        // The bottom margin is 0, so the gap under the panel is set by the key positions computed
        // above, not by this margin.
        panelParams.setMargins(panelPaddingBottom, panelPaddingBottom, panelPaddingBottom, 0);
        //左侧的开关键
        RelativeLayout.LayoutParams offAndModelParams = new RelativeLayout.LayoutParams(btnMarginRight, btnMarginRight);
        offAndModelParams.setMargins(leftBtnMarginLeft, switchBtnTop, 0, 0);
        //左侧的模式键
        RelativeLayout.LayoutParams offAndModelParams2 = new RelativeLayout.LayoutParams(btnMarginRight, btnMarginRight);
        offAndModelParams2.setMargins(leftBtnMarginLeft, modelBtnTop, 0, 0);
        //右侧的风向键
        RelativeLayout.LayoutParams windDirParams = new RelativeLayout.LayoutParams(btnMarginRight, btnMarginRight);
        windDirParams.setMargins(rightBtnMarginLeft, switchBtnTop, 0, 0);
        //右侧的风速键
        RelativeLayout.LayoutParams windSpeedParams = new RelativeLayout.LayoutParams(btnMarginRight, btnMarginRight);
        windSpeedParams.setMargins(rightBtnMarginLeft, modelBtnTop, 0, 0);
        //上下按键
        RelativeLayout.LayoutParams upAndDownParams = new RelativeLayout.LayoutParams(btnUpAndDownWidth, btnUpAndDownHeight);
        upAndDownParams.setMargins(upAndDownBtnMarginLeft, upAndDownBtnMarginTop, 0, 0);
        RelativeLayout.LayoutParams upAndtempLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);


        //开启面板可见
        scrollView.setVisibility(View.VISIBLE);
        scrollChild.setVisibility(View.VISIBLE);
        // Clears earlier children so that a repeated build does not stack a second set of views.
        scrollChild.removeAllViews();
        scrollChild.addView(viewAcPanel, panelParams);
        scrollChild.addView(viewSwitch, offAndModelParams);
        scrollChild.addView(viewModel, offAndModelParams2);
        scrollChild.addView(viewWindDir, windDirParams);
        scrollChild.addView(viewWindSpeed, windSpeedParams);


        //通过边距使Label(说明文字)位于按键下方居中
        //添加Label的说明文字////////////////////////////////////////////////////////////////
        RelativeLayout.LayoutParams switchLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        switchLabelParams.setMargins(switchLabelLeft, switchLabelTop, 0, 0);
        scrollChild.addView(switchLabel, switchLabelParams);

        //添加Label的说明文字////////////////////////////////////////////////////////////////
        RelativeLayout.LayoutParams modelLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        modelLabelParams.setMargins(modelLabelLeft, modelLabelTop, 0, 0);
        scrollChild.addView(modelLabel, modelLabelParams);

        //添加Label的说明文字////////////////////////////////////////////////////////////////
        RelativeLayout.LayoutParams windDirLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        windDirLabelParams.setMargins(windDirLabelLeft, windDirLabelTop, 0, 0);
        scrollChild.addView(windDirLabel, windDirLabelParams);

        //添加Label的说明文字//////////////////////////////////////////////////////////////////////
        RelativeLayout.LayoutParams windSpeedLabelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        windSpeedLabelParams.setMargins(windSpeedLabelLeft, windSpeedLabelTop, 0, 0);
        scrollChild.addView(windSpeedLabel, windSpeedLabelParams);

        //添加温度模块的说明文字
        TextView tempLab = new TextView(getActivity());
        tempLab.setText(getString(R.string.text_temperature));
        tempLab.setTextColor(getResources().getColor(R.color.ios7_gray));
        tempLab.setSingleLine(true);
        paint.setTextSize(tempLab.getTextSize());
        int tempHeight = tempLab.getLineHeight();
        int tempWidth = (int) paint.measureText(tempLab.getText().toString());
        // 使TextView位于中间
        upAndtempLabelParams.setMargins(upAndDownBtnMarginLeft + (int) ((btnUpAndDownWidth - tempWidth) / 2f), (int) (upAndDownBtnMarginTop + btnUpAndDownHeight / 2f - tempHeight / 2f), 0, 0);
        // The temperature label is added after the up/down key, so RelativeLayout draws it over
        // the key.
        scrollChild.addView(viewUpdown, upAndDownParams);
        scrollChild.addView(tempLab, upAndtempLabelParams);

        // Records which half was pressed on ACTION_DOWN; because onTouch returns false the event
        // continues to the click listener, and onClick reads tempDirection when the finger lifts.
        viewUpdown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //获取按键尺寸及触摸点坐标
                int Y = viewUpdown.getHeight();
                int X = viewUpdown.getWidth();
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    //按下事件
                    case MotionEvent.ACTION_DOWN:
                        // A press outside the view's bounds leaves tempDirection as it was; until
                        // the first press inside, it stays 0 and onClick's temperature case
                        // changes nothing.
                        if (x >= 0 && x <= X && y >= 0 && y <= Y) {
                            // Height 400 gives a split at 200: y from 0 to 200 sets direction 1
                            // (up), larger y sets direction 2 (down).
                            if (y <= Y / 2) {
                                //如果按到了上边
                                tempDirection = 1;
                                viewUpdown.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
                            } else {
                                //按到了下边
                                viewUpdown.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
                                tempDirection = 2;
                            }
                        }
                        break;
                    // Any action other than ACTION_DOWN, including move, up and cancel, puts the
                    // key's plain background back.
                    default:
                        //恢复按键背景
                        viewUpdown.setBackgroundResource(R.drawable.ui_remote_key_up_down);
                        break;
                }
                return false;
            }
        });
        viewUpdown.setOnClickListener(this);
    }


    /**
     * Clears all three icons first, so a mode, direction or speed value without a case below
     * leaves that icon blank rather than showing an old image.
     */
    public void refreshIcons(RcStateInfo rcState, ImageView modelIcon, ImageView windDirIcon, ImageView windSpeedIcon) {
        windDirIcon.setBackgroundDrawable(null);
        windSpeedIcon.setBackgroundDrawable(null);
        modelIcon.setBackgroundDrawable(null);
        // Mode values 0 to 4 match the cycle in onClick's model case; note that 4 maps to the heat
        // image and 2 and 3 to the wet and wind images.
        switch (rcState.mAcMode) {
            case 0:
                modelIcon.setBackgroundResource(R.drawable.irlib_ac_model_auto);
                break;
            case 1:
                modelIcon.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 4:
                modelIcon.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            case 2:
                modelIcon.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            case 3:
                modelIcon.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            default:
                break;
        }

        // Directions 0 to 4 match onClick's wind-direction cycle, which wraps from 4 back to 0.
        switch (rcState.mAcDirection) {
            case 0:
                windDirIcon.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                windDirIcon.setBackgroundResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                windDirIcon.setBackgroundResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                windDirIcon.setBackgroundResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:
                windDirIcon.setBackgroundResource(R.drawable.irlib_ac_dir_4);
                break;
            default:
                break;
        }

        // Speeds 0 to 3 match onClick's wind-speed cycle, which wraps from 3 back to 0.
        switch (rcState.mAcSpeed) {
            case 0:
                windSpeedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                windSpeedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                windSpeedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                windSpeedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initView(View main) {
        // These must be found before buildPanel runs at the end of this method, since it makes
        // both visible and fills scrollChild.
        scrollView = (MyScrollView) main.findViewById(R.id.sv_views);
        scrollChild = (RelativeLayout) main.findViewById(R.id.sv_child);

        toolbar.setMainTitle(GlobalData.editHost.mName);

        // Makes the container at least as tall as the screen, since the keys are placed by margins
        // measured from the full screen height.
        scrollChild.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        // Checked once here; a change of admin status while the fragment is open is not seen by
        // the right-button handler.
        homeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // 非管理员跳转到红外属性界面
                if(!homeAdmin) {
                    startActivity(new Intent(activity, RCPropertiesAty.class));
                } else {
                    if (menuItems == null) {
                        menuItems = new ArrayList<>();
                        menuItems.add(getResources().getString(R.string.text_link_key));
                        menuItems.add(getResources().getString(R.string.text_setting));
                    }

                    DialogUtils.showItemListDialog(activity, menuItems, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Positions follow menuItems order: 0 is the link-key entry opening
                            // ShortcutAty, 1 is the settings entry opening RCPropertiesAty.
                            switch (position) {
                                case 0:
                                    startActivity(new Intent(activity, ShortcutAty.class));
                                    break;
                                case 1:
                                    startActivity(new Intent(activity, RCPropertiesAty.class));
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }

            }
        });

        // Must come after scrollView and scrollChild are assigned above.
        buildPanel();
    }

    /**
     * Only direction 1 or 2 changes the temperature, by one degree, with no range check here; the
     * 16 to 30 limits are kept by onClick. The text is refreshed either way.
     */
    private void adjustTemperature(int direction, TextView tv) {
        switch (direction) {
            case 1:
                rcState.mAcTemperature++;
                break;

            case 2:
                rcState.mAcTemperature--;
                break;

            default:
                break;
        }
        tv.setText(rcState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_imgv:
                // Toggles the state and the display together: from 1 it shows the stored
                // temperature and icons, otherwise it sets 1 and blanks them.
                if (rcState.mAcPowerState == 1) {
                    rcState.mAcPowerState = 0;
                    temperatureText.setText(rcState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
                    refreshIcons(rcState, modeIcon, windDirIcon, windSpeedIcon);
                } else {
                    rcState.mAcPowerState = 1;
                    temperatureText.setText("--" + getString(R.string.text_irlib_temperature_letter));
                    windDirIcon.setBackgroundDrawable(null);
                    windSpeedIcon.setBackgroundDrawable(null);
                    modeIcon.setBackgroundDrawable(null);
                }
                // controlFlag is 1 only after a temperature-up press; every other key resets it to
                // 0 before sending.
                controlFlag = 0;
                operationType = 0;
                break;
            case R.id.btn_model:
                // Cycles 0, 1, 2, 3, 4, then back to 0; a stored value outside this range keeps
                // counting up and refreshIcons shows no mode image.
                if (rcState.mAcMode == 4) {
                    rcState.mAcMode = 0;
                } else {
                    rcState.mAcMode = rcState.mAcMode + 1;
                }
                refreshIcons(rcState, modeIcon, windDirIcon, windSpeedIcon);
                controlFlag = 0;
                operationType = 1;
                break;
            case R.id.btn_tem:
                // Temperature presses are ignored while mAcPowerState is 1, and the method returns
                // before anything is sent.
                if (rcState.mAcPowerState == 1) {
                    return;
                }

                if (tempDirection == 1) {
                    // The check runs before the increment, so 29 becomes 30 and a press at 30
                    // changes nothing but still sends with controlFlag 1.
                    if (rcState.mAcTemperature < 30) {
                        adjustTemperature(1, temperatureText);
                    }
                    controlFlag = 1;
                } else if (tempDirection == 2) {
                    // Likewise 17 becomes 16, and a press at 16 leaves the value unchanged.
                    if (rcState.mAcTemperature > 16) {
                        adjustTemperature(2, temperatureText);
                    }
                    controlFlag = 0;
                }
                // Set even when tempDirection is 0, so a click with no recorded press sends the
                // temperature operation with the previous controlFlag.
                operationType = 2;
                break;
            case R.id.btn_windspeed:
                if (rcState.mAcSpeed == 3) {
                    rcState.mAcSpeed = 0;
                } else {
                    rcState.mAcSpeed = rcState.mAcSpeed + 1;
                }
                refreshIcons(rcState, modeIcon, windDirIcon, windSpeedIcon);
                controlFlag = 0;
                operationType = 3;
                break;
            case R.id.btn_winddir:
                if (rcState.mAcDirection == 4) {
                    rcState.mAcDirection = 0;
                } else {
                    rcState.mAcDirection = rcState.mAcDirection + 1;
                }
                refreshIcons(rcState, modeIcon, windDirIcon, windSpeedIcon);
                controlFlag = 0;
                operationType = 4;
                break;
            default:
                break;
        }
        // A file id of 0 stops the send with a toast, but the local state and display changed
        // above stay as they are.
        if (rcState.mFileId == 0) {
            ToastUtils.show(activity, R.string.text_ctr_fial_need_updata);
            return;
        }
        // Sends the whole changed state with operationType (0 power, 1 mode, 2 temperature, 3
        // speed, 4 direction) and the home id, host and controlFlag.
        LibRcCodeUtil.sendAcCode(activity, rcState, operationType, GlobalData.currentHome.mHomeId, GlobalData.editHost, controlFlag);
    }
}
