/*
 * Drives video calls for the current chat session through XKVideoServLib, keeping call state in
 * static fields that every method shares. commonVideoLogin must succeed first, because it sets
 * loginWithSign, and startCommonVideoCall checks that flag before dialing. startVideoCall is the
 * entry point: it puts the current account first in the participant list and fetches call
 * parameters. It then runs startCommonVideoCall, which fetches device tokens and sends one
 * requestVideo per callee, and startCommonVideoCallByCus, which opens the dialog and sends an IM
 * custom notification. checkTargetOnlineStatusAndNotifyJKTUser reuses the stored tokens and names
 * to redial or notify, and start/stopVideoStatusHeartbeat report an ongoing call every 10 seconds.
 */
package com.alleno.njch_hospital.module.common_video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alleno.njch_hospital.module.common_video.activity.CommonVideoDialogActivity;
import com.alleno.njch_hospital.module.common_video.service.VideoController;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.njch_hospital.module.session.model.CusAvChatInfo;
import com.alleno.njch_hospital.module.session.model.CustomNotificationParams;
import com.alleno.njch_hospital.module.session.tools.IMTools;
import com.alleno.njch_hospital.rxbus.RxBus;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.TxCall;
import com.alleno.txutils.network.callback.ResponseCallback;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.manager.IMMessageManager;
import com.alleno.txutils.network.model.CommonVideoDeviceTokenBean;
import com.alleno.txutils.network.model.CommonVideoParams;
import com.alleno.txutils.network.model.CommonVideoParamsV2;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.alleno.txutils.network.model.RequestBindCVInfo;
import com.alleno.txutils.network.model.RequestCommonVideo;
import com.alleno.txutils.network.model.RequestCommonVideoDT;
import com.alleno.txutils.network.model.SessionResult;
import com.alleno.txutils.network.model.VideoStatusParams;
import com.alleno.txutils.util.ActivityUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.MD5EncryptUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.cyvofen.xksocket.XKVideoServLib;
import com.cyvofen.xksocket.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommonVideoTools {
    /**
     * Vendor names passed to the video library as videoBrand; of these, only BRAND_TENCENT is
     * passed by the calls in this class.
     */
    public static final String BRAND_TENCENT = "tencent";
    public static final String BRAND_UNICOM = "chinaUnicom";
    public static final String BRAND_TELECOM = "chinaTelecom";
    public static final String BRAND_MOBILE = "chinaMobile";
    public static final String KEY_CUS_EXTRA = "cusExtra";
    /**
     * Set by commonVideoLogin; while it is false, startCommonVideoCall only shows a wait toast
     * instead of dialing.
     */
    public static boolean loginWithSign = false;//统一视频登录结果
    /**
     * Filled by startVideoCall on a successful parameter request; startCommonVideoCallByCus reads
     * entries 0 and 1 of its param list.
     */
    public static CommonVideoParamsV2 commonVideoParamsInit;//视频通话需要的参数
    /**
     * Callee tokens collected by startCommonVideoCall minus the first one, read back by
     * checkTargetOnlineStatusAndNotifyJKTUser to query online status.
     */
    public static List<String> targetDeviceTokens;//本次视频通话，被呼叫方列表设备号
    /**
     * The same list object that was passed to startVideoCall, with the current account moved to
     * index 0.
     */
    public static List<String> commonVideoUserNames;//本次视频通话，参与方用户名列表
    /**
     * Latest heartbeat request, kept so stopVideoStatusHeartbeat can cancel it.
     */
    private static TxCall mCall;
    /**
     * Checked by the heartbeat task on every tick, so clearing it makes later ticks send nothing.
     */
    private static boolean isVideoing;//是否正在视频通话中
    /**
     * Heartbeat timer and task, replaced on each startVideoStatusHeartbeat call.
     */
    private static Timer timer;
    private static TimerTask timerTask;
    private static SessionResult.UserBean userBean;

    public static void commonVideoLogin(final Activity activity) {
        // One-element array so the nested callback can decrement it; starting at
        // Integer.MAX_VALUE, the countdown practically never reaches zero, so failed logins keep
        // retrying.
        final int[] tryLoginCount = {Integer.MAX_VALUE};
        //在登录成功前一直循环登录
        final Timer timer = new Timer();
        // Fires immediately and then every 10 seconds; each tick hops to the UI thread before
        // reading the user and token.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> {
                    User userInfo = TxUserManager.getCurrentUser(User.class);
                    // With no logged-in user the loop is cancelled for good rather than skipped.
                    if (userInfo == null) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        return;
                    }
                    //获取设备通信Token,没有token则重新连接
                    String xk_token = XKVideoServLib.getInstance().getDeviceToken(activity, "YOUR_PRODUCT_ID");
                    // An empty device token or a backgrounded activity only skips this tick; the
                    // timer stays alive and tries again in 10 seconds.
                    if (TextUtils.isEmpty(xk_token)) {
                        TxLog.e("请重新连接socket");
                        return;
                    }
                    if (ActivityUtils.isBackground(activity)) {
                        return;
                    }
                    // The server turns the device token and user id into the sign that the library
                    // login needs.
                    IMMessageManager.getCommonVideoSign(xk_token, String.valueOf(userInfo.getId()), new ResponseCallback<HttpResultNew<CommonVideoParams>>() {
                        @Override
                        public void onSuccess(HttpResultNew<CommonVideoParams> hrn) {
                            if (hrn.getCode() == 0) {
                                //登录统一视频
                                String sign = hrn.getData().getSign();
                                CommonVideoTools.loginWithSign = XKVideoServLib.getInstance().loginWithSign(activity, sign);
                                TxLog.e("统一视频登录 : " + CommonVideoTools.loginWithSign);
                                if (!CommonVideoTools.loginWithSign) {
                                    // A failed login with attempts left returns early, leaving the
                                    // timer running for the next try.
                                    if (--tryLoginCount[0] > 0)
                                        return;
                                }
                                // Reached on a successful login or when the countdown runs out,
                                // which ends the retry loop; a non-zero response code goes to the
                                // empty onError, so the next tick simply retries.
                                if (timer != null)
                                    timer.cancel();
                            } else {
                                onError(new TxException(hrn.getMessage()));
                            }
                        }

                        @Override
                        public void onError(TxException e) {
                        }
                    });
                });

            }
        }, 0, 10000);
    }

    /**
     * Opens the calling dialog and notifies the patient, using the parameters startVideoCall
     * stored. remove drops the first occurrence of the current account and add(0) puts it in
     * front, so [a, me, b] becomes [me, a, b], while a list already starting with me is unchanged.
     */
    public static void startCommonVideoCallByCus(final Activity activity, List<String> list, String s) {

        String account = DemoCache.getAccount();
        list.remove(account);
        list.add(0, account);
        RequestCommonVideo request = new RequestCommonVideo();
        request.setUsernames(list);
        if (DemoCache.getSessionTypeEnum() == SessionTypeEnum.Team) {
            try {
                request.setGroup_id(DemoCache.getSessionId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        CommonVideoParamsV2 commonVideoInfos = getCommonVideoInfos();
        if (commonVideoInfos != null) {
            List<String> param = commonVideoInfos.getParam();
            // Needs at least two param entries: entry 0 configures the dialog and entry 1 becomes
            // rtcInitParam in cus_extra; with fewer entries, or no stored parameters, nothing is
            // shown or sent.
            if (null != param && param.size() > 1) {
                CommonVideoDialogActivity.start(activity, false, GsonUtils.fromJson(param.get(0), JsonObject.class));
                JsonObject rtcInitParam = GsonUtils.fromJson(param.get(1), JsonObject.class);
                CustomNotificationParams params = new CustomNotificationParams(1000);
                CustomNotificationParams.Param cus_extra = params.getCus_extra();
                cus_extra.setRtcInitParam(rtcInitParam);
                cus_extra.setCv_status(1004);
                cus_extra.setCv_sender_info(CommonVideoTools.currentUserInfo());
                // Sent as a P2P notification to the patient user name rather than to the team,
                // carrying the caller's info from currentUserInfo.
                IMTools.sendCustomNotification(DemoCache.getPatientUserName(), SessionTypeEnum.P2P, GsonUtils.toJson(params));
            }
        }
    }

    public static void startCommonVideoCall(final Activity activity, List<String> list, String s) {

        // Without a successful login this only shows a wait toast, posted to the UI thread.
        if (loginWithSign) {
            //使用统一视频进行动作
            TxLog.e("熙康-开始使用熙康通信呼叫对方");
            RequestCommonVideoDT request = new RequestCommonVideoDT();
            request.setUsernames(list);
            IMMessageManager.getCommonVideoDeviceTokens(request, new ResponseCallback<HttpResultNew<List<CommonVideoDeviceTokenBean>>>() {
                @Override
                public void onSuccess(HttpResultNew<List<CommonVideoDeviceTokenBean>> hrn) {
                    if (hrn.getCode() == 0) {
                        List<CommonVideoDeviceTokenBean> data = hrn.getData();

                        String targetDeviceToken = null;
                        List<String> targetDeviceTokenList = new ArrayList<>();
                        List<String> targetDeviceNameList = new ArrayList<>();
                        // Null entries and entries without detail are skipped in both lists, so
                        // tokens and names stay index-aligned.
                        for (CommonVideoDeviceTokenBean commonVideoDeviceTokenBean : data) {
                            if (commonVideoDeviceTokenBean != null) {
                                SessionResult.DetailBean detail = commonVideoDeviceTokenBean.getDetail();
                                String userName = commonVideoDeviceTokenBean.getUsername();
                                if (detail != null) {
                                    targetDeviceToken = detail.getDevice_token();
                                    targetDeviceTokenList.add(targetDeviceToken);
                                    targetDeviceNameList.add(userName);
                                }
                            }
                        }
                        // The first collected token is dropped before storing, so tokens [t1, t2,
                        // t3] are stored as [t2, t3]; the name list keeps all names, and videoCall
                        // filters out the current account by username instead.
                        if (targetDeviceTokenList.size() > 0)
                            targetDeviceTokenList.remove(0);
                        CommonVideoTools.targetDeviceTokens = targetDeviceTokenList;
                        // The full response list is passed on, because videoCall does its own
                        // filtering per entry.
                        videoCall(activity, data, targetDeviceNameList, CommonVideoTools.BRAND_TENCENT);
                    } else onError(new TxException(hrn.getMessage()));
                }

                @Override
                public void onError(TxException e) {
                    ToastUtils.show(e.getDetailMessage());
                }
            });
        } else {
            activity.runOnUiThread(() -> ToastUtils.show("统一视频登录中，请稍后再试。"));
        }
    }

    /**
     * 检测对方是否在线，在线则发起呼叫，不在线就通知对方。
     */
    public static void checkTargetOnlineStatusAndNotifyJKTUser(final Activity activity) {
        // Requires targetDeviceTokens to have been stored by an earlier startCommonVideoCall; a
        // missing or finishing activity ends the check at once.
        if (activity == null || activity.isFinishing()) return;
        List<DeviceBean> deviceOnLineStatus = new ArrayList<>();
        List<String> targetDeviceTokens = getTargetDeviceTokens();
        for (String targetDeviceToken : targetDeviceTokens) {
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setDeviceToken(targetDeviceToken);
            deviceOnLineStatus.add(deviceBean);
        }
        // Each stored token is wrapped in a DeviceBean for the library's online-status query.
        XKVideoServLib.getInstance().getOnlineStatusList("YOUR_PRODUCT_ID", deviceOnLineStatus, new XKVideoServLib.OnlineStatusListener() {
            @Override
            public void onReturn(List<DeviceBean> stateList) {
                TxLog.e("在线用户列表: " + GsonUtils.toJson(stateList));
                boolean online = false;
                if (stateList != null) {
                    for (DeviceBean deviceBean : stateList) {
                        String status = deviceBean.getStatus();
                        // Status "0" counts as online; one online device is enough to redial
                        // everyone in commonVideoUserNames, otherwise the backend is asked to
                        // notify the user; a null state list leads to neither.
                        if (TextUtils.equals("0", status)) {
                            online = true;
                            break;
                        }
                    }
                    if (online) {
                        startCommonVideoCall(activity, getCommonVideoUserNames(), "");
                    } else {
                        notifyJKTUser(activity);
                    }
                }
            }
        });
    }

    public static void notifyJKTUser(Activity activity) {
        // Toasts on the UI thread, then posts the conversation id and the stored notify count to
        // the backend; the response is ignored either way.
        activity.runOnUiThread(() -> ToastUtils.showLong("对方不在线，请稍后再试"));
        int conversationId = 0;
        // The conversation id stays 0 if any step of the group extra lookup throws.
        try {
            IMGroupExtraBean imGroupExtra = MessageDataEx.getIMGroupExtra(DemoCache.getSessionId());
            conversationId = imGroupExtra.getData().getConversation().getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored notify count, -1 when the preference was never saved.
        int xk_notify_times = (int) SPUtils.get(activity, "xk_notify_times", -1);
        IMMessageManager.notifyJKTUser(String.valueOf(conversationId), String.valueOf(xk_notify_times), new ResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew hrn) {

            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    /**
     * Sends one video request per callee device, all sharing the same caller JSON built once from
     * currentUserInfo.
     */
    private static void videoCall(Activity activity, List<CommonVideoDeviceTokenBean> data, List<String> userNames, String videoBrand) {
        String targetDeviceToken;
        JsonObject userInfo = currentUserInfo();
        String content = userInfo.toString();
        for (CommonVideoDeviceTokenBean beans : data) {
            if (beans != null) {
                if (beans.getDetail() == null)
                    continue;
                // The caller's own entry is skipped by matching its username against the current
                // account.
                if (TextUtils.equals(beans.getUsername(), DemoCache.getAccount())) {
                    continue;
                }
                targetDeviceToken = beans.getDetail().getDevice_token();
                TxLog.e("targetDeviceToken1: " + targetDeviceToken);
                // A callee without a token gets a toast and closes the calling dialog, but the
                // loop still goes on to the remaining callees.
                if (TextUtils.isEmpty(targetDeviceToken)) {
                    ToastUtils.show(String.format("对方未开通视频通话功能"));
                    ActivityUtils.getInstance().finishActivity(CommonVideoDialogActivity.class);
                    continue;
                }
                requestVideo(activity, userNames, videoBrand, targetDeviceToken, content, data);
            }
        }
    }

    /**
     * context must be an Activity, because the refuse and unsupported callbacks cast it to show
     * toasts on the UI thread. Each outcome posts an ActionEvent on RxBus (CV_accept, CV_refuse,
     * CV_unsupported) for subscribers.
     */
    private static void requestVideo(Context context, List<String> userNames, String videoBrand, String targetDeviceToken, String content, List<CommonVideoDeviceTokenBean> beans) {
        TxLog.e("熙康发起统一视频请求: " + targetDeviceToken);
        XKVideoServLib.getInstance().requestVideo("YOUR_PRODUCT_ID", videoBrand, targetDeviceToken,
                content, new XKVideoServLib.VideoCallResponseListener() {
                    @Override
                    public void accept(String s) {
                        TxLog.e("熙康统一视频请求accept：");
                        TxLog.e("熙康发起统一视频请求3: " + targetDeviceToken);
                        // On accept, VideoController starts the meeting with the full participant
                        // list, this callee's token and all token beans.
                        VideoController.getInstance(context).startMeeting(userNames, videoBrand, targetDeviceToken, beans);
                        RxBus.getInstance().post(new ActionEvent("CV_accept"));
                    }

                    @Override
                    public void refuse(String s) {
                        TxLog.e("熙康统一视频请求refuse");
                        RxBus.getInstance().post(new ActionEvent("CV_refuse"));
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "对方拒绝", Toast.LENGTH_LONG).show();
                                ActivityUtils.getInstance().finishActivity(CommonVideoDialogActivity.class);
                            }
                        });
                        // A refusal is recorded in the team session as a zero-length call marked
                        // Rejected; the unsupported branch below records the same message marked
                        // Missed.
                        CusAvChatInfo avChatInfo = new CusAvChatInfo();
                        avChatInfo.setAvchatType(0);
                        avChatInfo.setDuration(0);
                        avChatInfo.setState(AVChatRecordState.Rejected);
                        IMTools.sendCusAVMessage(DemoCache.getSessionId(), SessionTypeEnum.Team, avChatInfo);
                    }

                    @Override
                    public void unsupported(String s) {
                        TxLog.e("熙康统一视频请求unsupported");
                        RxBus.getInstance().post(new ActionEvent("CV_unsupported"));
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "对方不支持此厂商", Toast.LENGTH_LONG).show();
                            }
                        });
                        CusAvChatInfo avChatInfo = new CusAvChatInfo();
                        avChatInfo.setAvchatType(0);
                        avChatInfo.setDuration(0);
                        avChatInfo.setState(AVChatRecordState.Missed);
                        IMTools.sendCusAVMessage(DemoCache.getSessionId(), SessionTypeEnum.Team, avChatInfo);
                    }
                });
    }

    public static void bindCVInfo(String deviceToken, String vendor, int target) {
        // Prefix is target, or 93257 when target is 0, then an underscore and the MD5 of
        // deviceToken_vendor_main; for target 12, token abc and vendor tencent it is 12_ followed
        // by MD5("abc_tencent_main").
        String prefix = (target == 0 ? "93257" : String.valueOf(target))
                + "_" + MD5EncryptUtils.encryptMD5(deviceToken + "_" + vendor + "_main");
        int conversation_id = 0;
        TxLog.e(prefix);
        String order_no = null;
        String groupDeviceToken = null;
        // Group device token, conversation id and order number come from the session's group
        // extra; any failure leaves them null or 0.
        try {
            IMGroupExtraBean imGroupExtra = MessageDataEx.getIMGroupExtra(DemoCache.getSessionId());
            groupDeviceToken = imGroupExtra.getData().getConversation().getDevice_token();
            conversation_id = imGroupExtra.getData().getConversation().getId();
            order_no = imGroupExtra.getData().getConversation().getOrder_no();
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBindCVInfo request = new RequestBindCVInfo();
        request.setGroup_id(DemoCache.getSessionId());
        // Device token and order number are sent only when non-empty, while conversation_id is
        // always sent, as "0" when unknown.
        if (!TextUtils.isEmpty(groupDeviceToken)) {
            request.setDevice_token(groupDeviceToken);
        }
        request.setConversation_id(String.valueOf(conversation_id));
        if (!TextUtils.isEmpty(order_no)) {
            request.setOrder_no(order_no);
        }
        request.setPrefix(prefix);
        IMMessageManager.bindCVInfo(request, new ResponseCallback<HttpResultNew>() {
            @Override
            public void onSuccess(HttpResultNew hrn) {

            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    /**
     * Reports video_status 1 for the current conversation every 10 seconds, starting immediately,
     * while isVideoing stays true. The conversation id is read once here, so a later session
     * change does not alter the running heartbeat. Each call replaces the timer fields, so
     * stopVideoStatusHeartbeat cancels only the most recent timer.
     */
    public static void startVideoStatusHeartbeat() {
        isVideoing = true;
        String conversationId = MessageDataEx.getConversationId(DemoCache.getSessionId());
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (isVideoing) {
                    VideoStatusParams videoStatusParams = new VideoStatusParams();
                    videoStatusParams.setConversation_id(conversationId);
                    videoStatusParams.setVideo_status(1);
                    // Only the newest request is kept, so a stop cancels at most that one.
                    mCall = IMMessageManager.notifyVideoStatus(videoStatusParams, new ResponseCallback<HttpResultNew>() {
                        @Override
                        public void onSuccess(HttpResultNew hrn) {

                        }

                        @Override
                        public void onError(TxException e) {

                        }
                    });
                }
            }
        };
        timer.schedule(timerTask, 0, 10000);
    }

    public static void stopVideoStatusHeartbeat() {
        // The flag is cleared first so any later tick sends nothing; then the timer, its task and
        // the latest request are cancelled, each only if present.
        isVideoing = false;
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
        if (mCall != null)
            mCall.cancel();
    }

    /**
     * Builds the caller payload sent with calls: the current User, adjusted for this session and
     * turned into a JsonObject through a Gson round trip. In a patient team of section 8 the name
     * becomes the employee id and the title comes from getTeamTitleDoctor; otherwise it comes from
     * getPatientTeamTitle. Title and team id are set only when the team is found locally.
     */
    public static JsonObject currentUserInfo() {
        User userInfo = TxUserManager.getCurrentUser(User.class);
        if (8 == MessageDataEx.getSectionId(DemoCache.getSessionId()) && MessageDataEx.isPatientTeam(DemoCache.getSessionId())) {
            userInfo.setName(userInfo.getEmployee_id());
        }
        Team team = NIMClient.getService(TeamService.class).queryTeamBlock(DemoCache.getSessionId());
        if (team != null) {
            String teamName = team.getName();
            userInfo.setCurrentTeamTitle(8 == MessageDataEx.getSectionId(DemoCache.getSessionId()) && MessageDataEx.isPatientTeam(DemoCache.getSessionId()) ? UserInfoHelper.getTeamTitleDoctor(teamName, userInfo.getEmployee_id()) : UserInfoHelper.getPatientTeamTitle(DemoCache.getSessionId()));
            userInfo.setCurrentTeamId(DemoCache.getSessionId());
        }
        return GsonUtils.fromJson(GsonUtils.toJson(userInfo), JsonObject.class);
    }

    public static SessionResult.UserBean getUserBean() {
        return userBean;
    }

    public static void setUserBean(SessionResult.UserBean mUserBean) {
        userBean = mUserBean;
    }

    public static CommonVideoParamsV2 getCommonVideoInfos() {
        return commonVideoParamsInit;
    }

    public static List<String> getTargetDeviceTokens() {
        return targetDeviceTokens;
    }

    public static List<String> getCommonVideoUserNames() {
        return commonVideoUserNames;
    }

    /**
     * Moves the current account to index 0, stores the list as commonVideoUserNames and requests
     * call parameters for those usernames, adding the session id as group id in team sessions. On
     * code 0 it stores the parameters and runs both call paths on the same list; any other code or
     * a failure toasts the error detail.
     */
    public static void startVideoCall(final Activity activity, ArrayList<String> list, String s) {
        String account = DemoCache.getAccount();
        list.remove(account);
        list.add(0, account);
        CommonVideoTools.commonVideoUserNames = list;
        RequestCommonVideo request = new RequestCommonVideo();
        request.setUsernames(CommonVideoTools.getCommonVideoUserNames());
        if (DemoCache.getSessionTypeEnum() == SessionTypeEnum.Team) {
            try {
                request.setGroup_id(DemoCache.getSessionId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        IMMessageManager.getCommonVideoInfos(request, new ResponseCallback<HttpResultNew<CommonVideoParamsV2>>(activity) {
            @Override
            public void onSuccess(HttpResultNew<CommonVideoParamsV2> hrn) {
                if (hrn.getCode() == 0) {
                    // Stored before both calls, because startCommonVideoCallByCus reads it through
                    // getCommonVideoInfos.
                    CommonVideoTools.commonVideoParamsInit = hrn.getData();
                    startCommonVideoCall(activity, CommonVideoTools.getCommonVideoUserNames(), s);
                    startCommonVideoCallByCus(activity, CommonVideoTools.getCommonVideoUserNames(), s);
                } else onError(new TxException(hrn.getMessage()));
            }

            @Override
            public void onError(TxException e) {
                ToastUtils.show(e.getDetailMessage());
            }
        });
    }
}
