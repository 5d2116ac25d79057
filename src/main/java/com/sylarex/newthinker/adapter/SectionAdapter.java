/*
 * Shows a sectioned list of device types, with an icon and a label for each row chosen from its
 * AddDevType. The constructor takes one list of types per section and an array of header titles.
 * The overrides report the section count, the item count per section and the header titles from
 * that data, and onBindItemViewHolder maps each type to a drawable and a string resource. Each
 * holder finds its views once when it is created and is filled again on every bind, with Glide
 * loading the icon. The section count is passed in separately, so davType needs an entry for every
 * section index below it.
 */
package com.sylarex.newthinker.adapter;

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
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.sectionrecyclerview.SimpleSectionedAdapter;

import java.util.List;

/**
 * Item data and section sizes come from the data passed in; nothing in this class adds, removes or
 * reorders entries.
 */
public class SectionAdapter extends SimpleSectionedAdapter<SectionAdapter.ItemViewHolder> {

    /**
     * Serves as the Glide request owner and as the context handed to each item holder.
     */
    private AppCompatActivity mContext;
    /**
     * The number of sections given to the base adapter. It is not derived from davType or
     * titleName, so the caller must keep them consistent.
     */
    private int sectionCount = 0;
    /**
     * Header titles indexed by section; the array may be shorter than the section count.
     */
    private String[] titleName;
    /**
     * Device types per section: davType.get(s).get(i) is item i of section s.
     */
    private List<List<AddDevType>> davType;

    /**
     * Stores the references as given, without copying. Later changes to the caller's lists show up
     * in the next count query or bind.
     */
    public SectionAdapter(AppCompatActivity context, int sectionCount, List<List<AddDevType>> type, String[] titleName) {
        this.mContext = context;
        this.sectionCount = sectionCount;
        this.titleName = titleName;
        this.davType = type;
    }

    @Override
    protected int getItemCountForSection(int sectionIndex) {
        // The item count is the size of that section's inner list, so an empty inner list gives a
        // section with no items.
        return davType.get(sectionIndex).size();
    }

    @Override
    protected int getSectionCount() {
        return sectionCount;
    }

    @Override
    protected String getSectionHeaderTitle(int sectionIndex) {
        // An index past the end of the array gets an empty title instead of throwing. With three
        // titles and a section count of four, section 3 gets "".
        return sectionIndex < titleName.length ? titleName[sectionIndex] : "";
    }

    @Override
    protected void onBindItemViewHolder(ItemViewHolder itemViewHolder, int section, int position) {
        // Every branch of the switch assigns both values, including default, so this starting icon
        // is always replaced. textRes has no initializer and compiles only because every path
        // assigns it.
        int iconRes = R.drawable.scene_doorlock;
        int textRes;
        // Gets the type of the item at this position in this section. That inner list must hold at
        // least position + 1 entries.
        switch (davType.get(section).get(position)) {
            case DoorLock:
                iconRes = R.drawable.scene_doorlock;
                textRes = R.string.text_door_lock;
                break;
            // DoorLock and DoorLockV2 use the same drawable, so only the label tells them apart in
            // the list.
            case DoorLockV2:
                iconRes = R.drawable.scene_doorlock;
                textRes = R.string.text_door_lock_v2;
                break;
            // RegulateSwitch is shown with the switch icon and the light-switch label.
            case RegulateSwitch:
                iconRes = R.drawable.kaiguan;
                textRes = R.string.text_light_switch;
                break;
            case AirCondition:
                iconRes = R.drawable.scene_air;
                textRes = R.string.text_ac;
                break;
            case TV:
                iconRes = R.drawable.scene_tv;
                textRes = R.string.text_tv;
                break;
            case STB:
                iconRes = R.drawable.scene_settopbox;
                textRes = R.string.text_stb;
                break;
            case IPTV:
                iconRes = R.drawable.iptv_bg;
                textRes = R.string.text_iptv;
                break;
            case Curtain:
                iconRes = R.drawable.scene_windowscurtain;
                textRes = R.string.text_curtain;
                break;
            case Fan:
                iconRes = R.drawable.scene_fengshan;
                textRes = R.string.text_fan;
                break;
            case SoundBox:
                iconRes = R.drawable.scene_yinxiang;
                textRes = R.string.text_sound_box;
                break;
            case Light:
                iconRes = R.drawable.scene_light;
                textRes = R.string.text_rc_light;
                break;
            case AC_FAN:
                iconRes = R.drawable.scene_kongtiaoshan;
                textRes = R.string.text_ac_fan;
                break;
            case PROJECTOR:
                iconRes = R.drawable.scene_touying;
                textRes = R.string.text_projector;
                break;
            case AIR_PURIFIER:
                iconRes = R.drawable.scene_jinghuaqi;
                textRes = R.string.text_air_purifire;
                break;
            case SoundAlarm:
                iconRes = R.drawable.scene_soundlightsiren;
                textRes = R.string.text_slave_siren;
                break;
            case DoorSensor:
                iconRes = R.drawable.scene_doorsensor;
                textRes = R.string.text_door_siner;
                break;
            case MotionSensor:
                iconRes = R.drawable.scene_motionsensor;
                textRes = R.string.text_ir_siner;
                break;
            case ONE_KEY:
                iconRes = R.drawable.scene_one_key_remote;
                textRes = R.string.text_one_key;
                break;
            case OtherSecurity:
                iconRes = R.drawable.scene_qitaanfang;
                textRes = R.string.text_other_security;
                break;
            // WiFiSwitch uses the same icon as FeedbackSwitch further down; only their labels
            // differ.
            case WiFiSwitch:
                textRes = R.string.text_wifi_switch;
                iconRes = R.drawable.scene_fb2;
                break;
            case SmartPI:
                iconRes = R.drawable.scene_ykbmini;
                textRes = R.string.text_smart_pi;
                break;
            case WiFiSocket:
                iconRes = R.drawable.scene_chazuo;
                textRes = R.string.text_wifi_socket;
                break;
            case USWiFiSocket:
                iconRes = R.drawable.add_dev_us_socket;
                textRes = R.string.text_us_socket;
                break;
            case EUWiFiSocket:
                iconRes = R.drawable.add_dev_eu_socket;
                textRes = R.string.text_eu_socket;
                break;
            case RelayWiFiSocket:
                iconRes = R.drawable.add_dev_relay_socket;
                textRes = R.string.text_relay_socket;
                break;
            case WallWiFiSocket:
                iconRes = R.drawable.scene_chazuo_inwall;
                textRes = R.string.text_wall_socket;
                break;
            case FbSocket:
                iconRes = R.drawable.scene_fankuichazuo;
                textRes = R.string.text_feedback_socket;
                break;
            // WiFiCurtain and FbCurtain share scene_curtain, while the plain Curtain case above
            // uses a different drawable.
            case WiFiCurtain:
                textRes = R.string.text_wifi_curtain;
                iconRes = R.drawable.scene_curtain;
                break;
            case GratiaSwitch:
                iconRes = R.drawable.scene_gratia_switch;
                textRes = R.string.text_gratia_switch;
                break;
            case OptiLinkSwitch:
                iconRes = R.drawable.scene_opti_switch;
                textRes = R.string.text_optilink_switch;
                break;
            case LightStrip:
                iconRes = R.drawable.light_strip_real_icon;
                textRes = R.string.text_light_strip;
                break;
            case LocationBase:
                iconRes = R.drawable.add_location_base_icon;
                textRes = R.string.text_base_host;
                break;
            case Camera:
                iconRes = R.drawable.scene_camera;
                textRes = R.string.text_camera_default_name;
                break;
            case DoorBell:
                iconRes = R.drawable.scene_doorbell;
                textRes = R.string.text_doorbell_default_name;
                break;
            case ColorBulb:
                iconRes = R.drawable.scene_color_bulb;
                textRes = R.string.text_color_bulb;
                break;
            case MtAirSwitch:
                iconRes = R.drawable.mt_air_switch_icon;
                textRes = R.string.text_mt_air_switch;
                break;
            case BgmMusic:
                iconRes = R.drawable.scene_bgm;
                textRes = R.string.text_jdplay_speaker;
                break;
            case AcManage:
                iconRes = R.drawable.scene_ac_manager;
                textRes = R.string.text_cen_air_control;
                break;
            case ShakeSensor:
                iconRes = R.drawable.scene_shake_sensor;
                textRes = R.string.text_slave_type_shake_sensor;
                break;
            case SmokeSensor:
                iconRes = R.drawable.scene_smoke_sensor;
                textRes = R.string.text_slave_type_smoke_sensor;
                break;
            case GasGuard:
                iconRes = R.drawable.scene_gas;
                textRes = R.string.text_gas_sensor;
                break;
            case Wall_MacroPanel:
                iconRes = R.drawable.scene_macropane_wall;
                textRes = R.string.text_slave_type_macro_panel_wall;
                break;
            case MacroPanel_4:
                iconRes = R.drawable.scene_macropanel;
                textRes = R.string.text_slave_type_macro_panel_4;
                break;
            case MacroPanel_1:
                iconRes = R.drawable.scene_macropanel_1;
                textRes = R.string.text_slave_type_macro_panel_1;
                break;
            case WaterLeakSensor:
                iconRes = R.drawable.scene_waterleak_sensor;
                textRes = R.string.text_slave_type_waterleak_sensor;
                break;
            case ThiSensor:
                iconRes = R.drawable.scene_thi_sensor;
                textRes = R.string.text_slave_type_thi_sensor;
                break;
            // Each Thinker variant gets its own icon and label, so a hub model can be told apart
            // by icon as well as text.
            case Thinker:
                iconRes = R.drawable.scene_thinker;
                textRes = R.string.thinker;
                break;
            case ThinkerMini:
                iconRes = R.drawable.scene_thinker_mini;
                textRes = R.string.thinker_mini;
                break;
            case Thinker485:
                iconRes = R.drawable.scene_thinker_485;
                textRes = R.string.thinker485;
                break;
            case ThinkerPro:
                iconRes = R.drawable.add_thinker_pro_icon;
                textRes = R.string.thinker_pro;
                break;
            case ThinkerMini86:
                iconRes = R.drawable.scene_thinker_mini_86;
                textRes = R.string.thinker_mini86;
                break;
            case FbCurtain:
                textRes = R.string.text_slave_curtain;
                iconRes = R.drawable.scene_curtain;
                break;
            case Manipulator:
                iconRes = R.drawable.scene_manipulator;
                textRes = R.string.text_manipulator;
                break;
            case FeedbackSwitch:
                textRes = R.string.text_fackback_fb;
                iconRes = R.drawable.scene_fb2;
                break;
            case ACPanel:
                iconRes = R.drawable.scene_acpanel;
                textRes = R.string.text_slave_acpanel;
                break;
            case SmartControl:
                iconRes = R.drawable.scene_smartcontroller;
                textRes = R.string.text_security_remote;
                break;
            case IOModel:
                iconRes = R.drawable.scene_io;
                textRes = R.string.text_slave_type_io_module;
                break;
            case FeedbackSceneSwitch:
                iconRes = R.drawable.scene_large_broad_switch;
                textRes = R.string.text_slave_type_fb_scene_switch;
                break;
            case ConnectModule:
                iconRes = R.drawable.scene_connect_module;
                textRes = R.string.text_slave_type_connect_module;
                break;
            case CardModule:
                iconRes = R.drawable.scene_card_module;
                textRes = R.string.text_slave_type_card_module;
                break;
            case HotelMusicPanel:
                iconRes = R.drawable.scene_guozgee_music_panel;
                textRes = R.string.text_hotel_music_panel;
                break;
            case Extension:
                iconRes = R.drawable.scene_extension;
                textRes = R.string.text_slave_relay;
                break;
            // Any AddDevType constant without a case above falls back to the custom icon and
            // label, so such a row still shows an icon and a label.
            default:
                iconRes = R.drawable.scene_zidingyi;
                textRes = R.string.text_custom;
                break;
        }
        // skipMemoryCache(true) keeps the decoded icon out of Glide's memory cache, so a rebind
        // goes back to the disk cache or the resource. DiskCacheStrategy.ALL stores both the
        // source data and the transformed image on disk. Tying the request to the activity lets
        // Glide follow its lifecycle.
        Glide.with(mContext)
                .load(iconRes)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemViewHolder.itemIcon);
        // The int overload of setText takes a string resource id, so the label follows the app's
        // current locale.
        itemViewHolder.itemName.setText(textRes);
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's own layout params while
        // leaving it to the RecyclerView to add the row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.control_btn_typ_list_item, parent, false);
        // The holder receives the activity rather than parent.getContext().
        return new ItemViewHolder(mContext, v);
    }

    /**
     * Looks up the label and icon views once, when the holder is created, so binding doesn't
     * repeat the lookup.
     */
    class ItemViewHolder extends ViewHolder {

        TextView itemName;
        ImageView itemIcon;

        public ItemViewHolder(Context context, View itemView) {
            super(context, itemView);
            // Both ids must exist in control_btn_typ_list_item; otherwise the fields stay null and
            // the first bind fails.
            itemName = itemView.findViewById(R.id.item_name);
            itemIcon = itemView.findViewById(R.id.item_icon);
        }
    }
}
