package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.UnknownDeviceDetailAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.DevDrawableAndStateInfo;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.bulb.ColorBulbDetailAty;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.camera.AdvancedSettingActivity;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.camera.EventListActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GLWiFiCurtainDetailAty;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.gogas.GasSensorActivity;
import com.sylarex.newthinker.gogas.GasSensorDetailAty;
import com.sylarex.newthinker.hotel.music.HotelMusicPanelPropertyActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.jdplay.JdPlayPropertyActivity;
import com.sylarex.newthinker.location.LocationBaseDevInfo;
import com.sylarex.newthinker.mt.ui.MtAirSwitchMainActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchPropertyActivity;
import com.sylarex.newthinker.plugswitch.PlugSettingMainActivity;
import com.sylarex.newthinker.remotebtnkey.CurtainRemoteKey;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.RcLightRemoteKey;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.sylarex.newthinker.slave.CenterAirSlaveCtrAty;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLAutoCurtainDetail;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.slave.THISensorAty;
import com.sylarex.newthinker.socket.PlugCtrlMainActivity;
import com.sylarex.newthinker.socket.SocketItemAty;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniPropertyActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniTimerListActivity;

import com.gl.AcPanelStateInfo;
import com.gl.AirConSubType;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.RcStateInfo;
import com.gl.Rf315mType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.TempAndHumInfo;

import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.ixretro.play.DoorBellPropertyActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    private static int baseCode = 1101;

    public static List<DeviceInfo> getThinkerDeviceList(String homeId) {
        List<DeviceInfo> thinkerlist = new ArrayList<DeviceInfo>();
        List<DeviceInfo> devicelist = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo devInfo : devicelist) {
            switch (devInfo.mMainType) {
                case SYLAREX:
                    // mSubType is used directly as an ordinal of GlDevType; a value at or beyond
                    // values().length throws ArrayIndexOutOfBoundsException here, unlike
                    // getDeviceStateText, which checks the range first.
                    GlDevType type = GlDevType.values()[devInfo.mSubType];
                    switch (type) {
                        case THINKER_MINI:
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_485:
                        case THINKER_MINI_86:
                            // The same thinker can appear more than once in the full device list,
                            // so entries are deduplicated by mMd5; the first occurrence wins and
                            // later ones with the same mMd5 are dropped. TextUtils.equals treats
                            // two null mMd5 values as equal.
                            boolean isHave = false;
                            for (DeviceInfo _devInfo : thinkerlist) {
                                if (TextUtils.equals(devInfo.mMd5, _devInfo.mMd5)) {
                                    isHave = true;
                                }
                            }
                            if (!isHave) {
                                thinkerlist.add(devInfo);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        return thinkerlist;
    }

    private static int getWifiCurtainIcon(DeviceInfo device) {
        int state = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, device.mDeviceId);
        // one icon per 10% of curtain position
        int iconId = Math.round(state / 10.0F);
        int resId = R.drawable.homepage_wifi_curtain1_normal;
        switch (iconId) {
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
            default:
                break;
        }
        return resId;
    }

    public static List<DeviceInfo> getSensorDeviceList(String homeId) {
        List<DeviceInfo> sensors = new ArrayList<DeviceInfo>();
        List<DeviceInfo> devicelist = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        for (DeviceInfo devInfo : devicelist) {
            switch (devInfo.mMainType) {
                case SLAVE:
                    switch (GlobalData.soLib.roomHandle.getSlaveType(devInfo.mSubType)) {
                        case WATER_LEAK_SENSOR:
                        case SHAKE_SENSOR:
                        case SMOKE_SENSOR:
                        case MOTION_SENSOR:
                        case DOOR_SENSOR:
                        case DOORLOCK:
                            sensors.add(devInfo);
                            break;
                        default:
                            break;
                    }
                    break;
                // Every RF315M device is counted as a sensor regardless of sub type, while SLAVE
                // devices count only for the listed sensor types.
                case RF315M:
                    sensors.add(devInfo);
                    break;
                default:
                    break;
            }
        }
        return sensors;
    }

    public static List<ControlBtnInfo> getHomeQuickButtons(HomeInfo homeInfo, boolean isRefreshCtrlCenter, boolean isRefreshCameras) {
        List<ControlBtnInfo> list = new ArrayList<ControlBtnInfo>();
        // Both global quick lists are rebuilt from scratch on every call, so they always mirror
        // the returned buttons in the same order.
        GlobalData.homeQuickInfoList.clear();
        GlobalData.editHomeQuickInfoList.clear();
        if (homeInfo != null) {
            List<HomeQuickInfo> homeQuickInfoList = GlobalData.soLib.homeHandle.getHomeQuickDeviceList(homeInfo.mHomeId);
            List<DeviceInfo> allDevices = GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
            List<MacroInfo> macroInfoList = GlobalData.soLib.macroHandle.macroListLoad(homeInfo.mHomeId);
            for (HomeQuickInfo info : homeQuickInfoList) {
                ControlBtnInfo ctrlInfo = new ControlBtnInfo();
                switch (info.mType) {
                    case DEVICE:
                        for (DeviceInfo device : allDevices) {
                            // A quick entry whose device or macro no longer exists finds no match
                            // and is left out of the result and of both global lists.
                            if (device.mDeviceId == info.mDeviceId) {
                                ctrlInfo.quickInfo = info;
                                ctrlInfo.deviceInfo = device;
                                list.add(ctrlInfo);
                                GlobalData.homeQuickInfoList.add(info);
                                GlobalData.editHomeQuickInfoList.add(info);
                                // Only the first matching device is used for each quick entry.
                                break;
                            }
                        }
                        break;
                    case MACRO:
                        for (MacroInfo macro : macroInfoList) {
                            if (macro.mMacroId == info.mMacroId) {
                                ctrlInfo.quickInfo = info;
                                ctrlInfo.macroInfo = macro;
                                list.add(ctrlInfo);
                                GlobalData.homeQuickInfoList.add(info);
                                GlobalData.editHomeQuickInfoList.add(info);
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // The control center and camera refreshes reuse the device list loaded above instead
            // of querying it again; neither runs when homeInfo is null.
            if (isRefreshCtrlCenter) {
                updateControlCenter(allDevices);
            }
            if (isRefreshCameras) {
                loadCameras(allDevices);
            }
        }
        return list;
    }

    public static void saveDeviceOrder(List<DeviceInfo> deviceList) {
        ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();
        for (int i = 0; i < deviceList.size(); i++) {
            // The position is cast to byte, so only the first 128 positions keep their value; from
            // index 128 on the order wraps to negative numbers.
            OrderInfo order = new OrderInfo(deviceList.get(i).mDeviceId, (byte) i);
            orderList.add(order);
        }
        GlobalData.soLib.roomHandle.roomDeviceOrder(GlobalData.currentHome.mHomeId, orderList);
    }

    /**
     * Owned devices are searched first, so a serial present both there and among shared devices
     * returns the owned entry; null when neither list has it.
     */
    public static EZDeviceInfo findEzDeviceBySerial(String deviceSerial) {
        List<EZDeviceInfo> deviceList = new ArrayList<>();
        fetchEzDevicesPaged(deviceList, 0, 20);
        for (EZDeviceInfo info : deviceList) {
            // Compared as deviceSerial's receiver-side equals, so a null serial on a listed device
            // throws here, while a null argument just never matches.
            if (info.getDeviceSerial().equals(deviceSerial)) {
                return info;
            }
        }
        List<EZDeviceInfo> deviceList2 = new ArrayList<>();
        collectSharedDevices(deviceList2, 0, 20);
        for (EZDeviceInfo info : deviceList2) {
            if (info.getDeviceSerial().equals(deviceSerial)) {
                return info;
            }
        }
        return null;
    }

    public static void saveRoomOrder(List<RoomInfo> roomList) {
        ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();
        for (int i = 0; i < roomList.size(); i++) {
            // Same byte cast as saveDeviceOrder: list positions above 127 wrap to negative order
            // values.
            OrderInfo order = new OrderInfo(roomList.get(i).mRoomId, (byte) i);
            orderList.add(order);
        }
        GlobalData.soLib.roomHandle.roomOrder(GlobalData.currentHome.mHomeId, orderList);
    }

    public static void updateControlCenter(List<DeviceInfo> deviceInfoList) {
        // Cleared first so that, when no SYLAREX device matches the home's control center md5,
        // controlCenter ends null rather than pointing at a device from an earlier home or list.
        GlobalData.controlCenter = null;
        String mainCtrl = GlobalData.currentHome.mCtrlCenter;
        for (DeviceInfo deviceInfo : deviceInfoList) {
            // Unlike getDeviceStateText, this md5 match is case sensitive, and a null mMd5 on a
            // SYLAREX device throws here.
            if (deviceInfo.mMainType == DeviceMainType.SYLAREX && deviceInfo.mMd5.equals(mainCtrl)) {
                GlobalData.controlCenter = deviceInfo;
                break;
            }
        }
    }

    public static void refreshControlCenter() {
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        updateControlCenter(deviceInfoList);
    }

    public static int getEzCameraStatus(DeviceInfo device) {
        int status = 0;
        for (EZDeviceInfo ez : GlobalData.ezDeviceInfoList) {
            if (TextUtils.equals(ez.getDeviceSerial(), device.mCamUid)) {
                // A camera whose status is 2 maps to 0 and any other status to 1; a device with no
                // matching serial in ezDeviceInfoList also gets 0.
                status = ez.getStatus() == 2 ? 0 : 1;
                return status;
            }
        }
        return status;
    }

    public static String getDeviceStateText(Context context, DeviceInfo device) {
        StringBuffer text = new StringBuffer();
        if (device.mMainType == DeviceMainType.SYLAREX) {
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, device.mDeviceId).mState
                    == DevConnectState.OFFLINE) {
                text.append(context.getString(R.string.text_offline));
            } else {
                // A sub type beyond the known GlDevType range is shown as offline rather than
                // indexing past the end of values().
                if (device.mSubType >= GlDevType.values().length) {
                    text.append(context.getString(R.string.text_offline));
                    return text.toString();
                }
                // switch on the GlDevType ordinal
                int devType = GlDevType.values()[device.mSubType].ordinal();
                // The numeric cases are GlDevType ordinals, so reordering or inserting constants
                // in GlDevType silently changes which branch a device takes; the bounds check
                // above keeps values()[mSubType] from throwing for sub types newer than this enum.
                switch (devType) {
                    case 1:
                    case 2:
                    case 10:
                        // Temperature and humidity are shown only for the device that is the
                        // home's control center, compared ignoring case; other thinkers of these
                        // types just read as online.
                        if (device.mMd5
                                .equalsIgnoreCase(GlobalData.currentHome.mCtrlCenter)) {
                            TempAndHumInfo info = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(GlobalData.currentHome.mHomeId, device.mDeviceId);
                            if (info != null) {
                                // A TEM_UNIT of 0, or no stored value, means Celsius; any other
                                // value shows Fahrenheit.
                                if (SharePrefUtil.getInt(context, "TEM_UNIT", 0) == 0) {
                                    // mTemperatureTen holds tenths of a degree, e.g. 235 is shown
                                    // as 23.5℃; the float cast keeps the fraction that integer
                                    // division would drop.
                                    text.append(String.valueOf((float) info.mTemperatureTen / 10) + "℃");
                                    text.append("/");
                                    text.append(String.valueOf((float) info.mHumidity) + "%");
                                } else {
                                    text.append(HomeUtils.toFahrenheitString((float) info.mTemperatureTen / 10) + "℉");
                                    text.append("/");
                                    text.append(String.valueOf((float) info.mHumidity) + "%");
                                }
                            } else {
                                text.append(context.getString(R.string.text_online));
                            }
                        } else {
                            text.append(context.getString(R.string.text_online));
                        }
                        break;
                    case 12:
                        // The curtain percentage is appended directly after the localized close
                        // label with no separator.
                        int wifiCurtainPos = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        text.append(context.getString(R.string.text_curtain_close));
                        text.append(wifiCurtainPos);
                        text.append("%");
                        break;
                    default:
                        // Feedback switch types 17 to 20 show one to four channels, A through D,
                        // each followed by on or off text.
                        switch (devType) {
                            case 17:
                                FeedbackSwitchState state1 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                text.append("A");
                                text.append(state1.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                break;
                            case 18:
                                FeedbackSwitchState state2 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                text.append("A");
                                text.append(state2.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("B");
                                text.append(state2.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                break;
                            case 19:
                                FeedbackSwitchState state3 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                text.append("A");
                                text.append(state3.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("B");
                                text.append(state3.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("C");
                                text.append(state3.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                break;
                            case 20:
                                FeedbackSwitchState state4 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                text.append("A");
                                text.append(state4.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("B");
                                text.append(state4.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("C");
                                text.append(state4.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("D");
                                text.append(state4.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                break;
                            default:
                                text.append(context.getString(R.string.text_online));
                                break;
                        }
                        break;
                }
            }
        } else if (device.mMainType == DeviceMainType.SLAVE) {
            SlaveStateInfo info = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId);
            if (info.mOnline == DevConnectState.OFFLINE) {
                text.append(context.getString(R.string.text_offline));
            } else {
                switch (GlobalData.soLib.roomHandle.getSlaveType(device.mSubType)) {
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        text.append("A");
                        text.append(info.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        break;

                    case FB1_2:
                    case CARD_MODULE:
                    case FB1_NEUTRAL_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        text.append("A");
                        text.append(info.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        text.append("B");
                        text.append(info.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        break;

                    case FB1_3:
                    case FB1_NEUTRAL_3:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        text.append("A");
                        text.append(info.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        text.append("B");
                        text.append(info.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        text.append("C");
                        text.append(info.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        break;

                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                    case IO_MODULA_NEUTRAL:
                    case IO_MODULA:
                        text.append("A");
                        text.append(info.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        text.append("B");
                        text.append(info.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        text.append("C");
                        text.append(info.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        text.append("D");
                        text.append(info.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                        break;

                    case SMOKE_SENSOR:
                        text.append(context.getString(info.mSensorState ? R.string.text_has_smoke : R.string.text_no_smoke));
                        break;

                    case DOOR_SENSOR:
                        text.append(context.getString(info.mSensorState ? R.string.text_door_open : R.string.text_door_close));
                        break;

                    case MOTION_SENSOR:
                        text.append(context.getString(info.mSensorState ? R.string.text_has_people : R.string.text_no_people));
                        break;

                    case WATER_LEAK_SENSOR:
                        text.append(context.getString(info.mSensorState ? R.string.text_has_waterleak : R.string.text_no_waterleak));
                        break;

                    case DIMMER_SWITCH:
                        text.append(context.getString(R.string.text_bulb_brightness));
                        text.append(info.mCurLight);
                        break;

                    case CURTAIN:
                        text.append(context.getString(R.string.text_curtain_close));
                        text.append(info.mCurtainState);
                        text.append("%");
                        break;
                    default:
                        text.append(context.getString(R.string.text_online));
                        break;
                }
            }
        } else {
            // Every main type other than SYLAREX and SLAVE is treated as a remote control device
            // and only shows online or offline.
            if (GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, device.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                text.append(context.getString(R.string.text_offline));
            } else {
                text.append(context.getString(R.string.text_online));
            }
        }
        return text.toString();
    }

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
                            if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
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
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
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
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(homeInfo.mHomeId);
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
            deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(homeId);
        } else {
            deviceList = GlobalData.soLib.roomHandle.getDeviceListByRoom(homeId, roomId);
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
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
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
                GlDevStateInfo glStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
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
                switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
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
                                        .getDrawable(getIoIcon(slaveStateInfo, 4));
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
                GlDevStateInfo glStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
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

    // Icon lookups for feedback switches, IO switches, scene switches and curtains, plus a helper
    // that collects shared camera devices page by page.
    /**
     * Maps the curtain position into ten icon buckets of width 10.
     */
    private static int getCurtainIcon(SlaveStateInfo info) {
        // mCurtainState is divided by 10 and rounded to pick one of ten icons, e.g. 37 gives
        // round(3.7) = 4 and the fourth icon, and 100 gives 10. Values that round to 0 (below 5)
        // or above 10 fall to the default, which shares the first icon.
        int state = Math.round(info.mCurtainState / 10f);
        int id;
        switch (state) {
            case 1:
            // The default shares case 1, so any out-of-range state still yields a valid drawable
            // id.
            default:
                id = R.drawable.homepage_curtain1_normal;
                break;
            case 2:
                id = R.drawable.homepage_curtain2_normal;
                break;
            case 3:
                id = R.drawable.homepage_curtain3_normal;
                break;
            case 4:
                id = R.drawable.homepage_curtain4_normal;
                break;
            case 5:
                id = R.drawable.homepage_curtain5_normal;
                break;
            case 6:
                id = R.drawable.homepage_curtain6_normal;
                break;
            case 7:
                id = R.drawable.homepage_curtain7_normal;
                break;
            case 8:
                id = R.drawable.homepage_curtain8_normal;
                break;
            case 9:
                id = R.drawable.homepage_curtain9_normal;
                break;
            case 10:
                id = R.drawable.homepage_curtain10_normal;
                break;
        }
        return id;
    }


    // homeDevType: 1, 2 or 3 feedback switches; any other value is a four-way IO switch
    public static int getIoIcon(SlaveStateInfo info, int homeDevType) {
        switch (homeDevType) {
            case 1:
                if (info.mSwitchA) {
                    return R.drawable.homepage_fb2_a_normal;
                } else {
                    return R.drawable.homepage_fb2_a_off_normal;
                }
            case 2:
                // With at least one channel on, the single-channel cases are checked first, and
                // the remaining branch means both A and B are on.
                if (info.mSwitchA || info.mSwitchB) {
                    if (info.mSwitchA && !info.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_a_on_icon_normal;
                    } else if (!info.mSwitchA && info.mSwitchB) {
                        return R.drawable.homepage_fb2_ab_b_normal;
                    } else {
                        return R.drawable.homepage_fb2_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_ab_off_normal;
                }
            case 3:
                // Each mixed pattern has its own icon. The final else covers only B alone, since
                // every other pattern with at least one channel on is matched above it.
                if (info.mSwitchA || info.mSwitchB || info.mSwitchC) {
                    if (info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_bc_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ac_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_ab_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_c_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb2_abc_a_normal;
                    } else {
                        return R.drawable.homepage_fb2_abc_b_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_abc_off_normal;
                }
            default:
                // All sixteen patterns of four channels are covered: fourteen mixed cases here,
                // all four on in the last else, and all off in the outer else.
                if (info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD) {
                    if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_1_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_2_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_3_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_4_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_12_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_13_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_14_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_23_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_24_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_34_normal;
                    } else if (info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                        return R.drawable.homepage_io_123_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_124_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_134_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                        return R.drawable.homepage_io_234_normal;
                    } else {
                        return R.drawable.homepage_io_1234_normal;
                    }
                } else {
                    return R.drawable.homepage_io_1234_off_normal;
                }
        }
    }

    /**
     * Same four-channel pattern table as the default branch of getIoIcon, but returns the wifi
     * icon set.
     */
    public static int getWifiIoIcon(SlaveStateInfo info) {
        if (info.mSwitchA || info.mSwitchB || info.mSwitchC || info.mSwitchD) {
            if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_1_normal;
            } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_2_normal;
            } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_3_normal;
            } else if (!info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_4_normal;
            } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_12_normal;
            } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_13_normal;
            } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_14_normal;
            } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_23_normal;
            } else if (!info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_24_normal;
            } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_34_normal;
            } else if (info.mSwitchA && info.mSwitchB && info.mSwitchC && !info.mSwitchD) {
                return R.drawable.homepage_wifi_io_123_normal;
            } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_124_normal;
            } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_134_normal;
            } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC && info.mSwitchD) {
                return R.drawable.homepage_wifi_io_234_normal;
            } else {
                return R.drawable.homepage_wifi_io_1234_normal;
            }
        } else {
            return R.drawable.homepage_wifi_io_1234_off_normal;
        }
    }

    // homeDevType: 1, 2 or 3 feedback switches; any other value is a four-way IO switch
    public static int getFeedbackSwitchIcon(DeviceInfo roomDevice, int homeDevType) {
        // The returned state is used without a null check, so the library must return a state for
        // any device passed here.
        FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.
                getFeedbackSwitchState(GlobalData.currentHome.mHomeId, roomDevice.mDeviceId);
        switch (homeDevType) {
            case 1:
                if (feedbackSwitchState.mSwitchA) {
                    return R.drawable.homepage_wifi_fb2_a_normal;
                } else {
                    return R.drawable.homepage_wifi_fb2_a_off_normal;
                }
            case 2:
                if (feedbackSwitchState.mSwitchA || feedbackSwitchState.mSwitchB) {
                    if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB) {
                        return R.drawable.homepage_wifi_fb2_ab_a_on_icon_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB) {
                        return R.drawable.homepage_wifi_fb2_ab_b_normal;
                    } else {
                        return R.drawable.homepage_wifi_fb2_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_wifi_fb2_ab_off_normal;
                }
            case 3:
                if (feedbackSwitchState.mSwitchA || feedbackSwitchState.mSwitchB || feedbackSwitchState.mSwitchC) {
                    if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_bc_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_ac_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_ab_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_c_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC) {
                        return R.drawable.homepage_wifi_fb2_abc_a_normal;
                    } else {
                        return R.drawable.homepage_wifi_fb2_abc_b_normal;
                    }
                } else {
                    return R.drawable.homepage_wifi_fb2_abc_off_normal;
                }
            // Types other than 1, 2 or 3 reuse the wifi IO icons, so this branch matches
            // getWifiIoIcon pattern for pattern.
            default:
                if (feedbackSwitchState.mSwitchA || feedbackSwitchState.mSwitchB || feedbackSwitchState.mSwitchC || feedbackSwitchState.mSwitchD) {
                    if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_1_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_2_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_3_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_4_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_12_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_13_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_14_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_23_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_24_normal;
                    } else if (!feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_34_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && !feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_123_normal;
                    } else if (feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && !feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_124_normal;
                    } else if (feedbackSwitchState.mSwitchA && !feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_134_normal;
                    } else if (!feedbackSwitchState.mSwitchA && feedbackSwitchState.mSwitchB && feedbackSwitchState.mSwitchC && feedbackSwitchState.mSwitchD) {
                        return R.drawable.homepage_wifi_io_234_normal;
                    } else {
                        return R.drawable.homepage_wifi_io_1234_normal;
                    }
                } else {
                    return R.drawable.homepage_wifi_io_1234_off_normal;
                }
        }
    }

    /**
     * 完全递归获取共享设备
     */
    public static List<EZDeviceInfo> collectSharedDevices(List<EZDeviceInfo> eZDeviceInfos, int page, int pageSize) {
        // Pages are requested starting at the page number passed in, with the same pageSize for
        // every request. The call goes to the network SDK and blocks, so this method must not run
        // on the UI thread.
        try {
            // The SDK instance is fetched on each call rather than held, so every page request
            // goes through the current instance.
            List<EZDeviceInfo> sharedList =
                    EZOpenSDK.getInstance().getSharedDeviceList(page, pageSize);
            // A null or empty page ends collection and leaves the list as built so far; earlier
            // pages are kept.
            if (sharedList == null) {
                return eZDeviceInfos;
            }

            final int size = sharedList.size();
            if (size == 0) {
                return eZDeviceInfos;
            }
            // A full page (size equal to pageSize) is taken to mean more pages may follow, so the
            // next page is fetched; a short page ends the walk. If the total is an exact multiple
            // of pageSize, one extra request is made and stops on the empty page.
            if (size < pageSize) {
                eZDeviceInfos.addAll(sharedList);
            } else {
                eZDeviceInfos.addAll(sharedList);
                // The recursive call adds into the same list, so its return value can be ignored.
                // Each further page adds one stack frame, so depth grows with the number of pages.
                collectSharedDevices(eZDeviceInfos, page + 1, pageSize);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        return eZDeviceInfos;
    }

    // homeDevType: 1 or 2 scene switches; any other value is a three-way scene switch
    public static int getSceneSwitchIcon(SlaveStateInfo info, int homeDevType) {
        switch (homeDevType) {
            case 1:
                if (info.mSwitchA) {
                    return R.drawable.homepage_fb1_scene_switch_a_normal;
                } else {
                    return R.drawable.homepage_fb1_scene_switch_a_off_normal;
                }
            case 2:
                if (info.mSwitchA || info.mSwitchB) {
                    if (info.mSwitchA && !info.mSwitchB) {
                        return R.drawable.homepage_fb2_scene_switch_a_on_icon_normal;
                    } else if (!info.mSwitchA && info.mSwitchB) {
                        return R.drawable.homepage_fb2_scene_switch_b_normal;
                    } else {
                        return R.drawable.homepage_fb2_scene_switch_ab_normal;
                    }
                } else {
                    return R.drawable.homepage_fb2_scene_switch_ab_off_normal;
                }
            default:
                if (info.mSwitchA || info.mSwitchB || info.mSwitchC) {
                    if (info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_abc_normal;
                    } else if (!info.mSwitchA && info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_bc_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_ac_normal;
                    } else if (info.mSwitchA && info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_ab_normal;
                    } else if (!info.mSwitchA && !info.mSwitchB && info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_c_normal;
                    } else if (info.mSwitchA && !info.mSwitchB && !info.mSwitchC) {
                        return R.drawable.homepage_fb3_scene_switch_a_normal;
                    } else {
                        return R.drawable.homepage_fb3_scene_switch_b_normal;
                    }
                } else {
                    return R.drawable.homepage_fb3_scene_switch_abc_off_normal;
                }
        }
    }

    /**
     * Routes the device held in GlobalData.editHost to its detail or control screen, picked by main
     * type and then by subtype. isShowEditView chooses the property/edit screen over the live control
     * screen for types that have both.
     * Reads GlobalData.editHost, currentHome and soLib, so all three must be set before this is
     * called. The AC_MANAGE and SMART_PI control paths cast context to AppCompatActivity, so in
     * those cases context must be an AppCompatActivity or the cast throws.
     */
    public static void openDeviceDetail(final Context context, boolean isShowEditView) {
        Intent intent = null;
        switch (GlobalData.editHost.mMainType) {
            case SYLAREX:
                // A subtype at or past the end of GlDevType has no enum constant, so it gets the
                // unknown-device screen rather than an index error from values().
                if (GlobalData.editHost.mSubType >= GlDevType.values().length) {
                    intent = new Intent(context, UnknownDeviceDetailAty.class);
                    break;
                } else {
                    GlDevType deviceType = GlDevType.values()[GlobalData.editHost.mSubType];
                    switch (deviceType) {
                        case THINKER_MINI:
                        case THINKER_MINI_86:
                        case THINKER:
                        case THINKER_PRO:
                        case THINKER_485:
                            intent = new Intent(context, HostDetialInfoAty.class);
                            break;
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            if (isShowEditView) {
                                intent = new Intent(context, SocketItemAty.class);
                            } else {
                                // Offline plugs only get a toast and no screen, because intent
                                // stays null and the final null check skips startActivity.
                                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                                        GlobalData.currentHome.mHomeId,
                                        GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                                } else {
                                    intent = new Intent(context, PlugCtrlMainActivity.class);
                                }
                            }
                            break;
                        case RGBW_LIGHT_STRIP:
                        case RGBW_BULB:
                            if (isShowEditView) {
                                intent = new Intent(context,
                                        ColorBulbDetailAty.class);
                            } else {
                                intent = new Intent(context, SmartBulbControlActivity.class);
                            }
                            break;
                        case WIFI_CURTAIN:
                            intent = new Intent(context,
                                    GLWiFiCurtainDetailAty.class);
                            break;
                        case AC_MANAGE:
                            if (isShowEditView) {
                                intent = new Intent(context, HostDetialInfoAty.class);
                            } else {
                                // This path opens a chooser dialog and starts the activity from
                                // its callback, so it returns here instead of falling through to
                                // the shared startActivity at the end.
                                DialogUtils.showAirConditionDialog((AppCompatActivity) context,
                                        GlobalData.editHost.mName, false,
                                        new OnItemClickListenerImp() {
                                            @Override
                                            public void onItemClick(View v, int position) {
                                                // Position 0 is the host detail screen. Any other
                                                // position opens the slave control screen, and
                                                // ctrType is the position minus one, so position 1
                                                // sends 0, position 2 sends 1, and so on.
                                                Intent intent
                                                        = position == 0 ? new Intent(context,
                                                        HostDetialInfoAty.class) :
                                                        new Intent(context,
                                                                CenterAirSlaveCtrAty.class);
                                                if (position != 0) {
                                                    intent.putExtra("ctrType", (byte) (position - 1));
                                                }
                                                context.startActivity(intent);
                                            }
                                        });
                                return;
                            }
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            if (isShowEditView) {
                                intent = new Intent(context, GLWifiFbSwitchDetail.class);
                            } else {
                                intent = new Intent(context, PlugSettingMainActivity.class);
                            }
                            break;
                        case LOCATION_HOST:
                            intent = new Intent(context, LocationBaseDevInfo.class);
                            break;
                        case SMART_PI:
                            if (isShowEditView) {
                                intent = new Intent(context,
                                        YKBMiniPropertyActivity.class);
                            } else {
                                // The list is built in display order, and the click handler below
                                // maps positions based on whether the first entry exists. With
                                // admin the list is add, timer, attribute. Without admin it is
                                // timer, attribute.
                                final List<String> typeList = new ArrayList<>();
                                boolean isAdmin = GlobalData.soLib.homeHandle
                                        .getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
                                if (isAdmin) {
                                    typeList.add(context.getResources().getString(R.string
                                            .text_add_control_dev));
                                }
                                typeList.add(context.getResources().getString(R.string
                                        .text_smart_timer));
                                typeList.add(context.getResources().getString(R.string
                                        .text_dev_attribute));
                                // The anonymous listener needs a final copy of the admin flag so
                                // the position mapping matches the list that was shown.
                                final boolean finalIsAdmin = isAdmin;
                                DialogUtils.showItemListDialog((AppCompatActivity) context,
                                        typeList, new OnItemClickListenerImp() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                super.onItemClick(view, position);
                                                // The same position means different items depending
                                                // on the admin flag. For example, position 1 is the
                                                // timer list for an admin but the property screen
                                                // for a non-admin. The default branch covers the
                                                // last entry, which is the attribute screen in both
                                                // layouts.
                                                switch (position) {
                                                    case 0:
                                                        if (finalIsAdmin) {
                                                            context.startActivity(
                                                                    new Intent(context,
                                                                            AddYKBControlDevActivity.class));
                                                        } else {
                                                            context.startActivity(
                                                                    new Intent(context,
                                                                            YKBMiniTimerListActivity.class));
                                                        }
                                                        break;
                                                    case 1:
                                                        if (finalIsAdmin) {
                                                            context.startActivity(
                                                                    new Intent(context,
                                                                            YKBMiniTimerListActivity.class));
                                                        } else {
                                                            context.startActivity(
                                                                    new Intent(context,
                                                                            YKBMiniPropertyActivity.class));
                                                        }
                                                        break;
                                                    default:
                                                        context.startActivity(
                                                                new Intent(context,
                                                                        YKBMiniPropertyActivity.class));
                                                        break;
                                                }
                                            }
                                        });
                            }
                            // intent stays null on this path, so the end of the method starts
                            // nothing; the dialog callback starts the activity instead.
                            break;
                        // PM25 leaves intent null, so selecting it opens no screen.
                        case PM25:
                            break;
                        case GAS_GUARD:
                            if (isShowEditView) {
                                intent = new Intent(context, GasSensorDetailAty.class);
                            } else {
                                intent = new Intent(context, GasSensorActivity.class);
                            }
                            break;
                        default:
                            intent = new Intent(context, GLSlaveDetail.class);
                            break;
                    }
                }
                break;
            case RF315M:
                intent = new Intent(context, GLSlaveDetail.class);
                break;
            case SLAVE:
                // slave types are matched by their ordinal
                int slaveTypeOrdinal = GlobalData.soLib.roomHandle
                        .getSlaveType(GlobalData.editHost.mSubType).ordinal();
                switch (slaveTypeOrdinal) {
                    // Ordinals 21 and 11 share the auto-curtain screen.
                    case 21:
                    case 11:
                        intent = new Intent(context, GLAutoCurtainDetail.class);
                        break;
                    case 22:
                        if (isShowEditView) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, DoorLockManagerAty.class);
                        }
                        break;
                    case 30:
                        if (isShowEditView) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, THISensorAty.class);
                        }
                        break;
                    // Ordinal 33 opens the same screen whether or not isShowEditView is set.
                    case 33:
                        intent = new Intent(context, SecurityRemoteAty.class);
                        break;
                    case 24:
                        if (isShowEditView) {
                            intent = new Intent(context, GLSlaveDetail.class);
                        } else {
                            intent = new Intent(context, TVAndSTBRemoteKey.class);
                        }
                        break;
                    // Any ordinal not listed falls back to the generic slave detail screen.
                    default:
                        intent = new Intent(context, GLSlaveDetail.class);
                        break;
                }
                break;
            case DATABASE:
            case CUSTOM:
                if (isShowEditView) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else {
                    // CustomType.values() is indexed by subtype only when the main type is CUSTOM,
                    // because the && short-circuits first. DATABASE devices never index it here.
                    // An out-of-range subtype would throw, since unlike the SYLAREX branch there
                    // is no bounds check.
                    if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM
                            && CustomType.values()[GlobalData.editHost.mSubType]
                            == CustomType.CURTAIN) {
                        intent = new Intent(context, CurtainRemoteKey.class);
                    } else if (GlobalData.editHost.mMainType == DeviceMainType.CUSTOM
                            && (CustomType.values()[GlobalData.editHost.mSubType]
                            == CustomType.RC_LIGHT
                            || CustomType.values()[GlobalData.editHost.mSubType]
                            == CustomType.ONE_KEY)) {
                        intent = new Intent(context, RcLightRemoteKey.class);
                    } else {
                        intent = new Intent(context, TVAndSTBRemoteKey.class);
                    }
                }
                break;
            case AIR_CON:
                if (isShowEditView) {
                    intent = new Intent(context, RCPropertiesAty.class);
                } else {
                    intent = new Intent(context, TVAndSTBRemoteKey.class);
                }
                break;
            case BGM:
                intent = new Intent(context, JdPlayPropertyActivity.class);
                break;
            case MT:
                if (isShowEditView) {
                    intent = new Intent(context, MtAirSwitchPropertyActivity.class);
                } else {
                    intent = new Intent(context, MtAirSwitchMainActivity.class);
                }
                break;
            case CAMERA:
                intent = new Intent(context, CameraDetailActivity.class);
                break;
            case DOORBELL:
                intent = new Intent(context, DoorBellPropertyActivity.class);
                break;
            case GUOGEE:
                intent = new Intent(context, HotelMusicPanelPropertyActivity.class);
                break;
            // Main types not handled above open the unknown-device screen.
            default:
                intent = new Intent(context, UnknownDeviceDetailAty.class);
                break;
        }

        // intent is null when a dialog took over the navigation, when a plug is offline, or for
        // PM25. In those cases nothing is started here.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Fills the quick-button rows of the edited device: how many rows are visible,
     * and the icon and label of each button.
     */
    public static void showQuickBtn(List<DeviceQuickInfo> quickInfos, LinearLayout quickGetGlobalData_0, LinearLayout quickGetGlobalData_1,
                         LinearLayout quickGetGlobalData_2, ImageView iv_quick_1, ImageView iv_quick_4, ImageView iv_quick_2,
                         ImageView iv_quick_3, TextView tv_quick_1, TextView tv_quick_4, TextView tv_quick_2, TextView tv_quick_3,
                         RelativeLayout rl_quick_air_panel_info, final ImageView iv_quick_mode, final TextView tv_quick_temprature) {
        int quickCount = 0;
        // Slot i fills these views in the order 1, 4, 2, 3, so the list position and the on-screen
        // button differ. Switch channels A, B, C and D go to the same views in the same order.
        ImageView imageViews[] = new ImageView[]{iv_quick_1, iv_quick_4, iv_quick_2, iv_quick_3};
        TextView textViews[] = new TextView[]{tv_quick_1, tv_quick_4, tv_quick_2, tv_quick_3};
        // With no quick list, the count comes from the device type alone. The per-key loops below
        // read quickInfos, so this path only suits device types whose icons come from switch state
        // rather than from the list.
        if (quickInfos == null) {
            switch (GlobalData.editHost.mMainType) {
                case SLAVE: {
                    // the slave type ordinal decides how many quick buttons are shown
                    int slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                    switch (slaveType) {
                        case 2:
                        case 5:
                        case 6:
                        case 7:
                        case 12:
                        case 15:
                        case 22:
                            quickCount = 1;
                            break;
                        case 3:
                        case 8:
                        case 13:
                        case 16:
                            quickCount = 2;
                            break;
                        case 9:
                        case 14:
                        case 17:
                            quickCount = 3;
                            break;
                        default:
                            quickCount = 4;
                            break;
                    }
                    break;
                }
                case SYLAREX: {
                    // GlDevType.values()[mSubType] throws ArrayIndexOutOfBoundsException if the
                    // sub type is outside the enum's range. The same holds for every values()[...]
                    // lookup in this method.
                    switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                        case FEEDBACK_SWITCH_1:
                            quickCount = 1;
                            break;
                        case FEEDBACK_SWITCH_2:
                            quickCount = 2;
                            break;
                        case FEEDBACK_SWITCH_3:
                            quickCount = 3;
                            break;
                        case FEEDBACK_SWITCH_4:
                        default:
                            quickCount = 4;
                            break;
                    }
                    break;
                }
                // Any main type that is not SLAVE or SYLAREX shows a single button when no list
                // is given.
                default:
                    quickCount = 1;
                    break;
            }
        } else {
            // A list longer than four is cut to the four buttons the layout has. An empty list
            // gives zero.
            quickCount = quickInfos.size() > 4 ? 4 : quickInfos.size();
        }

        // Row 0 holds the second button, row 1 the third and row 2 the fourth. The first button is
        // always present, so a count of 1 hides all three rows. A count of zero matches no case
        // and leaves the rows as they were.
        switch (quickCount) {
            case 1:
                quickGetGlobalData_0.setVisibility(View.GONE);
                quickGetGlobalData_1.setVisibility(View.GONE);
                quickGetGlobalData_2.setVisibility(View.GONE);
                break;
            case 2:
                quickGetGlobalData_0.setVisibility(View.VISIBLE);
                quickGetGlobalData_1.setVisibility(View.GONE);
                quickGetGlobalData_2.setVisibility(View.GONE);
                break;
            case 3:
                quickGetGlobalData_0.setVisibility(View.VISIBLE);
                quickGetGlobalData_1.setVisibility(View.VISIBLE);
                quickGetGlobalData_2.setVisibility(View.GONE);
                break;
            case 4:
                quickGetGlobalData_0.setVisibility(View.VISIBLE);
                quickGetGlobalData_1.setVisibility(View.VISIBLE);
                quickGetGlobalData_2.setVisibility(View.VISIBLE);
                break;
        }


        switch (GlobalData.editHost.mMainType) {
            case SYLAREX: {
                // The switch state is fetched before the sub type is checked. For SYLAREX sub
                // types other than FEEDBACK_SWITCH_1 to FEEDBACK_SWITCH_4, nothing is drawn.
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        // All four channels are drawn even when quickCount is lower. The hidden
                        // rows simply keep their icons.
                        if (feedbackSwitchState.mSwitchA) {
                            iv_quick_1.setBackgroundResource(R.drawable.room_quick_a_selected);
                        } else {
                            iv_quick_1.setBackgroundResource(R.drawable.room_quick_a_normal);
                        }
                        if (feedbackSwitchState.mSwitchB) {
                            iv_quick_4.setBackgroundResource(R.drawable.room_quick_b_selected);
                        } else {
                            iv_quick_4.setBackgroundResource(R.drawable.room_quick_b_normal);
                        }
                        if (feedbackSwitchState.mSwitchC) {
                            iv_quick_2.setBackgroundResource(R.drawable.room_quick_c_selected);
                        } else {
                            iv_quick_2.setBackgroundResource(R.drawable.room_quick_c_normal);
                        }
                        if (feedbackSwitchState.mSwitchD) {
                            iv_quick_3.setBackgroundResource(R.drawable.room_quick_d_selected);
                        } else {
                            iv_quick_3.setBackgroundResource(R.drawable.room_quick_d_normal);
                        }
                        // Switch note names are numbered from 1: 1 is channel A, 2 is B, 3 is C
                        // and 4 is D.
                        tv_quick_1.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_quick_4.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_quick_2.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_quick_3.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
                        break;
                }
                break;
            }
            case SLAVE: {
                // The panel is hidden first so that only slave type 24 shows the temperature and
                // mode area.
                rl_quick_air_panel_info.setVisibility(View.GONE);
                int slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                switch (slaveType) {
                    case 24: {
                        rl_quick_air_panel_info.setVisibility(View.VISIBLE);
                        for (int i = 0; i < quickCount; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            // Each stored key must be a valid AirKeyType ordinal. A key that
                            // matches no case leaves that slot's icon and label unchanged.
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_switch);
                                    break;
                                case AIR_MODE:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_model);
                                    break;
                                case AIR_WIN_SPEED:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_manual_wind_speed);
                                    break;
                                case AIR_TEMP_PLUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
                                    textViews[i].setText(R.string.text_tem_up);
                                    break;
                                case AIR_TEMP_MINUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
                                    textViews[i].setText(R.string.text_tem_down);
                                    break;
                            }
                        }

                        AcPanelStateInfo acPanelStateInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // A powered-off panel shows "--" with no mode icon. When powered on, the
                        // temperature is cast to int, which drops the fraction: 25.7 shows as
                        // "25℃".
                        if (acPanelStateInfo.mPower) {
                            tv_quick_temprature.setText((int) (acPanelStateInfo.mTemperature) + "℃");
                            // Only modes 0 and 1 have icons here. Any other mode keeps whatever
                            // icon was set before.
                            switch (acPanelStateInfo.mMode) {
                                case 0:
                                    iv_quick_mode.setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
                                    break;
                                case 1:
                                    iv_quick_mode.setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
                                    break;
                            }
                        } else {
                            tv_quick_temprature.setText("--");
                            iv_quick_mode.setBackgroundDrawable(null);
                        }
                        break;
                    }
                    case 5:
                    case 22:
                        // Lock types show only the first button, with a fixed icon and label that
                        // do not depend on the device state.
                        iv_quick_1.setBackgroundResource(R.drawable.lock_off_def);
                        tv_quick_1.setText(R.string.text_door_lock);
                        break;
                    case 6: {
                        SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // Only the manipulator flag is read for this type. A set flag shows the
                        // selected switch icon.
                        if (slaveStateInfo.mManipulatorState) {
                            iv_quick_1.setBackgroundResource(R.drawable.ui_icon_switch_shortcut_select);
                        } else {
                            iv_quick_1.setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
                        }
                        tv_quick_1.setText(R.string.text_default_switch);
                        break;
                    }
                    case 2:
                    case 3:
                    case 7:
                    case 8:
                    case 9:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17: {
                        // these slave types show at most three switch buttons
                        SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (slaveStateInfo.mSwitchA) {
                            iv_quick_1.setBackgroundResource(R.drawable.room_quick_a_selected);
                        } else {
                            iv_quick_1.setBackgroundResource(R.drawable.room_quick_a_normal);
                        }
                        if (slaveStateInfo.mSwitchB) {
                            iv_quick_4.setBackgroundResource(R.drawable.room_quick_b_selected);
                        } else {
                            iv_quick_4.setBackgroundResource(R.drawable.room_quick_b_normal);
                        }
                        if (slaveStateInfo.mSwitchC) {
                            iv_quick_2.setBackgroundResource(R.drawable.room_quick_c_selected);
                        } else {
                            iv_quick_2.setBackgroundResource(R.drawable.room_quick_c_normal);
                        }
                        tv_quick_1.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_quick_4.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_quick_2.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        break;
                    }
                    default: {
                        // Slave types not listed above are drawn with four IO-style channel icons.
                        SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        if (slaveStateInfo.mSwitchA) {
                            iv_quick_1.setBackgroundResource(R.drawable.room_quick_io1_selected);
                        } else {
                            iv_quick_1.setBackgroundResource(R.drawable.room_quick_io1_normal);
                        }
                        if (slaveStateInfo.mSwitchB) {
                            iv_quick_4.setBackgroundResource(R.drawable.room_quick_io2_selected);
                        } else {
                            iv_quick_4.setBackgroundResource(R.drawable.room_quick_io2_normal);
                        }
                        if (slaveStateInfo.mSwitchC) {
                            iv_quick_2.setBackgroundResource(R.drawable.room_quick_io3_selected);
                        } else {
                            iv_quick_2.setBackgroundResource(R.drawable.room_quick_io3_normal);
                        }
                        if (slaveStateInfo.mSwitchD) {
                            iv_quick_3.setBackgroundResource(R.drawable.room_quick_io4_selected);
                        } else {
                            iv_quick_3.setBackgroundResource(R.drawable.room_quick_io4_normal);
                        }
                        tv_quick_1.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_quick_4.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_quick_2.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_quick_3.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
                        break;
                    }
                }

                break;
            }
            case DATABASE: {
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV: {
                        rl_quick_air_panel_info.setVisibility(View.GONE);
                        // Each key is a DbTvKeyType ordinal. The icon and label are chosen
                        // together so that a slot never mixes two keys.
                        for (int i = 0; i < quickCount; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            switch (DbTvKeyType.values()[quickInfo.mKey]) {
                                case TV_MUTE:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
                                    textViews[i].setText(R.string.text_mute);
                                    break;
                                case TV_AVTV:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_tvav_shortcut);
                                    textViews[i].setText(R.string.text_tv_avtv);
                                    break;
                                case TV_POWER:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_switch);
                                    break;
                                case TV_SOUNDPLUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_vol_plus);
                                    break;
                                case TV_CHPLUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_ch_plus);
                                    break;
                                case TV_SOUNDMINES:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_vol_minus);
                                    break;
                                case TV_CHMINUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_ch_minus);
                                    break;
                                case TV_MENU:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_menu);
                                    break;
                                case TV_SLEEP:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_sleep_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_sleep);
                                    break;
                                case TV_PINGXIAN:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_screen);
                                    break;
                                case TV_ZHISHI:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_mode);
                                    break;
                                case TV_UP:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
                                    textViews[i].setText(R.string.default_tv_up);
                                    break;
                                case TV_DOWN:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
                                    textViews[i].setText(R.string.default_tv_down);
                                    break;
                                case TV_LEFT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
                                    textViews[i].setText(R.string.default_tv_left);
                                    break;
                                case TV_RIGHT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_play_shortcut);
                                    textViews[i].setText(R.string.default_tv_right);
                                    break;
                                case TV_DONE:
                                    imageViews[i].setBackgroundResource(R.drawable.ok_shortcut);
                                    textViews[i].setText(R.string.default_tv_ok);
                                    break;
                                case TV_BACK:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_back);
                                    break;
                                case TV_HOME:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_home_shotcut);
                                    textViews[i].setText(R.string.text_default_tv_home);
                                    break;
                                case TV_0:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_0);
                                    textViews[i].setText("0");
                                    break;
                                case TV_1:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_1);
                                    textViews[i].setText("1");
                                    break;
                                case TV_2:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_2);
                                    textViews[i].setText("2");
                                    break;
                                case TV_3:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_3);
                                    textViews[i].setText("3");
                                    break;
                                case TV_4:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_4);
                                    textViews[i].setText("4");
                                    break;
                                case TV_5:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_5);
                                    textViews[i].setText("5");
                                    break;
                                case TV_6:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_6);
                                    textViews[i].setText("6");
                                    break;
                                case TV_7:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_7);
                                    textViews[i].setText("7");
                                    break;
                                case TV_8:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_8);
                                    textViews[i].setText("8");
                                    break;
                                case TV_9:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_9);
                                    textViews[i].setText("9");
                                    break;
                            }
                        }
                        break;
                    }
                    case IPTV: {
                        rl_quick_air_panel_info.setVisibility(View.GONE);
                        for (int i = 0; i < quickCount; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            // Each key is a DbIptvKeyType ordinal. Unlisted keys leave the slot as
                            // it was.
                            switch (DbIptvKeyType.values()[quickInfo.mKey]) {
                                case IPTV_POWER:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_switch);
                                    break;
                                case IPTV_UP:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
                                    textViews[i].setText(R.string.default_tv_up);
                                    break;
                                case IPTV_DOWN:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
                                    textViews[i].setText(R.string.default_tv_down);
                                    break;
                                case IPTV_LEFT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
                                    textViews[i].setText(R.string.default_tv_left);
                                    break;
                                case IPTV_RIGHT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
                                    textViews[i].setText(R.string.default_tv_right);
                                    break;
                                case IPTV_OK:
                                    imageViews[i].setBackgroundResource(R.drawable.ok_shortcut);
                                    textViews[i].setText(R.string.default_tv_ok);
                                    break;
                                case IPTV_MENU:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_menu);
                                    break;
                                case IPTV_HOME:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_home_shotcut);
                                    textViews[i].setText(R.string.text_app_home);
                                    break;
                                case IPTV_BACK:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_back);
                                    break;
                                case IPTV_VOLPLUSE:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_vol_plus);
                                    break;
                                case IPTV_VOLMINUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_vol_minus);
                                    break;
                                case IPTV_STEEING:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_setting);
                                    break;
                            }
                        }
                        break;
                    }
                    case AC: {
                        // Only the AC database type shows the temperature and mode area.
                        rl_quick_air_panel_info.setVisibility(View.VISIBLE);
                        for (int i = 0; i < quickCount; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_switch);
                                    break;
                                case AIR_MODE:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_model);
                                    break;
                                case AIR_WIN_DIR:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_directionofwind_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_manual_wind_dir);
                                    break;
                                case AIR_WIN_SPEED:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
                                    textViews[i].setText(R.string.text_irlib_label_manual_wind_speed);
                                    break;
                                case AIR_TEMP_PLUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
                                    textViews[i].setText(R.string.text_tem_up);
                                    break;
                                case AIR_TEMP_MINUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
                                    textViews[i].setText(R.string.text_tem_down);
                                    break;
                            }
                        }
                        RcStateInfo rcStateInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // A power state of 1 is treated as off. Any other value shows the stored
                        // temperature and mode.
                        if (rcStateInfo.mAcPowerState == 1/*关*/) {
                            tv_quick_temprature.setText("--");
                            iv_quick_mode.setBackgroundDrawable(null);
                        } else {
                            tv_quick_temprature.setText(rcStateInfo.mAcTemperature + "℃");
                            // Modes 0 to 4 map to auto, cool, dry, fan and heat. Other values
                            // leave the previous icon in place.
                            switch (rcStateInfo.mAcMode) {
                                case 0:
                                    iv_quick_mode.setBackgroundResource(R.drawable.ui_icon_automaticmode_shortcut);
                                    break;
                                case 1:
                                    iv_quick_mode.setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
                                    break;
                                case 2:
                                    iv_quick_mode.setBackgroundResource(R.drawable.ui_icon_dehumidification_shortcut);
                                    break;
                                case 3:
                                    iv_quick_mode.setBackgroundResource(R.drawable.ui_icon_windclass_shortcut);
                                    break;
                                case 4:
                                    iv_quick_mode.setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
                                    break;
                            }
                        }

                        break;
                    }
                    case STB: {
                        rl_quick_air_panel_info.setVisibility(View.GONE);
                        for (int i = 0; i < quickCount; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            // Each key is a DbStbKeyType ordinal. Unlisted keys leave the slot as
                            // it was.
                            switch (DbStbKeyType.values()[quickInfo.mKey]) {
                                case STB_MUTE:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
                                    textViews[i].setText(R.string.text_mute);
                                    break;
                                case STB_WAIT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
                                    textViews[i].setText(R.string.text_stb_wait);
                                    break;
                                case STB_SOUNDPLUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_vol_plus);
                                    break;
                                case STB_CHPLUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_ch_plus);
                                    break;
                                case STB_SOUNDMINUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_vol_minus);
                                    break;
                                case STB_CHMINUS:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_ch_minus);
                                    break;
                                case STB_MENU:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_menu);
                                    break;
                                case STB_LOVE:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_collection_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_favourite);
                                    break;
                                case STB_SET:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_setting);
                                    break;
                                case STB_EXIT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_exit_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_exit);
                                    break;
                                case STB_RETURN:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
                                    textViews[i].setText(R.string.text_default_tv_back);
                                    break;
                                case STB_UP:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
                                    textViews[i].setText(R.string.default_tv_up);
                                    break;
                                case STB_DOWN:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
                                    textViews[i].setText(R.string.default_tv_down);
                                    break;
                                case STB_LEFT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
                                    textViews[i].setText(R.string.default_tv_left);
                                    break;
                                case STB_RIGHT:
                                    imageViews[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
                                    textViews[i].setText(R.string.default_tv_right);
                                    break;
                                case STB_OK:
                                    imageViews[i].setBackgroundResource(R.drawable.ok_shortcut);
                                    textViews[i].setText(R.string.default_tv_ok);
                                    break;
                                case STB_0:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_0);
                                    textViews[i].setText("0");
                                    break;
                                case STB_1:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_1);
                                    textViews[i].setText("1");
                                    break;
                                case STB_2:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_2);
                                    textViews[i].setText("2");
                                    break;
                                case STB_3:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_3);
                                    textViews[i].setText("3");
                                    break;
                                case STB_4:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_4);
                                    textViews[i].setText("4");
                                    break;
                                case STB_5:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_5);
                                    textViews[i].setText("5");
                                    break;
                                case STB_6:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_6);
                                    textViews[i].setText("6");
                                    break;
                                case STB_7:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_7);
                                    textViews[i].setText("7");
                                    break;
                                case STB_8:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_8);
                                    textViews[i].setText("8");
                                    break;
                                case STB_9:
                                    imageViews[i].setBackgroundResource(R.drawable.quick_normal_9);
                                    textViews[i].setText("9");
                                    break;
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case CUSTOM: {
                rl_quick_air_panel_info.setVisibility(View.GONE);

                String[] arrs = null;
                ArrayList<KeyInfo> keyInfoList = null;
                boolean isTv = false;
                boolean isCustomKey = false;
                // TV custom devices take their labels from the string array but rename the mode
                // and set keys further down. Custom-key devices take their name and icon from
                // their own stored key list.
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case TV: {
                        isTv = true;
                        break;
                    }
                    case CUSTOM: {
                        keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        isCustomKey = true;
                        break;
                    }
                }

                for (int i = 0; i < quickCount; i++) {
                    KeyType useKey = null;
                    DeviceQuickInfo quickInfo = quickInfos.get(i);
                    if (isCustomKey) {
                        KeyInfo mKeyInfo = null;
                        // The whole list is scanned without stopping, so if several entries share
                        // an id, the last one wins.
                        for (KeyInfo tempKeyInfo : keyInfoList) {
                            if (tempKeyInfo.mKeyId == quickInfo.mKey) {
                                mKeyInfo = tempKeyInfo;
                            }
                        }
                        // A quick key with no matching stored key ends the whole method. That slot
                        // and any later slots keep their earlier icons and labels.
                        if (mKeyInfo == null) {
                            return;
                        }
                        textViews[i].setText(mKeyInfo.mName);
                        useKey = mKeyInfo.mIcon;
                    } else {
                        // The name array is loaded once, on the first slot that needs it. The key
                        // value indexes both this array and KeyType, so both must cover it.
                        if (arrs == null) {
                            Context context = textViews[i].getContext();
                            arrs = context.getResources().getStringArray(R.array.text_custom_key_name);
                        }
                        textViews[i].setText(arrs[quickInfo.mKey]);
                        useKey = KeyType.values()[quickInfo.mKey];
                    }

                    Log.e("quickInfos", "showQuickBtn: " + useKey.name());

                    // The label was already set above. For TV devices, CTL_MODE and CTL_SET
                    // replace it, so the TV text wins over the generic name.
                    switch (useKey) {
                        case CTL_0:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_0);
                            break;
                        case CTL_1:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_1);
                            break;
                        case CTL_2:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_2);
                            break;
                        case CTL_3:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_3);
                            break;
                        case CTL_4:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_4);
                            break;
                        case CTL_5:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_5);
                            break;
                        case CTL_6:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_6);
                            break;
                        case CTL_7:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_7);
                            break;
                        case CTL_8:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_8);
                            break;
                        case CTL_9:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_9);
                            break;
                        // CTL_10 reuses the icon for 9.
                        case CTL_10:
                            imageViews[i].setBackgroundResource(R.drawable.quick_normal_9);
                            break;
                        case CTL_UP:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
                            break;
                        case CTL_DOWN:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
                            break;
                        case CTL_LEFT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
                            break;
                        case CTL_RIGHT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
                            break;
                        case CTL_MUTE:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
                            break;
                        case CTL_AVTV:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_tvav_shortcut);
                            break;
                        case CTL_SWITCH:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
                            break;
                        case CTL_VOL_UP:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
                            break;
                        case CTL_CH_UP:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
                            break;
                        case CTL_VOL_DOWN:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
                            break;
                        case CTL_CH_DOWN:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
                            break;
                        case CTL_FORWARD:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_fastforward_shortcut);
                            break;
                        case CTL_BACKWARD:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_slowlyforward_shortcut);
                            break;
                        case CTL_PLAY_STOP:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_suspended_shortcut);
                            break;
                        case CTL_RANDOM:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_randombroadcast_shortcut);
                            break;
                        case CTL_COLLECT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_collection_shortcut);
                            break;
                        case CTL_PRE:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_nextsong_shortcut);
                            break;
                        case CTL_NEXT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_afterbeforesong_shortcut);
                            break;
                        case CTL_CURTAIN_CLOSE:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_curtainclose_shortcut);
                            break;
                        case CTL_CURTAIN_OPEN:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_curtainopen_shortcut);
                            break;
                        case CTL_CURTAIN_STOP:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_curtainstop_shortcut);
                            break;
                        case CTL_REPEAT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_repeats_shortcut);
                            break;
                        case CTL_COOL_WIND:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
                            break;
                        case CTL_COOL:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
                            break;
                        case CTL_DRY:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_dehumidification_shortcut);
                            break;
                        case CTL_PLUG:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_plug_shortcut);
                            break;
                        case CTL_OK:
                            imageViews[i].setBackgroundResource(R.drawable.ok_shortcut);
                            break;
                        case CTL_RETURN:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
                            break;
                        case CTL_MENU:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
                            break;
                        case CTL_SLEEP:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_sleep_shortcut);
                            break;
                        case CTL_LIGHT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_light_shortcut);
                            break;
                        case CTL_HEAT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
                            break;
                        case CTL_WIND_DIR:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_directionofwind_shortcut);
                            break;
                        case CTL_WIND_SPEED:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
                            break;
                        case CTL_MODE:
                            if (isTv) {
                                textViews[i].setText(R.string.text_default_tv_screen);
                            }
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
                            break;
                        case CTL_WIND_CLASS:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_windclass_shortcut);
                            break;
                        case CTL_AUTO:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_automaticmode_shortcut);
                            break;
                        case CTL_EXIT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_exit_shortcut);
                            break;
                        case CTL_SET:
                            if (isTv) {
                                textViews[i].setText(R.string.text_default_tv_mode);
                            }
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
                            break;
                        case CTL_WIND:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_wind_shortcut);
                            break;
                        case CTL_DEL:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_delete_shortcut);
                            break;
                        case CTL_MOVE_OUT:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_popup_shortcut);
                            break;
                        case CTL_TIME:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_time_shortcut);
                            break;
                        case CTL_OUTLET:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_socket_shortcut);
                            break;
                        case CTL_O2:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_oxygenbar_shortcut);
                            break;
                        case CTL_LIGHT_ON:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_lighton_shotcut);
                            break;
                        case CTL_LIGHT_OFF:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_lightoff_shotcut);
                            break;
                        case CTL_FRESH:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_fresh_shotcut);
                            break;
                        case CTL_POWER_SAVE:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_power_save_shotcut);
                            break;
                        case CTL_DEODORATE:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_deodorant_shotcut);
                            break;
                        case CTL_LED:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_led_shotcut);
                            break;
                        case CTL_HOME:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_home_shotcut);
                            break;
                        case CTL_PURITY:
                            imageViews[i].setBackgroundResource(R.drawable.ui_icon_purity_shotcut);
                            break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Builds the shortcut buttons for the device in GlobalData.editHost within
     * GlobalData.currentHome, so both must be set before calling. The result is never null: device
     * types and sub-types with no case here give an empty list.
     */
    public static List<HomeQuickKeyInfo> getHomeQuickKeyInfos(Context context) {
        Log.e("showQuickDialog", "getHomeQuickKeyInfos: ");
        // The stored quick-key list only drives the DATABASE and CUSTOM branches. SYLAREX and
        // SLAVE build a fixed set of channels and ignore it.
        List<DeviceQuickInfo> quickKeyList = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                List<KeyInfo> keys = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                FeedbackSwitchState switchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                switch (devType) {
                    // The state flag is 1 when the channel reports on and 0 otherwise, and it
                    // picks between the off and on icons.
                    case FEEDBACK_SWITCH_1: {
                        String aName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        // An empty channel name falls back to the default feedback-switch label.
                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(TextUtils.isEmpty(aName) ? context.getResources().getString(R.string.text_fb_name_def) : aName, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, switchState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);
                        break;
                    }
                    // Channels are always emitted in A, B order with CTL_1, CTL_2, so a button's
                    // key type gives its channel number.
                    case FEEDBACK_SWITCH_2: {
                        String aName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);

                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(TextUtils.isEmpty(aName) ? context.getResources().getString(R.string.text_fb_name_def) : aName, KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, switchState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);

                        HomeQuickKeyInfo infoB = new HomeQuickKeyInfo(TextUtils.isEmpty(bName) ? context.getResources().getString(R.string.text_fb_name_def) : bName, KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off, R.drawable.homequick_fb2_b_on, switchState.mSwitchB ? 1 : 0);
                        quickList.add(infoB);
                        break;
                    }
                    // Three channels map A/B/C to CTL_1..CTL_3, each with its own empty-name
                    // default.
                    case FEEDBACK_SWITCH_3: {
                        String aName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String cName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);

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
                        HomeQuickKeyInfo infoa = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_fb2_a_off, R.drawable.homequick_fb2_a_on, switchState.mSwitchA ? 1 : 0);
                        quickList.add(infoa);

                        HomeQuickKeyInfo infoB = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_fb2_b_off, R.drawable.homequick_fb2_b_on, switchState.mSwitchB ? 1 : 0);
                        quickList.add(infoB);

                        HomeQuickKeyInfo infoC = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_fb2_c_off, R.drawable.homequick_fb2_c_on, switchState.mSwitchC ? 1 : 0);
                        quickList.add(infoC);
                        HomeQuickKeyInfo infoD = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, R.drawable.homequick_fb2_d_off, R.drawable.homequick_fb2_d_on, switchState.mSwitchD ? 1 : 0);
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
                SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType);
                SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // cases are SlaveType ordinals
                switch (slaveType.ordinal()) {
                    // Single-channel slaves: one button for channel A, with its state taken from
                    // the slave state.
                    case 2:
                    case 7:
                    case 12:
                    case 15: {
                        String aName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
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
                        String aName1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bName1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);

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
                        String aNamesw = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
                        String bNamesw = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
                        String cNamesw = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);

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
                        HomeQuickKeyInfo infoin1a = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1), KeyType.CTL_1.ordinal(), KeyType.CTL_1, R.drawable.homequick_io1_normal, R.drawable.homequick_io1_select, slaveState.mSwitchA ? 1 : 0);
                        quickList.add(infoin1a);

                        HomeQuickKeyInfo infoin1B = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2), KeyType.CTL_2.ordinal(), KeyType.CTL_2, R.drawable.homequick_io2_normal, R.drawable.homequick_io2_select, slaveState.mSwitchB ? 1 : 0);
                        quickList.add(infoin1B);

                        HomeQuickKeyInfo infoC1B = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3), KeyType.CTL_3.ordinal(), KeyType.CTL_3, R.drawable.homequick_io3_normal, R.drawable.homequick_io3_select, slaveState.mSwitchC ? 1 : 0);
                        quickList.add(infoC1B);

                        HomeQuickKeyInfo infoD1B = new HomeQuickKeyInfo(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4), KeyType.CTL_4.ordinal(), KeyType.CTL_4, R.drawable.homequick_io4_normal, R.drawable.homequick_io4_select, slaveState.mSwitchD ? 1 : 0);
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

    public static int getShortcutIconRes(KeyType keyType) {
        int iconRes = R.drawable.quick_normal_9;
        switch (keyType) {
            case CTL_0:
                iconRes = R.drawable.quick_normal_0;
                break;

            case CTL_1:
                iconRes = R.drawable.quick_normal_1;
                break;

            case CTL_2:
                iconRes = R.drawable.quick_normal_2;
                break;

            case CTL_3:
                iconRes = R.drawable.quick_normal_3;
                break;

            case CTL_4:
                iconRes = R.drawable.quick_normal_4;
                break;

            case CTL_5:
                iconRes = R.drawable.quick_normal_5;
                break;

            case CTL_6:
                iconRes = R.drawable.quick_normal_6;
                break;

            case CTL_7:
                iconRes = R.drawable.quick_normal_7;
                break;

            case CTL_8:
                iconRes = R.drawable.quick_normal_8;
                break;

            case CTL_9:
            case CTL_10:
                iconRes = R.drawable.quick_normal_9;
                break;
            case CTL_WIND:
            case CTL_WIND_SPEED:
            case CTL_COOL_WIND: {
                iconRes = R.drawable.ui_icon_windspeed_shortcut;
                break;
            }
            case CTL_RETURN: {
                iconRes = R.drawable.ui_icon_return_shortcut;
                break;
            }
            case CTL_MUTE: {
                iconRes = R.drawable.ui_icon_mute_shortcut;
                break;
            }
            case CTL_EXIT: {
                iconRes = R.drawable.ui_icon_exit_shortcut;
                break;
            }
            case CTL_UP: {
                iconRes = R.drawable.ui_icon_up_shortcut;
                break;
            }
            case CTL_DOWN: {
                iconRes = R.drawable.ui_icon_down_shortcut;
                break;
            }
            case CTL_LEFT: {
                iconRes = R.drawable.ui_icon_left_shortcut;
                break;
            }
            case CTL_RIGHT: {
                iconRes = R.drawable.ui_icon_right_shortcut;
                break;
            }

            case CTL_OK: {
                iconRes = R.drawable.ok_shortcut;
                break;
            }
            case CTL_MENU: {
                iconRes = R.drawable.ui_icon_menu_shortcut;
                break;
            }
            case CTL_CH_DOWN: {
                iconRes = R.drawable.ui_icon_reduction_shortcut;
                break;
            }
            case CTL_CH_UP: {
                iconRes = R.drawable.ui_icon_add_shortcut;
                break;
            }
            case CTL_VOL_UP: {
                iconRes = R.drawable.ui_icon_addvolume_shortcut;
                break;
            }
            case CTL_VOL_DOWN: {
                iconRes = R.drawable.ui_icon_reducevolume_shortcut;
                break;
            }
            case CTL_FORWARD: {
                iconRes = R.drawable.ui_icon_fastforward_shortcut;
                break;
            }
            case CTL_BACKWARD: {
                iconRes = R.drawable.ui_icon_slowlyforward_shortcut;
                break;
            }
            case CTL_PRE: {
                iconRes = R.drawable.ui_icon_nextsong_shortcut;
                break;
            }
            case CTL_NEXT: {
                iconRes = R.drawable.ui_icon_afterbeforesong_shortcut;
                break;
            }
            case CTL_PLAY_STOP: {
                iconRes = R.drawable.ui_icon_suspended_shortcut;
                break;
            }
            case CTL_DEL: {
                iconRes = R.drawable.ui_icon_delete_shortcut;
                break;
            }
            case CTL_COLLECT: {
                iconRes = R.drawable.ui_icon_collection_shortcut;
                break;
            }
            case CTL_REPEAT: {
                iconRes = R.drawable.ui_icon_repeats_shortcut;
                break;
            }
            case CTL_RANDOM: {
                iconRes = R.drawable.ui_icon_randombroadcast_shortcut;
                break;
            }
            case CTL_MOVE_OUT: {
                iconRes = R.drawable.ui_icon_popup_shortcut;
                break;
            }
            case CTL_MODE: {
                iconRes = R.drawable.ui_icon_mode2_shortcut;
                break;
            }
            case CTL_TIME: {
                iconRes = R.drawable.ui_icon_time_shortcut;
                break;
            }
            case CTL_SLEEP: {
                iconRes = R.drawable.ui_icon_sleep_shortcut;
                break;
            }
            case CTL_SET: {
                iconRes = R.drawable.ui_icon_setting_shortcut;
                break;
            }

            case CTL_OUTLET: {
                iconRes = R.drawable.ui_icon_socket_shortcut;
                break;
            }
            case CTL_COOL: {
                iconRes = R.drawable.ui_icon_refrigeration_shortcut;
                break;
            }
            case CTL_HEAT: {
                iconRes = R.drawable.ui_icon_heating_shortcut;
                break;
            }
            case CTL_DRY: {
                iconRes = R.drawable.ui_icon_dehumidification_shortcut;
                break;
            }

            case CTL_AVTV: {
                iconRes = R.drawable.ui_icon_tvav_shortcut;
                break;
            }

            case CTL_LIGHT: {
                iconRes = R.drawable.ui_icon_light_shortcut;
                break;
            }
            case CTL_PLUG: {
                iconRes = R.drawable.ui_icon_plug_shortcut;
                break;
            }
            case CTL_CURTAIN_OPEN: {
                iconRes = R.drawable.ui_icon_curtainopen_shortcut;
                break;
            }
            case CTL_CURTAIN_STOP: {
                iconRes = R.drawable.ui_icon_curtainstop_shortcut;
                break;
            }
            case CTL_CURTAIN_CLOSE: {
                iconRes = R.drawable.ui_icon_curtainclose_shortcut;
                break;
            }

            case CTL_O2: {
                iconRes = R.drawable.ui_icon_oxygenbar_shortcut;
                break;
            }
            case CTL_SWITCH: {
                iconRes = R.drawable.ui_icon_switch_shortcut;
                break;
            }
            case CTL_WIND_CLASS: {
                iconRes = R.drawable.ui_icon_windclass_shortcut;
                break;
            }
            case CTL_WIND_DIR: {
                iconRes = R.drawable.ui_icon_directionofwind_shortcut;
                break;
            }
            case CTL_LIGHT_ON: {
                iconRes = R.drawable.ui_icon_lighton_shotcut;
                break;
            }
            case CTL_LIGHT_OFF: {
                iconRes = R.drawable.ui_icon_lightoff_shotcut;
                break;
            }
            default:
                iconRes = R.drawable.ui_icon_automaticmode_shortcut;
                break;
        }
        return iconRes;
    }




    /**
     * Sends the control for the quick key at the 1-based position index on GlobalData.editHost.
     * Returns a KeyStudyController only when a learned key is missing and learning should start;
     * returns null otherwise, including when a temperature is already at its limit and nothing is
     * sent.
     */
    public static KeyStudyController onQuickKeyClick(AppCompatActivity activity, List<DeviceQuickInfo> listQuickKey, AcPanelStateInfo airParam, int index) {
        if (listQuickKey != null && !listQuickKey.isEmpty()) {
            DeviceQuickInfo deviceQuickInfo;
            if (GlobalData.editHost.mMainType == DeviceMainType.DATABASE) {
                RcStateInfo rcInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                // A database remote with no downloaded code file (mFileId 0) cannot send, except a
                // TV, which still falls through to sendKeyCode.
                if (rcInfo.mFileId == 0 && DatabaseType.values()[GlobalData.editHost.mSubType] != DatabaseType.TV) {
                    ToastUtils.show(activity, R.string.text_ctr_fial_need_updata);
                } else {
                    // index is 1-based, so the first quick key is element 0. An index of 0 or
                    // above the list size throws IndexOutOfBoundsException.
                    deviceQuickInfo = listQuickKey.get(index - 1);
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                        case AC: {
                            int isOpen = 0;
                            int remoteType = 0;
                            // mKey is read as an AirKeyType ordinal here, but in the default
                            // branch below it is passed as a raw key code. The same field means
                            // different things per subtype.
                            switch (AirKeyType.values()[deviceQuickInfo.mKey]) {
                                case AIR_SWITCH: {
                                    // Both branches leave isOpen at 0, so only mAcPowerState
                                    // carries the new power state into sendAcStateCode.
                                    if (rcInfo.mAcPowerState == 0) {
                                        rcInfo.mAcPowerState = 1;
                                        isOpen = 0;
                                    } else {
                                        isOpen = 0;
                                        rcInfo.mAcPowerState = 0;
                                    }
                                    remoteType = 0;
                                    break;
                                }

                                case AIR_MODE: {
                                    // Mode cycles through the values 0 to 4 and wraps. For
                                    // example, 4 becomes 0 and 2 becomes 3.
                                    if (rcInfo.mAcMode == 4) {
                                        rcInfo.mAcMode = 0;
                                    } else {
                                        rcInfo.mAcMode++;
                                    }
                                    remoteType = 1;
                                    isOpen = 0;
                                    break;
                                }
                                case AIR_WIN_SPEED: {
                                    // Fan speed cycles through 0 to 3 and wraps. For example, 3
                                    // becomes 0.
                                    if (rcInfo.mAcSpeed == 3) {
                                        rcInfo.mAcSpeed = 0;
                                    } else {
                                        rcInfo.mAcSpeed++;
                                    }
                                    remoteType = 3;
                                    isOpen = 0;
                                    break;
                                }
                                case AIR_WIN_DIR: {
                                    // Wind direction cycles through 0 to 4 and wraps, like mode.
                                    if (rcInfo.mAcDirection == 4) {
                                        rcInfo.mAcDirection = 0;
                                    } else {
                                        rcInfo.mAcDirection++;
                                    }
                                    remoteType = 4;
                                    isOpen = 0;
                                    break;
                                }
                                case AIR_TEMP_PLUS: {
                                    // The temperature is kept within 16 to 30. At 30 the press is
                                    // dropped by returning null, so no code is sent. For example,
                                    // 29 becomes 30 and is sent, while 30 stays 30.
                                    if (rcInfo.mAcTemperature < 30) {
                                        isOpen = 1;
                                        rcInfo.mAcTemperature++;
                                        remoteType = 2;
                                    } else {
                                        return null;
                                    }
                                    break;
                                }
                                case AIR_TEMP_MINUS: {
                                    if (rcInfo.mAcTemperature > 16) {
                                        isOpen = 0;
                                        rcInfo.mAcTemperature--;
                                        remoteType = 2;
                                    } else {
                                        return null;
                                    }
                                    break;
                                }
                                // Any other AC key keeps remoteType 0 and sends the current state
                                // unchanged.
                                default: {
                                    break;
                                }
                            }
                            // rcInfo has already been mutated above, so the code is sent with the
                            // next state, not the current one.
                            LibRcCodeUtil.sendAcCode(activity, rcInfo, remoteType, GlobalData.currentHome.mHomeId, GlobalData.editHost, isOpen);
                            break;
                        }
                        default: {
                            LibRcCodeUtil.handleDataBaseKeyOperate(activity, deviceQuickInfo.mKey, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcInfo);
                            break;
                        }
                    }
                }
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // An offline device only shows a toast. The switch command below is still sent.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_dev_offline, 500);
                }
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                boolean isOpen = false;
                // Positions 1 to 3 map to switches A to C. Every other index, including 4 and
                // above, maps to switch D.
                switch (index) {
                    case 1: {
                        // Sends the inverse of the reported state, so each press toggles that
                        // channel.
                        isOpen = !feedbackSwitchState.mSwitchA ? true : false;
                        break;
                    }
                    case 2: {
                        isOpen = !feedbackSwitchState.mSwitchB ? true : false;
                        break;
                    }
                    case 3: {
                        isOpen = !feedbackSwitchState.mSwitchC ? true : false;
                        break;
                    }
                    default: {
                        isOpen = !feedbackSwitchState.mSwitchD ? true : false;
                        break;
                    }
                }
                GlobalData.soLib.singleHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, index, isOpen);
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE) {
                SlaveStateInfo slaveInfo;
                // An air-con panel slave keeps its state in the caller's airParam, which is
                // mutated in place, not in rcInfo.
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {
                    slaveInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    if (slaveInfo.mOnline == DevConnectState.OFFLINE) {
                        ToastUtils.show(activity, R.string.text_dev_offline, 500);
                    }
                    // This lookup assumes index is within the quick-key list. An out-of-range
                    // index throws before anything is sent.
                    deviceQuickInfo = listQuickKey.get(index - 1);

                    // If the key matches no case below, type stays AIR_SWITCH and the code is sent
                    // with the current, unchanged airParam.
                    int type = AirKeyType.AIR_SWITCH.ordinal();
                    int open = 0;
                    switch (AirKeyType.values()[deviceQuickInfo.mKey]) {
                        case AIR_SWITCH: {

                            if (airParam.mPower) {
                                airParam.mPower = false;
                            } else {
                                airParam.mPower = true;
                            }
                            type = AirKeyType.AIR_SWITCH.ordinal();
                            break;
                        }

                        case AIR_MODE: {
                            // The panel mode toggles between 0 and 1 only.
                            if (airParam.mMode == 0) {
                                airParam.mMode = 1;
                            } else {
                                airParam.mMode = 0;
                            }
                            type = AirKeyType.AIR_MODE.ordinal();
                            break;
                        }
                        case AIR_WIN_SPEED: {
                            // Panel speed cycles 1, 2, 3, 1. Any value outside 1 to 3, including
                            // 0, resets to 1.
                            if (airParam.mSpeed == 1) {
                                airParam.mSpeed = 2;
                            } else if (airParam.mSpeed == 2) {
                                airParam.mSpeed = 3;
                            } else {
                                airParam.mSpeed = 1;
                            }
                            type = AirKeyType.AIR_WIN_SPEED.ordinal();
                            break;
                        }
                        case AIR_TEMP_PLUS: {
                            // The panel temperature uses the same 16 to 30 limit, and it returns
                            // null at a limit without sending.
                            if (airParam.mTemperature < 30) {
                                // open is 0 for plus and 1 for minus here, which is the reverse of
                                // the database AC branch above.
                                open = 0;
                                airParam.mTemperature++;
                                type = AirKeyType.AIR_TEMP_PLUS.ordinal();
                            } else {
                                return null;
                            }
                            break;
                        }

                        case AIR_TEMP_MINUS: {
                            if (airParam.mTemperature > 16) {
                                open = 1;
                                airParam.mTemperature--;
                                type = AirKeyType.AIR_TEMP_MINUS.ordinal();
                            } else {
                                return null;
                            }
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    LibRcCodeUtil.sendAcPanelCode(activity, airParam, slaveInfo, type, open);
                } else {

                    // mSubType is used as a CustomType ordinal here, while the same field was read
                    // through slaveTypeHandle just above.
                    if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                        // For a custom remote, the stored key code is narrowed to a byte, so only
                        // its low 8 bits reach thinkerCtrlRcReq.
                        GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte)listQuickKey.get(index-1).mKey);
                    } else {
                        ArrayList<KeyInfo> keyInfoArray = GlobalData.soLib.rcHandle.getKeyList(
                                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                        // A fresh controller is created on each press. The Handler binds to the
                        // calling thread's Looper, so this must run on a thread that has one, such
                        // as the UI thread.
                        KeyStudyController mKeyController = new KeyStudyController(activity, new Handler());
                        mKeyController.setDevice(GlobalData.editHost);
                        // mKey is read as a KeyType ordinal. A value past the enum's length throws
                        // ArrayIndexOutOfBoundsException.
                        boolean mHandKeyResult = mKeyController.findKeyIndexAndHandle(keyInfoArray, KeyType.values()[(listQuickKey.get(index - 1).mKey)], false);
                        // true means findKeyIndexAndHandle dealt with the press itself, so no controller
                        // is returned. false hands the controller back to the caller for key
                        // learning.
                        if (mHandKeyResult) {
                            return null;
                        }
                        return mKeyController;
                    }
                }
            } else if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.CUSTOM) {
                GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte)listQuickKey.get(index-1).mKey);
            }else {
                ArrayList<KeyInfo> keyInfoArray = GlobalData.soLib.rcHandle.getKeyList(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                KeyStudyController mKeyController = new KeyStudyController(activity, new Handler());
                mKeyController.setDevice(GlobalData.editHost);
                boolean mHandKeyResult = mKeyController.findKeyIndexAndHandle(keyInfoArray, KeyType.values()[(listQuickKey.get(index - 1).mKey)], false);
                if (mHandKeyResult) {
                    return null;
                }
                return mKeyController;
            }
        } else if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_dev_offline, 500);
            }
            FeedbackSwitchState feedbackState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            boolean isOpen = false;
            switch (index) {
                case 1: {
                    isOpen = !feedbackState.mSwitchA ? true : false;
                    break;
                }
                case 2: {
                    isOpen = !feedbackState.mSwitchB ? true : false;
                    break;
                }
                case 3: {
                    isOpen = !feedbackState.mSwitchC ? true : false;
                    break;
                }
                default: {
                    isOpen = !feedbackState.mSwitchD ? true : false;
                    break;
                }
            }
            GlobalData.soLib.singleHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, index, isOpen);
        } else {
            SlaveStateInfo slaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (slaveState.mOnline == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_dev_offline, 500);
            }
            switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {

                case MANIPULATOR: {
                    // Sends the inverse of the last reported manipulator state, so the press
                    // toggles it.
                    GlobalData.soLib.slaveControl.ctrlManipulatorReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, !slaveState.mManipulatorState);
                    break;
                }
                case DOORLOCK:
                case DOORLOCK_V2: {
                    // The door-lock request is sent with an empty string argument on every press.
                    GlobalData.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, "");
                    break;
                }
                default: {
                    boolean isOpen = false;
                    // The index maps to channels the same way as the feedback switch: 1 to A, 2 to
                    // B, 3 to C, and anything else to D.
                    switch (index) {
                        case 1: {
                            isOpen = !slaveState.mSwitchA ? true : false;
                            break;
                        }
                        case 2: {
                            isOpen = !slaveState.mSwitchB ? true : false;
                            break;
                        }
                        case 3: {
                            isOpen = !slaveState.mSwitchC ? true : false;
                            break;
                        }
                        default: {
                            isOpen = !slaveState.mSwitchD ? true : false;
                            break;
                        }
                    }
                    GlobalData.soLib.slaveControl.thinkerCtrlSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, index, isOpen);
                    break;
                }
            }
        }
        return null;
    }

    private static int REQUEST_ADVANCED_SETTING = 1101;

    public static void showCameraOptionsDialog(final AppCompatActivity activity, final CameraDevice camera) {
        List<String> list = new ArrayList<>();
        // The option list depends on editCameraDevInfo.mSubType, but the click handler below
        // branches on editHost.mSubType, so both must agree for a position to match its label.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                list.add(activity.getResources().getString(R.string.ctxReconnect));
                list.add(activity.getResources().getString(R.string.ctxEditCamera));
                list.add(activity.getResources().getString(R.string.ctxViewEvent));
                break;

            case 1:
                list.add(activity.getResources().getString(R.string.quality_hd));
                list.add(activity.getResources().getString(R.string.quality_balanced));
                list.add(activity.getResources().getString(R.string.quality_flunet));
                list.add(activity.getResources().getString(R.string.dialog_Playback));
                list.add(activity.getResources().getString(R.string.text_yingshi_mesg));
                list.add(activity.getResources().getString(R.string.text_setting));
                break;

            default:
                list.add(activity.getResources().getString(R.string.record));
                list.add(activity.getResources().getString(R.string.text_stop_record_video));
                list.add(activity.getResources().getString(R.string.local_records_name));
                list.add(activity.getResources().getString(R.string.text_cloud_records));
                list.add(activity.getResources().getString(R.string.quality_hd));
                list.add(activity.getResources().getString(R.string.quality_flunet));
                break;
        }
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        builder.create(activity, new CommonAdapter<String>(activity, R.layout.home_edit_list_item, list) {
                    @Override
                    public void convert(ViewHolder holder, String item, int position) {
                        holder.setText(R.id.item_name, item);
                        holder.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The position indexes the list built above: for subtype 1, positions 0 to
                        // 5 are HD, balanced, fluent, playback, messages and settings.
                        switch (position) {
                            case 0:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        // 先停掉  重启
                                        if (camera != null) {
                                            camera.disconnect();
                                            CameraUtils.getInstance(activity.getApplication()).initCameraStream(camera);
                                        }
                                        break;
                                    case 1:
                                        // HD is applied only when getQulitySize reports more than
                                        // 2 levels.
                                        if (YingShiCameraUtils.getInstance(activity.getApplication()).getQulitySize() > 2) {
                                            YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;

                            case 1:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        Intent intent = new Intent();
                                        intent.setClass(activity, AdvancedSettingActivity.class);
                                        // The result comes back to the activity under request code
                                        // 1101.
                                        activity.startActivityForResult(intent, REQUEST_ADVANCED_SETTING);
                                        break;
                                    case 1:
                                        YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (GlobalData.editHost.mSubType) {
                                    case 0:
                                        Intent intent = new Intent(activity, EventListActivity.class);
                                        activity.startActivity(intent);
                                        break;
                                    case 1:
                                        YingShiCameraUtils.getInstance(activity.getApplication()).setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
                                        break;
                                }
                                break;

                            case 3:
                                if (GlobalData.editHost.mSubType == 1) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).playBack(activity);
                                }
                                break;

                            case 4:
                                if (GlobalData.editHost.mSubType == 1) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).showMessage(activity);
                                }
                                break;

                            case 5:
                                if (GlobalData.editHost.mSubType == 1) {
                                    YingShiCameraUtils.getInstance(activity.getApplication()).showSetting(activity);
                                }
                                break;

                            default:
                                break;
                        }

                    }
                }
        ).show();
    }

    public static void highlightTabTemporarily(View tab, TextView label, ImageView icon) {
        final int selectColor = tab.getContext().getResources().getColor(R.color.tab_text_color_sel);
        label.setTextColor(selectColor);

        // The tint goes on the image drawable, or on the background when there is no image; the
        // same drawable is kept so the later clear acts on what was tinted.
        Drawable original = icon.getDrawable();
        if (original == null) {
            original = icon.getBackground();
        }

        if (original != null) {
            // MULTIPLY scales the drawable's own colors by the select color, so transparent parts
            // stay transparent.
            original.setColorFilter(selectColor, PorterDuff.Mode.MULTIPLY);
        }

        final Drawable drawableToClear = original;

        // The highlight is undone 300 ms later, and the label is set to white, not to its color
        // before the call. The runnable holds the views until it runs.
        tab.postDelayed(new Runnable() {
            @Override
            public void run() {
                label.setTextColor(Color.WHITE);

                if (drawableToClear != null) {
                    drawableToClear.clearColorFilter();
                }
            }
        }, 300);
    }

    /**
     * 设备是否在线
     */
    public static boolean isDeviceOnline(DeviceInfo device) {
        // A null device or a main type other than SYLAREX or SLAVE counts as offline. Both
        // lookups use the current home's id, so the device must belong to that home.
        if (device != null) {
            if (device.mMainType == DeviceMainType.SYLAREX) {
                return GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, device.mDeviceId).mState != DevConnectState.OFFLINE;
            } else if (device.mMainType == DeviceMainType.SLAVE) {
                return GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId).mOnline != DevConnectState.OFFLINE;
            }
        }
        return false;
    }

    /**
     * 获取指纹(md5)相同、按type筛选的同类设备
     */
    public static List<DeviceInfo> getSimilarDevices(DeviceInfo device, int type) {
        List<DeviceInfo> devList = new ArrayList<>();
        // Two passes over the home's full device list: the first finds a SYLAREX device whose md5
        // equals the given one (the last match wins), the second collects devices sharing that
        // md5. With no SYLAREX match, the result is empty.
        List<DeviceInfo> list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        DeviceInfo dev = null;
        for (DeviceInfo info : list) {
            switch (info.mMainType) {
                case SYLAREX:
                    // Throws if a SYLAREX entry has a null md5; device itself must not be null.
                    if (info.mMd5.equals(device.mMd5)) {
                        dev = info;
                    }
                    break;
            }
        }
        if (dev != null) {
            for (DeviceInfo info : list) {
                if (info.mMd5.equals(dev.mMd5)) {
                    switch (info.mMainType) {
                        case SYLAREX:
                            // Type 1 collects only slaves, so SYLAREX hosts are skipped for it;
                            // for other types a host is added only when it is the same
                            // THINKER_MINI or THINKER_PRO kind as the matched host.
                            if (type != 1) {
                                // mSubType is used as an index into GlDevType.values(), so a value
                                // outside that range throws.
                                switch (GlDevType.values()[info.mSubType]) {
                                    case THINKER_MINI:
                                        if (GlDevType.values()[dev.mSubType] == GlDevType.THINKER_MINI) {
                                            devList.add(info);
                                        }
                                        break;
                                    case THINKER_PRO:
                                        if (GlDevType.values()[dev.mSubType] == GlDevType.THINKER_PRO) {
                                            devList.add(info);
                                        }
                                        break;
                                }
                            }
                            break;
                        case SLAVE:
                            if (type == 1) {
                                // Slave types are matched by ordinal here, so reordering the slave
                                // type enum changes which devices are picked up. Type 1 accepts
                                // this set, type 2 only SIREN, and every other type this set plus
                                // ordinal 23.
                                switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType).ordinal()) {
                                    case 2:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                        devList.add(info);
                                        break;
                                }
                            } else if (type == 2) {
                                switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                                    case SIREN:
                                        devList.add(info);
                                        break;
                                }
                            } else {
                                switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType).ordinal()) {
                                    case 2:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 10:
                                    case 15:
                                    case 16:
                                    case 17:
                                    case 18:
                                    case 23:
                                        devList.add(info);
                                        break;
                                }
                            }
                            break;
                    }
                }
            }
        }
        return devList;
    }


    /**
     * Appends every page of EZ devices starting at the given page into devs and returns that same
     * list. devs must not be null. Example: 25 devices with size 10 gives pages of 10, 10 and 5,
     * so three requests.
     */
    public static List<EZDeviceInfo> fetchEzDevicesPaged(List<EZDeviceInfo> devs, int page, int size) {
        List<EZDeviceInfo> mTempDeviceInfos;
        Log.e("getEZMyDeviceInfo", "getEZMyDeviceInfo: " + devs.size());
        try {
            mTempDeviceInfos = EZOpenSDK.getInstance().getDeviceList(page, size);
            // A null or empty page ends the paging and returns whatever has been collected so far.
            if (mTempDeviceInfos == null || mTempDeviceInfos.size() == 0) {
                return devs;
            }
            // A page shorter than size is taken as the last one; only a full page triggers a
            // request for the next page.
            if (mTempDeviceInfos.size() < size) {
                devs.addAll(mTempDeviceInfos);
            } else {
                // 满页时继续取下一页
                devs.addAll(mTempDeviceInfos);
                // Recursion adds into the same devs list, so the returned value here can be
                // ignored; one nested call per full page. If getDeviceList throws, the pages
                // already added are kept and the exception is only printed.
                fetchEzDevicesPaged(devs, page + 1, size);
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
        Log.e("getEZMyDeviceInfo", "mDeviceInfos.size()  = " + devs.size());
        return devs;
    }


    /**
     * Looks for the room of GlobalData.editHost, not of any argument. If no room in homeId
     * matches, a placeholder room with id 0 and the default room name is returned, never null.
     */
    public static RoomInfo getHostRoom(Context context, String homeId) {
        List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(homeId);
        for (RoomInfo roomInfo : roomList) {
            if (roomInfo.mRoomId == GlobalData.editHost.mRoomId) {
                return roomInfo;
            }
        }
        return new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 0, "", 0);
    }

    /**
     * Searches only the current home and returns null when no device has that id.
     */
    public static DeviceInfo findDeviceById(int deviceId) {
        List<DeviceInfo> devInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo deviceInfo : devInfos) {
            if (deviceInfo.mDeviceId == deviceId) {
                return deviceInfo;
            }
        }
        return null;
    }


    /**
     * Returns "[mode name]" plus the mode label when the bulb is on in a known mode; otherwise the
     * color text plus brightness, or the off text when the bulb is off.
     */
    public static SpannableStringBuilder buildBulbStateText(Context context, ColorBulbState colorBulbState) {
        StringBuffer buffer = new StringBuffer();
        if (colorBulbState.mOnOff) {
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_dinner_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_sunlight_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_reading_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_sleep_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_movie_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_3_chang_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_3_flash_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_7_chang_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_7_flash_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                buffer.append("[");
                buffer.append(context.getString(R.string.text_bulb_7_gradient_mode));
                buffer.append("]");
                buffer.append(context.getString(R.string.text_irlib_label_model));
            } else {
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                buffer.append(context.getString(R.string.text_bulb_color));
                buffer.append("  ");
                buffer.append(context.getResources().getString(R.string.text_bulb_color_br));
                buffer.append(colorBulbState.mBrightness);
            }
        } else {
            buffer.append(context.getResources().getString(R.string.text_switch_off));
        }
        String text = buffer.toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Only the first "●" in the text gets the bulb's RGB color at full alpha; with no "●", the
        // text is returned without spans.
        if (text.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + text);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.argb(255, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue));
            builder.setSpan(redSpan, text.indexOf("●"), text.indexOf("●") + new String("●").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
