/*
 * Shows one camera, GlobalData.editHost, in the current home with its name, room, host and
 * connection state, and lets an admin rename it, move it, delete it or open its settings. mSubType
 * picks the state path: 0 connects a TUTK camera and reports through IotcListener into the
 * handler, 1 looks the device up through the EZ SDK on a worker thread, and 2 just shows "not
 * online". Each edit is written at once through roomDeviceSet and sets infoChanged, which finish()
 * uses to broadcast "deviceInfoChange" and, for subtype 1, refresh the EZ device list. onCreate
 * must create iotcListener before initView registers it, and onDestroy unregisters it and drops
 * pending handler messages.
 */
package com.sylarex.newthinker.camera;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sylarex.newthinker.utils.EzDeviceListTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.EzvizApplication;
import com.videogo.devicemgt.EZDeviceSettingActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class CameraDetailActivity extends BaseActivity {
    private ImageView devImage;
    private TextView nameText, roomText, hostText;
    private TextView stateText;
    private CommonToolbar toolbar;
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;
    private LinearLayout settingLayout;
    /**
     * Set only for subtype 0 when a camera with the stored UID is found; null in every other case.
     */
    private CameraDevice camera;
    private IotcListener iotcListener;
    /**
     * Set by a room change, a rename or a delete; read once in finish().
     */
    private boolean infoChanged;
    /**
     * Computed in initView. The click handlers also check it, because the name and room rows stay
     * visible to non-admins.
     */
    private boolean isAdmin;
    /**
     * Written on a worker thread and read on the UI thread. It stays null until the lookup
     * returns, or for good if no device matches; while it is null, the subtype-1 settings click
     * does nothing.
     */
    private EZDeviceInfo ezDeviceInfo;
    private Button deleteButton;
    private SlaveStateInfo slaveState;
    /**
     * Kept in a field so the confirm listener can read the typed text back from the same builder.
     */
    private CustomAlertDialog.Builder editDialog;

    @Override
    public void finish() {
        super.finish();
        if (infoChanged) {
            this.sendBroadcast(new Intent("deviceInfoChange"));
            // Subtype 1 is the EZ path, so only those cameras refresh the EZ device list after an
            // edit.
            if (GlobalData.editHost.mSubType == 1) {
                new EzDeviceListTask(this, null).execute();
            }
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.title);
        stateText = (TextView) findViewById(R.id.text_curtain_state);
        devImage = (ImageView) findViewById(R.id.dev_img);
        nameText = (TextView) findViewById(R.id.dev_name);
        roomText = (TextView) findViewById(R.id.room_name);
        hostText = (TextView) findViewById(R.id.host_name);
        settingLayout = (LinearLayout) findViewById(R.id.text_setting);

        // 初始化图片及标题
        devImage.setImageResource(R.drawable.room_shexiangtou);
        // Fills hostText from the slave state of this device.
        loadHostName();
        // 设置标题
        toolbar.setMainTitle(R.string.text_dev_attribute);

        // 设置名称
        nameText.setText(GlobalData.editHost.mName);

        // 设置房间(布置区域)
        currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
        roomText.setText(currentRoom.mName);

        // 0 is a TUTK camera, 1 an EZ device, and 2 is shown as offline without any lookup.
        switch (GlobalData.editHost.mSubType) {
            case 0:
                // 状态和摄像头是否连接
                camera = DeviceUtils.findCameraByUid(GlobalData.editHost.mCamUid);
                // If no camera with this UID exists, the state text keeps its layout default.
                if (camera != null) {
                    camera.registerIOTCListener(iotcListener);
                    // Only a camera without a session is set up: connect by UID, start channel 0
                    // with the stored account and password, then queue three IO-control requests
                    // on channel 0 in this order. An already connected camera gets none of these
                    // calls.
                    if (!camera.isSessionConnected()) {
                        camera.connect(GlobalData.editHost.mCamUid);
                        camera.start(0,
                                GlobalData.editHost.mCamAcc,
                                GlobalData.editHost.mCamPwd);
                        camera.sendIOCtrl(0,
                                808,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq
                                        .parseContent());
                        camera.sendIOCtrl(0,
                                816,
                                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq
                                        .parseContent());
                        camera.sendIOCtrl(0,
                                810,
                                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq
                                        .parseContent());
                    }
                }
                break;
            case 1:
                // 没有登录萤石时提示请求失败
                if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
                    stateText.setText(R.string.connstus_disconnect);
                    ToastUtils.show(context, R.string.text_request_fial);
                    break;
                }
                // The serial lookup runs off the UI thread; both outcomes post their text change
                // back with runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ezDeviceInfo = DeviceUtils.findEzDeviceBySerial(GlobalData.editHost.mCamUid);
                        if (ezDeviceInfo == null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    stateText.setText(R.string.connstus_disconnect);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A status of 1 is shown as connected, and any other value as
                                    // disconnected.
                                    if (ezDeviceInfo.getStatus() == 1) {
                                        stateText.setText(R.string.connstus_connected);
                                    } else {
                                        stateText.setText(R.string.connstus_disconnect);
                                    }
                                }
                            });
                        }
                    }
                }).start();
                break;
            case 2:
                stateText.setText(R.string.camera_not_online);
                break;
        }
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // 房间调整
        findViewById(R.id.rl_room).setOnClickListener(this);
        // 重命名
        findViewById(R.id.rl_dev_name).setOnClickListener(this);
        // 删除
        deleteButton = (Button) findViewById(R.id.btn_del_dev);
        // Made visible here, then hidden again below for non-admins.
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);
        // 显示设置
        if (GlobalData.editHost.mSubType != 2) {
            settingLayout.setVisibility(View.VISIBLE);
            settingLayout.setOnClickListener(this);
        } else {
            settingLayout.setVisibility(View.GONE);
        }
        if (!isAdmin) {
            deleteButton.setVisibility(View.GONE);
            settingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dev_name:// 重命名
                // This row is never hidden, so this check is what keeps non-admins from renaming.
                if (!isAdmin) {
                    return;
                }
                showRenameDialog(GlobalData.editHost.mName);
                break;
            case R.id.rl_room:// 布置到某个房间
                if (!isAdmin) {
                    return;
                }
                // 设置当前房间(房间调整)
                if (roomList == null) {
                    roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                        RoomInfo room = new RoomInfo(0,
                                getResources().getString(R.string.text_default_room), 0, "", 0);
                        roomList.add(0, room);
                    }
                }
                // With one room or none there is nothing to choose, so the click is ignored
                // silently.
                if (roomList.size() <= 1) {
                    return;
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<RoomInfo>(context,
                        R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo room, int position) {
                        holder.setText(R.id.item_name, room.mName);
                        // The check mark shows on the row whose id matches currentRoom, including
                        // the id-0 default room.
                        if (room.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Picking a row updates editHost's room id and saves it right away with
                        // UPDATE, with no confirm step.
                        currentRoom = roomList.get(position);
                        roomText.setText(currentRoom.mName);
                        // 设置到新的房间
                        GlobalData.editHost.mRoomId = currentRoom.mRoomId;
                        infoChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.UPDATE, GlobalData.editHost);
                    }
                }).show();
                break;
            case R.id.btn_del_dev:// 删除设备
                if (!isAdmin) {
                    return;
                }
                showDeleteConfirm(R.string.text_delete_this_device);
                break;
            case R.id.text_setting: // 设置
                switch (GlobalData.editHost.mSubType) {
                    case 0:
                        // The device is handed to AdvancedSettingActivity through
                        // GlobalData.editCameraDevInfo rather than through the intent, with
                        // request code 1101.
                        GlobalData.editCameraDevInfo=GlobalData.editHost;
                        Intent intent = new Intent();
                        intent.setClass(context,AdvancedSettingActivity.class);
                        context.startActivityForResult(intent,1101);
                        break;
                    case 1:
                        // The EZ settings screen gets the looked-up EZDeviceInfo as a parcelable
                        // under "com.videogo.EXTRA_DEVICE_INFO", wrapped in a Bundle under
                        // "Bundle".
                        if (ezDeviceInfo != null) {
                            // 起用萤石通路
                            Intent ezIntent = new Intent(this, EZDeviceSettingActivity.class);
                            Bundle bunlde = new Bundle();
                            bunlde.putParcelable("com.videogo.EXTRA_DEVICE_INFO", ezDeviceInfo);
                            ezIntent.putExtra("Bundle", bunlde);
                            startActivity(ezIntent);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_info_aty);
        // Must exist before initView, which registers it with the camera.
        iotcListener = new IotcListener();
        initView();
    }

    @Override
    protected void onDestroy() {
        // camera is null unless subtype 0 found a matching camera, so only then is there a
        // listener to remove.
        if (camera != null) {
            camera.unregisterIOTCListener(iotcListener);
        }
        // Drops queued camera callbacks so none updates stateText after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 加载所属主机名字
     */
    private void loadHostName() {
        // Looks up the host's device id in this device's slave state, then scans every device in
        // the home for that id. The first match's name is shown; with no match, hostText keeps its
        // layout text.
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : deviceList) {
            if (deviceInfo.mDeviceId == slaveState.mHostDeviceId) {
                hostText.setText(deviceInfo.mName);
                break;
            }
        }
    }

    /**
     * 显示删除提示
     */
    private void showDeleteConfirm(int titleId) {
        // Confirming saves a DELETE for editHost, marks the info as changed and finishes, so
        // finish() sends the change broadcast.
        DialogUtils.showTypedDialog(context, titleId, DialogType.Common,
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        infoChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.DELETE, GlobalData.editHost);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * 显示修改设备名称的对话框
     */
    private void showRenameDialog(String oldName) {
        // The input starts with the name currently shown, not with the parameter.
        editDialog = DialogUtils.createInputDialog(context,
                R.string.text_input_new_name, nameText.getText().toString(),
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editDialog.getEditString();
                        // Invalid input returns before super.onClick, which runs only after a
                        // valid save.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // The limit counts bytes in the platform default charset, which is UTF-8
                        // on Android. Eight three-byte characters make 24 bytes and pass, while
                        // nine make 27 and are rejected.
                        if (name.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        infoChanged = true;
                        GlobalData.editHost.mName = name;
                        nameText.setText(name);
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                ActionFullType.UPDATE, GlobalData.editHost);
                        // The EZ rename is attempted for every subtype, on its own thread. A
                        // BaseException is only printed, so the local rename stands even if the
                        // remote one fails.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EzvizApplication.getOpenSDK().setDeviceName(GlobalData.editHost.mCamUid, GlobalData.editHost.mName);
                                } catch (BaseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onMyReceive(Intent intent) {

    }

    /**
     * 根据摄像头连接状态更新状态文字
     */
    private Handler handler = new Handler() {
        // Created as a field, so it runs on the UI thread even though the camera callbacks may
        // arrive elsewhere. msg.what is 1 (text changes to connecting only while the session or
        // channel 0 is still down), 2 (connected) or 3 (disconnected); any other value, such as an
        // IO-control type, changes nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (!camera.isSessionConnected()
                            || !camera.isChannelConnected(0)) {
                        stateText.setText(R.string.connstus_connecting);
                    }
                    break;
                case 2:
                    stateText.setText(R.string.connstus_connected);
                    break;
                case 3:
                    stateText.setText(R.string.connstus_disconnect);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 把摄像头回调转发给handler
     */
    private class IotcListener implements IRegisterIOTCListener {
        /**
         * Video frame and frame-rate callbacks are ignored, because this screen only shows
         * connection state.
         */
        @Override
        public void receiveFrameData(final Camera camera, int sessionChannel,
                                     Bitmap bmp) {
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera camera,
                                                  int sessionChannel, byte[] buf, int length, int pFrmNo,
                                                  byte[] pFrmInfoBuf, boolean isKeyFrame, int nReserve1) {
        }

        @Override
        public void receiveFrameInfo(Camera camera, int sessionChannel,
                                     long bitRate, int frameRate, int onlineNm, int frameCount,
                                     int incompleteFrameCount) {
        }

        /**
         * The session result code itself becomes msg.what. The bundle is empty.
         */
        @Override
        public void receiveSessionInfo(Camera camera, int resultCode) {
            Bundle bundle = new Bundle();
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void receiveChannelInfo(Camera camera, int sessionChannel,
                                       int resultCode) {
            // The channel number travels in the "avChannel" extra, but the handler only looks at
            // the result code.
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", sessionChannel);
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        @Override
        public void receiveIOCtrlData(Camera camera, int sessionChannel,
                                      int avIOCtrlMsgType, byte[] data) {
            // The reply's message type becomes msg.what, and the handler acts only on the values 1
            // to 3. The payload travels under "data" next to "avChannel".
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", sessionChannel);
            bundle.putByteArray("data", data);
            Message msg = handler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
