/*
 * Shows and edits a slave device's attributes: its name, room, parent host and online state, plus
 * a delete button for home admins. initView reads every value from GlobalData and the library
 * handles, after loadHostName has fetched slaveState. Name, room and delete changes are sent
 * straight to the library and also set dataModified, which finish turns into a deviceInfoChange
 * broadcast so that screens such as DoorLockManagerAty refresh or close. Dimmer switches reuse the
 * same layout with another image and label and with the toolbar's right text hidden.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class GLAutoCurtainDetail extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private TextView stateText;
    private ImageView deviceImage;
    private TextView deviceNameText;
    private TextView roomNameText;
    private TextView hostNameText;
    /**
     * Assigned in loadHostName and read by initView and the delete check, so loadHostName must run
     * before either of them.
     */
    private SlaveStateInfo slaveState;
    private RoomInfo currentRoom;      // 当前所在房间
    /**
     * Loaded on the first room tap and cached for the life of the screen, including any default
     * room prepended at that point.
     */
    private List<RoomInfo> roomList; // 房间信息List
    private CustomAlertDialog.Builder nameDialog;

    /**
     * Set by a rename, a room change or a delete, and checked in finish.
     */
    private boolean dataModified;
    private boolean isAdmin;

    /**
     * The broadcast goes out on finish only if something changed. It carries no extras, so a
     * receiver reading isDevDel gets its default; in DoorLockManagerAty that means a title refresh
     * rather than closing.
     */
    @Override
    public void finish() {
        super.finish();
        if (dataModified) {
            sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    // 修改设备名称的对话框
    private void initDialog() {
        // Prefills the input with the name currently shown; a new dialog is built on every tap of
        // the name row.
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_input_new_name, deviceNameText
                        .getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String deviceName = nameDialog.getEditString();

                        // An empty name is rejected with a toast, and nothing is sent.
                        if (TextUtils.isEmpty(deviceName)) {
                            ToastUtils.show(context, R.string
                                    .text_name_no_empty);
                            return;
                        }
                        // The limit counts encoded bytes, not characters. With Android's UTF-8
                        // default, eight three-byte characters make 24 bytes and pass, while nine
                        // make 27 and are refused.
                        if (deviceName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        dataModified = true;
                        // editHost.mName is updated before SubDevInfo is built because the request
                        // reads the name from it.
                        GlobalData.editHost.mName = deviceName;
                        deviceNameText.setText(deviceName);
                        SubDevInfo mDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData
                                .editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), "", 0);
                        // Sends an UPDATE for the edited device to the library; the local name and
                        // label were already changed above, whatever the reply.
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, mDevInfo);
                        super.onClick(dialogInterface, i);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_curtain_info_aty);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        stateText = findViewById(R.id.text_curtain_state);
        deviceImage = findViewById(R.id.dev_img);
        deviceNameText = findViewById(R.id.dev_name);
        roomNameText = findViewById(R.id.room_name);
        hostNameText = findViewById(R.id.host_name);
        SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);//获取从设备的类型
        // Dimmer switches hide the toolbar's right text and show a light-switch label; every other
        // type keeps the curtain image.
        if (slaveType == SlaveType.DIMMER_SWITCH) {
            toolbar.setRightTextVisible(false);
            deviceImage.setImageResource(R.drawable.diaodengkaiguan_bg);
            TextView textSlaveType = findViewById(R.id.text_slave_type);
            textSlaveType.setText(R.string.text_light_switch);
        } else {
            deviceImage.setImageResource(R.drawable.room_curtain);
        }
        //初始化主控板名称
        loadHostName();

        toolbar.setMainTitle(R.string.text_dev_attribute);
        deviceNameText.setText(GlobalData.editHost.mName);
        currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameText.setText(currentRoom.mName);
        //设备在线状态
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            stateText.setText(R.string.connstus_disconnect);
        } else if (slaveState.mOnline == DevConnectState.NEED_BIND_AGAIN) {
            stateText.setText(R.string.text_need_bind_host_again);
        } else {
            stateText.setText(R.string.connstus_connected);
        }

        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        toolbar.setRightClick(this);
        findViewById(R.id.rl_room).setOnClickListener(this);
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        // Only admins see the delete button; the name and room rows get listeners for everyone,
        // but onClick ignores taps from non-admins.
        if (isAdmin) {
            Button btnDel = findViewById(R.id.btn_del_dev);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // Deletion is refused while the parent host, found through
                // slaveState.mHostDeviceId, is offline.
                if (GlobalData.soLib.deviceHandle
                        .getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, slaveState.mHostDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(this.context, R.string.text_host_offline);
                } else {
                    confirmDeleteDevice(R.string.text_delete_this_device);
                }
                break;

            case R.id.rl_dev_name:
                if (!isAdmin) {
                    return;
                }
                initDialog();
                break;

            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When some devices belong to no room, a default room with id 0 is inserted at
                    // index 0 so it appears in the choice.
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo mRoomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, mRoomInfo);
                    }
                }

                // With one room or none there is nothing to choose, so no dialog opens.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder dialogItemBuilder = new CustomItemDialog
                        .Builder();
                dialogItemBuilder.create(context, new CommonAdapter<RoomInfo>(context, R.layout
                        .home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo item, int pos) {
                        holder.setText(R.id.item_name, item.mName);
                        // Rooms are matched by id, and the check mark is shown only on the
                        // device's current room.
                        if (item.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Picking a room, even the current one, updates the label and
                        // editHost.mRoomId and sends an UPDATE carrying the whole editHost.
                        currentRoom = roomList.get(position);
                        roomNameText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        dataModified = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData
                                .editHost);
                    }
                }).show();
                break;

            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // Passes the device id under editDevId to the curtain settings screen.
        Intent intent = new Intent(context, AutoCurtainSetAty.class);
        intent.putExtra("editDevId", GlobalData.editHost.mDeviceId);
        startActivity(intent);
    }

    //初始化主控板名称
    private void loadHostName() {
        // Also fills slaveState for the rest of the screen. The host name comes from the first
        // device in the home whose id equals the slave's host id; with no match, the label keeps
        // its layout text.
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        List<DeviceInfo> alldevices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : alldevices) {
            if (device.mDeviceId == slaveState.mHostDeviceId) {
                hostNameText.setText(device.mName);
                return;
            }
        }
    }

    /**
     * On confirm, sends DELETE for the edited device and finishes at once; dataModified is set
     * before finish so the change is broadcast. msgRes is the text shown in the confirmation
     * dialog.
     */
    private void confirmDeleteDevice(int msgRes) {
        DialogUtils.showTypedDialog(context, msgRes, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                SubDevInfo mDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData
                        .editHost.mSubType, 0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<>(), "", 0);
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, mDevInfo);
                dataModified = true;
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

}
