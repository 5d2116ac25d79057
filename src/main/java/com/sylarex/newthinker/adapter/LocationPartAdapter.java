/*
 * Shows one row per location-tracking device, combining its presence state with the member bound
 * to it. The state comes from the shared GlobalData.partStates, matched on mMd5. The bound member
 * comes from the members list, matched when a member's mAccessory equals the device's mMd5. When
 * the offline flag is set, every row shows the offline icon and only the device name. Both setters
 * just replace fields, so the caller must notify the adapter to redraw.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.LocationPartState;
import com.gl.MemberInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LocationPartAdapter extends CommonAdapter<DeviceInfo> {

    private List<MemberInfo> members;
    /**
     * When true, the row ignores any known presence state and shows the offline presentation.
     */
    private boolean isOffline;

    public LocationPartAdapter(Context context, List<DeviceInfo> list, List<MemberInfo> members) {
        super(context, R.layout.part_list_item_layout, list);
        this.members = members;
    }

    /**
     * Formats with a fixed offset eight hours ahead of GMT, regardless of the device's own time
     * zone.
     */
    private String formatDateStr(int time) {
        // time is in seconds
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        // The value is cast to long before multiplying. Multiplying the int seconds by 1000 in int
        // arithmetic would overflow for any present-day timestamp.
        long mTime = (long) (time) * 1000;
        String stateT = formatter.format(new Date(mTime));
        Log.e("LocationPartAdapter", " time:" + stateT + " mTime:" + time + " stateT:" + mTime);
        return stateT;
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo info, int position) {
        LocationPartState state = getPartState(info);

        StringBuilder state_text = new StringBuilder();
        state_text.append(info.mName).append("   ");
        // A row shows presence only if a matching state exists and the offline flag is clear.
        // Otherwise the text is just the name followed by spaces.
        if (state != null && !isOffline) {
            state_text.append(mContext.getResources().getString(R.string.text_slave_status));
            if (state.mInHome) {
                state_text.append(mContext.getResources().getString(R.string.text_at_home));
                holder.setBackgroundRes(R.id.part_img, R.drawable.part_state_at_home);
            } else {
                state_text.append(mContext.getResources().getString(R.string.text_part_leave));
                holder.setBackgroundRes(R.id.part_img, R.drawable.location_part_icon);
            }
            String stateT = formatDateStr(state.mTime);
            // The pattern always produces 16 characters. Indices 5 to 15 drop the four-digit year
            // and its dash, leaving "MM-dd HH:mm".
            state_text.append("  ").append(stateT.substring(5, 16));

        } else {
            holder.setBackgroundRes(R.id.part_img, R.drawable.location_part_offline);
        }
        holder.setText(R.id.text_part_info, state_text.toString());
        // If no member is bound to the device, the row shows the no-base string after the member
        // prefix instead of an account.
        MemberInfo nember = getNember(info);
        StringBuilder nemberT = new StringBuilder();
        nemberT.append(mContext.getResources().getString(R.string.text_part_member));
        if (nember == null) {
            nemberT.append(mContext.getResources().getString(R.string.text_no_loc_base));
        } else {
            nemberT.append(nember.mAccount);
        }
        holder.setText(R.id.text_bind_nember, nemberT.toString());

    }

    /**
     * Returns the first member whose mAccessory equals the device's mMd5, or null if none matches.
     */
    private MemberInfo getNember(DeviceInfo info) {
        for (MemberInfo member : members) {
            Log.e("LocationPartAdapter", "devName: " + info.mName + " part:" + member.mAccessory + " devMd5:" + info.mMd5);
            if (member.mAccessory.equals(info.mMd5)) {
                Log.e("LocationPartAdapter", "devName: " + info.mName);
                return member;
            }
        }
        return null;
    }

    /**
     * Linear scan of the shared GlobalData.partStates. It returns the first state with the same
     * mMd5, or null, which sends convert to the offline presentation.
     */
    private LocationPartState getPartState(DeviceInfo info) {
        for (LocationPartState state : GlobalData.partStates) {
            if (state.mMd5.equals(info.mMd5)) {
                return state;
            }
        }
        return null;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    public void setPartState(boolean offline) {
        isOffline = offline;
    }
}
