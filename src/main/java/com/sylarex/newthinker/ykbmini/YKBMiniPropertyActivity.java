/*
 * Shows the name, room, connection state and MAC of GlobalData.editHost within
 * GlobalData.currentHome. When the current user is the home admin, it also wires the name row,
 * room row and delete button. Each edit updates GlobalData.editHost and sends the change through
 * GlobalData.soLib at once. The changed and deleted flags record what happened so that finish can
 * broadcast "deviceInfoChange" once. A "deviceHomeSetOk" broadcast closes the screen, which goes
 * through that same finish.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Properties of the Smart Pi being edited (GlobalData.editHost): name and room (the home admin may
 * change them), connection state and MAC, and deleting the device from the home, as the other
 * Wi-Fi devices' property screens do.
 */
public class YKBMiniPropertyActivity extends BaseActivity {

    private TextView nameText, roomText;
    private CustomAlertDialog.Builder nameDialog;
    /**
     * The room shown in the room row and ticked in the room chooser; it is replaced when another
     * room is picked.
     */
    private RoomInfo currentRoom;
    /**
     * Loaded on the first room click and kept for the life of the screen, so rooms added later
     * don't appear.
     */
    private List<RoomInfo> roomList;
    /**
     * changed is set by any rename, room move or delete, and deleted only by a delete; finish
     * reads both.
     */
    private boolean changed, deleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykbmini_property_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        // onMyReceive handles this action.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_dev_attribute);
        toolbar.setRightTextVisible(false);
        nameText = (TextView) findViewById(R.id.dev_name);
        roomText = (TextView) findViewById(R.id.room_name);
        nameText.setText(GlobalData.editHost.mName);
        // The room shown comes from DeviceUtils for the current home.
        currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);
        // The state is read once here; the screen doesn't update if it changes while open.
        GlDevStateInfo state = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        ((TextView) findViewById(R.id.text_state)).setText(state.mState.name());
        ((TextView) findViewById(R.id.mac_show)).setText(state.mMac);
        // Without admin rights no row gets a click listener, so the screen is read-only; only this
        // branch makes the delete button visible.
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            View deleteButton = findViewById(R.id.btn_del_dev);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:
                // Kept in a field so the confirm callback can read the edited text.
                nameDialog = DialogUtils.createInputDialog(context, R.string.text_change_name,
                        nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String name = nameDialog.getEditString();
                                // Empty names are rejected, and so are names over 24 bytes in the
                                // platform's default charset. In UTF-8, for example, eight
                                // three-byte characters make exactly 24 bytes and pass, while nine
                                // make 27 and are rejected.
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtils.show(context, R.string.text_name_no_empty);
                                } else if (name.getBytes().length > 24) {
                                    ToastUtils.show(context, R.string.text_number_limit);
                                } else {
                                    changed = true;
                                    GlobalData.editHost.mName = name;
                                    nameText.setText(name);
                                    // The record reuses editHost's own ids, types and md5 with the
                                    // new name, and is sent to the device in the current home as
                                    // an UPDATE.
                                    SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                            GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0,
                                            CarrierType.CARRIER_20, name, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                                            GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                                    // The base handler runs only after a successful rename; a
                                    // rejected name only shows a toast.
                                    super.onClick(dialog, which);
                                }
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_room:
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When some devices sit outside any room, a default room with id 0 is put at
                    // the front of the list so it can be chosen.
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        roomList.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
                    }
                }
                // With one room or none there is nothing to choose, so the click does nothing.
                if (roomList.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context,
                        R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo item, int position) {
                        holder.setText(R.id.item_name, item.mName);
                        // The tick compares room ids with the room currently shown.
                        holder.getView(R.id.item_slected).setVisibility(
                                item.mRoomId == currentRoom.mRoomId ? View.VISIBLE : View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        currentRoom = roomList.get(position);
                        roomText.setText(currentRoom.mName);
                        // Every pick updates editHost's room id and sends an UPDATE through
                        // roomHandle, even when the same room is picked again.
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        changed = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.btn_del_dev:
                DialogUtils.showTypedDialog(context, R.string.text_delete_this_device, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The screen is not closed here; the flags are set so that
                                // whichever finish follows reports the deletion.
                                super.onClick(dialog, which);
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId);
                                changed = true;
                                deleted = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Putting the literal first means an intent with no action simply doesn't match.
        if ("deviceHomeSetOk".equals(intent.getAction())) {
            finish();
        }
    }

    /**
     * Tells the screens behind that the device was renamed, moved or deleted.
     */
    @Override
    public void finish() {
        // At most one broadcast, sent only when something changed; isDevDel lets receivers tell a
        // deletion from a rename or a move.
        if (changed) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deleted);
            sendBroadcast(intent);
        }
        super.finish();
    }
}
