/*
 * Displays a gas guard's live gas reading, manipulator state and alarm level, and lets the user
 * close the manipulator by sliding a switch. initView binds the widgets and calls initData.
 * initData pulls a GasGuardState for GlobalData.currentHome and GlobalData.editHost and paints
 * every widget from it. A thinkerSubStateOk broadcast naming this device re-runs initData. A
 * deviceInfoChange from the attribute page either renames the title or closes this page after a
 * deletion. onSlide sends the close command and updates the switch locally until the next state
 * refresh.
 */
package com.sylarex.newthinker.gogas;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.ArcProgress;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.SwitchButton;
import com.gl.CompanyType;
import com.gl.GasGuardState;

public class GasSensorActivity extends BaseActivity implements SwitchButton.OnSlideListener {

    private CommonToolbar toolbar;
    private LinearLayout rootLayout;
    private ArcProgress arcProgress;//圆形进度条控件
    private TextView switchText, valueText, warnText;
    private ImageView switchImage;
    private SwitchButton switchButton;

    @Override
    public void initView() {
        // The tip is set visible for the OPTILINK company type and explicitly gone for any other.
        if (OemUtils.getCompanyType() == CompanyType.OPTILINK) {
            findViewById(R.id.optilink_tip_textView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.optilink_tip_textView).setVisibility(View.GONE);
        }
        toolbar = (CommonToolbar) findViewById(R.id.title);
        rootLayout = findViewById(R.id.rootview);
        initTitleBar(toolbar);

        arcProgress = (ArcProgress) findViewById(R.id.arc_progress);
        switchImage = (ImageView) findViewById(R.id.switch_imgv);
        switchText = (TextView) findViewById(R.id.switch_tv);
        valueText = (TextView) findViewById(R.id.value);
        warnText = (TextView) findViewById(R.id.value_warn);
        LinearLayout handLayout = (LinearLayout) findViewById(R.id.ll_hand);
        switchButton = (SwitchButton) findViewById(R.id.btn_switch);
        switchButton.setOnSlideListener(this);

        // The right toolbar button opens the attribute page, whose finish may broadcast
        // deviceInfoChange back to this page.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, GasSensorDetailAty.class));
            }
        });
        toolbar.setMainTitle(GlobalData.editHost.mName);

        initData();
    }

    /**
     * Must run after initView has bound the widgets. It runs again on every matching state
     * broadcast, so each alarm branch sets the background, label, label background and arc colour,
     * overwriting whatever the previous state drew.
     */
    private void initData() {
        GasGuardState state = GlobalData.soLib.singleHandle.getGasGuardState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // The same value feeds both the arc and the label, e.g. a gas value of 35 draws the arc at
        // 35 and shows "35%".
        arcProgress.setProgress(state.mGasValue);
        valueText.setText(state.mGasValue + "%");
        switchImage.setSelected(state.mHandOn);
        switchText.setText(state.mHandOn ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);
        // The switch is inverted against mHandOn. With the manipulator on, the switch is unchecked
        // and enabled. With it off, the switch is checked and disabled, so the user can only slide
        // from on to off. The thumb drawable is chosen from the same inverted flag.
        switchButton.setChecked(!state.mHandOn);
        switchButton.setThumbDrawableRes(!state.mHandOn ? R.drawable.gas_sensor_thumb_on : R.drawable.gas_sensor_thumb_off);
        switchButton.setEnabled(state.mHandOn);
        // Level 0 is drawn as normal; any other value gets the abnormal background, abnormal label
        // and red arc.
        if (state.mAlarmLevel == 0) {
            rootLayout.setBackgroundResource(R.drawable.gas_seneor_bg_normal);
            warnText.setText(R.string.text_alarm_level_normal);
            warnText.setBackgroundResource(R.drawable.gas_value_regin_bg_normal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.gas_green));
        } else {
            rootLayout.setBackgroundResource(R.drawable.gas_seneor_bg_abnormal);
            warnText.setBackgroundResource(R.drawable.gas_value_regin_bg_abnormal);
            warnText.setText(R.string.text_alarm_level_abnormal);
            arcProgress.setFinishedStrokeColor(ContextCompat.getColor(context, R.color.gas_abnormal_red));
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look up views in
        // this content.
        setContentView(R.layout.activity_gogas);
        // Subscribes to the two actions handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        Log.e("GasSensorActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceInfoChange":
                // The attribute page sends this from finish when it changed something. isDevDel
                // defaults to false, so a broadcast without the extra only refreshes the title
                // from editHost.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0, so only a state update carrying this
                // device's id triggers a redraw.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
        }
    }

    @Override
    public void onSlide(boolean check) {
        switchButton.setThumbDrawableRes(check ? R.drawable.gas_sensor_thumb_on : R.drawable.gas_sensor_thumb_off);
        switchImage.setSelected(!check);
        switchText.setText(!check ? R.string.text_gas_switch_on : R.string.text_gas_switch_off);
        switchButton.setEnabled(!check);
        if (check) {
            GlobalData.soLib.singleHandle.gasGuardCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, false);
        }
    }

}
