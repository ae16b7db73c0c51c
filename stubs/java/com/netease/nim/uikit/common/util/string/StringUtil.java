// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

public class StringUtil {

    /** 32 位、不带横线的随机串。 */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
