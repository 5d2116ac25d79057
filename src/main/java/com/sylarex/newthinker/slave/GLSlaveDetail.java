/*
 * Shows and edits one sub-device of the current home, the one held in GlobalData.editHost: its
 * name, room, host, online state and a section built from a ViewStub for its type. initView sets
 * up only the shared header and sends a state request. The type section is drawn by initData,
 * which runs when a thinkerSubStateOk or thinkerSubSetOk broadcast arrives or after the
 * calibration screen returns. Edits such as rename, room move, delete, AC unbind and macro-panel
 * safe mode go out through GlobalData.soLib handles. Most of them show a loading HUD and arm a
 * delayed timeout that a reply broadcast cancels. finish reports changes to the previous screen
 * with a deviceInfoChange broadcast.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DoorLockHistoryActivity;
import com.sylarex.newthinker.activity.SlaveHistoryActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PanelInfoAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.addslave.AddSlaveHostChoose;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.gogas.GasHelpActivity;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.view.PannelSecurityView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class GLSlaveDetail extends BaseActivity {

    /**
     * Number of keys (roads) used by the macro panel and feedback switch views. initData and
     * showFbSceneSwitch set it per type before it is read. showMacroPanel reads it only at first
     * inflation, to size panelInfos and the security icon. The thinkerMacroPanelCheckOk handler
     * copies that many entries.
     */
    private int panelRoadCount = 4;
    /**
     * Read once in initView from the home's admin owner. The rename, room, delete and macro-key
     * editing paths return early when it is false.
     */
    private boolean isAdmin;
    private ImageView devIcon;
    /**
     * Several of these views are shared between sections: onlineView, powerView, statusView,
     * ioTypeView and the fb*NameView and *DurationView ones. Each show method reassigns them from
     * the layout it inflates, so they point into whichever device section was built.
     */
    private TextView lockStatusView, smokeStatusView, waterLeakStatusView, bindStateView, aStateView, bStateView, cStateView,
            dStateView, eStateView, fStateView, gStateView, hStateView, ioTypeView, lightIntensityView, humidityView,
            temperatureView, roomNameView, hostNameView, devNameView, fbANameView, aDurationView,
            fbBNameView, bDurationView, fbCNameView, cDurationView, fbDNameView, dDurationView, onlineView, powerView, statusView,
            irDurationView, doorSensorDurationView;
    /**
     * One stub per device section. A non-null field means that section is already inflated. The
     * show methods check it so that ViewStub.inflate, which can run only once, is not called again
     * on later refreshes. showDoorLock and showDoorLockV2 share lockStub.
     */
    private ViewStub lockStub, acPanelStub, rf315mStub, fbSceneSwitchStub, ioModelStub, waterLeakStub, smokeSensorStub, shakeSensorStub,
            thiSensorStub, soundStub, doorSensorStub, macroPanelStub, batteryStub, irSensorStub, manipulatorStub, connectModuleStub;
    private RelativeLayout acBindLayout;
    private Switch panelSwitch;
    private LinearLayout securityIconLayout;
    private RecyclerView panelInfoRecycler;
    private PanelInfoAdapter panelAdapter;
    /**
     * Rows of the macro panel list. They start as panelRoadCount blank entries and are overwritten
     * in place from GlobalData.panelInfoList when a thinkerMacroPanelCheckOk broadcast arrives.
     */
    private List<MacroPanelInfo> panelInfos;
    /**
     * Latest state of this device from slaveHandle.getSlaveState, reloaded by every initData. Its
     * safe-mode flag is changed locally before the device confirms, and is flipped back on failure
     * or timeout.
     */
    private SlaveStateInfo slaveState;
    private SlaveType slaveType;
    private ArrayList<String> menuItems = new ArrayList<>();
    /**
     * Kept as a field so the confirm listener built inside showRenameDialog can read the typed
     * text back from the same builder.
     */
    private CustomAlertDialog.Builder editNameDialog;
    private boolean dataChanged; //数据是否发送改变，告知上个界面
    /**
     * Set only by the delete path. finish sends it as the isDevDel extra.
     */
    private boolean devDeleted;
    /**
     * Timeout for sub-device set requests (AC unbind and rename), posted on handler. It is removed
     * when thinkerSubSetOk or thinkerSubStateOk arrives.
     */
    private NetTimeoutNotifier saveTimeoutTask;
    /**
     * Room choices, loaded on the first room click and then reused for the life of the screen.
     * Rooms added elsewhere in the meantime are therefore not picked up.
     */
    private List<RoomInfo> roomList;
    /**
     * Room the device is shown in. The room picker compares mRoomId against it to place the check
     * mark, and replaces it when the user selects another room.
     */
    private RoomInfo room;

    /**
     * Calls super.finish first, then clears the shared GlobalData.panelInfoList that the macro
     * panel handler reads. The deviceInfoChange broadcast goes out only when dataChanged was set
     * by a room change, a device rename or a delete.
     */
    @Override
    public void finish() {
        super.finish();
        if (GlobalData.panelInfoList != null) {
            GlobalData.panelInfoList.clear();
        }
        if (dataChanged) {
            Intent intent = new Intent("deviceInfoChange");
            // isDevDel is true only after a delete here; a room or name change sends false.
            intent.putExtra("isDevDel", devDeleted);
            sendBroadcast(intent);
        }

    }

    /**
     * Runs 3.5 s after a safe-mode change if no device reply has removed it.
     * It flips the safe mode back, because setMacroPanelSafeMode already applied the change on
     * screen before the device confirmed it.
     */
    private Runnable netTimeoutTask = new Runnable() {
        @Override
        public void run() {
            //恢复状态
            slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
            // Passes false, so only the switch and the safe/list visibility are redrawn and no new
            // panel query is sent.
            refreshMacroPanel(false);
            SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
        }
    };

    /**
     * Builds only the common header: name, room, and for admins the delete button plus the room
     * and name click handlers. Non-admins get no listeners on those rows at all. The type-specific
     * section is not drawn here; initData runs later, from onMyReceive or onActivityResult.
     */
    @Override
    public void initView() {
        menuItems.add(getResources().getString(R.string.text_rechristen));
        menuItems.add(getResources().getString(R.string.text_delete));

        devIcon = findViewById(R.id.dev_icon);
        roomNameView = findViewById(R.id.room_name);
        hostNameView = findViewById(R.id.host_name);
        devNameView = findViewById(R.id.dev_name);
        devNameView.setText(GlobalData.editHost.mName);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            Button btn = findViewById(R.id.btn_del_dev);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(GLSlaveDetail.this);
            findViewById(R.id.rl_room).setOnClickListener(GLSlaveDetail.this);
            findViewById(R.id.rl_dev_name).setOnClickListener(GLSlaveDetail.this);
        }

        // getHostRoom supplies the room shown at start. Its mName is used at once, so the call is
        // expected to return a room object.
        room = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameView.setText(room.mName);

        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * The calibration screen is opened with request code 83 by openHumitureCalibration. Only when
     * it answers with result code 82 is the section redrawn from cached state and a fresh state
     * request sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //温湿度校准返回后重新获取数据
        if (82 == resultCode && requestCode == 83) {
            initData();
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    /**
     * One click handler for every row and button; a case can fire only if some step attached this
     * activity as that view's listener. Admin-only cases check isAdmin again here because the
     * switch-name rows get their listeners for every user.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_help:
                startActivity(new Intent(context, GasHelpActivity.class));
                break;
            // The temperature rows of the THI sensor and of the relay battery section open
            // calibration with humiture false. The humidity rows below pass true.
            case R.id.hostTem:
            case R.id.rl_tem_battery:
                openHumitureCalibration(false);
                break;
            case R.id.hostHum:
            case R.id.rl_hum_battery:
                openHumitureCalibration(true);
                break;
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }

                // Loaded once. When some devices sit outside any room, a default room with id 0 is
                // put first, so the list can hold one more entry than the home has rooms.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }

                // With one choice or none there is nowhere to move the device, so no dialog opens.
                if (roomList.size() <= 1) {
                    return;
                }

                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder viewHolder, RoomInfo item, int pos) {
                        viewHolder.setText(R.id.item_name, item.mName);
                        if (item.mRoomId == room.mRoomId) {
                            viewHolder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int pos) {
                        // pos indexes roomList directly, including the inserted default room at
                        // position 0. The new room id is written into editHost before
                        // roomDeviceSet UPDATE sends it. dataChanged makes finish notify the
                        // previous screen.
                        room = roomList.get(pos);
                        roomNameView.setText(room.mName);
                        GlobalData.editHost.mRoomId = room.mRoomId;
                        dataChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                // The arguments false, 0 and null rename the device itself rather than a switch
                // note.
                showRenameDialog(GlobalData.editHost.mName, false, (byte) 0, null);
                break;
            case R.id.rl_notify:
                startActivity(new Intent(context, SlaveNotificationSetActivity.class));
                break;
            case R.id.rl_history:
                // DOORLOCK_V2 has its own history screen. Every other type that shows the history
                // row uses the shared SlaveHistoryActivity.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DOORLOCK_V2) {
                    startActivity(new Intent(context, DoorLockHistoryActivity.class));
                } else {
                    startActivity(new Intent(context, SlaveHistoryActivity.class));
                }
                break;
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                //远程控制器是否离线
                if (GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_host_offline);
                    return;
                }
                // The arguments false and false make this the delete confirmation, not a safe-mode
                // change.
                showConfirmDialog(R.string.text_delete_this_device, false, false);
                break;
            case R.id.pannl_swicht_btn:
                // A Switch toggles before its click listener runs, so isChecked is already the
                // requested mode. Turning safe mode on asks for confirmation first, and cancelling
                // resets the switch. Turning it off applies at once.
                if (!slaveState.mMacroPanelSafeMode) {
                    showConfirmDialog(R.string.text_panel_switch_mode_change_tip, true, panelSwitch.isChecked());
                } else {
                    setMacroPanelSafeMode(panelSwitch.isChecked());
                }
                break;
            case R.id.ll_a_name:
                if (!isAdmin) {
                    return;
                }
                // Switch notes are numbered 1 to 4 for rows A to D. The TextView is passed in so
                // the new name shows before the device replies.
                showRenameDialog(fbANameView.getText().toString(), true, (byte) 1, fbANameView);
                break;
            case R.id.ll_b_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(fbBNameView.getText().toString(), true, (byte) 2, fbBNameView);
                break;
            case R.id.ll_c_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(fbCNameView.getText().toString(), true, (byte) 3, fbCNameView);
                break;
            case R.id.ll_d_name:
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(fbDNameView.getText().toString(), true, (byte) 4, fbDNameView);
                break;
            // The bell row passes true and the siren row false; chooseBellSong forwards this as
            // the bellType extra.
            case R.id.item_bell_layout:
                chooseBellSong(true);
                break;
            case R.id.item_siren_layout:
                chooseBellSong(false);
                break;
            case R.id.rl_ac_bind:
                // mFileId 0 is also how showAcPanel decides "unbound". An unbound panel goes
                // straight to binding; a bound one gets the unbind or rebind choice.
                if (slaveState.mFileId == 0) {
                    bindAcPanel();
                } else {
                    showBindChoice();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Offers two actions: list position 0 unbinds the AC, and any other position starts binding
     * again through bindAcPanel.
     */
    private void showBindChoice() {
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.text_unbind_ac));
        items.add(context.getString(R.string.text_rebind_ac));
        DialogUtils.showItemListDialog(context, items, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (position == 0) {
                    unbindAc();
                } else {
                    bindAcPanel();
                }
            }
        });
    }

    /**
     * Unbinds by sending an UPDATE whose file fields are 0, with CARRIER_38 and an empty note
     * list. The HUD is cleared by a reply broadcast or by saveTimeoutTask after 3.5 s.
     */
    private void unbindAc() {
        DialogUtils.showTwoButtonDialog(context, context.getString(R.string.text_unbind_ac), context.getString(R.string.text_unbind_ac_confirm_tip), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface reDialog, int which) {
                super.onClick(reDialog, which);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
                handler.postDelayed(saveTimeoutTask, 3500);
                // Only the confirm button sends this. It reuses the SubDevInfo shape of the delete
                // request, but with UPDATE instead of DELETE.
                SubDevInfo subDev = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDev);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("DEBUG", "GLSlaveDetail onCreate");
        setContentView(R.layout.slave_item_info_aty);
        // Registers exactly the six actions that onMyReceive switches on. Any action added there
        // must be added to this filter too, or it will never be delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("thinkerMacroPanelCheckOk");
        filter.addAction("thinkerMacroPanelSetOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("fromDeviceMacroPanelModeOk");
        filter.addAction("fromDeviceMacroPanelModeFail");
        setBroadcastRegister(filter);
        saveTimeoutTask = new NetTimeoutNotifier(context);
        initView();
    }

    /**
     * State and set replies close the HUD, cancel saveTimeoutTask and redraw through initData;
     * thinkerSubSetOk also asks for fresh state. A macro panel set reply triggers a panel query,
     * and that query's answer fills the key list. Safe-mode replies cancel netTimeoutTask: on
     * success the mode stays as already drawn, and on failure it is flipped back.
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                //异步刷新
                SimpleHUD.dismiss();
                handler.removeCallbacks(saveTimeoutTask);
                initData();
                break;
            case "thinkerMacroPanelCheckOk":
                // Copies the first panelRoadCount entries into the adapter's list in place. It
                // assumes showMacroPanel has built panelInfos, and that a non-empty panelInfoList
                // holds at least panelRoadCount entries. For example, MACRO_KEY_1 copies only
                // entry 0.
                if (GlobalData.panelInfoList.size() > 0) {
                    for (int i = 0; i < panelRoadCount; i++) {
                        panelInfos.set(i, GlobalData.panelInfoList.get(i));
                    }
                    panelAdapter.refreshData(panelInfos);
                }
                // A missing needSync extra counts as true and shows the sync toast.
                boolean isNeedSync = intent.getBooleanExtra("needSync", true);
                if (isNeedSync) {
                    ToastUtils.show(context, R.string.text_sync_macropanel);
                }
                break;
            case "thinkerMacroPanelSetOk":
                // 查询状态
                GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerSubSetOk": //更新名字分类
                SimpleHUD.dismiss();
                handler.removeCallbacks(saveTimeoutTask);
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                initData();
                break;
            case "fromDeviceMacroPanelModeOk": //更新状态
                SimpleHUD.dismiss();
                handler.removeCallbacks(netTimeoutTask);
                refreshMacroPanel(false);
                break;
            case "fromDeviceMacroPanelModeFail": //更新状态
                SimpleHUD.dismiss();
                handler.removeCallbacks(netTimeoutTask);
                // Undoes the change that setMacroPanelSafeMode applied before sending the request.
                slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
                ToastUtils.show(context, R.string.text_operate_fail);
                refreshMacroPanel(false);
                break;
        }

    }

    /**
     * Re-reads type and state on every call and redraws the section. Each show method inflates its
     * stub only on the first call and refreshes values on every call. The RF315M main type is
     * checked before the sub type, so an RF315M device always gets the RF315M section. A type with
     * no case here gets no section.
     */
    private void initData() {
        if (GlobalData.editHost == null) {
            return;
        }
        // slaveState must be loaded before refreshHostName and the show methods, because all of
        // them read it.
        slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        refreshHostName();

        if (GlobalData.editHost.mMainType == DeviceMainType.RF315M) {
            devIcon.setVisibility(View.GONE);
            showRf315m();
        } else {
            switch (slaveType) {
                // panelRoadCount is set before showMacroPanel because the panel rows and the
                // security icon are sized from it at first inflation.
                case MACRO_KEY_1:
                    panelRoadCount = 1;
                    showMacroPanel();
                    break;
                case MACRO_KEY_4:
                    panelRoadCount = 4;
                    showMacroPanel();
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    devIcon.setImageResource(R.drawable.icon_fb_switch_with_scene_1);
                    showFbSceneSwitch();
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    devIcon.setImageResource(R.drawable.icon_fb_switch_with_scene_2);
                    showFbSceneSwitch();
                    break;
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                // This four-key variant shares the three-scene icon; showFbSceneSwitch tells the
                // two apart.
                case FEEDBACK_SWITCH_4_SCENARIO_2:
                    devIcon.setImageResource(R.drawable.icon_fb_switch_with_scene_3);
                    showFbSceneSwitch();
                    break;
                // RELAY hides both the icon and the battery level row by passing true.
                // RELAY_BETTER shows its icon and the battery level.
                case RELAY:
                    devIcon.setVisibility(View.GONE);
                    showBattery(true);
                    break;
                case RELAY_BETTER:
                    devIcon.setImageResource(R.drawable.room_extension);
                    showBattery(false);
                    break;
                case FEEDBACK_OUTLET:
                    devIcon.setImageResource(R.drawable.room_sankongchazuo);
                    showIoModule();
                    break;
                case MOTION_SENSOR:
                    devIcon.setImageResource(R.drawable.room_motionsensor);
                    showIrSensor();
                    break;
                // All these types share the IO module layout. showIoModule labels them and hides
                // unused rows according to each type's ordinal.
                case IO_MODULA:
                case IO_MODULA_NEUTRAL:
                case FB1_1:
                case FB1_2:
                case FB1_3:
                case FB1_NEUTRAL_1:
                case FB1_NEUTRAL_2:
                case FB1_NEUTRAL_3:
                    devIcon.setImageResource(R.drawable.room_fb2);
                    showIoModule();
                    break;
                case CONNECT_MODULE:
                    devIcon.setImageResource(R.drawable.icon_connect_module);
                    showConnectModule();
                    break;
                case SIREN:
                    devIcon.setImageResource(R.drawable.room_soundlightsiren);
                    showSiren();
                    break;
                case SHAKE_SENSOR:
                    devIcon.setImageResource(R.drawable.icon_shake_sensor);
                    showShakeSensor();
                    break;
                case DOORLOCK:
                    devIcon.setImageResource(R.drawable.room_doorlock);
                    showDoorLock();
                    break;
                case DOORLOCK_V2:
                    devIcon.setImageResource(R.drawable.room_doorlock);
                    showDoorLockV2();
                    break;
                case DOOR_SENSOR:
                    devIcon.setImageResource(R.drawable.room_doorsensor);
                    showDoorSensor();
                    break;
                case AIR_CON_PANEL:
                    devIcon.setImageResource(R.drawable.add_feekback_acpanel_guide);
                    showAcPanel();
                    break;
                case SMOKE_SENSOR:
                    devIcon.setImageResource(R.drawable.icon_smoke_sensor);
                    showSmokeSensor();
                    break;
                case WATER_LEAK_SENSOR:
                    devIcon.setImageResource(R.drawable.icon_waterleak_sensor);
                    showWaterLeakSensor();
                    break;
                case THI_SENSOR:
                    devIcon.setImageResource(R.drawable.icon_thi_sensor);
                    showThiSensor();
                    break;
                case MANIPULATOR:
                    devIcon.setImageResource(R.drawable.icon_manipulator);
                    showManipulator();
                    break;
                case CARD_MODULE:
                    devIcon.setImageResource(R.drawable.icon_card_module);
                    showIoModule();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * RF315M 设备
     */
    private void showRf315m() {
        // Static content only: inflated once, labelled as another device, with the history row
        // enabled. Later calls do nothing.
        if (rf315mStub == null) {
            rf315mStub = findViewById(R.id.item_rf315m);
            rf315mStub.inflate();
            ((TextView) findViewById(R.id.item_macropanel_type)).setText(R.string.text_other_dev);

            RelativeLayout rl_history = findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(GLSlaveDetail.this);
        }
    }

    /**
     * 震动传感器
     */
    private void showShakeSensor() {
        if (shakeSensorStub == null) {
            shakeSensorStub = findViewById(R.id.item_shakesensor);
            shakeSensorStub.inflate();
            // Uses the same item_doorsensor_* ids as showDoorSensor and showWaterLeakSensor, so
            // every one of those layouts must declare them.
            onlineView = findViewById(R.id.item_doorsensor_online);
            statusView = findViewById(R.id.item_doorsensor_status);
            powerView = findViewById(R.id.item_doorsensor_power);

            ((TextView) findViewById(R.id.item_doorsensor_type)).setText(R.string.text_slave_type_shake_sensor);

            RelativeLayout rl_history = findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(GLSlaveDetail.this);

            RelativeLayout rl_notify = findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(GLSlaveDetail.this);

        }

        // When the device is offline only the online text changes; battery and shake status keep
        // their last text. Battery comes in steps scaled by 20, so mSensorBattery 4 shows 80%.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            powerView.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                statusView.setText(R.string.text_has_shaked);
            } else {
                statusView.setText(R.string.text_none_shaked);
            }
        }
    }

    /**
     * 烟雾传感器
     */
    private void showSmokeSensor() {
        if (smokeSensorStub == null) {
            smokeSensorStub = findViewById(R.id.item_smokesensor);
            smokeSensorStub.inflate();
            onlineView = findViewById(R.id.item_smokesensor_online);
            TextView durationView = findViewById(R.id.text_duration);
            smokeStatusView = findViewById(R.id.item_smokesensor_status);
            powerView = findViewById(R.id.item_smokesensor_power);

            ((TextView) findViewById(R.id.item_smokesensor_type)).setText(R.string.text_slave_type_smoke_sensor);

            RelativeLayout rl_history = findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(GLSlaveDetail.this);

            RelativeLayout rl_notify = findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(GLSlaveDetail.this);

        }

        // Three outcomes: OFFLINE, NEED_BIND_AGAIN with its own message, and any other state,
        // which counts as connected and shows battery and smoke status.
        DevConnectState onlineState = slaveState.mOnline;
        if (onlineState == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else if (onlineState == DevConnectState.NEED_BIND_AGAIN) {
            onlineView.setText(R.string.text_need_bind_host_again);
        } else {
            onlineView.setText(R.string.connstus_connected);
            powerView.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                smokeStatusView.setText(R.string.text_slave_status_has_smoke);
            } else {
                smokeStatusView.setText(R.string.text_slave_status_no_smoke);
            }
        }
    }

    /**
     * 声光报警器
     */
    private void showSiren() {
        if (soundStub == null) {
            soundStub = findViewById(R.id.item_sound);
            soundStub.inflate();
            ((TextView) findViewById(R.id.item_sound_type)).setText(R.string.text_slave_type_sound);
            onlineView = findViewById(R.id.item_sound_online);

            // The bell and siren rows open the tune chooser through onClick. Apart from the online
            // text, nothing in this section changes with state.
            findViewById(R.id.item_bell_layout).setOnClickListener(this);
            findViewById(R.id.item_siren_layout).setOnClickListener(this);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
        }
    }

    /**
     * THI 传感器
     */
    private void showThiSensor() {
        if (thiSensorStub == null) {
            thiSensorStub = findViewById(R.id.item_thi_sensor);
            thiSensorStub.inflate();
            temperatureView = findViewById(R.id.tem);
            humidityView = findViewById(R.id.hum);
            lightIntensityView = findViewById(R.id.lightIntensity);
            findViewById(R.id.hostHum).setOnClickListener(this);
            findViewById(R.id.hostTem).setOnClickListener(this);
            findViewById(R.id.hostLightIntensity).setOnClickListener(this);
            ((TextView) findViewById(R.id.item_thi_sensor_type)).setText(R.string.text_thi_sensor);
            onlineView = findViewById(R.id.item_thi_sensor_online);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            // A TEM_UNIT of 0 in shared preferences shows Celsius; any other value shows
            // Fahrenheit through HomeUtils. Temperature is stored in tenths, so
            // mRelayTemperatureTen 235 shows 23.5℃. Humidity and illuminance are shown as raw
            // numbers with % and LUX.
            int temStoreUnit = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
            if (temStoreUnit == 0) {
                temperatureView.setText((slaveState.mRelayTemperatureTen / 10.0f) + "℃");
            } else {
                temperatureView.setText(HomeUtils.toFahrenheitString(slaveState.mRelayTemperatureTen / 10.0f) + "℉");
            }
            humidityView.setText(slaveState.mRelayHumidity + "%");
            lightIntensityView.setText(slaveState.mIlluminance + "LUX");
        }
    }

    /**
     * 漏水传感器
     */
    private void showWaterLeakSensor() {
        if (waterLeakStub == null) {
            waterLeakStub = findViewById(R.id.item_waterleaksensor);
            waterLeakStub.inflate();
            onlineView = findViewById(R.id.item_doorsensor_online);
            TextView textDuration = findViewById(R.id.text_duration);
            waterLeakStatusView = findViewById(R.id.item_doorsensor_status);
            powerView = findViewById(R.id.item_doorsensor_power);

            ((TextView) findViewById(R.id.item_doorsensor_type)).setText(R.string.text_slave_type_waterleak_sensor);

            RelativeLayout rl_history = findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(GLSlaveDetail.this);

            RelativeLayout rl_notify = findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(GLSlaveDetail.this);


        }

        // Same pattern as the shake sensor: offline leaves battery and leak status untouched, and
        // battery steps are scaled by 20.
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            powerView.setText(slaveState.mSensorBattery * 20 + "%");

            if (slaveState.mSensorState) {
                waterLeakStatusView.setText(R.string.text_slave_status_has_waterleak);
            } else {
                waterLeakStatusView.setText(R.string.text_slave_status_no_waterleak);
            }
        }
    }

    /**
     * 门磁
     */
    private void showDoorSensor() {
        if (doorSensorStub == null) {
            doorSensorStub = findViewById(R.id.item_doorsensor);
            doorSensorStub.inflate();
            onlineView = findViewById(R.id.item_doorsensor_online);
            doorSensorDurationView = findViewById(R.id.text_duration);
            statusView = findViewById(R.id.item_doorsensor_status);
            powerView = findViewById(R.id.item_doorsensor_power);
            ((TextView) findViewById(R.id.item_doorsensor_type)).setText(R.string.text_slave_type_door_sensor);
            RelativeLayout rl_notify = findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(GLSlaveDetail.this);
            RelativeLayout rl_history = findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(GLSlaveDetail.this);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            powerView.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                statusView.setText(R.string.text_door_open);
            } else {
                statusView.setText(R.string.text_door_close);
            }
            // Only the first duration is used. With no durations the text reads "just now", as for
            // 0 seconds. Passing false selects open/close wording.
            if (slaveState.mDurations.size() > 0) {
                showDuration(slaveState.mDurations.get(0), doorSensorDurationView, slaveState.mSensorState, false);
            } else {
                showDuration(0, doorSensorDurationView, slaveState.mSensorState, false);
            }
        }
    }

    /**
     * 老版本门锁
     */
    private void showDoorLock() {
        if (lockStub == null) {
            lockStub = findViewById(R.id.item_lock);
            lockStub.inflate();
            onlineView = findViewById(R.id.item_lock_online);
            powerView = findViewById(R.id.item_lock_power);

            RelativeLayout rl_history = findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(GLSlaveDetail.this);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            // Battery is shown as the raw number, with no % sign, and is read from the V2 battery
            // field even for this older lock.
            powerView.setText(String.valueOf(slaveState.mDoorLockV2Battery));
        }
    }

    /**
     * 新版门锁
     */
    private void showDoorLockV2() {
        if (lockStub == null) {
            lockStub = findViewById(R.id.item_lock);
            lockStub.inflate();
            onlineView = findViewById(R.id.item_lock_online);
            powerView = findViewById(R.id.item_lock_power);
            lockStatusView = findViewById(R.id.item_lock_status);
            // The power row is hidden in this layout.
            RelativeLayout rl_power = findViewById(R.id.rl_power_doorlock);
            rl_power.setVisibility(View.GONE);
            rl_power.setOnClickListener(GLSlaveDetail.this);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            powerView.setText(String.valueOf(slaveState.mDoorLockV2Battery));
            // The status row is looked up and made visible on every online refresh, not just at
            // inflation. State 0 shows the closed text; any other value shows open.
            RelativeLayout rl_status = findViewById(R.id.rl_doorlock_status);
            rl_status.setVisibility(View.VISIBLE);
            rl_status.setOnClickListener(this);
            lockStatusView.setText(slaveState.mDoorLockV2State == 0 ? R.string.text_new_door_close_status : R.string.text_new_door_open_status);

        }
    }

    /**
     * 新反馈开关
     */
    private void showFbSceneSwitch() {
        if (fbSceneSwitchStub == null) {
            fbSceneSwitchStub = findViewById(R.id.fb_scene_switch);
            fbSceneSwitchStub.inflate();
            fbANameView = findViewById(R.id.fb_a_name);
            fbBNameView = findViewById(R.id.fb_b_name);
            fbCNameView = findViewById(R.id.fb_c_name);
            fbDNameView = findViewById(R.id.fb_d_name);
            aDurationView = findViewById(R.id.a_duration);
            bDurationView = findViewById(R.id.b_duration);
            cDurationView = findViewById(R.id.c_duration);
            dDurationView = findViewById(R.id.d_duration);
            onlineView = findViewById(R.id.item_io_online);
            ioTypeView = findViewById(R.id.item_io_type);

            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);

            // Note names are read only at inflation, for notes 1 to 4. An empty or null name shows
            // the "not set" text. Later renames update these views directly from showRenameDialog.
            String fbAName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String fbBName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String fbCName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String fbDName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
            if (TextUtils.isEmpty(fbAName)) {
                fbANameView.setText(R.string.text_no_setting);
            } else {
                fbANameView.setText(fbAName);
            }
            if (TextUtils.isEmpty(fbBName)) {
                fbBNameView.setText(R.string.text_no_setting);
            } else {
                fbBNameView.setText(fbBName);
            }
            if (TextUtils.isEmpty(fbCName)) {
                fbCNameView.setText(R.string.text_no_setting);
            } else {
                fbCNameView.setText(fbCName);
            }

            if (TextUtils.isEmpty(fbDName)) {
                fbDNameView.setText(R.string.text_no_setting);
            } else {
                fbDNameView.setText(fbDName);
            }

            RelativeLayout rl_notify = findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);
        }
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);

            // Duration i belongs to switch A, B, C or D for i from 0 to 3, and entries past the
            // fourth are ignored. With an empty list, all four rows show "just now".
            if (slaveState.mDurations.size() > 0) {
                for (int i = 0; i < slaveState.mDurations.size(); i++) {
                    switch (i) {
                        case 0:
                            showDuration(slaveState.mDurations.get(i), aDurationView, slaveState.mSwitchA, false);
                            break;
                        case 1:
                            showDuration(slaveState.mDurations.get(i), bDurationView, slaveState.mSwitchB, false);
                            break;
                        case 2:
                            showDuration(slaveState.mDurations.get(i), cDurationView, slaveState.mSwitchC, false);
                            break;
                        case 3:
                            showDuration(slaveState.mDurations.get(i), dDurationView, slaveState.mSwitchD, false);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                showDuration(0, aDurationView, slaveState.mSwitchA, false);
                showDuration(0, bDurationView, slaveState.mSwitchB, false);
                showDuration(0, cDurationView, slaveState.mSwitchC, false);
                showDuration(0, dDurationView, slaveState.mSwitchD, false);
            }

        }

        // Runs on every refresh and hides the rows beyond the key count; for example, SCENARIO_2
        // keeps rows A and B. FEEDBACK_SWITCH_4_SCENARIO_2 keeps all four rows while
        // panelRoadCount is 2.
        switch (slaveType) {
            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                panelRoadCount = 1;
                ioTypeView.setText(R.string.text_slave_type_fb_scene_switch_1);
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                panelRoadCount = 2;
                ioTypeView.setText(R.string.text_slave_type_fb_scene_switch_2);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                panelRoadCount = 3;
                ioTypeView.setText(R.string.text_slave_type_fb_scene_switch_3);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_4_SCENARIO_2:
                panelRoadCount = 2;
                ioTypeView.setText(R.string.text_slave_type_fb_scene_switch_4);
                break;
            default:
                break;
        }
    }

    /**
     * IO
     */
    private void showIoModule() {
        if (ioModelStub == null) {
            ioModelStub = findViewById(R.id.io_model);
            ioModelStub.inflate();
            fbANameView = findViewById(R.id.fb_a_name);
            fbBNameView = findViewById(R.id.fb_b_name);
            fbCNameView = findViewById(R.id.fb_c_name);
            fbDNameView = findViewById(R.id.fb_d_name);
            aDurationView = findViewById(R.id.a_duration);
            bDurationView = findViewById(R.id.b_duration);
            cDurationView = findViewById(R.id.c_duration);
            dDurationView = findViewById(R.id.d_duration);
            onlineView = findViewById(R.id.item_io_online);
            ioTypeView = findViewById(R.id.item_io_type);

            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);

            String fbAName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String fbBName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String fbCName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String fbDName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);

            if (TextUtils.isEmpty(fbAName)) {
                fbANameView.setText(R.string.text_no_setting);
            } else {
                fbANameView.setText(fbAName);
            }
            if (TextUtils.isEmpty(fbBName)) {
                fbBNameView.setText(R.string.text_no_setting);
            } else {
                fbBNameView.setText(fbBName);
            }
            if (TextUtils.isEmpty(fbCName)) {
                fbCNameView.setText(R.string.text_no_setting);
            } else {
                fbCNameView.setText(fbCName);
            }

            if (TextUtils.isEmpty(fbDName)) {
                fbDNameView.setText(R.string.text_no_setting);
            } else {
                fbDNameView.setText(fbDName);
            }
        }

        // The notification row is enabled on every call, outside the one-time inflation block.
        RelativeLayout rl_notify = findViewById(R.id.rl_notify);
        rl_notify.setVisibility(View.VISIBLE);
        rl_notify.setOnClickListener(this);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            if (slaveState.mDurations.size() > 0) {
                for (int i = 0; i < slaveState.mDurations.size(); i++) {
                    switch (i) {
                        case 0:
                            showDuration(slaveState.mDurations.get(i), aDurationView, slaveState.mSwitchA, false);
                            break;
                        case 1:
                            showDuration(slaveState.mDurations.get(i), bDurationView, slaveState.mSwitchB, false);
                            break;
                        case 2:
                            showDuration(slaveState.mDurations.get(i), cDurationView, slaveState.mSwitchC, false);
                            break;
                        case 3:
                            showDuration(slaveState.mDurations.get(i), dDurationView, slaveState.mSwitchD, false);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                showDuration(0, aDurationView, slaveState.mSwitchA, false);
                showDuration(0, bDurationView, slaveState.mSwitchB, false);
                showDuration(0, cDurationView, slaveState.mSwitchC, false);
                showDuration(0, dDurationView, slaveState.mSwitchD, false);
            }
        }

        // 按类型序号设置类型名称，并隐藏未使用的路
        int typeOrdinal = slaveType.ordinal();
        switch (typeOrdinal) {
            case 2:
            case 7:
            case 15:
                if (typeOrdinal == 2 && slaveType == SlaveType.FEEDBACK_OUTLET) {
                    ioTypeView.setText(R.string.text_feedback_socket);
                }
                if (typeOrdinal != 7 && slaveType == SlaveType.FB1_1) {
                    ioTypeView.setText(R.string.text_fb_1);
                }
                if (slaveType == SlaveType.FB1_NEUTRAL_1) {
                    ioTypeView.setText(R.string.text_fb_neutral_1);
                }
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case 3:
            case 8:
            case 16:
                if (typeOrdinal == 3) {
                    ioTypeView.setText(R.string.text_feedback_socket);
                }
                if (typeOrdinal != 8 && slaveType == SlaveType.FB1_2) {
                    ioTypeView.setText(R.string.text_fb_2);
                }
                if (slaveType == SlaveType.FB1_NEUTRAL_2) {
                    ioTypeView.setText(R.string.text_fb_neutral_2);
                }
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case 9:
            case 17:
                if (typeOrdinal == 17) {
                    ioTypeView.setText(R.string.text_fb_3);
                }
                if (slaveType == SlaveType.FB1_NEUTRAL_3) {
                    ioTypeView.setText(R.string.text_fb_neutral_3);
                }
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            default:
                ioTypeView.setText(R.string.text_io_control);
                break;
        }
    }

    /**
     * 红外
     */
    private void showIrSensor() {
        if (irSensorStub == null) {
            irSensorStub = findViewById(R.id.item_irsensor);
            irSensorStub.inflate();
            onlineView = findViewById(R.id.item_irsensor_online);
            statusView = findViewById(R.id.item_irsensor_status);
            powerView = findViewById(R.id.item_irsensor_power);
            irDurationView = findViewById(R.id.text_ir_duration);

            ((TextView) findViewById(R.id.item_irsensor_type)).setText(R.string.text_slave_type_ir_sensor);

            RelativeLayout rl_notify = findViewById(R.id.rl_notify);
            rl_notify.setVisibility(View.VISIBLE);
            rl_notify.setOnClickListener(this);

            RelativeLayout rl_history = findViewById(R.id.rl_history);
            rl_history.setVisibility(View.VISIBLE);
            rl_history.setOnClickListener(this);

        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            powerView.setText(slaveState.mSensorBattery * 20 + "%");
            if (slaveState.mSensorState) {
                statusView.setText(R.string.text_slave_status_has_person);
            } else {
                statusView.setText(R.string.text_slave_status_no_person);
            }
            // Passing true makes the duration text use presence wording instead of open/close. As
            // with the door sensor, only the first duration is shown.
            if (slaveState.mDurations.size() > 0) {
                showDuration(slaveState.mDurations.get(0), irDurationView, slaveState.mSensorState, true);
            } else {
                showDuration(0, irDurationView, slaveState.mSensorState, true);
            }
        }
    }

    //机械手
    private void showManipulator() {
        if (manipulatorStub == null) {
            manipulatorStub = findViewById(R.id.manipulator_view);
            manipulatorStub.inflate();
            // The help row opens GasHelpActivity through onClick.
            findViewById(R.id.rl_help).setOnClickListener(this);
            ioTypeView = findViewById(R.id.item_manipulator_type);
            onlineView = findViewById(R.id.item_manipulator_online);
        }
        // The label is set on every call because ioTypeView is shared with other sections.
        ioTypeView.setText(R.string.text_manipulator);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
        }
    }

    /**
     * 灵动键
     */
    private void showMacroPanel() {
        // Everything sized by panelRoadCount is built once here. A later change to panelRoadCount
        // does not resize panelInfos or the security icon.
        if (macroPanelStub == null) {
            devIcon.setImageResource(R.drawable.room_macropane);
            macroPanelStub = findViewById(R.id.item_macropanel);
            macroPanelStub.inflate();
            panelSwitch = findViewById(R.id.pannl_swicht_btn);
            securityIconLayout = findViewById(R.id.ll_security_icon);
            panelInfoRecycler = findViewById(R.id.pannel_info);
            ((PannelSecurityView) findViewById(R.id.security_icon)).setImgAndRoad((byte) panelRoadCount);
            panelInfos = new ArrayList<>();
            for (int i = 0; i < panelRoadCount; i++) {
                // Placeholder rows numbered from 1 to panelRoadCount, with type CLEAN and no name,
                // until the panel query replaces them.
                MacroPanelInfo info = new MacroPanelInfo((i + 1), MacroPanelType.CLEAN, 0, "");
                panelInfos.add(info);
            }
            panelAdapter = new PanelInfoAdapter(context, panelInfos, true);
            panelInfoRecycler.setLayoutManager(new LinearLayoutManager(context));
            TopSpacingDecoration decoration = new TopSpacingDecoration(2);
            panelInfoRecycler.addItemDecoration(decoration);
            panelInfoRecycler.setAdapter(panelAdapter);
            TextView tv = findViewById(R.id.item_macropanel_type);
            if (slaveType == SlaveType.MACRO_KEY_1) {
                tv.setText(R.string.text_slave_type_macro_panel_1);
            } else {
                tv.setText(R.string.text_slave_type_macro_panel_4);
            }
            panelSwitch.setOnClickListener(this);

            panelInfoRecycler.addOnItemTouchListener(new GestureItemTouchListener(context, panelInfoRecycler, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!isAdmin) {
                        return;
                    }
                    Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
                    // road is the 0-based list position, while the placeholder rows number keys
                    // from 1.
                    intent.putExtra("road", position);
                    startActivity(intent);
                }
            }));
        }

        // Passing true queries the panel keys, unless safe mode hides the list.
        refreshMacroPanel(true);
    }

    /**
     * 绑定空调面板
     */
    private void bindAcPanel() {
        // Returns without any message when editHost, its md5 or the control center is missing.
        if (GlobalData.editHost == null) {
            return;
        }

        if (null == GlobalData.editHost.mMd5) {
            return;
        }

        if (GlobalData.controlCenter == null) {
            return;
        }

        // 只能是中控的局域网
        if (!TextUtils.equals(GlobalData.editHost.mMd5, GlobalData.controlCenter.mMd5)) {
            DialogUtils.showTypedDialog(this.context, R.string.text_only_local_net_can_bound, DialogType.Common,
                    new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
            return;
        }
        // Records the panel being bound in GlobalData before starting the add flow below.
        GlobalData.boundAcPanel = GlobalData.editHost;
        // 可添加空调的主机列表
        List<DeviceInfo> listRowCount = AddDevUtils.getHostList(AddDevType.AirCondition.ordinal());
        Intent intent = new Intent();
        // When more than one host can add an air conditioner, the host chooser opens. Otherwise
        // the first host is used directly as both addSlaveHost and addDevThinker, so the list must
        // not be empty here.
        if (listRowCount.size() > 1) {
            intent.setClass(context, AddSlaveHostChoose.class);
        } else {
            intent.setClass(context, AddRemoteControlActivity.class);
            GlobalData.addSlaveHost = listRowCount.get(0);
            GlobalData.addDevThinker = GlobalData.addSlaveHost;
        }
        intent.putExtra("devType", AddDevType.AirCondition.ordinal());
        intent.putExtra("isAcPanel2BindAc", true);
        startActivityForResult(intent, 10);
    }

    /**
     * 刷新灵动键
     *
     * @param refreshPannel 是否刷新键位，第一次加载，肯定是要refresh
     */

    private void refreshMacroPanel(boolean refreshPannel) {
        // Returns for devices without a macro panel section, so the safe-mode reply and timeout
        // paths stop here for other types.
        if (macroPanelStub == null) {
            return;
        }
        // Safe mode shows the security icon and hides the key list. The key query is sent only
        // when the list is visible and refreshPannel is true.
        panelSwitch.setChecked(slaveState.mMacroPanelSafeMode);
        if (slaveState.mMacroPanelSafeMode) {
            securityIconLayout.setVisibility(View.VISIBLE);
            panelInfoRecycler.setVisibility(View.GONE);
        } else {
            securityIconLayout.setVisibility(View.GONE);
            panelInfoRecycler.setVisibility(View.VISIBLE);
            // 不刷新信息，直接返回
            if (!refreshPannel) {
                return;
            }
            //请求数据
            GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
    }

    private void showConnectModule() {
        if (connectModuleStub == null) {
            connectModuleStub = findViewById(R.id.connect_module);
            connectModuleStub.inflate();
            ioTypeView = findViewById(R.id.item_io_type);
            onlineView = findViewById(R.id.item_io_online);
            aStateView = findViewById(R.id.a_state);
            bStateView = findViewById(R.id.b_state);
            cStateView = findViewById(R.id.c_state);
            dStateView = findViewById(R.id.d_state);
            eStateView = findViewById(R.id.e_state);
            fStateView = findViewById(R.id.f_state);
            gStateView = findViewById(R.id.g_state);
            hStateView = findViewById(R.id.h_state);
        }

        ioTypeView.setText(R.string.text_slave_type_connect_module);

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);

            // Each of the eight outputs, A to H, shows on or off text from its matching switch
            // flag.
            aStateView.setText(slaveState.mSwitchA ? R.string.text_socket_on : R.string.text_socket_off);
            bStateView.setText(slaveState.mSwitchB ? R.string.text_socket_on : R.string.text_socket_off);
            cStateView.setText(slaveState.mSwitchC ? R.string.text_socket_on : R.string.text_socket_off);
            dStateView.setText(slaveState.mSwitchD ? R.string.text_socket_on : R.string.text_socket_off);
            eStateView.setText(slaveState.mSwitchE ? R.string.text_socket_on : R.string.text_socket_off);
            fStateView.setText(slaveState.mSwitchF ? R.string.text_socket_on : R.string.text_socket_off);
            gStateView.setText(slaveState.mSwitchG ? R.string.text_socket_on : R.string.text_socket_off);
            hStateView.setText(slaveState.mSwitchH ? R.string.text_socket_on : R.string.text_socket_off);
        }
    }

    /**
     * 干电池slave
     *
     * @param isHideBatterypower 是否隐藏电量
     */
    private void showBattery(boolean isHideBatterypower) {
        if (batteryStub == null) {
            batteryStub = findViewById(R.id.item_battery);
            batteryStub.inflate();
            onlineView = findViewById(R.id.item_battery_online);
            // When the power row is hidden, powerView is not reassigned here. The power text below
            // is skipped by the same flag.
            if (isHideBatterypower) {
                findViewById(R.id.rl_power_battery).setVisibility(View.GONE);
            } else {
                powerView = findViewById(R.id.item_battery_power);
            }
            temperatureView = findViewById(R.id.item_battery_temperature);
            humidityView = findViewById(R.id.item_battery_humidity);
            findViewById(R.id.rl_hum_battery).setOnClickListener(this);
            findViewById(R.id.rl_tem_battery).setOnClickListener(this);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
            float temperature = slaveState.mRelayTemperatureTen / 10.0f;
            if (!isHideBatterypower) {
                // Relay battery uses steps of 10, so mRelayBattery 7 shows 70%, unlike the
                // sensors' steps of 20.
                powerView.setText(slaveState.mRelayBattery * 10 + "%");
            }
            int temStoreUnit = SharePrefUtil.getInt(context, "TEM_UNIT", 0);
            if (temStoreUnit == 0) {
                temperatureView.setText(temperature + "℃");
            } else {
                temperatureView.setText(HomeUtils.toFahrenheitString(temperature) + "℉");
            }
            humidityView.setText(slaveState.mRelayHumidity + "%");
        }
    }

    /**
     * ac控制面板
     */
    private void showAcPanel() {
        if (acPanelStub == null) {
            acPanelStub = findViewById(R.id.ac_panel);
            acPanelStub.inflate();
            ((TextView) findViewById(R.id.item_ac_panel_type)).setText(R.string.text_slave_type_acpanel);
            onlineView = findViewById(R.id.item_ac_panel_online);
            bindStateView = findViewById(R.id.bind_state_tv);
            acBindLayout = findViewById(R.id.rl_ac_bind);
            acBindLayout.setOnClickListener(this);
        }

        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            onlineView.setText(R.string.connstus_disconnect);
        } else {
            onlineView.setText(R.string.connstus_connected);
        }
        // Bind state is shown even while offline. mFileId 0 means unbound, the same test the
        // rl_ac_bind click uses.
        if (slaveState.mFileId == 0) {
            bindStateView.setText(R.string.text_unbound);
        } else {
            bindStateView.setText(R.string.text_bound);
        }
    }

    //打开温湿度传感器校准界面
    private void openHumitureCalibration(boolean detail) {
        Bundle bundle = new Bundle();
        // The extras mark the caller as a slave and say whether humidity (true) or temperature
        // (false) is calibrated. The result comes back to onActivityResult under request code 83.
        bundle.putBoolean("slaveType", true);
        bundle.putString("slave", "slave");
        bundle.putBoolean("humiture", detail);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, HumitureCalibrationAty.class);
        startActivityForResult(intent, 83);
    }

    /**
     * 设置灵动键
     *
     * @param b 安全模式
     */
    private void setMacroPanelSafeMode(boolean b) {
        // Applies the mode locally and redraws before sending, then arms netTimeoutTask for 3.5 s.
        // A fromDeviceMacroPanelModeOk or Fail broadcast removes the task; otherwise it flips the
        // mode back.
        slaveState.mMacroPanelSafeMode = b;
        refreshMacroPanel(false);
        GlobalData.soLib.slaveHandle.toDeviceMacroPanelMode(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, slaveState.mMacroPanelSafeMode);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        handler.postDelayed(netTimeoutTask, 3500);
    }

    /**
     * 显示状态的持续时间
     */
    private void showDuration(int duration, TextView durationView, boolean isOpen, boolean isShowPerson) {
        //传进来的时间是秒
        StringBuilder result = new StringBuilder();
        if (isOpen) {
            if (isShowPerson) {
                result.append(getString(R.string.text_slave_status_has_person));
            } else {
                result.append(getString(R.string.text_curtain_open));
            }
        } else {
            if (isShowPerson) {
                result.append(getString(R.string.text_slave_status_no_person));
            } else {
                result.append(getString(R.string.text_curtain_close));
            }
        }
        // A duration of 0 seconds shows "just now" in brackets instead of a time.
        if (duration == 0) {
            result.append("(").append(getString(R.string.text_just_now)).append(")");
        } else {
            int time = duration;
            // Splits the seconds into days, hours, minutes and seconds. Zero days, hours or
            // minutes are skipped, but seconds always print. For example, 93784 s gives 1 day
            // (86400), 2 h (7200), 3 min (180) and 4 s, and 3600 s prints 1 hour and 0 seconds.
            int day = time / (24 * 60 * 60);
            time = time - day * 24 * 60 * 60;
            int hour = time / (60 * 60);
            time = time - hour * 60 * 60;
            int minute = time / 60;
            time = time - minute * 60;
            int second = time;//计算结束，只剩下秒了
            result.append("(");
            if (day != 0) {
                result.append(day).append(getString(R.string.text_day));
            }
            if (hour != 0) {
                result.append(hour).append(getString(R.string.text_hour));
            }
            if (minute != 0) {
                result.append(minute).append(getString(R.string.text_minute));
            }
            result.append(second).append(getString(R.string.text_second)).append(")");
        }
        durationView.setText(result.toString());
    }

    private void chooseBellSong(boolean isBell) {
        Bundle bundle = new Bundle();
        // isBell is passed as the bellType extra; the bell row sends true and the siren row false.
        bundle.putBoolean("bellType", isBell);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, ChooseSongAty.class);
        startActivity(intent);
    }

    /**
     * 修改名字对话框
     *
     * @param headText       头部文字名字
     * @param isSwitchNote   标题是否是开关标题，否是设备名称
     * @param index          开关标题索引，几路灯
     * @param setNoteNameTxv 开关文字控件
     */
    private void showRenameDialog(String headText, final boolean isSwitchNote, final byte index, final TextView setNoteNameTxv) {
        editNameDialog = DialogUtils.createInputDialog(context, R.string.text_input_new_name, headText,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String editString = editNameDialog.getEditString();
                        // Empty input, or input over 24 bytes, shows a toast and returns before
                        // anything is sent. Bytes are counted in the platform default charset
                        // (UTF-8 on Android), so eight three-byte characters are the most allowed.
                        if (TextUtils.isEmpty(editString)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        if (editString.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        // The full note list is fetched and sent every time. A device rename
                        // therefore resends the current switch notes, and a note rename resends
                        // the device name.
                        ArrayList<String> switchNameList = GlobalData.soLib.roomHandle.getSwitchNoteList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (isSwitchNote) {
                            setNoteNameTxv.setText(editString);
                            // index is 1-based. An index outside the list leaves the list
                            // unchanged, although the TextView already shows the new text.
                            if (index > 0 && index <= switchNameList.size()) {
                                switchNameList.set(index - 1, editString);

                            }
                        } else {
                            // Only a device rename sets dataChanged; switch note renames are not
                            // reported to the previous screen.
                            dataChanged = true;
                            GlobalData.editHost.mName = editString;
                            devNameView.setText(editString);
                        }

                        SubDevInfo subdevInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0,
                                CarrierType.CARRIER_20, GlobalData.editHost.mName, switchNameList,
                                GlobalData.editHost.mMd5, 0);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subdevInfo);
                        // Waits 5 s here, longer than the 3.5 s used for unbind. thinkerSubSetOk
                        // or thinkerSubStateOk cancels the timeout.
                        handler.postDelayed(saveTimeoutTask, 5000);
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * One confirm dialog serves two actions: isMacroPanel true applies the requested safe mode,
     * and false deletes the device.
     */
    private void showConfirmDialog(int resId, final boolean isMacroPanel, final boolean checked) {
        DialogUtils.showTypedDialog(context, resId, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        if (isMacroPanel) {
                            setMacroPanelSafeMode(checked);
                        } else {
                            SubDevInfo subdevInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                    GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0,
                                    CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<String>(),
                                    GlobalData.editHost.mMd5, 0);
                            // The delete is sent without waiting for a reply. The screen
                            // broadcasts deviceDelete and finishes at once, and finish then sends
                            // deviceInfoChange with isDevDel true.
                            GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, ActionFullType.DELETE, subdevInfo);
                            sendBroadcast(new Intent("deviceDelete"));
                            dataChanged = true;
                            devDeleted = true;
                            finish();
                        }
                    }
                }, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Cancelling a safe-mode change puts the switch back, since it already
                        // toggled when clicked.
                        if (isMacroPanel) {
                            panelSwitch.setChecked(!checked);
                        }
                    }
                }, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Finds the host by slaveState.mHostDeviceId among all devices of the home. If none matches,
     * the host name keeps its previous text.
     */
    private void refreshHostName() {
        List<DeviceInfo> hostList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo hostInfo : hostList) {
            if (hostInfo.mDeviceId == slaveState.mHostDeviceId) {
                hostNameView.setText(hostInfo.mName);
                break;
            }
        }
    }
}
