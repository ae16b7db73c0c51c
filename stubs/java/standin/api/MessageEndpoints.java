// Stand-in for the hospital's API server: doctors' groups (message/group). A created group is a NIM team in the
// store's im_teams (members by IM account), so the NIM stand-in's sync brings it to the members' chats.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class MessageEndpoints {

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
                JsonObject member = store.find("users", "username", username.getAsString());
                if (member == null) {
                    throw new ApiServer.Failure(CODE_NO_USER, "用户不存在");
                }
                if (!members.contains(member.get("accid"))) {
                    members.add(member.get("accid"));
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
    }
}
