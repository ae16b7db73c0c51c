package com.alleno.njch_hospital.module.session;

import android.content.Context;

import com.alleno.njch_hospital.module.session.action.BusinessCardAction;
import com.alleno.njch_hospital.module.session.action.CheckAction;
import com.alleno.njch_hospital.module.session.action.CusImageAction;
import com.alleno.njch_hospital.module.session.action.MedicineAction;
import com.alleno.njch_hospital.module.session.action.MissionAction;
import com.alleno.njch_hospital.module.session.action.PatientAction;
import com.alleno.njch_hospital.module.session.action.TeamAVChatAction;
import com.alleno.njch_hospital.module.session.activity.TeamMessageActivity;
import com.alleno.njch_hospital.module.session.provider.NimDemoLocationProvider;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderBusinessCard;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderCusAVChat;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderCusTip;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderPatient;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderPicture;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderQuestionnaire;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderRegister;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderShare;
import com.alleno.njch_hospital.module.session.viewholder.MsgViewHolderSystemNotify;
import com.alleno.txutils.config.TxRouter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.extension.BusinessCardAttachment;
import com.netease.nim.uikit.business.session.extension.CusAVAttachment;
import com.netease.nim.uikit.business.session.extension.CustomAttachParser;
import com.netease.nim.uikit.business.session.extension.CustomTipAttachment;
import com.netease.nim.uikit.business.session.extension.PatientAttachment;
import com.netease.nim.uikit.business.session.extension.QuestionNaireAttachment;
import com.netease.nim.uikit.business.session.extension.RegisterAttachment;
import com.netease.nim.uikit.business.session.extension.ShareAttachment;
import com.netease.nim.uikit.business.session.extension.SystemNotifyAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;

import java.util.ArrayList;

/**
 * 云信会话：注册自定义消息的解析与显示、位置提供者，打开单聊与群聊
 */
public class SessionHelper {

    /**
     * 在 NimUIKit.init 之后调用一次
     */
    public static void init() {
        // 自定义消息附件解析
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        registerViewHolders();
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());
        // 经 NimUIKit.startP2PSession / startTeamSession 打开的会话也带上应用的定制
        NimUIKit.setCommonP2PSessionCustomization(getCustomization());
        NimUIKit.setCommonTeamSessionCustomization(getTeamCustomization());
    }

    /**
     * 打开单聊（带上输入面板“+”里的定制操作）
     */
    public static void startP2PSession(Context context, String account) {
        TxRouter.openP2pConversation(TxRouter.IM_CUSTOM_P2P_MESSAGE_ACTIVITY, context, account, getCustomization(), null, null);
    }

    /**
     * 打开群聊（输入面板“+”里多一个视频通话）
     */
    public static void startTeamSession(Context context, String tid) {
        TeamMessageActivity.start(context, tid, getTeamCustomization(), null, null);
    }

    /**
     * 每个附件对应显示它的 ViewHolder
     */
    private static void registerViewHolders() {
        NimUIKit.registerMsgItemViewHolder(BusinessCardAttachment.class, MsgViewHolderBusinessCard.class);
        NimUIKit.registerMsgItemViewHolder(CusAVAttachment.class, MsgViewHolderCusAVChat.class);
        NimUIKit.registerMsgItemViewHolder(CustomTipAttachment.class, MsgViewHolderCusTip.class);
        NimUIKit.registerMsgItemViewHolder(PatientAttachment.class, MsgViewHolderPatient.class);
        // 图片（含漫游记录里的 HistoryImageAttachment）
        NimUIKit.registerMsgItemViewHolder(ImageAttachment.class, MsgViewHolderPicture.class);
        NimUIKit.registerMsgItemViewHolder(QuestionNaireAttachment.class, MsgViewHolderQuestionnaire.class);
        NimUIKit.registerMsgItemViewHolder(RegisterAttachment.class, MsgViewHolderRegister.class);
        NimUIKit.registerMsgItemViewHolder(ShareAttachment.class, MsgViewHolderShare.class);
        NimUIKit.registerMsgItemViewHolder(SystemNotifyAttachment.class, MsgViewHolderSystemNotify.class);
    }

    /**
     * 会话定制：排在 MessageFragment 自带操作（常用语、加号、处方、位置、问卷...）之前的操作。
     * 操作会记下所在的会话，所以每次打开会话都新建一份。
     */
    private static SessionCustomization getCustomization() {
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new CusImageAction());
        actions.add(new BusinessCardAction());
        actions.add(new PatientAction());
        actions.add(new CheckAction());
        actions.add(new MedicineAction());
        actions.add(new MissionAction());
        SessionCustomization customization = new SessionCustomization();
        customization.actions = actions;
        return customization;
    }

    /**
     * 群聊的定制：多一个视频通话
     */
    private static SessionCustomization getTeamCustomization() {
        SessionCustomization customization = getCustomization();
        customization.actions.add(new TeamAVChatAction());
        return customization;
    }
}
