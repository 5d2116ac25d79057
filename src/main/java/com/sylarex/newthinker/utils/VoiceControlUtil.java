/*
 * Two static language helpers: one reads the app-wide language kept in GlobalData, the other
 * converts simplified Chinese text to traditional characters with the ICU transliterator.
 */
package com.sylarex.newthinker.utils;

import android.icu.text.Transliterator;

import com.gl.LanguageType;
import com.sylarex.newthinker.data.GlobalData;

/**
 * Language helpers of the voice control and the brand lists.
 */
public class VoiceControlUtil {

    /** The language the app runs in (set from the phone's locale at start). */
    public static LanguageType getLanguageType() {
        return GlobalData.languageType;
    }

    /** Simplified Chinese text written in traditional characters. */
    public static String toTraditionalChinese(String text) {
        // A fresh transliterator is fetched on every call; the android.icu classes need API level
        // 24 or later.
        return Transliterator.getInstance("Hans-Hant").transliterate(text);
    }
}
