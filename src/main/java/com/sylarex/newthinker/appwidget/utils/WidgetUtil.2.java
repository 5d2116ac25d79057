package com.sylarex.newthinker.appwidget.utils;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundDevInfo;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.CompanyType;

/**
 * widget 逻辑处理工具类
 */
public class WidgetUtil {


  /**
   * 根据设备信息，得到设备drawable
   */
  public static int getDevDrawable(Context context, CloundDevInfo devInfo) {
    // devInfo and devInfo.property must both be non-null on entry, because this log reads
    // property.status before any branch runs. The later "property != null" checks therefore only
    // matter if this line changes.
    Log.e("WidgetUtil", "getDevDrawable: " + "设备名字 = " + devInfo.name + " ; " +
            "设备在线状态 = " + (devInfo.property.status == 1 ? "在线" : "离线") + "; " +
            "devInfo.state = " + devInfo.state);
    // A null main_type throws a NullPointerException here, since switching on a String calls
    // hashCode. An unknown main_type falls through to the add_icon placeholder at the bottom.
    switch (devInfo.main_type) {
      case "sylarex":
        switch (devInfo.sub_type) {
          case 7:
          case 3:
            // The store-version check comes first, so in that build every device shows its online
            // icon whatever its status. Sockets 7 and 3 share one icon pair.
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || devInfo.property.status == 1) {
              return R.drawable.homepage_chazuo_normal;
            } else {
              return R.drawable.homepage_chazuo_offline;
            }
          case 12:
            // In the store build the curtain always shows a fixed icon. Otherwise an online
            // curtain gets its icon from getWifiCurtainIcon.
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_wifi_curtain10_normal;
            } else {
              // Only online curtains reach getWifiCurtainIcon, so that helper never sees an
              // offline device.
              if (devInfo.property.status == 1) {
                return getWifiCurtainIcon(devInfo);
              } else {
                return R.drawable.homepage_curtain2_offline;
              }
            }
          case 14:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || devInfo.property.status == 1) {
              return R.drawable.icon_color_bulb_normal;
            } else {
              return R.drawable.icon_color_bulb_offline;
            }
          case 16:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || devInfo.property.status == 1) {
              return R.drawable.light_strip_online;
            } else {
              return R.drawable.light_strip_offline;
            }
          case 17:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_wifi_fb2_a_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Any sw1 other than 0 counts as on, so sw1 = 1 and sw1 = 5 both give the lit
                // icon.
                if (devInfo.property.sw1 == 0) {
                  return R.drawable.homepage_wifi_fb2_a_off_normal;
                }
                return R.drawable.homepage_wifi_fb2_a_normal;
              } else {
                return R.drawable.homepage_fb2_a_off_offline;
              }
            }

          case 18:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_ab_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Branch order matters: all-off and all-on are tested before the single-channel
                // cases, so the final else only sees the mixed or unexpected patterns.
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0) {
                  return R.drawable.homepage_wifi_fb2_ab_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_wifi_fb2_ab_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_wifi_fb2_ab_b_normal;
                } else {
                  // Only reached when the device is online and neither of the three patterns above
                  // matched. It covers sw1 == 1 with sw2 == 0, and also any value other than 0 or
                  // 1. Example: sw1 = 2, sw2 = 0 lands here.
                  return R.drawable.homepage_wifi_fb2_ab_a_on_icon_normal;
                }
              } else {
                return R.drawable.homepage_fb2_ab_off_offline;
              }
            }
          case 19:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_abc_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // The eight on/off combinations of three channels map one to one onto icons. Seven
                // are tested explicitly and the eighth (1,1,0) is the final else.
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
                  // This catch-all covers sw1 == 1, sw2 == 1, sw3 == 0, the one on/off pattern not
                  // tested above. Any value outside 0/1 also lands here, for example sw1 = 1, sw2
                  // = 2, sw3 = 0.
                  return R.drawable.homepage_wifi_fb2_abc_ab_normal;
                }
              } else {
                return R.drawable.homepage_fb2_abc_off_offline;
              }
            }
          case 20:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_io_1234_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // The sixteen on/off combinations of four channels each get an icon. Fifteen are
                // tested explicitly and the all-on case is the final else.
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
                  // Only sw1..sw4 all equal to 1 is left among the 0/1 patterns, so this returns
                  // the all-on icon. Any out-of-range value also ends here, for example sw1 = 3
                  // with the rest 0.
                  return R.drawable.homepage_wifi_io_1234_normal;
                }
              } else {
                return R.drawable.homepage_fb2_abcd_off_offline;
              }
            }
          // Any sylarex sub_type not listed above shows the add_icon placeholder.
          default:
            return R.drawable.add_icon;
        }

      case "slave":
        switch (devInfo.sub_type) {
          case 145:
            // Here property may be null: the || skips the status read when property is null, and
            // the device is then treated as offline.
            if ((OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) || (devInfo.property != null && devInfo.property.status == 1)) {
              return R.drawable.homepage_acpanel_normal;
            } else {
              return R.drawable.homepage_acpanel_offline;
            }
          case 48:
            if ((OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) || (devInfo.property != null && devInfo.property.status == 1)) {
              return R.drawable.icon_manipulator_normal;
            } else {
              return R.drawable.icon_manipulator_offline;
            }
          // Sub-types 17, 49 and 65 share the single-channel switch icons and the same on/off
          // rule.
          case 17:
          case 49:
          case 65:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_a_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Any sw1 other than 0 counts as on.
                return devInfo.property.sw1 == 0 ? R.drawable.homepage_fb2_a_off_normal : R.drawable.homepage_fb2_a_normal;
              } else {
                return R.drawable.homepage_fb2_a_off_offline;
              }
            }
          // Sub-types 50 and 66 share the two-channel switch icons.
          case 50:
          case 66:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.icon_fb_ab_switch_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0) {
                  return R.drawable.homepage_fb2_ab_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_ab_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_ab_b_normal;
                } else {
                  // Covers sw1 == 1 with sw2 == 0, plus any value outside 0/1, for example sw1 =
                  // 1, sw2 = 7.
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
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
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
          // Sub-types 52 and 68 share the four-channel icons. Out-of-range channel values fall to
          // the all-on icon in the final else.
          case 52:
          case 68:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_io_1234_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Logs the raw channel values when the device is online, which helps when a
                // combination lands in the final else unexpectedly.
                Log.e("WidgetUtil", "getDevDrawable: " +
                        "devInfo.property.sw1 = " + devInfo.property.sw1 + " ; " +
                        "devInfo.property.sw2 = " + devInfo.property.sw2 + "  ; " +
                        "devInfo.property.sw3 = " + devInfo.property.sw3 + " ; " +
                        "devInfo.property.sw4 = " + devInfo.property.sw4);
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
                return R.drawable.homepage_io_1234_off_offline;
              }
            }
          // Outside the store build, an online curtain defers to getCurtainIcon, and an offline
          // one uses the same offline icon as the sylarex curtain.
          case 97:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_wifi_curtain10_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                return getCurtainIcon(devInfo);
              } else {
                return R.drawable.homepage_curtain2_offline;
              }
            }
          case 55:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_fb1_scene_switch_a_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                // Any sw1 other than 0 counts as on.
                return devInfo.property.sw1 == 0 ? R.drawable.homepage_fb1_scene_switch_a_off_normal : R.drawable.homepage_fb1_scene_switch_a_normal;
              } else {
                return R.drawable.icon_fb1_with_secne_offline;
              }
            }
          case 56:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_fb2_scene_switch_ab_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
                if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 0) {
                  return R.drawable.homepage_fb2_scene_switch_ab_off_normal;
                } else if (devInfo.property.sw1 == 1 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_scene_switch_ab_normal;
                } else if (devInfo.property.sw1 == 0 && devInfo.property.sw2 == 1) {
                  return R.drawable.homepage_fb2_scene_switch_b_normal;
                } else {
                  // Covers sw1 == 1 with sw2 == 0, and any value outside 0/1.
                  return R.drawable.homepage_fb2_scene_switch_a_on_icon_normal;
                }
              } else {
                return R.drawable.icon_fb2_with_secne_offline;
              }
            }
          case 57:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_fb3_scene_switch_abc_normal;
            } else {
              if (devInfo.property != null && devInfo.property.status == 1) {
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
                  // The final else is the (1,1,0) pattern or any out-of-range value.
                  return R.drawable.homepage_fb3_scene_switch_ab_normal;
                }
              } else {
                return R.drawable.icon_fb3_with_secne_offline;
              }
            }
          // Outside the store build, sub-type 58 reads four channels and reuses the sylarex
          // four-channel wifi icon set, including its offline icon.
          case 58:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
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
                  // All four channels on, or any value outside 0/1, ends here.
                  return R.drawable.homepage_wifi_io_1234_normal;
                }
              } else {
                return R.drawable.homepage_fb2_abcd_off_offline;
              }
            }
          // Any slave sub_type not listed above shows the add_icon placeholder.
          default:
            return R.drawable.add_icon;
        }

      // Database devices have no switch channels here, so their online state comes from
      // isSubDevOnline rather than property.status.
      case "database":
        switch (devInfo.sub_type) {
          case 1:

            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_kongtiao_normal;
            } else {
              // isSubDevOnline is only reached outside the store version, because the store check
              // above decides first.
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.homepage_kongtiao_normal;
              } else {
                return R.drawable.room_kongtiao_offline;
              }
            }
          case 2:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_dianshi_normal;
            } else {
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.homepage_dianshi_normal;
              } else {
                return R.drawable.room_dianshi_offline;
              }
            }
          case 3:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.homepage_jidinghe_normal;
            } else {
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.homepage_jidinghe_normal;
              } else {
                return R.drawable.room_jidinghe_offline;
              }
            }
          case 7:
            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
              return R.drawable.iptv_on;
            } else {
              if (isSubDevOnline(context, devInfo)) {
                return R.drawable.iptv_on;
              } else {
                return R.drawable.iptv_ofline;
              }
            }
          // Any database sub_type not listed above shows the add_icon placeholder.
          default:
            return R.drawable.add_icon;
        }
      // Custom sub-types 0 to 12 each map to one online/offline icon pair. Sub-types 1 to 3 reuse
      // the database icons for the same numbers.
      case "custom":
        switch (devInfo.sub_type) {
          case 0:
            // The || short-circuits, so the store build never calls isSubDevOnline and always gets
            // the online icon. Otherwise the result depends on that call alone.
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_zidingyi_normal : R.drawable.room_zidingyi_icon_offline;
          case 1:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.homepage_kongtiao_normal : R.drawable.room_kongtiao_offline;
          case 2:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.homepage_dianshi_normal : R.drawable.room_dianshi_offline;
          case 3:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.homepage_jidinghe_normal : R.drawable.room_jidinghe_offline;
          case 4:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_chuanglian_normal : R.drawable.room_chuanglian_offline;
          case 5:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_fengshan_icon_normal : R.drawable.room_fengshan_offline;
          case 6:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_yinxiang_icon_normal : R.drawable.room_yinxiang_offline;
          case 7:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.room_light_normal : R.drawable.room_light_offline;
          case 8:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.iptv_on : R.drawable.iptv_ofline;
          case 9:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.ac_fan_rc_online : R.drawable.ac_fan_rc_offline;
          case 10:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.projector_rc_online : R.drawable.projector_rc_offline;
          case 11:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.air_clean_online : R.drawable.air_clean_offline;
          case 12:
            return OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION || isSubDevOnline(context, devInfo)
                    ? R.drawable.one_key_rc_online : R.drawable.one_key_rc_offline;
          // Custom sub_types outside 0 to 12 show the add_icon placeholder.
          default:
            return R.drawable.add_icon;
        }
      // Unrecognised main_type values also show the add_icon placeholder instead of failing.
      default:
        return R.drawable.add_icon;
    }
  }
}
