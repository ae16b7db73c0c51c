// Stand-in for the hospital's API server: video consultation (the video socket's login sign, devices, TRTC room
// parameters, call records, reminders and status of a consultation in a call).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 视频问诊的接口。数据：video_devices {username（云信账号）, device_token}：一个账号在视频服务上登录的设备，
 * 医生的 App 取登录签名时记下，患者的设备来自种子数据；video_rooms {room_id, group_id, usernames[]}；
 * video_records {group_id, conversation_id, device_token, order_no, prefix}；video_reminders {conversation_id,
 * patient_username, times}；video_status {conversation_id, video_status, time}。问诊（conversation）在群的
 * ext_server 里。
 */
final class VideoEndpoints {

    static final int CODE_BAD_PARAM = 40000;
    static final int CODE_FORBIDDEN = 40300;
    static final int CODE_NOT_FOUND = 40400;

    /** 视频服务分给本院的应用号（TRTC 的 sdkAppId） */
    private static final int SDK_APP_ID = 1400000001;
    /** 房间号从这里往上编 */
    private static final int FIRST_ROOM = 80001;

    private VideoEndpoints() {
    }

    static void register(ApiServer server) {
        // 视频服务的登录签名：记下这台设备是本人的
        server.on("GET", "user/sign/video", (request, store) -> {
            JsonObject user = store.user(request);
            String deviceToken = request.query.get("device_token");
            if (isEmpty(deviceToken)) {
                throw new ApiServer.Failure(CODE_BAD_PARAM, "设备标识不能为空");
            }
            if (!string(user, "id").equals(request.query.get("user_id"))) {
                throw new ApiServer.Failure(CODE_FORBIDDEN, "只能为本人取签名");
            }
            String username = string(user, "accid");
            JsonObject device = store.find("video_devices", "username", username);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("username", username);
                store.list("video_devices").add(device);
            }
            device.addProperty("device_token", deviceToken);
            JsonObject sign = new JsonObject();
            sign.addProperty("sign", AccountEndpoints.md5(deviceToken + ":" + username + ":" + request.query.get("client_type")));
            return sign;
        });

        // 一次通话的房间参数：每个参与者一条（第 0 条是发起者），同一个新房间
        server.on("POST", "user/param/video/batch", (request, store) -> {
            store.user(request);
            JsonObject body = request.json();
            JsonArray usernames = body.has("usernames") ? body.getAsJsonArray("usernames") : new JsonArray();
            if (usernames.size() < 2) {
                throw new ApiServer.Failure(CODE_BAD_PARAM, "通话至少要两个人");
            }
            String groupId = string(body, "group_id");
            JsonObject team = groupId == null ? null : store.find("im_teams", "tid", groupId);
            if (groupId != null && team == null) {
                throw new ApiServer.Failure(CODE_NOT_FOUND, "群不存在");
            }
            for (JsonElement username : usernames) {
                if (store.find("im_accounts", "accid", username.getAsString()) == null) {
                    throw new ApiServer.Failure(CODE_NOT_FOUND, "用户不存在: " + username.getAsString());
                }
                if (team != null && !team.getAsJsonArray("members").contains(username)) {
                    throw new ApiServer.Failure(CODE_FORBIDDEN, "不在群里: " + username.getAsString());
                }
            }
            JsonArray rooms = store.list("video_rooms");
            int roomId = FIRST_ROOM + rooms.size();
            JsonObject room = new JsonObject();
            room.addProperty("room_id", roomId);
            room.addProperty("group_id", groupId);
            room.add("usernames", usernames);
            rooms.add(room);
            JsonArray params = new JsonArray();
            for (JsonElement username : usernames) {
                JsonObject param = new JsonObject();
                param.addProperty("sdkAppId", SDK_APP_ID);
                param.addProperty("roomId", roomId);
                param.addProperty("userId", username.getAsString());
                // TRTC only lets a user into a room with a userSig signed with the application's
                // secret key, but this stub signs with an MD5 of the app id, room and user, so the
                // real TRTC service would refuse these parameters.
                param.addProperty("userSig", AccountEndpoints.md5(SDK_APP_ID + ":" + roomId + ":" + username.getAsString()));
                params.add(param.toString());
            }
            JsonObject data = new JsonObject();
            data.add("param", params);
            return data;
        });

        // 各账号登录视频服务的设备；没有设备的账号 detail 为空
        server.on("POST", "user/device/token/batch", (request, store) -> {
            store.user(request);
            JsonObject body = request.json();
            JsonArray answer = new JsonArray();
            for (JsonElement username : body.getAsJsonArray("usernames")) {
                JsonObject device = store.find("video_devices", "username", username.getAsString());
                JsonObject bean = new JsonObject();
                bean.add("username", username);
                if (device != null) {
                    JsonObject detail = new JsonObject();
                    detail.add("device_token", device.get("device_token"));
                    bean.add("detail", detail);
                }
                answer.add(bean);
            }
            return answer;
        });

        // 记下一次通话（录制用的前缀）所属的群和问诊
        server.on("POST", "custom/tencent/video/info", (request, store) -> {
            store.user(request);
            JsonObject body = request.json();
            if (isEmpty(string(body, "prefix")) || store.find("im_teams", "tid", string(body, "group_id")) == null) {
                throw new ApiServer.Failure(CODE_BAD_PARAM, "通话信息不完整");
            }
            store.list("video_records").add(body);
            return null;
        });

        // 提醒患者：医生在视频呼叫他（第几次提醒）
        server.on("POST", "custom/reminder/online/{convectionId}", (request, store) -> {
            store.user(request);
            JsonObject conversation = conversation(store, request.params.get("convectionId"));
            JsonObject reminder = new JsonObject();
            reminder.add("conversation_id", conversation.get("id"));
            reminder.add("patient_username", conversation.get("patient_username"));
            reminder.addProperty("times", request.query.get("times"));
            store.list("video_reminders").add(reminder);
            return null;
        });

        // 问诊的通话状态（通话中每 10 秒报一次）
        server.on("POST", "custom/message/video/status", (request, store) -> {
            store.user(request);
            JsonObject body = request.json();
            JsonObject conversation = conversation(store, string(body, "conversation_id"));
            JsonObject status = store.find("video_status", "conversation_id", string(conversation, "id"));
            if (status == null) {
                status = new JsonObject();
                status.add("conversation_id", conversation.get("id"));
                store.list("video_status").add(status);
            }
            status.add("video_status", body.get("video_status"));
            status.addProperty("time", System.currentTimeMillis());
            return null;
        });
    }

    /** 群扩展里 id 为 conversationId 的问诊，没有时 40400 */
    private static JsonObject conversation(ApiServer.Store store, String conversationId) {
        for (JsonElement element : store.list("im_teams")) {
            String ext = string(element.getAsJsonObject(), "ext_server");
            if (isEmpty(ext)) {
                continue;
            }
            JsonObject data = JsonParser.parseString(ext).getAsJsonObject().getAsJsonObject("data");
            JsonObject conversation = data == null ? null : data.getAsJsonObject("conversation");
            if (conversation != null && string(conversation, "id").equals(conversationId)) {
                return conversation;
            }
        }
        throw new ApiServer.Failure(CODE_NOT_FOUND, "问诊不存在");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
