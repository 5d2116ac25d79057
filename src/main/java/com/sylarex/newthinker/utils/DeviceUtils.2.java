package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AirConSubType;
import com.gl.CenterLinkInfo;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.RcStateInfo;
import com.gl.Rf315mType;
import com.gl.SlaveStateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备相关的工具类
 */
@SuppressWarnings("deprecation")
public class DeviceUtils {

    private static int baseCode = 1101;

    // 获取设备本来的图片
    public static Drawable getDeviceIcon(Context mContext, DeviceInfo info) {
        Drawable mIcon = null;
        if (info == null) {
            mIcon = mContext.getResources().getDrawable(R.drawable.ui_icon_blank_select);
        } else {
            switch (info.mMainType) {
                case SYLAREX:
                    // This log call indexes GlDevType.values() before the switch, so an
                    // out-of-range mSubType fails here first.
                    Log.e("gas", "getDevDrawableWithoutState: " + GlDevType.values()[info.mSubType].name());
                    // mSubType is used as an index into GlDevType.values(), so a value at or past
                    // the enum's length throws ArrayIndexOutOfBoundsException here and in the log
                    // line above; this method has no bounds check, unlike filterLinkedDevices.
                    switch (GlDevType.values()[info.mSubType]) {
                        case THINKER_MINI:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinkermini_normal);
                            break;
                        case THINKER:
                            // A device counts as the home's control center when its mMd5 matches
                            // currentHome.mCtrlCenter ignoring case; GlobalData.currentHome must
                            // be set before this method runs or this dereference throws.
                            if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                mIcon = mContext.getResources().getDrawable(R.drawable.room_thinker_zhongkong_normal);
                            } else {
                                mIcon = mContext.getResources().getDrawable(R.drawable.homepage_thinker_normal);
                            }
                            break;
                        case THINKER_PRO:
                            // THINKER_PRO gets an icon only for the store company type; for every
                            // other company type mIcon stays null and the method returns null.
                            if (OemUtils.getCompanyType2() == CompanyType.SYLAREX_STORE_VERSION) {
                                if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    mIcon = mContext.getResources().getDrawable(R.drawable.thinker_pro_hc_online);
                                } else {
                                    mIcon = mContext.getResources().getDrawable(R.drawable.thinker_pro_nc_online);
                                }
                            }
                            break;
                        case THINKER_485:
                            if (info.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                mIcon = mContext.getResources().getDrawable(R.drawable.thinker_485_hc_online);
                            } else {
                                mIcon = mContext.getResources().getDrawable(R.drawable.icon_thinker_485_normal);
                            }
                            break;
                        case THINKER_MINI_86:
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_thinker_mini_86_normal);
                            break;
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_chazuo_normal);
                            break;
                        case RGBW_BULB:
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_color_bulb_normal);
                            break;
                        case WIFI_CURTAIN:
                            mIcon = mContext.getResources().getDrawable(getWifiCurtainIcon(info));
                            break;
                        case AC_MANAGE:
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_ac_manager_normal);
                            break;

                        case FEEDBACK_SWITCH_1:
                            mIcon = mContext.getResources().getDrawable(getFeedbackSwitchIcon(info, 1));
                            break;
                        case FEEDBACK_SWITCH_2:
                            mIcon = mContext.getResources().getDrawable(getFeedbackSwitchIcon(info, 2));
                            break;
                        case FEEDBACK_SWITCH_3:
                            mIcon = mContext.getResources().getDrawable(getFeedbackSwitchIcon(info, 3));
                            break;
                        case FEEDBACK_SWITCH_4:
                            mIcon = mContext.getResources().getDrawable(getFeedbackSwitchIcon(info, 4));
                            break;
                        case LOCATION_HOST:
                            mIcon = mContext.getResources().getDrawable(R.drawable.location_base_online);
                            break;
                        case SMART_PI:
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_ykbmini_normal);
                            break;
                        case PM25:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_pm25jianceyi_normal);
                            break;
                        case GAS_GUARD:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_ranqitanceqi_normal);
                            break;
                        default:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_kalaiwo_normal);
                            break;
                    }
                    break;
                case RF315M:
                    // The RF315M icon depends on live state from the native handle; stateInfo is
                    // dereferenced right away, so a device with no recorded state has no null
                    // guard.
                    RcStateInfo stateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId,
                            info.mDeviceId);
                    // Only LOCAL and REMOTE online states get an icon; any other state returns
                    // null, so callers must handle a null Drawable for offline RF sensors.
                    switch (stateInfo.mOnline) {
                        case LOCAL:
                        case REMOTE:
                            // As with GlDevType, mSubType indexes Rf315mType.values() directly and
                            // must be below its length.
                            switch (Rf315mType.values()[info.mSubType]) {
                                case GAS:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_meiqijaince_normal));
                                    break;
                                case PIR:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_hongwaiganying_normal));
                                    break;
                                case SHAKE:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_zhendongchuangan_normal));
                                    break;
                                case SMOKE:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_yanwujiance_normal));
                                    break;
                                case SOS:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_jinjianniu_normal));
                                    break;
                                case DOOR:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_mencibaojing_normal));
                                    break;
                                case WATER_LEAK:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_loushui_normal));
                                    break;
                                case OTHERS:
                                    mIcon = mContext.getResources().getDrawable((R.drawable.room_qitaanfang_normal));
                                    break;
                                default:
                                    mIcon = null;
                                    break;
                            }
                            break;
                        default:
                            mIcon = null;
                            break;
                    }
                    break;
                case SLAVE:
                    // Slave subtypes are resolved through the native handle rather than by enum
                    // index, so there is no array bounds risk on this path.
                    switch (GlobalData.soLib.deviceHandle.getSlaveType(info.mSubType)) {
                        case DOORLOCK:  //智能门锁
                        case DOORLOCK_V2:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_mensuo_normal);
                            break;
                        case DOOR_SENSOR:   //门磁
                            // Door, smoke and water-leak sensors pick their icon from the current
                            // mSensorState; true selects the triggered image, false the normal
                            // one.
                            SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                    GlobalData.currentHome.mHomeId, info.mDeviceId);
                            if (slaveStateInfo.mSensorState) {
                                mIcon = mContext.getResources().getDrawable(R.drawable.room_menciganyingqi_on_normal);
                            } else {

                                mIcon = mContext.getResources().getDrawable(
                                        R.drawable.homepage_menciganyingqi_normal);
                            }
                            break;
                        case MOTION_SENSOR:
                            mIcon = mContext.getResources()
                                    .getDrawable(R.drawable.room_rentiganyingqi_youren_normal);
                            break;
                        case SMOKE_SENSOR:
                            // This reuses the slaveStateInfo variable declared in the DOOR_SENSOR
                            // case, which is legal because all cases share one switch scope.
                            slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                    GlobalData.currentHome.mHomeId, info.mDeviceId);
                            if (slaveStateInfo.mSensorState) {
                                mIcon = mContext.getResources().getDrawable(R.drawable.icon_smoke_sensor_smoking);
                            } else {
                                mIcon = mContext.getResources().getDrawable(R.drawable.icon_smoke_sensor_normal);
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                    GlobalData.currentHome.mHomeId, info.mDeviceId);
                            if (slaveStateInfo.mSensorState) {
                                mIcon = mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_leaking);
                            } else {
                                mIcon = mContext.getResources().getDrawable(R.drawable.icon_waterleak_sensor_normal);
                            }
                            break;
                        case SHAKE_SENSOR:
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_shake_sensor_normal);
                            break;
                        case FEEDBACK_OUTLET:   //反馈插座
                        // These subtypes share one icon, as do the two groups below; CARD_MODULE
                        // reuses the two-gang image.
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_fb2_a_normal);
                            break;
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case CARD_MODULE:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_fb2_ab_normal);
                            break;
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_fb2_abc_normal);
                            break;
                        case IO_MODULA: //IO扩展模块
                        case IO_MODULA_NEUTRAL:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_io_1234_normal);
                            break;
                        case CURTAIN:   //智能窗帘
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_curtain10_normal);
                            break;
                        case AIR_CON_PANEL: //空调面板
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_acpanel_normal);
                            break;
                        case DIMMER_SWITCH: //一路调光灯
                            mIcon = mContext.getResources().getDrawable(R.drawable.light_1);
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1: //一路操作可返回正确场景指代的墙壁开关
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_fb1_scene_switch_a_normal);
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2: //二路操作可返回正确场景指代的墙壁开关
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_fb2_scene_switch_ab_normal);
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3://三路操作可返回正确场景指代的墙壁开关
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_fb3_scene_switch_abc_normal);
                            break;
                        case SIREN: //声光报警
                            mIcon = mContext.getResources().getDrawable(R.drawable.room_shengguangbaojingqi_normal);
                            break;
                        case MANIPULATOR://无线操作手柄
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_manipulator_normal);
                            break;
                        case RELAY_BETTER:
                            mIcon = mContext.getResources().getDrawable(R.drawable.room_zhongji_online);
                            break;
                        case MACRO_KEY_1:
                            mIcon = mContext.getResources().
                                    getDrawable(R.drawable.room_qingjingmianban_a_on_icon_normal);
                            break;
                        case MACRO_KEY_4:
                            mIcon = mContext.getResources().getDrawable(
                                    R.drawable.homepage_qingjingmianban_abcd_normal);
                            break;
                        case SECURITY_RC:
                            mIcon = mContext.getResources().getDrawable(
                                    R.drawable.homepage_yaokongqi_normal);
                            break;
                        case THI_SENSOR:
                            mIcon = mContext.getResources().getDrawable(
                            R.drawable.icon_thi_sensor_normal);
                            break;
                        default:
                            // Unknown slave types fall back to the blank icon rather than null.
                            mIcon = mContext.getResources().getDrawable(R.drawable.ui_icon_blank_select);
                            break;
                    }
                    break;
                case DATABASE:
                    // mSubType indexes DatabaseType.values() directly; unlisted types return null.
                    switch (DatabaseType.values()[info.mSubType]) {
                        case TV:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_dianshi_normal);
                            break;
                        case IPTV:
                            mIcon = mContext.getResources().getDrawable(R.drawable.iptv_on);
                            break;
                        case AC:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                            break;
                        case STB:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_jidinghe_normal);
                            break;
                        default:
                            mIcon = null;
                            break;
                    }
                    break;
                case CUSTOM:
                    // mSubType indexes CustomType.values() directly; unknown custom types get the
                    // generic custom icon, never null.
                    switch (CustomType.values()[info.mSubType]) {
                        case TV:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_dianshi_normal);
                            break;
                        case AC:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                            break;
                        case STB:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_jidinghe_normal);
                            break;
                        case FAN:
                            mIcon = mContext.getResources().getDrawable(R.drawable.room_fengshan_icon_normal);
                            break;
                        case CURTAIN:
                            mIcon = mContext.getResources().getDrawable(R.drawable.room_chuanglian_normal);
                            break;
                        case SOUNDBOX:
                            mIcon = mContext.getResources().getDrawable(R.drawable.room_yinxiang_icon_normal);
                            break;
                        case RC_LIGHT:
                            mIcon = mContext.getResources().getDrawable(R.drawable.room_light_normal);
                            break;
                        case IPTV:
                            mIcon = mContext.getResources().getDrawable(R.drawable.iptv_on);
                            break;
                        case AC_FAN:
                            mIcon = mContext.getResources().getDrawable(R.drawable.ac_fan_rc_online);
                            break;
                        case PROJECTOR:
                            mIcon = mContext.getResources().getDrawable(R.drawable.projector_rc_online);
                            break;
                        case AIR_PURIFIER:
                            mIcon = mContext.getResources().getDrawable(R.drawable.air_clean_online);
                            break;
                        case ONE_KEY:
                            mIcon = mContext.getResources().getDrawable(R.drawable.one_key_rc_online);
                            break;
                        default:
                            mIcon = mContext.getResources().getDrawable((R.drawable.room_zidingyi_normal));
                            break;
                    }
                    break;
                case BGM:
                    mIcon = mContext.getResources().getDrawable(R.drawable.icon_jdplay_normal);
                    break;
                case MT:
                    mIcon = mContext.getResources().getDrawable(R.drawable.icon_mt_air_switch_mormal);
                    break;
                case AIR_CON:
                    // Any AirConSubType other than AC and UNDERFLOOR_HEATING shows the fresh-air
                    // icon.
                    switch (AirConSubType.values()[info.mSubType]) {
                        case AC:
                            mIcon = mContext.getResources().getDrawable(R.drawable.homepage_kongtiao_normal);
                            break;
                        case UNDERFLOOR_HEATING:
                            mIcon = mContext.getResources().getDrawable(R.drawable.slave_heating_online);
                            break;
                        default:
                            mIcon = mContext.getResources().getDrawable(R.drawable.slave_fresh_online);
                            break;
                    }
                    break;
                case CAMERA:
                    mIcon = mContext.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                    break;
                case DOORBELL:
                    // Doorbell subtypes are plain numbers: 0 and 1 have icons, anything else
                    // returns null.
                    switch (info.mSubType) {
                        case 0:
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_doorbell_normal);
                            break;
                        case 1:
                            mIcon = mContext.getResources().getDrawable(R.drawable.icon_tosee_camera_normal);
                            break;
                        default:
                            mIcon = null;
                            break;
                    }
                    break;
                case GUOGEE:
                    mIcon = mContext.getResources().getDrawable(R.drawable.icon_hotel_music_panel_normal);
                    break;
                // Main types not listed here return null.
                default:
                    mIcon = null;
                    break;
            }
        }
        // The result may be null for several branches above, so callers must check before drawing.
        return mIcon;
    }

    // 加载或者更新全局集合摄像头
    public static void loadCameras(List<DeviceInfo> list) {
        // The global list is cleared first, so each call fully replaces it with the cameras in
        // list.
        GlobalData.cameras.clear();
        // 设备判断
        for (DeviceInfo device : list) {
            // Only cameras with subtype 0 are loaded; other camera subtypes are left out of
            // GlobalData.cameras.
            if (device.mMainType == DeviceMainType.CAMERA && device.mSubType == 0) {
                CameraDevice cd = new CameraDevice(device.mName, device.mCamUid,
                        device.mCamAcc, device.mCamPwd);
                GlobalData.cameras.add(cd);
            }
        }
    }

    // 根据UID寻找摄像头
    public static CameraDevice findCameraByUid(String uid) {
        for (CameraDevice device : GlobalData.cameras) {
            // Matching is case-sensitive; a CameraDevice whose uid is null throws here.
            if (device.uid.equals(uid)) {
                return device;
            }
        }
        // Returns null when no camera matches, including when the list is empty.
        return null;
    }

    // 寻找中控设备
    public static DeviceInfo getControlCenterDevice(HomeInfo homeInfo) {
        // The device list is fetched before the empty check, so it is loaded even when no control
        // center is set.
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.deviceHandle.getDeviceListAll(homeInfo.mHomeId);
        if (!TextUtils.isEmpty(homeInfo.mCtrlCenter)) {
            String mac = homeInfo.mCtrlCenter;
            for (DeviceInfo deviceInfo : deviceInfoList) {
                // Unlike getDeviceIcon, the MD5 here is compared case-sensitively and only against
                // SYLAREX devices.
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX
                        && deviceInfo.mMd5.equals(mac)) {
                    return deviceInfo;
                }
            }
        }
        // Returns null when mCtrlCenter is empty or no SYLAREX device has that MD5.
        return null;
    }

    /**
     * Collects devices from one room, or from all rooms when isAll is true, that belong to
     * GlobalData.controlCenter or to a center in linkList. GlobalData.controlCenter must be set
     * before calling, since every branch dereferences it.
     */
    public static List<DeviceInfo> filterLinkedDevices(Context mContext, String homeId,
                                                       int roomId, boolean isAll, List<CenterLinkInfo> linkList) {
        List<DeviceInfo> linkDevList = new ArrayList<DeviceInfo>();
        List<DeviceInfo> deviceList;
        if (isAll) {// 加载全部房间的设备
            deviceList = GlobalData.soLib.deviceHandle.getDeviceListAll(homeId);
        } else {
            deviceList = GlobalData.soLib.deviceHandle.getDeviceListByRoom(homeId, roomId);
        }

        for (DeviceInfo info : deviceList) {
            switch (info.mMainType) {
                case SYLAREX:
                    // This guard skips subtypes outside GlDevType, so the indexing below cannot
                    // throw.
                    if (info.mSubType >= GlDevType.values().length) {
                        continue;
                    }
                    // 按设备子类型序号筛选
                    switch (GlDevType.values()[info.mSubType].ordinal()) {
                        case 1:
                        case 3:
                        case 4:
                        case 7:
                        case 10:
                        case 12:
                        case 13:
                        case 14:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                            // A device whose mMd5 equals the control center's is always kept;
                            // others are kept only through a link entry.
                            if (info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                                linkDevList.add(info);
                            } else if (GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal() && GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal()) {
                                for (CenterLinkInfo linkInfo : linkList) {
                                    Log.e("getActionDev", "info.mMd5: " + info.mMd5 + "  ; linkInfo.mMd5 = " + linkInfo.mMd5);
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        Log.e("getActionDev", "getActionDev: " + GlDevType.values()[info.mSubType].name());
                                        linkDevList.add(info);
                                        // The break stops at the first matching link, so each
                                        // device is added at most once even if linkList repeats an
                                        // MD5.
                                        break;
                                    }
                                }
                            }
                            break;

                            default:
                            break;
                    }
                    break;
                case SLAVE:
                    switch (GlobalData.soLib.deviceHandle.getSlaveType(info.mSubType)) {
                        case FEEDBACK_OUTLET:   //反馈插座
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA: //IO扩展模块
                        case IO_MODULA_NEUTRAL:
                        case CURTAIN:   //智能窗帘
                        case AIR_CON_PANEL: //空调面板
                        case DIMMER_SWITCH: //一路调光灯
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1: //一路操作可返回正确场景指代的墙壁开关
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2: //二路操作可返回正确场景指代的墙壁开关
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3://三路操作可返回正确场景指代的墙壁开关
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                        case SIREN: //声光报警
                        case MANIPULATOR://无线操作手柄
                        case CARD_MODULE:
                            // Linkable slave types follow the same rule as SYLAREX devices: own
                            // center first, then linkList unless the center is a mini model.
                            if (info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                                linkDevList.add(info);
                            } else if (GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal() && GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal()) {


                                for (CenterLinkInfo linkInfo : linkList) {
                                    Log.e("fromDeviceCenterLinkGet", "getLinkInfo: info.mMd5 = " + info.mMd5 + " ; linkInfo.mMd5 = " + linkInfo.mMd5);
                                    if (info.mMd5.equals(linkInfo.mMd5)) {
                                        linkDevList.add(info);
                                        break;
                                    }
                                }
                            }
                            break;
                            default:
                                break;
                    }
                    break;
                case DATABASE:
                case CUSTOM:
                    // Database and custom remotes use the same MD5 rule without any subtype
                    // filter.
                    if (info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                        linkDevList.add(info);
                    } else if (GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal() && GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal()) {
                        for (CenterLinkInfo linkInfo : linkList) {
                            Log.e("fromDeviceCenterLinkGet", "getLinkInfo: info.mMd5 = " + info.mMd5 + " ; linkInfo.mMd5 = " + linkInfo.mMd5);
                            if (info.mMd5.equals(linkInfo.mMd5)) {
                                linkDevList.add(info);
                                break;
                            }
                        }
                    }
                    break;
                case BGM:
                case MT:
                    // BGM and MT devices are never kept by control-center MD5. They match only
                    // when the center is not a mini model and mCamUid equals a link's mUID.
                    if (GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI.ordinal() && GlobalData.controlCenter.mSubType != GlDevType.THINKER_MINI_86.ordinal()) {
                        for (CenterLinkInfo linkInfo : linkList) {
                            if (info.mCamUid.equals(linkInfo.mUID)) {
                                linkDevList.add(info);
                                break;
                            }
                        }
                    }
                    break;
                    default:
                        break;
            }
        }

        // The list keeps the order of deviceList and is empty when nothing matches.
        return linkDevList;
    }

}
