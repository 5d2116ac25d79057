/*
 * Turns encoded scene-macro actions and conditions into localized display text, and builds the
 * device lists offered when a scene's actions or conditions are picked. Values are decoded through
 * the handles on GlobalData.soLib (actionHandle, conditionHandle, roomHandle, slaveHandle), and
 * the resulting enums or fields are mapped to Context string resources. getActionDescription is
 * the entry point for action text and dispatches by main type and sub-type to the per-device
 * helpers. loadConditionDevList chains getSameNetDevices, getConditionDevInfo and the marking of
 * already-used conditions, then posts a Handler message. Everything reads shared global state
 * (currentHome, controlCenter, macroFullInfo, linkInfos), so that state must be set up before any
 * call.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.gl.AcManageCtrlInfo;
import com.gl.AcPanelStateInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;
import com.gl.MacroInfo;
import com.gl.PlugConditionInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method is static and the class keeps no fields. Lookups go through GlobalData.soLib, and
 * most methods also read GlobalData.currentHome, GlobalData.macroFullInfo or
 * GlobalData.controlCenter, so those must be set before calling. Text comes from the Context's
 * string resources and follows the device locale. Several helpers index an enum's values() array
 * with a raw sub-type or key byte, so that value must be a valid ordinal of the enum or the lookup
 * throws ArrayIndexOutOfBoundsException.
 */
public class SceneUtils {

    /**
     * Returns the label of a TV or set-top-box key stored in an action. isTV selects the
     * DbTvKeyType table and false selects DbStbKeyType. Digit keys are written as the literal
     * digit and other keys come from resources shared with the custom-remote and IPTV helpers. A
     * key with no case leaves the buffer empty, so the result is an empty string, never null.
     */
    public static String getRemoteKeyName(MarcoActionInfo info, boolean isTV, Context context) {
        byte key;
        // An item carries either a scene action (actionInfo) or a timer action (timerAction). The
        // encoded value of whichever is present goes to getRCKey, so at least one of the two must
        // be non-null.
        if (info.actionInfo != null) {
            key = GlobalData.soLib.actionHandle.getRCKey(info.actionInfo.mValue);
        } else {
            key = GlobalData.soLib.actionHandle.getRCKey(info.timerAction.mValue);
        }
        StringBuffer sb = new StringBuffer();
        if (isTV) {
            // The key byte is used directly as an ordinal with no offset, unlike getCustomKeyName,
            // which subtracts one. A byte equal to TV_MUTE's ordinal, for example, yields the mute
            // label.
            switch (DbTvKeyType.values()[key]) {
                case TV_AVTV:
                    sb.append(context.getResources().getString(R.string.text_tv_avtv));
                    break;
                case TV_UP: //上
                    sb.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                case TV_DOWN: //下
                    sb.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                case TV_LEFT: //左
                    sb.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                case TV_RIGHT: //右
                    sb.append(context.getResources().getString(R.string.default_tv_right));
                    break;
                case TV_DONE: //确定
                    sb.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case TV_SOUNDPLUS: // 音量加
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                case TV_SOUNDMINES: // 音量减
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                case TV_CHPLUS: // 频道加
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                case TV_CHMINUS: // 频道减
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;
                case TV_MENU:
                    sb.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case TV_MUTE:
                    sb.append(context.getResources().getString(R.string.text_mute));
                    break;
                case TV_0:
                    sb.append("0");
                    break;
                case TV_1:
                    sb.append("1");
                    break;
                case TV_2:
                    sb.append("2");
                    break;
                case TV_3:
                    sb.append("3");
                    break;
                case TV_4:
                    sb.append("4");
                    break;
                case TV_5:
                    sb.append("5");
                    break;
                case TV_6:
                    sb.append("6");
                    break;
                case TV_7:
                    sb.append("7");
                    break;
                case TV_8:
                    sb.append("8");
                    break;
                case TV_9:
                    sb.append("9");
                    break;
                case TV_ZHISHI:
                    sb.append(context.getResources().getString(R.string.text_default_tv_mode));
                    break;
                case TV_PINGXIAN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_screen));
                    break;
                case TV_SLEEP:
                    sb.append(context.getResources().getString(R.string.text_default_tv_sleep));
                    break;
                // TV_POWER uses the generic switch label text_irlib_label_switch, the same
                // resource used for IPTV_POWER and CTL_SWITCH.
                case TV_POWER:
                    sb.append(context.getResources().getString(R.string.text_irlib_label_switch));
                    break;
            }
        } else {
            // Set-top-box keys use the same raw-ordinal lookup. The menu, mute, arrow, OK, volume
            // and channel keys reuse the TV resources, so both remote kinds show the same words
            // for those keys.
            switch (DbStbKeyType.values()[key]) {
                case STB_MENU:
                    sb.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case STB_0:
                    sb.append("0");
                    break;
                case STB_1:
                    sb.append("1");
                    break;
                case STB_2:
                    sb.append("2");
                    break;
                case STB_3:
                    sb.append("3");
                    break;
                case STB_4:
                    sb.append("4");
                    break;
                case STB_5:
                    sb.append("5");
                    break;
                case STB_6:
                    sb.append("6");
                    break;
                case STB_7:
                    sb.append("7");
                    break;
                case STB_8:
                    sb.append("8");
                    break;
                case STB_9:
                    sb.append("9");
                    break;
                case STB_LOVE:
                    sb.append(context.getResources().getString(R.string.text_default_tv_favourite));
                    break;
                case STB_MUTE:
                    sb.append(context.getResources().getString(R.string.text_mute));
                    break;
                case STB_WAIT:
                    sb.append(context.getResources().getString(R.string.text_stb_wait));
                    break;
                //上
                case STB_UP:
                    sb.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                //下
                case STB_DOWN:
                    sb.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                //左
                case STB_LEFT:
                    sb.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                //右
                case STB_RIGHT:
                    sb.append(context.getResources().getString(R.string.default_tv_right));
                    break;
                //确定
                case STB_OK:
                    sb.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case STB_SET:
                    sb.append(context.getResources().getString(R.string.text_default_tv_setting));
                    break;
                case STB_EXIT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_exit));
                    break;
                case STB_RETURN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_back));
                    break;
                // 音量加
                case STB_SOUNDPLUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                // 音量减
                case STB_SOUNDMINUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                // 频道加
                case STB_CHPLUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                // 频道减
                case STB_CHMINUS:
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;
            }
        }
        // The string is empty when the key matched no case in the chosen table.
        return sb.toString();
    }

    /**
     * Describes an action for an AIR_CON_PANEL slave. getAcPanelActionInfo decodes the value. When
     * power is on, the text is the open-panel prefix, an optional mode word and the temperature
     * with °C; otherwise it is only the close-panel text. This reads item.actionInfo directly, so
     * an item that carries only a timer action cannot be passed here.
     */
    public static String getAcPanelActionText(MarcoActionInfo item, Context context) {
        AcPanelStateInfo acState = GlobalData.soLib.actionHandle.getAcPanelActionInfo(item.actionInfo.mValue);
        String value = "";
        if (acState.mPower) {
            StringBuffer sb = new StringBuffer();
            sb.append(context.getResources().getString(R.string.text_open_acpanel));
            // Only mode 0 (cold resource) and mode 1 (heat resource) have words. Any other mode
            // adds nothing, so the temperature follows the prefix directly. For example, mode 0 at
            // 24 gives prefix + cold text + "24°C".
            switch (acState.mMode) {
                case 0:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 1:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
            }
            sb.append(acState.mTemperature).append("°C");
            value = sb.toString();
        } else {
            value = context.getResources().getString(R.string.text_close_acpanel);
        }
        return value;
    }

    /**
     * Formats an action's delay, in seconds, taken from actionInfo or, when that is absent,
     * timerAction. Zero gives the execute-at-once text. Otherwise the seconds are split into
     * hours, minutes and seconds, and one of three phrasings is chosen by which of the larger
     * units are zero.
     */
    public static String getDelayText(MarcoActionInfo item, Context context) {
        int delay;
        if (item.actionInfo != null) {
            delay = item.actionInfo.mDelay;
        } else {
            delay = item.timerAction.mDelay;
        }
        if (delay == 0) {
            return context.getResources().getString(R.string.text_excute_at_once);
        } else {
            // Worked example for 3725 s: hour = 3725/3600 = 1, minute = (3725 % 3600)/60 = 125/60
            // = 2, second = 3725 % 60 = 5. That takes the last branch and reads as 1 hour 2
            // minutes 5 seconds.
            int hour = delay / 3600;
            int minute = delay % 3600 / 60;
            int second = delay % 60;
            // Under one minute only seconds are shown, e.g. 45 s. A delay of 0 never gets here
            // because of the check above.
            if (hour == 0 && minute == 0) {
                return context.getResources().getString(R.string.text_delay) + second
                        + context.getResources().getString(R.string.text_second)
                        + context.getResources().getString(R.string.text_excute_delay);
            } else if (hour == 0 && minute != 0) {
                // Covers 60 to 3599 seconds. For example, 90 s gives minute 1 and second 30.
                // Seconds are always printed, even when they are zero, so 120 s reads as 2 minutes
                // 0 seconds.
                return context.getResources().getString(R.string.text_delay) + minute
                        + context.getResources().getString(R.string.text_scene_minute)
                        + second + context.getResources().getString(R.string.text_second)
                        + context.getResources().getString(R.string.text_excute_delay);
            } else {
                // Any delay of an hour or more lands here and prints all three units. For example,
                // 3600 s reads as 1 hour 0 minutes 0 seconds.
                return context.getResources().getString(R.string.text_delay) + hour
                        + context.getResources().getString(R.string.text_scene_hour1) + minute
                        + context.getResources().getString(R.string.text_scene_minute)
                        + second + context.getResources().getString(R.string.text_second)
                        + context.getResources().getString(R.string.text_excute_delay);
            }
        }
    }

    /**
     * Describes an RGBW bulb or strip action as styled text. The value is decoded into a
     * ColorBulbState. When the bulb is on, a known preset shows as "[preset name]" plus the mode
     * label; any other mode uses the colour-and-brightness form. When the bulb is off, the
     * switch-off text is shown. The return type is a SpannableStringBuilder so a colour span can
     * be carried along.
     */
    public static SpannableStringBuilder getColorBulbActionText(MarcoActionInfo item, Context context) {
        StringBuffer sb = new StringBuffer();
        // Reads actionInfo directly, so the item must hold a scene action.
        ColorBulbState colorBulbState = GlobalData.soLib.actionHandle.getColorBulbActionInfo(item.actionInfo.mValue);
        if (colorBulbState.mOnOff) {
            // Modes are compared with BulbModeType.getMode() values, not ordinals, through a chain
            // of ten presets. The first match wins, and the final else takes every unmatched mode.
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_dinner_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_sunlight_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_reading_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_sleep_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_movie_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_3_chang_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_3_flash_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_7_chang_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_7_flash_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                sb.append("[");
                sb.append(context.getString(R.string.text_bulb_7_gradient_mode));
                sb.append("]");
                sb.append(context.getString(R.string.text_irlib_label_model));
            } else {
                Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed
                        + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue);

                sb.append(context.getString(R.string.text_bulb_color));
                sb.append("  ");
                sb.append(context.getResources().getString(R.string.text_bulb_color_br));
                // Brightness is appended as the raw decoded number, with no unit sign.
                sb.append(colorBulbState.mBrightness);
            }
        } else {
            sb.append(context.getResources().getString(R.string.text_switch_off));
        }
        // The dot check runs on the finished plain string. If none of the appended resource texts
        // contains the ● character, the result carries no span.
        String value = sb.toString();
        SpannableStringBuilder text = new SpannableStringBuilder(value);
        String dot = "●";
        if (value.contains(dot)) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: " + value);
            // Only the first ● is coloured, and the span covers just that one character. Alpha is
            // fixed at 255 and red, green and blue come straight from the decoded state.
            // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted right next to the dot later does not
            // take the colour.
            text.setSpan(new ForegroundColorSpan(Color.argb(255, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue)), value.indexOf(dot), value.indexOf(dot) + new String(dot).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /**
     * Returns the label of a key on a custom remote. For the CUSTOM sub-type, the key id is looked
     * up in the remote's stored key list and its name is returned. Other sub-types map the key
     * byte through the KeyType table. Both paths fall back to text_unknown when nothing matches.
     */
    public static String getCustomKeyName(MarcoActionInfo item, Context context) {
        // The device's sub-type is read as a CustomType ordinal, both here and again in the else
        // branch.
        if (CustomType.values()[item.deviceInfo.mSubType] == CustomType.CUSTOM) {
            String result = context.getString(R.string.text_unknown);
            // The key list is loaded for the current home and this device id, so
            // GlobalData.currentHome must be set. A key byte missing from the list returns
            // text_unknown.
            List<KeyInfo> keyInfoList = GlobalData.soLib.rcHandle
                    .getKeyList(GlobalData.currentHome.mHomeId, item.deviceInfo.mDeviceId);
            byte key;
            if (item.actionInfo != null) {
                key = GlobalData.soLib.actionHandle.getRCKey(item.actionInfo.mValue);
            } else {
                key = GlobalData.soLib.actionHandle.getRCKey(item.timerAction.mValue);
            }
            // Linear scan: the first KeyInfo whose mKeyId equals the key byte supplies the name,
            // so duplicate ids resolve to the earliest entry.
            for (KeyInfo keyInfo : keyInfoList) {
                if (keyInfo.mKeyId == key) {
                    return keyInfo.mName;
                }
            }
            return result;
        } else {
            // isTV only changes the wording of CTL_MODE and CTL_SET. Every other key renders the
            // same on TV and non-TV remotes.
            boolean isTV = CustomType.values()[item.deviceInfo.mSubType] == CustomType.TV;
            String result = context.getString(R.string.text_unknown);
            byte key;
            if (item.actionInfo != null) {
                key = GlobalData.soLib.actionHandle.getRCKey(item.actionInfo.mValue);
            } else {
                key = GlobalData.soLib.actionHandle.getRCKey(item.timerAction.mValue);
            }
            // KeyType is offset by one, so key byte 1 maps to KeyType.values()[0]. This guard
            // returns text_unknown for 0, for negative bytes and for anything past the last
            // constant. With N constants, key N is accepted and key N+1 is rejected.
            if (key - 1 < 0 || key - 1 >= KeyType.values().length) {
                return result;
            }
            StringBuffer sb = new StringBuffer();
            // A key inside the range but without a case below leaves the buffer empty. The result
            // is then an empty string, not text_unknown.
            switch (KeyType.values()[key - 1]) {
                case CTL_UP:  //上
                    sb.append(context.getResources().getString(R.string.default_tv_up));
                    break;
                case CTL_DOWN:  //下
                    sb.append(context.getResources().getString(R.string.default_tv_down));
                    break;
                case CTL_LEFT:  //左
                    sb.append(context.getResources().getString(R.string.default_tv_left));
                    break;
                case CTL_RIGHT:  //右
                    sb.append(context.getResources().getString(R.string.default_tv_right));
                    break;
                case CTL_OK:  //确定
                    sb.append(context.getResources().getString(R.string.default_tv_ok));
                    break;
                case CTL_SWITCH:
                    sb.append(context.getResources().getString(R.string.text_irlib_label_switch));
                    break;
                case CTL_AVTV:
                    sb.append(context.getResources().getString(R.string.text_tv_avtv));
                    break;
                // CTL_MODE shows the screen label for TV remotes and the generic mode label
                // otherwise.
                case CTL_MODE:
                    if (isTV) {
                        sb.append(context.getResources().getString(R.string.text_default_tv_screen));
                    } else {
                        sb.append(context.getResources().getString(R.string.text_irlib_label_model));
                    }
                    break;
                case CTL_DEL:
                    sb.append(context.getResources().getString(R.string.text_default_tv_del));
                    break;
                case CTL_PLAY_STOP:
                    sb.append(context.getResources().getString(R.string.text_play_stop));
                    break;
                case CTL_FORWARD:
                    sb.append(context.getResources().getString(R.string.text_foreward));
                    break;
                case CTL_BACKWARD:
                    sb.append(context.getResources().getString(R.string.text_backward));
                    break;
                case CTL_NEXT: //下一个
                    sb.append(context.getResources().getString(R.string.text_next_one));
                    break;
                case CTL_REPEAT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_repeat));
                    break;
                case CTL_RANDOM:
                    sb.append(context.getResources().getString(R.string.text_default_tv_random));
                    break;
                case CTL_PRE:
                    sb.append(context.getResources().getString(R.string.text_pre));
                    break;
                case CTL_POWER_SAVE:
                    sb.append(context.getResources().getString(R.string.text_ctl_power_save));
                    break;
                case CTL_HEAT:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
                case CTL_FRESH:
                    sb.append(context.getResources().getString(R.string.text_ctl_fresh));
                    break;
                case CTL_SLEEP:
                    sb.append(context.getResources().getString(R.string.text_default_tv_sleep));
                    break;
                case CTL_LED:
                    sb.append(context.getResources().getString(R.string.text_ctl_light));
                    break;
                case CTL_CHANGE_BG:
                    sb.append(context.getResources().getString(R.string.text_irlib_label_change_bg));
                    break;
                case CTL_CURTAIN_OPEN:
                    sb.append(context.getResources().getString(R.string.text_curtain_open));
                    break;
                case CTL_CURTAIN_STOP:
                    sb.append(context.getResources().getString(R.string.text_curtain_stop));
                    break;
                case CTL_CURTAIN_CLOSE:
                    sb.append(context.getResources().getString(R.string.text_curtain_close));
                    break;
                case CTL_DRY:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case CTL_COOL_WIND:
                    sb.append(context.getResources().getString(R.string.text_default_cool_wind));
                    break;
                case CTL_VOL_UP: //音量加
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                    break;
                case CTL_VOL_DOWN: //音量减
                    sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                    break;
                case CTL_CH_UP: // 频道加
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_plus));
                    break;
                case CTL_CH_DOWN: // 频道减
                    sb.append(context.getResources().getString(R.string.text_default_tv_ch_minus));
                    break;
                case CTL_EXIT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_exit));
                    break;
                // CTL_SET also depends on the remote kind: TV remotes show the TV mode label and
                // others show the settings label.
                case CTL_SET:
                    if (isTV) {
                        sb.append(context.getResources().getString(R.string.text_default_tv_mode));
                    } else {
                        sb.append(context.getResources().getString(R.string.text_default_tv_setting));
                    }
                    break;
                case CTL_MENU:
                    sb.append(context.getResources().getString(R.string.text_default_tv_menu));
                    break;
                case CTL_COLLECT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_favourite));
                    break;
                case CTL_MOVE_OUT:
                    sb.append(context.getResources().getString(R.string.text_default_tv_moveout));
                    break;
                // CTL_PLUG and CTL_LIGHT render as bare "+" and "-" symbols rather than resource
                // strings.
                case CTL_PLUG:
                    sb.append("+");
                    break;
                case CTL_LIGHT:
                    sb.append("-");
                    break;
                case CTL_TIME:
                    sb.append(context.getResources().getString(R.string.text_control_timing));
                    break;
                case CTL_RETURN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_back));
                    break;
                case CTL_ROUND_BTN:
                    sb.append(context.getResources().getString(R.string.text_default_tv_round_btn));
                    break;
                case CTL_WIND_SPEED:
                    sb.append(context.getResources().getString(R.string.text_irlib_label_manual_wind_speed));
                    break;
                case CTL_AUTO:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case CTL_O2:
                    sb.append(context.getResources().getString(R.string.text_irlib_label_o2));
                    break;
                case CTL_WIND_DIR:
                    sb.append(context.getResources().getString(R.string.text_irlib_label_manual_wind_dir));
                    break;
                case CTL_0:
                    sb.append("0");
                    break;
                case CTL_1:
                    sb.append("1");
                    break;
                case CTL_2:
                    sb.append("2");
                    break;
                case CTL_3:
                    sb.append("3");
                    break;
                case CTL_4:
                    sb.append("4");
                    break;
                case CTL_5:
                    sb.append("5");
                    break;
                case CTL_6:
                    sb.append("6");
                    break;
                case CTL_7:
                    sb.append("7");
                    break;
                case CTL_8:
                    sb.append("8");
                    break;
                case CTL_9:
                    sb.append("9");
                    break;
                case CTL_MUTE:
                    sb.append(context.getResources().getString(R.string.text_mute));
                    break;
                case CTL_WIND:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case CTL_COOL:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case CTL_PURITY:
                    sb.append(context.getResources().getString(R.string.text_ctl_purity));
                    break;
                case CTL_DEODORATE:
                    sb.append(context.getResources().getString(R.string.text_ctl_deodorate));
                    break;
                case CTL_HOME:
                    sb.append(context.getResources().getString(R.string.text_app_home));
                    break;
                case CTL_WIND_CLASS:
                    sb.append(context.getResources().getString(R.string.text_irlib_label_manual_wind_class));
                    break;
                case CTL_LIGHT_ON:
                    sb.append(context.getResources().getString(R.string.text_light_on));
                    break;
                case CTL_LIGHT_OFF:
                    sb.append(context.getResources().getString(R.string.text_light_off));
                    break;
            }
            // Each case appends exactly once and breaks, so the result holds at most one label.
            return sb.toString();
        }
    }

    /**
     * Returns the label of an IPTV remote key. The key byte comes from actionInfo or timerAction,
     * as in getRemoteKeyName, and is used directly as a DbIptvKeyType ordinal with no offset. Only
     * the twelve listed keys have labels; any other valid ordinal gives an empty string.
     */
    public static String getIptvKeyName(MarcoActionInfo item, Context context) {
        byte key;
        if (item.actionInfo != null) {
            key = GlobalData.soLib.actionHandle.getRCKey(item.actionInfo.mValue);
        } else {
            key = GlobalData.soLib.actionHandle.getRCKey(item.timerAction.mValue);
        }
        StringBuffer sb = new StringBuffer();
        switch (DbIptvKeyType.values()[key]) {
            case IPTV_POWER:
                sb.append(context.getResources().getString(R.string.text_irlib_label_switch));
                break;
            case IPTV_OK:  //确定
                sb.append(context.getResources().getString(R.string.default_tv_ok));
                break;
            case IPTV_UP:  //上
                sb.append(context.getResources().getString(R.string.default_tv_up));
                break;
            case IPTV_DOWN:  //下
                sb.append(context.getResources().getString(R.string.default_tv_down));
                break;
            case IPTV_LEFT:  //左
                sb.append(context.getResources().getString(R.string.default_tv_left));
                break;
            case IPTV_RIGHT:  //右
                sb.append(context.getResources().getString(R.string.default_tv_right));
                break;
            case IPTV_VOLPLUSE: //音量加
                sb.append(context.getResources().getString(R.string.text_default_tv_vol_plus));
                break;
            case IPTV_VOLMINUS: //音量减
                sb.append(context.getResources().getString(R.string.text_default_tv_vol_minus));
                break;
            case IPTV_BACK:
                sb.append(context.getResources().getString(R.string.text_default_tv_back));
                break;
            case IPTV_MENU:
                sb.append(context.getResources().getString(R.string.text_default_tv_menu));
                break;
            case IPTV_HOME:
                sb.append(context.getResources().getString(R.string.text_app_home));
                break;
            case IPTV_STEEING:
                sb.append(context.getResources().getString(R.string.text_default_tv_setting));
                break;
        }
        return sb.toString();
    }

    /**
     * Describes an MT action. The road numbers decoded from the value are written after the road
     * label and separated by commas. The status label and the on or off word follow. Both decodes
     * read actionInfo.mValue, so actionInfo must be set.
     */
    public static String getMtActionText(MarcoActionInfo item, Context context) {
        boolean isOn = GlobalData.soLib.actionHandle.getMTSActionInfoIsOn(item.actionInfo.mValue);
        ArrayList<Integer> boardList = GlobalData.soLib.actionHandle.getMTSActionInfoRoadList(item.actionInfo.mValue);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getString(R.string.text_mt_road));
        // For roads [1, 3] the middle part reads "1,3". An empty list leaves the road label
        // followed directly by the space and the status label.
        for (int i = 0; i < boardList.size(); i++) {
            stringBuffer.append(boardList.get(i));
            // The comma goes only between entries, never after the last one.
            if (i < boardList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append(" ").append(context.getString(R.string.text_slave_status));
        if (isOn) {
            stringBuffer.append(context.getString(R.string.text_mt_action_on));
        } else {
            stringBuffer.append(context.getString(R.string.text_mt_action_off));
        }
        return stringBuffer.toString();
    }

    /**
     * Builds the siren text: the alarm label, the duration from getSirenSecond, then the seconds
     * unit. For example, 30 gives alarm label + "30" + seconds label. getActionDescription uses it
     * for THINKER_MINI and THINKER_PRO devices and for SIREN slaves. The returned CharSequence is
     * always a String.
     */
    private static CharSequence getSirenActionText(MarcoActionInfo item, Context context) {
        short sirenSecond = GlobalData.soLib.actionHandle.getSirenSecond(item.actionInfo.mValue);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(context.getResources().getString(R.string.text_alarm));
        stringBuffer.append(sirenSecond);
        stringBuffer.append(context.getResources().getString(R.string.text_second));
        Log.e("getSirenAction", "getSirenAction: " + stringBuffer.toString());
        return stringBuffer.toString();
    }

    /**
     * Describes actions of slave devices that have no dedicated helper. roomHandle.getSlaveType
     * resolves the slave type from the sub-type, and the action value is then decoded for that
     * type. Slave types without a case return an empty string.
     */
    public static String getSlaveActionText(MarcoActionInfo item, Context context) {
        StringBuffer sb = new StringBuffer();
        SlaveType slaveType = GlobalData.soLib.roomHandle.getSlaveType(item.deviceInfo.mSubType);
        switch (slaveType) {
            case DIMMER_SWITCH:
                LightSwitchState dimmer = GlobalData.soLib.actionHandle.getLightSwitchActionInfo(item.actionInfo.mValue);
                // When the action switches the light, only the on or off word is shown. Otherwise
                // the text is the open label plus the level as a percentage, e.g. level 60 gives
                // open label + "60%".
                if (dimmer.mCtrlOnOff) {
                    sb.append(dimmer.mOnOff ? context.getResources().getString(R.string.text_light_on) : context.getResources().getString(R.string.text_light_off));
                } else {
                    sb.append(context.getResources().getString(R.string.text_door_open));
                    sb.append(dimmer.mLight);
                    sb.append("%");
                }
                break;
            case CURTAIN:
                // The curtain position is the decoded byte shown as a percentage after the
                // switch-off label, the same format as getCurtainActionText.
                byte curtainState = GlobalData.soLib.actionHandle.getCurtainState(item.actionInfo.mValue);
                sb.append(context.getResources().getString(R.string.text_switch_off));
                sb.append(curtainState);
                sb.append("%");
                break;
            case FB1_1:
            case FB1_2:
            case FB1_3:
            case FB1_NEUTRAL_1:
            case FB1_NEUTRAL_2:
            case FB1_NEUTRAL_3:
            case CARD_MODULE:
            case IO_MODULA:
            case IO_MODULA_NEUTRAL:
            case FEEDBACK_OUTLET:
            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
            case FEEDBACK_SWITCH_4_SCENARIO_2:
                // All feedback-switch style slaves share the A–D channel formatter. Its buffer
                // replaces the local one rather than being appended to it.
                sb = getFeedbackSwitchText(item.actionInfo.mValue, context);
                break;
            case MANIPULATOR:
                // The manipulator value decodes to a plain boolean, shown as the turn-on or
                // turn-off word.
                if (GlobalData.soLib.actionHandle.getManipulatorActionOnOff(item.actionInfo.mValue)) {
                    sb.append(context.getResources().getString(R.string.text_turn_on));
                } else {
                    sb.append(context.getResources().getString(R.string.text_turn_off));
                }
                break;
        }
        return sb.toString();
    }

    /**
     * Formats the action used for WIFI_CURTAIN devices: the switch-off label, then the decoded
     * position and a percent sign. For example, position 50 gives label + "50%". actionInfo must
     * be set.
     */
    public static String getCurtainActionText(MarcoActionInfo item, Context context) {
        StringBuffer stringBuffer = new StringBuffer();
        byte curtainState = GlobalData.soLib.actionHandle.getCurtainState(item.actionInfo.mValue);
        stringBuffer.append(context.getResources().getString(R.string.text_switch_off));
        stringBuffer.append(curtainState);
        stringBuffer.append("%");
        return stringBuffer.toString();
    }

    /**
     * Turns one scene action into display text. Actions that run another macro are handled first.
     * Everything else is routed by the device's main type and then its sub-type to the helpers
     * above. Only the colour-bulb path returns styled text; every other branch wraps a plain
     * string. Unknown main types and sub-types give an empty builder, never null.
     */
    public static SpannableStringBuilder getActionDescription(Context context, MarcoActionInfo item) {
        if (item.actionInfo != null) {
            // A macro action is recognised by its action type. A value equal to "0101" selects the
            // auto-on text, and any other value selects the auto-off text. Items with only a timer
            // action skip this check and go on to the device switch.
            if (item.actionInfo.mType == MacroActionType.MACRO) {
                if (item.actionInfo.mValue.equals("0101")) {
                    return SpannableStringBuilder.valueOf(context.getString(R.string.text_action_macro_auto_on));
                } else {
                    return SpannableStringBuilder.valueOf(context.getString(R.string.text_action_macro_auto_off));
                }
            }
        }
        // From here item.deviceInfo is dereferenced, so it must be non-null for every non-macro
        // action.
        switch (item.deviceInfo.mMainType) {
            case SYLAREX:
                DeviceInfo ginfo = item.deviceInfo;
                // The SYLAREX sub-type is read as a GlDevType ordinal.
                switch (GlDevType.values()[ginfo.mSubType]) {
                    case WIFI_CURTAIN:
                        return SpannableStringBuilder.valueOf(getCurtainActionText(item, context));
                    case THINKER_MINI:
                    case THINKER_PRO:
                        return SpannableStringBuilder.valueOf(getSirenActionText(item, context));
                    // Each AC_MANAGE action packs one control. The decoded mCtrlType decides which
                    // caption (text_center_slave_air, _fresh or _heat) is used and which property
                    // is described.
                    case AC_MANAGE:
                        StringBuilder stringBuilder = new StringBuilder();
                        AcManageCtrlInfo acManageCtrlInfo = GlobalData.soLib.actionHandle.getAcManageActionInfo(item.actionInfo.mValue);
                        switch (acManageCtrlInfo.mCtrlType) {
                            // Power controls print the caption, a colon and the open or close word
                            // from mPower.
                            case AIR_CON_POWER:
                                stringBuilder.append(context.getString(R.string.text_center_slave_air));
                                stringBuilder.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    stringBuilder.append(context.getString(R.string.text_door_open));
                                } else {
                                    stringBuilder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            case AIR_CON_MODE:
                                stringBuilder.append(context.getString(R.string.text_center_slave_air));
                                stringBuilder.append(" ");
                                stringBuilder.append(context.getString(R.string.text_irlib_wind_model));
                                // Air-conditioner modes other than the four listed add nothing
                                // after the mode label.
                                switch (acManageCtrlInfo.mAirConMode) {
                                    case COOLING:
                                        stringBuilder.append(context.getString(R.string.text_ac_mode_cold));
                                        break;
                                    case HEATING:
                                        stringBuilder.append(context.getString(R.string.text_ac_mode_heat));
                                        break;
                                    case DRYING:
                                        stringBuilder.append(context.getString(R.string.text_ac_mode_clearwet));
                                        break;
                                    case AIR_SUPPLY:
                                        stringBuilder.append(context.getString(R.string.text_ac_mode_wind));
                                        break;
                                }
                                break;
                            case AIR_CON_SPEED:
                                stringBuilder.append(context.getString(R.string.text_center_slave_air));
                                stringBuilder.append(" ");
                                stringBuilder.append(context.getString(R.string.text_irlib_wind_speed));
                                // Speed shows high or medium by name. Every other speed value
                                // falls to the low label.
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        stringBuilder.append(context.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        stringBuilder.append(context.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        stringBuilder.append(context.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            case AIR_CON_TEMPERATURE:
                                stringBuilder.append(context.getString(R.string.text_center_slave_air));
                                stringBuilder.append(" ");
                                stringBuilder.append(context.getString(R.string.text_slave_temperature));
                                stringBuilder.append(acManageCtrlInfo.mTemperature);
                                break;
                            case FRESH_POWER:
                                stringBuilder.append(context.getString(R.string.text_center_slave_fresh));
                                stringBuilder.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    stringBuilder.append(context.getString(R.string.text_door_open));
                                } else {
                                    stringBuilder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            // Fresh-air mode uses the wind-direction label as its caption. Modes
                            // other than the five named fall back to the air-change text.
                            case FRESH_MODE:
                                stringBuilder.append(context.getString(R.string.text_center_slave_fresh));
                                stringBuilder.append(context.getString(R.string.text_irlib_wind_dir));
                                switch (acManageCtrlInfo.mFreshMode) {
                                    case AUTO:
                                        stringBuilder.append(context.getString(R.string.text_ac_mode_auto));
                                        break;
                                    case SMART:
                                        stringBuilder.append(context.getString(R.string.text_smart_air));
                                        break;
                                    case SAVING:
                                        stringBuilder.append(context.getString(R.string.text_power_save));
                                        break;
                                    case STRONG:
                                        stringBuilder.append(context.getString(R.string.text_strong_air));
                                        break;
                                    case EXHAUST:
                                        stringBuilder.append(context.getString(R.string.text_exhaust_air));
                                        break;
                                    default:
                                        stringBuilder.append(context.getString(R.string.text_change_of_air));
                                        break;
                                }
                                break;
                            case FRESH_SPEED:
                                stringBuilder.append(context.getString(R.string.text_center_slave_fresh));
                                stringBuilder.append(context.getString(R.string.text_irlib_wind_speed));
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        stringBuilder.append(context.getString(R.string.text_wind_speed_high));
                                        break;
                                    case MEDIUM:
                                        stringBuilder.append(context.getString(R.string.text_wind_speed_mid));
                                        break;
                                    default:
                                        stringBuilder.append(context.getString(R.string.text_wind_speed_low));
                                        break;
                                }
                                break;
                            case HEATING_POWER:
                                stringBuilder.append(context.getString(R.string.text_center_slave_heat));
                                stringBuilder.append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    stringBuilder.append(context.getString(R.string.text_door_open));
                                } else {
                                    stringBuilder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                            case HEATING_TEMPERATURE:
                                stringBuilder.append(context.getString(R.string.text_center_slave_air));
                                stringBuilder.append(context.getString(R.string.text_slave_temperature));
                                stringBuilder.append(acManageCtrlInfo.mTemperature);
                                break;
                            // Every other control type is shown as the frost-protection label plus
                            // open or close from mFrostProtection.
                            default:
                                stringBuilder.append(context.getString(R.string.text_frost_protection));
                                stringBuilder.append(": ");
                                if (acManageCtrlInfo.mFrostProtection) {
                                    stringBuilder.append(context.getString(R.string.text_door_open));
                                } else {
                                    stringBuilder.append(context.getString(R.string.text_door_close));
                                }
                                break;
                        }
                        return SpannableStringBuilder.valueOf(stringBuilder.toString());
                    case RGBW_LIGHT_STRIP:
                    case RGBW_BULB:
                        return getColorBulbActionText(item, context);
                    case PLUG:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                        // For sockets only channel A matters. If the action controls A, the text
                        // is open or switch-off according to mAOn; otherwise it is an empty
                        // string.
                        SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.actionHandle.getWiFiSocketActionInfo(item.actionInfo.mValue);

                        if (switchCtrlInfo.mACtrl) {
                            if (switchCtrlInfo.mAOn) {
                                return SpannableStringBuilder.valueOf(context.getResources().getString(R.string.text_open));
                            } else {
                                return SpannableStringBuilder.valueOf(context.getResources().getString(R.string.text_switch_off));
                            }
                        } else {
                            return SpannableStringBuilder.valueOf("");
                        }
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        // SYLAREX feedback switches reuse the A–D formatter used by slave feedback
                        // switches, converted to a String.
                        return SpannableStringBuilder.valueOf(getFeedbackSwitchText(item.actionInfo.mValue, context).toString());
                    default:
                        return SpannableStringBuilder.valueOf("");
                }
            // SIREN and AIR_CON_PANEL slaves have dedicated helpers. Every other slave type goes
            // through getSlaveActionText, which returns an empty string for types it does not
            // handle.
            case SLAVE:
                switch (GlobalData.soLib.roomHandle.getSlaveType(item.deviceInfo.mSubType)) {
                    case SIREN:
                        return SpannableStringBuilder.valueOf(getSirenActionText(item, context));
                    case AIR_CON_PANEL:
                        return SpannableStringBuilder.valueOf(getAcPanelActionText(item, context));
                    default:
                        return SpannableStringBuilder.valueOf(getSlaveActionText(item, context));
                }
            case DATABASE:
                // DATABASE sub-types are DatabaseType ordinals. TV and STB share getRemoteKeyName
                // with the isTV flag, AC uses getAcActionText, and any other sub-type is handled
                // as an IPTV key.
                switch (DatabaseType.values()[item.deviceInfo.mSubType]) {
                    case TV:
                        return SpannableStringBuilder.valueOf(getRemoteKeyName(item, true, context));
                    case STB:
                        return SpannableStringBuilder.valueOf(getRemoteKeyName(item, false, context));
                    case AC:
                        return SpannableStringBuilder.valueOf(getAcActionText(item, context));
                    default:
                        return SpannableStringBuilder.valueOf(getIptvKeyName(item, context));
                }
            case CUSTOM:
                return SpannableStringBuilder.valueOf(getCustomKeyName(item, context));
            case MT:
                return SpannableStringBuilder.valueOf(getMtActionText(item, context));
            case BGM:
                // BGM actions show the action's mVoice text as stored.
                return SpannableStringBuilder.valueOf(item.actionInfo.mVoice);
        }
        // Reached for main types without a case above, such as RF315M, and gives an empty
        // description.
        return SpannableStringBuilder.valueOf("");
    }

    /**
     * Describes a DATABASE AC action decoded by getDBACValue from actionInfo or, when that is
     * absent, timerAction. A power state of 0 selects the open form: open label, mode word and
     * temperature with °C. Any other power state returns only the close label.
     */
    public static String getAcActionText(MarcoActionInfo item, Context context) {
        DbAcCtrlInfo info;
        if (item.actionInfo != null) {
            info = GlobalData.soLib.actionHandle.getDBACValue(item.actionInfo.mValue);
        } else {
            info = GlobalData.soLib.actionHandle.getDBACValue(item.timerAction.mValue);
        }
        if (info.mPowerState == 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(context.getResources().getString(R.string.text_open_ac));
            // Mode numbers 0 to 4 map to the auto, cold, clearwet, wind and heat resources; other
            // values add no mode word. For example, mode 4 at 28 gives open label + heat label +
            // "28°C".
            switch (info.mMode) {
                case 0:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_auto));
                    break;
                case 1:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_cold));
                    break;
                case 2:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_clearwet));
                    break;
                case 3:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_wind));
                    break;
                case 4:
                    sb.append(context.getResources().getString(R.string.text_ac_mode_heat));
                    break;
            }
            sb.append(info.mTemperature);
            sb.append("°C");
            return sb.toString();
        } else {
            return context.getResources().getString(R.string.text_close_ac);
        }
    }

    /**
     * Formats a feedback-switch action for up to four channels, A to D, from the value decoded by
     * getFeedbackSwicthActionInfo. It returns the StringBuffer itself so getSlaveActionText can
     * adopt it directly.
     */
    public static StringBuffer getFeedbackSwitchText(String value, Context context) {
        StringBuffer sb = new StringBuffer();
        SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.actionHandle.getFeedbackSwicthActionInfo(value);
        // With mRockBack set, the per-channel on flags are not read. Only the controlled channel
        // letters are listed, followed once by the state label; for example, A and C controlled
        // gives "AC" + label. When no channel is controlled, the not-control text is shown
        // instead.
        if (switchCtrlInfo.mRockBack) {
            if (!switchCtrlInfo.mACtrl && !switchCtrlInfo.mBCtrl && !switchCtrlInfo.mCCtrl && !switchCtrlInfo.mDCtrl) {
                sb.append(context.getResources().getString(R.string.text_not_control));
            } else {
                if (switchCtrlInfo.mACtrl) {
                    sb.append("A");
                }
                if (switchCtrlInfo.mBCtrl) {
                    sb.append("B");
                }
                if (switchCtrlInfo.mCCtrl) {
                    sb.append("C");
                }
                if (switchCtrlInfo.mDCtrl) {
                    sb.append("D");
                }
                sb.append(context.getResources().getString(R.string.text_state_onoff));
            }
        } else {
            // Otherwise each controlled channel adds its letter and its own open or switch-off
            // word, in A, B, C, D order. Uncontrolled channels are left out, so A on with C off
            // gives "A" + open + "C" + off. With no channel controlled, the result is empty.
            if (switchCtrlInfo.mACtrl) {
                sb.append("A");
                if (switchCtrlInfo.mAOn) {
                    sb.append(context.getResources().getString(R.string.text_open));
                } else {
                    sb.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (switchCtrlInfo.mBCtrl) {
                sb.append("B");
                if (switchCtrlInfo.mBOn) {
                    sb.append(context.getResources().getString(R.string.text_open));
                } else {
                    sb.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (switchCtrlInfo.mCCtrl) {
                sb.append("C");
                if (switchCtrlInfo.mCOn) {
                    sb.append(context.getResources().getString(R.string.text_open));
                } else {
                    sb.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
            if (switchCtrlInfo.mDCtrl) {
                sb.append("D");
                if (switchCtrlInfo.mDOn) {
                    sb.append(context.getResources().getString(R.string.text_open));
                } else {
                    sb.append(context.getResources().getString(R.string.text_switch_off));
                }
            }
        }
        return sb;
    }

    /**
     * Builds the device entries offered for a scene from all devices of the current home. With
     * type SLAVE and isControl true, each switchable slave is expanded into one entry per road.
     * With type SLAVE and isControl false, only slaves of the requested slaveType are listed, and
     * only for door and motion sensors. With type DATABASE, only AC devices are listed. Any other
     * type adds nothing. Room names are filled in last.
     */
    public static List<DeviceAllInfo> getSceneDeviceList(Context context, boolean isControl, DeviceMainType type, SlaveType slaveType) {
        List<DeviceAllInfo> deviceSwitchList = new ArrayList<>();
        // The scan covers every device of GlobalData.currentHome, which must be set.
        List<DeviceInfo> list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : list) {
            // 控制中心子类型为1时只列出其自身的设备
            if (GlobalData.controlCenter != null && GlobalData.controlCenter.mSubType == 1
                    && !info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                continue;
            }
            // type chooses the main type to collect, and the check inside each case drops devices
            // of other main types.
            switch (type) {
                case SLAVE:
                    if (info.mMainType == DeviceMainType.SLAVE) {
                        if (isControl) {
                            // One all-false SwitchCtrlInfo is made per device, and that same
                            // instance is assigned to every road entry of the device. A change
                            // made through one road's entry is therefore seen by its sibling
                            // entries.
                            SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                            // The number of entries follows the slave type. The card module and
                            // the two-channel types give roads 0 and 1, the three-channel types
                            // give 0 to 2, and both IO modules and the four-way scenario switch
                            // give 0 to 3. Single-channel types give road 0 only. Slave types
                            // without a case are not listed.
                            switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                                case CARD_MODULE:
                                    DeviceAllInfo simDeviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_ab_normal, 0, true);
                                    simDeviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(simDeviceInfo);

                                    simDeviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_ab_normal, 1, true);
                                    simDeviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(simDeviceInfo);
                                    break;
                                case FB1_1:
                                case FB1_NEUTRAL_1:
                                case FEEDBACK_OUTLET:
                                    DeviceAllInfo deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_a_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb1_scene_switch_a_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case FB1_2:
                                case FB1_NEUTRAL_2:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_ab_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_ab_normal, 1, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_scene_switch_ab_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_scene_switch_ab_normal, 1, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case FB1_3:
                                case FB1_NEUTRAL_3:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_abc_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_abc_normal, 1, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb2_abc_normal, 2, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb3_scene_switch_abc_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb3_scene_switch_abc_normal, 1, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_fb3_scene_switch_abc_normal, 2, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case IO_MODULA:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 1, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 2, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 3, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case IO_MODULA_NEUTRAL:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 1, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 2, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_io_1234_normal, 3, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                                case FEEDBACK_SWITCH_4_SCENARIO_2:
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_wifi_io_1234_normal, 0, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_wifi_io_1234_normal, 1, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_wifi_io_1234_normal, 2, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    deviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_wifi_io_1234_normal, 3, true);
                                    deviceInfo.ctrlInfo = ctrlInfo;
                                    deviceSwitchList.add(deviceInfo);
                                    break;
                            }
                        } else {
                            // A slave is added only when its type equals the requested slaveType.
                            // Only DOOR_SENSOR and MOTION_SENSOR are handled, each as a single
                            // entry that is not a feedback entry.
                            if (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType) == slaveType) {
                                switch (slaveType) {
                                    case DOOR_SENSOR:
                                        deviceSwitchList.add(getDeviceAllInfo(context, info, R.drawable.homepage_menciganyingqi_normal, 0, false));
                                        break;
                                    case MOTION_SENSOR:
                                        deviceSwitchList.add(getDeviceAllInfo(context, info, R.drawable.homepage_rentiganyingqi_normal, 0, false));
                                        break;
                                }
                            }
                        }
                    }
                    break;
                case DATABASE:
                    if (info.mMainType == DeviceMainType.DATABASE) {
                        // DATABASE devices are filtered to the AC sub-type; isControl and
                        // slaveType play no part here.
                        if (DatabaseType.values()[info.mSubType] == DatabaseType.AC) {
                            DeviceAllInfo acDeviceInfo = getDeviceAllInfo(context, info, R.drawable.homepage_kongtiao_normal, 0, false);
                            deviceSwitchList.add(acDeviceInfo);
                        }
                    }
                    break;
            }
        }
        // The room list is loaded only when at least one entry was produced.
        if (deviceSwitchList.size() > 0) {
            List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            // A synthetic room with id 0 and the default-room name is put first, so devices with
            // room id 0 get a readable name. An entry whose room id matches no room keeps its room
            // field as it was.
            roomList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));

            for (DeviceAllInfo item : deviceSwitchList) {
                for (RoomInfo roomInfo : roomList) {
                    // The first matching room wins. Because the default entry sits at index 0, it
                    // is chosen for id 0 even if another room also has id 0.
                    if (item.dev.mRoomId == roomInfo.mRoomId) {
                        item.room = roomInfo.mName;
                        break;
                    }
                }
            }
        }
        return deviceSwitchList;
    }

    /**
     * Wraps a DeviceInfo for the list with its icon and its zero-based road. For feedback entries,
     * the road's display name is fetched with the one-based road number. When that stored name is
     * empty or null, it falls back to the default feedback name plus a letter. Non-feedback
     * entries leave roadName unset.
     */
    private static DeviceAllInfo getDeviceAllInfo(Context context, DeviceInfo info, int ico, int road, boolean isFb) {

        DeviceAllInfo deviceInfo = new DeviceAllInfo();
        deviceInfo.dev = info;
        deviceInfo.drawable = ico;
        deviceInfo.fb1Road = road;
        deviceInfo.isFb1 =  isFb;
        if (isFb) {
            String roadName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, info.mDeviceId, road + 1);
            if (TextUtils.isEmpty(roadName)) {
                // 'A' + road is int arithmetic cast back to char, so road 0 gives 'A' and road 3
                // gives 'D'.
                deviceInfo.roadName = context.getResources().getString(R.string.text_fb_name_def) + Character.valueOf((char) ('A' + road));
            } else {
                deviceInfo.roadName = roadName;
            }
        }
        return deviceInfo;
    }

    /**
     * Fills dataList with the condition choices for the current scene and signals the handler when
     * done. It collects devices through getSameNetDevices and maps each with getConditionDevInfo.
     * It then adds the non-device entries, orders everything by ConditionDevType, marks entries
     * the scene already uses and resolves room names. dataList is cleared first, so its contents
     * are replaced rather than merged.
     */
    public static void loadConditionDevList(Context context, boolean isTrigger, List<ConditionDevInfo> dataList, Handler handler) {
        List<DeviceInfo> list;
        // getSameNetDevices dereferences GlobalData.controlCenter, so a control center must be set
        // before calling this.
        list = getSameNetDevices();
        List<ConditionDevInfo> infoList = new ArrayList<>();
        dataList.clear();
        for (DeviceInfo info : list) {
            ConditionDevInfo devInfo = getConditionDevInfo(context, info, isTrigger, false);
            // getConditionDevInfo returns null for devices not offered in the current mode
            // (trigger or limit), and those devices are dropped.
            if (devInfo != null) {
                infoList.add(devInfo);
            }
        }

        // Triggers get a timing entry; limits get a valid-time entry instead.
        if (isTrigger) {

            ConditionDevInfo simDeviceInfo = new ConditionDevInfo();
            simDeviceInfo.title = context.getResources().getString(R.string.text_timer);
            simDeviceInfo.name = context.getResources().getString(R.string.text_timing);
            simDeviceInfo.type = ConditionDevType.TIMER;
            infoList.add(simDeviceInfo);
        } else {
            ConditionDevInfo simDeviceInfo = new ConditionDevInfo();
            simDeviceInfo.title = context.getResources().getString(R.string.text_timer);
            simDeviceInfo.type = ConditionDevType.VALID_TIME;
            simDeviceInfo.name = context.getResources().getString(R.string.text_valid_time);
            infoList.add(simDeviceInfo);
        }
        // The security-mode entry is offered only for limits.
        if (!isTrigger) {
            ConditionDevInfo simDeviceInfo = new ConditionDevInfo();
            simDeviceInfo.title = context.getResources().getString(R.string.text_securtiy_set);
            simDeviceInfo.name = context.getResources().getString(R.string.text_securtiy_set);
            simDeviceInfo.type = ConditionDevType.SECURITY_MODE;
            infoList.add(simDeviceInfo);
        }
        // The location entry is offered only for triggers, and only when the home has at least one
        // location part.
        if (isTrigger && GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId).size() != 0) {
            ConditionDevInfo simDeviceInfo = new ConditionDevInfo();
            simDeviceInfo.title = context.getResources().getString(R.string.text_condition_part);
            simDeviceInfo.type = ConditionDevType.LOCATION;
            simDeviceInfo.name = context.getResources().getString(R.string.text_condition_part);
            infoList.add(simDeviceInfo);
        }

        // Orders entries by the ordinal of their ConditionDevType. Each pass copies the entries of
        // one type in their original order, so the sort is stable: two door sensors keep the order
        // of the device list. The cost is the number of types times the number of entries.
        for (int i = 0; i < ConditionDevType.values().length; i++) {
            for (ConditionDevInfo info : infoList) {
                // info.type must be non-null here; every entry built by this method and by
                // getConditionDevInfo sets it.
                if (info.type.ordinal() == i) {
                    dataList.add(info);
                }
            }
        }

        // Marks entries already used as triggers in GlobalData.macroFullInfo. THI_SENSOR entries
        // are never marked by this pass or by the limit pass below.
        if (GlobalData.macroFullInfo.mTriggers.size() != 0) {
            for (ConditionDevInfo info : dataList) {
                if (info.type == ConditionDevType.THI_SENSOR) {
                    continue;
                }
                for (ConditionInfo condition : GlobalData.macroFullInfo.mTriggers) {
                    // Timer triggers carry no device, so they mark the timer entry by type alone.
                    // Location triggers likewise mark the location entry.
                    if ((condition.mType == ConditionType.TIMER) &&
                            (info.type == ConditionDevType.TIMER)) {
                        info.hasAdd = true;
                        continue;
                    }
                    if (condition.mType == ConditionType.LOCATION) {
                        if (info.type == ConditionDevType.LOCATION) {
                            info.hasAdd = true;
                            continue;
                        }
                    }

                    // Device triggers match on md5 and sub id. A match sets both hasAdd and
                    // isTriggerAdd, and several triggers on one device simply set the same flags
                    // again.
                    if (condition.mMd5.equals(info.md5) && (condition.mSubId == info.mSubId)) {
                        info.hasAdd = true;
                        info.isTriggerAdd = true;
                    }
                }
            }
        }

        // The same marking is done for limit conditions. Valid-time, security-mode and location
        // limits match by type; device limits match by md5 and sub id and also set isLimitAdd.
        // Flags set by the trigger pass are kept, not reset.
        if (GlobalData.macroFullInfo.mAdditions.size() != 0) {
            for (ConditionDevInfo info : dataList) {
                if (info.type == ConditionDevType.THI_SENSOR) {
                    continue;
                }
                for (ConditionInfo condition : GlobalData.macroFullInfo.mAdditions) {
                    if ((condition.mType == ConditionType.VALID_TIME) &&
                            (info.type == ConditionDevType.VALID_TIME)) {
                        info.hasAdd = true;
                        continue;
                    }
                    if ((condition.mType == ConditionType.SECURITY_MODE) &&
                            (info.type == ConditionDevType.SECURITY_MODE)) {
                        info.hasAdd = true;
                        continue;
                    }
                    if (condition.mType == ConditionType.LOCATION) {
                        if (info.type == ConditionDevType.LOCATION) {
                            info.hasAdd = true;
                            continue;
                        }
                    }
                    if (condition.mMd5.equals(info.md5) && (condition.mSubId == info.mSubId)) {
                        info.hasAdd = true;
                        info.isLimitAdd = true;
                    }
                }
            }
        }

        // 加载房间清单
        if (dataList.size() > 0) {
            // Room names are resolved the same way as in getSceneDeviceList, with a default room
            // of id 0 inserted first.
            List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            roomList.add(0, new RoomInfo(0, context.getResources().getString(R.string.text_default_room), 1, "", 0));

            for (ConditionDevInfo item : dataList) {
                for (RoomInfo roomInfo : roomList) {
                    if (item.roomId == roomInfo.mRoomId) {
                        item.roomName = roomInfo.mName;
                        break;
                    }
                }
            }
        }
        // Completion is signalled by a message with what = 1 from handler.obtainMessage. It is
        // sent even when dataList is empty.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Returns RF315, SYLAREX and SLAVE devices that can act as conditions for the current control
     * center. GlobalData.controlCenter is dereferenced, so it must be non-null.
     */
    private static List<DeviceInfo> getSameNetDevices() {
        Log.e("DEBUG", "getSameNetConditionDevList");
        List<DeviceInfo> result = new ArrayList<>();
        List<DeviceInfo> list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : list) {
            switch (device.mMainType) {
                case RF315M:
                case SYLAREX:
                case SLAVE:
                    // Devices of the control center itself, matched by md5, are always included.
                    if (device.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                        result.add(device);
                    } else {
                        // For a THINKER_MINI or THINKER_MINI_86 control center, other devices are
                        // left out. For any other control center, a device is kept when its md5
                        // appears among GlobalData.linkInfos.
                        if (GlobalData.controlCenter.mSubType == GlDevType.THINKER_MINI.ordinal() ||
                                GlobalData.controlCenter.mSubType == GlDevType.THINKER_MINI_86.ordinal()) {
                        } else {
                            // The loop stops at the first matching link, so a device is added once
                            // even if several links share its md5.
                            for (CenterLinkInfo info : GlobalData.linkInfos) {
                                if (device.mMd5.equals(info.mMd5)) {
                                    result.add(device);
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Maps a device to a condition entry, or returns null when the device type is not offered.
     * Some types appear only for triggers (smoke, shake, gas) or only for limit conditions
     * (SYLAREX feedback switches). isLocation widens some trigger-only types.
     */
    public static ConditionDevInfo getConditionDevInfo(Context context, DeviceInfo info, boolean isTrigger, boolean isLocation) {
        // devInfo stays null for a null device, for main types other than SLAVE, SYLAREX and
        // RF315M, and for sub-types that are not listed or are excluded by the flags.
        ConditionDevInfo devInfo = null;
        if (info != null) {
            switch (info.mMainType) {
                case SLAVE:
                    // Slave sub-types are resolved through roomHandle.getSlaveType before
                    // matching.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FEEDBACK_OUTLET:
                        case IO_MODULA:
                        case CARD_MODULE:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA_NEUTRAL:
                            // Plain feedback switches become SWITCH entries and, unlike the sensor
                            // entries, also carry devId.
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_fackback_fb);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.devId = info.mDeviceId;
                            devInfo.subType = info.mSubType;
                            devInfo.type = ConditionDevType.SWITCH;
                            break;
                        // Door and motion sensors are offered for both triggers and limits.
                        case DOOR_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_door_siner);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.type = ConditionDevType.DOOR_SINER;
                            devInfo.subType = info.mSubType;
                            break;
                        case MOTION_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_ir_siner);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.type = ConditionDevType.IR_SINER;
                            devInfo.subType = info.mSubType;
                            break;
                        case SMOKE_SENSOR:
                            // Smoke sensors are offered only for triggers; with isTrigger false
                            // this case leaves devInfo null.
                            if (isTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_slave_type_smoke_sensor);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.type = ConditionDevType.SMOKE_SINER;
                                devInfo.subType = info.mSubType;
                            }
                            break;
                        case WATER_LEAK_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_waterleak_sensor);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.type = ConditionDevType.WATERLEAK_SINER;
                            devInfo.subType = info.mSubType;
                            break;
                        // RELAY_BETTER slaves get the same temperature-and-humidity title and
                        // HUMANDTEM type as the control-center devices below.
                        case RELAY_BETTER:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_con_tem_hum);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.type = ConditionDevType.HUMANDTEM;
                            devInfo.subType = info.mSubType;
                            break;
                        // Feedback switches with scene keys get their own SWITCH_PANNEL type and
                        // title, in both modes.
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_fackback_fb_and_scene_panel);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.devId = info.mDeviceId;
                            devInfo.subType = info.mSubType;
                            devInfo.type = ConditionDevType.SWITCH_PANNEL;
                            break;
                        case SHAKE_SENSOR:
                            if (isTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_slave_type_shake_sensor);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.type = ConditionDevType.SHAKE_SENSOR;
                                devInfo.subType = info.mSubType;
                            }
                            break;
                        case MACRO_KEY_4:
                            if (isLocation || isTrigger) {
                                // Scene panels are offered for triggers or location. Their
                                // isRcMode comes from mMacroPanelSafeMode in the slave state
                                // currently held for this device.
                                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                        info.mDeviceId);
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_scene_pannel);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.subType = info.mSubType;
                                devInfo.type = ConditionDevType.SCENE_PANNEL;
                                devInfo.subType = info.mSubType;
                                devInfo.isRcMode = stateInfo.mMacroPanelSafeMode;
                            }
                            break;
                        case MACRO_KEY_1:
                            if (isLocation || isTrigger) {
                                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                        info.mDeviceId);
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_scene_pannel);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.subType = info.mSubType;
                                devInfo.type = ConditionDevType.SCENE_PANNEL;
                                devInfo.subType = info.mSubType;
                                devInfo.isRcMode = stateInfo.mMacroPanelSafeMode;
                            }
                            break;
                        case DOORLOCK_V2:
                            if (isLocation || isTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.devId = info.mDeviceId;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_door_lock);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.subType = info.mSubType;
                                devInfo.type = ConditionDevType.DOOR_LOCK_V2;
                                devInfo.subType = info.mSubType;
                            }
                            break;
                        case SECURITY_RC:
                            // Security remotes are offered for triggers or location. isRcMode
                            // takes the mSafeRCMode value that is currently known.
                            if (isLocation || isTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_security_remote);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.type = ConditionDevType.RC_REMOTE;
                                devInfo.subType = info.mSubType;
                                //查询是否安全模式,否则发请求去刷新
                                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                        info.mDeviceId);
                                // isRcMode below still uses the state read before the request was
                                // sent.
                                if (!stateInfo.mSafeRCMode) {
                                    GlobalData.soLib.slaveHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, info.mDeviceId);
                                }
                                devInfo.isRcMode = stateInfo.mSafeRCMode;
                            }
                            break;
                        case CONNECT_MODULE:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_connect_module);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.type = ConditionDevType.CONNECT_MODILE;
                            devInfo.subType = info.mSubType;
                            break;
                        // THI_SENSOR entries are produced in both modes, but loadConditionDevList
                        // never marks them as added.
                        case THI_SENSOR:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            devInfo.mSubId = info.mSubId;
                            devInfo.title = context.getResources().getString(R.string.text_slave_type_thi_sensor);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.type = ConditionDevType.THI_SENSOR;
                            devInfo.subType = info.mSubType;
                            break;
                    }
                    break;
                case SYLAREX:
                    // SYLAREX sub-types are read as GlDevType ordinals.
                    switch (GlDevType.values()[info.mSubType]) {
                        case THINKER_PRO:
                        case THINKER_MINI:
                        case THINKER:
                        case RESERVE:
                            devInfo = new ConditionDevInfo();
                            devInfo.mMainType = info.mMainType;
                            devInfo.md5 = info.mMd5;
                            // These control-center types are entered with sub id 0, whatever the
                            // device's own mSubId is. Condition matching by md5 and sub id
                            // therefore uses 0 for them.
                            devInfo.mSubId = 0;
                            devInfo.title = context.getResources().getString(R.string.text_con_tem_hum);
                            devInfo.name = info.mName;
                            devInfo.roomId = info.mRoomId;
                            devInfo.type = ConditionDevType.HUMANDTEM;
                            devInfo.subType = info.mSubType;
                            break;
                        case ACCESSORY:
                            // ACCESSORY becomes a bare LOCATION entry only when isLocation is
                            // true; it carries no md5, name or room.
                            if (isLocation) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.type = ConditionDevType.LOCATION;
                                devInfo.subType = info.mSubType;
                            }
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            // SYLAREX feedback switches are offered only for limits.
                            if (!isTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_fackback_fb);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.devId = info.mDeviceId;
                                devInfo.subType = info.mSubType;
                                devInfo.type = ConditionDevType.SWITCH;
                            }
                            break;
                        case GAS_GUARD:
                            Log.e("GAS_GUARD", "getConditionDevInfo: ");
                            // Gas guards are offered only for triggers.
                            if (isTrigger) {
                                devInfo = new ConditionDevInfo();
                                devInfo.mMainType = info.mMainType;
                                devInfo.md5 = info.mMd5;
                                devInfo.mSubId = info.mSubId;
                                devInfo.title = context.getResources().getString(R.string.text_gas_sensor);
                                devInfo.name = info.mName;
                                devInfo.roomId = info.mRoomId;
                                devInfo.devId = info.mDeviceId;
                                devInfo.subType = info.mSubType;
                                devInfo.type = ConditionDevType.GAS_GUARD;
                            }
                            break;
                    }
                    break;
                case RF315M:
                    // RF315M devices are offered for triggers or location, never for limits.
                    if (isLocation || isTrigger) {
                        devInfo = new ConditionDevInfo();
                        devInfo.mMainType = info.mMainType;
                        devInfo.md5 = info.mMd5;
                        devInfo.mSubId = info.mSubId;
                        devInfo.title = context.getResources().getString(R.string.text_third_part_dev);
                        devInfo.name = info.mName;
                        devInfo.roomId = info.mRoomId;
                        devInfo.type = ConditionDevType.RF315;
                        devInfo.subType = info.mSubType;
                    }
                    break;
            }
        }
        return devInfo;
    }

    /**
     * Summarises how a door- or motion-style device is already used by the scene. Each trigger
     * with the same md5 and sub id sets isATriggerAdd, and aOn or aOff from getDoorMotionState.
     * Each matching addition sets isALimitAdd, and bOn or bOff. Returns null when the device
     * appears in neither list. Both flags of a pair can be true when two conditions have opposite
     * states.
     */
    public static Fb1ConditionAddDetial getDoorConditionDetail(ConditionDevInfo conditionDevInfo, boolean isTrigger) {
        Fb1ConditionAddDetial detial = null;
        for (ConditionInfo condition : GlobalData.macroFullInfo.mTriggers) {
            if (condition.mMd5.equals(conditionDevInfo.md5) && condition.mSubId == conditionDevInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                detial.isATriggerAdd = true;
                if (GlobalData.soLib.conditionHandle.getDoorMotionState(condition.mValue)) {
                    detial.aOn = true;
                } else {
                    detial.aOff = true;
                }
            }
        }

        // Additions record their state in the b flags, so trigger and limit states stay apart.
        for (ConditionInfo condition : GlobalData.macroFullInfo.mAdditions) {
            if (condition.mMd5.equals(conditionDevInfo.md5) && condition.mSubId == conditionDevInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                detial.isALimitAdd = true;
                if (GlobalData.soLib.conditionHandle.getDoorMotionState(condition.mValue)) {
                    detial.bOn = true;
                } else {
                    detial.bOff = true;
                }
            }
        }
        return detial;
    }

    /**
     * Summarises socket conditions already in the scene. Each matching condition is decoded to a
     * PlugConditionInfo and put into one of four slots. A on without power mode goes to A; A on in
     * power mode goes to B with power start and to C without it; A off goes to D. Triggers set the
     * TriggerAdd flags, additions set the LimitAdd flags, and the result is null when nothing
     * matches.
     */
    public static Fb1ConditionAddDetial getSocketConditionDetail(ConditionDevInfo conditionDevInfo) {
        Fb1ConditionAddDetial detial = null;
        for (ConditionInfo condition : GlobalData.macroFullInfo.mTriggers) {
            if (condition.mMd5.equals(conditionDevInfo.md5) && condition.mSubId == conditionDevInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                // Every matching trigger is counted, so two on-triggers for the same socket give 2
                // even though both set the same flag. Additions are not counted.
                detial.socketTriggerAddNum++;
                PlugConditionInfo info = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(condition.mValue);
                if (info.mSwitchCtrlInfo.mAOn) {
                    if (info.mIsPowerMode) {
                        if (info.mIsPowerStart) {
                            detial.isBTriggerAdd = true;
                        } else {
                            detial.isCTriggerAdd = true;
                        }
                    } else {
                        detial.isATriggerAdd = true;
                    }
                } else {
                    detial.isDTriggerAdd = true;
                }
            }
        }

        for (ConditionInfo condition : GlobalData.macroFullInfo.mAdditions) {
            if (condition.mMd5.equals(conditionDevInfo.md5) && condition.mSubId == conditionDevInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                PlugConditionInfo info = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(condition.mValue);
                if (info.mSwitchCtrlInfo.mAOn) {
                    if (info.mIsPowerMode) {
                        if (info.mIsPowerStart) {
                            detial.isBLimitAdd = true;
                        } else {
                            detial.isCLimitAdd = true;
                        }
                    } else {
                        detial.isALimitAdd = true;
                    }
                } else {
                    detial.isDLimitAdd = true;
                }
            }
        }
        return detial;
    }

    /**
     * Summarises which channels of a feedback switch the scene's triggers and additions already
     * use. When isPos is set, the condition at index pos in the list chosen by isTrigger is left
     * out, so an entry being edited does not count against itself. Returns null when nothing
     * matches.
     */
    public static Fb1ConditionAddDetial getFbsConditionDetail(ConditionDevInfo conditionDevInfo, boolean isPos, boolean isTrigger, int pos) {
        Fb1ConditionAddDetial detial = null;
        int count = 0;
        for (ConditionInfo condition : GlobalData.macroFullInfo.mTriggers) {
            if (isPos && isTrigger) {
                if (pos == count) {//如果与需要修改的一致,则跳过
                    count++;
                    continue;
                }
            }
            // count is the index in the whole trigger list and goes up for every condition,
            // matching or not. With pos 2, the third trigger is skipped even if the earlier ones
            // belong to other devices.
            count++;
            if (condition.mMd5.equals(conditionDevInfo.md5) && condition.mSubId == conditionDevInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                SwitchCtrlInfo info = GlobalData.soLib.conditionHandle.getFBSConditionInfo(condition.mValue);
                // Only the first controlled channel, in A, B, C, D order, is recorded per
                // condition. A condition that controls both A and B marks only A.
                if (info.mACtrl) {
                    detial.isATriggerAdd = true;
                    if (info.mAOn) {
                        // The on and off flags are shared by triggers and limits, so together they
                        // show the states used by either list.
                        detial.aOn = true;
                    } else {
                        detial.aOff = true;
                    }
                } else if (info.mBCtrl) {
                    detial.isBTriggerAdd = true;
                    if (info.mBOn) {
                        detial.bOn = true;
                    } else {
                        detial.bOff = true;
                    }
                } else if (info.mCCtrl) {
                    detial.isCTriggerAdd = true;
                    if (info.mCOn) {
                        detial.cOn = true;
                    } else {
                        detial.cOff = true;
                    }
                } else if (info.mDCtrl) {
                    detial.isDTriggerAdd = true;
                    if (info.mDOn) {
                        detial.dOn = true;
                    } else {
                        detial.dOff = true;
                    }
                }
            }
        }

        // count is reset before the additions, so pos counts from 0 in that list.
        count = 0;
        for (ConditionInfo condition : GlobalData.macroFullInfo.mAdditions) {
            if (isPos && !isTrigger) {
                if (pos == count) {//如果与需要修改的一致,则跳过
                    count++;
                    continue;
                }
            }
            count++;
            // Limit matches set the LimitAdd flags through the same first-controlled-channel rule
            // as triggers.
            if (condition.mMd5.equals(conditionDevInfo.md5) && condition.mSubId == conditionDevInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                SwitchCtrlInfo info = GlobalData.soLib.conditionHandle.getFBSConditionInfo(condition.mValue);
                if (info.mACtrl) {
                    detial.isALimitAdd = true;
                    if (info.mAOn) {
                        detial.aOn = true;
                    } else {
                        detial.aOff = true;
                    }
                } else if (info.mBCtrl) {
                    detial.isBLimitAdd = true;
                    if (info.mBOn) {
                        detial.bOn = true;
                    } else {
                        detial.bOff = true;
                    }
                } else if (info.mCCtrl) {
                    detial.isCLimitAdd = true;
                    if (info.mCOn) {
                        detial.cOn = true;
                    } else {
                        detial.cOff = true;
                    }
                } else if (info.mDCtrl) {
                    detial.isDLimitAdd = true;
                    if (info.mDOn) {
                        detial.dOn = true;
                    } else {
                        detial.dOff = true;
                    }
                }
            }
        }
        return detial;
    }

    /**
     * Returns the summary line for a macro's conditions: the description of its first valid
     * trigger, or a fallback. Macros that are not auto-on, or that have no triggers, show the
     * no-condition text. A trigger is invalid when its device cannot be found, when its location
     * type is unknown, or when a security remote key is not accepted; invalid triggers are
     * skipped.
     */
    public static String getMacroConditionText(Context context, MacroInfo info) {
        StringBuffer sb = new StringBuffer();
        if (info.mAutoOn) {
            if (info.mTriggers.size() > 0) {
                boolean isValid = false;
                int count = 0;
                for (ConditionInfo condition : info.mTriggers) {
                    // isValid is reset for every trigger. Each branch that marks a trigger invalid
                    // does so before appending anything, so a skipped trigger leaves no partial
                    // text.
                    isValid = true;
                    count++;
                    switch (condition.mType) {
                        case UNLOCK:
                        case DEVICE:
                            // UNLOCK and DEVICE conditions are resolved to a device of the current
                            // home by md5 and sub id.
                            DeviceInfo deviceInfo = findConditionDevice(condition);
                            if (deviceInfo != null) {
                                switch (deviceInfo.mMainType) {
                                    case RF315M:
                                        sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_third_part_dev));
                                        break;
                                    case SYLAREX:
                                        // Other SYLAREX sub-types add no text but still end the
                                        // loop as a valid trigger.
                                        switch (GlDevType.values()[deviceInfo.mSubType]) {
                                            case FEEDBACK_SWITCH_1:
                                            case FEEDBACK_SWITCH_2:
                                            case FEEDBACK_SWITCH_3:
                                            case FEEDBACK_SWITCH_4:
                                                sb.append(getFbsConditionText(context, deviceInfo, condition));
                                                break;
                                            case GAS_GUARD:
                                                sb.append(deviceInfo.mName);
                                                break;
                                            case PLUG:
                                            case PLUG_FOUR:
                                            case PLUG_POWER:
                                                // Socket triggers are described by mode. In power
                                                // mode, mIsPowerStart chooses the power on or off
                                                // text; otherwise channel A's state chooses the
                                                // socket on or off text.
                                                PlugConditionInfo socketInfo = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(condition.mValue);
                                                sb.append(deviceInfo.mName);
                                                if (socketInfo.mIsPowerMode) {
                                                    if (socketInfo.mIsPowerStart) {
                                                        sb.append(context.getResources().getString(R.string.text_socket_power_on));
                                                    } else {
                                                        sb.append(context.getResources().getString(R.string.text_socket_power_off));
                                                    }
                                                } else {
                                                    if (socketInfo.mSwitchCtrlInfo.mAOn) {
                                                        sb.append(context.getResources().getString(R.string.text_socket_on));
                                                    } else {
                                                        sb.append(context.getResources().getString(R.string.text_socket_off));
                                                    }
                                                }
                                                break;
                                        }
                                        break;
                                    default:
                                        // Every main type other than RF315M and SYLAREX is read
                                        // here as a slave sub-type.
                                        switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                                            case FB1_1:
                                            case FB1_2:
                                            case FB1_3:
                                            case FB1_NEUTRAL_1:
                                            case FB1_NEUTRAL_2:
                                            case FB1_NEUTRAL_3:
                                            case CARD_MODULE:
                                            case IO_MODULA:
                                            case FEEDBACK_OUTLET:
                                            case IO_MODULA_NEUTRAL:
                                            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                            case FEEDBACK_SWITCH_4_SCENARIO_2:
                                                // The value is parsed as a decimal integer. Below
                                                // 1000 it is shown as a macro-key press, and its
                                                // road number becomes a letter: road 1 gives 'A' and
                                                // road 3 gives 'C'. From 1000 upward it is shown as
                                                // a channel switch condition through
                                                // getFbsConditionText.
                                                if (Integer.valueOf(condition.mValue) < Integer.valueOf("1000")) {
                                                    char ch = (char) (GlobalData.soLib.conditionHandle.getMacroBoradRoad(condition.mValue) - 1 + 'A');
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_macro)).append(" ").append(ch).append(" ").append(context.getResources().getString(R.string.text_press));
                                                } else {
                                                    sb.append(getFbsConditionText(context, deviceInfo, condition));
                                                }
                                                break;
                                            case DOOR_SENSOR:
                                                // Door, motion, smoke and water-leak sensors share
                                                // the one boolean decoder getDoorMotionState; only
                                                // the wording differs.
                                                if (GlobalData.soLib.conditionHandle.getDoorMotionState(condition.mValue)) {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_door_open));
                                                } else {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_door_close));
                                                }
                                                break;
                                            case MOTION_SENSOR:
                                                if (GlobalData.soLib.conditionHandle.getDoorMotionState(condition.mValue)) {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_has_people));
                                                } else {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_no_people));
                                                }
                                                break;
                                            case SMOKE_SENSOR:
                                                if (GlobalData.soLib.conditionHandle.getDoorMotionState(condition.mValue)) {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_has_smoke));
                                                } else {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_no_smoke));
                                                }
                                                break;
                                            case WATER_LEAK_SENSOR:
                                                if (GlobalData.soLib.conditionHandle.getDoorMotionState(condition.mValue)) {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_has_waterleak));
                                                } else {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_no_waterleak));
                                                }
                                                break;
                                            case MACRO_KEY_1:
                                            case MACRO_KEY_4:
                                                char ch = (char) (GlobalData.soLib.conditionHandle.getMacroBoradRoad(condition.mValue) - 1 + 'A');
                                                sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_macro)).append(" ").append(ch).append(" ").append(context.getResources().getString(R.string.text_press));
                                                break;
                                            case DOORLOCK_V2:
                                                // Door-lock triggers show the device name, then the
                                                // matched password's name, then the duration text.
                                                sb.append(AddDevUtils.getDeviceName(context, deviceInfo));
                                                sb.append(getUnlockPasswordName(context, condition, deviceInfo));
                                                sb.append(TimeUtils.getDurationText(context, condition.mDuration));
                                                break;
                                            case SECURITY_RC:
                                                byte btn = GlobalData.soLib.conditionHandle.getMacroBoradRoad(condition.mValue);
                                                //安全模式下只有3号键有效
                                                if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mMacroPanelSafeMode) {
                                                    if (btn == 3) {
                                                        sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_press));
                                                    } else {
                                                        isValid = false;
                                                        break;
                                                    }
                                                } else {
                                                    sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_press));
                                                }
                                                // Keys 1, 2 and 3 have their own labels, and any
                                                // other key number is shown with the SOS label. The
                                                // key suffix follows in every case.
                                                switch (btn) {
                                                    case 1:
                                                        sb.append(context.getResources().getString(R.string.text_set_defend));
                                                        break;
                                                    case 2:
                                                        sb.append(context.getResources().getString(R.string.text_clear_defend));
                                                        break;
                                                    case 3:
                                                        sb.append(context.getResources().getString(R.string.text_link));
                                                        break;
                                                    default:
                                                        sb.append(context.getResources().getString(R.string.text_sos));
                                                        break;
                                                }
                                                sb.append(context.getResources().getString(R.string.text_key));
                                                break;
                                            case SHAKE_SENSOR:
                                                // Shake triggers parse the value as an integer: 0
                                                // gives the none-shaken text and any other number
                                                // the has-shaken text. No device name is added.
                                                int value = Integer.valueOf(condition.mValue);
                                                if (value == 0) {
                                                    sb.append(context.getResources().getString(R.string.text_none_shaked));
                                                } else {
                                                    sb.append(context.getResources().getString(R.string.text_has_shaked));
                                                }
                                                break;
                                        }
                                        break;
                                }
                            } else {
                                isValid = false;
                            }
                            break;
                        // Temperature, humidity and illuminance share one pattern: name, quantity
                        // label, bigger or smaller, then the decoded value with ℃, % or LUX. For
                        // example, a temperature condition gives name + temp label + bigger +
                        // "26℃".
                        case TEMPERATURE:
                            deviceInfo = findConditionDevice(condition);
                            if (deviceInfo != null) {
                                sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_tem));
                                if (GlobalData.soLib.conditionHandle.getTempHumBigger(condition.mValue)) {
                                    sb.append(context.getResources().getString(R.string.text_bigger));
                                } else {
                                    sb.append(context.getResources().getString(R.string.text_smaller));
                                }
                                sb.append(GlobalData.soLib.conditionHandle.getTempHumValue(condition.mValue)).append("℃");
                            } else {
                                isValid = false;
                            }
                            break;
                        case HUMIDITY:
                            deviceInfo = findConditionDevice(condition);
                            if (deviceInfo != null) {
                                sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_hum));
                                if (GlobalData.soLib.conditionHandle.getTempHumBigger(condition.mValue)) {
                                    sb.append(context.getResources().getString(R.string.text_bigger));
                                } else {
                                    sb.append(context.getResources().getString(R.string.text_smaller));
                                }
                                sb.append(GlobalData.soLib.conditionHandle.getTempHumValue(condition.mValue)).append("%");
                            } else {
                                isValid = false;
                            }
                            break;
                        case ILLUMINANCE:
                            deviceInfo = findConditionDevice(condition);
                            if (deviceInfo != null) {
                                sb.append(deviceInfo.mName).append(context.getResources().getString(R.string.text_light_intensity));
                                if (GlobalData.soLib.conditionHandle.getIlluminanceBigger(condition.mValue)) {
                                    sb.append(context.getResources().getString(R.string.text_bigger));
                                } else {
                                    sb.append(context.getResources().getString(R.string.text_smaller));
                                }
                                sb.append(GlobalData.soLib.conditionHandle.getIlluminanceValue(condition.mValue)).append("LUX");
                            } else {
                                isValid = false;
                            }
                            break;
                        case LOCATION:
                            // Location triggers carry a type and an in/out event. Type 0 covers
                            // all parts and type 1 some-and-or parts, where the event is not read.
                            // Type 2 is one part, looked up among the location parts. Type 3
                            // covers some parts, and any other type is invalid.
                            byte type = GlobalData.soLib.conditionHandle.getLocationType(condition.mValue);
                            boolean isIn = GlobalData.soLib.conditionHandle.getLocationEvent(condition.mValue);
                            switch (type) {
                                case 0:
                                    if (isIn) {
                                        sb.append(context.getString(R.string.text_all_part_in));
                                    } else {
                                        sb.append(context.getString(R.string.text_all_part_leave));
                                    }
                                    break;
                                case 1:
                                    sb.append(context.getString(R.string.text_some_and_or_part_in));
                                    break;
                                case 2:
                                    deviceInfo = findConditionDevice(condition);
                                    if (deviceInfo != null) {
                                        sb.append(deviceInfo.mName);
                                        if (isIn) {
                                            sb.append(context.getString(R.string.text_part_in));
                                        } else {
                                            sb.append(context.getString(R.string.text_part_leave));
                                        }
                                    } else {
                                        isValid = false;
                                    }
                                    break;
                                case 3:
                                    if (isIn) {
                                        sb.append(context.getString(R.string.text_some_part_in));
                                    } else {
                                        sb.append(context.getString(R.string.text_some_part_leave));
                                    }
                                    break;
                                default:
                                    isValid = false;
                                    break;
                            }
                            break;
                        default:
                            // Every other condition type is shown as a timer: week text, then time
                            // text, both from TimeUtils.
                            sb.append(TimeUtils.getWeekText((byte) condition.mWeek, context));
                            sb.append(TimeUtils.getTimeText(condition.mTime));
                            break;
                    }
                    // An invalid trigger is skipped unless it is the last one; in that case the
                    // no-valid-condition text ends the summary. For triggers [missing device,
                    // timer], the first is skipped and the timer is described. For [timer, missing
                    // device], the loop stops at the timer.
                    if (!isValid) {
                        if (count == info.mTriggers.size()) {
                            sb.append(context.getResources().getString(R.string.text_no_vslid_condition));
                        } else {
                            continue;
                        }
                    }
                    // A valid trigger ends the loop, so at most one trigger is ever described.
                    break;
                }
            } else {
                sb.append(context.getResources().getString(R.string.text_no_condition));
            }
        } else {
            sb.append(context.getResources().getString(R.string.text_no_condition));
        }
        return sb.toString();
    }

    /**
     * Writes the device name, then each controlled channel's letter and its turn-on or turn-off
     * word, in A to D order. For example, A on and B off gives name + "A" + on + "B" + off. Unlike
     * getFbsConditionDetail, every controlled channel is listed.
     */
    private static String getFbsConditionText(Context context, DeviceInfo deviceInfo, ConditionInfo condition) {
        StringBuffer sb = new StringBuffer();
        SwitchCtrlInfo info = GlobalData.soLib.conditionHandle.getFBSConditionInfo(condition.mValue);
        sb.append(deviceInfo.mName);
        if (info.mACtrl) {
            sb.append("A");
            if (info.mAOn) {
                sb.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                sb.append(context.getResources().getString(R.string.text_turn_off));
            }
        }

        if (info.mBCtrl) {
            sb.append("B");
            if (info.mBOn) {
                sb.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                sb.append(context.getResources().getString(R.string.text_turn_off));
            }
        }

        if (info.mCCtrl) {
            sb.append("C");
            if (info.mCOn) {
                sb.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                sb.append(context.getResources().getString(R.string.text_turn_off));
            }
        }

        if (info.mDCtrl) {
            sb.append("D");
            if (info.mDOn) {
                sb.append(context.getResources().getString(R.string.text_turn_on));
            } else {
                sb.append(context.getResources().getString(R.string.text_turn_off));
            }
        }
        return sb.toString();
    }

    /**
     * 通过 conditionInfo获得对应的设备
     */
    public static DeviceInfo findConditionDevice(ConditionInfo conditionInfo) {
        DeviceInfo resultDevice = null;
        // Returns null when no home is selected.
        if (GlobalData.currentHome == null) {
            return resultDevice;
        }
        List<DeviceInfo> deviceInfoList;
        // Location conditions are matched against the home's location part list, and every other
        // type against all devices of the home.
        if (conditionInfo.mType == ConditionType.LOCATION) {
            deviceInfoList = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        } else {
            deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        }

        // Matching uses both sub id and md5, and the first hit is returned; null means no device
        // matched.
        for (DeviceInfo device : deviceInfoList) {
            if ((device.mSubId == conditionInfo.mSubId) &&
                    (device.mMd5.equals(conditionInfo.mMd5))) {
                resultDevice = device;
                break;
            }
        }

        return resultDevice;
    }

    /**
     * Describes who a scene applies to from a range string. An empty or null string means all
     * members and the literal "admin" means admins only. Anything else counts its comma-separated
     * entries: "3,7,9" gives 3 + suffix. String.split drops trailing empty strings, so "3,7,"
     * counts 2.
     */
    public static String getMemberCountText(Context context, String range) {
        String result;

        if (TextUtils.isEmpty(range)) {
            result = context.getString(R.string.text_all_members);
        } else if (TextUtils.equals(range, "admin")) {
            result = context.getString(R.string.text_admin_only);
        } else {
            result = range.split(",").length + context.getString(R.string.text_member_suffix);
        }

        return result;
    }

    /**
     * Names what an action targets. A macro action is looked up by id in the current home's macro
     * list and shows that macro's name, or the macro-deleted text when no macro has that id. A
     * device action shows the device name with its room in parentheses. For AC_MANAGE devices it
     * also shows the unit count and the unit kind.
     */
    public static String getActionTargetName(Context context, MarcoActionInfo action) {
        StringBuilder result = new StringBuilder();
        if (action.actionInfo != null && action.actionInfo.mType == MacroActionType.MACRO) {
            List<MacroInfo> macroList = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
            boolean isFound = false;
            for (MacroInfo info : macroList) {
                // Macro ids are compared with mCtrlMacro, and the first match supplies the name.
                if (info.mMacroId == action.actionInfo.mCtrlMacro) {
                    result.append(info.mName);
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                result.append(context.getString(R.string.text_macro_deleted));
            }
        } else {
            final DeviceInfo device = action.deviceInfo;
            result.append(device.mName);
            // Room id 0 returns here with the default room name and does not reach the AC_MANAGE
            // part below.
            if (device.mRoomId == 0) {
                return result.append("(").append(context.getResources().getString(R.string.text_default_room)).append(")").toString();
            } else {
                List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);

                // If no room has the device's room id, nothing is appended and the name stands
                // without parentheses.
                for (RoomInfo roomInfo : roomList) {
                    if (device.mRoomId == roomInfo.mRoomId) {
                        result.append("(").append(roomInfo.mName).append(")");
                        break;
                    }
                }
            }

            if (device.mMainType == DeviceMainType.SYLAREX) {
                if (GlDevType.values()[device.mSubType] == GlDevType.AC_MANAGE) {
                    result.append(" ");
                    // An empty sub-id list is shown with the all label. Otherwise the number of
                    // selected units is shown, e.g. three ids give "3" + units suffix.
                    if (action.actionInfo.mSubIdList.size() == 0) {
                        result.append(context.getString(R.string.evttype_all));
                    } else {
                        result.append(action.actionInfo.mSubIdList.size()).append(context.getString(R.string.text_units_ge));
                    }

                    AcManageCtrlInfo info = GlobalData.soLib.actionHandle.getAcManageActionInfo(action.actionInfo.mValue);
                    // The unit kind follows the control type: the air caption for the four AIR_CON
                    // types, the fresh caption for the three FRESH types, and the heat caption for
                    // every other type.
                    switch (info.mCtrlType) {
                        case AIR_CON_POWER:
                        case AIR_CON_MODE:
                        case AIR_CON_SPEED:
                        case AIR_CON_TEMPERATURE:
                            result.append(context.getString(R.string.text_center_slave_air));
                            break;
                        case FRESH_POWER:
                        case FRESH_MODE:
                        case FRESH_SPEED:
                            result.append(context.getString(R.string.text_center_slave_fresh));
                            break;
                        default:
                            result.append(context.getString(R.string.text_center_slave_heat));
                            break;
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Finds the physical password of this lock whose id equals the condition's mUnlockPWDID. It
     * shows that password's note, or "ID:" and the number when the note is empty. The
     * open-door-lock label in parentheses is always appended, so an id with no match gives just
     * that label.
     */
    public static String getUnlockPasswordName(Context context, ConditionInfo condition, DeviceInfo deviceInfo) {
        List<DoorLockPhysicalPassword> list = GlobalData.soLib.slaveDoorLock.getPhysicalPasswordList(
                GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
        StringBuilder builder = new StringBuilder();
        for (DoorLockPhysicalPassword info : list) {
            if (info.mPasswordId == condition.mUnlockPWDID) {
                if (TextUtils.isEmpty(info.mNote)) {
                    builder.append("ID:").append(info.mPasswordId);
                } else {
                    builder.append(info.mNote);
                }
                break;
            }
        }
        builder.append("(").append(context.getString(R.string.text_open_door_lock)).append(")");
        return builder.toString();
    }
}
