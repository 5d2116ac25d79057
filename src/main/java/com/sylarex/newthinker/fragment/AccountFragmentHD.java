/*
 * Builds the account and settings screen. Each row and switch is wired to onClick, which opens
 * other activities or writes a SharePrefUtil flag. On the first resume it asks homeHandle for home
 * invites and counts the devices whose firmware is behind. That count is shared through
 * GlobalData.upgradeFirmwareList, shown as a badge and sent to listeners as a combined tip count.
 * The safe-lock switch works through SafeLockActivity results handled in onActivityResult. The
 * fingerprint switch works through FingerprintHelper, whose outcome comes back as broadcasts that
 * initData registers and onMyReceive handles.
 */
package com.sylarex.newthinker.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
import com.sylarex.newthinker.account.FirmwareUpdataActivity;
import com.sylarex.newthinker.account.HistoryActivity;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.activity.HomeInfoActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.activity.MemberInviteActivity;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.appwidget.manage.WidgetManageActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ScanType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.phonealarm.PhoneAlarmAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.FingerprintHelper;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes shared state in GlobalData (currentHome, editHome, inviteHomeList,
 * upgradeFirmwareList, updatingArray) and preference keys that other screens also use, so the keys
 * and lists must keep their meaning across those screens.
 */
public class AccountFragmentHD extends BaseFragment {

    /**
     * Reused by showInviteDialog, which clears and refills it each time so the list always holds
     * exactly two entries. Position 0 is the scan invite and position 1 is the normal invite.
     */
    private List<String> inviteOptions = new ArrayList<>();
    private TextView newInvitationTip;
    private TextView newUpgradeTip;
    private TextView userNameView;
    private RelativeLayout inviteMemberBtn;
    private Switch wifiDownloadSwitch;
    private RelativeLayout safeLockBtn;
    private Switch safeLockSwitch;
    private CommonToolbar toolbar;
    /**
     * Makes onResume request invites and refresh the firmware badge only on the first resume of
     * this instance.
     */
    private boolean firstLoad = true;
    private RelativeLayout fingerAuthLayout;
    private Switch fingerSwitch;

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated with a null parent, so layout params that a parent would supply are not
        // applied; the lint warning is suppressed for that.
        View view = inflater.inflate(R.layout.fragment_account, null);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView(View view) {
        toolbar = view.findViewById(R.id.account_title);
        LinearLayout accountBar = view.findViewById(R.id.account_bar);
        LinearLayout homeInviteBtn = view.findViewById(R.id.home_invite_btn);
        RelativeLayout homeManageBtn = view.findViewById(R.id.home_manage_btn);
        inviteMemberBtn = (RelativeLayout) view.findViewById(R.id.home_invite_member_btn);
        safeLockBtn = view.findViewById(R.id.safelock_btn);
        safeLockSwitch = view.findViewById(R.id.safelock_switch);
        wifiDownloadSwitch = view.findViewById(R.id.wifi_download_switch);
        LinearLayout phoneAlarmBtn = view.findViewById(R.id.phone_alarm_btn);
        RelativeLayout widgetBtn = view.findViewById(R.id.widget_btn);

        RelativeLayout firmwareUpdatesBtn = view.findViewById(R.id.firmware_updates_btn);
        RelativeLayout soundbarHelpBtn = (RelativeLayout) view.findViewById(R.id.soundbar_help_btn);

        LinearLayout aboutBtn = view.findViewById(R.id.about_btn);
        LinearLayout yinshiBtn = view.findViewById(R.id.rl_yinshi_btn);
        RelativeLayout feedbackBtn = view.findViewById(R.id.feedback_btn);
        userNameView = view.findViewById(R.id.user_name);
        newInvitationTip = view.findViewById(R.id.new_invitation_tip);
        newUpgradeTip = view.findViewById(R.id.new_upgrade_tip);
        fingerAuthLayout = view.findViewById(R.id.rl_finger_auth);
        fingerSwitch = view.findViewById(R.id.finger_switch);
        // The user name is read once, when the view is built; a later name change shows only after
        // the view is recreated.
        userNameView.setText(GlobalData.soLib.api.getCurUsername());
        safeLockBtn.setOnClickListener(this);
        phoneAlarmBtn.setOnClickListener(this);
        widgetBtn.setOnClickListener(this);
        homeInviteBtn.setOnClickListener(this);

        // The switch and the row's clickability both come from the "isopen" flag (default false),
        // so the lock-change row responds to taps only while the safe lock is on.
        safeLockSwitch.setChecked(SharePrefUtil.getBoolean(activity, "isopen", false));
        safeLockBtn.setClickable(SharePrefUtil.getBoolean(activity, "isopen",
                false));
        safeLockSwitch.setOnClickListener(this);
        fingerSwitch.setOnClickListener(this);
        wifiDownloadSwitch.setOnClickListener(this);
        wifiDownloadSwitch.setChecked(SharePrefUtil.getBoolean(activity, "WIFI_AUTO_DOWNLOAD", false));
        accountBar.setOnClickListener(this);
        homeManageBtn.setOnClickListener(this);
        firmwareUpdatesBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        yinshiBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        inviteMemberBtn.setOnClickListener(this);
        soundbarHelpBtn.setOnClickListener(this);
        view.findViewById(R.id.history_btn).setOnClickListener(this);
        // The three rows are shown only under a Chinese locale and are hidden otherwise.
        if (SystemUtils.isChineseLocale()) {
            yinshiBtn.setVisibility(View.VISIBLE);
            soundbarHelpBtn.setVisibility(View.VISIBLE);
            phoneAlarmBtn.setVisibility(View.VISIBLE);
        } else {
            yinshiBtn.setVisibility(View.GONE);
            soundbarHelpBtn.setVisibility(View.GONE);
            phoneAlarmBtn.setVisibility(View.GONE);
        }

        // Must run after safeLockSwitch has been checked from preferences, because the fingerprint
        // row's visibility is read from that switch.
        updateFingerAuthVisibility();
        // Does nothing if no current home is set yet; the method is public so it can be rerun
        // later.
        updateInviteMemberVisibility();

    }

    /**
     * 刷新固件升级提示数量
     */
    private void refreshUpgradeInfo() {
        // With no current home, the badge and the broadcast count keep their previous values.
        if (GlobalData.currentHome == null) {
            return;
        }
        ArrayList<DeviceInfo> sylarexDevList = new ArrayList<>();
        List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(
                GlobalData.currentHome.mHomeId);
        // First pass keeps only devices of the filtered main type; the second pass below asks each
        // one for its version state.
        for (DeviceInfo device : deviceList) {
            if (device.mMainType == DeviceMainType.SYLAREX) {
                sylarexDevList.add(device);
            }
        }
        // The shared list is rebuilt from scratch on every refresh, so its size is always the
        // current count of Sylarex devices whose firmware is behind.
        GlobalData.upgradeFirmwareList.clear();
        for (DeviceInfo deviceInfo : sylarexDevList) {
            GlDevStateInfo gl_s = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(
                    GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
            // getGLDeviceStateInfo is assumed to return a state for every Sylarex device; a null
            // result would throw here.
            if (GatherUtil.isVersionLower(gl_s.mCurVer, gl_s.mLatestVer)) {
                UpdataDevInfo upDev = new UpdataDevInfo(deviceInfo, gl_s.mCurVer, gl_s.mLatestVer);
                GlobalData.upgradeFirmwareList.add(upDev);
            } else {
                // A device that is no longer behind has any pending "updating" entry removed, so a
                // finished update stops being tracked.
                if (GlobalData.updatingArray.get(deviceInfo.mDeviceId)) {
                    GlobalData.updatingArray.delete(deviceInfo.mDeviceId);
                }
            }
        }
        // With 3 devices behind, the badge shows "3" and NEW_DEV_UPDATE is set true. This method
        // never sets the flag back to false; only opening the firmware page does that.
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            newUpgradeTip.setVisibility(View.VISIBLE);
            newUpgradeTip.setText(GlobalData.upgradeFirmwareList.size() + "");
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", true);
        } else {
            newUpgradeTip.setVisibility(View.GONE);
        }
        // Sent even when the count is zero, so listeners can clear a stale total.
        notifyTipCount();
    }

    private void notifyTipCount() {
        //发送刷新通知
        Intent intent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        // The total is invites plus firmware upgrades, for example 2 pending invites and 3
        // outdated devices give 5.
        bundle.putInt("count", GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList
                .size());
        intent.putExtras(bundle);
        // LocalBroadcastManager delivers only inside this app process, to receivers registered for
        // "needRefreshTipCount".
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private void showInviteDialog() {
        inviteOptions.clear();
        inviteOptions.add(getResources().getString(R.string.text_scan_invite));
        inviteOptions.add(getResources().getString(R.string.text_normal_invite));
        DialogUtils.showItemListDialog(activity, inviteOptions, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (position == 0) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    // The enum ordinal tells CaptureActivity the scan is for an invite, so the
                    // sender and CaptureActivity must agree on ScanType's order.
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    AccountFragmentHD.this.startActivity(intent);
                } else if (position == 1) {
                    AccountFragmentHD.this.startActivity(new Intent(activity, MemberInviteActivity.class));
                }
            }
        });
    }

    @Override
    public void initData() {
        // setBroadcastRegister ties these three fingerprint outcome actions to onMyReceive.
        IntentFilter filter = new IntentFilter("OpenFingerprintAuthenticated");
        filter.addAction("CloseFingerprintAuthenticated");
        filter.addAction("SetFingerprintAuthenticatedFail");
        setBroadcastRegister(filter);
    }

    /**
     * Public and guarded against a null view so it can be called before initView has run; the tip
     * count is still broadcast in that case.
     */
    public void refreshInviteTip() {
        if (newInvitationTip != null) {
            if (GlobalData.inviteHomeList.size() > 0) {
                newInvitationTip.setText(GlobalData.inviteHomeList.size() + "");
                newInvitationTip.setVisibility(View.VISIBLE);
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", true);
            } else {
                newInvitationTip.setVisibility(View.GONE);
            }
        }
        notifyTipCount();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every id here had its listener set to this fragment in initView; ids not listed fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.account_bar:
                startActivity(new Intent(activity, AccountInfoActivity.class));
                break;
            case R.id.home_manage_btn:
                // editHome must point at the current home before HomeInfoActivity starts, since
                // that screen is given no home in the intent.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeInfoActivity.class));
                break;
            case R.id.firmware_updates_btn:
                // Opening the page clears the flag and hides the badge, but upgradeFirmwareList is
                // left as it is, so the broadcast count still includes its entries.
                SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
                newUpgradeTip.setVisibility(View.GONE);
                notifyTipCount();
                startActivity(new Intent(activity, FirmwareUpdataActivity.class));
                break;
            case R.id.feedback_btn:
                intent = new Intent(activity, UserFeedbackActivity.class);
                intent.putExtra("WEB_URL", "http://survey.example/feedback");
                startActivity(intent);
                break;
            case R.id.about_btn:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.rl_yinshi_btn:
                // isFromAddPage is reset before goToLoginAgain is called.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(activity);
                break;
            case R.id.phone_alarm_btn:
                startActivity(new Intent(getActivity(), PhoneAlarmAty.class));
                break;
            case R.id.widget_btn:
                startActivity(new Intent(getActivity(), WidgetManageActivity.class));
                break;
            case R.id.home_invite_btn:
                // Viewing invites clears the NEW_INVITE flag and badge; inviteHomeList is
                // untouched, so its size still counts toward the broadcast total.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
                newInvitationTip.setVisibility(View.GONE);
                notifyTipCount();
                startActivity(new Intent(getActivity(), HomeInviteListActivity.class));
                break;
            case R.id.home_invite_member_btn:
                // Set before the dialog so either invite screen works on the current home.
                GlobalData.editHome = GlobalData.currentHome;
                showInviteDialog();
                break;
            case R.id.safelock_switch:
                // A click has already toggled the switch, so "checked" means the user asked to
                // turn the lock on. onActivityResult then confirms the new state or reverts it.
                if (safeLockSwitch.isChecked()) {
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isSetLockKey");
                    startActivityForResult(intent, 1000);

                } else {
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isCloseLockKey");
                    startActivityForResult(intent, 1004);

                }
                break;
            case R.id.finger_switch:
                // A new helper is built on each click; the result arrives later as one of the
                // broadcasts handled in onMyReceive, not as a return value.
                FingerprintHelper helper = new FingerprintHelper(activity);
                if (fingerSwitch.isChecked()) {
                    helper.showOpenFingerprintDialog();
                } else {
                    helper.showCloseFingerprintDialog();
                }
                break;
            case R.id.safelock_btn:
                // Request 1003 has no branch in onActivityResult, so the result of a lock change
                // leaves this screen's state as it was.
                intent = new Intent(getActivity(), SafeLockActivity.class);
                intent.putExtra("key", "isLockChange");
                startActivityForResult(intent, 1003);
                break;
            case R.id.wifi_download_switch:
                // The preference simply mirrors the switch's post-click state; nothing else is
                // triggered.
                if (wifiDownloadSwitch.isChecked()) {
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", true);
                } else {
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", false);
                }
                break;
            case R.id.soundbar_help_btn:
                intent = new Intent();
                intent.setClass(activity, UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.text_soundbar_help));
                intent.putExtra("WEB_URL", "http://www.smarthome.example/soundboxtutorials/");
                startActivity(intent);
                break;
            case R.id.history_btn:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes skip this, so the firmware badge reflects only the first load unless
        // refreshUpgradeInfo runs again; the invite badge is updated through refreshInviteTip.
        if (firstLoad) {
            Log.e("AccountFragment", "homeInviteGetReq");
            GlobalData.soLib.homeHandle.homeInviteGetReq();
            refreshUpgradeInfo();
            firstLoad = false;
        }
    }

    /**
     * The fingerprint row exists only while the safe lock is on. Showing the row also syncs its
     * switch from "use_fingerprint_key", so a switch hidden earlier is correct when it appears
     * again.
     */
    private void updateFingerAuthVisibility() {
        if (safeLockSwitch.isChecked()) {
            fingerAuthLayout.setVisibility(View.VISIBLE);
            fingerSwitch.setChecked(
                    SharePrefUtil.getBoolean(activity, "use_fingerprint_key", false));
        } else {
            fingerAuthLayout.setVisibility(View.GONE);
        }
    }

    public void updateInviteMemberVisibility() {
        // Guards against being called before initView has run or while no home is selected; then
        // the row keeps its current visibility.
        if(null != inviteMemberBtn && null != GlobalData.currentHome) {
            if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(
                    GlobalData.currentHome.mHomeId)) {
                inviteMemberBtn.setVisibility(View.VISIBLE);
            } else {
                inviteMemberBtn.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isInited is shared with BaseFragment, so the title-bar inset is applied once even if the
        // view is created again.
        if (!isInited) {
            isInited = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    // Request 1000 turns the safe lock on, 1004 turns it off; the result code tells whether it succeeded
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful turn-on the "isopen" flag is saved, the lock-change row becomes
        // tappable, and the fingerprint row appears.
        if (requestCode == 1000 && resultCode == 1001) {
            safeLockSwitch.setChecked(true);
            SharePrefUtil.putBoolean(activity, "isopen", true);
            safeLockBtn.setClickable(true);
            updateFingerAuthVisibility();
        } else if (requestCode == 1000 && resultCode == 1002) {
            safeLockSwitch.setChecked(false);
            safeLockBtn.setClickable(false);
        } else if (requestCode == 1004 && resultCode == 1005) {
            safeLockSwitch.setChecked(false);
            safeLockBtn.setClickable(false);
            SharePrefUtil.putBoolean(activity, "isopen", false);
            SharePrefUtil.putBoolean(activity, "use_fingerprint_key", false);
            updateFingerAuthVisibility();
        } else if (requestCode == 1004 && resultCode == 1006) {
            safeLockSwitch.setChecked(true);
            safeLockBtn.setClickable(true);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The switch state follows the helper's verdict and no preference is written here.
        switch (intent.getAction()) {
            case "OpenFingerprintAuthenticated":
                fingerSwitch.setChecked(true);
                break;
            case "CloseFingerprintAuthenticated":
                fingerSwitch.setChecked(false);
                break;
            case "SetFingerprintAuthenticatedFail":
                // On failure the switch is flipped back, undoing the toggle the user's click
                // already made: checked becomes unchecked and unchecked becomes checked.
                fingerSwitch.setChecked(!fingerSwitch.isChecked());
                break;
        }
    }
}
