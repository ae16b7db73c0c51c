// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;
import java.util.List;

/**
 * 群消息对指定成员的强制推送。
 */
public class MemberPushOption implements Serializable {
    private boolean forcePush;
    private String forcePushContent;
    private List<String> forcePushList;

    public void setForcePush(boolean forcePush) {
        this.forcePush = forcePush;
    }

    public void setForcePushContent(String forcePushContent) {
        this.forcePushContent = forcePushContent;
    }

    public void setForcePushList(List<String> forcePushList) {
        this.forcePushList = forcePushList;
    }
}
