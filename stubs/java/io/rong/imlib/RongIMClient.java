// Stand-in for RongCloud IMLib 2.x (not served): RongIMClient, written from this app's calls and the kit's needs.
// It talks to the IM part of the API stand-in: connect checks the token, a send is stored there, history and the
// conversation list are read from there, and a background poll brings new messages (and the others' typing).
// Callbacks run on the main thread; received messages reach the receive listener on the poll thread.
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;

/**
 * All network work runs one task at a time on a single daemon worker thread, so requests and sends
 * reach the server in the order they were made. Connect stores the token and user id that later
 * sends and polls rely on, and it starts the one-second poll only once. The listeners are static
 * and shared, and a received message is decoded only if its object name was registered.
 */
public class RongIMClient {

    /**
     * Only six codes exist here, far fewer than in the IMLib enum, so any other code the server
     * returns becomes UNKNOWN through valueOf(int).
     */
    public enum ErrorCode {
        UNKNOWN(-1),
        IPC_DISCONNECT(-2),
        NOT_IN_GROUP(22406),
        RC_NET_UNAVAILABLE(30002),
        RC_MSG_SEND_FAIL(30003),
        RC_CONN_USER_OR_PASSWD_ERROR(31004);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode errorCode : values()) {
                if (errorCode.value == code) {
                    return errorCode;
                }
            }
            return UNKNOWN;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        /** The token is unknown to the IM server (expired or for another app): get a new one. */
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** @param left how many messages of the same batch are still to come */
        boolean onReceived(Message message, int left);
    }

    /** Another member of a conversation is typing (reported by the poll). */
    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, String userId, String typingContentType);
    }

    /** Lets the caller upload the image (then {@link UploadImageStatusListener#success}) before the message is sent. */
    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener listener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public abstract static class UploadImageStatusListener {
        public abstract void update(int progress);

        public abstract void success(Uri uri);

        public abstract void error();
    }

    private static final long POLL_MILLIS = 1000;
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<>();
    private static OnReceiveMessageListener receiveMessageListener;
    private static TypingStatusListener typingStatusListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(FileMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(GroupNotificationMessage.class);
    }

    private final ImServer server = new ImServer();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(daemon("rong-im"));
    private final ScheduledExecutorService poller = Executors.newSingleThreadScheduledExecutor(daemon("rong-im-sync"));
    private final Handler main = new Handler(Looper.getMainLooper());
    private ScheduledFuture<?> polling;
    private volatile String currentUserId;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Makes a message type known, so that messages of its object name ({@link MessageTag#value()}) are decoded. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type + " has no @MessageTag");
        }
        synchronized (MESSAGE_TYPES) {
            MESSAGE_TYPES.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingStatusListener = listener;
    }

    /** Logs in to the IM server with the token the app server gave; the user id comes back to onSuccess. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        // IMLib keeps a long-lived connection. Here connect only checks the token over HTTP and
        // then polls every second, and a later successful connect leaves the first poll running
        // rather than starting another.
        INSTANCE.worker.execute(() -> {
            JsonObject body = new JsonObject();
            body.addProperty("token", token);
            try {
                JsonObject data = INSTANCE.server.post("rong/connect", body).getAsJsonObject();
                INSTANCE.server.setToken(token);
                INSTANCE.currentUserId = data.get("user_id").getAsString();
                INSTANCE.startPolling();
                INSTANCE.main.post(() -> callback.onSuccess(INSTANCE.currentUserId));
            } catch (ImServer.ImException e) {
                if (e.code == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR.getValue()) {
                    INSTANCE.main.post(callback::onTokenIncorrect);
                } else {
                    INSTANCE.main.post(() -> callback.onError(ErrorCode.valueOf(e.code)));
                }
            }
        });
        return INSTANCE;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        // Typing status goes to the server and reaches the other members only through their poll,
        // and a failed send is dropped without any callback.
        JsonObject body = conversationBody(type, targetId);
        body.addProperty("typing_content_type", typingContentType);
        worker.execute(() -> {
            try {
                server.post("rong/typing", body);
            } catch (ImServer.ImException e) {
                // 输入状态只是提示，发不出去就算了
            }
        });
    }

    /** Sends a message whose content needs no upload; the content is encoded now, on the calling thread. */
    public void sendMessage(final Message message, String pushContent, String pushData, final IRongCallback.ISendMessageCallback callback) {
        // pushData is ignored in this stub, while IMLib carries it with the remote push; only
        // pushContent is sent.
        final JsonObject body = messageBody(message, pushContent);
        if (callback != null) {
            callback.onAttached(message);
        }
        worker.execute(() -> deliver(message, body, callback));
    }

    /** Sends an image after the caller's upload reports success with the remote address. */
    public void sendImageMessage(final Message message, final String pushContent, String pushData,
                                 final SendImageMessageWithUploadListenerCallback callback) {
        // pushData is ignored here as well.
        callback.onAttached(message, new UploadImageStatusListener() {
            @Override
            public void update(int progress) {
                runOnMain(() -> callback.onProgress(message, progress));
            }

            @Override
            public void success(Uri uri) {
                ((ImageMessage) message.getContent()).setRemoteUri(uri);
                final JsonObject body = messageBody(message, pushContent);
                worker.execute(() -> deliver(message, body, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        callback.onSuccess(message);
                    }

                    @Override
                    public void onError(Message message, ErrorCode errorCode) {
                        callback.onError(message, errorCode);
                    }
                }));
            }

            @Override
            public void error() {
                message.setSentStatus(Message.SentStatus.FAILED);
                runOnMain(() -> callback.onError(message, ErrorCode.RC_MSG_SEND_FAIL));
            }
        });
    }

    /** Sends a file or other media after the caller's upload reports success with the remote address. */
    public void sendMediaMessage(final Message message, final String pushContent, String pushData,
                                 final IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        // pushData is ignored here too.
        callback.onAttached(message, new IRongCallback.MediaMessageUploader() {
            @Override
            public void update(int progress) {
                runOnMain(() -> callback.onProgress(message, progress));
            }

            @Override
            public void success(Uri uri) {
                ((MediaMessageContent) message.getContent()).setMediaUrl(uri);
                final JsonObject body = messageBody(message, pushContent);
                worker.execute(() -> deliver(message, body, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                        callback.onSuccess(message);
                    }

                    @Override
                    public void onError(Message message, ErrorCode errorCode) {
                        callback.onError(message, errorCode);
                    }
                }));
            }

            @Override
            public void error() {
                message.setSentStatus(Message.SentStatus.FAILED);
                runOnMain(() -> callback.onError(message, ErrorCode.RC_MSG_SEND_FAIL));
            }
        });
    }

    /** Up to count messages older than oldestMessageId (-1: the newest ones), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        // IMLib reads this history from its local message store, but this stub asks the server on
        // every call.
        Map<String, String> query = conversationQuery(type, targetId);
        query.put("before_id", String.valueOf(oldestMessageId));
        query.put("count", String.valueOf(count));
        requestMessages(query, callback);
    }

    /** The before messages sent before sentTime and the after messages sent after it, newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, long sentTime, int before, int after,
                                   ResultCallback<List<Message>> callback) {
        Map<String, String> query = conversationQuery(type, targetId);
        query.put("sent_time", String.valueOf(sentTime));
        query.put("before", String.valueOf(before));
        query.put("after", String.valueOf(after));
        requestMessages(query, callback);
    }

    /** The user's conversations of the given types, top ones first, then the newest; blocks (call it off the main thread). */
    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        // Blocks the caller on an HTTP request and returns null when it fails, where IMLib reads
        // its local store.
        StringBuilder names = new StringBuilder();
        for (Conversation.ConversationType type : types) {
            names.append(names.length() == 0 ? "" : ",").append(type.name());
        }
        Map<String, String> query = new LinkedHashMap<>();
        query.put("types", names.toString());
        try {
            List<Conversation> conversations = new ArrayList<>();
            for (JsonElement element : server.get("rong/conversations", query).getAsJsonArray()) {
                conversations.add(parseConversation(element.getAsJsonObject()));
            }
            return conversations;
        } catch (ImServer.ImException e) {
            return null;
        }
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        request(() -> {
            JsonElement data = server.get("rong/conversation", conversationQuery(type, targetId));
            return data.isJsonNull() ? null : parseConversation(data.getAsJsonObject());
        }, callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        request(() -> {
            server.delete("rong/conversation", conversationQuery(type, targetId));
            return true;
        }, callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        JsonObject body = conversationBody(type, targetId);
        body.addProperty("is_top", isTop);
        request(() -> {
            server.put("rong/conversation/top", body);
            return true;
        }, callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        JsonObject body = conversationBody(type, targetId);
        body.addProperty("notification_status", status.name());
        request(() -> Conversation.ConversationNotificationStatus.valueOf(
                server.put("rong/conversation/notification", body).getAsString()), callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        request(() -> Conversation.ConversationNotificationStatus.valueOf(
                server.get("rong/conversation/notification", conversationQuery(type, targetId)).getAsString()), callback);
    }

    /** Marks the conversation's received messages read (the unread count drops to 0, the sender sees them read). */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        JsonObject body = conversationBody(type, targetId);
        request(() -> {
            server.post("rong/conversation/read", body);
            return true;
        }, callback);
    }

    /**
     * The extra is stored on the server here, whereas IMLib keeps a message's extra only on the
     * device.
     */
    public void setMessageExtra(int messageId, String value, ResultCallback<Boolean> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("extra", value);
        request(() -> {
            server.put("rong/messages/" + messageId + "/extra", body);
            return true;
        }, callback);
    }

    // ---- inside ----

    private interface Call<T> {
        T run() throws ImServer.ImException;
    }

    private <T> void request(Call<T> call, ResultCallback<T> callback) {
        worker.execute(() -> {
            try {
                T result = call.run();
                if (callback != null) {
                    main.post(() -> callback.onSuccess(result));
                }
            } catch (ImServer.ImException e) {
                if (callback != null) {
                    main.post(() -> callback.onError(ErrorCode.valueOf(e.code)));
                }
            }
        });
    }

    private void requestMessages(Map<String, String> query, ResultCallback<List<Message>> callback) {
        request(() -> parseMessages(server.get("rong/messages", query).getAsJsonArray()), callback);
    }

    private void deliver(Message message, JsonObject body, IRongCallback.ISendMessageCallback callback) {
        try {
            JsonObject stored = server.post("rong/messages", body).getAsJsonObject();
            message.setMessageId(stored.get("message_id").getAsInt());
            message.setSentTime(stored.get("sent_time").getAsLong());
            message.setSenderUserId(currentUserId);
            message.setSentStatus(Message.SentStatus.SENT);
            if (callback != null) {
                main.post(() -> callback.onSuccess(message));
            }
        } catch (ImServer.ImException e) {
            message.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                main.post(() -> callback.onError(message, ErrorCode.valueOf(e.code)));
            }
        }
    }

    private JsonObject messageBody(Message message, String pushContent) {
        MessageContent content = message.getContent();
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setSenderUserId(currentUserId);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENDING);
        JsonObject body = conversationBody(message.getConversationType(), message.getTargetId());
        body.addProperty("object_name", tag.value());
        body.addProperty("flag", tag.flag());
        body.addProperty("content", new String(content.encode(), StandardCharsets.UTF_8));
        body.addProperty("push_content", pushContent);
        return body;
    }

    private void startPolling() {
        synchronized (poller) {
            if (polling == null) {
                polling = poller.scheduleWithFixedDelay(this::sync, 0, POLL_MILLIS, TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * A failed poll is dropped and tried again after the fixed delay. Messages of unregistered
     * types are skipped, so left counts only decoded ones: for three decoded messages, the
     * listener gets left values of 2, 1 and 0.
     */
    private void sync() {
        JsonObject data;
        try {
            data = server.get("rong/sync", null).getAsJsonObject();
        } catch (ImServer.ImException e) {
            return;
        }
        List<Message> messages = parseMessages(data.getAsJsonArray("messages"));
        for (int i = 0; i < messages.size(); i++) {
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceived(messages.get(i), messages.size() - 1 - i);
            }
        }
        for (JsonElement element : data.getAsJsonArray("typing")) {
            JsonObject typing = element.getAsJsonObject();
            if (typingStatusListener != null) {
                typingStatusListener.onTypingStatusChanged(
                        Conversation.ConversationType.valueOf(typing.get("conversation_type").getAsString()),
                        typing.get("target_id").getAsString(), typing.get("user_id").getAsString(),
                        typing.get("typing_content_type").getAsString());
            }
        }
    }

    private static List<Message> parseMessages(JsonArray array) {
        List<Message> messages = new ArrayList<>();
        for (JsonElement element : array) {
            Message message = parseMessage(element.getAsJsonObject());
            if (message != null) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** Turns the server's message into a Message; null for a type nobody registered. */
    private static Message parseMessage(JsonObject object) {
        // The content class needs a public constructor taking the encoded bytes, as the registered
        // IMLib message types have.
        Class<? extends MessageContent> type;
        synchronized (MESSAGE_TYPES) {
            type = MESSAGE_TYPES.get(object.get("object_name").getAsString());
        }
        if (type == null) {
            return null;
        }
        MessageContent content;
        try {
            content = type.getConstructor(byte[].class)
                    .newInstance((Object) object.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(type + " needs a public constructor taking byte[]", e);
        }
        Message message = Message.obtain(object.get("target_id").getAsString(),
                Conversation.ConversationType.valueOf(object.get("conversation_type").getAsString()), content);
        message.setMessageId(object.get("message_id").getAsInt());
        message.setSenderUserId(object.get("sender_id").getAsString());
        message.setSentTime(object.get("sent_time").getAsLong());
        message.setMessageDirection(Message.MessageDirection.valueOf(object.get("direction").getAsString()));
        message.setSentStatus(Message.SentStatus.valueOf(object.get("sent_status").getAsString()));
        JsonElement extra = object.get("extra");
        message.setExtra(extra == null || extra.isJsonNull() ? null : extra.getAsString());
        return message;
    }

    private static Conversation parseConversation(JsonObject object) {
        JsonElement latest = object.get("latest_message");
        return new Conversation(Conversation.ConversationType.valueOf(object.get("conversation_type").getAsString()),
                object.get("target_id").getAsString(), object.get("is_top").getAsBoolean(), object.get("unread_count").getAsInt(),
                latest == null || latest.isJsonNull() ? null : parseMessage(latest.getAsJsonObject()));
    }

    private static JsonObject conversationBody(Conversation.ConversationType type, String targetId) {
        JsonObject body = new JsonObject();
        body.addProperty("conversation_type", type.name());
        body.addProperty("target_id", targetId);
        return body;
    }

    private static Map<String, String> conversationQuery(Conversation.ConversationType type, String targetId) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("conversation_type", type.name());
        query.put("target_id", targetId);
        return query;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
