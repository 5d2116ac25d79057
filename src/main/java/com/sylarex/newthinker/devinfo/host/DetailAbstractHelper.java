/*
 * Shared base for device-detail helpers that work inside a host activity's layout. The constructor
 * looks up the common header views, reads the device's room and checks whether the current user is
 * the home admin. It offers room reassignment, renaming, a delayed slide-in animation and
 * launching humiture calibration, and each change is sent through the GlobalData handles.
 * Subclasses fill in the device-specific parts and may override the empty result and broadcast
 * hooks. finish() broadcasts deviceInfoChange only when the room was changed through the picker.
 */
package com.sylarex.newthinker.devinfo.host;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.settings.DeviceDetailCallback;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.HumitureCalibrationAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class DetailAbstractHelper implements DeviceDetailCallback {
    /**
     * Held in a field so the dialog's click listener can read the typed text through
     * getEditString.
     */
    private CustomAlertDialog.Builder editNameDialog;

    protected SuperBaseActivity activity;
    protected DeviceInfo deviceInfo;
    protected HomeInfo homeInfo;
    protected ImageView logoView;
    protected TextView roomNameView;
    protected TextView nameView;
    protected TextView typeView;
    protected Button delButton;
    /**
     * Loaded by the first showRoomPicker call and reused after that, so rooms added or removed
     * later are not seen by this helper.
     */
    private List<RoomInfo> roomList;
    private RoomInfo currentRoom;
    /**
     * Set by any pick in the room picker, even re-picking the same room, and read by finish().
     */
    private boolean roomChanged;
    /**
     * Whether the current user administers this home; it controls the delete button and, in
     * HostDetailHelper, the room and name rows.
     */
    protected boolean adminIsMe;

    public DetailAbstractHelper(SuperBaseActivity activity, DeviceInfo info, HomeInfo home) {
        this.activity = activity;
        this.deviceInfo = info;
        this.homeInfo = home;
        // The activity must already hold the layout with these ids, because every view is looked
        // up from it here; currentRoom's name is shown at once.
        currentRoom = DeviceUtils.getHostRoom(activity, home.mHomeId);
        logoView = (ImageView) activity.findViewById(R.id.host_logo);
        roomNameView = (TextView) activity.findViewById(R.id.room_name);
        nameView = (TextView) activity.findViewById(R.id.text_host_name);
        typeView = (TextView) activity.findViewById(R.id.text_type);
        delButton = (Button) activity.findViewById(R.id.btn_del_home);
        adminIsMe = GlobalData.soLib.homeHandle.getHomeAdminIsMe(home.mHomeId);

        roomNameView.setText(currentRoom.mName);
    }

    public void showRoomPicker() {
        if (roomList == null) {
            roomList = GlobalData.soLib.roomHandle.getRoomList(homeInfo.mHomeId);
            // When hasDevicesOutsideRooms reports true, a default room with id 0 is put first so
            // it can be chosen too.
            if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
                RoomInfo info = new RoomInfo(0, activity.getString(R.string.text_default_room),
                        1, "", 0);
                roomList.add(0, info);
            }
        }
        // With zero or one room there is nothing to choose, so no dialog opens.
        if (roomList.size() <= 1) {
            return;
        }
        new CustomItemDialog.Builder().create(activity,
                new CommonAdapter<RoomInfo>(activity, R.layout.home_edit_list_item, roomList) {
                    @Override
                    public void convert(ViewHolder holder, RoomInfo info, int position) {
                        holder.setText(R.id.item_name, info.mName);
                        // The check mark is matched by room id, so the row whose id equals
                        // currentRoom's is marked.
                        if (info.mRoomId == currentRoom.mRoomId) {
                            holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.item_slected).setVisibility(View.GONE);
                        }
                    }
                }, new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        // Picking a room updates the label and the device's mRoomId and sends the
                        // change at once; there is no separate save step.
                        currentRoom = roomList.get(position);
                        roomNameView.setText(currentRoom.mName);
                        deviceInfo.mRoomId = currentRoom.mRoomId;
                        roomChanged = true;
                        GlobalData.soLib.roomHandle.roomDeviceSet(homeInfo.mHomeId,
                                ActionFullType.UPDATE, deviceInfo);
                    }
                }).show();
    }

    @Override
    public void finish() {
        if (roomChanged) {
            activity.sendBroadcast(new Intent("deviceInfoChange"));
        }
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        Log.e("DetialAbstractHelper", " setListener:::::out" + adminIsMe);
        // Non-admins get no listener on the delete button, and its visibility is left as the
        // layout sets it.
        if (adminIsMe) {
            Log.e("DetialAbstractHelper", " setListener:::::" + adminIsMe);
            delButton.setVisibility(View.VISIBLE);
            delButton.setOnClickListener(listener);
        }
    }

    public void showRenameDialog() {
        editNameDialog = DialogUtils.createInputDialog(activity,
                R.string.text_change_name, nameView.getText().toString(),
                new OnDialogBtnClickListenerImp() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = editNameDialog.getEditString();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(activity, R.string.text_name_no_empty);
                        } else if (content.getBytes().length > 24) {
                            ToastUtils.show(activity, R.string.text_number_limit);
                        } else {
                            // The name is changed locally first and then sent as an UPDATE of a
                            // SubDevInfo built from the device's sub id, types and MD5, with
                            // CARRIER_20 and an empty list.
                            deviceInfo.mName = content;
                            nameView.setText(deviceInfo.mName);
                            SubDevInfo subDevInfo = new SubDevInfo(deviceInfo.mSubId,
                                    deviceInfo.mMainType, deviceInfo.mSubType, 0, 0,
                                    CarrierType.CARRIER_20, deviceInfo.mName, new ArrayList<>(),
                                    deviceInfo.mMd5, 0);
                            GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(homeInfo.mHomeId,
                                    deviceInfo.mDeviceId, ActionFullType.UPDATE, subDevInfo);
                            // The base listener's onClick runs only when the name is accepted; the
                            // two rejection branches show a toast and skip it.
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    protected void showViewAnimated(final View view, Handler handler) {
        // After a 500 ms delay on the caller's handler, the view slides up over 500 ms from one of
        // its own heights below its place, and is made visible as the animation starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1,
                        Animation.RELATIVE_TO_SELF, 0);
                animation.setDuration(500);
                view.startAnimation(animation);
                view.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    protected void openHumitureCalibration(boolean isHumiture) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("slaveType", false);
        bundle.putString("slave", "slave");
        bundle.putBoolean("humiture", isHumiture);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(activity, HumitureCalibrationAty.class);
        // Request code 83 marks this result when it comes back to handleActivityResult, which does
        // nothing in this class.
        activity.startActivityForResult(intent, 83);
    }

    /**
     * Default hooks that do nothing; a subclass overrides them when it needs activity results or
     * broadcasts.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void handleReceive(Intent data) {

    }
}
