/*
 * Builds the list of switch roads that a light multi-control group of the host being edited can
 * use, reading devices and rooms for the current home from GlobalData.soLib. Each slave of that
 * host is expanded into one entry per road, with a room name, a road name and a LightCtrlInfo
 * whose four road flags start false. Membership in the groups of GlobalData.lightMutiCtrlInfoList
 * is then looked up road by road through hasRoad, and in edit mode setRoad marks the chosen roads.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.MutiCtrlDeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Light multi-control groups of a host (GlobalData.editHost).
 */
public class MutiCtrlUtils {

    /**
     * The switch roads of the host's slave devices that can join a multi-control group, one entry
     * per road (fb1Road 0 to 3 for A to D). A road in another group of
     * GlobalData.lightMutiCtrlInfoList is marked isAdd; in edit mode the roads of
     * GlobalData.editLightMultCtrlInfo are chosen, with their control flags set.
     */
    public static List<MutiCtrlDeviceAllInfo> getMultiCtrlDevices(Context context, boolean editMode) {
        List<MutiCtrlDeviceAllInfo> result = new ArrayList<>();
        List<RoomInfo> rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            // Only slaves whose mMd5 equals the edited host's belong to it; every other main type
            // is skipped.
            if (device.mMainType != DeviceMainType.SLAVE || !TextUtils.equals(device.mMd5, GlobalData.editHost.mMd5)) {
                continue;
            }
            int roads;
            int icon;
            // The slave type fixes the road count and icon, and slave types not listed here get no
            // entry at all.
            switch (GlobalData.soLib.roomHandle.getSlaveType(device.mSubType)) {
                case FB1_1:
                case FB1_NEUTRAL_1:
                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    roads = 1;
                    icon = R.drawable.homepage_fb2_a_normal;
                    break;
                case FB1_2:
                case FB1_NEUTRAL_2:
                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                case CARD_MODULE:
                    roads = 2;
                    icon = R.drawable.homepage_fb2_ab_normal;
                    break;
                case FB1_3:
                case FB1_NEUTRAL_3:
                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    roads = 3;
                    icon = R.drawable.homepage_fb2_abc_normal;
                    break;
                case IO_MODULA:
                case IO_MODULA_NEUTRAL:
                case FEEDBACK_SWITCH_4_SCENARIO_2:
                    roads = 4;
                    icon = R.drawable.homepage_io_1234_normal;
                    break;
                default:
                    continue;
            }
            // A device whose room id matches no room of the home shows the default room name.
            String room = context.getString(R.string.text_default_room);
            for (RoomInfo roomInfo : rooms) {
                if (roomInfo.mRoomId == device.mRoomId) {
                    room = roomInfo.mName;
                    break;
                }
            }
            for (int road = 0; road < roads; road++) {
                MutiCtrlDeviceAllInfo info = new MutiCtrlDeviceAllInfo();
                info.dev = device;
                info.fb1Road = road;
                info.room = room;
                info.drawable = icon;
                info.ctrlInfo = new LightCtrlInfo(device.mMd5, device.mSubId, false, false, false, false);
                String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                        device.mDeviceId, road + 1);
                // An unnamed road shows the default name plus its letter, so road 2 becomes the
                // default text followed by C. The note name is looked up by road number counted
                // from 1, while fb1Road counts from 0.
                info.roadName = TextUtils.isEmpty(name)
                        ? context.getString(R.string.text_fb_name_def) + (char) ('A' + road) : name;
                for (LightMultCtrlInfo group : GlobalData.lightMutiCtrlInfoList) {
                    // Every group is checked, so a road in both the edited group and another group
                    // ends up both chosen and isAdd. Outside edit mode no group counts as edited.
                    boolean edited = editMode && GlobalData.editLightMultCtrlInfo != null
                            && group.mId == GlobalData.editLightMultCtrlInfo.mId;
                    if (hasRoad(group, device, road)) {
                        if (edited) {
                            info.isChoose = true;
                            // Only this road's flag is set, on this entry's own ctrlInfo. The
                            // device's other roads get their own entries and their own
                            // LightCtrlInfo objects.
                            setRoad(info.ctrlInfo, road);
                        } else {
                            info.isAdd = true;
                        }
                    }
                }
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Finds the first control in the group with the same sub id and md5 and returns that control's
     * flag for the road. Any road above 2 reads the D flag, and a group without controls has none.
     */
    private static boolean hasRoad(LightMultCtrlInfo group, DeviceInfo device, int road) {
        if (group.mLightCtrls == null) {
            return false;
        }
        for (LightCtrlInfo ctrl : group.mLightCtrls) {
            if (ctrl.mSubId == device.mSubId && TextUtils.equals(ctrl.mMd5, device.mMd5)) {
                switch (road) {
                    case 0:
                        return ctrl.mACtrl;
                    case 1:
                        return ctrl.mBCtrl;
                    case 2:
                        return ctrl.mCCtrl;
                    default:
                        return ctrl.mDCtrl;
                }
            }
        }
        return false;
    }

    /**
     * Roads 0 to 2 set the A to C flags and any higher road sets D, matching hasRoad's mapping.
     */
    private static void setRoad(LightCtrlInfo ctrl, int road) {
        switch (road) {
            case 0:
                ctrl.mACtrl = true;
                break;
            case 1:
                ctrl.mBCtrl = true;
                break;
            case 2:
                ctrl.mCCtrl = true;
                break;
            default:
                ctrl.mDCtrl = true;
                break;
        }
    }
}
