/*
 * Turns cloud device records into what the home-screen widgets show and store: tile icons,
 * per-device control-key lists, switch-slot contents in RemoteViews, scene icons and a launch
 * intent for the app. Device lists come in either as a JSON server response (getWidgetDevices) or
 * as parsed records (buildWidgetDevInfos). Host devices are split off and saved under the
 * "WIDGET_HOST_LIST" preference, while widget devices with their key lists are kept per home under
 * "WIDGET_DEV_LIST" plus the chosen home id. Online state for "database" and "custom" devices is
 * not read from the record itself but looked up in the stored host list by md5, so that list must
 * be saved before those icons mean anything. Rendering dispatches on main_type and then sub_type:
 * getDevDrawable picks the tile icon, setUpSwitchView and fillSwitchViews fill up to four switch
 * slots, and getDevKeyIconRes maps stored key codes back to selector drawables.
 */
package com.sylarex.newthinker.appwidget.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.RemoteViews;

import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.gl.DbTvKeyType;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * widget 逻辑处理工具类
 */
@SuppressWarnings({"ResultOfMethodCallIgnored", "StatementWithEmptyBody"})
public class WidgetUtil {
    /**
     * 获取小部件的主机列表
     */
    public static List<CloundDevInfo> loadHostList(Context context) {
        // Starts as an empty list so that a missing or empty preference yields a usable list
        // rather than null; isSubDevOnline iterates over the result directly.
        List<CloundDevInfo> hostList = new ArrayList<>();
        // The host list lives under one fixed preference key shared by every home, unlike the
        // widget device list, which is keyed per home. saveHostList writes an empty string for an
        // empty list, and that lands in the empty branch here without any parsing.
        String hostListString = SharePrefUtil.getString(context, "WIDGET_HOST_LIST","");
        if (!TextUtils.isEmpty(hostListString)) {
            // The anonymous TypeToken subclass keeps the List<CloundDevInfo> element type at
            // runtime; with a plain List class Gson would build generic maps instead of
            // CloundDevInfo objects.
            Type t = new TypeToken<List<CloundDevInfo>>() {
            }.getType();
            // Parses the whole stored array on every call with no cache, so each caller pays one
            // preference read and one JSON parse.
            hostList = new Gson().fromJson(hostListString, t);
        }
        return hostList;
    }


    /**
     * 本地保存widget的主机列表
     */
    public static void saveHostList(Context context, List<CloundDevInfo> hostList) {
        // An empty list is stored as an empty string rather than "[]", which lets loadHostList
        // skip parsing. The list must be non-null because size() is called on it directly. Each
        // call replaces the stored host list as a whole; nothing is merged with what was stored
        // before.
        if (hostList.size() == 0) {
            SharePrefUtil.putString(context, "WIDGET_HOST_LIST", "");
        } else {
            // The property and md5 values that isSubDevOnline later reads back come from this
            // snapshot, so host online state stays as it was at the last save until the next one.
            SharePrefUtil.putString(context, "WIDGET_HOST_LIST",new Gson().toJson(hostList));
        }
    }


    /**
     * 获取设备状态
     */
    public static int getDevStatus(Context context, CloundDevInfo bean) {
        // The result is 1 for online and 0 for everything else, including offline devices, unknown
        // main types and slave or host records whose property is null.
        int devStatus = 0;
        // Uses the same string-to-code mapping as buildDevKeyList: "sylarex" 0, "slave" 1,
        // "database" 2, "custom" 3, anything else -1. A null main_type throws NullPointerException
        // from the string switch, so callers must pass records that carry one.
        int mainType = -1;
        switch (bean.main_type) {
            case "sylarex":
                //主机
                mainType = 0;
                break;
            case "slave":
                //子机
                mainType = 1;
                break;
            case "database":
                mainType = 2;
                break;
            case "custom":
                //自定义子设备
                mainType = 3;
                break;
            default:
                mainType = -1;
                break;
        }

        // Codes 0 and 1 read the device's own property; codes 2 and 3 borrow the status of the
        // matching host record. Code -1 matches no case and leaves devStatus at 0.
        switch (mainType) {
            case 0:
            case 1:
                // Online means the property is present and its status is exactly 1; any other
                // status value, such as 0 or 2, counts as offline.
                if(bean.property != null && bean.property.status == 1){

                    devStatus = 1;
                }
                break;
            case 2:
            case 3:
                // Looks up the stored host list rather than this record, so the answer is only as
                // fresh as the last saveHostList call.
                boolean isOnline = isSubDevOnline(context,bean);
                if(isOnline){

                    devStatus = 1;
                }
                break;
        }
        return devStatus;
    }

    /**
     * 获取子设备在线状态
     */
    public static boolean isSubDevOnline(Context context, CloundDevInfo bean) {
        // Stays false when the host list is empty, when no host shares this md5, or when the
        // matching host is offline or has no property.
        boolean isOnline = false;
        // Reloads and reparses the host list on every call; getDevDrawable calls this once for
        // each "database" or "custom" tile outside the store build, and getDevStatus once per such
        // device.
        List<CloundDevInfo> hostList = loadHostList(context);
        for (CloundDevInfo info : hostList) {
            // TextUtils.equals treats two nulls as equal, so a record without md5 matches the
            // first host that also lacks one. Hosts are compared by md5 alone; main type and sub
            // type play no part in the match.
            if (TextUtils.equals(info.md5, bean.md5)) {
                if (info.property != null && info.property.status == 1) {
                    isOnline = true;
                }
                // Stops at the first host with a matching md5 whether or not it is online, so a
                // later entry with the same md5 is never consulted. Example: hosts [A offline with
                // md5 x, B online with md5 x] give false for md5 x.
                break;
            }
        }
        Log.e("WidgetUtil", "getSubDevStatus: "+bean.name + (isOnline ? "在线" : "离线"));
        return isOnline;
    }

    // Returns the widget device list last written by getWidgetDevices for the currently chosen
    // home, or an empty list when nothing is stored for it.
    public static List<WidgetDevInfo> getQuickCtrlDevList(Context context) {
        Log.e("WidgetUtil", " GridRemoteViewsFactory  getQuickCtrlDevList: ");
        List<WidgetDevInfo> hostList = new ArrayList<>();
        // The home id defaults to an empty string, so with no home chosen the key is plain
        // "WIDGET_DEV_LIST"; with home id "42" it is "WIDGET_DEV_LIST42". getWidgetDevices builds
        // the key the same way, so both sides address the same entry.
        String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
        String key = "WIDGET_DEV_LIST" + homeId;
        String hostListString = SharePrefUtil.getString(context, key,"");
        if (!TextUtils.isEmpty(hostListString)) {
            Log.e("WidgetUtil", " GridRemoteViewsFactory  getQuickCtrlDevList: 111");
            // The TypeToken keeps WidgetDevInfo as the element type, so each entry comes back with
            // its devInfo record and keyInfos list as objects rather than raw maps.
            Type t = new TypeToken<List<WidgetDevInfo>>() {
            }.getType();
            hostList = new Gson().fromJson(hostListString, t);
        }
        return hostList;
    }


    /**
     * 启动APP应用
     */
    public static void launchSelfApp(Context context) {
        // Resolves an explicit component for this app's own launcher activity. The intent from
        // getLaunchIntent carries FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
        // is started from a context that is not itself an activity, such as a widget provider.
        Intent intent =  getLaunchIntent(context,context.getPackageName());
        context.startActivity(intent);
    }

  /**
   * 根据设备信息，得到设备drawable
   */
  public static int getDevDrawable(Context context, CloundDevInfo devInfo) {
    // devInfo must be non-null on entry. This log treats a null property as offline, so the
    // later "property != null" checks decide each branch.
    Log.e("WidgetUtil", "getDevDrawable: " + "设备名字 = " + devInfo.name + " ; " +
            "设备在线状态 = " + (devInfo.property != null && devInfo.property.status == 1 ? "在线" : "离线") + "; " +
            "devInfo.state = " + devInfo.state);
    // Dispatches first on main_type and then on sub_type, and every path ends in a return, so no
    // case falls through into the next main type. For every listed sub type the store company type
    // returns a fixed icon before any device state is read. Unknown sub types and unknown main
    // types both end in add_icon.
    switch (devInfo.main_type) {
      // For the "sylarex" main type the tile reflects devInfo.property. Sub types 3, 7, 12, 14 and
      // 16 read property.status without a null check, so outside the store build property must be
      // present for these.
      case "sylarex":
        switch (devInfo.sub_type) {
          case 7:
          case 3:
            // The || short-circuits, so in the store build property is never touched and the
            // online icon is returned even for a record that has no property.
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || devInfo.property.status == 1) {
              return R.drawable.homepage_chazuo_normal;
            } else {
              return R.drawable.homepage_chazuo_offline;
            }
          case 12:
            // In the store build the curtain always shows a fixed icon. Otherwise an online
            // curtain gets its icon from getCurtainIconRes.
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              // The store build shows the last curtain icon, homepage_wifi_curtain10_normal, which
              // getCurtainIconRes also returns for bucket 10.
              return R.drawable.homepage_wifi_curtain10_normal;
            } else {
              // Only online curtains reach getCurtainIconRes, so that helper never sees an
              // offline device.
              if (devInfo.property.status == 1) {
                return getCurtainIconRes(devInfo);
              } else {
                return R.drawable.homepage_curtain2_offline;
              }
            }
          // Same store-or-online rule as sub types 3 and 7, using the bulb icon pair.
          case 14:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || devInfo.property.status == 1) {
              return R.drawable.icon_color_bulb_normal;
            } else {
              return R.drawable.icon_color_bulb_offline;
            }
          // Same rule again with the strip icon pair; sub types 14 and 16 differ only in the icons
          // chosen here.
          case 16:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || devInfo.property.status == 1) {
              return R.drawable.light_strip_online;
            } else {
              return R.drawable.light_strip_offline;
            }
          case 17:
            // From sub type 17 on, the "sylarex" switch cases check property for null before
            // reading channels, so a record without property shows the offline icon instead of
            // throwing.
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_wifi_fb2_a_normal;
            } else {
              // Online with sw1 equal to 0 shows the off variant; online with any other sw1 value,
              // not only 1, shows the on icon.
              if (devInfo.property != null && devInfo.property.status == 1) {
                if (devInfo.property.sw1 == 0) {
                  return R.drawable.homepage_wifi_fb2_a_off_normal;
                }
                return R.drawable.homepage_wifi_fb2_a_normal;
              } else {
                return R.drawable.homepage_fb2_a_off_offline;
              }
            }

          case 18:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_ab_switch_normal;
            } else {
              // Two channels give four icons. The checks run off/off, on/on, then off/on, and the
              // final else takes sw1 1 with sw2 0 as well as any value outside 0 and 1. Example:
              // sw1 1, sw2 0 fails the first three tests and gets the a_on_icon variant.
              if (devInfo.property != null && devInfo.property.status == 1) {
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0) {
                  return R.drawable.homepage_wifi_fb2_ab_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_wifi_fb2_ab_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_wifi_fb2_ab_b_normal;
                } else {
                  return R.drawable.homepage_wifi_fb2_ab_a_on_icon_normal;
                }
              } else {
                return R.drawable.homepage_fb2_ab_off_offline;
              }
            }
          case 19:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_abc_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Seven explicit patterns are tried in this order: all off, all on, bc, c, b, a,
                // ac; the final else is the remaining 1,1,0 combination, shown with the ab icon.
                // Example: 0,1,0 fails the first four tests and stops at the b icon.
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_wifi_fb2_abc_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_wifi_fb2_abc_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_wifi_fb2_abc_bc_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_wifi_fb2_abc_c_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_wifi_fb2_abc_b_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_wifi_fb2_abc_a_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_wifi_fb2_abc_ac_normal;
                } else {
                  return R.drawable.homepage_wifi_fb2_abc_ab_normal;
                }
              } else {
                return R.drawable.homepage_fb2_abc_off_offline;
              }
            }
          case 20:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_io_1234_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Fifteen explicit patterns are tried in order: all off, each single channel, each
                // pair, then each triple. The final else is the all-on 1,1,1,1 case and also
                // catches any channel value other than 0 or 1. Example: 0,1,0,1 passes none of the
                // first nine tests and matches the 24 pattern.
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_1234_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_1_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_2_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_3_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_4_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_12_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_13_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_14_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_23_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_24_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_34_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_123_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_124_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_134_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_234_normal;
                } else {
                  return R.drawable.homepage_wifi_io_1234_normal;
                }
              } else {
                // The offline icon for this four-channel case is taken from the fb2_abcd names,
                // not from the io names used for the online icons.
                return R.drawable.homepage_fb2_abcd_off_offline;
              }
            }
          // Any sylarex sub_type not listed above shows the add_icon placeholder.
          default:
            return R.drawable.add_icon;
        }

      // Slave sub types use their own numbering, and every listed branch checks property for null
      // before reading status or channel values, so a slave record without property shows its
      // offline icon.
      case "slave":
        switch (devInfo.sub_type) {
          case 145:
            // Sub type 145 only distinguishes online from offline; no channel values are read.
            if ((OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) || (devInfo.property != null && devInfo.property.status == 1)) {
              return R.drawable.homepage_acpanel_normal;
            } else {
              return R.drawable.homepage_acpanel_offline;
            }
          case 48:
            if ((OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) || (devInfo.property != null && devInfo.property.status == 1)) {
              return R.drawable.icon_manipulator_normal;
            } else {
              return R.drawable.icon_manipulator_offline;
            }
          case 17:
          case 49:
          case 65:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_a_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Online single-channel slave switches show the off icon for sw1 0 and the on icon
                // for any other value, as in the "sylarex" single-channel case, but with the fb2
                // icon names that lack the wifi part.
                return devInfo.property.sw1 == 0 ? R.drawable.homepage_fb2_a_off_normal : R.drawable.homepage_fb2_a_normal;
              } else {
                return R.drawable.homepage_fb2_a_off_offline;
              }
            }
          case 50:
          case 66:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_ab_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Same four-way decision as the two-channel "sylarex" case; the else takes sw1 1
                // with sw2 0 and any value outside 0 and 1.
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0) {
                  return R.drawable.homepage_fb2_ab_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_ab_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_ab_b_normal;
                } else {
                  return R.drawable.homepage_fb2_ab_a_on_icon_normal;
                }
              } else {
                return R.drawable.homepage_fb2_ab_off_offline;
              }
            }
          // Sub-types 51 and 67 share the three-channel switch icons and the same branch order as
          // the sylarex three-channel case.
          case 51:
          case 67:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_abc_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_fb2_abc_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb2_abc_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb2_abc_bc_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb2_abc_c_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_fb2_abc_b_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_fb2_abc_a_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb2_abc_ac_normal;
                } else {
                  return R.drawable.homepage_fb2_abc_ab_normal;
                }
              } else {
                return R.drawable.homepage_fb2_abc_off_offline;
              }
            }
          case 52:
          case 68:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_io_1234_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Logs the four raw channel values at error level before matching; no other branch
                // of this method logs channel values.
                Log.e("WidgetUtil", "getDevDrawable: " +
                        "devInfo.property.sw1 = " + devInfo.property.sw1 + " ; " +
                        "devInfo.property.sw2 = " + devInfo.property.sw2 + "  ; " +
                        "devInfo.property.sw3 = " + devInfo.property.sw3 + " ; " +
                        "devInfo.property.sw4 = " + devInfo.property.sw4);
                // Same fifteen-pattern order as the four-channel "sylarex" case, drawn from the io
                // icon names without the wifi part; the else is all-on plus any out-of-range
                // value.
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_1234_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_1_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_2_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_3_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_io_4_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_12_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_13_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_io_14_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_23_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_io_24_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_io_34_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_io_123_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_io_124_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_io_134_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_io_234_normal;
                } else {
                  return R.drawable.homepage_io_1234_normal;
                }
              } else {
                // Unlike the four-channel "sylarex" case, the offline icon here comes from the io
                // names as well.
                return R.drawable.homepage_io_1234_off_offline;
              }
            }
          // Outside the store build, an online curtain defers to getCurtainIcon, and an offline
          // one uses the same offline icon as the sylarex curtain.
          case 97:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_wifi_curtain10_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                return getCurtainIcon(devInfo);
              } else {
                return R.drawable.homepage_curtain2_offline;
              }
            }
          // Sub types 55 to 57 use icons named scene_switch when online and with_secne when
          // offline, with the same matching order as the one-, two- and three-channel switches.
          case 55:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_fb1_scene_switch_a_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                return devInfo.property.sw1 == 0 ? R.drawable.homepage_fb1_scene_switch_a_off_normal : R.drawable.homepage_fb1_scene_switch_a_normal;
              } else {
                return R.drawable.icon_fb1_with_secne_offline;
              }
            }
          case 56:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_fb2_scene_switch_ab_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // As in the other two-channel cases, the else branch covers sw1 1 with sw2 0 and
                // any value other than 0 and 1.
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0) {
                  return R.drawable.homepage_fb2_scene_switch_ab_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_scene_switch_ab_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_scene_switch_b_normal;
                } else {
                  return R.drawable.homepage_fb2_scene_switch_a_on_icon_normal;
                }
              } else {
                return R.drawable.icon_fb2_with_secne_offline;
              }
            }
          case 57:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_fb3_scene_switch_abc_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Seven explicit patterns in the same order as the other three-channel cases; the
                // else is 1,1,0 and gets the ab scene-switch icon.
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_fb3_scene_switch_abc_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb3_scene_switch_abc_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb3_scene_switch_bc_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb3_scene_switch_c_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_fb3_scene_switch_b_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0) {
                  return R.drawable.homepage_fb3_scene_switch_a_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1) {
                  return R.drawable.homepage_fb3_scene_switch_ac_normal;
                } else {
                  return R.drawable.homepage_fb3_scene_switch_ab_normal;
                }
              } else {
                return R.drawable.icon_fb3_with_secne_offline;
              }
            }
          // Outside the store build, sub-type 58 reads four channels and reuses the sylarex
          // four-channel wifi icon set, including its offline icon.
          case 58:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              // The store icon for sub type 58 is the same drawable that sub type 57 shows in the
              // store build.
              return R.drawable.homepage_fb3_scene_switch_abc_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_1234_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_1_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_2_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_3_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_4_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_12_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_13_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_14_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_23_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_24_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_34_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 0) {
                  return R.drawable.homepage_wifi_io_123_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 0 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_124_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 0 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_134_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1 && devInfo.property.sw3 == 1 && devInfo.property.sw4 == 1) {
                  return R.drawable.homepage_wifi_io_234_normal;
                } else {
                  return R.drawable.homepage_wifi_io_1234_normal;
                }
              } else {
                return R.drawable.homepage_fb2_abcd_off_offline;
              }
            }
          // Any slave sub type not listed above, for example 53, shows the add_icon placeholder.
          default:
            return R.drawable.add_icon;
        }

      // For "database" records online state is not read from devInfo; isSubDevOnline looks up the
      // stored host with the same md5, so the host list last saved by saveHostList decides these
      // icons.
      case "database":
        switch (devInfo.sub_type) {
          case 1:

            // The store build returns the online icon without touching preferences; outside it
            // each call reads and parses the stored host list once.
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_kongtiao_normal;
            } else {
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.homepage_kongtiao_normal;
              } else {
                return R.drawable.room_kongtiao_offline;
              }
            }
          case 2:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_dianshi_normal;
            } else {
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.homepage_dianshi_normal;
              } else {
                return R.drawable.room_dianshi_offline;
              }
            }
          case 3:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_jidinghe_normal;
            } else {
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.homepage_jidinghe_normal;
              } else {
                return R.drawable.room_jidinghe_offline;
              }
            }
          // Sub type 7 uses the iptv_on and iptv_ofline pair; its online test is the same host
          // lookup as the other database cases.
          case 7:
            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.iptv_on;
            } else {
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.iptv_on;
              } else {
                return R.drawable.iptv_ofline;
              }
            }
          // Other database sub types get add_icon without any host lookup.
          default:
            return R.drawable.add_icon;
        }
      // Each custom case is a single conditional expression whose || short-circuits, so
      // isSubDevOnline runs only outside the store build. Sub types 1 to 3 reuse the database icon
      // pairs for 1 to 3, and 8 reuses the iptv pair of database sub type 7.
      case "custom":
        switch (devInfo.sub_type) {
          case 0:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_zidingyi_normal : R.drawable.room_zidingyi_icon_offline;
          case 1:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.homepage_kongtiao_normal : R.drawable.room_kongtiao_offline;
          case 2:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.homepage_dianshi_normal : R.drawable.room_dianshi_offline;
          case 3:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.homepage_jidinghe_normal : R.drawable.room_jidinghe_offline;
          case 4:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_chuanglian_normal : R.drawable.room_chuanglian_offline;
          case 5:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_fengshan_icon_normal : R.drawable.room_fengshan_offline;
          case 6:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_yinxiang_icon_normal : R.drawable.room_yinxiang_offline;
          case 7:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_light_normal : R.drawable.room_light_offline;
          case 8:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.iptv_on : R.drawable.iptv_ofline;
          case 9:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.ac_fan_rc_online : R.drawable.ac_fan_rc_offline;
          case 10:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.projector_rc_online : R.drawable.projector_rc_offline;
          case 11:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.air_clean_online : R.drawable.air_clean_offline;
          case 12:
            return OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.one_key_rc_online : R.drawable.one_key_rc_offline;
          // Custom sub types outside 0 to 12 fall back to add_icon.
          default:
            return R.drawable.add_icon;
        }
      // Any main_type other than the four known strings ends here; a null main_type never reaches
      // this default, because a switch on a null String throws NullPointerException.
      default:
        return R.drawable.add_icon;
    }
  }

    // Refreshes the current home's stored widget devices from a server response string and returns
    // the refreshed list. Saved devices keep their order and their key lists but take the fresh
    // device record from the response; saved devices missing from the response are dropped, and
    // response devices that were never saved are not added.
    public static List<WidgetDevInfo> getWidgetDevices(Context context, String result) {
        // An empty response or the literal "Fail" returns an empty list and leaves both stored
        // lists untouched; any other string is parsed as JSON.
        if (TextUtils.isEmpty(result) || TextUtils.equals(result, "Fail")) {
            return new ArrayList<>();
        } else {
            Log.e("WidgetUtil", "getWidgetDevsData: result = " + result);
            List<CloundDevInfo> acDevs = new ArrayList<>();
            List<WidgetDevInfo> devInfos = new ArrayList<>();
            List<WidgetDevInfo> savedDevs = new ArrayList<>();
            // The homeId read here is reused for the write at the end, so the read of saved
            // devices and the rewrite address the same "WIDGET_DEV_LIST" key.
            String homeId = SharePrefUtil.getString(context, "CHOOSE_HOME_ID", "");
            String stringDev = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
            if (!TextUtils.isEmpty(stringDev)) {
                Gson gson = new Gson();
                savedDevs = gson.fromJson(stringDev, new TypeToken<List<WidgetDevInfo>>(){}.getType());
            }
            Gson gson = new Gson();
            // A response that is not valid JSON makes Gson throw here, before either stored list
            // is written.
            GetDeviceResult deviceResult = gson.fromJson(result, GetDeviceResult.class);
            // With a null or empty devices array nothing inside runs: the host list stays as
            // stored and devInfos stays empty, so the home's widget list is cleared to an empty
            // string at the end.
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
                // Replaces the stored host list with just the filtered devices; an empty filter
                // result stores an empty string, after which isSubDevOnline reports every database
                // and custom device offline.
                saveHostList(context, acDevs);
                // The saved list drives the outer loop, so the result keeps the saved order.
                // Example: saved [B, A] with response [A, B, C] yields [B, A], each holding the
                // response's record, and C is ignored.
                for (WidgetDevInfo savedDev : savedDevs) {
                    for (CloundDevInfo devInfo : deviceResult.devices) {
                        // Devices are matched by device_id alone; the first response entry with
                        // that id wins, and the break ends the inner search for this saved device.
                        if (devInfo.device_id == savedDev.devInfo.device_id) {
                            WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
                            widgetDevInfo.devInfo = devInfo;
                            // The saved key list is carried over as it is rather than rebuilt
                            // through buildDevKeyList, so key names and codes chosen earlier
                            // survive the refresh.
                            widgetDevInfo.keyInfos = savedDev.keyInfos;
                            devInfos.add(widgetDevInfo);
                            break;
                        }
                    }
                }
            }
            // A non-empty result overwrites the home's stored list; an empty one stores an empty
            // string, which getQuickCtrlDevList reads back as an empty list.
            if (devInfos.size() > 0) {
                String widgetListStr = new Gson().toJson(devInfos);
                Log.e("WidgetUtil", "rightClick: PreferContact.WIDGET_DEV_LIST = " + widgetListStr);
                SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, widgetListStr);
            } else {
                Log.e("WidgetUtil", "rightClick: PreferContact.WIDGET_DEV_LIST = ");
                SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, "");
            }
            return devInfos;
        }
    }

    // Maps a DbTvKeyType ordinal, as built for database sub type 2, to its key selector. TV_POWER
    // and every constant without a case, such as TV_BACK and TV_HOME, keep the default switch
    // selector. A value outside the enum's ordinal range makes values()[keyType] throw
    // ArrayIndexOutOfBoundsException.
    private static int getKeyIconRes(int keyType) {
        int resId = R.drawable.custom_key_switch_selector;
        // The lookup relies on DbTvKeyType's declaration order matching the ordinals stored when
        // the key list was built, since both sides use ordinal().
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
                break;
        }
        return resId;
    }

    // Chooses a curtain icon from property.value in steps of ten: the value is divided by 10 and
    // rounded, buckets 2 to 10 select curtain2 to curtain10, and every other bucket keeps
    // curtain1, including 0, 1, negatives and 11 or more. Example: 70 gives bucket 7 and curtain7;
    // 110 gives 11, matches no case and keeps curtain1. property must be non-null.
    private static int getCurtainIconRes(CloundDevInfo devInfo) {
        int resId = R.drawable.homepage_wifi_curtain1_normal;
        switch (Math.round(devInfo.property.value / 10)) {
            // Buckets 0 and 1 leave the curtain1 default set before the switch, so a nearly closed
            // value such as 5 shows the same icon as 15.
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
                break;
        }
        return resId;
    }

    // Builds the list of control keys offered for a device, chosen by the device's main type and sub type.
    private static List<WidgetKeyInfo> buildDevKeyList(Context mContext, CloundDevInfo info) {
        List<WidgetKeyInfo> list = new ArrayList<>();
        // type uses the same main_type codes as getDevStatus; an unknown main_type keeps -1,
        // matches no case below and yields an empty list, while a null main_type throws from the
        // string switch.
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
                // Host sub types 1, 2, 10 and 11 have no case here and would get no keys;
                // buildWidgetDevInfos routes them to the host list and never calls this for them.
                switch (info.sub_type) {
                    case 3:
                    case 7:
                        // A single switch key whose fourth argument is 0; slave sub type 48 below
                        // builds the same key.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.ui_icon_switch_normal, 1, 0, false));
                        break;
                    case 12:
                        // The curtain keys use 1, 2 and 3 for open, stop and close;
                        // getDevKeyIconRes gives 1 the open selector, 2 the stop selector and any
                        // other code the close selector.
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 1, 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 2, 2, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 3, 3, false));
                        break;
                    case 14:
                    case 16:
                        // The first key uses the switch selector and the ten mode keys the collect
                        // selector, which matches what getDevKeyIconRes returns for sub types 14
                        // and 16: switch only for the SWITCH mode, collect for every other mode.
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
                        // Channel names come from fbs only when it holds exactly as many entries
                        // as the switch has channels; any other size, and a null fbs, gives every
                        // key the default switch name. Within a matching fbs an empty name also
                        // falls back to the default, entry by entry.
                        if (info.fbs != null && info.fbs.size() == 1) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                        }
                        break;
                    case 18:
                        // Example: sub type 18 with an fbs of three entries fails the size test,
                        // so both keys get the default name even if the entries are named; an fbs
                        // of two entries named "" and "Lamp" gives the default name and "Lamp".
                        if (info.fbs != null && info.fbs.size() == 2) {
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(0).name) ? info.fbs.get(0).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(!TextUtils.isEmpty(info.fbs.get(1).name) ? info.fbs.get(1).name : mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        } else {
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_a_off, 1, 1, false));
                            list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.homequick_fb2_b_off, 2, 2, false));
                        }
                        break;
                    case 19:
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
                        // The icons passed here are the static off drawables; setUpSwitchView
                        // shows "sylarex" switches through getDevKeyIconRes, which also returns
                        // static off icons, rather than live channel state.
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
                        // Two-channel slave switches, including sub type 56, follow the same
                        // exact-size rule with two keys.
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
                        // Slave sub type 52 uses the io1 to io4 icons instead of the fb2 set but
                        // keeps the exact-size rule for fbs.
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
                    // Slave curtain 97 gets the same three open, stop and close keys as the
                    // "sylarex" curtain 12, and getDevKeyIconRes maps them the same way.
                    case 97:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_open), R.drawable.custom_key_curtain_open_selector, 1, 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_stop), R.drawable.custom_key_curtain_stop_selector, 2, 2, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_curtain_close), R.drawable.custom_key_curtain_close_selector, 3, 3, false));
                        break;
                    // Sub type 145 gets five keys numbered 1 to 5; getDevKeyIconRes maps codes 1
                    // to 4 to the switch, mode, wind direction and up selectors and any other code
                    // to down.
                    case 145:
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
                // Database keys pass 0 as the third argument, except the favourite key of sub type
                // 3, which passes 14. The fourth argument is the ordinal of the matching
                // Db*KeyType enum, except for sub type 1, which uses the literals 1 to 6.
                switch (info.sub_type) {
                    case 7:
                        // Sub type 7 keys are DbIptvKeyType ordinals; getIptvKeyIconRes maps them
                        // back, and IPTV_POWER, having no case there, gets the default switch
                        // selector.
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
                        // Sub type 2 lists 26 keys ending with the digits 1 to 0. setUpSwitchView
                        // sets slot visibility only for lists of one to four keys, and
                        // fillSwitchViews writes at most four slots, so only the first four keys
                        // reach the widget.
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
                        // Sub type 3 keys are DbStbKeyType ordinals that getKeySelectorRes maps
                        // back; STB_WAIT has no case there and so shows the default switch
                        // selector, the same one passed here.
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
                        // Sub type 1 uses literal codes 1 to 6; getDevKeyIconRes maps 1 to 5 to
                        // switch, mode, wind direction, wind speed and up, and any other code,
                        // including 6, to down.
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
                        // getDevKeyIconRes subtracts one from keyInfo.keyType before calling
                        // getCtrlKeyIconRes, which undoes this offset. Example: a key built from
                        // CTL_MENU stores CTL_MENU.ordinal() + 1 and maps back to the menu
                        // selector.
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
                    // Sub types 5 and 9 share their first four keys, switch, wind speed, wind
                    // direction and wind class; 5 then adds timing only.
                    case 5:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_speed), R.drawable.custom_key_windspeed2_selector, 0, KeyType.CTL_WIND_SPEED.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_dir), R.drawable.custom_key_winddir_selector, 0, KeyType.CTL_WIND_DIR.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_manual_wind_class), R.drawable.custom_key_windclass_selector, 0, KeyType.CTL_WIND_CLASS.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_timing), R.drawable.custom_key_time_selector, 0, KeyType.CTL_TIME.ordinal() + 1, false));
                        break;
                    // Sub types 8 and 10 share one list of twelve keys.
                    case 8:
                    case 10:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_setting), R.drawable.custom_key_set_selector, 0, KeyType.CTL_SET.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_ok), R.drawable.custom_key_ok_selector, 0, KeyType.CTL_OK.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_left), R.drawable.custom_key_left_selector, 0, KeyType.CTL_LEFT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_right), R.drawable.custom_key_right_selector, 0, KeyType.CTL_RIGHT.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_up), R.drawable.custom_key_up_selector, 0, KeyType.CTL_UP.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.default_tv_down), R.drawable.custom_key_down_selector, 0, KeyType.CTL_DOWN.ordinal() + 1, false));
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
                        // The heat label is coded with CTL_HOT_WIND; getCtrlKeyIconRes gives
                        // CTL_HOT_WIND the same heat selector as CTL_HEAT.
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
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_default_tv_random), R.drawable.custom_key_random_selector, 14, KeyType.CTL_RANDOM.ordinal() + 1, false));
                        break;
                    case 7:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_light_on), R.drawable.custom_key_light_on_selector, 0, KeyType.CTL_LIGHT_ON.ordinal() + 1, false));
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_light_off), R.drawable.custom_key_light_off_selector, 14, KeyType.CTL_LIGHT_OFF.ordinal() + 1, false));
                        break;
                    case 12:
                        list.add(new WidgetKeyInfo(mContext.getString(R.string.text_irlib_label_switch), R.drawable.custom_key_switch_selector, 0, KeyType.CTL_SWITCH.ordinal() + 1, false));
                        break;
                    case 0:
                        // User-defined keys: request them from the thinker, then list the ones already known
                        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, info.device_id);
                        // Both the request above and getKeyList use GlobalData.currentHome.mHomeId
                        // and info.device_id, so GlobalData.currentHome and
                        // GlobalData.soLib.rcHandle must be set before the first custom sub type 0
                        // device is built, or the calls throw NullPointerException.
                        for (KeyInfo key : GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, info.device_id)) {
                            // Unlike the fixed lists, the second argument here is an ordinal,
                            // key.mIcon.ordinal(), rather than a drawable id, and the code is the
                            // stored mKeyId; getDevKeyIconRes resolves custom sub type 0 keys
                            // through keyInfo.icon instead of the code.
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

    // Inverse of the database sub type 3 key list: maps a DbStbKeyType ordinal to its selector.
    // STB_WAIT and every constant without a case keep the default switch selector; an ordinal
    // outside the enum's range makes values()[keyType] throw ArrayIndexOutOfBoundsException.
    private static int getKeySelectorRes(int keyType) {
        int res = R.drawable.custom_key_switch_selector;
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

    // Same tens bucketing as getCurtainIconRes but over the curtain icons without the wifi part,
    // used for slave sub type 97. Buckets 2 to 10 pick curtain2 to curtain10; 0, 1, negatives and
    // 11 or more share curtain1. Example: 30 gives 3 and curtain3, while 0 and 5 both end at
    // curtain1. property must be non-null.
    private static int getCurtainIcon(CloundDevInfo devInfo) {
        int res;
        int value = Math.round(devInfo.property.value / 10);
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
            // Case 1 shares the default, so buckets 0 and 1 give the same icon, as they do in
            // getCurtainIconRes.
            case 1:
            default:
                res = R.drawable.homepage_curtain1_normal;
                break;
        }
        return res;
    }

    // Splits a parsed device list into host devices, stored with saveHostList, and widget devices,
    // each paired with its key list from buildDevKeyList. Devices are taken in input order; sub
    // types without a case in their main type, and unknown main types, are skipped without notice.
    // The stored host list is replaced on every call, even by an empty one.
    public static List<WidgetDevInfo> buildWidgetDevInfos(Context mContext, List<CloundDevInfo> cloundDevInfos) {
        List<CloundDevInfo> hostDevs = new ArrayList<>();
        List<WidgetDevInfo> widgetDevInfos = new ArrayList<>();
        // cloundDevInfos must be non-null, and each element's main_type must be non-null, because
        // a switch on a null String throws NullPointerException.
        for (CloundDevInfo info : cloundDevInfos) {
            // A fresh WidgetDevInfo per device keeps entries from sharing state; one is created
            // for every device, but only devices with a matching case are added.
            WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
            switch (info.main_type) {
                case "sylarex":
                    switch (info.sub_type) {
                        // host devices are collected and saved separately
                        case 1:
                        case 2:
                        case 10:
                        case 11:
                            // Only "sylarex" records with these sub types become hosts here,
                            // whereas getWidgetDevices also accepts sub type 10 or 11 from any
                            // main type.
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
                            // These "sylarex" sub types, 3, 7, 12, 14, 16 and 17 to 20, are
                            // exactly the ones buildDevKeyList and getDevDrawable handle for this
                            // main type.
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
                            // All sixteen listed slave sub types have a key list in
                            // buildDevKeyList and a tile icon in getDevDrawable.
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
                            // Database sub types 1, 2, 3 and 7 match the four database key lists
                            // in buildDevKeyList.
                            widgetDevInfo.devInfo = info;
                            widgetDevInfo.keyInfos = buildDevKeyList(mContext, info);
                            widgetDevInfos.add(widgetDevInfo);
                            break;
                    }
                    break;
                case "custom":
                    switch (info.sub_type) {
                        // Custom sub type 0 triggers the user-key request in buildDevKeyList, so a
                        // list that holds one needs GlobalData to be set up before this runs.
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
        // Runs after the loop, so the host list is written once with every host found; an input
        // without hosts stores an empty string and clears any earlier host list.
        saveHostList(mContext, hostDevs);
        return widgetDevInfos;
    }

    public static int getSceneIcon(CloundSceneInfo sceneInfo) {
        // Position in this array is what a stored scene icon value points to, so reordering
        // entries would change which icon existing scenes show; new entries keep old indexes only
        // when appended.
        final int[] iconSmall = new int[]{R.drawable.scene_gohome, R.drawable.scene_leavehome, R.drawable.scene_getup, R.drawable.scene_sleep, R.drawable.scene_eat, R.drawable.scene_work, R.drawable.scene_sports, R.drawable.scene_film
                , R.drawable.scene_music, R.drawable.scene_visitor, R.drawable.scene_reading, R.drawable.scene_shading, R.drawable.scene_relax, R.drawable.scene_recreation,
                R.drawable.scene_meeting, R.drawable.scene_purift, R.drawable.scene_arefaction, R.drawable.scene_humidification
                , R.drawable.scene_cool, R.drawable.scene_heat, R.drawable.scene_wind, R.drawable.scene_clean, R.drawable.scene_lightoff, R.drawable.scene_lighton, R.drawable.scene_kaimenkaideng_nor,
                R.drawable.scene_renlaikaideng_nor, R.drawable.scene_renzouguandeng_nor, R.drawable.scene_kaimenkaikongtiao_nor, R.drawable.scene_zidingyi_nor};
        // The table holds 29 drawables, scene_gohome at 0 through scene_zidingyi_nor at 28;
        // sceneInfo.icon must lie in 0 to 28, and any other value throws
        // ArrayIndexOutOfBoundsException.
        return iconSmall[sceneInfo.icon];
    }

    // Builds an explicit launcher intent for packageName by searching the activities that answer
    // MAIN with the LAUNCHER category, and returns null when the package has none.
    public static Intent getLaunchIntent(Context context, String packageName) {
        String launchAct = null;
        PackageManager pm = context.getPackageManager();
        Intent in = new Intent("android.intent.action.MAIN");
        in.addCategory("android.intent.category.LAUNCHER");
        // FLAG_ACTIVITY_NEW_TASK is required when the returned intent is started from a context
        // that is not an activity, as launchSelfApp may do from a widget.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The same intent object that is queried here is returned below, so its action, category
        // and flags carry into the launch.
        List<ResolveInfo> allApps = pm.queryIntentActivities(in, PackageManager.GET_ACTIVITIES);
        for (int i = 0; i < allApps.size(); i++) {
            ResolveInfo ri = allApps.get(i);
            String name = ri.activityInfo.packageName;
            // Takes the first matching activity in the order PackageManager returns; a package
            // with several launcher activities gets whichever comes first.
            if (name.equals(packageName)) {
                launchAct = ri.activityInfo.name;
                break;
            }
        }
        // An empty or null launchAct means no launcher entry was found for the package, and the
        // method returns null.
        if (!TextUtils.isEmpty(launchAct)) {
            // setComponent makes the intent explicit, so only that activity receives it.
            in.setComponent(new ComponentName(packageName, launchAct));
            return in;
        }
        return null;
    }

    // Fills the four switch slots of one widget cell: first it sets how many slots are visible
    // from the key count, then it fills icon and text by main type and sub type. Nothing happens
    // for a null WidgetDevInfo or one without devInfo, while a null keyInfos throws at size().
    public static void setUpSwitchView(Context context, WidgetDevInfo devInfos, RemoteViews remoteViews) {
        if (devInfos != null && devInfos.devInfo != null) {
            // Only key counts 1 to 4 change visibility; 0 or more than 4 leave the slots as the
            // layout or an earlier call left them. Example: a database TV with 26 keys matches no
            // case here, yet fillSwitchViews still writes slots 1 to 4.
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
            switch (devInfos.devInfo.main_type) {
                case "sylarex":
                    switch (devInfos.devInfo.sub_type) {
                        case 3:
                        case 7:
                            // Sockets use one slot driven by property.sw, which requires property
                            // to be present; sw equal to 1 gives the on selector and any other
                            // value the off selector.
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
                            // "sylarex" sub types 12 to 20 go through the generic key path, so
                            // their slots show the static icons from getDevKeyIconRes rather than
                            // live channel state; only slave switches take the live isFbs path.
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
                        case 48:
                            // Slave sub type 48 repeats the socket slot logic, reading property.sw
                            // the same way.
                            remoteViews.setImageViewResource(R.id.switch1_img, devInfos.devInfo.property.sw == 1 ? R.drawable.homequick_socket_on_selector : R.drawable.homequick_socket_off_selector);
                            remoteViews.setTextViewText(R.id.switch1_tv, context.getString(R.string.text_default_switch));
                            break;
                        case 52:
                            // Slave sub type 52 takes the isAiFan path, which draws live io icons
                            // for each channel through updateSwitchView.
                            fillSwitchViews(context, remoteViews, devInfos, false, true);
                            break;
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
                            // These slave switches take the isFbs path, which reads sw1 to sw4 for
                            // live on or off icons.
                            fillSwitchViews(context, remoteViews, devInfos, true, false);
                            break;
                    }
                    break;
                case "database":
                case "custom":
                    // Database and custom devices have no channel state here; their slots come
                    // from the key list alone.
                    fillSwitchViews(context, remoteViews, devInfos, false, false);
                    break;
            }
        }
    }

    // Writes icon and text into the switch slots in one of three ways: isFbs draws live fb2
    // channel icons through setFbsKeyView, isAiFan draws live io icons through updateSwitchView,
    // and otherwise each key's static icon and key_name are used. isFbs is checked first, so
    // passing both flags as true behaves like isFbs alone.
    public static void fillSwitchViews(Context context, RemoteViews views, WidgetDevInfo devInfos, boolean isFbs, boolean isAiFan) {
        CloundDevInfo devInfo = devInfos.devInfo;
        if (isFbs) {
            for (int i = 0; i < devInfos.keyInfos.size(); i++) {
                // Slot i shows the channel named by that key's road, so keys may be ordered
                // differently from channels; indexes 3 and above all land in slot 4 inside
                // setFbsKeyView.
                setFbsKeyView(context, views, devInfo, i, devInfos.keyInfos.get(i).road);
            }
        } else if (isAiFan) {
            for (int i = 0; i < devInfos.keyInfos.size(); i++) {
                updateSwitchView(context, views, devInfo, i, devInfos.keyInfos.get(i).road);
            }
        } else {
            // This loop counts from 1 so that i equals the slot number. Every i of 4 or more
            // writes slot 4 from keyInfos.get(3), so keys past the fourth never appear. Example:
            // 26 keys write slot 4 twenty-three times with the same fourth key.
            for (int i = 1; i <= devInfos.keyInfos.size(); i++) {
                if (i == 1) {
                    views.setImageViewResource(R.id.switch1_img, getDevKeyIconRes(devInfos.devInfo, devInfos.keyInfos.get(0)));
                    views.setTextViewText(R.id.switch1_tv, devInfos.keyInfos.get(0).key_name);
                } else if (i == 2) {
                    views.setImageViewResource(R.id.switch2_img, getDevKeyIconRes(devInfos.devInfo, devInfos.keyInfos.get(1)));
                    views.setTextViewText(R.id.switch2_tv, devInfos.keyInfos.get(1).key_name);
                } else if (i == 3) {
                    views.setImageViewResource(R.id.switch3_img, getDevKeyIconRes(devInfos.devInfo, devInfos.keyInfos.get(2)));
                    views.setTextViewText(R.id.switch3_tv, devInfos.keyInfos.get(2).key_name);
                } else {
                    views.setImageViewResource(R.id.switch4_img, getDevKeyIconRes(devInfos.devInfo, devInfos.keyInfos.get(3)));
                    views.setTextViewText(R.id.switch4_tv, devInfos.keyInfos.get(3).key_name);
                }
            }
        }
    }

    // index picks the slot (0 to 2 for slots 1 to 3, anything else slot 4) and road picks the
    // channel (1 to 3 for sw1 to sw3, anything else sw4). A channel state of 1 shows that
    // channel's on selector and any other value its off selector. Example: index 1 with road 3 and
    // sw3 1 puts the c on selector in slot 2, named from the fbs entry at position 2.
    private static void setFbsKeyView(Context context, RemoteViews views, CloundDevInfo devInfo, int index, int road) {
        if (index == 0) {
            if (road == 1) {
                views
                        .setImageViewResource(R.id.switch1_img, devInfo.property.sw1 == 1 ? R.drawable.homequick_fb2_a_on_selector : R.drawable.homequick_fb2_a_off_selector);
                // When fbs is non-null and non-empty the name is read at position road - 1, so fbs
                // needs at least road entries or get throws IndexOutOfBoundsException; an empty
                // name is shown as it is, without the per-entry fallback buildDevKeyList applies.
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
            // Slot 2 repeats the road-to-channel mapping of slot 1, writing switch2_img and
            // switch2_tv.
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
            // Slot 3 repeats the same mapping, writing switch3_img and switch3_tv.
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
            // Every index other than 0, 1 and 2 lands here and writes slot 4.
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

    // Maps a stored key back to its slot icon from the device type and keyInfo.keyType. For the
    // fixed key lists the icon follows from the code alone; custom sub type 0 uses keyInfo.icon
    // instead, since its codes come from keys stored for the device.
    public static int getDevKeyIconRes(CloundDevInfo devInfo, WidgetKeyInfo keyInfo) {
        int index = keyInfo.keyType;
        switch (devInfo.main_type) {
            case "sylarex":
                switch (devInfo.sub_type) {
                    case 3:
                    case 7:
                        return R.drawable.ui_icon_switch_normal;
                    case 12:
                        // Curtain codes 1 and 2 give open and stop; every other code, including 3,
                        // gives close.
                        if (index == 1) {
                            return R.drawable.custom_key_curtain_open_selector;
                        } else if (index == 2) {
                            return R.drawable.custom_key_curtain_stop_selector;
                        } else {
                            return R.drawable.custom_key_curtain_close_selector;
                        }
                    case 14:
                    case 16:
                        // Only the SWITCH mode value gets the switch selector; every other mode
                        // value, and any unknown value, gets the collect selector.
                        if (index == BulbModeType.SWITCH.getMode()) {
                            return R.drawable.custom_key_switch_selector;
                        } else {
                            return R.drawable.custom_key_collect_selector;
                        }
                    case 17:
                        // Switch sub types return static off icons per channel without consulting
                        // live state. Codes past the last channel fall to the final else; for
                        // example code 5 on sub type 19 gives the c icon.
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
            case "database":
                switch (devInfo.sub_type) {
                    case 1:
                        // Database sub type 1 uses literal codes: 1 to 5 map to switch, mode, wind
                        // direction, wind speed and up, and every other code, including 6, to
                        // down.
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
                        // Sub types 2, 3 and 7 treat the code as an ordinal of DbTvKeyType,
                        // DbStbKeyType and DbIptvKeyType in turn; each helper throws for an
                        // ordinal outside its enum.
                        return getKeyIconRes(index);
                    case 3:
                        return getKeySelectorRes(index);
                    case 7:
                        return getIptvKeyIconRes(index);
                    default:
                        return R.drawable.custom_key_switch_selector;
                }
            case "slave":   //slave key
                switch (devInfo.sub_type) {
                    case 17:
                    case 49:
                    case 55:
                    case 65:
                        // Single-channel slave switches always show the a-channel off icon,
                        // whatever the code.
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
                        // Codes 1 to 4 give switch, mode, wind direction and up; every other code,
                        // including 5, gives down.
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
                    case 52:
                        // Slave sub type 52 keys show the io icons; codes other than 1 to 3 give
                        // io4.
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
            case "custom":
                // Custom sub types other than 0 store KeyType ordinal plus one, so subtracting one
                // recovers the ordinal. Example: a code of CTL_OK.ordinal() + 1 maps back to the
                // ok selector.
                if(devInfo.sub_type != 0){
                    return getCtrlKeyIconRes(index-1);
                }else {
                    // User-defined keys of sub type 0 resolve through keyInfo.icon with no offset,
                    // as an ordinal into KeyType.
                    return getCtrlKeyIconRes(keyInfo.icon);
                }
            default:
                // Any main_type other than the four known strings gets the switch selector.
                return R.drawable.custom_key_switch_selector;
        }
    }

    // Maps a KeyType ordinal to a key selector. Indexes at or past the number of KeyType constants
    // return the switch selector; the index must not be negative, since values()[index] would then
    // throw. Some constants share a selector: CTL_WIND and CTL_WIND_CLASS both give windclass, and
    // CTL_HEAT and CTL_HOT_WIND both give heat.
    private static int getCtrlKeyIconRes(int index) {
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

                // KeyType constants without a case here also fall back to the switch selector.
                default:
                    return R.drawable.custom_key_switch_selector;
            }
        } else {
            return R.drawable.custom_key_switch_selector;
        }
    }

    // Reads the scene list stored under "WIDGET_SCENE_LIST" plus nickName and returns an empty
    // list when nothing is stored. A null nickName still forms a key, because string concatenation
    // renders it as "null", giving "WIDGET_SCENE_LISTnull".
    public static List<CloundSceneInfo> getSceneList(Context context,String nickName){
        List<CloundSceneInfo> list = new ArrayList<>();
        String json = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST"+nickName,"");
        if(!TextUtils.isEmpty(json)){
            // The TypeToken keeps CloundSceneInfo as the element type, so each entry carries the
            // icon index that getSceneIcon reads.
            list = new Gson().fromJson(json,
                    new TypeToken<List<CloundSceneInfo>>() {
                    }.getType());
        }

        Log.e("getCtrlSceneList","list.size() =  "+list.size());
        return list;

    }


    // Io counterpart of setFbsKeyView, used for slave sub type 52: viewIndex picks the slot (0 to
    // 2 for slots 1 to 3, anything else slot 4) and index picks the channel (1 to 3 for sw1 to
    // sw3, anything else sw4). A channel state of 1 shows that channel's io on selector and any
    // other value its off selector; property must be non-null.
    private static void updateSwitchView(Context context, RemoteViews switchRemoteViews, CloundDevInfo devInfo, int viewIndex, int index) {
        int sw1Icon;
        int sw2Icon;
        int sw3Icon;
        // These three selectors are shared by all four slots; the channel-three icons and the
        // channel-four on icon are written inline.
        int swOffIcon = R.drawable.homequick_io4_off_selector;
        int sw2On = R.drawable.homequick_io2_on_selector;
        int sw1On = R.drawable.homequick_io1_on_selector;
        if (viewIndex == 0) {
            if (index == 1) {
                sw1Icon = devInfo.property.sw1 == 1 ? sw1On : R.drawable.homequick_io1_off_selector;
                switchRemoteViews.setImageViewResource(R.id.switch1_img, sw1Icon);
                // Names follow the same rule as setFbsKeyView: a non-empty fbs is read at position
                // index - 1 and must be long enough, otherwise the default switch name is used.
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
            // Slot 2 repeats the channel mapping of slot 1, writing switch2_img and switch2_tv.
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
            // Slot 3 repeats the same mapping, writing switch3_img and switch3_tv.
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
            // Every viewIndex other than 0, 1 and 2 lands in this branch and writes slot 4.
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

    // Maps a DbIptvKeyType ordinal, passed in as viewIndex from getDevKeyIconRes, to a selector.
    // IPTV_POWER and any constant without a case keep the switch selector; an ordinal outside the
    // enum's range makes values()[viewIndex] throw ArrayIndexOutOfBoundsException.
    private static int getIptvKeyIconRes(int viewIndex) {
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
