// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

public interface AuthServiceObserver {
    /**
     * 在线状态变化，在主线程回调；注册后立即回调一次当前状态。
     */
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
