/*
 * Shows security devices as rows, each with a type icon, a name and an optional checkbox, and
 * tracks which positions are checked. onBindViewHolder picks the icon from the device's main type
 * and subtype, then restores the checkbox from mCheckStates. Tapping the info area toggles the
 * box. Every check change goes through onCheckedChanged, which notifies the listener and then
 * updates mCheckStates. setCheckable has to be called before holders are created, and
 * setCheckedArray replaces the stored states.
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
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.Rf315mType;

import java.util.List;

public class SecuritySlaveListAdapter extends RecyclerView.Adapter<SecuritySlaveListAdapter.SlaveActionChooseHolder> {

    private List<SecurityDevice> devices;
    private OnItemClickListener clickListener;
    private Context mcontext;
    /**
     * Read only in the holder constructor, so holders that already exist keep the mode they were
     * built with.
     */
    private boolean isCheckable = true;
    private static final String TAG = "SecuritySlaveLis";
    /**
     * Holds only checked positions: unchecking deletes the key, and lookups default to false.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    public SecuritySlaveListAdapter(Context con, OnItemClickListener listener, List<SecurityDevice> data) {
        this.mcontext = con;
        this.clickListener = listener;
        this.devices = data;
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setCheckable(boolean checkable) {
        isCheckable = checkable;
    }

    /**
     * Clears the current array and then adopts the given one by reference, so later check changes
     * are written into the caller's array.
     */
    public void setCheckedArray(SparseBooleanArray array) {
        mCheckStates.clear();
        mCheckStates = array;
    }

    @Override
    public void onBindViewHolder(SlaveActionChooseHolder holder, int position) {
        SecurityDevice device = devices.get(position);
        switch (device.deviceInfo.mMainType) {
            case RF315M:
                // Guards the ordinal lookup below. A subtype equal to or above the number of
                // Rf315mType constants gets the generic security icon instead of an index error.
                if (Rf315mType.values().length <= device.deviceInfo.mSubType) {
                    holder.itemIcon.setBackgroundResource(R.drawable.room_qitaanfang_normal);
                    break;
                }
                switch (Rf315mType.values()[device.deviceInfo.mSubType]) {
                    case SOS:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_jinjianniu_normal);
                        break;
                    case DOOR:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_mencibaojing_normal);
                        break;
                    case PIR:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_hongwaiganying_normal);
                        break;
                    case GAS:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_meiqijaince_normal);
                        break;
                    case SMOKE:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_yanwujiance_normal);
                        break;
                    case SHAKE:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_zhendongchuangan_normal);
                        break;
                    case WATER_LEAK:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_loushui_normal);
                        break;
                    case OTHERS:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_qitaanfang_normal);
                        break;
                    default:
                        holder.itemIcon.setBackgroundResource(R.drawable.room_qitaanfang_normal);
                        break;
                }
                break;
            case SLAVE:
                // The subtype is turned into a slave type by the room handle held in
                // GlobalData.soLib. Both door lock versions share one icon.
                switch (GlobalData.soLib.roomHandle.getSlaveType(device.deviceInfo.mSubType)) {
                    case DOOR_SENSOR:
                        holder.itemIcon.setBackgroundResource(R.drawable.homepage_menciganyingqi_normal);
                        break;
                    case MOTION_SENSOR:
                        holder.itemIcon.setBackgroundResource(R.drawable.homepage_rentiganyingqi_normal);
                        break;
                    case SIREN:
                        holder.itemIcon.setBackgroundResource(R.drawable.homepage_shengguangbaojingqi_normal);
                        break;
                    case SMOKE_SENSOR:
                        holder.itemIcon.setBackgroundResource(R.drawable.icon_smoke_sensor_normal);
                        break;
                    case WATER_LEAK_SENSOR:
                        holder.itemIcon.setBackgroundResource(R.drawable.icon_waterleak_sensor_normal);
                        break;
                    case SHAKE_SENSOR:
                        holder.itemIcon.setBackgroundResource(R.drawable.icon_shake_sensor_normal);
                        break;
                    case DOORLOCK:
                    case DOORLOCK_V2:
                        holder.itemIcon.setBackgroundResource(R.drawable.homepage_mensuo_normal);
                        break;
                    // Slave types without a case here set no icon, so the view keeps the
                    // background it already had.
                    default:
                        break;
                }
                break;
            // Main types other than RF315M and SLAVE also leave the icon untouched.
            default:
                break;
        }
        holder.remoteName.setText(device.deviceInfo.mName);
        // setChecked fires onCheckedChanged whenever the box's state changes. Rebinding a recycled
        // holder can therefore report this position's stored state to the listener again.
        holder.selectedIcon.setChecked(mCheckStates.get(position, false));
    }

    @Override
    public SlaveActionChooseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.security_device_item_layout, parent, false);
        return new SlaveActionChooseHolder(v);
    }

    class SlaveActionChooseHolder extends ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        RelativeLayout itemLayout;
        ImageView itemIcon;
        TextView remoteName;
        CheckBox selectedIcon;


        public SlaveActionChooseHolder(View itemView) {
            // Uses the adapter's context, which is why the holder is an inner class.
            super(mcontext, itemView);
            itemLayout = itemView.findViewById(R.id.rl_slave_info);
            itemIcon = itemView.findViewById(R.id.item_icon);
            remoteName = itemView.findViewById(R.id.item_name);
            selectedIcon = itemView.findViewById(R.id.selected_icon);
            // Clicks on rl_select and on the row itself reach onClick but do nothing there; only
            // rl_slave_info toggles the box.
            itemView.findViewById(R.id.rl_select).setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemLayout.setOnClickListener(this);
            selectedIcon.setOnCheckedChangeListener(this);
            // With isCheckable false, the box and the info area stop taking clicks and the box is
            // hidden, so rows only display.
            selectedIcon.setClickable(isCheckable);
            itemLayout.setClickable(isCheckable);
            if (!isCheckable) {
                selectedIcon.setVisibility(View.GONE);
            } else {
                selectedIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_slave_info:
                    // Toggling through setChecked sends the change into onCheckedChanged, so a tap
                    // on the row and a tap on the box update the state the same way.
                    selectedIcon.setChecked(!selectedIcon.isChecked());
                    break;
                case R.id.rl_select:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.e(TAG, "onCheckedChanged: onItemCheck");
            // The listener is told before mCheckStates changes, so an array handed in through
            // setCheckedArray still holds the old state during the callback.
            if (clickListener != null) {
                clickListener.onItemCheckedChange(getPosition(), isChecked);
            }
            if (isChecked) {
                // getPosition gives the holder's adapter position, which is the key used when
                // binding reads the state back.
                mCheckStates.put(getPosition(), true);
            } else {
                mCheckStates.delete(getPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemCheckedChange(int position, boolean isCheck);
    }
}
