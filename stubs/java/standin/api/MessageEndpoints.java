// Stand-in for the hospital's API server: a group created by the chat is a NIM team in "im_teams" (members by IM
// account), so the NIM stand-in's sync brings it to the members' chats; the message module's groups ("groups": id, name, avatar, creator_user_id,
// member_ids as usernames) and the doctors the chat asks for by username: any doctor of the directory. A group change is kept in step with its
// Rong group ("rong_groups") and told to its members of that moment as a Rong group notification ("RC:GrpNtf" in
// "rong_messages", with those members as its "receivers").
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

final class MessageEndpoints {

    /** The user is no longer in the group (the app takes it as quit). */
    private static final int NOT_IN_GROUP = 30012;
    private static final int NOT_FOUND = 40400;
    private static final int BAD_INPUT = 40000;
    private static final int NOT_CREATOR = 40300;
    static final int CODE_NO_MEMBER = 40002;
    static final int CODE_NO_USER = 40401;

    private MessageEndpoints() {
    }

    static void register(ApiServer server) {
        // 建群：创建者和选中的医生（username）进群，群名由 app 拼好；群属于请求头 section_id 的工作站
        server.on("POST", "message/group", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            JsonArray members = new JsonArray();
            members.add(user.get("accid"));
            JsonElement userIds = body.get("user_ids");
            for (JsonElement username : userIds == null || !userIds.isJsonArray() ? new JsonArray() : userIds.getAsJsonArray()) {
                JsonObject member = ContactEndpoints.byUsername(store, username.getAsString());
                if (member == null) {
                    throw new ApiServer.Failure(CODE_NO_USER, "用户不存在");
                }
                if (!members.contains(member.get("username"))) {
                    members.add(member.get("username"));
                }
            }
            if (members.size() < 2) {
                throw new ApiServer.Failure(CODE_NO_MEMBER, "请选择群成员");
            }
            long tid = 2001000;
            for (JsonElement element : store.list("im_teams")) {
                tid = Math.max(tid, element.getAsJsonObject().get("tid").getAsLong());
            }
            JsonObject ext = new JsonObject();
            ext.addProperty("type", "COMMON");
            JsonObject data = new JsonObject();
            data.addProperty("section_id", request.header("section_id"));
            ext.add("data", data);
            JsonObject team = new JsonObject();
            team.addProperty("tid", String.valueOf(tid + 1));
            team.add("name", body.get("group_name"));
            team.addProperty("icon", "");
            team.addProperty("type", "Advanced");
            team.add("owner", user.get("accid"));
            team.add("members", members);
            team.addProperty("ext_server", ext.toString());
            store.list("im_teams").add(team);
            JsonObject group = new JsonObject();
            group.add("id", team.get("tid"));
            group.add("name", team.get("name"));
            group.addProperty("avatar", "");
            group.add("creator_user_id", user.get("id"));
            return group;
        });

        server.on("GET", "message/group/user", (request, store) -> {
            store.user(request);
            return doctors(store, group(store, request.query.get("group_id")).getAsJsonArray("member_ids"));
        });

        server.on("GET", "message/group/{group_id}", (request, store) -> {
            store.user(request);
            JsonObject group = group(store, request.params.get("group_id")).deepCopy();
            group.remove("member_ids");
            return group;
        });

        // 改群名
        server.on("PATCH", "message/group", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            String name = string(body, "group_name");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiServer.Failure(BAD_INPUT, "群名称不能为空");
            }
            JsonObject group = group(store, string(body, "group_id"));
            group.addProperty("name", name);
            JsonObject rong = store.find("rong_groups", "group_id", group.get("id").getAsString());
            if (rong != null) {
                rong.addProperty("name", name);
            }
            JsonObject data = new JsonObject();
            data.addProperty("operatorNickname", user.get("name").getAsString());
            data.addProperty("targetGroupName", name);
            notifyGroup(store, group, user, "Rename", data, user.get("name").getAsString() + " 修改群名称为 " + name);
            return null;
        });

        server.on("PATCH", "message/group/avatar", (request, store) -> {
            store.user(request);
            JsonObject body = request.json();
            group(store, string(body, "group_id")).addProperty("avatar", string(body, "avatar"));
            return null;
        });

        // 加人：已在群里的跳过
        server.on("PUT", "message/group", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            JsonObject group = group(store, string(body, "group_id"));
            JsonArray added = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("user_ids")) {
                if (ContactEndpoints.byUsername(store, id.getAsString()) == null) {
                    throw new ApiServer.Failure(NOT_FOUND, "用户不存在: " + id.getAsString());
                }
                if (!group.getAsJsonArray("member_ids").contains(id)) {
                    added.add(id);
                }
            }
            group.getAsJsonArray("member_ids").addAll(added);
            JsonObject rong = store.find("rong_groups", "group_id", group.get("id").getAsString());
            if (rong != null) {
                rong.getAsJsonArray("members").addAll(added);
            }
            notifyGroup(store, group, user, "Add", members(store, user, added), user.get("name").getAsString() + " 邀请新成员加入群组");
            return null;
        });

        // 群主删自己即解散；其他人只能退出自己，不在群里时答30012
        server.on("DELETE", "message/group", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            JsonObject group = group(store, string(body, "group_id"));
            String username = user.get("username").getAsString();
            JsonArray ids = body.getAsJsonArray("user_ids");
            boolean creator = username.equals(group.get("creator_user_id").getAsString());
            String groupId = group.get("id").getAsString();
            JsonObject rong = store.find("rong_groups", "group_id", groupId);
            if (creator && ids.contains(user.get("username"))) {
                notifyGroup(store, group, user, "Dismiss", members(store, user, new JsonArray()), user.get("name").getAsString() + " 解散了群组");
                remove(store.list("groups"), "id", groupId);
                remove(store.list("rong_groups"), "group_id", groupId);
                return null;
            }
            if (!creator && (ids.size() != 1 || !ids.contains(user.get("username")))) {
                throw new ApiServer.Failure(NOT_CREATOR, "只有群主可以移除成员");
            }
            if (!creator && !group.getAsJsonArray("member_ids").contains(user.get("username"))) {
                return new ApiServer.Answer(NOT_IN_GROUP, "已不在该群组中", null);
            }
            notifyGroup(store, group, user, creator ? "Kicked" : "Quit", members(store, user, ids),
                    user.get("name").getAsString() + (creator ? " 移除了群成员" : " 退出了群组"));
            for (JsonElement id : ids) {
                group.getAsJsonArray("member_ids").remove(id);
                if (rong != null) {
                    rong.getAsJsonArray("members").remove(id);
                }
            }
            return null;
        });
    }

    private static JsonObject group(ApiServer.Store store, String id) {
        JsonObject group = store.find("groups", "id", id);
        if (group == null) {
            throw new ApiServer.Failure(NOT_FOUND, "群组不存在: " + id);
        }
        return group;
    }

    /** The directory's doctors of these usernames (unknown ones left out) as the app's ContactDoctor reads them. */
    private static JsonArray doctors(ApiServer.Store store, JsonArray usernames) {
        JsonArray doctors = new JsonArray();
        for (JsonElement username : usernames) {
            JsonObject doctor = ContactEndpoints.byUsername(store, username.getAsString());
            if (doctor != null) {
                doctors.add(doctor);
            }
        }
        return doctors;
    }

    /** The data of a group notification naming its operator and target users. */
    private static JsonObject members(ApiServer.Store store, JsonObject operator, JsonArray ids) {
        JsonObject data = new JsonObject();
        data.addProperty("operatorNickname", operator.get("name").getAsString());
        JsonArray names = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject user = ContactEndpoints.byUsername(store, id.getAsString());
            names.add(user == null ? id.getAsString() : user.get("name").getAsString());
        }
        data.add("targetUserIds", ids);
        data.add("targetUserDisplayNames", names);
        return data;
    }

    /** A Rong group notification from the operator, stored while the group still has its members. */
    private static void notifyGroup(ApiServer.Store store, JsonObject group, JsonObject operator, String operation,
                                    JsonObject data, String text) {
        if (store.find("rong_groups", "group_id", group.get("id").getAsString()) == null) {
            return;
        }
        data.addProperty("timestamp", System.currentTimeMillis());
        JsonObject content = new JsonObject();
        content.addProperty("operatorUserId", operator.get("username").getAsString());
        content.addProperty("operation", operation);
        content.addProperty("data", data.toString());
        content.addProperty("message", text);
        JsonObject message = new JsonObject();
        message.addProperty("conversation_type", "GROUP");
        message.addProperty("target_id", group.get("id").getAsString());
        message.addProperty("sender_id", operator.get("username").getAsString());
        message.addProperty("object_name", "RC:GrpNtf");
        message.addProperty("flag", 1);
        message.addProperty("content", content.toString());
        message.add("push_content", null);
        message.add("receivers", store.find("rong_groups", "group_id", group.get("id").getAsString()).getAsJsonArray("members").deepCopy());
        RongEndpoints.add(store, message);
    }

    private static void remove(JsonArray list, String field, String value) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (value.equals(it.next().getAsJsonObject().get(field).getAsString())) {
                it.remove();
            }
        }
    }

    private static String string(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
