/*
 * Shows and edits the properties of the speaker device held in GlobalData.editHost: its name,
 * room, online state, software versions and the first power-on and power-off timers. onCreate
 * selects the device, binds the views and asks the device presenter for details. When that reply
 * reports the device online, the version rows are filled and alarms are loaded through a
 * JdAlarmPresenter, whose callbacks sort the alarms and render the timer rows. Name, room and
 * delete edits go to both the local room handle and the device presenter, and set flags that
 * finish turns into one "deviceInfoChange" broadcast. Update checks run through the
 * DeviceUpdateManager singleton, which calls back into this activity.
 */
package com.sylarex.newthinker.jdplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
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
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.sdk.JdAlarmContract;
import com.garrafen.support.jdplay.sdk.JdAlarmPresenter;
import com.garrafen.support.jdplay.sdk.JdDeviceDetailsContract;
import com.garrafen.support.jdplay.sdk.JdDeviceDetailsPresenter;
import com.garrafen.support.jdplay.sdk.manager.DeviceUpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐音箱属性（编辑）界面
 */
public class JdPlayPropertyActivity extends BaseActivity implements JdAlarmContract.View, SwipeRefreshLayout.OnRefreshListener,
        DeviceUpdateManager.UpdateCallBack {

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView hostNameText;
    private TextView roomNameText;
    private TextView onlineText;
    private TextView firmwareVersionText;
    private TextView osVersionText;
    private TextView deviceVersionText;
    private TextView powerOnTimeText;
    private TextView powerOffTimeText;

    private RelativeLayout firmwareVersionLayout;
    private RelativeLayout osVersionLayout;
    private RelativeLayout deviceVersionLayout;
    private RelativeLayout deviceUpgradeLayout;
    private RelativeLayout playModeSwitchLayout;

    private RelativeLayout alarmSettingLayout;
    private RelativeLayout timingStartLayout;
    private RelativeLayout timingShutDownLayout;

    /**
     * Room the device is shown as belonging to; the room picker compares its mRoomId to mark the
     * selected entry, so it must be set in setupView before any click reaches onClick.
     */
    private RoomInfo currentRoom;
    /**
     * Room list cached on the first room click and reused afterwards, so rooms added elsewhere
     * while this screen is open do not appear in the picker.
     */
    private List<RoomInfo> roomList;

    private CustomAlertDialog.Builder nameDialogBuilder;

    /**
     * Set by a rename, a room change or a delete; finish only broadcasts "deviceInfoChange" when
     * this is true.
     */
    private boolean infoChanged = false;
    /**
     * Read once in onCreate; it decides which rows get click listeners and whether feature rows
     * open or only show a no-authority toast.
     */
    private boolean isAdmin = false;
    /**
     * Sent with the finish broadcast as "isDevDel", so receivers can tell a deletion from an edit.
     */
    private boolean deviceDeleted = false;
    /**
     * Last online state from the device info reply; onlineStatus 1 means online and any other
     * value offline.
     */
    private boolean online = false;

    private JdDeviceDetailsPresenter devicePresenter;
    /**
     * Replaced by a fresh JdAlarmPresenter before every reload instead of being reused; this
     * activity is passed as both context and view.
     */
    private JdAlarmContract.Presenter alarmPresenter;

    /**
     * The three buckets are refilled from allAlarms by classifyAlarms on each load; only the first
     * entry of the power-on and power-off buckets is displayed.
     */
    private List<AlarmEntity> powerOnAlarms = new ArrayList<>();
    private List<AlarmEntity> powerOffAlarms = new ArrayList<>();
    private List<AlarmEntity> otherAlarms = new ArrayList<>();
    private List<AlarmEntity> allAlarms = new ArrayList<>();

    /**
     * Builds the rename dialog, prefilled with the name currently on screen, so it reflects any
     * nickname already pulled from the device.
     */
    private void initDialog() {
        nameDialogBuilder = DialogUtils.createInputDialog(context, R.string.text_change_name, hostNameText.getText().toString(),
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Invalid input returns before the base listener runs, so nothing is saved
                        // and the entered text is kept.
                        String name = nameDialogBuilder.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        } else if (name.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        // The new name is written to the shared host object, pushed to the local
                        // room store and also sent to the device, whose success callback shows a
                        // toast.
                        infoChanged = true;
                        GlobalData.editHost.mName = name;
                        hostNameText.setText(GlobalData.editHost.mName);
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                        devicePresenter.setDeviceName(name);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Must run after initView because it writes to the bound text views and registers listeners on
     * rows that initView has found.
     */
    private void setupView() {
        hostNameText.setText(GlobalData.editHost.mName);
        // The room shown is looked up from the current home, not taken from the host's own room
        // field.
        currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomNameText.setText(currentRoom.mName);

        // Only admins get listeners on the name, room and delete controls; for others these rows
        // stay inert and the delete button keeps its layout visibility.
        if (isAdmin) {
            findViewById(R.id.rl_host_name).setOnClickListener(this);
            findViewById(R.id.text_host_name).setOnClickListener(this);

            findViewById(R.id.rl_room).setOnClickListener(this);
            Button delBtn = (Button) findViewById(R.id.btn_del_home);
            delBtn.setVisibility(View.VISIBLE);
            delBtn.setOnClickListener(this);
        }
        // Feature rows always get listeners, and onClick itself checks isAdmin, so non-admins see
        // a toast instead of nothing.
        findViewById(R.id.device_upgrade).setOnClickListener(this);
        findViewById(R.id.play_mode_switch).setOnClickListener(this);
        findViewById(R.id.bluetooth_setting).setOnClickListener(this);
        findViewById(R.id.led_setting).setOnClickListener(this);
        findViewById(R.id.alarm_setting).setOnClickListener(this);
        findViewById(R.id.timing_start).setOnClickListener(this);
        findViewById(R.id.timing_shut_down).setOnClickListener(this);
        // Results arrive through this anonymous view; the success path switches to the UI thread
        // before touching any views.
        devicePresenter = new JdDeviceDetailsPresenter(this, new JdDeviceDetailsContract.View() {
            @Override
            public void onGetJdDeviceInfoSuccess(final JdDeviceInfo jdDeviceInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("test", "jdDeviceInfo.getSoftwareInfo():" + jdDeviceInfo.getSoftwareInfo());
                        // The nickname wins when set; the device's plain name is the fallback when
                        // the nickname is empty or null.
                        String name = TextUtils.isEmpty(jdDeviceInfo.getNickName()) ? jdDeviceInfo.getName() : jdDeviceInfo.getNickName();
                        hostNameText.setText(name);
                        int onlineStatus = jdDeviceInfo.getOnlineStatus();
                        online = onlineStatus == 1;
                        onlineText.setText(online ? getString(R.string.text_online) : getString(R.string.text_offline));
                        // 发送本地广播 JdPlaySubStateOk
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("JdPlaySubStateOk"));

                        // Versions and alarms are only read for an online device; offline, the
                        // rows keep their previous text and are hidden just below.
                        if (online) {
                            osVersionText.setText(jdDeviceInfo.getSoftwareInfo().getOs());
                            firmwareVersionText.setText(jdDeviceInfo.getSoftwareInfo().getRelease());
                            deviceVersionText.setText(jdDeviceInfo.getSoftwareInfo().getJdplay());

                            selectDeviceAndLoadAlarms();
                        }
                        setOnlineControlsVisible(online);
                    }
                });
            }

            // A failed info request is treated as offline and hides the same controls as an
            // offline reply.
            @Override
            public void onOperationFail(int errorCode, String errorMsg) {
                Log.e("BgmSpeakerDetailActivit", errorMsg + "errCode:" + errorCode);
                onlineText.setText(R.string.offline);
                setOnlineControlsVisible(false);
            }

            @Override
            public void onSetDeviceNameSuccess() {
                ToastUtils.show(context, R.string.text_operate_success);
            }
        });
        // Starts the asynchronous detail request; the update callback is registered right after on
        // the shared manager, so the last screen to register receives update events.
        devicePresenter.getJdDeviceInfo();
        DeviceUpdateManager.getInstance().setUpdateCallBack(this);
    }

    /**
     * Runs for both the back button and the delete path, so one broadcast covers every kind of
     * change made here.
     */
    @Override
    public void finish() {
        if (infoChanged) {
            Intent roomIntent = new Intent("deviceInfoChange");
            roomIntent.putExtra("isDevDel", deviceDeleted);
            // Sent as a global broadcast, unlike the local one sent when device info arrives.
            sendBroadcast(roomIntent);
        }
        super.finish();
    }

    /**
     * Only binds views and the refresh listener; data and click handling are set up later in
     * setupView.
     */
    @Override
    public void initView() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        swipeRefreshLayout.setOnRefreshListener(this);

        hostNameText = (TextView) findViewById(R.id.text_host_name);
        roomNameText = (TextView) findViewById(R.id.room_name);
        onlineText = (TextView) findViewById(R.id.text_online);
        firmwareVersionText = (TextView) findViewById(R.id.firmware_version);
        osVersionText = (TextView) findViewById(R.id.os_version_show);
        deviceVersionText = (TextView) findViewById(R.id.dev_version_show);
        powerOnTimeText = (TextView) findViewById(R.id.power_on_time);
        powerOffTimeText = (TextView) findViewById(R.id.power_off_time);

        firmwareVersionLayout = (RelativeLayout) findViewById(R.id.rl_firmware_version);
        osVersionLayout = (RelativeLayout) findViewById(R.id.rl_os_version);
        deviceVersionLayout = (RelativeLayout) findViewById(R.id.rl_device_version);
        deviceUpgradeLayout = (RelativeLayout) findViewById(R.id.device_upgrade);
        playModeSwitchLayout = (RelativeLayout) findViewById(R.id.play_mode_switch);

        // The bluetooth and LED rows are bound locally only, since setOnlineControlsVisible does
        // not toggle them and they stay visible while offline.
        RelativeLayout bluetoothSettingLayout = (RelativeLayout) findViewById(R.id.bluetooth_setting);
        RelativeLayout ledSettingLayout = (RelativeLayout) findViewById(R.id.led_setting);
        alarmSettingLayout = (RelativeLayout) findViewById(R.id.alarm_setting);
        timingStartLayout = (RelativeLayout) findViewById(R.id.timing_start);
        timingShutDownLayout = (RelativeLayout) findViewById(R.id.timing_shut_down);
    }

    /**
     * Any successful result reloads alarms, whatever the request code, so returning from either
     * timer screen with RESULT_OK refreshes both timer rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            alarmPresenter = null;
            alarmPresenter = new JdAlarmPresenter(JdPlayPropertyActivity.this, JdPlayPropertyActivity.this);
            alarmPresenter.loadAlarms();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_del_home:
                DialogUtils.showTypedDialog(context, R.string.text_delete_this_device, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After confirmation the device is deleted from the local store,
                                // both flags are set and finish sends the broadcast with isDevDel
                                // set to true.
                                super.onClick(dialog, which);
                                GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.editHost);
                                infoChanged = true;
                                deviceDeleted = true;
                                finish();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_host_name:
            case R.id.text_host_name:
                // The dialog is rebuilt on each click, so it always starts from the current name.
                initDialog();
                break;
            case R.id.rl_room:
                if (null == roomList) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When some devices sit outside any room, a default room with id 0 is put
                    // first so the device can be moved there.
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo roomInfo = new RoomInfo(0, JdPlayPropertyActivity.this.getResources().getString(R.string.text_default_room), 1, "", 0);
                        roomList.add(0, roomInfo);
                    }
                }
                // With one room or none there is nothing to pick, so no dialog opens.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder dialogBuilder = new CustomItemDialog.Builder();
                dialogBuilder.create(context, new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                        holder.setText(R.id.item_name, roomInfo.mName);
                        if (roomInfo.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Choosing a room updates the screen, the host's room id and the local
                        // store at once; no device call is involved.
                        currentRoom = roomList.get(position);
                        roomNameText.setText(currentRoom.mName);
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        infoChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();

                break;
            case R.id.device_upgrade:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // The result arrives later through onHasUpdate, onNoUpdate, onNoDevice or
                // onUpdateMsg.
                DeviceUpdateManager.getInstance().checkUpdate();
                break;
            case R.id.play_mode_switch:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(this, JdPlaySettingModeActivity.class));
                break;
            case R.id.bluetooth_setting:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(this, JdPlaySetBluetoothActivity.class));
                break;
            case R.id.led_setting:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(this, JdLedSetActivity.class));
                break;
            case R.id.alarm_setting:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                startActivity(new Intent(this.context, JdPlayAlarmListActivity.class));
                break;
            case R.id.timing_start:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // Both timer rows open the same screen; the "isPowerOn" extra and request codes
                // 1101 and 1102 tell the two apart on the way out.
                Intent intent = new Intent(context, JdTimmingPowerSwitchActivity.class);
                intent.putExtra("isPowerOn", true);
                startActivityForResult(intent, 1101);
                break;
            case R.id.timing_shut_down:
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                Intent intent1 = new Intent(context, JdTimmingPowerSwitchActivity.class);
                intent1.putExtra("isPowerOn", false);
                startActivityForResult(intent1, 1102);
                break;
        }
    }

    /**
     * The order matters: admin rights and the selected device must be known before setupView
     * registers listeners and requests device info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgm_speaker_detail);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Selects the device by the host's camera uid so that the presenters created later act on
        // this speaker.
        JdDeviceManager.getInstance(getApplicationContext()).selectDevice(GlobalData.editHost.mCamUid);
        initView();
        setupView();
    }

    /**
     * Any alarm deletion triggers a full reload through a new presenter rather than removing the
     * entry locally.
     */
    @Override
    public void onDeleteAlarmSuccess(String s) {
        Log.d("BgmSpeakerDetailActivit", "alarmId:" + s);
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(JdPlayPropertyActivity.this, JdPlayPropertyActivity.this);
        alarmPresenter.loadAlarms();
    }

    /**
     * Manager callbacks may arrive off the UI thread, so each one posts its dialog or toast
     * through runOnUiThread.
     */
    @Override
    public void onHasUpdate(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showTipDialog(context, s, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts the update; cancel just closes the tip
                        // dialog.
                        DeviceUpdateManager.getInstance().startUpdate();
                    }
                }, null, true, R.string.text_go_update, R.string.text_cancel);
            }
        });
    }

    /**
     * Clears both the loading HUD and the pull-to-refresh spinner, then copies the list so the
     * buckets are rebuilt from a fresh snapshot.
     */
    @Override
    public void onLoadAlarmsSuccess(List<AlarmEntity> list) {
        Log.e("BgmSpeakerDetailActivit", "onLoadAlarmsSuccess: ");
        SimpleHUD.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        allAlarms.clear();
        allAlarms.addAll(list);
        classifyAlarms();
    }

    @Override
    public void onNoDevice() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_no_device);
            }
        });
    }

    @Override
    public void onNoUpdate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, R.string.text_no_update_avalible);
            }
        });
    }

    /**
     * Alarm presenter failures are only logged; the spinner is left to the 3000 ms timeout in
     * onRefresh.
     */
    @Override
    public void onOperationFail(int errorCode, String errorMsg) {
        Log.d("BgmSpeakerDetailActivit", "onOperationFail errCode:" + errorCode + "     erroMsg:" + errorMsg);
    }

    /**
     * The spinner is cleared after 3000 ms in any case, and earlier if the reload succeeds first.
     */
    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 3000);
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(JdPlayPropertyActivity.this, JdPlayPropertyActivity.this);
        alarmPresenter.loadAlarms();
    }

    /**
     * Creating or updating an alarm reloads the whole list, the same way deletion does.
     */
    @Override
    public void onSetAlarmSuccess(AlarmEntity alarmEntity) {
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(JdPlayPropertyActivity.this, JdPlayPropertyActivity.this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onUpdateAlarmSuccess(AlarmEntity alarmEntity) {
        alarmPresenter = null;
        alarmPresenter = new JdAlarmPresenter(JdPlayPropertyActivity.this, JdPlayPropertyActivity.this);
        alarmPresenter.loadAlarms();
    }

    @Override
    public void onUpdateMsg(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(JdPlayPropertyActivity.this.context, s);
            }
        });
    }

    /**
     * Clears all three buckets first, so a reload never keeps entries from a previous load; any
     * type other than power on or power off falls into otherAlarms, which this screen does not
     * display.
     */
    private void classifyAlarms() {
        if (allAlarms != null) {
            powerOnAlarms.clear();
            otherAlarms.clear();
            powerOffAlarms.clear();
            for (AlarmEntity alarmEntity : allAlarms) {
                int type = alarmEntity.getAlarmType();
                switch (type) {
                    case AlarmEntity.ALARM_TYPE_POWER_ON:
                        powerOnAlarms.add(alarmEntity);
                        break;
                    case AlarmEntity.ALARM_TYPE_POWER_OFF:
                        powerOffAlarms.add(alarmEntity);
                        break;
                    default:
                        otherAlarms.add(alarmEntity);
                        break;
                }
            }
        }
        updateAlarmTexts();
    }

    /**
     * Selects the device again before creating the presenter, so alarms are loaded for this host
     * even if another screen selected a different device.
     */
    private void selectDeviceAndLoadAlarms() {
        JdDeviceManager.getInstance(context.getApplication()).selectDevice(GlobalData.editHost.mCamUid);
        alarmPresenter = new JdAlarmPresenter(this, this);
        alarmPresenter.loadAlarms();
    }

    /**
     * Each row shows only the first alarm of its bucket, in the order the presenter returned them;
     * an empty bucket shows the "none" text.
     */
    private void updateAlarmTexts() {
        if(powerOnAlarms.size() == 0) {
            powerOnTimeText.setText(R.string.text_none);
        }else {
            AlarmEntity alarmEntity = powerOnAlarms.get(0);
            showAlarmTime(alarmEntity, powerOnTimeText);
        }

        if(powerOffAlarms.size() == 0) {
            powerOffTimeText.setText(R.string.text_none);
        }else {
            AlarmEntity alarmEntity = powerOffAlarms.get(0);
            showAlarmTime(alarmEntity, powerOffTimeText);
        }


    }

    /**
     * Groups every row that needs a reachable device, so the online and offline paths toggle
     * exactly the same set.
     */
    private void setOnlineControlsVisible(boolean show) {
        firmwareVersionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        osVersionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        deviceVersionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        deviceUpgradeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        playModeSwitchLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        alarmSettingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        timingStartLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        timingShutDownLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty or null repeat string leaves all seven days false; otherwise it is read as a base-2
     * number, so "1111100" becomes 124, which is Monday to Friday, and any text that is not binary
     * throws NumberFormatException.
     */
    private void showAlarmTime(AlarmEntity alarmEntity, TextView textView) {
        boolean[] repeat = new boolean[7];
        Log.e("BgmSpeakerDetailActivit", "setRepeat: " + alarmEntity.getRepeat());
        if (!TextUtils.isEmpty(alarmEntity.getRepeat())) {
            int r = Integer.parseInt(alarmEntity.getRepeat(), 2);
            repeat = parseRepeatDays(r);
        }
        formatAlarmText(textView, repeat, alarmEntity);
    }

    /**
     * The time must be at least five characters long; "07:30:00" is cut to "07:30", and the result
     * looks like "07:30(...)" with the day text inside the brackets.
     */
    private void formatAlarmText(TextView textView, boolean[] bottomName, AlarmEntity alarmEntity) {
        StringBuffer repeat = new StringBuffer();
        StringBuffer sb = new StringBuffer();
        String time = alarmEntity.getTime().substring(0, 5);
        sb.append(time).append("(");
        // Branches are checked in order: no day set, all seven days, Monday to Friday only, then
        // Saturday and Sunday only; any other pattern lists its days.
        if (!bottomName[0] && !bottomName[1] && !bottomName[2] && !bottomName[3] && !bottomName[4]
                && !bottomName[5] && !bottomName[6]) {
            sb.append(context.getString(R.string.timer_today_tomorrow));
        } else if (bottomName[0] && bottomName[1] && bottomName[2] && bottomName[3] && bottomName[4]
                && bottomName[5] && bottomName[6]) {
            sb.append(context.getString(R.string.text_every_day));
        } else if (bottomName[0] && bottomName[1] && bottomName[2] && bottomName[3] && bottomName[4]
                && !bottomName[5] && !bottomName[6]) {
            sb.append(context.getString(R.string.text_work_day));
        } else if (!bottomName[0] && !bottomName[1] && !bottomName[2] && !bottomName[3] && !bottomName[4]
                && bottomName[5] && bottomName[6]) {
            sb.append(context.getString(R.string.text_weekend));
        } else if (!bottomName[0] && !bottomName[1] && !bottomName[2] && !bottomName[3] && !bottomName[4]
                && !bottomName[5] && !bottomName[6]) {
            sb.append(context.getString(R.string.text_one_time));
        } else {
            // Days are appended in Monday-to-Sunday order; for the mask 1000001 (65) this gives
            // Monday and Sunday separated by a comma.
            if (bottomName[0]) {
                repeat.append(context.getResources().getString(R.string.text_dot_mon));
                repeat.append(",");
            }
            if (bottomName[1]) {
                repeat.append(context.getResources().getString(R.string.text_dot_tues));
                repeat.append(",");
            }
            if (bottomName[2]) {
                repeat.append(context.getResources().getString(R.string.text_dot_wed));
                repeat.append(",");
            }
            if (bottomName[3]) {
                repeat.append(context.getResources().getString(R.string.text_dot_thur));
                repeat.append(",");
            }
            if (bottomName[4]) {
                repeat.append(context.getResources().getString(R.string.text_dot_fri));
                repeat.append(",");
            }
            if (bottomName[5]) {
                repeat.append(context.getResources().getString(R.string.text_dot_sat));
                repeat.append(",");
            }
            if (bottomName[6]) {
                repeat.append(context.getResources().getString(R.string.text_dot_sun));
            }
            sb.append(repeat);
        }
        sb.append(")");
        textView.setText(sb.toString());
    }

    /**
     * Bit 6 (0x40) maps to Monday down to bit 0 for Sunday, so in a seven-character repeat string
     * the leftmost character is Monday; "0000011" gives 3, which sets only Saturday and Sunday and
     * so displays as the weekend text.
     */
    private boolean[] parseRepeatDays(int r) {
        boolean[] repeat = new boolean[7];
        if ((r & 0x40) > 0) {// 周一
            repeat[0] = true;
        }
        if ((r & 0x20) > 0) {// 周二
            repeat[1] = true;
        }
        if ((r & 0x10) > 0) {// 周三
            repeat[2] = true;
        }
        if ((r & 8) > 0) {// 周四
            repeat[3] = true;
        }
        if ((r & 4) > 0) {// 周五
            repeat[4] = true;
        }
        if ((r & 2) > 0) {// 周六
            repeat[5] = true;
        }
        if ((r & 1) > 0) {// 周日
            repeat[6] = true;
        }
        return repeat;
    }
}
