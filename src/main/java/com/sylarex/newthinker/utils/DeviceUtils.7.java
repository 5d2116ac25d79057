package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {
    private static int baseCode = 1101;

    /**
     * Builds the shortcut buttons for the device in GlobalData.editHost within
     * GlobalData.currentHome, so both must be set before calling. The result is never null: device
     * types and sub-types with no case here give an empty list.
     */
    public static List<HomeQuickKeyInfo> getHomeQuickKeyInfos(Context context) {
        Log.e("showQuickDialog", "getHomeQuickKeyInfos: ");
        // The stored quick-key list only drives the DATABASE and CUSTOM branches. SYLAREX and
        // SLAVE build a fixed set of channels and ignore it.
        List<DeviceQuickInfo> quickKeyList = GlobalData.soLib.k.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        List<HomeQuickKeyInfo> quickList = new ArrayList<>();
        Log.e("showQuickDialog", "GlobalData.editHost.mMainType = " + GlobalData.editHost.mMainType.name());
        // Each HomeQuickKeyInfo gets a label, a numeric key id, a KeyType or icon value, an
        // off/normal icon, an on/selected icon and a state flag. IR entries pass the same icon
        // twice and state 0 because they keep no on/off state.
        switch (GlobalData.editHost.mMainType) {
            case DATABASE:
                // mSubType is used directly as a DatabaseType ordinal. An index outside the enum
                // throws instead of falling through to default.
                DatabaseType dbType = DatabaseType.values()[GlobalData.editHost.mSubType];
                switch (dbType) {
                    case AC:
                        // Entries come out in the stored quick-key order. A stored key with no
                        // case below adds nothing, so the result can be shorter than the stored
                        // list.
                        for (int j = 0; j < quickKeyList.size(); j++) {
                            DeviceQuickInfo quickInfo = quickKeyList.get(j);
                            // Stored key codes past the end of AirKeyType fall back to a power
                            // entry instead of indexing the enum. For example, with six air keys,
                            // code 6 or higher becomes the switch button.
                            if (quickInfo.mKey >= AirKeyType.values().length) {
                                quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_irlib_label_switch), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, R.drawable.ui_icon_switch_shortcut, R.drawable.ui_icon_switch_shortcut, 0));
                            } else {
                                // The numeric key code is the AirKeyType ordinal, so reordering
                                // that enum changes which button a saved shortcut maps to.
                                AirKeyType airkey = AirKeyType.values()[quickInfo.mKey];
                                switch (airkey) {
                                    case AIR_SWITCH:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_irlib_label_switch), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, R.drawable.ui_icon_switch_shortcut, R.drawable.ui_icon_switch_shortcut, 0));
                                        break;
                                    case AIR_MODE:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_irlib_label_model), KeyType.CTL_MODE.ordinal(), KeyType.CTL_MODE, R.drawable.ui_icon_mode2_shortcut, R.drawable.ui_icon_mode2_shortcut, 0));
                                        break;
                                    case AIR_WIN_DIR:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_irlib_label_manual_wind_dir), KeyType.CTL_WIND_DIR.ordinal(), KeyType.CTL_WIND_DIR, R.drawable.ui_icon_directionofwind_shortcut, R.drawable.ui_icon_directionofwind_shortcut, 0));
                                        break;
                                    case AIR_WIN_SPEED:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_irlib_label_manual_wind_speed), KeyType.CTL_WIND_SPEED.ordinal(), KeyType.CTL_WIND_SPEED, R.drawable.ui_icon_windspeed_shortcut, R.drawable.ui_icon_windspeed_shortcut, 0));
                                        break;
                                    // Temperature up/down reuse the generic CTL_UP/CTL_DOWN key
                                    // types, so they share ids with arrow keys on other device
                                    // kinds.
                                    case AIR_TEMP_PLUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_tem_up), KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, R.drawable.ui_icon_up_shortcut, R.drawable.ui_icon_up_shortcut, 0));
                                        break;
                                    case AIR_TEMP_MINUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_tem_down), KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN, R.drawable.ui_icon_down_shortcut, R.drawable.ui_icon_down_shortcut, 0));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case TV:
                        Log.e("showQuickDialog", "getHomeQuickKeyInfos: TV");
                        for (int j = 0; j < quickKeyList.size(); j++) {
                            DeviceQuickInfo quickInfo = quickKeyList.get(j);
                            // Like the AC branch, a code past the end of DbTvKeyType becomes a
                            // power entry rather than throwing.
                            if (quickInfo.mKey >= DbTvKeyType.values().length) {
                                quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_irlib_label_switch), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, R.drawable.ui_icon_switch_shortcut, R.drawable.ui_icon_switch_shortcut, 0));
                            } else {
                                // The stored code is read as a DbTvKeyType ordinal, so that enum's
                                // order is part of the saved data format.
                                DbTvKeyType tvKey = DbTvKeyType.values()[quickInfo.mKey];
                                switch (tvKey) {
                                    case TV_AVTV:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_tv_avtv), KeyType.CTL_AVTV.ordinal(), KeyType.CTL_AVTV, R.drawable.ui_icon_tvav_shortcut, R.drawable.ui_icon_tvav_shortcut, 0));
                                        break;
                                    case TV_POWER:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_irlib_label_switch), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, R.drawable.ui_icon_switch_shortcut, R.drawable.ui_icon_switch_shortcut, 0));
                                        break;
                                    case TV_MUTE:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_mute), KeyType.CTL_MUTE.ordinal(), KeyType.CTL_MUTE, R.drawable.ui_icon_mute_shortcut, R.drawable.ui_icon_mute_shortcut, 0));
                                        break;
                                    case TV_SOUNDPLUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_vol_plus), KeyType.CTL_VOL_UP.ordinal(), KeyType.CTL_VOL_UP, R.drawable.ui_icon_addvolume_shortcut, R.drawable.ui_icon_addvolume_shortcut, 0));
                                        break;
                                    case TV_CHPLUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_ch_plus), KeyType.CTL_CH_UP.ordinal(), KeyType.CTL_CH_UP, R.drawable.ui_icon_add_shortcut, R.drawable.ui_icon_add_shortcut, 0));
                                        break;
                                    case TV_SOUNDMINES:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_vol_minus), KeyType.CTL_VOL_DOWN.ordinal(), KeyType.CTL_VOL_DOWN, R.drawable.ui_icon_reducevolume_shortcut, R.drawable.ui_icon_reducevolume_shortcut, 0));
                                        break;
                                    case TV_CHMINUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_ch_minus), KeyType.CTL_CH_DOWN.ordinal(), KeyType.CTL_CH_DOWN, R.drawable.ui_icon_reduction_shortcut, R.drawable.ui_icon_reduction_shortcut, 0));
                                        break;
                                    case TV_MENU:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_menu), KeyType.CTL_MENU.ordinal(), KeyType.CTL_MENU, R.drawable.ui_icon_menu_shortcut, R.drawable.ui_icon_menu_shortcut, 0));
                                        break;
                                    case TV_SLEEP:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_sleep), KeyType.CTL_SLEEP.ordinal(), KeyType.CTL_SLEEP, R.drawable.ui_icon_sleep_shortcut, R.drawable.ui_icon_sleep_shortcut, 0));
                                        break;
                                    // The screen key is sent as CTL_MODE and the mode key as
                                    // CTL_SET. The label and the key type sent differ here on
                                    // purpose, so keep this pairing if relabelling.
                                    case TV_PINGXIAN:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_screen), KeyType.CTL_MODE.ordinal(), KeyType.CTL_MODE, R.drawable.ui_icon_mode2_shortcut, R.drawable.ui_icon_mode2_shortcut, 0));
                                        break;
                                    case TV_ZHISHI:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_mode), KeyType.CTL_SET.ordinal(), KeyType.CTL_SET, R.drawable.ui_icon_setting_shortcut, R.drawable.ui_icon_setting_shortcut, 0));
                                        break;
                                    case TV_UP:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_up), KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, R.drawable.ui_icon_up_shortcut, R.drawable.ui_icon_up_shortcut, 0));
                                        break;
                                    case TV_DOWN:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_down), KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN, R.drawable.ui_icon_down_shortcut, R.drawable.ui_icon_down_shortcut, 0));
                                        break;
                                    case TV_LEFT:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_left), KeyType.CTL_LEFT.ordinal(), KeyType.CTL_LEFT, R.drawable.ui_icon_left_shortcut, R.drawable.ui_icon_left_shortcut, 0));
                                        break;
                                    case TV_RIGHT:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_right), KeyType.CTL_RIGHT.ordinal(), KeyType.CTL_RIGHT, R.drawable.ui_icon_play_shortcut, R.drawable.ui_icon_play_shortcut, 0));
                                        break;
                                    case TV_DONE:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_ok), KeyType.CTL_OK.ordinal(), KeyType.CTL_OK, R.drawable.ok_shortcut, R.drawable.ok_shortcut, 0));
                                        break;
                                    case TV_BACK:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_back), KeyType.CTL_RETURN.ordinal(), KeyType.CTL_RETURN, R.drawable.ui_icon_return_shortcut, R.drawable.ui_icon_return_shortcut, 0));
                                        break;
                                    case TV_HOME:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_home), KeyType.CTL_HOME.ordinal(), KeyType.CTL_HOME, R.drawable.ui_icon_home_shotcut, R.drawable.ui_icon_home_shotcut, 0));
                                        break;
                                    // Digit keys use a literal digit as the label, not a string
                                    // resource, and a per-digit icon.
                                    case TV_0:
                                        quickList.add(new HomeQuickKeyInfo("0", KeyType.CTL_0.ordinal(), KeyType.CTL_0, R.drawable.quick_normal_0, R.drawable.quick_normal_0, 0));
                                        break;
                                    case TV_1:
                                        quickList.add(new HomeQuickKeyInfo("1", KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.quick_normal_1, R.drawable.quick_normal_1, 0));
                                        break;
                                    case TV_2:
                                        quickList.add(new HomeQuickKeyInfo("2", KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.quick_normal_2, R.drawable.quick_normal_2, 0));
                                        break;
                                    case TV_3:
                                        quickList.add(new HomeQuickKeyInfo("3", KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.quick_normal_3, R.drawable.quick_normal_3, 0));
                                        break;
                                    case TV_4:
                                        quickList.add(new HomeQuickKeyInfo("4", KeyType.CTL_4.ordinal(), KeyType.CTL_4, R.drawable.quick_normal_4, R.drawable.quick_normal_4, 0));
                                        break;
                                    case TV_5:
                                        quickList.add(new HomeQuickKeyInfo("5", KeyType.CTL_5.ordinal(), KeyType.CTL_5, R.drawable.quick_normal_5, R.drawable.quick_normal_5, 0));
                                        break;
                                    case TV_6:
                                        quickList.add(new HomeQuickKeyInfo("6", KeyType.CTL_6.ordinal(), KeyType.CTL_6, R.drawable.quick_normal_6, R.drawable.quick_normal_6, 0));
                                        break;
                                    case TV_7:
                                        quickList.add(new HomeQuickKeyInfo("7", KeyType.CTL_7.ordinal(), KeyType.CTL_7, R.drawable.quick_normal_7, R.drawable.quick_normal_7, 0));
                                        break;
                                    case TV_8:
                                        quickList.add(new HomeQuickKeyInfo("8", KeyType.CTL_8.ordinal(), KeyType.CTL_8, R.drawable.quick_normal_8, R.drawable.quick_normal_8, 0));
                                        break;
                                    case TV_9:
                                        quickList.add(new HomeQuickKeyInfo("9", KeyType.CTL_9.ordinal(), KeyType.CTL_9, R.drawable.quick_normal_9, R.drawable.quick_normal_9, 0));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case STB:
                        for (int j = 0; j < quickKeyList.size(); j++) {
                            DeviceQuickInfo quickInfo = quickKeyList.get(j);
                            // For set-top boxes the out-of-range fallback is labelled with the
                            // standby text rather than the generic switch text, but still sends
                            // CTL_SWITCH.
                            if (quickInfo.mKey >= DbStbKeyType.values().length) {
                                quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_stb_wait), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, R.drawable.ui_icon_switch_shortcut, R.drawable.ui_icon_switch_shortcut, 0));
                            } else {
                                // The stored code is a DbStbKeyType ordinal, so reordering that
                                // enum remaps saved shortcuts.
                                DbStbKeyType keyType = DbStbKeyType.values()[quickInfo.mKey];
                                switch (keyType) {
                                    // Standby is the set-top box power key and maps to CTL_SWITCH
                                    // like the other branches' power keys.
                                    case STB_WAIT:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_stb_wait), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, R.drawable.ui_icon_switch_shortcut, R.drawable.ui_icon_switch_shortcut, 0));
                                        break;
                                    case STB_MUTE:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_mute), KeyType.CTL_MUTE.ordinal(), KeyType.CTL_MUTE, R.drawable.ui_icon_mute_shortcut, R.drawable.ui_icon_mute_shortcut, 0));
                                        break;
                                    case STB_SOUNDPLUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_vol_plus), KeyType.CTL_VOL_UP.ordinal(), KeyType.CTL_VOL_UP, R.drawable.ui_icon_addvolume_shortcut, R.drawable.ui_icon_addvolume_shortcut, 0));
                                        break;
                                    case STB_SOUNDMINUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_vol_minus), KeyType.CTL_VOL_DOWN.ordinal(), KeyType.CTL_VOL_DOWN, R.drawable.ui_icon_reducevolume_shortcut, R.drawable.ui_icon_reducevolume_shortcut, 0));
                                        break;
                                    case STB_MENU:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_menu), KeyType.CTL_MENU.ordinal(), KeyType.CTL_MENU, R.drawable.ui_icon_menu_shortcut, R.drawable.ui_icon_menu_shortcut, 0));
                                        break;
                                    case STB_CHPLUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_ch_plus), KeyType.CTL_CH_UP.ordinal(), KeyType.CTL_CH_UP, R.drawable.ui_icon_add_shortcut, R.drawable.ui_icon_add_shortcut, 0));
                                        break;
                                    case STB_CHMINUS:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_ch_minus), KeyType.CTL_CH_DOWN.ordinal(), KeyType.CTL_CH_DOWN, R.drawable.ui_icon_reduction_shortcut, R.drawable.ui_icon_reduction_shortcut, 0));
                                        break;
                                    case STB_LOVE:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_favourite), KeyType.CTL_COLLECT.ordinal(), KeyType.CTL_COLLECT, R.drawable.ui_icon_collection_shortcut, R.drawable.ui_icon_collection_shortcut, 0));
                                        break;
                                    case STB_SET:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_setting), KeyType.CTL_SET.ordinal(), KeyType.CTL_SET, R.drawable.ui_icon_setting_shortcut, R.drawable.ui_icon_setting_shortcut, 0));
                                        break;
                                    case STB_UP:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_up), KeyType.CTL_UP.ordinal(), KeyType.CTL_UP, R.drawable.ui_icon_up_shortcut, R.drawable.ui_icon_up_shortcut, 0));
                                        break;
                                    case STB_DOWN:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_down), KeyType.CTL_DOWN.ordinal(), KeyType.CTL_DOWN, R.drawable.ui_icon_down_shortcut, R.drawable.ui_icon_down_shortcut, 0));
                                        break;
                                    case STB_LEFT:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_left), KeyType.CTL_LEFT.ordinal(), KeyType.CTL_LEFT, R.drawable.ui_icon_left_shortcut, R.drawable.ui_icon_left_shortcut, 0));
                                        break;
                                    case STB_RIGHT:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_right), KeyType.CTL_RIGHT.ordinal(), KeyType.CTL_RIGHT, R.drawable.ui_icon_right_shortcut, R.drawable.ui_icon_right_shortcut, 0));
                                        break;
                                    case STB_OK:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.default_tv_ok), KeyType.CTL_OK.ordinal(), KeyType.CTL_OK, R.drawable.ok_shortcut, R.drawable.ok_shortcut, 0));
                                        break;
                                    case STB_RETURN:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_back), KeyType.CTL_RETURN.ordinal(), KeyType.CTL_RETURN, R.drawable.ui_icon_return_shortcut, R.drawable.ui_icon_return_shortcut, 0));
                                        break;
                                    case STB_EXIT:
                                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_default_tv_exit), KeyType.CTL_EXIT.ordinal(), KeyType.CTL_EXIT, R.drawable.ui_icon_exit_shortcut, R.drawable.ui_icon_exit_shortcut, 0));
                                        break;
                                    case STB_0:
                                        quickList.add(new HomeQuickKeyInfo("0", KeyType.CTL_0.ordinal(), KeyType.CTL_0, R.drawable.quick_normal_0, R.drawable.quick_normal_0, 0));
                                        break;
                                    case STB_1:
                                        quickList.add(new HomeQuickKeyInfo("1", KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.quick_normal_1, R.drawable.quick_normal_1, 0));
                                        break;
                                    case STB_2:
                                        quickList.add(new HomeQuickKeyInfo("2", KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.quick_normal_2, R.drawable.quick_normal_2, 0));
                                        break;
                                    case STB_3:
                                        quickList.add(new HomeQuickKeyInfo("3", KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.quick_normal_3, R.drawable.quick_normal_3, 0));
                                        break;
                                    case STB_4:
                                        quickList.add(new HomeQuickKeyInfo("4", KeyType.CTL_4.ordinal(), KeyType.CTL_4, R.drawable.quick_normal_4, R.drawable.quick_normal_4, 0));
                                        break;
                                    case STB_5:
                                        quickList.add(new HomeQuickKeyInfo("5", KeyType.CTL_5.ordinal(), KeyType.CTL_5, R.drawable.quick_normal_5, R.drawable.quick_normal_5, 0));
                                        break;
                                    case STB_6:
                                        quickList.add(new HomeQuickKeyInfo("6", KeyType.CTL_6.ordinal(), KeyType.CTL_6, R.drawable.quick_normal_6, R.drawable.quick_normal_6, 0));
                                        break;
                                    case STB_7:
                                        quickList.add(new HomeQuickKeyInfo("7", KeyType.CTL_7.ordinal(), KeyType.CTL_7, R.drawable.quick_normal_7, R.drawable.quick_normal_7, 0));
                                        break;
                                    case STB_8:
                                        quickList.add(new HomeQuickKeyInfo("8", KeyType.CTL_8.ordinal(), KeyType.CTL_8, R.drawable.quick_normal_8, R.drawable.quick_normal_8, 0));
                                        break;
                                    case STB_9:
                                        quickList.add(new HomeQuickKeyInfo("9", KeyType.CTL_9.ordinal(), KeyType.CTL_9, R.drawable.quick_normal_9, R.drawable.quick_normal_9, 0));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case CUSTOM:
                // Custom devices store their own key records, and a quick entry refers to one by
                // key id.
                List<KeyInfo> keys = GlobalData.soLib.k.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // The outer loop follows the stored quick-key order. A quick key whose id matches
                // no key record adds nothing, and if several records share an id, each adds an
                // entry.
                for (DeviceQuickInfo quickInfo : quickKeyList) {
                    for (KeyInfo keyInfo : keys) {
                        if (keyInfo.mKeyId == quickInfo.mKey) {
                            // mSubType is a CustomType ordinal. It is the same for every pass, so
                            // only the branch taken here depends on it.
                            CustomType customType = CustomType.values()[GlobalData.editHost.mSubType];
                            // A fully custom device passes the key's icon value where other
                            // branches pass a KeyType and keeps its own key id.
                            if (customType == CustomType.CUSTOM) {
                                quickList.add(new HomeQuickKeyInfo(keyInfo.mName, keyInfo.mKeyId, keyInfo.mIcon, getShortcutIconRes(keyInfo.mIcon), getShortcutIconRes(keyInfo.mIcon), 0));
                            } else {
                                // Non-custom sub-types treat key ids as starting at 1 and map them
                                // onto KeyType ordinals. For example, id 1 gives
                                // KeyType.values()[0], and id 0 would index -1 and throw.
                                quickList.add(new HomeQuickKeyInfo(keyInfo.mName, keyInfo.getKeyId(), KeyType.values()[keyInfo.mKeyId - 1], getShortcutIconRes(keyInfo.mIcon), getShortcutIconRes(keyInfo.mIcon), 0));
                            }
                        }
                    }
                }
                break;

            case SYLAREX: {
                // mSubType is a GlDevType ordinal, and the switch state is read once for all
                // feedback-switch variants.
                GlDevType devType = GlDevType.values()[GlobalData.editHost.mSubType];
                FeedbackSwitchState switchState = GlobalData.soLib.f.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (devType) {
                    // The state flag is 1 when the channel reports on and 0 otherwise, and it
                    // picks between the off and on icons.
                    case FEEDBACK_SWITCH_1: {
                        String aName = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        // An empty channel name falls back to the default feedback-switch label.
                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(TextUtils.isEmpty(aName) ? context.getResources().getString(R.string.text_fb_name_def) : aName, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, switchState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);
                        break;
                    }
                    // Channels are always emitted in A, B order with CTL_1, CTL_2, so a button's
                    // key type gives its channel number.
                    case FEEDBACK_SWITCH_2: {
                        String aName = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bName = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);

                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(TextUtils.isEmpty(aName) ? context.getResources().getString(R.string.text_fb_name_def) : aName, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, switchState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);

                        HomeQuickKeyInfo infoB = new HomeQuickKeyInfo(TextUtils.isEmpty(bName) ? context.getResources().getString(R.string.text_fb_name_def) : bName, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off, R.drawable.homequick_fb2_b_on, switchState.mSwitchB ? 1 : 0);
                        quickList.add(infoB);
                        break;
                    }
                    // Three channels map A/B/C to CTL_1..CTL_3, each with its own empty-name
                    // default.
                    case FEEDBACK_SWITCH_3: {
                        String aName = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bName = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String cName = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);

                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(TextUtils.isEmpty(aName) ? context.getResources().getString(R.string.text_fb_name_def) : aName, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, switchState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);

                        HomeQuickKeyInfo infoB = new HomeQuickKeyInfo(TextUtils.isEmpty(bName) ? context.getResources().getString(R.string.text_fb_name_def) : bName, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off, R.drawable.homequick_fb2_b_on, switchState.mSwitchB ? 1 : 0);
                        quickList.add(infoB);

                        HomeQuickKeyInfo infoC = new HomeQuickKeyInfo(TextUtils.isEmpty(cName) ? context.getResources().getString(R.string.text_fb_name_def) : cName, KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_fb2_c_off, R.drawable.homequick_fb2_c_on, switchState.mSwitchC ? 1 : 0);
                        quickList.add(infoC);
                        break;
                    }

                    // The four-channel variant passes the stored names as returned, with no
                    // default label for empty names.
                    case FEEDBACK_SWITCH_4: {
                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, switchState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);

                        HomeQuickKeyInfo infoB = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off, R.drawable.homequick_fb2_b_on, switchState.mSwitchB ? 1 : 0);
                        quickList.add(infoB);

                        HomeQuickKeyInfo infoC = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_fb2_c_off, R.drawable.homequick_fb2_c_on, switchState.mSwitchC ? 1 : 0);
                        quickList.add(infoC);
                        HomeQuickKeyInfo infoD = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, R.drawable.homequick_fb2_d_off, R.drawable.homequick_fb2_d_on, switchState.mSwitchD ? 1 : 0);
                        quickList.add(infoD);
                        break;
                    }

                    default:
                        break;
                }
                break;
            }

            case SLAVE: {
                // The slave type is resolved from mSubType by the library, and the live channel
                // state is read once for all slave variants.
                SlaveType slaveType = GlobalData.soLib.c.getSlaveType(GlobalData.editHost.mSubType);
                SlaveStateInfo slaveState = GlobalData.soLib.i.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // cases are SlaveType ordinals
                switch (slaveType.ordinal()) {
                    // Single-channel slaves: one button for channel A, with its state taken from
                    // the slave state.
                    case 2:
                    case 7:
                    case 12:
                    case 15: {
                        String aName = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(TextUtils.isEmpty(aName) ? context.getResources().getString(R.string.text_fb_name_def) : aName, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, slaveState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);
                        break;
                    }

                    // Two-channel slaves: A and B with CTL_1 and CTL_2, each name defaulting when
                    // empty.
                    case 3:
                    case 8:
                    case 13:
                    case 16: {
                        String aName1 = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bName1 = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);

                        HomeQuickKeyInfo infoa1 = new HomeQuickKeyInfo(TextUtils.isEmpty(aName1) ? context.getResources().getString(R.string.text_fb_name_def) : aName1, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, slaveState.mSwitchA ? 1 : 0);
                        quickList.add(infoa1);

                        HomeQuickKeyInfo infoB1 = new HomeQuickKeyInfo(TextUtils.isEmpty(bName1) ? context.getResources().getString(R.string.text_fb_name_def) : bName1, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off, R.drawable.homequick_fb2_b_on, slaveState.mSwitchB ? 1 : 0);
                        quickList.add(infoB1);
                        break;
                    }

                    // Three-channel slaves: A, B and C in fixed order mapped to CTL_1..CTL_3.
                    case 9:
                    case 14:
                    case 17: {
                        String aNamesw = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bNamesw = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String cNamesw = GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);

                        HomeQuickKeyInfo infoasw = new HomeQuickKeyInfo(TextUtils.isEmpty(aNamesw) ? context.getResources().getString(R.string.text_fb_name_def) : aNamesw, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, slaveState.mSwitchA ? 1 : 0);
                        quickList.add(infoasw);

                        HomeQuickKeyInfo infoBsw = new HomeQuickKeyInfo(TextUtils.isEmpty(bNamesw) ? context.getResources().getString(R.string.text_fb_name_def) : bNamesw, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off, R.drawable.homequick_fb2_b_on, slaveState.mSwitchB ? 1 : 0);
                        quickList.add(infoBsw);

                        HomeQuickKeyInfo infoCsw = new HomeQuickKeyInfo(TextUtils.isEmpty(cNamesw) ? context.getResources().getString(R.string.text_fb_name_def) : cNamesw, KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_fb2_c_off, R.drawable.homequick_fb2_c_on, slaveState.mSwitchC ? 1 : 0);
                        quickList.add(infoCsw);

                        break;
                    }

                    // Four-channel slaves use the io icon set and, unlike the groups above, use
                    // the stored names with no default.
                    case 10:
                    case 18:
                    case 19: {
                        Log.e("DeviceUtils", "slaveType =  " + slaveType);
                        HomeQuickKeyInfo infoin1a = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_io1_normal, R.drawable.homequick_io1_select, slaveState.mSwitchA ? 1 : 0);
                        quickList.add(infoin1a);

                        HomeQuickKeyInfo infoin1B = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_io2_normal, R.drawable.homequick_io2_select, slaveState.mSwitchB ? 1 : 0);
                        quickList.add(infoin1B);

                        HomeQuickKeyInfo infoC1B = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_io3_normal, R.drawable.homequick_io3_select, slaveState.mSwitchC ? 1 : 0);
                        quickList.add(infoC1B);

                        HomeQuickKeyInfo infoD1B = new HomeQuickKeyInfo(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, R.drawable.homequick_io4_normal, R.drawable.homequick_io4_select, slaveState.mSwitchD ? 1 : 0);
                        quickList.add(infoD1B);
                        break;
                    }

                    // This slave type always gets open, stop and close buttons in that order, with
                    // state 0 since no position is read.
                    case 21:
                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_curtain_open), KeyType.CTL_CURTAIN_OPEN.ordinal(), KeyType.CTL_CURTAIN_OPEN, R.drawable.ui_icon_curtainopen_select, R.drawable.ui_icon_curtainopen_select, 0));
                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_curtain_stop), KeyType.CTL_CURTAIN_STOP.ordinal(), KeyType.CTL_CURTAIN_STOP, R.drawable.ui_icon_curtainstop_select, R.drawable.ui_icon_curtainstop_select, 0));
                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_curtain_close), KeyType.CTL_CURTAIN_CLOSE.ordinal(), KeyType.CTL_CURTAIN_CLOSE, R.drawable.ui_icon_curtainclose_select, R.drawable.ui_icon_curtainclose_select, 0));
                        break;

                    // These two slave types get a single door-open button sent as CTL_SWITCH, with
                    // different normal and selected icons.
                    case 5:
                    case 22:
                        quickList.add(new HomeQuickKeyInfo(context.getResources().getString(R.string.text_door_open), KeyType.CTL_SWITCH.ordinal(), KeyType.CTL_SWITCH, R.drawable.remote_switch_selector, R.drawable.ui_icon_switch_select, 0));
                        break;
                    default:
                        break;
                }
                break;
            }

            default:
                break;
        }
        // The caller gets a freshly built list, so changing it does not touch the stored quick-key
        // data.
        return quickList;
    }
}
