package com.sylarex.newthinker.utils;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.AirConSubType;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.RcStateInfo;
import com.gl.Rf315mType;
import com.gl.SlaveStateInfo;
import com.garrafen.support.jdplay.api.JdDeviceManager;

public class DeviceUtils {
    private static int defaultCode = 1101;

    /**
     * Builds the icon and connection state for one device of the current home. Each main type
     * first reads the device's live state from the native library, then picks an icon from it.
     * Under the store build (CompanyType.SYLAREX_STORE_VERSION) most branches skip the state
     * switch and always show the normal icon, although the state field is still filled where it is
     * read. Every branch calls GlobalData.currentHome, so a home must already be selected.
     */
    public static DevDrawableAndStateInfo getDevDrawable(Context context, DeviceInfo deviceInfo) {
        DevDrawableAndStateInfo devDrawableAndStateInfo = new DevDrawableAndStateInfo();
        // The placeholder "add" icon is returned only when both the device and the current home
        // are null. In that case the state field is left as the DevDrawableAndStateInfo default.
        if (deviceInfo == null && GlobalData.currentHome == null) {
            devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.add_icon);
            return devDrawableAndStateInfo;
        }

        Log.e("mMainType","getDevDrawable: deviceInfo.mMainTyp = "+ deviceInfo.mMainType.name());
        // Within each main type, mSubType is read as an ordinal of that type's own enum. The same
        // number therefore means a different device under SYLAREX, RF315M, DATABASE, CUSTOM and
        // AIR_CON.
        switch (deviceInfo.mMainType) {
            case SYLAREX: {
                GlDevStateInfo glStateInfo = GlobalData.soLib.glDeviceHandle.getGLDeviceStateInfo(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                // The state is copied before the bounds check, so a subtype with no matching
                // GlDevType still reports its real connection state.
                devDrawableAndStateInfo.state = glStateInfo.mState;
                // Guards GlDevType.values()[...] below. Without it, a subtype number newer than
                // this enum would throw ArrayIndexOutOfBoundsException; here it falls back to the
                // custom icon instead.
                if (deviceInfo.mSubType >= GlDevType.values().length) {
                    devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.room_zidingyi_normal);
                    break;
                }
                switch (GlDevType.values()[deviceInfo.mSubType]) {
                    // For the hub models, the icon also shows whether this device is the home's
                    // control center. That is true when its mMd5 equals currentHome.mCtrlCenter,
                    // compared ignoring case.
                    case THINKER_MINI:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.thinker_mini_hc_online);
                            } else {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_thinkermini_normal);
                            }
                            break;
                        }
                        // Both OFFLINE and NEED_BIND_AGAIN show the offline artwork. Every other
                        // state, including LOCAL and REMOTE, counts as online.
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_thinkermini_zhongkong_offline);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_thinkermini_offline);
                                }
                                break;
                            default:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_thinkermini_zhongkong_normal);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_thinkermini_normal);
                                }
                                break;
                        }
                        break;
                    case THINKER:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.thinker_hc_online);
                            } else {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_thinker_normal);
                            }
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.room_thinker_zhongkong_offline);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_thinker_offline);
                                }
                                break;
                            default:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.room_thinker_zhongkong_normal);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_thinker_normal);
                                }
                                break;
                        }
                        break;
                    case THINKER_PRO:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.thinker_pro_hc_online);
                            } else {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.thinker_pro_nc_online);
                            }
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_pro_hc_offline);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_pro_nc_offline);
                                }
                                break;
                            default:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_pro_hc_online);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_pro_nc_online);
                                }
                                break;
                        }
                        break;
                    case THINKER_485:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.thinker_485_hc_online);
                            } else {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_thinker_485_normal);
                            }
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_485_hc_offline);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_thinker_485_offline);
                                }
                                break;
                            default:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_485_hc_online);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_thinker_485_normal);
                                }
                                break;
                        }
                        break;
                    case THINKER_MINI_86:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.thinker_mini_86_hc_online);
                            } else {
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_thinker_mini_86_normal);
                            }
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_mini_86_hc_offline);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_thinker_mini_86_offline);
                                }
                                break;
                            default:
                                if (deviceInfo.mMd5.equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.thinker_mini_86_hc_online);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_thinker_mini_86_normal);
                                }
                                break;
                        }
                        break;
                    // The three plug variants share one icon set.
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_chazuo_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_chazuo_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_chazuo_normal);
                                break;
                        }
                        break;
                    case RGBW_BULB:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_color_bulb_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_color_bulb_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_color_bulb_normal);
                                break;
                        }
                        break;
                    case WIFI_CURTAIN:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_wifi_curtain10_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_curtain2_offline);
                                break;
                            default:
                                // When online, the curtain icon comes from the device itself
                                // through getWifiCurtainIcon, rather than being a fixed drawable.
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getWifiCurtainIcon(deviceInfo));
                                break;
                        }
                        break;
                    case AC_MANAGE:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_ac_manager_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_ac_manager_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_ac_manager_normal);
                                break;
                        }
                        break;
                    case RGBW_LIGHT_STRIP:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.light_strip_online);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.light_strip_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.light_strip_online);
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_1:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_fb_a_switch_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_fb2_a_off_offline);
                                break;
                            // The second argument passed to getFeedbackSwitchIcon is the number of
                            // gangs on this switch model: 1, 2, 3 or 4 across these cases.
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getFeedbackSwitchIcon(deviceInfo, 1));
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_2:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_fb_ab_switch_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_fb2_ab_off_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getFeedbackSwitchIcon(deviceInfo, 2));
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_3:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_fb_abc_switch_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_fb2_abc_off_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getFeedbackSwitchIcon(deviceInfo, 3));
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_4:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_io_1234_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_fb2_abcd_off_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getFeedbackSwitchIcon(deviceInfo, 4));
                                break;
                        }
                        break;
                    case LOCATION_HOST:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.location_base_online);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.location_base_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.location_base_online);
                                break;
                        }
                        break;
                    case SMART_PI:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_ykbmini_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_ykbmini_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_ykbmini_normal);
                                break;
                        }
                        break;
                    case PM25:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_pm25jianceyi_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_pm25jianceyi_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_pm25jianceyi_normal);
                                break;
                        }
                        break;
                    case GAS_GUARD:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_ranqitanceqi_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_ranqitanceqi_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_ranqitanceqi_normal);
                                break;
                        }
                        break;
                    // Any GlDevType that has no case of its own lands here and gets the generic
                    // icon.
                    default:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_kalaiwo_normal);
                            break;
                        }
                        switch (glStateInfo.mState) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_kelaiwo_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_kalaiwo_normal);
                                break;
                        }
                        break;
                }
                break;
            }
            case RF315M: {
                // The RF315M state comes from the RC handle, so its mOnline is tested as
                // LOCAL/REMOTE for online, not as OFFLINE.
                RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                // Under the store build the state is recorded here. The default icon is then
                // replaced by the sensor-specific one when the subtype is known.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                    devDrawableAndStateInfo.state = rcStateInfo.mOnline;
                    devDrawableAndStateInfo.devIcon = context.getResources()
                            .getDrawable(R.drawable.icon_ykbmini_normal);
                    // Same range guard as for GlDevType. An unknown RF315M subtype gets the "other
                    // security" icon.
                    if (deviceInfo.mSubType >= Rf315mType.values().length) {
                        devDrawableAndStateInfo.devIcon = context.getResources()
                                .getDrawable(R.drawable.room_qitaanfang_normal);
                        break;
                    }
                    switch (Rf315mType.values()[deviceInfo.mSubType]) {
                        case GAS:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_meiqijaince_normal);
                            break;
                        case PIR:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_hongwaiganying_normal);
                            break;
                        case OTHERS:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_qitaanfang_normal);
                            break;
                        case SHAKE:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_zhendongchuangan_normal);
                            break;
                        case SOS:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_jinjianniu_normal);
                            break;
                        case SMOKE:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_yanwujiance_normal);
                            break;
                        case DOOR:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_mencibaojing_normal);
                            break;
                        case WATER_LEAK:
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_loushui_normal);
                            break;
                        default:
                            break;
                    }
                    break;
                }
                // Outside the store build only LOCAL and REMOTE count as online. Every other value
                // selects the offline variant of the same sensor icon.
                switch (rcStateInfo.mOnline) {
                    case LOCAL:
                    case REMOTE:
                        if (deviceInfo.mSubType >= Rf315mType.values().length) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_qitaanfang_normal);
                            break;
                        }
                        switch (Rf315mType.values()[deviceInfo.mSubType]) {
                            case GAS:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_meiqijaince_normal);
                                break;
                            case PIR:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_hongwaiganying_normal);
                                break;
                            case OTHERS:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_qitaanfang_normal);
                                break;
                            case SHAKE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_zhendongchuangan_normal);
                                break;
                            case SOS:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_jinjianniu_normal);
                                break;
                            case SMOKE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_yanwujiance_normal);
                                break;
                            case DOOR:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_mencibaojing_normal);
                                break;
                            case WATER_LEAK:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_loushui_normal);
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        // Out-of-range subtypes use the offline "other" icon here, matching the
                        // online fallback above.
                        if (deviceInfo.mSubType >= Rf315mType.values().length) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_qitaanfang_offline);
                            break;
                        }
                        switch (Rf315mType.values()[deviceInfo.mSubType]) {
                            case GAS:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_meiqijaince_offline);
                                break;
                            case PIR:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_hongwaiganying_offline);
                                break;
                            case OTHERS:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_qitaanfang_offline);
                                break;
                            case SHAKE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_zhendongchuangan_offline);
                                break;
                            case SOS:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_jinjianniu_offline);
                                break;
                            case SMOKE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_yanwujiance_offline);
                                break;
                            case DOOR:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_mencibaojing_offline);
                                break;
                            case WATER_LEAK:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_loushui_offline);
                                break;
                            default:
                                break;
                        }
                        break;
                }
            }
            break;
            case SLAVE: {
                SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = slaveStateInfo.mOnline;
                // Slave subtypes are not indexed into an enum directly. They are mapped through
                // deviceHandle.getSlaveType, so no range check is needed in this method.
                switch (GlobalData.soLib.deviceHandle.getSlaveType(deviceInfo.mSubType)) {
                    case DOORLOCK:
                    case DOORLOCK_V2:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_mensuo_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_mensuo_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_mensuo_normal);
                                break;
                        }
                        break;
                    case MOTION_SENSOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_rentiganyingqi_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_rentiganyingqi_offline);
                                break;
                            default:
                                // The slave state is fetched a second time so that mSensorState is
                                // current. When it is true, the "person present" icon replaces the
                                // idle one.
                                SlaveStateInfo pirInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                if (pirInfo.mSensorState) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.room_rentiganyingqi_youren_normal);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_rentiganyingqi_normal);
                                }
                                break;
                        }
                        break;
                    case DOOR_SENSOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_menciganyingqi_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_menciganyingqi_offline);
                                break;
                            default:
                                // A true mSensorState on a door sensor selects the "on" icon.
                                // False keeps the normal icon.
                                SlaveStateInfo doorInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                if (doorInfo.mSensorState) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.room_menciganyingqi_on_normal);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.homepage_menciganyingqi_normal);
                                }
                                break;
                        }
                        break;
                    case SMOKE_SENSOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_smoke_sensor_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_smoke_sensor_normal_offline);
                                break;
                            default:
                                // A true mSensorState selects the smoking-alarm icon.
                                SlaveStateInfo drawableAndStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                if (drawableAndStateInfo.mSensorState) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_smoke_sensor_smoking);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_smoke_sensor_normal);
                                }
                                break;
                        }
                        break;
                    case WATER_LEAK_SENSOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_waterleak_sensor_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_waterleak_sensor_offline);
                                break;
                            default:
                                // A true mSensorState selects the leaking-alarm icon.
                                SlaveStateInfo waterLeakInfo = GlobalData.soLib.slaveHandle.getSlaveState(
                                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                if (waterLeakInfo.mSensorState) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_waterleak_sensor_leaking);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.icon_waterleak_sensor_normal);
                                }
                                break;
                        }
                        break;
                    case SHAKE_SENSOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_shake_sensor_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_shake_sensor_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_shake_sensor_normal);
                                break;
                        }
                        break;
                    // Feedback outlets and single-gang FB1 switches share the 1-channel IO icon
                    // logic. The count passed to getIoIcon is the number of channels: 1 here, 2, 3
                    // and 4 in the cases below.
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_fb_a_switch_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_fb2_a_off_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getIoIcon(slaveStateInfo, 1));
                                break;
                        }
                        break;
                    case CARD_MODULE:
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_fb_ab_switch_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_fb2_ab_off_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getIoIcon(slaveStateInfo, 2));
                                break;
                        }
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_fb_abc_switch_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_fb2_abc_off_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getIoIcon(slaveStateInfo, 3));
                                break;
                        }
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_io_1234_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_io_1234_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getIoIcon(slaveStateInfo, 4));
                                break;
                        }
                        break;
                    case CURTAIN:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_wifi_curtain10_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_curtain2_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getCurtainIcon(slaveStateInfo));
                                break;
                        }
                        break;
                    case AIR_CON_PANEL:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_acpanel_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_acpanel_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_acpanel_normal);
                                break;
                        }
                        break;
                    case DIMMER_SWITCH:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.light_shutdown);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_offline);
                                break;
                            default:
                                // The brightness icon is bucketed by mCurLight. 0 shows the off
                                // icon; 1–20 shows light_5, 21–40 light_4, 41–60 light_3 and 61–80
                                // light_2; anything above 80 shows light_1. For example, 55 shows
                                // light_3.
                                if (slaveStateInfo.mCurLight == 0) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.light_shutdown);
                                } else if (slaveStateInfo.mCurLight <= 20) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.light_5);
                                } else if (slaveStateInfo.mCurLight <= 40) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.light_4);
                                } else if (slaveStateInfo.mCurLight <= 60) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.light_3);
                                } else if (slaveStateInfo.mCurLight <= 80) {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.light_2);
                                } else {
                                    devDrawableAndStateInfo.devIcon = context.getResources()
                                            .getDrawable(R.drawable.light_1);
                                }
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_fb1_scene_switch_a_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_fb1_with_secne_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getSceneSwitchIcon(slaveStateInfo, 1));
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_fb2_scene_switch_ab_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_fb2_with_secne_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getSceneSwitchIcon(slaveStateInfo, 2));
                                break;
                        }
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_fb3_scene_switch_abc_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_fb3_with_secne_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getSceneSwitchIcon(slaveStateInfo, 3));
                                break;
                        }
                        break;
                    // This model uses getIoSwitchIcon, which takes no gang count, unlike the other
                    // scenario switches.
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_fb3_scene_switch_abc_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_io_1234_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(getIoSwitchIcon(slaveStateInfo));
                                break;
                        }
                        break;
                    case SIREN:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_shengguangbaojingqi_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_shengguangbaojingqi_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_shengguangbaojingqi_normal);
                                break;
                        }
                        break;
                    case MANIPULATOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_manipulator_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_manipulator_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_manipulator_normal);
                                break;
                        }
                        break;
                    case RELAY:
                    case RELAY_BETTER:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_zhongji_online);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_zhongji_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_zhongji_online);
                                break;
                        }
                        break;
                    case MACRO_KEY_1:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_qingjingmianban_a_on_icon_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_qingjingmianban_a_on_icon_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_qingjingmianban_a_on_icon_normal);
                                break;
                        }
                        break;
                    case MACRO_KEY_4:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_qingjingmianban_abcd_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_qingjingmianban_abcd_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_qingjingmianban_abcd_normal);
                                break;
                        }
                        break;
                    case SECURITY_RC:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_yaokongqi_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_yaokongqi_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_yaokongqi_normal);
                                break;
                        }
                        break;
                    case THI_SENSOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.icon_thi_sensor_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_thi_sensor_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.icon_thi_sensor_normal);
                                break;
                        }
                        break;
                    case CONNECT_MODULE:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_connect_module_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_connect_module_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_connect_module_normal);
                                break;
                        }
                        break;
                    // Any slave type not listed above gets the shake-sensor icon set.
                    default:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_zhendongchuangan_normal);
                            break;
                        }
                        switch (slaveStateInfo.mOnline) {
                            case OFFLINE:
                            case NEED_BIND_AGAIN:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_zhendongchuangan_offline);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_zhendongchuangan_normal);
                                break;
                        }
                        break;
                }
            }
            break;
            case DATABASE: {
                RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = rcStateInfo.mOnline;
                // DatabaseType.values() is indexed directly with no range check, so mSubType must
                // be a valid DatabaseType ordinal.
                switch (DatabaseType.values()[deviceInfo.mSubType]) {
                    case AC:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_kongtiao_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_kongtiao_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_kongtiao_offline);
                                break;
                        }
                        break;
                    case TV:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_dianshi_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_dianshi_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_dianshi_offline);
                                break;
                        }
                        break;
                    case IPTV:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.iptv_on);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.iptv_on);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.iptv_ofline);
                                break;
                        }
                        break;
                    // Any database subtype other than AC, TV and IPTV shows the set-top-box icon.
                    default:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_jidinghe_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_jidinghe_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_jidinghe_offline);
                                break;
                        }
                        break;
                }
            }
            break;
            case CUSTOM: {
                RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = rcStateInfo.mOnline;
                // CustomType.values() is indexed directly, so mSubType must be a valid CustomType
                // ordinal.
                switch (CustomType.values()[deviceInfo.mSubType]) {
                    case AC:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_kongtiao_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_kongtiao_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_kongtiao_offline);
                                break;
                        }
                        break;
                    case TV:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_dianshi_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_dianshi_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_dianshi_offline);
                                break;
                        }
                        break;
                    case STB:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_jidinghe_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_jidinghe_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_jidinghe_offline);
                                break;
                        }
                        break;
                    case FAN:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_fengshan_icon_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_fengshan_icon_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_fengshan_offline);
                                break;
                        }
                        break;
                    case CURTAIN:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_chuanglian_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_chuanglian_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_chuanglian_offline);
                                break;
                        }
                        break;
                    case SOUNDBOX:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_yinxiang_icon_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_yinxiang_icon_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_yinxiang_offline);
                                break;
                        }
                        break;
                    case RC_LIGHT:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_light_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_light_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_light_offline);
                                break;
                        }
                        break;
                    case IPTV:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.iptv_on);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.iptv_on);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.iptv_ofline);
                                break;
                        }
                        break;
                    case AC_FAN:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.ac_fan_rc_online);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.ac_fan_rc_online);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.ac_fan_rc_offline);
                                break;
                        }
                        break;
                    case PROJECTOR:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.projector_rc_online);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.projector_rc_online);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.projector_rc_offline);
                                break;
                        }
                        break;
                    case AIR_PURIFIER:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.air_clean_online);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.air_clean_online);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.air_clean_offline);
                                break;
                        }
                        break;
                    case ONE_KEY:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.one_key_rc_online);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.one_key_rc_online);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.one_key_rc_offline);
                                break;
                        }
                        break;
                    // Any custom remote type not listed above uses the generic custom icon.
                    default:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.room_zidingyi_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_zidingyi_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_zidingyi_icon_offline);
                                break;
                        }
                        break;
                }
            }
            break;
            case CAMERA:
                // Cameras have no state query here. They are reported as LOCAL unless subtype 1
                // says otherwise.
                if (OemUtils.getCompanyType()==CompanyType.SYLAREX_STORE_VERSION) {
                    devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                    devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                } else {
                    switch (deviceInfo.mSubType) {
                        case 0:
                            devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                            devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                            break;
                        case 1:
                            // For subtype 1, a status of 0 from getEzCameraStatus is treated as
                            // offline. Every other value counts as connected.
                            if (getEzCameraStatus(deviceInfo) == 0) {
                                devDrawableAndStateInfo.state = DevConnectState.OFFLINE;
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.room_shexiangtou_offline);
                            } else {
                                devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                                devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                            }
                            break;
                        default:
                            devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                            devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.room_shexiangtou_normal);
                            break;
                    }
                }
                break;
            case DOORBELL:

                // Doorbells are always reported as LOCAL. For a subtype other than 0 or 1, both
                // the icon and the state stay unset.
                switch (deviceInfo.mSubType) {

                    case 0:
                        devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                        devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.icon_doorbell_normal);
                        break;
                    case 1:
                        devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                        devDrawableAndStateInfo.devIcon = context.getResources().getDrawable(R.drawable.icon_tosee_camera_normal);

                        break;
                    default:

                    break;

                }
                break;
            case GUOGEE: {
                GlDevStateInfo glStateInfo = GlobalData.soLib.glDeviceHandle.getGLDeviceStateInfo(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = glStateInfo.mState;
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                    devDrawableAndStateInfo.devIcon = context.getResources()
                            .getDrawable(R.drawable.icon_hotel_music_panel_normal);
                    break;
                }
                switch (glStateInfo.mState) {
                    case LOCAL:
                        devDrawableAndStateInfo.state = DevConnectState.REMOTE;
                        devDrawableAndStateInfo.devIcon = context.getResources()
                                .getDrawable(R.drawable.icon_hotel_music_panel_normal);
                        break;
                    case REMOTE:
                        devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                        devDrawableAndStateInfo.devIcon = context.getResources()
                                .getDrawable(R.drawable.icon_hotel_music_panel_normal);
                        break;
                    default:
                        devDrawableAndStateInfo.state = DevConnectState.OFFLINE;
                        devDrawableAndStateInfo.devIcon = context.getResources()
                                .getDrawable(R.drawable.icon_hotel_music_panel_offline);
                        break;
                }
                break;
            }
            case BGM: {
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                    devDrawableAndStateInfo.devIcon = context.getResources()
                            .getDrawable(R.drawable.icon_jdplay_normal);
                    // Background music is judged online by whether JdDeviceManager can find the
                    // device by mCamUid. No native state query is made.
                    if (JdDeviceManager.getInstance(context.getApplicationContext())
                            .queryDeviceByUuid(deviceInfo.mCamUid) == null) {
                        devDrawableAndStateInfo.state = DevConnectState.OFFLINE;
                    } else {
                        devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                    }
                }else {
                    Log.e("DeviceUtils", "刷新背景音乐xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
                    if (JdDeviceManager.getInstance(context.getApplicationContext())
                            .queryDeviceByUuid(deviceInfo.mCamUid) == null) {
                        devDrawableAndStateInfo.state = DevConnectState.OFFLINE;
                        devDrawableAndStateInfo.devIcon = context.getResources()
                                .getDrawable(R.drawable.icon_jdplay_offline);
                    } else {
                        devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                        devDrawableAndStateInfo.devIcon = context.getResources()
                                .getDrawable(R.drawable.icon_jdplay_normal);
                    }
                }
                break;
            }
            // MT devices are always reported as LOCAL. Only the icon differs between the store
            // build and other builds.
            case MT:
                devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                    devDrawableAndStateInfo.devIcon = context.getResources()
                            .getDrawable(R.drawable.icon_mt_air_switch);
                }else {
                    devDrawableAndStateInfo.devIcon = context.getResources()
                            .getDrawable(R.drawable.icon_mt_air_switch_mormal);
                }
                break;
            case AIR_CON: {
                RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(
                        GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                devDrawableAndStateInfo.state = rcStateInfo.mOnline;
                // AirConSubType.values() is indexed directly, so mSubType must be a valid
                // AirConSubType ordinal. The order of the cases below does not change which one
                // matches, so UNDERFLOOR_HEATING is still reached even though it comes after
                // default.
                switch (AirConSubType.values()[deviceInfo.mSubType]) {
                    case AC:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.homepage_kongtiao_normal);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.homepage_kongtiao_normal);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.room_kongtiao_offline);
                                break;
                        }
                        break;
                    default:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.slave_fresh_online);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.slave_fresh_online);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.slave_fresh_onffline);
                                break;
                        }
                        break;
                    case UNDERFLOOR_HEATING:
                        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
                            devDrawableAndStateInfo.devIcon = context.getResources()
                                    .getDrawable(R.drawable.slave_heating_online);
                            break;
                        }
                        switch (rcStateInfo.mOnline) {
                            case LOCAL:
                            case REMOTE:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.slave_heating_online);
                                break;
                            default:
                                devDrawableAndStateInfo.devIcon = context.getResources()
                                        .getDrawable(R.drawable.slave_heating_onffline);
                                break;
                        }
                        break;
                }
            }
            break;
            // Any main type without its own case is reported as LOCAL and shown with the camera
            // icon.
            default:
                devDrawableAndStateInfo.state = DevConnectState.LOCAL;
                devDrawableAndStateInfo.devIcon = context.getResources()
                        .getDrawable(R.drawable.room_shexiangtou_normal);
                break;
        }
        return devDrawableAndStateInfo;
    }

}
