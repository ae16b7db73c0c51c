/*
 * Names the keys for stored session data: IM tokens and account, the user token, serialized login
 * info, login state, username and user id, plus the refresh and access token keys.
 */
package com.alleno.txutils.config;

/**
 * 常量配置
 */
public class TxKeys {
    public static final String RONG_TOKEN = "key_rong_token";//融云token
    public static final String NIM_ACCOUNT = "key_nim_account";// 网易IM accid
    public static final String NIM_TOKEN = "key_nim_token";// 网易IM token
    public static final String KEY_TOKEN = "key_token";     //用户token
    public static final String KEY_USER = "key_user";     //用户登录信息gson
    public static final String KEY_IS_LOGIN = "is_login";    //登录状态
    public static final String KEY_USERNAME = "key_username";     //用户名
    public static final String KEY_USER_ID = "key_user_id";     //用户id

    /**
     * Unlike the keys above, these two carry no "key_" prefix.
     */
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String ACCESS_TOKEN = "access_token";
}
