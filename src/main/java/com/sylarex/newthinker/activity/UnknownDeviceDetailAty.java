/*
 * Shows the details of the sub-device in GlobalData.editHost: name, room, firmware version, MAC,
 * IP and connection state. A home admin can also rename the device, move it to another room or
 * remove it from the home. Each edit updates GlobalData.editHost, sends the matching request
 * through GlobalData.soLib and sets changed, so finish broadcasts "deviceInfoChange" to other
 * screens. Device state is read from the library on start and again whenever a "thinkerSubStateOk"
 * broadcast names this device. A "deviceHomeSetOk" broadcast closes the screen.
 */
package com.sylarex.newthinker.activity;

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

public class UnknownDeviceDetailAty extends BaseActivity {

    /**
     * Kept as a field so the confirm handler built in initDialog can read the typed name back from
     * it.
     */
    private CustomAlertDialog.Builder nameDialog;
    private TextView hostNameView;
    private TextView versionView;
    private TextView ipView;
    private TextView macView;
    private TextView onlineView;
    private TextView roomNameView;

    /**
     * Room list loaded on the first room tap, with a default room added at index 0.
     */
    private List<RoomInfo> rooms;
    private RoomInfo currentRoom;
    private GlDevStateInfo deviceState;

    /**
     * Set by any rename, room move or confirmed removal; finish broadcasts only when this is true.
     */
    private boolean changed;
    private boolean isAdmin = false;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True only after removal is confirmed; it goes out with the change broadcast so listeners can
     * tell a removal from an edit.
     */
    private boolean isDevDel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unknown_device_property);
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
                // The broadcast can concern any device, so only a matching device id triggers a
                // redraw.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    refreshDeviceState();
                }
                break;
            case "deviceHomeSetOk":
                // Closes the screen when the home-assignment reply arrives, as after a confirmed
                // removal; finish then reports the change.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Clears the shared GlobalData.actInfo on every exit, whether or not anything changed.
        GlobalData.actInfo = null;
        if (changed) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void initView() {
        ipView = findViewById(R.id.ip_show);
        macView = findViewById(R.id.mac_show);
        versionView = findViewById(R.id.version);
        roomNameView = findViewById(R.id.room_name);
        hostNameView = findViewById(R.id.text_host_name);
        onlineView = findViewById(R.id.text_online);
        refreshLayout = findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);

        // Only an admin of the current home gets clickable name and room rows and a visible delete
        // button; other users see a read-only screen.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button button = findViewById(R.id.btn_del_home);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        // Pull-to-refresh sends no request here; it only stops the spinner after 2000 ms, and new
        // data comes through the state broadcast.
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

        // Asks for a fresh state, then draws at once from the state the library already holds; the
        // reply redraws through onMyReceive.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        this.refreshDeviceState();
        this.currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameView.setText(this.currentRoom.mName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                // Loaded once per screen; later taps reuse the stored list, including the added
                // default entry.
                if (rooms == null) {
                    rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (!rooms.isEmpty()) {
                        // The default room, with id 0, is added only when the home has rooms, e.g.
                        // two real rooms give a list of three.
                        rooms.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
                    }
                }
                // The list is either empty (size 0) or holds the default plus at least one real
                // room (size 2 or more), so only an empty home returns here.
                if (rooms.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context,
                        new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, rooms) {
                            @Override
                            public void convert(ViewHolder holder, RoomInfo item, int position) {
                                holder.setText(R.id.item_name, item.mName);
                                // Marks the row whose id matches the device's current room.
                                if (item.mRoomId == currentRoom.mRoomId) {
                                    holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.item_slected).setVisibility(View.GONE);
                                }
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                currentRoom = rooms.get(position);
                                roomNameView.setText(currentRoom.mName);
                                // Updates the shared host record before sending, because
                                // roomDeviceSet is passed editHost itself.
                                GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                                changed = true;
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                        ActionFullType.UPDATE, GlobalData.editHost);
                            }
                        })
                        .show();
                break;
            case R.id.btn_del_home:
                DialogUtils.showTypedDialog(context, R.string.text_delete_this_device, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Sends only the removal request; the screen stays open until the
                                // "deviceHomeSetOk" broadcast arrives.
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(
                                        GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId);
                                UnknownDeviceDetailAty.this.changed = true;
                                UnknownDeviceDetailAty.this.isDevDel = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a name dialog filled with the current name; the rename is applied only on confirm.
     */
    private void initDialog() {
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_change_name, hostNameView.getText().toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameDialog.getEditString();
                // An empty name shows a toast and returns before super.onClick, so the rest of the
                // confirm handling is skipped.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(UnknownDeviceDetailAty.this.context, R.string.text_name_no_empty);
                    return;
                }
                changed = true;
                GlobalData.editHost.mName = name;
                hostNameView.setText(GlobalData.editHost.mName);
                // Builds the update from editHost's identifiers and the new name, with zeros, an
                // empty list and a fixed carrier type for the remaining arguments.
                SubDevInfo info = new SubDevInfo(
                        GlobalData.editHost.mSubId,
                        GlobalData.editHost.mMainType,
                        GlobalData.editHost.mSubType,
                        (short)0,
                        (short)0,
                        CarrierType.CARRIER_20,
                        GlobalData.editHost.mName,
                        new ArrayList<>(),
                        GlobalData.editHost.mMd5,
                        (short)0);
                GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info);
                super.onClick(dialog, which);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Reads the library's current state for the device and shows or hides rows by connection
     * state. LOCAL shows IP, MAC and version; REMOTE hides only IP; OFFLINE and NEED_BIND_AGAIN
     * hide all three. Any other state updates the texts but leaves row visibility as it was.
     */
    private void refreshDeviceState() {
        this.deviceState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);

        hostNameView.setText(GlobalData.editHost.mName);
        // Version and MAC texts are set for every state, even ones that hide their rows.
        versionView.setText(this.deviceState.mCurVer);
        macView.setText(this.deviceState.mMac);
        switch (this.deviceState.mState) {
            case LOCAL:
                onlineView.setText(R.string.text_local);
                // The IP text is written only in the LOCAL case; other states hide its row and
                // keep the old text.
                ipView.setText(this.deviceState.mIp);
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
            default:
                break;
        }
    }
}
