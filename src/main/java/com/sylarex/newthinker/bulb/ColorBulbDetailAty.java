/*
 * Shows and edits one sub-device held in GlobalData.editHost: its name, room, online state, MAC,
 * IP and firmware version, with rename, room change and removal from the current home offered only
 * to the home admin. onCreate registers two broadcast actions and calls initView, which requests a
 * fresh device state and fills the page; each "thinkerSubStateOk" for this device re-reads that
 * state through updateDeviceState. Edits change GlobalData.editHost, send a request through
 * GlobalData.soLib and set the changed flag, which finish turns into a "deviceInfoChange"
 * broadcast. A "deviceHomeSetOk" broadcast closes the page.
 */
package com.sylarex.newthinker.bulb;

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
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class ColorBulbDetailAty extends BaseActivity{

    private TextView macView, versionView, hostNameView, onlineView, roomNameView, ipView;
    private CustomAlertDialog.Builder editDialog;
    /**
     * Loaded on the first room click and then kept for the life of the page; later clicks reuse it
     * without asking the library again.
     */
    private List<RoomInfo> roomList;
    /**
     * Room currently shown: it starts as the device's room from DeviceUtils.getHostRoom, is
     * replaced by the picker, and is what convert compares against to mark the selected row.
     */
    private RoomInfo room;
    private boolean changed;//是否有修改设备的动作: 改名称、房间
    private boolean devDeleted;//是否有删除设备的动作
    /**
     * Last state read by updateDeviceState; replaced on every call.
     */
    private GlDevStateInfo deviceState;
    private SwipeRefreshLayout refreshLayout;
    private boolean isAdmin = false;

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        // Builds an input dialog prefilled with the name currently shown; its confirm button
        // validates the text and sends the rename request.
        editDialog = DialogUtils.createInputDialog(this.context, R.string.text_change_name, hostNameView.getText().toString(), new OnDialogBtnClickListenerImp() {
            public void onClick(DialogInterface dialog, int which) {
                String name = editDialog.getEditString();
                // An empty name only shows a toast; nothing is sent and the flag stays unchanged.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else {
                    // The limit counts bytes in the default charset, not characters: in UTF-8
                    // eight CJK characters take 24 bytes and pass, while nine take 27 and are
                    // rejected.
                    if (name.getBytes().length > 24) {
                        ToastUtils.show(ColorBulbDetailAty.this.context, R.string.text_number_limit);
                        return;
                    }

                    changed = true;

                    // The local name and the label change before the request is sent, so the page
                    // shows the new name whatever the library later reports.
                    GlobalData.editHost.mName = name;
                    hostNameView.setText(GlobalData.editHost.mName);
                    // Only mSubId, the two type fields, the name and mMd5 come from editHost; the
                    // other arguments are fixed constants.
                    SubDevInfo info = new SubDevInfo(
                            GlobalData.editHost.mSubId,
                            GlobalData.editHost.mMainType,
                            GlobalData.editHost.mSubType,
                            0,
                            0,
                            CarrierType.CARRIER_20,
                            GlobalData.editHost.mName,
                            new ArrayList<>(),
                            GlobalData.editHost.mMd5,
                            0);
                    GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info);
                    // Reached only for a valid name; the empty and too-long paths never call the
                    // base handler.
                    super.onClick(dialog, which);
                }

            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        // Cleared on every exit, whether or not anything changed.
        GlobalData.actInfo = null;
        // 发广播通知刷新
        if (changed) {
            Intent refreshRoom = new Intent("deviceInfoChange");
            // true 表示手动删除了这个设备。false 仅仅是更改了设备信息。
            refreshRoom.putExtra("isDevDel", devDeleted);
            sendBroadcast(refreshRoom);
        }
        super.finish();
    }

    @Override
    public void initView() {
        ipView = (TextView) findViewById(R.id.ip_show);
        macView = (TextView) findViewById(R.id.mac_show);
        versionView = (TextView) findViewById(R.id.version);
        roomNameView = (TextView) findViewById(R.id.room_name);
        // 名称
        hostNameView = (TextView) findViewById(R.id.text_host_name);
        onlineView = (TextView) findViewById(R.id.text_online);

        refreshLayout = findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

        // 只有管理员才能修改名称房间，以及删除设备
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // For non-admins the rows get no click listener and the delete button keeps its layout
        // visibility, so the page is read-only.
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button btn_del = findViewById(R.id.btn_del_home);
            btn_del.setVisibility(View.VISIBLE);
            btn_del.setOnClickListener(this);
        }

        // Pull-to-refresh only stops the spinner after 2000 ms; the page content itself is
        // refreshed by "thinkerSubStateOk" broadcasts.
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


        // 主动查询设备最新状态
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        // 页面状态数据刷新
        updateDeviceState();

        // 刚开始的房间，后面的修改房间需要用到
        room = DeviceUtils.getHostRoom(this.context, GlobalData.currentHome.mHomeId);
        // Uses the room looked up at start; the picker later replaces it without a new lookup.
        roomNameView.setText(room.mName);
        // The subtype is compared with the enum's ordinal; a light strip gets its own label and
        // logo in place of the layout defaults.
        if(GlobalData.editHost.mSubType == GlDevType.RGBW_LIGHT_STRIP.ordinal()){
            ImageView logo = findViewById(R.id.host_logo);
            TextView type = findViewById(R.id.text_type);
            type.setText(R.string.text_light_strip);
            logo.setBackgroundResource(R.drawable.light_trip_detial_icon);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 删除设备
            case R.id.btn_del_home:
                DialogUtils.showTypedDialog(this.context, R.string.text_delete_this_device,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks the library to detach the device from the current home; the
                                // page closes when the matching "deviceHomeSetOk" broadcast
                                // reaches onMyReceive.
                                super.onClick(dialog, which);
                                // 取消挂到当前家下面
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId);

                                // Both flags are set so that finish broadcasts "deviceInfoChange"
                                // with isDevDel true.
                                changed = true;
                                devDeleted = true;

                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            // 改名
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            // 改房间
            case R.id.rl_room:
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // A default room with id 0 is put first when GatherUtil.hasDevicesOutsideRooms holds for the list;
                    // with no other rooms the size check below then stops the picker.
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(
                                R.string.text_default_room), 1, "", 0);
                        roomList.add(0, defaultRoom);
                    }
                }

                //房间列表多于一条才可选择
                if (roomList.size() <= 1) {
                    return;
                }

                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                // Each row shows a room name, with the selected mark only on the row whose mRoomId
                // equals the current room's.
                CommonAdapter<RoomInfo> commonAdapter = new CommonAdapter<RoomInfo>(this.context,
                        R.layout.home_edit_list_item, this.roomList) {
                    // 房间列表的布局适配
                    @Override
                    public void convert(ViewHolder viewHolder, RoomInfo t, int position) {
                        viewHolder.setText(R.id.item_name, t.mName);
                        // 若为当前房间则显示选中标记
                        if (t.mRoomId == room.mRoomId) {
                            viewHolder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                };

                // 列表点击事件
                OnItemClickListenerImp onItemClickListenerImp = new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View itemView, int pos) {
                        // 重新设置当前房间
                        room = roomList.get(pos);
                        roomNameView.setText(room.mName);
                        // 改变房间，并请求修改
                        GlobalData.editHost.mRoomId = room.mRoomId;
                        changed = true;


                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.UPDATE, GlobalData.editHost);
                    }
                };
                builder.create(this.context, commonAdapter, onItemClickListenerImp).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_bulb_property);
        // onMyReceive handles both actions: state refresh for this device and closing after
        // removal.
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
                // 设备状态改变时刷新页面
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    updateDeviceState();
                }
                break;
            case "deviceHomeSetOk":
                // Goes through the overridden finish, so the change broadcast is still sent.
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Re-reads the state from the library on every call and rewrites all fields; the name always
     * comes from editHost, not from the state.
     */
    private void updateDeviceState() {
        // 获取设备信息
        deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId
        );
        hostNameView.setText(GlobalData.editHost.mName);
        versionView.setText(deviceState.mCurVer);
        macView.setText(deviceState.mMac);
        // LOCAL shows IP, MAC and version; REMOTE hides only IP; OFFLINE and NEED_BIND_AGAIN hide
        // all three. The IP text is written only in the LOCAL case.
        switch (deviceState.mState) {
            case LOCAL:
                onlineView.setText(R.string.text_local);
                ipView.setText(deviceState.mIp);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                onlineView.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case OFFLINE:
                onlineView.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                onlineView.setText(R.string.text_need_bind_again);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
        }
    }


}
