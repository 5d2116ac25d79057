/*
 * Supplies a three-section grid of selectable remote keys. Each item shows an icon from iconResIds
 * and a name from customKeyNames. iconResIds and keyTypes are parallel tables: the row is the
 * section and the column is the position inside it. Each item's name is looked up by the KeyType
 * ordinal of the matching keyTypes entry. Item counts come from iconResIds, and getKeyOrdinal
 * turns a tapped section and position back into a KeyType ordinal.
 */
package com.sylarex.newthinker.remotebtnkey.keygrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.sectionrecyclerview.SimpleSectionedAdapter;
import com.gl.KeyType;

public class KeyGridAdapter extends SimpleSectionedAdapter<KeyGridAdapter.KeyItemHolder> {

    private AppCompatActivity activity;
    private String[] customKeyNames;
    /**
     * One title per section. getSectionHeaderTitle returns "" for any section past the end of this
     * array.
     */
    private int[] sectionTitleIds = {
            R.string.text_tv_key, R.string.text_fan_key,
            R.string.text_other_key
    };
    /**
     * The rows hold 28, 17 and 21 icons, and these lengths set each section's item count. keyTypes
     * must keep the same row lengths and order, or the icon and the name or ordinal of an item
     * will not match.
     */
    private int[][] iconResIds = {
            {R.drawable.ui_icon_switch_select2, R.drawable.ui_icon_tvav_select2,
                    R.drawable.ui_icon_exit_select2, R.drawable.ui_icon_return_select2,
                    R.drawable.ui_icon_addvolume_select2, R.drawable.ui_icon_reducevolume_select2,
                    R.drawable.ui_icon_add_select2, R.drawable.ui_icon_reduction_select2,
                    R.drawable.ui_icon_mute_select2, R.drawable.ui_icon_fastforward_select2,
                    R.drawable.ui_icon_slowlyforward_select2, R.drawable.ui_icon_afterbeforesong_select2,
                    R.drawable.ui_icon_nextsong_select2, R.drawable.ui_icon_play_select2,
                    R.drawable.ui_icon_collection_select2, R.drawable.ui_icon_repeats_select2,
                    R.drawable.ui_icon_model_select2, R.drawable.ui_icon_up_select2,
                    R.drawable.ui_icon_down_select2, R.drawable.ui_icon_left_select2,
                    R.drawable.ui_icon_right_select2, R.drawable.ui_icon_home_normal,
                    R.drawable.ui_icon_setting_select2, R.drawable.ui_icon_sleep_select2,
                    R.drawable.ui_icon_randombroadcast_select2, R.drawable.ui_icon_ok_select2,
                    R.drawable.ui_icon_menu_select2, R.drawable.ui_icon_popup_select2},
            {R.drawable.ui_icon_wind_normal, R.drawable.ui_icon_directionofwind_select2,
                    R.drawable.ui_icon_windclass_select2, R.drawable.ui_icon_heating_select2,
                    R.drawable.ui_icon_coldwind_select2, R.drawable.ui_icon_windspeed2_select2,
                    R.drawable.ui_icon_refrigeration_select2, R.drawable.ui_icon_heating_select2,
                    R.drawable.ui_icon_dehumidification_select2, R.drawable.ui_icon_oxygenbar_select2,
                    R.drawable.ui_icon_time_select2, R.drawable.ui_icon_led_normal,
                    R.drawable.ui_icon_automaticmode_select2, R.drawable.ui_icon_fresh_normal,
                    R.drawable.ui_icon_power_save_normal, R.drawable.ui_icon_deodorate_normal,
                    R.drawable.ui_icon_purity_normal},
            {R.drawable.ui_icon_delete_select2, R.drawable.ui_icon_blank_select2,
                    R.drawable.ui_icon_custom_select2, R.drawable.ui_icon_socket_select2,
                    R.drawable.ui_icon_plug_select2, R.drawable.ui_icon_light_select2,
                    R.drawable.ui_icon_curtainopen_select2, R.drawable.ui_icon_curtainclose_select2,
                    R.drawable.ui_icon_curtainstop_select2, R.drawable.select_02,
                    R.drawable.select_12, R.drawable.select_22, R.drawable.select_32,
                    R.drawable.select_42, R.drawable.select_52, R.drawable.select_62,
                    R.drawable.select_72, R.drawable.select_82, R.drawable.select_92,
                    R.drawable.ui_icon_light_on_select,R.drawable.ui_icon_light_off_select}
    };
    /**
     * This is the KeyType for each cell of iconResIds at the same coordinates. It is used for the
     * item name and for getKeyOrdinal.
     */
    private KeyType[][] keyTypes = {
            {KeyType.CTL_SWITCH, KeyType.CTL_AVTV, KeyType.CTL_EXIT, KeyType.CTL_RETURN,
                    KeyType.CTL_VOL_UP, KeyType.CTL_VOL_DOWN, KeyType.CTL_CH_UP, KeyType.CTL_CH_DOWN,
                    KeyType.CTL_MUTE, KeyType.CTL_FORWARD, KeyType.CTL_BACKWARD, KeyType.CTL_NEXT,
                    KeyType.CTL_PRE, KeyType.CTL_PLAY_STOP, KeyType.CTL_COLLECT, KeyType.CTL_REPEAT,
                    KeyType.CTL_MODE, KeyType.CTL_UP, KeyType.CTL_DOWN, KeyType.CTL_LEFT,
                    KeyType.CTL_RIGHT, KeyType.CTL_HOME, KeyType.CTL_SET, KeyType.CTL_SLEEP,
                    KeyType.CTL_RANDOM, KeyType.CTL_OK, KeyType.CTL_MENU, KeyType.CTL_MOVE_OUT},
            {KeyType.CTL_WIND, KeyType.CTL_WIND_DIR, KeyType.CTL_WIND_CLASS, KeyType.CTL_HEAT,
                    KeyType.CTL_COOL_WIND, KeyType.CTL_WIND_SPEED, KeyType.CTL_COOL,
                    KeyType.CTL_HOT_WIND, KeyType.CTL_DRY, KeyType.CTL_O2, KeyType.CTL_TIME,
                    KeyType.CTL_LED, KeyType.CTL_AUTO,KeyType.CTL_FRESH,KeyType.CTL_POWER_SAVE, KeyType.CTL_DEODORATE,KeyType.CTL_PURITY},
            {KeyType.CTL_DEL, KeyType.CTL_ROUND_BTN, KeyType.CTL_CHANGE_BG,
                    KeyType.CTL_OUTLET, KeyType.CTL_PLUG, KeyType.CTL_LIGHT, KeyType.CTL_CURTAIN_OPEN,
                    KeyType.CTL_CURTAIN_CLOSE, KeyType.CTL_CURTAIN_STOP, KeyType.CTL_0, KeyType.CTL_1,
                    KeyType.CTL_2, KeyType.CTL_3, KeyType.CTL_4, KeyType.CTL_5, KeyType.CTL_6,
                    KeyType.CTL_7, KeyType.CTL_8, KeyType.CTL_9,KeyType.CTL_LIGHT_ON,KeyType.CTL_LIGHT_OFF}
    };

    /**
     * Caches the name and icon views of one grid cell, so binding does not look them up again.
     */
    class KeyItemHolder extends ViewHolder {


        TextView nameText;
        ImageView iconView;

        public KeyItemHolder(Context context, View itemView) {
            super(context, itemView);

            nameText = (TextView) itemView.findViewById(R.id.item_name);
            iconView = (ImageView) itemView.findViewById(R.id.item_icon);
        }
    }

    public KeyGridAdapter(AppCompatActivity activity) {
        super();
        this.activity = activity;
        // Item names are looked up by KeyType ordinal, so this array must have an entry for every
        // ordinal that appears in keyTypes.
        this.customKeyNames = this.activity.getResources().getStringArray(R.array.text_custom_key_name);
    }

    /**
     * Example: section 1, position 0 returns CTL_WIND.ordinal(). A position past that row's length
     * throws ArrayIndexOutOfBoundsException.
     */
    public int getKeyOrdinal(int section, int type) {
        return keyTypes[section][type].ordinal();
    }

    @Override
    protected int getSectionCount() {
        // Fixed at 3, matching the three rows of iconResIds, keyTypes and sectionTitleIds.
        return 3;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return iconResIds[section].length;
    }

    @Override
    protected String getSectionHeaderTitle(int section) {
        if (section < sectionTitleIds.length) {
            return activity.getResources().getString(sectionTitleIds[section]);
        }
        return "";
    }

    @Override
    protected void onBindItemViewHolder(KeyItemHolder holder, int section, int position) {
        // Each bind skips Glide's memory cache and loads the icon through its disk cache into this
        // holder's ImageView.
        Glide.with(activity)
                .load(iconResIds[section][position])
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.iconView);
        // Example: an item whose keyTypes entry is CTL_VOL_UP shows
        // customKeyNames[CTL_VOL_UP.ordinal()].
        holder.nameText.setText(customKeyNames[keyTypes[section][position].ordinal()]);
    }

    @Override
    protected KeyItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses the same layout and the same holder class.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.control_btn_typ_list_item, parent, false);
        return new KeyItemHolder(activity, itemView);
    }
}
