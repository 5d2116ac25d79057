/*
 * initView builds one SecurityDevice per sensor of the current home and ticks, by position, those
 * already in GlobalData.securityDevInfoList. The adapter gets the same checkedArray, so this
 * activity and the list share one record of ticks. rightClick reads that record, sends the mode
 * setup, shows a loading box and posts a timeout. Either response broadcast ends the wait.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SecuritySlaveListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the security devices (the home's sensors) that raise the alarm in the mode being edited
 * (GlobalData.editSecurityModeType). The ones already set are ticked; saving sends the mode's
 * setup with the picked devices and its actions unchanged.
 */
public class SecurityDeviceChooseActivity extends BaseActivity implements CommonToolbar.RightListener {

    private List<SecurityDevice> devices = new ArrayList<>();
    /**
     * Keys are positions in devices, so the two must stay aligned.
     */
    private SparseBooleanArray checkedArray = new SparseBooleanArray();
    private NetTimeoutNotifier timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_device_choose_layout);
        IntentFilter filter = new IntentFilter("securityModeInfoRespOk");
        filter.addAction("securityModeInfoRespFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setRightClick(this);
        RecyclerView list = (RecyclerView) findViewById(R.id.list_view);
        for (DeviceInfo deviceInfo : DeviceUtils.getSensorDeviceList(GlobalData.currentHome.mHomeId)) {
            SecurityDevice device = new SecurityDevice();
            device.deviceInfo = deviceInfo;
            // A fresh SecurityDevInfo is built from the device's md5 and subId, and this is what
            // gets sent when the device is picked.
            device.securityDevInfo = new SecurityDevInfo(deviceInfo.mMd5, deviceInfo.mSubId);
            for (SecurityDevInfo info : GlobalData.securityDevInfoList) {
                if (info.mMd5.equals(deviceInfo.mMd5) && info.mSubId == deviceInfo.mSubId) {
                    // devices.size() is the index this device is about to take. For example, if
                    // the third sensor matches by md5 and subId, key 2 is ticked.
                    checkedArray.put(devices.size(), true);
                    break;
                }
            }
            devices.add(device);
        }
        SecuritySlaveListAdapter adapter = new SecuritySlaveListAdapter(context, null, devices);
        // The adapter holds this same array, so the ticks it records are what rightClick reads.
        adapter.setCheckedArray(checkedArray);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    @Override
    public void rightClick() {
        ArrayList<SecurityDevInfo> chosen = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            // Positions that were never put read as unticked.
            if (checkedArray.get(i, false)) {
                chosen.add(devices.get(i).securityDevInfo);
            }
        }
        SecurityModeInfo modeInfo = new SecurityModeInfo(GlobalData.editSecurityModeType, chosen,
                new ArrayList<ActionInfo>(GlobalData.securityActions), true, true, true, false);
        GlobalData.soLib.securityHandle.securityModeInfoSetReq(GlobalData.currentHome.mHomeId, modeInfo);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
        timeoutTask = new NetTimeoutNotifier(context);
        // If no answer comes within 5000 ms, the notifier runs; onMyReceive removes it when an
        // answer comes first.
        handler.postDelayed(timeoutTask, 5000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Either broadcast ends the wait. On failure the screen stays, so the user can save again.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        if ("securityModeInfoRespOk".equals(intent.getAction())) {
            finish();
        } else {
            ToastUtils.show(context, R.string.text_operate_fail);
        }
    }
}
