/*
 * Builds the floor-heating control panel. The constructor gives the shared mode icon and text a
 * frost-protection image and label, hides the speed section, wires the mode, temp and switch icons
 * and creates the ControlHub. onSave opens the on/off page, onReset the temperature page starting
 * at 25℃, and onFinish a two-button frost-protection page. onLoad is empty, matching the hidden
 * speed section.
 */
package com.sylarex.newthinker.slave.aircontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.gl.DeviceInfo;

public class WarmFloorCtrl extends BaseCtrl {

    public WarmFloorCtrl(AppCompatActivity activity, View.OnClickListener listener, DeviceInfo device, byte devType) {
        super(activity, listener);

        TextView title = (TextView) activity.findViewById(R.id.base_ctr_title);
        title.setText(R.string.text_control_warm_ground);

        // The mode icon's image is replaced once here. Clicks on it later reach onFinish through
        // AirControlPanel.onModeClick.
        ImageView modeIcon = (ImageView) activity.findViewById(R.id.mode_icom);
        modeIcon.setImageResource(R.drawable.center_ctr_frost_protect_on_sel);

        TextView modeText = (TextView) activity.findViewById(R.id.text_mode);
        modeText.setText(R.string.text_frost_protection);

        modeIcon.setOnClickListener(listener);
        activity.findViewById(R.id.temp_icon).setOnClickListener(listener);
        activity.findViewById(R.id.switch_icon).setOnClickListener(listener);
        // With the speed section hidden, speed_icon is never given the listener in this class.
        activity.findViewById(R.id.ll_speed_ctr).setVisibility(View.GONE);

        ctrl = new ControlHub(device, devType);
    }

    /**
     * Empty: AirControlPanel.onSpeedClick reaching this class does nothing.
     */
    @Override
    public void onLoad() {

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
        okBtn.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.switch_ctr_on_sel);
        icon2.setImageResource(R.drawable.switch_ctr_off_sel);

        text1.setText(R.string.text_open);
        text2.setText(R.string.text_switch_off);

        titleText.setText(R.string.text_heat_switch);

        ctrl.setMode((byte) 0);
    }

    @Override
    public void onReset() {
        // Same layout as AirConCtrl's temperature page under the heat title: hub page 1 with
        // temperature reset to 25, and text6 fixed at size 12.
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

        titleText.setText(R.string.text_heat_mode);

        text6.setTextSize(12);
        ctrl.setMode((byte) 1);
        ctrl.setTemperature((byte) 25);
    }

    @Override
    public void onFinish() {
        showWithAnimation();
        btn1.setVisibility(View.VISIBLE);
        btn2.setVisibility(View.VISIBLE);
        btn3.setVisibility(View.GONE);
        btn4.setVisibility(View.GONE);
        btn5.setVisibility(View.GONE);
        btn6.setVisibility(View.GONE);
        tempText.setVisibility(View.GONE);
        okBtn.setVisibility(View.GONE);

        icon1.setImageResource(R.drawable.center_ctr_frost_protect_on_sel);
        icon2.setImageResource(R.drawable.center_ctr_frost_protect_off_sel);

        text1.setText(R.string.text_open);
        text2.setText(R.string.text_switch_off);

        titleText.setText(R.string.text_heat_speed);

        // Frost protection uses page number 0, like the switch page. onSave sends setMode(0)
        // without setPowerKey, so to the hub the two pages differ only by this setPowerKey(1)
        // call.
        ctrl.setMode((byte) 0);
        ctrl.setPowerKey((byte) 1);
    }

}
