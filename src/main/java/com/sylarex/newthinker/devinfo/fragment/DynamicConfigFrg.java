/*
 * Holds the DHCP page of the wired setup. applyDhcpConfig shows a loading dialog on the hosting
 * OuterWorkSettingAty, then sends a SettingWan request with proto dhcp through
 * thinkerSetRouterInfo for GlobalData.editHost's device in GlobalData.currentHome. The view, click
 * and data hooks add nothing to this.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

@SuppressLint("ValidFragment")
public class DynamicConfigFrg extends BaseFragment {

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activit_aty, null);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView(View v) {
        Button mButton = (Button) v.findViewById(R.id.btn);
    }
    @Override
    public void initData() {
    }
	/**
	 * Needs activity to be an OuterWorkSettingAty and both GlobalData fields to be set; the
	 * request carries no field besides action and proto.
	 */
	public void applyDhcpConfig() {
	      ((OuterWorkSettingAty) activity).showLoadingDialog(getResources().getString(R.string.text_change_setting), true, 20000);
		  GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(
                  GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "\"{\\\"action\\\":\\\"SettingWan\\\",\\\"proto\\\":\\\"dhcp\\\"}\"");
	}


}
