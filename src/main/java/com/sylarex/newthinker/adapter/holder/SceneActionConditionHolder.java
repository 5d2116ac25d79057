/*
 * Renders one row of a scene editor list, either as an action or as a condition, inside a
 * RecyclerView holder. The constructor looks up every child view once. update then picks the
 * branch from acData.type and the list item at the given position. For a condition row it switches
 * on the condition type and then on the device's main type and sub or slave type. It decodes the
 * condition's mValue through GlobalData.soLib.conditionHandle into readable text, and only type 0
 * shows a duration. Holders are reused between binds, so each branch sets the visibility of both
 * containers it controls and clears fields it may leave stale.
 */
package com.sylarex.newthinker.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.gl.MacroActionType;
import com.gl.PlugConditionInfo;
import com.gl.SlaveStateInfo;
import com.gl.SwitchCtrlInfo;

/**
 * Holds a single layout that has both a condition block and an action block; update shows exactly
 * one of them for each bind.
 */
public class SceneActionConditionHolder extends RecyclerView.ViewHolder {

    /**
     * llCondition and llAction are shown one at a time. Within a condition row, llDevCon
     * (device-style conditions) and llTimeCon (time-style conditions) are also shown one at a
     * time.
     */
    private LinearLayout llCondition,
            llAction,
            llDevCon,
            llTimeCon;

    /**
     * conName through validTime belong to the condition block; actionName, timeDely and action
     * belong to the action block. A bind only writes the fields of the block it shows, so the
     * other block keeps older text while hidden.
     */
    private TextView conName,
            conditionAction,
            startTime,
            repeat,
            endTime,
            duration,
            validTime,
            actionName,
            timeDely,
            action;

    /**
     * Only their visibility is changed by this class, and only in the action branch, driven by
     * isAdmin.
     */
    private ImageView timeDelyIv, actionIv;
    /**
     * Set once at construction and read only when binding action rows, so a holder keeps the same
     * admin mode for its whole life.
     */
    private boolean isAdmin;

    /**
     * All findViewById lookups happen here, once per holder, so update only sets text and
     * visibility.
     */
    public SceneActionConditionHolder(View view, boolean isAdmin) {
        super(view);
        this.isAdmin = isAdmin;

        llCondition = view.findViewById(R.id.ll_condition_item);
        llAction = view.findViewById(R.id.ll_action_item);
        llDevCon = view.findViewById(R.id.rl_dev_con);
        llTimeCon = view.findViewById(R.id.ll_time_con);

        //对应条件
        conName = view.findViewById(R.id.condition_name);
        conditionAction = view.findViewById(R.id.text_action_name);
        startTime = view.findViewById(R.id.start_time);
        repeat = view.findViewById(R.id.repeat_ex);
        endTime = view.findViewById(R.id.end_time);
        duration = view.findViewById(R.id.text_con_time);
        validTime = view.findViewById(R.id.text_valid_time);

        //对应动作
        actionName = view.findViewById(R.id.action_name);
        timeDely = view.findViewById(R.id.text_delay);
        action = view.findViewById(R.id.text_action);
        timeDelyIv = view.findViewById(R.id.img_delay);
        actionIv = view.findViewById(R.id.img_action);
    }

    /**
     * position is used directly as an index into acData.actionInfos or acData.conditionInfos, so
     * it must be a valid index into whichever list the type selects, or get() throws
     * IndexOutOfBoundsException.
     */
    public void update(ActionConditionData acData, int position) {

        Context context = itemView.getContext();

        // Types 0 and 1 are condition rows and every other value is an action row. For example,
        // type 2 shows the action block, and type 1 shows a condition without its duration.
        if (acData.type != 0 && acData.type != 1) {

            //隐藏条件 显示动作
            llCondition.setVisibility(View.GONE);
            llAction.setVisibility(View.VISIBLE);

            // The action entry pairs an optional ActionInfo with an optional DeviceInfo; the
            // checks below decide which of them the text comes from.
            MarcoActionInfo marcoAction = acData.actionInfos.get(position);

            // Macro actions are named through SceneUtils without any device check. Every other
            // action, including one with a null actionInfo, needs deviceInfo; without it the row
            // shows the deleted-device and unknown placeholders.
            if (marcoAction.actionInfo == null || marcoAction.actionInfo.mType != MacroActionType.MACRO) {
                if (marcoAction.deviceInfo != null) {
                    actionName.setText(SceneUtils.getActionTargetName(context, marcoAction));
                    action.setText(SceneUtils.getActionDescription(context, marcoAction));
                } else {
                    actionName.setText(R.string.text_had_del_decive);
                    action.setText(R.string.text_unknown);
                }
            } else {
                actionName.setText(SceneUtils.getActionTargetName(context, marcoAction));
                action.setText(SceneUtils.getActionDescription(context, marcoAction));
            }

            // The delay text is set for every action row, whether or not the target device was
            // found.
            timeDely.setText(SceneUtils.getDelayText(marcoAction, context));

            // Both icons are set in both branches because a recycled holder could otherwise keep
            // the visibility from an earlier bind.
            if (isAdmin) {
                timeDelyIv.setVisibility(View.VISIBLE);
                actionIv.setVisibility(View.VISIBLE);
            } else {
                timeDelyIv.setVisibility(View.GONE);
                actionIv.setVisibility(View.GONE);
            }

        } else {
            //隐藏动作 显示条件
            llCondition.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.GONE);
            // Cleared before the condition switch so a recycled row never shows an earlier row's
            // duration. Only type 0 writes a real duration in the branches below.
            duration.setText("");

            ConditionInfo conditionInfo = acData.conditionInfos.get(position);
            // UNLOCK and DEVICE share one path: find the condition's device, then pick the text by
            // device family. The sensor types each have their own block, and any unlisted type
            // falls to the timed-trigger default.
            switch (conditionInfo.mType) {
                case UNLOCK:
                case DEVICE:        //设备条件
                {
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // A null result means the referenced device is not found, and the row then
                    // shows the deleted-device placeholder with a blank action.
                    DeviceInfo device = SceneUtils.findConditionDevice(conditionInfo);

                    if (device != null) {
                        //条件的设备名称
                        conName.setText(AddDevUtils.getDeviceName(context, device));
                        //条件的状态
                        switch (device.mMainType) {
                            // Devices of this main type get only a generic third-party label;
                            // their condition value is not decoded.
                            case RF315M:
                                conditionAction.setText(R.string.text_third_part_dev);
                                break;
                            case SYLAREX:
                                // mSubType is used as an ordinal of GlDevType, so it must lie
                                // within GlDevType.values() for this lookup to succeed.
                                switch (GlDevType.values()[device.mSubType]) {
                                    case FEEDBACK_SWITCH_1:
                                    case FEEDBACK_SWITCH_2:
                                    case FEEDBACK_SWITCH_3:
                                    case FEEDBACK_SWITCH_4: {
                                        // The value is decoded into four channel flags. Each
                                        // channel marked as controlled appends its letter followed
                                        // by the open or off text, and channels not controlled add
                                        // nothing. For example, A controlled and on with C
                                        // controlled and off yields "A" + open + "C" + off. No
                                        // controlled channels yield empty text.
                                        SwitchCtrlInfo swtichConditionInfo = GlobalData.soLib.conditionHandle.getFBSConditionInfo(conditionInfo.mValue);
                                        StringBuffer buffer = new StringBuffer();
                                        if (swtichConditionInfo.mACtrl == true) {
                                            buffer.append("A");
                                            if (swtichConditionInfo.mAOn == true) {
                                                buffer.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }

                                        if (swtichConditionInfo.mBCtrl == true) {
                                            buffer.append("B");
                                            if (swtichConditionInfo.mBOn == true) {
                                                buffer.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }

                                        if (swtichConditionInfo.mCCtrl == true) {
                                            buffer.append("C");
                                            if (swtichConditionInfo.mCOn == true) {
                                                buffer.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        if (swtichConditionInfo.mDCtrl == true) {
                                            buffer.append("D");
                                            if (swtichConditionInfo.mDOn == true) {
                                                buffer.append(context.getResources().getString(R.string.text_open));
                                            } else {
                                                buffer.append(context.getResources().getString(R.string.text_switch_off));
                                            }
                                        }
                                        conditionAction.setText(buffer.toString());
                                        // Only type 0 conditions carry a visible duration; type 1
                                        // keeps the field empty.
                                        if (acData.type == 0) {
                                            duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }

                                    }
                                    break;
                                    case PLUG:
                                    case PLUG_POWER:
                                    case PLUG_FOUR: {
                                        // In power mode the text reports the power start or stop
                                        // event. Otherwise only channel A's on flag is read,
                                        // giving socket on or socket off.
                                        PlugConditionInfo wifiSocketInfo = GlobalData.soLib.conditionHandle.getWiFiSocketConditionInfo(conditionInfo.mValue);
                                        if (wifiSocketInfo.mIsPowerMode) {
                                            if (wifiSocketInfo.mIsPowerStart) {
                                                conditionAction.setText(R.string.text_socket_power_on);
                                            } else {
                                                conditionAction.setText(R.string.text_socket_power_off);
                                            }
                                        } else {
                                            if (wifiSocketInfo.mSwitchCtrlInfo.mAOn) {
                                                conditionAction.setText(R.string.text_socket_on);
                                            } else {
                                                conditionAction.setText(R.string.text_socket_off);
                                            }
                                        }

                                    }
                                    break;

                                    default:
                                        break;
                                }
                                break;
                            default: {
                                // Devices that are neither RF315M nor SYLAREX are resolved
                                // through their slave type. Types not listed here leave the
                                // condition text unchanged.
                                switch (GlobalData.soLib.roomHandle.getSlaveType(device.mSubType)) {
                                    case MACRO_KEY_1:
                                    case MACRO_KEY_4:
                                    {
                                        // The board road is 1-based and is turned into a letter by
                                        // adding it to 'A' after subtracting one. For example,
                                        // road 1 gives 'A' and road 4 gives 'D', so the text reads
                                        // macro, the letter, then press.
                                        char ch = (char) ((byte) (GlobalData.soLib.conditionHandle.getMacroBoradRoad(conditionInfo.mValue) - 1) + (byte) 'A');
                                        StringBuffer stringBuffer = new StringBuffer()
                                                .append(context.getResources().getString(R.string.text_macro))
                                                .append(" ").append(ch).append(" ")
                                                .append(context.getResources().getString(R.string.text_press));
                                        conditionAction.setText(stringBuffer.toString());
                                    }
                                    break;
                                    case DOORLOCK_V2: {

                                        // A lock condition is described by the unlock password
                                        // name from SceneUtils, and type 0 also shows the
                                        // duration.
                                        conditionAction.setText(SceneUtils.getUnlockPasswordName(context, conditionInfo, device));
                                        if (acData.type == 0) {
                                            duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                    }
                                    break;

                                    case SECURITY_RC: {
                                        // The slave state of this device in the current home is
                                        // read only for its panel safe-mode flag, used below.
                                        SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, device.mDeviceId);
                                        // The same road decoder is reused here as a key mark: 1
                                        // selects the set-defend text, 2 clear-defend, 3 link, and
                                        // any other value the SOS text.
                                        byte mark = GlobalData.soLib.conditionHandle.getMacroBoradRoad(conditionInfo.mValue);
                                        StringBuffer stringBuffer = new StringBuffer();
                                        stringBuffer.append(context.getResources().getString(R.string.text_press));
                                        switch (mark) {
                                            case 1:
                                                stringBuffer.append(context.getResources().getString(R.string.text_set_defend));
                                                break;
                                            case 2:
                                                stringBuffer.append(context.getResources().getString(R.string.text_clear_defend));
                                                break;
                                            case 3:
                                                stringBuffer.append(context.getResources().getString(R.string.text_link));
                                                break;
                                            default:
                                                stringBuffer.append(context.getResources().getString(R.string.text_sos));
                                                break;
                                        }
                                        stringBuffer.append(context.getResources().getString(R.string.text_key));
                                        //按键无效
                                        if (stateInfo.mMacroPanelSafeMode == true && mark != 3) {
                                            stringBuffer.append("(");
                                            stringBuffer.append(context.getResources().getString(R.string.text_invalid));
                                            stringBuffer.append(")");
                                        }
                                        conditionAction.setText(stringBuffer.toString());
                                    }
                                    break;
                                    case DOOR_SENSOR:
                                        // getDoorMotionState is the single boolean decoder shared
                                        // by the door, motion, smoke and water-leak branches; only
                                        // the two strings chosen differ.
                                        boolean isDoorOpen = GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                        if (isDoorOpen) {
                                            // 开启
                                            conditionAction.setText(context.getResources().getString(R.string.text_door_open));
                                        } else {
                                            // 关闭
                                            conditionAction.setText(context.getResources().getString(R.string.text_door_close));
                                        }
                                        if (acData.type == 0) {
                                            duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case MOTION_SENSOR:
                                        boolean motionState = GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                        if (motionState) {
                                            conditionAction.setText(context.getResources().getString(R.string.text_has_people));
                                        } else {
                                            conditionAction.setText(context.getResources().getString(R.string.text_no_people));
                                        }
                                        if (acData.type == 0) {
                                            duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;
                                    case SMOKE_SENSOR:
                                        boolean smokeState = GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                        if (smokeState) {
                                            conditionAction.setText(context.getResources().getString(R.string.text_has_smoke));
                                        } else {
                                            conditionAction.setText(context.getResources().getString(R.string.text_no_smoke));
                                        }
                                        if (acData.type == 0) {
                                            duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }

                                        break;
                                    case WATER_LEAK_SENSOR:
                                        boolean waterLeakState = GlobalData.soLib.conditionHandle.getDoorMotionState(conditionInfo.mValue);
                                        if (waterLeakState) {
                                            conditionAction.setText(context.getResources().getString(R.string.text_has_waterleak));
                                        } else {
                                            conditionAction.setText(context.getResources().getString(R.string.text_no_waterleak));
                                        }
                                        if (acData.type == 0) {
                                            duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }

                                        break;
                                    case SHAKE_SENSOR:
                                        // The shake condition is read from mValue as a plain
                                        // integer rather than through conditionHandle: 0 means not
                                        // shaken, and any other value means shaken.
                                        int shakeMode = Integer.valueOf(conditionInfo.mValue);
                                        if (shakeMode == 0) {
                                            conditionAction.setText(R.string.text_none_shaked);
                                        } else {
                                            conditionAction.setText(R.string.text_has_shaked);
                                        }
                                        if (acData.type == 0) {
                                            duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                        } else {
                                            duration.setText("");
                                        }
                                        break;

                                    case FB1_1:
                                    case FB1_2:
                                    case FB1_3:
                                    case FB1_NEUTRAL_1:
                                    case FB1_NEUTRAL_2:
                                    case FB1_NEUTRAL_3:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                    case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                    case FEEDBACK_SWITCH_4_SCENARIO_2:
                                    case FEEDBACK_OUTLET:
                                    case IO_MODULA:
                                    case IO_MODULA_NEUTRAL:
                                    case CARD_MODULE: {
                                        // Values below 1000 are treated as a macro key press and
                                        // shown with a road letter, as for the macro keys above,
                                        // with no duration. Values of 1000 and up are decoded as
                                        // feedback-switch channel states. For example, 999 takes
                                        // the key-press branch and 1000 the channel branch.
                                        if (Integer.valueOf(conditionInfo.mValue) < Integer.valueOf("1000")) {
                                            char ch = (char) ((byte) (GlobalData.soLib.conditionHandle.getMacroBoradRoad(conditionInfo.mValue) - 1) + (byte) 'A');
                                            StringBuffer stringBuffer = new StringBuffer()
                                                    .append(context.getResources().getString(R.string.text_macro))
                                                    .append(" ").append(ch).append(" ")
                                                    .append(context.getResources().getString(R.string.text_press));
                                            conditionAction.setText(stringBuffer.toString());
                                        } else {
                                            // Same channel formatting as the feedback switches
                                            // under the main-type branch: each controlled channel
                                            // appends its letter and its open or off text.
                                            SwitchCtrlInfo swtichConditionInfo = GlobalData.soLib.conditionHandle.getFBSConditionInfo(conditionInfo.mValue);
                                            StringBuffer buffer = new StringBuffer();
                                            if (swtichConditionInfo.mACtrl == true) {
                                                buffer.append("A");
                                                if (swtichConditionInfo.mAOn == true) {
                                                    buffer.append(context.getResources().getString(R.string.text_open));
                                                } else {
                                                    buffer.append(context.getResources().getString(R.string.text_switch_off));
                                                }
                                            }

                                            if (swtichConditionInfo.mBCtrl == true) {
                                                buffer.append("B");
                                                if (swtichConditionInfo.mBOn == true) {
                                                    buffer.append(context.getResources().getString(R.string.text_open));
                                                } else {
                                                    buffer.append(context.getResources().getString(R.string.text_switch_off));
                                                }
                                            }

                                            if (swtichConditionInfo.mCCtrl == true) {
                                                buffer.append("C");
                                                if (swtichConditionInfo.mCOn == true) {
                                                    buffer.append(context.getResources().getString(R.string.text_open));
                                                } else {
                                                    buffer.append(context.getResources().getString(R.string.text_switch_off));
                                                }
                                            }
                                            if (swtichConditionInfo.mDCtrl == true) {
                                                buffer.append("D");
                                                if (swtichConditionInfo.mDOn == true) {
                                                    buffer.append(context.getResources().getString(R.string.text_open));
                                                } else {
                                                    buffer.append(context.getResources().getString(R.string.text_switch_off));
                                                }
                                            }

                                            conditionAction.setText(buffer.toString());
                                            if (acData.type == 0) {
                                                duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                                            } else {
                                                duration.setText("");
                                            }
                                        }
                                    }
                                    break;


                                    default:
                                        break;
                                }

                            }
                            break;

                        }
                    } else {
                        // The action text is set to a single space, not left alone, so a recycled
                        // row never shows a stale state next to the placeholder name.
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                }
                break;

                // Temperature, humidity and illuminance share one pattern: device name, then a
                // label, the comparison direction and the threshold decoded from mValue. None of
                // them sets a duration.
                case TEMPERATURE:       //温度条件  >  <
                {
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo device = SceneUtils.findConditionDevice(conditionInfo);
                    if (device != null) {
                        // Uses the raw device.mName here, whereas the DEVICE branch formats the
                        // name through AddDevUtils.getDeviceName.
                        conName.setText(device.mName);
                        StringBuffer buffer = new StringBuffer();
                        //温度
                        buffer.append(context.getResources().getString(R.string.text_tem));
                        // For example, a condition decoded as bigger with a value of 25 produces
                        // the temperature label, the bigger text, then "25°C".
                        boolean isBigger = GlobalData.soLib.conditionHandle.getTempHumBigger(conditionInfo.mValue);
                        //大于
                        if (isBigger) {
                            buffer.append(context.getResources().getString(R.string.text_bigger));
                        } else {
                            buffer.append(context.getResources().getString(R.string.text_smaller));
                        }
                        short value = GlobalData.soLib.conditionHandle.getTempHumValue(conditionInfo.mValue);
                        buffer.append(value).append("°C");
                        conditionAction.setText(buffer.toString());
                    } else {
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                }
                break;

                case HUMIDITY:      //湿度条件
                {
                    //显示设备条件
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);

                    DeviceInfo device = SceneUtils.findConditionDevice(conditionInfo);
                    if (device != null) {
                        //设备名称
                        conName.setText(device.mName);

                        StringBuffer buffer = new StringBuffer();
                        //湿度
                        buffer.append(context.getResources().getString(R.string.text_hum));
                        boolean isBigger = GlobalData.soLib.conditionHandle.getTempHumBigger(conditionInfo.mValue);
                        if (isBigger) {
                            buffer.append(context.getResources().getString(R.string.text_bigger));
                        } else {
                            buffer.append(context.getResources().getString(R.string.text_smaller));
                        }

                        short value = GlobalData.soLib.conditionHandle.getTempHumValue(conditionInfo.mValue);
                        // The same decoders as temperature are used; only the label and the
                        // percent unit differ.
                        buffer.append(value).append("%");
                        conditionAction.setText(buffer.toString());
                    } else {
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                }
                break;

                case ILLUMINANCE: {
                    //显示设备条件
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);

                    DeviceInfo device = SceneUtils.findConditionDevice(conditionInfo);
                    if (device != null) {
                        conName.setText(device.mName);

                        StringBuffer buffer = new StringBuffer();
                        //光强度
                        buffer.append(context.getResources().getString(R.string.text_light_intensity));

                        // Illuminance has its own decoders, and its threshold is an int rather
                        // than the short used for temperature and humidity.
                        boolean isBigger = GlobalData.soLib.conditionHandle.getIlluminanceBigger(conditionInfo.mValue);
                        //大于
                        if (isBigger) {
                            buffer.append(context.getResources().getString(R.string.text_bigger));
                        } else {
                            buffer.append(context.getResources().getString(R.string.text_smaller));
                        }

                        int value = GlobalData.soLib.conditionHandle.getIlluminanceValue(conditionInfo.mValue);
                        buffer.append(value).append("LUX");
                        conditionAction.setText(buffer.toString());
                    } else {
                        conName.setText(context.getResources().getString(R.string.text_had_del_decive));
                        conditionAction.setText(" ");
                    }
                }
                break;

                case LOCATION:              //位置条件
                {
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // Cleared because only the specific-person case (type 2) sets a name, so other
                    // location types must not keep a recycled one.
                    conName.setText("");

                    // The location type ranges over 0 to 3. Type 1 ignores the in or out event,
                    // type 2 looks up a device for the person's name, and other values leave the
                    // action text unchanged.
                    byte type = GlobalData.soLib.conditionHandle.getLocationType(conditionInfo.mValue);
                    boolean isIn = GlobalData.soLib.conditionHandle.getLocationEvent(conditionInfo.mValue);
                    switch (type) {
                        case 0:     //全部人
                            if (isIn) {
                                conditionAction.setText(R.string.text_all_part_in);
                            } else {
                                conditionAction.setText(R.string.text_all_part_leave);
                            }
                            break;

                        case 1:     //部分人  所有部分人 任意部分人
                            conditionAction.setText(R.string.text_some_and_or_part_in);
                            break;

                        case 2:     //特定人
                            DeviceInfo device = SceneUtils.findConditionDevice(conditionInfo);
                            // When the device is missing only the name shows the placeholder; the
                            // action text is not written in this case.
                            if (device == null) {
                                conName.setText(R.string.text_had_del_decive);
                            } else {
                                conName.setText(device.mName);
                                if (isIn) {
                                    conditionAction.setText(R.string.text_part_in);
                                } else {
                                    conditionAction.setText(R.string.text_part_leave);
                                }
                            }
                            break;

                        case 3:     //其中部分人
                            if (isIn) {
                                conditionAction.setText(R.string.text_some_part_in);
                            } else {
                                conditionAction.setText(R.string.text_some_part_leave);
                            }
                            break;
                        default:
                            break;
                    }
                    // Unlike the temperature, humidity and illuminance branches, location
                    // conditions show a duration when the type is 0.
                    if (acData.type == 0) {
                        duration.setText(TimeUtils.getDurationText(context, conditionInfo.mDuration));
                    } else {
                        duration.setText("");
                    }
                }
                break;

                case SECURITY_MODE:           //安防
                {
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // Security-mode rows carry no action text; the mode name goes into conName. An
                    // unlisted security type leaves conName as it was.
                    conditionAction.setText("");
                    switch (conditionInfo.mSecurityType) {
                        case LEAVE:
                            conName.setText(R.string.text_go_out_alarm);
                            break;
                        case HOME:
                            conName.setText(R.string.text_at_home_alarm);
                            break;
                        case NIGHT:
                            conName.setText(R.string.text_night_alarm);
                            break;
                        case DISARM:
                            conName.setText(R.string.text_disalarm);
                            break;
                        default:
                            break;
                    }
                }
                break;

                // A validity window: labelled start and end times plus the repeat days, all in the
                // time container.
                case VALID_TIME:            //时间段条件
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);

                    validTime.setText(context.getResources().getString(R.string.text_valid_time));
                    startTime.setText(context.getResources().getString(R.string.text_start_time) + TimeUtils.getTimeText(conditionInfo.mBegin));
                    endTime.setText(context.getResources().getString(R.string.text_end_time) + TimeUtils.getTimeText(conditionInfo.mEnd));
                    // mWeek is narrowed to a byte before formatting because getWeekText takes a
                    // byte.
                    repeat.setText(context.getResources().getString(R.string.text_repeat) + TimeUtils.getWeekText((byte) conditionInfo.mWeek, context));
                    break;

                // Any condition type not matched above is shown as a timed trigger. The weekday
                // text goes into the startTime view, the time of day into the endTime view, and
                // repeat is emptied.
                default:
                    //显示时间条件
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);
                    //控制时刻
                    validTime.setText(context.getResources().getString(R.string.text_control_timing));
                    startTime.setText(TimeUtils.getWeekText((byte) conditionInfo.mWeek, context));
                    repeat.setText("");
                    endTime.setText(TimeUtils.getTimeText(conditionInfo.mTime));
                    break;
            }
        }
    }
}
