/*
 * Binds each macro panel entry to a row with a road label and a control description. In panel mode
 * the label is a letter built from the road number; otherwise it is one of four fixed security
 * road names picked by row position. The description depends on the entry's action. For
 * single-switch and doorbell actions, the linked slave device is found by sub id in a device list
 * that is fetched from the host being edited on first need and then kept for the adapter's
 * lifetime.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.DeviceInfo;
import com.gl.MacroPanelInfo;

import java.util.List;

public class PanelInfoAdapter extends CommonAdapter<MacroPanelInfo> {

    private boolean isPanel;
    private List<DeviceInfo> fb1List;
    /**
     * Filled only when not in panel mode, with four names that convert reads by row position, so
     * in that mode positions 0 to 3 are the usable range.
     */
    private int[] securityRoadName;

    public PanelInfoAdapter(Context context,
            List<MacroPanelInfo> panelInfos, boolean isPanel) {
        super(context, R.layout.panel_info_item_layout, panelInfos);
        Log.e("initFbSceneSwitch", "PanelInfoAdapter: " );
        this.isPanel = isPanel;
        if (!isPanel) {
            securityRoadName = new int[]{
                    R.string.text_set_defend,
                    R.string.text_clear_defend,
                    R.string.text_link,
                    R.string.text_sos
            };
        }
    }

    /**
     * The device list is fetched once, through getSimilarDevices with the edit host and 3, and
     * later calls reuse it. Returns null when no device has the given sub id.
     */
    private DeviceInfo findSlave(int subId) {
        if (fb1List == null) {
            fb1List = DeviceUtils.getSimilarDevices(GlobalData.editHost, 3);
        }
        for (DeviceInfo info : fb1List) {
            if (info.mSubId == subId) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void convert(ViewHolder holder, MacroPanelInfo panelInfo, int position) {
        if (isPanel) {
            // 64 + road gives a capital letter: road 1 becomes 'A' and road 2 becomes 'B', so the
            // label reads "A:".
            holder.setText(R.id.road_name, (char) (64 + panelInfo.mRoad) + ":");
        } else {
            holder.setText(R.id.road_name, mContext.getResources().getString(securityRoadName[position]) + ":");
        }
        switch (panelInfo.mAction) {
            case CLEAN:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_no_setting));
                break;
            case ALL_ON:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_host_fb_all_on));
                break;
            case ALL_OFF:
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_host_fb_all_off));
                break;
            case ONE_FBS:
                DeviceInfo fb = findSlave(panelInfo.mSubId);
                // With no matching slave, nothing is written to ctr_info for this row.
                if (fb == null) {
                    break;
                }
                // The result is the switch state text followed by the slave's name in parentheses,
                // for example "<state>(Kitchen)".
                holder.setText(R.id.ctr_info, SceneUtils.getFeedbackSwitchText(panelInfo.mState, mContext).append("(")
                        .append(fb.mName).append(")").toString());

                break;
            case DOORBELL:
                fb = findSlave(panelInfo.mSubId);
                if (fb == null) {
                    break;
                }
                holder.setText(R.id.ctr_info, mContext.getResources().getString(R.string.text_ctr_host_sound_dev)
                        + "(" + fb.mName + ")");
                break;
        }
    }
}
