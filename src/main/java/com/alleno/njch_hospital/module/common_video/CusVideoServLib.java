/*
 * Lazily created singleton that holds one call listener and one start listener. It offers request,
 * accept, refuse and send methods shaped like XKVideoServLib's, plus listener interfaces for call
 * responses, incoming calls, call start, login and online status.
 */
package com.alleno.njch_hospital.module.common_video;

import com.google.gson.JsonObject;
import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xksocket.bean.DeviceBean;
import com.cyvofen.xksocket.bean.VideoCallRequest;
import com.cyvofen.xksocket.bean.VideoInfoBean;

import java.util.List;

public class CusVideoServLib {
    private static CusVideoServLib mInstance;
    private VideoCallListener videoCallListener;
    private VideoStartListener videoStartListener;

    private CusVideoServLib() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public synchronized static CusVideoServLib getInstance() {
        if (mInstance == null) {
            mInstance = new CusVideoServLib();
        }
        return mInstance;
    }

    /**
     * Each setter replaces the previous listener, so only one of each kind is kept.
     */
    public void setVideoCallListener(VideoCallListener listener) {
        videoCallListener = listener;
    }

    public void setVideoStartListener(VideoStartListener listener) {
        videoStartListener = listener;
    }

    public void requestVideo(String productID, String vendor, String deviceToken, String userInfo, XKVideoServLib.VideoCallResponseListener listener) {

    }

    public void acceptVideo(String productID, String vendor, String deviceToken) {

    }

    public void refuseVideo(String productID, String vendor, String deviceToken) {

    }

    public void sendVideoInfo(String productID, String vendor, String deviceToken, JsonObject videoInfo) {

    }

    /**
     * Same three outcomes that CommonVideoTools handles from XKVideoServLib's requestVideo:
     * accept, refuse and unsupported.
     */
    public interface VideoCallResponseListener {
        void accept(String data);

        void refuse(String data);

        void unsupported(String data);
    }

    public interface VideoCallListener {
        void onCall(VideoCallRequest request);
    }

    public interface VideoStartListener {
        void onStart(VideoInfoBean request);
    }

    public interface LoginListener {
        void onLogin(boolean result, String sign);
    }

    public interface OnlineStatusListener {
        void onReturn(List<DeviceBean> stateList);
    }
}
