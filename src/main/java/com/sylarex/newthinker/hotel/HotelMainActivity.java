/*
 * Runs the hotel main screen: a three-page pager (home, scenes, more) switched by a radio group,
 * plus a floating alarm button. App broadcasts are routed through onMyReceive, which refreshes
 * those pages, shows toasts, or opens the alarm dialog. onCreate sets the layout, registers three
 * receivers, starts the push service and sets native log output, then calls initView to build the
 * pages and register the action filter. Fragment positions are fixed by index and cast back by
 * index, and the paused flag set in onPause and onResume gates invite handling. onDestroy undoes
 * the registrations, clears the global alarm and Ezviz device lists, and logs the user out.
 */
package com.sylarex.newthinker.hotel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.SceneFragment;
import com.sylarex.newthinker.hotel.fragment.HotelHomeFragment;
import com.sylarex.newthinker.hotel.fragment.HotelMoreFragment;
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
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.DialogActivity;
import com.gl.CompanyType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.ixretro.tocopush.DPS_Service;
import com.ixretro.tocopush.TOCOPushDPS;
import com.ixretro.tocopush.TOCOPushFCM;
import com.tutk.IOTC.Camera;
import com.videogo.EzvizBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class HotelMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private CommonViewPager viewPager;
    private RadioGroup radioGroup;
    private Button alarmButton;
    private TextView newTipView;

    private List<Fragment> fragments;
    private FragmentAdapter fragmentAdapter;

    private AlarmInfoUtil alarmHelper;
    /**
     * Registered in onCreate for screen-off and list-update actions and unregistered in onDestroy.
     */
    private HomeBroadcastReceiver homeReceiver;//主界面广播接受器
    private EzvizBroadcastReceiver ezvizReceiver;
    private NetworkChangeReceiver networkReceiver;
    /**
     * True from onPause until the next onResume; thinkerKeySetOk and homeInviteGetOk return early
     * while it is set.
     */
    private boolean paused;

    /**
     * If GlobalData.mDialogActivity is already set, "finishActivity" is broadcast before the new
     * dialog is started, and the flag is then set again. DialogActivity receives the homeId,
     * deviceId and isFromUser extras under the action "showAlarmingView". isFromUser is true when
     * the alarm button is tapped and false when an incoming showAlarmDialog broadcast opens it.
     */
    private void showAlarmDialog(String homeId, int deviceId, boolean isFromUser) {
        if (GlobalData.mDialogActivity) {
            sendBroadcast(new Intent("finishActivity"));
        }
        Log.e("HotelMainActivity", "showAlarmDialog: ");
        GlobalData.mDialogActivity = true;
        Intent intent = new Intent(context, DialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("homeId", homeId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFromUser", isFromUser);
        intent.setAction("showAlarmingView");
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        this.viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        this.radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        this.alarmButton = (Button) findViewById(R.id.alarm_btn);
        this.newTipView = (TextView) findViewById(R.id.new_tip_tv);
        DragTouchListener dragTouchListener = new DragTouchListener(findViewById(R.id.main_parent));
        // Both a touch listener and the click listener go on the alarm button; clicks are handled
        // in onClick.
        this.alarmButton.setOnTouchListener(dragTouchListener);
        this.alarmButton.setOnClickListener(this);
        // Order is load-bearing: index 0 is HotelHomeFragment, 1 is SceneFragment and 2 is
        // HotelMoreFragment. onCheckedChanged and onMyReceive address pages by these indices, and
        // the casts in onMyReceive fail if the order changes.
        this.fragments = new ArrayList<>();
        this.fragments.add(new HotelHomeFragment());
        this.fragments.add(new SceneFragment());
        this.fragments.add(new HotelMoreFragment(this));
        this.fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), this.fragments);
        this.viewPager.setScanScroll(false);
        this.viewPager.setAdapter(this.fragmentAdapter);
        // check() runs before the listener is attached, so the initial selection does not call
        // onCheckedChanged. That is why page 0 is selected explicitly just below.
        this.radioGroup.check(R.id.rb_room);
        this.radioGroup.setOnCheckedChangeListener(this);
        viewPager.setCurrentItem(0);
        //广播接受器配置数据同步广播
        IntentFilter filter = new IntentFilter();
        // onMyReceive switches on these same strings. An action listed here with no matching case
        // there is only logged.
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

        // The built-in update check runs only when isPlayStoreMissing returns true.
        if (OemUtils.isPlayStoreMissing(this)) {
            new UpdateManager(context, true, true, true).checkUpdate();
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio id applies the same status-bar setting and then selects a page: rb_room shows
        // 0, rb_scene 1, rb_mine 2. Any other id leaves the page unchanged.
        switch (checkedId) {
            default:
                break;
            case R.id.rb_room:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_scene:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(1);
                break;
            case R.id.rb_mine:
                mImmersionBar.statusBarDarkFont(false);
                mImmersionBar.init();
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alarm_btn:
                // With no pending alarms the button hides itself instead of opening a dialog.
                // Otherwise the dialog shows the alarm list's last element.
                if (GlobalData.alarmList.empty()) {
                    alarmButton.setVisibility(View.GONE);
                    return;
                }
                showAlarmDialog(GlobalData.alarmList.lastElement().homeId, GlobalData.alarmList.lastElement().deviceId, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initView, because initView looks up views with
        // findViewById.
        setContentView(R.layout.activity_hotel_main);
        initImmersionBar();

        new DataBaseCopyTask(context).execute("");
        alarmHelper = AlarmInfoUtil.getInstance(context);
        homeReceiver = new HomeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");
        registerReceiver(homeReceiver, filter);
        ezvizReceiver = new EzvizBroadcastReceiver();
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION");
        filter2.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION");
        // CONNECTIVITY_ACTION appears in both this filter and filter3, so a network change reaches
        // the Ezviz receiver and networkReceiver alike.
        filter2.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(ezvizReceiver, filter2);
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter filter3 = new IntentFilter();
        filter3.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter3);
        startService(new Intent(getApplicationContext(), DPS_Service.class));
        Log.e("HotelMainActivity", String.format(" dpsVer : %s , fcmVer : %s", TOCOPushDPS.tocoSDKVersion(),
                TOCOPushFCM.tocoSDKVersion()));
        // 自动保存log
        boolean isAutoSaveLog = SharePrefUtil.getBoolean(context, "AUTO_SAVE_LOG", false);
        // The AUTO_SAVE_LOG preference defaults to false and is passed straight to the native
        // layer on every create.
        GlobalData.soLib.api.setRunLogOutput(isAutoSaveLog);

        initView();
        GatherUtil.fetchCloudIrSettings();
        // The Ezviz device list is fetched only for the SYLAREX and SYLAREX_STORE_VERSION company
        // types.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX
                || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            new EzDeviceListTask(context, null).execute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These three unregister calls must match the three registerReceiver calls in onCreate.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        this.unregisterReceiver(homeReceiver);
        this.unregisterReceiver(ezvizReceiver);
        this.unregisterReceiver(networkReceiver);
        AlarmInfoUtil.getInstance(context).stopTimer();
        // Destroying the activity clears the shared alarm and Ezviz device lists and logs the user
        // out, so any state kept in them does not outlive this screen.
        GlobalData.alarmList.clear();
        GlobalData.ezDeviceInfoList.clear();
        LocationUtil.getInstance(getApplicationContext()).clearCallback();
        GlobalData.soLib.userHandle.userLogOut(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back moves the task to the background instead of finishing the activity, so
                // pressing back never reaches onDestroy or its logout.
                moveTaskToBack(false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("HotelMainActivity", " action::::::::::::" + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                ((SceneFragment) fragments.get(1)).refreshData();
                break;
            case "homeGetOk":
            case "homeInfoChange":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                ((HotelMoreFragment) fragments.get(2)).initData();
                break;
            case "macroGetOk":
            case "macroOrderOk":
                ((SceneFragment) fragments.get(1)).refreshData();
                break;
            // The success toast is skipped when GlobalData.editHost is one of the listed device
            // types. For SYLAREX these are PLUG, RGBW_BULB, GAS_GUARD and PLUG_POWER; for SLAVE,
            // the slave types listed. It is also skipped when addActionDev is a SYLAREX RGBW_BULB.
            // For SYLAREX devices mSubType is used as an ordinal into GlDevType.values(), so it
            // must be within that array's range. Example: an editHost of main type SYLAREX whose
            // mSubType is PLUG's ordinal returns with no toast.
            case "deviceStateCtrlOk":
                if (GlobalData.editHost != null) {
                    switch (GlobalData.editHost.mMainType) {
                        case SYLAREX:
                            switch (GlDevType.values()[GlobalData.editHost.mSubType]) {
                                case PLUG:
                                case RGBW_BULB:
                                case GAS_GUARD:
                                case PLUG_POWER:
                                    return;
                            }
                            break;
                        case SLAVE:
                            switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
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
                            }
                            break;
                    }
                }
                if (GlobalData.addActionDev != null && GlobalData.addActionDev.mMainType == DeviceMainType.SYLAREX &&
                        GlDevType.values()[GlobalData.addActionDev.mSubType] == GlDevType.RGBW_BULB) {
                    return;
                }
                // The toast shows for 500, the same value the macro toasts use.
                ToastUtils.show(context, R.string.text_control_suecceed, 500);
                break;
            case "CameraAddOk":
                // The second test is always true once the first holds, so this runs only for
                // SYLAREX.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX
                        && OemUtils.getCompanyType() != CompanyType.SYLAREX_STORE_VERSION) {
                    new EzDeviceListTask(this, null).execute();
                }
            // CameraAddOk has no break, so after its optional task it falls into these cases and
            // reloads the home list too.
            case "JdPlayDeviceAddOk":
            case "DoorBellAddOk":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                break;
            case "deviceInfoChange":
            case "devicedelete":
            case "CameraUpdateOk":
            case "thinkerSubSetOk":
            case "deviceHomeSetOk":
            case "thinkerScanResultOk":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                break;
            case "homeDeviceDownloadOk":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                break;
            case "macroExecuteOk":
                // The flag is cleared as the toast is shown. A later macroExecuteOk therefore
                // stays silent until GlobalData.sceneExecuting is set true again.
                if (GlobalData.sceneExecuting) {
                    GlobalData.sceneExecuting = false;
                    ToastUtils.show(context, R.string.text_macro_excuted_success, 500);
                }
                break;
            case "macroExecuteFail":
                ToastUtils.show(context, R.string.text_macro_excuted_fail, 500);
                break;
            case "roomListChange":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                break;
            case "roomChange":
            case "homeRoomsDownloadOk":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                break;
            case "homeQuickDownloadOk":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                break;
            case "homeRecordGetOk":
                ((HotelHomeFragment) fragments.get(0)).loadHomeList();
                break;

            case "needLoginAgain":
                GatherUtil.handleLoginState(context, true, false);
                break;
            case "securityModeRespOk":
                break;
            case "WRONG_PASSWORD":
                break;
            case "needHidenAlarmBtn":
                alarmButton.setVisibility(View.GONE);
                break;
            case "showAlarmDialog":
                // deviceId falls back to 0 when the extra is absent.
                String homeId = intent.getStringExtra("homeId");
                int deviceId = intent.getIntExtra("deviceId", 0);
                showAlarmDialog(homeId, deviceId, false);
                // The button is made visible so the user can reopen the newest alarm through
                // onClick after dismissing the dialog.
                alarmButton.setVisibility(View.VISIBLE);
                break;
            case "deviceCloseAlarmFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "deviceCloseAlarmOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The button is hidden and the alarm timer stopped only once GlobalData.alarmList
                // is empty. A success while other alarms remain just shows the toast.
                if (GlobalData.alarmList.isEmpty()) {
                    alarmButton.setVisibility(View.GONE);
                    if (alarmHelper.isTimerRunning()) {
                        alarmHelper.stopTimer();
                    }
                }
                break;
            case "deviceCloseAlarmTimeOut":
                ToastUtils.show(context, R.string.text_request_time_out);
                break;
            case "thinkerKeySetOk":
                if (paused) {
                    return;
                }
                break;
            case "homeInviteGetOk":
                if (paused) {
                    return;
                }
                // This only ever sets NEW_INVITE to true when invites exist; it is never cleared
                // here. The flag is read back by the needRefreshTipCount case.
                if (GlobalData.inviteHomeList.size() > 0) {
                    SharePrefUtil.putBoolean(context, "NEW_INVITE", true);
                }
                break;
            case "needRefreshTipCount":
                int count = intent.getExtras().getInt("count", 0);
                // The tip shows only when count is nonzero and at least one of the NEW_INVITE or
                // NEW_DEV_UPDATE flags is true. For example, count 3 with only NEW_DEV_UPDATE true
                // shows it, while count 0 hides it whatever the flags say.
                if (count != 0 && (SharePrefUtil.getBoolean(context, "NEW_INVITE", false)
                        || SharePrefUtil.getBoolean(context, "NEW_DEV_UPDATE", false))) {
                    newTipView.setVisibility(View.VISIBLE);
                } else {
                    newTipView.setVisibility(View.GONE);
                }
                break;
            case "macroMultiDeleteOk":
                //场景删除后下载场景列表
                GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * On any connectivity change with an available active network, the native network layer is
     * stopped and then continued, and the network type is logged. Only mobile and Wi-Fi types get
     * a log line; with no usable network only a message is logged.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                // networkStop is called before networkContinue, so each change restarts the
                // network layer rather than only resuming it.
                GlobalData.soLib.api.networkStop();
                GlobalData.soLib.api.networkContinue();
                int netWorkType = activeNetInfo.getType();
                switch (netWorkType) {
                    case ConnectivityManager.TYPE_MOBILE:// 2G/3G/4G
                        Log.e("HotelMainActivity", "onReceive: 正在使用2G/3G/4G网络");
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        Log.e("HotelMainActivity", "onReceive: 正在使用wifi上网");
                }
            } else {
                Log.e("HotelMainActivity", "onReceive: 当前无网络连接");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    /**
     * Of the actions handled here, only UPDATE_LISTVIEW does work. Screen-off is received but
     * ignored.
     */
    private class HomeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {

                case "com.videogo.action.OAUTH_SUCCESS_ACTION":
                    Log.e("HotelMainActivity", "onReceive: OAUTH_SUCCESS_ACTION");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    break;
                case "com.sylarex.newthinker.activity.UPDATE_LISTVIEW":
                    if (GlobalData.currentHome != null) {
                        // The record request runs only when a current home is set; 50 is passed as
                        // the second argument of homeRecordGetReq.
                        GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 50);
                    }
                    break;
            }
        }
    }
}
