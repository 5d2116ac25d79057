/*
 * Lists the scenes held in GlobalData.macroInfoList. Each row shows the scene's name, an icon
 * chosen by its icon index and loaded through Glide, and a check box drawable that reflects the
 * scene's mAutoOn flag. The adapter reads that global list directly, so changes to it appear once
 * the adapter is notified.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

public class SceneChooseListAdapter extends RecyclerView.Adapter<SceneChooseListAdapter.SceneChooseListHolder> {

    /**
     * The constructor replaces this initial empty list with a reference to
     * GlobalData.macroInfoList itself, not a copy.
     */
    private List<MacroInfo> datas = new ArrayList<MacroInfo>();
    private Context context;
    /**
     * Resource names indexed by MacroInfo.mIcon; there are 29 entries, so the valid indexes are 0
     * to 28.
     */
    private String[] typeImg = {"scene_gohome", "scene_leavehome", "scene_getup", "scene_sleep", "scene_eat", "scene_work", "scene_sports", "scene_film", "scene_music", "scene_visitor", "scene_reading",
            "scene_meeting", "scene_relax", "scene_recreation", "scene_shading", "scene_purift", "scene_arefaction", "scene_humidification", "scene_cool", "scene_heat", "scene_wind", "scene_clean",
            "scene_lightoff", "scene_lighton", "scene_kaimenkaideng_nor", "scene_renlaikaideng_nor", "scene_renzouguandeng_nor", "scene_kaimenkaikongtiao_nor", "scene_zidingyi_nor"
    };


    public SceneChooseListAdapter() {

        datas = GlobalData.macroInfoList;
    }

    @Override
    public SceneChooseListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slave_action_choose_item, parent, false);
        // The context is taken from the parent here because the constructor receives none; a
        // holder is always created before it is bound, so onBindViewHolder can use it.
        context = parent.getContext();
        SceneChooseListHolder holder = new SceneChooseListHolder(view, parent.getContext());
        return holder;
    }

    @Override
    public void onBindViewHolder(SceneChooseListHolder holder, int position) {
        holder.remoteName.setText(datas.get(position).mName);
        // Both branches set the drawable so that a recycled row does not keep the previous scene's
        // state.
        if (datas.get(position).mAutoOn) {
            holder.selectIcon.setButtonDrawable(context.getResources().getDrawable(R.drawable.sence_yuanquan_sel));
        } else {
            holder.selectIcon.setButtonDrawable(context.getResources().getDrawable(R.drawable.sence_yuanquan_normal));
        }
        // The icon is chosen by the scene's icon id, in the order of the scene type chooser.
        Glide.with(context).load("android.resource://com.sylarex.newthinker/drawable/" + typeImg[datas.get(position).mIcon]).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.itemIcon);
    }


    @Override
    public int getItemCount() {
        // One row per scene, with no header or footer.
        return datas.size();
    }

    //自定义Holder
    class SceneChooseListHolder extends ViewHolder {

        ImageView itemIcon;
        TextView remoteName;
        /**
         * Used only as an indicator: its button drawable is swapped, and its checked state is left
         * alone.
         */
        CheckBox selectIcon;

        public SceneChooseListHolder(View itemView, Context context) {
            super(context, itemView);
            itemIcon = itemView.findViewById(R.id.item_icon);
            remoteName = itemView.findViewById(R.id.item_name);
            selectIcon = itemView.findViewById(R.id.selected_icon);
        }
    }

}
