/*
 * Shows and drives a control panel for the air conditioner held in GlobalData.editHost. onCreate
 * sets the layout, registers for the "thinkerSubStateOk" broadcast and runs initView. initView
 * binds the views, wires the six buttons to onClick, resolves acDevice with findAcDevice and draws
 * the first state with setupView. Each click reads a fresh AirConState for editHost and sends one
 * power, mode, speed or temperature command through GlobalData.soLib.airConHandle. The command is
 * addressed to acDevice's id and carries a one-item list holding editHost. onClick never calls
 * setupView itself; the display is redrawn when the broadcast arrives.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.AirConModeType;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

import java.util.ArrayList;

public class CenterAirControlWidgetActivity extends BaseActivity {
    private Button btnDetail;
    private ImageView itemIcon, temUpBtn, temDownBtn, acSwitchBtn, acModeBtn, windSpeedBtn;
    private ImageView windSpeedImg, modeImg;
    private TextView itemName, powerOffPanel, setTemTv, setIndoorTemTv;
    /**
     * The AC_MANAGE device whose mMd5 matches editHost. Its mDeviceId is the target of every
     * command, and while it is null onClick ignores all clicks, the detail button included.
     */
    private DeviceInfo acDevice;
    /**
     * Holds only editHost. It is built in initView and passed unchanged to each airConHandle
     * command.
     */
    private ArrayList<DeviceInfo> deviceList;

    /**
     * Maps the mode and fan speed in state to their drawables. Values outside the listed cases
     * fall to default and leave that icon's current background untouched, so after a power-off has
     * cleared it such a value shows no icon.
     */
    private void updateStateIcons(AirConState state, ImageView modeIcon, ImageView speedIcon) {
        switch (state.mAirConMode) {
            case COOLING:
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case HEATING:
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            case AIR_SUPPLY:
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case DRYING:
                modeIcon.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            default:
                break;
        }
        switch (state.mAirConSpeed) {
            case HIGH:
                speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            case MEDIUM:
                speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case LOW:
                speedIcon.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            default:
                break;
        }
    }

    /**
     * Finds the device in the current home that is a SYLAREX AC_MANAGE device with the same mMd5
     * as editHost. acDevice stays null when nothing matches. mSubType is used as an index into
     * GlDevType.values(), so it must be a valid ordinal.
     */
    private void findAcDevice() {
        // The break keeps only the first match. With no match, acDevice keeps its earlier value,
        // which is null on the first run.
        for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (device.mMainType == DeviceMainType.SYLAREX) {
                GlDevType subType = GlDevType.values()[device.mSubType];
                if (subType == GlDevType.AC_MANAGE) {
                    if (device.mMd5.equals(GlobalData.editHost.mMd5)) {
                        acDevice = device;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Redraws from the live state of editHost. It is called once from initView and again on each
     * "thinkerSubStateOk" broadcast.
     */
    private void setupView() {
        AirConState tempSate = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // When the unit is powered off, both temperatures show "--", the off panel is made visible
        // and both state icons are cleared, so a stale mode or speed is not left on screen.
        if (tempSate.mPower) {
            powerOffPanel.setVisibility(View.GONE);
            setTemTv.setText(String.valueOf(tempSate.mAirConTemperature));
            setIndoorTemTv.setText(String.valueOf(tempSate.mRoomTemperature));
            updateStateIcons(tempSate, modeImg, windSpeedImg);
        } else {
            powerOffPanel.setVisibility(View.VISIBLE);
            setTemTv.setText("--");
            setIndoorTemTv.setText("--");
            modeImg.setBackgroundDrawable(null);
            windSpeedImg.setBackgroundDrawable(null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-in and exit animations replace the default closing
        // transition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        this.btnDetail = (Button) findViewById(R.id.btn_detail);
        this.itemIcon = (ImageView) findViewById(R.id.item_icon);
        this.itemName = (TextView) findViewById(R.id.item_name);
        this.temUpBtn = (ImageView) findViewById(R.id.tem_up_btn);
        this.temDownBtn = (ImageView) findViewById(R.id.tem_down_btn);
        this.acSwitchBtn = (ImageView) findViewById(R.id.ac_switch_btn);
        this.acModeBtn = (ImageView) findViewById(R.id.ac_mode_btn);
        this.windSpeedBtn = (ImageView) findViewById(R.id.wind_speed_btn);
        this.setTemTv = (TextView) findViewById(R.id.set_tem_tv);
        this.setIndoorTemTv = (TextView) findViewById(R.id.set_indoor_tem_tv);
        this.windSpeedImg = (ImageView) findViewById(R.id.wind_speed_img);
        this.modeImg = (ImageView) findViewById(R.id.mode_img);
        this.powerOffPanel = (TextView) findViewById(R.id.power_off_panel);
        // The activity itself handles all six clicks through onClick.
        this.btnDetail.setOnClickListener(this);
        this.temUpBtn.setOnClickListener(this);
        this.temDownBtn.setOnClickListener(this);
        this.acSwitchBtn.setOnClickListener(this);
        this.acModeBtn.setOnClickListener(this);
        this.windSpeedBtn.setOnClickListener(this);
        this.itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this.context,
                GlobalData.editHost));
        this.itemName.setText(GlobalData.editHost.mName);
        this.deviceList = new ArrayList<>();
        this.deviceList.add(GlobalData.editHost);
        // findAcDevice runs before any click can arrive, since onClick drops clicks while acDevice
        // is null.
        findAcDevice();
        setupView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (this.acDevice == null) {
            return;
        }
        AirConState airConState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // An OFFLINE unit makes every button except detail show only a short toast, while the
        // detail button still opens the device detail.
        if (airConState.mOnline == DevConnectState.OFFLINE && v.getId() != R.id.btn_detail) {
            ToastUtils.show(context, R.string.text_dev_offline, 500);
        } else {
            switch (v.getId()) {
                case R.id.ac_mode_btn:
                    // cycle through the modes, wrapping back to the first after ordinal 3
                    int order = 0;
                    // Example: a mode at ordinal 1 sends AirConModeType ordinal 2, and a mode at
                    // ordinal 3 sends ordinal 0.
                    if (airConState.mAirConMode.ordinal() != 3) {
                        order = airConState.mAirConMode.ordinal() + 1;
                    }
                    GlobalData.soLib.airConHandle.airConMode(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, this.deviceList, AirConModeType.values()[order]);
                    break;
                case R.id.ac_switch_btn:
                    // Power toggles by sending the inverse of the reported mPower.
                    GlobalData.soLib.airConHandle.airConPower(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, this.deviceList, !airConState.mPower);
                    break;
                case R.id.btn_detail:
                    DeviceUtils.openDeviceDetail(context, false);
                    finish();
                    break;
                case R.id.tem_down_btn:
                    // The set point is kept within 16 to 30. From 17 the value drops to 16 and is
                    // sent; at 16 the unchanged 16 is sent again. The cast back to byte matches
                    // the field type.
                    if (airConState.mAirConTemperature > 16) {
                        airConState.mAirConTemperature = (byte) (airConState.mAirConTemperature - 1);
                    }
                    GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, this.deviceList, airConState.mAirConTemperature);
                    return;
                case R.id.tem_up_btn:
                    // Mirrors the down button: 29 becomes 30 and is sent, and at 30 the unchanged
                    // 30 is sent again.
                    if (airConState.mAirConTemperature < 30) {
                        airConState.mAirConTemperature = (byte) (airConState.mAirConTemperature + 1);
                    }
                    GlobalData.soLib.airConHandle.airConTemperature(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, this.deviceList, airConState.mAirConTemperature);
                    return;
                case R.id.wind_speed_btn:
                    // cycle through the speeds, wrapping back to the first after ordinal 2
                    order = 0;
                    // Example: speed ordinal 0 sends ordinal 1, and ordinal 2 wraps to
                    // AirConSpeedType ordinal 0.
                    if (airConState.mAirConSpeed.ordinal() != 2) {
                        order = airConState.mAirConSpeed.ordinal() + 1;
                    }
                    GlobalData.soLib.airConHandle.airConSpeed(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, this.deviceList, AirConSpeedType.values()[order]);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, or its findViewById calls would return null.
        setContentView(R.layout.activity_widget_ac_panel_control);
        IntentFilter filter = new IntentFilter();
        // Registering this action is what lets onMyReceive refresh the panel when updated state
        // arrives.
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Switching on a String needs a non-null action, because a null one throws
        // NullPointerException. Any other action is ignored.
        switch (action) {
            case "thinkerSubStateOk":
                setupView();
                break;
        }
    }
}
