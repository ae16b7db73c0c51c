// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

public interface FriendService {
    /** 是否接收这个账号的消息提醒（没设免打扰）。 */
    boolean isNeedMessageNotify(String account);

    InvocationFuture<Void> setMessageNotify(String account, boolean notify);
}
