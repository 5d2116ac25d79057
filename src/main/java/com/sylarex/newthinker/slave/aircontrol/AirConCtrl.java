/*
 * Builds the air-conditioner control panel on top of BaseCtrl's shared widgets. The constructor
 * titles the page, wires the temp, mode, speed and switch icons to the caller's listener and
 * creates the ControlHub. Each page callback slides the control strip in, shows only the buttons
 * its page uses, relabels them and tells the hub which page number is active. The callbacks all
 * reuse the same six buttons, readout and OK view, so any view a callback leaves unset keeps the
 * state the previous page gave it.
 */
package com.sylarex.newthinker.slave.aircontrol;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class AirConCtrl extends BaseCtrl {

    /**
     * ctrl must be assigned here, before any page callback or BaseCtrl action runs, since all of
     * them call into it. devType goes to ControlHub unchanged.
     */
    public AirConCtrl(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo device, byte devType) {
        super(activity, listener);
        TextView title = (TextView) activity.findViewById(R.id.base_ctr_title);
        title.setText(R.string.text_control_aircondition);
        activity.findViewById(R.id.temp_icon).setOnClickListener(listener);
        activity.findViewById(R.id.mode_icom).setOnClickListener(listener);
        activity.findViewById(R.id.speed_icon).setOnClickListener(listener);
        activity.findViewById(R.id.switch_icon).setOnClickListener(listener);

        ctrl = new ControlHub(device, devType);
    }

    @Override
    public void onLoad() {
        // Speed page: buttons 1 to 3 carry the low, middle and high wind speed labels, and the
        // readout and OK view are hidden.
        showWithAnimation();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
        btn4.setVisibility(View.GONE);
        btn5.setVisibility(View.GONE);
        btn6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.wind_speed_1_select);
        icon2.setImageResource(R.drawable.wind_speed_2_select);
        icon3.setImageResource(R.drawable.wind_speed_3_select);

        text1.setText(R.string.text_wind_speed_low);
        text2.setText(R.string.text_wind_speed_mid);
        text3.setText(R.string.text_wind_speed_high);

        titleText.setText(R.string.text_ctr_air_speed);

        // Page numbers passed to setMode in these panels are 0 for the switch page, 1 for the
        // temperature page, 2 for the mode page and 3 for the speed page.
        ctrl.setMode((byte) 3);
    }

    @Override
    public void onSave() {
        // Switch page: only buttons 1 and 2 show, labelled open and off. okBtn's visibility is not
        // set here, so after the temperature page it stays visible.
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

        titleText.setText(R.string.text_ctr_air_switch);

        ctrl.setMode((byte) 0);
    }

    @Override
    public void onReset() {
        // Temperature page: buttons 1 and 6 sit on either side of the readout, and OK is shown so
        // the choice can be confirmed through apply.
        showWithAnimation();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.GONE);
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);
        btn5.setVisibility(View.GONE);
        btn6.setVisibility(View.VISIBLE);
        tempText.setVisibility(View.VISIBLE);
        okBtn.setVisibility(View.VISIBLE);

        icon1.setImageResource(R.drawable.ui_icon_down_select);
        icon6.setImageResource(R.drawable.ui_icon_up_select);

        text1.setText(R.string.text_tem_down);
        text6.setText(R.string.text_tem_up);
        tempText.setText("25℃");

        titleText.setText(R.string.text_ctr_air_temp);

        // text6 is fixed at size 12 here, and no other page of this class resets its size.
        text6.setTextSize(12);
        ctrl.setMode((byte) 1);
        // The hub's temperature is set back to 25 each time this page opens, which keeps it equal
        // to the 25℃ text set above.
        ctrl.setTemperature((byte) 25);
    }

    @Override
    public void onFinish() {
        // Mode page: four buttons, hub page 2. In button order 1 to 4, the labels follow the cold,
        // heat, wind and clearwet strings.
        showWithAnimation();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.VISIBLE);
        btn4.setVisibility(View.VISIBLE);
        btn5.setVisibility(View.GONE);
        btn6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.center_ctr_cold_sel);
        icon2.setImageResource(R.drawable.center_ctr_heate_sel);
        icon3.setImageResource(R.drawable.center_ctr_wind_sel);
        icon4.setImageResource(R.drawable.center_ctr_clearwet_sel);

        text1.setText(R.string.text_ac_mode_cold);
        text2.setText(R.string.text_ac_mode_heat);
        text3.setText(R.string.text_ac_mode_wind);
        text4.setText(R.string.text_ac_mode_clearwet);

        titleText.setText(R.string.text_ctr_air_mode);

        ctrl.setMode((byte) 2);
    }

}
