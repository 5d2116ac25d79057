/*
 * Encrypts text with AES in ECB mode with PKCS5 padding under a fixed app key and stores the
 * result as Base64 without line breaks; decrypt reverses the two steps. Either method turns any
 * failure into an empty string.
 */
package com.sylarex.newthinker.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for values the app keeps on the phone (the hotel login's remembered password): stored as
 * Base64 of the text encrypted with this app's key.
 */
public class AesUtils {

    /**
     * Both methods use these same bytes, so a value only decrypts with this key.
     */
    private static final byte[] KEY = "newthinker.hotel".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // NO_WRAP leaves out line breaks, so the value is one plain line in the preferences.
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed encryption gives an empty string, which decrypt also maps to an empty
            // string.
            return "";
        }
    }

    /**
     * Gives "" for an empty or unreadable value.
     */
    public static String decrypt(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            // Bad Base64, a wrong block length or bad padding throws, and the catch below turns it
            // into "".
            return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
