/*
 * Binds the same ControlBtnInfo entries as the quick-control adapter, each a device or a macro,
 * into scene-item rows. Both holder types inflate home_scene_item, and OemUtils.getCompanyType()
 * only decides which holder wraps the view. onBindViewHolder branches on holder class and then on
 * quickInfo.mType. The store-version holder SceneViewHolder2 also reports connection state, while
 * SceneViewHolder shows icon and name and hides the cloud icon. The caller's list is stored as
 * given, so changes to it need a notify call to appear.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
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
import com.gl.DeviceMainType;

import java.util.List;

public class HomeSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeSceneAdapter";

    /**
     * Caller-owned entry list. It sets the item count and is indexed by adapter position during
     * binding.
     */
    private List<ControlBtnInfo> quickInfos;
    private Context context;

    /**
     * Macro icons indexed by macroInfo.mIcon, 29 entries from 0 to 28. Any index of 29 or more
     * falls back to the first entry.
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
     * Holder used for the store version. It reads the state label and state icon from
     * home_scene_item in addition to icon and name.
     */
    public class SceneViewHolder2 extends ViewHolder {
        ImageView itemIcon;
        TextView remoteName;
        TextView stateTv;
        ImageView stateIcon;

        public SceneViewHolder2(View view) {
            super(context, view);
            itemIcon = view.findViewById(R.id.grid_list_itme_img);
            remoteName = view.findViewById(R.id.remote_name);
            stateTv = view.findViewById(R.id.online_state);
            stateIcon = view.findViewById(R.id.state_icon);
        }
    }

    /**
     * Holder for every other company type. It wraps the same layout but uses only icon, name and
     * the cloud icon.
     */
    public class SceneViewHolder extends ViewHolder {

        ImageView itemIcon;
        TextView remoteName;
        ImageView cloudIcon;

        public SceneViewHolder(View root) {
            // The superclass receives the enclosing adapter's context, which the constructor sets
            // before any holder is created.
            super(context, root);
            itemIcon = root.findViewById(R.id.grid_list_itme_img);
            remoteName = root.findViewById(R.id.remote_name);
            cloudIcon = root.findViewById(R.id.cloud_icon);
        }
    }


    public HomeSceneAdapter(Context context, List<ControlBtnInfo> resultInfos) {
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
        // The holder class reflects the company type at creation time. Any holder that is not a
        // SceneViewHolder is handled as a SceneViewHolder2 below.
        if (holder instanceof SceneViewHolder) {
            SceneViewHolder holders = (SceneViewHolder) holder;
            // Hidden on every bind, so no row in this holder type ever shows the cloud icon.
            holders.cloudIcon.setVisibility(View.INVISIBLE);
            // Only DEVICE and MACRO cases exist. Any other type leaves the recycled views as a
            // previous bind left them.
            switch (btnInfo.quickInfo.mType) {
                case DEVICE:
                    // A null deviceInfo shows a fixed placeholder name string and drawable.
                    if (btnInfo.deviceInfo != null) {
                        holders.remoteName.setText(btnInfo.deviceInfo.mName);
                        // Only the icon from the returned icon-and-state pair is used in this
                        // holder.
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
                        // Bounds check on the icon index. mIcon 3 shows the fourth drawable, while
                        // mIcon 35 shows typeImg[0].
                        if (btnInfo.macroInfo.mIcon < typeImg.length) {
                            holders.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[btnInfo.macroInfo.mIcon]));
                        } else {
                            holders.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                        }
                    } else {
                        holders.remoteName.setText(R.string.text_had_del_scene);
                        holders.itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                    }
                    break;
            }
        } else {
            // Each access below casts holder to SceneViewHolder2 again, which is valid because
            // onCreateViewHolder builds only the two holder classes.
            switch (btnInfo.quickInfo.mType) {
                case DEVICE:
                    if (btnInfo.deviceInfo != null) {
                        ((SceneViewHolder2) holder).remoteName.setText(btnInfo.deviceInfo.mName);
                        // The returned state feeds both the indicator's selected flag and the
                        // plain status text. Every state other than OFFLINE counts as online.
                        DevDrawableAndStateInfo drawableAndStateInfo = DeviceUtils.getDevDrawable(context, btnInfo.deviceInfo);
                        ((SceneViewHolder2) holder).itemIcon.setImageDrawable(drawableAndStateInfo.devIcon);
                        ((SceneViewHolder2) holder).stateIcon.setSelected(drawableAndStateInfo.state != DevConnectState.OFFLINE);


                        // SYLAREX and SLAVE devices get their detailed state text; other types
                        // show plain online or offline.
                        if (btnInfo.deviceInfo.mMainType == DeviceMainType.SYLAREX || btnInfo.deviceInfo.mMainType == DeviceMainType.SLAVE) {
                            ((SceneViewHolder2) holder).stateTv.setText(DeviceUtils.getDeviceStateText(context, btnInfo.deviceInfo));
                        } else {
                            ((SceneViewHolder2) holder).stateTv.setText(drawableAndStateInfo.state != DevConnectState.OFFLINE ? R.string.text_online : R.string.text_offline);
                        }

                        // Cameras with subtype 0, doorbells and RF315M devices hide both state
                        // views with GONE. Other devices set them VISIBLE explicitly, so a
                        // recycled holder does not stay hidden.
                        if ((btnInfo.deviceInfo.mMainType == DeviceMainType.CAMERA && btnInfo.deviceInfo.mSubType == 0)
                                || btnInfo.deviceInfo.mMainType == DeviceMainType.DOORBELL || btnInfo.deviceInfo.mMainType == DeviceMainType.RF315M) {
                            ((SceneViewHolder2) holder).stateIcon.setVisibility(View.GONE);
                            ((SceneViewHolder2) holder).stateTv.setVisibility(View.GONE);
                        } else {
                            ((SceneViewHolder2) holder).stateIcon.setVisibility(View.VISIBLE);
                            ((SceneViewHolder2) holder).stateTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ((SceneViewHolder2) holder).remoteName.setText(R.string.text_had_del_decive);
                        ((SceneViewHolder2) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.homepage_zhendongchuangan_offline));
                        ((SceneViewHolder2) holder).stateTv.setText(R.string.offline);
                        ((SceneViewHolder2) holder).stateIcon.setSelected(false);
                        ((SceneViewHolder2) holder).stateIcon.setVisibility(View.VISIBLE);
                        ((SceneViewHolder2) holder).stateTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case MACRO:
                    // The macro name falls back to a placeholder string when macroInfo is null.
                    // Either way the shared macro icon is used and mIcon is ignored.
                    if (btnInfo.macroInfo != null) {
                        ((SceneViewHolder2) holder).remoteName.setText(btnInfo.macroInfo.mName);
                    } else {
                        ((SceneViewHolder2) holder).remoteName.setText(R.string.text_had_del_scene);
                    }
                    ((SceneViewHolder2) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_home_quick_macro));
                    ((SceneViewHolder2) holder).stateIcon.setVisibility(View.INVISIBLE);
                    ((SceneViewHolder2) holder).stateTv.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout is the same for both holder types. Only the wrapping holder class changes,
        // and the viewType argument is not consulted.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.home_scene_item, viewGroup, false);
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            return new SceneViewHolder2(v);
        } else {
            return new SceneViewHolder(v);
        }

    }


}
