package com.sylarex.newthinker.appwidget.utils;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.gl.DbTvKeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtil {
    public static List<WidgetDevInfo> getWidgetDevices(Context context, String result) {
        // An empty or "Fail" result returns an empty list before any stored preference is read or
        // rewritten, so the saved widget list survives a failed fetch.
        if (TextUtils.isEmpty(result) || TextUtils.equals(result, "Fail")) {
            return new ArrayList<>();
        } else {
            Log.e("WidgetUtil", "getWidgetDevsData: result = " + result);
            List<CloundDevInfo> acDevs = new ArrayList<>();
            List<WidgetDevInfo> devInfos = new ArrayList<>();
            List<WidgetDevInfo> savedDevs = new ArrayList<>();
            // The saved widget list is stored per home, under "WIDGET_DEV_LIST" followed by the
            // chosen home id. With no home chosen, the key is the bare prefix.
            String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            String stringDev = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
            if (!TextUtils.isEmpty(stringDev)) {
                Gson gson = new Gson();
                savedDevs = gson.fromJson(stringDev, new TypeToken<List<WidgetDevInfo>>(){}.getType());
            }
            Gson gson = new Gson();
            GetDeviceResult deviceResult = gson.fromJson(result, GetDeviceResult.class);
            // If the response has no devices, devInfos stays empty and the stored list for this
            // home is cleared further down.
            if (deviceResult != null && deviceResult.devices != null && !deviceResult.devices.isEmpty()) {
                // keep sylarex devices of sub type 1 or 2, and any device of sub type 10 or 11
                for (CloundDevInfo devInfo : deviceResult.devices) {
                    // A device passes if it is a "sylarex" device with sub type 1 or 2, or any
                    // device with sub type 10 or 11. Only the filtered list is handed to
                    // saveHostList.
                    if ((devInfo.main_type.equals("sylarex") && (devInfo.sub_type == 1 || devInfo.sub_type == 2)) || (devInfo.sub_type == 10 || devInfo.sub_type == 11)) {
                        acDevs.add(devInfo);
                    }
                }
                saveHostList(context, acDevs);
                // The output keeps the order of the saved list, not the server order. Saved
                // devices the server no longer reports are dropped.
                for (WidgetDevInfo savedDev : savedDevs) {
                    for (CloundDevInfo devInfo : deviceResult.devices) {
                        // Only the first matching server device is taken for each saved entry. Its
                        // fresh data is paired with the key settings saved earlier.
                        if (devInfo.device_id == savedDev.devInfo.device_id) {
                            WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
                            widgetDevInfo.devInfo = devInfo;
                            widgetDevInfo.keyInfos = savedDev.keyInfos;
                            devInfos.add(widgetDevInfo);
                            break;
                        }
                    }
                }
            }
            // The pruned list always replaces the stored one. An empty result writes an empty
            // string, so the next read skips JSON parsing.
            if (devInfos.size() > 0) {
                String widgetListStr = new Gson().toJson(devInfos);
                Log.e("WidgetUtil", "rightClick: PreferContact.WIDGET_DEV_LIST = " + widgetListStr);
                SharePrefUtil.putString2(context, "WIDGET_DEV_LIST" + homeId, widgetListStr);
            } else {
                Log.e("WidgetUtil", "rightClick: PreferContact.WIDGET_DEV_LIST = ");
                SharePrefUtil.putString2(context, "WIDGET_DEV_LIST" + homeId, "");
            }
            return devInfos;
        }
    }

    private static int getKeyIconRes(int keyType) {
        int resId = R.drawable.custom_key_switch_selector;
        // keyType indexes DbTvKeyType.values() directly. A value below zero or past the last
        // constant throws instead of falling back to a default.
        switch (DbTvKeyType.values()[keyType]) {
            case TV_1:
                resId = R.drawable.custom_key_ctl1_selector;
                break;
            case TV_2:
                resId = R.drawable.custom_key_ctl2_selector;
                break;
            case TV_3:
                resId = R.drawable.custom_key_ctl3_selector;
                break;
            case TV_4:
                resId = R.drawable.custom_key_ctl4_selector;
                break;
            case TV_5:
                resId = R.drawable.custom_key_ctl5_selector;
                break;
            case TV_6:
                resId = R.drawable.custom_key_ctl6_selector;
                break;
            case TV_7:
                resId = R.drawable.custom_key_ctl7_selector;
                break;
            case TV_8:
                resId = R.drawable.custom_key_ctl8_selector;
                break;
            case TV_9:
                resId = R.drawable.custom_key_ctl9_selector;
                break;
            case TV_0:
                resId = R.drawable.custom_key_ctl0_selector;
                break;
            case TV_AVTV:
                resId = R.drawable.custom_key_tvav_selector;
                break;
            case TV_MUTE:
                resId = R.drawable.custom_key_mute_selector;
                break;
            case TV_SOUNDMINES:
                resId = R.drawable.custom_key_voldown_selector;
                break;
            case TV_SOUNDPLUS:
                resId = R.drawable.custom_key_volup_selector;
                break;
            case TV_CHMINUS:
                resId = R.drawable.custom_key_chdown_selector;
                break;
            case TV_CHPLUS:
                resId = R.drawable.custom_key_chup_selector;
                break;
            case TV_LEFT:
                resId = R.drawable.custom_key_left_selector;
                break;
            case TV_RIGHT:
                resId = R.drawable.custom_key_right_selector;
                break;
            case TV_UP:
                resId = R.drawable.custom_key_up_selector;
                break;
            case TV_DOWN:
                resId = R.drawable.custom_key_down_selector;
                break;
            case TV_DONE:
                resId = R.drawable.custom_key_ok_selector;
                break;
            case TV_PINGXIAN:
                resId = R.drawable.custom_key_mode_selector;
                break;
            case TV_SLEEP:
                resId = R.drawable.custom_key_sleep_selector;
                break;
            case TV_ZHISHI:
                resId = R.drawable.custom_key_set_selector;
                break;
            case TV_MENU:
                resId = R.drawable.custom_key_menu_selector;
                // Key types not listed here keep the generic switch icon set at the start.
                break;
        }
        return resId;
    }

    private static int getCurtainIconRes(CloundDevInfo devInfo) {
        int resId = R.drawable.homepage_wifi_curtain1_normal;
        // Property values in the same group of ten map to the same image. Groups 0 and 1 both keep
        // the first curtain image.
        switch (Math.round(devInfo.property.value / 10)) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                resId = R.drawable.homepage_wifi_curtain2_normal;
                break;
            case 3:
                resId = R.drawable.homepage_wifi_curtain3_normal;
                break;
            case 4:
                resId = R.drawable.homepage_wifi_curtain4_normal;
                break;
            case 5:
                resId = R.drawable.homepage_wifi_curtain5_normal;
                break;
            case 6:
                resId = R.drawable.homepage_wifi_curtain6_normal;
                break;
            case 7:
                resId = R.drawable.homepage_wifi_curtain7_normal;
                break;
            case 8:
                resId = R.drawable.homepage_wifi_curtain8_normal;
                break;
            case 9:
                resId = R.drawable.homepage_wifi_curtain9_normal;
                break;
            case 10:
                resId = R.drawable.homepage_wifi_curtain10_normal;
                // Any group outside 0 to 10 also keeps the first curtain image.
                break;
        }
        return resId;
    }
}
