package com.sylarex.newthinker.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.AcPanelStateInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    private static int baseCode = 1101;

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
                    int slaveType = GlobalData.soLib.c.getSlaveType(GlobalData.editHost.mSubType).ordinal();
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
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.f.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        tv_quick_1.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_quick_4.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_quick_2.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_quick_3.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
                        break;
                }
                break;
            }
            case SLAVE: {
                // The panel is hidden first so that only slave type 24 shows the temperature and
                // mode area.
                rl_quick_air_panel_info.setVisibility(View.GONE);
                int slaveType = GlobalData.soLib.c.getSlaveType(GlobalData.editHost.mSubType).ordinal();
                switch (slaveType) {
                    case 24: {
                        rl_quick_air_panel_info.setVisibility(View.VISIBLE);
                        for (int i = 0; i < quickCount; i++) {
                            DeviceQuickInfo quickInfo = quickInfos.get(i);
                            // Each stored key must be a valid AirKeyType ordinal. A key that
                            // matches no case leaves that slot's icon and label unchanged.
                            switch (AirKeyType.values()[(int) quickInfo.mKey]) {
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

                        AcPanelStateInfo acPanelStateInfo = GlobalData.soLib.i.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        SlaveStateInfo slaveStateInfo = GlobalData.soLib.i.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        SlaveStateInfo slaveStateInfo = GlobalData.soLib.i.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        tv_quick_1.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_quick_4.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_quick_2.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        break;
                    }
                    default: {
                        // Slave types not listed above are drawn with four IO-style channel icons.
                        SlaveStateInfo slaveStateInfo = GlobalData.soLib.i.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        tv_quick_1.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
                        tv_quick_4.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
                        tv_quick_2.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
                        tv_quick_3.setText(GlobalData.soLib.c.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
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
                            switch (DbTvKeyType.values()[(int) quickInfo.mKey]) {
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
                            switch (DbIptvKeyType.values()[(int) quickInfo.mKey]) {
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
                            switch (AirKeyType.values()[(int) quickInfo.mKey]) {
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
                        RcStateInfo rcStateInfo = GlobalData.soLib.k.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                            switch (DbStbKeyType.values()[(int) quickInfo.mKey]) {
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
                        keyInfoList = GlobalData.soLib.k.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        useKey = KeyType.values()[(int) quickInfo.mKey];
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
}
