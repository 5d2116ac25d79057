/*
 * Lets the user add a device to the current home in two ways: by tapping a device type in a
 * sectioned grid, or by tapping a device found by network discovery. Discovery runs only between
 * onResume and onPause, and results arrive as "deviceDiscoverNewResp" broadcasts that fill,
 * deduplicate and regroup the discovered list. A grid tap goes through startAddDevice, which
 * either opens the type's own add screen or, for types that need a host, chooses or uses a host
 * and starts a slave scan. Success broadcasts, or an OK result from the bind screen, end this
 * screen with RESULT_OK.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.DiscoverDevListAdapter;
import com.sylarex.newthinker.adapter.SectionAdapter;
import com.sylarex.newthinker.addslave.AddSlaveHostChoose;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.DelegatingTouchListener;
import com.sylarex.newthinker.sectionrecyclerview.SectionSpanSizeLookup;
import com.sylarex.newthinker.slave.AutoCurtainSetAty;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class AddRoomControlBtnActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView sectionListView;
    private SectionAdapter sectionAdapter;
    private CommonAdapter<DiscoverDeviceInfo> discoverAdapter;

    /**
     * Holds the task returned by AddDevUtils.startAddSlave; it is non-null only after a
     * single-host slave add was started here, and the receiver uses that to dismiss the HUD and
     * cancel the pending timeout.
     */
    private NetTimeoutNotifier scanTimeoutTask;
    /**
     * Indexed directly by AddDevType ordinal in startAddDevice, so its order must match the enum
     * for every type that opens its own activity.
     */
    private Class[] devActivityClasses;
    /**
     * Set by each startAddDevice call and read when "thinkerSubSetOk" arrives, to decide which
     * follow-up the new sub-device gets.
     */
    private int selectedDevTypeIndex;
    /**
     * The outer list is one entry per section, the inner list holds that section's types; grid
     * positions are mapped back to it through sectionAdapter.getSectionAndIndex.
     */
    private List<List<AddDevType>> devTypeSections;
    private String[] sectionTitles;

    // 发现设备列表区域
    private List<DiscoverDeviceInfo> discoverDevices = new ArrayList<>();
    /**
     * Scratch buckets that sortDiscoverDevices clears and refills on every call; discoverDevices
     * is rebuilt from them in a fixed group order.
     */
    private List<DiscoverDeviceInfo> onlineDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> myHomeDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> gettingMd5Devices = new ArrayList<>();
    private List<DiscoverDeviceInfo> otherHomeDevices = new ArrayList<>();

    private LinearLayout discoverShowLayout;
    private ImageView arrowIcon;
    private TextView discoverTipText;
    private RecyclerView discoverListView;
    private TextView discoverShowText;

    private boolean isPaused;
    /**
     * True only while resumed and not yet sent on to an update or bind screen; discovery
     * broadcasts are dropped while it is false.
     */
    private boolean isDiscovering;
    /**
     * Tracks whether the discovered list is shown, so a tap on the toggle row can flip between
     * expandDiscoverList and collapseDiscoverList.
     */
    private boolean isDiscoverListExpanded = false;

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.security_title);
        sectionListView = (RecyclerView) findViewById(R.id.list_view);
        discoverTipText = (TextView) findViewById(R.id.text_dis_tip);
        discoverShowText = (TextView) findViewById(R.id.text_dis_show);
        discoverShowLayout = (LinearLayout) findViewById(R.id.ll_dis_show);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        discoverListView = findViewById(R.id.discorver_list);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_add_dev));
        toolbar.setRightTextVisible(false);

        discoverTipText.setVisibility(View.VISIBLE);
        discoverShowLayout.setOnClickListener(this);
        findViewById(R.id.ll_parent).setBackgroundColor(getResources().getColor(R.color.white));


        // 这个是选择添加具体类型设备的列表
        devTypeSections = OemUtils.getAddDevTypeGroups(context);
        sectionTitles = OemUtils.getDevTypeNames(context);
        devActivityClasses = OemUtils.getAddDevActivities();

        // The initial 1 is always overwritten: ZHONG_HENG gets 2 and every other company gets 4,
        // and the value goes only to SectionAdapter while the grid itself keeps 4 spans.
        int columnTimes = 1;
        if (OemUtils.getCompanyType() == CompanyType.ZHONG_HENG) {
            columnTimes = 2;
        } else {
            columnTimes = 4;
        }
        sectionAdapter = new SectionAdapter(context, columnTimes, devTypeSections, sectionTitles);
        sectionListView.setAdapter(sectionAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        // The span lookup gets both the adapter and the manager, so each position's span can
        // depend on whether the adapter treats it as a header or an item.
        gridLayoutManager.setSpanSizeLookup(new SectionSpanSizeLookup(sectionAdapter, gridLayoutManager));
        sectionListView.setLayoutManager(gridLayoutManager);


        discoverListView.setLayoutManager(new LinearLayoutManager(context));
        discoverAdapter = new DiscoverDevListAdapter(context, R.layout.item_discover_list, discoverDevices);
        discoverListView.setAdapter(discoverAdapter);

        // 分类添加项目点击事件监听
        sectionListView.addOnItemTouchListener(new DelegatingTouchListener(new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                // The gesture detector delivers only raw coordinates, so the tapped child is found
                // from X and Y and then turned into an adapter position.
                View v = sectionListView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (v != null) {
                    int position = sectionListView.getChildAdapterPosition(v);
                    // -1 is RecyclerView.NO_POSITION, which is returned for a view that has no
                    // adapter position yet or any longer; the tap is consumed and ignored.
                    if (position == -1) {
                        return true;
                    }
                    if (!sectionAdapter.isSectionHeaderPosition(position)) {
                        // Header taps do nothing; for an item, ss holds [section, index inside
                        // section], e.g. the third item of the second section gives [1, 2], and
                        // that entry's AddDevType ordinal becomes the index passed to
                        // startAddDevice.
                        int[] ss = sectionAdapter.getSectionAndIndex(position);
                        int index = devTypeSections.get(ss[0]).get(ss[1]).ordinal();
                        startAddDevice(index, false);
                    }
                }
                return true;
            }
        }
        )));

        // 发现列表的点击事件
        discoverListView.addOnItemTouchListener(new GestureItemTouchListener(context, discoverListView, new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, int position) {
                        if (position == -1) {
                            return;
                        }
                        // Stored before any checks, so the update, bind or reset screen opened
                        // below can read the chosen device from GlobalData.
                        GlobalData.editDiscDevInfo = discoverDevices.get(position);

                        // The next three checks block devices that cannot be added yet (need
                        // network for update, updating, fetching MD5) with an info dialog, but a
                        // SMART_PI in those states skips them and falls through to the later
                        // branches.
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE
                                && discoverDevices.get(position).mType != GlDevType.SMART_PI.ordinal()) {
                            DialogUtils.showTypedDialog(context, R.string.text_is_need_network_to_update, DialogType.Common,
                                    new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                            return;
                        }
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OLD_IN_UPDATE
                                && discoverDevices.get(position).mType != GlDevType.SMART_PI.ordinal()) {
                            DialogUtils.showTypedDialog(context, R.string.text_is_fireware_updating, DialogType.Common,
                                    new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                            return;
                        }
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.GETTING_MD5
                                && discoverDevices.get(position).mType != GlDevType.SMART_PI.ordinal()) {
                            DialogUtils.showTypedDialog(context, R.string.text_is_getting_md5, DialogType.Common,
                                    new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                            return;
                        }

                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OTHER_HOME) {
                            // Copied into a final local because the anonymous dialog listener
                            // needs it after this call returns.
                            final int resetSubType = discoverDevices.get(position).mType;
                            DialogUtils.showTypedDialog(context, R.string.text_binded_by_others_if_reset_tips, DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            Intent intent = new Intent(context, DevResetGuideActivity.class);
                                            intent.putExtra("mSubType", resetSubType);
                                            // Request 1102 returns here; onActivityResult reads
                                            // its "devType" extra and restarts the add through
                                            // startAddDevice with isFromReset set.
                                            startActivityForResult(intent, 1102);
                                        }
                                    }, null, true, R.string.text_reset, R.string.text_cancel);
                            return;
                        }

                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.MY_HOME) {
                            DialogUtils.showTypedDialog(context, R.string.text_binded_by_my_home, DialogType.Common,
                                    new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                            return;
                        }

                        // An old device that needs an update goes to the update screen with its
                        // MD5; every other state reaching here opens the bind screen with request
                        // 1101, whose OK result also closes this screen.
                        if (discoverDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_UPDATE
                                && discoverDevices.get(position).mType != GlDevType.SMART_PI.ordinal()) {
                            // 需要升级
                            Intent intent = new Intent(context, UpdateGoReadyActivity.class);
                            intent.putExtra("CHOOSED_HOST_MD5", discoverDevices.get(position).mMD5);
                            startActivity(intent);
                            // Cleared before onPause runs, so discovery broadcasts that come in
                            // while the next screen opens are ignored.
                            isDiscovering = false;
                        } else {
                            // 不需升级
                            isDiscovering = false;
                            startActivityForResult(new Intent(context, DeviceBindActivity.class), 1101);
                        }
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful bind is passed on to whoever opened this screen.
        if (requestCode == 1101 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            // The reset guide returns the device type to add; 0 is used if the extra is missing.
            startAddDevice(data.getIntExtra("devType", 0), true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_dis_show:
                // Expanding is allowed only when at least one device has been discovered;
                // collapsing is always allowed.
                if (isDiscoverListExpanded) {
                    collapseDiscoverList();
                } else {
                    if (discoverDevices.size() > 0) {
                        expandDiscoverList();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room_dev_layout);

        // The filter is registered through the base class, which passes each matching broadcast to
        // onMyReceive; it is set up before initView builds the lists.
        IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerSubSetOk");
        intent.addAction("CameraAddOk");
        intent.addAction("JdPlayDeviceAddOk");
        intent.addAction("DoorBellAddOk");
        intent.addAction("homeGetOk");
        intent.addAction("deviceHomeSetOk");
        intent.addAction("thinkerSubSetFull");
        intent.addAction("thinkerScanResultOk");
        intent.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(intent);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerSubSetOk":
                int subId = intent.getIntExtra("subId", 0);
                // Uses the type index saved by the most recent startAddDevice, so this branch
                // assumes an add was started from this screen.
                AddDevType addDevType = AddDevType.values()[selectedDevTypeIndex];

                // A new FbCurtain opens the curtain setup screen for its subId, while every other
                // type is handled by AddDevUtils.handleSubDeviceAdded.
                if (addDevType == AddDevType.FbCurtain) {
                    Intent intent2 = new Intent(context, AutoCurtainSetAty.class);
                    intent2.putExtra("editDevId", subId);
                    startActivity(intent2);
                } else {
                    AddDevUtils.handleSubDeviceAdded(subId, addDevType);
                }

                // A pending slave-add timeout and its HUD are cleared before finishing, so the
                // timeout does not fire after the screen closes.
                if (scanTimeoutTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(scanTimeoutTask);
                }
                setResult(RESULT_OK);
                finish();
                break;
            case "thinkerSubSetFull":
                // The "device full" toast is shown only if a slave add was started here; otherwise
                // the broadcast is ignored.
                if (scanTimeoutTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(scanTimeoutTask);
                    ToastUtils.show(context, R.string.text_device_full);
                }
                break;
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
            case "CameraAddOk":
            case "deviceHomeSetOk":
            case "thinkerScanResultOk":
                setResult(RESULT_OK);
                finish();
                break;
            case "deviceDiscoverNewResp":
                // 处理发现列表的返回
                if (!isDiscovering) {
                    return;
                }
                if (isPaused) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                int mainType = bundle.getInt("mMainType");
                int type = bundle.getInt("mType");
                short token = bundle.getShort("mToken");
                String ip = bundle.getString("mIp");
                String md5 = bundle.getString("mMd5");
                String name = bundle.getString("mName");
                String btMac = bundle.getString("mBtMac");
                // Both enums are rebuilt from the ordinals carried in the extras, so sender and
                // receiver must share the same enum order.
                DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];

                DiscoverDeviceInfo info = new DiscoverDeviceInfo(name, DeviceMainType.values()[mainType], type, md5, ip, token, discoverType, btMac);
                // The first device found switches the tip text and reveals the toggle row; later
                // devices are checked for duplicates first.
                if (discoverDevices.size() == 0) {
                    discoverTipText.setText(R.string.text_discriver_dev);
                    discoverShowLayout.setVisibility(View.VISIBLE);
                } else {
                    // Devices are keyed by IP: a second response from an IP already listed
                    // replaces that entry in place without regrouping, e.g. an entry for one IP
                    // changing from GETTING_MD5 to MY_HOME keeps its old slot.
                    for (int i = 0; i < discoverDevices.size(); i++) {
                        if (discoverDevices.get(i).mIp.equals(ip)) {
                            discoverDevices.set(i, info);
                            discoverAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }
                // Only a new IP is appended and triggers a full regroup, which may also expand or
                // collapse the list.
                discoverDevices.add(info);
                sortDiscoverDevices(discoverDevices);
                discoverAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Both flags are set before discovery is stopped, so any late response is ignored.
        isDiscovering = false;
        isPaused = true;
        //停止搜索
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        isDiscovering = true;
        //开始搜索
        GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
    }

    private void collapseDiscoverList() {
        discoverListView.setVisibility(View.GONE);
        discoverShowText.setText(R.string.text_show_dis);
        arrowIcon.setImageResource(R.drawable.orange_arrow_up);//向上箭头
        isDiscoverListExpanded = false;
    }

    private void expandDiscoverList() {
        discoverListView.setVisibility(View.VISIBLE);
        isDiscoverListExpanded = true;
        discoverShowText.setText(R.string.text_hide_dis);
        arrowIcon.setImageResource(R.drawable.orange_arrow_down);//向下箭头
    }

    private void showCannotAddSlaveDialog() {
        DialogUtils.showTipDialog(
                context,
                getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        dialog.dismiss();
                    }
                },
                null,
                false,
                R.string.text_confirm,
                R.string.text_cancel
        );
    }

    /**
     * Types ordered before Extension open their own screen from devActivityClasses; types from
     * Extension on need a host and go through AddDevUtils instead.
     */
    private void startAddDevice(int devTypeIndex, boolean isFromReset) {

        Intent intent = new Intent();
        selectedDevTypeIndex = devTypeIndex;

        if (devTypeIndex < AddDevType.Extension.ordinal()) {

            // The per-type screen is started as a new configuration, not a reconfiguration.
            GlobalData.isReConfig = false;
            intent.setClass(context, devActivityClasses[devTypeIndex]);
        } else {
            // With no host a tip dialog is shown; with several hosts the user picks one in
            // AddSlaveHostChoose; with exactly one host the add starts straight away.
            List<DeviceInfo> hostList = AddDevUtils.getHostList(devTypeIndex);
            if (hostList == null || hostList.isEmpty()) {
                showHostNoneDialog(devTypeIndex);
                return;
            } else if (hostList.size() > 1) {
                intent.setClass(context, AddSlaveHostChoose.class);
            } else {
                // An Extension add whose only host is a THINKER_MINI or THINKER_MINI_86 is refused
                // with a dialog.
                if ((devTypeIndex == AddDevType.Extension.ordinal())
                        && (GlDevType.values()[hostList.get(0).mSubType] == GlDevType.THINKER_MINI
                        || GlDevType.values()[hostList.get(0).mSubType] == GlDevType.THINKER_MINI_86)) {
                    showCannotAddSlaveDialog();
                    return;
                } else {
                    // The single host is stored in both globals, and the returned timeout task is
                    // kept so the result broadcasts can cancel it.
                    GlobalData.addSlaveHost = hostList.get(0);
                    GlobalData.addDevThinker = GlobalData.addSlaveHost;
                    scanTimeoutTask = AddDevUtils.startAddSlave(handler, context, devTypeIndex, false, devActivityClasses);
                    return;
                }
            }
        }
        // Reached only by the own-screen and host-chooser paths, which both receive the type index
        // and whether the add came from a reset.
        intent.putExtra("devType", devTypeIndex);
        intent.putExtra("isFromReset", isFromReset);
        startActivity(intent);
    }

    private void showHostNoneDialog(int devTypeIndex) {
        Log.e("AddRoomControlBtnActivi", "showHostNoneDialog: AddDevType = " + AddDevType.values()[devTypeIndex].name());
        // Picks the message by ordinal range: [Extension, OtherSecurity) gives the slave message,
        // OtherSecurity its own message, and [AirCondition, Custom] the remote-control message;
        // any other index logs and shows nothing.
        if (devTypeIndex >= AddDevType.Extension.ordinal() &&
                devTypeIndex < AddDevType.OtherSecurity.ordinal()) {
            DialogUtils.showTipDialog(context,
                    getResources().getString(R.string.text_can_not_add_slave_without_host),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else if (devTypeIndex == AddDevType.OtherSecurity.ordinal()) {
            DialogUtils.showTipDialog(context,
                    getResources().getString(R.string.text_can_not_add_other_security_without_host),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
        } else if (devTypeIndex >= AddDevType.AirCondition.ordinal() &&
                devTypeIndex <= AddDevType.Custom.ordinal()) {
            DialogUtils.showTipDialog(context,
                    getResources().getString(R.string.text_can_not_add_remote_control_without_host),
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            dialog.dismiss();
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    // 对列搜索到的设备进行分类，已便于展示
    private void sortDiscoverDevices(List<DiscoverDeviceInfo> devices) {
        // Groups the list in place as online (every state not named below), my home, getting MD5,
        // other home, keeping arrival order inside each group, e.g. [OTHER_HOME A, MY_HOME B,
        // OLD_NEED_UPDATE C] becomes [C, B, A].
        onlineDevices.clear();
        myHomeDevices.clear();
        otherHomeDevices.clear();
        gettingMd5Devices.clear();
        for (DiscoverDeviceInfo device : devices) {
            switch (device.mDiscoverEnum) {
                case MY_HOME:
                    myHomeDevices.add(device);
                    break;
                case OTHER_HOME:
                    otherHomeDevices.add(device);
                    break;
                case GETTING_MD5:
                    gettingMd5Devices.add(device);
                    break;
                default:
                    onlineDevices.add(device);
            }
        }
        // The same list object is cleared and refilled, so the reference handed to the discover
        // adapter still holds the grouped result.
        devices.clear();
        devices.addAll(onlineDevices);
        devices.addAll(myHomeDevices);
        devices.addAll(gettingMd5Devices);
        devices.addAll(otherHomeDevices);

        // 根据设备数量，默认展开还是收起
        if (onlineDevices.size() > 0) {
            expandDiscoverList();
        } else {
            collapseDiscoverList();
        }
    }

}
