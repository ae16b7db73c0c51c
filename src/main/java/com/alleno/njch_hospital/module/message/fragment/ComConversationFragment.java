/*
 * Adapts the Rong IM conversation screen so outgoing media goes through the app's own upload
 * service. Images, files and resent media hand their local URI to TxFileManager.upload, and the
 * upload's progress, returned URL or error is fed back into the SDK's uploader before the SDK
 * sends the message. Results from extension plugins are routed by splitting the request code into
 * a plugin position and a plugin-local code. Incoming messages and history messages pass through
 * an optional decrypt listener first. Downward history paging keeps an anchor time in step with
 * the superclass's private field of the same name, which it reaches by reflection.
 */
package com.alleno.njch_hospital.module.message.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.rongcloud.contactcard.patient.PatientCardPlugin;
import cn.rongcloud.contactcard.patient.PatientMessage;

import com.alleno.njch_hospital.module.message.RongProviderImpl;
import com.alleno.njch_hospital.module.message.provider.PatientSendDialog;
import com.alleno.njch_hospital.module.personal.model.User;
import com.alleno.txutils.TxFileManager;
import com.alleno.txutils.TxUserManager;
import com.alleno.txutils.db.util.LogUtil;
import com.alleno.txutils.log.TxLog;
import com.alleno.txutils.network.callback.SingleFileResponseCallback;
import com.alleno.txutils.network.exception.TxException;

import io.rong.common.RLog;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.FileInfo;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.location.ZdDefaultLocationPlugin;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;

public class ComConversationFragment extends ConversationFragment {
    /**
     * Extension bar taken from the superclass and cached on the first activity result; stays null
     * if the reflective lookup finds nothing.
     */
    private RongExtension mCusRongExtension;
    /**
     * Local copy of the downward paging anchor time. The DOWN history query reads this field, and
     * setIndexMessageTime writes it together with the superclass field of the same name.
     */
    private long indexMessageTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RongExtensionManager.getInstance().getExtensionModules();// 取得融云默认的插件列表
    }

    @Override
    public void onSendToggleClick(View v, String text) {
        // Blank text, including whitespace-only text such as "   ", is logged and dropped without
        // sending.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            RLog.e("ConversationFragment", "text content must not be null");
        } else {
            TextMessage textMessage = TextMessage.obtain(text);
            // Attaches any pending @-mentions collected by the mention manager; a null result
            // means no mentions are added.
            MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
            if (mentionedInfo != null) {
                textMessage.setMentionedInfo(mentionedInfo);
            }
            Message rongMessage = Message.obtain(getTargetId(), getConversationType(), textMessage);
            //设置自定义推送内容
            String pushContent = null;
            // Only group chats get a custom push text, built as the sender's name, a colon and the
            // text: a user named Ann sending "hi" pushes "Ann: hi". Other conversation types pass
            // null.
            if (getConversationType() == Conversation.ConversationType.GROUP) {
                User user = TxUserManager.getCurrentUser(User.class);
                String name = user.getName();
                pushContent = name + ": " + text;
            }
            // Sent with a null callback, so this method does not observe the outcome of the send.
            RongIM.getInstance().sendMessage(rongMessage, pushContent, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    @Override
    public void onImageResult(List<Uri> selectedImages, boolean origin) {
        // Replaces the superclass image flow: each selected image is uploaded through the app's
        // own service before it is sent.
        sendMyServerImageMessage(selectedImages, origin);
        // Typing status is only reported in one-to-one chats, tagged with the image message type
        // name.
        if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            RongIMClient.getInstance()
                    .sendTypingStatus(getConversationType(), getTargetId(), "RC:ImgMsg");
        }
    }


    @Override
    public void onResendItemClick(Message message) {
        // Resending picks a path by content type: content that already has a remote address is
        // resent as it is, and otherwise it is uploaded again from its local path.
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            // A remote URI that is present and does not start with "file" means the image was
            // already uploaded. For example, an http URI is resent directly, while a file URI or a
            // null URI is uploaded again from the local path.
            if (imageMessage.getRemoteUri() != null && !imageMessage.getRemoteUri().toString().startsWith("file")) {
                RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);

            } else {
                RongIM.getInstance().sendImageMessage(message, null, null, getSendImgCallback(imageMessage.getLocalPath()));
            }
        } else if (message.getContent() instanceof LocationMessage) {
            // Location messages have no upload step here and are resent through the location
            // sender.
            RongIM.getInstance().sendLocationMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        } else if (message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent mediaMessageContent = (MediaMessageContent) message.getContent();
            // A non-null media URL means the upload already finished, so only the message itself
            // is resent.
            if (mediaMessageContent.getMediaUrl() != null) {
                RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback) null);
            } else {
                RongIM.getInstance().sendMediaMessage(message, null, null, getMediaCallback(mediaMessageContent.getLocalPath()));
            }
        } else {
            // All other content, such as text, is resent unchanged.
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    /**
     * Builds a callback that takes over the image upload. When the SDK attaches the message, the
     * file at uri is uploaded through TxFileManager, and the progress, the resulting URL or an
     * error is reported back so the SDK can complete or fail the send.
     */
    private RongIMClient.SendImageMessageWithUploadListenerCallback getSendImgCallback(Uri uri) {

        return new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(final Message message, final RongIMClient.UploadImageStatusListener uploadImageStatusListener) {
                // The second argument is the current time in milliseconds as text; the media
                // uploader below uses the one-argument form instead.
                TxFileManager.upload(uri, System.currentTimeMillis() + "", new SingleFileResponseCallback<String>() {
                    @Override
                    public void onProgress(int progress, long total) {
                        // Progress values of 100 or more are held back here, so 100 is reported
                        // only in onSuccess, right before the URL is handed over.
                        if (progress < 100) {
                            uploadImageStatusListener.update(progress);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        uploadImageStatusListener.update(100);
                        // The string the server returns is parsed and handed to the SDK as the
                        // image's remote URI.
                        uploadImageStatusListener.success(Uri.parse(result));

                        LogUtil.e("图片消息上传成功");
                    }

                    @Override
                    public void onError(TxException e) {
                        // Reports the upload failure to the SDK in place of a URI.
                        uploadImageStatusListener.error();
                        LogUtil.e("图片消息上传失败vai");
                    }
                });
            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.e("图片消息发送成功");
            }

            @Override
            public void onProgress(Message message, int i) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                LogUtil.e("图片消息发送失败");
            }
        };
    }

    /**
     * Follows the same pattern as the image callback, for generic media such as files: the
     * attached message's upload runs through TxFileManager, and the uploader receives the
     * progress, the URL or an error.
     */
    private IRongCallback.ISendMediaMessageCallbackWithUploader getMediaCallback(Uri uri) {
        return new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message message, final IRongCallback.MediaMessageUploader mediaMessageUploader) {
                TxFileManager.upload(uri, new SingleFileResponseCallback<String>() {
                    @Override
                    public void onProgress(int progress, long total) {
                        // As with images, 100 is reported only on success, together with the URL.
                        if (progress < 100) {
                            mediaMessageUploader.update(progress);
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        mediaMessageUploader.update(100);
                        mediaMessageUploader.success(Uri.parse(result));
                        LogUtil.e("文件上传成功");
                    }

                    @Override
                    public void onError(TxException e) {
                        mediaMessageUploader.error();
                        LogUtil.e("文件上传失败");
                    }
                });
            }

            @Override
            public void onCanceled(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.e("文件消息发送成功");
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onProgress(Message message, int i) {
            }

        };
    }

    /**
     * 图片二级处理
     */
    private void sendMyServerImageMessage(List<Uri> selectedImages, boolean origin) {
        // A null list sends nothing. Each URI becomes its own image message, using the same URI
        // for both URI arguments and keeping the origin flag, and is sent through the custom
        // upload callback.
        if (selectedImages != null) {
            for (Uri uri : selectedImages) {
                ImageMessage imageMessage = ImageMessage.obtain(uri, uri, origin);
                Message rongMessage = Message.obtain(getTargetId(), getConversationType(), imageMessage);

                RongIM.getInstance().sendImageMessage(rongMessage, null, null, getSendImgCallback(uri));
            }
        }
    }


    /**
     * 处理文件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extension is looked up once and then cached. If reflection cannot find it, the
        // superclass handles the result unchanged.
        if (mCusRongExtension == null) {
            mCusRongExtension = getRongExtension();
        }

        if (mCusRongExtension == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 低 8 位是插件内的请求码，高位是插件序号 + 1
        int index = requestCode & 0x000000FF;
        // For example, requestCode 0x0264 gives index 0x64 = 100 and pluginIndex 2, which selects
        // the plugin at list position 1.
        int pluginIndex = requestCode >> 8;
        IPluginModule pluginModule = mCusRongExtension.getPluginModules().get(pluginIndex - 1);
        if (pluginModule instanceof FilePlugin) {
            LogUtil.e("拦截FilePlugin");
            // Request 100 with data carries the set of picked files under "sendSelectedFiles", and
            // each file is sent as its own file message.
            if (index == 100 && data != null) {
                HashSet<FileInfo> files = (HashSet<FileInfo>) data.getSerializableExtra("sendSelectedFiles");
                for (FileInfo fileInfo : files) {

                    Uri file = Uri.parse("file://" + fileInfo.getFilePath());
                    FileMessage fileMsg = FileMessage.obtain(file);
                    // When obtain returns null, that file is skipped and the loop moves on to the
                    // next one.
                    if (fileMsg != null) {
                        fileMsg.setLocalPath(file);
                        // The suffix reported by the file picker is stored as the message type.
                        fileMsg.setType(fileInfo.getSuffix());
                        Message rongMessage = Message.obtain(getTargetId(), getConversationType(), fileMsg);
                        RongIM.getInstance().sendMediaMessage(rongMessage, null, null, getMediaCallback(file));
                    }
                }
            }
        } else if (pluginModule instanceof PatientCardPlugin) {
            // The card is only offered for sending after a confirmed pick.
            if (index == PatientCardPlugin.REQUEST_CONTACT && resultCode == Activity.RESULT_OK) {
                PatientMessage pt = data.getParcelableExtra("patient");
                // The picked patient is not sent here; a dialog is shown that receives the card
                // together with this conversation's type and target.
                PatientSendDialog.showDialog(getActivity(), pt, getConversationType(), getTargetId());
            }
        } else if (pluginModule instanceof ZdDefaultLocationPlugin) {
            // Request 0x01 with RESULT_OK carries the chosen location; a missing latitude or
            // longitude defaults to 0.0.
            if (index == 0x01 && resultCode == Activity.RESULT_OK) {
                double lat = data.getDoubleExtra("lat", 0.0);
                double lng = data.getDoubleExtra("lng", 0.0);
                String poi = data.getStringExtra("poi");
                String thumb = data.getStringExtra("thumb");
                if (!TextUtils.isEmpty(thumb)) {
                    if (thumb.startsWith("https://")) {
                        thumb = thumb.replace("https://", "http://");
                    }
                }
                LocationMessage locationMessage = LocationMessage.obtain(lat, lng, poi, Uri.parse(thumb));
                io.rong.imlib.model.Message rongMessage = io.rong.imlib.model.Message.obtain(getTargetId(), getConversationType(), locationMessage);
                // The callback only logs the message at each stage, plus the error code on
                // failure.
                RongIM.getInstance().sendLocationMessage(rongMessage, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        TxLog.d(message);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        TxLog.d(message);

                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        TxLog.d(message);
                        TxLog.d(errorCode);
                    }
                });

            }
        } else {
            // Results for any other plugin keep the superclass behavior.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // Uses the SDK's plain message list adapter.
        return new MessageListAdapter(context);
    }

    @Override
    public void onEventMainThread(Message message) {
        // When a decrypt listener is registered, each incoming message's content is passed to it
        // before the superclass handles the message.
        if (RongProviderImpl.getInstance().getOnDecryptListener() != null) {
            LogUtil.e("Message MainThread");
            RongProviderImpl.getInstance().getOnDecryptListener().onDecrypt(message.getContent());
        }
        super.onEventMainThread(message);
    }

    /**
     * 获取上级的重写私有的属性
     */

    private RongExtension getRongExtension() {
        // Reads the superclass's private mRongExtension by reflection. Returns null when the field
        // does not exist, and also when access fails, after printing the stack trace.
        RongExtension rongExtension = null;
        Class clazz = getClass().getSuperclass();
        try {
            Field field = clazz.getDeclaredField("mRongExtension");
            field.setAccessible(true);
            try {
                rongExtension = (RongExtension) field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {

        }
        return rongExtension;
    }

    public long getIndexMessageTime() {
        // Reads the superclass's private indexMessageTime by reflection; returns 0 when the field
        // is missing or cannot be read.
        Class clazz = getClass().getSuperclass();
        try {
            Field field = clazz.getDeclaredField("indexMessageTime");
            field.setAccessible(true);
            try {
                return (long) field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {

        }
        return 0;
    }

    public boolean isHasMoreLocalMessagesDown() {
        // Reads the superclass's private mHasMoreLocalMessagesDown by reflection; defaults to true
        // when the field is missing or cannot be read, so downward paging keeps its anchor.
        Class clazz = getClass().getSuperclass();
        try {
            Field field = clazz.getDeclaredField("mHasMoreLocalMessagesDown");
            field.setAccessible(true);
            try {
                return (boolean) field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {

        }
        return true;
    }

    /**
     * 修改当前类从上级里重写的私有的IndexMessageTime属性
     */
    public void setIndexMessageTime(long time) {
        // Updates the local copy first, so the DOWN query sees the new time even if the reflective
        // write does not happen.
        this.indexMessageTime = time;
        Class clazz = getClass().getSuperclass();
        try {
            Field field = clazz.getDeclaredField("indexMessageTime");
            field.setAccessible(true);
            try {
                field.set(this, time);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {

        }
    }

    /**
     * 获取历史消息
     * 为聊天界面提供历史的消息。
     * Fragment 会自动处理刷新以及加载等事件，
     * 开发者在填充消息时使用 IHistoryDataResultCallback 进行填充数据即可完成本次请求。
     *
     * @param type       会话类型
     * @param targetId   会话Id
     * @param direction  获取消息方向，是获取之前的消息还是之后的消息
     * @param dataResult 返回消息回调
     */
    @Override
    public void getHistoryMessage(Conversation.ConversationType type, String targetId,
                                  int count, int time, ConversationFragment.LoadMessageDirection direction,
                                  IHistoryDataResultCallback<List<Message>> dataResult) {
        // Upward loads use the caller's count and time directly, while downward loads are anchored
        // on indexMessageTime instead.
        if (direction == ConversationFragment.LoadMessageDirection.UP) {
            RongIMClient.getInstance().getHistoryMessages(type, targetId, count, time, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (dataResult != null) {
                        // Each message's content is passed to the decrypt listener, when one is
                        // registered, before the list is handed back to the fragment.
                        if (messages != null && RongProviderImpl.getInstance().getOnDecryptListener() != null) {
                            for (Message message : messages) {
                                RongProviderImpl.getInstance().getOnDecryptListener().onDecrypt(message.getContent());
                            }
                        }
                        dataResult.onResult(messages);
                        RLog.e("ComConversationFragment", "getHistoryMessages " + (messages == null ? 0 : messages.size()));
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    RLog.e("ComConversationFragment", "getHistoryMessages " + e);
                    if (dataResult != null) {
                        // An error is reported to the fragment as a null list.
                        dataResult.onResult(null);
                    }
                }
            });
        } else {
            int option;
            int downCount;
            // The counts depend on whether the list already shows messages: with items the query
            // gets 0 and 30, and when the list is empty it gets 10 and 10. Both values are passed,
            // after indexMessageTime, as the two count arguments of the time-anchored query.
            if (getMessageAdapter().getCount() > 0) {
                option = 0;
                downCount = 30;
            } else {
                option = 10;
                downCount = 10;
            }
            RongIMClient.getInstance().getHistoryMessages(type, targetId, indexMessageTime, option, downCount, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (dataResult != null) {
                        if (messages != null && RongProviderImpl.getInstance().getOnDecryptListener() != null) {
                            for (Message message : messages) {
                                RongProviderImpl.getInstance().getOnDecryptListener().onDecrypt(message.getContent());
                            }
                        }
                        dataResult.onResult(messages);
                        RLog.e("ComConversationFragment", "getHistoryMessages " + (messages == null ? 0 : messages.size()));
                    }
                    // The anchor moves to the sent time of the first returned message only while
                    // the superclass still reports more local messages below. A null or empty
                    // result, or no more messages, resets the anchor to 0. For example, if the
                    // first message was sent at 1000 ms, the anchor becomes 1000.
                    if (messages != null && messages.size() > 0 && isHasMoreLocalMessagesDown()) {
                        setIndexMessageTime(messages.get(0).getSentTime());
                    } else {
                        setIndexMessageTime(0);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    RLog.e("ComConversationFragment", "getHistoryMessages " + e);
                    if (dataResult != null) {
                        dataResult.onResult(null);
                    }
                    // A failed load also resets the anchor to 0.
                    setIndexMessageTime(0);
                }
            });

        }
    }

}
