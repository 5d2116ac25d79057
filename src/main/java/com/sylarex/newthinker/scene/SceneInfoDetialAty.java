/*
 * Shows and edits one scene held in GlobalData. onCreate registers four broadcast actions, checks
 * whether the current user is the home admin, and builds the header from the summary in
 * GlobalData.macroInfo. It then requests the scene's details with a 3 second timeout. When
 * "macroDetailOk" arrives, onMyReceive marks the data loaded and refreshData rebuilds the grouped
 * list from GlobalData.macroFullInfo. Dialogs, switches and child screens write edits straight
 * into macroFullInfo and set isDirty. The admin's Save sends macroFullInfo as an UPDATE with a 5
 * second timeout, and finish clears both shared globals.
 */
package com.sylarex.newthinker.scene;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ActionConditionTitleHolder;
import com.sylarex.newthinker.adapter.holder.SceneActionConditionHolder;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.gl.ActionFullType;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.DevConnectState;
import com.gl.SecurityModeType;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks from the listeners registered with this in initView arrive in onClick below; the
 * OnRefreshListener hook is left empty.
 */
public class SceneInfoDetialAty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private CommonToolbar toolbar;
    private Switch autoSwitch;
    private ImageView scenePicView;
    private Switch messageSwitch;
    private TextView sceneNameView;
    private TextView sceneIdView;
    private TextView allowedMemberView;
    private TextView securityModeView;
    private RecyclerView infoList;
    private RelativeLayout rlPushMessage, rlRoomAuthority, rlSecurity;

    /**
     * Posted on handler after each detail or save request and removed in onMyReceive as soon as
     * any registered broadcast arrives, so it only fires when no reply came in time.
     */
    private NetTimeoutNotifier requestTimeoutTask;
    /**
     * Set in onCreate before initView runs, because initView and the adapter's holders read it to
     * decide between editable and read-only views.
     */
    private boolean isAdmin;
    private CustomAlertDialog.Builder nameDialog;
    private List<ActionConditionData> itemList;
    /**
     * Set by edits and by every returning child screen, cleared when details load; read only by
     * the back button to decide whether to ask before leaving.
     */
    private boolean isDirty;
    private GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set by refreshData for the layout it builds and handed to each title holder. In every layout
     * they point at the type 3 and type 4 groups: 2 and 3 with four groups, 3 and 4 with five, 1
     * and 2 with three.
     */
    private int conditionGroupIndex, actionGroupIndex;
    /**
     * Stays false until the first "macroDetailOk"; onClick and Save ignore input until then
     * because both read GlobalData.macroFullInfo.
     */
    private boolean isDataLoaded;
    /**
     * Mirrors macroFullInfo.mMembers and is handed to the member chooser so it opens with the
     * current selection.
     */
    private String membersText = "";
    /**
     * Travels as an ordinal: onClick sends securityType.ordinal() and onActivityResult maps the
     * returned int back through SecurityModeType.values().
     */
    private SecurityModeType securityType = SecurityModeType.NONE;

    /**
     * The three parallel arrays below share one index: 0 is start conditions, 1 is limit
     * conditions, 2 is the task list. The plain tip is used when a group has entries and the empty
     * tip when it has none.
     */
    private int[] tipResIds = {R.string.text_main_con_tip, R.string.text_second_con_tip, R.string.text_action_tip};
    private int[] emptyTipResIds = {R.string.text_main_con_empty_tip, R.string.text_second_con_empty_tip, R.string.text_action_empty_tip};
    private int[] titleResIds = {R.string.text_start_con, R.string.text_limit_con, R.string.text_execute_task};


    /**
     * Indexed by the scene's mIcon value; the last entry doubles as the fallback for values past
     * the end of the array.
     */
    private int[] iconResIds = {R.drawable.scene_gohome,
            R.drawable.scene_leavehome,
            R.drawable.scene_getup,
            R.drawable.scene_sleep,
            R.drawable.scene_eat,
            R.drawable.scene_work,
            R.drawable.scene_sports,
            R.drawable.scene_film,
            R.drawable.scene_music,
            R.drawable.scene_visitor,
            R.drawable.scene_reading,
            R.drawable.scene_meeting,
            R.drawable.scene_relax,
            R.drawable.scene_recreation,
            R.drawable.scene_shading,
            R.drawable.scene_purift,
            R.drawable.scene_arefaction,
            R.drawable.scene_humidification,
            R.drawable.scene_cool,
            R.drawable.scene_heat,
            R.drawable.scene_wind,
            R.drawable.scene_clean,
            R.drawable.scene_lightoff,
            R.drawable.scene_lighton,
            R.drawable.scene_kaimenkaideng_nor,
            R.drawable.scene_renlaikaideng_nor,
            R.drawable.scene_renzouguandeng_nor,
            R.drawable.scene_kaimenkaikongtiao_nor,
            R.drawable.scene_zidingyi_nor

    };

    /**
     * Clearing both globals here covers every exit path, including back, the discard dialog and a
     * successful save, so no scene stays selected in GlobalData afterwards.
     */
    @Override
    public void finish() {
        GlobalData.macroInfo = null;
        GlobalData.macroFullInfo = null;
        super.finish();
    }

    /**
     * Requires GlobalData.macroInfo and GlobalData.currentHome to be set before the activity
     * starts. It fills the header from the summary, wires the list and the toolbar, then fires the
     * detail request.
     */
    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        sceneNameView = (TextView) findViewById(R.id.text_scene_name);
        sceneIdView = (TextView) findViewById(R.id.text_scene_id);
        scenePicView = (ImageView) findViewById(R.id.scene_pic);
        messageSwitch = (Switch) findViewById(R.id.message_switch);
        autoSwitch = (Switch) findViewById(R.id.auto_switch);

        infoList = (RecyclerView) findViewById(R.id.info_list);

        rlPushMessage = (RelativeLayout) findViewById(R.id.rl_push_message);
        rlRoomAuthority = findViewById(R.id.rl_room_authority);
        allowedMemberView = findViewById(R.id.allowed_member_tv);
        rlSecurity = findViewById(R.id.rl_security);
        securityModeView = findViewById(R.id.security_mode);

        rlRoomAuthority.setOnClickListener(this);
        rlSecurity.setOnClickListener(this);

        // These come from the summary record; refreshData later overwrites autoSwitch from the
        // full record once it arrives.
        autoSwitch.setChecked(GlobalData.macroInfo.mAutoOn);
        messageSwitch.setChecked(GlobalData.macroInfo.mPushOn);

        sceneNameView.setText(GlobalData.macroInfo.mName);
        sceneIdView.setText("ID:" + GlobalData.macroInfo.mMacroId);
        // The array has 29 entries, so mIcon 3 shows scene_sleep, while mIcon 29 or more falls
        // back to the custom icon.
        if (GlobalData.macroInfo.mIcon < iconResIds.length) {
            scenePicView.setBackgroundResource(iconResIds[GlobalData.macroInfo.mIcon]);
        } else {
            scenePicView.setBackgroundResource(R.drawable.scene_zidingyi_nor);
        }

        //init custom list
        itemList = new ArrayList<ActionConditionData>();
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter keeps the same itemList instance; refreshData clears and refills that list
        // in place and then notifies the adapter, so the field must never be reassigned.
        adapter = new GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder>(itemList, isAdmin) {
            @Override
            protected int getChildCount(ActionConditionData groupItem) {
                // Types 0 and 1 are the start and limit condition groups and count conditionInfos
                // entries; any other type counts actionInfos entries.
                switch (groupItem.type) {
                    case 0:
                    case 1:
                        return groupItem.conditionInfos.size();
                    default:
                        return groupItem.actionInfos.size();
                }
            }

            @Override
            protected void onBindGroupViewHolder(ActionConditionTitleHolder holder, int groupPos) {
                // Both group indexes are passed so the title holder can tell which groups are the
                // special type 3 and type 4 rows.
                holder.update(itemList.get(groupPos), groupPos, actionGroupIndex, conditionGroupIndex);
            }

            @Override
            protected SceneActionConditionHolder onCreateChildViewHolder(ViewGroup parent) {
                View view = inflater.inflate(R.layout.action_and_condition_item, parent, false);
                return new SceneActionConditionHolder(view, isAdmin);
            }

            @Override
            protected void onBindChildViewHolder(SceneActionConditionHolder holder, int globalPos, int position) {
                // globalPos is used as the group's index in itemList, and position selects the
                // child within that group.
                holder.update(itemList.get(globalPos), position);
            }

            @Override
            protected ActionConditionTitleHolder onCreateGroupViewHolder(ViewGroup parent) {
                View view = inflater.inflate(R.layout.scene_condition_action_list_title, parent, false);
                return new ActionConditionTitleHolder(view, true, isAdmin);
            }
        };
        layoutManager = new LinearLayoutManager(context);
        infoList.setLayoutManager(layoutManager);
        infoList.setAdapter(adapter);

        // Separate drawables mark the gap between groups, the line under each title, and the line
        // between children.
        final GroupItemDecoration decoration = new GroupItemDecoration(adapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(this.getResources(), R.drawable.divider_height_16_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(this.getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(this.getResources(), R.drawable.divider_white_header, null));
        infoList.addItemDecoration(decoration);
        infoList.scrollToPosition(0);

        // Only the admin gets a Save button, a guarded back button, and clickable name and switch
        // controls.
        if (isAdmin) {
            toolbar.setRightText(getString(R.string.text_save));

            toolbar.setLeftClick(new CommonToolbar.LeftListener() {
                @Override
                public void leftClick() {
                    // With unsaved edits, back asks for confirmation and finishes only on confirm;
                    // otherwise it leaves at once.
                    if (isDirty) {
                        DialogUtils.showTypedDialog(context, R.string.text_cancel_edit_scene,
                                DialogType.Common, new OnDialogBtnClickListenerImp() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        super.onClick(dialog, which);
                                        finish();
                                    }
                                }, null, true, R.string.text_confirm, R.string.text_cancel);
                    } else {
                        finish();
                    }
                }
            });

            toolbar.setRightClick(new CommonToolbar.RightListener() {
                @Override
                public void rightClick() {
                    //Main controller
                    if (isDataLoaded) {
                        if (GlobalData.currentHome.mCtrlCenter == null) {
                            ToastUtils.show(context, R.string.text_need_control_center);
                            return;
                        } else {
                            if (GlobalData.controlCenter != null) {
                                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                                    ToastUtils.show(context, R.string.text_control_center_offline);
                                    return;
                                }
                            }
                        }
                    } else {
                        return;
                    }
                    // Sends the whole edited macroFullInfo as an UPDATE. The reply comes back as
                    // "macroSetOk", "macroSetFail" or "macroSetFull", and the HUD stays up until
                    // onMyReceive dismisses it or the timeout fires.
                    GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.macroFullInfo);
                    handler.postDelayed(requestTimeoutTask, 5000);
                    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                }
            });

            findViewById(R.id.rl_name_manager).setOnClickListener(this);
            autoSwitch.setOnClickListener(this);
            messageSwitch.setOnClickListener(this);
            // Switches start disabled even for the admin; onMyReceive enables them with isAdmin
            // after the first detail load.
            autoSwitch.setEnabled(false);
            messageSwitch.setEnabled(false);
            rlRoomAuthority.setVisibility(View.VISIBLE);
        } else {
            // For non-admins the switches stay disabled, since onMyReceive enables them with
            // isAdmin false. Taps on the surrounding rows show the no-authority toast instead.
            autoSwitch.setEnabled(false);
            messageSwitch.setEnabled(false);
            findViewById(R.id.rl_auto).setOnClickListener(this);
            findViewById(R.id.rl_push_message).setOnClickListener(this);
            rlRoomAuthority.setVisibility(View.GONE);
        }

        // The photo row is wired for both roles; onClick itself checks isAdmin.
        findViewById(R.id.rl_scene_photo).setOnClickListener(this);
        // The timeout task must exist before the first postDelayed below and before Save can post
        // it again.
        requestTimeoutTask = new NetTimeoutNotifier(context);
        // refreshData later reads GlobalData.macroFullInfo, which this screen never assigns except
        // to clear it in finish.
        GlobalData.soLib.macroHandle.macroDetailReq(GlobalData.currentHome.mHomeId, GlobalData.macroInfo.mMacroId);
        handler.postDelayed(requestTimeoutTask, 3000);

        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_load_scene), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == 2) {//更改图标
            // A missing extra gives icon 0, the first entry of iconResIds.
            GlobalData.macroFullInfo.mIcon = data.getIntExtra("sceneType", 0);
            scenePicView.setBackgroundResource(iconResIds[GlobalData.macroFullInfo.mIcon]);
        } else if (requestCode == 1102 && resultCode == Activity.RESULT_OK) { // 授权用户
            membersText = data.getStringExtra("AUTHORITY_MEMBERS");
            GlobalData.macroFullInfo.mMembers = membersText;
            allowedMemberView.setText(SceneUtils.getMemberCountText(context, GlobalData.macroFullInfo.mMembers));
        } else if (requestCode == 1103 && resultCode == Activity.RESULT_OK) {
            // If SECURITY_TYPE is missing, the default NONE ordinal maps back to NONE, and the
            // label shows the no-switch text.
            int securityTypeParam = data.getIntExtra("SECURITY_TYPE", SecurityModeType.NONE.ordinal());
            securityType = SecurityModeType.values()[securityTypeParam];
            GlobalData.macroFullInfo.mSecurityType = securityType;
            updateSecurityText(GlobalData.macroFullInfo.mSecurityType);
        } else if (requestCode == 10 && resultCode == 12) {
            refreshData();
        } else {
            refreshData();
        }

        // Set for every returning screen, including cancelled ones, so back will then ask before
        // discarding.
        isDirty = true;
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Every case below reads or writes GlobalData.macroFullInfo, which is only valid once
        // details have loaded.
        if (!isDataLoaded) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_name_manager:
                // The input dialog opens prefilled with the shown name; the listener validates
                // before writing anything.
                nameDialog = DialogUtils.createInputDialog(
                        context, R.string.text_please_input_name, sceneNameView.getText().toString(), new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                String newName = nameDialog.getEditString();
                                // An empty name is rejected with a toast, and the old name is
                                // kept.
                                if (TextUtils.isEmpty(newName)) {
                                    ToastUtils.show(context, R.string.text_name_no_empty);
                                    return;
                                }

                                // The limit is 32 encoded bytes, not 32 characters. With Android's
                                // default UTF-8, 32 ASCII letters pass but 11 CJK characters, at
                                // 33 bytes, are rejected.
                                if (newName.getBytes().length > 32) {
                                    ToastUtils.show(context, R.string.text_outof_limit, 500);
                                    return;
                                }
                                // Only the label and macroFullInfo change; nothing is sent until
                                // Save.
                                sceneNameView.setText(newName);
                                GlobalData.macroFullInfo.mName = newName;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.message_switch:
                // The switch value goes into both the summary and, when loaded, the full record,
                // so either source shows the same state.
                GlobalData.macroInfo.mPushOn = messageSwitch.isChecked();
                if (GlobalData.macroFullInfo != null) {
                    GlobalData.macroFullInfo.mPushOn = GlobalData.macroInfo.mPushOn;
                }
                isDirty = true;
                break;
            case R.id.auto_switch:
                GlobalData.macroInfo.mAutoOn = autoSwitch.isChecked();
                if (GlobalData.macroFullInfo != null) {
                    GlobalData.macroFullInfo.mAutoOn = GlobalData.macroInfo.mAutoOn;
                }

                // Push messages only apply to automatic scenes, so the push row is shown or hidden
                // with the auto flag. refreshData then switches between the automatic and manual
                // list layouts.
                if (GlobalData.macroInfo.mAutoOn) {
                    rlPushMessage.setVisibility(View.VISIBLE);
                    messageSwitch.setChecked(GlobalData.macroInfo.mPushOn);
                } else {
                    rlPushMessage.setVisibility(View.GONE);
                }
                isDirty = true;
                refreshData();
                break;
            case R.id.rl_push_message:
            case R.id.rl_auto:
                // Reached only by non-admins, because only that branch of initView registers these
                // rows.
                ToastUtils.show(context, R.string.text_no_authority);
                break;
            case R.id.rl_scene_photo:
                // Admins open the icon chooser with the current icon; the choice returns through
                // request code 1 with result 2.
                if (isAdmin) {
                    Intent intent = new Intent(context, SceneTypeChooseActivity.class);
                    intent.putExtra("sceneType", GlobalData.macroFullInfo.mIcon);
                    startActivityForResult(intent, 1);
                } else {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                break;
            case R.id.rl_room_authority: {
                // GlobalData.editHome is pointed at the current home before the chooser opens;
                // "AUTHORITY_TYPE" 0 and the current members go along as extras.
                GlobalData.editHome = GlobalData.currentHome;
                Intent intent = new Intent(context, AuthorityUserChooseActivity.class);
                intent.putExtra("AUTHORITY_TYPE", 0);
                intent.putExtra("AUTHORITY_MEMBERS", membersText);
                // 区别是否是添加场景模块
                intent.putExtra("isAdd", false);
                startActivityForResult(intent, 1102);
            }
            break;
            case R.id.rl_security:
                // GlobalData.editHome is pointed at the current home before the security chooser
                // opens.
                GlobalData.editHome = GlobalData.currentHome;
                Intent intent = new Intent(context, SwitchSecurityChooseAty.class);
                intent.putExtra("SECURITY_TYPE", securityType.ordinal());
                Log.e("SceneInfoDetialAty", "onClick: SwitchSecurityChooseAty"+securityType.name());
                // 区别是否是添加安防模块
                intent.putExtra("isAdd", false);
                startActivityForResult(intent, 1103);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_info_detial_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroDetailOk");
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        // These are the four actions matched in onMyReceive.
        setBroadcastRegister(filter);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        initView();

        GlobalData.isAddScene = false;
    }

    @Override
    public void onMyReceive(Intent intent) {
        handler.removeCallbacks(requestTimeoutTask);
        SimpleHUD.dismiss();
        String action = intent.getAction();
        int code = -1;
        switch (action) {
            case "macroDetailOk":
                code = 0;
                break;
            case "macroSetOk":
                code = 1;
                break;
            case "macroSetFail":
                code = 2;
                break;
            case "macroSetFull":
                code = 3;
                break;
        }
        switch (code) {
            case 0:
                // Only the first detail load enables the switches; later loads just reset isDirty
                // and rebuild the list.
                if (!isDataLoaded) {
                    isDataLoaded = true;
                    autoSwitch.setEnabled(isAdmin);
                    messageSwitch.setEnabled(isAdmin);
                }
                isDirty = false;
                refreshData();
                break;
            case 1:
                // After a successful save, SceneCtrlService is started only when the
                // "WIDGET_SCENE_AVIRABLE" preference is true. finish then clears the scene
                // globals.
                if (SharePrefUtil.getBoolean(SceneInfoDetialAty.this.context, "WIDGET_SCENE_AVIRABLE", false)) {
                    context.startService(new Intent(context, SceneCtrlService.class));
                }
                finish();
                break;
            case 2:
                ToastUtils.show(context, R.string.text_change_scene_fial);
                break;
            case 3:
                ToastUtils.show(context, R.string.text_scene_full);
                break;
            default:
                break;
        }
    }

    /**
     * Maps each of the five handled modes to its label; any other value leaves the current text
     * unchanged.
     */
    private void updateSecurityText(SecurityModeType securityModeType) {
        switch (securityModeType) {
            case LEAVE:
                securityModeView.setText(R.string.text_go_out_alarm);
                break;
            case HOME:
                securityModeView.setText(R.string.text_at_home_alarm);
                break;
            case NIGHT:
                securityModeView.setText(R.string.text_night_alarm);
                break;
            case DISARM:
                securityModeView.setText(R.string.text_disalarm);
                break;
            case NONE:
                securityModeView.setText(R.string.text_no_sewitch);
                break;
        }
    }

    /**
     * Does nothing until GlobalData.macroFullInfo exists. Otherwise it rebuilds itemList in one of
     * three layouts picked by mAutoOn and whether triggers exist, and reloads members and security
     * from the full record.
     */
    private void refreshData() {
        if (GlobalData.macroFullInfo != null) {
            autoSwitch.setChecked(GlobalData.macroFullInfo.mAutoOn);
            itemList.clear();
            if (GlobalData.macroFullInfo.mAutoOn) {
                if (GlobalData.macroFullInfo.mTriggers == null || GlobalData.macroFullInfo.mTriggers.isEmpty()) {
                    // Automatic scene without triggers gives four groups: start (type 0, empty
                    // tip), tasks (type 2), then untitled types 3 and 4. There is no
                    // limit-condition group.
                    int temp = 4;
                    for (int i = 0; i < temp; i++) {
                        ActionConditionData acData = new ActionConditionData();
                        if (i == 0) {
                            acData.titleName = getResources().getString(titleResIds[0]);
                            acData.tip = getResources().getString(emptyTipResIds[0]);
                            acData.type = 0;
                        }
                        if (i == 1) {
                            acData.titleName = getResources().getString(titleResIds[2]);
                            ArrayList<ActionInfo> tempAction = GlobalData.macroFullInfo.mActions;
                            if (tempAction == null || tempAction.isEmpty()) {
                                acData.tip = getResources().getString(emptyTipResIds[2]);
                            } else {
                                acData.tip = getResources().getString(tipResIds[2]);
                            }
                            acData.type = 2;
                        }
                        if (i == 2) {
                            acData.type = 3;
                        }
                        if (i == 3) {
                            acData.type = 4;
                        }
                        itemList.add(acData);
                    }
                    // Group 2 holds type 3 and group 3 holds type 4 in this layout.
                    conditionGroupIndex = 2;
                    actionGroupIndex = 3;
                    // In the 4-group layout, the start group's conditionInfos holds mTriggers, or
                    // an empty list when mTriggers is null. getChildCount reads its size().
                    itemList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers != null ? GlobalData.macroFullInfo.mTriggers : new ArrayList<ConditionInfo>();
                    // Task children come from the scene's mActions via
                    // GatherUtil.buildActionInfos.
                    itemList.get(1).actionInfos = GatherUtil.buildActionInfos(GlobalData.macroFullInfo.mActions);
                } else {
                    // Automatic scene with triggers gives five groups whose type equals their
                    // index: start, limit, tasks, then untitled types 3 and 4.
                    int temp = 5;
                    for (int i = 0; i < temp; i++) {
                        ActionConditionData acData = new ActionConditionData();
                        // Only the first three groups get a title and tip; groups 3 and 4 keep
                        // neither.
                        if (i < 3) {
                            if (i == 0) {
                                acData.titleName = getResources().getString(titleResIds[0]);
                                acData.tip = getResources().getString(tipResIds[0]);
                            }
                            if (i == 1) {
                                acData.titleName = getResources().getString(titleResIds[1]);
                                ArrayList<ConditionInfo> tempAddition = GlobalData.macroFullInfo.mAdditions;
                                if (tempAddition == null || tempAddition.isEmpty()) {
                                    acData.tip = getResources().getString(emptyTipResIds[1]);
                                } else {
                                    acData.tip = getResources().getString(tipResIds[1]);
                                }
                            }
                            if (i == 2) {
                                acData.titleName = getResources().getString(titleResIds[2]);
                                ArrayList<ActionInfo> tempAction = GlobalData.macroFullInfo.mActions;
                                if (tempAction == null || tempAction.isEmpty()) {
                                    acData.tip = getResources().getString(emptyTipResIds[2]);
                                } else {
                                    acData.tip = getResources().getString(tipResIds[2]);
                                }
                            }
                        }
                        acData.type = i;
                        itemList.add(acData);
                    }
                    conditionGroupIndex = 3;
                    actionGroupIndex = 4;
                    // The branch test already guarantees mTriggers is non-null and non-empty here,
                    // so no fallback list is needed.
                    itemList.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                    itemList.get(1).conditionInfos = GlobalData.macroFullInfo.mAdditions != null ? GlobalData.macroFullInfo.mAdditions : new ArrayList<ConditionInfo>();
                    itemList.get(2).actionInfos = GatherUtil.buildActionInfos(GlobalData.macroFullInfo.mActions);
                }
            } else {
                // Manual scene gives three groups of types 2, 3 and 4: only the task group has a
                // title, and it always uses the non-empty tip.
                int temp = 3;
                for (int i = 0; i < temp; i++) {
                    ActionConditionData acData = new ActionConditionData();
                    if (i < 1) {
                        acData.titleName = getResources().getString(titleResIds[2]);
                        acData.tip = getResources().getString(tipResIds[2]);
                    }
                    acData.type = i + 2;
                    itemList.add(acData);
                }
                // Group 1 holds type 3 and group 2 holds type 4 in this layout.
                conditionGroupIndex = 1;
                actionGroupIndex = 2;
                itemList.get(0).actionInfos = GatherUtil.buildActionInfos(GlobalData.macroFullInfo.mActions);
                // Manual scenes never show the push row.
                rlPushMessage.setVisibility(View.GONE);
            }
            // Members and security are reloaded from the full record in every layout, keeping
            // membersText and securityType in step with what Save will send.
            membersText = GlobalData.macroFullInfo.mMembers;
            allowedMemberView.setText(SceneUtils.getMemberCountText(context, GlobalData.macroFullInfo.mMembers));
            securityType = GlobalData.macroFullInfo.mSecurityType;
            updateSecurityText(securityType);
            // Tells the adapter that the shared itemList has been refilled.
            adapter.updataData();
        }

    }

    /**
     * Required by SwipeRefreshLayout.OnRefreshListener; a pull-to-refresh does nothing here.
     */
    @Override
    public void onRefresh() {

    }
}
