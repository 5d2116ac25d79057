/*
 * Makes one shared ICU Transliterator on first use and runs each character of a string through it
 * separately. ASCII characters skip the transliterator, so only non-ASCII text is converted.
 */
package com.sylarex.newthinker.sortlist;

import android.icu.text.Transliterator;

/**
 * Turns Chinese characters into their pinyin spelling (lowercase, no tones, no spaces) for
 * sorting and searching by spelling; other characters are kept as they are.
 */
public class CharacterParser {

    private static CharacterParser instance;
    private final Transliterator transliterator;

    /**
     * The first call builds the instance and every later call returns that same one.
     */
    public static CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    private CharacterParser() {
        // Han script to Latin first, then accents and tone marks down to plain ASCII, then lower
        // case.
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
    }

    public String getSpelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII passes through unchanged, upper case included.
            if (c < 128) {
                buffer.append(c);
            } else {
                // Each character is converted alone and its spaces removed, so the syllables of a
                // word end up joined.
                buffer.append(transliterator.transliterate(String.valueOf(c)).replace(" ", ""));
            }
        }
        return buffer.toString();
    }
}
