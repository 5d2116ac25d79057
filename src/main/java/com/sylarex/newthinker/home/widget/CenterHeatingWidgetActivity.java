/*
 * Shows and drives a panel for the device in GlobalData.editHost, with two variants chosen by
 * editHost.mSubType. When mSubType is 3 the panel controls heating: power, frost protection, and
 * set temperature up and down. Otherwise it controls a fresh-air unit: power, fan speed and
 * ventilation mode. onCreate sets the layout, registers for "thinkerSubStateOk" and calls
 * initView, which styles the buttons for the chosen variant, wires four click targets, fills
 * deviceList, resolves acDevice and draws once. onClick turns each button into an action code for
 * performAction, which reads the live AirConState and sends one command through
 * GlobalData.soLib.airConHandle to editHost.mDeviceId, while setupView redraws from the same state
 * on each broadcast.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FreshModeType;
import com.gl.GlDevType;

import java.util.ArrayList;

public class CenterHeatingWidgetActivity extends BaseActivity {

    /**
     * Set by findAcDevice. performAction only tests it for null and sends nothing while it is
     * null, since commands go to editHost.mDeviceId rather than to this device.
     */
    private DeviceInfo acDevice;
    /**
     * One-item list holding editHost, passed with every heating and fresh command.
     */
    private ArrayList<DeviceInfo> deviceList;
    private TextView itemName, temperatureTv, modeText, tempPmText, protectVocText;
    private ImageView itemIcon, windSpeedIcon;


    /**
     * Action codes for heating: 1 toggles power, 2 toggles frost protection, 3 raises the set
     * temperature and any other code lowers it. For the fresh unit, 1 toggles power, 2 steps the
     * fan speed and every other code steps the mode, so 3 and 4 act the same. An offline unit gets
     * only a toast, whatever the code.
     */
    private void performAction(int action) {
        if (this.acDevice == null) {
            return;
        }
        AirConState airConState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (airConState.mOnline == DevConnectState.OFFLINE) {
            ToastUtils.show(this.context, R.string.text_dev_offline, 500);
        } else if (GlobalData.editHost.mSubType == 3) {
            switch (action) {
                case 1:
                    GlobalData.soLib.airConHandle.heatingPower(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            this.deviceList, !airConState.mPower);
                    return;
                case 2:
                    GlobalData.soLib.airConHandle.heatingFrostProtection(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, this.deviceList, !airConState.mHeatingFrostProtection);
                    return;
                case 3:
                    // The set temperature is capped at 90. At the cap nothing is sent, unlike
                    // the panel in the air-control activity.
                    if (airConState.mHeatingTemperature < 90) {
                        airConState.mHeatingTemperature = (byte) (airConState.mHeatingTemperature + 1);
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, this.deviceList, airConState.mHeatingTemperature);
                    }
                    return;
                default:
                    // The lower bound is 5. At 6 the value becomes 5 and is sent, while at 5 the
                    // method returns without sending anything.
                    if (airConState.mHeatingTemperature > 5) {
                        airConState.mHeatingTemperature = (byte) (airConState.mHeatingTemperature - 1);
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, this.deviceList, airConState.mHeatingTemperature);
                        return;
                    }
                    return;
            }
        } else {
            // order starts at 0 so that the highest ordinal wraps back to the first value.
            int order = 0;
            switch (action) {
                case 1:
                    GlobalData.soLib.airConHandle.freshPower(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, this.deviceList, !airConState.mPower);
                    return;
                case 2:
                    // cycle through the speeds, wrapping back to the first after ordinal 2
                    if (airConState.mFreshSpeed.ordinal() != 2) {
                        order = airConState.mFreshSpeed.ordinal() + 1;
                    }
                    // Example: speed ordinal 1 sends AirConSpeedType ordinal 2, and ordinal 2
                    // sends ordinal 0.
                    GlobalData.soLib.airConHandle.freshSpeed(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, this.deviceList, AirConSpeedType.values()[order]);
                    return;
                default:
                    // cycle through the modes, wrapping back to the first after ordinal 5
                    if (airConState.mFreshMode.ordinal() != 5) {
                        order = airConState.mFreshMode.ordinal() + 1;
                    }
                    // Mode ordinal 5 wraps to FreshModeType ordinal 0. Lower ordinals step up by
                    // one, for example 2 sends 3.
                    GlobalData.soLib.airConHandle.freshMode(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, this.deviceList, FreshModeType.values()[order]);
                    return;
            }
        }
    }

    /**
     * Returns nothing and fills acDevice with the first SYLAREX device whose subtype is AC_MANAGE
     * and whose mMd5 equals editHost's. mSubType must be a valid GlDevType ordinal, because
     * values()[...] throws ArrayIndexOutOfBoundsException otherwise.
     */
    private void findAcDevice() {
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
     * Builds three lines from the live state: the temperature line, a first value line (sensor
     * temperature or PM2.5) and a second one (frost protection or VOC). Each value line is a
     * label, a colon and a value, and the part after the label is colored by character position.
     * pmLabel and vocLabel must therefore hold exactly the label text that was appended.
     */
    private void setupView() {
        StringBuilder item = new StringBuilder();
        StringBuilder pmText = new StringBuilder();
        StringBuilder vocText = new StringBuilder();
        // These defaults match the fresh-unit labels appended below. The heating branches
        // overwrite them with the resource strings they append.
        String pmLabel = "PM2.5";
        String vocLabel = "VOC";
        AirConState tempSate = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        item.append(getString(R.string.text_irlib_temperature));
        if (tempSate.mPower) {
            if (GlobalData.editHost.mSubType == 3) {
                // Heating shows its set temperature here, while the fresh unit shows
                // mRoomTemperature.
                item.append(tempSate.mHeatingTemperature);
                pmLabel = getString(R.string.text_sensor_temperature);
                pmText.append(pmLabel);
                pmText.append(":");
                pmText.append(tempSate.mHeatingDetectTemperature);
                pmText.append(getString(R.string.text_irlib_temperature_letter));
                vocLabel = getString(R.string.text_frost_protection);
                vocText.append(vocLabel);
                vocText.append(":");
                if (tempSate.mHeatingFrostProtection) {
                    vocText.append("ON");
                } else {
                    vocText.append("OFF");
                }
            } else {
                item.append(tempSate.mRoomTemperature);
                pmText.append("PM2.5");
                pmText.append(": ");
                pmText.append(tempSate.mFreshPM25);
                vocText.append("VOC");
                vocText.append(": ");
                vocText.append(tempSate.mFreshVOC);
                // Speeds other than the three listed leave the icon unchanged.
                switch (tempSate.mFreshSpeed) {
                    case HIGH:
                        windSpeedIcon.setImageResource(R.drawable.irlib_ac_wind_speed3);
                        break;
                    case MEDIUM:
                        windSpeedIcon.setImageResource(R.drawable.irlib_ac_wind_speed2);
                        break;
                    case LOW:
                        windSpeedIcon.setImageResource(R.drawable.irlib_ac_wind_speed1);
                        break;
                    default:
                        break;
                }
                String air = getString(R.string.text_irlib_wind_model);
                String modeString = null;
                // Any mode not listed falls to default and shows the power-save text.
                switch (tempSate.mFreshMode) {
                    case AUTO:
                        modeString = air + getString(R.string.text_ac_mode_auto);
                        break;
                    case EXCHANGE:
                        modeString = air + getString(R.string.text_change_of_air);
                        break;
                    case STRONG:
                        modeString = air + getString(R.string.text_strong_air);
                        break;
                    case SMART:
                        modeString = air + getString(R.string.text_smart_air);
                        break;
                    case EXHAUST:
                        modeString = air + getString(R.string.text_exhaust_air);
                        break;
                    default:
                        modeString = air + getString(R.string.text_power_save);
                        break;
                }
                SpannableString styledText = new SpannableString(modeString);
                // Only the mode name after the shared prefix is colored: the span runs from
                // air.length() to the end of modeString.
                styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)), air.length(), modeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                modeText.setText(styledText);
            }
        } else {
            // When the unit is off, only the three text lines change. The mode text and speed icon
            // keep whatever the last powered-on refresh drew.
            item.append("--");
            if (GlobalData.editHost.mSubType == 3) {
                pmLabel = getString(R.string.text_sensor_temperature);
                pmText.append(pmLabel);
                pmText.append(":");
                pmText.append("--");
                vocLabel = getString(R.string.text_frost_protection);
                vocText.append(vocLabel);
                vocText.append(":");
                vocText.append("--");
            } else {
                pmText.append("PM2.5");
                pmText.append(": ");
                pmText.append("--");
                vocText.append("VOC");
                vocText.append(": ");
                vocText.append("--");
            }
        }
        // highlight the value part that follows "label:"
        Spannable pmTextSpan = new SpannableString(pmText.toString());
        Spannable volTextSpan = new SpannableString(vocText.toString());
        // The span starts at the label length plus one, to step over the colon. For "PM2.5: 35"
        // that is 5 + 1 = 6, so the colored range 6 to 9 covers " 35", leading space included. In
        // the heating form "label:--", only "--" is colored.
        pmTextSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)), pmLabel.length() + 1, pmText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        volTextSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)), vocLabel.length() + 1, vocText.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The unit letter is appended last, after the value or "--", so it is never part of a
        // colored span.
        item.append(getString(R.string.text_irlib_temperature_letter));
        tempPmText.setText(pmTextSpan);
        protectVocText.setText(volTextSpan);
        temperatureTv.setText(item.toString());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        this.itemIcon = (ImageView) findViewById(R.id.item_icon);
        this.itemName = (TextView) findViewById(R.id.item_name);
        this.temperatureTv = (TextView) findViewById(R.id.irlib_tv_temperature);
        this.modeText = (TextView) findViewById(R.id.text_mode);
        this.tempPmText = (TextView) findViewById(R.id.text_temp_pm);
        this.protectVocText = (TextView) findViewById(R.id.text_protet_voc);
        windSpeedIcon = (ImageView) findViewById(R.id.irlib_iv_windspeed);
        Button btnProtect = (Button) findViewById(R.id.btn_protect);
        Button btnModeUp = (Button) findViewById(R.id.btn_mode_up);
        TextView btnProtectName = (TextView) findViewById(R.id.btn_protect_name);
        TextView btnModeUpName = (TextView) findViewById(R.id.btn_mode_up_name);
        // For heating, the protect and mode-up buttons get the frost-protection and temperature-up
        // backgrounds and labels. The fresh variant keeps their layout defaults.
        if (GlobalData.editHost.mSubType == 3) {
            btnProtect.setBackgroundResource(R.drawable.widget_btn_protext_temp_selector);
            btnModeUp.setBackgroundResource(R.drawable.quick_btn_ac_templus_selector);
            btnProtectName.setText(R.string.text_frost_protection);
            btnModeUpName.setText(R.string.text_tem_up);
        } else {
            this.modeText.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_dir_speed).setVisibility(View.VISIBLE);
            LinearLayout btnSwitch = (LinearLayout) findViewById(R.id.ll_switch);
            LinearLayout btnProtectLl = (LinearLayout) findViewById(R.id.ll_protect);
            LinearLayout btnModeUpLl = (LinearLayout) findViewById(R.id.ll_mode_up);
            // The fresh variant places three 50 by 96 dp button groups, with sizes converted by
            // DensityUtil.dp2px. The switch group sits on the left with a 30 dp margin, the
            // protect group on the right with a 30 dp margin, and the mode-up group in the center.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this.context, 50), DensityUtil.dp2px(this.context, 96));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.leftMargin = DensityUtil.dp2px(this.context, 30);
            btnSwitch.setLayoutParams(params);
            params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this.context, 50), DensityUtil.dp2px(this.context, 96));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = DensityUtil.dp2px(this.context, 30);
            btnProtectLl.setLayoutParams(params);
            params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(this.context, 50), DensityUtil.dp2px(this.context, 96));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            btnModeUpLl.setLayoutParams(params);

            // The mode-down group is hidden, leaving three control groups.
            findViewById(R.id.ll_mode_down).setVisibility(View.GONE);
        }
        this.itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this.context, GlobalData.editHost));
        this.itemName.setText(GlobalData.editHost.mName);
        // Clicks go to onClick, which maps each view id to an action code.
        btnProtect.setOnClickListener(this);
        btnModeUp.setOnClickListener(this);
        findViewById(R.id.btn_speed_downp).setOnClickListener(this);
        findViewById(R.id.btn_switch).setOnClickListener(this);
        // deviceList and acDevice are prepared here, before any click can reach performAction.
        // setupView does not depend on them.
        this.deviceList = new ArrayList<>();
        this.deviceList.add(GlobalData.editHost);
        findAcDevice();
        setupView();
    }

    @Override
    public void onClick(View v) {
        // Unlike the air-control panel, super.onClick is not called here, and the null and offline
        // checks happen inside performAction.
        switch (v.getId()) {
            case R.id.btn_detail:
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                return;
            case R.id.btn_mode_up:
                performAction(3);
                return;
            case R.id.btn_protect:
                performAction(2);
                return;
            case R.id.btn_speed_downp:
                performAction(4);
                return;
            case R.id.btn_switch:
                performAction(1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView so that its findViewById lookups resolve.
        setContentView(R.layout.aty_widget_center_heatng_control);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // The intent must carry an action, because a switch on a null String throws
        // NullPointerException. Any other action is ignored.
        switch (action) {
            case "thinkerSubStateOk":
                setupView();
                break;
        }
    }
}
