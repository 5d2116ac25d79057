/*
 * Edits a light-switch action in the one-key scene list or the macro action list, following the
 * same intent extras and save path as the other action screens. The seek bar value 0 means off,
 * 100 means on, and anything between is a brightness level. The label shows "off", "on" or a
 * percent to match. Saving turns progress into a LightSwitchState and encodes it into an action
 * value. In edit mode the stored value is decoded back into a bar position.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;

import java.util.ArrayList;

public class AddLightSwitchActionAty extends BaseActivity {

    private byte fromType;//0 一键情景 1 宏

    private CommonToolbar toolbar;
    private ImageButton btnOpen, btnClose;
    private TextView valueText;
    private SeekBar progressBar;

    private boolean isEdit;
    private int editPosition;
    private int progress;

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        progressBar = findViewById(R.id.curtain_progress);
        btnOpen = findViewById(R.id.btn_open);
        btnClose = findViewById(R.id.btn_close);
        valueText = findViewById(R.id.text_value);
        TextView openTv = findViewById(R.id.open_tv);
        TextView closeTv = findViewById(R.id.close_tv);

        toolbar.setMainTitle(AddDevUtils.getDeviceName(context, GlobalData.addActionDev));

        progressBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                AddLightSwitchActionAty.this.progress = progress;
                // Only the two ends get words; for example 40 shows "40%".
                if (AddLightSwitchActionAty.this.progress == 0) {
                    valueText.setText(R.string.text_turn_off);
                } else if (AddLightSwitchActionAty.this.progress == 100) {
                    valueText.setText(R.string.text_turn_on);
                } else {
                    valueText.setText(AddLightSwitchActionAty.this.progress + "%");
                }
            }
        });

        btnOpen.setOnClickListener(this);
        btnClose.setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                LightSwitchState lightSwitch = null;
                // The first flag marks a plain on/off command and the second the on state: 0
                // becomes (true, false, 0), 100 becomes (true, true, 100), and 40 becomes (false,
                // true, 40).
                if (progress == 0) {//关闭
                    lightSwitch = new LightSwitchState(true, false, progress);
                } else if (progress == 100) {//开启
                    lightSwitch = new LightSwitchState(true, true, progress);
                } else {//亮度
                    lightSwitch = new LightSwitchState(false, true, progress);
                }
                String value = GlobalData.soLib.actionHandle.getLightSwitchActionValue(lightSwitch);
                Log.e("AddLightSwitchActionAty", "rightClick: value = " + value);

                ActionInfo info = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId, value, 0, MacroActionType.DEVICE,
                        "", "", "", "", new ArrayList<>(), 0);

                if (fromType == 0) {//from onkey
                    if (isEdit) {
                        GlobalData.editActions.set(editPosition, info);
                    } else {
                        GlobalData.editActions.add(info);
                    }
                } else {//from macro
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPosition, info);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(info);
                    }
                }
                setResult(12);
                finish();
            }
        });

        if (isEdit) {
            String value = null;
            if (fromType == 0) {//from onkey
                value = GlobalData.editActions.get(editPosition).mValue;
            } else {
                value = GlobalData.macroFullInfo.mActions.get(editPosition).mValue;
            }
            // The stored value is decoded by the same handle that encoded it on save.
            LightSwitchState lightSwitch = GlobalData.soLib.actionHandle.getLightSwitchActionInfo(value);
            int oldState = 0;
            // An on/off state becomes 100 when on and stays 0 when off; a brightness state uses
            // its light level, so a saved 40 goes back to 40.
            if (lightSwitch.mCtrlOnOff) {//如果是开关
                if (lightSwitch.mOnOff) {
                    oldState = 100;
                }
            } else {//亮度调节
                oldState = lightSwitch.mLight;
            }
            progressBar.setProgress(oldState);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Close sets the bar to 0 and open to 100, the reverse of the curtain screen.
                progressBar.setProgress(0);
                break;
            case R.id.btn_open:
                progressBar.setProgress(100);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_light_switch_action_layout);

        Intent intent = getIntent();
        // With no extra given, fromType defaults to 1, so the macro list is used.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        initView();
    }
}
