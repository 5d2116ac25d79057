/*
 * Maps a device's main type and numeric subtype, as reported by the gl library's room handling, to
 * a localized display name from the app's string resources. The one overridden method switches on
 * DeviceMainType. For CUSTOM, RF315M, DATABASE and SYLAREX it first clamps the subType and then
 * uses it as an ordinal into the matching enum, whose constant selects the string. SLAVE instead
 * asks the shared handle in GlobalData.soLib to resolve the subtype, creating that handle first if
 * it is absent. The other main types each map to one fixed string regardless of subType.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.Rf315mType;
import com.gl.RoomHandleObserver;

/**
 * Overrides getNewDeviceTypeName from the library's RoomHandleObserver so that device type names
 * come from this app's localized string resources.
 */
public class DeviceTypeNameObserver extends RoomHandleObserver {
    /**
     * Used to read string resources and, in the SLAVE branch, to create the HandleManager
     * instance; it is held for the observer's whole lifetime.
     */
    private Context context;

    /**
     * Stores the context as given; a null context would make every branch fail at its first
     * getString call.
     */
    public DeviceTypeNameObserver(Context context) {
        this.context = context;
    }

    /**
     * Unmatched constants fall back to text_unknow_dev, except in RF315M, which uses
     * text_other_dev. AIR_CON, BGM, DOORBELL, CAMERA, MT, GUOGEE and UNKNOWN ignore subType
     * entirely.
     */
    @Override
    public String getNewDeviceTypeName(DeviceMainType deviceMainType, int subType) {
        String typeName;
        // typeName has no initial value, so every case must assign it before breaking; a new case
        // that breaks without assigning will fail to compile with a definite-assignment error.
        switch (deviceMainType) {
            case CUSTOM:
                // Subtypes at or past the end of CustomType are clamped to 0 so values()[subType]
                // stays in range. For example, if CustomType had 13 constants, a subType of 13 or
                // 40 would be named as whatever constant sits at ordinal 0. Only the upper bound
                // is checked.
                if (subType >= CustomType.values().length) {
                    subType = 0;
                }
                // Logs at error level on every CUSTOM lookup, after clamping, so the log shows the
                // constant actually used rather than the raw number.
                Log.e("CustomType", "" + CustomType.values()[subType].name());
                // The subtype is read as a CustomType ordinal, so the result depends on that
                // enum's declaration order; reordering its constants changes the name each stored
                // number gets.
                switch (CustomType.values()[subType]) {
                    case TV:
                        typeName = context.getString(R.string.text_tv);
                        break;
                    case STB:
                        typeName = context.getString(R.string.text_stb);
                        break;
                    case SOUNDBOX:
                        typeName = context.getString(R.string.text_sound_box);
                        break;
                    case AC:
                        typeName = context.getString(R.string.text_ac);
                        break;
                    case FAN:
                        typeName = context.getString(R.string.text_fan);
                        break;
                    case CURTAIN:
                        typeName = context.getString(R.string.text_curtain);
                        break;
                    case RC_LIGHT:
                        typeName = context.getString(R.string.text_rc_light);
                        break;
                    case IPTV:
                        typeName = context.getString(R.string.text_iptv);
                        break;
                    case AC_FAN:
                        typeName = context.getString(R.string.text_ac_fan);
                        break;
                    case PROJECTOR:
                        typeName = context.getString(R.string.text_projector);
                        break;
                    case AIR_PURIFIER:
                        typeName = context.getString(R.string.text_air_purifire);
                        break;
                    case ONE_KEY:
                        typeName = context.getString(R.string.text_one_key);
                        break;
                    case CUSTOM:
                        typeName = context.getString(R.string.text_custom);
                        break;
                    // Reached for any CustomType constant not listed above.
                    default:
                        typeName = context.getString(R.string.text_unknow_dev);
                }
                break;
            case RF315M:
                // Same upper-bound clamp as the CUSTOM branch, applied to Rf315mType.
                if (subType >= Rf315mType.values().length) {
                    subType = 0;
                }
                switch (Rf315mType.values()[subType]) {
                    case GAS:
                        typeName = context.getString(R.string.text_rf315m_gas);
                        break;
                    case PIR:
                        typeName = context.getString(R.string.text_rf315m_pir);
                        break;
                    case SHAKE:
                        typeName = context.getString(R.string.text_rf315m_shake);
                        break;
                    case SMOKE:
                        typeName = context.getString(R.string.text_rf315m_smoke);
                        break;
                    case SOS:
                        typeName = context.getString(R.string.text_rf315m_sos);
                        break;
                    case DOOR:
                        typeName = context.getString(R.string.text_rf315m_door);
                        break;
                    case WATER_LEAK:
                        typeName = context.getString(R.string.text_rf315m_water_leak);
                        break;
                    // Unlisted RF315M types get the generic "other device" string instead of the
                    // unknown-device string used by the other branches.
                    default:
                        typeName = context.getString(R.string.text_other_dev);
                        break;
                }
                break;
            case SLAVE:
                // GlobalData.soLib is created here if nothing has set it yet, so this branch also
                // works before the rest of the app has created the handle manager; the new
                // instance is stored globally and reused by later calls.
                if(GlobalData.soLib == null){
                    GlobalData.soLib = HandleManager.getInstance(context);
                }
                // Unlike the enum branches, the subtype is not clamped here; it is passed straight
                // to roomHandle.getSlaveType, which turns it into the slave type constant this
                // switch matches on.
                switch (GlobalData.soLib.roomHandle.getSlaveType(subType)) {
                    case DOOR_SENSOR:
                        typeName = context.getString(R.string.text_door_siner);
                        break;
                    case SMOKE_SENSOR:
                        typeName = context.getString(R.string.text_slave_type_smoke_sensor);
                        break;
                    case WATER_LEAK_SENSOR:
                        typeName = context.getString(R.string.text_slave_type_waterleak_sensor);
                        break;
                    case SHAKE_SENSOR:
                        typeName = context.getString(R.string.text_slave_type_shake_sensor);
                        break;
                    case THI_SENSOR:
                        typeName = context.getString(R.string.text_slave_type_thi_sensor);
                        break;
                    case SIREN:
                        typeName = context.getString(R.string.text_slave_siren);
                        break;
                    case RELAY:
                        typeName = context.getString(R.string.text_slave_relay);
                        break;
                    case RELAY_BETTER:
                        typeName = context.getString(R.string.text_slave_type_battery);
                        break;
                    case CURTAIN:
                        typeName = context.getString(R.string.text_slave_curtain);
                        break;
                    case AIR_CON_PANEL:
                        typeName = context.getString(R.string.text_slave_acpanel);
                        break;
                    case DIMMER_SWITCH:
                        typeName = context.getString(R.string.text_light_switch);
                        break;
                    case SECURITY_RC:
                        typeName = context.getString(R.string.text_security_remote);
                        break;
                    // Related slave types share one name: both IO_MODULA constants here, and the
                    // same grouping is used below for the macro keys, door locks and FB1
                    // constants.
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        typeName = context.getString(R.string.text_io_model);
                        break;
                    case MACRO_KEY_1:
                    case MACRO_KEY_4:
                        typeName = context.getString(R.string.text_scene_pannel);
                        break;
                    case DOORLOCK:
                    case DOORLOCK_V2:
                        typeName = context.getString(R.string.text_door_lock);
                        break;
                    case MOTION_SENSOR:
                        typeName = context.getString(R.string.text_ir_siner);
                        break;
                    // The six FB1 constants all map to one name, so the numeric suffix is not
                    // reflected in the label.
                    case FB1_1:
                    case FB1_NEUTRAL_1:
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        typeName = context.getString(R.string.text_fackback_fb);
                        break;
                    case FEEDBACK_OUTLET:
                        typeName = context.getString(R.string.text_feedback_socket);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        typeName = context.getString(R.string.text_slave_type_fb_scene_switch_1);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        typeName = context.getString(R.string.text_slave_type_fb_scene_switch_2);
                        break;
                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        typeName = context.getString(R.string.text_slave_type_fb_scene_switch_3);
                        break;
                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                        typeName = context.getString(R.string.text_slave_type_fb_scene_switch_4);
                        break;
                    case CONNECT_MODULE:
                        typeName = context.getString(R.string.text_slave_type_connect_module);
                        break;
                    case CARD_MODULE:
                        typeName = context.getString(R.string.text_slave_type_card_module);
                        break;
                    case MANIPULATOR:
                        typeName = context.getString(R.string.text_manipulator);
                        break;
                    default:
                        typeName = context.getString(R.string.text_unknow_dev);
                        break;
                }
                break;
            case AIR_CON:
                // Central air control has a single name regardless of subType. SYLAREX AC_MANAGE
                // reuses the same string.
                typeName = context.getResources().getString(R.string.text_cen_air_control);
                break;
            case DATABASE:
                // Same clamp against DatabaseType. Only STB, AC, TV and IPTV get their own name;
                // any other constant falls to the default.
                if (subType >= DatabaseType.values().length) {
                    subType = 0;
                }
                switch (DatabaseType.values()[subType]) {
                    case STB:
                        typeName = context.getString(R.string.text_stb);
                        break;
                    case AC:
                        typeName = context.getString(R.string.text_ac);
                        break;
                    case TV:
                        typeName = context.getString(R.string.text_tv);
                        break;
                    case IPTV:
                        typeName = context.getString(R.string.text_iptv);
                        break;
                    default:
                        typeName = context.getString(R.string.text_unknow_dev);
                        break;
                }
                break;

            case SYLAREX:
                // Clamps against GlDevType before using the subtype as its ordinal.
                if (subType >= GlDevType.values().length) {
                    subType = 0;
                }
                switch (GlDevType.values()[subType]) {
                    case THINKER:
                        typeName = context.getString(R.string.thinker);
                        break;
                    case THINKER_485:
                        typeName = context.getString(R.string.thinker485);
                        break;
                    case THINKER_MINI:
                        typeName = context.getString(R.string.thinker_mini);
                        break;
                    case THINKER_MINI_86:
                        typeName = context.getString(R.string.thinker_mini86);
                        break;
                    case THINKER_PRO:
                        typeName = context.getString(R.string.thinker_pro);
                        break;
                    case SMART_PI:
                        typeName = context.getString(R.string.text_smart_pi);
                        break;
                    case LOCATION_HOST:
                        typeName = context.getString(R.string.text_base_host);
                        break;
                    case ACCESSORY:
                        typeName = context.getString(R.string.text_condition_part);
                        break;
                    // All three plug constants share the WiFi socket name.
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        typeName = context.getString(R.string.text_wifi_socket);
                        break;
                    case GAS_GUARD:
                        typeName = context.getString(R.string.text_gas_sensor);
                        break;
                    case AC_MANAGE:
                        typeName = context.getString(R.string.text_cen_air_control);
                        break;
                    case WIFI_CURTAIN:
                        typeName = context.getString(R.string.text_wifi_curtain);
                        break;
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        typeName = context.getString(R.string.text_wifi_fb_switch);
                        break;
                    case RGBW_BULB:
                        typeName = context.getString(R.string.text_color_bulb);
                        break;
                    case RGBW_LIGHT_STRIP:
                        typeName = context.getString(R.string.text_light_strip);
                        break;
                    default:
                        typeName = context.getString(R.string.text_unknow_dev);
                        break;
                }
                break;
            case BGM:
                // BGM, DOORBELL, CAMERA, MT and GUOGEE each map to one fixed name. Calling
                // getResources().getString returns the same text as the context.getString calls
                // used elsewhere.
                typeName = context.getResources().getString(R.string.text_jdplay_speaker);
                break;
            case DOORBELL:
                typeName = context.getResources().getString(R.string.text_doorbell_default_name);
                break;
            case CAMERA:
                typeName = context.getResources().getString(R.string.text_camera_default_name);
                break;
            case MT:
                typeName = context.getResources().getString(R.string.text_mt_air_switch);
                break;
            case GUOGEE:
                typeName = context.getResources().getString(R.string.text_hotel_music_panel);
                break;
            // UNKNOWN and the default branch produce the same string; the default also covers any
            // DeviceMainType constant this switch does not list.
            case UNKNOWN:
                typeName = context.getResources().getString(R.string.text_unknow_dev);
                break;
            default:
                typeName = context.getResources().getString(R.string.text_unknow_dev);
                break;
        }
        return typeName;
    }
}
