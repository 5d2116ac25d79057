/*
 * Keeps app-wide state in public static fields: display sizes, a HandleManager reference, request
 * and key codes, the current home and room, lists of homes, rooms, devices, scenes, rules, records
 * and timers, and single edit slots that each hold one selected object. Any class can read or
 * replace these fields directly; none is volatile and no access is synchronized. Static
 * initializers run once, in textual order, the first time the class is used.
 */
package com.sylarex.newthinker.data;

import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;

import com.sylarex.newthinker.been.AlarmInfoBean;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.camera.CameraDevice;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.remotecontrol.task.GetKeyListAndIrDataTask;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.ActionInfo;
import com.gl.AutoRuleInfo;
import com.gl.CenterLinkInfo;
import com.gl.CompanyType;
import com.gl.ConditionInfo;
import com.gl.DeviceInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.GSMModelInfo;
import com.gl.GetVerifycodeState;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.LanguageType;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.MTSStateInfo;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.MacroPanelInfo;
import com.gl.MemberInfo;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;
import com.gl.RecordInfo;
import com.gl.RegisterState;
import com.gl.RoomInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.SubRecordInfo;
import com.gl.TempHumInfo;
import com.gl.TimezoneActionInfo;
import com.gl.UserLoginAckInfo;
import com.gl.UserOperateCommonState;
import com.gl.UserVerifyPasswdvcAckInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class GlobalData {

    public static final int VIEW_TYPE_NONE = -1;
    /**
     * Unlike the final constants around them, these two dp heights are plain static ints, so any
     * code may overwrite them and every later reader sees the new value.
     */
    public static int HEAD_HEIGHT_DP = 50;
    public static int NAVIGATION_HEIGHT_DP = 50;
    /**
     * The codes in this block are pairwise distinct (4, 8, 11, 57, 82, 84, 1020, 1021), so a new
     * code that reused one of them could not be told apart from it in a comparison. REQUEST_QR is
     * a byte and widens to 11 wherever an int is expected.
     */
    public final static byte REQUEST_QR = 11;
    public static final int ADD_SECURITY_REQ = 57;
    public final static int GEEK_LINK_ITEM_REQ = 82;
    public final static int Edit_CYC = 4;
    public static final int HOST_TIME = 84;
    public static final int SET_TIMER = 1020;
    public static final int Edit_TIMER = 1021;
    public static final int ACTION_CHANGE_RC_PROPERTY = 8;
    public static final int TOUCH_SLOP = 40;
    public static final int TOUCH_SLOP_V = 40;
    public static final int TV_BACK = 38;
    public static final int TV_HOME = 39;
    public static final int TV_CHANNEL = 60;
    public static final int TV_NUM = 61;
    /**
     * These display fields start at 0 and METRICS starts null, and nothing in this class assigns
     * them, so a read before any assignment yields 0 or null.
     */
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int STATUS_HEIGHT;
    public static DisplayMetrics METRICS;
    public static int REAL_SCREEN_WIDTH;
    public static int REAL_SCREEN_HEIGHT;
    /**
     * REAL_SCREEN_WIDTH_HALF is a separate field, not computed from REAL_SCREEN_WIDTH, so writing
     * the width leaves the half at its old value until it too is assigned.
     */
    public static int REAL_SCREEN_WIDTH_HALF;
    /**
     * Starts null, so any call through soLib before it is assigned throws NullPointerException.
     */
    public static HandleManager soLib;

    public static LanguageType languageType = LanguageType.SIMPLIFIED_CHINESE;
    public static List<HomeInfo> homeInfoList = new ArrayList<>();
    /**
     * Each edit slot, such as editHome or editRoom, starts null. Assigning an object stores a
     * reference, not a copy, so changes made through the slot show wherever else that instance is
     * held.
     */
    public static HomeInfo editHome;
    public static List<RoomInfo> rooms = new ArrayList<>();
    public static RoomInfo editRoom;
    public static DiscoverDeviceInfo editDiscDevInfo;
    public static DeviceInfo boundAcPanel;
    public static DeviceInfo addActionDev;
    public static KeyInfo editKeyInfo;
    public static MemberInfo editMember;
    public static List<MacroInfo> macroInfoList = new ArrayList<>();
    public static List<SecurityDevInfo> securityDevInfoList = new ArrayList<>();
    public static List<ActionInfo> securityActions = new ArrayList<>();
    /**
     * securityActions and editActions are two distinct list instances, as are homeQuickInfoList
     * and editHomeQuickInfoList. Adding to one leaves the other unchanged unless a reference is
     * copied across.
     */
    public static List<ActionInfo> editActions = new ArrayList<>();
    public static SecurityModeType securityModeType;
    public static SecurityModeType editSecurityModeType;
    public static SecurityModeInfo securityModeInfo;
    public static boolean isAddScene;// 添加，编辑情景，传递
    public static List<AutoRuleInfo> autoRuleInfoList = new ArrayList<>();
    public static AutoRuleInfo editRuleInfo;
    public static DeviceInfo editCameraDevInfo;
    public static DeviceInfo editHost;
    public static ConditionInfo editConInfo;
    public static List<PlugActRecord> plugActRecords = new ArrayList<>();
    public static List<PlugCycleArmInfo> cycleArmInfoList = new ArrayList<>();
    public static PlugCycleArmSetAck cycleArmSetAck;
    public static PlugTimerActionAckInfo timerActionAckInfo;
    public static List<PlugTimerInfo> timerList = new ArrayList<>();
    /**
     * OemUtils.getCompanyType() runs once during static initialization, after the fields above it.
     * Its result stays here until some code reassigns the field.
     */
    public static CompanyType companyType = OemUtils.getCompanyType();
    public static boolean isFromAddPage;
    public static RegisterState registerState;
    public static GetVerifycodeState verifyCodeState;
    public static UserVerifyPasswdvcAckInfo verifyPasswordVcAckInfo;
    public static boolean isReConfig;
    public static List<EZDeviceInfo> ezDeviceInfoList = new ArrayList<>();
    public static EZDeviceInfo currentEZDeviceInfo;
    public static List<CameraDevice> cameras = new ArrayList<>();
    public static List<HomeInfo> inviteHomeList = new ArrayList<>();
    public static List<UpdataDevInfo> upgradeFirmwareList = new ArrayList<>();
    public static List<ControlBtnInfo> controlBtnInfoList = new ArrayList<>();
    public static DoorLockTempPassword tempPassword;
    /**
     * passwordList, appPasswordList, physicalPasswords, panelInfoList, subRecordInfoList,
     * linkInfos and piTimerList have no initializer and start null. Iterating them before
     * assignment throws NullPointerException, unlike the list fields created empty.
     */
    public static List<DoorLockTempPassword> passwordList;
    public static List<DoorLockAppPassword> appPasswordList;
    public static List<DoorLockPhysicalPassword> physicalPasswords;
    public static List<HomeQuickInfo> homeQuickInfoList = new ArrayList<>();
    public static List<HomeQuickInfo> editHomeQuickInfoList = new ArrayList<>();
    public static ArrayList<MacroPanelInfo> panelInfoList;
    public static MacroFullInfo macroFullInfo;
    public static MacroInfo macroInfo;
    public static ArrayList<SirenInfo> sirenInfoList = new ArrayList<>();
    public static ArrayList<LightMultCtrlInfo> lightMutiCtrlInfoList = new ArrayList<>();
    public static ArrayList<RecordInfo> homeRecordInfos = new ArrayList<>();
    public static List<HomeQuickKeyInfo> homeQuickKeyInfos = new ArrayList<>();
    //smartPi
    public static PlugDelayActAckInfo plugDelayBack;
    //gsm
    public static GSMModelInfo gsmModelInfo;
    public static ArrayList<SubRecordInfo> subRecordInfoList;
    public static ArrayList<LocationPartState> partStates = new ArrayList<>();
    public static HomeInfo currentHome;
    public static RoomInfo currentRoom;
    public static boolean isOpenLoginAty;
    public static String lastUserName;
    public static UserLoginAckInfo loginAckInfo;
    /**
     * As a Stack, the alarm pushed last is the first one popped or peeked; popping or peeking when
     * empty throws EmptyStackException.
     */
    public static Stack<AlarmInfoBean> alarmList = new Stack<>();
    /**
     * Maps int keys to booleans; get on a key never put returns false, so an absent key reads the
     * same as one stored as false.
     */
    public static SparseBooleanArray updatingArray = new SparseBooleanArray();
    public static List<String> phoneList = new ArrayList<>();
    public static PlugTimerInfo editPlugTimerInfo;

    public static DeviceInfo controlCenter;
    public static List<CenterLinkInfo> linkInfos;
    public static DeviceInfo addDevThinker;
    public static DeviceInfo addSlaveHost;

    public static DoorLockTempPasswordSet editPasswordInfo;
    public static SlaveDurationNotify editNotificationInfo;
    public static List<SlaveDurationNotify> slaveNotificationList = new ArrayList<>();
    public static ArrayList<DoorLockRecord> doorLockRecordInfoList = new ArrayList<>();
    public static boolean sceneExecuting = false;
    public static LightMultCtrlInfo editLightMultCtrlInfo;
    public static List<MTSStateInfo> mtStateInfoList = new ArrayList<>();
    public static SmartPiTimerFull smartPiTimerFull;
    public static List<SmartPiTimerSimple> piTimerList;
    public static UserOperateCommonState operateCommonState;
    public static TempHumInfo tempHumOffsetInfo;

    public static DeviceInfo bindingSocket;
    public static boolean devErrorDialogShow;
    public static boolean mDialogActivity;

    public static TimezoneActionInfo actInfo;
    public static boolean isPlayInRoomFragment;

    public static boolean isHotelSystem = false;
    /**
     * The flag starts false and, like the MAC and URL fields after it, is a plain static, so
     * setting it does not by itself change the other two.
     */
    public static boolean CLOUD_IR_IS_2019 = false;
    public static String CLOUD_IR_2019_CTRL_MAC = "";
    /**
     * Holds the same text as API.BASE_URL but is its own mutable field, so reassigning it leaves
     * the final API.BASE_URL unchanged.
     */
    public static String CLOUD_IR_2019_BASE_URL = "https://ir.smarthome-vendor.example/iot/";

    /**
     * Starts as an empty list, and nothing in this class adds to it or clears it.
     */
    public static List<GetKeyListAndIrDataTask.KeyListEntry> dbTestKeyList = new ArrayList<>();
}
