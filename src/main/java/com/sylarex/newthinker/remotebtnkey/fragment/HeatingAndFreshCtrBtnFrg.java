/*
 * Shows and controls the unit in GlobalData.editHost. When its mSubType is 3 it is treated as a
 * heating unit, otherwise as a fresh-air unit. initView adapts the buttons to that kind, matches
 * an AC manager device by MD5 and builds the one-element device list that every command carries.
 * initData reads the unit's AirConState and renders the temperature, two status lines and, for
 * fresh air, the speed icon and mode. A button press goes through onClick to controlDevice, which
 * reads the manager's current state and sends the next value through
 * GlobalData.soLib.airConHandle.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.AirConSpeedType;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FreshModeType;
import com.gl.GlDevType;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class HeatingAndFreshCtrBtnFrg extends BaseFragment {
    private TextView temperatureText, modeText, tempPmText, protectVocText;
    private ImageView windSpeedImage;
    private CommonToolbar toolbar;
    /**
     * AC manager device in the current home whose MD5 equals the edited host's, set by
     * findAcDevice; it stays null when none matches, and controlDevice then returns at once.
     */
    private DeviceInfo acDevice;
    /**
     * Holds only GlobalData.editHost and is passed as the device list to every heating and
     * fresh-air command.
     */
    private ArrayList<DeviceInfo> deviceList;

    public HeatingAndFreshCtrBtnFrg() {}

    /**
     * initView writes the host name to this toolbar, so the fragment must be built through this
     * constructor; the no-argument one leaves toolbar null.
     */
    public HeatingAndFreshCtrBtnFrg(CommonToolbar mCommonToolbar) {
        toolbar = mCommonToolbar;
    }


    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.slave_heating_ctr_btn_layout, null);
    }

    @Override
    protected void initView(View view) {
        temperatureText = (TextView) view.findViewById(R.id.irlib_tv_temperature);
        modeText = (TextView) view.findViewById(R.id.text_mode);
        tempPmText = (TextView) view.findViewById(R.id.text_temp_pm);
        protectVocText = (TextView) view.findViewById(R.id.text_protet_voc);
        windSpeedImage = (ImageView) view.findViewById(R.id.irlib_iv_windspeed);
        Button protectButton = (Button) view.findViewById(R.id.btn_protect);
        Button modeUpButton = (Button) view.findViewById(R.id.btn_mode_up);
        TextView protectName = (TextView) view.findViewById(R.id.btn_protect_name);
        TextView modeUpName = (TextView) view.findViewById(R.id.btn_mode_up_name);
        // Subtype 3 reuses the protect and mode-up buttons as frost protection and temperature up,
        // keeping the layout's default placement.
        if (GlobalData.editHost.mSubType == 3) {
            protectButton.setBackgroundResource(R.drawable.ilib_btn_protext_temp_selector);
            modeUpButton.setBackgroundResource(R.drawable.ilib_btn_tv_dir_up);
            protectName.setText(R.string.text_frost_protection);
            modeUpName.setText(R.string.text_tem_up);
        } else {
            // Fresh-air units show the mode line and the direction/speed row, then rearrange three
            // 65x96 dp button groups: switch at left, protect at right and mode-up centred.
            modeText.setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_dir_speed).setVisibility(View.VISIBLE);
            LinearLayout llSwitch = (LinearLayout) view.findViewById(R.id.ll_switch);
            LinearLayout llProteced = (LinearLayout) view.findViewById(R.id.ll_protect);
            LinearLayout llModeUp = (LinearLayout) view.findViewById(R.id.ll_mode_up);
            // A new params object is built for each group because the layout keeps the object it
            // is given, so adding rules to a shared one would move the groups already placed.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 65), DensityUtil.dp2px(activity, 96));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.leftMargin = DensityUtil.dp2px(activity, 30);
            llSwitch.setLayoutParams(lp);
            lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 65), DensityUtil.dp2px(activity, 96));
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.rightMargin = DensityUtil.dp2px(activity, 30);
            llProteced.setLayoutParams(lp);
            lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 65), DensityUtil.dp2px(activity, 96));
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            llModeUp.setLayoutParams(lp);
            // With mode-down hidden, fresh-air mode changes go through the mode-up button and the
            // speed-down button, which controlDevice treats alike.
            view.findViewById(R.id.ll_mode_down).setVisibility(View.GONE);
        }
        // The fragment itself receives these four clicks; onClick turns each button id into a
        // controlDevice type code.
        protectButton.setOnClickListener(this);
        modeUpButton.setOnClickListener(this);
        view.findViewById(R.id.btn_speed_downp).setOnClickListener(this);
        view.findViewById(R.id.btn_switch).setOnClickListener(this);
        // Runs on every initView, so acDevice reflects the home's device list at the time the view
        // is built.
        findAcDevice();
        deviceList = new ArrayList<>();
        deviceList.add(GlobalData.editHost);
        toolbar.setMainTitle(GlobalData.editHost.mName);

    }

    @Override
    public void initData() {
        // The state here is looked up by the edited host's own device id, while controlDevice
        // looks it up by the matched AC manager's id.
        AirConState acState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        StringBuilder mBuilder = new StringBuilder();
        mBuilder.append(getString(R.string.text_irlib_temperature));
        StringBuilder mPMBuilder = new StringBuilder();
        StringBuilder mVOCBuilder = new StringBuilder();
        String temVal, pmVal, vocVal;
        // Powered off, every value below shows "--" and only the labels depend on the subtype.
        if (acState.mPower) {
            if (GlobalData.editHost.mSubType == 3) {
                // Heating shows its set temperature, the sensor reading on the second line and the
                // frost-protection flag as ON or OFF on the third.
                mBuilder.append(acState.mHeatingTemperature);
                pmVal = getString(R.string.text_sensor_temperature);
                mPMBuilder.append(pmVal)
                        .append(":")
                        .append(acState.mHeatingDetectTemperature)
                        .append(getString(R.string.text_irlib_temperature_letter));
                vocVal = getString(R.string.text_frost_protection);
                mVOCBuilder.append(vocVal).append(":");
                if (acState.mHeatingFrostProtection) {
                    mVOCBuilder.append("ON");
                } else {
                    mVOCBuilder.append("OFF");
                }

            } else {
                // Fresh air shows room temperature with PM2.5 and VOC readings, then updates the
                // speed icon and the mode line.
                mBuilder.append(acState.mRoomTemperature);
                pmVal = "PM2.5";
                mPMBuilder.append("PM2.5")
                        .append(": ")
                        .append(acState.mFreshPM25);
                vocVal = "VOC";
                mVOCBuilder.append("VOC")
                        .append(": ")
                        .append(acState.mFreshVOC);
                // Any speed other than HIGH, MEDIUM or LOW leaves the icon as it was.
                switch (acState.mFreshSpeed) {
                    case HIGH:
                        windSpeedImage.setImageResource(R.drawable.irlib_ac_wind_speed3);
                        break;
                    case MEDIUM:
                        windSpeedImage.setImageResource(R.drawable.irlib_ac_wind_speed2);
                        break;
                    case LOW:
                        windSpeedImage.setImageResource(R.drawable.irlib_ac_wind_speed1);
                        break;
                    default:
                        break;
                }
                String mOpreateStr = getString(R.string.text_irlib_wind_model);
                // modeStart marks where the mode name begins, so only the name and not the label
                // gets the highlight colour.
                int modeStart = mOpreateStr.length();
                switch (acState.mFreshMode) {
                    case AUTO:
                        mOpreateStr += getString(R.string.text_ac_mode_auto);
                        break;
                    case EXCHANGE:
                        mOpreateStr += getString(R.string.text_change_of_air);
                        break;
                    case EXHAUST:
                        mOpreateStr += getString(R.string.text_exhaust_air);
                        break;
                    case SMART:
                        mOpreateStr += getString(R.string.text_smart_air);
                        break;
                    case STRONG:
                        mOpreateStr += getString(R.string.text_strong_air);
                        break;
                    // Any mode not listed, including a power-save mode if one exists, is shown
                    // with the power-save text.
                    default:
                        mOpreateStr += getString(R.string.text_power_save);
                        break;
                }
                SpannableString mModeSS = new SpannableString(mOpreateStr);
                mModeSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)),
                        modeStart, mOpreateStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                modeText.setText(mModeSS);
            }
        } else {
            // When off, modeText and windSpeedImage are not touched, so they keep whatever the
            // last powered refresh put there.
            mBuilder.append("--");
            if (GlobalData.editHost.mSubType == 3) {
                pmVal = getString(R.string.text_sensor_temperature);
                mPMBuilder.append(pmVal)
                        .append(":")
                        .append("--");
                vocVal = getString(R.string.text_frost_protection);
                mVOCBuilder.append(vocVal).append(":").append("--");
            } else {
                pmVal = "PM2.5";
                mPMBuilder.append("PM2.5")
                        .append(": --");
                vocVal = "VOC";
                mVOCBuilder.append("VOC")
                        .append(": --");
            }
        }
        SpannableString mTemPMStr = new SpannableString(mPMBuilder.toString());
        SpannableString mTemVocStr = new SpannableString(mVOCBuilder.toString());
        // The highlight starts one character past the label, just after the colon, and runs to the
        // end; for "PM2.5: 35", pmVal has length 5, so characters 6 to 9 (" 35") are coloured.
        mTemPMStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)),
                pmVal.length() + 1, mPMBuilder.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTemVocStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.btn_color_sel)),
                vocVal.length() + 1, mVOCBuilder.toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The unit letter is added after either the value or "--", so it appears in both cases.
        mBuilder.append(getString(R.string.text_irlib_temperature_letter));
        tempPmText.setText(mTemPMStr);
        protectVocText.setText(mTemVocStr);
        temperatureText.setText(mBuilder.toString());

    }


    @Override
    public void onClick(View v) {
        // Type codes: 1 power, 2 protect or speed, 3 temperature up or mode, 4 temperature down or
        // mode.
        switch (v.getId()) {
            case R.id.btn_protect:
                controlDevice(2);
                break;
            case R.id.btn_mode_up:
                controlDevice(3);
                break;
            case R.id.btn_speed_downp:
                controlDevice(4);
                break;
            case R.id.btn_switch:
                controlDevice(1);
                break;
            default:
                break;
        }
    }

    /*
     *   type == 1: power
     *   type == 2: frost protection / speed
     *   type == 3: temperature up / mode
     *   type == 4: temperature down / mode
     * */
    private void controlDevice(int type) {
        // With no AC manager found for this unit, no button does anything.
        if (this.acDevice == null) {
            return;
        }
        // The state is read fresh on each press, so every command computes its new value from the
        // manager's current state rather than from what the screen shows.
        AirConState acState = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId);
        if (GlobalData.editHost.mSubType == 3) {
            switch (type) {
                case 1: // 电源
                    // Power and frost protection are toggles: the command sends the opposite of
                    // the current flag.
                    boolean power = !acState.mPower;
                    Log.e("HeatingAndFreshCtr", " power:" + power);
                    GlobalData.soLib.airConHandle.heatingPower(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, deviceList, power);
                    break;
                case 2: // 防冻
                    boolean frostProtection = !acState.mHeatingFrostProtection;
                    GlobalData.soLib.airConHandle.heatingFrostProtection(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, deviceList, frostProtection);
                    break;
                case 3: // 温度+
                    // Set temperature is limited to 5..90: at 90 a further increase sends nothing,
                    // and from 89 it moves the state to 90 and sends 90.
                    if (acState.mHeatingTemperature < 90) {
                        acState.mHeatingTemperature++;
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId,
                                this.acDevice.mDeviceId, deviceList, acState.mHeatingTemperature);
                    }
                    break;
                case 4: // 温度-
                    // Mirrors the upper limit, so at 5 a decrease sends nothing.
                    if (acState.mHeatingTemperature > 5) {
                        acState.mHeatingTemperature--;
                        GlobalData.soLib.airConHandle.heatingTemperature(GlobalData.currentHome.mHomeId,
                                this.acDevice.mDeviceId, deviceList, acState.mHeatingTemperature);
                    }
                    break;
            }
        } else {
            int mValue;
            switch (type) {
                case 1: // 电源
                    boolean power = !acState.mPower;
                    GlobalData.soLib.airConHandle.freshPower(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, deviceList, power);
                    break;
                case 2: // 风速
                    // Speed cycles through the first three AirConSpeedType constants by ordinal: 0
                    // becomes 1, 1 becomes 2, and 2 becomes 3, which wraps to 0.
                    mValue = acState.mFreshSpeed.ordinal();
                    mValue++;
                    if (mValue == 3) {
                        mValue = 0;
                    }
                    GlobalData.soLib.airConHandle.freshSpeed(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, deviceList, AirConSpeedType.values()[mValue]);
                    break;
                case 3: // 模式
                // Types 3 and 4 both advance the mode forward, so mode-up and speed-down do the
                // same thing on fresh-air units.
                case 4:
                    mValue = acState.mFreshMode.ordinal();
                    // Ordinal 5 wraps to 0 and any other ordinal moves to the next one, for
                    // example 2 becomes 3.
                    if (mValue == 5) {
                        mValue = 0;
                    } else {
                        mValue += 1;
                    }
                    GlobalData.soLib.airConHandle.freshMode(GlobalData.currentHome.mHomeId, this.acDevice.mDeviceId, deviceList, FreshModeType.values()[mValue]);
                    break;
            }
        }

    }

    /*
        找到智能家居里面对应的空调
     */
    private void findAcDevice() {
        // Scans every device in the current home and stops at the first match.
        for (DeviceInfo mDevice : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {

            // mSubType is used as an ordinal into GlDevType, so only devices whose subtype maps to
            // AC_MANAGE are compared.
            if (mDevice.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[mDevice.mSubType] == GlDevType.AC_MANAGE) {
                // The first AC manager whose MD5 matches the edited host wins; if none matches,
                // acDevice stays null and control presses do nothing.
                if (mDevice.mMd5.equals(GlobalData.editHost.mMd5)) {
                    acDevice = mDevice;
                    break;
                }
            }
        }
    }

}
