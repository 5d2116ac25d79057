/*
 * Lists up to four quick-action shortcuts for the device being edited and lets the user add or
 * delete them. onCreate builds the add button and a fixed pool of four reusable row views. Each
 * onResume fetches the quick list for GlobalData.currentHome and GlobalData.editHost from the
 * native handle and fills one pooled row per entry. Each row gets a label and a tinted icon,
 * chosen first by the host's main type, then its subtype, then the entry's key number. Clicks
 * either open AddQucikkeyAty to add an entry at the next position, or delete the entry whose row
 * was tapped and rebuild the list. Row index, delete-button tag and position in quickInfos always
 * line up, which is what lets a delete find its entry.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.AddQucikkeyAty;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.ActionFullType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * The superclass supplies the context field used when starting AddQucikkeyAty and declares
 * initView. Because this activity is passed as the click listener for the add button and every
 * delete button, all clicks end up in onClick below.
 */
public class ShortcutAty extends BaseActivity {

    /**
     * Holds the visible shortcut rows; it is emptied and refilled from the pooled row views on
     * every refresh.
     */
    private LinearLayout linkContainer;
    /**
     * Holds the inflated add button. It is hidden once four shortcuts exist, and shown again only
     * by the delete path in onClick.
     */
    private LinearLayout plusContainer;
    /**
     * Kept from initView so createItemViews can inflate the row layouts with it.
     */
    private LayoutInflater inflater;
    /**
     * Drawables that currently carry the tint color filter. Only non-null icons are added, so
     * clearIconFilters can reset exactly those before the list is rebuilt or the activity is
     * destroyed.
     */
    private List<Drawable> iconDrawables;
    /**
     * Pool of exactly four row views, created once and reused. Row i shows quickInfos entry i, and
     * its delete button carries i as its tag.
     */
    private List<View> itemViews;
    /**
     * Latest quick list from the native handle; null until the first refresh. onClick reads its
     * size for the add position and the full/not-full check, and indexes it with a row tag to pick
     * the entry to delete.
     */
    private ArrayList<DeviceQuickInfo> quickInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run here, before the first onResume, because refreshQuickList uses the
        // containers, the drawable list and the row pool that it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcut_aty);
        initView();
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume picks up entries added in AddQucikkeyAty when the user comes
        // back, and also performs the first fill after onCreate.
        refreshQuickList();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Removes the tint from every drawable that was tinted, so the color filter does not stay
        // on the icon drawables after this screen is gone.
        clearIconFilters();
        super.onDestroy();
    }

    /**
     * Resets the color filter on each tracked drawable. It leaves the list itself alone; the
     * caller decides whether to clear it.
     */
    private void clearIconFilters() {
        for (Drawable drawable : iconDrawables) {
            drawable.clearColorFilter();
        }
    }

    private void refreshQuickList() {
        // Loaded lazily, at most once per refresh, and only when an entry uses the default key
        // names of a custom remote.
        String[] customKey = null;
        Drawable drawable = null;
        // The order matters. Filters are cleared while the drawables are still tracked, then the
        // list is emptied. After that, all rows are detached so the pooled views can be added
        // again, because a view that still has a parent cannot be added to another.
        clearIconFilters();
        iconDrawables.clear();
        linkContainer.removeAllViews();
        // Fetched fresh on each refresh, so quickInfos always mirrors what the native side
        // currently stores for this home and device.
        quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // There are only four pooled rows, so this loop assumes the list never has more than four
        // entries. A fifth would make itemViews.get fail.
        for (int i = 0; i < quickInfos.size(); i++) {
            // Reset per entry, so an entry that matches no case below ends with a null drawable
            // and a cleared icon instead of the previous row's drawable.
            drawable = null;
            // Rows are pooled, so any label that is not set below keeps the text this view showed
            // during an earlier refresh.
            View view = itemViews.get(i);
            linkContainer.addView(view);
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView message = (TextView) view.findViewById(R.id.message_title);
            DeviceQuickInfo quickInfo = quickInfos.get(i);
            // The main type decides how the entry's key number is read. Custom remotes map it to
            // KeyType, database remotes to a per-device key enum, and slave devices to AirKeyType.
            switch (GlobalData.editHost.mMainType) {
                case CUSTOM: {
                    KeyType keyIcon;
                    boolean isTv = false;
                    // mSubType is used as an ordinal into CustomType; a value outside its range
                    // would throw.
                    switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                        case CUSTOM:
                            // A user-defined custom remote takes the name and icon from the
                            // device's own key list instead of the default name table.
                            ArrayList<KeyInfo> keyList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                            KeyInfo info = null;
                            // The scan has no break, so if several keys share the same id, the
                            // last one in the list wins.
                            for (KeyInfo item : keyList) {
                                if (item.mKeyId == quickInfo.mKey) {
                                    info = item;
                                }
                            }
                            // When no key matches, the whole refresh stops here. This row stays
                            // attached with whatever it showed before, later entries are not
                            // added, and the four-entry check at the end is skipped.
                            if (info == null) {
                                return;
                            }
                            message.setText(info.mName);
                            // The stored icon type of the matched key feeds the icon switch below,
                            // just like the default key types do.
                            keyIcon = info.mIcon;
                            break;
                        case TV:
                            // The flag lets the CTL_MODE and CTL_SET cases below replace the
                            // generic name with TV-specific labels.
                            isTv = true;
                            // TV falls through to the default key names and gets its own mode/set labels below
                        default:
                            if (customKey == null) {
                                customKey = getResources().getStringArray(R.array.text_custom_key_name);
                            }
                            // The key number is both an index into the name array and a KeyType
                            // ordinal. For example, mKey 3 gives the label at customKey[3] and the
                            // icon chosen for KeyType.values()[3], so both must keep the same
                            // order.
                            message.setText(customKey[quickInfo.mKey]);
                            keyIcon = KeyType.values()[quickInfo.mKey];
                            break;
                    }
                    // Maps the key type to its shortcut icon. Cases that only break leave drawable
                    // null, so the row shows no icon and nothing is tracked for tint clearing.
                    switch (keyIcon) {
                        case CTL_AUTO:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_automaticmode_shortcut);
                            break;
                        case CTL_AVTV:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_tvav_shortcut);
                            break;
                        case CTL_BACKWARD:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_slowlyforward_shortcut);
                            break;
                        // No icon is assigned for this key, so its row stays without an image.
                        case CTL_CHANGE_BG:
                            break;
                        case CTL_CH_DOWN:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_reduction_shortcut);
                            break;
                        case CTL_CH_UP:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_add_shortcut);
                            break;
                        case CTL_COLLECT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_collection_shortcut);
                            break;
                        case CTL_COOL:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_refrigeration_shortcut);
                            break;
                        case CTL_COOL_WIND:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_coldwind_shortcut);
                            break;
                        case CTL_CURTAIN_CLOSE:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_curtainclose_shortcut);
                            break;
                        case CTL_CURTAIN_OPEN:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_curtainopen_shortcut);
                            break;
                        case CTL_CURTAIN_STOP:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_curtainstop_shortcut);
                            break;
                        case CTL_DEL:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_delete_shortcut);
                            break;
                        case CTL_OK:
                            drawable = getResources().getDrawable(R.drawable.ok_shortcut);
                            break;
                        case CTL_UP:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_up_shortcut);
                            break;
                        case CTL_DOWN:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_down_shortcut);
                            break;
                        case CTL_LEFT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_left_shortcut);
                            break;
                        case CTL_RIGHT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_right_shortcut);
                            break;
                        case CTL_DRY:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_dehumidification_shortcut);
                            break;
                        case CTL_EXIT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_exit_shortcut);
                            break;
                        case CTL_FORWARD:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_fastforward_shortcut);
                            break;
                        case CTL_HEAT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_heating_shortcut);
                            break;
                        case CTL_LIGHT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_light_shortcut);
                            break;
                        case CTL_MENU:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_menu_shortcut);
                            break;
                        case CTL_MODE:
                            // On a TV-type custom remote, this key is labelled as the screen key
                            // rather than with the generic name from the array.
                            if (isTv) {
                                message.setText(R.string.text_default_tv_screen);
                            }
                            drawable = getResources().getDrawable(R.drawable.ui_icon_mode2_shortcut);
                            break;
                        case CTL_MOVE_OUT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_popup_shortcut);
                            break;
                        case CTL_MUTE:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_mute_shortcut);
                            break;
                        case CTL_NEXT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_afterbeforesong_shortcut);
                            break;
                        case CTL_O2:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_oxygenbar_shortcut);
                            break;
                        case CTL_OUTLET:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_socket_shortcut);
                            break;
                        case CTL_PLAY_STOP:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_suspended_shortcut);
                            break;
                        case CTL_PLUG:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_plug_shortcut);
                            break;
                        case CTL_PRE:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_nextsong_shortcut);
                            break;
                        case CTL_RANDOM:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_randombroadcast_shortcut);
                            break;
                        case CTL_REPEAT:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_repeats_shortcut);
                            break;
                        case CTL_RETURN:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_return_shortcut);
                            break;
                        case CTL_0:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_0);
                            break;
                        case CTL_1:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_1);
                            break;
                        case CTL_2:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_2);
                            break;
                        case CTL_3:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_3);
                            break;
                        case CTL_4:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_4);
                            break;
                        case CTL_5:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_5);
                            break;
                        case CTL_6:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_6);
                            break;
                        case CTL_7:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_7);
                            break;
                        case CTL_8:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_8);
                            break;
                        case CTL_9:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_9);
                            break;
                        case CTL_10:
                            drawable = getResources().getDrawable(R.drawable.quick_normal_9);
                            break;
                        case CTL_SET:
                            // On a TV-type custom remote, this key is labelled as the TV mode key
                            // rather than with the generic name.
                            if (isTv) {
                                message.setText(R.string.text_default_tv_mode);
                            }
                            drawable = getResources().getDrawable(R.drawable.ui_icon_setting_shortcut);
                            break;
                        case CTL_SLEEP:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_sleep_shortcut);
                            break;
                        case CTL_SWITCH:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_switch_shortcut);
                            break;
                        case CTL_TIME:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_time_shortcut);
                            break;
                        case CTL_VOL_DOWN:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_reducevolume_shortcut);
                            break;
                        case CTL_VOL_UP:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_addvolume_shortcut);
                            break;
                        case CTL_WIND:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_windspeed_shortcut);
                            break;
                        case CTL_WIND_CLASS:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_windclass_shortcut);
                            break;
                        case CTL_WIND_DIR:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_directionofwind_shortcut);
                            break;
                        case CTL_WIND_SPEED:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_windspeed_shortcut);
                            break;
                        case CTL_LIGHT_ON:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_lighton_shotcut);
                            break;
                        case CTL_LIGHT_OFF:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_lightoff_shotcut);
                            break;
                        case CTL_FRESH:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_fresh_shotcut);
                            break;
                        case CTL_POWER_SAVE:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_power_save_shotcut);
                            break;
                        case CTL_DEODORATE:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_deodorant_shotcut);
                            break;
                        case CTL_LED:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_led_shotcut);
                            break;
                        case CTL_HOME:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_home_shotcut);
                            break;
                        case CTL_PURITY:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_purity_shotcut);
                            break;
                        // Any other key type still gets the generic custom icon, so no
                        // custom-remote row is left blank unless its case only breaks.
                        default:
                            drawable = getResources().getDrawable(R.drawable.ui_icon_custom_shortcut);
                            break;
                    }
                    break;
                }
                // Database remotes set both the icon and the label in each case, because their key
                // numbers are not indexes into the custom name array.
                case DATABASE:
                    // mSubType is read here as a DatabaseType ordinal, and the key number as an
                    // ordinal of the enum for that device kind.
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                        case IPTV:
                            // IPTV key numbers are ordinals of DbIptvKeyType, so a key number
                            // outside that enum would throw before any case is reached.
                            switch (DbIptvKeyType.values()[quickInfo.mKey]) {
                                case IPTV_POWER:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_switch_shortcut);
                                    message.setText(R.string.text_irlib_label_switch);
                                    break;
                                case IPTV_UP:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_up_shortcut);
                                    message.setText(R.string.default_tv_up);
                                    break;
                                case IPTV_DOWN:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_down_shortcut);
                                    message.setText(R.string.default_tv_down);
                                    break;
                                case IPTV_LEFT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_left_shortcut);
                                    message.setText(R.string.default_tv_left);
                                    break;
                                case IPTV_RIGHT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_right_shortcut);
                                    message.setText(R.string.default_tv_right);
                                    break;
                                case IPTV_OK:
                                    drawable = getResources().getDrawable(R.drawable.ok_shortcut);
                                    message.setText(R.string.default_tv_ok);
                                    break;
                                case IPTV_MENU:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_mute_shortcut);
                                    message.setText(R.string.text_default_tv_menu);
                                    break;
                                case IPTV_HOME:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_home_shotcut);
                                    message.setText(R.string.text_default_tv_home);
                                    break;
                                case IPTV_VOLPLUSE:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_addvolume_shortcut);
                                    message.setText(R.string.text_default_tv_vol_plus);
                                    break;
                                case IPTV_VOLMINUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_reducevolume_shortcut);
                                    message.setText(R.string.text_default_tv_vol_minus);
                                    break;
                                case IPTV_BACK:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_return_shortcut);
                                    message.setText(R.string.text_default_tv_back);
                                    break;
                                case IPTV_STEEING:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_setting_shortcut);
                                    message.setText(R.string.text_default_tv_setting);
                                    break;
                                // Unlisted IPTV keys set nothing. The icon is cleared, and the
                                // reused row keeps its earlier label.
                                default:
                                    break;
                            }
                            break;
                        case AC:
                            // Air-conditioner entries read their key number as an ordinal of the
                            // app's own AirKeyType enum. Values not listed fall out of the switch
                            // with no icon and an unchanged label.
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_switch_shortcut);
                                    message.setText(R.string.text_irlib_label_switch);
                                    break;
                                case AIR_MODE:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_mode2_shortcut);
                                    message.setText(R.string.text_irlib_label_model);
                                    break;
                                case AIR_WIN_SPEED:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_windclass_shortcut);
                                    message.setText(R.string.text_irlib_label_manual_wind_speed);
                                    break;
                                case AIR_WIN_DIR:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_directionofwind_shortcut);
                                    message.setText(R.string.text_irlib_label_manual_wind_dir);
                                    break;
                                case AIR_TEMP_PLUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_up_shortcut);
                                    message.setText(R.string.text_tem_up);
                                    break;
                                case AIR_TEMP_MINUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_down_shortcut);
                                    message.setText(R.string.text_tem_down);
                                    break;
                            }
                            break;
                        case STB:
                            // Set-top-box key numbers are ordinals of DbStbKeyType. Digit keys get
                            // their digit as a literal label, and the other keys get string
                            // resources.
                            switch (DbStbKeyType.values()[quickInfo.mKey]) {
                                case STB_EXIT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_exit_shortcut);
                                    message.setText(R.string.text_default_tv_exit);
                                    break;
                                case STB_UP:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_up_shortcut);
                                    message.setText(R.string.default_tv_up);
                                    break;
                                case STB_MUTE:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_mute_shortcut);
                                    message.setText(R.string.text_mute);
                                    break;
                                case STB_0:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_0);
                                    message.setText("0");
                                    break;
                                case STB_1:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_1);
                                    message.setText("1");
                                    break;
                                case STB_2:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_2);
                                    message.setText("2");
                                    break;
                                case STB_3:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_3);
                                    message.setText("3");
                                    break;
                                case STB_4:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_4);
                                    message.setText("4");
                                    break;
                                case STB_5:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_5);
                                    message.setText("5");
                                    break;
                                case STB_6:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_6);
                                    message.setText("6");
                                    break;
                                case STB_7:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_7);
                                    message.setText("7");
                                    break;
                                case STB_8:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_8);
                                    message.setText("8");
                                    break;
                                case STB_9:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_9);
                                    message.setText("9");
                                    break;
                                case STB_LEFT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_left_shortcut);
                                    message.setText(R.string.default_tv_left);
                                    break;
                                case STB_OK:
                                    drawable = getResources().getDrawable(R.drawable.ok_normal);
                                    message.setText(R.string.default_tv_ok);
                                    break;
                                case STB_RIGHT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_right_shortcut);
                                    message.setText(R.string.default_tv_right);
                                    break;
                                case STB_DOWN:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_down_shortcut);
                                    message.setText(R.string.default_tv_down);
                                    break;
                                case STB_SOUNDPLUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_addvolume_shortcut);
                                    message.setText(R.string.text_default_tv_vol_plus);
                                    break;
                                case STB_SOUNDMINUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_reducevolume_shortcut);
                                    message.setText(R.string.text_default_tv_vol_minus);
                                    break;
                                case STB_WAIT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_switch_shortcut);
                                    message.setText(R.string.text_stb_wait);
                                    break;
                                case STB_CHPLUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_add_shortcut);
                                    message.setText(R.string.text_default_tv_ch_plus);
                                    break;
                                case STB_CHMINUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_reduction_shortcut);
                                    message.setText(R.string.text_default_tv_ch_minus);
                                    break;
                                case STB_MENU:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_menu_shortcut);
                                    message.setText(R.string.text_default_tv_menu);
                                    break;
                                case STB_LOVE:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_collection_shortcut);
                                    message.setText(R.string.text_default_tv_favourite);
                                    break;
                                case STB_RETURN:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_return_shortcut);
                                    message.setText(R.string.text_default_tv_back);
                                    break;
                                case STB_SET:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_setting_shortcut);
                                    message.setText(R.string.text_default_tv_setting);
                                    break;
                                // Unlisted set-top-box keys leave the icon cleared and the row's
                                // earlier label in place.
                                default:
                                    break;
                            }
                            break;
                        case TV:
                            // TV key numbers are ordinals of DbTvKeyType. Keys not listed here
                            // leave no icon and an unchanged label.
                            switch (DbTvKeyType.values()[quickInfo.mKey]) {
                                case TV_POWER:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_switch_shortcut);
                                    message.setText(R.string.text_irlib_label_switch);
                                    break;
                                case TV_0:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_0);
                                    message.setText("0");
                                    break;
                                case TV_1:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_1);
                                    message.setText("1");
                                    break;
                                case TV_2:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_2);
                                    message.setText("2");
                                    break;
                                case TV_3:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_3);
                                    message.setText("3");
                                    break;
                                case TV_4:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_4);
                                    message.setText("4");
                                    break;
                                case TV_5:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_5);
                                    message.setText("5");
                                    break;
                                case TV_6:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_6);
                                    message.setText("6");
                                    break;
                                case TV_7:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_7);
                                    message.setText("7");
                                    break;
                                case TV_8:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_8);
                                    message.setText("8");
                                    break;
                                case TV_9:
                                    drawable = getResources().getDrawable(R.drawable.quick_normal_9);
                                    message.setText("9");
                                    break;
                                case TV_PINGXIAN:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_mode2_shortcut);
                                    message.setText(R.string.text_default_tv_screen);
                                    break;
                                case TV_MUTE:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_mute_shortcut);
                                    message.setText(R.string.text_mute);
                                    break;
                                case TV_SOUNDPLUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_addvolume_shortcut);
                                    message.setText(R.string.text_default_tv_vol_plus);
                                    break;
                                case TV_CHPLUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_add_shortcut);
                                    message.setText(R.string.text_default_tv_ch_plus);
                                    break;
                                case TV_UP:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_up_shortcut);
                                    message.setText(R.string.default_tv_up);
                                    break;
                                case TV_LEFT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_left_shortcut);
                                    message.setText(R.string.default_tv_left);
                                    break;
                                case TV_RIGHT:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_right_shortcut);
                                    message.setText(R.string.default_tv_right);
                                    break;
                                case TV_DOWN:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_down_shortcut);
                                    message.setText(R.string.default_tv_down);
                                    break;
                                case TV_SOUNDMINES:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_reducevolume_shortcut);
                                    message.setText(R.string.text_default_tv_vol_minus);
                                    break;
                                case TV_ZHISHI:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_setting_shortcut);
                                    message.setText(R.string.text_default_tv_mode);
                                    break;
                                case TV_SLEEP:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_sleep_shortcut);
                                    message.setText(R.string.text_default_tv_sleep);
                                    break;
                                case TV_AVTV:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_tvav_shortcut);
                                    message.setText(R.string.text_tv_avtv);
                                    break;
                                case TV_CHMINUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_reduction_shortcut);
                                    message.setText(R.string.text_default_tv_ch_minus);
                                    break;
                                case TV_HOME:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_home_shotcut);
                                    message.setText(R.string.text_default_tv_home);
                                    break;
                                case TV_MENU:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_menu_shortcut);
                                    message.setText(R.string.text_default_tv_menu);
                                    break;
                                case TV_DONE:
                                    drawable = getResources().getDrawable(R.drawable.ok_normal);
                                    message.setText(R.string.default_tv_ok);
                                    break;
                                case TV_BACK:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_return_shortcut);
                                    message.setText(R.string.text_default_tv_back);
                                    break;
                            }
                            break;
                    }
                    break;
                // For slave devices, the subtype is not used as an ordinal. Instead,
                // roomHandle.getSlaveType turns it into a slave type first.
                case SLAVE:
                    switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                        case AIR_CON_PANEL:
                            // An air-conditioner panel reads its key number as an AirKeyType
                            // ordinal. Only the five listed keys get an icon and a label; any
                            // other key leaves the row without an icon.
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_switch_shortcut);
                                    message.setText(R.string.text_irlib_label_switch);
                                    break;
                                case AIR_MODE:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_mode2_shortcut);
                                    message.setText(R.string.text_irlib_label_model);
                                    break;
                                case AIR_WIN_SPEED:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_windclass_shortcut);
                                    message.setText(R.string.text_irlib_label_manual_wind_speed);
                                    break;
                                case AIR_TEMP_PLUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_up_shortcut);
                                    message.setText(R.string.text_tem_up);
                                    break;
                                case AIR_TEMP_MINUS:
                                    drawable = getResources().getDrawable(R.drawable.ui_icon_down_shortcut);
                                    message.setText(R.string.text_tem_down);
                                    break;
                            }
                            break;
                        // Other slave types produce no icon, and the row keeps its earlier label.
                        default:
                            break;
                    }

                    break;
                // Other main types produce no icon and no label change for the row.
                default:
                    break;
            }
            // Each icon is tinted with the selected-tab color by MULTIPLY, so the icon's pixel
            // colors are multiplied by that color.
            if (drawable != null) {
                drawable.setColorFilter(getResources().getColor(R.color.tab_text_color_sel), PorterDuff.Mode.MULTIPLY);
            }
            // This runs even when drawable is null, which clears any icon the pooled row showed
            // earlier.
            icon.setImageDrawable(drawable);
            // Only tinted drawables are tracked, so the next clearIconFilters resets exactly what
            // this refresh tinted.
            if (drawable != null) {
                iconDrawables.add(drawable);
            }
        }
        // Four is the size of the row pool, so the add button is hidden once all rows are in use.
        // INVISIBLE keeps its layout space. Nothing in this method shows it again; the delete path
        // in onClick does that.
        if (quickInfos.size() == 4) {
            plusContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initView() {
        // Both containers come from shortcut_aty, so setContentView must already have run.
        linkContainer = (LinearLayout) findViewById(R.id.items_link);
        plusContainer = (LinearLayout) findViewById(R.id.items_plus);
        inflater = getLayoutInflater();
        // The add button is inflated without a parent and then attached to plusContainer, so it is
        // laid out by that container.
        View view = inflater.inflate(R.layout.add_shorcut_btn, null);
        plusContainer.addView(view);
        // The lists are created before createItemViews, because that method fills itemViews, and
        // before any refresh, which clears and fills iconDrawables.
        iconDrawables = new ArrayList<>();
        itemViews = new ArrayList<>();
        createItemViews();
        // Both the inner add control and the whole inflated view send clicks to onClick, where
        // either id starts the add screen.
        view.findViewById(R.id.add).setOnClickListener(this);
        view.setOnClickListener(this);
    }

    private void createItemViews() {
        // The pool size of four is the same limit that refreshQuickList and onClick use for the
        // full/not-full check, so the three must change together.
        for (int i = 0; i < 4; i++) {
            View view = inflater.inflate(R.layout.quick_btn_list_item, null);
            Button btn = (Button) view.findViewById(R.id.del_btn);
            // The tag is the row index. onClick casts it back to an int to pick the matching entry
            // in quickInfos.
            btn.setTag(i);
            btn.setOnClickListener(this);
            itemViews.add(view);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click whose id is not one of the two add ids is handled as a delete-button click.
        switch (v.getId()) {
            case R.id.add:
            case R.id.rl_add:
                Intent intent = new Intent(context, AddQucikkeyAty.class);
                // The next position is the current entry count. For example, with two shortcuts
                // the new one is requested at order 2, right after the existing entries.
                intent.putExtra("order", quickInfos.size());
                startActivity(intent);
                break;
            default:
                // A full list is about to lose one entry, so the add button is shown again here,
                // because refreshQuickList only ever hides it.
                if (quickInfos.size() == 4) {
                    plusContainer.setVisibility(View.VISIBLE);
                }
                // The tag is the tapped row's index, which matches the entry's position in
                // quickInfos. That entry is passed to the native handle with the DELETE action.
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, quickInfos.get((int) v.getTag()));
                // The list is rebuilt from a fresh fetch after the delete, so rows, tags and
                // quickInfos line up again.
                refreshQuickList();
                break;
        }
    }

}
