package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.UnknownDeviceDetailAty;
import com.sylarex.newthinker.bulb.ColorBulbDetailAty;
import com.sylarex.newthinker.bulb.SmartBulbControlActivity;
import com.sylarex.newthinker.camera.CameraDetailActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.GLWiFiCurtainDetailAty;
import com.sylarex.newthinker.devinfo.GLWifiFbSwitchDetail;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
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
import com.sylarex.newthinker.slave.CenterAirSlaveCtrAty;
import com.sylarex.newthinker.slave.DoorLockManagerAty;
import com.sylarex.newthinker.slave.GLAutoCurtainDetail;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.slave.SecurityRemoteAty;
import com.sylarex.newthinker.slave.THISensorAty;
import com.sylarex.newthinker.socket.PlugCtrlMainActivity;
import com.sylarex.newthinker.socket.SocketItemAty;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniPropertyActivity;
import com.sylarex.newthinker.ykbmini.YKBMiniTimerListActivity;
import com.gl.CustomType;
import com.gl.DevConnectState;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.ixretro.play.DoorBellPropertyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes the device held in GlobalData.editHost to its detail or control screen, picked by main
 * type and then by subtype. isShowEditView chooses the property/edit screen over the live control
 * screen for types that have both.
 */
public class DeviceUtils {

    private static int baseCode = 1101;

    /**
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
                int slaveTypeOrdinal = GlobalData.soLib.slaveHandle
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
}
