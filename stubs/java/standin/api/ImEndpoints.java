// Stand-in for the IM server behind the NIM SDK stand-in: accounts with tokens, teams and members, messages,
// custom notifications, read positions and receipts, over the seeded store (lists im_accounts, im_teams, im_messages...).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

/**
 * IM 服务器的接口（im/*），只给 NIM SDK 替身用。登录之外的请求都带 X-IM-Account / X-IM-Token 头。
 * <p>
 * 数据：im_accounts {accid, token, name, icon, ex, mute[]}；im_teams {tid, name, icon, type, owner, members[], ext_server}；
 * im_messages {id, uuid, from, to, session_type P2P|Team, msg_type, content, attach, remote_ext, time}；
 * im_notifications {id, from, to, session_type, content, time}；im_reads {account, session_id, session_type, time}；
 * im_receipts {id, from, to, time}；im_files {id, name, data(base64)}。别的接口往 im_messages、im_teams 里加数据时，
 * 缺的 id、uuid、time 在下次同步时补上。
 */
final class ImEndpoints {

    private static final int WRONG_TOKEN = 302;
    private static final int NO_ACCOUNT = 404;
    private static final int NOT_IN_TEAM = 802;
    private static final int NO_TEAM = 803;

    private ImEndpoints() {
    }

    static void register(ApiServer server) {
        // 登录：账号和 token 要对得上
        server.on("POST", "im/login", (request, store) -> {
            JsonObject body = request.json();
            JsonObject account = store.find("im_accounts", "accid", string(body, "accid"));
            if (account == null || !string(account, "token").equals(string(body, "token"))) {
                throw new ApiServer.Failure(WRONG_TOKEN, "账号或token错误");
            }
            return publicUser(account);
        });

        // 全部用户的公开资料
        server.on("GET", "im/users", (request, store) -> {
            me(request, store);
            JsonArray users = new JsonArray();
            for (JsonElement element : store.list("im_accounts")) {
                users.add(publicUser(element.getAsJsonObject()));
            }
            return users;
        });

        // 同步：我所在的群、游标之后与我有关的消息、自定义通知、已读回执，以及我的已读位置和免打扰名单
        server.on("GET", "im/sync", (request, store) -> {
            JsonObject me = me(request, store);
            String accid = string(me, "accid");
            JsonArray teams = new JsonArray();
            for (JsonElement element : store.list("im_teams")) {
                if (isMember(element.getAsJsonObject(), accid)) {
                    teams.add(element);
                }
            }
            JsonArray messages = new JsonArray();
            for (JsonElement element : fill(store.list("im_messages"))) {
                JsonObject message = element.getAsJsonObject();
                if (message.get("id").getAsLong() > number(request.query.get("after_msg")) && concerns(store, message, accid, true)) {
                    messages.add(message);
                }
            }
            JsonArray notifications = new JsonArray();
            for (JsonElement element : fill(store.list("im_notifications"))) {
                JsonObject notification = element.getAsJsonObject();
                if (notification.get("id").getAsLong() > number(request.query.get("after_notify"))
                        && concerns(store, notification, accid, false)) {
                    notifications.add(notification);
                }
            }
            JsonArray receipts = new JsonArray();
            for (JsonElement element : fill(store.list("im_receipts"))) {
                JsonObject receipt = element.getAsJsonObject();
                if (receipt.get("id").getAsLong() > number(request.query.get("after_receipt")) && accid.equals(string(receipt, "to"))) {
                    receipts.add(receipt);
                }
            }
            JsonArray reads = new JsonArray();
            for (JsonElement element : store.list("im_reads")) {
                if (accid.equals(string(element.getAsJsonObject(), "account"))) {
                    reads.add(element);
                }
            }
            JsonObject sync = new JsonObject();
            sync.add("teams", teams);
            sync.add("messages", messages);
            sync.add("notifications", notifications);
            sync.add("receipts", receipts);
            sync.add("reads", reads);
            sync.add("mute", me.has("mute") ? me.get("mute") : new JsonArray());
            return sync;
        });

        // 一个群的资料（不在群里也能查，用来判断是否还在群里）
        server.on("GET", "im/teams/{tid}", (request, store) -> {
            me(request, store);
            JsonObject team = store.find("im_teams", "tid", request.params.get("tid"));
            if (team == null) {
                throw new ApiServer.Failure(NO_TEAM, "群不存在");
            }
            return team;
        });

        // 发消息：群消息要求发送者在群里，单聊要求对方账号存在
        server.on("POST", "im/messages", (request, store) -> {
            JsonObject me = me(request, store);
            JsonObject body = request.json();
            checkTarget(store, me, string(body, "to"), string(body, "session_type"));
            JsonObject message = new JsonObject();
            message.addProperty("id", nextId(store.list("im_messages")));
            message.addProperty("uuid", body.has("uuid") ? string(body, "uuid") : UUID.randomUUID().toString());
            message.addProperty("from", string(me, "accid"));
            message.addProperty("to", string(body, "to"));
            message.addProperty("session_type", string(body, "session_type"));
            message.addProperty("msg_type", body.has("msg_type") ? string(body, "msg_type") : "text");
            message.addProperty("content", string(body, "content"));
            message.addProperty("attach", string(body, "attach"));
            if (body.has("remote_ext") && body.get("remote_ext").isJsonObject()) {
                message.add("remote_ext", body.get("remote_ext"));
            }
            message.addProperty("time", System.currentTimeMillis());
            store.list("im_messages").add(message);
            JsonObject saved = new JsonObject();
            saved.add("id", message.get("id"));
            saved.add("time", message.get("time"));
            return saved;
        });

        // 自定义通知：只送达，不进消息记录
        server.on("POST", "im/notifications", (request, store) -> {
            JsonObject me = me(request, store);
            JsonObject body = request.json();
            checkTarget(store, me, string(body, "to"), string(body, "session_type"));
            JsonObject notification = new JsonObject();
            notification.addProperty("id", nextId(store.list("im_notifications")));
            notification.addProperty("from", string(me, "accid"));
            notification.addProperty("to", string(body, "to"));
            notification.addProperty("session_type", string(body, "session_type"));
            notification.addProperty("content", string(body, "content"));
            notification.addProperty("time", System.currentTimeMillis());
            store.list("im_notifications").add(notification);
            return notification;
        });

        // 会话已读位置（决定未读数）
        server.on("POST", "im/reads", (request, store) -> {
            JsonObject me = me(request, store);
            JsonObject body = request.json();
            JsonObject read = null;
            for (JsonElement element : store.list("im_reads")) {
                JsonObject candidate = element.getAsJsonObject();
                if (string(me, "accid").equals(string(candidate, "account"))
                        && string(body, "session_id").equals(string(candidate, "session_id"))
                        && string(body, "session_type").equals(string(candidate, "session_type"))) {
                    read = candidate;
                }
            }
            if (read == null) {
                read = new JsonObject();
                read.addProperty("account", string(me, "accid"));
                read.addProperty("session_id", string(body, "session_id"));
                read.addProperty("session_type", string(body, "session_type"));
                store.list("im_reads").add(read);
            }
            read.addProperty("time", System.currentTimeMillis());
            return read;
        });

        // 单聊已读回执：告诉对方我已读到 time
        server.on("POST", "im/receipts", (request, store) -> {
            JsonObject me = me(request, store);
            JsonObject body = request.json();
            JsonObject receipt = new JsonObject();
            receipt.addProperty("id", nextId(store.list("im_receipts")));
            receipt.addProperty("from", string(me, "accid"));
            receipt.addProperty("to", string(body, "to"));
            receipt.add("time", body.get("time"));
            store.list("im_receipts").add(receipt);
            return receipt;
        });

        // 免打扰：notify 为 false 时把对方加入我的免打扰名单
        server.on("POST", "im/mute", (request, store) -> {
            JsonObject me = me(request, store);
            JsonObject body = request.json();
            if (!me.has("mute")) {
                me.add("mute", new JsonArray());
            }
            JsonArray mute = me.getAsJsonArray("mute");
            JsonElement accid = body.get("accid");
            mute.remove(accid);
            if (!body.get("notify").getAsBoolean()) {
                mute.add(accid);
            }
            return mute;
        });

        // 上传消息里的文件（图片等），返回下载路径
        server.on("POST", "im/files", (request, store) -> {
            me(request, store);
            JsonObject file = new JsonObject();
            long id = nextId(store.list("im_files"));
            file.addProperty("id", id);
            file.addProperty("name", request.query.get("name"));
            file.addProperty("data", Base64.getEncoder().encodeToString(request.body));
            store.list("im_files").add(file);
            JsonObject saved = new JsonObject();
            saved.addProperty("path", "im/files/" + id);
            return saved;
        });

        server.on("GET", "im/files/{id}", (request, store) -> {
            JsonObject file = store.find("im_files", "id", request.params.get("id"));
            if (file == null) {
                throw new ApiServer.Failure(NO_ACCOUNT, "文件不存在");
            }
            return Base64.getDecoder().decode(string(file, "data"));
        });
    }

    /** 请求头里的账号和 token 对应的账号；对不上时 302。 */
    private static JsonObject me(ApiServer.Request request, ApiServer.Store store) {
        JsonObject account = store.find("im_accounts", "accid", request.header("X-IM-Account"));
        String token = request.header("X-IM-Token");
        if (account == null || token == null || !token.equals(string(account, "token"))) {
            throw new ApiServer.Failure(WRONG_TOKEN, "未登录或token已失效");
        }
        return account;
    }

    private static JsonObject publicUser(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.remove("token");
        user.remove("mute");
        return user;
    }

    private static void checkTarget(ApiServer.Store store, JsonObject me, String to, String sessionType) {
        if ("Team".equals(sessionType)) {
            JsonObject team = store.find("im_teams", "tid", to);
            if (team == null) {
                throw new ApiServer.Failure(NO_TEAM, "群不存在");
            }
            if (!isMember(team, string(me, "accid"))) {
                throw new ApiServer.Failure(NOT_IN_TEAM, "你已不在群里");
            }
        } else if (!"P2P".equals(sessionType) || store.find("im_accounts", "accid", to) == null) {
            throw new ApiServer.Failure(NO_ACCOUNT, "对方账号不存在");
        }
    }

    /** 消息或通知是否与 accid 有关：单聊的双方，群的成员；通知不送回发送者。 */
    private static boolean concerns(ApiServer.Store store, JsonObject item, String accid, boolean includeOwn) {
        String from = string(item, "from");
        if (!includeOwn && accid.equals(from)) {
            return false;
        }
        if ("Team".equals(string(item, "session_type"))) {
            JsonObject team = store.find("im_teams", "tid", string(item, "to"));
            return team != null && isMember(team, accid);
        }
        return accid.equals(from) || accid.equals(string(item, "to"));
    }

    private static boolean isMember(JsonObject team, String accid) {
        if (!team.has("members")) {
            return false;
        }
        for (JsonElement member : team.getAsJsonArray("members")) {
            if (member.getAsString().equals(accid)) {
                return true;
            }
        }
        return false;
    }

    /** 补上别处加进来的记录缺的 id、uuid、time。 */
    private static JsonArray fill(JsonArray list) {
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("id")) {
                item.addProperty("id", nextId(list));
            }
            if (!item.has("uuid")) {
                item.addProperty("uuid", UUID.randomUUID().toString());
            }
            if (!item.has("time")) {
                item.addProperty("time", System.currentTimeMillis());
            }
        }
        return list;
    }

    private static long nextId(JsonArray list) {
        long max = 0;
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("id")) {
                max = Math.max(max, item.get("id").getAsLong());
            }
        }
        return max + 1;
    }

    private static long number(String value) {
        return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
