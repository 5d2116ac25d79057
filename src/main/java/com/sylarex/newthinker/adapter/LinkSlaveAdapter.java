/*
 * Lists choices for a link condition: five fixed group rows come first, then one row per
 * DeviceInfo in the list. setPositionAndEvent records one chosen position and an in or leave
 * label. onBindViewHolder shows a choice marker on that row and, for device rows only, the label.
 * The whole row is bound in the overridden onBindViewHolder, and convert is left empty.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.DeviceInfo;

import java.util.List;

public class LinkSlaveAdapter extends CommonAdapter<DeviceInfo> {
    /**
     * A value of -1 marks no row as chosen, because adapter positions start at 0.
     */
    private int choosePositon = -1;
    /**
     * Label text for the chosen device row, taken from string resources by setPositionAndEvent.
     */
    private String mEvent;

    public LinkSlaveAdapter(Context context, List<DeviceInfo> list) {
        super(context, R.layout.part_condition_item_layout, list);
    }

    @Override
    public int getItemCount() {
        // An empty device list yields no rows at all, so the fixed rows are hidden too. With three
        // devices the count is 8, covering rows 0–4 fixed and rows 5–7 devices.
        if (super.getItemCount() == 0) {
            return 0;
        } else {
            return super.getItemCount() + 5;
        }
    }

    /**
     * Only stores the selection and label and does not refresh any rows, so the caller must notify
     * the adapter afterwards.
     */
    public void setPositionAndEvent(int position, boolean isIn) {
        this.choosePositon = position;
        if (isIn) {
            mEvent = mContext.getResources().getString(R.string.text_part_in);
        } else {
            mEvent = mContext.getResources().getString(R.string.text_part_leave);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (choosePositon == position){
            holder.getView(R.id.chose_logo).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.chose_logo).setVisibility(View.GONE);
        }
        // The label appears only when a device row (position 5 or more) is chosen. Every other row
        // gets an empty string so recycled views lose old text.
        if (choosePositon >= 5 && choosePositon == position) {
            holder.setText(R.id.part_state, mEvent);
        } else {
            holder.setText(R.id.part_state, "");
        }

        // The first five rows are fixed group conditions; device rows follow them.
        switch (position) {
            case 0:
                holder.setText(R.id.part_name, R.string.text_all_part_in);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_many_body);
                break;
            case 1:
                holder.setText(R.id.part_name, R.string.text_all_part_leave);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_many_body);
                break;
            case 2:
                holder.setText(R.id.part_name, R.string.text_some_part_in);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_somebody);
                break;
            case 3:
                holder.setText(R.id.part_name, R.string.text_some_part_leave);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_somebody);
                break;
            case 4:
                holder.setText(R.id.part_name, R.string.text_some_and_or_part_in);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_nobody);
                break;
            default:
                // Device rows are offset by the five fixed rows. Position 7 reads getItem(2), the
                // third device.
                holder.setText(R.id.part_name, getItem(position - 5).mName);
                holder.setBackgroundRes(R.id.part_icon, R.drawable.icon_part_nobody);
                break;
        }
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo info, int position) {
    }

}
