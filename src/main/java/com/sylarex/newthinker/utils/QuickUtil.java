/*
 * Picks the control panel for a home-page quick button from the device's main type and sub-type,
 * then starts it. When no panel fits, it opens the device's detail screen instead. The panels read
 * the device from GlobalData.editHost. The two key-based panels also read
 * GlobalData.homeQuickKeyInfos, which is filled just before they start. getQuickKeyIcon picks the
 * icon a quick key shows.
 */
package com.sylarex.newthinker.utils;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.widget.AcPanelControlWidgetActivity;
import com.sylarex.newthinker.home.widget.AirControlWidgetActivity;
import com.sylarex.newthinker.home.widget.CenterAirControlWidgetActivity;
import com.sylarex.newthinker.home.widget.CenterHeatingWidgetActivity;
import com.sylarex.newthinker.home.widget.CurtainControlWidgetActivity;
import com.sylarex.newthinker.home.widget.CustomRemoteKeyWidgetActivity;
import com.sylarex.newthinker.home.widget.FbSwitchWidgetActivity;
import com.sylarex.newthinker.home.widget.IPTVControlWidgetActivity;
import com.sylarex.newthinker.home.widget.ManipulatorWidgetActivity;
import com.sylarex.newthinker.home.widget.STBControlWidgetActivity;
import com.sylarex.newthinker.home.widget.SocketControlWidgetActivity;
import com.sylarex.newthinker.home.widget.SoundBoxControlWidgetActivity;
import com.sylarex.newthinker.home.widget.TVControlWidgetActivity;
import com.sylarex.newthinker.home.widget.ThiSensorWidgetActivity;
import com.sylarex.newthinker.home.widget.WiFiCurtainControlWidgetActivity;
import com.gl.AirConSubType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.GlDevType;

/**
 * The home page's quick buttons: a device button opens the small control panel (home/widget) of
 * its kind; a kind with no panel opens the device's own screen.
 */
public class QuickUtil {

    /**
     * device is GlobalData.editHost, which the panels read.
     */
    public static void controlDevice(AppCompatActivity activity, DeviceInfo device) {
        // Stays null for every combination not matched below, which leads to the detail screen.
        Class<?> panel = null;
        // Dispatches on the main type first; each branch then maps the sub-type through its own
        // enum.
        switch (device.mMainType) {
            case SYLAREX:
                // mSubType is an ordinal into GlDevType; a number at or past the enum's length
                // goes to the detail screen instead of throwing ArrayIndexOutOfBoundsException.
                if (device.mSubType < GlDevType.values().length) {
                    switch (GlDevType.values()[device.mSubType]) {
                        case PLUG:
                        case PLUG_POWER:
                        case PLUG_FOUR:
                            panel = SocketControlWidgetActivity.class;
                            break;
                        case WIFI_CURTAIN:
                            panel = WiFiCurtainControlWidgetActivity.class;
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            panel = FbSwitchWidgetActivity.class;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case SLAVE:
                // Sub-devices resolve their type through roomHandle.getSlaveType rather than by
                // ordinal, so no bound check is made here.
                switch (GlobalData.soLib.roomHandle.getSlaveType(device.mSubType)) {
                    case CURTAIN:
                    case DIMMER_SWITCH:
                        // Curtains and dimmer switches share one panel.
                        panel = CurtainControlWidgetActivity.class;
                        break;
                    case FEEDBACK_OUTLET:
                    case FB1_1:
                    case FB1_2:
                    case FB1_3:
                    case FB1_NEUTRAL_1:
                    case FB1_NEUTRAL_2:
                    case FB1_NEUTRAL_3:
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        // Every feedback switch, outlet, IO module and scenario-switch variant
                        // uses the key panel.
                        panel = FbSwitchWidgetActivity.class;
                        break;
                    case MANIPULATOR:
                        panel = ManipulatorWidgetActivity.class;
                        break;
                    case THI_SENSOR:
                        panel = ThiSensorWidgetActivity.class;
                        break;
                    case AIR_CON_PANEL:
                        panel = AcPanelControlWidgetActivity.class;
                        break;
                    default:
                        break;
                }
                break;
            case DATABASE:
                // Of the DATABASE types only AC, TV, STB and IPTV have panels; the others go to
                // the detail screen.
                if (device.mSubType < DatabaseType.values().length) {
                    switch (DatabaseType.values()[device.mSubType]) {
                        case AC:
                            panel = AirControlWidgetActivity.class;
                            break;
                        case TV:
                            panel = TVControlWidgetActivity.class;
                            break;
                        case STB:
                            panel = STBControlWidgetActivity.class;
                            break;
                        case IPTV:
                            panel = IPTVControlWidgetActivity.class;
                            break;
                        default:
                            break;
                    }
                }
                break;
            case CUSTOM:
                // For CUSTOM, any in-range sub-type gets a panel: TV, STB, IPTV and SOUNDBOX get
                // their own, and every other type gets the generic key panel. Only an out-of-range
                // number reaches the detail screen.
                if (device.mSubType < CustomType.values().length) {
                    switch (CustomType.values()[device.mSubType]) {
                        case TV:
                            panel = TVControlWidgetActivity.class;
                            break;
                        case STB:
                            panel = STBControlWidgetActivity.class;
                            break;
                        case IPTV:
                            panel = IPTVControlWidgetActivity.class;
                            break;
                        case SOUNDBOX:
                            panel = SoundBoxControlWidgetActivity.class;
                            break;
                        default:
                            panel = CustomRemoteKeyWidgetActivity.class;
                            break;
                    }
                }
                break;
            case AIR_CON:
                // Any sub-type other than the AC ordinal, including unknown numbers, opens the
                // heating panel.
                if (device.mSubType == AirConSubType.AC.ordinal()) {
                    panel = CenterAirControlWidgetActivity.class;
                } else {
                    panel = CenterHeatingWidgetActivity.class;
                }
                break;
            default:
                break;
        }
        if (panel == null) {
            // Example: a SLAVE of any type not listed above ends up here.
            DeviceUtils.openDeviceDetail(activity, false);
            return;
        }
        // The key panels list the device's quick keys from GlobalData.
        if (panel == FbSwitchWidgetActivity.class || panel == CustomRemoteKeyWidgetActivity.class) {
            // Filled right before the start, so the list is fresh when the key panel opens; the
            // other panels skip this read.
            GlobalData.homeQuickKeyInfos = DeviceUtils.getHomeQuickKeyInfos(activity);
        }
        // The Intent carries no extras, so which device to show is left to GlobalData.
        activity.startActivity(new Intent(activity, panel));
    }

    /**
     * The key's icon: the highlighted one while its status is not 0.
     */
    public static int getQuickKeyIcon(HomeQuickKeyInfo info) {
        // Any non-zero status, for example 1 or -1, counts as on and shows iconHL.
        return info.status == 0 ? info.icon : info.iconHL;
    }
}
