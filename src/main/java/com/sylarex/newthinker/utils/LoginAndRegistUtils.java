/*
 * Checks account text against two anchored regular expressions; null always fails.
 */
package com.sylarex.newthinker.utils;

import java.util.regex.Pattern;

/**
 * Account checks shared by the login, register and password screens.
 */
public class LoginAndRegistUtils {

    /**
     * One or more digits pass with no length limit, so "0" passes and "+123" fails.
     */
    private static final Pattern PHONE = Pattern.compile("^\\d+$");
    /**
     * The part after @ needs at least one dot-separated label, so a domain without a dot fails.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Digits only; the callers check the length of 11 themselves so that they can say which part
     * is wrong.
     */
    public static boolean isPhoneNumber(String account) {
        return account != null && PHONE.matcher(account).matches();
    }

    public static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account).matches();
    }
}
