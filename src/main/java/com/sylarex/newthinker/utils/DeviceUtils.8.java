package com.sylarex.newthinker.utils;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.remotebtnkey.ctrl.KeyStudyController;
import com.gl.AcPanelStateInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DevConnectState;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.FeedbackSwitchState;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

    private static int baseCode = 1101;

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
                            LibRcCodeUtil.sendAcStateCode(activity, rcInfo, remoteType, GlobalData.currentHome.mHomeId, GlobalData.editHost, isOpen);
                            break;
                        }
                        default: {
                            LibRcCodeUtil.sendKeyCode(activity, deviceQuickInfo.mKey, GlobalData.editHost, GlobalData.currentHome.mHomeId, rcInfo);
                            break;
                        }
                    }
                }
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
                // An offline device only shows a toast. The switch command below is still sent.
                if (GlobalData.soLib.glDeviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(activity, R.string.text_dev_offline, 500);
                }
                FeedbackSwitchState feedbackSwitchState = GlobalData.soLib.feedbackSwitchHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                GlobalData.soLib.feedbackSwitchHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, index, isOpen);
            } else if (GlobalData.editHost.mMainType == DeviceMainType.SLAVE) {
                SlaveStateInfo slaveInfo;
                // An air-con panel slave keeps its state in the caller's airParam, which is
                // mutated in place, not in rcInfo.
                if (GlobalData.soLib.slaveTypeHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.AIR_CON_PANEL) {
                    slaveInfo = GlobalData.soLib.slaveStateHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
                        boolean mHandKeyResult = mKeyController.handleKeyClick(keyInfoArray, KeyType.values()[(listQuickKey.get(index - 1).mKey)], false);
                        // true means handleKeyClick dealt with the press itself, so no controller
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
                boolean mHandKeyResult = mKeyController.handleKeyClick(keyInfoArray, KeyType.values()[(listQuickKey.get(index - 1).mKey)], false);
                if (mHandKeyResult) {
                    return null;
                }
                return mKeyController;
            }
        } else if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            if (GlobalData.soLib.glDeviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_dev_offline, 500);
            }
            FeedbackSwitchState feedbackState = GlobalData.soLib.feedbackSwitchHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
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
            GlobalData.soLib.feedbackSwitchHandle.feedbackSwitchCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, index, isOpen);
        } else {
            SlaveStateInfo slaveState = GlobalData.soLib.slaveStateHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            if (slaveState.mOnline == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_dev_offline, 500);
            }
            switch (GlobalData.soLib.slaveTypeHandle.getSlaveType(GlobalData.editHost.mSubType)) {

                case MANIPULATOR: {
                    // Sends the inverse of the last reported manipulator state, so the press
                    // toggles it.
                    GlobalData.soLib.thinkerHandle.ctrlManipulatorReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, !slaveState.mManipulatorState);
                    break;
                }
                case DOORLOCK:
                case DOORLOCK_V2: {
                    // The door-lock request is sent with an empty string argument on every press.
                    GlobalData.soLib.thinkerHandle.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId,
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
                    GlobalData.soLib.thinkerHandle.thinkerCtrlSwitchReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, index, isOpen);
                    break;
                }
            }
        }
        return null;
    }

}
