// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk;

/**
 * 请求结果码（与 IM 服务端的 code 一致）。
 */
public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_EPASSWORD = 302;
    int RES_ETEAM_NOT_EXIST = 803;
    int RES_EXCEPTION = 1000;
}
