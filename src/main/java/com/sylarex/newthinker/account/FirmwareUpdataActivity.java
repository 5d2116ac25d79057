/*
 * Lists the current home's devices whose firmware is older than the latest version and lets the
 * user start an upgrade for one of them. loadUpdateList sends a "check" request for each device of
 * the two accepted main types, then builds devList from the cached state info. Tapping a row
 * fetches upgrade notes through FirmwareUpgradeInfoTask, and its callback opens the confirm dialog
 * that sends the "update" request. Per-device progress lives in the shared
 * GlobalData.updatingArray, which the click handler, adapter, broadcast handler and list loader
 * all read or change. Each subscribed broadcast cancels the pending 90-second timeout.
 */
package com.sylarex.newthinker.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.FirmwareUpgradeInfoTask;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirmwareUpdataActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, FirmwareUpgradeInfoTask.FirmwareUpgradeCallback {
    private FirmwareAdapter adapter;
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps the
     * same reference.
     */
    private ArrayList<UpdataDevInfo> devList = new ArrayList<>();
    private LinearLayout newestLayout;
    private RecyclerView firmwareList;
    /**
     * Created on the first confirmed upgrade and reused after that; it is posted with a 90 s delay
     * and removed whenever a subscribed broadcast arrives.
     */
    private NetTimeoutNotifier timeoutTask;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The row the user last tapped, which onUpgradeInfo reads when the info task reports back; a
     * second tap before that replaces the device the dialog is shown for.
     */
    private UpdataDevInfo selectedDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmare_updata);
        initView();
    }

    @Override
    public void initView() {
        newestLayout = (LinearLayout) findViewById(R.id.rl_newest_show);
        //固件列表
        firmwareList = (RecyclerView) findViewById(R.id.firmware_updata_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        adapter = new FirmwareAdapter(devList);
        firmwareList.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        firmwareList.addItemDecoration(itemDecoration);
        firmwareList.setAdapter(adapter);
        // Subscribes to the sub-device state broadcast and to both upgrade-response broadcasts,
        // all handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceFirmwareUpdateRespOk");
        filter.addAction("deviceFirmwareUpdateRespFail");
        this.setBroadcastRegister(filter);

        firmwareList.addOnItemTouchListener(new GestureItemTouchListener(context, firmwareList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View childView, int position) {
                // A device already marked as upgrading ignores taps, so no second info request or
                // dialog opens for it.
                if (GlobalData.updatingArray.get(devList.get(position).updataDev.mDeviceId)) {
                    return;
                }
                selectedDevice = devList.get(position);
                // Asks for upgrade details for the device's sub type at its latest version; the
                // result arrives in onUpgradeInfo.
                new FirmwareUpgradeInfoTask(selectedDevice.updataDev.mSubType, selectedDevice.lastVer, "single", FirmwareUpdataActivity.this).execute("");
            }
        }));
        refreshLayout.setOnRefreshListener(this);
        // 获取升级列表
        loadUpdateList();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any subscribed broadcast counts as a reply and cancels the pending timeout notifier.
        handler.removeCallbacks(timeoutTask);
        // A missing extra yields device id 0.
        final int deviceId = intent.getIntExtra("deviceId", 0);
        Log.e("FirmwareUpdataActivity", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Only a state update for a device being upgraded triggers a reload;
                // loadUpdateList then drops the row and clears the flag once the current version
                // is no longer lower than the latest.
                if (GlobalData.updatingArray.get(deviceId)) {
                    loadUpdateList();
                }
                break;
            case "deviceFirmwareUpdateRespOk":
                // Only responses to "update" requests are handled here; replies to the "check"
                // requests sent by loadUpdateList are passed over.
                if (intent.getStringExtra("action").equals("update")) {
                    DialogUtils.showTypedDialog(context, R.string.text_updata_download_ok, DialogType.Common,
                            new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                }
                break;
            case "deviceFirmwareUpdateRespFail":
                if (intent.getStringExtra("action").equals("update")) {
                    ToastUtils.show(context, R.string.text_updata_fail);

                    // Clearing the flag shows the upgrade button again and lets taps on the row
                    // through.
                    GlobalData.updatingArray.delete(deviceId);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        loadUpdateList();
        // The spinner stops after a fixed 2 s, however long the check replies take.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Rebuilds devList from the current home. For example, a device at current "1.0" with latest
     * "1.2" gets a row if GatherUtil.isVersionLower ranks 1.0 below 1.2. A device at "1.2"/"1.2"
     * gets no row, and its updating flag is removed.
     */
    private void loadUpdateList() {
        ArrayList<DeviceInfo> devs = new ArrayList<>();
        List<DeviceInfo> roomList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : roomList) {
            if (info.mMainType == DeviceMainType.SYLAREX || info.mMainType == DeviceMainType.GUOGEE) {
                devs.add(info);
                // 请求检查固件版本
                GlobalData.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalData.currentHome.mHomeId, info.mDeviceId, "check");
            }
        }
        // Cleared only after all check requests are sent; the list is then rebuilt in a single
        // pass.
        devList.clear();
        Log.e("FirmwareUpdataActivity", "getUpdataList: ---------------------->");
        for (DeviceInfo info : devs) {
            GlDevStateInfo state = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, info.mDeviceId);
            if (GatherUtil.isVersionLower(state.mCurVer, state.mLatestVer)) {
                UpdataDevInfo data = new UpdataDevInfo(info, state.mCurVer, state.mLatestVer);
                devList.add(data);
            } else {
                if (GlobalData.updatingArray.get(info.mDeviceId)) {
                    GlobalData.updatingArray.delete(info.mDeviceId);
                }
            }
        }
        // With no out-of-date device, the list is hidden and the up-to-date layout is shown
        // instead.
        if (devList.size() > 0) {
            firmwareList.setVisibility(View.VISIBLE);
            newestLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            firmwareList.setVisibility(View.GONE);
            newestLayout.setVisibility(View.VISIBLE);
        }
    }

    class FirmwareAdapter extends CommonAdapter<UpdataDevInfo> {

        public FirmwareAdapter(List<UpdataDevInfo> list) {
            super(FirmwareUpdataActivity.this.context, R.layout.item_fireware_update, list);
        }

        @Override
        public void convert(ViewHolder holder, UpdataDevInfo updataInfo, int position) {
            DeviceInfo devInfo = updataInfo.updataDev;
            holder.setText(R.id.devName, devInfo.mName);
            holder.setText(R.id.current_version, "Ver " + updataInfo.curVer);
            holder.setText(R.id.last_version, "Ver " + updataInfo.lastVer);
            int iconRes = R.drawable.homepage_thinker_normal;
            // GUOGEE devices get a fixed icon. Every other main type is looked up by sub type,
            // with mSubType used as an index into GlDevType.values(). Unlisted sub types keep the
            // default icon set above.
            switch (devInfo.mMainType) {
                default:
                    switch (GlDevType.values()[devInfo.mSubType]) {
                        case THINKER_485:
                            iconRes = R.drawable.icon_thinker_485_normal;
                            break;
                        case THINKER_MINI:
                            iconRes = R.drawable.homepage_thinkermini_normal;
                            break;
                        case THINKER_PRO:
                            iconRes = R.drawable.add_thinker_pro_icon;
                            break;
                        case THINKER_MINI_86:
                            iconRes = R.drawable.icon_thinker_mini_86_normal;
                            break;
                        case PLUG:
                        case PLUG_FOUR:
                        case PLUG_POWER:
                            iconRes = R.drawable.homepage_chazuo_normal;
                            break;
                        case WIFI_CURTAIN:
                            iconRes = R.drawable.homepage_wifi_curtain10_normal;
                            break;
                        case PM25:
                            iconRes = R.drawable.homepage_pm25jianceyi_normal;
                            break;
                        case LOCATION_HOST:
                            iconRes = R.drawable.location_base_online;
                            break;
                        case RGBW_BULB:
                            iconRes = R.drawable.icon_color_bulb_normal;
                            break;
                        case AC_MANAGE:
                            iconRes = R.drawable.icon_ac_manager_normal;
                            break;
                        case SMART_PI:
                            iconRes = R.drawable.icon_ykbmini_normal;
                            break;
                        case FEEDBACK_SWITCH_1:
                            iconRes = R.drawable.homepage_wifi_fb2_a_normal;
                            break;
                        case FEEDBACK_SWITCH_2:
                            iconRes = R.drawable.homepage_wifi_fb2_ab_normal;
                            break;
                        case FEEDBACK_SWITCH_3:
                            iconRes = R.drawable.homepage_wifi_fb2_abc_normal;
                            break;
                        case FEEDBACK_SWITCH_4:
                            iconRes = R.drawable.homepage_wifi_io_1234_normal;
                            break;
                        case GAS_GUARD:
                            iconRes = R.drawable.icon_gas_sensor_normal;
                            break;
                        default:
                            break;
                    }
                    break;
                case GUOGEE:
                    iconRes = R.drawable.icon_hotel_music_panel_normal;
                    break;
            }
            holder.getView(R.id.icon).setVisibility(View.VISIBLE);
            holder.setBackgroundRes(R.id.icon, iconRes);
            holder.setBackgroundRes(R.id.img_remote_chose, R.drawable.more_m_updata_button_def);
            // The progress bar and the button are never both visible; notifyDataSetChanged after a
            // flag change is what swaps them.
            if (GlobalData.updatingArray.get(updataInfo.updataDev.mDeviceId)) {
                holder.getView(R.id.update_progress_bar).setVisibility(View.VISIBLE);
                holder.getView(R.id.img_remote_chose).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.update_progress_bar).setVisibility(View.GONE);
                holder.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示升级提示框
     */
    private void showUpdateDialog(final UpdataDevInfo updataInfo, String tip) {
        // The message has four lines: current version, target version, a details heading, then the
        // tip text.
        StringBuffer showInfo = new StringBuffer();
        showInfo.append(getResources().getString(R.string.text_current_firmware_version)).append(updataInfo.curVer).append("\n")
                .append(getResources().getString(R.string.text_updata_firmware_version)).append(updataInfo.lastVer).append("\n")
                .append(getString(R.string.text_updata_detial)).append("\n")
                .append(tip);
        DialogUtils.showTwoButtonDialog(context, updataInfo.updataDev.mName, showInfo.toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Confirming sends the actual upgrade request, then arms the timeout and
                        // marks the device, so its row switches to the progress bar.
                        GlobalData.soLib.deviceHandle.deviceFirmwareUpdateReq(GlobalData.currentHome.mHomeId, updataInfo.updataDev.mDeviceId, "update");
                        if(timeoutTask == null){
                            timeoutTask = new NetTimeoutNotifier(context);
                        }
                        // If no subscribed broadcast arrives within 90 s, the notifier runs.
                        handler.postDelayed(timeoutTask,90000);
                        GlobalData.updatingArray.put(updataInfo.updataDev.mDeviceId, true);
                        adapter.notifyDataSetChanged();
                    }
                }, null, true, R.string.text_comfir_updata_firmvare, R.string.text_cancel);
    }

    @Override
    public void onUpgradeInfo(Map<String, String> map, List<String> allVerList, int errCode) {
        if (errCode == 0) {
            showUpdateDialog(selectedDevice, map.get(selectedDevice.lastVer));
        } else {
            showUpdateDialog(selectedDevice, getString(R.string.text_get_updata_detial_fial));
        }
    }
}
