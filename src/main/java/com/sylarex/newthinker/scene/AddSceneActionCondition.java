/*
 * Edits the macro held in GlobalData.macroFullInfo as a grouped list of condition and action
 * sections, and saves it as a new macro. refreshData rebuilds the groups from that shared macro.
 * It runs at creation and again whenever a child screen returns, and each such return also marks
 * the screen as modified. Save checks the control center, shows a loading HUD, starts a 5 second
 * timeout and sends an INSERT request; the outcome arrives as a macroSetOk, macroSetFail or
 * macroSetFull broadcast handled in onMyReceive. Leaving with unsaved changes asks for
 * confirmation first.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ActionConditionTitleHolder;
import com.sylarex.newthinker.adapter.holder.SceneActionConditionHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.githang.groundrecycleradapter.GroupItemDecoration;
import com.githang.groundrecycleradapter.GroupRecyclerAdapter;
import com.gl.ActionFullType;
import com.gl.DevConnectState;

import java.util.ArrayList;
import java.util.List;

public class AddSceneActionCondition extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Timeout runnable posted when saving; it is kept in a field so onMyReceive can cancel it once
     * a reply arrives.
     */
    private NetTimeoutNotifier loadingTimeoutTask;
    private GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder> groupAdapter;
    /**
     * Groups shown by groupAdapter. The list object is created once in onCreate and refilled in
     * place by refreshData, because the adapter keeps this reference.
     */
    private List<ActionConditionData> actionConditionData;
    /**
     * Set on every return from a child activity, whatever its result code, and read only by the
     * back button.
     */
    private boolean isModified = false;
    /**
     * The three arrays are indexed by group type: 0 for the first condition group, 1 for the
     * second and 2 for the action group. refreshData takes tipResIds when a group has content and
     * emptyTipResIds when its source list is empty, except where noted there.
     */
    private int[] titleResIds = {R.string.text_start_con, R.string.text_limit_con, R.string.text_execute_task};

    private int[] tipResIds = {R.string.text_main_con_tip, R.string.text_second_con_tip, R.string.text_action_tip};
    private int[] emptyTipResIds = {R.string.text_main_con_empty_tip, R.string.text_second_con_empty_tip,
            R.string.text_action_empty_tip};

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.security_title);
        recyclerView = this.findViewById(R.id.list_view);


        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_add_scene);
        toolbar.setRightText(getString(R.string.text_save));

        final LayoutInflater inflater = LayoutInflater.from(this);
        // The adapter is built around actionConditionData, which must already exist; onCreate
        // creates it before calling initView.
        groupAdapter = new GroupRecyclerAdapter<ActionConditionData, ActionConditionTitleHolder, SceneActionConditionHolder>(actionConditionData, true) {

            @Override
            protected void onBindGroupViewHolder(ActionConditionTitleHolder holder, int groupPosition) {
                holder.update(actionConditionData.get(groupPosition), groupPosition, 10, 11);
            }

            @Override
            protected void onBindChildViewHolder(SceneActionConditionHolder holder, int groupPosition, int childPosition) {
                holder.update(actionConditionData.get(groupPosition), childPosition);
            }

            @Override
            protected SceneActionConditionHolder onCreateChildViewHolder(ViewGroup parent) {
                return new SceneActionConditionHolder(inflater.inflate(R.layout.action_and_condition_item, parent, false), true);
            }

            @Override
            protected ActionConditionTitleHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new ActionConditionTitleHolder(inflater.inflate(R.layout.scene_condition_action_list_title, parent, false), true, true);
            }

            @Override
            protected int getChildCount(ActionConditionData group) {
                // The child count is chosen by the group's type, not its position. This matters
                // because the two-group layout puts the action group (type 2) at position 1.
                if(group.type == 0 || group.type == 1){
                    return group.conditionInfos.size();
                }
                return group.actionInfos.size();
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(groupAdapter);
        GroupItemDecoration itemDecoration = new GroupItemDecoration(groupAdapter);
        itemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_16_dp, null));
        itemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        itemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_white_header, null));
        recyclerView.addItemDecoration(itemDecoration);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {

            @Override
            public void leftClick() {
                // Both exit paths return result code 12; with unsaved changes the user must
                // confirm before the screen closes.
                if (isModified) {
                    DialogUtils.showTipDialog(context, getResources().getString(R.string.text_none_save_tip),
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    super.onClick(dialogInterface, i);
                                    setResult(12);
                                    finish();
                                }
                            },
                            null, true,
                            R.string.text_confirm,
                            R.string.text_cancel);
                } else {
                    setResult(12);
                    finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving needs a control center in the current home. If GlobalData.controlCenter
                // is set and reported offline, the request is not sent either; when it is null,
                // the state check is skipped and the request goes out.
                if (GlobalData.currentHome.mCtrlCenter == null) {
                    ToastUtils.show(context, R.string.text_need_control_center);
                    return;
                } else if (GlobalData.controlCenter != null
                        && GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_control_center_offline);
                    return;
                }
                // The HUD and the timeout are set up before the request is sent, because
                // onMyReceive dismisses and cancels them when the reply arrives.
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
                loadingTimeoutTask = new NetTimeoutNotifier(context);
                // If no reply arrives within 5000 ms, the NetTimeoutNotifier runs; a reply removes
                // it first.
                handler.postDelayed(loadingTimeoutTask, 5000);
                // Sends the whole shared macro as an INSERT for the current home; the answer comes
                // back asynchronously as a broadcast.
                GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, GlobalData.macroFullInfo);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshing here picks up whatever a child editor wrote into the shared macro.
        refreshData();
        isModified = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        // Created before initView because the adapter captures this list. refreshData runs after
        // initView because it calls groupAdapter.updataData, and groupAdapter is still null until
        // initView assigns it.
        actionConditionData = new ArrayList<>();
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroSetOk");
        filter.addAction("macroSetFail");
        filter.addAction("macroSetFull");
        // Registers for the three save outcomes before the UI is built.
        setBroadcastRegister(filter);
        initView();
        refreshData();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any of the three outcomes ends the wait: the HUD is dismissed and the timeout is
        // cancelled before the action is examined.
        SimpleHUD.dismiss();
        handler.removeCallbacks(loadingTimeoutTask);
        switch (intent.getAction()) {
            case "macroSetOk":
                // Only success closes the screen; fail and full leave it open and show a toast.
                finish();
                break;
            case "macroSetFail":
                ToastUtils.show(context, R.string.text_adding_extension_notok);
                break;
            case "macroSetFull":
                ToastUtils.show(context, R.string.text_scene_full);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one of three layouts from the macro. With mAutoOn and no triggers: two groups, an
     * empty first-condition group (type 0) and the action group (type 2). With mAutoOn and
     * triggers: three groups of types 0, 1 and 2. Without mAutoOn: only the action group. Example:
     * mAutoOn true, two triggers, mAdditions null and mActions empty give three groups, with 2
     * children, 0 children and whatever buildActionInfos returns; the second and third groups show
     * their empty tips.
     */
    private void refreshData() {
        // Cleared in place rather than replaced, because the adapter holds this same list.
        actionConditionData.clear();

        if (GlobalData.macroFullInfo.mAutoOn) {
            if (GlobalData.macroFullInfo.mTriggers == null || GlobalData.macroFullInfo.mTriggers.isEmpty()) {
                for (int i = 0; i < 2; i++) {
                    ActionConditionData conditionData = new ActionConditionData();
                    if (i == 0) {
                        conditionData.titleName = getResources().getString(titleResIds[0]);
                        conditionData.tip = getResources().getString(emptyTipResIds[0]);
                        conditionData.type = 0;
                    }
                    if (i == 1) {
                        conditionData.titleName = getResources().getString(titleResIds[2]);
                        if (GlobalData.macroFullInfo.mActions == null || GlobalData.macroFullInfo.mActions.isEmpty()) {
                            conditionData.tip = getResources().getString(emptyTipResIds[2]);
                        } else {
                            conditionData.tip = getResources().getString(tipResIds[2]);
                        }
                        conditionData.type = 2;
                    }
                    actionConditionData.add(conditionData);
                }

                // The group shares the macro's trigger list rather than a copy. A null list is
                // shown as an empty group.
                actionConditionData.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                if (actionConditionData.get(0).conditionInfos == null) {
                    actionConditionData.get(0).conditionInfos = new ArrayList<>();
                }
                actionConditionData.get(1).actionInfos = GatherUtil.buildActionInfos(GlobalData.macroFullInfo.mActions);
            } else {
                for (int i = 0; i < 3; i++) {
                    ActionConditionData conditionData = new ActionConditionData();
                    if (i == 0) {
                        conditionData.titleName = getResources().getString(titleResIds[0]);
                        conditionData.tip = getResources().getString(tipResIds[0]);
                    }
                    if (i == 1) {
                        conditionData.titleName = getResources().getString(titleResIds[1]);
                        if (GlobalData.macroFullInfo.mAdditions == null || GlobalData.macroFullInfo.mAdditions.isEmpty()) {
                            conditionData.tip = getResources().getString(emptyTipResIds[1]);
                        } else {
                            conditionData.tip = getResources().getString(tipResIds[1]);
                        }
                    }
                    if (i == 2) {
                        conditionData.titleName = getResources().getString(titleResIds[2]);
                        if (GlobalData.macroFullInfo.mActions == null || GlobalData.macroFullInfo.mActions.isEmpty()) {
                            conditionData.tip = getResources().getString(emptyTipResIds[2]);
                        } else {
                            conditionData.tip = getResources().getString(tipResIds[2]);
                        }
                    }
                    conditionData.type = i;
                    actionConditionData.add(conditionData);
                }

                // mTriggers is known to be non-empty in this branch, so it needs no null check.
                actionConditionData.get(0).conditionInfos = GlobalData.macroFullInfo.mTriggers;
                // mAdditions is used as is, and a null list is shown as an empty group.
                actionConditionData.get(1).conditionInfos = GlobalData.macroFullInfo.mAdditions;
                if (actionConditionData.get(1).conditionInfos == null) {
                    actionConditionData.get(1).conditionInfos = new ArrayList<>();
                }
                actionConditionData.get(2).actionInfos = GatherUtil.buildActionInfos(GlobalData.macroFullInfo.mActions);
            }
        } else {
            // Non-automatic macros show only the action group, and it uses the non-empty tip even
            // when there are no actions.
            ActionConditionData conditionData = new ActionConditionData();
            conditionData.titleName = getResources().getString(titleResIds[2]);
            conditionData.tip = getResources().getString(tipResIds[2]);
            conditionData.type = 2;
            conditionData.actionInfos = GatherUtil.buildActionInfos(GlobalData.macroFullInfo.mActions);
            actionConditionData.add(conditionData);
        }
        // Rebinds the adapter to the refilled groups; it must come after all groups are built.
        groupAdapter.updataData();
    }

}
