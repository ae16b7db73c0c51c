// Stand-in for the RongCloud IM server (not to be had): the IM part of the API stand-in that the RongIMClient
// stand-in talks to. Users are known by their Rong token ("rong_users"), groups by their members ("rong_groups");
// messages are stored ("rong_messages") and each user's conversations are read from them, with that user's state
// (top, notification status, read and removed marks: "rong_conversation_states"). A message reaches the others once,
// through "rong/sync" (a group notification of the API server reaches all its receivers, its operator too); so does
// typing ("rong_typing", kept a few seconds).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RongEndpoints {

    private static final int NOT_CONNECTED = -2;
    private static final int NOT_IN_GROUP = 22406;
    private static final int TOKEN_INCORRECT = 31004;
    private static final int COUNTED = 2;
    private static final long TYPING_MILLIS = 6000;

    private RongEndpoints() {
    }

    static void register(ApiServer server) {
        // 连接：令牌换用户id
        server.on("POST", "rong/connect", (request, store) -> {
            JsonObject user = store.find("rong_users", "token", string(request.json(), "token"));
            if (user == null) {
                throw new ApiServer.Failure(TOKEN_INCORRECT, "token incorrect");
            }
            JsonObject data = new JsonObject();
            data.addProperty("user_id", user.get("user_id").getAsString());
            return data;
        });

        // 发消息：存下，群消息要求是群成员
        server.on("POST", "rong/messages", (request, store) -> {
            String uid = user(request, store);
            JsonObject body = request.json();
            String type = string(body, "conversation_type");
            String targetId = string(body, "target_id");
            if ("GROUP".equals(type) && !members(store, targetId).contains(uid)) {
                throw new ApiServer.Failure(NOT_IN_GROUP, "not in group: " + targetId);
            }
            JsonObject message = new JsonObject();
            message.addProperty("conversation_type", type);
            message.addProperty("target_id", targetId);
            message.addProperty("sender_id", uid);
            message.addProperty("object_name", string(body, "object_name"));
            message.addProperty("flag", body.get("flag").getAsInt());
            message.addProperty("content", string(body, "content"));
            message.addProperty("push_content", string(body, "push_content"));
            add(store, message);
            return toClient(store, message, uid);
        });

        // 历史消息，新的在前：before_id之前count条，或sent_time前before条、后after条
        server.on("GET", "rong/messages", (request, store) -> {
            String uid = user(request, store);
            List<JsonObject> messages = conversationMessages(store, uid, request.query.get("conversation_type"), request.query.get("target_id"));
            List<JsonObject> chosen = new ArrayList<>();
            if (request.query.containsKey("sent_time")) {
                long time = Long.parseLong(request.query.get("sent_time"));
                int before = Integer.parseInt(request.query.get("before"));
                int after = Integer.parseInt(request.query.get("after"));
                List<JsonObject> newer = new ArrayList<>();
                for (JsonObject message : messages) {
                    if (message.get("sent_time").getAsLong() > time && newer.size() < after) {
                        newer.add(0, message);
                    }
                }
                chosen.addAll(newer);
                for (int i = messages.size() - 1; i >= 0 && chosen.size() - newer.size() < before; i--) {
                    if (messages.get(i).get("sent_time").getAsLong() < time) {
                        chosen.add(messages.get(i));
                    }
                }
            } else {
                int beforeId = Integer.parseInt(request.query.get("before_id"));
                int count = Integer.parseInt(request.query.get("count"));
                for (int i = messages.size() - 1; i >= 0 && chosen.size() < count; i--) {
                    if (beforeId <= 0 || messages.get(i).get("message_id").getAsInt() < beforeId) {
                        chosen.add(messages.get(i));
                    }
                }
            }
            JsonArray result = new JsonArray();
            for (JsonObject message : chosen) {
                result.add(toClient(store, message, uid));
            }
            return result;
        });

        // 收消息：别人发来的、还没收过的消息，以及别人正在输入
        server.on("GET", "rong/sync", (request, store) -> {
            String uid = user(request, store);
            JsonObject user = store.find("rong_users", "user_id", uid);
            int receivedUpTo = intOf(user, "received_up_to");
            JsonArray messages = new JsonArray();
            int last = receivedUpTo;
            for (JsonElement element : store.list("rong_messages")) {
                JsonObject message = element.getAsJsonObject();
                int id = message.get("message_id").getAsInt();
                // 服务端发的群通知（有 receivers）也发给操作者本人
                if (id > receivedUpTo && (message.has("receivers") || !uid.equals(message.get("sender_id").getAsString())) && visible(store, message, uid)) {
                    messages.add(toClient(store, message, uid));
                    last = Math.max(last, id);
                }
            }
            user.addProperty("received_up_to", last);
            JsonArray typing = new JsonArray();
            long now = System.currentTimeMillis();
            for (Iterator<JsonElement> it = store.list("rong_typing").iterator(); it.hasNext(); ) {
                JsonObject entry = it.next().getAsJsonObject();
                if (now - entry.get("time").getAsLong() > TYPING_MILLIS) {
                    it.remove();
                    continue;
                }
                JsonArray seenBy = entry.getAsJsonArray("seen_by");
                if (uid.equals(entry.get("user_id").getAsString()) || seenBy.contains(new JsonPrimitive(uid))
                        || !visible(store, entry, uid)) {
                    continue;
                }
                seenBy.add(uid);
                JsonObject status = new JsonObject();
                status.addProperty("conversation_type", entry.get("conversation_type").getAsString());
                status.addProperty("target_id", viewerTarget(entry, uid));
                status.addProperty("user_id", entry.get("user_id").getAsString());
                status.addProperty("typing_content_type", entry.get("typing_content_type").getAsString());
                typing.add(status);
            }
            JsonObject data = new JsonObject();
            data.add("messages", messages);
            data.add("typing", typing);
            return data;
        });

        server.on("POST", "rong/typing", (request, store) -> {
            String uid = user(request, store);
            JsonObject body = request.json();
            JsonObject entry = new JsonObject();
            entry.addProperty("conversation_type", string(body, "conversation_type"));
            entry.addProperty("target_id", string(body, "target_id"));
            entry.addProperty("sender_id", uid);
            entry.addProperty("user_id", uid);
            entry.addProperty("typing_content_type", string(body, "typing_content_type"));
            entry.addProperty("time", System.currentTimeMillis());
            entry.add("seen_by", new JsonArray());
            store.list("rong_typing").add(entry);
            return null;
        });

        // 会话列表：按types过滤，置顶的在前，再按最新消息时间
        server.on("GET", "rong/conversations", (request, store) -> {
            String uid = user(request, store);
            List<String> types = Arrays.asList(request.query.getOrDefault("types", "").split(","));
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonElement element : store.list("rong_messages")) {
                JsonObject message = element.getAsJsonObject();
                if (types.contains(message.get("conversation_type").getAsString()) && visible(store, message, uid)) {
                    latest.put(message.get("conversation_type").getAsString() + "/" + viewerTarget(message, uid), message);
                }
            }
            List<JsonObject> conversations = new ArrayList<>();
            for (JsonObject message : latest.values()) {
                String type = message.get("conversation_type").getAsString();
                String targetId = viewerTarget(message, uid);
                if (message.get("message_id").getAsInt() > intOf(state(store, uid, type, targetId), "removed_up_to")) {
                    conversations.add(conversation(store, uid, type, targetId));
                }
            }
            conversations.sort((a, b) -> {
                if (a.get("is_top").getAsBoolean() != b.get("is_top").getAsBoolean()) {
                    return a.get("is_top").getAsBoolean() ? -1 : 1;
                }
                return Long.compare(b.getAsJsonObject("latest_message").get("sent_time").getAsLong(),
                        a.getAsJsonObject("latest_message").get("sent_time").getAsLong());
            });
            JsonArray result = new JsonArray();
            conversations.forEach(result::add);
            return result;
        });

        server.on("GET", "rong/conversation", (request, store) ->
                conversation(store, user(request, store), request.query.get("conversation_type"), request.query.get("target_id")));

        // 删除会话：只从列表里去掉，之后有新消息会再出现
        server.on("DELETE", "rong/conversation", (request, store) -> {
            String uid = user(request, store);
            String type = request.query.get("conversation_type");
            String targetId = request.query.get("target_id");
            state(store, uid, type, targetId).addProperty("removed_up_to", lastId(conversationMessages(store, uid, type, targetId)));
            return true;
        });

        server.on("PUT", "rong/conversation/top", (request, store) -> {
            JsonObject body = request.json();
            state(store, user(request, store), string(body, "conversation_type"), string(body, "target_id"))
                    .addProperty("is_top", body.get("is_top").getAsBoolean());
            return true;
        });

        server.on("PUT", "rong/conversation/notification", (request, store) -> {
            JsonObject body = request.json();
            String status = string(body, "notification_status");
            if (!"NOTIFY".equals(status) && !"DO_NOT_DISTURB".equals(status)) {
                throw new ApiServer.Failure(40000, "unknown notification status: " + status);
            }
            state(store, user(request, store), string(body, "conversation_type"), string(body, "target_id"))
                    .addProperty("notification_status", status);
            return status;
        });

        server.on("GET", "rong/conversation/notification", (request, store) ->
                notificationStatus(state(store, user(request, store), request.query.get("conversation_type"), request.query.get("target_id"))));

        // 已读：未读数清零，对方看到“已读”
        server.on("POST", "rong/conversation/read", (request, store) -> {
            String uid = user(request, store);
            JsonObject body = request.json();
            String type = string(body, "conversation_type");
            String targetId = string(body, "target_id");
            state(store, uid, type, targetId).addProperty("read_up_to", lastId(conversationMessages(store, uid, type, targetId)));
            return true;
        });

        // 消息的本地附加信息：每个用户各自一份
        server.on("PUT", "rong/messages/{id}/extra", (request, store) -> {
            String uid = user(request, store);
            JsonObject message = store.find("rong_messages", "message_id", request.params.get("id"));
            if (message == null || !visible(store, message, uid)) {
                throw new ApiServer.Failure(40400, "no such message: " + request.params.get("id"));
            }
            if (!message.has("extras")) {
                message.add("extras", new JsonObject());
            }
            message.getAsJsonObject("extras").addProperty(uid, string(request.json(), "extra"));
            return true;
        });
    }

    /** Stores a message with the next id, sent now (and after the last one). */
    static void add(ApiServer.Store store, JsonObject message) {
        JsonArray messages = store.list("rong_messages");
        long now = System.currentTimeMillis();
        int id = 1;
        for (JsonElement element : messages) {
            id = Math.max(id, element.getAsJsonObject().get("message_id").getAsInt() + 1);
            now = Math.max(now, element.getAsJsonObject().get("sent_time").getAsLong() + 1);
        }
        message.addProperty("message_id", id);
        message.addProperty("sent_time", now);
        messages.add(message);
    }

    private static String user(ApiServer.Request request, ApiServer.Store store) {
        JsonObject user = store.find("rong_users", "token", request.header("RC-Token"));
        if (user == null) {
            throw new ApiServer.Failure(NOT_CONNECTED, "not connected");
        }
        return user.get("user_id").getAsString();
    }

    private static List<String> members(ApiServer.Store store, String groupId) {
        List<String> members = new ArrayList<>();
        JsonObject group = store.find("rong_groups", "group_id", groupId);
        if (group != null) {
            for (JsonElement member : group.getAsJsonArray("members")) {
                members.add(member.getAsString());
            }
        }
        return members;
    }

    /** A group's message (or typing) is the members' (or its receivers', if named); any other is its sender's and its target's. */
    private static boolean visible(ApiServer.Store store, JsonObject message, String uid) {
        if (message.has("receivers")) {
            return message.getAsJsonArray("receivers").contains(new JsonPrimitive(uid));
        }
        if ("GROUP".equals(message.get("conversation_type").getAsString())) {
            return members(store, message.get("target_id").getAsString()).contains(uid);
        }
        return uid.equals(message.get("sender_id").getAsString()) || uid.equals(message.get("target_id").getAsString());
    }

    /** The conversation a message belongs to for uid: the group, or the other side. */
    private static String viewerTarget(JsonObject message, String uid) {
        if ("GROUP".equals(message.get("conversation_type").getAsString()) || uid.equals(message.get("sender_id").getAsString())) {
            return message.get("target_id").getAsString();
        }
        return message.get("sender_id").getAsString();
    }

    /** The conversation's messages for uid, oldest first. */
    private static List<JsonObject> conversationMessages(ApiServer.Store store, String uid, String type, String targetId) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement element : store.list("rong_messages")) {
            JsonObject message = element.getAsJsonObject();
            if (type.equals(message.get("conversation_type").getAsString()) && visible(store, message, uid)
                    && targetId.equals(viewerTarget(message, uid))) {
                messages.add(message);
            }
        }
        return messages;
    }

    private static int lastId(List<JsonObject> messages) {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("message_id").getAsInt();
    }

    private static JsonObject state(ApiServer.Store store, String uid, String type, String targetId) {
        for (JsonElement element : store.list("rong_conversation_states")) {
            JsonObject state = element.getAsJsonObject();
            if (uid.equals(state.get("user_id").getAsString()) && type.equals(state.get("conversation_type").getAsString())
                    && targetId.equals(state.get("target_id").getAsString())) {
                return state;
            }
        }
        JsonObject state = new JsonObject();
        state.addProperty("user_id", uid);
        state.addProperty("conversation_type", type);
        state.addProperty("target_id", targetId);
        store.list("rong_conversation_states").add(state);
        return state;
    }

    private static JsonObject conversation(ApiServer.Store store, String uid, String type, String targetId) {
        JsonObject state = state(store, uid, type, targetId);
        List<JsonObject> messages = conversationMessages(store, uid, type, targetId);
        int seen = Math.max(intOf(state, "read_up_to"), intOf(state, "removed_up_to"));
        int unread = 0;
        for (JsonObject message : messages) {
            if (message.get("message_id").getAsInt() > seen && !uid.equals(message.get("sender_id").getAsString())
                    && (message.get("flag").getAsInt() & COUNTED) != 0) {
                unread++;
            }
        }
        JsonObject conversation = new JsonObject();
        conversation.addProperty("conversation_type", type);
        conversation.addProperty("target_id", targetId);
        conversation.addProperty("is_top", state.has("is_top") && state.get("is_top").getAsBoolean());
        conversation.addProperty("unread_count", unread);
        conversation.add("latest_message", messages.isEmpty() ? JsonNull.INSTANCE
                : toClient(store, messages.get(messages.size() - 1), uid));
        return conversation;
    }

    private static String notificationStatus(JsonObject state) {
        return state.has("notification_status") ? state.get("notification_status").getAsString() : "NOTIFY";
    }

    /** The message as uid sees it: its conversation, direction, read state of a private message uid sent, uid's extra. */
    private static JsonObject toClient(ApiServer.Store store, JsonObject message, String uid) {
        String type = message.get("conversation_type").getAsString();
        boolean sent = uid.equals(message.get("sender_id").getAsString());
        String status = "SENT";
        if (sent && "PRIVATE".equals(type)) {
            JsonObject other = state(store, message.get("target_id").getAsString(), type, uid);
            if (intOf(other, "read_up_to") >= message.get("message_id").getAsInt()) {
                status = "READ";
            }
        }
        JsonObject client = new JsonObject();
        client.addProperty("message_id", message.get("message_id").getAsInt());
        client.addProperty("conversation_type", type);
        client.addProperty("target_id", viewerTarget(message, uid));
        client.addProperty("sender_id", message.get("sender_id").getAsString());
        client.addProperty("object_name", message.get("object_name").getAsString());
        client.addProperty("content", message.get("content").getAsString());
        client.addProperty("sent_time", message.get("sent_time").getAsLong());
        client.addProperty("direction", sent ? "SEND" : "RECEIVE");
        client.addProperty("sent_status", status);
        JsonObject extras = message.has("extras") ? message.getAsJsonObject("extras") : null;
        client.add("extra", extras != null && extras.has(uid) ? extras.get(uid) : JsonNull.INSTANCE);
        return client;
    }

    private static int intOf(JsonObject object, String field) {
        return object.has(field) ? object.get(field).getAsInt() : 0;
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
