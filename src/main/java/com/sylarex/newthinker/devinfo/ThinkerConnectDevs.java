/*
 * Shows whether each listed device of the current home can reach the control center. onCreate
 * registers for the "fromDeviceCenterLinkGetOk" action and then calls initView. initView builds
 * the filtered list, binds it to DevListAdapter and, when a control center is set, requests its
 * link list. Each later broadcast only redraws the rows, and each row reads the shared link data
 * again through findCenterLink. The control center's own row takes its status from its device
 * state, not from the link list.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CenterLinkInfo;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the home's BGM, MT and SYLAREX devices and shows, for each, whether it is linked to the
 * control center and over which IP. Link data comes from GlobalData.linkInfos, which this screen
 * clears when it finishes.
 */
public class ThinkerConnectDevs extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * Created in initView and redrawn from onMyReceive, so the broadcast handler relies on
     * initView having run first.
     */
    private DevListAdapter adapter;
    /**
     * Built by loadDevices and handed to the adapter as its data, so it must exist before the
     * adapter is created.
     */
    private List<DeviceInfo> devices;

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.updata_list);
        // Pull-to-refresh is turned off, so the rows are redrawn only when the link broadcast
        // arrives.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setEnabled(false);
        toolbar.setMainTitle(R.string.text_current_connect_dev);
        // Has to run before the adapter is built, because loadDevices assigns a new list to
        // devices and the adapter is given that list.
        loadDevices();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DevListAdapter(context, devices);
        recyclerView.setAdapter(adapter);
        // The link list is requested only when a control center is known. The request passes the
        // current home id and that center's device id, and the screen then waits for the
        // fromDeviceCenterLinkGetOk broadcast to redraw.
        if (GlobalData.controlCenter != null) {
            GlobalData.soLib.centerHandle.toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firmware_updata_history_lay);
        // The reply action is added here, before initView sends the link request.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceCenterLinkGetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "fromDeviceCenterLinkGetOk":
                // A redraw is enough: convert runs findCenterLink again for every visible row, so
                // a row that showed not connected can switch to an IP once GlobalData.linkInfos
                // holds a matching entry.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds devices from scratch, keeping only the BGM, MT and SYLAREX main types. These are
     * the same types findCenterLink can match, so any other type would always show as not
     * connected.
     */
    private void loadDevices() {
        devices = new ArrayList<>();
        // All devices of the current home, kept in the order the room handle returns them. The
        // filter below keeps that order.
        List<DeviceInfo> tmpDevices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);

        for (DeviceInfo device : tmpDevices) {
            switch (device.mMainType) {
                case BGM:
                    devices.add(device);
                    break;
                case MT:
                    devices.add(device);
                    break;
                case SYLAREX:
                    devices.add(device);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds one device per row. The name and status turn black when a link or a non-offline state
     * is found, and gray otherwise. The icon follows the main type and, for SYLAREX devices, also
     * the sub type.
     */
    private class DevListAdapter extends CommonAdapter<DeviceInfo> {
        public DevListAdapter(Context context, List<DeviceInfo> mDatas) {
            super(context, R.layout.item_link_dev_list, mDatas);
        }

        @Override
        public void convert(ViewHolder holder, DeviceInfo deviceInfo, int i) {

            holder.setText(R.id.text_name, deviceInfo.mName);
            // The control center is recognized by MD5 and is never searched for in the link list.
            // Its row always shows the center label, and only when its device state is OFFLINE are
            // the not connected text and gray colors added. Any other state shows the label alone
            // in black.
            if (GlobalData.controlCenter != null && GlobalData.controlCenter.mMd5.equals(deviceInfo.mMd5)) {
                GlDevStateInfo stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getString(R.string.text_center_devinfo));
                if (stateInfo.mState == DevConnectState.OFFLINE) {
                    stringBuilder.append(" ").append(getString(R.string.text_dev_not_connect_center));
                    holder.setText(R.id.text_ip_state, stringBuilder.toString());
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.gray));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.gray));
                } else {
                    holder.setText(R.id.text_ip_state, getString(R.string.text_center_devinfo));
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.black_text));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.black_text));
                }
            } else {
                // For every other device, null covers both cases: no link data yet and no matching
                // entry. Either way the row shows not connected in gray. A match shows the entry's
                // IP in black.
                CenterLinkInfo centerLinkInfo = findCenterLink(deviceInfo);
                if (centerLinkInfo == null) {
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.gray));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.gray));
                    holder.setText(R.id.text_ip_state, R.string.text_dev_not_connect_center);
                } else {
                    holder.setTextColor(R.id.text_name, getResources().getColor(R.color.black_text));
                    holder.setTextColor(R.id.text_ip_state, getResources().getColor(R.color.black_text));
                    holder.setText(R.id.text_ip_state, centerLinkInfo.mIp);
                    holder.setText(R.id.text_ip_state, centerLinkInfo.mIp);
                }
            }



            // The divider is hidden only on the last row. With three devices, rows 0 and 1 show it
            // and row 2 does not.
            if (i < getItemCount() - 1) {
                holder.getView(R.id.line).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.line).setVisibility(View.GONE);
            }

            switch (deviceInfo.mMainType) {
                case BGM:
                    holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_jdplay_normal);
                    break;
                case MT:
                    holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_mt_air_switch_mormal);
                    break;
                case DOORBELL:
                    holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_tosee_camera_normal);
                    break;
                case SYLAREX:
                    // mSubType is used as an index into GlDevType.values(), so it has to be a
                    // valid ordinal of that enum. Sub types without a case below leave the icon as
                    // it was.
                    switch (GlDevType.values()[deviceInfo.mSubType]) {
                        case PM25:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_pm25jianceyi_normal);
                            break;
                        case COGAS://一氧化碳探测器
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_ranqitanceqi_normal);
                            break;
                        case AC_MANAGE:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_ac_manager_normal);
                            break;
                        case RGBW_BULB:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_color_bulb_normal);
                            break;
                        case RGBW_LIGHT_STRIP:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.light_strip_online);
                            break;
                        case GAS_GUARD:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_ranqitanceqi_normal);
                            break;
                        case WIFI_CURTAIN:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_curtain10_normal);
                            break;
                        case FEEDBACK_SWITCH_1://开关面板
                            // Switch panels use a separate icon set when the build's company type
                            // is SYLAREX_STORE_VERSION.
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_fb_a_switch_normal);
                            } else {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_fb2_a_normal);
                            }
                            break;
                        case FEEDBACK_SWITCH_2:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_fb_ab_switch_normal);
                            } else {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_fb2_ab_normal);
                            }
                            break;
                        case FEEDBACK_SWITCH_3:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_fb_abc_switch_normal);
                            } else {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_fb2_abc_normal);
                            }
                            break;
                        case FEEDBACK_SWITCH_4:
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_io_1234_normal);
                            } else {
                                holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_wifi_io_1234_normal);
                            }
                            break;
                        case SMART_PI:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_ykbmini_normal);
                            break;

                        case LOCATION_HOST://位置主机
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.location_base_online);
                            break;

                        case THINKER_PRO:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.thinker_pro_nc_online);
                            break;

                        case THINKER_MINI_86:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_thinker_mini_86_normal);
                            break;

                        case THINKER:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_thinker_normal);
                            break;

                        case THINKER_MINI:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_thinkermini_normal);
                            break;

                        case THINKER_485:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.icon_thinker_485_normal);
                            break;


                        // All three plug sub types share one icon.
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            holder.setBackgroundRes(R.id.dev_icon, R.drawable.homepage_chazuo_normal);
                            break;


                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        // Drops the shared link data when this screen closes. Until GlobalData.linkInfos is filled
        // again, any screen that reads it finds no links, and every non-center row here would show
        // as not connected.
        GlobalData.linkInfos = null;

        super.finish();
    }

    /**
     * Returns the link entry for a device, or null when no link data has arrived yet or nothing
     * matches. BGM and MT devices match by camera UID, SYLAREX devices by MD5.
     */
    private CenterLinkInfo findCenterLink(DeviceInfo deviceInfo) {
        List<CenterLinkInfo> linkInfos = GlobalData.linkInfos;
        if (linkInfos == null) {
            return null;
        }

        // Entries are scanned in list order and the first match is returned. For a main type
        // outside the three cases, nothing ever matches and the method returns null.
        for (CenterLinkInfo linkInfo : linkInfos) {
            switch (deviceInfo.mMainType) {
                case BGM:
                    // equals is called on the device's own value, so the device's mCamUid must be
                    // non-null here. A null mUID in an entry simply does not match.
                    if (deviceInfo.mCamUid.equals(linkInfo.mUID)) {
                        return linkInfo;
                    }
                    break;

                case MT:
                    if (deviceInfo.mCamUid.equals(linkInfo.mUID)) {
                        return linkInfo;
                    }
                    break;

                case SYLAREX:
                    if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                        return linkInfo;
                    }
                    break;
                default:
                    break;
            }
        }

        return null;
    }
}
