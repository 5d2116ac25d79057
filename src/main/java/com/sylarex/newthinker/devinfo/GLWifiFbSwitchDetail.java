/*
 * Shows and edits one Wi-Fi feedback switch, the device held in GlobalData.editHost within
 * GlobalData.currentHome. onCreate registers the broadcast actions it needs and then calls
 * initView, which binds views and calls initData; initData sends switch and timezone queries,
 * reads the device state, and fills in the status rows. Replies come back as broadcasts to
 * onMyReceive, which redraws the switch icon, starts the clock, re-runs initData, or closes the
 * screen. Admin-only actions (rename, room change, delete) send requests through GlobalData.soLib
 * and set flags. finish reads those flags to decide whether to broadcast "deviceInfoChange".
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SlaveHistoryActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.ClockTextUpdater;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen depends on GlobalData.editHost and GlobalData.currentHome being set before launch.
 * Its fields are shared between the click handlers, the dialog callbacks and the broadcast
 * handler.
 */
public class GLWifiFbSwitchDetail extends BaseActivity {

    private TextView devName, switchNameA, switchNameB, switchNameC, switchNameD;
    private TextView onlineStatus, ioTypeView, versionView;
    private TextView roomNameView, ipView, macView, durationA, durationB, durationC, durationD;
    private ImageView devIcon;
    private ImageView switchIcon;
    private GlDevType devType;
    private GlDevStateInfo devStateInfo;
    private boolean isHomeAdmin;
    /**
     * Holds the last state reported by onPlugPushSwitchResponse. The click handler reads it but
     * never writes it, so it changes only when a reply arrives.
     */
    private boolean switchOn = false;
    private ArrayList<String> menuItems = new ArrayList<String>();
    private List<RoomInfo> roomList;
    private RoomInfo room;
    /**
     * deviceInfoChanged decides whether finish sends its broadcast. configChanged is set by the
     * rename and delete paths.
     */
    private boolean deviceInfoChanged, configChanged;
    /**
     * Kept as a field so the confirm listener inside showRenameDialog can read the text that was
     * typed.
     */
    private CustomAlertDialog.Builder inputDialog;
    /**
     * Sent as the "isDevDel" extra of the broadcast in finish.
     */
    private boolean deviceDeleted;
    /**
     * A null value means the stub has not been inflated yet, so initIoModel uses it as a one-time
     * guard.
     */
    private ViewStub ioModelStub;
    private TextView timeView;
    /**
     * Posted to handler five seconds after a sub-device set request. It is removed when
     * thinkerSubStateOk or thinkerSubSetOk arrives.
     */
    private NetTimeoutNotifier timeoutTask;
    /**
     * Created on the first timezone GET reply and reused after that; finish stops it.
     */
    private ClockTextUpdater timezoneHelper;

    /**
     * Refreshes the whole screen from the device state. It runs from initView and again after
     * state or set replies, so every step here must be safe to repeat.
     */
    private void initData() {
        if (GlobalData.editHost == null)
            return;
        // Unlike the tap handler, which passes 1 and a target value, this call passes 0 for both
        // bytes. The icon is drawn only when the onPlugPushSwitchResponse broadcast reaches
        // onMyReceive.
        GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 0, (byte) 0);
        // The sub type is used as an ordinal. It must be a valid index into GlDevType.values(),
        // otherwise this throws ArrayIndexOutOfBoundsException.
        devType = GlDevType.values()[GlobalData.editHost.mSubType];
        devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);

        // A GET with zero fields. The answer arrives as the onDevTimezoneAction broadcast, whose
        // handler reads GlobalData.actInfo rather than the intent.
        TimezoneActionInfo info = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET
                , (short) 0, (short) 0);
        GlobalData.soLib.deviceHandle.devTimezoneAction(info);

        devIcon.setBackgroundResource(R.drawable.room_fb2);

        // This must come after devType and devStateInfo are assigned, because initIoModel reads
        // both.
        initIoModel();

        versionView.setText(devStateInfo.mCurVer);
        macView.setText(devStateInfo.mMac);
        // initIoModel has just set onlineStatus to a connected or disconnected text. For these
        // four states that text is replaced here; any other state keeps it. LOCAL shows the IP,
        // MAC and firmware rows, REMOTE hides only the IP row, and OFFLINE and NEED_BIND_AGAIN
        // hide all three.
        switch (devStateInfo.mState) {
            case LOCAL:
                onlineStatus.setText(R.string.text_local);
                // The IP is written only in the LOCAL case. In other states the old text stays,
                // but its row is hidden.
                ipView.setText(devStateInfo.mIp);
                findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                onlineStatus.setText(R.string.text_remote);
                findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                findViewById(R.id.firmware_version).setVisibility(View.VISIBLE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case OFFLINE:
                onlineStatus.setText(R.string.text_offline);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                onlineStatus.setText(R.string.text_need_bind_again);
                findViewById(R.id.host_mac).setVisibility(View.GONE);
                findViewById(R.id.firmware_version).setVisibility(View.GONE);
                findViewById(R.id.host_ip).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Clears the shared GlobalData.actInfo and stops the clock updater. Listeners such as the
     * device list learn of renames, room moves or deletion only if deviceInfoChanged was set
     * during this visit.
     */
    @Override
    public void finish() {
        super.finish();
        GlobalData.actInfo = null;
        if(timezoneHelper != null){
            timezoneHelper.stop();
        }
        if (deviceInfoChanged) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", deviceDeleted);
            sendBroadcast(intent);
        }
    }


    /**
     * Only home admins get the delete button and clickable room, name and time rows. onClick
     * checks isHomeAdmin again for each of these ids.
     */
    @Override
    public void initView() {
        menuItems.add(getResources().getString(R.string.text_rechristen));
        menuItems.add(getResources().getString(R.string.text_delete));
        devIcon = (ImageView) findViewById(R.id.dev_icon);
        roomNameView = (TextView) findViewById(R.id.room_name);
        devName = (TextView) findViewById(R.id.dev_name);
        ipView = (TextView) findViewById(R.id.ip_show);
        macView = (TextView) findViewById(R.id.mac_show);
        versionView = (TextView) findViewById(R.id.version);
        switchIcon = (ImageView) findViewById(R.id.iv_switch);
        timeView = (TextView) findViewById(R.id.time);
        switchIcon.setOnClickListener(this);
        devName.setText(GlobalData.editHost.mName);
        // Read once, so a change in admin rights while the screen is open is not reflected.
        isHomeAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isHomeAdmin) {
            Button deleteBtn = (Button) findViewById(R.id.btn_del_dev);
            deleteBtn.setVisibility(View.VISIBLE);
            deleteBtn.setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            findViewById(R.id.rl_dev_name).setOnClickListener(this);
            findViewById(R.id.hostTime).setOnClickListener(this);
        }
        // Runs after the views are bound because initData writes into them. It must also run
        // before the room lookup, since it returns early when editHost is null.
        initData();
        room = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameView.setText(room.mName);
        // The thinkerSubStateOk reply for this device ID makes onMyReceive run initData a second
        // time with fresh state.
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * Returning from TimezoneAty with request code HOST_TIME queries the timezone again, whatever
     * the resultCode, so the clock picks up any change made there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (GlobalData.HOST_TIME == requestCode) {
            TimezoneActionInfo info = new TimezoneActionInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, TimezoneAction.TIMEZONE_ACTION_GET
                    , (short) 0, (short) 0);
            GlobalData.soLib.deviceHandle.devTimezoneAction(info);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_dev:
                if (!isHomeAdmin) {
                    return;
                }
                // The confirm button only sends the removal request; the screen closes later, when
                // deviceHomeSetOk arrives. The flags are set now so that finish reports the
                // deletion with isDevDel true.
                DialogUtils.showTypedDialog(context,
                        R.string.text_delete_this_device, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                                configChanged = true;
                                deviceDeleted = true;
                                deviceInfoChanged = true;
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.hostTime:
                Intent intent = new Intent(context, TimezoneAty.class);
                startActivityForResult(intent, GlobalData.HOST_TIME);
                break;
            case R.id.iv_switch:
                // The icon flips before any reply, to the opposite of switchOn, and the request
                // carries 1 plus the target value. Example: with switchOn false the icon shows on
                // and (1, 1) is sent. A second tap before the reply sends (1, 1) again, because
                // switchOn has not changed yet.
                switchIcon.setBackgroundResource(switchOn ? R.drawable.sence_kaiguan_off : R.drawable.sence_kaiguan_on);
                GlobalData.soLib.plugHandle.plugPushSwitch(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, (byte) 1, (byte) (switchOn ? 0 : 1));
                break;
            case R.id.rl_history:
                startActivity(new Intent(context, SlaveHistoryActivity.class));
                break;
            case R.id.rl_room:
                if (!isHomeAdmin) {
                    return;
                }
                // The room list is loaded once and cached. When GatherUtil reports devices outside
                // any room, a pseudo room with ID 0 is put at the front of the list.
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    //添加到默认房间
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, roomInfo);
                    }
                }
                // With zero or one room there is nothing to choose, so no dialog is shown.
                if (roomList.size() <= 1) {
                    return;
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<RoomInfo>(this.context,
                        R.layout.home_edit_list_item, roomList) {

                    @Override
                    public void convert(ViewHolder holder, RoomInfo t, int position) {
                        holder.setText(R.id.item_name, t.mName);
                        // The tick marks the entry whose ID matches the current room, which may be
                        // the ID-0 default entry.
                        if (t.mRoomId == room.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The label, editHost.mRoomId and deviceInfoChanged all change at once,
                        // and the UPDATE is sent without waiting for a reply.
                        room = roomList.get(position);
                        roomNameView.setText(room.mName);
                        GlobalData.editHost.mRoomId = room.mRoomId;
                        deviceInfoChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.rl_dev_name:
                if (!isHomeAdmin) {
                    return;
                }
                // Index 0 with no target view means the device's own name is being renamed, not a
                // channel.
                showRenameDialog(GlobalData.editHost.mName, false, (byte) 0, null);
                break;
            case R.id.ll_a_name:
                if (!isHomeAdmin) {
                    return;
                }
                // Channels A to D map to indexes 1 to 4. The label's current text is the default
                // input, and it may be the "no setting" placeholder.
                showRenameDialog(switchNameA.getText().toString(), true, (byte) 1, switchNameA);
                break;
            case R.id.ll_b_name:
                if (!isHomeAdmin) {
                    return;
                }
                showRenameDialog(switchNameB.getText().toString(), true, (byte) 2, switchNameB);
                break;
            case R.id.ll_c_name:
                if (!isHomeAdmin) {
                    return;
                }
                showRenameDialog(switchNameC.getText().toString(), true, (byte) 3, switchNameC);
                break;
            case R.id.ll_d_name:
                if (!isHomeAdmin) {
                    return;
                }
                showRenameDialog(switchNameD.getText().toString(), true, (byte) 4, switchNameD);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_fbswitch_info);
        // The actions are registered before initView, which sends the state, switch and timezone
        // requests whose replies they carry.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("thinkerSubStateOk");
        myIntentFilter.addAction("thinkerSubSetOk");
        myIntentFilter.addAction("deviceHomeSetOk");
        myIntentFilter.addAction("onDevTimezoneAction");
        myIntentFilter.addAction("onPlugPushSwitchResponse");
        setBroadcastRegister(myIntentFilter);
        timeoutTask = new NetTimeoutNotifier(context);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // The reply may belong to another device, so it is matched on deviceId; a missing
                // extra reads as 0.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(timeoutTask);
                    initData();
                }
                break;
            // This reply is not filtered by device. It cancels the HUD and timeout, asks for fresh
            // state, and redraws at once with what is currently known.
            case "thinkerSubSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                initData();
                break;
            case "deviceHomeSetOk":
                // Arrives after the delete request, and finish then sends the "deviceInfoChange"
                // broadcast.
                finish();
                break;
            case "onPlugPushSwitchResponse":
                // Any nonzero onOff counts as on. This is the only place switchOn and the icon are
                // brought back in line with the device.
                int onOff = intent.getExtras().getInt("onOff", 0);
                switchOn = (onOff != 0);
                switchIcon.setBackgroundResource(onOff == 0 ? R.drawable.sence_kaiguan_off : R.drawable.sence_kaiguan_on);
                break;
            case "onDevTimezoneAction":
                // The result is taken from GlobalData.actInfo, not from the intent. Only GET
                // replies restart the clock, using the returned timezone as its offset.
                if (GlobalData.actInfo.mAction == TimezoneAction.TIMEZONE_ACTION_GET) {
                    if(timezoneHelper == null) {
                        timezoneHelper = new ClockTextUpdater(handler, timeView);
                    }
                    timezoneHelper.startWithOffset(GlobalData.actInfo.mTimezone);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The first call inflates the stub, binds the channel views and loads the channel names. Later
     * calls skip that part and only refresh the type, the online text and the per-channel states.
     */
    private void initIoModel() {
        if (ioModelStub == null) {
            ioModelStub = (ViewStub) findViewById(R.id.io_model);
            ioModelStub.inflate();
            switchNameA = (TextView) findViewById(R.id.fb_a_name);
            switchNameB = (TextView) findViewById(R.id.fb_b_name);
            switchNameC = (TextView) findViewById(R.id.fb_c_name);
            switchNameD = (TextView) findViewById(R.id.fb_d_name);
            durationA = (TextView) findViewById(R.id.a_duration);
            durationB = (TextView) findViewById(R.id.b_duration);
            durationC = (TextView) findViewById(R.id.c_duration);
            durationD = (TextView) findViewById(R.id.d_duration);
            onlineStatus = (TextView) findViewById(R.id.item_io_online);
            ioTypeView = (TextView) findViewById(R.id.item_io_type);
            findViewById(R.id.ll_a_name).setOnClickListener(this);
            findViewById(R.id.ll_b_name).setOnClickListener(this);
            findViewById(R.id.ll_c_name).setOnClickListener(this);
            findViewById(R.id.ll_d_name).setOnClickListener(this);

            // The time rows and duration labels are hidden. The duration texts are still filled in
            // below while they stay hidden.
            findViewById(R.id.ll_a_time).setVisibility(View.GONE);
            findViewById(R.id.ll_b_time).setVisibility(View.GONE);
            findViewById(R.id.ll_c_time).setVisibility(View.GONE);
            findViewById(R.id.ll_d_time).setVisibility(View.GONE);
            durationA.setVisibility(View.GONE);
            durationB.setVisibility(View.GONE);
            durationC.setVisibility(View.GONE);
            durationD.setVisibility(View.GONE);
            // Channel names are looked up by 1-based index. TextUtils.isEmpty also covers null, so
            // a missing name shows the "no setting" text.
            String nameA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
            String nameB = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
            String nameC = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
            String nameD = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);
            if (TextUtils.isEmpty(nameA)) {
                switchNameA.setText(R.string.text_no_setting);
            } else {
                switchNameA.setText(nameA);
            }
            if (TextUtils.isEmpty(nameB)) {
                switchNameB.setText(R.string.text_no_setting);
            } else {
                switchNameB.setText(nameB);
            }
            if (TextUtils.isEmpty(nameC)) {
                switchNameC.setText(R.string.text_no_setting);
            } else {
                switchNameC.setText(nameC);
            }
            if (TextUtils.isEmpty(nameD)) {
                switchNameD.setText(R.string.text_no_setting);
            } else {
                switchNameD.setText(nameD);
            }
        }

        // This default label is replaced only for FEEDBACK_SWITCH_1.
        ioTypeView.setText(R.string.text_wifi_fb_switch);
        if (devStateInfo.mState == DevConnectState.OFFLINE) {
            onlineStatus.setText(R.string.connstus_disconnect);
        } else {
            onlineStatus.setText(R.string.connstus_connected);

            // Every call passes a duration of 0 and no-person, so each channel reads as open or
            // closed followed by "(just now)".
            FeedbackSwitchState stateInfo = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            setDurationText(0, durationA, stateInfo.mSwitchA, false);
            setDurationText(0, durationB, stateInfo.mSwitchB, false);
            setDurationText(0, durationC, stateInfo.mSwitchC, false);
            setDurationText(0, durationD, stateInfo.mSwitchD, false);
        }
        // Rows for channels the device lacks are hidden. FEEDBACK_SWITCH_4 and any other type fall
        // to default and keep all four.
        switch (devType) {
            case FEEDBACK_SWITCH_1:
                ioTypeView.setText(R.string.text_fb_neutral_1);
                findViewById(R.id.ll_b_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_b_time).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_2:
                findViewById(R.id.ll_c_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_c_time).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            case FEEDBACK_SWITCH_3:
                findViewById(R.id.ll_d_name).setVisibility(View.GONE);
                findViewById(R.id.ll_d_time).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a state word followed by an elapsed time in brackets. isOPen picks open versus
     * closed, and isHasPerson swaps in the person wording. A duration of 0 gives "just now".
     * Otherwise the seconds are split into days, hours, minutes and seconds: 90061 gives 1 day
     * (86400), then 3661 gives 1 hour, 1 minute and 1 second. Zero days, hours or minutes are left
     * out, but seconds always appear, so 3600 reads as 1 hour 0 seconds.
     */
    private void setDurationText(int duration, TextView text, boolean isOPen, boolean isHasPerson) {
        Log.e("GLWifiFbSwitchDetail", "setFbDurations: ");
        StringBuilder durationBuilder = new StringBuilder();
        if (isOPen) {
            if (isHasPerson) {
                durationBuilder.append(getString(R.string.text_slave_status_has_person));
            } else {
                durationBuilder.append(getString(R.string.text_curtain_open));
            }
        } else {
            if (isHasPerson) {
                durationBuilder.append(getString(R.string.text_slave_status_no_person));
            } else {
                durationBuilder.append(getString(R.string.text_curtain_close));
            }
        }
        if (duration == 0) {
            durationBuilder.append("(");
            durationBuilder.append(getString(R.string.text_just_now));
            durationBuilder.append(")");
        } else {
            int day = duration / (24 * 3600);
            int hour = (duration - (24 * 3600) * day) / 3600;
            int min = (duration - (24 * 3600) * day - 3600 * hour) / 60;
            int sec = duration - (24 * 3600) * day - 3600 * hour - 60 * min;

            durationBuilder.append("(");
            if (day != 0) {
                durationBuilder.append(day);
                durationBuilder.append(getString(R.string.text_day));
            }
            if (hour != 0) {
                durationBuilder.append(hour);
                durationBuilder.append(getString(R.string.text_hour));
            }
            if (min != 0) {
                durationBuilder.append(min);
                durationBuilder.append(getString(R.string.text_minute));
            }
            durationBuilder.append(sec);
            durationBuilder.append(getString(R.string.text_second));
            durationBuilder.append(")");
        }
        text.setText(durationBuilder.toString());
    }

    /**
     * Renames either the device (isEditSwitchName false) or one channel given by switchIndex,
     * using the same dialog. The confirm path sends a single UPDATE that carries both the device
     * name and the channel names.
     */
    private void showRenameDialog(String defName, final boolean isEditSwitchName, final byte switchIndex, final TextView view) {
        inputDialog = DialogUtils.createInputDialog(context,
                R.string.text_input_new_name, defName,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String hostName = inputDialog.getEditString();
                        // Empty names are rejected. The length limit counts bytes in the platform
                        // charset, which is UTF-8 on Android: 8 three-byte CJK characters make 24
                        // bytes and pass, while 9 fail.
                        if (TextUtils.isEmpty(hostName)) {
                            ToastUtils.show(context,
                                    R.string.text_name_no_empty);
                            return;
                        } else if (hostName.getBytes().length > 24) {
                            ToastUtils.show(context,
                                    R.string.text_number_limit);
                            return;
                        }

                        // The note list is read again on each confirm. switchIndex is 1-based, so
                        // index 2 replaces element 1. If the list is shorter than the index, the
                        // label still changes but the name is not stored.
                        ArrayList<String> notes = GlobalData.soLib.roomHandle.getSwitchNoteList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (isEditSwitchName) {
                            view.setText(hostName);
                            if (switchIndex > 0 && switchIndex <= notes.size()) {
                                notes.set(switchIndex - 1, hostName);
                            }
                        } else {
                            // Only a device-name change sets deviceInfoChanged; a channel rename
                            // does not trigger the broadcast in finish.
                            deviceInfoChanged = true;
                            GlobalData.editHost.mName = hostName;
                            devName.setText(hostName);
                        }

                        configChanged = true;
                        // The full record is always sent with the current device name and the
                        // whole note list. A channel rename therefore resends the device name, and
                        // a device rename resends every channel name.
                        SubDevInfo subInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType,
                                GlobalData.editHost.mSubType, 0, 0, CarrierType.CARRIER_20,
                                GlobalData.editHost.mName, notes, GlobalData.editHost.mMd5, 0);
                        GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subInfo);
                        // If no state or set reply cancels it within five seconds, timeoutTask
                        // runs. The loading HUD is dismissed by those same replies.
                        handler.postDelayed(timeoutTask, 5 * 1000);
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
                        super.onClick(dialog, which);
                    }
                },
                null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
