// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * 用户资料，取自 IM 服务器的 im_accounts（不含 token）。
 */
class UserInfoImpl implements NimUserInfo {
    private final String account;
    private final String name;
    private final String avatar;
    private final String extension;

    UserInfoImpl(JsonObject object) {
        account = Json.string(object, "accid");
        name = Json.string(object, "name");
        avatar = Json.string(object, "icon");
        extension = Json.string(object, "ex");
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getExtension() {
        return extension;
    }
}
