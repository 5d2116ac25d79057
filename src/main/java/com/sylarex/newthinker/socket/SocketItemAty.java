/*
 * Shows and edits one socket device, the one held in GlobalData.editHost within
 * GlobalData.currentHome. initView wires the click targets (edit targets only for a home admin)
 * and calls refreshDeviceState, which fills text from the device state info and sends a switch
 * request and a timezone GET request. Their answers come back as broadcasts handled in
 * onMyReceive, which sets the switch picture and starts a clock on the time text. Rename, room
 * change and delete send requests through GlobalData.soLib and set the changed flag. finish then
 * broadcasts "deviceInfoChange" so other screens can reload.
 */
package com.sylarex.newthinker.socket;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.ClockTextUpdater;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.util.ArrayList;
import java.util.List;

public class SocketItemAty extends BaseActivity {

    private TextView ipText;
    private TextView macText;
    private TextView timeText;
    private TextView versionText;
    private TextView roomNameText;
    private TextView hostNameText;
    private TextView onlineText;

    private GlDevStateInfo stateInfo;
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;
    private CustomAlertDialog.Builder nameDialog;

    private boolean switchOn = false;
    private boolean isAdmin = false;
    private boolean changed;
    private boolean deleted;

    private SwipeRefreshLayout refreshLayout;
    private ImageView switchImage;
    private ClockTextUpdater timezoneSyncer;

    /**
     * Rebuilt on every click of the name row, so the prefilled text is the name as it stands now.
     * A name is refused when empty or longer than 24 bytes; Android's default charset is UTF-8, so
     * 24 ASCII letters pass but 9 three-byte CJK characters (27 bytes) do not.
     */
    private void initDialog() {
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_change_name,
                hostNameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // nameDialog is read inside the listener, after createInputDialog has
                        // returned and the field has been assigned.
                        String str = nameDialog.getEditString();
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                        } else if (str.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                        } else {
                            // Marks the screen dirty so finish sends the "deviceInfoChange"
                            // broadcast.
                            changed = true;
                            GlobalData.editHost.mName = str;
                            hostNameText.setText(GlobalData.editHost.mName);
                            // Rebuilt from the stored fields of editHost, so only the name differs
                            // from what the device already has; the fixed zeros, carrier and empty
                            // list are passed as they stand.
                            SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId,
                                    GlobalData.editHost.mMainType, GlobalData.editHost.mSubType, 0, 0,
                                    CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(),
                                    GlobalData.editHost.mMd5, 0);
                            // Sends the new name to the device as an UPDATE for this home and
                            // device id.
                            GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId,
                                    GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                            // Reached only after a valid name; the two rejection branches show a
                            // toast and skip this call.
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Clears the shared timezone result and stops the clock updater so it no longer writes to this
     * screen's text. The change broadcast is sent only when an edit or delete happened; deleted is
     * never set without changed.
     */
    public void finish() {
        GlobalData.actInfo = null;
        if (timezoneSyncer != null) {
            timezoneSyncer.stop();
        }
        if (changed) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    public void initView() {
        ipText = this.findViewById(R.id.ip_show);
        macText = this.findViewById(R.id.mac_show);
        timeText = this.findViewById(R.id.time);
        versionText = this.findViewById(R.id.version);
        roomNameText = this.findViewById(R.id.room_name);
        hostNameText = this.findViewById(R.id.text_host_name);
        onlineText = this.findViewById(R.id.text_online);
        refreshLayout = this.findViewById(R.id.refresh_view);
        switchImage = findViewById(R.id.iv_switch);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel); //刷新图标颜色
        switchImage.setOnClickListener(this);

        // Only an admin gets click listeners on the time, firmware, name, room and reconfigure
        // rows and sees the delete button. For other users the only handled click is the switch.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.hostTime).setOnClickListener(this);
            findViewById(R.id.firmware_version).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_re_config).setOnClickListener(this);
            Button btn = (Button) findViewById(R.id.btn_del_home);
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }

        // Pull to refresh only hides the spinner after 2000 ms; it does not call
        // refreshDeviceState again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        refreshDeviceState();

        // currentRoom also drives the check mark in the room picker.
        currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameText.setText(currentRoom.mName);
    }

    /**
     * A return from the time screen re-requests the timezone, whose answer arrives as the
     * "onDevTimezoneAction" broadcast. Request code 83 with result code 82 instead asks for a
     * fresh state check of this one device.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (GlobalData.HOST_TIME == requestCode) {
            TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        }else if(resultCode == 82 && requestCode == 83){
            GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId);
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.text_host_name:
            case R.id.rl_host_name:
                initDialog();
                break;
            case R.id.rl_room://主机房间
                // The room list is loaded once and cached for later clicks. When some devices sit
                // outside any room, a default room with id 0 is put at index 0.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }

                // With one room or none there is nothing to choose. For example, one room and no
                // devices outside rooms gives size 1, so no dialog is shown.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder chooseRoomDialog = new CustomItemDialog.Builder();
                chooseRoomDialog.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo item, int position) {
                        holder.setText(R.id.item_name, item.mName);
                        // Selection is matched by room id, so the prepended default room (id 0) is
                        // checked when the device's room id is 0.
                        if (item.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // position indexes roomList directly because the adapter was built on that
                        // same list.
                        currentRoom = roomList.get(position);
                        roomNameText.setText(currentRoom.mName);

                        // The new room is stored on editHost and the whole device record is sent
                        // as an UPDATE.
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        changed = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.iv_switch:
                // The picture is flipped at once from switchOn, but switchOn itself changes only
                // when "onPlugPushSwitchResponse" arrives. For example, switchOn false shows the
                // on picture and sends value 1.
                switchImage.setBackgroundResource(switchOn ? R.drawable.sence_kaiguan_off : R.drawable.sence_kaiguan_on);
                GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        (byte) 1, switchOn ? (byte) 0 : (byte) 1);
                break;
            case R.id.hostTime:
                // The time screen is opened with request code 84.
                startActivityForResult(new Intent(context, TimezoneAty.class), 84);
                break;
            case R.id.rl_re_config://重新配置
                // One company type skips the type picker and always configures a basic WiFi
                // socket.
                if (OemUtils.getCompanyType() == CompanyType.ZHONG_HENG) {
                    Intent intent = new Intent();
                    intent.setClass(context, SocketConfig.class);
                    intent.putExtra("devType", AddDevType.WiFiSocket.ordinal());
                    context.startActivity(intent);
                } else {
                    chooseSocketType();
                }
                break;
            case R.id.btn_del_home://删除设备
                // After confirmation the device is removed from the home. The screen closes later,
                // when the "deviceHomeSetOk" broadcast arrives, and finish then reports deleted as
                // true.
                DialogUtils.showTypedDialog(context, R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId);
                        changed = true;
                        deleted = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.socket_item_aty);

        // Registered before initView because refreshDeviceState sends requests whose answers come
        // back as these broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDevTimezoneAction");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("onPlugPushSwitchResponse");
        setBroadcastRegister(filter);
        initView();

    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                finish();
                break;
            case "onDevTimezoneAction":
                // Reads the shared GlobalData.actInfo, not the intent; only a GET answer starts
                // the clock. The updater is created once and restarted with each new offset.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if (timezoneSyncer == null) {
                        timezoneSyncer = new ClockTextUpdater(handler, timeText);
                    }
                    timezoneSyncer.startWithOffset(GlobalData.actInfo.mTimezone);
                }
                break;
            case "onPlugPushSwitchResponse": {
                // A missing "onOff" counts as off. switchOn follows the reported state, so the
                // next tap sends the opposite value.
                Bundle bundle = intent.getExtras();
                int onOff = bundle.getInt("onOff", 0);
                switchOn = onOff != 0;
                switchImage.setBackgroundResource(onOff == 0 ? R.drawable.sence_kaiguan_off : R.drawable.sence_kaiguan_on);
                break;
            }
        }

    }

    /**
     * Offers five socket kinds and opens the config screen with the chosen kind's AddDevType
     * ordinal as "devType". The label order must match the switch cases below, or a tap configures
     * the wrong kind.
     */
    private void chooseSocketType() {
        List<String> typeNameList = new ArrayList<>();
        typeNameList.add(getResources().getString(R.string.text_wifi_socket));
        typeNameList.add(getResources().getString(R.string.text_us_socket));
        typeNameList.add(getResources().getString(R.string.text_eu_socket));
        typeNameList.add(getResources().getString(R.string.text_relay_socket));
        typeNameList.add(getResources().getString(R.string.text_wall_socket));

        DialogUtils.showItemListDialog(context, typeNameList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent = new Intent();
                intent.setClass(context, SocketConfig.class);
                switch (position) {
                    case 0:
                        intent.putExtra("devType", AddDevType.WiFiSocket.ordinal());
                        break;
                    case 1:
                        intent.putExtra("devType", AddDevType.USWiFiSocket.ordinal());
                        break;
                    case 2:
                        intent.putExtra("devType", AddDevType.EUWiFiSocket.ordinal());
                        break;
                    case 3:
                        intent.putExtra("devType", AddDevType.RelayWiFiSocket.ordinal());
                        break;
                    case 4:
                        intent.putExtra("devType", AddDevType.WallWiFiSocket.ordinal());
                        break;
                }
                // Started without a result code, so onActivityResult is not called when it
                // returns.
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends a switch request with 0 in the third argument, where the toggle passes 1, then reads
     * the state info directly and sends a timezone GET. The switch picture and clock are filled
     * later from the answers; name, version and MAC are set here.
     */
    private void refreshDeviceState() {
        GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                (byte) 0, (byte) 0);

        stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        hostNameText.setText(GlobalData.editHost.mName);

        TimezoneActionInfo timezoneActionInfo = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                TimezoneAction.TIMEZONE_ACTION_GET, (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(timezoneActionInfo);
        versionText.setText(stateInfo.mCurVer);
        macText.setText(stateInfo.mMac);

        // The IP is shown only for a LOCAL connection; for any other state the IP row is hidden.
        if (stateInfo.mState == DevConnectState.LOCAL) {
            ipText.setText(stateInfo.mIp);
        } else {
            findViewById(R.id.host_ip).setVisibility(View.GONE);
        }

        // OFFLINE and NEED_BIND_AGAIN differ only in their label. Both hide the MAC, push message,
        // time and firmware rows and show the reconfigure row, which responds to taps only for an
        // admin.
        switch (stateInfo.mState) {
            case LOCAL:
                onlineText.setText(R.string.text_local);

                break;
            case REMOTE:
                onlineText.setText(R.string.text_remote);
                break;
            case OFFLINE:
                onlineText.setText(R.string.text_offline);
                macText.setVisibility(View.GONE);
                findViewById(R.id.rl_push_message).setVisibility(View.GONE);
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.rl_re_config).setVisibility(View.VISIBLE);
                break;
            case NEED_BIND_AGAIN:
                onlineText.setText(R.string.text_need_bind_again);
                macText.setVisibility(View.GONE);
                findViewById(R.id.rl_push_message).setVisibility(View.GONE);
                findViewById(R.id.hostTime).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.rl_re_config).setVisibility(View.VISIBLE);
                break;
        }
    }


}
