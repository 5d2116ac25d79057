/*
 * Shows the properties of the WiFi curtain held in GlobalData.editHost: name, room, connection
 * state and, depending on that state, firmware version, MAC and IP. Home admins can also change
 * the room, rename the device or delete it. Each of these sends a request and changes editHost and
 * the labels at once, without waiting for a reply. A "thinkerSubStateOk" broadcast for this device
 * reloads the state, and "deviceHomeSetOk" closes the screen. On close, finish broadcasts
 * "deviceInfoChange" if anything was changed, with a flag telling whether the device was deleted.
 */
package com.sylarex.newthinker.devinfo;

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
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class GLWiFiCurtainDetailAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;
    private ImageView devImage;
    private RoomInfo room;
    private List<RoomInfo> roomList;
    private CustomAlertDialog.Builder nameDialog;
    private TextView devNameText, ipText, macText, versionText, roomNameText, curtainStateText;
    /**
     * isHomeAdmin gates both the click listeners and onClick; infoChanged and devDeleted are read
     * only in finish to build the closing broadcast.
     */
    private boolean isHomeAdmin, infoChanged, devDeleted;
    private GlDevStateInfo devState;

    @Override
    public void initView() {
        toolbar = ((CommonToolbar) findViewById(R.id.title));
        curtainStateText = (TextView) findViewById(R.id.text_curtain_state);
        devImage = (ImageView) findViewById(R.id.dev_img);
        devNameText = (TextView) findViewById(R.id.dev_name);
        roomNameText = (TextView) findViewById(R.id.room_name);
        ipText = (TextView) findViewById(R.id.ip_show);
        macText = (TextView) findViewById(R.id.mac_show);
        versionText = (TextView) findViewById(R.id.version);
        devImage.setImageResource(R.drawable.room_curtain);

        toolbar.setMainTitle(R.string.text_dev_attribute);
        devNameText.setText(GlobalData.editHost.mName);
        toolbar.setRightClick(this);

        // Non-admins get no listeners on the room and name rows and never see the delete button,
        // so the screen is read-only for them.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isHomeAdmin) {
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            Button button = (Button) findViewById(R.id.btn_del_dev);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        initData();
    }

    private void initData() {
        room = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameText.setText(room.mName);
        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        versionText.setText(devState.mCurVer);
        macText.setText(devState.mMac);
        // Version and MAC text is set above for every state; the state only decides which rows are
        // visible. LOCAL shows all three rows and fills the IP, REMOTE hides only the IP row, and
        // OFFLINE and NEED_BIND_AGAIN hide all three.
        switch (devState.mState) {
            case LOCAL:
                curtainStateText.setText(R.string.connstus_connected);
                ipText.setText(devState.mIp);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                curtainStateText.setText(R.string.text_remote);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case OFFLINE:
                curtainStateText.setText(R.string.connstus_disconnect);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                curtainStateText.setText(R.string.text_need_bind_again);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_curtain_info_aty);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Updates for other devices are ignored; a missing "deviceId" extra compares as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    initData();
                }
                break;
            case "deviceHomeSetOk":
                // Any "deviceHomeSetOk" closes the screen without checking a device id. finish
                // then reports the deletion, because devDeleted was set when the delete was
                // confirmed.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // The settings screen opens for every user, admin or not.
        startActivity(new Intent(context, WiFiCurtainSetAty.class));
    }

    @Override
    public void onClick(View v) {
        // The listeners are only attached for admins; this check blocks any other path into
        // onClick.
        if (!isHomeAdmin) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_room:
                // The room list is fetched once and kept, so later clicks reuse it, including any
                // default room added here.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        // A "default room" with id 0 is put first when some devices are in no
                        // room, so such devices can be chosen or shown as selected.
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }
                // With zero or one room there is nothing to pick, so no dialog is shown.
                if (roomList.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo deviceInfo, int index) {
                        holder.setText(R.id.item_name, deviceInfo.mName);
                        // Only the row whose id matches the current room shows the check mark.
                        if (deviceInfo.mRoomId == room.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The label and editHost.mRoomId change at once and the whole
                                // editHost is sent as an UPDATE; they stay changed even if the
                                // request later fails.
                                room = roomList.get(position);
                                roomNameText.setText(room.mName);
                                GlobalData.editHost.mRoomId = room.mRoomId;
                                infoChanged = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                            }
                        }
                ).show();
                break;
            case R.id.rl_dev_name:
                showRenameDialog(GlobalData.editHost.mName);
                break;
            case R.id.btn_del_dev:
                DialogUtils.showTypedDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // The activity stays open after the request; it closes when
                        // "deviceHomeSetOk" arrives.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        infoChanged = true;
                        devDeleted = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }


    @Override
    public void finish() {
        // infoChanged is set by a room change, a rename or a confirmed delete; if none happened,
        // no broadcast is sent.
        super.finish();
        if (infoChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", devDeleted);
            sendBroadcast(intent);
        }
    }

    private void showRenameDialog(String oldName) {
        // The input is pre-filled with the name currently shown in the label.
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_input_new_name, devNameText.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String inputName = nameDialog.getEditString();
                // An empty name ends the handler before super.onClick, which the success path
                // calls last.
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }
                // The limit counts encoded bytes in the default charset, not characters. In UTF-8,
                // 8 CJK characters are 24 bytes and pass, while 9 are 27 bytes and are rejected;
                // 24 ASCII letters pass.
                if (inputName.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                    return;
                }
                infoChanged = true;
                GlobalData.editHost.mName = inputName;
                devNameText.setText(inputName);
                // The rename is sent as a sub-device UPDATE that carries editHost's sub id, main
                // type, sub type and the new name.
                SubDevInfo newSubDevInfo = new SubDevInfo(GlobalData.editHost.mSubId
                        , GlobalData.editHost.mMainType
                        , GlobalData.editHost.mSubType
                        , 0
                        , 0
                        , CarrierType.CARRIER_20
                        , GlobalData.editHost.mName
                        , new ArrayList<>()
                        , ""
                        , 0);
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId,
                        ActionFullType.UPDATE,
                        newSubDevInfo);

                // super.onClick runs only once the name has passed both checks and the request has
                // been sent.
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

}
