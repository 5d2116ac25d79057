/*
 * Shows GlobalData.homeQuickKeyInfos as a one-row grid whose icons follow each key's status, with
 * the selected device's icon and name above it. A tap first checks whether the device is online,
 * asking the device handle for main-type hosts and the slave handle otherwise. If it is offline, a
 * toast is shown, but the command is still sent. Each "thinkerSubStateOk" broadcast rebuilds the
 * shared key list and hands it to the adapter; the tap listener then indexes that list by
 * position.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.SlaveType;

import java.util.ArrayList;

/**
 * Quick-key grid for a switch or curtain. Sylarex hosts and non-curtain sub-devices forward taps
 * to the device's quick list; curtains map the first three positions to fixed commands.
 */
public class FbSwitchWidgetActivity extends BaseActivity {

    private Button detailBtn;
    private RecyclerView recyclerView;
    private ImageView itemIcon;
    private TextView itemName;
    private GridLayoutManager layoutManager;
    private CommonAdapter<HomeQuickKeyInfo> adapter;

    private void showDeviceInfo() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        detailBtn = (Button) findViewById(R.id.btn_detail);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemName = (TextView) findViewById(R.id.item_name);

        detailBtn.setOnClickListener(this);

        adapter = new CommonAdapter<HomeQuickKeyInfo>(this, R.layout.home_quick_list_item, GlobalData.homeQuickKeyInfos) {
            @Override
            public void convert(ViewHolder holder, HomeQuickKeyInfo info, int position) {
                holder.setText(R.id.item_name, info.mName);
                // Status 0 selects the normal icon; any other status, such as 1, selects the
                // highlighted iconHL.
                if (info.status == 0) {
                    holder.setBackgroundRes(R.id.item_icon, info.icon);
                } else {
                    holder.setBackgroundRes(R.id.item_icon, info.iconHL);
                }
            }
        };
        // One column per key keeps every key in a single row, so 3 keys give 3 columns; an empty
        // list uses 1 because GridLayoutManager rejects a span count of 0.
        layoutManager = new GridLayoutManager(
                this, GlobalData.homeQuickKeyInfos.size() == 0 ? 1 : GlobalData.homeQuickKeyInfos.size());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(this, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);

                if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                    // For Sylarex main devices, online state comes from deviceHandle rather than
                    // slaveHandle. The toast warns but does not block the command.
                    if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                        ToastUtils.show(FbSwitchWidgetActivity.this, R.string.text_dev_offline, 500);
                    }

                    ArrayList<DeviceQuickInfo> quickInfos =
                            GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    // position + 1 turns the zero-based grid index into the one-based number
                    // onQuickKeyClick receives, so the first cell passes 1; the quick list is
                    // fetched fresh on every tap.
                    DeviceUtils.onQuickKeyClick(context, quickInfos, null, position + 1);
                } else {
                    // Sub-devices report online state through their slave state instead; here too
                    // the toast only warns and the command still goes out.
                    if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                        ToastUtils.show(FbSwitchWidgetActivity.this, R.string.text_dev_offline, 500);
                    }
                    // Curtains skip the quick list: cell 0 sends 0, cell 1 sends 100, cell 2 sends
                    // -16, and taps on any later cell send nothing.
                    if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.CURTAIN) {
                        byte ctrlType;
                        switch (position) {
                            case 0:
                                ctrlType = 0;
                                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrlType);
                                break;
                            case 1:
                                ctrlType = 100;
                                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrlType);
                                break;
                            case 2:
                                ctrlType = -16;
                                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ctrlType);
                                break;
                        }
                    } else {
                        // Other sub-device types take the same quick-list path as the hosts, with
                        // the same one-based index.
                        ArrayList<DeviceQuickInfo> quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        DeviceUtils.onQuickKeyClick(context, quickInfos, null, position + 1);
                    }
                }
            }
        }));

        showDeviceInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                // Opens the full device page, then closes this screen with the transition from
                // finish().
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_fbswitch);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        // The filter carries the single action onMyReceive handles.
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // 子设备状态更新成功
                GlobalData.homeQuickKeyInfos = DeviceUtils.getHomeQuickKeyInfos(this);
                adapter.refreshData(GlobalData.homeQuickKeyInfos);
                break;
            default:
                break;
        }
    }

}
