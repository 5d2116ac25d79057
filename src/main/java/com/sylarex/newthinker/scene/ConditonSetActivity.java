/*
 * Lets the user define or edit one scene condition for a single device, as a trigger or as an
 * additional condition, and writes it into the shared GlobalData scene state. onCreate reads the
 * device, the trigger flag and the edit flag from the intent. initView then builds either a
 * temperature/humidity form or an option list from initSlaveList, which also disables options that
 * the scene's other conditions for the same device already use. When editing, the stored value in
 * GlobalData.editConInfo is decoded into selectedIndex before the list is built, and saving
 * rewrites that object in place instead of adding a new ConditionInfo. Saving finishes with result
 * 11, and a confirmed delete finishes with result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.listener.ResultCallback;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.ConditionSlaveBeen;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.PlugConditionInfo;
import com.gl.SecurityModeType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RightListener so the toolbar's right button saves, and ResultCallback so the time
 * wheel dialog can report the chosen duration back here.
 */
public class ConditonSetActivity extends BaseActivity implements CommonToolbar.RightListener, ResultCallback {

    /**
     * The type pair (tem/hum) and the comparison pair (bigger/smaller) each behave like a radio
     * pair. A checked box is made unclickable so tapping it cannot uncheck it.
     */
    private CheckBox temCheck, humCheck, biggerCheck, smallerCheck;
    private TextView valueText, unitText;
    private CommonToolbar titleBar;
    private LinearLayout continueLayout;
    private ConditionDevInfo devInfo;
    private RecyclerView slaveView;
    /**
     * One entry per selectable option. hasAdd marks an option that cannot be picked, and
     * isValid=false makes its label read as invalid.
     */
    private List<ConditionSlaveBeen> slaves;
    private CommonAdapter<ConditionSlaveBeen> slaveAdapter;
    /**
     * isTrigger picks mTriggers over mAdditions when a new condition is added, except for panels,
     * which always go to mTriggers. isEdit switches saving to update GlobalData.editConInfo in
     * place.
     */
    private boolean isTrigger, isEdit;
    /**
     * Row 0 holds drawable ids and row 1 holds string resource ids, index-aligned with slaves.
     */
    private int[][] slaveData;
    /**
     * The chosen option index. It starts at 0 for new conditions, and -1 means nothing is free, so
     * saveCondition does nothing.
     */
    private int selectedIndex;
    private Button delButton;
    private TextView timeText;
    /**
     * Stay time in whole minutes, taken from the time wheel or from the edited condition. It stays
     * 0 unless one of those sets it.
     */
    private int duration;
    /**
     * Usage summary of this device's options across the current scene. It stays null for panels
     * and temperature/humidity devices, which the adapter and initSlaveList rely on.
     */
    private Fb1ConditionAddDetial addDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_set_aty_layout);
        devInfo = getIntent().getParcelableExtra("conDev");
        // Trigger defaults to true, so a caller that omits the extra gets a trigger condition.
        isTrigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void initView() {
        delButton = findViewById(R.id.bnt_del);
        titleBar = findViewById(R.id.title);
        titleBar.setMainTitle(devInfo.title);
        // Edit branches must set selectedIndex before initSlaveList runs, because the list marks
        // the item at selectedIndex as chosen while building it.
        switch (devInfo.type) {
            case HUMANDTEM:
                initHumTemViews();
                break;
            case WIFI_SOCKET:
                if (isEdit) {
                    delButton.setVisibility(View.VISIBLE);
                    // The socket value is decoded into one of four options. Power mode maps to 1
                    // (start) or 2, otherwise the A switch state maps to 0 (on) or 3.
                    // saveCondition encodes the same four indexes back.
                    PlugConditionInfo info = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(GlobalData.editConInfo.mValue);
                    if (info.mIsPowerMode) {
                        selectedIndex = info.mIsPowerStart ? 1 : 2;
                    } else {
                        selectedIndex = info.mSwitchCtrlInfo.mAOn ? 0 : 3;
                    }
                }
                // addDetail has to be set before initSlaveList, which reads it to disable options
                // already in use.
                addDetail = SceneUtils.getSocketConditionDetail(devInfo);
                initSlaveList(true);
                break;
            case DOOR_SINER:
            case IR_SINER:
            case WATERLEAK_SINER:
            case SMOKE_SINER:
                if (isEdit) {
                    delButton.setVisibility(View.VISIBLE);
                    // A true motion/door state maps to option 0, and false maps to option 1.
                    // saveCondition writes it back as selectedIndex == 0.
                    if (GlobalData.soLib.conditionHandle.getDoorMotionState(GlobalData.editConInfo.mValue)) {
                        selectedIndex = 0;
                    } else {
                        selectedIndex = 1;
                    }
                }
                addDetail = SceneUtils.getDoorConditionDetail(devInfo, isTrigger);
                initSlaveList(false);
                break;
            case SWITCH_PANNEL:
            case RC_REMOTE:
            case SCENE_PANNEL:
                if (isEdit) {
                    delButton.setVisibility(View.VISIBLE);
                    // Roads are 1-based and list indexes are 0-based, so road 3 selects index 2.
                    selectedIndex = GlobalData.soLib.conditionHandle.getMacroBoradRoad(GlobalData.editConInfo.mValue) - 1;
                }
                initSlaveList(false);
                break;
            default:
                break;
        }
        titleBar.setRightClick(this);
        // The delete listener is attached for every type, but the button is made visible only in
        // the edit branches.
        delButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnt_del:
                // Result code 12 tells the caller to remove the edited condition, as opposed to 11
                // for a save.
                DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        setResult(12);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.ch_tem:
                // Tapping the unchecked box of a pair checks it, clears its partner and swaps
                // clickability. This way exactly one of the pair stays checked. The unit label
                // follows the type.
                if (temCheck.isChecked()) {
                    humCheck.setChecked(false);
                    temCheck.setClickable(false);
                    humCheck.setClickable(true);
                    unitText.setText(R.string.text_tem_unit);
                }
                break;
            case R.id.ch_hum:
                if (humCheck.isChecked()) {
                    temCheck.setChecked(false);
                    temCheck.setClickable(true);
                    humCheck.setClickable(false);
                    unitText.setText("%");
                }
                break;
            case R.id.ch_bigger:
                if (biggerCheck.isChecked()) {
                    smallerCheck.setChecked(false);
                    biggerCheck.setClickable(false);
                    smallerCheck.setClickable(true);
                }
                break;
            case R.id.ch_smaller:
                if (smallerCheck.isChecked()) {
                    biggerCheck.setChecked(false);
                    biggerCheck.setClickable(true);
                    smallerCheck.setClickable(false);
                }
                break;
            case R.id.ll_continue_time:
                // The dialog reports back through onResult. When editing, it opens at the stored
                // duration.
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, ConditonSetActivity.this);
                if (isEdit) {
                    builder.setTime2(duration);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        saveCondition();
    }

    /**
     * Inflates the temperature/humidity form and fills it from the edited condition, or with
     * defaults of temperature and "bigger" for a new one.
     */
    private void initHumTemViews() {
        ViewStub stub = (ViewStub) findViewById(R.id.hum_tem);
        stub.inflate();
        temCheck = findViewById(R.id.ch_tem);
        humCheck = findViewById(R.id.ch_hum);
        biggerCheck = findViewById(R.id.ch_bigger);
        smallerCheck = findViewById(R.id.ch_smaller);
        valueText = findViewById(R.id.value_hum_tem);
        unitText = findViewById(R.id.text_unit);
        if (isEdit) {
            // If the stored type is neither temperature nor humidity, no type box is checked, and
            // saveCondition later returns without saving.
            switch (GlobalData.editConInfo.mType) {
                case TEMPERATURE:
                    unitText.setText(R.string.text_tem_unit);
                    temCheck.setChecked(true);
                    temCheck.setClickable(false);
                    break;
                case HUMIDITY:
                    unitText.setText("%");
                    humCheck.setChecked(true);
                    humCheck.setClickable(false);
                    break;
                default:
                    break;
            }
            delButton.setVisibility(View.VISIBLE);
            // The stored threshold is truncated to an int for display, so a stored 25.7 shows as
            // 25.
            valueText.setText("" + (int) GlobalData.soLib.conditionHandle.getTempHumValue(GlobalData.editConInfo.mValue));
            // Only one comparison box is checked, matching the stored direction, and it is locked
            // so it cannot be unchecked by tapping.
            if (GlobalData.soLib.conditionHandle.getTempHumBigger(GlobalData.editConInfo.mValue)) {
                biggerCheck.setChecked(true);
                biggerCheck.setClickable(false);
            } else {
                smallerCheck.setChecked(true);
                smallerCheck.setClickable(false);
            }
        } else {
            temCheck.setChecked(true);
            temCheck.setClickable(false);
            biggerCheck.setChecked(true);
            biggerCheck.setClickable(false);
            unitText.setText(R.string.text_tem_unit);
        }

        temCheck.setOnClickListener(this);
        humCheck.setOnClickListener(this);
        biggerCheck.setOnClickListener(this);
        smallerCheck.setOnClickListener(this);
    }

    /**
     * Builds or updates the condition from the current selection, writes it into GlobalData and
     * finishes with result 11. Validation failures show a toast and keep the screen open.
     */
    private void saveCondition() {
        Log.e("ConditonSetActivity", " clickPosition:" + selectedIndex);
        // -1 is set by initSlaveList when every option is already taken, so there is nothing valid
        // to save.
        if (selectedIndex == -1) {
            return;
        }
        Log.e("ConditonSetActivity", "setCondition: devInfo.type = " + devInfo.type.name());
        switch (devInfo.type) {
            case HUMANDTEM:
                ConditionType type;
                // With neither type box checked, the method returns silently without a toast.
                if (temCheck.isChecked()) {
                    type = ConditionType.TEMPERATURE;
                } else if (humCheck.isChecked()) {
                    type = ConditionType.HUMIDITY;
                } else {
                    return;
                }
                String value = valueText.getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtils.show(context, R.string.text_please_input_hum_tem);
                    return;
                } else {
                    int num = Integer.valueOf(value);
                    // The accepted range is 0 to 100 inclusive, which also keeps the later cast to
                    // byte lossless. For example, "25" with bigger checked becomes
                    // getTempHumValueString((byte) 25, true).
                    if (num > 100 || num < 0) {
                        ToastUtils.show(context, R.string.text_phease_input_tem_correct);
                        return;
                    }
                    if (isEdit) {
                        // Editing updates type and value on the shared object only. The duration
                        // of an edited temperature/humidity condition is left as stored.
                        GlobalData.editConInfo.mType = type;
                        GlobalData.editConInfo.mValue = GlobalData.soLib.conditionHandle.getTempHumValueString((byte) num, biggerCheck.isChecked());
                    } else {
                        ConditionInfo info = new ConditionInfo(
                                type,
                                devInfo.md5,
                                devInfo.mSubId,
                                GlobalData.soLib.conditionHandle.getTempHumValueString((byte) num, biggerCheck.isChecked()),
                                0, 0, 0, 0, duration, 0, SecurityModeType.NONE
                        );
                        if (isTrigger) {
                            GlobalData.macroFullInfo.mTriggers.add(info);
                        } else {
                            GlobalData.macroFullInfo.mAdditions.add(info);
                        }
                    }
                }
                break;
            case WIFI_SOCKET:
                PlugConditionInfo detailInfo = null;
                // Cases 0 and 3 differ only in the sixth SwitchCtrlInfo flag, and cases 1 and 2
                // differ only in the second PlugConditionInfo argument. This mirrors how initView
                // decodes mAOn and mIsPowerStart.
                switch (selectedIndex) {
                    case 0:
                        SwitchCtrlInfo mSwitchCtrlInfo = new SwitchCtrlInfo(false, true,
                                false, false, false, true, false, false, false);
                        detailInfo = new PlugConditionInfo(false, false, mSwitchCtrlInfo);
                        break;
                    case 1:
                        SwitchCtrlInfo mSwitchCtrlInfo1 = new SwitchCtrlInfo(false, true,
                                false, false, false, true, false, false, false);
                        detailInfo = new PlugConditionInfo(true, true, mSwitchCtrlInfo1);
                        break;
                    case 2:
                        SwitchCtrlInfo mSwitchCtrlInfo2 = new SwitchCtrlInfo(false, true,
                                false, false, false, true, false, false, false);
                        detailInfo = new PlugConditionInfo(true, false, mSwitchCtrlInfo2);
                        break;
                    case 3:
                        SwitchCtrlInfo mSwitchCtrlInfo3 = new SwitchCtrlInfo(false, true,
                                false, false, false, false, false, false, false);
                        detailInfo = new PlugConditionInfo(false, false, mSwitchCtrlInfo3);
                        break;
                    default:
                        break;
                }
                if (isEdit) {
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionHandle.getWiFiSocketConditionValue(detailInfo);
                } else {
                    ConditionInfo info = new ConditionInfo(
                            ConditionType.DEVICE,
                            devInfo.md5,
                            devInfo.mSubId,
                            GlobalData.soLib.conditionHandle.getWiFiSocketConditionValue(detailInfo),
                            0, 0, 0, 0, duration, 0, SecurityModeType.NONE
                    );
                    if (isTrigger) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
            case DOOR_SINER:
            case IR_SINER:
            case WATERLEAK_SINER:
            case SMOKE_SINER:
                // Unlike the socket and panel branches, editing here also stores the duration
                // picked in the time wheel.
                if (isEdit) {
                    GlobalData.editConInfo.mDuration = duration;
                    // Option 0 encodes a true state and option 1 a false state, matching the
                    // decoding in initView.
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionHandle.getDoorMotionValueString(selectedIndex == 0);
                } else {
                    ConditionInfo info = new ConditionInfo(
                            ConditionType.DEVICE,
                            devInfo.md5,
                            devInfo.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(selectedIndex == 0),
                            0, 0, 0, 0, duration, 0, SecurityModeType.NONE
                    );
                    if (isTrigger) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
            case SCENE_PANNEL:
            case SWITCH_PANNEL:
            case RC_REMOTE:
                if (isEdit) {
                    // The 0-based index is converted back to a 1-based road, so index 2 is stored
                    // as road 3.
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionHandle.getMacroBoradValueString((byte) (selectedIndex + 1));
                } else {
                    ConditionInfo info = new ConditionInfo(
                            ConditionType.DEVICE,
                            devInfo.md5,
                            devInfo.mSubId,
                            GlobalData.soLib.conditionHandle.getMacroBoradValueString((byte) (selectedIndex + 1)),
                            0, 0, 0, 0, duration, 0, SecurityModeType.NONE
                    );
                    // Panel conditions are always added as triggers, whatever isTrigger says.
                    GlobalData.macroFullInfo.mTriggers.add(info);
                }
                break;
            default:
                break;
        }
        // Reached for every device type once the checks above pass. Code 11 tells the caller that
        // the shared scene data changed.
        setResult(11);
        finish();
    }

    /**
     * Builds the option list and decides which options are taken (hasAdd), which are labelled
     * invalid (isValid), and which one starts selected. It then wires the adapter, item clicks
     * and, for door/IR triggers, the duration row.
     */
    private void initSlaveList(boolean isWifiSocket) {
        ViewStub stub = (ViewStub) findViewById(R.id.slave_con);
        stub.inflate();
        slaveData = GatherUtil.getDeviceIconsAndTexts(devInfo);
        slaves = new ArrayList<>();
        // The number of options comes from row 0 of slaveData. The item at the current
        // selectedIndex starts chosen, which later branches may override.
        for (int i = 0; i < slaveData[0].length; i++) {
            ConditionSlaveBeen been = new ConditionSlaveBeen();
            if (i == selectedIndex) {
                been.setChoose(true);
            }
            // In RC mode, every option except index 2 is taken from the start.
            if (devInfo.isRcMode && i != 2) {
                been.hasAdd = true;
            }
            been.setDrawable(slaveData[0][i]);
            been.setRoomName(getResources().getString(slaveData[1][i]));
            slaves.add(been);
        }
        if (isWifiSocket) {
            if (addDetail != null) {
                if (isTrigger) {
                    int[] invalidIndex;
                    int[] addIndex;
                    // Options A to D are indexes 0 to 3. If one option already serves as an
                    // additional condition, the other three are taken and invalid. The option
                    // itself is selected, unless it is also already a trigger and a new condition
                    // is being added, in which case all four are taken and none is selected.
                    if (addDetail.isALimitAdd) {
                        invalidIndex = new int[]{0, 1, 2, 3};
                        addIndex = new int[]{1, 2, 3};
                        if (addDetail.isATriggerAdd && !isEdit) {
                            applySlaveState(invalidIndex, addIndex, -1);
                        } else {
                            applySlaveState(addIndex, addIndex, 0);
                        }
                    } else if (addDetail.isBLimitAdd) {
                        invalidIndex = new int[]{0, 1, 2, 3};
                        addIndex = new int[]{0, 2, 3};
                        if (addDetail.isBTriggerAdd && !isEdit) {
                            applySlaveState(invalidIndex, addIndex, -1);
                        } else {
                            applySlaveState(addIndex, addIndex, 1);
                        }
                    } else if (addDetail.isCLimitAdd) {
                        invalidIndex = new int[]{0, 1, 2, 3};
                        addIndex = new int[]{0, 1, 3};
                        if (addDetail.isCTriggerAdd && !isEdit) {
                            applySlaveState(invalidIndex, addIndex, -1);
                        } else {
                            applySlaveState(addIndex, addIndex, 2);
                        }
                    } else if (addDetail.isDLimitAdd) {
                        invalidIndex = new int[]{0, 1, 2, 3};
                        addIndex = new int[]{0, 1, 2};
                        if (addDetail.isDTriggerAdd && !isEdit) {
                            applySlaveState(invalidIndex, addIndex, -1);
                        } else {
                            applySlaveState(addIndex, addIndex, 3);
                        }
                    } else {
                        // With no option used as an additional condition, an option is taken only
                        // if it is already a trigger. For example, with A and B used: a new
                        // condition selects index 2, while an edit keeps selectedIndex and leaves
                        // that item free.
                        boolean[] isAddArray = {addDetail.isATriggerAdd, addDetail.isBTriggerAdd, addDetail.isCTriggerAdd, addDetail.isDTriggerAdd};
                        boolean isSelInitSuc = false;
                        for (int i = 0; i < isAddArray.length; i++) {
                            if (isEdit) {
                                if (i == selectedIndex) {
                                    slaves.get(i).setChoose(true);
                                    isSelInitSuc = true;
                                } else {
                                    // The edited option's own hasAdd is never set, so it stays
                                    // selectable even though it is itself a trigger.
                                    slaves.get(i).hasAdd = isAddArray[i];
                                }
                            } else {
                                if (!isSelInitSuc && !isAddArray[i]) {
                                    selectedIndex = i;
                                    slaves.get(i).setChoose(true);
                                    isSelInitSuc = true;
                                }
                                slaves.get(i).hasAdd = isAddArray[i];
                            }
                        }
                        if (!isSelInitSuc) {
                            selectedIndex = -1;
                        }
                    }
                } else {
                    // Two or more socket triggers leave no room for an additional condition, so
                    // every option is taken and invalid, with none selected.
                    if (addDetail.socketTriggerAddNum >= 2) {
                        int[] invalidIndex = new int[]{0, 1, 2, 3};
                        applySlaveState(invalidIndex, invalidIndex, -1);
                    } else if (addDetail.socketTriggerAddNum != 0) {
                        int[] invalidIndex = new int[]{0, 1, 2, 3};
                        int[] addIndex;
                        if (addDetail.isATriggerAdd) {
                            addIndex = new int[]{1, 2, 3};
                            if (addDetail.isALimitAdd && !isEdit) {
                                applySlaveState(invalidIndex, addIndex, -1);
                            } else {
                                applySlaveState(addIndex, addIndex, 0);
                            }
                        } else if (addDetail.isBTriggerAdd) {
                            addIndex = new int[]{0, 2, 3};
                            if (addDetail.isBLimitAdd && !isEdit) {
                                applySlaveState(invalidIndex, addIndex, -1);
                            } else {
                                applySlaveState(addIndex, addIndex, 1);
                            }
                        } else if (addDetail.isCTriggerAdd) {
                            addIndex = new int[]{0, 1, 3};
                            if (addDetail.isCLimitAdd && !isEdit) {
                                applySlaveState(invalidIndex, addIndex, -1);
                            } else {
                                applySlaveState(addIndex, addIndex, 2);
                            }
                        } else if (addDetail.isDTriggerAdd) {
                            addIndex = new int[]{0, 1, 2};
                            if (addDetail.isDLimitAdd && !isEdit) {
                                applySlaveState(invalidIndex, addIndex, -1);
                            } else {
                                applySlaveState(addIndex, addIndex, 3);
                            }
                        }
                    } else {
                        // With no socket triggers but an option already used as an additional
                        // condition, all four are taken and none is selected. If nothing is used
                        // at all, the defaults from the loop above stay.
                        int[] invalidIndex = new int[]{0, 1, 2, 3};
                        if (addDetail.isALimitAdd) {
                            applySlaveState(invalidIndex, new int[]{1, 2, 3}, -1);
                        } else if (addDetail.isBLimitAdd) {
                            applySlaveState(invalidIndex, new int[]{0, 2, 3}, -1);
                        } else if (addDetail.isCLimitAdd) {
                            applySlaveState(invalidIndex, new int[]{0, 1, 3}, -1);
                        } else if (addDetail.isDLimitAdd) {
                            applySlaveState(invalidIndex, new int[]{0, 1, 2}, -1);
                        }
                    }

                }
            }
        } else {
            // Four options means a panel or remote. Each key can be used by only one trigger of
            // this device, matched by md5 and subId, and its 1-based road marks index road - 1 as
            // taken.
            if (slaves.size() == 4) {
                for (ConditionInfo info : GlobalData.macroFullInfo.mTriggers) {
                    if (info.mMd5.equals(devInfo.md5) && info.mSubId == devInfo.mSubId) {
                        int road = GlobalData.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                        if (isEdit) {
                            // When editing, the condition being edited is itself in mTriggers, so
                            // its own key is skipped to keep it selectable.
                            if (selectedIndex != road - 1) {
                                slaves.get(road - 1).hasAdd = true;
                            }
                        } else {
                            slaves.get(road - 1).hasAdd = true;
                        }
                    }
                }
                // Starts as already selected only when editing and the edited key is free.
                boolean isSelInitSuc = isEdit && selectedIndex >= 0 && selectedIndex < slaves.size()
                        && !slaves.get(selectedIndex).hasAdd;
                // Keeps the edited key when it is free, otherwise moves the selection to the first
                // free key; -1 if all keys are taken.
                for (int i = 0; i < slaves.size(); i++) {
                    if (!isSelInitSuc && !slaves.get(i).hasAdd) {
                        slaves.get(i).setChoose(true);
                        selectedIndex = i;
                        isSelInitSuc = true;
                    } else {
                        // Clears the choice the first loop may have put on a taken key. For
                        // example, with keys at indexes 0 and 1 taken on a new condition, index 0
                        // loses its choice and index 2 becomes selected.
                        slaves.get(i).setChoose(isSelInitSuc && i == selectedIndex);
                    }
                }
                if (!isSelInitSuc) {
                    selectedIndex = -1;
                }
            } else {
                // Two-option devices use addDetail's aOn/aOff/bOn/bOff flags. When both options
                // are already used, a new condition gets no selection, and in additional-condition
                // mode both options are also marked invalid.
                if (addDetail != null) {
                    if (addDetail.aOn && addDetail.aOff) {
                        // When editing, only the option not being edited is blocked.
                        if (isEdit) {
                            if (selectedIndex == 0) {
                                slaves.get(1).hasAdd = true;
                            } else {
                                slaves.get(0).hasAdd = true;
                            }
                        } else {
                            selectedIndex = -1;
                            slaves.get(0).hasAdd = true;
                            slaves.get(1).hasAdd = true;
                            if (!isTrigger) {
                                slaves.get(0).isValid = false;
                                slaves.get(1).isValid = false;
                            }
                        }
                    } else if (addDetail.aOn && addDetail.bOn) {
                        // In this case option 1 is always taken and invalid. A new condition also
                        // blocks option 0 and has nothing selected.
                        if (!isEdit) {
                            selectedIndex = -1;
                            slaves.get(0).hasAdd = true;
                        }
                        slaves.get(1).hasAdd = true;
                        slaves.get(1).isValid = false;
                    } else if (addDetail.aOff && addDetail.bOff) {
                        // The mirror case blocks option 0, and for a new condition also option 1.
                        slaves.get(0).hasAdd = true;
                        slaves.get(0).isValid = false;
                        if (!isEdit) {
                            selectedIndex = -1;
                            slaves.get(1).hasAdd = true;
                        }
                    } else if (isTrigger) {
                        // With one option already used by a trigger, a new trigger is steered to
                        // the remaining option by moving both selectedIndex and the chosen flag to
                        // index 1.
                        if (addDetail.isATriggerAdd) {
                            if (addDetail.aOn) {
                                if (!isEdit) {
                                    selectedIndex = 1;
                                    slaves.get(0).hasAdd = true;
                                    slaves.get(0).setChoose(false);
                                    slaves.get(1).setChoose(true);
                                }
                            } else if (addDetail.bOff && !isEdit) {
                                slaves.get(1).hasAdd = true;
                            }
                        } else {
                            if (addDetail.bOn) {
                                slaves.get(1).hasAdd = true;
                                slaves.get(1).isValid = false;
                                slaves.get(0).setChoose(true);
                            } else if (addDetail.bOff) {
                                selectedIndex = 1;
                                slaves.get(0).hasAdd = true;
                                slaves.get(0).setChoose(false);
                                slaves.get(0).isValid = false;
                                slaves.get(1).setChoose(true);
                            }
                        }
                    } else if (!isTrigger) {
                        if (addDetail.aOn) {
                            slaves.get(1).hasAdd = true;
                            slaves.get(1).isValid = false;
                            slaves.get(0).setChoose(true);
                        } else if (addDetail.aOff) {
                            selectedIndex = 1;
                            slaves.get(0).hasAdd = true;
                            slaves.get(0).setChoose(false);
                            slaves.get(0).isValid = false;
                            slaves.get(1).setChoose(true);
                        }
                    }
                }
            }
        }

        slaveView = findViewById(R.id.choose_list);

        // Taken items show the has_add label and hide the selection circle. The label's text is
        // replaced by the invalid string only in RC mode (except index 2) or when addDetail exists
        // and the item is invalid. Otherwise it keeps the layout's text.
        slaveAdapter = new CommonAdapter<ConditionSlaveBeen>(context, R.layout.slave_condition_item, slaves) {
            @Override
            public void convert(ViewHolder holder, ConditionSlaveBeen conditionSlaveBeen, int position) {
                holder.setBackgroundRes(R.id.item_icon, conditionSlaveBeen.getDrawable());
                holder.setText(R.id.item_name, conditionSlaveBeen.getRoomName());
                if (conditionSlaveBeen.hasAdd) {
                    holder.getView(R.id.has_add).setVisibility(View.VISIBLE);
                    if (devInfo.isRcMode && position != 2) {
                        holder.setText(R.id.has_add, getResources().getString(R.string.text_invalid));
                    } else if (addDetail != null && !conditionSlaveBeen.isValid) {
                        holder.setText(R.id.has_add, getResources().getString(R.string.text_invalid));
                    }
                    holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                    holder.setTextColorRes(R.id.item_name, R.color.hint_font);
                } else {
                    holder.getView(R.id.has_add).setVisibility(View.GONE);
                    holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                    holder.setTextColorRes(R.id.item_name, R.color.black);
                    if (conditionSlaveBeen.isChoose()) {
                        holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                    } else {
                        holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);
                    }
                }
            }
        };
        slaveView.setLayoutManager(new LinearLayoutManager(context));
        slaveView.setAdapter(slaveAdapter);
        slaveView.addOnItemTouchListener(new GestureItemTouchListener(context, slaveView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Taken items ignore taps, so selectedIndex can only point at a free option.
                if (slaves.get(position).hasAdd) {
                    return;
                }
                // Selection is exclusive: the tapped item is chosen and all others are cleared
                // before the list redraws.
                for (int i = 0; i < slaves.size(); i++) {
                    if (i == position) {
                        slaves.get(i).setChoose(true);
                    } else {
                        slaves.get(i).setChoose(false);
                    }
                }
                selectedIndex = position;
                slaveAdapter.notifyDataSetChanged();
            }
        }));
        // The stay-time row exists only for door and IR sensor triggers. For other types,
        // continueLayout and timeText remain null.
        if (isTrigger) {
            if (devInfo.type == ConditionDevType.DOOR_SINER || devInfo.type == ConditionDevType.IR_SINER) {
                findViewById(R.id.text_continue_tip).setVisibility(View.VISIBLE);
                ViewStub continueTimeStub = findViewById(R.id.vs_continue_time);
                continueTimeStub.inflate();
                continueLayout = findViewById(R.id.ll_continue_time);
                timeText = findViewById(R.id.text_time);
                continueLayout.setOnClickListener(this);
                if (isEdit) {
                    // Editing loads the stored duration, which the time wheel then opens at and
                    // saveCondition writes back.
                    duration = GlobalData.editConInfo.mDuration;
                    timeText.setText(TimeUtils.getDurationText(context, duration));
                } else {
                    timeText.setText("0" + getResources().getString(R.string.text_min_after));
                }
            }
        }
    }

    // Marks the first indexes as already added, the second ones as invalid, and selects selIndex (-1 for none).
    private void applySlaveState(int[] invalidIndex, int[] addIndex, int selIndex) {
        for (int index : invalidIndex) {
            slaves.get(index).hasAdd = true;
        }
        for (int index : addIndex) {
            slaves.get(index).isValid = false;
        }
        selectedIndex = selIndex;
        if (selectedIndex != -1) {
            slaves.get(selIndex).setChoose(true);
        }
    }

    @Override
    public void onResult(String id, String min, String second) {
        // Only the minutes string is used; id and second are ignored. For example, "5" sets
        // duration to 5 and shows 5 followed by the minute and "after" strings. "0" shows empty
        // text.
        int time = Integer.valueOf(min);
        duration = time;
        StringBuilder sb = new StringBuilder();
        if (time != 0) {
            sb.append(time);
            sb.append(getResources().getString(R.string.text_minute));
        }
        if (time != 0) {
            sb.append(getResources().getString(R.string.text_after));
        }
        timeText.setText(sb.toString());
    }

    @Override
    public void onResult(String id, String weekA, String weekB, String weekC) {

    }
}
