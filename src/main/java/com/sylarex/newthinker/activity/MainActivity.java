/*
 * Runs the app's main screen: four tab pages in a view pager switched by a bottom radio group,
 * plus a draggable alarm button and a voice button. onCreate sets the layout, registers two
 * broadcast receivers, starts the push service, then calls initView to build the pages and
 * register the app's own action names, and finally asks for location. Broadcast actions are routed
 * in onMyReceive to the page fragment that must redraw, reached by fixed list index. State is
 * shared through GlobalData statics such as the alarm list, the current home and the native handle
 * object soLib.
 */
package com.sylarex.newthinker.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.AccountFragment;
import com.sylarex.newthinker.fragment.AccountFragmentHD;
import com.sylarex.newthinker.fragment.AccountFragmentPro;
import com.sylarex.newthinker.fragment.HomeFragment;
import com.sylarex.newthinker.fragment.RoomFragment;
import com.sylarex.newthinker.fragment.SceneFragment;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.listener.DragTouchListener;
import com.sylarex.newthinker.update.UpdateManager;
import com.sylarex.newthinker.utils.AlarmInfoUtil;
import com.sylarex.newthinker.utils.DataBaseCopyTask;
import com.sylarex.newthinker.utils.EzDeviceListTask;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.LocationUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CircleImageView;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.voice.VoiceControlActivity;
import com.sylarex.newthinker.widget.DialogActivity;
import com.gl.CompanyType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.tutk.IOTC.Camera;
import com.videogo.EzvizApplication;
import com.videogo.EzvizBroadcastReceiver;
import com.videogo.ui.cameralist.EZCameraListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own radio group listener so a tab change maps straight to a pager page; button
 * clicks are routed through the same instance.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Badge shown or hidden only by the needRefreshTipCount action.
     */
    private TextView newTipText;
    private ActionReceiver actionReceiver;
    private EzvizBroadcastReceiver ezvizReceiver;
    private FragmentAdapter fragmentAdapter;
    private Button alarmButton;
    /**
     * Holds the AlarmInfoUtil singleton; its timer is stopped here once every alarm is closed.
     */
    private AlarmInfoUtil alarmStateManager;
    private CommonViewPager viewPager;
    private RadioGroup radioGroup;
    /**
     * Page order is fixed by initView: 0 home, 1 room, 2 scene, 3 account. The casts in onClick,
     * updateLocation, onMyReceive and ActionReceiver rely on this order, so inserting or
     * reordering a page breaks them.
     */
    private List<Fragment> fragments;
    /**
     * True between onPause and onResume; while it is set, three of the broadcast actions are
     * ignored.
     */
    private boolean isPaused = false;

    private CircleImageView voiceButton;

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewpager);
        radioGroup = findViewById(R.id.radioGroup);
        alarmButton = findViewById(R.id.alarm_btn);
        voiceButton = findViewById(R.id.voice_btn);
        newTipText = findViewById(R.id.new_tip_tv);
        alarmButton.setOnTouchListener(new DragTouchListener(findViewById(R.id.main_parent)));
        alarmButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this); // 设置语音按钮点击
        fragments = new ArrayList<>();
        // The home page is given the tab bar layout, the radio group and the pager, so it can
        // reach the tab controls directly.
        fragments.add(new HomeFragment((RelativeLayout) findViewById(R.id.rl_main_tab), radioGroup,
                viewPager));
        fragments.add(new RoomFragment());
        fragments.add(new SceneFragment());
        // Only the store-version company type gets the Pro account page; every other type gets the
        // plain one, so index 3 is one of these two classes.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            fragments.add(new AccountFragmentPro());
        } else {
            fragments.add(new AccountFragment());
        }
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setScanScroll(false);
        viewPager.setAdapter(fragmentAdapter);
        // The home button is checked before the listener is attached, so this first check does not
        // run onCheckedChanged; page 0 is then selected explicitly.
        radioGroup.check(R.id.rb_home);
        radioGroup.setOnCheckedChangeListener(this);
        viewPager.setCurrentItem(0);
        // These action names match the cases in onMyReceive; an action handled there but not added
        // here never reaches it through this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeGetOk");
        filter.addAction("needLoginAgain");
        filter.addAction("homeInfoChange");
        filter.addAction("securityModeRespOk");
        filter.addAction("securityModeRespFail");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("WRONG_PASSWORD");
        filter.addAction("deviceInfoChange");
        filter.addAction("devicedelete");
        filter.addAction("macroOrderOk");
        filter.addAction("roomChange");
        filter.addAction("roomListChange");
        filter.addAction("macroGetOk");
        filter.addAction("CameraAddOk");
        filter.addAction("JdPlayDeviceAddOk");
        filter.addAction("DoorBellAddOk");
        filter.addAction("JdPlaySubStateOk");
        filter.addAction("deviceHomeSetOk");
        filter.addAction("thinkerScanResultOk");
        filter.addAction("thinkerSubSetOk");
        filter.addAction("macroExecuteOk");
        filter.addAction("homeDeviceDownloadOk");
        filter.addAction("homeRoomsDownloadOk");
        filter.addAction("homeRecordGetOk");
        filter.addAction("needHidenAlarmBtn");
        filter.addAction("showAlarmDialog");
        filter.addAction("deviceCloseAlarmFail");
        filter.addAction("deviceCloseAlarmOk");
        filter.addAction("deviceCloseAlarmTimeOut");
        filter.addAction("homeQuickDownloadOk");
        filter.addAction("homeInviteGetOk");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onUserLoginResponse");
        filter.addAction("needRefreshTipCount");
        filter.addAction("onThinkerStudyResponse");
        filter.addAction("macroMultiDeleteOk");
        setBroadcastRegister(filter);
        Camera.init();
        // The in-app update check runs only when OemUtils reports the Play Store as missing.
        if (OemUtils.isPlayStoreMissing(this)) {
            UpdateManager manager = new UpdateManager(context, true, true, true);
            manager.checkUpdate();
        }
        GatherUtil.fetchCloudIrSettings();
        HandleManager soLib = GlobalData.soLib;
        // The invite list is requested only when the handle objects exist and a user is logged in;
        // the reply is handled under homeInviteGetOk.
        if (soLib != null && soLib.homeHandle != null && soLib.api.hasLogin()) {
            GlobalData.soLib.homeHandle.homeInviteGetReq();
        }
    }

    /**
     * 请求定位权限
     */

    private void requestLocationPermission() {
        // Location is read at once only when both fine and coarse permission are already granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
               == PackageManager.PERMISSION_GRANTED) {
            updateLocation();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The request code 2003 must match the check in onRequestPermissionsResult, or the
            // grant will never trigger updateLocation.
            requestPermissions(
                new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                }, 2003
            );
        }
    }

    /**
     * Fetches one fix through LocationUtil; the callback stores the coordinates and tells the home
     * page to refresh its weather, so the fragments list must already be built.
     */
    private void updateLocation() {
        // 直接使用百度地图定位工具更新经纬度
        LocationUtil.getInstance(getApplicationContext()).getBDLocation(new LocationUtil.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // Latitude and longitude are stored as floats under the LATITUDE and LONGITUDE
                // preference keys.
                SharePrefUtil.putFloat(context, "LATITUDE", (float) location.getLatitude());
                SharePrefUtil.putFloat(context, "LONGITUDE", (float) location.getLongitude());
                ((HomeFragment)fragments.get(0)).refreshWeather();
            }
        });
    }

    /**
     * The second argument is the id of the checked button, not an index; each id is mapped to its
     * page index 0 to 3.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int position) {
        switch (position) {
            case R.id.rb_home:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_room:
                // Only the room page uses a dark status bar font; the other three tabs switch it
                // back to light before changing page.
                mImmersionBar.statusBarDarkFont(true, 1.0f);
                mImmersionBar.init();
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_scene:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(2);
                break;
            case R.id.rb_mine:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alarm_btn:
                // With no alarms pending, a click just hides the button instead of opening a
                // dialog.
                if (GlobalData.alarmList.empty()) {
                    alarmButton.setVisibility(View.GONE);
                    return;
                }
                // Opens the dialog for the last entry in the alarm list and marks it as started by
                // the user.
                showAlarmDialog(GlobalData.alarmList.lastElement().homeId,
                        GlobalData.alarmList.lastElement().deviceId, true);
                break;
            // The room page's onRoomChanged runs before the voice screen opens.
            case R.id.voice_btn:
                ((RoomFragment)fragments.get(1)).onRoomChanged();
                startActivity(new Intent(context, VoiceControlActivity.class));
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up its views with findViewById.
        setContentView(R.layout.activity_main);
        initImmersionBar();
        // Starts the database copy task in the background; it is passed an empty string as its
        // argument.
        new DataBaseCopyTask(context).execute("");
        alarmStateManager = AlarmInfoUtil.getInstance(context);
        actionReceiver = new ActionReceiver();
        // Screen-off and list-update broadcasts go to the inner ActionReceiver; onDestroy
        // unregisters it.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");
        registerReceiver(actionReceiver, mFilter);
        // The camera SDK receiver listens for its OAuth and add-device actions and for
        // connectivity changes; onDestroy unregisters it as well.
        ezvizReceiver = new EzvizBroadcastReceiver();
        IntentFilter mEzvizFilter = new IntentFilter();
        mEzvizFilter.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION");
        mEzvizFilter.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION");
        mEzvizFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(ezvizReceiver, mEzvizFilter);
        startService(new Intent(getApplicationContext(), DPS_Service.class));
        Log.e("MainActivity", String
                .format(" dpsVer : %s , fcmVer : %s", TOCOPushDPS.tocoSDKVersion(),
                        TOCOPushFCM.tocoSDKVersion()));
        // Run-log output of the native library follows the AUTO_SAVE_LOG preference and stays off
        // when the preference was never set.
        boolean auto = SharePrefUtil.getBoolean(context, "AUTO_SAVE_LOG", false);
        GlobalData.soLib.api.setRunLogOutput(auto);
        // initView runs before requestLocationPermission, because a location result casts
        // fragments.get(0) and so needs the list to exist.
        initView();
        requestLocationPermission();
        // True only for the SYLAREX type; the second condition then always holds.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION){
            new EzDeviceListTask(context, null).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are released here; the global alarm list, the
        // camera device list and the location callback are also cleared, so nothing outlives the
        // activity.
        unregisterReceiver(actionReceiver);
        unregisterReceiver(ezvizReceiver);
        AlarmInfoUtil.getInstance(context).stopTimer();
        GlobalData.alarmList.clear();
        GlobalData.ezDeviceInfoList.clear();
        LocationUtil.getInstance(getApplicationContext()).clearCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the activity and
        // its receivers stay alive.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("MainActivity", " action::::::::::::" + intent.getAction());
        switch (intent.getAction()) {
            case "homeGetOk":
                ((HomeFragment) fragments.get(0)).reloadHomeInfo();
                ((RoomFragment) fragments.get(1)).loadRooms(true, false);
                break;
            case "homeInfoChange":
                ((RoomFragment) fragments.get(1)).loadRooms(true, true);
                break;
            case "needLoginAgain":
                GatherUtil.handleLoginState(context, true, false);
                break;
            // The success toast is suppressed for devices that report their own state. When
            // editHost is null, only the addActionDev test below applies.
            case "deviceStateCtrlOk":
                if (GlobalData.editHost != null) {
                    switch(GlobalData.editHost.mMainType) {
                        case SYLAREX:
                            // mSubType is used as an ordinal into GlDevType.values(); for example,
                            // a SYLAREX host whose subtype is the ordinal of PLUG returns early,
                            // with no toast.
                            switch(GlDevType.values()[GlobalData.editHost.mSubType]) {
                                case PLUG:
                                case RGBW_BULB:
                                case GAS_GUARD:
                                case PLUG_POWER:
                                    return;
                                default:
                            }
                            break;
                        case SLAVE:
                        // Slave subtypes are mapped by the room handle; each feedback switch, IO
                        // module and card module type listed here also skips the toast.
                        switch(GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
                            case FEEDBACK_OUTLET:
                            case FB1_1:
                            case FB1_2:
                            case FB1_3:
                            case IO_MODULA:
                            case IO_MODULA_NEUTRAL:
                            case FB1_NEUTRAL_1:
                            case FB1_NEUTRAL_2:
                            case FB1_NEUTRAL_3:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                            case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                            case FEEDBACK_SWITCH_4_SCENARIO_2:
                            case CARD_MODULE:
                                return;
                            default:
                        }
                        break;
                        default:
                    }
                }
                // A pending SYLAREX RGBW bulb in addActionDev also skips the toast, whatever
                // editHost holds.
                if (GlobalData.addActionDev != null && GlobalData.addActionDev.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[GlobalData.addActionDev.mSubType] == GlDevType.RGBW_BULB) {
                    return;
                }
                ToastUtils.show(context, R.string.text_control_suecceed, 500);
                break;
            case "thinkerSubStateOk":
                // The room page's state update takes the deviceId extra, which is 0 when absent;
                // the home and scene pages are then refreshed as well.
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1))
                            .updateCurrentDeviceState(intent.getIntExtra("deviceId", 0));
                }
                ((HomeFragment) fragments.get(0)).refreshWeather();
                ((HomeFragment) fragments.get(0)).refreshControlButtons();
                ((SceneFragment) fragments.get(2)).refreshData();
                break;
            case "securityModeRespOk":
                ((HomeFragment) fragments.get(0)).onModeChanged(intent.getExtras());
                break;
            case "WRONG_PASSWORD":
                if (GlobalData.isPlayInRoomFragment) {
                    if (fragments.get(1) instanceof RoomFragment) {
                        ((RoomFragment) fragments.get(1)).updateCurrentPageInfo();
                    }
                }
                break;
            case "CameraAddOk":
                // Uses the same company test as onCreate before refreshing the camera device list;
                // the room page then reloads and is given the dev_uid extra.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                    new EzDeviceListTask(this, null).execute();
                }
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1))
                            .reloadDevices(true, intent.getStringExtra("dev_uid"));
                }
                break;
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1))
                            .reloadDevices(false, intent.getStringExtra("dev_uid"));
                }
                break;
            case "deviceInfoChange":
            case "devicedelete":
                // For these two actions the device control service is restarted when the
                // WIDGET_DEVICE_AVIRABLE preference is set. With no break, control then falls
                // through into the shared reload of the home and room pages below.
                boolean devWidgetAddLastTime =
                        SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false);
                if (devWidgetAddLastTime) {
                    context.startService(new Intent(context, DeviceCtrlService.class));
                }
            case "CameraUpdateOk":
            case "thinkerSubSetOk":
            case "deviceHomeSetOk":
            case "thinkerScanResultOk":
                ((HomeFragment) fragments.get(0)).reloadHomeInfo();
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).loadRooms(false, false);
                }
                break;
            // A finished device download reloads the home page and reloads room devices with false
            // and an empty uid.
            case "homeDeviceDownloadOk":
                ((HomeFragment) fragments.get(0)).reloadHomeInfo();
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).reloadDevices(false, "");
                }
                break;
            case "roomListChange":
            case "roomChange":
            case "homeRoomsDownloadOk":
                if (fragments.get(1) instanceof RoomFragment) {
                    ((RoomFragment) fragments.get(1)).loadRooms(false, false);
                }
                break;
            case "macroOrderOk":
                ((SceneFragment) fragments.get(2)).refreshData();
                break;
            case "homeQuickDownloadOk":
                ((HomeFragment) fragments.get(0)).refreshControlButtons();
                break;
            // Re-requests the scene list for the current home; the macroGetOk case refreshes the
            // home buttons and scene page.
            case "macroMultiDeleteOk":
                GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
                break;
            case "macroGetOk":
                ((HomeFragment) fragments.get(0)).refreshControlButtons();
                ((SceneFragment) fragments.get(2)).refreshData();
                break;
            case "macroExecuteOk":
                // The flag is cleared before the toast, so only the first success after a scene
                // starts is announced.
                if (GlobalData.sceneExecuting) {
                    GlobalData.sceneExecuting = false;
                    ToastUtils.show(context, R.string.text_macro_excuted_success, 500);
                }
                break;
            case "macroExecuteFail":
                ToastUtils.show(context, R.string.text_macro_excuted_fail, 500);
                break;
            case "homeRecordGetOk":
                ((HomeFragment) fragments.get(0)).refreshHistory();
                break;
            case "needHidenAlarmBtn":
                alarmButton.setVisibility(View.GONE);
                break;
            case "showAlarmDialog":
                showAlarmDialog(intent.getStringExtra("homeId"),
                        intent.getIntExtra("deviceId", 0), false);
                alarmButton.setVisibility(View.VISIBLE);
                break;
            case "deviceCloseAlarmFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "deviceCloseAlarmOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The button is hidden and a running timer stopped only when the alarm list is
                // empty; with alarms left, both stay as they are.
                if (GlobalData.alarmList.isEmpty()) {
                    alarmButton.setVisibility(View.GONE);
                    if (alarmStateManager.isTimerRunning()) {
                        alarmStateManager.stopTimer();
                    }
                }
                break;
            case "deviceCloseAlarmTimeOut":
                ToastUtils.show(context, R.string.text_request_time_out);
                break;
            case "thinkerKeySetOk":
                // These three actions are dropped while the activity is paused, so a background
                // update never reaches the pages.
                if (isPaused) {
                    return;
                }
                ((RoomFragment) fragments.get(1)).resetCurrentPage();
                break;
            case "onThinkerStudyResponse":
                if (isPaused) {
                    return;
                }
                ((RoomFragment) fragments.get(1)).dispatchIntent(intent);
                break;
            case "homeInviteGetOk":
                if (isPaused) {
                    return;
                }
                // NEW_INVITE is set when at least one invite exists and is never cleared here;
                // needRefreshTipCount reads it.
                if (GlobalData.inviteHomeList.size() > 0) {
                    SharePrefUtil.putBoolean(context, "NEW_INVITE", true);
                }
                // Forwards the invite tip refresh to whichever account page class sits at index 3.
                if (fragments.get(3) instanceof AccountFragmentPro) {
                    ((AccountFragmentPro) fragments.get(3)).updateInviteTip();
                } else if (fragments.get(3) instanceof AccountFragmentHD) {
                    ((AccountFragmentHD) fragments.get(3)).refreshInviteTip();
                } else {
                    ((AccountFragment) fragments.get(3)).updateInviteTip();
                }
                break;
            case "needRefreshTipCount":
                // The badge shows only when count is non-zero and NEW_INVITE or NEW_DEV_UPDATE is
                // true. For example, count 2 with only NEW_DEV_UPDATE set shows it; count 0 hides
                // it whatever the flags are.
                int count = intent.getExtras().getInt("count", 0);
                if (count == 0 || (!SharePrefUtil.getBoolean(context, "NEW_INVITE", false)
                        && !SharePrefUtil.getBoolean(context, "NEW_DEV_UPDATE", false))) {
                    newTipText.setVisibility(View.GONE);
                } else {
                    newTipText.setVisibility(View.VISIBLE);
                }
                break;
            case "JdPlaySubStateOk":
                ((RoomFragment) fragments.get(1)).reloadDevices(false, "");
                break;
            default:
        }
    }

    /**
     * Receives the broadcasts registered in onCreate and acts on the room page or the native home
     * handle.
     */
    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.videogo.action.OAUTH_SUCCESS_ACTION":
                    Log.e("MainActivity", "onReceive: OAUTH_SUCCESS_ACTION");
                    Intent intent1 = new Intent(context, EZCameraListActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    EzvizApplication.getOpenSDK().getEZAccessToken();
                    context.startActivity(intent1);
                    break;
                // When the screen turns off, the room page's current page is refreshed with false.
                case Intent.ACTION_SCREEN_OFF:
                    ((RoomFragment) fragments.get(1)).refreshCurrentPage(false);
                    break;
                case "com.sylarex.newthinker.activity.UPDATE_LISTVIEW":
                    // Home records are requested only when a current home is selected; otherwise
                    // the broadcast is ignored.
                    if (GlobalData.currentHome != null) {
                        GlobalData.soLib.homeHandle
                                .homeRecordGetReq(GlobalData.currentHome.mHomeId, 50);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Opens DialogActivity for one alarm, passing the home id, device id and whether a user click
     * opened it.
     */
    private void showAlarmDialog(String homeId, int deviceId, boolean isFromClickEvent) {
        // Close an alarm dialog that is already showing before opening a new one
        if (GlobalData.mDialogActivity) {
            sendBroadcast(new Intent("finishActivity"));
        }
        Log.e("MainActivity", "showAlarmDialog: ");
        // The flag is set before the new dialog starts, so the next call knows to send
        // finishActivity first.
        GlobalData.mDialogActivity = true;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        // The value is true from an alarm button click and false from the showAlarmDialog
        // broadcast.
        intent.putExtra("isFromUser", isFromClickEvent);
        intent.setAction("showAlarmingView");
        context.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is read in onMyReceive to ignore some updates while the screen is not in front.
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 2003 request from requestLocationPermission is handled here.
        if(requestCode == 2003) {
            // 权限申请回调
            Log.e("MainActivity", "onRequestPermissionsResult: grantResults.length = " + grantResults.length);
            // Only the first result, the fine-location grant, is checked; an empty result array
            // leaves location unchanged.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("MainActivity", "onRequestPermissionsResult: ");
                updateLocation();
            }
        }
    }
}
