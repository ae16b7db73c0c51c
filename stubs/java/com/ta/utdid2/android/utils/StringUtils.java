// Stand-in for UTDID's StringUtils (com.ta.utdid2, not served): small working replacement written from this app's calls.
package com.ta.utdid2.android.utils;

/**
 * String helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a string are not.
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }
}
