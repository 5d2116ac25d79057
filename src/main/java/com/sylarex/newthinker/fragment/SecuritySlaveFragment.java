/*
 * Lists the current home's security devices, followed by an add-device footer and a footer of tip
 * text. initView wraps an adapter over the devices field in a HeaderAndFooterWrapper, and the
 * RecyclerView shows that wrapper. refreshDevices needs initView to have run first; it refills the
 * list by pairing security records with devices of the current home. A click on the add footer
 * opens the device chooser only when the user is the home's admin and a security mode is chosen
 * for editing.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SecurityDeviceChooseActivity;
import com.sylarex.newthinker.adapter.SecuritySlaveListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

import java.util.ArrayList;
import java.util.List;

public class SecuritySlaveFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SecuritySlaveListAdapter adapter;
    private HeaderAndFooterWrapper headerWrapper;
    /**
     * The adapter constructor receives this same list object, so refreshDevices changes its
     * contents in place instead of assigning a new list.
     */
    private List<SecurityDevice> devices = new ArrayList<SecurityDevice>();

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_slave_action_layout, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list_view);
        adapter = new SecuritySlaveListAdapter(activity, new SecuritySlaveListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {

            }
        }, devices);
        // Rows are shown without check state, and the item callbacks above are empty, so tapping a
        // row does nothing here.
        adapter.setCheckable(false);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(headerWrapper);
        View foot = LayoutInflater.from(activity).inflate(R.layout.add_secutiry_devices_footer_layout, recyclerView, false);
        headerWrapper.addFootView(foot);
        // 增加一个纯文本样式的footer用于显示提示文字
        TextView textView = new TextView(activity);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(10,10,10,10);
        textView.setText(R.string.text_security_tip2);
        headerWrapper.addFootView(textView);
        // Only the add footer gets the click handler, which is this fragment's onClick; the tip
        // text view gets none.
        foot.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Depends on headerWrapper from initView. Rows follow the order of
     * GlobalData.securityDevInfoList, and a record with no home device of the same mMd5 and mSubId
     * is dropped.
     */
    public void refreshDevices() {
        devices.clear();
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (SecurityDevInfo info : GlobalData.securityDevInfoList) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (info.mMd5.equals(deviceInfo.mMd5) && info.mSubId == deviceInfo.mSubId) {
                    SecurityDevice item = new SecurityDevice();
                    item.deviceInfo = deviceInfo;
                    item.securityDevInfo = info;
                    devices.add(item);
                    // Stops at the first matching device, so each security record yields at most
                    // one row even if several devices share its md5 and sub id.
                    break;
                }
            }
        }
        headerWrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_footer_add: {
                if (!GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    ToastUtils.show(activity, R.string.text_no_authority);
                    break;
                }
                // Without a chosen security mode, a dialog asks for one first instead of opening
                // the chooser.
                if (GlobalData.editSecurityModeType == null) {
                    DialogUtils.showTypedDialog(activity, R.string.text_nono_securitymode_choosed,
                            DialogType.Common, new OnDialogBtnClickListenerImp(), null,
                            false, R.string.text_confirm, R.string.text_cancel);

                } else {
                    startActivity(new Intent(activity, SecurityDeviceChooseActivity.class));
                }

            }
        }
    }
}
