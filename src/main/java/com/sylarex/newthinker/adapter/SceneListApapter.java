/*
 * Binds scenes into rows of the scene_list_item2 layout through CommonAdapter's convert hook,
 * setting the name, the icon and the condition text from SceneUtils. An edit flag and a
 * SceneEditType choose the row mode. In delete mode a selection marker shows each scene's check
 * state, in sort mode the rows shake, and outside edit mode the icon is clickable. setEdit changes
 * the mode and rebinds. convert wires the clicks and the enabled state, while
 * onViewAttachedToWindow shows or hides the marker and starts the shake.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.enumdata.SceneEditType;
import com.sylarex.newthinker.utils.SceneUtils;
import com.gl.MacroInfo;

import java.util.List;

public class SceneListApapter extends CommonAdapter<MacroInfo> {

    /**
     * Check states are keyed by mMacroId, not by row position, so a selection stays with its scene
     * when rows move.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    private boolean isEdit;
    private Context context;
    private SceneEditType type;
    private OnItemClickListener itemClickListener;
    private Animation shake;
    /**
     * Selector drawables indexed by MacroInfo.mIcon; there are 28 entries, covering indexes 0 to
     * 27.
     */
    private int[] typeImg = {
            R.drawable.scene_gohome_selector, R.drawable.scene_leavehome_selector, R.drawable.scene_getup_selector, R.drawable.scene_sleep_selector,
            R.drawable.scene_eat_selector, R.drawable.scene_work_selector, R.drawable.scene_sports_selector, R.drawable.scene_film_selector,
            R.drawable.scene_music_selector, R.drawable.scene_visitor_selector, R.drawable.scene_reading_selector, R.drawable.scene_meeting_selector,
            R.drawable.scene_relax_selector, R.drawable.scene_recreation_selector, R.drawable.scene_shading_selector, R.drawable.scene_purift_selector,
            R.drawable.scene_arefaction_selector, R.drawable.scene_humidification_selector, R.drawable.scene_cool_selector, R.drawable.scene_heat_selector,
            R.drawable.scene_wind_selector, R.drawable.scene_clean_selector, R.drawable.scene_lightoff_selector, R.drawable.scene_lighton_selector,
            R.drawable.scene_kaimenkaideng_selector,
            R.drawable.scene_renlaikaideng_selector,
            R.drawable.scene_renzouguandeng_selector,
            R.drawable.scene_kaimenkaikongtiao_selector
        };

    public SceneListApapter(Context context, List<MacroInfo> datas, OnItemClickListener itemClickListener) {
        super(context, R.layout.scene_list_item2, datas);
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    /**
     * The animation is loaded once and shared by all rows; setFillAfter keeps each row at the
     * animation's last frame when it ends.
     */
    private void startAnima(View view) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(view.getContext(), R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        view.startAnimation(shake);
    }


    /**
     * Keeps the caller's map object, so later changes made by either side are seen by both; it
     * does not trigger a rebind.
     */
    public void setCheckStates(SparseBooleanArray states) {
        this.mCheckStates = states;
    }

    public void setEdit(boolean isEdit, SceneEditType type) {
        this.isEdit = isEdit;
        this.type = type;
        // Entering any mode other than delete drops earlier selections; delete mode keeps them.
        if (type != SceneEditType.SCENE_DEL) {
            mCheckStates.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Updates only the flag; rows keep their current look until they are rebound or attached
     * again.
     */
    public void setEditWithoutNotifyDataSetChanged(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void convert(ViewHolder h, MacroInfo info, final int position) {
        h.setText(R.id.scene_name, info.mName);
        // Icons past the table fall back to one shared drawable; for example, mIcon 28 gets
        // scene_zidingyi_selector.
        if (info.mIcon < typeImg.length) {
            h.setImageResource(R.id.scene_icon, typeImg[info.mIcon]);
        } else {
            h.setImageResource(R.id.scene_icon, R.drawable.scene_zidingyi_selector);
        }
        h.setText(R.id.scene_des, SceneUtils.getMacroConditionText(context, info));
        // The listeners capture the bound position and are replaced on every bind, so a recycled
        // row reports its new index.
        h.getView(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, position);
            }
        });
        h.getView(R.id.scene_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onInnerViewClick(view, position);
            }
        });

        // In edit mode the icon is disabled, so its inner click does not fire while editing.
        if (isEdit) {
            h.getView(R.id.scene_icon).setEnabled(false);

            if (type == SceneEditType.SCENE_DEL) {
                // The selected state is refreshed only in delete mode; an id missing from the map
                // reads as unselected.
                h.getView(R.id.selected_icon).setSelected(mCheckStates.get(mDatas.get(position).mMacroId, false));
            }
        } else {
            h.getView(R.id.scene_icon).setEnabled(true);

        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // The marker's visibility is set here rather than in convert, so it takes effect as each
        // row is attached to the window.
        if (isEdit) {
            if (type == SceneEditType.SCENE_DEL) {
                holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
            }

            // Sort mode hides the marker and shakes the whole row view.
            if (type == SceneEditType.SCENE_SORT) {
                holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                startAnima(holder.itemView);
            }
        } else {
            holder.getView(R.id.selected_icon).setVisibility(View.GONE);

        }
    }

    /**
     * onItemClick comes from a click on the whole row, and onInnerViewClick from a click on the
     * scene icon.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onInnerViewClick(View view, int position);
    }

}
