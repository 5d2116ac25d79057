/*
 * Detail screen for a security remote sub-device. It shows the device, host and room names and
 * lets an administrator rename, move or delete the device. Depending on safe mode, it shows either
 * a remote-icon view or a list of four macro panel slots. Requests go to the native library
 * handles in GlobalData, and results come back as broadcasts that onMyReceive uses to refresh the
 * slot list, the safe-mode state and the loading HUD. Safe-mode changes update the UI first and
 * are then confirmed by a broadcast or undone by netTimeoutTask; infoChanged records renames and
 * room moves so that finish can announce them.
 */
package com.sylarex.newthinker.slave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PanelInfoAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

public class SecurityRemoteAty extends BaseActivity {

  private ImageView devImage;
  private CustomAlertDialog.Builder nameDialog;
  private TextView roomNameView;
  private TextView hostNameView;
  private TextView devNameView;
  private LinearLayout remoteIconLayout;
  private Switch safeSwitch;
  private RecyclerView panelRecycler;

  /**
   * Snapshot from the native library, replaced on each refreshSafeState; the switch handlers, the
   * failure broadcast and netTimeoutTask all change this same object.
   */
  private SlaveStateInfo slaveState;
  private RoomInfo room;
  private boolean isAdmin;
  /**
   * Loaded on the first room tap and then kept, so later taps reuse the same list, including any
   * default room put at its front.
   */
  private List<RoomInfo> roomList;
  /**
   * Holds four slots, built in initView with slot numbers 1 to 4; check results overwrite them by
   * index.
   */
  private List<MacroPanelInfo> panelInfos;
  private PanelInfoAdapter panelAdapter;

  /**
   * Set by a rename or a room move; finish broadcasts deviceInfoChange only when it is true.
   */
  private boolean infoChanged;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.security_remote_detail);
    IntentFilter filter = new IntentFilter();
    filter.addAction("thinkerMacroPanelCheckOk");
    filter.addAction("thinkerMacroPanelSetOk");
    filter.addAction("thinkerSafeRcSetOk");
    filter.addAction("thinkerSubStateOk");
    filter.addAction("thinkerSafeRcSetFail");
    setBroadcastRegister(filter);
    initView();
  }

  @Override
  public void finish() {
    super.finish();
    // Empties the shared list that the thinkerMacroPanelCheckOk handler copies from; the null
    // check covers a list that was never created.
    if (GlobalData.panelInfoList != null) {
      GlobalData.panelInfoList.clear();
    }
    if (infoChanged) {
      sendBroadcast(new Intent("deviceInfoChange"));
    }
  }

  @Override
  public void onMyReceive(Intent intent) {
    switch (intent.getAction()) {
      case "thinkerMacroPanelCheckOk":
        // Copies check results into the slots in order and stops after the last result. Example:
        // two results replace slots 0 and 1, while slots 2 and 3 keep their earlier values.
        if (GlobalData.panelInfoList.size() > 0) {
          int i = 0;
          for (MacroPanelInfo info : GlobalData.panelInfoList) {
            panelInfos.set(i, info);
            i++;
            if (i >= GlobalData.panelInfoList.size()) {
              break;
            }
          }
          panelAdapter.refreshData(panelInfos);
        }
        // The toast shows unless the sender explicitly passes needSync as false.
        if (intent.getBooleanExtra("needSync", true)) {
          ToastUtils.show(context, R.string.text_sync_macropanel);
        }
        break;

      case "thinkerMacroPanelSetOk":
        // A successful set is followed by a fresh check, whose thinkerMacroPanelCheckOk reply
        // refreshes the slot list.
        GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;

      case "thinkerSafeRcSetFail":
        // On failure, the safe-RC flag, panel visibility and switch are flipped back before the
        // shared clean-up below.
        slaveState.mSafeRCMode = !slaveState.mSafeRCMode;
        updatePanelVisibility(slaveState.mSafeRCMode);
        safeSwitch.setChecked(slaveState.mSafeRCMode);
        ToastUtils.show(context, R.string.text_operate_fail);
        // falls through to the common result handling

      case "thinkerSafeRcSetOk":
        // Both outcomes dismiss the HUD, cancel the timeout and re-query the device state, whose
        // thinkerSubStateOk reply reloads slaveState through refreshSafeState; the panel list is
        // re-checked here only when safe-RC mode is off.
        if (!slaveState.mSafeRCMode) {
          GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        }
        SimpleHUD.dismiss();
        handler.removeCallbacks(netTimeoutTask);
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        break;

      case "thinkerSubStateOk":
        refreshSafeState();
        break;
    }

  }

  @Override
  public void initView() {
    devImage = findViewById(R.id.dev_img);
    roomNameView = findViewById(R.id.room_name);
    hostNameView = findViewById(R.id.host_name);
    devNameView = findViewById(R.id.dev_name);
    remoteIconLayout = findViewById(R.id.ll_remote_icon);
    safeSwitch = findViewById(R.id.pannl_swicht_btn);
    panelRecycler = findViewById(R.id.pannel_info);
    // 初始化设备信息
    devNameView.setText(GlobalData.editHost.mName);
    devImage.setImageResource(R.drawable.room_smartcontroller);
    loadHostName();
    room = DeviceUtils.getHostRoom(context, GlobalData.currentHome.mHomeId);
    roomNameView.setText(room.mName);
    // Only an administrator may rename, move or delete; onClick checks this flag again for each of
    // those actions.
    isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

    safeSwitch.setOnClickListener(this);
    findViewById(R.id.rl_room).setOnClickListener(this);
    findViewById(R.id.rl_dev_name).setOnClickListener(this);

    if (isAdmin) {
      Button mDelDevBtn = findViewById(R.id.btn_del_dev);
      mDelDevBtn.setVisibility(View.VISIBLE);
      mDelDevBtn.setOnClickListener(this);
    }

    panelInfos = new ArrayList<>();
    // Placeholder slots of type CLEAN, numbered 1 to 4, keep the list at four rows before any
    // check result arrives.
    for (int i = 0; i < 4; i++) {
      MacroPanelInfo info = new MacroPanelInfo(i + 1, MacroPanelType.CLEAN, 0, "");
      panelInfos.add(info);
    }

    panelAdapter = new PanelInfoAdapter(context, panelInfos, false);
    panelRecycler.setNestedScrollingEnabled(false);
    panelRecycler.setLayoutManager(new LinearLayoutManager(context));
    TopSpacingDecoration topSpacingDecoration = new TopSpacingDecoration(2);
    panelRecycler.addItemDecoration(topSpacingDecoration);
    panelRecycler.setAdapter(panelAdapter);

    panelRecycler.addOnItemTouchListener(new GestureItemTouchListener(context, panelRecycler,
        new OnItemClickListenerImp() {
          @Override
          public void onItemClick(View view, int position) {
            Intent intent = new Intent(context, SetMacroKeyChooseAty.class);
            // The zero-based adapter position is passed as road, so the first slot sends 0.
            intent.putExtra("road", position);
            startActivity(intent);
          }
        }));
    // The thinkerSubStateOk reply to this request reloads slaveState through refreshSafeState.
    GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

    // Reads the cached state at once so the switch and panel view are set before the reply
    // arrives; from here on the click and broadcast handlers rely on slaveState being set.
    refreshSafeState();
  }

  /**
   * Reloads slaveState from the library and syncs the switch and panel visibility to mSafeRCMode.
   * It asks for panel info only when safe-RC mode is off, the only case in which
   * updatePanelVisibility shows the slot list.
   */
  private void refreshSafeState() {
    slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    if (!slaveState.mSafeRCMode) {
      GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }
    safeSwitch.setChecked(slaveState.mSafeRCMode);
    updatePanelVisibility(slaveState.mSafeRCMode);
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
      case R.id.rl_dev_name:
        if (!isAdmin) {
          return;
        }
        showRenameDialog(GlobalData.editHost.mName);
        break;

      case R.id.rl_room:
        if (!isAdmin) {
          return;
        }
        if (roomList == null) {
          roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
          // When some devices belong to no room, a default room with id 0 is put first in the
          // list.
          if (GatherUtil.hasDevicesOutsideRooms(roomList)) {
            RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room),
                1, "", 0);
            roomList.add(0, info);
          }
        }
        // With one room or none there is nothing to choose, so no dialog opens.
        if (roomList.size() <= 1) {
          return;
        }
        CustomItemDialog.Builder itemDialog = new CustomItemDialog.Builder();
        itemDialog.create(context, new CommonAdapter<RoomInfo>(context,
            R.layout.home_edit_list_item, roomList) {
          @Override
          public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
            holder.setText(R.id.item_name, roomInfo.mName);
            // The tick marks the room the device is in now.
            if (roomInfo.mRoomId == room.mRoomId) {
              holder.getView(R.id.item_slected).setVisibility(View.VISIBLE);
            } else {
              holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
          }
        }, new OnItemClickListenerImp() {
          @Override
          public void onItemClick(View view, int position) {
            room = roomList.get(position);
            roomNameView.setText(room.mName);
            // The device record is changed locally and flagged for the deviceInfoChange broadcast,
            // then sent to the host with an UPDATE action.
            GlobalData.editHost.mRoomId = room.mRoomId;
            infoChanged = true;
            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
          }
        }).show();
        break;

      case R.id.btn_del_dev: {
        if (!isAdmin) {
          return;
        }
        SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Deletion needs the host to be online; the host id comes from the slave state, and an
        // OFFLINE host gets a toast and no dialog.
        if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
            slaveState.mHostDeviceId).mState == DevConnectState.OFFLINE) {
          ToastUtils.show(context, R.string.text_host_offline);
          return;
        }
        showConfirmDialog(R.string.text_delete_this_device, false, false);
        break;
      }

      case R.id.pannl_swicht_btn:
        // The switch has already toggled when the click arrives, so isChecked is the requested new
        // value. When the panel safe mode is currently off, the change goes through
        // showConfirmDialog; otherwise it is sent at once.
        if (!slaveState.mMacroPanelSafeMode) {
          showConfirmDialog(R.string.text_mode_change_tip, true, safeSwitch.isChecked());
          return;
        }
        sendSafeModeSet(safeSwitch.isChecked());
        break;
      default:
        break;
    }
  }

  private void loadHostName() {
    SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    // Scans every device of the home for the slave's host id; if none matches, the host name view
    // keeps its layout text.
    List<DeviceInfo> list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
    for (DeviceInfo deviceInfo : list) {
      if (deviceInfo.mDeviceId == slaveState.mHostDeviceId) {
        hostNameView.setText(deviceInfo.mName);
        break;
      }
    }
  }

  /**
   * switchAction picks between the safe-mode path, where value is the requested switch state, and
   * the delete path. A request to switch to false skips the dialog: it is sent at once and the
   * switch is set back to checked.
   */
  private void showConfirmDialog(int msgId, final boolean switchAction, final boolean value) {
    if (switchAction && !value) {
      sendSafeModeSet(value);
      safeSwitch.setChecked(!value);
      return;
    }
    DialogUtils.showTypedDialog(context, msgId, DialogType.Common,
        new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            if (switchAction) {
              sendSafeModeSet(value);
            } else {
              // On the delete path, the sub-device is described with CARRIER_38 and sent with a
              // DELETE action; deviceDelete is then broadcast and the screen closes without
              // waiting for a reply.
              SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                  0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
              GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, info);
              sendBroadcast(new Intent("deviceDelete"));
              finish();
            }
          }
        }, new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            super.onClick(dialog, which);
            // Cancelling a switch change puts the switch back to its previous state.
            if (switchAction) {
              safeSwitch.setChecked(!value);
            }
          }
        }, true, R.string.text_confirm, R.string.text_cancel);
  }

  private void sendSafeModeSet(boolean value) {
    // The UI changes before any reply arrives; netTimeoutTask flips mMacroPanelSafeMode back
    // unless a result broadcast removes it within 3500 ms.
    slaveState.mMacroPanelSafeMode = value;
    updatePanelVisibility(slaveState.mMacroPanelSafeMode);
    GlobalData.soLib.slaveHandle.thinkerSafeRcSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, slaveState.mMacroPanelSafeMode);
    SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
    handler.postDelayed(netTimeoutTask, 3500);
  }

  /**
   * true shows the remote icons and hides the slot list; false does the opposite.
   */
  private void updatePanelVisibility(boolean value) {
    if (value) {
      remoteIconLayout.setVisibility(View.VISIBLE);
      panelRecycler.setVisibility(View.GONE);
    } else {
      remoteIconLayout.setVisibility(View.GONE);
      panelRecycler.setVisibility(View.VISIBLE);
    }
  }

  private void showRenameDialog(final String name) {
    nameDialog = DialogUtils.createInputDialog(context,
        R.string.text_input_new_name, devNameView.getText().toString(),
        new OnDialogBtnClickListenerImp() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            final String input = nameDialog.getEditString();
            if (TextUtils.isEmpty(input)) {
              ToastUtils.show(context, R.string.text_name_no_empty);
            } else if (input.getBytes().length > 24) {
              ToastUtils.show(context, R.string.text_number_limit);
            } else {
              // Only an accepted name updates the local record, the label and the host (UPDATE
              // with CARRIER_20); the base onClick also runs only on this path.
              infoChanged = true;
              GlobalData.editHost.mName = input;
              devNameView.setText(input);
              SubDevInfo info = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                  0, 0, CarrierType.CARRIER_20, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.editHost.mMd5, 0);
              GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, info);
              super.onClick(dialog, which);
            }
          }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
  }

  /**
   * Posted by sendSafeModeSet and removed by either result broadcast. If it runs, it reverses the
   * early change to mMacroPanelSafeMode, the panel view and the switch, and shows a timeout error.
   */
  private Runnable netTimeoutTask = new Runnable() {
    @Override
    public void run() {
      slaveState.mMacroPanelSafeMode = !slaveState.mMacroPanelSafeMode;
      updatePanelVisibility(slaveState.mMacroPanelSafeMode);
      safeSwitch.setChecked(slaveState.mMacroPanelSafeMode);
      SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
    }
  };
}
