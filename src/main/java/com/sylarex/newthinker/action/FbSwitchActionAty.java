/*
 * Lets the user set each channel of the feedback switch in GlobalData.addActionDev to on, off or
 * not controlled, and stores the result as a device action in a shared list. onCreate reads the
 * intent extras that choose the target list and edit mode, and only then runs initView. initView
 * builds one row per channel from an icon table and prefills rows from the action being edited. A
 * tap on a row opens a three-choice dialog that changes that row's flags. The toolbar's save
 * button packs the rows into a SwitchCtrlInfo, encodes it, writes the ActionInfo into
 * GlobalData.editActions or GlobalData.macroFullInfo.mActions, and closes with result code 12.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.FbActionState;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 有反馈开关的设备
 */
public class FbSwitchActionAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView tipText;
    private RecyclerView recyclerView;
    private CommonAdapter<FbActionState> adapter;
    /**
     * Icon table from GatherUtil; only its first row is read, and that row's length sets the
     * number of channel rows.
     */
    private int[][] switchIds;
    /**
     * One entry per channel in the order A to D. isCtr and isOn are changed by the dialog and read
     * by convert and the save handler.
     */
    private List<FbActionState> stateList;
    /**
     * Dialog choices, built on the first tap. Their order (0 open, 1 off, 2 not controlled) must
     * match the cases in showStateDialog.
     */
    private List<String> stateNames;
    private boolean isEdit;
    private int editPosition;
    /**
     * A value of 0 targets GlobalData.editActions; any other value, including the default 1,
     * targets GlobalData.macroFullInfo.mActions.
     */
    private byte fromType;

    /**
     * Clears the shared device after closing, so anything that reads GlobalData.addActionDev
     * afterwards sees null. initView and the save handler read it before this runs.
     */
    @Override
    public void finish() {
        super.finish();
        GlobalData.addActionDev = null;
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        tipText = findViewById(R.id.text_tip);
        recyclerView = findViewById(R.id.dev_list);

        toolbar.setMainTitle(AddDevUtils.getDeviceName(context, GlobalData.addActionDev));
        toolbar.setRightText(getResources().getString(R.string.text_save));
        tipText.setText(R.string.text_please_choose);
        ConditionDevInfo conditionDevInfo = new ConditionDevInfo();
        conditionDevInfo.type = ConditionDevType.SWITCH;
        conditionDevInfo.subType = GlobalData.addActionDev.mSubType;

        // SYLAREX devices look up icons by sub type, all other main types by device.
        if (GlobalData.addActionDev.mMainType == DeviceMainType.SYLAREX) {
            switchIds = GatherUtil.getSubTypeIconsAndTexts(conditionDevInfo);
        } else {
            switchIds = GatherUtil.getDeviceIconsAndTexts(conditionDevInfo);
        }

        stateList = new ArrayList<>();
        // Channel numbers passed to getSwitchNoteName are 1-based, so row i reads the name of
        // channel i + 1.
        for (int i = 0; i < switchIds[0].length; i++) {
            String switchName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId, i + 1);
            FbActionState item = new FbActionState(switchIds[0][i], switchName, false, true);
            stateList.add(item);
        }
        if (isEdit) {
            SwitchCtrlInfo switchCtrlInfo;
            // The stored action's mValue string is decoded into control and on flags, taken from
            // the list that fromType selects.
            if (fromType == 0) {
                switchCtrlInfo = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(
                        GlobalData.editActions.get(editPosition).mValue);
            } else {
                switchCtrlInfo = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(
                        GlobalData.macroFullInfo.mActions.get(editPosition).mValue);
            }
            // Both flags are copied for each row. Any list of four or more rows takes the default
            // branch and fills rows 0 to 3.
            switch (stateList.size()) {
                case 1:
                    stateList.get(0).isCtr = switchCtrlInfo.mACtrl;
                    stateList.get(0).isOn = switchCtrlInfo.mAOn;
                    break;
                case 2:
                    stateList.get(0).isCtr = switchCtrlInfo.mACtrl;
                    stateList.get(0).isOn = switchCtrlInfo.mAOn;
                    stateList.get(1).isCtr = switchCtrlInfo.mBCtrl;
                    stateList.get(1).isOn = switchCtrlInfo.mBOn;
                    break;
                case 3:
                    stateList.get(0).isCtr = switchCtrlInfo.mACtrl;
                    stateList.get(0).isOn = switchCtrlInfo.mAOn;
                    stateList.get(1).isCtr = switchCtrlInfo.mBCtrl;
                    stateList.get(1).isOn = switchCtrlInfo.mBOn;
                    stateList.get(2).isCtr = switchCtrlInfo.mCCtrl;
                    stateList.get(2).isOn = switchCtrlInfo.mCOn;
                    break;
                default:
                    stateList.get(0).isCtr = switchCtrlInfo.mACtrl;
                    stateList.get(0).isOn = switchCtrlInfo.mAOn;
                    stateList.get(1).isCtr = switchCtrlInfo.mBCtrl;
                    stateList.get(1).isOn = switchCtrlInfo.mBOn;
                    stateList.get(2).isCtr = switchCtrlInfo.mCCtrl;
                    stateList.get(2).isOn = switchCtrlInfo.mCOn;
                    stateList.get(3).isCtr = switchCtrlInfo.mDCtrl;
                    stateList.get(3).isOn = switchCtrlInfo.mDOn;
                    break;
            }
        }

        adapter = new CommonAdapter<FbActionState>(context, R.layout.slave_condition_item, stateList) {
            @Override
            public void convert(ViewHolder holder, FbActionState item, int position) {
                holder.setBackgroundRes(R.id.item_icon, item.drawable);
                holder.setText(R.id.item_name, item.name);
                // 添加显示反馈开关的状态，要显示出来的就是左右两侧有文字的样式，调用setVisibility
                TextView textView = (TextView) holder.getView(R.id.fb_state);
                // The state label is made visible if it is gone, so every row shows its current
                // state text.
                if (textView.getVisibility() == View.GONE) {
                    textView.setVisibility(View.VISIBLE);
                }
                // The not-controlled text takes precedence: a row with isCtr false reads not
                // controlled whatever isOn holds.
                if (item.isCtr) {
                    if (item.isOn) {
                        textView.setText(R.string.text_open);
                    } else {
                        textView.setText(R.string.text_switch_off);
                    }
                } else {
                    textView.setText(R.string.text_not_control);
                }
                holder.setBackgroundRes(R.id.selected_icon, R.drawable.security_icon_arow);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The three names are built once, on the first tap, and reused by every later
                // dialog.
                if (stateNames == null) {
                    stateNames = new ArrayList<>();
                    stateNames.add(getResources().getString(R.string.text_open));
                    stateNames.add(getResources().getString(R.string.text_switch_off));
                    stateNames.add(getResources().getString(R.string.text_not_control));
                }
                // 显示状态选择的弹框
                showStateDialog(position);
            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                SwitchCtrlInfo switchCtrlInfo;
                // As the arguments are passed here, the first is false, the next four are the
                // control flags for A to D and the last four are the on flags. Channels beyond the
                // row count stay false. Example: with two rows, A open and B not controlled, the
                // control flags are true, false and the on flags are true plus B's kept isOn.
                switch (stateList.size()) {
                    case 1:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                stateList.get(0).isCtr, false, false,
                                false, stateList.get(0).isOn, false,
                                false, false);
                        break;
                    case 2:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                stateList.get(0).isCtr, stateList.get(1).isCtr,
                                false, false, stateList.get(0).isOn,
                                stateList.get(1).isOn, false, false);
                        break;
                    case 3:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                stateList.get(0).isCtr, stateList.get(1).isCtr,
                                stateList.get(2).isCtr, false, stateList.get(0).isOn,
                                stateList.get(1).isOn, stateList.get(2).isOn, false);
                        break;
                    default:
                        switchCtrlInfo = new SwitchCtrlInfo(false,
                                stateList.get(0).isCtr, stateList.get(1).isCtr,
                                stateList.get(2).isCtr, stateList.get(3).isCtr,
                                stateList.get(0).isOn, stateList.get(1).isOn,
                                stateList.get(2).isOn, stateList.get(3).isOn);
                        break;
                }
                // At least one channel must be controlled; otherwise a notice dialog is shown and
                // nothing is saved.
                if (!switchCtrlInfo.mACtrl && !switchCtrlInfo.mBCtrl && !switchCtrlInfo.mCCtrl && !switchCtrlInfo.mDCtrl) {
                    DialogUtils.showTypedDialog(context, R.string.text_has_no_choose_tip, DialogType.Common,
                            new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                // 转化成字符串
                String value = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(switchCtrlInfo);
                // Logs the encoded value under the tag SocketAction.
                Log.e("SocketAction", "rightClick: value = " + value);
                ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5,
                        GlobalData.addActionDev.mSubId, value, 0, MacroActionType.DEVICE,
                        "", "", "", "",
                        new ArrayList<>(), 0);
                // In edit mode the entry at editPosition is replaced; otherwise the action is
                // appended to the chosen list.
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
                // Result code 12 tells the calling screen that an action was stored.
                setResult(12);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_dev_list);
        Intent intent = getIntent();
        // The extras are read before initView because it uses fromType, isEdit and editPosition;
        // the position extra's key is "edPosition".
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    // 显示状态选择的弹框
    private void showStateDialog(final int position) {
        // Shows stateNames as a list dialog for the tapped row; position is the row index captured
        // from the tap handler.
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(context, new CommonAdapter<String>(context,
                        R.layout.home_edit_list_item, stateNames) {
                    @Override
                    public void convert(ViewHolder holder, String item, int pos) {
                        holder.setText(R.id.item_name, item);
                        // The item layout's selection marker is hidden, so no choice appears
                        // preselected.
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // Choice 2 clears only isCtr and keeps the old isOn, which is still packed
                        // into the encoded value on save.
                        switch (pos) {
                            case 0:
                                stateList.get(position).isCtr = true;
                                stateList.get(position).isOn = true;
                                break;
                            case 1:
                                stateList.get(position).isCtr = true;
                                stateList.get(position).isOn = false;
                                break;
                            case 2:
                                stateList.get(position).isCtr = false;
                                break;
                        }
                        // Redraws every row so the changed state text appears.
                        adapter.notifyDataSetChanged();
                    }
                }
        ).show();
    }

}
