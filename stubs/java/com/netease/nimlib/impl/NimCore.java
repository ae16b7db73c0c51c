// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的本体：登录状态、本地缓存（消息、群、用户、已读位置、会话标签），以及与 IM 服务器的同步。
 * 登录时拉取用户、群和全部消息；之后每秒向服务器取一次新消息、自定义通知、已读回执和群资料，
 * 在主线程交给观察者。所有服务接口都由它实现。
 */
public final class NimCore implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        TeamService, TeamServiceObserver, UserService, FriendService {

    private static final long POLL_MS = 1000;
    private static final Gson GSON = new Gson();
    private static NimCore instance;

    public static synchronized NimCore get() {
        if (instance == null) {
            instance = new NimCore();
        }
        return instance;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "nim-io");
        thread.setDaemon(true);
        return thread;
    });
    private final ImServer server = new ImServer();

    private final Observers<StatusCode> onlineStatus = new Observers<>();
    private final Observers<List<IMMessage>> receiveMessage = new Observers<>();
    private final Observers<List<MessageReceipt>> messageReceipt = new Observers<>();
    private final Observers<CustomNotification> customNotification = new Observers<>();
    private final Observers<List<RecentContact>> recentContact = new Observers<>();
    private final Observers<IMMessage> msgStatus = new Observers<>();
    private final Observers<List<Team>> teamUpdate = new Observers<>();
    private final Observers<Team> teamRemove = new Observers<>();

    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile int session;
    private volatile long msgCursor;
    private volatile long notifyCursor;
    private volatile long receiptCursor;
    private String account;
    private MsgAttachmentParser parser;
    /**
     * Set through setNotificationOn but never read. Unlike the NIM SDK, this stub never posts a
     * status bar notification for incoming messages.
     */
    private boolean notificationOn = true;
    /**
     * Stored only. No status bar notification is built from this config anywhere in this stub.
     */
    private StatusBarNotificationConfig notificationConfig;
    private String chattingKey;

    private final Map<String, MessageImpl> messages = new LinkedHashMap<>();
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private final Map<String, UserInfoImpl> users = new HashMap<>();
    private final Map<String, Long> readTimes = new HashMap<>();
    private final Map<String, Long> tags = new HashMap<>();
    private final Map<String, RecentContactImpl> emptyRecents = new LinkedHashMap<>();
    private final Set<String> muted = new HashSet<>();

    private NimCore() {
    }

    public <T> T service(Class<T> clazz) {
        if (!clazz.isInstance(this)) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(this);
    }

    public StatusCode getStatus() {
        return status;
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized void setNotificationOn(boolean on) {
        notificationOn = on;
    }

    public synchronized void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    synchronized String userName(String accid) {
        UserInfoImpl user = accid == null ? null : users.get(accid);
        return user != null && user.getName() != null ? user.getName() : accid;
    }

    private static String key(String id, SessionTypeEnum type) {
        return type + "|" + id;
    }

    private boolean current(int generation) {
        return generation == session;
    }

    private void setStatus(StatusCode code) {
        status = code;
        onlineStatus.notify(code);
    }

    // ------------------------------------------------------------------ AuthService

    @Override
    public AbortableFuture<LoginInfo> login(final LoginInfo info) {
        final Future<LoginInfo> future = new Future<>();
        final int generation;
        synchronized (this) {
            generation = ++session;
            clear();
        }
        setStatus(StatusCode.CONNECTING);
        io.execute(() -> {
            try {
                server.setAuth(info.getAccount(), info.getToken());
                JsonObject body = new JsonObject();
                body.addProperty("accid", info.getAccount());
                body.addProperty("token", info.getToken());
                main.post(() -> {
                    if (current(generation)) {
                        setStatus(StatusCode.LOGINING);
                    }
                });
                server.post("im/login", body);
                main.post(() -> {
                    if (current(generation)) {
                        setStatus(StatusCode.SYNCING);
                    }
                });
                final JsonArray userList = server.get("im/users").getAsJsonArray();
                final JsonObject sync = server.get(syncPath()).getAsJsonObject();
                advanceCursors(sync);
                main.post(() -> {
                    if (!current(generation)) {
                        return;
                    }
                    if (future.isAborted()) {
                        server.setAuth(null, null);
                        setStatus(StatusCode.UNLOGIN);
                        return;
                    }
                    synchronized (NimCore.this) {
                        account = info.getAccount();
                        for (JsonElement user : userList) {
                            UserInfoImpl userInfo = new UserInfoImpl(user.getAsJsonObject());
                            users.put(userInfo.getAccount(), userInfo);
                        }
                    }
                    applySync(sync, true);
                    setStatus(StatusCode.LOGINED);
                    future.success(info);
                    startPolling(generation);
                });
            } catch (ImServer.Failure failure) {
                main.post(() -> {
                    if (current(generation)) {
                        server.setAuth(null, null);
                        setStatus(failure.code == ResponseCode.RES_EPASSWORD ? StatusCode.PWD_ERROR : StatusCode.UNLOGIN);
                    }
                    future.failed(failure.code);
                });
            } catch (IOException | RuntimeException e) {
                main.post(() -> {
                    if (current(generation)) {
                        server.setAuth(null, null);
                        setStatus(StatusCode.UNLOGIN);
                    }
                    future.exception(e);
                });
            }
        });
        return future;
    }

    @Override
    public void logout() {
        synchronized (this) {
            session++;
            clear();
        }
        server.setAuth(null, null);
        main.post(() -> setStatus(StatusCode.UNLOGIN));
    }

    /**
     * Messages, teams, users, read positions, tags and mute flags live only in memory. They are
     * wiped on every login and logout, so login pulls everything again from the server. The NIM
     * SDK keeps them in a local database across sessions.
     */
    private void clear() {
        account = null;
        chattingKey = null;
        msgCursor = 0;
        notifyCursor = 0;
        receiptCursor = 0;
        messages.clear();
        teams.clear();
        users.clear();
        readTimes.clear();
        tags.clear();
        emptyRecents.clear();
        muted.clear();
    }

    // ------------------------------------------------------------------ sync with the IM server

    private String syncPath() {
        return "im/sync?after_msg=" + msgCursor + "&after_notify=" + notifyCursor + "&after_receipt=" + receiptCursor;
    }

    /** 在收到同步结果的线程里立即推进游标，下一次同步不会重复取。 */
    private void advanceCursors(JsonObject sync) {
        msgCursor = Math.max(msgCursor, maxId(sync.getAsJsonArray("messages")));
        notifyCursor = Math.max(notifyCursor, maxId(sync.getAsJsonArray("notifications")));
        receiptCursor = Math.max(receiptCursor, maxId(sync.getAsJsonArray("receipts")));
    }

    private static long maxId(JsonArray array) {
        long max = 0;
        for (JsonElement element : array) {
            max = Math.max(max, Json.number(element.getAsJsonObject(), "id"));
        }
        return max;
    }

    private void startPolling(final int generation) {
        Thread thread = new Thread(() -> {
            while (current(generation)) {
                try {
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (!current(generation)) {
                    return;
                }
                try {
                    final JsonObject sync = server.get(syncPath()).getAsJsonObject();
                    advanceCursors(sync);
                    main.post(() -> {
                        if (current(generation)) {
                            applySync(sync, false);
                            if (status != StatusCode.LOGINED) {
                                setStatus(StatusCode.LOGINED);
                            }
                        }
                    });
                } catch (ImServer.Failure failure) {
                    // 服务器不再认这个账号和 token：按被踢下线处理
                    main.post(() -> {
                        if (current(generation)) {
                            session++;
                            server.setAuth(null, null);
                            setStatus(StatusCode.KICKOUT);
                        }
                    });
                    return;
                } catch (IOException | RuntimeException e) {
                    main.post(() -> {
                        if (current(generation) && status == StatusCode.LOGINED) {
                            setStatus(StatusCode.NET_BROKEN);
                        }
                    });
                }
            }
        }, "nim-sync");
        thread.setDaemon(true);
        thread.start();
    }

    /** 把一次同步的结果放进本地缓存；不是登录时的首次同步就通知观察者。在主线程调用。 */
    private synchronized void applySync(JsonObject sync, boolean initial) {
        muted.clear();
        for (JsonElement element : sync.getAsJsonArray("mute")) {
            muted.add(element.getAsString());
        }
        for (JsonElement element : sync.getAsJsonArray("reads")) {
            JsonObject read = element.getAsJsonObject();
            readTimes.put(key(Json.string(read, "session_id"), SessionTypeEnum.valueOf(Json.string(read, "session_type"))),
                    Json.number(read, "time"));
        }

        List<MessageImpl> incoming = new ArrayList<>();
        List<Team> updated = new ArrayList<>();
        List<Team> removed = new ArrayList<>();
        Map<String, TeamImpl> fresh = new LinkedHashMap<>();
        for (JsonElement element : sync.getAsJsonArray("teams")) {
            TeamImpl team = new TeamImpl(element.getAsJsonObject(), account);
            fresh.put(team.getId(), team);
            TeamImpl old = teams.get(team.getId());
            if (old == null || !old.json().equals(team.json()) || !old.isMyTeam()) {
                updated.add(team);
                if (!initial) {
                    incoming.add(teamNotice(team, old == null || !old.isMyTeam()));
                }
            }
        }
        for (TeamImpl old : new ArrayList<>(teams.values())) {
            if (old.isMyTeam() && !fresh.containsKey(old.getId())) {
                teams.remove(old.getId());
                removed.add(old);
            }
        }
        teams.putAll(fresh);

        for (JsonElement element : sync.getAsJsonArray("messages")) {
            JsonObject object = element.getAsJsonObject();
            if (messages.containsKey(Json.string(object, "uuid"))) {
                continue;
            }
            MessageImpl message = fromServer(object);
            messages.put(message.getUuid(), message);
            if (!initial && message.getDirect() == MsgDirectionEnum.In) {
                incoming.add(message);
            }
        }
        for (MessageImpl message : incoming) {
            messages.put(message.getUuid(), message);
        }

        List<MessageReceipt> receipts = new ArrayList<>();
        for (JsonElement element : sync.getAsJsonArray("receipts")) {
            JsonObject object = element.getAsJsonObject();
            String reader = Json.string(object, "from");
            long time = Json.number(object, "time");
            for (MessageImpl message : messages.values()) {
                if (message.getSessionType() == SessionTypeEnum.P2P && reader.equals(message.getSessionId())
                        && message.getDirect() == MsgDirectionEnum.Out && message.getTime() <= time) {
                    message.setRemoteRead(true);
                }
            }
            receipts.add(new MessageReceipt(reader, time));
        }

        List<CustomNotification> notifications = new ArrayList<>();
        for (JsonElement element : sync.getAsJsonArray("notifications")) {
            JsonObject object = element.getAsJsonObject();
            CustomNotification notification = new CustomNotification();
            SessionTypeEnum type = SessionTypeEnum.valueOf(Json.string(object, "session_type"));
            notification.setSessionType(type);
            notification.setSessionId(type == SessionTypeEnum.P2P ? Json.string(object, "from") : Json.string(object, "to"));
            notification.setFromAccount(Json.string(object, "from"));
            notification.setContent(Json.string(object, "content"));
            notification.setTime(Json.number(object, "time"));
            notifications.add(notification);
        }

        if (initial) {
            recentContact.notify(recents());
            return;
        }
        if (!updated.isEmpty()) {
            teamUpdate.notify(updated);
        }
        for (Team team : removed) {
            teamRemove.notify(team);
        }
        if (!incoming.isEmpty()) {
            Collections.sort(incoming, (a, b) -> Long.compare(a.getTime(), b.getTime()));
            for (MessageImpl message : incoming) {
                if (key(message.getSessionId(), message.getSessionType()).equals(chattingKey)) {
                    markRead(message.getSessionId(), message.getSessionType());
                }
            }
            receiveMessage.notify(new ArrayList<IMMessage>(incoming));
            notifyRecent(incoming);
        }
        if (!receipts.isEmpty()) {
            messageReceipt.notify(receipts);
        }
        for (CustomNotification notification : notifications) {
            customNotification.notify(notification);
        }
    }

    private MessageImpl fromServer(JsonObject object) {
        String from = Json.string(object, "from");
        String to = Json.string(object, "to");
        SessionTypeEnum type = SessionTypeEnum.valueOf(Json.string(object, "session_type"));
        boolean mine = from.equals(account);
        String sessionId = type == SessionTypeEnum.P2P && !mine ? from : to;
        MessageImpl message = MessageImpl.received(Json.string(object, "uuid"), sessionId, type,
                MsgTypeEnum.valueOf(Json.string(object, "msg_type")), from,
                mine ? MsgDirectionEnum.Out : MsgDirectionEnum.In,
                Json.string(object, "content"), Json.string(object, "attach"), Json.number(object, "time"));
        JsonElement remote = object.get("remote_ext");
        if (remote != null && remote.isJsonObject()) {
            message.setRemoteExtension(GSON.fromJson(remote, new TypeToken<Map<String, Object>>() {
            }.getType()));
        }
        return message;
    }

    /** 群资料变化或新加入群时，在群会话里放一条群通知。 */
    private MessageImpl teamNotice(TeamImpl team, boolean joined) {
        MessageImpl message = MessageImpl.received(UUID.randomUUID().toString().replace("-", ""), team.getId(),
                SessionTypeEnum.Team, MsgTypeEnum.notification, team.getCreator(), MsgDirectionEnum.In,
                joined ? "你已加入群\"" + team.getName() + "\"" : "群\"" + team.getName() + "\"的资料已更新", null,
                System.currentTimeMillis());
        NotificationAttachment attachment = new NotificationAttachment();
        attachment.setType(joined ? NotificationType.InviteMember : NotificationType.UpdateTeam);
        message.setAttachment(attachment);
        return message;
    }

    /** 按消息类型把附件 JSON 还原成附件对象；自定义消息交给注册的解析器，还没注册时为 null。 */
    synchronized MsgAttachment parseAttachment(MsgTypeEnum type, String json) {
        try {
            if (type == MsgTypeEnum.custom) {
                return parser == null ? null : parser.parse(json);
            }
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            switch (type) {
                case image:
                    ImageAttachment image = fillFile(new ImageAttachment(), object);
                    image.setWidth((int) Json.number(object, "w"));
                    image.setHeight((int) Json.number(object, "h"));
                    return image;
                case audio:
                    AudioAttachment audio = fillFile(new AudioAttachment(), object);
                    audio.setDuration(Json.number(object, "dur"));
                    return audio;
                case video:
                    VideoAttachment video = fillFile(new VideoAttachment(), object);
                    video.setDuration(Json.number(object, "dur"));
                    return video;
                case file:
                    return fillFile(new FileAttachment(), object);
                case location:
                    LocationAttachment location = new LocationAttachment();
                    location.setLatitude(object.get("lat").getAsDouble());
                    location.setLongitude(object.get("lng").getAsDouble());
                    location.setAddress(Json.string(object, "title"));
                    return location;
                case notification:
                    NotificationAttachment notification = new NotificationAttachment();
                    notification.setType(NotificationType.valueOf(Json.string(object, "type")));
                    return notification;
                case robot:
                    return new RobotAttachmentImpl(Json.string(object, "robotAccid"), Json.string(object, "type"),
                            Json.string(object, "content"), Json.string(object, "target"), Json.string(object, "params"));
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static <T extends FileAttachment> T fillFile(T attachment, JsonObject object) {
        attachment.setUrl(Json.string(object, "url"));
        attachment.setDisplayName(Json.string(object, "name"));
        attachment.setSize(Json.number(object, "size"));
        return attachment;
    }

    private static JsonObject toServer(MessageImpl message) {
        JsonObject body = new JsonObject();
        body.addProperty("uuid", message.getUuid());
        body.addProperty("to", message.getSessionId());
        body.addProperty("session_type", message.getSessionType().name());
        body.addProperty("msg_type", message.getMsgType().name());
        body.addProperty("content", message.getContent());
        if (message.getAttachment() != null) {
            body.addProperty("attach", message.getAttachment().toJson(true));
        }
        if (message.getRemoteExtension() != null) {
            body.add("remote_ext", GSON.toJsonTree(message.getRemoteExtension()));
        }
        return body;
    }

    // ------------------------------------------------------------------ MsgService

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        final MessageImpl message = MessageImpl.of(msg);
        final Future<Void> future = new Future<>();
        synchronized (this) {
            message.setFromAccount(account);
            message.setDirect(MsgDirectionEnum.Out);
            message.setStatus(MsgStatusEnum.sending);
            messages.put(message.getUuid(), message);
        }
        notifyRecent(Collections.singletonList(message));
        if (getAccount() == null) {
            message.setStatus(MsgStatusEnum.fail);
            msgStatus.notify(message);
            future.failed(ResponseCode.RES_EXCEPTION);
            return future;
        }
        io.execute(() -> {
            try {
                MsgAttachment attachment = message.getAttachment();
                if (attachment instanceof FileAttachment) {
                    FileAttachment file = (FileAttachment) attachment;
                    if (file.getUrl() == null && file.getPath() != null) {
                        message.setAttachStatus(AttachStatusEnum.transferring);
                        file.setUrl(server.upload(new File(file.getPath())));
                    }
                    message.setAttachStatus(AttachStatusEnum.transferred);
                }
                final JsonObject saved = server.post("im/messages", toServer(message)).getAsJsonObject();
                main.post(() -> {
                    message.setTime(Json.number(saved, "time"));
                    message.setStatus(MsgStatusEnum.success);
                    msgStatus.notify(message);
                    notifyRecent(Collections.singletonList(message));
                    future.success(null);
                });
            } catch (ImServer.Failure failure) {
                main.post(() -> {
                    sendFailed(message);
                    future.failed(failure.code);
                });
            } catch (IOException | RuntimeException e) {
                main.post(() -> {
                    sendFailed(message);
                    future.exception(e);
                });
            }
        });
        return future;
    }

    private void sendFailed(MessageImpl message) {
        message.setStatus(MsgStatusEnum.fail);
        if (message.getAttachStatus() == AttachStatusEnum.transferring) {
            message.setAttachStatus(AttachStatusEnum.fail);
        }
        msgStatus.notify(message);
        notifyRecent(Collections.singletonList(message));
    }

    @Override
    public InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        MessageImpl message = MessageImpl.of(msg);
        synchronized (this) {
            if (message.getFromAccount() == null) {
                message.setFromAccount(account);
            }
            messages.put(message.getUuid(), message);
        }
        if (notify) {
            receiveMessage.notify(Collections.<IMMessage>singletonList(message));
        }
        notifyRecent(Collections.singletonList(message));
        Future<Void> future = new Future<>();
        future.success(null);
        return future;
    }

    @Override
    public void updateIMMessageStatus(IMMessage message) {
        updateIMMessage(message);
        notifyRecent(Collections.singletonList(MessageImpl.of(message)));
    }

    @Override
    public synchronized void updateIMMessage(IMMessage message) {
        if (message instanceof MessageImpl && messages.containsKey(message.getUuid())) {
            messages.put(message.getUuid(), (MessageImpl) message);
        }
    }

    @Override
    public void setChattingAccount(String accid, SessionTypeEnum sessionType) {
        synchronized (this) {
            chattingKey = accid == null || sessionType == null || sessionType == SessionTypeEnum.None ? null : key(accid, sessionType);
        }
        if (accid != null && sessionType != null && sessionType != SessionTypeEnum.None) {
            markRead(accid, sessionType);
        }
    }

    /** 会话标为已读：本地未读清零，并告诉服务器已读位置。 */
    private void markRead(String sessionId, SessionTypeEnum sessionType) {
        synchronized (this) {
            if (account == null) {
                return;
            }
            readTimes.put(key(sessionId, sessionType), System.currentTimeMillis());
        }
        JsonObject body = new JsonObject();
        body.addProperty("session_id", sessionId);
        body.addProperty("session_type", sessionType.name());
        io.execute(() -> {
            try {
                server.post("im/reads", body);
            } catch (IOException | ImServer.Failure | RuntimeException ignored) {
                // 下次进入会话时会再报一次已读位置
            }
        });
        RecentContact recent = queryRecentContact(sessionId, sessionType);
        if (recent != null) {
            recentContact.notify(Collections.singletonList(recent));
        }
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        Future<List<RecentContact>> future = new Future<>();
        future.success(recents());
        return future;
    }

    @Override
    public RecentContact queryRecentContact(String accid, SessionTypeEnum sessionType) {
        for (RecentContact recent : recents()) {
            if (recent.getSessionType() == sessionType && recent.getContactId().equals(accid)) {
                return recent;
            }
        }
        return null;
    }

    @Override
    public RecentContact createEmptyRecentContact(String accid, SessionTypeEnum sessionType, long tag, long time, boolean saveToDB) {
        // The saveToDB argument is ignored and the empty contact is kept only in memory. The NIM
        // SDK writes it to its local database when saveToDB is true.
        RecentContactImpl recent = new RecentContactImpl(accid, sessionType, null, 0, time, tag);
        synchronized (this) {
            emptyRecents.put(key(accid, sessionType), recent);
            tags.put(key(accid, sessionType), tag);
        }
        recentContact.notify(Collections.<RecentContact>singletonList(recent));
        return recent;
    }

    @Override
    public void updateRecentAndNotify(RecentContact recent) {
        synchronized (this) {
            tags.put(key(recent.getContactId(), recent.getSessionType()), recent.getTag());
        }
        recentContact.notify(Collections.singletonList(recent));
    }

    private void notifyRecent(List<MessageImpl> changed) {
        Set<String> keys = new HashSet<>();
        for (MessageImpl message : changed) {
            keys.add(key(message.getSessionId(), message.getSessionType()));
        }
        List<RecentContact> list = new ArrayList<>();
        for (RecentContact recent : recents()) {
            if (keys.contains(key(recent.getContactId(), recent.getSessionType()))) {
                list.add(recent);
            }
        }
        if (!list.isEmpty()) {
            recentContact.notify(list);
        }
    }

    /** 由本地消息算出的最近会话，按时间从新到旧。 */
    private synchronized List<RecentContact> recents() {
        Map<String, MessageImpl> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (MessageImpl message : messages.values()) {
            if (message.getMsgType() == MsgTypeEnum.undef) {
                continue;
            }
            String key = key(message.getSessionId(), message.getSessionType());
            MessageImpl current = last.get(key);
            if (current == null || message.getTime() >= current.getTime()) {
                last.put(key, message);
            }
            Long read = readTimes.get(key);
            if (message.countsUnread() && message.getTime() > (read == null ? 0 : read)) {
                Integer count = unread.get(key);
                unread.put(key, count == null ? 1 : count + 1);
            }
        }
        List<RecentContact> list = new ArrayList<>();
        for (Map.Entry<String, MessageImpl> entry : last.entrySet()) {
            MessageImpl message = entry.getValue();
            Integer count = unread.get(entry.getKey());
            Long tag = tags.get(entry.getKey());
            list.add(new RecentContactImpl(message.getSessionId(), message.getSessionType(), message,
                    count == null ? 0 : count, 0, tag == null ? 0 : tag));
        }
        for (Map.Entry<String, RecentContactImpl> entry : emptyRecents.entrySet()) {
            if (!last.containsKey(entry.getKey())) {
                RecentContactImpl empty = entry.getValue();
                Long tag = tags.get(entry.getKey());
                list.add(new RecentContactImpl(empty.getContactId(), empty.getSessionType(), null, 0, empty.getTime(),
                        tag == null ? 0 : tag));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return list;
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            MessageImpl message = messages.get(uuid);
            if (message != null) {
                list.add(message);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> session = new ArrayList<>();
        synchronized (this) {
            for (MessageImpl message : messages.values()) {
                if (message.getMsgType() != MsgTypeEnum.undef && message.getSessionType() == anchor.getSessionType()
                        && message.getSessionId().equals(anchor.getSessionId())) {
                    session.add(message);
                }
            }
        }
        Collections.sort(session, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        int index = -1;
        for (int i = 0; i < session.size(); i++) {
            if (session.get(i).isTheSame(anchor)) {
                index = i;
                break;
            }
        }
        List<IMMessage> result;
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            int end = index;
            if (end < 0) {
                end = 0;
                long time = anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime();
                while (end < session.size() && session.get(end).getTime() < time) {
                    end++;
                }
            }
            result = new ArrayList<>(session.subList(Math.max(0, end - limit), end));
        } else {
            int start = index + 1;
            if (index < 0) {
                start = 0;
                while (start < session.size() && session.get(start).getTime() <= anchor.getTime()) {
                    start++;
                }
            }
            result = new ArrayList<>(session.subList(start, Math.min(session.size(), start + limit)));
        }
        if (!asc) {
            Collections.reverse(result);
        }
        Future<List<IMMessage>> future = new Future<>();
        future.success(result);
        return future;
    }

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        // The request carries only the target, session type and content. Any other setting on the
        // notification object is not sent.
        JsonObject body = new JsonObject();
        body.addProperty("to", notification.getSessionId());
        body.addProperty("session_type", notification.getSessionType().name());
        body.addProperty("content", notification.getContent());
        return post("im/notifications", body, null);
    }

    @Override
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        JsonObject body = new JsonObject();
        body.addProperty("to", sessionId);
        body.addProperty("time", message.getTime());
        return post("im/receipts", body, null);
    }

    /** 异步 POST，成功后在主线程先执行 then 再回调成功。 */
    private InvocationFuture<Void> post(final String path, final JsonObject body, final Runnable then) {
        final Future<Void> future = new Future<>();
        if (getAccount() == null) {
            future.failed(ResponseCode.RES_EXCEPTION);
            return future;
        }
        io.execute(() -> {
            try {
                server.post(path, body);
                main.post(() -> {
                    if (then != null) {
                        then.run();
                    }
                    future.success(null);
                });
            } catch (ImServer.Failure failure) {
                main.post(() -> future.failed(failure.code));
            } catch (IOException | RuntimeException e) {
                main.post(() -> future.exception(e));
            }
        });
        return future;
    }

    // ------------------------------------------------------------------ observers

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        onlineStatus.register(observer, register);
        // Each second this stub sends an HTTP request to fetch messages, notifications, read
        // receipts and team changes. The NIM SDK instead receives them pushed over its own
        // connection.
        if (register && observer != null) {
            // 注册后立即回调一次当前状态
            observer.onEvent(status);
        }
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        receiveMessage.register(observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        messageReceipt.register(observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        customNotification.register(observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        recentContact.register(observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        msgStatus.register(observer, register);
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        teamUpdate.register(observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        teamRemove.register(observer, register);
    }

    // ------------------------------------------------------------------ TeamService

    @Override
    public Team queryTeamBlock(String teamId) {
        // On a cache miss this stub makes a blocking HTTP request to the server on the calling
        // thread. The NIM SDK's block queries read only local data.
        synchronized (this) {
            TeamImpl team = teams.get(teamId);
            if (team != null || account == null || teamId == null) {
                return team;
            }
        }
        // 本地还没有（刚在服务器上建的群，下次同步才到）：直接向服务器取
        try {
            return cacheTeam(server.get("im/teams/" + teamId).getAsJsonObject());
        } catch (IOException | ImServer.Failure | RuntimeException e) {
            return null;
        }
    }

    private synchronized TeamImpl cacheTeam(JsonObject object) {
        TeamImpl team = new TeamImpl(object, account);
        teams.put(team.getId(), team);
        return team;
    }

    @Override
    public synchronized List<Team> queryTeamListBlock() {
        List<Team> list = new ArrayList<>();
        for (TeamImpl team : teams.values()) {
            if (team.isMyTeam()) {
                list.add(team);
            }
        }
        return list;
    }

    @Override
    public InvocationFuture<Team> queryTeam(final String teamId) {
        final Future<Team> future = new Future<>();
        io.execute(() -> {
            try {
                final JsonObject object = server.get("im/teams/" + teamId).getAsJsonObject();
                main.post(() -> future.success(cacheTeam(object)));
            } catch (ImServer.Failure failure) {
                main.post(() -> future.failed(failure.code));
            } catch (IOException | RuntimeException e) {
                main.post(() -> future.exception(e));
            }
        });
        return future;
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        Future<List<TeamMember>> future = new Future<>();
        TeamImpl team = (TeamImpl) queryTeamBlock(teamId);
        if (team == null) {
            future.failed(ResponseCode.RES_ETEAM_NOT_EXIST);
            return future;
        }
        List<TeamMember> members = new ArrayList<>();
        for (String member : team.members()) {
            members.add(new TeamMemberImpl(member));
        }
        future.success(members);
        return future;
    }

    // ------------------------------------------------------------------ UserService / FriendService

    @Override
    public synchronized NimUserInfo getUserInfo(String accid) {
        return accid == null ? null : users.get(accid);
    }

    @Override
    public synchronized boolean isNeedMessageNotify(String accid) {
        return !muted.contains(accid);
    }

    @Override
    public InvocationFuture<Void> setMessageNotify(final String accid, final boolean notify) {
        JsonObject body = new JsonObject();
        body.addProperty("accid", accid);
        body.addProperty("notify", notify);
        return post("im/mute", body, () -> {
            synchronized (NimCore.this) {
                if (notify) {
                    muted.remove(accid);
                } else {
                    muted.add(accid);
                }
            }
        });
    }
}
