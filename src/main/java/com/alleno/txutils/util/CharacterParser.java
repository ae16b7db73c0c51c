/*
 * Converts Chinese text to pinyin for sorting. It walks the string by code point and sends each
 * Han character through a lazily created ICU Transliterator. The singleton owns that one
 * transliterator, and toPinyin serializes access to it.
 */
package com.alleno.txutils.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音，用于通讯录按首字母排序和分组。
 */
public class CharacterParser {

    private static CharacterParser instance;

    private Transliterator hanToLatin;

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 每个汉字换成不带声调的小写拼音并直接相连，其他字符原样保留："张三a" 得 "zhangsana"，null 得 ""。
     * 借助系统 ICU 的转写（Android 10 起才有）；更早的系统上原样返回，此时名字归入 "#" 组。
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return chs;
        }
        StringBuilder sb = new StringBuilder();
        // Stepping by code point rather than by char keeps characters outside the BMP, which are
        // stored as surrogate pairs, intact.
        for (int i = 0; i < chs.length(); ) {
            int codePoint = chs.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            // Only Han-script characters are transliterated; letters, digits and punctuation are
            // appended unchanged.
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                sb.append(toPinyin(ch));
            } else {
                sb.append(ch);
            }
            i += Character.charCount(codePoint);
        }
        return sb.toString();
    }

    /**
     * 同一个 Transliterator 不能并发使用，这里串行化。
     */
    private synchronized String toPinyin(String ch) {
        if (hanToLatin == null) {
            // The rule chain converts Han to Latin with tone marks, strips the marks down to
            // ASCII, then lowercases. It is built once, on first use.
            hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        // trim removes any whitespace around the transliterated result so syllables join without
        // gaps.
        return hanToLatin.transliterate(ch).trim();
    }
}
