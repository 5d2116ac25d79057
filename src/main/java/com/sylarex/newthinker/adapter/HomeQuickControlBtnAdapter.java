/*
 * Shows quick-control entries on the home screen, where each entry points either at a device or at
 * a macro. onCreateViewHolder picks one of two holder types from OemUtils.getCompanyType():
 * SceneViewHolder2 for the store version, SceneViewHolder for everything else. onBindViewHolder
 * first branches on the holder's class and then on quickInfo.mType. The richer SceneViewHolder2
 * path also shows connection state. The adapter keeps the caller's list rather than copying it, so
 * any change to that list needs a notify call before the rows update.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.List;

public class HomeQuickControlBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeQuickControlBtnAdap";

    /**
     * Every read goes straight to this caller-owned list: getItemCount returns its size, and each
     * bind indexes it by adapter position.
     */
    private List<ControlBtnInfo> quickInfos;
    private Context context;

    /**
     * Indexed by macroInfo.mIcon to pick a macro's icon. It holds 29 entries, so valid indices run
     * from 0 to 28. For example, mIcon 5 picks the sixth drawable, and mIcon 29 or more falls back
     * to index 0 during binding.
     */
    private int[] typeImg = {R.drawable.scene_gohome, R.drawable.scene_leavehome, R.drawable.scene_getup,
            R.drawable.scene_sleep, R.drawable.scene_eat, R.drawable.scene_work, R.drawable.scene_sports,
            R.drawable.scene_film, R.drawable.scene_music, R.drawable.scene_visitor, R.drawable.scene_reading,
            R.drawable.scene_shading, R.drawable.scene_relax, R.drawable.scene_recreation, R.drawable.scene_meeting,
            R.drawable.scene_purift, R.drawable.scene_arefaction, R.drawable.scene_humidification,
            R.drawable.scene_cool, R.drawable.scene_heat, R.drawable.scene_wind,
            R.drawable.scene_clean, R.drawable.scene_lightoff, R.drawable.scene_lighton,
            R.drawable.scene_kaimenkaideng_nor, R.drawable.scene_renlaikaideng_nor, R.drawable.scene_renzouguandeng_nor,
            R.drawable.scene_kaimenkaikongtiao_nor, R.drawable.scene_zidingyi_nor};

    /**
     * Holder for the store-version layout home_scene_item. Besides the icon and name, it carries a
     * state label and a state indicator icon.
     */
    public class SceneViewHolder2 extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        TextView stateTv;
        ImageView stateIcon;

        public SceneViewHolder2(View view) {
            // The superclass reads the enclosing adapter's context field, which the constructor
            // has already set by the time RecyclerView asks for holders.
            super(context, view);
            itemIcon = view.findViewById(R.id.grid_list_itme_img);
            remoteName = view.findViewById(R.id.remote_name);
            stateTv = view.findViewById(R.id.online_state);
            stateIcon = view.findViewById(R.id.state_icon);
        }
    }

    /**
     * Holder for the home_quick_control_item layout used by every non-store company type. It has
     * only an icon and a name.
     */
    public class SceneViewHolder extends ViewHolder {

        int tag = 1;
        ImageView itemIcon;
        TextView remoteName;

        public SceneViewHolder(View root) {
            super(context, root);
            itemIcon = root.findViewById(R.id.grid_list_itme_img);
            remoteName = root.findViewById(R.id.remote_name);
        }
    }


    public HomeQuickControlBtnAdapter(Context context, List<ControlBtnInfo> resultInfos) {
        this.context = context;
        this.quickInfos = resultInfos;
    }

    @Override
    public int getItemCount() {
        return quickInfos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int location) {
        final ControlBtnInfo btnInfo = quickInfos.get(location);
        // Only the two holder classes built in onCreateViewHolder can reach this method. Anything
        // that is not a SceneViewHolder is therefore treated as a SceneViewHolder2 in the else
        // branch.
        if (holder instanceof SceneViewHolder) {
            SceneViewHolder holders = (SceneViewHolder) holder;
            holders.tag = 1;
            // Only DEVICE and MACRO are handled. For any other type, the recycled views keep
            // whatever a previous bind set.
            switch (btnInfo.quickInfo.mType) {
                case DEVICE:
                    // A null deviceInfo gets a fixed placeholder name string and a fixed drawable
                    // instead of device data.
                    if (btnInfo.deviceInfo != null) {
                        holders.remoteName.setText(btnInfo.deviceInfo.mName);
                        // getDevDrawable returns both an icon and a connection state. This compact
                        // layout uses only the icon.
                        DevDrawableAndStateInfo drawableAndStateInfo = DeviceUtils.getDevDrawable(context, btnInfo.deviceInfo);
                        holders.itemIcon.setImageDrawable(drawableAndStateInfo.devIcon);
                    } else {
                        holders.remoteName.setText(R.string.text_had_del_decive);
                        holders.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.homepage_zhendongchuangan_offline));
                    }
                    break;
                case MACRO:
                    if (btnInfo.macroInfo != null) {
                        holders.remoteName.setText(btnInfo.macroInfo.mName);
                        Log.e(TAG, "onBindViewHolder: btnInfo.macroInfo.mName = "+btnInfo.macroInfo.mName);
                        // Guards the array lookup against large icon indices. With mIcon 28 the
                        // last scene drawable is used, while 40 fails the check and shows
                        // typeImg[0].
                        if (btnInfo.macroInfo.mIcon < typeImg.length) {
                            holders.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[btnInfo.macroInfo.mIcon]));
                        } else {
                            holders.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                        }
                    } else {
                        // A null macroInfo gets a placeholder name and the first scene drawable.
                        holders.remoteName.setText(R.string.text_had_del_scene);
                        holders.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                    }
                    break;
            }
        } else {
            SceneViewHolder2 holders = (SceneViewHolder2) holder;
            // The icon is made non-enabled, non-clickable and non-focusable, so it takes no clicks
            // or focus itself.
            holders.itemIcon.setEnabled(false);
            holders.itemIcon.setClickable(false);
            holders.itemIcon.setFocusable(false);
            switch (btnInfo.quickInfo.mType) {
                case DEVICE:
                    final DeviceInfo deviceInfo = btnInfo.deviceInfo;
                    if (deviceInfo != null) {
                        holders.remoteName.setText(deviceInfo.mName);
                        DevDrawableAndStateInfo dDrawableAndState = DeviceUtils.getDevDrawable(context, btnInfo.deviceInfo);
                        holders.itemIcon.setImageDrawable(dDrawableAndState.devIcon);
                        // The indicator is selected for every state other than OFFLINE, so any
                        // non-offline state counts as online here.
                        holders.stateIcon.setSelected(dDrawableAndState.state != DevConnectState.OFFLINE);


                        // SYLAREX and SLAVE devices get the detailed text from
                        // DeviceUtils.getDeviceStateText. Every other type gets a plain online or
                        // offline string derived from the same state used for the indicator.
                        if (btnInfo.deviceInfo.mMainType == DeviceMainType.SYLAREX || btnInfo.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            holders.stateTv.setText(DeviceUtils.getDeviceStateText(context, btnInfo.deviceInfo));
                        } else {
                            holders.stateTv.setText(dDrawableAndState.state != DevConnectState.OFFLINE ? R.string.text_online : R.string.text_offline);
                        }

                        // Camera devices with subtype 0, doorbells and RF315M devices hide both
                        // state views with GONE, so they take no layout space. Both branches set
                        // visibility explicitly because a recycled holder may have been hidden for
                        // an earlier row.
                        if ((btnInfo.deviceInfo.mMainType == DeviceMainType.CAMERA && btnInfo.deviceInfo.mSubType == 0)
                                || btnInfo.deviceInfo.mMainType == DeviceMainType.DOORBELL || btnInfo.deviceInfo.mMainType == DeviceMainType.RF315M) {
                            holders.stateIcon.setVisibility(View.GONE);
                            holders.stateTv.setVisibility(View.GONE);
                        } else {
                            holders.stateIcon.setVisibility(View.VISIBLE);
                            holders.stateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For a missing device, all four views are reset, including selection and
                        // visibility. Otherwise a recycled holder would keep the previous device's
                        // state.
                        holders.remoteName.setText(R.string.text_had_del_decive);
                        holders.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.homepage_zhendongchuangan_offline));
                        holders.stateTv.setText(R.string.offline);
                        holders.stateIcon.setSelected(false);
                        holders.stateIcon.setVisibility(View.VISIBLE);
                        holders.stateTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case MACRO:
                    if (btnInfo.macroInfo != null) {
                        holders.remoteName.setText(btnInfo.macroInfo.mName);
                    } else {
                        holders.remoteName.setText(R.string.text_had_del_scene);
                    }
                    // In this layout, macros always use one shared macro icon and ignore mIcon.
                    // INVISIBLE hides the state views but keeps their space, so rows stay aligned
                    // with device rows.
                    holders.itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    holders.stateIcon.setVisibility(View.INVISIBLE);
                    holders.stateTv.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout depends only on the company type, and the viewType argument is ignored. All
        // holders in one adapter therefore share a class as long as the company type stays the
        // same.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return new SceneViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.home_scene_item, viewGroup, false));
        } else {
            return new SceneViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(
                    R.layout.home_quick_control_item, viewGroup, false));
        }

    }


}
