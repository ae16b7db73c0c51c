// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    /**
     * 用账号和 token 登录 IM 服务器；token 不对时 onFailed(302)。
     */
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
