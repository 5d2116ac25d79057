/*
 * Lets the user pick a siren duration from 1 to 300 seconds on a cyclic wheel and saves it as a
 * device action for GlobalData.addActionDev. onCreate reads the caller's extras and fills the
 * wheel labels before initView builds the wheel; in edit mode initView decodes the stored action
 * value back into seconds. Both the OK button and the toolbar's right click call saveSirenAction.
 * It encodes the seconds through soLib's action handle and puts the action into editActions for
 * fromType 0 or macroFullInfo.mActions otherwise. It then closes with result code 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.wx.wheelview.socket.widget.OnWheelChangedListener;
import com.wx.wheelview.socket.widget.WheelView;
import com.wx.wheelview.socket.widget.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

public class AddSirenActionAty extends BaseActivity {
    private CommonToolbar toolbar;
    private WheelView secondWheel;
    private TextView durationText;
    private Button okButton;
    /**
     * Duration in seconds, set from the wheel as index plus one, so it ranges from 1 to 300; the
     * start value 1 matches the initial index 0.
     */
    private short second = 1;
    private byte fromType;//1: 情景;   0:触发器;  2:智能插座定时器
    private boolean isEdit = false;//是否是编辑  true:编辑;  false: 添加
    private int editPosition; //编辑动作的所在的位置
    /**
     * One label per selectable second; onCreate fills index i with i + 1, so index 0 shows 1 and
     * index 299 shows 300.
     */
    private String[] secondLabels = new String[300];


    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        okButton = findViewById(R.id.ok_btn);
        durationText = findViewById(R.id.text_alarm_duration);
        secondWheel = findViewById(R.id.wheel_sec);
        //toolbar 设置标题
        toolbar.setMainTitle(AddDevUtils.getDeviceName(context, GlobalData.addActionDev));
        okButton.setOnClickListener(this);

        setWheelStyle(secondWheel);
        // Cyclic, so scrolling past 300 wraps round to 1.
        secondWheel.setCyclic(true);
        secondWheel.setVisibleItems(5);
        final ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(context, secondLabels);

        secondWheel.setViewAdapter(arrayWheelAdapter);
        secondWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The wheel index is zero-based: newValue 29 gives 30 seconds, which is also
                // written to durationText.
                second = (short) (newValue + 1);
                Log.e("AddSirenActionAty", "onChanged: newValue =" + newValue + "  ; oldValue = " + oldValue);
                durationText.setText(String.valueOf(second));
            }
        });
        secondWheel.setCurrentItem(0);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveSirenAction();
            }
        });

        // In edit mode the stored value is read from the list that fromType selects: editActions
        // for 0, macroFullInfo.mActions otherwise. It is decoded to seconds and shown, and the
        // wheel index is second - 1, so 45 seconds selects index 44.
        if (isEdit) {
            String value;
            if (fromType == 0) {
                value = GlobalData.editActions.get(editPosition).mValue;
            } else {
                value = GlobalData.macroFullInfo.mActions.get(editPosition).mValue;
            }
            second = GlobalData.soLib.actionHandle.getSirenSecond(value);
            secondWheel.setCurrentItem(second - 1);
            durationText.setText(String.valueOf(second));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ok_btn:
                saveSirenAction();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_siren_action_layout);
        final Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        // Labels are filled before initView so the adapter created there gets a complete array.
        for (int i = 0; i < secondLabels.length; i++) {
            secondLabels[i] = String.valueOf(i + 1);
        }
        initView();
    }


    private void saveSirenAction() {
        // The seconds are encoded into the action value string by soLib's action handle; edit mode
        // decodes such a value with getSirenSecond.
        String valueStr = GlobalData.soLib.actionHandle.getSirenValueString(second);

        ActionInfo actionInfo = new ActionInfo(//设备分身的动作
                GlobalData.addActionDev.mMd5,
                GlobalData.addActionDev.mSubId,
                valueStr,
                0,
                MacroActionType.DEVICE,
                "",
                "",
                "",
                "",
                new ArrayList<>(),
                0
        );
        // Same target rule as edit mode: fromType 0 writes editActions and any other value writes
        // macroFullInfo.mActions. isEdit replaces the entry at editPosition; otherwise the action
        // is appended.
        if (fromType == 0) {
            if (isEdit) {
                GlobalData.editActions.set(editPosition, actionInfo);
            } else {
                GlobalData.editActions.add(actionInfo);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
            } else {
                GlobalData.macroFullInfo.mActions.add(actionInfo);
            }
        }
        // Result code 12 is returned to the caller before the screen closes.
        setResult(12);
        finish();
    }

    /**
     * 调节轮滚的样式
     *
     * @param wheel 轮对象
     */
    private void setWheelStyle(WheelView wheel) {

        wheel.setWheelBackground(R.drawable.socket_wheel_bg);
        wheel.setWheelForeground(R.drawable.socket_wheel_val);

    }
}
