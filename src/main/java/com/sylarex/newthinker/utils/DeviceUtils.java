package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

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
        int state = GlobalData.soLib.wifiDevHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, device.mDeviceId);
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
                        for (MacroInfo device : macroInfoList) {
                            if (device.mMacroId == info.mMacroId) {
                                ctrlInfo.quickInfo = info;
                                ctrlInfo.macroInfo = device;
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

    public static void saveRoomOrder(List<RoomInfo> deviceList) {
        ArrayList<OrderInfo> orderList = new ArrayList<OrderInfo>();
        for (int i = 0; i < deviceList.size(); i++) {
            // Same byte cast as saveDeviceOrder: list positions above 127 wrap to negative order
            // values.
            OrderInfo order = new OrderInfo(deviceList.get(i).mRoomId, (byte) i);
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
            if (GlobalData.soLib.devStateHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, device.mDeviceId).mState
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
                        int wifiCurtainPos = GlobalData.soLib.wifiDevHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                        text.append(context.getString(R.string.text_curtain_close));
                        text.append(wifiCurtainPos);
                        text.append("%");
                        break;
                    default:
                        // Feedback switch types 17 to 20 show one to four channels, A through D,
                        // each followed by on or off text.
                        switch (devType) {
                            case 17:
                                FeedbackSwitchState state1 = GlobalData.soLib.wifiDevHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                text.append("A");
                                text.append(state1.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                break;
                            case 18:
                                FeedbackSwitchState state2 = GlobalData.soLib.wifiDevHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                text.append("A");
                                text.append(state2.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("B");
                                text.append(state2.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                break;
                            case 19:
                                FeedbackSwitchState state3 = GlobalData.soLib.wifiDevHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                text.append("A");
                                text.append(state3.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("B");
                                text.append(state3.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                text.append("C");
                                text.append(state3.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
                                break;
                            case 20:
                                FeedbackSwitchState state4 = GlobalData.soLib.wifiDevHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, device.mDeviceId);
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
            SlaveStateInfo info = GlobalData.soLib.slaveStateHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId);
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

}
