/*
 * Reports whether the device's preferred locale is Chinese by building a language-country tag and
 * comparing it with fixed strings.
 */
package com.sylarex.newthinker.utils;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * 有关于系统判断的工具类
 */
public class SystemUtils {

    /**
     * 获得当前语言
     *
     * @return 语言-国家, 如 zh-CN
     */
    private static String getLanguageTag() {
        Locale locale ;
        // From API 24 the first entry of the user's locale list is used; older releases have only
        // the single default Locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // The country may be empty, giving a tag such as "zh-" that matches none of the cases
        // below.
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /**
     * 是否是中文
     */
    public static boolean isChineseLocale() {
        String country = getLanguageTag();
        // Only these three exact tags count, so zh-SG or zh-MO return false.
        switch (country) {
            case "zh-CN": // CHINA
            case "zh-HK": // HONG KONG
            case "zh-TW": // TAIWAN
                return true;
            default:
                return false;
        }
    }

    /**
     * 当前语言是否是简体中文
     */
    public static boolean isSimplifiedChinese() {
        return "zh-CN".equals(getLanguageTag());
    }
}
