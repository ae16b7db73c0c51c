/*
 * Turns video-call setup parameters into a running call screen and, for the caller, sends each
 * invited user their own parameters. startMeeting runs the caller path: it reads the prepared
 * parameter list from CommonVideoTools, joins with entry 0, and pushes each later entry to the
 * matching user's device token through XKVideoServLib. joinMeeting is the receiving path and takes
 * its parameters from a VideoInfoBean. Both paths end in joinMeetingByTencent, which fills in
 * display fields, binds the room and user, opens TRTCMainActivity and starts the status heartbeat.
 * The single shared instance holds a Context that must be an Activity at the moment a join runs.
 */
package com.alleno.njch_hospital.module.common_video.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alleno.njch_hospital.module.common_video.CommonVideoTools;
import com.alleno.njch_hospital.module.common_video.activity.CommonVideoDialogActivity;
import com.alleno.njch_hospital.module.common_video.model.CommonVideoExtra;
import com.alleno.njch_hospital.module.message.video.TRTCMainActivity;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.model.CommonVideoDeviceTokenBean;
import com.alleno.txutils.network.model.CommonVideoParamsV2;
import com.alleno.txutils.network.model.RequestCommonVideo;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.StringUtils;
import com.alleno.txutils.util.ToastUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xksocket.bean.VideoInfoBean;

import java.util.List;

public class VideoController {
    private Context context;
    /**
     * Shared instance; the Context passed on the first getInstance call is the one kept until
     * setContext replaces it.
     */
    private static VideoController instance;
    private static final String TAG = "VideoController";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";
    private static final String AUTH_KEY = "YOUR_AUTH_KEY";
    private static final String CHANNEL_ID = "0151";
    private long start;
    public static final String M_DEFAULT_SERVER = "https://meetings.ipvideotalk.cn";
    public static final String M_APP_KEY = "YOUR_M_APP_KEY";

    public static final String M_APP_SECRET = "YOUR_M_APP_SECRET";

    private VideoController(Context context) {
        this.context = context;
    }


    /**
     * Later calls ignore their context argument once the instance exists, so callers that need a
     * different Activity must use setContext.
     */
    public static VideoController getInstance(Context context) {
        if (instance == null) {
            instance = new VideoController(context);
        }
        return instance;
    }

    public void initAfterCreate() {
    }

    /**
     * 根据状态判断操作
     *
     * @param videoInfoBean 视频信息bean
     */
    public void joinMeeting(VideoInfoBean videoInfoBean) {
        // The brand is matched case-insensitively, and only the "tencent" value leads to a join
        // with the bean's RTC init parameters.
        String brand = videoInfoBean.getBrand();
        JsonObject rtcInitParam = videoInfoBean.getRtcInitParam();
        if ("tencent".equalsIgnoreCase(brand)) {   //腾讯
            joinMeetingByTencent(rtcInitParam);
        } else if ("chinaUnicom".equalsIgnoreCase(brand)) { //联通
        } else if ("chinaTelecom".equalsIgnoreCase(brand)) { //电信
        } else if ("chinaMobile".equalsIgnoreCase(brand)) { //移动
        }
    }


    /**
     * 腾讯视频多人
     *
     * @param usernames         参数
     * @param videoBrand      视频厂商，如 tencent
     */
    private void joinMeetingByTencentSender(List<String> usernames, String videoBrand,String targetDeviceToken, List<CommonVideoDeviceTokenBean> list) {
        // Moves the current account to the front of the list so that usernames line up with the
        // parameter list, whose entry 0 is the caller's own. For example, [b, a, c] with self a
        // becomes [a, b, c]. This mutates the caller's list.
        String username = DemoCache.getAccount();
        usernames.remove(username);
        usernames.add(0, username);

        RequestCommonVideo param = new RequestCommonVideo();
        param.setUsernames(usernames);

        if (DemoCache.getSessionTypeEnum() == SessionTypeEnum.Team) {
            try {
                param.setGroup_id(DemoCache.getSessionId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        // Without prepared parameters the method returns before joining or inviting anyone.
        CommonVideoParamsV2 commonVideoInfos = CommonVideoTools.getCommonVideoInfos();
        if (commonVideoInfos == null) {
            return;
        }
        List<String> tempParams = commonVideoInfos.getParam();

        // At least two entries are required: one for the caller and at least one for an invitee.
        if (tempParams==null || tempParams.size()<=1) return;

        // Entry 0 is the caller's own join parameters, so the caller enters the room before any
        // invite is sent.
        JsonObject selfJoinParam = GsonUtils.fromJson(tempParams.get(0), JsonObject.class);

        joinMeetingByTencent(selfJoinParam);

        // Parameter entry i belongs to usernames.get(i), so usernames must hold at least as many
        // entries as the parameter list. With [a, b, c], entry 1 goes to b and entry 2 goes to c.
        for (int index = 1; index < tempParams.size(); index++) {
            JsonObject inviteParam = GsonUtils.fromJson(tempParams.get(index), JsonObject.class);
            // Attaches the sender's nickname and username as a JSON string under cusExtra. If
            // building it throws, the exception is printed and the invite is still sent without
            // it.
            try {
                CommonVideoExtra videoExtra = new CommonVideoExtra();
                User currentUser = TxUserManager.getCurrentUser(User.class);
                videoExtra.setFromNickName(currentUser.getName());
                videoExtra.setFromUserName(currentUser.getUsername());
                inviteParam.addProperty("cusExtra", GsonUtils.toJson(videoExtra));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //找到username对应的key
            String s = usernames.get(index);
            // Sends only to the first token entry whose username matches and has a detail. A user
            // with no such entry gets no invite.
            for (CommonVideoDeviceTokenBean deviceTokenBean : list) {
                if (TextUtils.equals(s, deviceTokenBean.getUsername())) {
                    if (deviceTokenBean != null && deviceTokenBean.getDetail() != null) {
                        String deviceToken = deviceTokenBean.getDetail().getDevice_token();
                        TxLog.e("熙康发送视频初始化信息给对方: " + deviceToken + " " + inviteParam.toString());
                        XKVideoServLib.getInstance().sendVideoInfo("YOUR_XK_APP_ID", deviceToken, videoBrand, inviteParam);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 腾讯视频
     *
     * @param param
     */
    public void joinMeetingByTencent(JsonObject param) {
        // The parameter edits and screen launch run on the Activity's UI thread. A non-Activity
        // context only shows a toast.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> {
                if (param != null) {
                    // These fields must be set before dealRecordTRTC, which reads CusBizId back as
                    // an int, so this caller always binds with 0.
                    param.addProperty("CusAppId", "0");
                    param.addProperty("CusBizId", "0");

                    // The peer name comes from the cached NIM profile of DemoCache's patient
                    // username, and falls back to "--" when no profile is cached.
                    NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(DemoCache.getPatientUserName());
                    if (userInfo != null){
                        param.addProperty("userName", userInfo.getName());
                    }else {
                        param.addProperty("userName", "--");
                    }
                    User currentUser = TxUserManager.getCurrentUser(User.class);
                    if (currentUser != null) {
                        param.addProperty("selfName", StringUtils.deal(currentUser.getName()));
                    }else {
                        param.addProperty("selfName", "--");
                    }
                    param.addProperty("currentTeamTitle", StringUtils.deal(UserInfoHelper.getTeamTitle(DemoCache.getSessionId())));
                    TxLog.e("joinMeetingByTencent: " + param.toString());
                    // The param must already contain roomId and userId, because dealRecordTRTC
                    // reads them without null checks.
                    dealRecordTRTC(param);

                    // After the call screen is launched, the heartbeat is started and any open
                    // CommonVideoDialogActivity is closed.
                    TRTCMainActivity.start(context, param);
                    //开启自己的心跳
                    CommonVideoTools.startVideoStatusHeartbeat();
                    ActivityUtils.getInstance().finishActivity(CommonVideoDialogActivity.class);
                } else {
                    ToastUtils.show("视频初始化参数为空");
                }
            });
        } else {
            ToastUtils.show("视频初始化环境异常");
        }
    }

    /**
     * 腾讯绑定通话信息
     * @param input
     */
    private void dealRecordTRTC(JsonObject input){

        // Pulls the room and user identifiers from the join parameters and registers them with
        // CommonVideoTools.bindCVInfo.
        String roomId = input.get("roomId").getAsString();
        String userId = input.get("userId").getAsString();
        int appId = input.get("CusAppId").getAsInt();
        int BizId = input.get("CusBizId").getAsInt();
        CommonVideoTools.bindCVInfo(roomId, userId, BizId);
    }


    public void onDestroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    //发起人
    public void startMeeting(List<String> usernames, String videoBrand, String targetDeviceToken, List<CommonVideoDeviceTokenBean> list) {
        // Entry point for the caller side; the flow, its preconditions and its list mutation are
        // those of joinMeetingByTencentSender.
        joinMeetingByTencentSender(usernames, videoBrand,targetDeviceToken, list);
    }

    /**
     * Call this with the current Activity before a join, since joinMeetingByTencent needs an
     * Activity to run on.
     */
    public void setContext(Context context) {
        this.context = context;
    }
}
