package com.sylarex.newthinker.appwidget.utils;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtil {

    // Builds the list of control keys offered for a device, chosen by the device's main type and sub type.
    private static List<WidgetKeyInfo> buildDevKeyList(Context mContext, CloundDevInfo info) {
        List<WidgetKeyInfo> list = new ArrayList<>();
        // -1 means an unknown main_type. It matches no case below, so the method returns an empty
        // list. A null main_type throws NullPointerException, because switch on a String
        // dereferences it.
        int type = -1;
        switch (info.main_type) {
            case "sylarex":
                type = 0;
                break;
            case "slave":
                type = 1;
                break;
            case "database":
                type = 2;
                break;
            case "custom":
                type = 3;
                break;
            default:
        }
        // Key codes are numbered differently per main type. Sylarex and slave keys use small
        // literals. Database keys use the plain ordinal of the Db*KeyType enums. Custom keys use
        // KeyType ordinal plus one.
        switch (type) {
            case 0:
                switch (info.sub_type) {
                    case 3:
                    case 7:
                        // Sub types 3 and 7 share one switch key whose fourth argument is 0, not 1
                        // as in the feedback-switch cases.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.ui_icon_switch_normal, 1, 0, false));
                        break;
                    case 12:
                        // Curtain keys number open, stop and close as 1, 2 and 3 in both the third
                        // and fourth arguments. Slave sub type 97 repeats the same numbering.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 1, 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 2, 2, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 3, 3, false));
                        break;
                    case 14:
                    case 16:
                        // The fourth argument comes from BulbModeType.getMode(), so reordering or
                        // renumbering that enum changes the values sent. The third argument runs 1
                        // to 11 in list order.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 1, BulbModeType.SWITCH.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_dinner_mode), R.drawable.custom_key_collect_selector, 2, BulbModeType.DINNER.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_sunlight_mode), R.drawable.custom_key_collect_selector, 3, BulbModeType.SUNLIGHT.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_reading_mode), R.drawable.custom_key_collect_selector, 4, BulbModeType.READING.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_movie_mode), R.drawable.custom_key_collect_selector, 5, BulbModeType.MOVIE.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_sleep_mode), R.drawable.custom_key_collect_selector, 6, BulbModeType.SLEEP.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_3_chang_mode), R.drawable.custom_key_collect_selector, 7, BulbModeType.THREE_CHANGE.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_3_flash_mode), R.drawable.custom_key_collect_selector, 8, BulbModeType.THREE_FLASH.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_7_chang_mode), R.drawable.custom_key_collect_selector, 9, BulbModeType.SEVEN_CHANGE.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_7_flash_mode), R.drawable.custom_key_collect_selector, 10, BulbModeType.SEVEN_FLASH.getMode(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_bulb_7_gradient_mode), R.drawable.custom_key_collect_selector, 11, BulbModeType.SEVEN_GRADIENT.getMode(), false));
                        break;
                    case 17:
                        // Names from fbs are used only when the entry count matches the gang count
                        // exactly. A null list or any other size falls back to default labels but
                        // still yields one key.
                        if (info.fbs != null && info.fbs.size() == 1) {
                            // A null or empty feedback name falls back to the default switch
                            // label. TextUtils.isEmpty treats both the same.
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        }
                        break;
                    case 18:
                        // Two-gang variant: fbs must hold exactly 2 entries for its names to be
                        // used. Otherwise both keys get the default label. Keys a and b carry 1
                        // and 2.
                        if (info.fbs != null && info.fbs.size() == 2) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        }
                        break;
                    case 19:
                        // Three-gang variant: the same exact-size rule applies, with 3 entries.
                        if (info.fbs != null && info.fbs.size() == 3) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(2).name) ? info.fbs.get(2).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        }
                        break;
                    case 20:
                        // Four-gang variant: the same exact-size rule applies, with 4 entries.
                        // Keys a to d carry 1 to 4.
                        if (info.fbs != null && info.fbs.size() == 4) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(2).name) ? info.fbs.get(2).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(3).name) ? info.fbs.get(3).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                // Slave sub types are a separate numbering from sylarex sub types. Slave 17 is
                // grouped with 49, 55 and 65 as single-gang, even though sylarex 17 also exists.
                switch (info.sub_type) {
                    case 17:
                    case 49:
                    case 55:
                    case 65:
                        // Single-gang slave switches follow the same exact-size rule for fbs as
                        // the sylarex cases above.
                        if (info.fbs != null && info.fbs.size() == 1) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        }
                        break;
                    case 50:
                    case 56:
                    case 66:
                        // Two-gang slave switches need exactly 2 fbs entries to use their names.
                        if (info.fbs != null && info.fbs.size() == 2) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        }
                        break;
                    case 51:
                    case 57:
                    case 67:
                        // Three-gang slave switches need exactly 3 fbs entries to use their names.
                        if (info.fbs != null && info.fbs.size() == 3) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(2).name) ? info.fbs.get(2).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                        }
                        break;
                    case 58:
                    case 68:
                        // Four-gang slave switches need exactly 4 fbs entries to use their names.
                        if (info.fbs != null && info.fbs.size() == 4) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(2).name) ? info.fbs.get(2).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(3).name) ? info.fbs.get(3).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_c_off, 3, 3, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_d_off, 4, 4, false));
                        }
                        break;
                    case 48:
                        Log.e("WidgetUtil", "getDevKey: \u673a\u68b0\u624b\u5206\u673a");
                        // Uses fourth argument 0, matching the sylarex single switch at sub types
                        // 3 and 7.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.ui_icon_switch_normal, 1, 0, false));
                        break;
                    case 52:
                        Log.e("WidgetUtil", "getDevKey: 4\u8defIO\u6a21\u5757");
                        // Four keys are always produced. Names come from fbs only when it holds
                        // exactly 4 entries, and icons io1 to io4 go with keys 1 to 4.
                        if (info.fbs != null && info.fbs.size() == 4) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_io1_normal, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_io2_normal, 2, 2, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(2).name) ? info.fbs.get(2).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_io3_normal, 3, 3, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(3).name) ? info.fbs.get(3).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_io4_normal, 4, 4, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_io1_normal, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_io2_normal, 2, 2, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_io3_normal, 3, 3, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_io4_normal, 4, 4, false));
                        }
                        break;
                    case 97:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 1, 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 2, 2, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 3, 3, false));
                        break;
                    case 145:
                        // The third and fourth arguments both run 1 to 5 in list order.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 1, 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_model), R.drawable.custom_key_mode_selector, 2, 2, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_winddir_selector, 3, 3, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_tem_up), R.drawable.custom_key_up_selector, 4, 4, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_tem_down), R.drawable.custom_key_down_selector, 5, 5, false));
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (info.sub_type) {
                    case 7:
                        // Database keys pass 0 as the third argument. The fourth argument is the
                        // enum ordinal, so the order of DbIptvKeyType constants determines the
                        // codes.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, DbIptvKeyType.IPTV_POWER.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, DbIptvKeyType.IPTV_STEEING.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, DbIptvKeyType.IPTV_OK.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, DbIptvKeyType.IPTV_LEFT.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, DbIptvKeyType.IPTV_RIGHT.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, DbIptvKeyType.IPTV_UP.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, DbIptvKeyType.IPTV_DOWN.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_app_home), R.drawable.custom_key_exit_selector, 0, DbIptvKeyType.IPTV_HOME.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, DbIptvKeyType.IPTV_BACK.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, DbIptvKeyType.IPTV_MENU.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, DbIptvKeyType.IPTV_VOLPLUSE.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, DbIptvKeyType.IPTV_VOLMINUS.ordinal(), false));
                        break;
                    case 2:
                        // The fourth argument is the DbTvKeyType ordinal. Adding or reordering
                        // constants in that enum shifts every code here.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, DbTvKeyType.TV_POWER.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, DbTvKeyType.TV_MUTE.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_tv_avtv), R.drawable.custom_key_tvav_selector, 0, DbTvKeyType.TV_AVTV.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, DbTvKeyType.TV_SOUNDPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, DbTvKeyType.TV_SOUNDMINES.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, DbTvKeyType.TV_CHPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, DbTvKeyType.TV_CHMINUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, DbTvKeyType.TV_DONE.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, DbTvKeyType.TV_LEFT.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, DbTvKeyType.TV_RIGHT.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, DbTvKeyType.TV_UP.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, DbTvKeyType.TV_DOWN.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, DbTvKeyType.TV_BACK.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, DbTvKeyType.TV_MENU.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_mode), R.drawable.custom_key_set_selector, 0, DbTvKeyType.TV_ZHISHI.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_home), R.drawable.custom_key_home_selector, 0, DbTvKeyType.TV_HOME.ordinal(), false));
                        // Digit keys use literal labels instead of string resources.
                        list.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, DbTvKeyType.TV_1.ordinal(), false));
                        list.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, DbTvKeyType.TV_2.ordinal(), false));
                        list.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, DbTvKeyType.TV_3.ordinal(), false));
                        list.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, DbTvKeyType.TV_4.ordinal(), false));
                        list.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, DbTvKeyType.TV_5.ordinal(), false));
                        list.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, DbTvKeyType.TV_6.ordinal(), false));
                        list.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, DbTvKeyType.TV_7.ordinal(), false));
                        list.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, DbTvKeyType.TV_8.ordinal(), false));
                        list.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, DbTvKeyType.TV_9.ordinal(), false));
                        list.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, DbTvKeyType.TV_0.ordinal(), false));
                        break;
                    case 3:
                        // The fourth argument is the DbStbKeyType ordinal, with the same ordering
                        // dependence as above.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_stb_wait), R.drawable.custom_key_switch_selector, 0, DbStbKeyType.STB_WAIT.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, DbStbKeyType.STB_MUTE.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, DbStbKeyType.STB_SET.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, DbStbKeyType.STB_SOUNDPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, DbStbKeyType.STB_SOUNDMINUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, DbStbKeyType.STB_CHPLUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, DbStbKeyType.STB_CHMINUS.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, DbStbKeyType.STB_OK.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, DbStbKeyType.STB_LEFT.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, DbStbKeyType.STB_RIGHT.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, DbStbKeyType.STB_UP.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, DbStbKeyType.STB_DOWN.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, DbStbKeyType.STB_MENU.ordinal(), false));
                        // This entry alone in the block passes 14 as the third argument, where the
                        // others pass 0.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_favourite), R.drawable.custom_key_collect_selector, 14, DbStbKeyType.STB_LOVE.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, DbStbKeyType.STB_RETURN.ordinal(), false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_exit), R.drawable.custom_key_exit_selector, 0, DbStbKeyType.STB_EXIT.ordinal(), false));
                        list.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, DbStbKeyType.STB_1.ordinal(), false));
                        list.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, DbStbKeyType.STB_2.ordinal(), false));
                        list.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, DbStbKeyType.STB_3.ordinal(), false));
                        list.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, DbStbKeyType.STB_4.ordinal(), false));
                        list.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, DbStbKeyType.STB_5.ordinal(), false));
                        list.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, DbStbKeyType.STB_6.ordinal(), false));
                        list.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, DbStbKeyType.STB_7.ordinal(), false));
                        list.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, DbStbKeyType.STB_8.ordinal(), false));
                        list.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, DbStbKeyType.STB_9.ordinal(), false));
                        list.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, DbStbKeyType.STB_0.ordinal(), false));
                        break;
                    case 1:
                        // Unlike the other database sub types, these codes are the literals 1 to
                        // 6, not enum ordinals.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_model), R.drawable.custom_key_mode_selector, 0, 2, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_dir), R.drawable.custom_key_winddir_selector, 0, 3, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, 4, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_tem_up), R.drawable.custom_key_up_selector, 0, 5, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_tem_down), R.drawable.custom_key_down_selector, 0, 6, false));
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (info.sub_type) {
                    case 2:
                        // Custom codes are KeyType ordinal plus one. For example, a constant at
                        // ordinal 0 is sent as 1 and ordinal 4 as 5, so KeyType order must stay
                        // stable.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_tv_avtv), R.drawable.custom_key_tvav_selector, 0, KeyType.CTL_AVTV.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_screen), R.drawable.custom_key_mode_selector, 0, KeyType.CTL_MODE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_mode), R.drawable.custom_key_set_selector, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_sleep), R.drawable.custom_key_sleep_selector, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, KeyType.CTL_1.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, KeyType.CTL_2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, KeyType.CTL_3.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, KeyType.CTL_4.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, KeyType.CTL_5.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, KeyType.CTL_6.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, KeyType.CTL_7.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, KeyType.CTL_8.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, KeyType.CTL_9.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    case 3:
                        // The standby key reuses CTL_SWITCH, and settings reuses CTL_SET, so these
                        // share codes with the TV block.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_stb_wait), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        // This entry alone in the block passes 14 as the third argument.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_favourite), R.drawable.custom_key_collect_selector, 14, KeyType.CTL_COLLECT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_exit), R.drawable.custom_key_exit_selector, 0, KeyType.CTL_EXIT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("1", R.drawable.custom_key_ctl1_selector, 0, KeyType.CTL_1.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("2", R.drawable.custom_key_ctl2_selector, 0, KeyType.CTL_2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("3", R.drawable.custom_key_ctl3_selector, 0, KeyType.CTL_3.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("4", R.drawable.custom_key_ctl4_selector, 0, KeyType.CTL_4.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("5", R.drawable.custom_key_ctl5_selector, 0, KeyType.CTL_5.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("6", R.drawable.custom_key_ctl6_selector, 0, KeyType.CTL_6.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("7", R.drawable.custom_key_ctl7_selector, 0, KeyType.CTL_7.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("8", R.drawable.custom_key_ctl8_selector, 0, KeyType.CTL_8.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("9", R.drawable.custom_key_ctl9_selector, 0, KeyType.CTL_9.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo("0", R.drawable.custom_key_ctl0_selector, 0, KeyType.CTL_0.ordinal() + 1, false));
                        break;
                    case 5:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_dir), R.drawable.custom_key_winddir_selector, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_class), R.drawable.custom_key_windclass_selector, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_timing), R.drawable.custom_key_time_selector, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        break;
                    case 8:
                    // Sub types 8 and 10 produce the same key list.
                    case 10:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        // The home label is shown with the exit icon, and the code comes from
                        // CTL_HOME.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_app_home), R.drawable.custom_key_exit_selector, 0, KeyType.CTL_HOME.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_back), R.drawable.custom_key_return_selector, 0, KeyType.CTL_RETURN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_menu), R.drawable.custom_key_menu_selector, 0, KeyType.CTL_MENU.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        break;
                    case 11:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ac_mode_auto), R.drawable.custom_key_auto_selector, 0, KeyType.CTL_AUTO.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_sleep), R.drawable.custom_key_sleep_selector, 0, KeyType.CTL_SLEEP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_timing), R.drawable.custom_key_time_selector, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_o2), R.drawable.custom_key_o2_selector, 0, KeyType.CTL_O2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ctl_light), R.drawable.custom_key_led_selector, 0, KeyType.CTL_LED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ctl_fresh), R.drawable.custom_key_fresh_selector, 0, KeyType.CTL_FRESH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ctl_power_save), R.drawable.custom_key_power_save_selector, 0, KeyType.CTL_POWER_SAVE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ctl_purity), R.drawable.custom_key_purity_selector, 0, KeyType.CTL_PURITY.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ctl_deodorate), R.drawable.custom_key_deodorate_selector, 0, KeyType.CTL_DEODORATE.ordinal() + 1, false));
                        break;
                    case 9:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_dir), R.drawable.custom_key_winddir_selector, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_class), R.drawable.custom_key_windclass_selector, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_o2), R.drawable.custom_key_o2_selector, 0, KeyType.CTL_O2.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_timing), R.drawable.custom_key_time_selector, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_cool_wind), R.drawable.custom_key_coolwind_selector, 0, KeyType.CTL_COOL_WIND.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_mute), R.drawable.custom_key_mute_selector, 0, KeyType.CTL_MUTE.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ctl_light), R.drawable.custom_key_led_selector, 0, KeyType.CTL_LED.ordinal() + 1, false));
                        // The heat label maps to CTL_HOT_WIND.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_ctl_heat), R.drawable.custom_key_heat_selector, 0, KeyType.CTL_HOT_WIND.ordinal() + 1, false));
                        break;
                    case 4:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 0, KeyType.CTL_CURTAIN_OPEN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 0, KeyType.CTL_CURTAIN_STOP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 0, KeyType.CTL_CURTAIN_CLOSE.ordinal() + 1, false));
                        break;
                    case 6:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_moveout), R.drawable.custom_key_moveout_selector, 0, KeyType.CTL_MOVE_OUT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_plus), R.drawable.custom_key_volup_selector, 0, KeyType.CTL_VOL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_vol_minus), R.drawable.custom_key_voldown_selector, 0, KeyType.CTL_VOL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_plus), R.drawable.custom_key_chup_selector, 0, KeyType.CTL_CH_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_ch_minus), R.drawable.custom_key_chdown_selector, 0, KeyType.CTL_CH_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_repeat), R.drawable.custom_key_repeat_selector, 0, KeyType.CTL_REPEAT.ordinal() + 1, false));
                        // Only the last entry passes 14 as the third argument.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_random), R.drawable.custom_key_random_selector, 14, KeyType.CTL_RANDOM.ordinal() + 1, false));
                        break;
                    case 7:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_light_on), R.drawable.custom_key_light_on_selector, 0, KeyType.CTL_LIGHT_ON.ordinal() + 1, false));
                        // The second entry passes 14 as the third argument, while the first passes
                        // 0.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_light_off), R.drawable.custom_key_light_off_selector, 14, KeyType.CTL_LIGHT_OFF.ordinal() + 1, false));
                        break;
                    case 12:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        break;
                    case 0:
                        // User-defined keys: request them from the thinker, then list the ones already known
                        GlobalData.soLib.thinkerHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, info.device_id);
                        for (KeyInfo key : GlobalData.soLib.thinkerHandle.getKeyList(GlobalData.currentHome.mHomeId, info.device_id)) {
                            // The icon field here is the KeyInfo icon enum ordinal, not a drawable
                            // resource as in every other case. The key id is passed unchanged.
                            list.add(new WidgetKeyInfo(key.mName, key.mIcon.ordinal(), 0, key.mKeyId, false));
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
        }
        return list;
    }

}
