/*
 * Lets the user pick the hub or existing sub-device that a new accessory of type devType will be
 * added under, then starts the add through AddDevUtils.startAddSlave. onCreate reads the intent
 * extras and the OEM activity classes before calling initView, because the row colouring and the
 * click handler both read devType, acPanel2BindAc and oemClasses. A tapped row is refused if it is
 * a mini hub while adding an extension, or if the host is offline. Otherwise the chosen host and
 * its hub are stored in GlobalData. Hub broadcasts later cancel the pending timeout task, and a
 * success broadcast closes the screen.
 */
package com.sylarex.newthinker.addslave;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;

import java.util.List;

public class AddSlaveHostChoose extends BaseActivity {

    /**
     * Holds an AddDevType ordinal; every check compares ordinals, so the ranges used below depend
     * on the enum's declaration order.
     */
    private int devType;
    private RecyclerView historyList;
    private boolean acPanel2BindAc = false;
    /**
     * Shared by the adapter and the click listener; a click position indexes it directly because
     * the wrapper holds no header view.
     */
    private List<DeviceInfo> devices;
    private CommonAdapter<DeviceInfo> devAdapter;
    private HeaderAndFooterWrapper headerWrapper;
    private Class[] oemClasses;


    @Override
    public void initView() {
        historyList = findViewById(R.id.history_list);
        CommonToolbar toolbar = findViewById(R.id.security_title);
        toolbar.setMainTitle(R.string.text_slave_choose);
        devices = AddDevUtils.getHostList(devType);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(context));
        devAdapter = new CommonAdapter<DeviceInfo>(context, R.layout.click_scene_item_layout, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo devInfo, int position) {
                holder.setText(R.id.host_name, AddDevUtils.getDeviceName(context, devInfo));
                holder.setImageDrawable(R.id.scene_icon, DeviceUtils.getDevDrawable(context, devInfo).devIcon);
                // GlDevType.values()[mSubType] requires mSubType to be a valid GlDevType ordinal.
                // When adding an extension, mini hubs get the lighter colour resource; the click
                // handler repeats this check to actually refuse them.
                if (devType == AddDevType.Extension.ordinal() && (GlDevType.values()[devInfo.mSubType] == GlDevType.THINKER_MINI
                  || GlDevType.values()[devInfo.mSubType] == GlDevType.THINKER_MINI_86)) {
                    holder.setTextColor(R.id.host_name, context.getResources().getColor(R.color.gl_black_30));
                } else {
                    holder.setTextColor(R.id.host_name, context.getResources().getColor(R.color.gl_black_80));
                }
            }
        };
        headerWrapper = new HeaderAndFooterWrapper(devAdapter);
        historyList.setAdapter(headerWrapper);
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_slave_host_choose_layout, historyList, false);
        TextView tv = footerView.findViewById(R.id.tv);
        // The footer row is added in every case, but only when binding an AC panel does it carry
        // the host-choice tip.
        tv.setText(acPanel2BindAc ? context.getString(R.string.bind_ac_host_choose_tip) : "");
        headerWrapper.addFootView(footerView);
        TopSpacingDecoration decora = new TopSpacingDecoration(1);
        historyList.addItemDecoration(decora);
        historyList.addOnItemTouchListener(
                new GestureItemTouchListener(context, historyList, new OnItemClickListenerImp() {
                    // With one footer and no header, the footer's position equals devices.size();
                    // for example, with 3 hosts, positions 0 to 2 are hosts and 3 is the footer.
                    @Override
                    public void onItemClick(View view, int position) {
                        // 底部提示项，不处理
                        if (position == devices.size()) {
                            return;
                        }
                        // Unlike the row colouring, this refusal also requires the main type to be
                        // SYLAREX.
                        if (devType == AddDevType.Extension.ordinal() && devices.get(position).mMainType == DeviceMainType.SYLAREX
                          && (GlDevType.values()[devices.get(position).mSubType] == GlDevType.THINKER_MINI
                          || GlDevType.values()[devices.get(position).mSubType] == GlDevType.THINKER_MINI_86)) {
                            showCannotAddInMiniDialog();
                            return;
                        }
                        // Sub-device hosts and hubs report online state through different handles:
                        // the slave state's mOnline versus the device state's mState.
                        if (devices.get(position).mMainType == DeviceMainType.SLAVE) {
                            if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                    devices.get(position).mDeviceId).mOnline == DevConnectState.OFFLINE) {
                                // An offline sub-device host shows a tip only for types ordered
                                // after OtherSecurity; for any earlier type the click is dropped
                                // with no message.
                                if (devType > AddDevType.OtherSecurity.ordinal()) {
                                    String content = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), devices.get(position).mName);
                                    DialogUtils.showTipDialog(context, content, new OnDialogBtnClickListenerImp() {
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                                }

                                return;
                            }
                        } else {
                            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId,
                                    devices.get(position).mDeviceId).mState == DevConnectState.OFFLINE) {
                                String content;
                                // The tip is chosen by devType: Extension through WaterLeakSensor
                                // inclusive gets the slave tip, OtherSecurity gets the security
                                // tip, and anything else gets the remote-control tip. For example,
                                // devType equal to WaterLeakSensor.ordinal() gets the slave tip.
                                if (devType >= AddDevType.Extension.ordinal() && devType <= AddDevType.WaterLeakSensor.ordinal()) {
                                    content = String.format(getResources().getString(R.string.text_allow_add_slave_dev_host_online_tip), devices.get(position).mName);
                                } else if (devType == AddDevType.OtherSecurity.ordinal()) {
                                    content = String.format(getResources().getString(R.string.text_allow_add_security_dev_host_online_tip), devices.get(position).mName);
                                } else {
                                    content = String.format(getResources().getString(R.string.text_allow_add_remoote_control_dev_host_online_tip), devices.get(position).mName);
                                }

                                // The listener is an empty subclass, so both buttons keep the
                                // default behaviour of OnDialogBtnClickListenerImp.
                                DialogUtils.showTipDialog(context, content, new OnDialogBtnClickListenerImp() {
                                }, null, false, R.string.text_confirm, R.string.text_cancel);
                                return;
                            }
                        }
                        GlobalData.addSlaveHost = devices.get(position);
                        if (GlobalData.addSlaveHost.mMainType == DeviceMainType.SLAVE) {  // 目标是从设备，则需要特殊处理
                            // Looks for the hub in the same list whose mMd5 matches the sub-device
                            // host. If none matches, addDevThinker keeps whatever value it already
                            // held.
                            for (DeviceInfo info : devices) {
                                if (info.mMainType == DeviceMainType.SYLAREX && GlobalData.addSlaveHost.mMd5.equals(info.mMd5)) {
                                    GlobalData.addDevThinker = info;
                                    break;
                                }
                            }
                        } else {
                            GlobalData.addDevThinker = GlobalData.addSlaveHost;
                        }
                        // The returned task is kept so that a later broadcast can remove it from
                        // handler.
                        addDevTask = AddDevUtils.startAddSlave(handler, context, devType, acPanel2BindAc, oemClasses);
                    }
                })
        );
    }

    /**
     * Stays null until a host is accepted; onMyReceive uses that to tell whether an add was
     * started from this screen.
     */
    private NetTimeoutNotifier addDevTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave_host_choose_layout);
        devType = getIntent().getIntExtra("devType", 8);
        acPanel2BindAc = getIntent().getBooleanExtra("isAcPanel2BindAc",false);
        // Each action here is handled in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubSetOk");
        filter.addAction("thinkerSubSetFull");
        filter.addAction("thinkerScanResultOk");
        setBroadcastRegister(filter);
        oemClasses = OemUtils.getAddDevActivities();
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            // A full hub leaves this screen open so that another host can be picked; nothing
            // happens if no add was started.
            case "thinkerSubSetFull":
                if (addDevTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(addDevTask);
                    ToastUtils.show(context, R.string.text_device_full);
                }
                break;
            // Success closes the screen even when no add was started here; the timeout and HUD are
            // cleared only when a task exists.
            case "thinkerSubSetOk":
                if (addDevTask != null) {
                    SimpleHUD.dismiss();
                    handler.removeCallbacks(addDevTask);
                }
                this.finish();
                break;
            // Closes without touching addDevTask or the HUD.
            case "thinkerScanResultOk":
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Both buttons go through the same onClick, which runs the base handling and then dismisses
     * the dialog.
     */
    private void showCannotAddInMiniDialog() {
        DialogUtils.showTipDialog(context, getResources().getString(R.string.text_can_not_add_slave_in_thinker_mini), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface p1, int p2) {
                super.onClick(p1, p2);
                p1.dismiss();
            }
        }, null, false, R.string.text_confirm, R.string.text_cancel);
    }

}
