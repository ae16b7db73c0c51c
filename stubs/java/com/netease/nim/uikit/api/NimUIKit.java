// Stand-in for the NetEase NIM UIKit as customised by this app (not served): a small working replacement written from this app's calls.
package com.netease.nim.uikit.api;

import android.app.AlertDialog;
import android.content.Context;

import com.alleno.txutils.config.TxRouter;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.location.LocationProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamChangedObservable;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.api.model.user.UserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * UIKit 入口：初始化、注册消息 ViewHolder、取群与用户资料、打开会话。
 */
public final class NimUIKit {

    private static SessionCustomization commonP2PSessionCustomization;
    private static SessionCustomization commonTeamSessionCustomization;

    private NimUIKit() {
    }

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.init(context, options);
    }

    public static Context getContext() {
        return NimUIKitImpl.getContext();
    }

    /** 自定义消息附件用哪个 ViewHolder 显示。 */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attach, viewHolder);
    }

    public static void setLocationProvider(LocationProvider provider) {
        NimUIKitImpl.setLocationProvider(provider);
    }

    public static LocationProvider getLocationProvider() {
        return NimUIKitImpl.getLocationProvider();
    }

    public static TeamProvider getTeamProvider() {
        return NimUIKitImpl.getTeamProvider();
    }

    public static UserInfoProvider getUserInfoProvider() {
        return NimUIKitImpl.getUserInfoProvider();
    }

    public static TeamChangedObservable getTeamChangedObservable() {
        return NimUIKitImpl.getTeamChangedObservable();
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return NimUIKitImpl.getContactChangedObservable();
    }

    /** 应用的单聊定制：startP2PSession 打开的单聊都用它。 */
    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    /** 应用的群聊定制：startTeamSession 打开的群聊都用它。 */
    public static void setCommonTeamSessionCustomization(SessionCustomization customization) {
        commonTeamSessionCustomization = customization;
    }

    /** 打开单聊界面（路由 TxRouter.IM_CUSTOM_P2P_MESSAGE_ACTIVITY），带应用的单聊定制。 */
    public static void startP2PSession(Context context, String account) {
        TxRouter.openP2pConversation(TxRouter.IM_CUSTOM_P2P_MESSAGE_ACTIVITY, context, account, copy(commonP2PSessionCustomization), null, null);
    }

    /** 打开群聊界面（路由 TxRouter.TeamMessageActivity），带应用的群聊定制。 */
    public static void startTeamSession(Context context, String tid) {
        TxRouter.openP2pConversation(TxRouter.TeamMessageActivity, context, tid, copy(commonTeamSessionCustomization), null, null);
    }

    /**
     * 定制随 Intent 传给会话界面，在设备上每个界面拿到的是序列化出的一份（操作记下各自的会话）；
     * 宿主里 Intent 不经序列化，这里照样复制一份。
     */
    private static SessionCustomization copy(SessionCustomization customization) {
        // Unlike the UIKit, which passes the customization in the Intent, this stub makes a
        // serialized copy. A null customization is passed on as null, and anything inside it that
        // cannot be serialized makes the copy throw IllegalStateException.
        if (customization == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(customization);
            }
            return (SessionCustomization) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 群资料：群名和成员。 */
    public static void startTeamInfo(final Context context, final String tid) {
        // Instead of opening a team-info activity as the UIKit does, this stub shows only a
        // read-only dialog with the team name, the member count and the member names.
        final Team team = getTeamProvider().getTeamById(tid);
        if (team == null) {
            ToastHelper.showToast(context, "群不存在");
            return;
        }
        NIMClient.getService(TeamService.class).queryMemberList(tid).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> members, Throwable exception) {
                // A failed member query gives a toast and no dialog.
                if (members == null) {
                    ToastHelper.showToast(context, "获取群成员失败");
                    return;
                }
                String[] names = new String[members.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = UserInfoHelper.getUserName(members.get(i).getAccount());
                }
                new AlertDialog.Builder(context)
                        .setTitle(team.getName() + "(" + names.length + "人)")
                        .setItems(names, null)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });
    }
}
