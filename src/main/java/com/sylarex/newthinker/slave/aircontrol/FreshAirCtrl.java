/*
 * Builds the fresh-air control panel, which has no temperature section. The constructor hides
 * ll_temp_ctr, wires the mode, speed and switch icons and creates the ControlHub. onLoad opens the
 * three-button speed page, onSave the on/off page and onFinish the six-button mode page. Each of
 * these slides the strip in and passes its page number to the hub. onReset is empty, matching the
 * hidden temperature section.
 */
package com.sylarex.newthinker.slave.aircontrol;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class FreshAirCtrl extends BaseCtrl {

    public FreshAirCtrl(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo device, byte devType) {
        super(activity, listener);
        TextView title = (TextView) activity.findViewById(R.id.base_ctr_title);
        title.setText(R.string.text_control_fresh_air);
        // temp_icon is not given the listener in this constructor, unlike in AirConCtrl and
        // WarmFloorCtrl.
        activity.findViewById(R.id.ll_temp_ctr).setVisibility(View.GONE);
        activity.findViewById(R.id.mode_icom).setOnClickListener(listener);
        activity.findViewById(R.id.speed_icon).setOnClickListener(listener);
        activity.findViewById(R.id.switch_icon).setOnClickListener(listener);

        ctrl = new ControlHub(device, devType);
    }

    @Override
    public void onLoad() {
        // Unlike AirConCtrl's speed page, okBtn's visibility is not set here, so it keeps whatever
        // state it had before.
        showWithAnimation();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
        btn4.setVisibility(View.GONE);
        btn5.setVisibility(View.GONE);
        btn6.setVisibility(View.GONE);

        tempText.setVisibility(View.GONE);
        icon1.setImageResource(R.drawable.wind_speed_1_select);
        icon2.setImageResource(R.drawable.wind_speed_2_select);
        icon3.setImageResource(R.drawable.wind_speed_3_select);

        text1.setText(R.string.text_wind_speed_low);
        text2.setText(R.string.text_wind_speed_mid);
        text3.setText(R.string.text_wind_speed_high);

        titleText.setText(R.string.text_fresh_speed);
        // Speed page is hub page 3, as in AirConCtrl; the switch page below uses 0.
        ctrl.setMode((byte) 3);
    }

    @Override
    public void onSave() {
        showWithAnimation();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);
        btn5.setVisibility(View.GONE);
        btn6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.switch_ctr_on_sel);
        icon2.setImageResource(R.drawable.switch_ctr_off_sel);

        text1.setText(R.string.text_open);
        text2.setText(R.string.text_switch_off);

        titleText.setText(R.string.text_fresh_switch);
        ctrl.setMode((byte) 0);
    }

    /**
     * Empty: AirControlPanel.onTempClick reaching this class changes neither the strip nor the
     * hub.
     */
    @Override
    public void onReset() {

    }

    @Override
    public void onFinish() {
        // All six buttons are used. Icons 1 to 6 call the actions that, in CenterModeRealCtrl's
        // fresh-air branch, send AUTO, EXCHANGE, EXHAUST, SMART, STRONG and SAVING in that order.
        showWithAnimation();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
        btn4.setVisibility(View.VISIBLE);
        btn5.setVisibility(View.VISIBLE);
        btn6.setVisibility(View.VISIBLE);
        tempText.setVisibility(View.GONE);


        icon1.setImageResource(R.drawable.center_ctr_auto_sel);
        icon2.setImageResource(R.drawable.center_ctr_ventilate_sel);
        icon3.setImageResource(R.drawable.center_ctr_ventng_sel);
        icon4.setImageResource(R.drawable.center_ctr_smart_sel);
        icon5.setImageResource(R.drawable.center_ctr_strong_sel);
        icon6.setImageResource(R.drawable.center_ctr_power_save_sel);

        text1.setText(R.string.text_ac_mode_auto);
        text2.setText(R.string.text_change_of_air);
        text3.setText(R.string.text_exhaust_air);
        text4.setText(R.string.text_smart_air);
        text5.setText(R.string.text_strong_air);
        text6.setText(R.string.text_power_save);
        titleText.setText(R.string.text_fresh_mode);

        // Only text6 is measured. A label of 11 or more characters drops to size 10, while one of
        // 10 or fewer keeps its current size, and this class never restores the larger size.
        if (text6.getText().length() > 10) {
            text6.setTextSize(10);
        }

        ctrl.setMode((byte) 2);
    }

}
