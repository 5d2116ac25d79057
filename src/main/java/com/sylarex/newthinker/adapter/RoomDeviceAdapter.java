/*
 * Shows a room's devices in a RecyclerView. The row layout is chosen by company type: either a
 * scene-style row with a thumbnail and a tap marker, or a home-scene row with an icon, an online
 * state icon and state text. Icons and connection state come from DeviceUtils.getDevDrawable. In
 * edit mode every row shakes: the shake starts on bind and on attach, and bind clears it when
 * editing is off. clickPosition marks one tapped row, and the item count is zero while there is no
 * current home.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.ThumbnailView;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.List;

public class RoomDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<DeviceInfo> devices;
    /**
     * A single Animation instance shared by all rows, loaded on first use.
     */
    private Animation shake;
    private boolean isEdit;
    /**
     * -1 means no row is marked as clicked.
     */
    private int clickPosition = -1;

    public RoomDeviceAdapter(Context context, List<DeviceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows use one holder type picked by company type, and onBindViewHolder tells the two
        // apart by holder class.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return new SceneViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_scene_item, parent, false));
        }
        return new SceneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Clearing the animation when not editing stops a recycled row from still shaking.
        if (isEdit) {
            startAnima(holder);
        } else {
            holder.itemView.clearAnimation();
        }
        if (holder instanceof SceneViewHolder) {
            SceneViewHolder holder1 = (SceneViewHolder) holder;
            // The cloud icon is always hidden for device rows.
            holder1.cloudIcon.setVisibility(View.INVISIBLE);
            DeviceInfo sceneInfo = devices.get(position);
            holder1.remoteName.setText(sceneInfo.mName);
            DevDrawableAndStateInfo info = DeviceUtils.getDevDrawable(context, sceneInfo);
            holder1.itemIcon.setBackground(info.devIcon);
            // Only the row at clickPosition shows the click marker; all others hide it.
            if (clickPosition == position) {
                holder1.clickStateIcon.setVisibility(View.VISIBLE);
            } else {
                holder1.clickStateIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            SceneViewHolder2 holder1 = (SceneViewHolder2) holder;
            holder1.remoteName.setText(devices.get(position).mName);
            DevDrawableAndStateInfo info = DeviceUtils.getDevDrawable(context, devices.get(position));
            holder1.itemIcon.setImageDrawable(info.devIcon);

            // The state icon is selected for every state except OFFLINE.
            holder1.stateIcon.setSelected(!(info.state == DevConnectState.OFFLINE));
            // Only SYLAREX and SLAVE devices get the detailed state text; all others show just
            // online or offline.
            if (devices.get(position).mMainType != DeviceMainType.SYLAREX
                    && devices.get(position).mMainType != DeviceMainType.SLAVE) {
                holder1.stateTv.setText(info.state == DevConnectState.OFFLINE ? R.string.text_offline : R.string.text_online);
            } else {
                holder1.stateTv.setText(DeviceUtils.getDeviceStateText(context, devices.get(position)));
            }

            // && binds before ||, so this reads as (camera with sub type 0) or doorbell or RF315M.
            // Rows of those types hide both state views.
            if (devices.get(position).mMainType == DeviceMainType.CAMERA && devices.get(position).mSubType == 0
                || devices.get(position).mMainType == DeviceMainType.DOORBELL
                || devices.get(position).mMainType == DeviceMainType.RF315M) {
                holder1.stateIcon.setVisibility(View.GONE);
                holder1.stateTv.setVisibility(View.GONE);
            } else {
                holder1.stateIcon.setVisibility(View.VISIBLE);
                holder1.stateTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both branches of the admin check return devices.size(), so the count depends only on
        // whether currentHome is null.
        return GlobalData.currentHome == null ? 0 : (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId) ?
                devices.size() : devices.size());
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Covers views scrolled in while editing without being rebound.
        if (isEdit) {
            startAnima(holder);
        }
    }

    /**
     * The animation is loaded once. setFillAfter keeps its final transformation after it ends.
     */
    private void startAnima(RecyclerView.ViewHolder holder) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        holder.itemView.startAnimation(shake);
    }

    /**
     * Rebinds every row; binding starts the shake while editing and clears it when editing ends.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }


    /**
     * Marks a single row and redraws all rows so the previous marker is hidden.
     */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    /**
     * Resets to -1 so no row shows the click marker.
     */
    public void clearClick() {
        clickPosition = -1;
        notifyDataSetChanged();
    }

    public class SceneViewHolder extends RecyclerView.ViewHolder {
        ThumbnailView itemIcon;
        TextView remoteName;
        ImageView cloudIcon;
        ImageView clickStateIcon;

        public SceneViewHolder(View itemView) {
            super(itemView);
            itemIcon = itemView.findViewById(R.id.grid_list_itme_img);
            remoteName = itemView.findViewById(R.id.remote_name);
            cloudIcon = itemView.findViewById(R.id.cloud_icon);
            clickStateIcon = itemView.findViewById(R.id.click_state);
        }
    }

    public class SceneViewHolder2 extends RecyclerView.ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        TextView stateTv;
        ImageView stateIcon;

        public SceneViewHolder2(View itemView) {
            super(itemView);
            itemIcon = itemView.findViewById(R.id.grid_list_itme_img);
            remoteName = itemView.findViewById(R.id.remote_name);
            stateTv = itemView.findViewById(R.id.online_state);
            stateIcon = itemView.findViewById(R.id.state_icon);
        }
    }
}
