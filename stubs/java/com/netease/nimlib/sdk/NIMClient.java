// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.sdk;

import com.netease.nimlib.impl.NimCore;

/**
 * SDK 入口：取服务、读在线状态、消息提醒开关。
 */
public class NIMClient {

    private NIMClient() {
    }

    /**
     * 取 AuthService、MsgService、TeamService 等服务或其观察者接口的实现。
     */
    public static <T> T getService(Class<T> clazz) {
        return NimCore.get().service(clazz);
    }

    public static StatusCode getStatus() {
        return NimCore.get().getStatus();
    }

    /**
     * 打开或关闭新消息的状态栏提醒。
     */
    public static void toggleNotification(boolean on) {
        NimCore.get().setNotificationOn(on);
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimCore.get().setNotificationConfig(config);
    }
}
