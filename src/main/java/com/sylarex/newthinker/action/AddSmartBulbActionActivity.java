/*
 * Provides the screen for building or editing one colour-bulb action, while the real bulb previews
 * every change live. Touch, slider, picker and mode-dialog handlers write into one set of state
 * fields (on/off, mode, white, red, green, blue, brightness). Each handler then sends a
 * ColorBulbState built from those fields to the device through GlobalData.soLib.singleHandle. On
 * confirm, rightClick encodes the same fields into an ActionInfo and stores it in one of two
 * global action lists. finish then sends the bulb back to the state it had when the screen opened.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.BulbColor;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.VerticalSeekBar;
import com.gl.ActionInfo;
import com.gl.ColorBulbState;
import com.gl.MacroActionType;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorObserver;
import top.defaults.colorpicker.ColorPickerView;

/**
 * Acts as its own toolbar right-button listener, so confirming runs rightClick; view clicks are
 * routed through onClick, which first passes them to BaseActivity.
 */
public class AddSmartBulbActionActivity extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private ColorPickerView colorPicker;
    private VerticalSeekBar colorTemperatureBar;

    private VerticalSeekBar brightnessBar;

    private TextView valueText;

    private ImageView modeImage;

    private ImageView sunlightImage;

    private ImageView switchImage;


    /**
     * Adapter behind the mode dialog's list; each row is highlighted or not by comparing its
     * position's mode with the current mode field at bind time.
     */
    private CommonAdapter<String> modeAdapter;

    /**
     * Index into the chosen global action list; read only when isEdit is true, otherwise it stays
     * 0 and is unused.
     */
    private int editPosition;
    private boolean isEdit;
    /**
     * fromType 0 targets GlobalData.editActions, and any other value targets
     * GlobalData.macroFullInfo.mActions, both when loading and when saving.
     */
    private byte fromType;
    /**
     * Snapshot of the bulb's live state taken in initView before any preview command is sent;
     * finish sends it back to the device.
     */
    private ColorBulbState bulbState;

    /**
     * Working state shared by every handler, showState and rightClick; a new action starts off,
     * with white RGB (255, 255, 255), brightness 50 and white 0.
     */
    private int mode = 0;
    private boolean onOff = false;
    private int brightness = 50;//当前亮度
    private int white = 0;//当前色温
    private int red = 255;
    private int green = 255;
    private int blue = 255;

    /**
     * Acts only when the user lifts a finger, so a drag sends one device command rather than one
     * per progress step.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e("AddSmartBulbActionAct", "调亮度: progress = " + seekBar.getProgress());
            //避免进度条设为0
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            } else {
                brightness = seekBar.getProgress();
                // Re-applies the current RGB to the picker with full alpha, so the picker shows
                // the colour again after the brightness change.
                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                showState(red, green, blue, brightness, white);
            }
            //每次滑动停止，都发送调整亮度命令
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId,
                    new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
        }
    };
    /**
     * Maps the slider's percentage onto an RGB blend running from a blue-leaning colour at 0 to a
     * warm colour at 100. It changes only red, green and blue; white and mode are left as they
     * were.
     */
    private SeekBar.OnSeekBarChangeListener temperatureListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.e("AddSmartBulbActionAct", "调冷暖: progress = " + seekBar.getProgress());
            //根据百分比计算出当前RGB值
            red = (60 + (195 * seekBar.getProgress() / 100));
            green = (120 + (60 * seekBar.getProgress() / 100));
            blue = (255 - (220 * seekBar.getProgress() / 100));
            colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));

            // The text and command use the new RGB together with the existing brightness, white,
            // mode and onOff values.
            showState(red, green, blue, brightness, white);
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId,
                    new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
        }
    };

    /**
     * Loads a saved action for editing. The stored value string is decoded into a ColorBulbState,
     * and that state is sent to the bulb so it shows the action at once. The fields and controls
     * are then synced from the same state.
     */
    private void initData() {
        // Clears the switch first so it ends selected only when the decoded state is on.
        clearSwitchSelection();
        ColorBulbState state;
        // The list read here must be the same one rightClick later writes to, or editPosition
        // would point at a different entry.
        if (fromType == 0) {
            state = GlobalData.soLib.actionHandle.getColorBulbActionInfo(GlobalData.editActions.get(editPosition).mValue);
        } else {
            state = GlobalData.soLib.actionHandle.getColorBulbActionInfo(GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
        }
        // Sent before the fields are copied; this is the decoded state object itself, not one
        // rebuilt from the fields.
        GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId, state);
        onOff = state.mOnOff;
        white = state.mWhite;
        red = state.mRed;
        green = state.mGreen;
        blue = state.mBlue;
        brightness = state.mBrightness;
        mode = state.mMode;
        colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
        showState(red, green, blue, brightness, white);
        // Only the brightness slider is positioned from the loaded state; the colour-temperature
        // slider keeps its layout default.
        brightnessBar.setProgress(brightness);
        if (onOff) {
            switchImage.setSelected(true);
        }
    }


    /**
     * Every exit, including the one after a successful save in rightClick, sends the snapshot
     * taken in initView. The bulb therefore returns to its state from before the screen, and the
     * saved action does not stay applied.
     */
    @Override
    public void finish() {
        //退出时恢复灯状态
        GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId,
                bulbState);
        super.finish();
    }

    /**
     * Binds the views and wires the listeners. It then shows the default or loaded state and
     * captures the bulb's current state for restoring on exit.
     */
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        colorPicker = (ColorPickerView) findViewById(R.id.colorPickerView);
        brightnessBar = (VerticalSeekBar) findViewById(R.id.brightnessBar);
        colorTemperatureBar = (VerticalSeekBar) findViewById(R.id.colorTemperatureBar);
        valueText = (TextView) findViewById(R.id.valueTv);
        modeImage = (ImageView) findViewById(R.id.modeImgv);
        sunlightImage = (ImageView) findViewById(R.id.sunlightImgv);
        switchImage = (ImageView) findViewById(R.id.switchImgv);
        modeImage.setOnClickListener(this);
        sunlightImage.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        initTitleBar(toolbar);
        // Zero padding on the vertical sliders, set before their listeners are attached.
        brightnessBar.setPadding(0, 0, 0, 0);
        brightnessBar.setOnSeekBarChangeListener(brightnessListener);
        colorTemperatureBar.setPadding(0, 0, 0, 0);
        colorTemperatureBar.setOnSeekBarChangeListener(temperatureListener);
        // The picker reports colours through an observer, and only user-driven changes drive the
        // bulb.
        colorPicker.subscribe(new ColorObserver() {
            @Override
            public void onColor(int argb, boolean fromUser) {
                // The channel fields are overwritten on every callback, before the fromUser check,
                // so a callback that is not from the user still changes red, green and blue.
                red = Color.red(argb);
                green = Color.green(argb);
                blue = Color.blue(argb);
                // Picking a colour by hand turns the bulb on, switches to SWITCH mode and sets
                // white to 0, so any preset mode or white level is dropped.
                if (fromUser) {
                    clearSwitchSelection();
                    onOff = true;
                    switchImage.setSelected(true);
                    mode = BulbModeType.SWITCH.getMode();
                    white = 0;
                    showState(red, green, blue, brightness, white);
                    Log.e("AddSmartBulbActionAct", "onColor: " +
                            buildStateText(red, green, blue, brightness, white));
                    GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId,
                            new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                }

            }
        });
        // The first display uses the field defaults; initData overwrites them below when editing.
        colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
        showState(red, green, blue, brightness, white);

        toolbar.setRightClick(this);
        // Must run before initData, because initData sends the saved action to the device; read
        // afterwards, the snapshot would be the action's state, not the bulb's original one.
        bulbState = GlobalData.soLib.singleHandle.getColorBulbState(GlobalData.currentHome.mHomeId,
                GlobalData.addActionDev.mDeviceId);

        // A new action leaves the bulb as it is until the user touches a control.
        if (isEdit) {
            initData();
        }
    }


    /**
     * Handles the three icon buttons. Each one changes the shared fields and then sends the full
     * state to the bulb, except when the mode dialog is only opened.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Toggles power and forces SWITCH mode; colour, white and brightness are resent
            // unchanged.
            case R.id.switchImgv:
                mode = BulbModeType.SWITCH.getMode();
                if (onOff) {
                    onOff = false;
                    switchImage.setSelected(false);
                } else {
                    onOff = true;
                    switchImage.setSelected(true);
                }

                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId,
                        new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                break;
            // Applies the sunlight preset. It reads elements 1 to 3 of BulbColor.SUNLIGHT as RGB,
            // sets white to 255 and brightness to 100, and turns the bulb on.
            case R.id.sunlightImgv:
                clearSwitchSelection();
                onOff = true;
                switchImage.setSelected(true);
                mode = BulbModeType.SUNLIGHT.getMode();
                sunlightImage.setSelected(true);
                red = BulbColor.SUNLIGHT[1];
                green = BulbColor.SUNLIGHT[2];
                blue = BulbColor.SUNLIGHT[3];
                white = 255;
                brightness = 100;
                brightnessBar.setProgress(brightness);
                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                showState(red, green, blue, brightness, white);
                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId,
                        new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                break;
            case R.id.modeImgv:
                // Opens the mode dialog with the current mode and the shared modeAdapter; the
                // listener below runs when a row is tapped.
                DialogUtils.showBulbModeDialog(context, "", mode, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Positions 0 to 8 follow the order of the strings added in
                        // initModeAdapter. Each case turns the bulb on, sets its mode, reads
                        // elements 1 to 3 of the matching BulbColor array as RGB and sets white
                        // and brightness. Most cases use white 0 and brightness 100; reading uses
                        // white 150, and sleep and seven-colour gradient use brightness 50.
                        switch (position) {
                            case 0://晚餐模式
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.DINNER.getMode();
                                red = BulbColor.DINNER[1];
                                green = BulbColor.DINNER[2];
                                blue = BulbColor.DINNER[3];
                                white = 0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                // Rebinding makes convert run again with the new mode, so the
                                // highlighted row moves to the chosen preset.
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 1://阅读模式
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.READING.getMode();
                                red = BulbColor.READING[1];
                                green = BulbColor.READING[2];
                                blue = BulbColor.READING[3];
                                white = 150;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 2://电影模式
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.MOVIE.getMode();
                                red = BulbColor.MOVIE[1];
                                green = BulbColor.MOVIE[2];
                                blue = BulbColor.MOVIE[3];
                                white = 0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 3://睡眠模式
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.SLEEP.getMode();
                                red = BulbColor.SLEEP[1];
                                green = BulbColor.SLEEP[2];
                                blue = BulbColor.SLEEP[3];
                                white = 0;
                                brightness = 50;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 4://3色变化
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.THREE_CHANGE.getMode();
                                red = BulbColor.THREE_CHANGE[1];
                                green = BulbColor.THREE_CHANGE[2];
                                blue = BulbColor.THREE_CHANGE[3];
                                white = 0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 5://3色闪烁
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.THREE_FLASH.getMode();
                                red = BulbColor.THREE_FLASH[1];
                                green = BulbColor.THREE_FLASH[2];
                                blue = BulbColor.THREE_FLASH[3];
                                white = 0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 6://7色变化
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.SEVEN_CHANGE.getMode();
                                red = BulbColor.SEVEN_CHANGE[1];
                                green = BulbColor.SEVEN_CHANGE[2];
                                blue = BulbColor.SEVEN_CHANGE[3];
                                white = 0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 7://7色闪烁
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.SEVEN_FLASH.getMode();
                                red = BulbColor.SEVEN_FLASH[1];
                                green = BulbColor.SEVEN_FLASH[2];
                                blue = BulbColor.SEVEN_FLASH[3];
                                white = 0;
                                brightness = 100;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                            case 8://7色渐变
                                clearSwitchSelection();
                                onOff = true;
                                switchImage.setSelected(true);
                                mode = BulbModeType.SEVEN_GRADIENT.getMode();
                                red = BulbColor.SEVEN_GRADIENT[1];
                                green = BulbColor.SEVEN_GRADIENT[2];
                                blue = BulbColor.SEVEN_GRADIENT[3];
                                white = 0;
                                brightness = 50;
                                brightnessBar.setProgress(brightness);
                                colorPicker.setInitialColor(toArgbColor(new int[]{255, red, green, blue}));
                                modeAdapter.notifyDataSetChanged();
                                showState(red, green, blue, brightness, white);
                                break;
                        }
                        // Runs after the switch for any position; a position outside 0 to 8
                        // matches no case and simply resends the current state.
                        GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId,
                                new ColorBulbState(onOff, mode, white, red, green, blue, brightness));
                    }
                }, modeAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the launch extras before initView, because initView calls initData only when isEdit is
     * set, and initData needs fromType and editPosition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_smart_bulb_action);

        Intent intent = getIntent();
        // Without a "fromType" extra the default of 1 selects the macro action list.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // The position is read from the "edPosition" key; it defaults to 0 when that extra is
            // absent.
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        initView();
        // The adapter is built after initView, so it is null during setup; it is first used from
        // onClick and the dialog callback.
        initModeAdapter();
    }

    /**
     * Saves the current fields as an action. It builds a ColorBulbState, turns it into a value
     * string through actionHandle, wraps that with the device's mMd5 and mSubId in an ActionInfo,
     * and writes it to the list chosen by fromType.
     */
    @Override
    public void rightClick() {
        ColorBulbState state = new ColorBulbState(onOff, mode, white, red, green, blue, brightness);
        // The value string is produced by the same actionHandle that initData uses to decode saved
        // values with getColorBulbActionInfo.
        String value = GlobalData.soLib.actionHandle.getColorBulbActionValue(state);
        Log.e("AddSmartBulbActionAct", " value:" + value);
        ActionInfo info = new ActionInfo(GlobalData.addActionDev.mMd5,
                GlobalData.addActionDev.mSubId, value, 0,
                MacroActionType.DEVICE, "", "", "", "",
                new ArrayList<>(), 0);
        // When editing, set replaces the entry at editPosition; otherwise add appends to the end
        // of the chosen list.
        if (fromType == 0) {
            if (isEdit) {
                GlobalData.editActions.set(editPosition, info);
            } else {
                GlobalData.editActions.add(info);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPosition, info);
            } else {
                GlobalData.macroFullInfo.mActions.add(info);
            }
        }
        // The calling screen receives result code 12; finish then restores the bulb's original
        // state.
        setResult(12);
        finish();
    }

    /**
     * Deselects only the switch icon; callers that turn the bulb on reselect it straight after.
     */
    private void clearSwitchSelection() {
        switchImage.setSelected(false);
    }

    /**
     * Builds the nine mode rows in the order the dialog's positions assume, so a change to this
     * order must be matched in the onItemClick switch.
     */
    private void initModeAdapter() {
        List<String> modeList = new ArrayList<>();
        modeList.add(context.getResources().getString(R.string.text_bulb_dinner_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_reading_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_movie_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_sleep_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_3_chang_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_3_flash_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_7_chang_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_7_flash_mode));
        modeList.add(context.getResources().getString(R.string.text_bulb_7_gradient_mode));
        modeAdapter = new CommonAdapter<String>(context, R.layout.item_bulb_mode, modeList) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
                // Each case compares the field with one BulbModeType; the matching row gets the
                // selected text colour and border, and every other row gets the muted text and a
                // transparent border.
                switch (position) {
                    case 0:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_dinner);
                        if (mode == BulbModeType.DINNER.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 1:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_reading);
                        if (mode == BulbModeType.READING.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 2:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_movie);
                        if (mode == BulbModeType.MOVIE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 3:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_sleep);
                        if (mode == BulbModeType.SLEEP.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 4:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_change);
                        if (mode == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 5:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_flash);
                        if (mode == BulbModeType.THREE_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 6:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_change);
                        if (mode == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 7:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_flash);
                        if (mode == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 8:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_gradient);
                        if (mode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon)).setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }


//-------------------------------Tools---------------------------------------------------------//

    private String buildStateText(int red, int green, int blue, int brightness, int white) {
        // Plain text of the channel, brightness and white values, used only for the log line in
        // the picker observer.
        String stateText = "R:" + red + "  G:" + green + " B:" + blue
                + "  亮度：" + brightness + "  色温：" + white;
        return stateText;
    }

    /**
     * Expects a four-element array in alpha, red, green, blue order, and each value should be 0 to
     * 255 so that Color.argb packs them into their own byte of the int.
     */
    private int toArgbColor(int[] colors) {
        return Color.argb(colors[0], colors[1], colors[2], colors[3]);
    }


    /**
     * The displayed colour values and brightness come from the arguments, while power and mode
     * come from the onOff and mode fields; DeviceUtils formats the combined state into the value
     * label.
     */
    private void showState(int red, int green, int blue, int brightness, int white) {
        ColorBulbState state = new ColorBulbState(onOff, mode, white, red, green, blue, brightness);
        valueText.setText(DeviceUtils.buildBulbStateText(context, state));
    }

}
