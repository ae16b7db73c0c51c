/*
 * Wraps the XKSocket singleton in one process-wide object that handles device registration and
 * login, video-call invitations and the exchange of call setup info. initWithAppId must run first.
 * It stores the app id and context, starts the connection, and installs relays that pass incoming
 * invitations and video info to the app's listeners. When the connection result arrives in
 * onConnect, the device registers if it has no stored token, or logs in if loginWithSign has
 * supplied a sign. Outgoing calls build beans carrying this device's token from ShareUtil, and
 * replies are mapped by code string to listener methods.
 */
package com.cyvofen.xksocket;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.cyvofen.xksocket.bean.DeviceBean;
import com.cyvofen.xksocket.bean.OnlineStatusRequest;
import com.cyvofen.xksocket.bean.OnlineStatusResponse;
import com.cyvofen.xksocket.bean.VideoCallRequest;
import com.cyvofen.xksocket.bean.VideoCallResponse;
import com.cyvofen.xksocket.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频服务库，单例模式
 */

public class XKVideoServLib implements XKSocket.OnConnectListener{

    private static final String TAG = XKVideoServLib.class.getSimpleName();

    /**
     * Created lazily by getInstance; the synchronized method makes concurrent first calls share
     * one object.
     */
    private static XKVideoServLib mInstance = null;
    /**
     * Notified only from onConnect when the connection fails; disconnect clears it.
     */
    private LoginListener loginListener;
    /**
     * Read each time an invitation arrives, so it can be set before or after initWithAppId; a null
     * value drops the invitation.
     */
    private VideoCallListener videoCallListener;
    /**
     * Called only for incoming video info that carries a non-null rtcInitParam.
     */
    private VideoStartListener videoStartListener;
    /**
     * Key for the stored device token. disconnect resets it to null, so token lookups pass null
     * until initWithAppId runs again.
     */
    private String appId;
    /**
     * Kept so onConnect can log in once a connection succeeds after loginWithSign has already run;
     * disconnect does not clear it.
     */
    private String sign;
    /**
     * Needed by every token lookup, so initWithAppId must run before requestVideo, sendVideoInfo
     * or onConnect.
     */
    private Context context;

    /**
     * Changed only through setVideoStart; the library itself only resets it to false in
     * disconnect, so callers track when a call has begun.
     */
    private boolean videoStart;

    /**
     * 私有化构造方法
     */
    private XKVideoServLib() {}

    /**
     * 获取单例
     *
     * @return 单例对象
     */
    public static synchronized XKVideoServLib getInstance() {
        if (null == mInstance) {
            mInstance = new XKVideoServLib();
        }
        return mInstance;
    }

    /**
     * 登录结果事件回调
     */
    public interface LoginListener {
        void onLogin(boolean access, String message);
    }

    /**
     * 设置登录监听
     *
     * @param lstn 登录监听
     */
    public void setLoginListener(LoginListener lstn) {
        this.loginListener = lstn;
    }

    /**
     * 视频邀请socket请求回调
     */
    public interface VideoCallListener {
        void onCall(VideoCallRequest request);
    }

    /**
     *
     * @param lstn 视频邀请回调
     */
    public void setVideoCallListener(VideoCallListener lstn){
        this.videoCallListener = lstn;
    }

    /**
     * 视频开始事件回调
     */
    public interface VideoStartListener{
        void onStart(VideoInfoBean request);
    }
    /**
     * 视频开始事件
     *
     *
     */
    public void setVideoStartListener(VideoStartListener lstn){
        this.videoStartListener = lstn;
    }

    /**
     * 是否开始了视频通话
     * @return true 表示开始了
     */
    public boolean isVideoStart() {
        return videoStart;
    }

    /**
     * 设置是否开始了视频通话
     * @param videoStart true表示开始了
     */
    public void setVideoStart(boolean videoStart) {
        this.videoStart = videoStart;
    }

    /**
     * 库初始化，连接服务器
     *
     * @param serverUrl 服务器地址
     */
    public void initWithAppId(Context context, String appId, String serverUrl){
        // The app id and context are stored before connect because onConnect reads both to pick
        // between registering and logging in.
        this.appId = appId;
        this.context = context;
        XKSocket.getInstance().connect(serverUrl, this);
        // The relays are installed on each init and forward to whichever listener field is set
        // when the event fires.
        XKSocket.getInstance().onVideoCall(new XKSocket.OnVideoCallListener() {
            @Override
            public void onCall(VideoCallRequest request) {
                if(null != videoCallListener){
                    videoCallListener.onCall(request);
                }
            }
        });

        XKSocket.getInstance().onVideoInfo(new XKSocket.OnVideoInfoListener() {
            @Override
            public void onVideo(VideoInfoBean videoInfoBean) {
                // Info without rtcInitParam is dropped silently, so the start callback only ever
                // receives payloads that contain setup parameters.
                if(null != videoInfoBean
                        && null != videoInfoBean.getRtcInitParam()
                        && null != videoStartListener ){
                    videoStartListener.onStart(videoInfoBean);
                }
            }
        });
    }

    /**
     * 库初始化，连接服务器，使用默认url
     */
    public void initWithAppId(Context context, String appId){
        // Delegates with the built-in default server address.
        initWithAppId(context, appId, "http://media-server.example:9998");
    }

    /**
     * 登录到同一网络用于发现设备
     *
     * @param context 上下文
     * @param sign 签名
     */
    public boolean loginWithSign(Context context,String sign) {
        // The sign is stored even when the socket is down, so a later successful onConnect can log
        // in with it provided a token exists.
        this.sign = sign;
        String deviceToken = ShareUtil.getToken(context, appId);
        final DeviceBean deviceBean = new DeviceBean();
        deviceBean.setAppId(appId);
        deviceBean.setClientType(DeviceBean.ClientType.ANDROID.value());
        deviceBean.setDeviceToken(deviceToken);
        deviceBean.setSign(sign);
        // A false result means no login was sent now; the stored sign is used when the next
        // connection result arrives.
        boolean connected = XKSocket.getInstance().connected();
        if(connected){
            XKSocket.getInstance().login(deviceBean, null);
        }
        return connected;
    }

    /**
     * 获取设备标识
     *
     * @param context 上下文
     * @param appId 应用id
     * @return 设备标识
     */
    public String getDeviceToken(Context context,String appId){
        return ShareUtil.getToken(context,appId);
    }

    /**
     * 视频邀请结果回调
     */
    public interface VideoCallResponseListener {
        void refuse(String msg);
        void accept(String msg);
        /**
         * 设备不支持视频通话
         * @param msg 返回信息
         */
        void unsupported(String msg);
    }

    /**
     * 请求视频通话
     * @param appId 组件ID
     * @param brand 设备品牌
     * @param targetDeviceToken 对方设备唯一标识
     * @param callback 请求结果回调
     */
    public void requestVideo(final String appId,final String brand,final String targetDeviceToken,final String message, final VideoCallResponseListener callback){
        final VideoCallRequest request = new VideoCallRequest();
        // This device's token is looked up under the appId passed in, not the stored one.
        String deviceToken = getDeviceToken(context,appId);
        request.setAppId(appId);
        request.setBrand(brand);
        request.setTargetDeviceToken(targetDeviceToken);
        request.setDeviceToken(deviceToken);
        request.setMessage(message);
        /**
         * 启动视频通话
         */
        XKSocket.getInstance().videoCall(request, new XKSocket.VideoCallReturnListener() {
            @Override
            public void onVideoCallReturn(VideoCallResponse response) {
                // "0" calls accept, "3001" calls refuse and "3002" calls unsupported; any other
                // code calls nothing, so the caller gets no answer. callback must be non-null.
                String code = response.getCode();
                String msg = response.getMsg();
                if("0".equals(code)){//直接开始通话
                    callback.accept(msg);
                }else if("3001".equals(code)){//对方拒绝通话
                    callback.refuse(msg);
                }else if("3002".equals(code)){
                    callback.unsupported(msg);
                }
            }
        });
    }

    /**
     * 被邀请端返回信息到邀请端
     * @param appId 应用id
     * @param deviceToken 设备唯一标识
     * @param brand 设备品牌
     * @param rtcInitParam 通话设备参数
     */
    public void sendVideoInfo(final String appId,final String deviceToken,final String brand,final JsonObject rtcInitParam){
        VideoInfoBean request = new VideoInfoBean();
        request.setAppId(appId);
        request.setTargetDeviceToken(deviceToken);
        request.setBrand(brand);
        // The sender's own token goes in deviceToken, and the deviceToken argument becomes the
        // target.
        String myDeviceToken = getDeviceToken(context,appId);
        request.setDeviceToken(myDeviceToken);
        request.setRtcInitParam(rtcInitParam);
        XKSocket.getInstance().sendVideoInfo(request);
    }
    /**
     * 接受视频通话请求
     * @param deviceToken 设备唯一标识
     * @param targetDeviceToken 请求者设备唯一标识
     * @param msg 消息
     */
    public void acceptVideo(String deviceToken,String targetDeviceToken,String msg){
        VideoCallResponse response = new VideoCallResponse();
        // "0" is the code that requestVideo on the inviting side maps to accept.
        response.setCode("0");
        // A null or empty message is replaced by the default acceptance text.
        if(TextUtils.isEmpty(msg)){
            response.setMsg("接受视频");
        }else{
            response.setMsg(msg);
        }
        response.setDeviceToken(deviceToken);
        response.setTargetDeviceToken(targetDeviceToken);
        XKSocket.getInstance().videoCallReturn(response);
    }

    /**
     * 拒绝视频通话请求
     * @param deviceToken 设备唯一标识
     * @param targetDeviceToken 请求者设备唯一标识
     * @param msg 消息
     */
    public void refuseVideo(String deviceToken,String targetDeviceToken,String msg){
        VideoCallResponse response = new VideoCallResponse();
        // "3001" is the code that requestVideo on the inviting side maps to refuse.
        response.setCode("3001");
        if(TextUtils.isEmpty(msg)){
            response.setMsg("拒绝视频");
        }else{
            response.setMsg(msg);
        }
        response.setDeviceToken(deviceToken);
        response.setTargetDeviceToken(targetDeviceToken);
        XKSocket.getInstance().videoCallReturn(response);
    }

    /**
     * 断开连接，释放资源
     */
    public void disconnect() {
        // Listeners are cleared before the socket is closed, so later socket events no longer
        // reach the old callbacks.
        loginListener = null;
        videoCallListener = null;
        videoStartListener = null;
        appId = null;
        setVideoStart(false);
        XKSocket.getInstance().disconnect();
    }

    @Override
    public void onConnect(boolean connected) {
        // On failure it only logs and notifies the login listener if one is set; no registration
        // or login is attempted.
        if(!connected){
            Log.e(TAG,"XKVideoServLib connect failed!");
            if(null != loginListener){
                loginListener.onLogin(false, "连接服务器失败");
            }
            return;
        }
        /**
         * 连接成功，进行注册
         */
        Log.i(TAG,"XKVideoServLib initial successfully!");
        // The stored token decides the path. With no token the device registers and the sign is
        // ignored. With a token and a sign it logs in. With a token but no sign nothing is sent
        // until loginWithSign is called.
        String token = ShareUtil.getToken(context,appId);
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setAppId(appId);
        deviceBean.setClientType(DeviceBean.ClientType.ANDROID.value());
        if(TextUtils.isEmpty(token)){//无token，进行注册
            XKSocket.getInstance().register(context,deviceBean);
        }else if(!TextUtils.isEmpty(sign)){//存在token，且有签名
            deviceBean.setDeviceToken(token);
            deviceBean.setSign(sign);
            XKSocket.getInstance().login(deviceBean,null);
        }
    }
    /**
     * 在线状态回调
     */
    public interface OnlineStatusListener{
        void onReturn(List<DeviceBean> deviceBeanList);
    }
    /**
     * 获取在线设备列表
     * @param appId 应用唯一标识
     * @param deviceBeanList 设备列表
     * @param listener 结果回调
     */
    public void getOnlineStatusList(String appId, List<DeviceBean> deviceBeanList, final OnlineStatusListener listener){
        final OnlineStatusRequest request = new OnlineStatusRequest();
        request.setAppId(appId);
        request.setDeviceArray(deviceBeanList);
        XKSocket.getInstance().onlineStatus(request, new XKSocket.OnStatusReturnListener() {
            @Override
            public void onStatusReturn(OnlineStatusResponse response) {
                List<DeviceBean> deviceBeanList = new ArrayList<>();
                // Any code other than "0" yields an empty list rather than null.
                if("0".equals(response.getCode())){
                    Gson gson = new Gson();
                    // deviceArray is parsed as JSON, and the TypeToken keeps the DeviceBean
                    // element type that a plain List class would lose.
                    deviceBeanList = gson.fromJson(response.getDeviceArray(),new TypeToken<List<DeviceBean>>() {}.getType());
                }
                listener.onReturn(deviceBeanList);
            }
        });
    }

}
