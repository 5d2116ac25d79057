/*
 * Account-centre screen: it shows the current username and the safe-lock state, opens other
 * screens from its rows, and keeps two badges in line with shared lists in GlobalData, one for
 * pending home invitations and one for devices with firmware upgrades. Whenever a badge changes,
 * it sends a local "needRefreshTipCount" broadcast carrying the sum of both list sizes. On the
 * first resume only, it asks the native home handle for invitations and rebuilds the upgrade list.
 * The invitation badge is refreshed through the public updateInviteTip. The lock state lives in
 * the "isopen" preference and is written back from activity results with request code 1000.
 */
package com.sylarex.newthinker.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
import com.sylarex.newthinker.account.BackToExitAppActivity;
import com.sylarex.newthinker.account.FirmwareUpdataActivity;
import com.sylarex.newthinker.account.HistoryActivity;
import com.sylarex.newthinker.account.OtherSettingActivity;
import com.sylarex.newthinker.account.SafeLockSetActivity;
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
 * 个人中心
 */

public class AccountFragmentPro extends BaseFragment {

    /**
     * Starts true and is cleared at the end of the first onResume, so the invitation request and
     * firmware scan run once per fragment instance and not on every return to the screen.
     */
    private boolean needsInviteRequest = true;
    private CommonToolbar toolbar;
    private ImageView inviteMemberBtn;
    private LinearLayout inviteMemberLayout;
    private ImageView safeLockBtn;
    private TextView userNameText, newInvitationTip, newUpgradeTip;
    /**
     * Reused backing list for the invite-choice dialog; its order must match the positions checked
     * in showInviteDialog's click handler.
     */
    private List<String> dialogItems = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater) {
        // Inflated without a parent view, so layout_* attributes on the XML root are not resolved
        // against a container here.
        return inflater.inflate(R.layout.fragment_account_pro, null);
    }

    @Override
    protected void initView(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.account_title);
        LinearLayout accountBar = (LinearLayout) view.findViewById(R.id.account_bar);
        inviteMemberLayout = (LinearLayout) view.findViewById(R.id.ll_invite_member);
        LinearLayout phoneAlarmLayout = (LinearLayout) view.findViewById(R.id.ll_phone_alarm);
        LinearLayout commonSettingLayout = (LinearLayout) view.findViewById(R.id.ll_common_setting);
        ImageView homeManageBtn = (ImageView) view.findViewById(R.id.home_manage_btn);
        ImageView acceptInviteBtn = (ImageView) view.findViewById(R.id.accept_invite_btn);
        inviteMemberBtn = (ImageView) view.findViewById(R.id.home_invite_member_btn);
        ImageView historyBtn = (ImageView) view.findViewById(R.id.history_btn);
        safeLockBtn = (ImageView) view.findViewById(R.id.safelock_btn);
        ImageView phoneAlarmBtn = (ImageView) view.findViewById(R.id.phone_alarm_btn);
        ImageView yinshiBtn = (ImageView) view.findViewById(R.id.yinshi_btn);
        ImageView widgetBtn = (ImageView) view.findViewById(R.id.widget_btn);
        ImageView backExitBtn = (ImageView) view.findViewById(R.id.back_exit_btn);
        ImageView firmwareUpdatesBtn = (ImageView) view.findViewById(R.id.firmware_updates_btn);
        ImageView aboutBtn = (ImageView) view.findViewById(R.id.about_btn);
        ImageView feedbackBtn = (ImageView) view.findViewById(R.id.feedback_btn);
        userNameText = (TextView) view.findViewById(R.id.user_name);
        newInvitationTip = (TextView) view.findViewById(R.id.new_invitation_tip);
        newUpgradeTip = (TextView) view.findViewById(R.id.new_upgrade_tip);

        // Every clickable view routes to this fragment's onClick, which dispatches by view id; a
        // new row needs both a listener here and a matching case there.
        accountBar.setOnClickListener(this);
        homeManageBtn.setOnClickListener(this);
        acceptInviteBtn.setOnClickListener(this);
        inviteMemberBtn.setOnClickListener(this);
        historyBtn.setOnClickListener(this);
        safeLockBtn.setOnClickListener(this);
        commonSettingLayout.setOnClickListener(this);
        phoneAlarmBtn.setOnClickListener(this);
        yinshiBtn.setOnClickListener(this);
        widgetBtn.setOnClickListener(this);
        backExitBtn.setOnClickListener(this);
        firmwareUpdatesBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);

        // Read once from the native API when the view is built; nothing in this class refreshes it
        // afterwards.
        userNameText.setText(GlobalData.soLib.api.getCurUsername());
        // The "isopen" preference defaults to false, so the icon shows the lock as off until a
        // lock has been set; onClick and onActivityResult use the same key.
        safeLockBtn.setImageResource(SharePrefUtil.getBoolean(activity, "isopen", false) ? R.drawable.icon_account_lock_on : R.drawable.icon_account_lock_off);
        // The phone-alarm row is only shown for a Chinese locale; INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if (SystemUtils.isChineseLocale()) {
            phoneAlarmLayout.setVisibility(View.VISIBLE);
        } else {
            phoneAlarmLayout.setVisibility(View.INVISIBLE);
        }
        updateInviteVisibility();
    }

    /**
     * Shows the number of pending invitations on the badge, for example 3 entries in
     * inviteHomeList shows "3". The null check covers calls made before initView has bound the
     * badge; the broadcast is still sent in that case.
     */
    public void updateInviteTip() {
        if (newInvitationTip != null) {
            if (GlobalData.inviteHomeList.size() > 0) {
                newInvitationTip.setText(GlobalData.inviteHomeList.size() + "");
                newInvitationTip.setVisibility(View.VISIBLE);
                // NEW_INVITE is only set to true here; it goes back to false only when the
                // accept-invite row is tapped, not when the count drops to zero.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", true);
            } else {
                newInvitationTip.setVisibility(View.GONE);
            }
        }
        /** 发送邀请列表数目更新广播 */
        sendTipCountBroadcast();
    }

    /** 更新固件升级列表,并更新布局中的提示图标 */
    private void checkFirmwareUpgrades() {
        // With no current home there are no devices to scan, so the badge, the upgrade list and
        // the broadcast all keep their previous state.
        if (GlobalData.currentHome == null) {
            return;
        }
        List<DeviceInfo> deviceList = new ArrayList<>();
        for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            // Only SYLAREX main-type devices have firmware state read below; other types never
            // appear in the upgrade list.
            if (device.mMainType == DeviceMainType.SYLAREX) {
                deviceList.add(device);
            }
        }

        // Cleared before rebuilding so the shared list holds only the current home's result;
        // sendTipCountBroadcast reads its size.
        GlobalData.upgradeFirmwareList.clear();
        UpdataDevInfo info;
        for (DeviceInfo deviceInfo : deviceList) {
            GlDevStateInfo stateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
            // A device enters the upgrade list with both version strings only when GatherUtil
            // reports its current version as lower than the latest one.
            if (GatherUtil.isVersionLower(stateInfo.mCurVer, stateInfo.mLatestVer)) {
                info = new UpdataDevInfo(deviceInfo, stateInfo.mCurVer, stateInfo.mLatestVer);
                GlobalData.upgradeFirmwareList.add(info);
            } else {
                // An up-to-date device that is still flagged in updatingArray has its entry
                // removed, so it is no longer treated as mid-update.
                if (GlobalData.updatingArray.get(deviceInfo.mDeviceId)) {
                    GlobalData.updatingArray.delete(deviceInfo.mDeviceId);
                }
            }
        }
        // 有固件需要升级
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            // Unlike updateInviteTip, this touches the badge without a null check, so it relies on
            // initView having run first; here it is only reached from onResume.
            newUpgradeTip.setVisibility(View.VISIBLE);
            newUpgradeTip.setText(GlobalData.upgradeFirmwareList.size() + "");
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", true);
        } else {
            newUpgradeTip.setVisibility(View.GONE);
        }

        sendTipCountBroadcast();
    }

    /**
     * The invite-member row is visible only when the native home handle reports the current user
     * as admin of the current home. Nothing happens before views are bound or while no home is
     * selected.
     */
    private void updateInviteVisibility() {
        if (inviteMemberBtn != null && GlobalData.currentHome != null) {
            if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                inviteMemberLayout.setVisibility(View.VISIBLE);
            } else {
                inviteMemberLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void sendTipCountBroadcast() {
        Intent intent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        // The total comes from the list sizes only, not from badge visibility; for example, 2
        // invitations and 1 upgradable device send a count of 3.
        bundle.putInt("count", GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList.size());
        intent.putExtras(bundle);
        // 发送广播
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /** 显示成员邀请弹框 */
    private void showInviteDialog() {
        // Cleared first so repeated opens do not append duplicate entries; index 0 becomes the
        // scan option and index 1 the normal invite.
        dialogItems.clear();
        dialogItems.add(getResources().getString(R.string.text_scan_invite));
        dialogItems.add(getResources().getString(R.string.text_normal_invite));
        DialogUtils.showItemListDialog(activity, dialogItems, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                if (position == 0) {
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    // The scan type travels as the enum ordinal, so the capture screen must
                    // compare it against ScanType.INVITE.ordinal().
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    AccountFragmentPro.this.startActivity(intent);
                } else if (position == 1) {
                    AccountFragmentPro.this.startActivity(new Intent(activity, MemberInviteActivity.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.account_bar:
                startActivity(new Intent(activity, AccountInfoActivity.class));
                break;
            case R.id.home_manage_btn:
                // The home screen opened next reads which home to edit from GlobalData.editHome,
                // so it is set before launching.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeInfoActivity.class));
                break;
            case R.id.accept_invite_btn:
                // Dismissing clears the preference flag and hides the badge before opening the
                // list; the broadcast still carries the unchanged list sizes.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
                newInvitationTip.setVisibility(View.GONE);
                sendTipCountBroadcast();
                startActivity(new Intent(getActivity(), HomeInviteListActivity.class));
                break;
            case R.id.home_invite_member_btn:
                GlobalData.editHome = GlobalData.currentHome;
                showInviteDialog();
                break;
            case R.id.yinshi_btn://YINSHI
                // The flag is reset before re-entering the login flow so that flow does not behave
                // as if it came from the add-device page.
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(activity);
                break;
            case R.id.history_btn:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case R.id.safelock_btn://SAFELOCK
                // With a lock already on, the settings screen opens; otherwise SafeLockActivity
                // opens with "isSetLockKey" to create one. Both use request code 1000, which
                // onActivityResult handles.
                if (SharePrefUtil.getBoolean(activity, "isopen", false)) {
                    startActivityForResult(new Intent(getActivity(), SafeLockSetActivity.class), 1000);
                } else {
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key", "isSetLockKey");
                    startActivityForResult(intent, 1000);
                }
                break;
            case R.id.widget_btn:
                startActivity(new Intent(getActivity(), WidgetManageActivity.class));
                break;
            case R.id.phone_alarm_btn:
                startActivity(new Intent(getActivity(), PhoneAlarmAty.class));
                break;
            case R.id.back_exit_btn://后台退出APP
                Intent intent1 = new Intent();
                intent1.setClass(activity, BackToExitAppActivity.class);
                startActivity(intent1);
                break;
            case R.id.firmware_updates_btn:
                // Same dismissal sequence as the invitation badge: clear the NEW_DEV_UPDATE flag,
                // hide the badge, broadcast, then open the upgrade list.
                SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
                newUpgradeTip.setVisibility(View.GONE);
                sendTipCountBroadcast();
                startActivity(new Intent(activity, FirmwareUpdataActivity.class));
                break;
            case R.id.ll_common_setting:
                startActivity(new Intent(activity, OtherSettingActivity.class));
                break;
            case R.id.about_btn:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.feedback_btn:
                intent = new Intent(activity, UserFeedbackActivity.class);
                // The feedback screen gets the form address to load through the WEB_URL extra.
                intent.putExtra("WEB_URL", "http://cn.mikecrm.com/FORM_ID");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsInviteRequest) {
            Log.e("AccountFragment", "homeInviteGetReq");
            // Only sends the request; the invitation badge changes when updateInviteTip is called,
            // not here.
            GlobalData.soLib.homeHandle.homeInviteGetReq();
            checkFirmwareUpgrades();
            needsInviteRequest = false;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isInited comes from BaseFragment and makes the title bar adjustment run only once per
        // instance, even if the view is created again.
        if (!isInited) {
            isInited = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 from either lock screen means the lock was turned on and 1005 means it was
        // turned off; any other result, such as backing out, leaves the preference and icon
        // unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            SharePrefUtil.putBoolean(activity, "isopen", true);
            safeLockBtn.setImageResource(R.drawable.icon_account_lock_on);
        } else if (requestCode == 1000 && resultCode == 1005) {
            SharePrefUtil.putBoolean(activity, "isopen", false);
            safeLockBtn.setImageResource(R.drawable.icon_account_lock_off);
        }
    }
}
