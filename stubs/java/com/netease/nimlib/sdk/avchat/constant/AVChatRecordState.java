// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.avchat.constant;

/**
 * 音视频通话记录的结果。
 */
public enum AVChatRecordState {
    Success,
    Missed,
    Rejected,
    Canceled
}
