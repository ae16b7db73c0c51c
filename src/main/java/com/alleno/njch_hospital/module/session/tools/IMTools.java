/*
 * Static helpers around the NIM SDK. The login helper reads the saved account and token and logs
 * in asynchronously, with optional toasts. A switch maps connection status to display text. The
 * notification toggle combines a flag with the ringtone and vibration settings saved by
 * UserPreferences. The send helpers build custom notifications and custom messages. Sending a
 * business card reads a target session id from SPUtils and a session type from DemoCache, then
 * reopens that session on success.
 */
package com.alleno.njch_hospital.module.session.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.session.SessionHelper;
import com.alleno.njch_hospital.module.session.model.CusAvChatInfo;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.SPUtils;
import com.alleno.txutils.util.ToastUtils;
import com.netease.nim.uikit.business.session.extension.BusinessCardAttachment;
import com.netease.nim.uikit.business.session.extension.CusAVAttachment;
import com.netease.nim.uikit.business.session.tools.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 云信工具：登录、在线状态文字、消息提醒开关、发自定义通知与自定义消息
 */
public class IMTools {

    /**
     * 用登录时保存的云信账号和 token 登录云信
     *
     * @param showResult 是否提示登录结果
     */
    public static void connectNIM(Context context, final boolean showResult) {
        String account = TxUserManager.getInstance().getNIMAccount(context);
        String token = TxUserManager.getInstance().getNIMToken(context);
        // Either value empty means no login attempt; the toast appears only when showResult is
        // set.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            TxLog.e("IMTools", "云信账号或token为空，无法登录");
            if (showResult) {
                ToastUtils.show("消息账号为空，请重新登录");
            }
            return;
        }
        // Login is asynchronous; each of the three outcomes is logged with TxLog.e whether or not
        // showResult is set.
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                TxLog.e("IMTools", "云信登录成功: " + param.getAccount());
                if (showResult) {
                    ToastUtils.show("消息服务已连接");
                }
            }

            @Override
            public void onFailed(int code) {
                TxLog.e("IMTools", "云信登录失败: " + code);
                if (showResult) {
                    // Only a wrong-password code gets its own text; any other code is shown with
                    // its number, e.g. 408 shows 消息服务连接失败(408).
                    ToastUtils.show(code == ResponseCode.RES_EPASSWORD ? "消息账号或密码错误" : "消息服务连接失败(" + code + ")");
                }
            }

            @Override
            public void onException(Throwable exception) {
                TxLog.e("IMTools", "云信登录异常: " + exception);
                if (showResult) {
                    ToastUtils.show("消息服务连接失败，请检查网络");
                }
            }
        });
    }

    /**
     * 在线状态的文字
     */
    public static String getTextByStatus(StatusCode status) {
        // A null status gives an empty string, not the default 未连接.
        if (status == null) {
            return "";
        }
        switch (status) {
            case UNLOGIN:
                return "未登录";
            case NET_BROKEN:
                return "网络连接已断开";
            case CONNECTING:
                return "连接中...";
            case LOGINING:
                return "登录中...";
            case SYNCING:
                return "同步数据中...";
            case LOGINED:
                return "已连接";
            case KICKOUT:
            // Both kick-out statuses show the same text.
            case KICK_BY_OTHER_CLIENT:
                return "已在其他设备登录";
            case FORBIDDEN:
                return "账号被禁用";
            case VER_ERROR:
                return "版本过低";
            case PWD_ERROR:
                return "账号或密码错误";
            // Any constant not listed above shows 未连接.
            default:
                return "未连接";
        }
    }

    /**
     * 打开或关闭云信的新消息提醒；打开时还要看用户在设置里是否开了提醒
     */
    public static void setIMNotificationConfig(boolean on) {
        StatusBarNotificationConfig config = UserPreferences.getStatusConfig();
        // Turned on only when on is true and the saved config has ring or vibrate; e.g. on = true
        // with both off still turns notifications off.
        NIMClient.toggleNotification(on && (config.ring || config.vibrate));
    }

    /**
     * 发自定义通知（不进消息记录）
     */
    public static void sendCustomNotification(String account, SessionTypeEnum sessionType, String content) {
        // A null or empty account is logged and nothing is sent.
        if (TextUtils.isEmpty(account)) {
            TxLog.e("IMTools", "自定义通知没有接收方");
            return;
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(account);
        notification.setSessionType(sessionType);
        notification.setContent(content);
        // Sent without a callback, so failures go unnoticed here.
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * 在会话里生成一条音视频通话记录消息
     */
    public static void sendCusAVMessage(String sessionId, SessionTypeEnum sessionType, CusAvChatInfo info) {
        if (TextUtils.isEmpty(sessionId)) {
            TxLog.e("IMTools", "通话记录没有会话");
            return;
        }
        CusAVAttachment attachment = new CusAVAttachment();
        // info must not be null, because getAvchatType is called on it on the next line.
        attachment.setExtra(GsonUtils.toJson(info));
        // Type 1 gives the voice-call text; any other value gives the video-call text.
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, sessionType, info.getAvchatType() == 1 ? "[语音通话]" : "[视频通话]", attachment);
        // false marks this as a first send rather than a resend.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
    }

    /**
     * 把医生名片发到打开通讯录前所在的会话（BusinessCardAction 记下的 targetId），发出后回到该会话
     */
    public static void sendBusinessCard(final Activity activity, ContactDoctor doctor) {
        // The default "" counts as no target session, which leads to the failure toast.
        final String targetId = (String) SPUtils.get(activity, "targetId", "");
        if (doctor == null || TextUtils.isEmpty(targetId)) {
            ToastUtils.show("分享失败");
            return;
        }
        // Falls back to a team session when DemoCache holds no session type.
        final SessionTypeEnum sessionType = DemoCache.getSessionTypeEnum() == null ? SessionTypeEnum.Team : DemoCache.getSessionTypeEnum();
        // Doctor fields are put as they are; the card attachment carries them as JSON.
        Map<String, String> extra = new HashMap<>();
        extra.put("userName", doctor.getUsername());
        extra.put("name", doctor.getName());
        extra.put("deptName", doctor.getDept_name());
        extra.put("avatar", doctor.getAvatar());
        BusinessCardAttachment attachment = new BusinessCardAttachment();
        attachment.setExtra(GsonUtils.toJson(extra));
        IMMessage message = MessageBuilder.createCustomMessage(targetId, sessionType, "[名片]" + doctor.getName(), attachment);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // The share flag is cleared only on success; after a failure it stays set.
                DemoCache.isShareDoctor = false;
                ToastUtils.show("已发送");
                // Reopens the target session; any type other than P2P is opened as a team session.
                if (sessionType == SessionTypeEnum.P2P) {
                    SessionHelper.startP2PSession(activity, targetId);
                } else {
                    SessionHelper.startTeamSession(activity, targetId);
                }
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show("分享失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.show("分享失败");
            }
        });
    }
}
