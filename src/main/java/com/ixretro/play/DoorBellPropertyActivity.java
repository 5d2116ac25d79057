/*
 * Shows and edits the settings of one doorbell or camera taken from GlobalData.editHost, splitting
 * its mCamUid into a device id and a channel. On create it opens a native TOCOPlayer handle and
 * runs a DoorBellConfigTask; GetConfigObserver records the connection state and hands the device's
 * JSON config to refreshView, which fills the rows when online or hides them when offline. Switch
 * taps apply single settings through TOCOPlayer.applyConfig, and value rows open child screens
 * whose results trigger a fresh getAllConfigs read. Push notifications go through TOCOPushFCM or
 * TOCOPushDPS, chosen by isFCMOk, and each init, subscribe or unsubscribe ends in a subscription
 * check that sets the switch. Name, room and delete changes are written through roomDeviceSet and
 * announced by broadcast in finish, and onDestroy releases push, the config task and the player
 * handle in that order.
 */
package com.ixretro.play;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.sylarex.newthinker.utils.DoorBellConfigTask;
import com.sylarex.newthinker.utils.DoorbellUtil;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SDCardUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.ixretro.entity.ConnectStatus;
import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;
import com.ixretro.playlibrary.TOCOPlayer;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.ixretro.ui.InterComVolumeSetActivity;
import com.ixretro.ui.PirOnLevelSetActivity;
import com.ixretro.ui.RecordTimeSetActivity;
import com.ixretro.ui.RecordVideoListActivity;
import com.ixretro.ui.RingVolumeSetActivity;
import com.sylarex.newthinker.R;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable row and switch registers the activity itself as listener, so BaseActivity must
 * supply View.OnClickListener; onClick below calls the base handler and then dispatches on view
 * id.
 */
public class DoorBellPropertyActivity extends BaseActivity {

    private static final String TAG = "DoorBellPropertyActivit";
    /**
     * Application name passed to every TOCOPushFCM.getFCMInstance call in this class, together
     * with fcmToken.
     */
    private static final String PUSH_NAME = "YOUR_PUSH_APP_NAME";
    /**
     * 门铃ICON
     */
    private int[] imgs = {
        R.drawable.icon_doorbell, R.drawable.scene_tosee_camera
    };
    /**
     * Set once the name or room is edited or the device is deleted; finish only sends the
     * deviceInfoChange broadcast when this is true.
     */
    private boolean hasChage = false;
    private boolean isAdmin = false;
    /**
     * Marks that the delete dialog was confirmed; it travels in the finish broadcast so listeners
     * can tell removal from an edit.
     */
    private boolean isDevDel = false;
    /**
     * Written only by GetConfigObserver.refreshState, always together with isConnected;
     * refreshView and getAllConfigs read it to choose the online or offline layout.
     */
    private boolean isOnLine = false;
    private boolean isLowPower = false;
    private boolean isLedOn = false;

    /**
     * Cached from the last config JSON in refreshView and handed to the child settings screens as
     * their starting values.
     */
    private int pirOnLevel = 0;
    private int volume = 0;
    private int recordTime = 0;
    private int intercomVolume = 0;

    /**
     * Native player handle created in setupView and destroyed last in onDestroy; every TOCOPlayer
     * call and the config task use it, and it is also passed as a long extra to the child settings
     * screens.
     */
    private long mPlayerHandler;
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Only one config task is meant to run; getConfigs stops the previous one before replacing it,
     * and onDestroy stops it if still running.
     */
    private DoorBellConfigTask getConfigTask;

    /**
     * Device id and channel parsed from mCamUid in onCreate; both are the keys for push subscribe,
     * unsubscribe and check calls.
     */
    private String did = "";
    private int channel = 0;
    private String timeZoneStr = "";

    private TextView nameTv, firewareVerTv, onlineStatusTv, macTv, mcuTv, batteryTv, pirOnTv, intercomVolumeTv,
        devTypeTv, devSNTv, roomTv, timeTv, sdTotalTv, sdAvailableTv;
    private ImageView devImgv, notifyImgv, lowPowerImgv, ledOnImgv;
    private RelativeLayout notifyLayout, firewareVerLayout, batterLayout, maclayout, mcuLayout, ringVolumeLayout,
        recordListLayout, lowPowerLayout, ledOnLayout, pirOnLayout, intercomVolumeLayout, timeZoneLayout,
        recordTimeLayout, playbackLayout, sdFormatLayout, sdTotalLayout, sdAvailableLayout;

    /**
     * Loaded lazily on the first room tap and then reused, so rooms added elsewhere later are not
     * seen by this screen.
     */
    private List<RoomInfo> roomInfos;
    /**
     * Room the device currently sits in; the room picker marks the entry whose mRoomId matches it.
     */
    private RoomInfo devRoom;

    /**
     * Request codes for startActivityForResult; onActivityResult treats REQUEST_TIME_ZONE apart
     * and handles all others alike.
     */
    private static final int REQUEST_RING_VOL = 1101, REQUEST_INTERCOM_VOL = 1102, REQUEST_PIR_ON = 1103, REQUEST_TIME_ZONE = 1104, REQUEST_RECORD_TIME = 1105;

    /**
     * Decides in onDestroy whether the connection is closed with disconnect (true) or breakConnect
     * (false).
     */
    private boolean isConnected = false;

    /**
     * Mirrors whether did appeared in the last subscription check; it picks subscribe versus
     * unsubscribe on the switch tap and whether deletion must unsubscribe first.
     */
    private boolean isPushOn = false;
    /**
     * Selects the push back end for every push step: true uses the TOCOPushFCM methods, false the
     * TOCOPushDPS ones.
     */
    private boolean isFCMOk;
    /**
     * Until this is set by an init callback, the notification switch only shows a toast and
     * retries init.
     */
    private boolean isPushInited = false;
    /**
     * Passed to every TOCOPushFCM.getFCMInstance call together with PUSH_NAME.
     */
    private String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_detail);
        // Only the first colon splits the uid: "abc:2" gives did "abc" and channel 2, a uid
        // without a colon keeps channel 0, and a non-numeric suffix makes Integer.valueOf throw
        // NumberFormatException.
        if (GlobalData.editHost.mCamUid.contains(":")) {
            did = GlobalData.editHost.mCamUid.substring(0, GlobalData.editHost.mCamUid.indexOf(":"));
            channel = Integer.valueOf(GlobalData.editHost.mCamUid.substring(GlobalData.editHost.mCamUid.indexOf(":") + 1));
        } else {
            did = GlobalData.editHost.mCamUid;
            channel = 0;
        }
        Log.e(TAG, "onCreate: did = " + did + " ; channel = " + channel);
        // Must be computed before setupView, which registers the name, room and delete listeners
        // only for the home admin.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // initView has to run first because setupView and everything after it use the view fields
        // it fills.
        initView();
        setupView();
    }

    @Override
    public void initView() {
        devImgv = (ImageView) findViewById(R.id.host_logo);
        nameTv = (TextView) findViewById(R.id.text_host_name);
        roomTv = (TextView) findViewById(R.id.room_name);
        onlineStatusTv = (TextView) findViewById(R.id.text_online);
        firewareVerTv = (TextView) findViewById(R.id.firmware_version);
        devTypeTv = (TextView) findViewById(R.id.text_type);
        devSNTv = (TextView) findViewById(R.id.text_sn);
        macTv = (TextView) findViewById(R.id.mac);
        mcuTv = (TextView) findViewById(R.id.mcu);
        batteryTv = (TextView) findViewById(R.id.battery);
        intercomVolumeTv = (TextView) findViewById(R.id.intercom_volume);
        pirOnTv = (TextView) findViewById(R.id.pir_on);
        timeTv = (TextView) findViewById(R.id.time_zone);
        notifyImgv = (ImageView) findViewById(R.id.notification_switch);
        lowPowerImgv = (ImageView) findViewById(R.id.lower_power_switch);
        ledOnImgv = (ImageView) findViewById(R.id.led_on_switch);

        notifyLayout = (RelativeLayout) findViewById(R.id.rl_notification);
        firewareVerLayout = (RelativeLayout) findViewById(R.id.rl_firmware_version);
        maclayout = (RelativeLayout) findViewById(R.id.rl_mac);
        mcuLayout = (RelativeLayout) findViewById(R.id.rl_mcu);
        batterLayout = (RelativeLayout) findViewById(R.id.rl_battery);
        lowPowerLayout = (RelativeLayout) findViewById(R.id.rl_low_power_mode);
        ledOnLayout = (RelativeLayout) findViewById(R.id.rl_led_on);
        ringVolumeLayout = (RelativeLayout) findViewById(R.id.rl_ring_volume);
        pirOnLayout = (RelativeLayout) findViewById(R.id.rl_pir_on);
        intercomVolumeLayout = (RelativeLayout) findViewById(R.id.rl_intercom_volume);
        timeZoneLayout = (RelativeLayout) findViewById(R.id.rl_time_zone);
        recordTimeLayout = (RelativeLayout) findViewById(R.id.rl_record_time);
        recordListLayout = (RelativeLayout) findViewById(R.id.rl_record_list);
        sdTotalTv = (TextView) findViewById(R.id.sd_total);
        sdAvailableTv = (TextView) findViewById(R.id.sd_available);
        sdFormatLayout = (RelativeLayout) findViewById(R.id.rl_sd_format);
        sdTotalLayout = (RelativeLayout) findViewById(R.id.rl_sd_total);
        sdAvailableLayout = (RelativeLayout) findViewById(R.id.rl_sd_available);
        playbackLayout = (RelativeLayout) findViewById(R.id.rl_playback);
    }

    private void setupView() {
        // Subtype 0 is labelled as a doorbell; any nonzero subtype gets the camera label, while
        // the icon lookup accepts only 0 or 1.
        devImgv.setImageResource(imgs[GlobalData.editHost.mSubType]);
        devTypeTv.setText(GlobalData.editHost.mSubType == 0 ? R.string.text_doorbell_default_name : R.string
            .text_tosee_camera);
        nameTv.setText(GlobalData.editHost.mName);
        devSNTv.setText(did);
        // Resolves the room of the edited host in the current home; its mName fills the room row
        // and its mRoomId seeds the picker mark.
        devRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomTv.setText(devRoom.mName);

        notifyImgv.setOnClickListener(this);
        lowPowerImgv.setOnClickListener(this);
        ledOnImgv.setOnClickListener(this);
        ringVolumeLayout.setOnClickListener(this);
        pirOnLayout.setOnClickListener(this);
        intercomVolumeLayout.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        recordTimeLayout.setOnClickListener(this);
        recordListLayout.setOnClickListener(this);
        sdFormatLayout.setOnClickListener(this);
        playbackLayout.setOnClickListener(this);
        // Non-admins get no listeners on name and room and the delete button stays in its layout
        // default state, so those rows are read-only for them.
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);
            findViewById(R.id.rl_room).setOnClickListener(this);
            Button btnDel = (Button) findViewById(R.id.btn_del_home);
            btnDel.setVisibility(View.VISIBLE);
            btnDel.setOnClickListener(this);
        }

        // The handle must exist before getConfigs, because the config task receives it and every
        // later TOCOPlayer call depends on it.
        mPlayerHandler = TOCOPlayer.createPlayerHandle(this);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        getConfigs();
    }

    private void getConfigs() {
        // Stops any earlier task through its running flag so two tasks never report into the same
        // observer at once.
        if(getConfigTask != null) getConfigTask.setRunning(false);
        getConfigTask = new DoorBellConfigTask(mPlayerHandler, TAG, new GetConfigObserver());
        getConfigTask.execute("0", did, GlobalData.editHost.mCamAcc);
    }

    private void refreshView(boolean isOnline, String result) {
        Log.e(TAG, "refreshView: result = " + result);
        // Online: every row is first made visible, then the parsed JSON fills values and may hide
        // some SD or ring rows again.
        if (isOnline) {
            onlineStatusTv.setText(R.string.text_online);
            firewareVerLayout.setVisibility(View.VISIBLE);
            maclayout.setVisibility(View.VISIBLE);
            mcuLayout.setVisibility(View.VISIBLE);
            notifyLayout.setVisibility(View.VISIBLE);
            lowPowerLayout.setVisibility(View.VISIBLE);
            ledOnLayout.setVisibility(View.VISIBLE);
            ringVolumeLayout.setVisibility(View.VISIBLE);
            pirOnLayout.setVisibility(View.VISIBLE);
            intercomVolumeLayout.setVisibility(View.VISIBLE);
            timeZoneLayout.setVisibility(View.VISIBLE);
            recordTimeLayout.setVisibility(View.VISIBLE);
            recordListLayout.setVisibility(View.VISIBLE);
            sdTotalLayout.setVisibility(View.VISIBLE);
            sdAvailableLayout.setVisibility(View.VISIBLE);
            sdFormatLayout.setVisibility(View.VISIBLE);
            playbackLayout.setVisibility(View.VISIBLE);
            batterLayout.setVisibility(View.VISIBLE);
            // If result is not valid JSON the exception is only printed, leaving the rows visible
            // with whatever text they held before.
            try {
                JSONObject json = new JSONObject(result);
                firewareVerTv.setText(json.optString("sw_ver"));
                macTv.setText(json.optString("mac"));
                mcuTv.setText(json.optString("mcu_ver"));
                // optBoolean yields false when the key is missing, so an absent "low_power_mode"
                // or "led_on" shows the switch off and clears the flag.
                if (json.optBoolean("low_power_mode")) {
                    lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                    isLowPower = true;
                } else {
                    lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                    isLowPower = false;
                }
                if (json.optBoolean("led_on")) {
                    ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                    isLedOn = true;
                } else {
                    ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                    isLedOn = false;
                }
                // Mapping: 0 is off, 1 low, 2 mid, and any other value, including negatives, is
                // shown as high; a missing key reads as 0 and so as off.
                pirOnLevel = json.optInt("pir_on");
                if (pirOnLevel == 0) pirOnTv.setText(R.string.text_switch_off);
                else if (pirOnLevel == 1) pirOnTv.setText(R.string.text_low_level);
                else if (pirOnLevel == 2) pirOnTv.setText(R.string.text_mid_level);
                else pirOnTv.setText(R.string.text_high_level);
                // A missing key yields 0 for each of these ints and an empty string for "tz".
                volume = json.optInt("ring_volume");
                intercomVolume = json.optInt("intercom_volume");
                timeZoneStr = json.optString("tz");
                recordTime = json.optInt("rec_on");

                intercomVolumeTv.setText(String.valueOf(intercomVolume));
                long totalSpace = json.optLong("sd_total");
                long usedSpace = json.optLong("sd_used");
                // Both SD values are scaled by 1024 before formatting, e.g. sd_total 1000 and
                // sd_used 400 format 1,024,000 as total and 614,400 as available.
                sdTotalTv.setText(SDCardUtils.formatSize(totalSpace*1024));
                long availableSpace = totalSpace*1024 - usedSpace*1024;
                sdAvailableTv.setText(SDCardUtils.formatSize(availableSpace));
                // A total of 0 hides all SD rows and playback; with a card present the ring-volume
                // row is hidden instead, so the two groups never show together.
                if (totalSpace == 0) {
                    sdTotalLayout.setVisibility(View.GONE);
                    sdAvailableLayout.setVisibility(View.GONE);
                    sdFormatLayout.setVisibility(View.GONE);
                    playbackLayout.setVisibility(View.GONE);
                } else {
                    ringVolumeLayout.setVisibility(View.GONE);
                }

                timeTv.setText(timeZoneStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Offline hides every settings row, leaving only name, type, serial, room and the
            // offline status.
            onlineStatusTv.setText(R.string.text_offline);
            notifyLayout.setVisibility(View.GONE);
            firewareVerLayout.setVisibility(View.GONE);
            maclayout.setVisibility(View.GONE);
            mcuLayout.setVisibility(View.GONE);
            lowPowerLayout.setVisibility(View.GONE);
            ledOnLayout.setVisibility(View.GONE);
            ringVolumeLayout.setVisibility(View.GONE);
            pirOnLayout.setVisibility(View.GONE);
            intercomVolumeLayout.setVisibility(View.GONE);
            timeZoneLayout.setVisibility(View.GONE);
            recordTimeLayout.setVisibility(View.GONE);
            recordListLayout.setVisibility(View.GONE);
            sdTotalLayout.setVisibility(View.GONE);
            sdAvailableLayout.setVisibility(View.GONE);
            sdFormatLayout.setVisibility(View.GONE);
            playbackLayout.setVisibility(View.GONE);
            batterLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 初始化dialog
     */
    private void initDialog() {
        // Input dialog prefilled with the shown name; the confirm handler validates the entry
        // before saving.
        customBuilder = DialogUtils.createInputDialog(context, R.string.text_change_name, nameTv.getText()
                .toString(), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 检查名字
                String editString = customBuilder.getEditString();
                if (TextUtils.isEmpty(editString)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                    return;
                }

                // The limit counts encoded bytes, not characters: in UTF-8, eight three-byte
                // characters make exactly 24 bytes and pass, while nine make 27 and are rejected.
                if (editString.getBytes().length > 24) {
                    ToastUtils.show(context, R.string.text_number_limit);
                    return;
                }
                // The shared host object is updated before roomDeviceSet so the UPDATE carries the
                // new name, and hasChage makes finish broadcast it.
                hasChage = true;
                GlobalData.editHost.mName = editString;
                nameTv.setText(GlobalData.editHost.mName);
                // Persists the whole edited host through the room handle as an UPDATE in the
                // current home.
                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                super.onClick(dialog, which);
            }

        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 获取所有的配置项目
     */
    private void getAllConfigs() {
        // Buffer of 2049 bytes that the native call fills with the config JSON; a longer config
        // would not fit.
        byte[] config = new byte[2 * 1024 + 1];
        TOCOPlayer.fetchAllConfigs(mPlayerHandler, config);
        // Unused bytes stay zero, and trim removes them because it strips all characters up to
        // U+0020, including U+0000; the layout follows the last known online state.
        refreshView(isOnLine, new String(config).trim());
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the id switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_host_name:
            case R.id.text_host_name:
                initDialog();
                break;
            case R.id.rl_room:
                // First tap only: fetches the home's room list and caches it in roomInfos.
                if (roomInfos == null) {
                    roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When some devices sit outside every room, a default room with id 0 is put
                    // first so the device can be moved out of its room.
                    if (GatherUtil.hasDevicesOutsideRooms(roomInfos)) {
                        RoomInfo roomInfo = new RoomInfo(0, getResources()
                                .getString(R.string.text_default_room), 1, "", 0);
                        roomInfos.add(0, roomInfo);
                    }
                }
                // With one room or none there is nothing to switch to, so no dialog opens.
                if (roomInfos.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context, R.layout
                        .home_edit_list_item, roomInfos) {
                    @Override
                    public void convert(ViewHolder holder, final RoomInfo info, int position) {
                        holder.setText(R.id.item_name, info.mName);
                        // Marks only the row whose room id equals the device's current room.
                        if (info.mRoomId == devRoom.mRoomId)
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        else
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // Adapter and click position index the same roomInfos list, default entry
                        // included, so position maps straight to the chosen room.
                        devRoom = roomInfos.get(position);
                        roomTv.setText(devRoom.mName);
                        GlobalData.editHost.mRoomId = devRoom.mRoomId;
                        hasChage = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.notification_switch:
                // Requires a finished push init; the HUD is dismissed later by refreshPushSwitch
                // or the check callback once the subscription state is re-read.
                if(isPushInited) {
                    SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                    if(isPushOn) {
                        if (isFCMOk) {
                            unSubscribeFCM(false);
                        } else {
                            unSubscribeDPS(false);
                        }
                    } else {
                        if (isFCMOk) {
                            subscribeFCM();
                        } else {
                            subscribeDPS();
                        }
                    }
                } else {
                    // Before init the tap does not toggle; it toasts and starts init again on the
                    // selected back end.
                    ToastUtils.show(context, R.string.text_push_not_inited);
                    if(isFCMOk) initFCM();
                    else initDPS();
                }

                break;
            case R.id.lower_power_switch:
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                // Sends "0" to turn low-power mode off when it is on and "1" to turn it on when
                // off, flipping the current flag.
                int ret = TOCOPlayer.applyConfig(mPlayerHandler, isLowPower ? "0" : "1", TOCOPlayer.DEVICETYPE
                    .DeviceType_low_power_mode.ordinal());
                // Icon and flag change only when applyConfig returns 0; any other return leaves
                // both as they were.
                if (ret == 0) {
                    Log.e(TAG, "led_on_switch");
                    SimpleHUD.dismiss();
                    if (isLowPower) {
                        lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                        isLowPower = false;
                    } else {
                        lowPowerImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                        isLowPower = true;
                    }
                }
                break;
            case R.id.led_on_switch:
                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                // Same toggle pattern as low power: "0" when the LED is on, "1" when off, with the
                // icon and flag flipped only on a 0 return.
                int cRet = TOCOPlayer.applyConfig(mPlayerHandler, isLedOn ? "0" : "1", TOCOPlayer.DEVICETYPE
                    .DeviceType_led_on.ordinal());
                if (cRet == 0) {
                    Log.e(TAG, "led_on_switch");
                    SimpleHUD.dismiss();
                    if (isLedOn) {
                        ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                        isLedOn = false;
                    } else {
                        ledOnImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                        isLedOn = true;
                    }
                }
                break;
            case R.id.rl_ring_volume:
                // Value rows are admin-only; non-admins get a toast and no screen opens.
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intent1 = new Intent(context, RingVolumeSetActivity.class);
                // Child screens get the current value and the native handle; on RESULT_OK
                // onActivityResult re-reads all configs to show the new value.
                intent1.putExtra("ring_vol", volume);
                intent1.putExtra("mPlayerHandler", mPlayerHandler);
                startActivityForResult(intent1, REQUEST_RING_VOL);
                break;
            case R.id.rl_pir_on:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intent2 = new Intent(context, PirOnLevelSetActivity.class);
                intent2.putExtra("pir_on", pirOnLevel);
                intent2.putExtra("mPlayerHandler", mPlayerHandler);
                startActivityForResult(intent2, REQUEST_PIR_ON);
                break;
            case R.id.rl_intercom_volume:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intent3 = new Intent(context, InterComVolumeSetActivity.class);
                // The intercom value is passed under the key "ring_vol", the same key the
                // ring-volume screen receives.
                intent3.putExtra("ring_vol", intercomVolume);
                intent3.putExtra("mPlayerHandler", mPlayerHandler);
                startActivityForResult(intent3, REQUEST_INTERCOM_VOL);
                break;
            case R.id.rl_time_zone:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // The time zone screen gets no extras; its chosen zone comes back in
                // onActivityResult and is applied there.
                Intent iTime = new Intent(context, TimezoneAty.class);
                startActivityForResult(iTime, REQUEST_TIME_ZONE);
                break;
            case R.id.rl_record_time:
                if(!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intent4 = new Intent(context, RecordTimeSetActivity.class);
                intent4.putExtra("record_time", recordTime);
                intent4.putExtra("mPlayerHandler", mPlayerHandler);
                startActivityForResult(intent4, REQUEST_RECORD_TIME);
                break;
            case R.id.rl_record_list:
                // The record list screen receives only the device id.
                Intent intent5 = new Intent(context, RecordVideoListActivity.class);
                intent5.putExtra("did", did);
                startActivity(intent5);
                break;
            case R.id.rl_sd_format:
                DialogUtils.showTypedDialog(context, R.string.sd_format, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Formatting is sent only after the user confirms; 0 means
                                // success, which re-reads the configs so the SD sizes update.
                                int ret = TOCOPlayer.applyConfig(mPlayerHandler, "0", TOCOPlayer.DEVICETYPE.DeviceType_sd_format.ordinal());
                                if(ret == 0) {
                                    ToastUtils.show(context, R.string.text_sd_card_format_successed);
                                    getAllConfigs();
                                } else {
                                    ToastUtils.show(context, R.string.text_sd_card_format_failed);
                                }
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_playback:
                Intent intent = new Intent(context, PlayBackActivity.class);
                intent.putExtra("did", did);
                startActivity(intent);
                break;
            case R.id.btn_del_home:
                DialogUtils.showTypedDialog(context, R.string.text_delete_this_device, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Deletes the device from the current home first, then records the
                            // change for the finish broadcast.
                            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.editHost);
                            hasChage = true;
                            isDevDel = true;
                            // With push on, the device is unsubscribed before closing; the check
                            // that follows calls finish only once did is no longer listed, so if
                            // it stays subscribed the screen stays open.
                            if(isPushOn) {
                                SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
                                if(isFCMOk) unSubscribeFCM(true);
                                else unSubscribeDPS(true);
                            } else {
                                finish();
                            }
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The time zone result is handled whatever the result code, because a dismissed picker
        // simply returns no data.
        if (requestCode == REQUEST_TIME_ZONE) {
            // 未选择时区返回时没有数据
            String tz = data == null ? null : data.getStringExtra("GMT_TIME_ZONE");
            // Null data or an empty zone string means nothing was picked, so nothing is applied or
            // re-read.
            if(TextUtils.isEmpty(tz)) return;
            int ret = TOCOPlayer.applyConfig(mPlayerHandler, tz, TOCOPlayer.DEVICETYPE.DeviceType_tz.ordinal());
            Log.e(TAG, "DeviceType_tz: result = " + ret);
            // The applyConfig return is only logged; configs are re-read either way so the row
            // shows what the device now reports.
            getAllConfigs();
            return;
        }
        // Other child screens apply their own values; this screen only re-reads configs when they
        // report RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            getAllConfigs();
        }
    }

    @Override
    public void finish() {
        // Listeners of "deviceInfoChange" learn of edits or deletion; isDevDel tells them which.
        if (hasChage) {
            Intent intent = new Intent("deviceInfoChange");
            intent.putExtra("isDevDel", isDevDel);
            sendBroadcast(intent);
        }
        // Result code 12 is set on every exit, with or without changes.
        setResult(12);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "反初始化!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        // Deinit follows the same isFCMOk choice that picked the back end for init.
        if(isFCMOk) deInitFCM();
        else deInitDPS();
        // Stopping the task keeps it from reporting into this activity after destruction.
        if(getConfigTask != null && getConfigTask.isRunning()) getConfigTask.setRunning(false);// 停止getconfig任务
        // A connected handle is closed with disconnect; otherwise breakConnect ends a connection
        // attempt still in progress.
        if (isConnected) {
            TOCOPlayer.disconnect(mPlayerHandler);
        } else {
            TOCOPlayer.breakConnect(mPlayerHandler);
        }
        // The handle is destroyed last because the disconnect calls above still need it.
        TOCOPlayer.destroy(mPlayerHandler);
    }
    public void playAbnormalCallback() {
    }
    /**
     * Only logs the event; nothing else on this screen reacts to it.
     */
    public void gotIFrameCallback() {
        Log.e(TAG, "gotIFrameCallback: ");
    }
    public void recPlayOverCallback() {
    }

    /**
     * 获取指令回调结果监听
     */
    class GetConfigObserver implements DoorBellConfigTask.DoorBellConfigCallback {
        @Override
        public void onResult(String result) {
            // Receives the config text from DoorBellConfigTask; refreshView reads isOnLine as last
            // set by refreshState, so the layout follows the latest reported connection state.
            Log.e(TAG, "GetConfigObserver onResult: " + result);
            refreshView(isOnLine, result);
            // Battery text and push init are started only when online, so an offline device never
            // initialises push from here.
            if(isOnLine) {
                DoorbellUtil.updateBatteryText(mPlayerHandler, batteryTv);
                if(isFCMOk) initFCM();
                else initDPS();
            }
        }

        @Override
        public void refreshState(ConnectStatus status) {
            // CONNECTED sets both flags; any other status clears both, which also makes onDestroy
            // use breakConnect.
            if (status == ConnectStatus.CONNECTED) {
                isOnLine = true;
                isConnected = true;
            } else {
                isOnLine = false;
                isConnected = false;
            }
        }
    }

    private void subscribeDPS() {
        // DPS订阅
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(final boolean isSuccess, final int ret) {
                // The subscribe result is posted through handler so the follow-up runs on that
                // handler's thread rather than the push library's callback thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // DPS_Service is started only after a successful subscribe.
                        if(isSuccess) startService(new Intent(getApplicationContext(), DPS_Service.class));
                        Log.e(TAG, "DPS Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        // Whatever the result, the subscription list is re-read so the switch
                        // shows the real state instead of assuming success.
                        checkDPSBindedDevice(false);
                    }
                });
            }
        });
    }

    private void initFCM() {
        Log.e(TAG, "initFCM: ---------->");
        // Init reports back through the listener; the subscription check it starts sets the
        // switch.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean isSuccess, int ret) {
                Log.e(TAG, "FCM Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                // Unlike initDPS, this marks push as inited even when init fails, so the switch
                // then tries to toggle.
                isPushInited = true;
                SimpleHUD.dismiss();
                checkFCMBindedDevice(false);
            }
        });
    }

    private void deInitFCM() {
        Log.e(TAG, "deInitFCM: ---------->");
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushDeInit();
        Log.e(TAG, "FCM DeInit");
    }

    private void initDPS() {
        Log.e(TAG, "initDPS: ---------->");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushInit(new OnInitListener() {
            @Override
            public void onInitResult(boolean isSuccess, int ret) {
                Log.e(TAG, "DPS Init " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                // DPS init counts only on success; on failure the switch keeps showing the
                // not-inited toast and retries.
                if(isSuccess) {
                    isPushInited = true;
                    checkDPSBindedDevice(false);
                }
            }
        });
    }

    private void deInitDPS() {
        Log.e(TAG, "deInitDPS: ---------->");
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushDeInit();
        Log.e(TAG, "DPS DeInit");
    }

    private void checkDPSBindedDevice(final boolean isDevDel) {
        Log.e(TAG, "checkDPSBindedDevice: ");
        // The flag is cleared before the asynchronous query, so it reads false until the callback
        // finds did among the subscribed keys.
        isPushOn = false;
        // 查询
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> stringStringMap, int ret) {
                SimpleHUD.dismiss();
                StringBuilder sb = new StringBuilder();
                // Scans the subscribed ids and stops at the first equal to did; sb collects keys
                // only for the log, up to and including the match.
                for (String k : stringStringMap.keySet()) {
                    sb.append(k).append(",");
                    if (TextUtils.equals(did, k)) {
                        isPushOn = true;
                        break;
                    }
                }
                Log.e(TAG, "DPS  已订阅DID有 ： " + sb.toString() + " , ret : " + ret + "\n");
                // The result may arrive off the UI thread, so the switch is redrawn through
                // refreshPushSwitch, which posts to the UI thread.
                refreshPushSwitch();
                // During deletion the screen closes only once did is gone from the list.
                if(!isPushOn && isDevDel) finish();
            }
        });
    }

    private void checkFCMBindedDevice(final boolean isDevDel) {
        Log.e(TAG, "checkFCMBindedDevice: ");
        // Same flow as the DPS check: clear the flag, query, set it when did is listed, redraw,
        // and finish a pending deletion once unsubscribed.
        isPushOn = false;
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushChkSubscribe(did, channel, new OnChkListener() {
            @Override
            public void onChkResult(Map<String, String> stringStringMap, int ret) {
                SimpleHUD.dismiss();
                StringBuilder sb = new StringBuilder();
                for (String k : stringStringMap.keySet()) {
                    sb.append(k).append(",");
                    if (TextUtils.equals(did, k)) {
                        isPushOn = true;
                        break;
                    }
                }
                refreshPushSwitch();
                Log.e(TAG, "FCM  已订阅DID有 ： " + sb.toString() + " , ret : " + ret + "\n");
                if(!isPushOn && isDevDel) finish();
            }
        });
    }

    private void refreshPushSwitch() {
        // Runs on the UI thread because both check callbacks call this from the push library's
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "refreshPushSwitch run: ");
                SimpleHUD.dismiss();
                if(isPushOn) {
                    notifyImgv.setBackgroundResource(R.drawable.sence_kaiguan_on);
                } else {
                    notifyImgv.setBackgroundResource(R.drawable.sence_kaiguan_off);
                }
            }
        });
    }

    private void unSubscribeDPS(final boolean isDevDel) {
        Log.e(TAG, "unSubscribeDPS: ");
        // Unsubscribes did on its channel; the result, success or not, leads to a fresh check,
        // which carries isDevDel so a deletion can finish.
        TOCOPushDPS.getDPSInstance(getApplicationContext()).tocoPushUnSubscribe(did, channel, new OnUnSubListener() {
            @Override
            public void onUnSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "DPS UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkDPSBindedDevice(isDevDel);
                    }
                });
            }
        });
    }

    private void subscribeFCM() {
        // Mirrors subscribeDPS for the FCM back end, including starting DPS_Service on success and
        // re-checking afterwards.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushSubscribe(did, channel, new OnSubListener() {
            @Override
            public void onSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(isSuccess) startService(new Intent(getApplicationContext(), DPS_Service.class));
                        Log.e(TAG, "FCM Subscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkFCMBindedDevice(false);
                    }
                });
            }
        });
    }

    private void unSubscribeFCM(final boolean isDevDel) {
        Log.e(TAG, "unSubscribeFCM: ");
        // Mirrors unSubscribeDPS: the follow-up check gets isDevDel so a pending deletion finishes
        // once did is unsubscribed.
        TOCOPushFCM.getFCMInstance(getApplicationContext(), PUSH_NAME, fcmToken).tocoPushUnSubscribe(did, channel, new OnUnSubListener() {
            @Override
            public void onUnSubResult(final boolean isSuccess, final int ret) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "FCM UnSubscribe " + (isSuccess ? "成功" : "失败") + " , ret : " + ret + "\n");
                        checkFCMBindedDevice(isDevDel);
                    }
                });
            }
        });
    }

}
