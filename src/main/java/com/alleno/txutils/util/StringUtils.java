/*
 * Forwards the emptiness, phone-number and display checks to a StringUtils in another package.
 * Masking, query-string splitting and JSON pretty-printing are implemented here.
 */
package com.alleno.txutils.util;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * 字符串处理；判空、手机号和空值显示的规则与 com.alleno.njch_hospital.utils.StringUtils 相同，直接转交给它。
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * null、"" 和文字 "null" 都算空。
     */
    public static boolean isEmpty(String str) {
        return com.alleno.njch_hospital.utils.StringUtils.isEmpty(str);
    }

    public static boolean isTel(String phone) {
        return com.alleno.njch_hospital.utils.StringUtils.isTel(phone);
    }

    /**
     * 用于显示：空值（null、""、"null"）显示为 ""。
     */
    public static String deal(String str) {
        return com.alleno.njch_hospital.utils.StringUtils.formatTv(str);
    }

    /**
     * 只露出前 4 位和后 4 位，中间换成 "****"：
     * "1a2b3c4d5e6f7a8b" 得 "1a2b****7a8b"；不超过 8 位的原样返回，null 得 ""。
     */
    public static String dealStars(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // At 8 characters or fewer, the two kept ends would cover the whole string, so nothing is
        // masked. At 9, "123456789" becomes "1234****6789", hiding only the middle character.
        if (str.length() <= 8) {
            return str;
        }
        return str.substring(0, 4) + "****" + str.substring(str.length() - 4);
    }

    /**
     * 把 "a=1&amp;b=2" 拆成 {a=1, b=2}；没有 "=" 的段的值为 ""，空段忽略。
     */
    public static HashMap<String, String> getParamsKV(String params) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        // String.split drops trailing empty strings; empty pieces in the middle, as in "a=1&&b=2",
        // are skipped below.
        for (String pair : params.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            // Splits at the first "=" only, so "a=b=c" maps a to "b=c". Values are not
            // URL-decoded, and a repeated key keeps its last value.
            int index = pair.indexOf('=');
            if (index < 0) {
                map.put(pair, "");
            } else {
                map.put(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return map;
    }

    /**
     * 缩进排版的 JSON；不是 JSON 的文本原样返回。
     */
    public static String formatJson(String json) {
        try {
            // A new pretty-printing Gson is built on each call; a parse failure is thrown as a
            // RuntimeException and handled by the catch.
            return new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (RuntimeException e) {
            return json;
        }
    }
}
