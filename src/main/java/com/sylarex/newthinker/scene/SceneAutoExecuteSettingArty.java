/*
 * Lets the user pick a scene (macro) and choose whether its auto execution is turned on or off,
 * then stores that choice as a MACRO action in a shared action list in GlobalData and closes with
 * result 12. On start it reads fromType, isEdit and edPosition from the intent, builds a
 * two-column grid and requests the macro list for the current home. The list arrives through a
 * "macroGetOk" broadcast, after which onMyReceive rebuilds macroList and marks scenes that an
 * action already targets as added. A fromType of 0 works on GlobalData.editActions; any other
 * value works on GlobalData.macroFullInfo.mActions and leaves that macro out of the grid.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.AutoMacroInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.ActionInfo;
import com.gl.MacroActionType;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneAutoExecuteSettingArty extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    private CommonAdapter<AutoMacroInfo> adapter;

    /**
     * The same list object is handed to the adapter, and onMyReceive only clears and refills it,
     * never reassigning the field.
     */
    private List<AutoMacroInfo> macroList = new ArrayList<>();

    /**
     * A value of 0 means GlobalData.editActions is read and written; any other value means
     * GlobalData.macroFullInfo.mActions. It defaults to 1 when the extra is absent.
     */
    private byte fromType;
    /**
     * Id of the highlighted macro, 0 until one is chosen. convert compares each item against it,
     * and saveMacroAction writes it into the new action.
     */
    private int selectedMacroId = 0;
    /**
     * Index in the target action list that is replaced in edit mode; it stays -1 unless isEdit is
     * true.
     */
    private int editPosition = -1;
    private boolean isEdit = false;

    /**
     * Indexed by MacroInfo.mIcon, so mIcon 3 shows scene_sleep_selector. The array has 28 entries,
     * so mIcon 28 or higher falls back to the custom icon in convert.
     */
    private int[] sceneIcons = new int[]{R.drawable.scene_gohome_selector, R.drawable.scene_leavehome_selector
            , R.drawable.scene_getup_selector, R.drawable.scene_sleep_selector, R.drawable.scene_eat_selector
            , R.drawable.scene_work_selector, R.drawable.scene_sports_selector, R.drawable.scene_film_selector
            , R.drawable.scene_music_selector, R.drawable.scene_visitor_selector, R.drawable.scene_reading_selector
            , R.drawable.scene_meeting_selector, R.drawable.scene_relax_selector, R.drawable.scene_recreation_selector
            , R.drawable.scene_shading_selector, R.drawable.scene_purift_selector, R.drawable.scene_arefaction_selector
            , R.drawable.scene_humidification_selector, R.drawable.scene_cool_selector, R.drawable.scene_heat_selector
            , R.drawable.scene_wind_selector, R.drawable.scene_clean_selector, R.drawable.scene_lightoff_selector
            , R.drawable.scene_lighton_selector, R.drawable.scene_kaimenkaideng_selector, R.drawable.scene_renlaikaideng_selector
            , R.drawable.scene_renzouguandeng_selector, R.drawable.scene_kaimenkaikongtiao_selector,};

    /**
     * Row 0 saves the action as auto on, and any other row saves it as auto off.
     */
    private void showActionDialog() {
        List<String> dataList = new ArrayList<>();
        dataList.add(context.getString(R.string.text_action_macro_auto_on));
        dataList.add(context.getString(R.string.text_action_macro_auto_off));
        DialogUtils.showItemListDialog(context, dataList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (position != 0) {
                    saveMacroAction(false);
                } else {
                    saveMacroAction(true);
                }
            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycletView);

        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // Added scenes are drawn at half alpha with 50% black text, while the others are drawn at
        // full alpha with 80% black. The selected scene is marked through itemLayout's selected
        // state.
        adapter = new CommonAdapter<AutoMacroInfo>(context, R.layout.item_macro_auto_set, macroList) {
            @Override
            public void convert(ViewHolder holder, AutoMacroInfo entity, int position) {
                if(entity.isAdded){
                    holder.getView(R.id.sceneIcon).setAlpha(0.5f);
                    holder.setTextColor(R.id.sceneName, SceneAutoExecuteSettingArty.this.context.getResources().getColor(R.color.gl_black_50));
                }else{
                    holder.getView(R.id.sceneIcon).setAlpha(1.0f);
                    holder.setTextColor(R.id.sceneName, SceneAutoExecuteSettingArty.this.context.getResources().getColor(R.color.gl_black_80));
                }
                holder.setText(R.id.sceneName, entity.macroInfo.mName);
                if(entity.macroInfo.mIcon < sceneIcons.length){
                    holder.setImageResource(R.id.sceneIcon, sceneIcons[entity.macroInfo.mIcon]);
                }else{
                    holder.setImageResource(R.id.sceneIcon, R.drawable.scene_zidingyi_selector);
                }
                if(entity.macroInfo.mMacroId == selectedMacroId){
                    holder.getView(R.id.itemLayout).setSelected(true);
                }else{
                    holder.getView(R.id.itemLayout).setSelected(false);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Tapping an added scene only shows a notice dialog. Tapping any other scene selects it,
        // redraws the grid so the highlight moves, and opens the on/off dialog.
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if(macroList.get(position).isAdded){
                    DialogUtils.showTypedDialog(SceneAutoExecuteSettingArty.this.context, R.string.text_scene_has_add, DialogType.Common,
                            new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                }else{
                    selectedMacroId = macroList.get(position).macroInfo.mMacroId;
                    adapter.notifyDataSetChanged();
                    showActionDialog();
                }
            }
        }));

        // This only sends the request. macroList stays empty until the "macroGetOk" broadcast
        // reaches onMyReceive.
        requestMacroList();
        // In edit mode the macro targeted by the action at editPosition is preselected at once.
        // onMyReceive sets the same id again when it rebuilds the list.
        if(isEdit){
            if(fromType == 0){
                selectedMacroId = GlobalData.editActions.get(editPosition).mCtrlMacro;
            }else{
                selectedMacroId = GlobalData.macroFullInfo.mActions.get(editPosition).mCtrlMacro;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_auto_excute_set_layout);

        // Both outcomes of the macro request arrive as broadcasts, so both actions are registered
        // before the request is sent from initView.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("macroGetOk");
        intentFilter.addAction("macroGetFail");
        setBroadcastRegister(intentFilter);

        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        // edPosition is read only in edit mode. Otherwise editPosition stays -1 and is never used,
        // because saveMacroAction only indexes with it when isEdit is true.
        if(isEdit){
            editPosition = intent.getIntExtra("edPosition", 0);
        }

        // initView runs after the extras are read because it depends on isEdit, fromType and
        // editPosition.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "macroGetOk":
                macroList.clear();
                // The list is loaded only after the success broadcast. Each macro becomes a fresh
                // AutoMacroInfo, so any old isAdded flags are discarded.
                List<MacroInfo> list = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
                if(fromType == 0){
                    for (MacroInfo macroInfo : list) {
                        AutoMacroInfo scene = new AutoMacroInfo();
                        scene.macroInfo = macroInfo;
                        // A scene counts as added when any MACRO action targets its id, and the
                        // loop stops at the first match. In edit mode, the scene targeted by the
                        // action being edited is unmarked and selected so it can be kept. For
                        // example, if editActions[2] targets macro 7 and editPosition is 2, macro
                        // 7 ends with isAdded false and selectedMacroId 7.
                        for (ActionInfo actionInfo : GlobalData.editActions) {
                            if (actionInfo.mType == MacroActionType.MACRO && actionInfo.mCtrlMacro == macroInfo.mMacroId) {
                                scene.isAdded = true;
                                if(isEdit){
                                    ActionInfo editAction = GlobalData.editActions.get(editPosition);
                                    if(macroInfo.mMacroId == editAction.mCtrlMacro){
                                        scene.isAdded = false;
                                        selectedMacroId = macroInfo.mMacroId;
                                    }
                                }
                                break;
                            }
                        }
                        macroList.add(scene);
                    }
                }else {
                    for (MacroInfo macroInfo : list) {
                        // The macro whose actions are being edited is skipped, so it is never
                        // offered as a target of its own action.
                        if(macroInfo.mMacroId == GlobalData.macroFullInfo.mMacroId){
                            continue;
                        }
                        AutoMacroInfo scene = new AutoMacroInfo();
                        scene.macroInfo = macroInfo;
                        // This applies the same added/selected rule as the fromType 0 branch, but
                        // checks macroFullInfo.mActions instead.
                        for (ActionInfo actionInfo : GlobalData.macroFullInfo.mActions) {
                            if (actionInfo.mType == MacroActionType.MACRO && actionInfo.mCtrlMacro == macroInfo.mMacroId) {
                                scene.isAdded = true;
                                if(isEdit){
                                    ActionInfo editAction = GlobalData.macroFullInfo.mActions.get(editPosition);
                                    if(macroInfo.mMacroId == editAction.mCtrlMacro){
                                        scene.isAdded = false;
                                        selectedMacroId = macroInfo.mMacroId;
                                    }
                                }
                                break;
                            }
                        }
                        macroList.add(scene);
                    }
                }


                // The refresh spinner is not stopped here; the timer started in onRefresh stops
                // it.
                adapter.notifyDataSetChanged();
                break;
            case "macroGetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                // On failure the spinner stops at once, without waiting for the onRefresh timer.
                refreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        requestMacroList();
        // The spinner is cleared 2000 ms after the request whether or not a reply has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    private void requestMacroList() {
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
    }

    private void saveMacroAction(boolean isOn){
        // "0101" enables the scene's auto execution, "0100" disables it
        String status = isOn ? "0101" : "0100";
        // Only the status string and selectedMacroId (stored as mCtrlMacro) vary between saves;
        // every other constructor argument is fixed.
        ActionInfo actionInfo = new ActionInfo("0", 0, status, 0, MacroActionType.MACRO,"", "", "", "", new ArrayList<>(), selectedMacroId);
        // In edit mode the action at editPosition is replaced, so its place in the list is kept;
        // otherwise the new action is appended to the end.
        if(fromType == 0){
            if(isEdit){
                GlobalData.editActions.set(editPosition, actionInfo);
            }else{
                GlobalData.editActions.add(actionInfo);
            }
        }else{
            if(isEdit){
                GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
            }else {
                GlobalData.macroFullInfo.mActions.add(actionInfo);
            }
        }
        // The chosen action is already in the shared list when the activity finishes with result
        // code 12.
        setResult(12);
        finish();
    }
}
