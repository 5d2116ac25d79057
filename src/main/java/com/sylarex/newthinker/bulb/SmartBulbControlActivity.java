/*
 * Shows and drives one colour smart bulb: it reads the bulb's stored state, shows it on a colour
 * wheel, two vertical sliders and a text line, and sends a full ColorBulbState command whenever
 * the user picks a colour, a preset mode, sunlight, the power switch or a slider position. The
 * colour, brightness, white, mode and on/off values live in shared fields that every handler edits
 * and then sends in one colorBulbCtrl call. Most sends start a 3000 ms timeout task and a loading
 * overlay, which the "deviceStateCtrlOk" broadcast cancels. Device and home ids come from
 * GlobalData.
 */
package com.sylarex.newthinker.bulb;

import android.content.Intent;
import android.content.IntentFilter;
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
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.VerticalSeekBar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ColorBulbState;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;

import java.util.ArrayList;
import java.util.List;

import top.defaults.colorpicker.ColorPickerView;
import top.defaults.colorpicker.ColorObserver;

/**
 * Screen for the bulb in GlobalData.editHost; it relies on BaseActivity for context, handler, the
 * broadcast callback onMyReceive and the click dispatch to onClick.
 */
public class SmartBulbControlActivity extends BaseActivity {

    private static final String TAG = "SmartBulbControlActivit";

    private CommonToolbar toolbar;
    private ColorPickerView colorPicker;
    private VerticalSeekBar brightnessBar;
    private VerticalSeekBar colorTemperatureBar;
    private TextView valueTv;
    private ImageView modeImgv;
    private ImageView sunlightImgv;
    private ImageView switchImgv;

    private CommonAdapter<String> modeAdapter;
    /**
     * Connection state read in initData; the click handlers and the colour wheel read mState from
     * it without a null check, so initData must have run first.
     */
    private GlDevStateInfo devStateInfo;
    /**
     * Mode code as returned by BulbModeType.getMode(); it is sent with every command and also
     * picks which entry the mode list highlights.
     */
    private int modeType = 0;
    /**
     * Power flag sent with every command. Every action except the switch toggle forces it to true.
     */
    private boolean onOff = false;
    /**
     * Last state read from the device library. It is assigned only when initData finds the device
     * not offline, and the switch handler reads its mode.
     */
    private ColorBulbState bulbState;
    /**
     * Posted on the handler with a 3000 ms delay before a command is sent, and removed when a
     * "deviceStateCtrlOk" broadcast arrives or the activity is destroyed.
     */
    private NetTimeoutNotifier timeoutTask;

    /**
     * Working colour state shared by all handlers. These defaults are what the screen shows and
     * sends until initData loads the device's values, and they stay in use if the device is
     * offline.
     */
    private int brightness = 50;
    private int white = 0;
    private int red = 255;
    private int green = 255;
    private int blue = 255;

    /**
     * True only until the first initData call ends, so the offline dialog and the colour
     * temperature slider reset happen at most once per activity instance.
     */
    private boolean firstInit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_bulb_control);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);
        timeoutTask = new NetTimeoutNotifier(context);
        // initView already calls initData at its end, so initData runs twice here; the second run
        // skips the firstInit-only steps. initModeAdapter runs last, but modeAdapter is only read
        // in click handlers, which fire after onCreate returns.
        initView();
        initData();
        initModeAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeoutTask);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        colorPicker = findViewById(R.id.colorPickerView);
        brightnessBar = findViewById(R.id.brightnessBar);
        colorTemperatureBar = findViewById(R.id.colorTemperatureBar);
        valueTv = findViewById(R.id.valueTv);
        modeImgv = findViewById(R.id.modeImgv);
        sunlightImgv = findViewById(R.id.sunlightImgv);
        switchImgv = findViewById(R.id.switchImgv);

        modeImgv.setOnClickListener(this);
        sunlightImgv.setOnClickListener(this);
        switchImgv.setOnClickListener(this);

        initTitleBar(toolbar);
        //更多设置
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, ColorBulbDetailAty.class));
            }
        });

        // Padding is cleared on both vertical bars, so the bar's track and thumb may reach the
        // view edges.
        brightnessBar.setPadding(0, 0, 0, 0);
        brightnessBar.setOnSeekBarChangeListener(brightnessListener);
        colorTemperatureBar.setPadding(0, 0, 0, 0);
        colorTemperatureBar.setOnSeekBarChangeListener(colorTempListener);

        // 监听取色盘的颜色变化
        colorPicker.subscribe(new ColorObserver() {
            @Override
            public void onColor(int color, boolean fromUser) {
                red = Color.red(color);
                green = Color.green(color);
                blue = Color.blue(color);
                Log.e(TAG, "onColor: " + formatStatus(red, green, blue, brightness, white));
                if (fromUser) {
                    Log.e(TAG, "onColor: fromUser");
                    // When offline, only a toast is shown and the command below is still sent; the
                    // same pattern repeats in every handler.
                    if (devStateInfo.mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(context, R.string.text_dev_offline, 500);
                    }
                    // Picking a free colour leaves any preset mode: the mode becomes SWITCH, the
                    // light is turned on and white is cleared so the pure RGB colour is shown.
                    modeType = BulbModeType.SWITCH.getMode();
                    clearSwitchSelected();
                    onOff = true;
                    switchImgv.setSelected(true);
                    white = 0;
                    showValue(red, green, blue, brightness, white);
                    // The timeout is posted before the command so that a fast "deviceStateCtrlOk"
                    // reply can still remove it.
                    handler.postDelayed(timeoutTask, 3000);
                    SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                    // Sends the full state, not only the changed channel; the brightness and mode
                    // values come from the fields as other handlers left them.
                    GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, new ColorBulbState(onOff, modeType, white, red, green, blue, brightness));
                }
            }
        });

        // Shows the default white (255,255,255) until initData replaces it with the device's
        // colour.
        colorPicker.setInitialColor(toArgb(255, red, green, blue));
        showValue(red, green, blue, brightness, white);
        // Both bars start at 50; initData then moves the brightness bar to the device value, and
        // the temperature bar is only set to 50 again on the first initData call.
        brightnessBar.setProgress(50);
        colorTemperatureBar.setProgress(50);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        // First of the two initData calls made during onCreate; this one sets firstInit to false.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modeImgv:
                // Opens the mode list built by initModeAdapter. The current modeType is passed
                // along and is also read by the adapter to highlight the matching entry.
                DialogUtils.showBulbModeDialog(context, "", modeType,
                        new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                                }
                                // Positions 0 to 8 follow the order of the strings added in
                                // initModeAdapter and the cases in its convert method; all three
                                // must stay in step.
                                switch (position) {
                                    case 0:
                                        // Each preset turns the light on, sets its mode, reads
                                        // red, green and blue from indices 1, 2 and 3 of its
                                        // BulbColor array (index 0 is not read here), and sets
                                        // fixed white and brightness values.
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.DINNER.getMode();
                                        red = BulbColor.DINNER[1];
                                        green = BulbColor.DINNER[2];
                                        blue = BulbColor.DINNER[3];
                                        white = 0;
                                        brightness = 100;
                                        // The slider, wheel and text are moved to the preset
                                        // values so that later slider moves start from the preset.
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        // Re-runs convert for every row so the highlight moves to
                                        // the new modeType.
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 1:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.READING.getMode();
                                        red = BulbColor.READING[1];
                                        green = BulbColor.READING[2];
                                        blue = BulbColor.READING[3];
                                        // Reading is the only dialog preset with a non-zero white
                                        // value.
                                        white = 150;
                                        brightness = 100;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 2:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.MOVIE.getMode();
                                        red = BulbColor.MOVIE[1];
                                        green = BulbColor.MOVIE[2];
                                        blue = BulbColor.MOVIE[3];
                                        white = 0;
                                        brightness = 100;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 3:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.SLEEP.getMode();
                                        red = BulbColor.SLEEP[1];
                                        green = BulbColor.SLEEP[2];
                                        blue = BulbColor.SLEEP[3];
                                        white = 0;
                                        // Sleep uses brightness 50 where most presets use 100.
                                        brightness = 50;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 4:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.THREE_CHANGE.getMode();
                                        red = BulbColor.THREE_CHANGE[1];
                                        green = BulbColor.THREE_CHANGE[2];
                                        blue = BulbColor.THREE_CHANGE[3];
                                        white = 0;
                                        brightness = 100;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 5:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.THREE_FLASH.getMode();
                                        red = BulbColor.THREE_FLASH[1];
                                        green = BulbColor.THREE_FLASH[2];
                                        blue = BulbColor.THREE_FLASH[3];
                                        white = 0;
                                        brightness = 100;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 6:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.SEVEN_CHANGE.getMode();
                                        red = BulbColor.SEVEN_CHANGE[1];
                                        green = BulbColor.SEVEN_CHANGE[2];
                                        blue = BulbColor.SEVEN_CHANGE[3];
                                        white = 0;
                                        brightness = 100;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 7:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.SEVEN_FLASH.getMode();
                                        red = BulbColor.SEVEN_FLASH[1];
                                        green = BulbColor.SEVEN_FLASH[2];
                                        blue = BulbColor.SEVEN_FLASH[3];
                                        white = 0;
                                        brightness = 100;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    case 8:
                                        clearSwitchSelected();
                                        onOff = true;
                                        switchImgv.setSelected(true);
                                        modeType = BulbModeType.SEVEN_GRADIENT.getMode();
                                        red = BulbColor.SEVEN_GRADIENT[1];
                                        green = BulbColor.SEVEN_GRADIENT[2];
                                        blue = BulbColor.SEVEN_GRADIENT[3];
                                        white = 0;
                                        // The gradient preset also uses brightness 50.
                                        brightness = 50;
                                        brightnessBar.setProgress(brightness);
                                        colorPicker.setInitialColor(toArgb(255, red, green, blue));
                                        modeAdapter.notifyDataSetChanged();
                                        showValue(red, green, blue, brightness, white);
                                        break;
                                    // An unknown position changes nothing, but the command below
                                    // is still sent with the current fields.
                                    default:
                                        break;
                                }
                                // Shared tail for every position: start the timeout, show the
                                // overlay, send the state.
                                handler.postDelayed(timeoutTask,3000);
                                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId, new ColorBulbState(onOff, modeType,
                                                white, red, green, blue, brightness));
                            }
                        }
                        , modeAdapter);
                break;
            case R.id.sunlightImgv:
                // Sunlight is a fixed preset outside the dialog: RGB from BulbColor.SUNLIGHT,
                // white 255 and brightness 100.
                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                clearSwitchSelected();
                onOff = true;
                switchImgv.setSelected(true);
                modeType = BulbModeType.SUNLIGHT.getMode();
                // Marks the sunlight button as selected; clearSwitchSelected only resets the power
                // switch, not this button.
                sunlightImgv.setSelected(true);
                red = BulbColor.SUNLIGHT[1];
                green = BulbColor.SUNLIGHT[2];
                blue = BulbColor.SUNLIGHT[3];
                white = 255;
                brightness = 100;
                brightnessBar.setProgress(brightness);
                colorPicker.setInitialColor(toArgb(255, red, green, blue));
                showValue(red, green, blue, brightness, white);
                handler.postDelayed(timeoutTask,3000);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, new ColorBulbState(onOff, modeType,
                                white, red, green, blue, brightness));
                break;
            case R.id.switchImgv:
                // The mode sent with a toggle is SWITCH when offline, and otherwise the mode last
                // read from the device in bulbState, not the local modeType.
                if (devStateInfo.mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                    modeType = BulbModeType.SWITCH.getMode();
                } else {
                    modeType = bulbState.mMode;
                }
                clearSwitchSelected();
                Log.e(TAG, "mCurrentModeType:::" + modeType);
                // Flips the power flag and the switch image together. The colour fields are left
                // unchanged, so turning the light back on sends the previous colour.
                if (onOff) {
                    onOff = false;
                    switchImgv.setSelected(false);
                } else {
                    onOff = true;
                    switchImgv.setSelected(true);
                }
                showValue(red, green, blue, brightness, white);
                handler.postDelayed(timeoutTask,3000);
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_operating), true);
                // Sends the toggled state with the same timeout and overlay sequence as the other
                // buttons.
                GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, new ColorBulbState(onOff, modeType,
                                white, red, green, blue, brightness));
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the connection state and, when the device is reachable, copies the stored bulb state
     * into the fields and the views.
     */
    private void initData() {
        // The switch is cleared first and is selected again below only if the device reports it is
        // on, so it ends up matching onOff.
        clearSwitchSelected();
        // 获取设备在线状态
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // When offline, it returns before reading the bulb state, so the fields keep their
        // defaults or the values from the last online load.
        if (devStateInfo.mState == DevConnectState.OFFLINE) {
            // The tip dialog uses an empty listener and only appears on the first load of this
            // screen.
            if (firstInit) {
                DialogUtils.showTipDialog(context, getResources()
                        .getString(R.string.text_dev_offline), new OnDialogBtnClickListenerImp() {
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            firstInit = false;
            return;
        }
        bulbState = GlobalData.soLib.singleHandle.getColorBulbState(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Copies every channel, the brightness and the mode, so later commands start from the
        // device's own state.
        onOff = bulbState.mOnOff;
        white = bulbState.mWhite;
        red = bulbState.mRed;
        green = bulbState.mGreen;
        blue = bulbState.mBlue;
        brightness = bulbState.mBrightness;
        modeType = bulbState.mMode;
        // The alpha is fixed at 255 so the wheel always gets an opaque colour.
        colorPicker.setInitialColor(toArgb(255, red, green, blue));
        showValue(red, green, blue, brightness, white);
        brightnessBar.setProgress(brightness);
        // Only the first load resets the temperature bar; later reloads from broadcasts keep the
        // user's slider position.
        if (firstInit){
            colorTemperatureBar.setProgress(50);
        }
        Log.e(TAG, "initData:  mWhite= " + white + " ; mRed = " + red + " ; mGreen =  " + green
                + " ; mBlue = " + blue + " ; mBrightness = " + brightness);
        if (onOff) {
            switchImgv.setSelected(true);
        }
        firstInit = false;
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceInfoChange":
                // 设备被删除
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "thinkerSubStateOk":
                // Only a state report for the bulb shown here reloads the screen; a missing extra
                // reads as 0.
                int deviceId = intent.getIntExtra("deviceId", 0);
                if (deviceId == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceStateCtrlOk":
                // The control acknowledgement cancels the pending timeout, closes the loading
                // overlay and confirms with a toast.
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_control_suecceed, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Sends brightness only when the user lifts a finger, so one drag gives one command; the start
     * and progress callbacks are empty.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // This listener checks for null because setProgress in initView can run before
            // initData has set devStateInfo.
            if (devStateInfo != null && devStateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            Log.e(TAG, "initData 调亮度: progress = " + seekBar.getProgress());
            // Progress below 1 is moved back to 1 without changing the field. For example,
            // dragging from 50 down to 0 shows 1 on the bar but still sends brightness 50.
            if (seekBar.getProgress() < 1) {
                seekBar.setProgress(1);
            } else {
                brightness = seekBar.getProgress();
                colorPicker.setInitialColor(toArgb(255, red, green, blue));
                showValue(red, green, blue, brightness, white);
            }
            // No timeout or overlay is started here, unlike the button handlers.
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, new ColorBulbState(onOff, modeType,
                            white, red, green, blue, brightness));
        }
    };


    /**
     * Maps the slider to a warm-to-cool RGB colour and sends it when the user lifts a finger.
     */
    private SeekBar.OnSeekBarChangeListener colorTempListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (devStateInfo != null && devStateInfo.mState == DevConnectState.OFFLINE) {
                ToastUtils.show(context, R.string.text_dev_offline, 500);
            }
            Log.e(TAG, "initData 调冷暖: progress = " + seekBar.getProgress());
            // Integer maths on the progress. Progress 0 gives (60,120,255); progress 50 gives
            // (60+97, 120+30, 255-110) = (157,150,145); progress 100 gives (255,180,35). White and
            // mode are sent unchanged.
            red = 60 + (seekBar.getProgress() * 195 / 100);
            green = 120 + (seekBar.getProgress() * 60 / 100);
            blue = 255 - (seekBar.getProgress() * 220 / 100);
            // The wheel and text are moved to the derived colour; the temperature bar's own
            // position is the only record of the chosen step.
            colorPicker.setInitialColor(toArgb(255, red, green, blue));
            showValue(red, green, blue, brightness, white);
            GlobalData.soLib.singleHandle.colorBulbCtrl(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, new ColorBulbState(onOff, modeType,
                            white, red, green, blue, brightness));
        }
    };

    /**
     * Turns the power switch image off. Callers set it again to match onOff.
     */
    private void clearSwitchSelected() {
        switchImgv.setSelected(false);
    }

    /**
     * Builds the one-line log text; the labels after brightness and white are user-facing Chinese
     * words.
     */
    private String formatStatus(int red, int green, int blue, int brightness, int white) {
        return "R:" + red +
                "  G:" + green +
                " B:" + blue +
                "  亮度：" + brightness +
                "  色温：" + white;
    }

    /**
     * Packs the channels into a colour int; each channel is expected in 0 to 255.
     */
    private int toArgb(int alpha, int red, int green, int blue) {
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Builds the nine mode names in the fixed order that the dialog positions in onClick rely on.
     */
    private void initModeAdapter() {
        List<String> mList = new ArrayList<>();
        mList.add(context.getResources().getString(R.string.text_bulb_dinner_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_reading_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_movie_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_sleep_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_3_chang_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_3_flash_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_7_chang_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_7_flash_mode));
        mList.add(context.getResources().getString(R.string.text_bulb_7_gradient_mode));
        // convert runs for each visible row and again after notifyDataSetChanged, so the highlight
        // always follows the current modeType.
        modeAdapter = new CommonAdapter<String>(context, R.layout.item_bulb_mode, mList) {
            @Override
            public void convert(ViewHolder holder, String item, int pos) {
                holder.setText(R.id.item_name, item);
                // Each position sets its own icon, and shows a selected text colour and border
                // when modeType equals that row's mode; otherwise it shows a dimmed text colour
                // and a transparent border.
                switch (pos) {
                    case 0:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_dinner);
                        if (modeType == BulbModeType.DINNER.getMode()) {
                            // The item_icon view is cast to CircleImageView, so the item_bulb_mode
                            // layout must use that view type for it.
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 1:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_reading);
                        if (modeType == BulbModeType.READING.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 2:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_movie);
                        if (modeType == BulbModeType.MOVIE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 3:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_sleep);
                        if (modeType == BulbModeType.SLEEP.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 4:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_change);
                        if (modeType == BulbModeType.THREE_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 5:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_3_flash);
                        if (modeType == BulbModeType.THREE_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 6:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_change);
                        if (modeType == BulbModeType.SEVEN_CHANGE.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 7:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_flash);
                        if (modeType == BulbModeType.SEVEN_FLASH.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    case 8:
                        holder.setImageResource(R.id.item_icon, R.drawable.icon_7_gradient);
                        if (modeType == BulbModeType.SEVEN_GRADIENT.getMode()) {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.tab_text_color_sel));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.tab_text_color_sel));
                        } else {
                            holder.setTextColor(R.id.item_name, context.getResources().getColor(R.color.gl_black_50));
                            ((CircleImageView) holder.getView(R.id.item_icon))
                                    .setBorderColor(context.getResources().getColor(R.color.transparent));
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The parameters shadow the fields of the same name, but onOff and modeType always come from
     * the fields, so the text shows the current mode and power together with the values passed in.
     */
    private void showValue(int red, int green, int blue, int brightness, int white) {
        Log.e(TAG, "showValue: mCurrentModeType = " + modeType);
        // The state object is built only for display and is not sent to the device.
        ColorBulbState colorBulbState = new ColorBulbState(onOff, modeType, white, red, green, blue, brightness);
        valueTv.setText(DeviceUtils.buildBulbStateText(context, colorBulbState));
    }


}
