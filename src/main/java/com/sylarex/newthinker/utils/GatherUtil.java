package com.sylarex.newthinker.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.gl.LanguageType;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.Locale;

/**
 * Start-up and housekeeping helpers shared by many screens.
 */
public class GatherUtil {

    /**
     * Keeps the screen size (app area and whole display, in pixels) and the status bar height in
     * GlobalData for the screens that lay themselves out from it.
     */
    public static void initScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GlobalData.METRICS = metrics;
        GlobalData.SCREEN_WIDTH = metrics.widthPixels;
        GlobalData.SCREEN_HEIGHT = metrics.heightPixels;
        DisplayMetrics realMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        GlobalData.REAL_SCREEN_WIDTH = realMetrics.widthPixels;
        GlobalData.REAL_SCREEN_HEIGHT = realMetrics.heightPixels;
        GlobalData.REAL_SCREEN_WIDTH_HALF = realMetrics.widthPixels / 2;
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            GlobalData.STATUS_HEIGHT = activity.getResources().getDimensionPixelSize(resId);
        }
    }

    /**
     * Picks the language sent to the library from the phone's locale: Chinese in mainland China is
     * simplified, Chinese elsewhere traditional, anything else English.
     */
    public static void initLanguageType() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            if ("CN".equalsIgnoreCase(locale.getCountry())) {
                GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
            } else {
                GlobalData.languageType = LanguageType.TRADITIONAL_CHINESE;
            }
        } else {
            GlobalData.languageType = LanguageType.ENGLISH;
        }
    }

    /**
     * Registers with the push service; the device token it hands back is kept as "devToken", which
     * the login sends so that the server can push alarms to this phone.
     */
    public static void registerXGPush(final Context context) {
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                SharePrefUtil.putString2(context, "devToken", String.valueOf(data));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                android.util.Log.e("GatherUtil", "push registration failed: " + errCode + " " + msg);
            }
        });
    }

    /**
     * Ends the session and opens the login screen in a new task, which closes every other screen.
     * forceLogout is handed to the library's logout; byUser is false when the server asked for a
     * new login, which the user is told. Does nothing while a login screen is open.
     */
    public static void handleLoginState(Context context, boolean forceLogout, boolean byUser) {
        if (GlobalData.isOpenLoginAty) {
            return;
        }
        GlobalData.soLib.userHandle.userLogOut(forceLogout);
        SharePrefUtil.putBoolean2(context, "HAS_LOGIN", false);
        if (!byUser) {
            ToastUtils.show(context, R.string.text_need_login_again);
        }
        Intent intent = new Intent(context, SylaRexLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * True when the dotted version cur is older than latest, compared number by number ("1.2.9" is
     * older than "1.10.0"); false when either is empty.
     */
    public static boolean isVersionLower(String cur, String latest) {
        if (cur == null || latest == null || cur.trim().isEmpty() || latest.trim().isEmpty()) {
            return false;
        }
        String[] curParts = cur.trim().split("\\.");
        String[] latestParts = latest.trim().split("\\.");
        for (int i = 0; i < Math.max(curParts.length, latestParts.length); i++) {
            int c = i < curParts.length ? parseVersionPart(curParts[i]) : 0;
            int l = i < latestParts.length ? parseVersionPart(latestParts[i]) : 0;
            if (c != l) {
                return c < l;
            }
        }
        return false;
    }

    private static int parseVersionPart(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
