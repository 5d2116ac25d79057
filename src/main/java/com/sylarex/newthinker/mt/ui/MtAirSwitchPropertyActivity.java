/*
 * Shows the name and room of the device held in GlobalData.editHost and lets a home admin rename
 * it, move it to another room, delete it or start node-address setup. Each edit changes editHost
 * directly and sends the whole object with roomDeviceSet UPDATE. The changed and deleted flags
 * collect what happened and are reported in one "deviceInfoChange" broadcast when the screen
 * finishes. Node-address setup goes straight to the ready screen when the device is already found
 * locally. Otherwise it first opens the discover screen with request code 10.
 */
package com.sylarex.newthinker.mt.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.mt.ui.wireless.MtAirSwitchDiscoverActivity;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.RoomInfo;

import java.util.List;

public class MtAirSwitchPropertyActivity extends BaseActivity {
  private TextView devNameText;

  private TextView roomNameText;
  private Button deleteButton;

  /**
   * Set by a rename, a room change or a delete; finish sends the broadcast only when this is true.
   */
  private boolean changed = false;
  /**
   * Set only on the delete path and sent as the "isDevDel" extra.
   */
  private boolean deleted = false;

  private CustomAlertDialog.Builder nameDialog;
  private List<RoomInfo> roomList;

  private RoomInfo currentRoom;

  /**
   * Called on each click of a name view, so the input dialog is rebuilt with the currently shown
   * name as its default text.
   */
  private void initDialog() {
    nameDialog =
        DialogUtils.createInputDialog(context, R.string.text_change_name, devNameText.getText().toString(),
            new OnDialogBtnClickListenerImp() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                String content = nameDialog.getEditString();
                if (TextUtils.isEmpty(content)) {
                  ToastUtils.show(context, R.string.text_name_no_empty);
                } else if (content.getBytes().length > 24) {
                  ToastUtils.show(context, R.string.text_number_limit);
                } else {
                  // Name is written into the shared editHost before the UPDATE, so the request
                  // carries the new name.
                  changed = true;
                  GlobalData.editHost.mName = content;
                  devNameText.setText(GlobalData.editHost.mName);
                  GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE,
                      GlobalData.editHost);
                  // Reached only for accepted names; empty or too long input returns after its
                  // toast without this call.
                  super.onClick(dialog, which);
                }
              }
            }, null, true, R.string.text_confirm, R.string.text_cancel);
  }

  @Override
  public void finish() {
    // The broadcast goes out before super.finish and only when something was edited or deleted.
    if (changed) {
      Intent i = new Intent("deviceInfoChange");
      i.putExtra("isDevDel", deleted);
      sendBroadcast(i);
    }
    super.finish();
  }

  @Override
  public void initView() {
    devNameText = findViewById(R.id.dev_name);
    roomNameText = findViewById(R.id.room_name);
    deleteButton = findViewById(R.id.btn_del_dev);

    devNameText.setText(GlobalData.editHost.mName);

    // Only an admin gets click listeners on the name, room, node-address and delete views. The
    // node-address row is made visible only here. For other users the delete button is hidden and
    // the rows do not respond.
    if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
      findViewById(R.id.dev_name).setOnClickListener(MtAirSwitchPropertyActivity.this);
      findViewById(R.id.rl_dev_name).setOnClickListener(MtAirSwitchPropertyActivity.this);
      findViewById(R.id.rl_room).setOnClickListener(this);
      findViewById(R.id.rl_node_address).setVisibility(View.VISIBLE);
      findViewById(R.id.rl_node_address).setOnClickListener(this);

      deleteButton.setOnClickListener(this);
      deleteButton.setVisibility(View.VISIBLE);
    } else {
      deleteButton.setVisibility(View.GONE);
    }

    // currentRoom drives the room label and the checkmark in the room picker, and is replaced when
    // another room is picked.
    currentRoom = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
    roomNameText.setText(currentRoom.mName);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request 10 comes from openNodeAddressSetting. A RESULT_OK from the discover screen continues
    // to the ready screen, just as when the device was already found locally.
    if (requestCode == 10
        && resultCode == Activity.RESULT_OK) {
      Intent intent = new Intent(context, NodeAddressReadySettingActivity.class);
      startActivity(intent);
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.dev_name:
      case R.id.rl_dev_name:
        initDialog();
        break;

      case R.id.rl_room:
        // Admin status is checked again at click time, not only when the listener was set.
        if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
          return;
        }
        // The room list is loaded once and cached, so the default room entry is put at index 0
        // only once, and only when GatherUtil.hasDevicesOutsideRooms returns true.
        if (null == roomList) {
          roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);

          if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
            RoomInfo defaultRoom = new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0);

            roomList.add(0, defaultRoom);
          }
        }
        // With at most one room there is nothing to choose, so no picker is shown.
        if (roomList.size() <= 1) {
          return;
        }
        CommonAdapter<RoomInfo> adapter =
            new CommonAdapter<RoomInfo>(context, R.layout.home_edit_list_item, roomList) {
              @Override
              public void convert(ViewHolder holder, RoomInfo roomInfo, int pos) {
                holder.setText(R.id.item_name, roomInfo.mName);
                // The checkmark is chosen by room id, not by list position.
                if (roomInfo.mRoomId == currentRoom.mRoomId) {
                  holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
                } else {
                  holder.getView(R.id.item_slected).setVisibility(View.GONE);
                }
              }
            };
        OnItemClickListenerImp itemClickListenerImp = new OnItemClickListenerImp() {
          @Override
          public void onItemClick(View v, int pos) {
            // pos indexes the same roomList the adapter shows, so the added default room can be
            // picked as well.
            currentRoom = roomList.get(pos);
            roomNameText.setText(currentRoom.mName);

            GlobalData.editHost.mRoomId = currentRoom.mRoomId;

            changed = true;
            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE,
                GlobalData.editHost);
          }
        };
        new CustomItemDialog.Builder().create(context, adapter, itemClickListenerImp)
            .show();
        break;

      case R.id.btn_del_dev:
        DialogUtils.showTipDialog(context, context.getString(R.string.delete_confirm), new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            // Deletion sends two requests, a server delete keyed by the uppercased mMd5 and a home
            // unset by device id. It then sets both flags so finish reports isDevDel true.
            GlobalData.soLib.deviceHandle.toServerDeleteOfflineSylarex(GlobalData.currentHome.mHomeId, GlobalData.editHost.mMd5.toUpperCase());
            GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            changed = true;
            deleted = true;
            finish();
          }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
        break;

      case R.id.rl_node_address:
        openNodeAddressSetting();
        break;

      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle saveInstanceState) {
    super.onCreate(saveInstanceState);
    setContentView(R.layout.activity_mt_air_switch_property);
    initView();
  }

  private void openNodeAddressSetting() {
    // Checks local discovery by mCamUid; a found device goes straight to the ready screen.
    if (GlobalData.soLib.mtHandle.checkIsLocalDiscover(GlobalData.editHost.mCamUid)){
      Intent intent = new Intent(context, NodeAddressReadySettingActivity.class);
      startActivity(intent);
    } else {
      Intent intent = new Intent(context, MtAirSwitchDiscoverActivity.class);
      intent.putExtra("Mac", GlobalData.editHost.mCamUid);
      intent.putExtra("isCheckLocalDiscover", true);
      // The result for code 10 is handled in onActivityResult.
      startActivityForResult(intent, 10);
    }
  }

}
