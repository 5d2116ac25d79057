/*
 * Shows a gas guard's attributes (connection state, firmware version, MAC, IP, room and name), and
 * lets a home admin move it to another room, rename it or delete it. initView binds the views,
 * reads admin rights once, then calls initData to load the room and GlDevStateInfo for
 * GlobalData.editHost. Each admin edit sends a request through GlobalData.soLib and sets modified.
 * finish then broadcasts deviceInfoChange, which GasSensorActivity uses to retitle itself or close
 * after a deletion. A deviceHomeSetOk broadcast closes this page, and thinkerSubStateOk for this
 * device reloads the shown state.
 */
package com.sylarex.newthinker.gogas;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class GasSensorDetailAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView stateText, devNameText, roomNameText, versionText, ipText, macText;
    private ImageView devImage;
    /**
     * Loaded on the first room click and reused for the rest of this page's life, so rooms added
     * later in the home are not listed.
     */
    private List<RoomInfo> roomList;
    /**
     * The room currently assigned to the device; the room picker compares ids against it to mark
     * the selected row.
     */
    private RoomInfo room;
    /**
     * The latest fetched state; the delete handler reads it to refuse deletion while the device is
     * REMOTE.
     */
    private GlDevStateInfo devState;
    /**
     * modified decides whether finish broadcasts deviceInfoChange. isDeleted is set only by the
     * delete confirmation and is sent as isDevDel.
     */
    private boolean modified = false, isAdmin, isDeleted;
    /**
     * Kept as a field because the confirm listener is built before the dialog exists, and reads
     * the typed text from it when clicked.
     */
    private CustomAlertDialog.Builder nameDialog;

    /**
     * Re-run on each state broadcast for this device. Version and MAC text are refreshed every
     * time, and the switch decides which rows are visible. LOCAL shows all three rows and fills
     * the IP. REMOTE hides only the IP row. OFFLINE and NEED_BIND_AGAIN hide all three. A state
     * not listed keeps the previous visibility and status text.
     */
    private void initData() {
        room = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameText.setText(room.mName);

        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        versionText.setText(devState.mCurVer);
        macText.setText(devState.mMac);
        switch (devState.mState) {
            case LOCAL:
                stateText.setText(R.string.connstus_connected);
                ipText.setText(devState.mIp);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                stateText.setText(R.string.text_remote);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case OFFLINE:
                stateText.setText(R.string.connstus_disconnect);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                stateText.setText(R.string.text_need_bind_again);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void finish() {
        // Calls super first, then broadcasts only when something changed. For example, after a
        // confirmed delete it sends isDevDel true, and the gas sensor page finishes too.
        super.finish();
        if (modified) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDeleted);
            sendBroadcast(intent);
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        stateText = (TextView) findViewById(R.id.text_curtain_state);
        devImage = (ImageView) findViewById(R.id.dev_img);
        devNameText = (TextView) findViewById(R.id.dev_name);
        roomNameText = (TextView) findViewById(R.id.room_name);
        ipText = (TextView) findViewById(R.id.ip_show);
        macText = (TextView) findViewById(R.id.mac_show);
        versionText = (TextView) findViewById(R.id.version);
        // The help row is wired for every user, admin or not.
        findViewById(R.id.rl_help).setOnClickListener(this);
        devImage.setImageResource(R.drawable.icon_gogas);
        toolbar.setMainTitle(R.string.text_dev_attribute);
        devNameText.setText(GlobalData.editHost.mName);
        // Admin rights are read once here. Only an admin gets click listeners on the room and name
        // rows and sees the delete button.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            Button delBtn = (Button) findViewById(R.id.btn_del_dev);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_room:
                if (!isAdmin) {
                    return;
                }
                // The list is built once. When GatherUtil reports devices outside any room, a
                // default room with id 0 is put first so it can be picked. The local variable
                // below shadows the room field.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo room = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, room);
                    }
                }
                // With one entry or none there is nothing to switch to; for example, a home with a
                // single room and no unassigned devices shows no dialog.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder roomDialog = new CustomItemDialog.Builder();
                roomDialog.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo room, int position) {
                        holder.setText(R.id.item_name, room.mName);
                        // Qualified with the outer class because the convert parameter is also
                        // named room.
                        if (room.mRoomId == GasSensorDetailAty.this.room.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int postion) {
                        // Updates the field, the label and editHost first, so the roomDeviceSet
                        // UPDATE sent with the whole editHost carries the new room id. modified
                        // makes finish report the change.
                        room = roomList.get(postion);
                        roomNameText.setText(room.mName);
                        GlobalData.editHost.mRoomId = room.mRoomId;
                        modified = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();

                break;

            case R.id.rl_dev_name: {
                if (!isAdmin) {
                    return;
                }
                showNameDialog(GlobalData.editHost.mName);
                break;
            }

            case R.id.btn_del_dev:
                if (!isAdmin) {
                    return;
                }
                // A REMOTE connection gets a toast and no dialog; every other state goes on to the
                // confirmation.
                if (devState.mState == DevConnectState.REMOTE) {
                    ToastUtils.show(this.context, R.string.text_socket_remote);
                    return;
                }
                final OnDialogBtnClickListenerImp onDialogBtnClickListenerImp = new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Only requests removal. The page stays open until deviceHomeSetOk
                        // arrives, and the resulting finish broadcasts isDevDel true.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        modified = true;
                        isDeleted = true;
                    }
                };
                DialogUtils.showTypedDialog(this.context, R.string.text_delete_this_device, DialogType.Common, onDialogBtnClickListenerImp, null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            case R.id.rl_help:
                startActivity(new Intent(context, GasHelpActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_gas_sensor_info_aty);
        // deviceHomeSetOk ends this page and thinkerSubStateOk refreshes it, both through
        // onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                finish();
                break;

            case "thinkerSubStateOk":
                // Refreshes only for this device; a missing deviceId extra reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
        }
    }

    /**
     * Builds the rename dialog prefilled with the current label text and keeps it in nameDialog.
     */
    private void showNameDialog(String name) {
        final OnDialogBtnClickListenerImp posClickListener = new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputedit = nameDialog.getEditString();
                // Empty and overlong input both show a toast and return before super.onClick, so
                // the base handler runs only for an accepted name.
                if (TextUtils.isEmpty(inputedit)) {
                    ToastUtils.show(GasSensorDetailAty.this.context, R.string.text_name_no_empty);
                    return;
                } else {
                    // The limit counts bytes in the default charset (UTF-8 on Android), not
                    // characters. For example, 24 ASCII letters pass, while 9 three-byte CJK
                    // characters make 27 bytes and are rejected.
                    if (inputedit.getBytes().length > 24) {
                        ToastUtils.show(GasSensorDetailAty.this.context, R.string.text_number_limit);
                        return;
                    } else {
                        // editHost and the label take the new name before the request is sent, so
                        // both show it before any reply. modified makes finish broadcast the
                        // rename.
                        modified = true;
                        GlobalData.editHost.mName = inputedit;
                        devNameText.setText(inputedit);
                        // The rename goes out through slaveHandle as a sub-device UPDATE, built
                        // from editHost's sub id, main type, sub type and new name.
                        SubDevInfo subInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), "", 0);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subInfo);
                    }
                }
                super.onClick(dialog, which);
            }
        };

        // The listener reads nameDialog only when clicked, and by then this assignment has run.
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_input_new_name, devNameText.getText().toString(),
                posClickListener, null, true, R.string.text_confirm, R.string.text_cancel);

    }
}
