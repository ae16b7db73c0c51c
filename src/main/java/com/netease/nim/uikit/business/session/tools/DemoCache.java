/*
 * Static accessors for the current IM state. The account comes from NimUIKitImpl and the session
 * id from MessageDataEx. The session type is a static field that is null until setSessionTypeEnum
 * is called. getPatientUserName passes the current session id to MessageDataEx's group extension
 * lookup.
 */
package com.netease.nim.uikit.business.session.tools;

import com.alleno.txutils.network.model.IMGroupExtraBean;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.utils.MessageDataEx;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 全局缓存：当前登录账号与当前打开的会话。
 */
public class DemoCache {

    /**
     * 为 true 时，通讯录里打开的医生资料页显示"分享名片"（由名片 action 打开通讯录前设置）
     */
    public static boolean isShareDoctor;

    /**
     * Only setSessionTypeEnum writes this. It is not cleared here when a session closes, so it
     * holds the last value set.
     */
    private static SessionTypeEnum sessionTypeEnum;

    /**
     * 当前登录的云信账号
     */
    public static String getAccount() {
        return NimUIKitImpl.getAccount();
    }

    /**
     * 当前打开的会话 id（会话界面打开时记下的 MessageDataEx.currentSessionId）
     */
    public static String getSessionId() {
        return MessageDataEx.currentSessionId;
    }

    public static SessionTypeEnum getSessionTypeEnum() {
        return sessionTypeEnum;
    }

    public static void setSessionTypeEnum(SessionTypeEnum sessionTypeEnum) {
        DemoCache.sessionTypeEnum = sessionTypeEnum;
    }

    /**
     * 当前会话（患者咨询群）中患者的云信账号，取自群的服务器扩展；不是患者群时为 null
     */
    public static String getPatientUserName() {
        IMGroupExtraBean extra = MessageDataEx.getIMGroupExtra(getSessionId());
        // A session without a group extension, or an extension without data, gives null, so
        // callers must handle null.
        if (extra == null || extra.getData() == null) {
            return null;
        }
        return extra.getData().getPatient_username();
    }
}
