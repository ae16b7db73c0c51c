// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.common;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.Collection;

public class CommonUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** 最近会话的标签位（如 1 表示置顶）是否已设。 */
    public static boolean isTagSet(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }

    public static void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    public static void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }
}
