package com.sylarex.newthinker.appwidget.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.gl.DbStbKeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored", "StatementWithEmptyBody"})
public class WidgetUtil {

    private static int getKeySelectorRes(int keyType) {
        int res = R.drawable.custom_key_switch_selector;
        // keyType is used as an ordinal of DbStbKeyType, so it must lie in 0..values().length-1 or
        // this throws ArrayIndexOutOfBoundsException. Any key type not listed below keeps the
        // generic switch selector.
        switch (DbStbKeyType.values()[keyType]) {
            case STB_MUTE:
                res = R.drawable.custom_key_mute_selector;
                break;
            case STB_SET:
                res = R.drawable.custom_key_set_selector;
                break;
            case STB_SOUNDPLUS:
                res = R.drawable.custom_key_volup_selector;
                break;
            case STB_SOUNDMINUS:
                res = R.drawable.custom_key_voldown_selector;
                break;
            case STB_CHPLUS:
                res = R.drawable.custom_key_chup_selector;
                break;
            case STB_CHMINUS:
                res = R.drawable.custom_key_chdown_selector;
                break;
            case STB_OK:
                res = R.drawable.custom_key_ok_selector;
                break;
            case STB_LEFT:
                res = R.drawable.custom_key_left_selector;
                break;
            case STB_RIGHT:
                res = R.drawable.custom_key_right_selector;
                break;
            case STB_UP:
                res = R.drawable.custom_key_up_selector;
                break;
            case STB_DOWN:
                res = R.drawable.custom_key_down_selector;
                break;
            case STB_MENU:
                res = R.drawable.custom_key_menu_selector;
                break;
            case STB_LOVE:
                res = R.drawable.custom_key_collect_selector;
                break;
            case STB_RETURN:
                res = R.drawable.custom_key_return_selector;
                break;
            case STB_EXIT:
                res = R.drawable.custom_key_exit_selector;
                break;
            case STB_1:
                res = R.drawable.custom_key_ctl1_selector;
                break;
            case STB_2:
                res = R.drawable.custom_key_ctl2_selector;
                break;
            case STB_3:
                res = R.drawable.custom_key_ctl3_selector;
                break;
            case STB_4:
                res = R.drawable.custom_key_ctl4_selector;
                break;
            case STB_5:
                res = R.drawable.custom_key_ctl5_selector;
                break;
            case STB_6:
                res = R.drawable.custom_key_ctl6_selector;
                break;
            case STB_7:
                res = R.drawable.custom_key_ctl7_selector;
                break;
            case STB_8:
                res = R.drawable.custom_key_ctl8_selector;
                break;
            case STB_9:
                res = R.drawable.custom_key_ctl9_selector;
                break;
            case STB_0:
                res = R.drawable.custom_key_ctl0_selector;
                break;
            default:
                break;
        }
        return res;
    }

    // Maps the curtain's property value to one of ten curtain images by dividing it by 10. For
    // example, 50 gives image 5, 100 gives image 10, and 0 gives image 1.
    private static int getCurtainIcon(CloundDevInfo devInfo) {
        int res;
        int value = Math.round(devInfo.property.value / 10);
        // Buckets 2..10 get their own image. Bucket 1, and every value outside 1..10, uses the
        // first image.
        switch (value) {
            case 2:
                res = R.drawable.homepage_curtain2_normal;
                break;
            case 3:
                res = R.drawable.homepage_curtain3_normal;
                break;
            case 4:
                res = R.drawable.homepage_curtain4_normal;
                break;
            case 5:
                res = R.drawable.homepage_curtain5_normal;
                break;
            case 6:
                res = R.drawable.homepage_curtain6_normal;
                break;
            case 7:
                res = R.drawable.homepage_curtain7_normal;
                break;
            case 8:
                res = R.drawable.homepage_curtain8_normal;
                break;
            case 9:
                res = R.drawable.homepage_curtain9_normal;
                break;
            case 10:
                res = R.drawable.homepage_curtain10_normal;
                break;
            case 1:
            default:
                res = R.drawable.homepage_curtain1_normal;
                break;
        }
        return res;
    }

    // Splits the cloud device list into widget entries and host devices. Only the main_type and
    // sub_type pairs listed below become widget entries, and each one gets its key list built
    // here. Unlisted pairs and unknown main types are dropped, and the input order is kept. A null
    // main_type or sub_type throws, because switch needs a non-null value.
    public static List<WidgetDevInfo> buildWidgetDevInfos(Context mContext, List<CloundDevInfo> cloundDevInfos) {
        List<CloundDevInfo> hostDevs = new ArrayList<>();
        List<WidgetDevInfo> widgetDevInfos = new ArrayList<>();
        for (CloundDevInfo info : cloundDevInfos) {
            WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
            switch (info.main_type) {
                case "sylarex":
                    switch (info.sub_type) {
                        // host devices are collected and saved separately
                        case 1:
                        case 2:
                        case 10:
                        case 11:
                            hostDevs.add(info);
                            break;
                        case 3:
                        case 7:
                        case 12:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            widgetDevInfo.devInfo = info;
                            widgetDevInfo.keyInfos = buildDevKeyList(mContext, info);
                            widgetDevInfos.add(widgetDevInfo);
                            break;
                    }
                    break;
                case "slave"://子服务器设备
                    switch (info.sub_type) {
                        case 17:
                        case 97:
                        case 145:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                            widgetDevInfo.devInfo = info;
                            widgetDevInfo.keyInfos = buildDevKeyList(mContext, info);
                            widgetDevInfos.add(widgetDevInfo);
                            break;
                    }
                    break;
                case "database":
                    switch (info.sub_type) {
                        case 1:
                        case 2:
                        case 3:
                        case 7:
                            widgetDevInfo.devInfo = info;
                            widgetDevInfo.keyInfos = buildDevKeyList(mContext, info);
                            widgetDevInfos.add(widgetDevInfo);
                            break;
                    }
                    break;
                case "custom":
                    switch (info.sub_type) {
                        case 0:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            widgetDevInfo.devInfo = info;
                            widgetDevInfo.keyInfos = buildDevKeyList(mContext, info);
                            widgetDevInfos.add(widgetDevInfo);
                            break;
                    }
                    break;
            }
        }
        // Runs even when no host was found, so the saved host list is replaced by an empty one in
        // that case.
        saveHostList(mContext, hostDevs);
        return widgetDevInfos;
    }

    // sceneInfo.icon indexes the table below directly. It must lie in 0..28, the 29 entries, or
    // this throws ArrayIndexOutOfBoundsException. The table order has to match the icon numbering
    // used for scenes.
    public static int getSceneIcon(CloundSceneInfo sceneInfo) {
        final int[] iconSmall = new int[]{R.drawable.scene_gohome, R.drawable.scene_leavehome, R.drawable.scene_getup, R.drawable.scene_sleep, R.drawable.scene_eat, R.drawable.scene_work, R.drawable.scene_sports, R.drawable.scene_film
                , R.drawable.scene_music, R.drawable.scene_visitor, R.drawable.scene_reading, R.drawable.scene_shading, R.drawable.scene_relax, R.drawable.scene_recreation,
                R.drawable.scene_meeting, R.drawable.scene_purift, R.drawable.scene_arefaction, R.drawable.scene_humidification
                , R.drawable.scene_cool, R.drawable.scene_heat, R.drawable.scene_wind, R.drawable.scene_clean, R.drawable.scene_lightoff, R.drawable.scene_lighton, R.drawable.scene_kaimenkaideng_nor,
                R.drawable.scene_renlaikaideng_nor, R.drawable.scene_renzouguandeng_nor, R.drawable.scene_kaimenkaikongtiao_nor, R.drawable.scene_zidingyi_nor};
        return iconSmall[sceneInfo.icon];
    }

    // Finds the launcher activity of packageName by scanning every MAIN/LAUNCHER activity and
    // taking the first match. Returns null when the package has no launcher activity, so callers
    // must check for null.
    public static Intent getLaunchIntent(Context context, String packageName) {
        String launchAct = null;
        PackageManager pm = context.getPackageManager();
        Intent in = new Intent("android.intent.action.MAIN");
        in.addCategory("android.intent.category.LAUNCHER");
        // NEW_TASK is required when the intent is started from a non-Activity context, such as a
        // widget provider. RESET_TASK_IF_NEEDED brings an existing task back to its root state.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        List<ResolveInfo> allApps = pm.queryIntentActivities(in, PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < allApps.size(); i++) {
            ResolveInfo ri = allApps.get(i);
            String name = ri.activityInfo.packageName;
            if (name.equals(packageName)) {
                launchAct = ri.activityInfo.name;
                break;
            }
        }
        if (!TextUtils.isEmpty(launchAct)) {
            in.setComponent(new ComponentName(packageName, launchAct));
            return in;
        }
        return null;
    }

    // Shows one switch slot per key, up to four, then fills the slots according to device type.
    // keyInfos must be non-null when devInfo is set. With zero keys or more than four, slot
    // visibility is left as it was before.
    public static void setUpSwitchView(Context context, WidgetDevInfo devInfos, RemoteViews remoteViews) {
        if (devInfos != null && devInfos.devInfo != null) {
            switch (devInfos.keyInfos.size()) {
                case 1:
                    remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch2, View.GONE);
                    remoteViews.setViewVisibility(R.id.switch3, View.GONE);
                    remoteViews.setViewVisibility(R.id.switch4, View.GONE);
                    break;
                case 2:
                    remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch3, View.GONE);
                    remoteViews.setViewVisibility(R.id.switch4, View.GONE);
                    break;
                case 3:
                    remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch3, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch4, View.GONE);
                    break;
                case 4:
                    remoteViews.setViewVisibility(R.id.switch1, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch2, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch3, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.switch4, View.VISIBLE);
            }
            // The sub_type lists here must stay in step with buildWidgetDevInfos. A type listed
            // there but not here gets slots made visible without their content being set.
            switch (devInfos.devInfo.main_type) {
                case "sylarex":
                    switch (devInfos.devInfo.sub_type) {
                        // These plug-style devices have a single state bit, so only slot 1 is
                        // drawn, from property.sw, with the default label.
                        case 3:
                        case 7:
                            Log.e("WidgetUtil", "setUpSwitchView: devInfo.property.sw = " + devInfos.devInfo.property.sw);
                            remoteViews.setImageViewResource(R.id.switch1_img, devInfos.devInfo.property.sw == 1 ? R.drawable.homequick_socket_on_selector : R.drawable.homequick_socket_off_selector);
                            remoteViews.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                            break;
                        case 12:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            fillSwitchViews(context, remoteViews, devInfos, false, false);
                            break;
                    }
                    break;
                case "slave":
                    switch (devInfos.devInfo.sub_type) {
                        case 97:
                        case 145:
                            fillSwitchViews(context, remoteViews, devInfos, false, false);
                            break;
                        // Single-channel device: slot 1 reflects property.sw directly instead of
                        // going through the key list.
                        case 48:
                            remoteViews.setImageViewResource(R.id.switch1_img, devInfos.devInfo.property.sw == 1 ? R.drawable.homequick_socket_on_selector : R.drawable.homequick_socket_off_selector);
                            remoteViews.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                            break;
                        // This type goes through the isAiFan path, which delegates each slot to
                        // updateSwitchView.
                        case 52:
                            fillSwitchViews(context, remoteViews, devInfos, false, true);
                            break;
                        // These types are multi-channel switches. Each key's road picks which
                        // channel bit and which fbs name fill the slot.
                        case 17:
                        case 49:
                        case 50:
                        case 51:
                        case 55:
                        case 56:
                        case 57:
                        case 58:
                        case 65:
                        case 66:
                        case 67:
                        case 68:
                            fillSwitchViews(context, remoteViews, devInfos, true, false);
                            break;
                    }
                    break;
                case "database":
                case "custom":
                    fillSwitchViews(context, remoteViews, devInfos, false, false);
                    break;
            }
        }
    }

    // Fills the visible slots from keyInfos in one of three ways. isFbs wins over isAiFan, and
    // when both are false, plain key icons and names are used. Slot n always takes keyInfos[n-1],
    // so the list order sets the on-screen order.
    public static void fillSwitchViews(Context context, RemoteViews views, WidgetDevInfo devInfos, boolean isFbs, boolean isAiFan) {
        CloundDevInfo devInfo = devInfos.devInfo;
        if (isFbs) {
            for (int i = 0; i < devInfos.keyInfos.size(); i++) {
                setFbsKeyView(context, views, devInfo, i, devInfos.keyInfos.get(i).road);
            }
        } else if (isAiFan) {
            for (int i = 0; i < devInfos.keyInfos.size(); i++) {
                updateSwitchView(context, views, devInfo, i, devInfos.keyInfos.get(i).road);
            }
        } else {
            // i runs from 1 to keep slot numbers equal to i. Every i of 4 or more lands on slot 4
            // with the fourth key.
            for (int i = 1; i <= devInfos.keyInfos.size(); i++) {
                if (i == 1) {
                    views.setImageViewResource(R.id.switch1_img, getKeyIcon(devInfos.devInfo, devInfos.keyInfos.get(0)));
                    views.setTextViewText(R.id.switch1_tv, devInfos.keyInfos.get(0).key_name);
                } else if (i == 2) {
                    views.setImageViewResource(R.id.switch2_img, getKeyIcon(devInfos.devInfo, devInfos.keyInfos.get(1)));
                    views.setTextViewText(R.id.switch2_tv, devInfos.keyInfos.get(1).key_name);
                } else if (i == 3) {
                    views.setImageViewResource(R.id.switch3_img, getKeyIcon(devInfos.devInfo, devInfos.keyInfos.get(2)));
                    views.setTextViewText(R.id.switch3_tv, devInfos.keyInfos.get(2).key_name);
                } else {
                    views.setImageViewResource(R.id.switch4_img, getKeyIcon(devInfos.devInfo, devInfos.keyInfos.get(3)));
                    views.setTextViewText(R.id.switch4_tv, devInfos.keyInfos.get(3).key_name);
                }
            }
        }
    }

    // index picks the slot: 0..2 give slots 1..3, and anything else gives slot 4. road picks the
    // channel: 1..3 use sw1..sw3, and any other value is treated as channel 4. The image shows on
    // when that channel's bit equals 1. When fbs is non-empty, the label is fbs[road-1], so fbs
    // must hold at least that many entries or get() throws. When fbs is null or empty, the default
    // switch label is used.
    private static void setFbsKeyView(Context context, RemoteViews views, CloundDevInfo devInfo, int index, int road) {
        // Every branch below has the same shape. Only the target view IDs (slot) and the channel
        // bit, image set and fbs entry (road) change. Edits must be repeated in all sixteen
        // branches.
        if (index == 0) {
            if (road == 1) {
                views
                        .setImageViewResource(R.id.switch1_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                views
                        .setImageViewResource(R.id.switch1_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                views
                        .setImageViewResource(R.id.switch1_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                views
                        .setImageViewResource(R.id.switch1_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                views.setTextViewText(R.id.switch1_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        } else if (index == 1) {
            if (road == 1) {
                views
                        .setImageViewResource(R.id.switch2_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                views.setImageViewResource(R.id.switch2_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                views
                        .setImageViewResource(R.id.switch2_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                views
                        .setImageViewResource(R.id.switch2_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                views.setTextViewText(R.id.switch2_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        } else if (index == 2) {
            if (road == 1) {
                views
                        .setImageViewResource(R.id.switch3_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                views
                        .setImageViewResource(R.id.switch3_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                views
                        .setImageViewResource(R.id.switch3_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                views
                        .setImageViewResource(R.id.switch3_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                views.setTextViewText(R.id.switch3_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        } else {
            if (road == 1) {
                views
                        .setImageViewResource(R.id.switch4_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(0).name : context.getString(R.string.text_default_switch));
            } else if (road == 2) {
                views
                        .setImageViewResource(R.id.switch4_img, devInfo.property.sw2 == 1 ? R.drawable.homequick_fb2_b_on_selector : R.drawable.homequick_fb2_b_off_selector);
                views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(1).name : context.getString(R.string.text_default_switch));
            } else if (road == 3) {
                views
                        .setImageViewResource(R.id.switch4_img, devInfo.property.sw3 == 1 ? R.drawable.homequick_fb2_c_on_selector : R.drawable.homequick_fb2_c_off_selector);
                views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(2).name : context.getString(R.string.text_default_switch));
            } else {
                views
                        .setImageViewResource(R.id.switch4_img, devInfo.property.sw4 == 1 ? R.drawable.homequick_fb2_d_on_selector : R.drawable.homequick_fb2_d_off_selector);
                views.setTextViewText(R.id.switch4_tv, devInfo.fbs != null && !devInfo.fbs.isEmpty() ? devInfo.fbs.get(3).name : context.getString(R.string.text_default_switch));
            }
        }
    }
}
