/*
 * Holds the brand-dependent choices, all fixed at build time by COMPANY_TYPE: the brand number
 * sent to the vendor's services, whether the Ezviz SDK and self-update apply, and the add-device
 * catalogue. The catalogue has views that must agree with each other. getAddDevTypeGroups and
 * getDevTypeNames give the sections and their titles in the same order, and getAddDevActivities
 * maps each AddDevType ordinal to the screen that adds it. Room pictures are looked up in
 * ROOM_TYPES by picture number.
 */
package com.sylarex.newthinker.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.ixretro.ui.AddDoorBellActivity;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddSceneBoardAty;
import com.sylarex.newthinker.addslave.AddBatteryDevAty;
import com.sylarex.newthinker.addslave.AddCallBackDoorAty;
import com.sylarex.newthinker.addslave.AddConnectModuleAty;
import com.sylarex.newthinker.addslave.AddDoorLockAty;
import com.sylarex.newthinker.addslave.AddDoorLockV2Aty;
import com.sylarex.newthinker.addslave.AddFB1ScanfAty;
import com.sylarex.newthinker.addslave.AddFeedbackSceneSwitchAty;
import com.sylarex.newthinker.addslave.AddIRSoundAlarmAty;
import com.sylarex.newthinker.addslave.AddManipulatorAty;
import com.sylarex.newthinker.addslave.AddPhysicalSecurity;
import com.sylarex.newthinker.addslave.AddSecurityRemoteAty;
import com.sylarex.newthinker.addslave.AddShakeSensorAty;
import com.sylarex.newthinker.addslave.AddSmokeSensorAty;
import com.sylarex.newthinker.addslave.AddTHISensorAty;
import com.sylarex.newthinker.addslave.AddWaterLeakSensorAty;
import com.sylarex.newthinker.config.AddCameraDeviceActivity;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.hotel.music.AddHotelMusicPanelActivity;
import com.sylarex.newthinker.jdplay.JdPlayAddDeviceActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchConfigActivity;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.gl.CompanyType;
import com.videogo.EzvizApplication;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What differs between the brands this app is built for. This build is the vendor's own brand.
 */
public class OemUtils {

    /**
     * Every brand check and every brand number sent in a request derives from this one constant,
     * so changing it changes all of them together.
     */
    private static final CompanyType COMPANY_TYPE = CompanyType.SYLAREX;

    public static CompanyType getCompanyType() {
        return COMPANY_TYPE;
    }

    /**
     * The Ezviz camera cloud is offered by the vendor's own and store brands only.
     */
    public static boolean isEzvizSupported() {
        // With COMPANY_TYPE fixed to SYLAREX, this is always true in this build.
        return COMPANY_TYPE == CompanyType.SYLAREX || COMPANY_TYPE == CompanyType.SYLAREX_STORE_VERSION;
    }

    /**
     * Initializes the Ezviz SDK with the application object and EzvizApplication.AppKey; the
     * method itself does not consult isEzvizSupported.
     */
    public static void initEzvizSdk(Application application) {
        EZOpenSDK.initLib(application, EzvizApplication.AppKey);
    }

    /**
     * True when the phone has no Play Store, so that the app has to update itself.
     */
    public static boolean isPlayStoreMissing(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is not installed, so the
        // exception itself is the "missing" answer; flag 0 asks for no extra package details.
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /**
     * The app offers its own update only where no store delivers it.
     */
    public static boolean isUpdateSupported(Context context) {
        // Example: on a phone without the Play Store package this gives true, so the in-app update
        // is offered.
        return isPlayStoreMissing(context);
    }

    /**
     * Query parameter that tells the vendor's web services which brand asks.
     */
    public static String getCorpQueryParam() {
        // The leading "&" means the result has to follow an existing query, as in PushMsgTask's
        // URL. The brand number is the enum ordinal, so the first CompanyType constant would send
        // "&corp=0".
        return "&corp=" + COMPANY_TYPE.ordinal();
    }

    /**
     * Drawable names of the room pictures, indexed by a room's picture number (see the room
     * screens: number n shows names[n], n + 100 and n + 200 the second and third style,
     * names[n] + (n + 100) and names[n] + (n + 200)). Index 0 is the default room.
     */
    public static String[] getRoomTypes() {
        // Returns the shared array itself, so a caller writing into it changes the names for every
        // screen.
        return ROOM_TYPES;
    }

    /**
     * Returns the same array as getRoomTypes.
     */
    public static String[] getRoomPicNames() {
        return ROOM_TYPES;
    }

    /**
     * The kinds of device offered on the add-device screen, in sections: control centers, Wi-Fi
     * devices, sub-devices of a control center, and infrared remotes (titles in
     * getDevTypeNames).
     */
    public static List<List<AddDevType>> getAddDevTypeGroups(Context context) {
        // A new outer list is built on every call. The inner lists from Arrays.asList are
        // fixed-size: adding or removing a type throws, while set is allowed.
        List<List<AddDevType>> groups = new ArrayList<>();
        // Section 0, the control centers; the order of the sections must match the titles from
        // getDevTypeNames.
        groups.add(Arrays.asList(AddDevType.Thinker, AddDevType.ThinkerPro, AddDevType.Thinker485,
                AddDevType.ThinkerMini, AddDevType.ThinkerMini86, AddDevType.SmartPI, AddDevType.LocationBase));
        groups.add(Arrays.asList(AddDevType.WiFiSocket, AddDevType.WallWiFiSocket, AddDevType.ColorBulb,
                AddDevType.LightStrip, AddDevType.WiFiCurtain, AddDevType.WiFiSwitch, AddDevType.GasGuard,
                AddDevType.AcManage, AddDevType.MtAirSwitch, AddDevType.Camera, AddDevType.DoorBell,
                AddDevType.BgmMusic, AddDevType.HotelMusicPanel));
        groups.add(Arrays.asList(AddDevType.Extension, AddDevType.FeedbackSwitch, AddDevType.FeedbackSceneSwitch,
                AddDevType.FbSocket, AddDevType.FbCurtain, AddDevType.RegulateSwitch, AddDevType.IOModel,
                AddDevType.ACPanel, AddDevType.Manipulator, AddDevType.ConnectModule, AddDevType.CardModule,
                AddDevType.MacroPanel_1, AddDevType.MacroPanel_4, AddDevType.Wall_MacroPanel, AddDevType.SmartControl,
                AddDevType.DoorSensor, AddDevType.MotionSensor, AddDevType.SmokeSensor, AddDevType.WaterLeakSensor,
                AddDevType.ShakeSensor, AddDevType.ThiSensor, AddDevType.SoundAlarm, AddDevType.DoorLock,
                AddDevType.DoorLockV2, AddDevType.OtherSecurity));
        // Section 3, the infrared remotes; getDefaultDevTypes reads it by index 3, so moving it
        // changes what that screen shows.
        groups.add(Arrays.asList(AddDevType.AirCondition, AddDevType.TV, AddDevType.STB, AddDevType.IPTV,
                AddDevType.Fan, AddDevType.SoundBox, AddDevType.Light, AddDevType.Curtain, AddDevType.PROJECTOR,
                AddDevType.AIR_PURIFIER, AddDevType.AC_FAN, AddDevType.ONE_KEY, AddDevType.Custom));
        return groups;
    }

    /**
     * The kinds of infrared remote an IR host adds to itself (ykbmini/AddYKBControlDevActivity): the
     * remote section of getAddDevTypeGroups, as the only section.
     */
    public static List<List<AddDevType>> getDefaultDevTypes() {
        // Wraps the remote section of a fresh getAddDevTypeGroups call in a new outer list; its
        // title comes from getYkbDevTypeNames.
        List<List<AddDevType>> groups = new ArrayList<>();
        // getAddDevTypeGroups does not read its context
        groups.add(getAddDevTypeGroups(null).get(3));
        return groups;
    }

    public static String[] getYkbDevTypeNames(Context context) {
        // One title for the single section of getDefaultDevTypes.
        return new String[]{context.getString(R.string.add_dev_section_remotes)};
    }

    public static String[] getDevTypeNames(Context context) {
        // Four titles, one for each section of getAddDevTypeGroups and in the same order.
        return new String[]{context.getString(R.string.add_dev_section_hosts),
                context.getString(R.string.add_dev_section_wifi),
                context.getString(R.string.add_dev_section_slaves),
                context.getString(R.string.add_dev_section_remotes)};
    }

    /**
     * The screen that adds each kind, indexed by the AddDevType ordinal; null where the control
     * center is simply asked to scan for the new sub-device or (remotes past IPTV) is given a
     * custom remote (AddDevUtils.startAddSlave).
     */
    public static Class[] getAddDevActivities() {
        // Sized by the whole enum, so every ordinal has a slot and unassigned ones stay null; a
        // later assignment overwrites an earlier one for the same type.
        Class[] classes = new Class[AddDevType.values().length];
        for (AddDevType type : new AddDevType[]{AddDevType.Thinker, AddDevType.ThinkerPro,
                AddDevType.Thinker485, AddDevType.LocationBase}) {
            // These four kinds share ThinkerConfig, so this table alone does not tell them apart.
            classes[type.ordinal()] = ThinkerConfig.class;
        }
        for (AddDevType type : new AddDevType[]{AddDevType.ThinkerMini, AddDevType.ThinkerMini86,
                AddDevType.SmartPI, AddDevType.WiFiSocket, AddDevType.USWiFiSocket, AddDevType.EUWiFiSocket,
                AddDevType.RelayWiFiSocket, AddDevType.WallWiFiSocket, AddDevType.PM25, AddDevType.GasGuard,
                AddDevType.AcManage, AddDevType.ColorBulb, AddDevType.WiFiCurtain, AddDevType.WiFiSwitch,
                AddDevType.LightStrip}) {
            // All these Wi-Fi kinds share SocketConfig, including variants such as USWiFiSocket
            // that the add screen's sections do not list.
            classes[type.ordinal()] = SocketConfig.class;
        }
        classes[AddDevType.Camera.ordinal()] = AddCameraDeviceActivity.class;
        classes[AddDevType.BgmMusic.ordinal()] = JdPlayAddDeviceActivity.class;
        classes[AddDevType.DoorBell.ordinal()] = AddDoorBellActivity.class;
        classes[AddDevType.LocationPart.ordinal()] = BleConfigAty.class;
        classes[AddDevType.MtAirSwitch.ordinal()] = MtAirSwitchConfigActivity.class;
        for (AddDevType type : new AddDevType[]{AddDevType.IOModel, AddDevType.FeedbackSwitch,
                AddDevType.RegulateSwitch, AddDevType.FbSocket, AddDevType.FbCurtain, AddDevType.ACPanel,
                AddDevType.CardModule}) {
            // The feedback-line sub-devices all use the same scanning screen.
            classes[type.ordinal()] = AddFB1ScanfAty.class;
        }
        classes[AddDevType.SoundAlarm.ordinal()] = AddIRSoundAlarmAty.class;
        // The motion sensor and the sound alarm share one screen.
        classes[AddDevType.MotionSensor.ordinal()] = AddIRSoundAlarmAty.class;
        classes[AddDevType.DoorSensor.ordinal()] = AddCallBackDoorAty.class;
        classes[AddDevType.DoorLock.ordinal()] = AddDoorLockAty.class;
        classes[AddDevType.DoorLockV2.ordinal()] = AddDoorLockV2Aty.class;
        classes[AddDevType.SmokeSensor.ordinal()] = AddSmokeSensorAty.class;
        classes[AddDevType.WaterLeakSensor.ordinal()] = AddWaterLeakSensorAty.class;
        classes[AddDevType.ShakeSensor.ordinal()] = AddShakeSensorAty.class;
        classes[AddDevType.ThiSensor.ordinal()] = AddTHISensorAty.class;
        classes[AddDevType.Manipulator.ordinal()] = AddManipulatorAty.class;
        classes[AddDevType.FeedbackSceneSwitch.ordinal()] = AddFeedbackSceneSwitchAty.class;
        classes[AddDevType.ConnectModule.ordinal()] = AddConnectModuleAty.class;
        for (AddDevType type : new AddDevType[]{AddDevType.MacroPanel_1, AddDevType.MacroPanel_4,
                AddDevType.Wall_MacroPanel}) {
            // The three scene-board panels share one screen.
            classes[type.ordinal()] = AddSceneBoardAty.class;
        }
        classes[AddDevType.SmartControl.ordinal()] = AddSecurityRemoteAty.class;
        classes[AddDevType.Extension.ordinal()] = AddBatteryDevAty.class;
        classes[AddDevType.OtherSecurity.ordinal()] = AddPhysicalSecurity.class;
        classes[AddDevType.HotelMusicPanel.ordinal()] = AddHotelMusicPanelActivity.class;
        // the brand list knows these four; the other remotes are bound as custom remotes (AddDevUtils)
        for (int i = AddDevType.AirCondition.ordinal(); i <= AddDevType.IPTV.ordinal(); i++) {
            classes[i] = AddRemoteControlActivity.class;
        }
        // Example: DoorBell's slot holds AddDoorBellActivity, while Fan is never assigned and
        // stays null.
        return classes;
    }

    /**
     * The position is the room's picture number, so valid numbers run from 0 to 9. Appending keeps
     * existing numbers valid, while reordering or removing entries changes the pictures rooms
     * show.
     */
    private static final String[] ROOM_TYPES = {
            "room_pic_default", "room_pic_bedroom", "room_pic_living", "room_pic_study",
            "room_pic_dining", "room_pic_guest", "room_pic_kitchen", "room_pic_bathroom",
            "room_pic_balcony", "room_pic_children"
    };
}
