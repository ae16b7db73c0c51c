// Stand-in for the private xksocket video-call library (not served): a plain in-process replacement written from this app's calls.
package com.cyvofen.xksocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvofen.xksocket.bean.DeviceBean;
import com.cyvofen.xksocket.bean.OnlineStatusRequest;
import com.cyvofen.xksocket.bean.OnlineStatusResponse;
import com.cyvofen.xksocket.bean.VideoCallRequest;
import com.cyvofen.xksocket.bean.VideoCallResponse;
import com.cyvofen.xksocket.bean.VideoInfoBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One device's connection to the video-call signalling server. There is no network: the server
 * is this class's static state, shared by every connection in the process. getInstance() is this
 * app's connection; another device (the far side of a call) is another instance made with the
 * public constructor. A device is reachable once it has logged in with its token; invitations,
 * answers and room info are passed between logged-in devices. Every event reaches its listener
 * later, on the main thread, as a copy (what went over the wire), never during the sending call.
 * An invitation nobody answers is dropped after RING_TIMEOUT_MS with no answer to the caller.
 */
public class XKSocket {

    public interface OnConnectListener {
        void onConnect(boolean connected);
    }

    public interface LoginReturnListener {
        void onLoginReturn(boolean success, String msg);
    }

    public interface OnVideoCallListener {
        void onCall(VideoCallRequest request);
    }

    public interface OnVideoInfoListener {
        void onVideo(VideoInfoBean videoInfoBean);
    }

    public interface VideoCallReturnListener {
        void onVideoCallReturn(VideoCallResponse response);
    }

    public interface OnStatusReturnListener {
        void onStatusReturn(OnlineStatusResponse response);
    }

    private static final String CODE_OK = "0";
    private static final String STATUS_ONLINE = "0";
    private static final String STATUS_OFFLINE = "1";
    private static final long RING_TIMEOUT_MS = 60 * 1000;

    /** Server state: logged-in connections by device token. */
    private static final Map<String, XKSocket> ONLINE = new HashMap<>();
    /** Server state: invitations waiting for an answer, by "caller>callee", with the caller's listener. */
    private static final Map<String, VideoCallReturnListener> RINGING = new HashMap<>();

    private static XKSocket instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private boolean connected;
    /** Token this connection logged in with, null before login. */
    private String deviceToken;
    private OnVideoCallListener videoCallListener;
    private OnVideoInfoListener videoInfoListener;

    public static synchronized XKSocket getInstance() {
        if (instance == null) {
            instance = new XKSocket();
        }
        return instance;
    }

    /**
     * A connection of its own, for another device in the same process.
     */
    public XKSocket() {
    }

    /**
     * Connects to the server; the listener hears onConnect(true) once connected.
     */
    public void connect(String serverUrl, final OnConnectListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                if (listener != null) {
                    listener.onConnect(true);
                }
            }
        });
    }

    public boolean connected() {
        return connected;
    }

    /**
     * Has the server give this device a new token, stored for ShareUtil.getToken. A later login
     * uses it.
     */
    public void register(Context context, DeviceBean deviceBean) {
        if (!connected) {
            return;
        }
        ShareUtil.saveToken(context, UUID.randomUUID().toString().replace("-", ""));
    }

    /**
     * Logs the device in with its token and sign, making it reachable by that token. A device
     * logged in elsewhere with the same token is replaced. The listener may be null.
     */
    public void login(DeviceBean deviceBean, final LoginReturnListener listener) {
        if (!connected) {
            return;
        }
        final boolean success = !TextUtils.isEmpty(deviceBean.getDeviceToken()) && !TextUtils.isEmpty(deviceBean.getSign());
        if (success) {
            synchronized (XKSocket.class) {
                if (deviceToken != null) {
                    ONLINE.remove(deviceToken);
                }
                deviceToken = deviceBean.getDeviceToken();
                XKSocket previous = ONLINE.put(deviceToken, this);
                if (previous != null && previous != this) {
                    previous.deviceToken = null;
                }
            }
        }
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoginReturn(success, success ? "登录成功" : "设备标识或签名为空");
                }
            });
        }
    }

    /**
     * Listener for invitations to this device.
     */
    public void onVideoCall(OnVideoCallListener listener) {
        this.videoCallListener = listener;
    }

    /**
     * Listener for room info sent to this device.
     */
    public void onVideoInfo(OnVideoInfoListener listener) {
        this.videoInfoListener = listener;
    }

    /**
     * Rings the request's target device if it is online; its answer (videoCallReturn) comes back
     * to the listener. An offline target is not rung and nothing answers.
     */
    public void videoCall(VideoCallRequest request, VideoCallReturnListener listener) {
        final XKSocket callee;
        final String key = request.getDeviceToken() + ">" + request.getTargetDeviceToken();
        synchronized (XKSocket.class) {
            if (!loggedIn()) {
                return;
            }
            callee = ONLINE.get(request.getTargetDeviceToken());
            if (callee == null) {
                return;
            }
            RINGING.put(key, listener);
        }
        final VideoCallRequest sent = copy(request, VideoCallRequest.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callee.videoCallListener != null) {
                    callee.videoCallListener.onCall(sent);
                }
            }
        });
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (XKSocket.class) {
                    RINGING.remove(key);
                }
            }
        }, RING_TIMEOUT_MS);
    }

    /**
     * Answers an invitation: the response goes from deviceToken (this device) to the caller,
     * targetDeviceToken, if that invitation is still ringing.
     */
    public void videoCallReturn(VideoCallResponse response) {
        final VideoCallReturnListener callerListener;
        synchronized (XKSocket.class) {
            if (!loggedIn()) {
                return;
            }
            callerListener = RINGING.remove(response.getTargetDeviceToken() + ">" + response.getDeviceToken());
        }
        if (callerListener == null) {
            return;
        }
        final VideoCallResponse sent = copy(response, VideoCallResponse.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callerListener.onVideoCallReturn(sent);
            }
        });
    }

    /**
     * Passes room info to the target device if it is online.
     */
    public void sendVideoInfo(VideoInfoBean videoInfoBean) {
        final XKSocket target;
        synchronized (XKSocket.class) {
            if (!loggedIn()) {
                return;
            }
            target = ONLINE.get(videoInfoBean.getTargetDeviceToken());
        }
        if (target == null) {
            return;
        }
        final VideoInfoBean sent = copy(videoInfoBean, VideoInfoBean.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target.videoInfoListener != null) {
                    target.videoInfoListener.onVideo(sent);
                }
            }
        });
    }

    /**
     * Answers code "0" and each asked device with status "0" (online) or "1".
     */
    public void onlineStatus(OnlineStatusRequest request, final OnStatusReturnListener listener) {
        if (!connected) {
            return;
        }
        List<DeviceBean> devices = new ArrayList<>();
        if (request.getDeviceArray() != null) {
            synchronized (XKSocket.class) {
                for (DeviceBean asked : request.getDeviceArray()) {
                    DeviceBean device = new DeviceBean();
                    device.setDeviceToken(asked.getDeviceToken());
                    device.setStatus(ONLINE.containsKey(asked.getDeviceToken()) ? STATUS_ONLINE : STATUS_OFFLINE);
                    devices.add(device);
                }
            }
        }
        final OnlineStatusResponse response = new OnlineStatusResponse();
        response.setCode(CODE_OK);
        response.setDeviceArray(gson.toJson(devices));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusReturn(response);
            }
        });
    }

    /**
     * Leaves the server: the device goes offline, its ringing invitations are dropped and its
     * listeners are released.
     */
    public void disconnect() {
        synchronized (XKSocket.class) {
            if (deviceToken != null) {
                ONLINE.remove(deviceToken);
                Iterator<String> keys = RINGING.keySet().iterator();
                while (keys.hasNext()) {
                    String[] ends = keys.next().split(">", -1);
                    if (deviceToken.equals(ends[0]) || deviceToken.equals(ends[1])) {
                        keys.remove();
                    }
                }
            }
            deviceToken = null;
        }
        connected = false;
        videoCallListener = null;
        videoInfoListener = null;
    }

    private boolean loggedIn() {
        return connected && deviceToken != null;
    }

    private <T> T copy(Object bean, Class<T> type) {
        return gson.fromJson(gson.toJson(bean), type);
    }
}
