/*
 * Scores a password from 0 to 10. It counts character classes, adds length bonuses, then caps the
 * result for short input and returns 0 for input made of a single repeated character.
 */
package com.alleno.txutils.util;

import android.text.TextUtils;

/**
 * 密码强度评分（0-10）。调用方的分档：小于 4 弱，4-6 中，大于 6 强。
 */
public class CheckStrength {

    private CheckStrength() {
    }

    /**
     * 每含一类字符（数字、小写字母、大写字母、其他符号）加 2 分；长度达到 8 再加 1 分，达到 12 再加 1 分。
     * 不足 6 位的最多 3 分，全部是同一个字符的为 0 分。
     * 例："123456" 得 2，"abc123" 得 4，"Abc12345" 得 7，"Abc123!@" 得 9。
     */
    public static int checkPasswordStrength(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return 0;
        }
        boolean digit = false;
        boolean lower = false;
        boolean upper = false;
        boolean other = false;
        boolean allSame = true;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            // Only ASCII digits and letters form their own classes; anything else, including
            // spaces and Chinese characters, counts as other.
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
            // Each character is compared with the first one, so allSame stays true only when every
            // character equals it, as in "aaaaaaaa".
            if (c != pwd.charAt(0)) {
                allSame = false;
            }
        }
        if (allSame) {
            return 0;
        }
        int score = 0;
        if (digit) {
            score += 2;
        }
        if (lower) {
            score += 2;
        }
        if (upper) {
            score += 2;
        }
        if (other) {
            score += 2;
        }
        // Example: "Abcdefgh1234" has three classes for 6 points, and its length of 12 earns both
        // bonuses, giving 8.
        if (pwd.length() >= 8) {
            score++;
        }
        if (pwd.length() >= 12) {
            score++;
        }
        // The cap is applied after the bonuses: "Ab1!" has four classes for 8 points but drops to
        // 3.
        if (pwd.length() < 6) {
            score = Math.min(score, 3);
        }
        return score;
    }
}
