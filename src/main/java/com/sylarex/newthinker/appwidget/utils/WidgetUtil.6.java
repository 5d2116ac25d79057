package com.sylarex.newthinker.appwidget.utils;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.DbIptvKeyType;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps cloud device and widget key data to drawable resources, and fills switch rows of widget
 * RemoteViews. Every lookup falls back to the generic switch selector when a type or key is not
 * matched.
 */
public class WidgetUtil {

    /**
     * Picks the key icon from main_type, then sub_type, then keyInfo.keyType. Within each sub_type
     * the last branch is a catch-all, so any key number above the listed ones gets the last icon.
     * For example, sub_type 20 with keyType 7 gives the "d" icon.
     */
    public static int getDevKeyIconRes(CloundDevInfo devInfo, WidgetKeyInfo keyInfo) {
        // keyType is treated as 1-based for device keys: 1 is the first key, 2 the second, and so
        // on.
        int index = keyInfo.keyType;
        // main_type is matched as an exact, case-sensitive string. Unknown values drop to the
        // outer default.
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        return R.drawable.ui_icon_switch_normal;
                    case 12:
                        if (index == 1) {
                            return R.drawable.custom_key_curtain_open_selector;
                        } else if (index == 2) {
                            return R.drawable.custom_key_curtain_stop_selector;
                        } else {
                            return R.drawable.custom_key_curtain_close_selector;
                        }
                    // Sub-types 14 and 16 only tell the switch-mode key apart from all others,
                    // which share the collect icon.
                    case 14:
                    case 16:
                        if (index == BulbModeType.SWITCH.getMode()) {
                            return R.drawable.custom_key_switch_selector;
                        } else {
                            return R.drawable.custom_key_collect_selector;
                        }
                    case 17:
                        return R.drawable.homequick_fb2_a_off;
                    case 18:
                        if (index == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else {
                            return R.drawable.homequick_fb2_b_off;
                        }
                    case 19:
                        if (index == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else if (index == 2) {
                            return R.drawable.homequick_fb2_b_off;
                        } else {
                            return R.drawable.homequick_fb2_c_off;
                        }
                    case 20:
                        if (index == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else if (index == 2) {
                            return R.drawable.homequick_fb2_b_off;
                        } else if (index == 3) {
                            return R.drawable.homequick_fb2_c_off;
                        } else {
                            return R.drawable.homequick_fb2_d_off;
                        }
                    default:
                        return R.drawable.custom_key_switch_selector;
                }
            // Database sub-types 2, 3 and 7 use their own key tables. Sub-type 1 is handled here
            // with a six-way chain.
            case "database":
                switch (devInfo.sub_type) {
                    case 1:
                        if (index == 1) {
                            return R.drawable.custom_key_switch_selector;
                        } else if (index == 2) {
                            return R.drawable.custom_key_mode_selector;
                        } else if (index == 3) {
                            return R.drawable.custom_key_winddir_selector;
                        } else if (index == 4) {
                            return R.drawable.custom_key_windspeed2_selector;
                        } else if (index == 5){
                            return R.drawable.custom_key_up_selector;
                        }else {
                            return R.drawable.custom_key_down_selector;
                        }
                    case 2:
                        return getDatabaseType2KeyIconRes(index);
                    case 3:
                        return getDatabaseType3KeyIconRes(index);
                    case 7:
                        // The keyType is passed on as an enum ordinal, not shifted by one like the
                        // custom branch.
                        return getIptvKeyIconRes(index);
                    default:
                        return R.drawable.custom_key_switch_selector;
                }
            // Slave sub-types are grouped by how many keys they show. Groups with one, two, three
            // and four keys map to icons a, a-b, a-c and a-d.
            case "slave":   //slave key
                switch (devInfo.sub_type) {
                    case 17:
                    case 49:
                    case 55:
                    case 65:
                        return R.drawable.homequick_fb2_a_off;
                    case 97:
                        if (index == 1) {
                            return R.drawable.custom_key_curtain_open_selector;
                        } else if (index == 2) {
                            return R.drawable.custom_key_curtain_stop_selector;
                        } else {
                            return R.drawable.custom_key_curtain_close_selector;
                        }
                    case 145:
                        if (index == 1) {
                            return R.drawable.custom_key_switch_selector;
                        } else if (index == 2) {
                            return R.drawable.custom_key_mode_selector;
                        } else if (index == 3) {
                            return R.drawable.custom_key_winddir_selector;
                        } else if (index == 4) {
                            return R.drawable.custom_key_up_selector;
                        } else {
                            return R.drawable.custom_key_down_selector;
                        }
                    // Sub-type 48 shows a plain switch icon whatever the key.
                    case 48:
                        return R.drawable.ui_icon_switch_normal;
                    case 50:
                    case 56:
                    case 66:
                        if (index == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else {
                            return R.drawable.homequick_fb2_b_off;
                        }
                    case 51:
                    case 57:
                    case 67:
                        if (index == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else if (index == 2) {
                            return R.drawable.homequick_fb2_b_off;
                        } else {
                            return R.drawable.homequick_fb2_c_off;
                        }
                    // Sub-type 52 uses the io1 to io4 icons instead of the fb2 letter set.
                    case 52:
                        if(index == 1){
                            return R.drawable.homequick_io1_normal;
                        }else if(index == 2){
                            return R.drawable.homequick_io2_normal;
                        }else if(index == 3){
                            return R.drawable.homequick_io3_normal;
                        }else{
                            return R.drawable.homequick_io4_normal;
                        }
                    case 58:
                    case 68:
                        if (index == 1) {
                            return R.drawable.homequick_fb2_a_off;
                        } else if (index == 2) {
                            return R.drawable.homequick_fb2_b_off;
                        }else if (index == 3) {
                            return R.drawable.homequick_fb2_c_off;
                        } else {
                            return R.drawable.homequick_fb2_d_off;
                        }
                    default:
                        return R.drawable.custom_key_switch_selector;
                }
            // A non-zero sub_type means keyType is 1-based and becomes a KeyType ordinal after
            // subtracting one, so keyType 1 maps to ordinal 0. Sub-type 0 uses the icon number the
            // user stored on the key, taken as an ordinal directly.
            case "custom":
                if(devInfo.sub_type != 0){
                    return getCtrlKeyIconRes(index-1);
                }else {
                    return getCtrlKeyIconRes(keyInfo.icon);
                }
            default:
                return R.drawable.custom_key_switch_selector;
        }
    }

    /**
     * Maps a KeyType ordinal to its custom-key icon. Ordinals at or above the number of KeyType
     * values fall back to the switch icon instead of indexing past the array.
     */
    private static int getCtrlKeyIconRes(int index) {
        // This bound keeps KeyType.values()[index] in range at the top end only.
        if (index < KeyType.values().length) {
            switch (KeyType.values()[index]) {
                case CTL_SWITCH:
                    return R.drawable.custom_key_switch_selector;
                case CTL_MENU:
                    return R.drawable.custom_key_menu_selector;
                case CTL_RETURN:
                    return R.drawable.custom_key_return_selector;
                case CTL_HOME:
                    return R.drawable.custom_key_home_selector;
                case CTL_UP:
                    return R.drawable.custom_key_up_selector;
                case CTL_LEFT:
                    return R.drawable.custom_key_left_selector;
                case CTL_OK:
                    return R.drawable.custom_key_ok_selector;
                case CTL_RIGHT:
                    return R.drawable.custom_key_right_selector;
                case CTL_DOWN:
                    return R.drawable.custom_key_down_selector;
                case CTL_VOL_UP:
                    return R.drawable.custom_key_volup_selector;
                case CTL_CH_UP:
                    return R.drawable.custom_key_chup_selector;
                case CTL_0:
                    return R.drawable.custom_key_ctl0_selector;
                case CTL_VOL_DOWN:
                    return R.drawable.custom_key_voldown_selector;
                case CTL_CH_DOWN:
                    return R.drawable.custom_key_chdown_selector;
                case CTL_DEL:
                    return R.drawable.custom_key_del_selector;
                case CTL_LIGHT_ON:
                    return R.drawable.custom_key_light_on_selector;
                case CTL_ROUND_BTN:
                    return R.drawable.custom_key_roundbin_selector;
                case CTL_LIGHT_OFF:
                    return R.drawable.custom_key_light_off_selector;
                case CTL_COLLECT:
                    return R.drawable.custom_key_collect_selector;
                case CTL_EXIT:
                    return R.drawable.custom_key_exit_selector;
                case CTL_SET:
                    return R.drawable.custom_key_set_selector;
                case CTL_1:
                    return R.drawable.custom_key_ctl1_selector;
                case CTL_2:
                    return R.drawable.custom_key_ctl2_selector;
                case CTL_3:
                    return R.drawable.custom_key_ctl3_selector;
                case CTL_4:
                    return R.drawable.custom_key_ctl4_selector;
                case CTL_5:
                    return R.drawable.custom_key_ctl5_selector;
                case CTL_6:
                    return R.drawable.custom_key_ctl6_selector;
                case CTL_7:
                    return R.drawable.custom_key_ctl7_selector;
                case CTL_8:
                    return R.drawable.custom_key_ctl8_selector;
                case CTL_9:
                    return R.drawable.custom_key_ctl9_selector;
                case CTL_O2:
                    return R.drawable.custom_key_o2_selector;
                case CTL_CHANGE_BG:
                    return R.drawable.custom_key_custom_selector;
                case CTL_FORWARD:
                    return R.drawable.custom_key_forward_selector;
                case CTL_BACKWARD:
                    return R.drawable.custom_key_backward_selector;
                case CTL_PRE:
                    return R.drawable.custom_key_pre_selector;
                case CTL_NEXT:
                    return R.drawable.custom_key_next_selector;
                case CTL_AVTV:
                    return R.drawable.custom_key_avtv_selector;
                case CTL_MUTE:
                    return R.drawable.custom_key_mute_selector;
                case CTL_PLAY_STOP:
                    return R.drawable.custom_key_play_selector;
                case CTL_REPEAT:
                    return R.drawable.custom_key_repeat_selector;
                case CTL_RANDOM:
                    return R.drawable.custom_key_random_selector;
                case CTL_MOVE_OUT:
                    return R.drawable.custom_key_moveout_selector;
                case CTL_AUTO:
                    return R.drawable.custom_key_auto_selector;

                // Wind speed uses the "windspeed2" drawable, the same one the database
                // air-conditioner key uses.
                case CTL_WIND_SPEED:
                    return R.drawable.custom_key_windspeed2_selector;
                case CTL_WIND_DIR:
                    return R.drawable.custom_key_winddir_selector;

                case CTL_WIND_CLASS:
                    return R.drawable.custom_key_windclass_selector;
                case CTL_TIME:
                    return R.drawable.custom_key_time_selector;
                case CTL_COOL_WIND:
                    return R.drawable.custom_key_coolwind_selector;
                case CTL_DRY:
                    return R.drawable.custom_key_dry_selector;
                case CTL_HEAT:
                    return R.drawable.custom_key_heat_selector;
                case CTL_COOL:
                    return R.drawable.custom_key_cool_selector;
                // CTL_WIND shares the wind-class icon, and CTL_HOT_WIND below shares the heat
                // icon. Several key types can therefore show the same picture.
                case CTL_WIND:
                    return R.drawable.custom_key_windclass_selector;
                case CTL_MODE:
                    return R.drawable.custom_key_mode_selector;
                case CTL_SLEEP:
                    return R.drawable.custom_key_sleep_selector;
                case CTL_OUTLET:
                    return R.drawable.custom_key_socket_selector;
                case CTL_PLUG:
                    return R.drawable.custom_key_plug_selector;
                case CTL_LIGHT:
                    return R.drawable.custom_key_light_selector;
                case CTL_CURTAIN_OPEN:
                    return R.drawable.custom_key_curtain_open_selector;
                case CTL_CURTAIN_STOP:
                    return R.drawable.custom_key_curtain_stop_selector;
                case CTL_CURTAIN_CLOSE:
                    return R.drawable.custom_key_curtain_close_selector;
                case CTL_FRESH:
                    return R.drawable.custom_key_fresh_selector;
                case CTL_POWER_SAVE:
                    return R.drawable.custom_key_power_save_selector;
                case CTL_LED:
                    return R.drawable.custom_key_led_selector;
                case CTL_DEODORATE:
                    return R.drawable.custom_key_deodorate_selector;
                case CTL_HOT_WIND:
                    return R.drawable.custom_key_heat_selector;
                case CTL_PURITY:
                    return R.drawable.custom_key_purity_selector;

                // Key types not listed here, including any added to KeyType later, show the switch
                // icon.
                default:
                    return R.drawable.custom_key_switch_selector;
            }
        } else {
            return R.drawable.custom_key_switch_selector;
        }
    }

    /**
     * Reads the widget scene list saved as JSON under "WIDGET_SCENE_LIST" followed by nickName.
     * Each nickname therefore has its own list. A missing or empty entry gives an empty list.
     */
    public static List<CloundSceneInfo> getSceneList(Context context,String nickName){
        // Starts with an empty list so callers get a non-null result when nothing has been stored.
        List<CloundSceneInfo> list = new ArrayList<>();
        String json = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST"+nickName,"");
        if(!TextUtils.isEmpty(json)){
            // The TypeToken keeps the generic element type, so Gson builds CloundSceneInfo objects
            // rather than maps.
            list = new Gson().fromJson(json,
                    new TypeToken<List<CloundSceneInfo>>() {
                    }.getType());
        }

        Log.e("getCtrlSceneList","list.size() =  "+list.size());
        return list;

    }


    /**
     * Sets the icon and label of one switch slot in the widget. viewIndex 0, 1 and 2 pick the
     * first three slots, and any other value picks the fourth. index 1 to 3 picks a channel, and
     * any other value is treated as channel 4.
     */
    private static void updateSwitchView(Context context, RemoteViews switchRemoteViews, CloundDevInfo devInfo, int viewIndex, int index) {
        int sw1Icon;
        int sw2Icon;
        int sw3Icon;
        // Only channels 1 and 2 take shared "on" selectors. Channel 3 and channel 4 "on" icons are
        // chosen inline.
        int swOffIcon = R.drawable.homequick_io4_off_selector;
        int sw2On = R.drawable.homequick_io2_on_selector;
        int sw1On = R.drawable.homequick_io1_on_selector;
        if (viewIndex == 0) {
            if (index == 1) {
                // A property flag equal to 1 means the channel is on. Any other value shows the
                // off icon.
                sw1Icon = devInfo.property.sw1 == 1 ? sw1On : R.drawable.homequick_io1_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch1_img, sw1Icon);
                // The label comes from fbs at position index minus one. When fbs is null or empty,
                // the default switch text is shown instead.
                String fub1Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch1_tv, fub1Name);
            } else if (index == 2) {
                sw1Icon = devInfo.property.sw2 == 1 ? sw2On : R.drawable.homequick_io2_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch1_img, sw1Icon);
                String fub2Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch1_tv, fub2Name);
            } else if(index == 3){
                sw1Icon = devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch1_img, sw1Icon);
                String fub3Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch1_tv, fub3Name);
            }else{
                sw1Icon = devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : swOffIcon;
                switchRemoteViews.setImageViewResource(R.id.switch1_img, sw1Icon);
                String fub4Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch1_tv, fub4Name);
            }
        } else if (viewIndex == 1) {
            if (index == 1) {
                sw1Icon = devInfo.property.sw1 == 1 ? sw1On : R.drawable.homequick_io1_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch2_img, sw1Icon);
                String fub1Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch2_tv, fub1Name);
            } else if (index == 2) {
                sw2Icon = devInfo.property.sw2 == 1 ? sw2On : R.drawable.homequick_io2_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch2_img, sw2Icon);
                String fub2Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch2_tv, fub2Name);
            } else if(index == 3){
                sw3Icon = devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch2_img, sw3Icon);
                String fub3Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch2_tv, fub3Name);
            }else{
                sw1Icon = devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : swOffIcon;
                switchRemoteViews.setImageViewResource(R.id.switch2_img, sw1Icon);
                String fub4Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch2_tv, fub4Name);
            }
        } else if(viewIndex == 2){
            if (index == 1) {
                sw1Icon = devInfo.property.sw1 == 1 ? sw1On : R.drawable.homequick_io1_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch3_img, sw1Icon);
                String fub1Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch3_tv, fub1Name);
            } else if (index == 2) {
                sw2Icon = devInfo.property.sw2 == 1 ? sw2On : R.drawable.homequick_io2_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch3_img, sw2Icon);
                String fub2Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch3_tv, fub2Name);
            } else if(index == 3){
                sw3Icon = devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch3_img, sw3Icon);
                String fub3Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch3_tv, fub3Name);
            }else{
                sw1Icon = devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : swOffIcon;
                switchRemoteViews.setImageViewResource(R.id.switch3_img, sw1Icon);
                String fub4Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch3_tv, fub4Name);
            }
        }else{
            if (index == 1) {
                sw1Icon = devInfo.property.sw1 == 1 ? sw1On : R.drawable.homequick_io1_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch4_img, sw1Icon);
                String fub1Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch4_tv, fub1Name);
            } else if (index == 2) {
                sw2Icon = devInfo.property.sw2 == 1 ? sw2On : R.drawable.homequick_io2_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch4_img, sw2Icon);
                String fub2Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch4_tv, fub2Name);
            } else if(index == 3){
                sw3Icon = devInfo.property.sw3 == 1 ? R.drawable.homequick_io3_on_selector : R.drawable.homequick_io3_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch4_img, sw3Icon);
                String fub3Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch4_tv, fub3Name);
            }else{
                sw1Icon = devInfo.property.sw4 == 1 ? R.drawable.homequick_io4_on_selector : swOffIcon;
                switchRemoteViews.setImageViewResource(R.id.switch4_img, sw1Icon);
                String fub4Name = devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch);
                switchRemoteViews.setTextViewText(R.id.switch4_tv, fub4Name);
            }
        }
    }

    /**
     * Maps an IPTV key ordinal to its icon. The argument must be a valid DbIptvKeyType ordinal,
     * because it indexes values() with no range check. IPTV key types that are not listed keep the
     * switch icon set first.
     */
    private static int getIptvKeyIconRes(int viewIndex) {
        // This preset is returned for every IPTV key type not handled below.
        int keyIcon = R.drawable.custom_key_switch_selector;
        switch (DbIptvKeyType.values()[viewIndex]) {
            case IPTV_HOME:
                keyIcon = R.drawable.custom_key_home_selector;
                break;
            case IPTV_VOLPLUSE:
                keyIcon = R.drawable.custom_key_volup_selector;
                break;
            case IPTV_VOLMINUS:
                keyIcon = R.drawable.custom_key_voldown_selector;
                break;
            case IPTV_LEFT:
                keyIcon = R.drawable.custom_key_left_selector;
                break;
            case IPTV_RIGHT:
                keyIcon = R.drawable.custom_key_right_selector;
                break;
            case IPTV_OK:
                keyIcon = R.drawable.custom_key_ok_selector;
                break;
            case IPTV_STEEING:
                keyIcon = R.drawable.custom_key_set_selector;
                break;
            case IPTV_MENU:
                keyIcon = R.drawable.custom_key_menu_selector;
                break;
            case IPTV_UP:
                keyIcon = R.drawable.custom_key_up_selector;
                break;
            case IPTV_BACK:
                keyIcon = R.drawable.custom_key_return_selector;
                break;
            case IPTV_DOWN:
                keyIcon = R.drawable.custom_key_down_selector;
                break;
            default:
                break;
        }
        return keyIcon;
    }
}
