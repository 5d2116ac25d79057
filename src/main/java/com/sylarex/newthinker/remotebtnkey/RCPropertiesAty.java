/*
 * Shows and edits the properties of the remote-control sub-device held in GlobalData.editHost:
 * name, type, room, carrier frequency, controlling host, host online state and the device that
 * sends its codes. initView reads everything from the GlobalData.soLib handles, and showCtrlHost
 * must run before the state, send-code list and send-code name steps because they all read the
 * hostDevice it sets. Admin-only rows start requests through soLib; carrier and send-code changes
 * also show a loading HUD with a 3-second timeout that onMyReceive clears when a thinkerSub
 * broadcast arrives and rcState is reread. finish reports any change or deletion through a
 * "deviceInfoChange" broadcast.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.AirConSubType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.RcStateInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fields below are shared between initView, the click handlers, the dialog callbacks and the
 * broadcast receiver, so each is read long after it is first set.
 */
@SuppressLint("WrongViewCast")
public class RCPropertiesAty extends BaseActivity {

    /**
     * Room shown on screen; starts as DeviceUtils.getHostRoom, is replaced by a room-dialog
     * choice, and its mRoomId is sent with every submitSubDevInfo request.
     */
    private RoomInfo currentRoom;
    /**
     * Kept as a field so the confirm callback of the rename dialog can read the typed text back
     * through getEditString.
     */
    private CustomAlertDialog.Builder dialogBuilder;
    /**
     * Built lazily on the first carrier click; its four labels are in the same order as
     * carrierTypes, and the picked position indexes that array.
     */
    private List<String> carrierOptions;
    /**
     * Loaded lazily on the first room click and then reused, so rooms added later are not seen
     * while this screen is open; may start with a default room whose id is 0.
     */
    private List<RoomInfo> roomList;
    private TextView devNameView, devTypeView, carrierView, roomNameView, stateView, hostNameView, fileIdView, sendCodeDevNameView;
    /**
     * Text of the carrier last shown by showCarrier; the carrier dialog ticks the option whose
     * label equals it.
     */
    private String carrierLabel;
    private boolean isHomeAdmin;
    /**
     * Device currently sending this remote's codes; set from rcState.mCtrlId and falling back to
     * hostDevice when nothing else is found.
     */
    private DeviceInfo sendCodeDevice;
    /**
     * Latest state read from rcHandle; its mCtrlId, mFileId, mCarrier and mHostDeviceId are copied
     * into every SubDevInfo request, so it is reread after each success broadcast.
     */
    private RcStateInfo rcState;

    private Button deleteButton;
    /**
     * Read only in finish: dataChanged decides whether the broadcast is sent, deviceDeleted fills
     * its isDevDel extra.
     */
    private boolean dataChanged, deviceDeleted;
    /**
     * Set only by showCtrlHost; stays null when no SYLAREX device or relay slave matches
     * mHostDeviceId, and then showDeviceState and loadSendCodeDevices do nothing.
     */
    private DeviceInfo hostDevice;
    /**
     * Created on the first submitSubDevInfo and reused; each submit posts it for 3000 ms and any
     * received broadcast removes it.
     */
    private NetTimeoutNotifier timeoutTask;
    /**
     * Host at index 0 followed by relay slaves whose mMd5 equals the host's, as filled by
     * loadSendCodeDevices.
     */
    private List<DeviceInfo> sendCodeDevList = new ArrayList<>();

    /**
     * Must stay in the same order as the labels in carrierOptions, since a dialog position picks
     * the carrier here; e.g. position 2 ("54k") maps to CARRIER_54.
     */
    private CarrierType[] carrierTypes = {CarrierType.CARRIER_38, CarrierType.CARRIER_42
            , CarrierType.CARRIER_54, CarrierType.CARRIER_64};

    /**
     * Sends the change broadcast before super.finish so listeners hear of a rename, room change or
     * deletion; with no change nothing is sent.
     */
    @Override
    public void finish() {
        if (dataChanged) {
            Intent intent = new Intent("deviceInfoChange");
            // isDevDel is true only when finish comes from the delete dialog.
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        fileIdView = findViewById(R.id.fildIdTv);
        devNameView = findViewById(R.id.dev_name);
        devTypeView = findViewById(R.id.text_dev_type);
        carrierView = findViewById(R.id.dev_carrier);
        roomNameView = findViewById(R.id.room_name);
        hostNameView = findViewById(R.id.host_name);
        stateView = findViewById(R.id.text_state);
        sendCodeDevNameView = findViewById(R.id.send_code_dev_name);
        CommonToolbar commonToolbar = findViewById(R.id.title);
        deleteButton = findViewById(R.id.btn_del_dev);
        // Admin status decides, at the end of initView, whether the delete button and editable
        // rows are enabled at all.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        devNameView.setText(GlobalData.editHost.mName);
        currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameView.setText(currentRoom.mName);
        updateDeviceType();
        // Asks for a fresh state check, but the getRcState right after reads what is stored now; a
        // later thinkerSubStateOk broadcast rereads rcState and redraws.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        fileIdView.setText(String.valueOf(rcState.mFileId));
        // Only CUSTOM remotes show a carrier, matching updateDeviceType which hides the carrier
        // row for every other main type.
        if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
            showCarrier(rcState);
        }
        // Order matters: showCtrlHost sets hostDevice, which the next three calls read.
        showCtrlHost(rcState);
        showDeviceState(hostDevice);
        loadSendCodeDevices(hostDevice);
        // Needs sendCodeDevList filled first, so it runs after loadSendCodeDevices.
        updateSendCodeDevName(rcState);
        // Non-admins get no delete button and no row click listeners, so every edit path in
        // onClick is reachable only by an admin.
        if (isHomeAdmin) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_carrier).setOnClickListener(this);
            findViewById(R.id.rl_send_code_dev).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_dev:
                if (isHomeAdmin) {
                    if (GlobalData.currentHome == null) {
                        return;
                    }
                    // Online state comes from a different handle by host type: a SLAVE host is
                    // read through slaveHandle.mOnline, any other through the GL device state
                    // mState; e.g. a relay slave whose mOnline is OFFLINE blocks deletion with a
                    // toast.
                    boolean hostOffline = hostDevice.mMainType == DeviceMainType.SLAVE
                            ? GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, hostDevice.mDeviceId).mOnline ==
                            DevConnectState.OFFLINE
                            : GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, hostDevice.mDeviceId).mState ==
                            DevConnectState.OFFLINE;
                    if (hostOffline) {
                        ToastUtils.show(context, R.string.text_host_offline);
                    } else {
                        showDeleteDialog();
                    }
                }
                break;
            case R.id.rl_dev_name:
                // Rename dialog pre-filled with the current name; the callback below checks it and
                // sends an UPDATE with no HUD or timeout.
                dialogBuilder = DialogUtils.createInputDialog(context,
                        R.string.text_input_new_name,
                        devNameView.getText().toString(),
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                super.onClick(dialog, which);
                                String name = dialogBuilder
                                        .getEditString();
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils
                                            .show(
                                                    context,
                                                    R.string.text_name_no_empty);
                                } else if (name.getBytes().length > 24) {
                                    ToastUtils.show(context,
                                            R.string.text_number_limit);
                                } else {
                                    // Local state and the view change before any reply; the
                                    // request keeps rcState's control id, file id and carrier so
                                    // that only the name differs.
                                    dataChanged = true;
                                    GlobalData.editHost.mName = name;
                                    devNameView.setText(name);
                                    GlobalData.editHost.mName = name;
                                    SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                            GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, rcState.mCtrlId, rcState.mFileId, rcState.mCarrier,
                                            GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                                            GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                                }
                            }
                        }, null,
                        true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_room:
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // Adds a default room with id 0 at the front when the home has devices outside
                    // all rooms, so such a device can be moved there.
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, roomInfo);
                    }
                }
                // With at most one room there is nothing to choose, so the dialog is not shown.
                if (roomList.size() <= 1) {
                    return;
                }
                // Type 1 tells showSelectDialog to treat the picked position as an index into
                // roomList; the tick marks the room whose id equals currentRoom's.
                showSelectDialog(new CommonAdapter<RoomInfo>(context,
                        R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo item, int position) {
                        holder.setText(R.id.item_name, item.mName);
                        if (item.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, 1);
                break;
            case R.id.rl_carrier:
                if (carrierOptions == null) {
                    carrierOptions = new ArrayList<>();
                    carrierOptions.add("38k");
                    carrierOptions.add("42k");
                    carrierOptions.add("54k");
                    carrierOptions.add("64k");
                }
                // Type 2: the picked position indexes carrierTypes; a carrier outside these four,
                // such as 36k, leaves no option ticked.
                showSelectDialog(new CommonAdapter<String>(context,
                        R.layout.home_edit_list_item, carrierOptions) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        if (item.equals(carrierLabel)) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, 2);
                break;
            case R.id.rl_send_code_dev:
                // Fewer than two entries means only the host itself can send, so there is nothing
                // to choose.
                if (sendCodeDevList.size() < 2) {
                    return;
                }
                // Type 3: the picked position indexes sendCodeDevList; entries are matched to the
                // current sender by mDeviceId.
                showSelectDialog(new CommonAdapter<DeviceInfo>(context,
                        R.layout.home_edit_list_item, sendCodeDevList) {
                    @Override
                    public void convert(ViewHolder holder, DeviceInfo item, int position) {
                        holder.setText(R.id.item_name, item.mName);
                        if (item.mDeviceId == sendCodeDevice.mDeviceId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_rc_property);
        IntentFilter filter = new IntentFilter();
        // The three actions listed here are exactly the ones onMyReceive handles.
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFail");
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);
        // initView runs after setContentView because it looks up views from this layout.
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every handled action ends a pending request, so the HUD is dismissed and the timeout
        // removed before looking at which action came.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                Log.e("RCProoerties", "------------------------------thinkerSubSetOk+++++++++++++++SET++++++++++++++++++++++");
                // After a successful set, a new state check is requested and rcState reread so the
                // carrier and sender views show what was stored.
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
                    showCarrier(rcState);
                }
                updateSendCodeDevName(rcState);
                break;
            case "thinkerSubSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            // A state reply rereads rcState and redraws the same two views as the set-success
            // branch, without asking for another check.
            case "thinkerSubStateOk":
                Log.e("RCProoerties", "------------------------------thinkerSubStateOk+++++++++++++++++++++++++++++++++++++");
                rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                Log.e("RCProoerties", "+++++++++++++++stateInfo.mCtrlId  = " + rcState.mCtrlId);
                if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM) {
                    showCarrier(rcState);
                }
                updateSendCodeDevName(rcState);
                break;
        }
    }

    /**
     * 更新同码设备名
     */
    private void updateSendCodeDevName(RcStateInfo stateInfo) {
        // mCtrlId is compared with each candidate's mSubId; 0 means the host sends its own codes.
        // E.g. mCtrlId 5 selects the list entry with mSubId 5; if none has it, sendCodeDevice
        // keeps its previous value.
        if (stateInfo.mCtrlId != 0) {
            for (DeviceInfo device : sendCodeDevList) {
                Log.e("RCPropertiesAty", "getSendCodeDevList: stateInfo.mCtrlId = " + stateInfo.mCtrlId +
                        " ; dev.mSubId = " + device.mSubId + " ; dev.mDeviceId = " + device.mDeviceId);
                if (device.mSubId == stateInfo.mCtrlId) {
                    sendCodeDevice = device;
                    break;
                }
            }
        } else {
            sendCodeDevice = hostDevice;
        }
        // On first load with no match the field is still null, so the host is used, keeping the
        // name view from being left empty.
        if (sendCodeDevice == null) {
            sendCodeDevice = hostDevice;
        }
        sendCodeDevNameView.setText(sendCodeDevice.mName);
    }

    private void updateDeviceType() {
        // The sub type is used as an ordinal into each enum's values() array, so a sub type beyond
        // that enum's length throws ArrayIndexOutOfBoundsException; unlisted enum values leave the
        // type text unchanged.
        switch (GlobalData.editHost.mMainType) {
            case DATABASE:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        devTypeView.setText(R.string.text_ac);
                        break;
                    case TV:
                        devTypeView.setText(R.string.text_tv);
                        break;
                    case STB:
                        devTypeView.setText(R.string.text_stb);
                        break;
                    case IPTV:
                        devTypeView.setText(R.string.text_iptv);
                        break;
                    case FAN:
                        devTypeView.setText(R.string.text_fan);
                        break;
                    case PROJECTOR:
                        devTypeView.setText(R.string.text_projector);
                        break;
                    case AIR_PURIFIER:
                        devTypeView.setText(R.string.text_air_purifire);
                        break;
                    default:
                        break;
                }
                break;
            case CUSTOM:
                // CUSTOM is the only main type that shows the carrier row.
                findViewById(R.id.rl_carrier).setVisibility(View.VISIBLE);
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        devTypeView.setText(R.string.text_ac);
                        break;
                    case TV:
                        devTypeView.setText(R.string.text_tv);
                        break;
                    case STB:
                        devTypeView.setText(R.string.text_stb);
                        break;
                    case IPTV:
                        devTypeView.setText(R.string.text_iptv);
                        break;
                    case CURTAIN:
                        devTypeView.setText(R.string.text_curtain);
                        break;
                    case FAN:
                        devTypeView.setText(R.string.text_fan);
                        break;
                    case SOUNDBOX:
                        devTypeView.setText(R.string.text_sound_box);
                        break;
                    case RC_LIGHT:
                        devTypeView.setText(R.string.text_rc_light);
                        break;
                    case AC_FAN:
                        devTypeView.setText(R.string.text_ac_fan);
                        break;
                    case PROJECTOR:
                        devTypeView.setText(R.string.text_projector);
                        break;
                    case AIR_PURIFIER:
                        devTypeView.setText(R.string.text_air_purifire);
                        break;
                    case ONE_KEY:
                        devTypeView.setText(R.string.text_one_key);
                        break;
                    case CUSTOM:
                        devTypeView.setText(R.string.text_custom);
                        break;
                    default:
                        break;
                }
                break;
            case SYLAREX:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                devTypeView.setText(R.string.text_cen_air_control);
                break;
            // Any AIR_CON sub type other than AC or FRESH_AIR is shown with the heat text.
            case AIR_CON:
                findViewById(R.id.rl_carrier).setVisibility(View.GONE);
                switch (AirConSubType.values()[GlobalData.editHost.mSubType]) {
                    case AC:
                        devTypeView.setText(R.string.text_center_slave_air);
                        break;
                    case FRESH_AIR:
                        devTypeView.setText(R.string.text_center_slave_fresh);
                        break;
                    default:
                        devTypeView.setText(R.string.text_center_slave_heat);
                        break;

                }
                break;
            default:
                break;
        }
    }

    private void loadSendCodeDevices(DeviceInfo hostDevice) {
        // Without a resolved host the list keeps its current contents, which leaves the send-code
        // row unusable since it needs two entries.
        if (hostDevice == null) {
            return;
        }
        sendCodeDevList.clear();
        // The host always goes first, so position 0 in the send-code dialog chooses the host.
        sendCodeDevList.add(hostDevice);
        List<DeviceInfo> allDevice = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : allDevice) {
            if (device.mMainType == DeviceMainType.SLAVE) {
                switch (GlobalData.soLib.roomHandle.getSlaveType(device.mSubType)) {
                    case RELAY:
                    case RELAY_BETTER:
                        // Only relay-type slaves with the same mMd5 as the host join the list;
                        // every other device is skipped.
                        if (device.mMd5.equals(hostDevice.mMd5)) {
                            sendCodeDevList.add(device);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showDeleteDialog() {
        // The delete request is sent and the screen closed at once; deletion does not wait for a
        // thinkerSubSet reply.
        DialogUtils.showTypedDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // Control id and file id are zeroed and CARRIER_38 used, with the rest of the
                // sub-device taken from editHost.
                SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                        0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, subDevInfo);
                // Non-AC DATABASE remotes with a file id of 10000 or more also lose their stored
                // preference entry, keyed by the id padded to six digits: 12345 becomes "012345".
                if (GlobalData.editHost.mMainType == DeviceMainType.DATABASE && GlobalData.editHost.mSubType != DatabaseType.AC.ordinal() && rcState.mFileId >= 10000) {
                    String fileId = String.format(Locale.ENGLISH, "%06d", rcState.mFileId);
                    SharePrefUtil.remove(context, "DB_IR_2019_FILE_DATA_" + fileId);
                }
                // Both flags are set before finish so its broadcast carries isDevDel true.
                dataChanged = true;
                deviceDeleted = true;
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 显示频率
     */
    private void showCarrier(RcStateInfo stateInfo) {
        Log.e("Carry", "setCarry: " + stateInfo.mCarrier);
        // Text and carrierLabel are set together so the dialog tick matches the view;
        // CARRIER_RESERVE is shown as 38k, and any other value leaves both as they were.
        switch (stateInfo.mCarrier) {
            case CARRIER_20:
                carrierView.setText("20k");
                carrierLabel = "20k";
                break;
            case CARRIER_26:
                carrierView.setText("26k");
                carrierLabel = "26k";
                break;
            case CARRIER_28:
                carrierView.setText("28k");
                carrierLabel = "28k";
                break;
            case CARRIER_31:
                carrierView.setText("31k");
                carrierLabel = "31k";
                break;
            case CARRIER_33:
                carrierView.setText("33k");
                carrierLabel = "33k";
                break;
            case CARRIER_36:
                carrierView.setText("36k");
                carrierLabel = "36k";
                break;
            case CARRIER_38:
                carrierView.setText("38k");
                carrierLabel = "38k";
                break;
            case CARRIER_40:
                carrierView.setText("40k");
                carrierLabel = "40k";
                break;
            case CARRIER_42:
                carrierView.setText("42k");
                carrierLabel = "42k";
                break;
            case CARRIER_54:
                carrierView.setText("54k");
                carrierLabel = "54k";
                break;
            case CARRIER_56:
                carrierView.setText("56k");
                carrierLabel = "56k";
                break;
            case CARRIER_64:
                carrierView.setText("64k");
                carrierLabel = "64k";
                break;
            case CARRIER_RESERVE:
                carrierView.setText("38k");
                carrierLabel = "38k";
                break;
            default:
                break;
        }
    }

    /**
     * Only SYLAREX devices and relay-type slaves can be the host. The loop stops at the first
     * device whose id matches mHostDeviceId. If none matches, hostDevice keeps its previous value.
     */
    private void showCtrlHost(RcStateInfo stateInfo) {
        Log.e("RCProoerties", "+++++++++++++++setCtrlHost+++++++++++++++++++++++++++++++++++++");
        // hostNameView is written only on a match, so an unmatched host leaves the name from the
        // layout in place.
        List<DeviceInfo> tempDatabaseList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo databaseInfo : tempDatabaseList) {
            switch (databaseInfo.mMainType) {
                case SYLAREX:
                    if (databaseInfo.mDeviceId == stateInfo.mHostDeviceId) {
                        hostDevice = databaseInfo;
                        hostNameView.setText(hostDevice.mName);
                        return;
                    }
                    break;
                case SLAVE:
                    switch (GlobalData.soLib.roomHandle.getSlaveType(databaseInfo.mSubType)) {
                        case RELAY:
                        case RELAY_BETTER:
                            if (databaseInfo.mDeviceId == stateInfo.mHostDeviceId) {
                                hostDevice = databaseInfo;
                                hostNameView.setText(hostDevice.mName);
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showSelectDialog(CommonAdapter adapter, final int selectType) {
        new CustomItemDialog.Builder().create(context, adapter, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // selectType is the number onClick passed with the adapter: 1 room, 2 carrier, 3
                // send-code device.
                switch (selectType) {
                    case 1:
                        // A room change goes through roomDeviceSet with the updated editHost, with
                        // no HUD or timeout, and counts as a change for finish.
                        currentRoom = roomList.get(position);
                        roomNameView.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        dataChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                        break;
                    case 2:
                        // Choosing the carrier already in rcState sends nothing; otherwise only
                        // the carrier differs from the current state in the request.
                        if (carrierTypes[position] != rcState.mCarrier) {
                            Log.e("Carry", "onItemClick: carrierTypes[position] = " + carrierTypes[position]);
                            SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                                    rcState.mCtrlId, rcState.mFileId, carrierTypes[position],
                                    GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                            submitSubDevInfo(subDevInfo);
                        }
                        break;
                    case 3:
                        // The view is updated before any reply, and the new sender's mSubId
                        // becomes the control id in the request.
                        if (sendCodeDevList.get(position).mDeviceId != sendCodeDevice.mDeviceId) {
                            sendCodeDevice = sendCodeDevList.get(position);
                            sendCodeDevNameView.setText(sendCodeDevice.mName);
                            SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                                    sendCodeDevice.mSubId, rcState.mFileId, rcState.mCarrier, GlobalData.editHost.mName,
                                    new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                            submitSubDevInfo(subDevInfo);
                        }
                        break;
                }
            }
        }).show();
    }

    private void submitSubDevInfo(SubDevInfo subDevInfo) {
        // The notifier is built once and reused for every submit.
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutNotifier(context);
        }
        // The HUD stays up until onMyReceive dismisses it or the timeout task runs.
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
        // If no thinkerSub broadcast arrives within 3000 ms, timeoutTask runs; removeCallbacks in
        // onMyReceive cancels every pending post of it.
        handler.postDelayed(timeoutTask, 3000);
        // The request goes to the host named in rcState, not to hostDevice, together with the room
        // currently shown.
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, rcState.mHostDeviceId,
                currentRoom.mRoomId, ActionFullType.UPDATE, subDevInfo, false);
    }

    /**
     * 显示设备状态
     */
    private void showDeviceState(DeviceInfo databaseInfo) {
        // A null host, or a main type other than SYLAREX or SLAVE, leaves the state text as it
        // was; the two types read their state from different handles but map it to the same four
        // texts.
        if (databaseInfo != null) {
            switch (databaseInfo.mMainType) {
                case SYLAREX:
                    GlDevStateInfo stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, databaseInfo.mDeviceId);
                    switch (stateInfo.mState) {
                        case OFFLINE:
                            stateView.setText(R.string.text_offline);
                            break;
                        case NEED_BIND_AGAIN:
                            stateView.setText(R.string.text_need_bind_host_again);
                            break;
                        case LOCAL:
                            stateView.setText(R.string.text_local);
                            break;
                        case REMOTE:
                            stateView.setText(R.string.text_remote);
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, databaseInfo.mDeviceId);
                    switch (slaveStateInfo.mOnline) {
                        case OFFLINE:
                            stateView.setText(R.string.text_offline);
                            break;
                        case NEED_BIND_AGAIN:
                            stateView.setText(R.string.text_need_bind_host_again);
                            break;
                        case LOCAL:
                            stateView.setText(R.string.text_local);
                            break;
                        case REMOTE:
                            stateView.setText(R.string.text_remote);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
