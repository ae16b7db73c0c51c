/*
 * Application-wide singleton that reports network state. getCurrentNetworkState answers once
 * through a callback. addNetChangeWatcher registers one connectivity receiver; on each broadcast
 * it rebuilds the JSON description and passes it to every listener added with addNetChanger.
 * removeNetChangeWatcher unregisters the receiver and clears the field, so a later add can
 * register again. Listeners stay in the list until removeNetChanger drops them, even while no
 * receiver is active.
 */
package com.alleno.txutils.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.alleno.txutils.util.GsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 给网页用的网络状态：查询当前网络，以及在 addNetChangeWatcher 与 removeNetChangeWatcher 之间把每次变化通知给已加入的 OnNetChanger。
 * 状态描述为 JSON，如 {"networkAvailable":true,"networkType":"WIFI"}，networkType 取 WIFI、MOBILE 或 NONE。
 */
public class NetChangeWatcher {

    public interface OnNetChanger {
        /**
         * @param state      NetStateReceiver 的状态值
         * @param connetInfo 当前网络的 JSON 描述
         */
        void netState(int state, String connetInfo);
    }

    public interface OnCurrentNetState {
        /**
         * @param netType NetStateReceiver.NET_NONE / NET_WIFI / NET_MOBILE
         * @param state   当前网络的 JSON 描述
         */
        void currentNetState(int netType, String state);
    }

    private static NetChangeWatcher instance;

    private final Context context;
    private final List<OnNetChanger> changers = new ArrayList<>();
    private NetStateReceiver receiver;

    private NetChangeWatcher(Context context) {
        // Keeping the application context means the singleton never holds on to an Activity that
        // was passed in first.
        this.context = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls ignore it.
     */
    public static synchronized NetChangeWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new NetChangeWatcher(context);
        }
        return instance;
    }

    public void addNetChanger(OnNetChanger changer) {
        // Null and repeated listeners are skipped, so each listener is notified once per change.
        if (changer != null && !changers.contains(changer)) {
            changers.add(changer);
        }
    }

    public void removeNetChanger(OnNetChanger changer) {
        changers.remove(changer);
    }

    public void getCurrentNetworkState(OnCurrentNetState callback) {
        int netType = NetStateReceiver.getNetState(context);
        // This runs synchronously, and the callback must not be null.
        callback.currentNetState(netType, describe(netType));
    }

    /**
     * 开始监听网络变化；已在监听时不重复注册。注册时系统会先送来一次当前状态。
     */
    public void addNetChangeWatcher() {
        // This guard prevents double registration, which would deliver each change twice and leave
        // one receiver registered after a single unregister.
        if (receiver != null) {
            return;
        }
        receiver = new NetStateReceiver();
        receiver.setOnConnectChanged(new NetStateReceiver.IOnConnectChanged() {
            @Override
            public void onConnectChanged(int netWorkState) {
                // The state is read again from the context rather than taken from netWorkState,
                // and the JSON is built once and shared by all listeners.
                String info = describe(NetStateReceiver.getNetState(context));
                // Iterating over a copy lets a listener add or remove listeners during its
                // callback without a ConcurrentModificationException.
                for (OnNetChanger changer : new ArrayList<>(changers)) {
                    changer.netState(netWorkState, info);
                }
            }
        });
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void removeNetChangeWatcher() {
        if (receiver == null) {
            return;
        }
        // The receiver was registered on this same application context. The null check above keeps
        // a second remove from reaching unregisterReceiver, which throws for a receiver that is
        // not registered.
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    private static String describe(int netType) {
        // A LinkedHashMap keeps insertion order, so networkAvailable is always written first. For
        // example, NET_NONE gives {"networkAvailable":false,"networkType":"NONE"}.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("networkAvailable", netType != NetStateReceiver.NET_NONE);
        String type;
        if (netType == NetStateReceiver.NET_WIFI) {
            type = "WIFI";
        } else if (netType == NetStateReceiver.NET_MOBILE) {
            type = "MOBILE";
        } else {
            // Any value other than NET_WIFI or NET_MOBILE maps to NONE, while networkAvailable is
            // decided separately, by comparison with NET_NONE alone.
            type = "NONE";
        }
        map.put("networkType", type);
        return GsonUtils.toJson(map);
    }
}
