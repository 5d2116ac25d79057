/*
 * Displays one host device's details in the current home and lets the home admin rename it, move
 * it to another room, change its time setting or remove it from the home. onCreate registers for
 * "deviceHomeSetOk" and calls initView, which resolves the host's room before refreshDevInfo reads
 * the name, admin flag and network state from GlobalData.soLib. Each edit writes into
 * GlobalData.editHost, sends a request through soLib and sets modified, and finish then broadcasts
 * "deviceInfoChange" so the device list can reload. Removal completes only when the
 * "deviceHomeSetOk" reply arrives, which closes the screen.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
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
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationBaseDevInfo extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private GlDevStateInfo devStateInfo;
    /**
     * Set by refreshDevInfo; initView checks it only after that call, so the admin-only rows are
     * wired from the fresh value.
     */
    private boolean isAdmin = false;
    /**
     * Filled on the first tap of the room row and then reused, so later taps show that same list.
     */
    private List<RoomInfo> roomList;
    private CustomAlertDialog.Builder nameDialog;
    /**
     * Room the host currently sits in; each entry in the room dialog is compared against it to
     * draw the selected marker.
     */
    private RoomInfo room;
    private TextView hostNameView;
    private TextView versionView;
    private TextView onlineView;
    private TextView roomNameView;
    private TextView ipView;
    private TextView macView;
    /**
     * Set by a rename, a room move or a confirmed delete; finish broadcasts only when it is true.
     */
    private boolean modified = false;
    private boolean devDeleted = false;

    /**
     * Builds the rename dialog with the on-screen name prefilled. The name must be non-empty and
     * at most 24 bytes in the platform charset; with UTF-8, eight CJK characters take 24 bytes and
     * pass, while nine take 27 and are rejected with a toast and no request.
     */
    private void initDialog() {
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_change_name, hostNameView.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameDialog.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        } else if (name.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        // The stored name and the label change before the request is sent; no
                        // reply is awaited here.
                        modified = true;
                        GlobalData.editHost.mName = name;
                        hostNameView.setText(GlobalData.editHost.mName);
                        // Packs the host's sub id, types, new name and md5 into a sub-device
                        // record and sends it as an UPDATE for this device id in the current home.
                        SubDevInfo subDev = new SubDevInfo(GlobalData.editHost.mSubId,
                                GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDev);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        // GlobalData.actInfo is cleared on every exit, whichever path leads here.
        GlobalData.actInfo = null;
        if (modified) {//有设置变动，刷新设备列表
            Intent intent = new Intent("deviceInfoChange");
            // isDevDel tells receivers whether the host was removed rather than only edited.
            intent.putExtra("isDevDel", devDeleted);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        hostNameView = (TextView) findViewById(R.id.text_host_name);
        versionView = (TextView) findViewById(R.id.version);
        onlineView = (TextView) findViewById(R.id.text_online);
        ipView = (TextView) findViewById(R.id.ip_show);
        macView = (TextView) findViewById(R.id.mac_show);
        TextView timeView = (TextView) findViewById(R.id.time);
        roomNameView = (TextView) findViewById(R.id.room_name);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.pull_refresh);
        // The name row is hooked up for every user, but onClick opens the rename dialog only for
        // the admin; the admin block below registers it again, which does no harm.
        findViewById(R.id.rl_host_name).setOnClickListener(this);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        // The pull gesture reloads nothing; it only clears the spinner 3000 ms later.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });
        // Must run before refreshDevInfo, which reads room.mName.
        room = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        // Also sets isAdmin, which the check below depends on.
        refreshDevInfo();
        if (isAdmin) {
            findViewById(R.id.hostTime).setOnClickListener(this);
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button delHome = (Button) findViewById(R.id.btn_del_home);
            delHome.setVisibility(View.VISIBLE);
            delHome.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_home:
                // On confirm the removal request is sent and both flags are set, but the screen
                // stays open; the later "deviceHomeSetOk" broadcast triggers finish, which then
                // reports isDevDel as true.
                DialogUtils.showTypedDialog(context, R.string.detail_del_device_btn_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        modified = true;
                        devDeleted = true;
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.hostTime:
                Intent intent = new Intent(context, TimezoneAty.class);
                // Opens the time zone screen with GlobalData.HOST_TIME as the request code.
                startActivityForResult(intent, GlobalData.HOST_TIME);
                break;
            case R.id.rl_host_name:
                if (isAdmin) {
                    initDialog();
                }
                break;
            case R.id.rl_room:
                // Built once from the home's rooms, with a default room of id 0 put first when
                // GatherUtil reports devices outside any room.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                        roomList.add(0, info);
                    }
                }
                // With one entry or none there is nothing to switch to, so no dialog opens; for
                // example, one real room and no unassigned devices gives a size of 1.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo info, int position) {
                        holder.setText(R.id.item_name, info.mName);
                        // Only the entry whose id matches the current room shows the selected
                        // marker.
                        if (info.mRoomId == room.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The choice is applied to the label and to GlobalData.editHost, then sent
                        // as an UPDATE; the reply isn't awaited.
                        room = roomList.get(position);
                        roomNameView.setText(room.mName);
                        GlobalData.editHost.mRoomId = room.mRoomId;
                        modified = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();

                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_dev_item_aty);
        IntentFilter intentFilter = new IntentFilter();
        // Only the removal reply is listened for; onMyReceive handles it.
        intentFilter.addAction("deviceHomeSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The removal reply ends the screen through finish, which carries the modified and
        // devDeleted flags to the device list.
        if (intent.getAction().equals("deviceHomeSetOk")) {
            finish();
        }
    }

    /**
     * 刷新界面数据
     */
    private void refreshDevInfo() {
        hostNameView.setText(GlobalData.editHost.mName);
        roomNameView.setText(room.mName);
        // Admin status comes from soLib for the current home; only an admin gets the editable rows
        // and the delete button.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        ipView.setText(devStateInfo.mIp);
        macView.setText(devStateInfo.mMac);
        versionView.setText(devStateInfo.mCurVer);
        // LOCAL shows the firmware, IP and MAC rows; REMOTE hides only the IP row; OFFLINE and
        // NEED_BIND_AGAIN hide all three. Any other state leaves the rows and the status text as
        // they were.
        switch (devStateInfo.mState) {
            case LOCAL:
                onlineView.setText(R.string.text_local);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                onlineView.setText(R.string.text_remote);
                break;
            case OFFLINE:
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                onlineView.setText(R.string.text_offline);
                break;
            case NEED_BIND_AGAIN:
                onlineView.setText(R.string.text_need_bind_again);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
