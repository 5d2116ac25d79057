/*
 * Lists devices found by local discovery and offers entry points for configuring new hub devices.
 * onResume starts discovery for the current home and onPause stops it. While discovering is true
 * and the screen is not paused, each deviceDiscoverNewResp broadcast is filtered to the SYLAREX
 * main type and five Thinker sub-types, merged into allDevices by IP, and grouped by binding
 * state. Tapping a row routes on its DiscoverType and sub-type to a bind screen, a firmware-update
 * screen, a reset guide or an information dialog. The four config rows open ThinkerConfig or
 * SocketConfig with an AddDevType ordinal, and a deviceHomeSetOk broadcast closes the screen.
 */
package com.sylarex.newthinker.config;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.DevResetGuideActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.DiscoverDevListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class HomeNoThinkerConfigtip extends BaseActivity {

    private LinearLayout thinkerConfigLayout, thinkerProConfigLayout, mini86ConfigLayout, thinkerMiniConfigLayout;
    private TextView disTipText;
    private RecyclerView recyclerView;
    private CommonAdapter<DiscoverDeviceInfo> adapter;

    /**
     * Set true in onResume and cleared just before the bind and update screens are opened; while
     * false, discovery broadcasts are dropped.
     */
    private boolean discovering;
    /**
     * True between onPause and onResume; discovery broadcasts are also dropped while it is set.
     */
    private boolean paused;
    /**
     * Passed to the adapter at construction; the code changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<DiscoverDeviceInfo> allDevices = new ArrayList<>();
    /**
     * Scratch buckets for sortDevicesByHome; each is cleared at the start of every sort and holds
     * nothing between calls.
     */
    private List<DiscoverDeviceInfo> newDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> myHomeDevices = new ArrayList<>();
    private List<DiscoverDeviceInfo> otherHomeDevices = new ArrayList<>();

    @Override
    public void initView() {
        disTipText = (TextView) findViewById(R.id.text_dis_tip);
        thinkerConfigLayout = (LinearLayout) findViewById(R.id.ll_thinker_config);
        thinkerProConfigLayout = (LinearLayout) findViewById(R.id.ll_thinker_pro_config);
        mini86ConfigLayout = (LinearLayout) findViewById(R.id.ll_86_mini_config);
        thinkerMiniConfigLayout = (LinearLayout) findViewById(R.id.ll_thinker_mini_config);

        recyclerView = (RecyclerView) findViewById(R.id.discorver_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DiscoverDevListAdapter(context, R.layout.item_discover_list, allDevices);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // A position of -1 means the touch did not resolve to a row, so nothing is done.
                if (position == -1) {
                    return;
                }
                // Stored in shared GlobalData before branching, so the tapped entry is recorded on
                // every path, including the dialog-only ones.
                GlobalData.editDiscDevInfo = allDevices.get(position);
                // Branches test DiscoverType first; within the three update-related types a
                // SMART_PI sub-type goes to DeviceBindActivity instead, the same screen used for
                // unlisted types in the final else.
                if (allDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_NETWORK_TO_UPDATE) {
                    if (allDevices.get(position).mType == GlDevType.SMART_PI.ordinal()) {
                        Intent intent = new Intent(context, DeviceBindActivity.class);
                        // Cleared before launching so broadcasts arriving while the bind screen
                        // opens are ignored; onResume sets it true again on return.
                        discovering = false;
                        startActivityForResult(intent, 1101);
                    } else {
                        // For a non-SMART_PI device here only a dialog with a default listener is
                        // shown; nothing is launched and discovering stays true.
                        DialogUtils.showTypedDialog(context, R.string.text_is_need_network_to_update, DialogType.Common,
                                new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    }
                } else if (allDevices.get(position).mDiscoverEnum == DiscoverType.OLD_IN_UPDATE) {
                    if (allDevices.get(position).mType == GlDevType.SMART_PI.ordinal()) {
                        Intent intent = new Intent(context, DeviceBindActivity.class);
                        discovering = false;
                        startActivityForResult(intent, 1101);
                    } else {
                        DialogUtils.showTypedDialog(context, R.string.text_is_fireware_updating, DialogType.Common,
                                new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                    }
                    //为绑定状态
                } else if (allDevices.get(position).mDiscoverEnum == DiscoverType.OTHER_HOME) {
                    final int resetSubType = allDevices.get(position).mType;
                    DialogUtils.showTypedDialog(context, R.string.text_binded_by_others_if_reset_tips,
                            DialogType.Common, new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    Intent intentToReset = new Intent(context, DevResetGuideActivity.class);
                                    // The type was read when the row was tapped, so a re-sort
                                    // while the dialog is open does not change it.
                                    intentToReset.putExtra("mSubType", resetSubType);
                                    startActivityForResult(intentToReset, 1102);
                                }
                            }, null, true, R.string.text_reset, R.string.text_cancel);
                } else if (allDevices.get(position).mDiscoverEnum == DiscoverType.MY_HOME) {
                    DialogUtils.showTypedDialog(context, R.string.text_binded_by_my_home,
                            DialogType.Common, new OnDialogBtnClickListenerImp(),
                            null, false, R.string.text_confirm, R.string.text_cancel);
                } else if (allDevices.get(position).mDiscoverEnum == DiscoverType.OLD_NEED_UPDATE) {
                    if (allDevices.get(position).mType == GlDevType.SMART_PI.ordinal()) {
                        Intent intent = new Intent(context, DeviceBindActivity.class);
                        discovering = false;
                        startActivityForResult(intent, 1101);
                    } else {
                        // Other sub-types needing an update go to UpdateGoReadyActivity with the
                        // row's MD5 under CHOOSED_HOST_MD5; it is started without a request code,
                        // unlike the bind screen.
                        Intent intent = new Intent(context, UpdateGoReadyActivity.class);
                        intent.putExtra("CHOOSED_HOST_MD5", allDevices.get(position).mMD5);
                        startActivity(intent);
                        discovering = false;
                    }
                } else {
                    // Any other DiscoverType goes to DeviceBindActivity with the same request code
                    // 1101 as the SMART_PI paths.
                    Intent intent = new Intent(context, DeviceBindActivity.class);
                    discovering = false;
                    startActivityForResult(intent, 1101);
                }
            }
        }));
        thinkerConfigLayout.setOnClickListener(this);
        thinkerProConfigLayout.setOnClickListener(this);
        thinkerMiniConfigLayout.setOnClickListener(this);
        mini86ConfigLayout.setOnClickListener(this);

        // The Pro config row is only made visible here, for that company type; otherwise it keeps
        // whatever visibility the layout gives it.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            thinkerProConfigLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case clears GlobalData.isReConfig before starting a config screen and passes the
        // AddDevType ordinal as devType; Thinker and ThinkerPro use ThinkerConfig, while
        // ThinkerMini and ThinkerMini86 use SocketConfig.
        switch (view.getId()) {
            case R.id.ll_thinker_config:
                GlobalData.isReConfig = false;
                Intent intent = new Intent();
                intent.setClass(context, ThinkerConfig.class);
                intent.putExtra("devType", AddDevType.Thinker.ordinal());
                startActivity(intent);
                break;
            case R.id.ll_thinker_mini_config:
                GlobalData.isReConfig = false;
                Intent intent1 = new Intent();
                intent1.setClass(context, SocketConfig.class);
                intent1.putExtra("devType", AddDevType.ThinkerMini.ordinal());
                startActivity(intent1);
                break;
            case R.id.ll_thinker_pro_config:
                GlobalData.isReConfig = false;
                Intent intent2 = new Intent();
                intent2.setClass(context, ThinkerConfig.class);
                intent2.putExtra("devType", AddDevType.ThinkerPro.ordinal());
                startActivity(intent2);
                break;
            case R.id.ll_86_mini_config:
                GlobalData.isReConfig = false;
                Intent intent3 = new Intent();
                intent3.setClass(context, SocketConfig.class);
                intent3.putExtra("devType", AddDevType.ThinkerMini86.ordinal());
                startActivity(intent3);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.no_thinker_config_tip_layout);
        // Both actions handled in onMyReceive are registered before initView runs; setContentView
        // comes first because initView looks up views in this layout.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("deviceHomeSetOk");
        mFilter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HomeNoThinkerConfigtip", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":
                // Both guards drop the broadcast outright, so devices reported while paused or
                // after a bind or update screen was opened are not added.
                if (!discovering) {
                    return;
                }
                if (paused) {
                    return;
                }
                Bundle bundle = intent.getExtras();
                // Bundle.getInt returns 0 for an absent key, so a missing mMainType or mType would
                // index element 0 of its enum.
                int mTypeTemp = bundle.getInt("mType");
                String mMd5Temp = bundle.getString("mMd5");
                Log.e("HomeNoThinkerConfigtip", "  mMd5 = " + mMd5Temp + " type:" + mTypeTemp);
                int mainTypeTemp = bundle.getInt("mMainType");

                // The main type is an ordinal into DeviceMainType; a value outside the enum's
                // range throws ArrayIndexOutOfBoundsException. Only SYLAREX devices continue.
                DeviceMainType mainType = DeviceMainType.values()[mainTypeTemp];
                if (mainType != DeviceMainType.SYLAREX) {
                    return;
                }
                int type = mTypeTemp;
                // Only the five Thinker sub-types listed are shown; any other sub-type falls to
                // default and is ignored.
                switch (GlDevType.values()[type]) {
                    case THINKER:
                    case THINKER_PRO:
                    case THINKER_MINI:
                    case THINKER_485:
                    case THINKER_MINI_86:
                        short token = bundle.getShort("mToken");
                        String ip = bundle.getString("mIp");
                        String md5 = bundle.getString("mMd5");
                        String name = bundle.getString("mName");
                        String btMac = bundle.getString("mBtMac");
                        int discoverTypeTemp = bundle.getInt("discoverType");
                        DiscoverType discoverType = DiscoverType.values()[discoverTypeTemp];
                        DiscoverDeviceInfo info = new DiscoverDeviceInfo(name, mainType, type, md5, ip, token, discoverType, btMac);
                        // The first device replaces the tip text. For later ones, a match on IP
                        // replaces that row in place and returns without re-sorting, so a row
                        // whose DiscoverType changed keeps its old slot until the next new IP
                        // triggers a sort.
                        if (allDevices.size() == 0) {
                            disTipText.setText(R.string.text_discriver_dev);
                        } else {
                            for (int i = 0; i < allDevices.size(); i++) {
                                if (allDevices.get(i).mIp.equals(ip)) {
                                    allDevices.set(i, info);
                                    adapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        // A new IP is appended and then the whole list is regrouped.
                        allDevices.add(info);
                        sortDevicesByHome(allDevices);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
                break;
            case "deviceHomeSetOk":
                // A deviceHomeSetOk broadcast closes this screen whatever the discovery state.
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Discovery is stopped on every pause and restarted in onResume, so it runs only between
        // onResume and onPause.
        paused = true;
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        discovering = true;
        // Requires GlobalData.soLib and GlobalData.currentHome to be set; discovery is scoped to
        // the current home's ID.
        GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
    }


    /**
     * 根据设备绑定状态，排序设备列表
     *
     * @param list
     */
    private void sortDevicesByHome(List<DiscoverDeviceInfo> list) {
        // Regroups list in place into new devices, then MY_HOME, then OTHER_HOME, keeping each
        // group's existing order; any DiscoverType other than those two counts as new. Example: [A
        // OTHER_HOME, B OLD_NEED_UPDATE, C MY_HOME, D OLD_IN_UPDATE] becomes [B, D, C, A].
        newDevices.clear();
        myHomeDevices.clear();
        otherHomeDevices.clear();
        for (DiscoverDeviceInfo discoverDeviceInfo : list) {
            switch (discoverDeviceInfo.mDiscoverEnum) {
                case MY_HOME:
                    myHomeDevices.add(discoverDeviceInfo);
                    break;
                case OTHER_HOME:
                    otherHomeDevices.add(discoverDeviceInfo);
                    break;
                default:
                    newDevices.add(discoverDeviceInfo);
                    break;
            }
        }
        // The list can be cleared because every item is already held in a bucket; list is the
        // adapter's allDevices, so the caller notifies the adapter afterwards.
        list.clear();
        list.addAll(newDevices);
        list.addAll(myHomeDevices);
        list.addAll(otherHomeDevices);
    }

}
