/*
 * Builds an air-conditioner remote panel. Tapping a key saves that key as a quick key for slot
 * keyIndex of the device being edited, and then the activity closes. initView stores the scroll
 * view and container, then calls layoutPanel. layoutPanel reads the device's remote state and
 * computes every key position from the real screen size. It then inflates and places the panel,
 * the four square keys, the tall temperature key and their labels. Clicks go to onClick, which
 * turns the view id into an AirKeyType ordinal and inserts a DeviceQuickInfo through rcHandle for
 * GlobalData's current home and edited host. The temperature key's touch listener records in
 * tempDirection which half was pressed, and onClick reads it to choose plus or minus.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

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
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.RcStateInfo;

/**
 * 空调快捷按键添加
 */
@SuppressLint("ValidFragment")
public class AddAirQuickKeyFrg extends BaseFragment {

    /**
     * The panel's readout views, looked up in layoutPanel and filled from the RcStateInfo read
     * there; they stay null until initView has run.
     */
    private TextView temperatureText;
    private ImageView windDirIcon, windSpeedIcon, modeIcon;
    /**
     * Both are assigned in initView and must be set before layoutPanel runs, since layoutPanel
     * clears, fills and shows the container.
     */
    private MyScrollView scrollView;
    private RelativeLayout childContainer;
    // 1为加，2为减
    private int tempDirection;
    /**
     * Quick-key slot written into every DeviceQuickInfo this fragment inserts.
     */
    private int keyIndex;

    public AddAirQuickKeyFrg(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * Leaves keyIndex at 0, so keys added from an instance built this way go to slot 0.
     */
    public AddAirQuickKeyFrg() {
    }

    @Override
    public View createView(LayoutInflater mInflater) {
        // Inflated without a parent, so the layout root's own layout_ attributes are not applied
        // here.
        return mInflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    /**
     * 布局和事件
     */
    @Override
    protected void initView(View view) {
        //加载各自的界面
        scrollView = (MyScrollView) view.findViewById(R.id.sv_views);
        childContainer = (RelativeLayout) view.findViewById(R.id.sv_child);
        // The container is kept at least one full screen tall because layoutPanel places keys at
        // absolute offsets measured from the screen height.
        childContainer.setMinimumHeight(GlobalData.REAL_SCREEN_HEIGHT);
        // Must follow the two lookups above, as layoutPanel writes into childContainer and shows
        // scrollView.
        layoutPanel();
    }

    /**
     * Dispatches on the clicked view's id. Each matched case inserts one DeviceQuickInfo for the
     * current home and edited device, and the activity is finished afterwards for every id,
     * matched or not.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            //开关
            case R.id.switch_imgv: {
                // The arguments are 0, the slot, and the key type's enum ordinal. Both casts to
                // byte keep only the low 8 bits, so a keyIndex of 300 would be stored as 44.
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) AirKeyType.AIR_SWITCH.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, deviceQuickInfo);
            }
            break;
            //模式
            case R.id.btn_model: {
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) AirKeyType.AIR_MODE.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, deviceQuickInfo);
            }
            break;
            //风向
            case R.id.btn_winddir: {
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) AirKeyType.AIR_WIN_DIR.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, deviceQuickInfo);
            }
            break;
            //风速
            case R.id.btn_windspeed: {
                final DeviceQuickInfo deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                        (byte) AirKeyType.AIR_WIN_SPEED.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, deviceQuickInfo);
            }
            break;
            //温度
            case R.id.btn_tem: {
                // tempDirection is set by the touch listener on ACTION_DOWN, before the click for
                // the same tap is delivered.
                DeviceQuickInfo deviceQuickInfo;
                // Only 1 inserts the plus key. Both 2 and the initial 0, before any touch has been
                // recorded, insert the minus key.
                if (tempDirection == 1) {
                    deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                            (byte) AirKeyType.AIR_TEMP_PLUS.ordinal());
                } else {
                    deviceQuickInfo = new DeviceQuickInfo(0, (byte) (keyIndex),
                            (byte) AirKeyType.AIR_TEMP_MINUS.ordinal());
                }
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, deviceQuickInfo);
                break;
            }
        }
        activity.finish();
    }

    /**
     * Builds the whole panel by hand. Every size and offset is a fraction of
     * GlobalData.REAL_SCREEN_WIDTH or REAL_SCREEN_HEIGHT, and each child is placed in the
     * RelativeLayout by its left and top margins.
     */
    private void layoutPanel() {
        // The current state of the device being edited drives the temperature text and icons shown
        // on the panel.
        RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // RCView 边距
        int viewOuterX = (int) ((GlobalData.REAL_SCREEN_WIDTH - GlobalData.REAL_SCREEN_WIDTH * 0.94722223f) / 2.0f);

        // 面板大小
        int panelHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.38333333f);

        // 温度按钮 大小
        int temHeight = (int) (GlobalData.REAL_SCREEN_HEIGHT * 0.46313727f);
        int temWidth = (int) (GlobalData.REAL_SCREEN_WIDTH * 0.22006641f);

        // 虚拟按键大小 及间距
        int keyWidth = (int)(GlobalData.REAL_SCREEN_WIDTH * 0.19722222f);
        // Keys are square, so the width fraction also sets their height.
        int keyHeight = keyWidth;
        // keyY splits the height left after two keys, the panel and one outer margin into three
        // equal gaps. viewOuterX is half the width not covered by the 0.94722223 fraction, for
        // example 26 on a 1000-pixel-wide screen.
        int keyY = (int) ((GlobalData.REAL_SCREEN_HEIGHT - 2 * keyHeight - panelHeight - viewOuterX) / 3.0f);
        // keyX splits the width left after two keys and the temperature key into four equal gaps:
        // one at each screen edge and one on each side of the temperature key.
        int keyX = (int) ((GlobalData.REAL_SCREEN_WIDTH - 2 * keyWidth - temWidth) / 4.0f);

        // 设置虚拟按键位置
        // 开关键
        int switchX = keyX;
        // Places the column so that its second key ends one gap above the bottom: modelY +
        // keyHeight works out to REAL_SCREEN_HEIGHT - keyY.
        int switchY = GlobalData.REAL_SCREEN_HEIGHT - 2 * keyHeight - 2 * keyY;

        // 模式键
        int modelX = keyX;
        int modelY = switchY + keyHeight + keyY;

        // 温度键
        int tempX = (int) ((GlobalData.REAL_SCREEN_WIDTH - temWidth) / 2.0f);
        // Simplifies to panelBottom + (H - temHeight - panelBottom) / 2, where panelBottom is
        // viewOuterX + panelHeight, so the tall key is centred vertically in the strip below the
        // panel.
        int tempY = GlobalData.REAL_SCREEN_HEIGHT - temHeight - (int) ((GlobalData.REAL_SCREEN_HEIGHT - temHeight - viewOuterX - panelHeight) / 2.0f);

        // 风向键
        int windDirX = GlobalData.REAL_SCREEN_WIDTH - keyWidth - keyX;
        // The right column mirrors the left one: it uses the same Y values, and its X leaves a
        // keyX gap at the right edge.
        int windDirY = GlobalData.REAL_SCREEN_HEIGHT - 2 * keyHeight - 2 * keyY;

        // 风速键
        int windSpeedX = GlobalData.REAL_SCREEN_WIDTH - keyWidth - keyX;
        int windSpeedY = windDirY + keyHeight + keyY;

        // Each key layout is inflated with no parent; its size and position come only from the
        // LayoutParams built below.
        LayoutInflater inflater = activity.getLayoutInflater();
        //开关
        View airSwitch = inflater.inflate(R.layout.irlib_ac_switch_btn, null);

        //模式
        View modeBtn = inflater.inflate(R.layout.irlib_ac_model_btn, null);

        //风向
        View dirBtn = inflater.inflate(R.layout.irlib_ac_winddir_btn, null);

        //风速
        View speedBtn = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);

        //温度
        View tempBtn = inflater.inflate(R.layout.irlib_ac_temperature_btn, null);

        // 面板初始化名称的初始化
        View panelKeyView = inflater.inflate(R.layout.irlib_ac_panel_view, null);
        temperatureText = (TextView)panelKeyView.findViewById(R.id.irlib_tv_temperature);
        windDirIcon = (ImageView) panelKeyView.findViewById(R.id.irlib_iv_winddir);
        windSpeedIcon = (ImageView) panelKeyView.findViewById(R.id.irlib_iv_windspeed);
        modeIcon = (ImageView) panelKeyView.findViewById(R.id.irlib_iv_model);
        // When mAcPowerState is 1, the readout shows "--" and blank icons. Otherwise it shows the
        // stored temperature and the mode, direction and speed icons.
        if (rcStateInfo.mAcPowerState == 1) {
            temperatureText.setText("--" + getString(R.string.text_irlib_temperature_letter));
            windDirIcon.setBackgroundDrawable(null);
            windSpeedIcon.setBackgroundDrawable(null);
            modeIcon.setBackgroundDrawable(null);
        } else {
            temperatureText.setText(rcStateInfo.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
            updateStateIcons(rcStateInfo, modeIcon, windDirIcon, windSpeedIcon);
        }

        //添加按钮到布局
        airSwitch.setOnClickListener(this);
        // The square keys report to onClick. The temperature key's listeners are attached at the
        // end, together with its touch listener.
        modeBtn.setOnClickListener(this);
        dirBtn.setOnClickListener(this);
        speedBtn.setOnClickListener(this);

        //添加按钮说明
        Paint paint = new Paint();
        // One Paint is reused to measure every label. Its text size is reset to each label's own
        // size before measureText, so the measured width matches the TextView's text.
        int lineHeight;
        TextView keyName;
        // 开关
        keyName = new TextView(getActivity());
        keyName.setText(getActivity().getString(R.string.text_irlib_label_switch));
        keyName.setTextColor(getResources().getColor(R.color.ios7_gray));
        keyName.setSingleLine(true);
        paint.setTextSize(keyName.getTextSize());
        lineHeight = keyName.getLineHeight();
        // Centres the label under its key. For example, a 200-pixel key with 80-pixel text at keyX
        // 100 gives X = 60 + 100 = 160. Y sits half a line below the key's bottom edge.
        int keyNameX = (int) ((keyWidth - (int) paint.measureText(keyName.getText().toString())) / 2f) + keyX;
        int keyNameY = (int) (switchY + keyHeight + lineHeight / 2f);
        // 模式
        TextView keyModelName = new TextView(getActivity());
        keyModelName.setText(getActivity().getString(R.string.text_irlib_label_model));
        keyModelName.setTextColor(getResources().getColor(R.color.ios7_gray));
        keyModelName.setSingleLine(true);
        paint.setTextSize(keyModelName.getTextSize());
        lineHeight = keyModelName.getLineHeight();
        int keyModelNameX = (int) ((keyWidth - (int) paint.measureText(keyModelName.getText().toString())) / 2f) + keyX;
        int keyModelNameY = (int) (modelY + keyHeight + lineHeight / 2f);
        // 温度
        TextView keyTempName = new TextView(getActivity());
        // 风向
        TextView keyWinddirName = new TextView(getActivity());
        keyWinddirName.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_dir));
        keyWinddirName.setTextColor(Color.BLACK);
        keyWinddirName.setSingleLine(true);
        paint.setTextSize(keyWinddirName.getTextSize());
        lineHeight = keyWinddirName.getLineHeight();
        // Right-column labels are centred against windDirX and windSpeedX instead of keyX.
        int keyWinddirNameX = (int) ((keyWidth - (int) paint.measureText(keyWinddirName.getText().toString())) / 2f) + windDirX;
        int keyWinddirNameY = (int) (windDirY + keyHeight + lineHeight / 2f);
        //风速
        TextView keyWindspeedName = new TextView(getActivity());
        keyWindspeedName.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
        keyWindspeedName.setTextColor(getResources().getColor(R.color.ios7_gray));
        keyWindspeedName.setSingleLine(true);
        paint.setTextSize(keyWindspeedName.getTextSize());
        lineHeight = keyWindspeedName.getLineHeight();
        int keyWindspeedNameX = (int) ((keyWidth - (int) paint.measureText(keyWindspeedName.getText()
                .toString())) / 2f) + windSpeedX;
        int keyWindspeedNameY = (int) (windSpeedY + keyHeight + lineHeight / 2f);

        // The panel spans the container width less viewOuterX on each side and sits viewOuterX
        // below the top.
        RelativeLayout.LayoutParams panelP= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
        panelP.setMargins(viewOuterX, viewOuterX, viewOuterX, 0);

        RelativeLayout.LayoutParams keySwitchP =
                new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keySwitchP.setMargins(switchX, switchY, 0, 0);

        RelativeLayout.LayoutParams keyModelP =
                new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyModelP.setMargins(modelX, modelY, 0, 0);

        RelativeLayout.LayoutParams keyDirP =
                new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keyDirP.setMargins(windDirX, windDirY, 0, 0);

        RelativeLayout.LayoutParams keySpeedP =
                new RelativeLayout.LayoutParams(keyWidth, keyHeight);
        keySpeedP.setMargins(windSpeedX, windSpeedY, 0, 0);

        RelativeLayout.LayoutParams keyTemP =
                new RelativeLayout.LayoutParams(temWidth, temHeight);
        keyTemP.setMargins(tempX, tempY, 0, 0);

        RelativeLayout.LayoutParams keySwitchNameP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        keySwitchNameP.setMargins(keyNameX, keyNameY, 0, 0);

        RelativeLayout.LayoutParams keyModelNameP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyModelNameP.setMargins(keyModelNameX, keyModelNameY, 0, 0);

        RelativeLayout.LayoutParams keyWinddirNameP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyWinddirNameP.setMargins(keyWinddirNameX, keyWinddirNameY, 0, 0);

        RelativeLayout.LayoutParams keyWindspeedNameP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        keyWindspeedNameP.setMargins(keyWindspeedNameX, keyWindspeedNameY, 0, 0);

        // Margins for the temperature label are set further down, once its text has been measured.
        RelativeLayout.LayoutParams keyTemNameP =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        scrollView.setVisibility(View.VISIBLE);
        childContainer.setVisibility(View.VISIBLE);

        // Clearing first keeps a second call from stacking duplicate children.
        childContainer.removeAllViews();
        childContainer.addView(panelKeyView, panelP);
        childContainer.addView(airSwitch, keySwitchP);
        childContainer.addView(modeBtn, keyModelP);
        childContainer.addView(dirBtn, keyDirP);
        childContainer.addView(speedBtn, keySpeedP);

        childContainer.addView(keyName, keySwitchNameP);
        childContainer.addView(keyModelName, keyModelNameP);
        childContainer.addView(keyWinddirName, keyWinddirNameP);
        childContainer.addView(keyWindspeedName, keyWindspeedNameP);

        // 需要在按键说明做完之后再添加温度
        keyTempName.setText(getString(R.string.text_temperature));
        keyTempName.setTextColor(getResources().getColor(R.color.ios7_gray));
        keyTempName.setSingleLine(true);
        paint.setTextSize(keyTempName.getTextSize());
        lineHeight = keyTempName.getLineHeight();
        int keyTempNameX = (int) ((temWidth - (int) paint.measureText(keyTempName.getText().toString())) / 2f)
                + tempX;
        // The temperature label is centred on the tall key in both directions rather than placed
        // below it.
        int keyTempNameY = (int) (tempY + temHeight / 2f - lineHeight / 2f);

        keyTemNameP.setMargins(keyTempNameX, keyTempNameY, 0, 0);

        // Children added later are drawn above earlier ones, so the temperature key and then its
        // label draw over anything they overlap.
        childContainer.addView(tempBtn, keyTemP);
        childContainer.addView(keyTempName, keyTemNameP);

        //监听事件
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(final View v, MotionEvent event) {
                final int defaultDrawable = R.drawable.irlib_ac_temperature_normal;//默认图片
                final int upDrawable = R.drawable.irlib_ac_temperature_up_select;//加图片
                final int downDrawable = R.drawable.irlib_ac_temperature_down_select;//减图片
                // Touch coordinates are relative to the view, so they are checked against its own
                // width and height.
                int height = v.getHeight();
                int width = v.getWidth();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // x,y 在控件内相对坐标
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // 判断坐标是否在控件内
                    if (x >= 0 && x <= width && y >= 0 && y <= height
                            ) {
                        // The key is split at height / 2. With a height of 200, y from 0 to 100
                        // selects plus and y from 101 to 200 selects minus.
                        if (y <= height / 2) {//上半部分
                            tempDirection = 1;
                            v.setBackgroundResource(upDrawable);
                        } else {
                            tempDirection = 2;
                            v.setBackgroundResource(downDrawable);
                        }
                    }
                } else {
                    // Every action other than ACTION_DOWN, such as ACTION_UP or ACTION_CANCEL,
                    // restores the normal image but leaves tempDirection as it was set.
                    v.setBackgroundResource(defaultDrawable);
                }
                // Returning false leaves the event unconsumed, so the click listener still fires
                // and onClick reads the tempDirection set above.
                return false;
            }
        };
        tempBtn.setOnTouchListener(touchListener);
        // onClick relies on tempDirection having been set by the ACTION_DOWN of the same tap.
        tempBtn.setOnClickListener(this);
    }

    /**
     * Sets the mode, direction and speed icons from the state codes. All three are cleared first,
     * so a code with no case below leaves that icon empty.
     */
    public void updateStateIcons(RcStateInfo rcStateInfo, ImageView modeIv, ImageView dirIv, ImageView speedIv) {
        dirIv.setBackgroundDrawable(null);
        speedIv.setBackgroundDrawable(null);
        modeIv.setBackgroundDrawable(null);
        switch (rcStateInfo.mAcMode) {
            case 0:
                modeIv.setBackgroundResource(R.drawable.irlib_ac_model_auto);
                break;
            case 1:
                modeIv.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 2:
                modeIv.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            case 3:
                modeIv.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case 4:
                modeIv.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
        }

        switch (rcStateInfo.mAcDirection) {
            case 0:
                dirIv.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                dirIv.setBackgroundResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                dirIv.setBackgroundResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                dirIv.setBackgroundResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:
                dirIv.setBackgroundResource(R.drawable.irlib_ac_dir_4);
                break;
        }
        // Speed has four codes, 0 to 3, while mode and direction each have five.
        switch (rcStateInfo.mAcSpeed) {
            case 0:
                speedIv.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
            case 1:
                speedIv.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                speedIv.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                speedIv.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
        }
    }

    /**
     * Nothing is loaded here; the panel state is read in layoutPanel.
     */
    @Override
    public void initData() {
    }
}
