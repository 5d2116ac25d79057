/*
 * Lets the user pick which thinker device of the home in GlobalData.editHome acts as its control
 * center. The device list is drawn under a tip header and above a footer with an add button. The
 * current center is found by matching the home's mCtrlCenter against device mMd5 values, and a tap
 * moves the checked mark. The toolbar's right button sends an update of the home with the chosen
 * device's md5. The result comes back as a broadcast, and on success the choice is published to
 * GlobalData.controlCenter and the screen finishes with RESULT_OK.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeControlSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView hostList;
    private Button addButton;
    private SwipeRefreshLayout refreshLayout;
    private HeaderAndFooterWrapper headerWrapper;
    private CommonAdapter<DeviceInfo> hostAdapter;
    private TextView tipText;

    /**
     * The selected device, compared with others by mMd5; it stays null until findControlCenter
     * finds a match or an admin taps a row, and while null the save button does nothing.
     */
    private DeviceInfo currentHost = null;
    boolean isAdmin = false;
    /**
     * Replaced by reloadDevices on each load; adapter position p shows entry p-1 because the
     * header takes position 0.
     */
    private List<DeviceInfo> deviceList = new ArrayList<>();

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        hostList = (RecyclerView) findViewById(R.id.host_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        deviceList.clear();
        if (GlobalData.editHome != null) {
            deviceList = DeviceUtils.getThinkerDeviceList(GlobalData.editHome.mHomeId);
            isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
        }

        hostAdapter = new CommonAdapter<DeviceInfo>(context, R.layout.slave_action_choose_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo o, int position) {
                // A device whose room id matches no room is shown by name alone; otherwise the
                // room name is appended in brackets.
                RoomInfo mRoomInfo = findRoomOf(o);

                if (mRoomInfo == null) {
                    holder.setText(R.id.item_name, o.mName);
                } else {
                    Log.e("HomeControlSetActivity", " adapterdevRoom:" + o.mRoomId + " roomId:" + mRoomInfo.mRoomId + " name:" + mRoomInfo.mName);
                    holder.setText(R.id.item_name, o.mName + "(" + mRoomInfo.mName + ")");
                }
                CheckBox selectBox = (CheckBox) holder.getView(R.id.selected_icon);
                // The icon is chosen by using mSubType as an ordinal into GlDevType, with a
                // generic thinker icon for any type not listed.
                switch (GlDevType.values()[o.mSubType]) {
                    case THINKER_MINI:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.homepage_thinkermini_normal);
                        break;
                    case THINKER_PRO:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.thinker_pro_nc_online);
                        break;
                    case THINKER_485:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.icon_thinker_485_normal);
                        break;
                    case THINKER_MINI_86:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.icon_thinker_mini_86_normal);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.item_icon, R.drawable.homepage_thinker_normal);
                        break;
                }
                // Only admins can toggle the box directly; others just see which device is
                // checked.
                selectBox.setClickable(isAdmin);
                selectBox.setFocusable(isAdmin);
                // Drawing the selected row also switches the header tip, so the tip follows the
                // selection after each redraw.
                if (currentHost != null && TextUtils.equals(currentHost.mMd5, o.mMd5)) {
                    selectBox.setChecked(true);
                    tipText.setText(R.string.text_importance_data_tip);
                } else {
                    selectBox.setChecked(false);
                }
            }
        };
        headerWrapper = new HeaderAndFooterWrapper(hostAdapter);
        hostList.setLayoutManager(new LinearLayoutManager(context));
        hostList.setAdapter(headerWrapper);
        View headView = LayoutInflater.from(context).inflate(R.layout.host_center_set_tip, hostList, false);
        tipText = (TextView) headView.findViewById(R.id.text_tip);
        // The header sits at position 0, which is why device indexes are position-1 throughout.
        headerWrapper.addHeaderView(headView);

        View foot = LayoutInflater.from(context).inflate(R.layout.control_set_footer_view, hostList, false);
        addButton = (Button) foot.findViewById(R.id.add_control_center_btn);
        // The footer is added for every user, but non-admins don't see the add button.
        if (!isAdmin) {
            addButton.setVisibility(View.GONE);
        }
        addButton.setOnClickListener(this);
        headerWrapper.addFootView(foot);

        //item的监听
        hostList.addOnItemTouchListener(new GestureItemTouchListener(context, hostList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                //是否管理员
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                //点头部 (or the footer, whose button handles its own clicks)
                if (position == 0 || position > deviceList.size()) {
                    return;
                }

                //点中心设备
                if (currentHost != null && TextUtils.equals(deviceList.get(position-1).mMd5, currentHost.mMd5)) {
                    return;
                }

                // Positions 1..deviceList.size() are the devices (the header and the footer
                // returned above).
                if (position > 0 && position < headerWrapper.getItemCount()) {
                    currentHost = deviceList.get(position - 1);
                    headerWrapper.notifyDataSetChanged();
                    Log.e("HomeControlSetActivity", "onItemClick: curHost.mMd5 = " + currentHost.mMd5);
                    // Choosing a mini model shows a notice only; the selection is kept whichever
                    // button is pressed.
                    if (GlDevType.values()[currentHost.mSubType] == GlDevType.THINKER_MINI) {
                        showControlCenterChangeDialog();
                    }
                }
            }
        }));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The device list is read again locally, and the spinner is stopped after a fixed
                // 3 seconds.
                reloadDevices();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 3000);
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (currentHost == null) {
                    return;
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), false, false);
                // The request copies every field of the edited home except the control center,
                // which is replaced by the selected device's md5.
                HomeInfo homeInfo = new HomeInfo(GlobalData.editHome.mHomeId,
                        GlobalData.editHome.mName,
                        GlobalData.editHome.mImgId,
                        GlobalData.editHome.mAdmin,
                        currentHost.mMd5);
                // The loading HUD stays up until one of the broadcasts handled in onMyReceive
                // dismisses it.
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, homeInfo);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_control_center_btn:
                startActivity(new Intent(context, HomeNoThinkerConfigtip.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_control_set_layout);

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeSetOk");
        intentFilter.addAction("homeGetOk");
        intentFilter.addAction("homeSetFail");
        intentFilter.addAction("deviceCenterCheckOk");
        intentFilter.addAction("deviceCenterCheckFail");

        setBroadcastRegister(intentFilter);
        //初始化
        initView();
        // Must run after initView, because it writes to tipText, hostAdapter and headerWrapper,
        // which initView creates.
        reloadDevices();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        Log.e("HomeControlSetActivity", "onMyReceive: " + action);
        switch (action) {
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            // homeGetOk is treated as success of the save sent from the toolbar.
            case "homeGetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                // The new center is published globally before finishing, so the calling screen can
                // read it once it gets RESULT_OK.
                GlobalData.controlCenter = currentHost;
                setResult(RESULT_OK);
                finish();
                break;
            case "deviceCenterCheckFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the device whose md5 equals the home's mCtrlCenter as selected and reports whether one
     * was found; when nothing matches, currentHost keeps its earlier value.
     */
    private boolean findControlCenter() {
        for (DeviceInfo info : deviceList) {
            if (TextUtils.equals(GlobalData.editHome.mCtrlCenter, info.mMd5)) {
                currentHost = info;
                return true;
            }
        }
        return false;
    }

    private void showControlCenterChangeDialog() {
        // The confirm button only dismisses the dialog, and the cancel button has no listener.
        DialogUtils.showTypedDialog(context, R.string.text_mini_control_center_change_tip, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //是迷你智能中心
                dialog.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

    private RoomInfo findRoomOf(DeviceInfo o) {
        // Rooms are read for GlobalData.currentHome, while the devices come from
        // GlobalData.editHome.
        List<RoomInfo> roomInfoList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
        // A default room with id 0 is put first, so a device with mRoomId 0 is labelled with the
        // default room name.
        roomInfoList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));
        for (RoomInfo r : roomInfoList) {
            if (o.mRoomId == r.mRoomId) {
                //这是设备所在房间
                Log.e("HomeControlSetActivity", " devRoom:" + o.mRoomId + " roomId:" + r.mRoomId + " name:" + r.mName);
                return r;
            }
        }
        return null;
    }

    private void reloadDevices() {
        // 获取控制中心列表
        if (GlobalData.editHome != null) {
            // If no home is being edited, the previous list is kept.
            deviceList = DeviceUtils.getThinkerDeviceList(GlobalData.editHome.mHomeId);
        }
        // The header tip tells whether a control center is already set for this home.
        if (findControlCenter()) {
            tipText.setText(R.string.text_importance_data_tip);
        } else {
            tipText.setText(R.string.text_not_set_center_tip);
        }
        hostAdapter.setDatas(deviceList);
        headerWrapper.notifyDataSetChanged();
    }
}
