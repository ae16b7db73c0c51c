// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 反垃圾选项（本替身不做反垃圾检查）。
 */
public class NIMAntiSpamOption implements Serializable {
}
