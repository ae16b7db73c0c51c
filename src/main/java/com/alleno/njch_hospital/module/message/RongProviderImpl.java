/*
 * Connects the RongIM chat library to the hospital app's local database, screens and message
 * encryption. A single instance is created by init; its constructor registers the instance with
 * RongIM as the click, user-info, group-info, group-member, receive and send listener. It also
 * swaps RongIM's default input extension module for the app's own modules, including a
 * patient-card plugin. Outgoing text is encrypted in onSend, and incoming text and patient cards
 * are decrypted in onReceived. Group notifications update the cached Group rows and post EventBus
 * ActionEvents so open screens can refresh.
 */
package com.alleno.njch_hospital.module.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.rongcloud.contactcard.IContactCardSelectListProvider;
import cn.rongcloud.contactcard.patient.IPatientCardClickListener;
import cn.rongcloud.contactcard.patient.IPatientInfoSendListener;
import cn.rongcloud.contactcard.patient.PatientCardExtensionModule;
import cn.rongcloud.contactcard.patient.PatientMessage;
import cn.rongcloud.contactcard.patient.PatientMsgItem;

import com.alleno.njch_hospital.greendao.GroupDao;
import com.alleno.njch_hospital.greendao.IMUserDao;
import com.alleno.njch_hospital.module.contacts.ContactService;
import com.alleno.njch_hospital.module.contacts.UserInfoManager;
import com.alleno.njch_hospital.module.contacts.activity.ContactInfoActivity;
import com.alleno.njch_hospital.module.contacts.model.ContactDoctor;
import com.alleno.njch_hospital.module.mdt.HybridUtil;
import com.alleno.njch_hospital.module.mdt.MDTWebActivity;
import com.alleno.njch_hospital.module.mdt.model.HybridActivityParams;
import com.alleno.njch_hospital.module.message.model.ActionEvent;
import com.alleno.njch_hospital.module.message.model.IMUser;
import com.alleno.njch_hospital.module.patient.activity.DeptListActivity;
import com.alleno.njch_hospital.module.patient.activity.SimplePatientListActivity;
import com.alleno.njch_hospital.utils.DbUtils;
import com.alleno.njch_hospital.utils.RongGenerate;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.util.AESCryptUtils;
import com.alleno.txutils.util.GsonUtils;
import com.alleno.txutils.util.ToastUtils;
import com.google.gson.reflect.TypeToken;

import io.rong.common.RLog;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.ZdExtensionModule;
import io.rong.imkit.model.GroupNotificationMessageData;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.location.ZdLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;
import org.json.JSONArray;
import org.json.JSONObject;

public class RongProviderImpl implements RongIM.ConversationClickListener, RongIM.UserInfoProvider,RongIM.GroupInfoProvider,
        RongIMClient.OnReceiveMessageListener, RongIM.OnSendMessageListener,RongIM.IGroupMembersProvider {
    /**
     * Holds the only instance. It stays null until init runs, so getInstance returns null before
     * then.
     */
    private static RongProviderImpl mRongCloudInstance;
    /**
     * Declared but not read or written by any code in this class.
     */
    private ContactService service;
    private IMUserDao imUserDao;
    private Query<IMUser> imUserQuery;
    /**
     * Loaded lazily on the first getGroupInfo call, then reused by later calls.
     */
    private GroupDao groupDao;
    /**
     * Kept so that getUserInfo can pass it to DbUtils.getSysUser when a user is missing locally.
     */
    private Context mContext;


    /**
     * Registers listeners before extension modules. Both steps call into RongIM, so RongIM must
     * already be usable when init first runs.
     */
    private RongProviderImpl(Context context) {
        this.mContext = context;
        //初始化相关事件
        initListener();
        //初始化相关扩展模块
        initModule();
    }

    /**
     * Registers the location message template. It then unregisters every DefaultExtensionModule
     * found in RongExtensionManager and registers the app's two modules in their place. As a
     * result, the input panel shows only the app's plugins.
     */
    private void initModule() {
        RongIM.registerMessageTemplate(new ZdLocationMessageProvider());
        //去掉加号的融云原有扩展模块
        List<IExtensionModule> defaultModules = RongExtensionManager.getInstance().getExtensionModules();
        // The null and size check skips removal when RongExtensionManager reports no modules.
        if (defaultModules != null && defaultModules.size() > 0) {
            for (IExtensionModule module : defaultModules) {
                if (module instanceof DefaultExtensionModule) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(module);
                }
            }
        }
        //注册自定义的扩展目录
        RongExtensionManager.getInstance().registerExtensionModule(new ZdExtensionModule());
        // The patient-card module takes three callbacks: one picks patients to share, one runs
        // after a card is sent, and one handles taps on a received card.
        RongExtensionManager.getInstance().registerExtensionModule(new PatientCardExtensionModule(new IContactCardSelectListProvider() {
            @Override
            public void onContactPluginClick(int requestCode, Fragment fragment, RongExtension extension, IPluginModule module) {
                // Opens the department list in sharing mode. Starting it through the extension
                // routes the activity's result back to the plugin module under the same
                // requestCode.
                Intent intent = new Intent(fragment.getActivity(), DeptListActivity.class);
                intent.putExtra("is_share", true);
                extension.startActivityForPluginResult(intent, requestCode, module);
                // Collapses the extension panel after launching the picker.
                extension.collapseExtension();
            }
        }, new IPatientInfoSendListener() {
            @Override
            public void afterSend() {
                // Posts a bare string event. Only subscribers listening for String events with
                // this exact value react to it.
                EventBus.getDefault().post("damowang_h_hh");
            }
        }, new IPatientCardClickListener() {//处理点击事件
            @Override
            public void onPatientCardClick(View view, PatientMessage message) {
                // The card's extra holds a JSON array of PatientMsgItem. In received messages,
                // onReceived has already decrypted it in place.
                ArrayList<PatientMsgItem> msgItems = GsonUtils.fromJson(message.getExtra(), new TypeToken<ArrayList<PatientMsgItem>>() {
                });
                // A null list, an empty list, or one with two or more items opens the
                // shared-patient list. Only a list of exactly one item opens a detail page.
                if (msgItems == null || msgItems.size() != 1) {//共享多个病人
                    //跳转到病人共享力列表
                    SimplePatientListActivity.start(view.getContext(), msgItems);
                } else {
                    //单个病人跳转到病人界面
                    if (TextUtils.isEmpty(msgItems.get(0).getHosNo()) && TextUtils.isEmpty(msgItems.get(0).getPatientUrl())) {//非法数据
                        // The item has neither a hospital number nor a URL, so no page can be
                        // built. The user sees a toast and nothing opens.
                        ToastUtils.show("数据已经丢失");
                        return;
                    }
                    String url = msgItems.get(0).getPatientUrl();
                    // A stored patientUrl takes priority. Only when it is empty is the detail URL
                    // built from the hospital number.
                    if (TextUtils.isEmpty(url)) {
                        url = HybridUtil.getPatientDetail(msgItems.get(0).getHosNo());
                    }
                    MDTWebActivity.start(view.getContext(), new HybridActivityParams().setUrl(url));
                }
            }
        }));
    }

    /**
     * Uses double-checked locking, so only the first call builds the instance. Later calls ignore
     * their context, even if it differs.
     */
    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (RongProviderImpl.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongProviderImpl(context);
                }
            }
        }
    }


    public static RongProviderImpl getInstance() {
        return mRongCloudInstance;
    }

    /**
     * Makes this object RongIM's handler for portrait and link clicks, user and group info,
     * incoming messages, group members, and outgoing messages. It also sets up the decrypt
     * callback that onReceived uses.
     */
    private void initListener() {
        //设置消息头像的点击事件
        RongIM.setConversationClickListener(this);
        //设置用户信息的提供者
        RongIM.setUserInfoProvider(this, true);
        // The true flag, also passed to setUserInfoProvider, asks RongIM to cache the info
        // returned by these providers.
        RongIM.setGroupInfoProvider(this,true);
        //添加消息接收的监听
        RongIM.setOnReceiveMessageListener(this);
        //设置群组成员的提供者
        RongIM.getInstance().setGroupMembersProvider(this);
        //设置新消息提示
        RongIM.getInstance().enableNewComingMessageIcon(true);
        //会话列表未读消息数目提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);
        //设置发送信息监听
        RongIM.getInstance().setSendMessageListener(this);
        //设置回执
        setReadReceiptConversationType();

        // Decrypts in place. A TextMessage has its content replaced and a PatientMessage has its
        // extra replaced. Any other content type is left unchanged.
        mOnDecryptListener = new OnDecryptListener() {
            @Override
            public void onDecrypt(MessageContent messageContent) {
                if(messageContent instanceof TextMessage) {
                    TextMessage msg = (TextMessage)messageContent;
                    msg.setContent(AESCryptUtils.decrypt(msg.getContent()));
                }else if (messageContent instanceof PatientMessage){
                    PatientMessage msg = (PatientMessage) messageContent;
                    msg.setExtra(AESCryptUtils.decrypt(msg.getExtra()));
                }
            }
        };
    }

    /**
     * Read receipts are enabled for private, group and discussion conversations only.
     */
    private void setReadReceiptConversationType() {
        Conversation.ConversationType[] conversationTypes = {Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION};
        RongIM.getInstance().setReadReceiptConversationTypeList(conversationTypes);
    }

    /**
     * @param context          context
     * @param conversationType conversationType
     * @param userInfo         userinfo
     * @param targetId         targetid
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, final UserInfo userInfo, String targetId) {
        //客服和公众服务会话不处理
        if (conversationType == Conversation.ConversationType.CUSTOMER_SERVICE
                || (conversationType == Conversation.ConversationType.PUBLIC_SERVICE)
                || (conversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE)) {
            // Returning false for customer-service and public-service conversations leaves the
            // portrait click to RongIM's default handling.
            return false;
        }
        // The contact page opens only when the user info has both a name and a portrait URI.
        // Otherwise nothing opens, but true is still returned, which marks the click as handled.
        if (userInfo != null && userInfo.getName() != null && userInfo.getPortraitUri() != null) {
            Intent intent = new Intent(context, ContactInfoActivity.class);
            // The conversation type is passed as its integer value, not as the enum.
            intent.putExtra("conversationType", conversationType.getValue());
            intent.putExtra("userInfo", userInfo);
            context.startActivity(intent);
        }
        return true;
    }

    /**
     * 监听超链接点击事件
     *
     * @param context
     * @param link
     * @param message
     * @return
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link, Message message) {
        //处理分享的超链接
        link = link.length() > 4 ? (link.substring(0, 5).toLowerCase() + link.substring(5)) : link;
        if (link.startsWith("http") || link.startsWith("https")) {
            MDTWebActivity.start(context, new HybridActivityParams().setUrl(link));
            return true;
        }
        // Returning false lets RongIM handle links that do not start with "http".
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // Returning false leaves message taps to RongIM's default behaviour.
        return false;
    }

    /**
     * 消息内容的长按
     *
     * @param context          context
     * @param view             view
     * @param message          message
     * @return
     */

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        // Returning false leaves long presses to RongIM's default behaviour, such as its menu.
        return false;
    }

    /**
     * @param context                   context
     * @param conversationType          conversationType
     * @param userInfo                  userInfo
     * @param s 群id
     * @return
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        // Returning false leaves portrait long presses to RongIM.
        return false;
    }

    @Override
    public Group getGroupInfo(String groupId) {
        LogUtil.e("get group info:  s");
        if(groupDao == null){
            groupDao = DbUtils.getInstance().getDaoSession().getGroupDao();
        }

        com.alleno.njch_hospital.module.message.model.Group localGroup = groupDao.load(groupId);
        if (localGroup != null) {
            return new Group(localGroup.getId(), localGroup.getName(), localGroup.getAvatar() == null ? null : Uri.parse(localGroup.getAvatar()));
        } else {
            // On a miss, the id is handed to MessageManager.getGroupInfo and null is returned for
            // this call.
            MessageManager.getGroupInfo(groupId);
        }
        return null;
    }




    @Override
    public UserInfo getUserInfo(String username) {
        //若没有对应的用户信息，返回null
        RLog.e("get user info",username);
        DbUtils.getInstance().getDaoSession().getContactDoctorDao();
        ContactDoctor doctor = DbUtils.getInstance().getDoctorByUserName(username);
        if (doctor != null) {
            //存在对应的用户信息，返回UserInfo
            String avatar = doctor.getAvatar();
            // An empty avatar is replaced with a generated default based on the doctor's name and
            // gender.
            if (TextUtils.isEmpty(avatar)) {
                avatar = RongGenerate.generateDefaultAvatar(doctor.getName(), doctor.getGender());
            }
            // The display name is the name and the department name joined by one space. For
            // example, name "A" and department "Ward 3" give "A Ward 3". A null department shows
            // up as the text "null".
            UserInfo userInfo = new UserInfo(doctor.getUsername()
                    , doctor.getName()+" "+doctor.getDept_name()
                    , Uri.parse(avatar));
            Log.e("RongProvider", String.valueOf(userInfo.getPortraitUri()));
            return userInfo;
        } else {
            //本地不存在当前用户，从网络端重新获取
            DbUtils.getInstance().getSysUser(mContext);
            UserInfoManager.getSingleUserInfo(username);
        }
        return null;
    }

    @Override
    public boolean onReceived(Message message, int size) {
        MessageContent msg = message.getContent();
        if(msg instanceof GroupNotificationMessage){
            GroupNotificationMessage groupNotificationMessage = (GroupNotificationMessage) msg;
            Log.e("onReceived", "onReceived: "+groupNotificationMessage.getOperation());

            String receivedOperation = groupNotificationMessage.getOperation();
            String groupId = message.getTargetId();
            // Any exception in the handling below, including a null operation string in the
            // switch, is printed and swallowed. The method still returns true.
            try {
                // 获取当前用户id
                RongIM.getInstance().getCurrentUserId();
                // 格式化一下GroupNotificationMessageData（）格式的消息数据。
                GroupNotificationMessageData data = null;
                try {
                    // jsonToBean returns a bean even for malformed JSON. So data is null only if
                    // building the bean itself throws.
                    data = jsonToBean(groupNotificationMessage.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int imGopt = -1;
                //附加的group信息要更新
                com.alleno.njch_hospital.module.message.model.Group group = DbUtils.getInstance().getDaoSession().getGroupDao().load(groupId);
                // Maps the notification's operation name to a local code. Any name not listed here
                // leaves the code at -1, which reaches the empty default branch.
                switch (receivedOperation) {
                    case "Add":
                        imGopt = 3;
                        break;
                    case "Quit":
                        imGopt = 4;
                        break;
                    case "Dismiss":
                        imGopt = 1;
                        break;
                    case "Kicked":
                        imGopt = 2;
                        break;
                    case "Rename":
                        imGopt = 5;
                        break;
                    case "Create":
                        imGopt = 0;
                        break;
                    case "ChangeAvatar":
                        imGopt = 6;
                }
                switch (imGopt) {
                    // Create (0) and ChangeAvatar (6) make no local changes.
                    case 0:
                        break;
                    case 6:
                        break;
                    case 5:
                        // For a rename, the new name is saved to the local row and pushed into
                        // RongIM's group cache, keeping the existing avatar. An event is then
                        // posted with the group id.
                        if(data != null && group != null){
                            group.setName(data.getTargetGroupName());
                            DbUtils.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                            //更新群名称
                            RongIM.getInstance().refreshGroupInfoCache(new Group(group.getId()
                                    ,group.getName()
                                    , group.getAvatar() == null ? null : Uri.parse(group.getAvatar())));
                            EventBus.getDefault().post(new ActionEvent("201f0b2e24487606",groupId));
                        }
                        break;
                    case 3: {
                        //新成员加入，更新成员列表
                        if (data != null && group != null) {
                            // Member ids and names are stored as JSON string arrays in the Group
                            // row, and both are parsed before merging.
                            ArrayList<String> old_userIds = GsonUtils.fromJson(group.getMemberIds(), new TypeToken<ArrayList<String>>() {
                            });
                            ArrayList<String> old_userNames = GsonUtils.fromJson(group.getMemberNames(), new TypeToken<ArrayList<String>>() {
                            });
                            //群成员中增加身份id，昵称
                            if (old_userIds != null) {
                                // New members are appended without de-duplication. For example,
                                // stored ["a","b"] plus the added ["c"] gives ["a","b","c"]. An id
                                // that is already present is appended again.
                                old_userIds.addAll(data.getTargetUserIds());
                                old_userNames.addAll(data.getTargetUserDisplayNames());
                            } else { //无旧成员，直接set
                                // With no stored id list, the new lists start as copies of the
                                // notification's lists.
                                old_userIds = new ArrayList<>(data.getTargetUserIds());
                                old_userNames = new ArrayList<>(data.getTargetUserDisplayNames());
                            }
                            //更新memberIds,memberNames
                            group.setMemberIds(GsonUtils.toJson(old_userIds));
                            group.setMemberNames(GsonUtils.toJson(old_userNames));
                            DbUtils.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                            // Posted only after the update is written, so subscribers that reload
                            // the row see the new members.
                            EventBus.getDefault().post(new ActionEvent("a113e2fe09a26502", groupId));
                        }

                        break;
                    }
                    case 2:
                    case 4:
                        if (data != null && group != null) {
                            List<String> quitUsers = data.getTargetUserIds();
                            // If the current user is among those who quit or were kicked, the
                            // whole group is dropped locally rather than just the members being
                            // edited.
                            if (quitUsers != null && quitUsers.contains(RongIMClient.getInstance().getCurrentUserId())) {
                                //当前用户离开群组（主动退出或被移出）
                                EventBus.getDefault().post(new ActionEvent("17d3a8b77b97ff39", groupId));
                                //本地数据库删除group
                                DbUtils.getInstance().getDaoSession().getGroupDao().deleteByKey(groupId);
                                //若在群聊界面则刷新，无影响；若在会话列表则更新表
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                                EventBus.getDefault().post(new ActionEvent("2d8b7f8e9f8967e5", groupId));
                            } else { //更新成员列表
                                ArrayList<String> old_Ids = GsonUtils.fromJson(group.getMemberIds(), new TypeToken<ArrayList<String>>() {
                                });
                                ArrayList<String> old_Names = GsonUtils.fromJson(group.getMemberNames(), new TypeToken<ArrayList<String>>() {
                                });
                                List<String> remove_ids = data.getTargetUserIds();
                                List<String> remove_Names = data.getTargetUserDisplayNames();
                                //同步移除id列表
                                if (remove_ids != null && remove_ids.size() > 0 && old_Ids != null) {
                                    for (String remove_id : remove_ids) {
                                        if (old_Ids.contains(remove_id))
                                            old_Ids.remove(remove_id);
                                    }
                                }
                                //从name列表中移除
                                if (remove_Names != null && remove_Names.size() > 0 && old_Names != null) {
                                    // Names are removed by value in the same way. If two members
                                    // share a display name, only one entry is removed for each
                                    // name in the notification.
                                    for (String remove_name : remove_Names) {
                                        if (old_Names.contains(remove_name)) {
                                            old_Names.remove(remove_name);
                                        }
                                    }
                                }
                                //更新数据表
                                group.setMemberIds(GsonUtils.toJson(old_Ids));
                                group.setMemberNames(GsonUtils.toJson(old_Names));
                                // The trimmed lists are written back as JSON before the refresh
                                // event is posted.
                                DbUtils.getInstance().getDaoSession().getGroupDao().updateInTx(group);
                                //更新群聊页面
                                EventBus.getDefault().post(new ActionEvent("a113e2fe09a26502", groupId));
                            }
                        }
                        break;

                    // A dismiss clears the group locally for everyone, using the same deletion
                    // steps as when the current user leaves.
                    case 1:
                        //发送事件，对页面ui进行更新
                        EventBus.getDefault().post(new ActionEvent("17d3a8b77b97ff39",groupId));
                        //更新数据表
                        DbUtils.getInstance().getDaoSession().getGroupDao().deleteByKey(groupId);
                        //会话列表中移除
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupId, null);
                        EventBus.getDefault().post(new ActionEvent("2d8b7f8e9f8967e5",groupId));
                        break;
                    default:
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        else if(mOnDecryptListener != null){
            // The listener is assigned in the constructor, so every non-group message is decrypted
            // in place before RongIM displays it.
            mOnDecryptListener.onDecrypt(msg);
            return false;
        }
        return false;
    }

    @Override
    public Message onSend(Message message) {
        Log.e("message","on send");
        MessageContent messageContent = message.getContent();
        // Only TextMessage content is encrypted here. Other content types pass through unchanged.
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            textMessage.setContent(AESCryptUtils.encrypt(textMessage.getContent()));
        }
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Log.e("message","on sent");
        // Only logs. Returning false leaves sent-message handling to RongIM.
        return false;
    }

    /**
     * Set once in initListener and exposed through the getter, so other code can apply the same
     * in-place decryption.
     */
    private OnDecryptListener mOnDecryptListener;
    public interface OnDecryptListener{
        public void onDecrypt(MessageContent messageContent);
    }
    public OnDecryptListener getOnDecryptListener(){
        return mOnDecryptListener;
    }
    @Override
    public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
        Log.e("RongProviderImpl","getGroupMembers");
    }

    /**
     * Copies only the keys present in the notification JSON into a new bean. Ids and display names
     * are appended to the bean's lists in array order.
     */
    private GroupNotificationMessageData jsonToBean(String json) {
        GroupNotificationMessageData bean = new GroupNotificationMessageData();
        // A parse or type error stops copying at the failing key. The exception is printed, and
        // the bean is returned with the fields filled so far.
        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has("operatorNickname")) {
                bean.setOperatorNickname(jsonObject.getString("operatorNickname"));
            }
            if (jsonObject.has("targetGroupName")) {
                bean.setTargetGroupName(jsonObject.getString("targetGroupName"));
            }
            if (jsonObject.has("timestamp")) {
                bean.setTimestamp(jsonObject.getLong("timestamp"));
            }

            if (jsonObject.has("targetUserIds")) {
                JSONArray jIds = jsonObject.getJSONArray("targetUserIds");
                // Each array entry is read as a string, so the ids and names lists keep the JSON
                // order. Index i in one list lines up with index i in the other only if the sender
                // kept them aligned.
                for (int i = 0; i < jIds.length(); i++) {
                    bean.getTargetUserIds().add(jIds.getString(i));
                }
            }

            if (jsonObject.has("targetUserDisplayNames")) {
                JSONArray jTargets = jsonObject.getJSONArray("targetUserDisplayNames");
                for (int i = 0; i < jTargets.length(); i++) {
                    bean.getTargetUserDisplayNames().add(jTargets.getString(i));
                }
            }

            // The creator fields are copied but are not read by onReceived.
            if (jsonObject.has("oldCreatorId")) {
                bean.setOldCreatorId(jsonObject.getString("oldCreatorId"));
            }

            if (jsonObject.has("oldCreatorName")) {
                bean.setOldCreatorName(jsonObject.getString("oldCreatorName"));
            }

            if (jsonObject.has("newCreatorId")) {
                bean.setNewCreatorId(jsonObject.getString("newCreatorId"));
            }

            if (jsonObject.has("newCreatorName")) {
                bean.setNewCreatorName(jsonObject.getString("newCreatorName"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

}
