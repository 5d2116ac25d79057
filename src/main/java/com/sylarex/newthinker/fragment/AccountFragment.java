/*
 * Builds the account and settings screen and keeps its two badges, pending home invitations and
 * pending firmware upgrades, in step with shared GlobalData lists. initView binds every row,
 * registers this fragment as each row's click listener and shows or hides rows by locale, company
 * type and whether the user administers the current home. The first onResume requests invitations
 * and scans the current home for upgradable devices, and later visibility changes repeat the scan.
 * Each badge refresh broadcasts the combined count locally. The safe-lock label follows the
 * "isopen" preference, which the lock screen's result can switch on.
 */
package com.sylarex.newthinker.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.AccountInfoActivity;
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
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.WeChatOrAliPayInstalled;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CompanyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevStateInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.videogo.scan.main.CaptureActivity;
import com.videogo.ui.util.ActivityUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick below dispatches by view id, so every row registered with this fragment in initView must
 * have a matching case there, or its tap is ignored.
 */
public class AccountFragment extends BaseFragment {

    private RelativeLayout homeInviteMemberBtn, safelockBtn, soundbarHelpBtn, firmwareUpdatesBtn, homeManageBtn, widgetBtn, settingBtn;
    private LinearLayout wifiDownloadBtn, homeInviteBtn, phoneAlarmBtn;
    private RelativeLayout feedbackBtn;
    private LinearLayout aboutBtn, accountBar, yinshiBtn;
    private TextView userName, newInvitationTip, newUpgradeTip, safelockSwitchTv;
    private CommonToolbar toolbar;
    private Switch wifiDownloadSwitch;
    /**
     * Cleared and refilled each time the invite dialog opens. Positions 0 and 1 are always scan
     * and manual invite, and a third entry is added only for one company type.
     */
    private List<String> inviteOptions = new ArrayList<>();
    /**
     * Stays true until the first onResume has requested invitations and run the first upgrade
     * scan. setUserVisibleHint does nothing before then.
     */
    private boolean firstResume = true;
    /**
     * Cached copy of the "isopen" preference, refreshed by updateSafeLockState. onClick uses it to
     * choose between the lock settings screen and the lock setup screen.
     */
    private boolean safeLockOpen = false;

    @Override
    public void initData() {

    }

    /**
     * Rebuilds GlobalData.upgradeFirmwareList in two passes: keep only devices of the main type
     * tested below, then ask each for its current and latest versions and list those that are
     * behind.
     */
    private void refreshFirmwareUpgrades() {
        // With no current home nothing is scanned, and the badge and list keep their previous
        // values.
        if (GlobalData.currentHome == null) {
            return;
        }

        ArrayList<DeviceInfo> sylarexDevArray = new ArrayList<>();

        ArrayList<DeviceInfo> allDevList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : allDevList) {
            // 过滤出所有极联设备
            if (info.mMainType == DeviceMainType.SYLAREX) {
                sylarexDevArray.add(info);
            }
        }

        // Clearing before the loop makes the list hold only this scan's results, so a device
        // updated since the last call drops out instead of staying listed.
        GlobalData.upgradeFirmwareList.clear();
        for (DeviceInfo info : sylarexDevArray) {
            // 获取设备版本相关信息
            GlDevStateInfo devStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, info.mDeviceId);
            // When the device is not behind, any in-progress update marker for its id is removed,
            // because the update has evidently finished.
            if (GatherUtil.isVersionLower(devStateInfo.mCurVer, devStateInfo.mLatestVer)) {
                UpdataDevInfo dev = new UpdataDevInfo(info, devStateInfo.mCurVer, devStateInfo.mLatestVer);
                GlobalData.upgradeFirmwareList.add(dev);
            } else {
                if (GlobalData.updatingArray.get(info.mDeviceId)) {
                    GlobalData.updatingArray.delete(info.mDeviceId);
                }
            }
        }

        // The badge shows the count as text, so three pending devices show "3". NEW_DEV_UPDATE is
        // set true here and set false only when the firmware row is tapped.
        if (GlobalData.upgradeFirmwareList.size() > 0) {
            newUpgradeTip.setVisibility(View.VISIBLE);
            newUpgradeTip.setText(GlobalData.upgradeFirmwareList.size() + "");
            SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", true);
        } else {
            newUpgradeTip.setVisibility(View.GONE);
        }

        // Sent even when the list is empty, so listeners drop a stale count.
        sendTipCountBroadcast();
    }

    /**
     * Only the home's admin sees the invite-member row. The view null check covers calls arriving
     * before initView has bound the views.
     */
    private void updateHomeInviteVisibility() {
        if (homeInviteMemberBtn == null || GlobalData.currentHome == null) {
            return;
        }

        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            homeInviteMemberBtn.setVisibility(View.VISIBLE);
        } else {
            homeInviteMemberBtn.setVisibility(View.GONE);
        }
    }

    private void sendTipCountBroadcast() {
        // The count is pending invitations plus pending upgrades, so 2 invitations and 1 upgrade
        // send 3. A receiver must filter on exactly this action string.
        Intent intent = new Intent("needRefreshTipCount");
        Bundle bundle = new Bundle();
        bundle.putInt("count", GlobalData.inviteHomeList.size() + GlobalData.upgradeFirmwareList.size());
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    private void updateSafeLockState() {
        // Defaults to closed when the preference has never been written.
        safeLockOpen = SharePrefUtil.getBoolean(activity, "isopen", false);
        if (safeLockOpen) {
            safelockSwitchTv.setText(R.string.text_opened);
        } else {
            safelockSwitchTv.setText(R.string.text_closed);
        }
    }

    /**
     * Shares the current home as a WeChat mini-program card sent to a chat session. If WeChat is
     * missing it shows a toast and sends nothing. GlobalData.currentHome must be non-null here,
     * since its id and name are read directly.
     */
    private void shareToWeChatApplet() {
        if (!WeChatOrAliPayInstalled.isWeChatInstalled(activity)) {
            ToastUtils.show(activity, R.string.text_wechat_not_installed);
            return;
        }

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_wx_share);
        // Seconds rather than milliseconds: 12345678 ms becomes 12345.
        long secondTime = System.currentTimeMillis() / 1000;
        String params = "&action=" + "shareHome" + "&homeId=" + GlobalData.currentHome.mHomeId;
        // For home id 42 at second 12345 the path is
        // /pages/login/login?time=12345&action=shareHome&homeId=42.
        String path = "/pages/login/login?time=" + secondTime + params;

        Log.e("AccountFragment", "shareHome2WeChatApplet: path = " + path);

        final IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        final WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "https://www.vendor.example"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = activity.getString(R.string.wx_share_title) + GlobalData.currentHome.mName;                    // 小程序消息title
        msg.description = activity.getString(R.string.wx_share_des);               // 小程序消息desc
        // toPngBytes is told to recycle the decoded icon, so bmp must not be touched after this
        // line.
        msg.thumbData = toPngBytes(bmp, true);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces "vendor" followed directly by the millisecond clock, for example
        // vendor12345678.
        req.transaction = buildTransactionId("vendor");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    private void showInviteDialog() {
        inviteOptions.clear();
        inviteOptions.add(getResources().getString(R.string.text_scan_invite));
        inviteOptions.add(getResources().getString(R.string.text_normal_invite));
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            inviteOptions.add(getResources().getString(R.string.text_share_to_wx_applet));
        }

        DialogUtils.showItemListDialog(activity, inviteOptions, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                // Positions follow the order the options were added. 0 opens the QR scanner in
                // invite mode and 1 opens the manual invite screen. Any other position is the
                // mini-program share, which exists only when the third option was added.
                if (position == 0) {
                    // 如果是二维码扫描邀请
                    Intent intent = new Intent(activity, CaptureActivity.class);
                    // The scan type is passed as its ordinal, so the scanner must decode it with
                    // the same ScanType order.
                    intent.putExtra("SCAN_TYPE", ScanType.INVITE.ordinal());
                    startActivity(intent);
                } else if (position == 1) {
                    startActivity(new Intent(activity, MemberInviteActivity.class));
                } else {
                    shareToWeChatApplet();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("AccountFragment", "onResume-----------------------------------");
        // The invitation request and the first upgrade scan run once per fragment instance. After
        // that, setUserVisibleHint drives the upgrade refresh.
        if (firstResume) {
            Log.e("AccountFragment", "homeInviteGetReq");
            GlobalData.soLib.homeHandle.homeInviteGetReq();

            // 刷新固件更新
            refreshFirmwareUpgrades();

            firstResume = false;
        }

        // The admin row and lock label are re-read only while this fragment is the visible page.
        // That also picks up a lock state changed on another screen.
        if (getUserVisibleHint()) {
            updateHomeInviteVisibility();
            updateSafeLockState();
        }
    }

    /**
     * Binds all views, then wires clicks and sets initial visibility. updateSafeLockState and
     * updateHomeInviteVisibility run only after their views are found, because both write to those
     * views.
     */
    @Override
    protected void initView(View view) {
        toolbar = (CommonToolbar) view.findViewById(R.id.account_title);
        accountBar = (LinearLayout) view.findViewById(R.id.account_bar);
        homeInviteBtn = (LinearLayout) view.findViewById(R.id.home_invite_btn);
        homeManageBtn = (RelativeLayout) view.findViewById(R.id.home_manage_btn);
        homeInviteMemberBtn = (RelativeLayout) view.findViewById(R.id.home_invite_member_btn);
        wifiDownloadBtn = (LinearLayout) view.findViewById(R.id.wifi_download_btn);
        safelockBtn = (RelativeLayout) view.findViewById(R.id.safelock_btn);
        safelockSwitchTv = (TextView) view.findViewById(R.id.safelock_switch_tv);
        wifiDownloadSwitch = (Switch) view.findViewById(R.id.wifi_download_switch);
        phoneAlarmBtn=(LinearLayout) view.findViewById(R.id.phone_alarm_btn);
        widgetBtn = (RelativeLayout) view.findViewById(R.id.widget_btn);
        firmwareUpdatesBtn = (RelativeLayout) view.findViewById(R.id.firmware_updates_btn);
        soundbarHelpBtn = (RelativeLayout) view.findViewById(R.id.soundbar_help_btn);
        settingBtn = (RelativeLayout) view.findViewById(R.id.setting_btn);
        aboutBtn = (LinearLayout) view.findViewById(R.id.about_btn);
        yinshiBtn = (LinearLayout) view.findViewById(R.id.rl_yinshi_btn);
        feedbackBtn = (RelativeLayout) view.findViewById(R.id.feedback_btn);
        userName = (TextView) view.findViewById(R.id.user_name);
        newInvitationTip = (TextView) view.findViewById(R.id.new_invitation_tip);
        newUpgradeTip = (TextView) view.findViewById(R.id.new_upgrade_tip);

        // The Wi-Fi auto-download row stays visible only when OemUtils reports that the Play Store
        // is missing.
        if (!OemUtils.isPlayStoreMissing(activity)) {
            wifiDownloadBtn.setVisibility(View.GONE);
        }
        userName.setText(GlobalData.soLib.api.getCurUsername());
        safelockBtn.setOnClickListener(this);
        phoneAlarmBtn.setOnClickListener(this);
        widgetBtn.setOnClickListener(this);
        homeInviteBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        updateSafeLockState();

        wifiDownloadSwitch.setOnClickListener(this);
        // The switch starts from the stored WIFI_AUTO_DOWNLOAD value. Each tap's new checked state
        // is written back in onClick.
        wifiDownloadSwitch.setChecked(SharePrefUtil.getBoolean(activity, "WIFI_AUTO_DOWNLOAD", false));
        accountBar.setOnClickListener(this);
        homeManageBtn.setOnClickListener(this);
        firmwareUpdatesBtn.setOnClickListener(this);
        aboutBtn.setOnClickListener(this);
        yinshiBtn.setOnClickListener(this);
        feedbackBtn.setOnClickListener(this);
        homeInviteMemberBtn.setOnClickListener(this);
        soundbarHelpBtn.setOnClickListener(this);
        view.findViewById(R.id.history_btn).setOnClickListener(this);

        if (!TextUtils.isEmpty("http://www.partner.example/")) {
            feedbackBtn.setVisibility(View.VISIBLE);
        } else {
            feedbackBtn.setVisibility(View.GONE);
        }
        // These three rows appear only when both hold: a Chinese locale and the company type
        // tested here.
        if (SystemUtils.isChineseLocale() && OemUtils.getCompanyType() == CompanyType.SYLAREX) {
            yinshiBtn.setVisibility(View.VISIBLE);
            soundbarHelpBtn.setVisibility(View.VISIBLE);
            phoneAlarmBtn.setVisibility(View.VISIBLE);
        } else {
            yinshiBtn.setVisibility(View.GONE);
            soundbarHelpBtn.setVisibility(View.GONE);
            phoneAlarmBtn.setVisibility(View.GONE);
        }
        // Sets the admin row correctly on first display, before onResume's visibility-gated check
        // runs.
        updateHomeInviteVisibility();
    }

    /**
     * Skipped until the first onResume has finished, which guarantees the views are bound and the
     * first scan has already run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible && !firstResume) {
            updateHomeInviteVisibility();

            // 刷新固件更新
            refreshFirmwareUpgrades();
        }
    }

    /**
     * Public so callers can refresh the invitation badge after GlobalData.inviteHomeList changes.
     * The null check tolerates calls before initView, yet the broadcast still goes out so the
     * total count stays current.
     */
    public void updateInviteTip() {
        if (newInvitationTip != null) {
            if (GlobalData.inviteHomeList.size() > 0) {
                newInvitationTip.setText(GlobalData.inviteHomeList.size() + "");
                newInvitationTip.setVisibility(View.VISIBLE);
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", true);
            } else {
                newInvitationTip.setVisibility(View.GONE);
            }
        }

        sendTipCountBroadcast();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.account_bar:
                startActivity(new Intent(activity, AccountInfoActivity.class));
                break;
            case R.id.home_invite_btn:
                // Opening the invitation list clears NEW_INVITE and hides the badge. The
                // rebroadcast count still includes pending invitations, because inviteHomeList
                // itself is not cleared.
                SharePrefUtil.putBoolean(activity, "NEW_INVITE", false);
                newInvitationTip.setVisibility(View.GONE);
                sendTipCountBroadcast();
                startActivity(new Intent(getActivity(), HomeInviteListActivity.class));
                break;
            case R.id.home_manage_btn:
                // The home being managed is handed over through GlobalData.editHome, not through
                // the intent.
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(activity, HomeInfoActivity.class));
                break;
            case R.id.wifi_download_switch:
                if (wifiDownloadSwitch.isChecked()) {
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", true);
                } else {
                    SharePrefUtil.putBoolean(activity, "WIFI_AUTO_DOWNLOAD", false);
                }
                break;
            case R.id.firmware_updates_btn:
                // Hides the badge and clears NEW_DEV_UPDATE. upgradeFirmwareList keeps its
                // entries, so the broadcast count still includes them until the next scan.
                SharePrefUtil.putBoolean(activity, "NEW_DEV_UPDATE", false);
                newUpgradeTip.setVisibility(View.GONE);
                sendTipCountBroadcast();
                startActivity(new Intent(activity, FirmwareUpdataActivity.class));
                break;
            case R.id.about_btn:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.rl_yinshi_btn:
                GlobalData.isFromAddPage = false;
                ActivityUtils.goToLoginAgain(activity);
                break;
            case R.id.feedback_btn:

                // One company type gets a support dialog whose confirm button only dismisses it.
                // Every other type opens the feedback page in a browser through ACTION_VIEW.
                if (OemUtils.getCompanyType() == CompanyType.OPTILINK) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Any technical support please send us email:\n" + "support@oem.example");
                    builder.setPositiveButton(getResources().getString(R.string.text_confirm), null);
                    builder.show();
                } else {
                    intent = new Intent();
                    intent.setData(Uri.parse("http://www.partner.example/"));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }


                break;
            case R.id.history_btn:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case R.id.home_invite_member_btn:
                GlobalData.editHome = GlobalData.currentHome;
                showInviteDialog();
                break;
            case R.id.soundbar_help_btn:
                intent = new Intent();
                intent.setClass(activity, UserFeedbackActivity.class);
                intent.putExtra("TITLE", getString(R.string.text_soundbar_help));
                intent.putExtra("WEB_URL", "https://www.vendor.example/soundboxtutorials/");
                startActivity(intent);
                break;
            case R.id.setting_btn:
                startActivity(new Intent(activity, OtherSettingActivity.class));
                break;
            case R.id.safelock_btn:
                // Both branches use request code 1000, which onActivityResult matches. Only the
                // setup screen gets the extra key=isSetLockKey.
                if (safeLockOpen) {
                    startActivityForResult(new Intent(getActivity(),SafeLockSetActivity.class),1000);
                } else {
                    intent = new Intent(getActivity(), SafeLockActivity.class);
                    intent.putExtra("key","isSetLockKey");
                    startActivityForResult(intent,1000);
                }
                break;
            case R.id.widget_btn:
                startActivity(new Intent(getActivity(),WidgetManageActivity.class));
                break;
            case R.id.phone_alarm_btn:
                startActivity(new Intent(getActivity(),PhoneAlarmAty.class));
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are not turned into layout params at
        // inflation time.
        return inflater.inflate(R.layout.fragment_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the toolbar's title-bar adjustment to one run per fragment for as long as isInited
        // stays set, even if the view is created again.
        if (!isInited) {
            isInited = true;
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality of 100 has no effect. With
     * needRecycle true the caller's bitmap is unusable afterwards. A close failure is only logged,
     * because the bytes have already been copied out.
     */
    private static byte[] toPngBytes(Bitmap bmp, final boolean needRecycle) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
        if (needRecycle) {
            bmp.recycle();
        }

        final byte[] result = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1001 from the safe lock screen means the lock was turned on
        if (requestCode == 1000 && resultCode == 1001) {
            // Only the turned-on result is handled here. Any other result leaves the preference
            // and label unchanged until updateSafeLockState next runs.
            SharePrefUtil.putBoolean(activity, "isopen", true);
            safelockSwitchTv.setText(R.string.text_opened);
        }
    }

    /**
     * A null type yields just the millisecond clock, such as 12345678. Otherwise the prefix is
     * joined to the clock with no separator.
     */
    private String buildTransactionId(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
