/*
 * Shows reset instructions for the device type being added and, once the user confirms, passes a
 * matching AddDevType ordinal back to the caller. onCreate reads mSubType, a GlDevType ordinal,
 * before initView so that the switch can pick the tip text, the guide image and devType. The
 * checkbox enables or disables the next button, and next returns devType with RESULT_OK.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.gl.GlDevType;

public class DevResetGuideActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private ImageView guideImage;
    private CheckBox checkBox;
    private Button nextButton;
    private TextView tipText;
    /**
     * devType is the value returned; it stays 0 for subtypes whose case does not assign it, such
     * as THINKER_PRO, the FEEDBACK_SWITCH group and any unlisted type.
     */
    private int devType, subType;

    @Override
    public void initView() {
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        nextButton = (Button) findViewById(R.id.next);
        tipText = (TextView) findViewById(R.id.tipTv);
        guideImage = (ImageView) findViewById(R.id.imgV);

        nextButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        Log.e("DevResetGuideActivity", "initView: " + GlDevType.values()[subType].name());
        // Several subtypes share a result: the three plug types all map to WiFiSocket. AC_MANAGE
        // reuses the gas guard tip text but has its own image.
        switch (GlDevType.values()[subType]) {
            case THINKER:
                devType = AddDevType.Thinker.ordinal();
                tipText.setText(R.string.text_reset_thinker_tip);
                guideImage.setImageResource(R.drawable.thinker_guide_reset);
                break;

            case THINKER_485:
                devType = AddDevType.Thinker485.ordinal();
                tipText.setText(R.string.text_reset_thinker_tip);
                guideImage.setImageResource(R.drawable.thinker_485_guide_reset);
                break;
            case THINKER_PRO:
                tipText.setText(R.string.text_reset_thinker_tip);
                guideImage.setImageResource(R.drawable.thinker_pro_guide_reset);
                break;
            // mini
            case THINKER_MINI:
                devType = AddDevType.ThinkerMini.ordinal();
                tipText.setText(R.string.text_reset_thinker_mini_tip);
                guideImage.setImageResource(R.drawable.lianjiemini);
                break;
            case THINKER_MINI_86:
                devType = AddDevType.ThinkerMini86.ordinal();
                tipText.setText(R.string.text_reset_thinker_mini_86_tip);
                guideImage.setImageResource(R.drawable.icon_thinker_mini_86_config_guide);
                break;
            case PLUG_FOUR:
            case PLUG:
            case PLUG_POWER:
                devType = AddDevType.WiFiSocket.ordinal();
                tipText.setText(R.string.text_reset_wifi_socket_tip);
                guideImage.setImageResource(R.drawable.room_wifichazuo_new);
                break;

            case RGBW_BULB:
                devType = AddDevType.ColorBulb.ordinal();
                tipText.setText(R.string.text_color_bulb_guide);
                guideImage.setImageResource(R.drawable.icon_color_bulb_guide);
                break;

            case WIFI_CURTAIN:
                devType = AddDevType.WiFiCurtain.ordinal();
                tipText.setText(R.string.text_wifi_curtain_guide);
                guideImage.setImageResource(R.drawable.add_feekback_curtain_guide);
                break;

            case GAS_GUARD:
                devType = AddDevType.GasGuard.ordinal();
                tipText.setText(R.string.text_gogas_guide);
                guideImage.setImageResource(R.drawable.icon_gas_guide);
                break;

            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                tipText.setText(R.string.text_wifi_switch_guide);
                guideImage.setImageResource(R.drawable.add_img_fb1);
                break;
            case AC_MANAGE:
                devType = AddDevType.AcManage.ordinal();
                tipText.setText(R.string.text_gogas_guide);
                guideImage.setImageResource(R.drawable.icon_ac_manager);
                break;
            case LOCATION_HOST:
                devType = AddDevType.LocationBase.ordinal();
                tipText.setText(R.string.text_reset_location_host_tip);
                guideImage.setImageResource(R.drawable.add_base_host_guide_icon2);
                break;
            case SMART_PI:
                devType = AddDevType.SmartPI.ordinal();
                tipText.setText(R.string.text_reset_ykbmini_tip);
                guideImage.setImageResource(R.drawable.icon_ykbmini);
                break;
            case RGBW_LIGHT_STRIP:
                devType = AddDevType.LightStrip.ordinal();
                tipText.setText(R.string.text_add_light_strip_tip);
                guideImage.setImageResource(R.drawable.light_trip_add_tip);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Next is usable only while the box is ticked; its starting state comes from the layout,
        // since initView does not set it.
        nextButton.setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Does not call super.onClick, and only the next button is handled.
        switch (v.getId()) {
            case R.id.next:
                Intent intent = new Intent();
                intent.putExtra("devType", devType);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_reset_guide);
        // Must be read before initView, whose switch indexes GlDevType.values() with it; a missing
        // extra gives 0, the first constant.
        subType = getIntent().getIntExtra("mSubType", 0);
        initView();
    }
}
