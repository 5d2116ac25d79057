/*
 * Which path this screen takes is fixed once in onCreate by isAcScene, and that flag then drives
 * the list source, the toolbar, the row icons and what a tap does. On the light path, taps only
 * flip isChoose on the rows. rightClick then folds the chosen roads into each device's ctrlInfo
 * and appends the finished actions to GlobalData.macroFullInfo.mActions. On the AC path, a tap
 * hands the device over through GlobalData.addActionDev and waits for the remote panel's result.
 * Both paths end in openSceneEditor, which closes this screen.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.scene.AddSceneActionCondition;
import com.sylarex.newthinker.scene.SceneActionListActivity;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of the preset scenes built by AddDefaultSceneAty and QuickConditionSetAty: picks the
 * targets of GlobalData.macroFullInfo by its icon. For the light scenes (22 and 26 off, 23 to 25
 * on) the feedback switch roads are listed, several can be chosen, and one action per device
 * switches the chosen roads; for 27 (door opened, AC off) the air conditioners are listed and a
 * tap opens the remote panel that saves the AC action. Then the scene editor opens: the condition
 * screen for auto scenes, else the action list.
 */
public class Fb1ListChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceAllInfo> adapter;
    private List<DeviceAllInfo> deviceList;
    private boolean isAcScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_dev_list);
        // Must be set before initView, because the toolbar, the list source, the adapter's convert
        // and the tap listener all read it. Icon 27 gives the AC path and every other icon gives
        // the switch-road path.
        isAcScene = GlobalData.macroFullInfo.mIcon == 27;
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.dev_list);
        toolbar.setMainTitle(GlobalData.macroFullInfo.mName);
        if (isAcScene) {
            // The AC path has no Next button, because moving on happens only through the remote
            // panel's result.
            toolbar.setRightTextVisible(false);
            deviceList = SceneUtils.getSceneDeviceList(context, false, DeviceMainType.DATABASE, null);
        } else {
            toolbar.setRightText(getResources().getString(R.string.text_next));
            toolbar.setRightClick(this);
            deviceList = SceneUtils.getSceneDeviceList(context, true, DeviceMainType.SLAVE, null);
        }

        adapter = new CommonAdapter<DeviceAllInfo>(context, R.layout.dev_info_list_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceAllInfo item, int position) {
                holder.setBackgroundRes(R.id.item_icon, item.drawable);
                holder.setText(R.id.dev_type, item.dev.mName);
                holder.setText(R.id.dev_room, "(" + item.room + ")");
                // Only rows flagged isFb1 show a road name; all other rows leave dev_name blank.
                holder.setText(R.id.dev_name, item.isFb1 ? item.roadName : "");
                if (isAcScene) {
                    // AC rows show an arrow because a tap opens another screen; light rows show a
                    // filled or empty circle that mirrors isChoose.
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.security_icon_arow);
                } else {
                    holder.setBackgroundRes(R.id.selected_icon,
                            item.isChoose ? R.drawable.sence_yuanquan_sel : R.drawable.sence_yuanquan_normal);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (isAcScene) {
                    // The remote panel gets its target device through this global rather than
                    // through an intent extra.
                    GlobalData.addActionDev = deviceList.get(position).dev;
                    Intent intent = new Intent(context, AddRemotekeyActionAty.class);
                    intent.putExtra("fromType", (byte) 1);
                    intent.putExtra("isEdit", false);
                    // Request code 10 is the one onActivityResult checks.
                    startActivityForResult(intent, 10);
                } else {
                    // Each tap flips the row in place, and the whole list is redrawn so the circle
                    // follows.
                    deviceList.get(position).isChoose = !deviceList.get(position).isChoose;
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    @Override
    public void rightClick() {
        // Only icons 22 and 26 switch roads off. For example, icon 24 gives on = true, so every
        // chosen road is set to switch on.
        boolean on = GlobalData.macroFullInfo.mIcon != 22 && GlobalData.macroFullInfo.mIcon != 26;
        // The roads of one device share one SwitchCtrlInfo, so each chosen road sets its flags
        // there and the device gets a single action for all its chosen roads.
        List<DeviceAllInfo> chosenDevices = new ArrayList<>();
        for (DeviceAllInfo info : deviceList) {
            if (!info.isChoose) {
                continue;
            }
            SwitchCtrlInfo ctrl = info.ctrlInfo;
            // Roads 0, 1 and 2 map to A, B and C; any other value, such as 3, falls to D.
            switch (info.fb1Road) {
                case 0:
                    ctrl.mACtrl = true;
                    ctrl.mAOn = on;
                    break;
                case 1:
                    ctrl.mBCtrl = true;
                    ctrl.mBOn = on;
                    break;
                case 2:
                    ctrl.mCCtrl = true;
                    ctrl.mCOn = on;
                    break;
                default:
                    ctrl.mDCtrl = true;
                    ctrl.mDOn = on;
                    break;
            }
            // Rows are matched by the identity of their ctrlInfo. For example, if roads 0 and 2 of
            // one device are chosen, the first row is kept and the second only adds its flags to
            // the shared ctrlInfo.
            boolean added = false;
            for (DeviceAllInfo chosen : chosenDevices) {
                if (chosen.ctrlInfo == ctrl) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                chosenDevices.add(info);
            }
        }
        // When nothing is chosen, the scene is left untouched, because actions are appended only
        // after this check.
        if (chosenDevices.isEmpty()) {
            ToastUtils.show(context, R.string.text_please_choose_dev);
            return;
        }
        for (DeviceAllInfo info : chosenDevices) {
            // The value is computed once per device, so it carries the merged flags of all that
            // device's chosen roads.
            String value = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(info.ctrlInfo);
            // The action is appended, so any actions the scene already had are kept.
            GlobalData.macroFullInfo.mActions.add(new ActionInfo(info.dev.mMd5, info.dev.mSubId, value, 0,
                    MacroActionType.DEVICE, "", "", "", "", new ArrayList<>(), 0));
        }
        openSceneEditor();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 12 on request 10 moves on. Any other result, such as backing out of the
        // panel, leaves this list open so another device can be picked.
        if (requestCode == 10 && resultCode == 12) {
            openSceneEditor();
        }
    }

    private void openSceneEditor() {
        // mAutoOn picks the editor: the condition screen for auto scenes, the action list for the
        // rest.
        if (GlobalData.macroFullInfo.mAutoOn) {
            startActivity(new Intent(context, AddSceneActionCondition.class));
        } else {
            startActivity(new Intent(context, SceneActionListActivity.class));
        }
        // Finishing here means pressing back in the editor does not return to this picker.
        finish();
    }
}
