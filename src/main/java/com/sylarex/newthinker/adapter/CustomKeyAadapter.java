/*
 * Shows a grid of custom remote keys, each with an icon chosen from its KeyInfo icon code and its
 * name, and optionally one extra add cell after the keys. getItemCount and onBindViewHolder work
 * together: the extra slot exists only when needAddView is set and edit mode is off, and any
 * position past the data list is drawn as the add cell. setEdit switches edit mode and rebinds all
 * items. In edit mode each item shakes when attached, and binding outside edit mode clears that
 * shake.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.KeyInfo;

import java.util.List;

public class CustomKeyAadapter extends CommonAdapter<KeyInfo> {
    private Context context;
    /**
     * Loaded on first use and then shared, so every shaking item runs the same Animation instance.
     */
    private Animation shake;
    /**
     * False after construction and changed only through setEdit.
     */
    private boolean isEdit;
    /**
     * Fixed at construction; when true and not editing, one add cell follows the keys.
     */
    private boolean needAddView;

    public CustomKeyAadapter(Context context, int layoutId, List<KeyInfo> data, boolean needAddView) {
        super(context, layoutId, data);
        this.context = context;
        this.needAddView = needAddView;
    }

    /**
     * Loads the shake animation lazily, resets it and keeps its final transform after it ends
     * (setFillAfter), then starts it on the item's root view.
     */
    private void startAnima(ViewHolder viewHolder) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        viewHolder.itemView.startAnimation(shake);
    }

    @Override
    public int getItemCount() {
        // With 5 keys and needAddView true, this gives 6 items outside edit mode (the sixth is the
        // add cell) and 5 in edit mode. With needAddView false the count is always the data size,
        // so an empty list shows nothing.
        if (isEdit || !needAddView) {
            return mDatas.size();
        }
        return mDatas.size() + 1;
    }

    /**
     * A full rebind is needed because the item count changes with edit mode; leaving edit mode
     * also rebinds each view, which clears its shake.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, KeyInfo infoBean, int position) {
        int icon = R.drawable.custom_key_heat_selector;
        switch (infoBean.mIcon) {
            case CTL_SWITCH:
                icon = R.drawable.custom_key_switch_selector;
                break;
            case CTL_AVTV:
                icon = R.drawable.custom_key_tvav_selector;
                break;
            case CTL_EXIT:
                icon = R.drawable.custom_key_exit_selector;
                break;
            case CTL_RETURN:
                icon = R.drawable.custom_key_return_selector;
                break;
            case CTL_VOL_UP:
                icon = R.drawable.custom_key_volup_selector;
                break;
            case CTL_VOL_DOWN:
                icon = R.drawable.custom_key_voldown_selector;
                break;
            case CTL_CH_UP:
                icon = R.drawable.custom_key_chup_selector;
                break;
            case CTL_CH_DOWN:
                icon = R.drawable.custom_key_chdown_selector;
                break;
            case CTL_MUTE:
                icon = R.drawable.custom_key_mute_selector;
                break;
            case CTL_FORWARD:
                icon = R.drawable.custom_key_forward_selector;
                break;
            case CTL_BACKWARD:
                icon = R.drawable.custom_key_backward_selector;
                break;
            case CTL_NEXT:
                icon = R.drawable.custom_key_next_selector;
                break;
            case CTL_PRE:
                icon = R.drawable.custom_key_pre_selector;
                break;
            case CTL_PLAY_STOP:
                icon = R.drawable.custom_key_stop_selector;
                break;
            case CTL_REPEAT:
                icon = R.drawable.custom_key_repeat_selector;
                break;
            case CTL_RANDOM:
                icon = R.drawable.custom_key_random_selector;
                break;
            case CTL_MOVE_OUT:
                icon = R.drawable.custom_key_moveout_selector;
                break;
            case CTL_MENU:
                icon = R.drawable.custom_key_menu_selector;
                break;
            case CTL_COLLECT:
                icon = R.drawable.custom_key_collect_selector;
                break;
            case CTL_SET:
                icon = R.drawable.custom_key_set_selector;
                break;
            case CTL_DEL:
                icon = R.drawable.custom_key_del_selector;
                break;
            case CTL_ROUND_BTN:
                icon = R.drawable.custom_key_roundbin_selector;
                break;
            case CTL_AUTO:
                icon = R.drawable.custom_key_auto_selector;
                break;
            case CTL_COOL:
            case CTL_COOL_WIND:
                icon = R.drawable.custom_key_cool_selector;
                break;
            case CTL_HEAT:
                icon = R.drawable.custom_key_heat_selector;
                break;
            case CTL_HOT_WIND:
                icon = R.drawable.custom_key_heat_selector;
                break;
            case CTL_WIND:
                icon = R.drawable.custom_key_wind_selector;
                break;
            case CTL_WIND_SPEED:
                icon = R.drawable.custom_key_windspeed2_selector;
                break;
            case CTL_O2:
                icon = R.drawable.custom_key_o2_selector;
                break;
            case CTL_WIND_DIR:
                icon = R.drawable.custom_key_winddir_selector;
                break;
            case CTL_TIME:
                icon = R.drawable.custom_key_time_selector;
                break;
            case CTL_MODE:
                icon = R.drawable.custom_key_mode_selector;
                break;
            case CTL_DRY:
                icon = R.drawable.custom_key_dry_selector;
                break;
            case CTL_SLEEP:
                icon = R.drawable.custom_key_sleep_selector;
                break;
            case CTL_WIND_CLASS:
                icon = R.drawable.custom_key_windclass_selector;
                break;
            case CTL_LIGHT:
                icon = R.drawable.custom_key_light_selector;
                break;
            case CTL_CURTAIN_OPEN:
                icon = R.drawable.custom_key_copen_selector;
                break;
            case CTL_CURTAIN_CLOSE:
                icon = R.drawable.custom_key_cclose_selector;
                break;
            case CTL_CURTAIN_STOP:
                icon = R.drawable.custom_key_cstop_selector;
                break;
            case CTL_OUTLET:
                icon = R.drawable.custom_key_outlet_selector;
                break;
            case CTL_PLUG:
                icon = R.drawable.custom_key_plug_selector;
                break;
            case CTL_OK:
                icon = R.drawable.custom_key_ok_selector;
                break;
            case CTL_UP:
                icon = R.drawable.custom_key_up_selector;
                break;
            case CTL_DOWN:
                icon = R.drawable.custom_key_down_selector;
                break;
            case CTL_LEFT:
                icon = R.drawable.custom_key_left_selector;
                break;
            case CTL_RIGHT:
                icon = R.drawable.custom_key_right_selector;
                break;
            case CTL_0:
                icon = R.drawable.custom_key_ctl0_selector;
                break;
            case CTL_1:
                icon = R.drawable.custom_key_ctl1_selector;
                break;
            case CTL_2:
                icon = R.drawable.custom_key_ctl2_selector;
                break;
            case CTL_3:
                icon = R.drawable.custom_key_ctl3_selector;
                break;
            case CTL_4:
                icon = R.drawable.custom_key_ctl4_selector;
                break;
            case CTL_5:
                icon = R.drawable.custom_key_ctl5_selector;
                break;
            case CTL_6:
                icon = R.drawable.custom_key_ctl6_selector;
                break;
            case CTL_7:
                icon = R.drawable.custom_key_ctl7_selector;
                break;
            case CTL_8:
                icon = R.drawable.custom_key_ctl8_selector;
                break;
            case CTL_9:
                icon = R.drawable.custom_key_ctl9_selector;
                break;
            case CTL_LIGHT_ON:
                icon = R.drawable.custom_key_light_on_selector;
                break;
            case CTL_LIGHT_OFF:
                icon = R.drawable.custom_key_light_off_selector;
                break;
            case CTL_FRESH:
                icon = R.drawable.custom_key_fresh_selector;
                break;
            case CTL_DEODORATE:
                icon = R.drawable.custom_key_deodorate_selector;
                break;
            case CTL_HOME:
                icon = R.drawable.custom_key_home_selector;
                break;
            case CTL_PURITY:
                icon = R.drawable.custom_key_purity_selector;
                break;
            case CTL_POWER_SAVE:
                icon = R.drawable.custom_key_power_save_selector;
                break;
            case CTL_LED:
                icon = R.drawable.custom_key_led_selector;
                break;
            default:
                icon = R.drawable.custom_key_default_selector;
                break;
        }
        // The selector becomes the key_cion view's background and the key name fills remote_name,
        // so both views are overwritten on every bind of a real key.
        ImageView keyIcon = (ImageView) holder.getView(R.id.key_cion);
        keyIcon.setBackgroundResource(icon);
        holder.setText(R.id.remote_name, infoBean.mName);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // A rebound view outside edit mode may still carry an earlier shake, so it is cleared
        // here; in edit mode the running shake is left alone.
        if (!isEdit) {
            viewHolder.itemView.clearAnimation();
        }
        // Positions below the data size are real keys; the only other position getItemCount allows
        // is the single add cell at index size.
        if (position < mDatas.size()) {
            convert(viewHolder, mDatas.get(position), position);
        } else {
            viewHolder.setBackgroundRes(R.id.key_cion, R.drawable.add_icon);
            viewHolder.setText(R.id.remote_name, context.getResources().getString(R.string.text_add));
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isEdit) {
            startAnima(holder);
        }
    }
}
