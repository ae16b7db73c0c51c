/*
 * Turns connectivity broadcasts into one of four state codes and passes each code to the listener
 * set through setOnConnectChanged. The receiver remembers whether the last code it produced was
 * NET_NONE. Because of that, the first connected event after a loss is reported as NET_RECONNECTED
 * instead of WiFi or mobile.
 */
package com.alleno.txutils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alleno.txutils.util.NetUtils;

/**
 * 网络变化广播（android.net.conn.CONNECTIVITY_CHANGE）的接收者，由注册方动态注册，
 * 每次变化把当前状态交给 IOnConnectChanged。
 */
public class NetStateReceiver extends BroadcastReceiver {

    /** 没有网络 */
    public static final int NET_NONE = 0;
    /** WiFi */
    public static final int NET_WIFI = 1;
    /** 移动网络等其他连接 */
    public static final int NET_MOBILE = 2;
    /** 断网之后重新连上（不区分类型），收到它时可以重新加载失败的内容 */
    public static final int NET_RECONNECTED = 3;

    public interface IOnConnectChanged {
        void onConnectChanged(int netWorkState);
    }

    /**
     * Null until a listener is set; events that arrive before then still update lost but are
     * reported nowhere.
     */
    private IOnConnectChanged onConnectChanged;
    /**
     * 上一次收到的是 NET_NONE。
     */
    private boolean lost;

    public void setOnConnectChanged(IOnConnectChanged onConnectChanged) {
        this.onConnectChanged = onConnectChanged;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int state = getNetState(context);
        // Trace: WIFI, NONE, MOBILE, WIFI arrive and are reported as 1, 0, 3, 1. Since lost starts
        // false, the first event after registration is never NET_RECONNECTED, and repeated NONE
        // events are each reported as 0.
        if (state == NET_NONE) {
            lost = true;
        } else if (lost) {
            lost = false;
            state = NET_RECONNECTED;
        }
        if (onConnectChanged != null) {
            onConnectChanged.onConnectChanged(state);
        }
    }

    /**
     * 当前网络：NET_NONE、NET_WIFI 或 NET_MOBILE。
     */
    public static int getNetState(Context context) {
        if (!NetUtils.isConnected(context)) {
            return NET_NONE;
        }
        // Any connected type other than WiFi, such as mobile or ethernet, maps to NET_MOBILE.
        return NetUtils.isWifi(context) ? NET_WIFI : NET_MOBILE;
    }
}
