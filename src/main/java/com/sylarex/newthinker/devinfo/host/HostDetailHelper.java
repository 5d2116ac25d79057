/*
 * Fills the shared device-detail screen for a host device. The constructor hides sections that are
 * not used here and sets the type label. refreshDevice reads the host's connection state from the
 * device handle and shows its name, online status, IP, MAC and firmware version. setListener wires
 * clicks only for the home admin, and onViewClick sends them to deletion, the room picker or
 * renaming from the base class. createFilter asks for the deviceHomeSetOk broadcast.
 */
package com.sylarex.newthinker.devinfo.host;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.HomeInfo;

/**
 * 主机详情的辅助类
 */
public class HostDetailHelper extends DetailAbstractHelper {

    private TextView versionView;

    private TextView ipView;

    private TextView macView;

    private TextView onlineView;

    /**
     * Replaced on each refreshDevice call; nothing else in this class reads it.
     */
    private GlDevStateInfo devState;

    public HostDetailHelper(SuperBaseActivity activity, DeviceInfo info, HomeInfo home) {
        super(activity, info, home);
        this.versionView = (TextView) activity.findViewById(R.id.version);
        this.ipView = (TextView) activity.findViewById(R.id.ip_show);
        this.macView = (TextView) activity.findViewById(R.id.mac_show);
        this.onlineView = (TextView) activity.findViewById(R.id.text_online);

        // These sections of the shared layout are not used for a host, so they stay hidden.
        activity.findViewById(R.id.ll_img_tem).setVisibility(View.GONE);
        activity.findViewById(R.id.hostTime).setVisibility(View.GONE);
        activity.findViewById(R.id.p_connect_dev).setVisibility(View.GONE);
        activity.findViewById(R.id.host_debug_help).setVisibility(View.GONE);
        activity.findViewById(R.id.host_updata_info).setVisibility(View.GONE);

        this.typeView.setText(R.string.text_cen_air_control);
    }


    @Override
    public void refreshDevice() {
        // State is read again on every call rather than cached, so each refresh shows the handle's
        // current values.
        devState = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(homeInfo.mHomeId,
                deviceInfo.mDeviceId);
        nameView.setText(deviceInfo.mName);
        // Only a local connection shows the IP row; remote shows just the MAC row, and offline or
        // needing rebinding hides both. The version and MAC text are still set in every case, even
        // when the MAC row is hidden.
        switch (devState.mState) {
            case LOCAL:
                this.onlineView.setText(R.string.text_local);
                // The IP text is updated only in the local case, so in other states it keeps
                // whatever it showed before.
                this.ipView.setText(devState.mIp);
                activity.findViewById(R.id.host_ip).setVisibility(View.VISIBLE);
                activity.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case REMOTE:
                this.onlineView.setText(R.string.text_remote);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.host_mac).setVisibility(View.VISIBLE);
                break;
            case OFFLINE:
                this.onlineView.setText(R.string.text_offline);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
            case NEED_BIND_AGAIN:
                this.onlineView.setText(R.string.text_need_bind_again);
                activity.findViewById(R.id.host_ip).setVisibility(View.GONE);
                activity.findViewById(R.id.host_mac).setVisibility(View.GONE);
                break;
        }
        versionView.setText(devState.mCurVer);
        macView.setText(devState.mMac);
    }

    @Override
    public IntentFilter createFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        return filter;
    }

    /**
     * 删除设备
     */
    public void confirmDeleteDevice() {
        DialogUtils.showTypedDialog(activity,
                R.string.text_sure_del_dev,
                DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Deletion is requested only after the user confirms, with the home and
                        // device ids passed to deviceHomeSetNoneReq.
                        GlobalData.soLib.deviceHandle.deviceHomeSetNoneReq(homeInfo.mHomeId,
                                deviceInfo.mDeviceId);
                    }},
                null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void setListener(View.OnClickListener listener) {
        super.setListener(listener);
        // The room and name rows get the listener only for the admin, matching the delete button
        // that the base class shows.
        if (adminIsMe) {
            activity.findViewById(R.id.rl_room).setOnClickListener(listener);
            activity.findViewById(R.id.rl_host_name).setOnClickListener(listener);
        }
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_home:
                confirmDeleteDevice();
                break;
            case R.id.rl_room:
                showRoomPicker();
                break;
            case R.id.rl_host_name:
            // Both the name row and the name text open the rename dialog.
            case R.id.text_host_name:
                showRenameDialog();
                break;
        }
    }
}
