/*
 * Lets the user pick the device that a scene action will drive. Rooms come from the native room
 * handle, and devices are filtered by DeviceUtils using the linked centers in GlobalData. Tapping
 * a device routes on its main and sub type. Most types open an editor activity, after
 * GlobalData.addActionDev is set and the caller's extras are passed on. Simple on/off devices
 * instead get a dialog here that builds the ActionInfo at once and writes it into
 * GlobalData.editActions or GlobalData.macroFullInfo.mActions. Every path that succeeds ends with
 * result 12, which the caller uses to refresh its list.
 */
package com.sylarex.newthinker.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.AddActionDevAdapter;
import com.sylarex.newthinker.adapter.RoomChooseAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.MacroActionType;
import com.gl.RoomInfo;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device of a new action: the rooms of the current home on top, below them the devices
 * the control center can reach (its own and, unless it is a mini model, those of the linked
 * centers in GlobalData.linkInfos), first of all rooms, then of the tapped room. A device opens
 * the editor of its type with the caller's "fromType", "isEdit" and "edPosition"; when the editor
 * reports result 12 this screen passes it on and closes. On/off devices get their action here.
 */
public class ChooseRoomDevActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView roomListView;
    private RecyclerView devListView;
    private TextView emptyTip;
    private RoomChooseAdapter roomAdapter;
    private AddActionDevAdapter devAdapter;
    /**
     * Filled once from the room handle; room taps index into this list, so it must keep the order
     * the adapter shows.
     */
    private List<RoomInfo> rooms = new ArrayList<>();
    /**
     * Shared with devAdapter and used for tap positions, so it is only cleared and refilled, never
     * replaced; a new list object would leave the adapter showing stale data.
     */
    private List<DeviceInfo> devices = new ArrayList<>();
    /**
     * Index of the room whose devices are shown, -1 for all rooms.
     */
    private int roomIndex = -1;
    /**
     * Chooses which shared list an on/off action goes into: 0 means GlobalData.editActions, any
     * other value means GlobalData.macroFullInfo.mActions. It is also passed on to every editor.
     */
    private byte fromType;
    private boolean isEdit;
    /**
     * Used only when isEdit is true, as the index of the action to replace; it must be a valid
     * index in the target list.
     */
    private int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_room_dev_layout);
        Intent intent = getIntent();
        // When the extra is missing the value is 1, so actions go to GlobalData.macroFullInfo by
        // default.
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        editPosition = intent.getIntExtra("edPosition", 0);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_please_choose_dev);
        toolbar.setRightTextVisible(false);
        roomListView = (RecyclerView) findViewById(R.id.room_list);
        devListView = (RecyclerView) findViewById(R.id.dev_list);
        emptyTip = (TextView) findViewById(R.id.empty_tip);

        // Assumes GlobalData.currentHome is set before this screen opens.
        rooms.addAll(GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId));
        roomAdapter = new RoomChooseAdapter(context, rooms);
        roomListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        roomListView.setAdapter(roomAdapter);
        roomListView.addOnItemTouchListener(new GestureItemTouchListener(context, roomListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the shown room again goes back to the devices of all rooms.
                roomIndex = roomIndex == position ? -1 : position;
                loadDevices();
            }
        }));

        devAdapter = new AddActionDevAdapter(context, devices);
        devListView.setLayoutManager(new GridLayoutManager(context, 3));
        devListView.setAdapter(devAdapter);
        devListView.addOnItemTouchListener(new GestureItemTouchListener(context, devListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the same list the adapter draws, so it matches the
                // tapped cell.
                openActionEditor(devices.get(position));
            }
        }));
        loadDevices();
    }

    private void loadDevices() {
        // A null link list is replaced by an empty one, so the filter always gets a list.
        List<CenterLinkInfo> links = GlobalData.linkInfos == null ? new ArrayList<CenterLinkInfo>() : GlobalData.linkInfos;
        devices.clear();
        if (roomIndex < 0) {
            // For all rooms the filter is called with room id 0 and the flag true.
            devices.addAll(DeviceUtils.filterLinkedDevices(context, GlobalData.currentHome.mHomeId, 0, true, links));
        } else {
            // For a single room it gets that room's id and the flag false.
            devices.addAll(DeviceUtils.filterLinkedDevices(context, GlobalData.currentHome.mHomeId,
                    rooms.get(roomIndex).mRoomId, false, links));
        }
        // Must follow the refill; the empty tip is driven by the refilled list, so a room with no
        // devices shows the tip instead of a blank grid.
        devAdapter.notifyDataSetChanged();
        emptyTip.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openActionEditor(final DeviceInfo dev) {
        // Main types not named below do nothing when tapped.
        switch (dev.mMainType) {
            case SLAVE:
                // Slave devices are told apart by the native room handle from their sub type, not
                // by an ordinal.
                switch (GlobalData.soLib.roomHandle.getSlaveType(dev.mSubType)) {
                    case CURTAIN:
                        // Most editors get ctrType 3; only the central air choice below passes the
                        // picked position instead.
                        startActionActivity(AddFbCurtianActionAty.class, dev, 3);
                        break;
                    case DIMMER_SWITCH:
                        startActionActivity(AddLightSwitchActionAty.class, dev, 3);
                        break;
                    case AIR_CON_PANEL:
                        startActionActivity(AddRemotekeyActionAty.class, dev, 3);
                        break;
                    case SIREN:
                        startActionActivity(AddSirenActionAty.class, dev, 3);
                        break;
                    // Manipulators take only on or off, so the action is built here without
                    // opening an editor.
                    case MANIPULATOR: {
                        List<String> types = new ArrayList<>();
                        types.add(getResources().getString(R.string.text_turn_on));
                        types.add(getResources().getString(R.string.text_turn_off));
                        showOnOffDialog(types, false, dev);
                        break;
                    }
                    // Slave types not listed here are treated as switches and offered the two
                    // switch action modes.
                    default:
                        showSwitchActionTypeDialog(dev);
                        break;
                }
                break;
            case SYLAREX:
                // The sub type is used as an ordinal of GlDevType, so it must lie in 0 to
                // values().length - 1, or the lookup throws.
                switch (GlDevType.values()[dev.mSubType]) {
                    case THINKER_PRO:
                    case THINKER_MINI:
                        // Control centers get the siren editor with ctrType 3.
                        startActionActivity(AddSirenActionAty.class, dev, 3);
                        break;
                    case RGBW_BULB:
                        // Bulbs and strips need the phone on the same network, so the editor opens
                        // only after the user confirms the dialog.
                        confirmSameNetwork(R.string.text_color_bulb_same_net_working_confirm_tip, dev);
                        break;
                    case RGBW_LIGHT_STRIP:
                        confirmSameNetwork(R.string.text_light_strip_same_net_working_confirm_tip, dev);
                        break;
                    case WIFI_CURTAIN:
                        startActionActivity(AddFbCurtianActionAty.class, dev, 3);
                        break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        showSwitchActionTypeDialog(dev);
                        break;
                    case AC_MANAGE: {
                        // The list order is the ctrType CenterAirSlaveActionCtrAty reads: 0 air
                        // conditioner, 1 fresh air, 2 heating.
                        List<String> types = new ArrayList<>();
                        types.add(getResources().getString(R.string.text_cen_air_control));
                        types.add(getResources().getString(R.string.text_center_slave_fresh));
                        types.add(getResources().getString(R.string.text_center_slave_heat));
                        // The tapped position becomes ctrType, for example 1 opens the editor for
                        // fresh air.
                        DialogUtils.showItemListDialog(context, types, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                startActionActivity(CenterAirSlaveActionCtrAty.class, dev, position);
                            }
                        });
                        break;
                    }
                    // Any other device of this main type is treated as a Wi-Fi socket with on and
                    // off, using the socket action value.
                    default: {
                        List<String> types = new ArrayList<>();
                        types.add(getResources().getString(R.string.text_open));
                        types.add(getResources().getString(R.string.text_switch_off));
                        showOnOffDialog(types, true, dev);
                        break;
                    }
                }
                break;
            case DATABASE:
            case CUSTOM:
                // Infrared devices, whether from the code database or custom, use the remote-key
                // editor.
                startActionActivity(AddRemotekeyActionAty.class, dev, 3);
                break;
            case BGM:
                startActionActivity(AddJdPlayActionAty.class, dev, 3);
                break;
            case MT:
                startActionActivity(AddMtAitSwitchActionAty.class, dev, 3);
                break;
            default:
                break;
        }
    }

    private void confirmSameNetwork(int tipRes, final DeviceInfo dev) {
        // Only the confirm button opens the editor; a cancel leaves the user on this screen.
        DialogUtils.showTypedDialog(context, tipRes, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                startActionActivity(AddSmartBulbActionActivity.class, dev, 3);
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Feedback switches are set either to a state per channel or to the reverse of their state.
     */
    private void showSwitchActionTypeDialog(final DeviceInfo dev) {
        List<String> types = new ArrayList<>();
        types.add(getResources().getString(R.string.text_state_ontrol));
        types.add(getResources().getString(R.string.text_negation_state));
        DialogUtils.showItemListDialog(context, types, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 opens the per-channel state editor; any other position opens the
                // reverse-state chooser.
                startActionActivity(position == 0 ? FbSwitchActionAty.class : Fb1NegationStateChoose.class, dev, 3);
            }
        });
    }

    /**
     * Position 0 is on and 1 is off; isSocket picks the WiFi socket value, else the manipulator
     * value.
     */
    private void showOnOffDialog(List<String> types, final boolean isSocket, final DeviceInfo dev) {
        DialogUtils.showItemListDialog(context, types, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                boolean on = position == 0;
                String actionValue;
                if (isSocket) {
                    // Builds a switch state where the second flag and the sixth, which carries the
                    // chosen on or off, are the only ones that depend on this call; the value
                    // string itself comes from the native action handle.
                    SwitchCtrlInfo info = new SwitchCtrlInfo(false, true, false, false, false, on, false, false, false);
                    actionValue = GlobalData.soLib.actionHandle.getWiFiSocketActionValue(info);
                } else {
                    actionValue = GlobalData.soLib.actionHandle.getManipulatorActionValue(on);
                }
                // Built with MacroActionType.DEVICE and this device's md5 and sub id; the empty
                // strings and the empty list fill the fields that a device action does not use.
                ActionInfo actionInfo = new ActionInfo(dev.mMd5, dev.mSubId, actionValue, 0, MacroActionType.DEVICE,
                        "", "", "", "", new ArrayList<>(), 0);
                if (fromType == 0) {
                    if (isEdit) {
                        // Replaces the action being edited in place; an editPosition outside the
                        // list would throw IndexOutOfBoundsException.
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
                // Result 12 is the same code the editors return, so the caller handles both paths
                // alike.
                setResult(12);
                finish();
            }
        });
    }

    private void startActionActivity(Class targetClass, DeviceInfo dev, int ctrType) {
        // Editors read the chosen device from this shared global rather than from the intent, so
        // it must be set before the activity starts.
        GlobalData.addActionDev = dev;
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("fromType", fromType);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("edPosition", editPosition);
        intent.putExtra("ctrType", ctrType);
        // Request 10 is the only code onActivityResult acts on.
        startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a finished editor's 12 on and closes, so the user goes back straight to the scene
        // screen; a cancel or any other result keeps this screen open so another device can be
        // chosen.
        if (requestCode == 10 && resultCode == 12) {
            setResult(12);
            finish();
        }
    }
}
