/*
 * Sets up one condition for a connect module: one wheel picks one of eight channels, A to H, and a
 * second wheel picks on or off. Saving builds a ConnectModuleConditionInfo with every channel off
 * except the chosen one and encodes it through conditionHandle. It then either rewrites
 * GlobalData.editConInfo or appends a new device condition to the scene's triggers or limits. In
 * the trigger role a duration row appears, whose value comes from CustomTimeWheelDialog through
 * onResult. Saving closes with result 11 and deleting with 12, and the flags read in onCreate must
 * be set before initView runs.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.listener.ResultCallback;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.ConnectModuleConditionInfo;
import com.gl.SecurityModeType;
import com.gl.SwitchActionType;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The toolbar's right button calls rightClick to save, and the time dialog reports back through
 * the ResultCallback methods.
 */
public class ConnectModuleConditionSetAty extends BaseActivity implements CommonToolbar.RightListener, ResultCallback {

    private CommonToolbar toolbar;
    private WheelView typeWheel, valueWheel;
    private List<String> typeItems = new ArrayList<>(), valueItems = new ArrayList<>();

    /**
     * Passed in as "conDev"; its md5 and mSubId are read only when a new condition is added.
     */
    private ConditionDevInfo devInfo;
    private boolean isTrigger; // 触发器
    private boolean isEdit; // 是编辑
    private TextView timeText;
    /**
     * Minutes; stays 0 unless it is loaded for an edit or chosen in the dialog, and is stored in
     * the condition as is.
     */
    private int duration; // 持续时长

    /**
     * These defaults match the first wheel rows, channel A and "on" at index 0. Because isOn
     * starts true, an untouched value wheel saves "on", as displayed.
     */
    private int typeIndex = 0;
    private boolean isOn = true;


    private void initWheels() {
        // One style object is shared by both wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.BLACK;
        style.textColor = Color.GRAY;
        style.selectedTextSize = 14;
        style.textSize = 12;
        typeItems.add(context.getString(R.string.text_switch_a));
        typeItems.add(context.getString(R.string.text_switch_b));
        typeItems.add(context.getString(R.string.text_switch_c));
        typeItems.add(context.getString(R.string.text_switch_d));
        typeItems.add(context.getString(R.string.text_switch_e));
        typeItems.add(context.getString(R.string.text_switch_f));
        typeItems.add(context.getString(R.string.text_switch_g));
        typeItems.add(context.getString(R.string.text_switch_h));
        // The order of typeItems fixes the mapping from wheel index to channel that rightClick
        // uses: 0 is A, up to 7 for H.
        typeWheel.setWheelAdapter(new CenterWheelAdapter(context));
        typeWheel.setSkin(WheelView.Skin.Holo);
        typeWheel.setWheelData(typeItems);
        typeWheel.setWheelSize(5);
        typeWheel.setStyle(style);
        typeWheel.setLoop(false);
        typeWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                typeIndex = position;
            }
        });

        valueItems.add(context.getString(R.string.text_socket_on));
        valueItems.add(context.getString(R.string.text_socket_off));

        valueWheel.setWheelAdapter(new CenterWheelAdapter(context));
        valueWheel.setSkin(WheelView.Skin.Holo);
        valueWheel.setWheelData(valueItems);
        valueWheel.setWheelSize(5);
        valueWheel.setExtraText("", Color.BLACK, 30, 50);
        valueWheel.setStyle(style);
        // The wheel has only two rows and loops; position 0 means on and any other position means
        // off.
        valueWheel.setLoop(true);
        valueWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                isOn = position == 0;
            }
        });
    }


    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        typeWheel = (WheelView) findViewById(R.id.typeView);
        valueWheel = (WheelView) findViewById(R.id.valueView);
        toolbar.setRightClick(this);

        initWheels();

        // The duration row exists only for triggers; in the limiting role the ViewStub is never
        // inflated and timeText stays null.
        if (isTrigger) {
            findViewById(R.id.text_continue_tip).setVisibility(View.VISIBLE);
            ViewStub viewStub = findViewById(R.id.vs_continue_time);
            viewStub.inflate();
            timeText = findViewById(R.id.text_time);
            findViewById(R.id.ll_continue_time).setOnClickListener(this);

            // When adding, the label shows zero minutes without opening the dialog, which matches
            // duration starting at 0.
            if (isEdit) {
                duration = GlobalData.editConInfo.mDuration;
                timeText.setText(TimeUtils.getDurationText(context, duration));
            } else {
                timeText.setText("0" + getResources().getString(R.string.text_min_after));
            }
        }

        if (isEdit) {
            Log.e("ThiConditionSetAty", "initView: isEdit");
            // When editing, the wheels are moved to the stored channel and state. Only the chosen
            // channel can be on; with all off, any channel off gives the same value, so A is shown.
            ConnectModuleConditionInfo stored = GlobalData.soLib.conditionHandle.getConnectModuleInfo(GlobalData.editConInfo.mValue);
            List<SwitchActionType> states = Arrays.asList(stored.mA, stored.mB, stored.mC, stored.mD,
                    stored.mE, stored.mF, stored.mG, stored.mH);
            isOn = states.contains(SwitchActionType.ON);
            typeIndex = Math.max(states.indexOf(SwitchActionType.ON), 0);
            typeWheel.setSelection(typeIndex);
            valueWheel.setSelection(isOn ? 0 : 1);
            // Delete appears only when editing, since a new condition has nothing to remove yet.
            Button delBtn = (Button) findViewById(R.id.bnt_del);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bnt_del:
                // Confirming closes with result 12; cancel keeps the page open and changes
                // nothing.
                DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        setResult(12);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.ll_continue_time:
                CustomTimeWheelDialog.Builder timeBuilder = new CustomTimeWheelDialog.Builder();
                timeBuilder.create(context, this);
                // The dialog is preset with the current duration only in edit mode.
                if (isEdit) {
                    timeBuilder.setTime2(duration);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_module_condistion_set);
        devInfo = getIntent().getParcelableExtra("conDev");
        // Same default as the list screen: with no extra, the page is in the trigger role.
        isTrigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void rightClick() {
        // Starts with all channels off so that only the chosen channel can carry ON. For example,
        // typeIndex 2 with isOn true sets mC to ON, leaves A, B and D to H off, and the whole set
        // is encoded.
        ConnectModuleConditionInfo info = new ConnectModuleConditionInfo(
                SwitchActionType.OFF, SwitchActionType.OFF, SwitchActionType.OFF, SwitchActionType.OFF,
                SwitchActionType.OFF, SwitchActionType.OFF, SwitchActionType.OFF, SwitchActionType.OFF
        );
        String value = "";
        // The default branch covers index 7, channel H, the last row.
        switch (typeIndex) {
            case 0:
                info.mA = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
            case 1:
                info.mB = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
            case 2:
                info.mC = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
            case 3:
                info.mD = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
            case 4:
                info.mE = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
            case 5:
                info.mF = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
            case 6:
                info.mG = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
            default:
                info.mH = (isOn ? SwitchActionType.ON : SwitchActionType.OFF);
                value = GlobalData.soLib.conditionHandle.getConnectModuleValue(info);
                break;
        }

        // Editing changes the shared editConInfo in place; in the limiting role duration was never
        // loaded, so it is written back as 0.
        if (isEdit) {
            GlobalData.editConInfo.mDuration = duration;
            GlobalData.editConInfo.mValue = value;
        } else {
            // The ninth argument carries the duration; the numeric fields before it are zero.
            ConditionInfo conInfo = new ConditionInfo(
                    ConditionType.DEVICE, devInfo.md5, devInfo.mSubId, value,
                    0, 0, 0, 0, duration, 0, SecurityModeType.NONE);
            if (isTrigger) {
                GlobalData.macroFullInfo.mTriggers.add(conInfo);
            } else {
                GlobalData.macroFullInfo.mAdditions.add(conInfo);
            }
        }
        // When this page was opened from ConitionDevListActivity, that screen passes 11 on and
        // closes too.
        setResult(11);
        finish();
    }

    @Override
    public void onResult(String s1, String minute, String s2) {
        // Only the minute field is used and the other two strings are ignored; Integer.valueOf
        // throws NumberFormatException for text that is not numeric.
        duration = Integer.valueOf(minute);

        StringBuilder sb = new StringBuilder();
        // For 5 the label reads 5 followed by the minute and after strings; for 0 both appends are
        // skipped and the label is empty, unlike the initial zero text.
        if (Integer.valueOf(minute) != 0) {
            sb.append(Integer.valueOf(minute));
            sb.append(getResources().getString(R.string.text_minute));
        }
        if (Integer.valueOf(minute) != 0) {
            sb.append(getResources().getString(R.string.text_after));
        }
        timeText.setText(sb.toString());
    }

    /**
     * The four-argument callback is not used by this page.
     */
    @Override
    public void onResult(String s1, String s2, String s3, String s4) {

    }
}
