/*
 * Lists devices with a checkbox on each row and records the checked positions in mCheckStates.
 * Toggling a checkbox, either directly or by tapping the row's slave-info area, reports the
 * position and new state to the OnItemClickListener and then records it. Binding restores each
 * checkbox from mCheckStates, so checks survive view recycling. A null device entry is shown as a
 * deleted device with a fixed icon.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;

import java.util.List;

/**
 * RECYCLER
 * 的adapter设置
 */

public class ChooseDeviceListAdapter extends RecyclerView.Adapter<ChooseDeviceListAdapter.DeviceChooseHolder> {
    private static final String TAG = "ChooseDeviceListAdapter";
    private boolean isCheckable = true;
    private List<DeviceInfo> devices;
    private Context mcontext;
    /**
     * Keys are adapter positions. Only checked positions are stored, so a missing key means
     * unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private OnItemClickListener clickListener;

    class DeviceChooseHolder extends ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        CheckBox selectedIcon;
        ImageView itemIcon;
        TextView remoteName;
        RelativeLayout relativeLayout;

        public DeviceChooseHolder(View itemView) {
            super(mcontext, itemView);

            itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
            remoteName = (TextView) itemView.findViewById(R.id.item_name);
            selectedIcon = (CheckBox) itemView.findViewById(R.id.selected_icon);
            // rl_select and the whole row also send clicks to this handler. onClick acts only on
            // rl_slave_info, so clicks on the other two reach no case of the switch.
            itemView.findViewById(R.id.rl_select).setOnClickListener(this);
            itemView.setOnClickListener(this);

            selectedIcon.setOnCheckedChangeListener(this);
            // With isCheckable false the box ignores direct taps, but a tap on rl_slave_info still
            // toggles it through setChecked.
            selectedIcon.setClickable(isCheckable);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_slave_info);
            relativeLayout.setOnClickListener(this);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {

            Log.e(TAG, "onCheckedChanged: " + "onItemCheck");
            if (clickListener != null) {
                // onBindViewHolder sets the checkbox, so this also runs during binding whenever a
                // recycled box changes state, and the listener hears those changes too.
                clickListener.onItemCheckedChange(getPosition(), isCheck);
            }
            if (isCheck) {
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_slave_info:
                    Log.e(TAG, "onClick: " + "onIconClick");
                    // Flipping the box here goes through onCheckedChanged, so row taps and direct
                    // taps follow one path.
                    selectedIcon.setChecked(!selectedIcon.isChecked());
                    break;
            }
        }
    }

    public ChooseDeviceListAdapter(Context context, OnItemClickListener onItemClickListener, List<DeviceInfo> devices) {
        this.mcontext = context;
        this.clickListener = onItemClickListener;
        this.devices = devices;
    }

    @Override
    public DeviceChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.security_device_item_layout, parent, false);
        return new DeviceChooseHolder(v);
    }

    @Override
    public void onBindViewHolder(DeviceChooseHolder holder, int position) {
        DeviceInfo info = devices.get(position);
        if (info != null) {
            holder.remoteName.setText(info.mName);
            holder.itemIcon.setImageDrawable(DeviceUtils.getDevDrawable(mcontext, info).devIcon);
        } else {
            holder.remoteName.setText(R.string.text_had_del_decive);
            holder.itemIcon.setImageDrawable(mcontext.getResources().getDrawable
                    (R.drawable.homepage_zhendongchuangan_offline));
        }

        // A position missing from mCheckStates binds as unchecked, which also clears a recycled
        // holder's old check.
        holder.selectedIcon.setChecked(mCheckStates.get(position, false));
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setCheckedArray(SparseBooleanArray clickedArray){
        // Clears the current array, then takes the caller's array by reference, so later toggles
        // change the caller's array. The list is not redrawn here.
        mCheckStates.clear();
        mCheckStates = clickedArray;
    }

    public interface OnItemClickListener{
        void onItemCheckedChange(int position, boolean isCheck);
    }
}
