/*
 * Drives the home tab of the main screen: it shows the chosen home's title and background, its
 * security mode buttons, a grid of quick-control buttons, the latest history records and weather
 * or temperature data. initView binds the views and ends by calling reloadHomeInfo, which picks
 * the current home from the saved index and switches between the no-home, no-device,
 * no-control-center and full layouts. Most data comes from GlobalData and its native handles, and
 * is shared through GlobalData.currentHome and several SharePrefUtil keys. Replies are pushed back
 * in through the public callbacks onModeChanged, refreshHistory and refreshWeather. The
 * userVisible and viewCreated flags decide when the quick buttons and the first-run guides may
 * refresh.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.account.RecordActivity;
import com.sylarex.newthinker.activity.AddNewHomeActivity;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.HomeControlSetActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.activity.SecuritySetActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.HomeSceneAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.fragment.callback.EnvInfoView;
import com.sylarex.newthinker.fragment.helper.TempAndHumView;
import com.sylarex.newthinker.fragment.helper.WeatherView;
import com.sylarex.newthinker.home.HomeQuickControlSetActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.location.LocPartManagerAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.QuickUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.HomeEditDilagUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.HomeQuickType;
import com.gl.LanguageType;
import com.gl.MacroInfo;
import com.gl.RecordInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements HomeEditDilagUtils.HomeChooseListener {
    /**
     * Index of the chosen home in GlobalData.homeInfoList, kept in step with the
     * "CHOOSE_HOME_INDEX" preference by reloadHomeInfo and passed to the home chooser dialog.
     */
    private int homeIndex = 0;
    private RecyclerView itemList;
    private RelativeLayout homeContainer;
    private RecyclerView historyList;
    private CoordinatorLayout coordinatorLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView homeImgButton;
    private LinearLayout modePanel, noControlCenterPanel, securityGuideLayout, securityPanel, quickSetPanel, homeInfoPanel;
    private TextView atHomeText, atNightText, disarmText, goOutText;
    private ImageView atHomeImg, atNightImg, disarmImg, goOutImg;
    private Button setCenterButton;
    private AppBarLayout appBarLayout;
    private RadioGroup modeRadioGroup;
    private EnvInfoView weatherInfoView;
    private CardView addHomeDevicePanel;
    private NavigationView cardContainer;
    private ViewStub noHomeViewStub;
    private Button addHomeButton;
    private TextView joinButton, addTipText;
    private CommonAdapter<RecordInfo> historyAdapter;
    private HomeSceneAdapter homeSceneAdapter;

    /**
     * Posted for 10 seconds after a security mode request; onModeChanged removes it when the mode
     * reply arrives first.
     */
    private NetTimeoutNotifier timeoutRunnable;
    private Runnable noDeviceRunnable, sceneExecutingResetRunnable;
    /**
     * loadingShown marks an open request HUD. viewCreated is set in onResume and guideShowing is
     * cleared there. userVisible mirrors setUserVisibleHint; together they gate
     * refreshControlButtons and showGuideIfNeeded.
     */
    private boolean loadingShown, viewCreated, guideShowing, userVisible;

    /**
     * Reads the full device list of the current home, so GlobalData.currentHome must already be
     * set; reloadHomeInfo only calls it after assigning one.
     */
    private boolean isNoDevice() {
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        Log.e("HomeFragment", "homeDeviceDownloadOk   deviceInfos.size() =  " + deviceInfos.size());

        if (deviceInfos.size() == 0) {
            return true;
        }
        return false;
    }

    private List<ControlBtnInfo> controlBtnList = new ArrayList<ControlBtnInfo>();
    private List<RecordInfo> historyRecordList = new ArrayList<RecordInfo>();

    //背景列表
    private int[] homeBgResIds = new int[]{
            R.drawable.jiatingbeijing_yuanxingtubiao_one, R.drawable.jiatingbeijing_yuanxingtubiao_two,
            R.drawable.jiatingbeijing_yuanxingtubiao_three, R.drawable.jiatingbeijing_yuanxingtubiao_four,
    };

    /**
     * Shared by the no-device delay, the security timeout and the scene-executing reset, so each
     * can be cancelled with removeCallbacks.
     */
    public Handler handler = new Handler();

    public HomeFragment() {

    }

    /**
     * The container, radio group and pager belong to the host screen. With the no-argument
     * constructor homeContainer stays null and reloadHomeInfo returns at once.
     */
    public HomeFragment(RelativeLayout homeContainer, RadioGroup modeRadioGroup, ViewPager viewPager) {
        this.homeContainer = homeContainer;
        this.modeRadioGroup = modeRadioGroup;
        this.viewPager = viewPager;
    }

    /**
     * Returns all four mode buttons to clickable with their normal images; onModeChanged then
     * disables and highlights only the active one. The goOutImg check skips the work before
     * initView has bound the views.
     */
    private void resetAlarmButtons() {
        if (goOutImg == null) {
            return;
        }
        goOutImg.setClickable(true);
        atNightImg.setClickable(true);
        atHomeImg.setClickable(true);
        disarmImg.setClickable(true);
        goOutText.setClickable(true);
        atNightText.setClickable(true);
        atHomeText.setClickable(true);
        disarmText.setClickable(true);
        goOutImg.setBackgroundResource(R.drawable.go_out_alarm_normal);
        atHomeImg.setBackgroundResource(R.drawable.at_home_alarm_normal);
        atNightImg.setBackgroundResource(R.drawable.night_alarm_normal);
        disarmImg.setBackgroundResource(R.drawable.disalarm_normal);
    }


    /**
     * Sets two images from the home's mImgId. The round icon takes homeBgResIds[mImgId - 1] for
     * values 1 to 4 (mImgId 3 gives index 2) and falls back to index 0 for 0 or above 4. The page
     * background is loaded by Glide from an android.resource URI ending in "home_defualt_bg_" plus
     * mImgId, or "1" when no home is chosen.
     */
    private void loadHomeBackground() {
        final StringBuilder builder = new StringBuilder();
        //android.resource schemed URI
        builder.append("android.resource://");
        builder.append(activity.getPackageName());
        builder.append("/drawable/home_defualt_bg_");
        if (GlobalData.currentHome == null) {
            builder.append("1");
            homeImgButton.setImageResource(homeBgResIds[0]);
        } else {
            builder.append(GlobalData.currentHome.mImgId);
            if (GlobalData.currentHome.mImgId != 0 && GlobalData.currentHome.mImgId <= homeBgResIds.length) {
                homeImgButton.setImageResource(homeBgResIds[GlobalData.currentHome.mImgId - 1]);
            } else {
                homeImgButton.setImageResource(homeBgResIds[0]);
            }
        }
        // The SimpleTarget applies the loaded drawable as the CoordinatorLayout background instead
        // of putting it into an ImageView.
        Glide.with(this)
                .load(builder.toString())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                        coordinatorLayout.setBackground(resource);
                    }
                });
    }

    /**
     * Shows at most one first-run guide tour, chosen by three preference flags that default to
     * true. Without a control center only the home chooser guide can show. With a center the tour
     * grows to include the security panel, and when quick buttons exist it also includes the first
     * button. Each flag covered by a shown tour is cleared so that part is not shown again on its
     * own. Each tour runs 800 ms later, after the layout has settled.
     */
    private void showGuideIfNeeded() {
        if (!userVisible) {
            return;
        }
        if (GlobalData.currentHome == null) {
            return;
        }
        if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            if (SharePrefUtil.getBoolean(activity, "home_choose_first", true)) {
                guideShowing = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.putBoolean(activity, "home_choose_first", false);
                        GuideViewUtils.showHomeChooseGuide(activity, homeImgButton, null, null);
                    }
                }, 800);
            }
        } else {
            // With a center but no quick buttons there is no grid item to point at, so the tours
            // end at the security panel.
            if (controlBtnList.size() == 0) {
                if (SharePrefUtil.getBoolean(activity, "home_choose_first", true)) {
                    guideShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "home_choose_first", false);
                            SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                            GuideViewUtils.showHomeChooseGuide(activity, homeImgButton, securityGuideLayout, null);
                        }
                    }, 800);
                } else if (SharePrefUtil.getBoolean(activity, "home_security_set_first", true)) {
                    guideShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                            GuideViewUtils.showHomeSecurityGuide(activity, securityGuideLayout, null);
                        }
                    }, 800);
                }
            } else {
                if (SharePrefUtil.getBoolean(activity, "home_choose_first", true)) {
                    guideShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "home_choose_first", false);
                            SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                            SharePrefUtil.putBoolean(activity, "home_quick_set_first", false);
                            // itemList.getChildAt(0) is the first quick button view, used as the
                            // last target of the tour.
                            GuideViewUtils.showHomeChooseGuide(activity, homeImgButton, securityGuideLayout, itemList.getChildAt(0));
                        }
                    }, 800);
                } else if (SharePrefUtil.getBoolean(activity, "home_security_set_first", true)) {
                    guideShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "home_security_set_first", false);
                            SharePrefUtil.putBoolean(activity, "home_quick_set_first", false);
                            GuideViewUtils.showHomeSecurityGuide(activity, securityGuideLayout, itemList.getChildAt(0));
                        }
                    }, 800);
                } else if (SharePrefUtil.getBoolean(activity, "home_quick_set_first", true)) {
                    guideShowing = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SharePrefUtil.putBoolean(activity, "home_quick_set_first", false);
                            GuideViewUtils.showHomeQuickBtnGuide(activity, itemList.getChildAt(0));
                        }
                    }, 800);
                }
            }
        }
    }

    /**
     * Clearing guideShowing lets the next refreshControlButtons call check for a pending guide
     * again; the preference flags still stop a guide that has already been seen.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewCreated = true;
        guideShowing = false;
    }

    @Override
    public void initData() {

    }

    /**
     * Callback from the home chooser dialog. It saves the new index before reloadHomeInfo so the
     * reload picks it up, restarts each widget service whose availability flag is set so widgets
     * follow the new home, then broadcasts "homeInfoChange".
     */
    @Override
    public void homeChoose(int position) {
        Log.e("RoomFragmentHD", "homeChoose: ");
        SharePrefUtil.putInt(activity, "CHOOSE_HOME_INDEX", position);
        reloadHomeInfo();
        boolean isSecurityWidgetAvirable = SharePrefUtil.getBoolean(activity, "WIDGET_SCURITY_AVIRABLE", false);
        boolean isDeviceWidgetAvirable = SharePrefUtil.getBoolean(activity, "WIDGET_DEVICE_AVIRABLE", false);
        boolean isSceneWidgetAvirable = SharePrefUtil.getBoolean(activity, "WIDGET_SCENE_AVIRABLE", false);
        if (isSecurityWidgetAvirable) {
            activity.startService(new Intent(activity, SecurityService.class));
        }
        if (isDeviceWidgetAvirable) {
            activity.startService(new Intent(activity, DeviceCtrlService.class));
        }
        if (isSceneWidgetAvirable) {
            activity.startService(new Intent(activity, SceneCtrlService.class));
        }
        sendBroadcast(new Intent("homeInfoChange"));
    }

    /*home安防模式改变回调*/
    public void onModeChanged(Bundle bundle) {
        if (!viewCreated) {
            return;
        }
        if (GlobalData.currentHome != null && !TextUtils.equals(GlobalData.currentHome.mHomeId, bundle.getString("homeId"))) {
            return;
        }
        if (loadingShown) {
            SimpleHUD.dismiss();
            handler.removeCallbacks(timeoutRunnable);
            loadingShown = false;
        }
        resetAlarmButtons();
        int mode = bundle.getInt("mode");
        switch (mode) {
            case 0:
                atHomeImg.setClickable(false);
                atHomeText.setClickable(false);
                atHomeImg.setBackgroundResource(R.drawable.at_home_alarm_sel);
                break;
            case 1:
                goOutImg.setClickable(false);
                goOutText.setClickable(false);
                goOutImg.setBackgroundResource(R.drawable.go_out_alarm_sel);
                break;
            case 2:
                atNightImg.setClickable(false);
                atNightText.setClickable(false);
                atNightImg.setBackgroundResource(R.drawable.night_alarm_sel);
                break;
            case 3:
                disarmImg.setClickable(false);
                disarmText.setClickable(false);
                disarmImg.setBackgroundResource(R.drawable.disalarm_sel);
                break;
        }
        // The security widget service is restarted so the widget shows the new mode too.
        if (SharePrefUtil.getBoolean(activity, "WIDGET_SCURITY_AVIRABLE", false)) {
            activity.startService(new Intent(activity, SecurityService.class));
        }
    }

    /*刷新控制面板*/
    public void refreshControlButtons() {
        // Returns while the list is unbound or the tab is hidden. When a home is chosen,
        // GlobalData.controlBtnInfoList is rebuilt for it before copying.
        if (itemList == null || !userVisible) {
            return;
        }
        if (GlobalData.currentHome != null) {
            GlobalData.controlBtnInfoList = DeviceUtils.getHomeQuickButtons(GlobalData.currentHome, true, true);
        }
        // Copying with clear and addAll keeps controlBtnList the same object the adapter was built
        // with, so notifyDataSetChanged sees the new items.
        controlBtnList.clear();
        controlBtnList.addAll(GlobalData.controlBtnInfoList);
        if (homeSceneAdapter == null) {
            homeSceneAdapter = new HomeSceneAdapter(activity, controlBtnList);
        }
        homeSceneAdapter.notifyDataSetChanged();
        // An empty list hides the grid and shows the add tip in its place.
        if (controlBtnList.size() == 0) {
            itemList.setVisibility(View.GONE);
            addTipText.setVisibility(View.VISIBLE);
        } else {
            itemList.setVisibility(View.VISIBLE);
            addTipText.setVisibility(View.GONE);
        }
        if (viewCreated && !guideShowing) {
            showGuideIfNeeded();
        }
    }

    /*监听事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_img:
                HomeEditDilagUtils.createCustomDialog(activity, this, homeIndex);
                break;
            case R.id.btn_add_home:
                startActivity(new Intent(activity, AddNewHomeActivity.class));
                break;
            case R.id.btn_join:
                startActivity(new Intent(activity, HomeInviteListActivity.class));
                break;
            case R.id.img_go_out:
            case R.id.tv_go_out:
                showSecurityModeConfirm(R.string.text_leave_security_change_tip, SecurityModeType.LEAVE);
                break;
            case R.id.img_at_home:
            case R.id.tv_at_home:
                showSecurityModeConfirm(R.string.text_home_security_change_tip, SecurityModeType.HOME);
                break;
            case R.id.img_disalarm:
            case R.id.tv_disalarm:
                showSecurityModeConfirm(R.string.text_disalarm_security_change_tip, SecurityModeType.DISARM);
                break;
            case R.id.img_at_night:
            case R.id.tv_at_night:
                showSecurityModeConfirm(R.string.text_night_security_change_tip, SecurityModeType.NIGHT);
                break;
            case R.id.security_label:
            case R.id.ll_security_set:
                startActivity(new Intent(activity, SecuritySetActivity.class));
                break;
            case R.id.logout_btn:
                GatherUtil.handleLoginState(activity, false, true);
                break;
            case R.id.set_center_btn:
                // Without any thinker device the user is sent to a setup tip instead of the
                // control-center settings; otherwise the current home is handed over through
                // GlobalData.editHome.
                if (DeviceUtils.getThinkerDeviceList(GlobalData.currentHome.mHomeId).size() == 0) {
                    startActivity(new Intent(activity, HomeNoThinkerConfigtip.class));
                } else {
                    GlobalData.editHome = GlobalData.currentHome;
                    startActivity(new Intent(activity, HomeControlSetActivity.class));
                }
                break;
            case R.id.quick_set_label:
            case R.id.ll_quick_set:
                // Request code 1 is handled in onActivityResult, which refreshes the quick buttons
                // when the result reports "isChanged".
                startActivityForResult(new Intent(activity, HomeQuickControlSetActivity.class), 1);
                break;
            case R.id.add_home_device_panel:
                // Only the home admin may add devices; others get a no-authority dialog.
                if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    // When the home has no rooms, a default room is inserted locally so
                    // GlobalData.currentRoom is never left unset before AddRoomControlBtnActivity
                    // opens with request code 2.
                    if (roomList.isEmpty()) {
                        roomList.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
                    }
                    GlobalData.currentRoom = roomList.get(0);
                    startActivityForResult(new Intent(activity, AddRoomControlBtnActivity.class), 2);
                } else {
                    DialogUtils.showTypedDialog(activity, R.string.text_no_authority, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            super.onClick(dialogInterface, which);
                        }
                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                }
                break;
            case R.id.part_manager:
                // A result of -1 opens the part manager directly. Any other result is shown as the
                // dialog's string resource, and confirming still opens the part manager.
                int partNum = HomeUtils.checkCtrlCenterRequirement(GlobalData.currentHome);
                if (partNum != -1) {
                    DialogUtils.showTypedDialog(activity, partNum, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            super.onClick(dialogInterface, which);
                            startActivity(new Intent(activity, LocPartManagerAty.class));
                        }
                    }, null, true, R.string.guide_known, R.string.text_cancel);
                } else {
                    startActivity(new Intent(activity, LocPartManagerAty.class));
                }
                break;
        }
    }

    /**
     * Reloads the home list from the native handle, saves it as JSON under "HOME_LIST", and
     * restores the saved index. An index past the end is reset to 0 and saved: with two homes and
     * a stored index of 2, the first home is chosen. The chosen home's id is saved under
     * "CHOOSE_HOME_ID".
     */
    public void reloadHomeInfo() {
        Log.e("HomeFragment", "reLoadHomeInfo: 1");
        if (homeContainer == null) {
            return;
        }
        Log.e("HomeFragment", "reLoadHomeInfo:2 ");
        GlobalData.homeInfoList = GlobalData.soLib.homeHandle.getHomeList();
        SharePrefUtil.putString(activity, "HOME_LIST", new Gson().toJson(GlobalData.homeInfoList));
        if (GlobalData.homeInfoList.size() > 0) {
            Log.e("HomeFragment", "reLoadHomeInfo: 3");
            homeIndex = SharePrefUtil.getInt(activity, "CHOOSE_HOME_INDEX", 0);
            if (homeIndex < GlobalData.homeInfoList.size()) {
                GlobalData.currentHome = GlobalData.homeInfoList.get(homeIndex);
            } else {
                homeIndex = 0;
                GlobalData.currentHome = GlobalData.homeInfoList.get(0);
                SharePrefUtil.putInt(activity, "CHOOSE_HOME_INDEX", 0);
            }
            SharePrefUtil.putString(activity, "CHOOSE_HOME_ID", GlobalData.currentHome.mHomeId);
            appBarLayout.setVisibility(View.VISIBLE);
            homeContainer.setVisibility(View.VISIBLE);
            noHomeViewStub.setVisibility(View.GONE);
            titleView.setText(GlobalData.currentHome.getName());
            // With no devices, the add-device card replaces the info panels after 500 ms. The
            // Runnable is created once and reused, and the else branch removes a pending one so a
            // home that has devices is not covered by the card.
            if (isNoDevice()){
                if (noDeviceRunnable == null) {
                    noDeviceRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.e("HomeFragment", "run: nonoDeviceRunnable");
                            addHomeDevicePanel.setVisibility(View.VISIBLE);
                            homeInfoPanel.setVisibility(View.GONE);
                            cardContainer.setVisibility(View.GONE);
                        }
                    };
                }
                handler.postDelayed(noDeviceRunnable, 500);
            } else {
                if (noDeviceRunnable != null) {
                    handler.removeCallbacks(noDeviceRunnable);
                }
                // A home with a control center shows the security and mode panels.
                // resetAlarmButtons clears the previous home's highlighted mode before the current
                // mode is requested.
                if (GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                    addHomeDevicePanel.setVisibility(View.GONE);
                    homeInfoPanel.setVisibility(View.VISIBLE);
                    cardContainer.setVisibility(View.VISIBLE);
                    securityPanel.setVisibility(View.VISIBLE);
                    modePanel.setVisibility(View.VISIBLE);
                    noControlCenterPanel.setVisibility(View.GONE);
                    resetAlarmButtons();
                    GlobalData.soLib.securityHandle.securityModeGetReq(GlobalData.currentHome.mHomeId);
                    refreshWeather();
                } else {
                    addHomeDevicePanel.setVisibility(View.GONE);
                    homeInfoPanel.setVisibility(View.VISIBLE);
                    cardContainer.setVisibility(View.VISIBLE);
                    // Without a center, GlobalData.controlCenter is cleared and the weather view
                    // is given an empty id.
                    GlobalData.controlCenter = null;
                    securityPanel.setVisibility(View.GONE);
                    modePanel.setVisibility(View.GONE);
                    noControlCenterPanel.setVisibility(View.VISIBLE);
                    weatherInfoView.updateTempAndHum("");
                }
                // Quick buttons and the history request run for every home that has devices,
                // center or not.
                refreshControlButtons();
                Log.e("HomeFragment", "reLoadHomeInfo:  homeRecordGetReq::::::::");
                GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 3);
            }
        } else {
            Log.e("HomeFragment", "reLoadHomeInfo: 4");
            // With no homes at all, the home views are hidden, the no-home stub is shown, the
            // saved home id is cleared and the pager goes back to page 0.
            GlobalData.currentHome = null;
            appBarLayout.setVisibility(View.INVISIBLE);
            cardContainer.setVisibility(View.GONE);
            addHomeDevicePanel.setVisibility(View.GONE);
            homeContainer.setVisibility(View.GONE);
            noHomeViewStub.setVisibility(View.VISIBLE);
            SharePrefUtil.putString(activity, "CHOOSE_HOME_ID", "");
            viewPager.setCurrentItem(0);
        }
        // Runs in every branch, so the background falls back to the first image when no home is
        // chosen.
        loadHomeBackground();

    }

    /**
     * Rebuilds the history list from GlobalData.homeRecordInfos, keeping at most the first three
     * records: with five records, indices 0, 1 and 2 are copied and the loop stops at i == 2.
     * historyAdapter must exist, so this relies on initView having run.
     */
    public void refreshHistory() {
        //初始化并显示历史记录视图
        historyRecordList.clear();
        int size = GlobalData.homeRecordInfos.size();
        Log.e("HomeFragment", " size:::::::::" + size);
        for (int i = 0; i < size; i++) {
            historyRecordList.add(GlobalData.homeRecordInfos.get(i));
            if (i == 2) {
                break;
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    /*刷新天气信息*/
    public void refreshWeather() {
        if (GlobalData.currentHome != null && weatherInfoView != null) {
            weatherInfoView.updateTempAndHum(GlobalData.currentHome.mHomeId);
        }
    }


    @Override
    protected void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.home_app_bar);
        goOutImg = (ImageView) view.findViewById(R.id.img_go_out);
        atHomeImg = (ImageView) view.findViewById(R.id.img_at_home);
        atNightImg = (ImageView) view.findViewById(R.id.img_at_night);
        disarmImg = (ImageView) view.findViewById(R.id.img_disalarm);
        goOutText = (TextView) view.findViewById(R.id.tv_go_out);
        atHomeText = (TextView) view.findViewById(R.id.tv_at_home);
        atNightText = (TextView) view.findViewById(R.id.tv_at_night);
        disarmText = (TextView) view.findViewById(R.id.tv_disalarm);
        historyList = (RecyclerView) view.findViewById(R.id.history_list);
        itemList = (RecyclerView) view.findViewById(R.id.item_list);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.cd_layout);
        modePanel = (LinearLayout) view.findViewById(R.id.mode_panel);
        noControlCenterPanel = (LinearLayout) view.findViewById(R.id.no_control_center_panel);
        securityPanel = (LinearLayout) view.findViewById(R.id.ll_security_set);
        quickSetPanel = (LinearLayout) view.findViewById(R.id.ll_quick_set);
        setCenterButton = (Button) view.findViewById(R.id.set_center_btn);
        addTipText = (TextView) view.findViewById(R.id.add_tip_tv);
        securityGuideLayout = (LinearLayout) view.findViewById(R.id.secutity_guide_layout);
        setCenterButton.setOnClickListener(this);

        homeInfoPanel = (LinearLayout) view.findViewById(R.id.home_info_panel);
        cardContainer = (NavigationView) view.findViewById(R.id.card_container);
        addHomeDevicePanel = (CardView) view.findViewById(R.id.add_home_device_panel);
        addHomeDevicePanel.setOnClickListener(this);

        noHomeViewStub = (ViewStub) view.findViewById(R.id.no_home_view);
        // A ViewStub leaves its parent once inflated, and inflating it again would throw, so
        // inflation happens only while it is still attached.
        if (noHomeViewStub.getParent() != null) {
            noHomeViewStub.inflate();
        }
        addHomeButton = (Button) view.findViewById(R.id.btn_add_home);
        addHomeButton.setOnClickListener(this);
        joinButton = (TextView) view.findViewById(R.id.btn_join);
        joinButton.setText(R.string.text_join_family);
        joinButton.setOnClickListener(this);
        homeSceneAdapter = new HomeSceneAdapter(activity, controlBtnList);
        itemList.setItemAnimator(new DefaultItemAnimator());
        // The store build uses 3 columns and all others use 4. The spacing decoration and the
        // GridLayoutManager take the same count so the gaps line up.
        itemList.addItemDecoration(new GridSpacingDecoration(OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 3 : 4, 30, true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION ? 3 : 4);
        itemList.setLayoutManager(gridLayoutManager);
        itemList.setAdapter(homeSceneAdapter);

        homeImgButton = (ImageView) view.findViewById(R.id.btn_home_img);
        securityPanel.setOnClickListener(this);
        quickSetPanel.setOnClickListener( this);
        homeImgButton.setOnClickListener(this);
        atHomeImg.setOnClickListener(this);
        goOutImg.setOnClickListener(this);
        atNightImg.setOnClickListener(this);
        disarmImg.setOnClickListener(this);
        atHomeText.setOnClickListener(this);
        goOutText.setOnClickListener(this);
        atNightText.setOnClickListener(this);
        disarmText.setOnClickListener(this);
        view.findViewById(R.id.part_manager).setOnClickListener(this);
        view.findViewById(R.id.logout_btn).setOnClickListener(this);
        itemList.addOnItemTouchListener(new GestureItemTouchListener(activity, itemList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A position of -1 means the touch hit no item.
                if (position == -1) {
                    return;
                }

                /*点击了快应用*/
                if (controlBtnList.get(position).quickInfo.mType == HomeQuickType.DEVICE) { /*控制面板是设备*/
                    // A device button whose deviceInfo is null shows a "device deleted" toast;
                    // otherwise the device is handed over through GlobalData.editHost.
                    GlobalData.editHost = controlBtnList.get(position).deviceInfo;
                    if (GlobalData.editHost == null) {
                        ToastUtils.show(activity, R.string.text_had_del_decive);
                    } else {
                        QuickUtil.controlDevice(activity, GlobalData.editHost);
                    }
                } else if (controlBtnList.get(position).quickInfo.mType == HomeQuickType.MACRO) { /*控制面板是场景*/
                    if (controlBtnList.get(position).macroInfo == null) {
                        ToastUtils.show(activity, R.string.text_had_del_scene);
                    } else {
                        // Each scene run sets GlobalData.sceneExecuting and restarts a 5 second
                        // timer that clears it; removing the old callback first means repeated
                        // taps extend the window instead of stacking timers.
                        handler.removeCallbacks(sceneExecutingResetRunnable);
                        handler.postDelayed(sceneExecutingResetRunnable, 5000);
                        GlobalData.sceneExecuting = true;
                        MacroInfo macroInfo = controlBtnList.get(position).macroInfo;
                        GlobalData.soLib.macroHandle.macroExecuteReq(GlobalData.currentHome.mHomeId, macroInfo.mMacroId);
                    }
                }
            }

        }));

        // Each history row shows the record's time, formatted by TimeUtils from mTime as a string,
        // and its message. Tapping any row opens the full record screen.
        historyAdapter = new CommonAdapter<RecordInfo>(activity, R.layout.item_history_msg, historyRecordList) {
            @Override
            public void convert(ViewHolder viewHolder, RecordInfo recordInfo, int position) {
                viewHolder.setText(R.id.text_msg_time, TimeUtils.formatTime(String.valueOf(recordInfo.mTime)));
                viewHolder.setText(R.id.text_msg_content, recordInfo.mMessage);
            }
        };
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(activity));
        historyList.setAdapter(historyAdapter);
        historyList.addOnItemTouchListener(new GestureItemTouchListener(activity, historyList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(activity, RecordActivity.class));
            }
        }));

        // Simplified Chinese uses the weather view; every other language uses the plain
        // temperature and humidity view.
        if (GlobalData.languageType == LanguageType.SIMPLIFIED_CHINESE) {
            weatherInfoView = new WeatherView(activity, view, R.id.weather_info);
        } else {
            weatherInfoView = new TempAndHumView(view, R.id.sub_tmp_hum);
        }
        // Created before reloadHomeInfo and before any tap can reach the scene branch above.
        sceneExecutingResetRunnable = new Runnable() {
            @Override
            public void run() {
                GlobalData.sceneExecuting = false;
            }
        };
        // Fills every panel for the current home now that all views are bound.
        reloadHomeInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (userVisible && viewCreated) {
            refreshControlButtons();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.home_frg_layout, null);
    }

    /**
     * The isInited flag makes the toolbar get its status-bar inset from ImmersionBar only once,
     * even if the view is created again.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInited) {
            isInited = true;
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.home_title);
            com.gyf.immersionbar.ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    /**
     * Code 2 comes back after a device button was added from the add-device card; the screen then
     * switches to the room tab and page 1 of the pager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("isChanged", false)) {
                refreshControlButtons();
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            modeRadioGroup.check(R.id.rb_room);
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Sends the chosen mode only after the user confirms. A loading HUD then stays up until
     * onModeChanged clears it, or until the 10 second timeout notifier runs; the notifier is
     * created once and reused.
     */
    private void showSecurityModeConfirm(int stringId, final SecurityModeType mode) {
        DialogUtils.showTypedDialog(activity, stringId, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                super.onClick(dialogInterface, which);
                GlobalData.soLib.securityHandle.securityModeSetReq(GlobalData.currentHome.mHomeId, mode);
                SimpleHUD.showLoadingMessage(activity, getResources().getString(R.string.text_requesting), false);
                loadingShown = true;
                if (timeoutRunnable == null) {
                    timeoutRunnable = new NetTimeoutNotifier(activity);
                }
                handler.postDelayed(timeoutRunnable, 10 * 1000);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
