/*
 * Shows and edits the device held in GlobalData.editHost: its name, room, connection state,
 * firmware version, IP and MAC, plus deletion and a link to firmware upgrade. Editing is open only
 * to the home's admin, and each accepted edit is written straight through the native roomHandle or
 * deviceHandle and marks the screen as changed. When the screen closes, finish() broadcasts
 * "deviceInfoChange" with an isDevDel flag so a listening screen can refresh. State fields are
 * filled once in initView and again on each "thinkerSubStateOk" broadcast, both through
 * updateDeviceState.
 */
package com.sylarex.newthinker.hotel.music;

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
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;

import java.util.List;

public class HotelMusicPanelPropertyActivity extends BaseActivity {

    private TextView roomNameView, stateView, devNameView, versionView, ipView, macView;
    private CustomAlertDialog.Builder nameDialog;
    private Button deleteButton;
    private RoomInfo currentRoom;
    /**
     * Loaded on the first room-row tap and then cached. Because of the cache, the default-room
     * entry is inserted at most once.
     */
    private List<RoomInfo> roomList;
    /**
     * Set by a rename, a room move or a delete. finish() reads it to decide whether to broadcast.
     */
    private boolean changed;
    /**
     * Becomes true only in the delete-confirm handler and is sent as the isDevDel extra.
     */
    private boolean deviceDeleted;
    private GlDevStateInfo devState;

    /**
     * Builds an input dialog prefilled with the name currently shown. Validation happens in the
     * positive-button handler.
     */
    private void initDialog() {
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_change_name, devNameView.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String newName = nameDialog.getEditString();
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                        } else if (newName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                        } else {
                            changed = true;
                            // The name is changed locally and on screen before the update request
                            // is sent, and no response is awaited here.
                            GlobalData.editHost.mName = newName;
                            devNameView.setText(GlobalData.editHost.mName);
                            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                            // The base listener's click handling runs only on the accepted path.
                            // The empty and too-long branches return right after their toast.
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        // No broadcast is sent when nothing was edited, so closing an untouched screen stays
        // silent.
        if (changed) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        devNameView = (TextView) findViewById(R.id.dev_name);
        roomNameView = (TextView) findViewById(R.id.room_name);
        stateView = (TextView) findViewById(R.id.dev_state);
        versionView = (TextView) context.findViewById(R.id.version);
        ipView = (TextView) context.findViewById(R.id.ip_show);
        macView = (TextView) context.findViewById(R.id.mac_show);
        deleteButton = (Button) findViewById(R.id.btn_del_dev);

        devNameView.setText(GlobalData.editHost.mName);

        // 是否管理员
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            // Click listeners are attached only for the admin. For anyone else the rows are
            // display-only and the delete button is hidden.
            findViewById(R.id.dev_name).setOnClickListener(HotelMusicPanelPropertyActivity.this);
            findViewById(R.id.rl_dev_name).setOnClickListener(HotelMusicPanelPropertyActivity.this);
            findViewById(R.id.rl_room).setOnClickListener(HotelMusicPanelPropertyActivity.this);
            findViewById(R.id.rl_ota).setOnClickListener(HotelMusicPanelPropertyActivity.this);
            deleteButton.setOnClickListener(HotelMusicPanelPropertyActivity.this);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
        // currentRoom is also what the room picker compares against to place the checkmark.
        currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameView.setText(currentRoom.mName);
        // Fills the state rows right away instead of waiting for the first state broadcast.
        updateDeviceState();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_del_dev: {
                DialogUtils.showTipDialog(context, context.getString(R.string.delete_confirm),
                        new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Deletion sends two requests, one keyed by the upper-cased md5 and one
                        // that detaches the device from the home by device id. The screen then
                        // closes without waiting for a reply, with both flags set so the broadcast
                        // carries isDevDel = true.
                        GlobalData.soLib.deviceHandle.toServerDeleteOfflineSylarex(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5.toUpperCase());
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        changed = true;
                        deviceDeleted = true;
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            }
            case R.id.dev_name:
            case R.id.rl_dev_name:
                initDialog();
                break;
            case R.id.rl_ota:
                startActivity(new Intent(context, HotelMusicPanelFirmwareUpgradeActivity.class));
                break;
            case R.id.rl_room:
                // Rechecked here so the room picker never opens for a non-admin.
                if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    return;
                }
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When some devices are outside every room, an extra entry titled with
                    // text_default_room is put at index 0 so it appears first in the picker.
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo tempRoom = new RoomInfo(0, this.getResources().getString
                                (R.string.text_default_room), 1, "", 0);
                        roomList.add(0, tempRoom);
                    }
                }
                // With a single entry there is nothing to move to, so the tap silently does
                // nothing.
                if (roomList.size() > 1) {
                    new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>
                            (context, R.layout.home_edit_list_item, roomList) {
                        @Override
                        public void convert(ViewHolder holder, RoomInfo room, int position) {
                            holder.setText(R.id.item_name, room.mName);
                            // The checkmark goes on the row whose room id matches currentRoom, and
                            // every other recycled row has it hidden again.
                            if (room.mRoomId == currentRoom.mRoomId) {
                                holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.item_slected).setVisibility(View.GONE);
                            }
                        }
                    }, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Picking a row updates the local room, editHost.mRoomId and the
                            // label, then sends an update. Choosing the room that is already
                            // selected still sends an update and sets changed.
                            currentRoom = roomList.get(position);
                            roomNameView.setText(currentRoom.mName);
                            GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                            changed = true;
                            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views by id.
        setContentView(R.layout.activity_hotel_music_panel_property);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("thinkerSubStateOk");
        mFilter.addAction("deviceHomeSetOk");
        // The base class routes these actions to onMyReceive, where only "thinkerSubStateOk"
        // triggers work.
        setBroadcastRegister(mFilter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                updateDeviceState();
                break;
            default:
                break;
        }
    }
    /**
     * Queries the native library for the device's current state. Version and MAC text are always
     * refreshed, while IP text is set only in LOCAL state. Row visibility follows the state: LOCAL
     * shows MAC, IP and version; REMOTE hides only IP; OFFLINE and NEED_BIND_AGAIN hide all three.
     */
    private void updateDeviceState() {
        Log.e("HotelMusicPanelProperty", "setDeviceStatus: ");
        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        versionView.setText(devState.mCurVer);
        macView.setText(devState.mMac);
        switch (devState.mState) {
            case LOCAL:
                stateView.setText(R.string.text_local);
                ipView.setText(devState.mIp);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                stateView.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                stateView.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                stateView.setText(R.string.text_need_bind_again);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                break;
        }
    }
}
