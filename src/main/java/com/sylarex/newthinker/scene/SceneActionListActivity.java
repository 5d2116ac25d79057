/*
 * Shows and edits the ordered list of actions for either a security mode (GlobalData.editActions)
 * or a scene macro (GlobalData.macroFullInfo.mActions), depending on the "fromSecurity" extra.
 * actionList is a display list that getData rebuilds from the chosen global list. Deleting,
 * reordering, changing delays and adding on/off actions change the global list directly. Other
 * edits go to separate activities started with request code 10, and their result code 12 triggers
 * a reload. Saving sends a request through GlobalData.soLib, shows a loading HUD and posts a
 * 5-second timeout task; the reply arrives as a broadcast in onMyReceive, which dismisses the HUD
 * and cancels that task.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.action.AddFbCurtianActionAty;
import com.sylarex.newthinker.action.AddJdPlayActionAty;
import com.sylarex.newthinker.action.AddLightSwitchActionAty;
import com.sylarex.newthinker.action.AddMtAitSwitchActionAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.action.AddSirenActionAty;
import com.sylarex.newthinker.action.AddSmartBulbActionActivity;
import com.sylarex.newthinker.action.CenterAirSlaveActionCtrAty;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.action.Fb1NegationStateChoose;
import com.sylarex.newthinker.action.FbSwitchActionAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.SceneActionDragableListAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.listener.ResultCallback;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AcManageCtrlInfo;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.MacroActionType;
import com.gl.SecurityModeInfo;
import com.gl.SwitchCtrlInfo;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the callback for several sources: ResultCallback receives the delay picked in the time
 * wheel dialog, OnItemClickedListener receives taps on a row's inner views, OnItemClickListener
 * receives whole-row taps, and the move and state listeners drive drag reordering.
 */
public class SceneActionListActivity extends BaseActivity implements ResultCallback,
        SceneActionDragableListAdapter.OnItemClickedListener, OnItemClickListener, OnItemMoveListener,
        OnItemStateChangedListener {

    private CommonToolbar toolbar;
    private SwipeRecyclerView recyclerView;
    private SceneActionDragableListAdapter adapter;
    /**
     * Backs the adapter as the same instance, so getData refills it in place. The code treats its
     * indices as identical to those of the global action list, and a position equal to its size
     * means the trailing add entry.
     */
    private List<MarcoActionInfo> actionList = new ArrayList<>();
    /**
     * The row last tapped, stored because the dialogs, the delay callback and the link broadcast
     * that finish the work do not carry the position themselves.
     */
    private int selectedPosition;
    /**
     * isEdit starts from the intent and is reset to false when the add entry is tapped. It later
     * tells the device chooser, opened from the link broadcast, whether it is editing or adding.
     */
    private boolean isEdit, fromSecurity;
    /**
     * Positions of the latest swap during a drag. Each swap overwrites them, and onSelectedChanged
     * compares them when the drag ends.
     */
    private int fromPosition, toPosition;
    /**
     * Set when the actions change and cleared only by a successful security save. The back button
     * uses it to decide whether to warn about unsaved changes.
     */
    private boolean isModified = false;

    /**
     * Posted 5000 ms after each save request; onMyReceive removes it when any reply broadcast
     * arrives.
     */
    private NetTimeoutNotifier timeoutTask;



    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.security_title);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_execute_task);
        // In macro mode the save button on the right is hidden when the macro has mAutoOn set or
        // the screen was opened for editing. In security mode it always stays visible.
        if (!fromSecurity) {
            if (GlobalData.macroFullInfo.mAutoOn || isEdit) {
                toolbar.setRightTextVisible(false);
            }
        }
        recyclerView = (SwipeRecyclerView) findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        //添加分割线
        TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(12);
        recyclerView.addItemDecoration(topSpacingDecoration);
        recyclerView.setOnItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);
        recyclerView.setOnItemMoveListener(this);
        // The adapter receives the actionList reference, so later clear/addAll calls plus a notify
        // are enough to refresh the list.
        adapter = new SceneActionDragableListAdapter(context, actionList);
        adapter.setOnItemClickedListener(this);
        recyclerView.setAdapter(adapter);
        //设置长按拖拽
        recyclerView.setLongPressDragEnabled(true);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Warns only when something changed and the screen came from a security mode or
                // the intent carries "slaveType". Confirming leaves without saving, and cancel
                // (null listener) keeps the screen open.
                if(isModified && (fromSecurity || getIntent().hasExtra("slaveType"))){
                    DialogUtils.showTipDialog(context,getResources().getString(R.string.text_none_save_tip), new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Result 12 is the same code this screen expects back from its own
                            // child editors.
                            setResult(12);
                            finish();
                        }
                    },null,true,R.string.text_confirm,R.string.text_cancel);
                }else {
                    setResult(12);
                    finish();
                }

            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                //判断是否有控制中心，没有直接退出
                if(!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)){
                    ToastUtils.show(context,R.string.text_need_control_center);
                    return;
                }
                if(!DeviceUtils.isDeviceOnline(GlobalData.controlCenter)){
                    ToastUtils.show(context,R.string.text_control_center_offline);
                    return;
                }
                if (fromSecurity) {
                    if (GlobalData.currentHome != null) {
                        // Builds the security mode from the global edit lists: its type, the
                        // device list and the edited actions, with the boolean flags passed as
                        // given.
                        SecurityModeInfo securityModeInfo = new SecurityModeInfo(GlobalData.editSecurityModeType, (ArrayList) GlobalData.securityDevInfoList,
                                (ArrayList<ActionInfo>) GlobalData.editActions, true, true, true, false);
                        GlobalData.soLib.securityHandle.securityModeInfoSetReq(GlobalData.currentHome.mHomeId, securityModeInfo);
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                        timeoutTask = new NetTimeoutNotifier(context);
                        // If no reply broadcast arrives within 5000 ms, the timeout notifier runs;
                        // onMyReceive removes it first when a reply does arrive.
                        handler.postDelayed(timeoutTask, 5000);
                    }
                } else {
                    // Sends the whole macroFullInfo, including its current action order and
                    // delays, as an INSERT request.
                    GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, GlobalData.macroFullInfo);
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                    timeoutTask = new NetTimeoutNotifier(context);
                    handler.postDelayed(timeoutTask, 5000);
                }
            }
        });
        // getData runs last because it notifies the adapter, which must already exist.
        getData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_list_layout);
        Intent intent = getIntent();
        // These extras must be read before initView, which uses fromSecurity and isEdit to set up
        // the toolbar and to choose the data source.
        fromSecurity = intent.getBooleanExtra("fromSecurity", false);
        isEdit = intent.getBooleanExtra("isEdit", false);
        // Each action listed here is handled in onMyReceive: macro save results, security save
        // results and the reply to the center link request.
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        filter.addAction("securityModeInfoRespOk");
        filter.addAction("securityModeInfoRespFail");
        filter.addAction("fromDeviceCenterLinkGetOk");
        filter.addAction("fromDeviceCenterLinkGetFail");
        setBroadcastRegister(filter);
        initView();
    }

    private void getData() {
        // Clearing and refilling keeps the same list instance that the adapter holds.
        actionList.clear();
        // Security actions are converted with a Context; macro actions are converted from mActions
        // alone.
        if (fromSecurity) {
            actionList.addAll(GatherUtil.buildMarcoActionInfos(context, GlobalData.editActions));
        } else {
            actionList.addAll(GatherUtil.buildActionInfos(GlobalData.macroFullInfo.mActions));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 comes from startActionActivity and openAutoExecuteEditor. Result 12
        // means the child changed the global list, so the display list is rebuilt and the change
        // is flagged.
        if (requestCode == 10 && resultCode == 12) {
            isModified = true;
            getData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onInnerItemClick(View v, int position) {
        // Stored before the switch because the delay dialog and the editors reached below read
        // selectedPosition rather than the parameter.
        selectedPosition = position;
        switch (v.getId()) {
            case R.id.action_layout: {
                Log.e("SceneActionListActivity", "onInnerItemClick: R.id.action_layout");
                // Only actions whose actionInfo has type MACRO open the auto-execute editor. Every
                // other row, including one with a null actionInfo, goes to the device editor.
                if (actionList.get(position).actionInfo != null &&
                        actionList.get(position).actionInfo.mType == MacroActionType.MACRO) {
                    openAutoExecuteEditor(true, position);
                } else {
                    openDeviceActionEditor(true, position);
                }
                break;
            }
            case R.id.delay_layout: {
                Log.e("SceneActionListActivity", "onInnerItemClick: R.id.delay_layout");
                // The builder receives this activity as its callback, so the chosen time arrives
                // in onResult(hours, minutes, seconds).
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, false, this,
                        true, context.getString(R.string.text_set_delay));
                // mDelay is held in seconds, as onResult computes it. In security mode it is read
                // from the global edit list, and in macro mode from the display entry.
                int delayTime = 0;
                if (fromSecurity) {
                    delayTime = GlobalData.editActions.get(selectedPosition).mDelay;
                } else {
                    delayTime = actionList.get(selectedPosition).actionInfo.mDelay;
                }
                builder.setTime(delayTime);
                break;
            }
            case R.id.btn_del:
                Log.e("SceneActionListActivity", "onInnerItemClick: R.id.btn_del");
                // The action is removed only after the user confirms the dialog.
                confirmDeleteAction(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        selectedPosition = position;
        // Only the add entry, whose position equals the list size, is handled here; taps on action
        // rows arrive through onInnerItemClick.
        if (position == actionList.size()) {
            // Reset so that the link broadcast, or the editors opened next, treat this as adding a
            // new action.
            isEdit = false;
            // A center with mSubType 1 accepts at most 16 actions. For example, with 16 actions
            // already in the list the toast is shown and no dialog opens.
            if (GlobalData.controlCenter != null && GlobalData.controlCenter.mSubType == 1
                    && actionList.size() >= 16) {
                ToastUtils.show(context, R.string.text_action_mini_limit);
                return;
            }
            // The general cap is 50. An equality check is enough because this is the only path
            // shown that adds actions, and it stops at 50.
            if(actionList.size() == 50){
                ToastUtils.show(context,R.string.text_actions_max_count);
                return;
            }
            showActionTypeDialog();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every handled broadcast ends the pending request, so the HUD is dismissed and the
        // timeout task is removed before the action is checked.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "securityModeInfoRespOk":
                // A security save keeps this screen open and clears the flag, so going back
                // afterwards no longer prompts.
                isModified = false;
                ToastUtils.show(context, R.string.text_save_success);
                break;
            case "securityModeInfoRespFail":
                ToastUtils.show(context, R.string.text_save_fail);
                break;
            case "macroSetOk":
                // A successful macro save returns 12 to the caller and closes the screen.
                setResult(12);
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, R.string.text_adding_extension_notok);
                break;
            case "macroSetFull":
                ToastUtils.show(context, R.string.text_scene_full);
                break;
            case "fromDeviceCenterLinkGetOk": {
                SimpleHUD.dismiss();
                Log.e("SceneActionListActivity", "onMyReceive: fromDeviceCenterLinkGetOk");
                // This is the reply to the toDeviceCenterLinkGet request sent when adding a device
                // action. The device chooser opens with the stored isEdit and selectedPosition and
                // ctrType 3.
                startActionActivity(ChooseRoomDevActivity.class, null, isEdit, selectedPosition, 3);
                break;
            }
            case "fromDeviceCenterLinkGetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context,R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    private void showActionTypeDialog() {
        List<String> typeList = new ArrayList<>();
        typeList.add(context.getString(R.string.text_action_type_dev_ctrl));
        typeList.add(context.getString(R.string.text_action_type_macro_ctrl));
        DialogUtils.showItemListDialog(context, typeList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Item 0 opens the device action flow, and any other item opens the macro
                // (auto-execute) editor. Both receive selectedPosition, which equals the list size
                // when this dialog was opened from the add entry.
                switch (position) {
                    case 0:
                        openDeviceActionEditor(false, selectedPosition);
                        break;
                    default:
                        openAutoExecuteEditor(false, selectedPosition);
                        break;
                }
            }
        });
    }

    private void confirmDeleteAction(final int position) {
        DialogUtils.showTypedDialog(context, R.string.text_comfirn_del_action, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Removes the item by index from the global list and then rebuilds the display
                // list from it. Only the security branch sets isModified here.
                if (fromSecurity) {
                    GlobalData.editActions.remove(position);
                    isModified = true;
                } else {
                    GlobalData.macroFullInfo.mActions.remove(position);
                }
                getData();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 打开设备动作编辑界面
     */
    private void openDeviceActionEditor(boolean isEdit, int position) {
        // In edit mode the editor is chosen by the device's main type and then by its subtype.
        // ctrType 3 is passed unless a case below computes another value.
        if (isEdit) {
            DeviceInfo addActionDev = actionList.get(position).deviceInfo;
            // The row's device can be null; editing is then refused with a toast.
            if (addActionDev == null) {
                ToastUtils.show(context,R.string.text_enable_edit_device_not_exist);
                return;
            }
            switch (addActionDev.mMainType) {
                case SLAVE:
                    // For SLAVE devices the raw subtype is mapped to a slave type by the native
                    // library before the switch.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(addActionDev.mSubType)) {
                        case CURTAIN:
                            startActionActivity(AddFbCurtianActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            break;
                        case DIMMER_SWITCH:
                            startActionActivity(AddLightSwitchActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            break;
                        case AIR_CON_PANEL:
                            startActionActivity(AddRemotekeyActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            break;
                        case SIREN:
                            startActionActivity(AddSirenActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            break;
                        // A manipulator gets an on/off picker instead of an editor screen. With
                        // ctrType 3, showSubActionDialog builds the value with
                        // getManipulatorActionValue.
                        case MANIPULATOR: {
                            List<String> types = new ArrayList<String>();
                            types.add(getResources().getString(R.string.text_turn_on));
                            types.add(getResources().getString(R.string.text_turn_off));
                            showSubActionDialog(types, 3, isEdit, addActionDev);
                            break;
                        }
                        default:
                            // The existing action value is decoded as a feedback switch action.
                            // Its mRockBack flag chooses between the negation-state chooser and
                            // the normal switch editor.
                            if(GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(actionList.get(position).actionInfo.mValue).mRockBack){
                                startActionActivity(Fb1NegationStateChoose.class, addActionDev, isEdit, selectedPosition, 3);
                            }else {
                                startActionActivity(FbSwitchActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            }
                            break;
                    }
                    break;
                case SYLAREX:
                    // For SYLAREX devices mSubType is used directly as an ordinal index into
                    // GlDevType.values().
                    switch (GlDevType.values()[addActionDev.mSubType]) {
                        case THINKER_PRO:
                        case THINKER_MINI:
                            startActionActivity(AddSirenActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            break;
                        case RGBW_BULB:
                            // Color bulbs and light strips first show a same-network tip. The
                            // editor opens only on confirm, and cancelling starts nothing.
                            DialogUtils.showTypedDialog(context, R.string.text_color_bulb_same_net_working_confirm_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    startActionActivity(AddSmartBulbActionActivity.class, addActionDev, isEdit, selectedPosition, 3);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                            break;
                        case RGBW_LIGHT_STRIP:
                            DialogUtils.showTypedDialog(context, R.string.text_light_strip_same_net_working_confirm_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    startActionActivity(AddSmartBulbActionActivity.class, addActionDev, isEdit, selectedPosition, 3);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                            break;
                        case WIFI_CURTAIN:
                            startActionActivity(AddFbCurtianActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            if(GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(actionList.get(position).actionInfo.mValue).mRockBack){
                                startActionActivity(Fb1NegationStateChoose.class, addActionDev, isEdit, selectedPosition, 3);
                            }else {
                                startActionActivity(FbSwitchActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            }
                            break;
                        case AC_MANAGE:
                            // The decoded control type becomes ctrType for the air controller
                            // screen: 1 for fresh-air mode, speed or power; 2 for heating frost
                            // protection, power or temperature; 0 otherwise. For example,
                            // HEATING_POWER gives 2.
                            AcManageCtrlInfo acManageCtrlInfo = GlobalData.soLib.actionHandle.getAcManageActionInfo(actionList.get(position).actionInfo.mValue);
                            int ctrType = 0;
                            switch (acManageCtrlInfo.mCtrlType) {
                                case FRESH_MODE:
                                case FRESH_SPEED:
                                case FRESH_POWER:
                                    ctrType = 1;
                                    break;
                                case HEATING_FROST_PROTECTION:
                                case HEATING_POWER:
                                case HEATING_TEMPERATURE:
                                    ctrType = 2;
                                    break;
                                default:
                                    break;
                            }
                            startActionActivity(CenterAirSlaveActionCtrAty.class, addActionDev, isEdit, selectedPosition, ctrType);
                            break;
                        default:
                            // Other SYLAREX devices offer on/off through showSubActionDialog,
                            // with ctrType 2 meaning a WiFi socket value.
                            List<String> types = new ArrayList<String>();
                            types.add(getResources().getString(R.string.text_open));
                            types.add(getResources().getString(R.string.text_switch_off));
                            showSubActionDialog(types, 2, isEdit, addActionDev);
                            break;
                    }

                    break;
                // DATABASE and CUSTOM devices use the same remote key editor as the air
                // conditioner panel slave.
                case DATABASE:
                case CUSTOM:
                    startActionActivity(AddRemotekeyActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                    break;
                case BGM:
                    startActionActivity(AddJdPlayActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                    break;
                case MT:
                    startActionActivity(AddMtAitSwitchActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                    break;
                default:
                    break;
            }
        } else {
            // When adding, nothing happens if there is no control center.
            if (GlobalData.controlCenter != null) {
                //mini版本不需要判断是否是联动
                if (GlobalData.controlCenter.mSubType == GlDevType.THINKER_MINI.ordinal()
                     || GlobalData.controlCenter.mSubType == GlDevType.THINKER_MINI_86.ordinal()) {
                    // Mini and mini 86 centers go straight to the device chooser. Other centers
                    // first request link data, and the chooser opens when the
                    // fromDeviceCenterLinkGetOk broadcast arrives.
                    startActionActivity(ChooseRoomDevActivity.class, null, isEdit, selectedPosition, 3);
                } else {
                    Log.e("SceneActionListActivity", "startChooseDevAty: eeeee");
                    SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                    // The HUD shown here is dismissed by either link broadcast in onMyReceive.
                    GlobalData.soLib.centerHandle.toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId);
                }
            }

        }
    }

    /**
     * 打开自动执行编辑窗口
     */
    private void openAutoExecuteEditor(boolean isEdit, int position) {
        Intent intent = new Intent(context, SceneAutoExecuteSettingArty.class);
        // fromType is 0 for a security mode and 1 for a macro, the same rule startActionActivity
        // uses.
        intent.putExtra("fromType", fromSecurity ? (byte) 0 : (byte) 1);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("edPosition", position);
        // Request code 10 makes the result come back to onActivityResult, where result 12 triggers
        // a reload.
        startActivityForResult(intent, 10);
    }

    /**
     * Shows a two-item picker. For ctrType 2 (WiFi socket) and 3 (manipulator) it builds the
     * action directly; for ctrType 1 it hands off to the feedback switch screens instead.
     */
    private void showSubActionDialog(List<String> list, final int ctrType, final boolean isEdit, final DeviceInfo addActionDev) {
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(context, new CommonAdapter<String>(context, R.layout.home_edit_list_item, list) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.item_name, item);
                View select = holder.getView(R.id.item_slected);
                // The selection marker in the shared row layout is hidden because this picker has
                // no current choice to show.
                select.setVisibility(View.GONE);
            }
        }, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                String actionValue = null;
                switch (position) {
                    case 0:
                        // Position 0 is the first item, which callers fill with the on/open label.
                        if (ctrType == 1) {
                            startActionActivity(FbSwitchActionAty.class, addActionDev, isEdit, selectedPosition, 3);
                            return;
                        } else if(ctrType == 2){
                            // The two socket SwitchCtrlInfo values differ only in the sixth
                            // argument: true for position 0 and false for position 1.
                            SwitchCtrlInfo info = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                            actionValue = GlobalData.soLib.actionHandle.getWiFiSocketActionValue(info);
                        }else {
                            actionValue = GlobalData.soLib.actionHandle.getManipulatorActionValue(true);
                        }
                        break;
                    case 1:
                        if (ctrType == 1) {
                            startActionActivity(Fb1NegationStateChoose.class, addActionDev, isEdit, selectedPosition, 3);
                            return;
                        } else if(ctrType == 2) {
                            SwitchCtrlInfo info = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                            actionValue = GlobalData.soLib.actionHandle.getWiFiSocketActionValue(info);
                        }else {
                            actionValue = GlobalData.soLib.actionHandle.getManipulatorActionValue(false);
                        }
                        break;
                }
                Log.e("SocketAction", "value  = " + actionValue);
                // The new action has type DEVICE and uses the device's md5 and sub id along with
                // the value built above.
                ActionInfo actionInfo = new ActionInfo(addActionDev.mMd5, addActionDev.mSubId, actionValue, 0, MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0);
                if (fromSecurity) {
                    // Editing replaces the action at selectedPosition, while adding appends it at
                    // the end of the global list.
                    if (isEdit) {
                        GlobalData.editActions.set(selectedPosition, actionInfo);
                    } else {
                        GlobalData.editActions.add(actionInfo);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(selectedPosition, actionInfo);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(actionInfo);
                    }
                }
                // Unlike deletion, this path marks the list modified in both modes before
                // rebuilding it.
                isModified = true;
                getData();
            }
        }).show();
    }

    private void startActionActivity(Class targetClass, DeviceInfo addActionDev,
                                     boolean isEdit, int position, int ctrType) {
        // The device is passed to the target screen through GlobalData.addActionDev instead of the
        // intent. It is null on the add path, where the chooser picks a device.
        GlobalData.addActionDev = addActionDev;
        Intent intent = new Intent(context, targetClass);
        // The editors receive the mode (0 for security, 1 for macro), edit flag, target index and
        // ctrType as extras.
        intent.putExtra("fromType", fromSecurity ? (byte) 0 : (byte) 1);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("edPosition", position);
        intent.putExtra("ctrType", ctrType);
        startActivityForResult(intent, 10);
    }


    @Override
    public void onResult(String hours, String minutes, String seconds) {
        if (fromSecurity) {
            // The delay is stored in seconds. For example, "0", "1" and "30" give 0*3600 + 1*60 +
            // 30 = 90. Integer.valueOf throws NumberFormatException on text that is not a number.
            GlobalData.editActions.get(selectedPosition).mDelay = Integer.valueOf(hours) * 3600 + Integer.valueOf(minutes) * 60 + Integer.valueOf(seconds);
            actionList.get(selectedPosition).actionInfo.mDelay = Integer.valueOf(hours) * 3600 + Integer.valueOf(minutes) * 60 + Integer.valueOf(seconds);
            isModified = true;
        } else {
            // In macro mode only the display entry's actionInfo is written here.
            actionList.get(selectedPosition).actionInfo.mDelay = Integer.valueOf(hours) * 3600 + Integer.valueOf(minutes) * 60 + Integer.valueOf(seconds);
        }
        // A full refresh redraws the row so that it shows the new delay.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResult(String hours, String minutes, String seconds, String mills) {

    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcViewHolder, RecyclerView.ViewHolder targetViewHolder) {
        int fromAdapterPosition = srcViewHolder.getAdapterPosition();
        int toAdapterPosition = targetViewHolder.getAdapterPosition();
        // Moves that involve the trailing add entry are rejected, so it stays last.
        if (fromAdapterPosition != actionList.size() && toAdapterPosition != actionList.size()) {
            fromPosition = fromAdapterPosition;
            toPosition = toAdapterPosition;
            //交换位置
            Collections.swap(actionList, fromAdapterPosition, toAdapterPosition);
            if (fromSecurity) {
                Collections.swap(GlobalData.editActions, fromAdapterPosition, toAdapterPosition);
            } else {
                Collections.swap(GlobalData.macroFullInfo.mActions, fromAdapterPosition, toAdapterPosition);
            }
            // Only the moved pair is animated here; the full rebind happens when the drag ends.
            adapter.notifyItemMoved(fromAdapterPosition, toAdapterPosition);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder srcViewHolder, int actionState) {
        switch (actionState) {
            case ItemTouchHelper.ACTION_STATE_IDLE:
                // The idle state means the drag has ended. The list counts as modified only if the
                // recorded swap positions differ; both start at 0, so a drag with no swap leaves
                // the flag unchanged.
                if (fromPosition != toPosition) {
                    isModified = true;
                }
                // The full refresh rebinds every row so that its content matches its position
                // after the swaps.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
