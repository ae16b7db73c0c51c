/*
 * Static text helpers for empty checks, display cleanup, format checks and joining, holding no
 * state. isEmpty and formatTv treat the literal text "null" like an empty string, so a value that
 * arrives as that word shows as blank. The regex checks match the whole string, so an empty input
 * fails them and a null input throws NullPointerException.
 */
package com.alleno.njch_hospital.utils;

import android.text.TextUtils;

import com.alleno.txutils.util.CheckStrength;

import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 字符判空
     * @param str
     * @param defaultStr
     * @return
     */
    public static String checkEmpty(String str, String defaultStr){
        if(TextUtils.isEmpty(str)){
            return defaultStr;
        }else {
            return str;
        }
    }

    /**
     * 格式化TextView，当文字为空的时候，直接赋值""
     * @param text
     * @return
     */
    public static String formatTv(String text) {
        if (TextUtils.isEmpty(text) || ("null".equals(text))) {
            return "";
        }
        return text;
    }

    /**
     * 判断null和空字符串
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Unlike TextUtils.isEmpty this is also true for "null"; a string of spaces such as " "
        // still counts as not empty.
        return TextUtils.isEmpty(str) || ("null".equals(str));
    }

    /**
     * The part of a date-time text before its last space, e.g. "2025-05-06" of
     * "2025-05-06 08:30:00"; a text without a space is returned whole.
     */
    public static String datePart(String dateTime) {
        // Only the last space splits, so "a b c" gives "a b"; a null argument throws
        // NullPointerException.
        int lastSpace = dateTime.lastIndexOf(" ");
        return lastSpace < 0 ? dateTime : dateTime.substring(0, lastSpace);
    }

    /**
     * 是否手机号
     *
     * @param phone
     * @return
     */
    public static boolean isTel(String phone) {
        // Only the length is tested: any 11-character text counts, whether or not it holds digits,
        // while null or "" gives false.
        if (!TextUtils.isEmpty(phone))
            if (phone.length() == 11) {
                return true;
            }
        return false;
    }

    /**
     * 是否密码范围
     *
     * @param pwd
     * @return
     */
    public static boolean checkPwd(String pwd) {
        // The range 0x21 to 0x7E is printable ASCII without the space, taken 6 to 20 times, so
        // "abc123" passes while "abc 12" and "abc12" fail.
        String regex = "^[\\x21-\\x7E]{6,20}$";
        return Pattern.compile(regex).matcher(pwd).matches();
    }

    /**
     * 是否符合安全等级
     *
     * @param pwd
     * @return
     */
    public static boolean isSafeLevel(String pwd) {
        int level = CheckStrength.checkPasswordStrength(pwd);
        if (level >= 4) {
            return true;
        }
        return false;
    }

    /**
     * 处理名字
     *
     * @param str
     * @return
     */
    public static String formatSecName(String str) {
        if (str != null) {
            // Drops every space and colon, so "A B:C" becomes "ABC"; null is handed back
            // unchanged.
            return str.replace(" ", "").replace(":", "");
        }
        return str;
    }

    public static String formatTime(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Only spaces are stripped for this test, so "   " gives "暂无" while a text holding a
            // tab is returned as is.
            if (!TextUtils.isEmpty(str.replace(" ", ""))) {
                return str;
            }
        }
        return "暂无";
    }

    /**
     * The separator goes only between elements, so {"a","b"} with "," gives "a,b" and an empty
     * array gives ""; null elements are appended as "null".
     */
    public static String join(String separator, String[] strs) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strs.length; i++) {
            if (i == strs.length - 1)//最后一个不拼接
                sb.append(strs[i]);
            else {
                sb.append(strs[i]);
                sb.append(separator);
            }
        }
        return new String(sb);
    }

    public static String join(String separator, List<String> strs) {
        // A null list yields the separator itself rather than "".
        if (strs == null)
            return separator;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strs.size(); i++) {
            if (i == strs.size() - 1)//最后一个不拼接
                sb.append(strs.get(i));
            else {
                sb.append(strs.get(i));
                sb.append(separator);
            }
        }
        return new String(sb);
    }

    /**
     * 匹配字母
     *
     * @param str
     * @return
     */
    public static boolean isLetter(String str) {
        // Pattern.matches needs the whole input to match, so "" and "ab1" are false.
        return Pattern.matches("[a-zA-Z]+", str);
    }

    /**
     * 全数字匹配
     *
     * @param str
     * @return
     */
    public static boolean isAllNumber(String str) {
        return Pattern.matches("[0-9]+", str);
    }

    /**
     * 数字加字母
     *
     * @param str
     * @return
     */
    public static boolean isLetterOrNumber(String str) {
        return Pattern.matches("[a-zA-Z0-9]+", str);
    }
}
