/*
 * Shows the app's about screen, with its version, an update status read from preferences, an
 * optional update log, and links to the website, user agreement and privacy policy. initView reads
 * stored update data and company type to decide which views are visible, and then routes every
 * click to onClick. An update check held in updateChecker is cancelled before a new one starts and
 * again in onDestroy, so at most one check runs. Six quick taps on the app icon toggle automatic
 * run-log saving in both preferences and the native library.
 */
package com.sylarex.newthinker.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.PrivacyPolicyActivity;
import com.sylarex.newthinker.loginandregister.UserProtocolAmy;
import com.sylarex.newthinker.update.UpdateManager;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.SystemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CompanyType;

import java.util.Locale;

/** * 关于我们界面 */
public class AboutUsActivity extends BaseActivity {

    private Button updateBtn;
    private CommonToolbar toolbar;
    private UpdateManager updateChecker;
    private TextView appVersionTv;
    private TextView appVersionTip;
    private TextView versionLogTv;
    private TextView versionLogTitle;
    private ScrollView versionLogScroll;
    private TextView webTv;
    private TextView workTimeTv;

    /**
     * Number of recent icon taps kept; the toggle needs this many taps inside clickIntervalMs.
     */
    private int clickWindowSize = 6;
    /**
     * Tap times in uptime milliseconds, oldest first; the newest tap is always written to the last
     * slot.
     */
    private long[] clickTimestamps = new long[clickWindowSize];
    private long clickIntervalMs = 2000;

    /**
     * Matches language and country together, so only zh-CN, zh-HK and zh-TW count; for example
     * zh-SG or a bare zh locale returns false. From Android N on, the first entry of the user's
     * locale list is used instead of the default locale.
     */
    private boolean isChineseLocale() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String lang = locale.getLanguage() + "-" + locale.getCountry();
        return TextUtils.equals(lang, "zh-CN") || TextUtils.equals(lang, "zh-HK") || TextUtils.equals(lang, "zh-TW");
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    public void initView() {
        webTv = findViewById(R.id.text_web);
        updateBtn = findViewById(R.id.updateBtn);
        toolbar = findViewById(R.id.title);
        updateBtn.setOnClickListener(this);
        appVersionTv = findViewById(R.id.app_version_tv);
        appVersionTip = findViewById(R.id.app_version_tip);
        versionLogTv = findViewById(R.id.version_log);
        versionLogTitle = findViewById(R.id.version_log_title);
        versionLogScroll = findViewById(R.id.version_log_sv);
        workTimeTv = findViewById(R.id.work_time);
        String versionName = APKUtils.getVersionName(this);
        appVersionTv.setText(getResources().getString(
                R.string.text_app_version, versionName));
        // Compares the newest version code saved in preferences (0 if none) with the installed
        // versionCode. For example, a stored value of 42 against an installed 41 shows the
        // update-available text. If the package lookup fails, the tip keeps its layout text.
        try {
            int newVersionCode = SharePrefUtil.getInt(context, "NewestVersion", 0);
            Log.e("Ver", "versionCode =  " + newVersionCode + " ; context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode =" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            if (newVersionCode > context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                appVersionTip.setText(R.string.text_update_avalible);
            } else {
                appVersionTip.setText(R.string.text_no_update_avalible);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionLog = SharePrefUtil.getString(context, "VersionUpdateLog", "");
        // An empty stored log hides both the title and its scroll container; the empty text is
        // still set below.
        if (TextUtils.isEmpty(versionLog)) {
            versionLogTitle.setVisibility(View.GONE);
            versionLogScroll.setVisibility(View.GONE);
        }
        versionLogTv.setText(versionLog);

        // Builds without update support lose both the update button and the status tip.
        if (!OemUtils.isUpdateSupported(this)) {
            updateBtn.setVisibility(View.GONE);
            appVersionTip.setVisibility(View.GONE);
        }
        if (isChineseLocale()) {
            workTimeTv.setVisibility(View.VISIBLE);
        } else {
            workTimeTv.setVisibility(View.GONE);
        }
        webTv.setOnClickListener(this);
        // Only the SYLAREX and SYLAREX_STORE_VERSION company types show the toolbar's right text,
        // which opens the update history; the listener is attached either way.
        if (OemUtils.getCompanyType() == CompanyType.SYLAREX || OemUtils.getCompanyType() == CompanyType.SYLAREX_STORE_VERSION) {
            toolbar.setRightTextVisible(true);
        } else {
            toolbar.setRightTextVisible(false);
        }
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(AboutUsActivity.this, AppUpdateHistoryActivity.class);
                context.startActivity(intent);
            }
        });
        if (!OemUtils.isUpdateSupported(this))
            updateBtn.setVisibility(View.GONE);
        findViewById(R.id.appIcon).setOnClickListener(this);
        findViewById(R.id.user_protocol).setOnClickListener(this);
        findViewById(R.id.privacy_policy).setOnClickListener(this);
        // The store version hides the agreement and privacy entries, SYLAREX shows them, and every
        // other company type shows them only when the system language is Simplified Chinese.
        switch (OemUtils.getCompanyType()) {
            case SYLAREX_STORE_VERSION:
                findViewById(R.id.user_protocol).setVisibility(View.GONE);
                findViewById(R.id.privacy_policy).setVisibility(View.GONE);
                break;
            case SYLAREX:
                findViewById(R.id.user_protocol).setVisibility(View.VISIBLE);
                findViewById(R.id.privacy_policy).setVisibility(View.VISIBLE);
                break;
            default:
                if (SystemUtils.isSimplifiedChinese()) {
                    findViewById(R.id.user_protocol).setVisibility(View.VISIBLE);
                    findViewById(R.id.privacy_policy).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.user_protocol).setVisibility(View.GONE);
                    findViewById(R.id.privacy_policy).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updateBtn:
                // Cancels any check still running so that an earlier result cannot arrive after
                // the new check starts.
                if (updateChecker != null) {
                    updateChecker.setCancelled(true);
                }
                updateChecker = new UpdateManager(context, true, true, false);
                updateChecker.checkUpdate();
                break;
            case R.id.text_web:
                String url = "http://" + webTv.getText().toString().trim();
                Log.e("AboutUsActivity", " url:::" + url);
                if (TextUtils.isEmpty(url))
                    return;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                startActivity(intent);
                break;
            case R.id.privacy_policy:
                // SYLAREX opens the privacy page in an external viewer; every other company type
                // uses the in-app PrivacyPolicyActivity.
                if (OemUtils.getCompanyType() == CompanyType.SYLAREX) {
                    Intent intentt = new Intent();
                    intentt.setData(Uri.parse("https://www.vendor.example/privacy/privacy.html"));
                    intentt.setAction("android.intent.action.VIEW");
                    startActivity(intentt);
                } else {
                    startActivity(new Intent(this, PrivacyPolicyActivity.class));
                }
                break;
            case R.id.user_protocol:
                startActivity(new Intent(this, UserProtocolAmy.class));
                break;

            case R.id.appIcon:
                // Tapping the icon several times within the interval toggles automatic log saving
                Log.e("duocidianji", "onClick: ");
                // Shifts the window left by one slot, dropping the oldest tap, so the newest tap
                // can go into the last slot.
                System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
                clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();

                // With a window of 6 the index is 0, the oldest of the last six taps. For example,
                // taps at 1000, 1300, 1600, 1900, 2200 and 2500 ms give 1000 >= 2500 - 2000, so
                // the log setting toggles.
                if (clickTimestamps[(clickTimestamps.length - clickWindowSize)] >= (SystemClock.uptimeMillis() - clickIntervalMs)) {

                    // Flips the stored AUTO_SAVE_LOG flag and tells the native library the same
                    // value, so the two stay in step.
                    if (SharePrefUtil.getBoolean(context, "AUTO_SAVE_LOG", false)) {
                        SharePrefUtil.putBoolean(context, "AUTO_SAVE_LOG", false);
                        GlobalData.soLib.api.setRunLogOutput(false);
                        ToastUtils.show(context, R.string.text_auto_save_log_closed);
                    } else {
                        SharePrefUtil.putBoolean(context, "AUTO_SAVE_LOG", true);
                        GlobalData.soLib.api.setRunLogOutput(true);
                        ToastUtils.show(context, R.string.text_auto_save_log_opened);

                    }

                    // 重置内存值
                    clickTimestamps = new long[clickWindowSize];
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending update check so it does not report back to a destroyed screen.
        if (updateChecker != null) {
            updateChecker.setCancelled(true);
        }
    }
}
