// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * 状态栏提醒的铃声、震动开关。
 */
public class StatusBarNotificationConfig implements Serializable {
    public boolean ring = true;
    public boolean vibrate = true;
}
