/*
 * Shows a door lock's open or closed state and its battery level, offers a two-column grid of
 * password and history functions, and gates password work behind an app-password check sent to the
 * lock. initView registers for lock broadcasts, fills the grid and immediately calls
 * requestPasswordVerify; the replies arrive later in onMyReceive, which updates passwordVerified.
 * Grid taps and the operate button read that flag to choose between opening OpenDoorDialogAty and
 * showing the set-password tip. selectedFunPos carries the tapped grid slot from the click to the
 * member list launched on a successful check, and request code 1101 makes a returning member list
 * trigger a fresh check.
 */
package com.sylarex.newthinker.slave;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.slave.doorlock.DoorLockHistoryAty;
import com.sylarex.newthinker.slave.doorlock.DoorLockMemeberListAty;
import com.sylarex.newthinker.slave.doorlock.OpenDoorDialogAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.FastDoubleClickUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BatteryView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SlaveStateInfo;

import java.util.ArrayList;
import java.util.List;

public class DoorLockManagerAty extends BaseActivity {

    private CommonToolbar toolbar;
    private ImageView doorStateImage;
    private TextView doorStateText;
    private BatteryView batteryView;
    private RecyclerView funRecyclerView;
    private CommonAdapter<Integer> funAdapter;
    private Button operateButton;

    private List<Integer> funIconIds;
    /**
     * Parallel to funIconIds by index: convert looks up the label at the same position as the
     * icon, so both lists must keep the same order and the same length of four.
     */
    private int[] funNameResIds = {
            R.string.text_app_password,
            R.string.text_accredit_password,
            R.string.text_physice_password,
            R.string.socket_history
    };

    /**
     * Written only by admin taps on grid slots 0 to 2, and read when the verify-OK broadcast
     * arrives, where it becomes the passType extra for the member list.
     */
    private int selectedFunPos;//选中的功能位置
    private boolean passwordVerified = false; //门锁是否已设置应用密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_lock_manager_layout);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        operateButton = findViewById(R.id.btn_operate_door);
        funRecyclerView = findViewById(R.id.gridview);
        TextView textTwo = findViewById(R.id.text_power);
        doorStateImage = findViewById(R.id.door_state_img);
        doorStateText = findViewById(R.id.text_door_state);
        batteryView = findViewById(R.id.horizontalBattery);

        toolbar.setMainTitle(GlobalData.editHost.mName);

        // Each action registered here has a matching case in onMyReceive, so a new action needs an
        // entry in both places.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("deviceDoorLockAppPwdVerOk");
        filter.addAction("deviceDoorLockAppPwdVerNoSet");
        filter.addAction("deviceDoorLockAppPwdVerError");
        setBroadcastRegister(filter);

        funIconIds = new ArrayList<>();
        funIconIds.add(R.drawable.app_password_img);
        funIconIds.add(R.drawable.accredit_password_img);
        funIconIds.add(R.drawable.physics_password_img);
        funIconIds.add(R.drawable.socket_lishi);
        // The adapter is bound to funIconIds, so the grid shows one cell per icon, and the cell
        // position pos also indexes funNameResIds.
        funAdapter = new CommonAdapter<Integer>(context, R.layout.item_doorlock_fun_layout, funIconIds) {
            @Override
            public void convert(ViewHolder holder, Integer iconId, int pos) {
                holder.setBackgroundRes(R.id.item_icon, iconId);
                holder.setText(R.id.text_item_name, getResources().getString(funNameResIds[pos]));
            }
        };

        funRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        funRecyclerView.addItemDecoration(new GridSpacingDecoration(2, 10, true));
        funRecyclerView.setAdapter(funAdapter);
        funRecyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, funRecyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Slot 3 is the history entry and opens DoorLockHistoryAty for any user; slots 0
                // to 2 require the current user to be the home admin. For example, a non-admin
                // tapping slot 1 only sees the no-authority toast, and selectedFunPos keeps its
                // old value.
                if (position != 3) {
                    if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                        selectedFunPos = position;
                        if (passwordVerified) {
                            Intent intent = new Intent(context, OpenDoorDialogAty.class);
                            // The cast stores the extra as a byte, so a reader must fetch it with
                            // the byte getter; the operate button starts the same screen without
                            // this extra.
                            intent.putExtra("ctrType", (byte) 2);
                            startActivity(intent);
                        } else {
                            showSetPasswordTip();
                        }
                    } else {
                        ToastUtils.show(context, R.string.text_no_authority);
                    }
                } else {
                    startActivity(new Intent(context, DoorLockHistoryAty.class));
                }
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, GLSlaveDetail.class));
            }
        });

        // The activity itself is the listener, so taps on the operate button arrive in onClick
        // below.
        operateButton.setOnClickListener(this);

        //初始化标题栏
        initTitleBar(toolbar);
        //初始化门锁状态和电量
        refreshDoorState();

        // Sends the check right away with a loading overlay; passwordVerified stays false until a
        // reply broadcast changes it, so taps made before then show the tip.
        requestPasswordVerify();
    }

    /**
     * Admins get a dialog whose confirm button opens the member list with passType 0 so they can
     * set the app password; other users get a plain notice with no follow-up action.
     */
    private void showSetPasswordTip() {
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            String text = context.getString(R.string.text_please_set_doorlock_psw_first);
            DialogUtils.showTipDialog(context, text, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    startMemberList(0);
                }
            }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            String text = context.getString(R.string.text_please_ask_admin_set_doorlock_psw_first);
            DialogUtils.showTipDialog(context, text, new OnDialogBtnClickListenerImp() {}, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 matches the request code used in startMemberList, so a member list returning OK
        // re-runs the password check and picks up a newly set password.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            requestPasswordVerify();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_operate_door:
                // Taps in quick succession are dropped, so only one screen is started.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (passwordVerified) {
                    startActivity(new Intent(context, OpenDoorDialogAty.class));
                } else {
                    showSetPasswordTip();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("DoorLockManagerAty", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceInfoChange":
                // A deletion notice closes this screen; any other device change only re-reads the
                // name from GlobalData.editHost. GLAutoCurtainDetail's broadcast carries no
                // isDevDel extra, so after a rename there this branch refreshes the title.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    finish();
                } else {
                    toolbar.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "thinkerSubStateOk":
                refreshDoorState();
                break;
            case "deviceDoorLockAppPwdVerOk":
                // Uses the slot saved at tap time, so the member list opens on the password type
                // the user chose.
                startMemberList(selectedFunPos);
                break;
            case "deviceDoorLockAppPwdVerNoSet":
                // Hides the loading overlay started in requestPasswordVerify before the tip dialog
                // appears.
                SimpleHUD.dismiss();
                passwordVerified = false;
                showSetPasswordTip();
                break;
            case "deviceDoorLockAppPwdVerError":
                SimpleHUD.dismiss();
                passwordVerified = true;
                break;
            default:
                break;
        }
    }

    //初始化门锁状态和电量
    private void refreshDoorState() {
        // Reads the cached state of the edited lock in the current home; this runs at start and
        // again on every thinkerSubStateOk broadcast.
        SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // A state of 0 shows the closed image and enables the open button; any other value shows
        // the open image and disables the button, so the screen only ever offers opening, not
        // closing.
        if (stateInfo.mDoorLockV2State == 0) {
            doorStateText.setText(R.string.text_new_door_close);
            doorStateImage.setImageResource(R.drawable.door_lock_close);
            operateButton.setText(R.string.text_open_door_lock);
            operateButton.setBackgroundResource(R.drawable.circle_rect_light_orange_btn);
            operateButton.setEnabled(true);
        } else {
            doorStateText.setText(R.string.text_new_door_open);
            doorStateImage.setImageResource(R.drawable.door_lock_open);
            operateButton.setText(R.string.text_close_door_lock_manually);
            operateButton.setBackgroundResource(R.drawable.circle_rect_light_gray_btn);
            operateButton.setEnabled(false);
        }
        batteryView.setPower(stateInfo.mDoorLockV2Battery);
    }

    /**
     * flag becomes the passType extra: 0 comes from the set-password tip, and 0 to 2 come from
     * grid slots. Request code 1101 is the value onActivityResult checks.
     */
    private void startMemberList(int flag) {
        Intent intent = new Intent(context, DoorLockMemeberListAty.class);
        intent.putExtra("passType", flag);
        startActivityForResult(intent, 1101);
    }

    private void requestPasswordVerify() {
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.text_requesting), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "");
    }

}
