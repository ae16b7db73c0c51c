// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

public interface UserService {
    /** 本地的用户资料（登录时与服务器同步），没有时为 null。 */
    NimUserInfo getUserInfo(String account);
}
