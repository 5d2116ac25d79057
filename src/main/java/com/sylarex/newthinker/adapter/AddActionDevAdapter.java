/*
 * Fills home_scene_item rows for a device picker, each with the device name and the icon that
 * DeviceUtils chooses for that device. In the store build, the same DeviceUtils result also drives
 * a status dot and a status text. Some device kinds hide both of these views.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.List;

/**
 * Lists devices to pick for an action; the online state row is filled only in the
 * SYLAREX_STORE_VERSION build.
 */
public class AddActionDevAdapter extends CommonAdapter<DeviceInfo> {

    public AddActionDevAdapter(Context context, List<DeviceInfo> datas) {
        super(context, R.layout.home_scene_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo deviceInfo, int pos) {
        holder.setText(R.id.remote_name, deviceInfo.mName);
        // One lookup returns both the icon and the connection state, so the icon and the status
        // views below always agree.
        DevDrawableAndStateInfo devDrawableAndStateInfo = DeviceUtils.getDevDrawable(mContext, deviceInfo);
        holder.setImageDrawable(R.id.grid_list_itme_img, devDrawableAndStateInfo.devIcon);
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            // Any state other than OFFLINE counts as online and selects the status icon.
            holder.getView(R.id.state_icon).setSelected(devDrawableAndStateInfo.state != DevConnectState.OFFLINE);
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX || deviceInfo.mMainType == DeviceMainType.SLAVE) {
                // SYLAREX and SLAVE devices get their state text from DeviceUtils. Every other
                // type gets only the online or offline string.
                holder.setText(R.id.online_state, DeviceUtils.getDeviceStateText(mContext, deviceInfo));
            } else {
                holder.setText(R.id.online_state, devDrawableAndStateInfo.state != DevConnectState.OFFLINE ? R.string.text_online : R.string.text_offline);
            }
            // Cameras with sub type 0, doorbells and RF315M devices hide both status views, and
            // all other devices show them again. Rows are recycled, so without the explicit
            // VISIBLE a view hidden for an earlier device would stay hidden.
            if ((deviceInfo.mMainType == DeviceMainType.CAMERA && deviceInfo.mSubType == 0)
                    || (deviceInfo.mMainType == DeviceMainType.DOORBELL)
                    || (deviceInfo.mMainType == DeviceMainType.RF315M)
            ) {
                holder.getView(R.id.online_state).setVisibility(View.GONE);
                holder.getView(R.id.state_icon).setVisibility(View.GONE);
            } else if (deviceInfo.mMainType == DeviceMainType.RF315M) {
                holder.getView(R.id.online_state).setVisibility(View.GONE);
                holder.getView(R.id.state_icon).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.online_state).setVisibility(View.VISIBLE);
                holder.getView(R.id.state_icon).setVisibility(View.VISIBLE);
            }
        }
    }
}
