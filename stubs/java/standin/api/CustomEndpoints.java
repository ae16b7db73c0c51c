// Stand-in for the hospital's API server: online consultation (custom/*): the doctor's consultation status, ending a
// patient's consultation, giving the patient more questions, deciding a patient's refund request (refund_applies).
// A consultation lives in its patient team's server extension (im_teams ext_server data.conversation), so a change
// reaches the app with the next IM sync.
package standin.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class CustomEndpoints {

    static final int CODE_BAD_STATUS = 40001;
    static final int CODE_NOT_YOURS = 40300;
    static final int CODE_NOT_FOUND = 40400;
    static final int CODE_CLOSED = 40901;
    static final int CODE_NO_REASON = 40004;

    /** conversation.status of an ended consultation. */
    private static final int CLOSED = 1;

    private CustomEndpoints() {
    }

    static void register(ApiServer server) {
        // 接诊状态：status 为空时只读，0 离线、1 在线
        server.on("POST", "custom/doctor/status", (request, store) -> {
            JsonObject user = store.user(request);
            String status = request.query.get("status");
            if (status != null && !status.isEmpty()) {
                if (!status.equals("0") && !status.equals("1")) {
                    throw new ApiServer.Failure(CODE_BAD_STATUS, "接诊状态不正确");
                }
                user.addProperty("treat_status", Integer.parseInt(status));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("status", user.has("treat_status") ? user.get("treat_status").getAsInt() : 0);
            return answer;
        });

        // 结束咨询：只有接诊的医生能结束，结束过的不能再结束
        server.on("DELETE", "custom/doctor/conversation/{conversationId}", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject team = teamOf(store, user, request.params.get("conversationId"));
            JsonObject ext = JsonParser.parseString(team.get("ext_server").getAsString()).getAsJsonObject();
            JsonObject conversation = ext.getAsJsonObject("data").getAsJsonObject("conversation");
            if (conversation.get("status").getAsInt() == CLOSED) {
                throw new ApiServer.Failure(CODE_CLOSED, "本次咨询已结束");
            }
            conversation.addProperty("status", CLOSED);
            team.addProperty("ext_server", ext.toString());
            return null;
        });

        // 可赠送的次数方案
        server.on("GET", "custom/config/present", (request, store) -> {
            store.user(request);
            return store.list("present_configs");
        });

        // 赠送次数：按方案加到患者剩余的次数上（按次数计的会话加提问次数，custom 会话加医生回复次数）
        server.on("PATCH", "custom/doctor/present", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            JsonObject config = store.find("present_configs", "id", string(body, "config_id"));
            if (config == null) {
                throw new ApiServer.Failure(CODE_NOT_FOUND, "赠送方案不存在");
            }
            JsonObject team = teamOf(store, user, string(body, "conversation_id"));
            JsonObject ext = JsonParser.parseString(team.get("ext_server").getAsString()).getAsJsonObject();
            JsonObject conversation = ext.getAsJsonObject("data").getAsJsonObject("conversation");
            String field = "custom".equals(string(conversation, "message_mode")) ? "custom_left_message_num" : "left_message_num";
            conversation.addProperty(field, conversation.get(field).getAsInt() + config.get("num").getAsInt());
            team.addProperty("ext_server", ext.toString());
            return null;
        });

        // 退号审批：operation 1 同意、0 拒绝（要填理由）；只有接诊医生能审批，审批过的不能再审
        server.on("POST", "custom/doctor/refund", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            JsonObject apply = store.find("refund_applies", "id", string(body, "apply_id"));
            if (apply == null) {
                throw new ApiServer.Failure(CODE_NOT_FOUND, "退号申请不存在");
            }
            if (!apply.get("doctor_id").equals(user.get("id"))) {
                throw new ApiServer.Failure(CODE_NOT_YOURS, "不是您的退号申请");
            }
            if (!"pending".equals(string(apply, "status"))) {
                throw new ApiServer.Failure(CODE_CLOSED, "该申请已处理");
            }
            String operation = string(body, "operation");
            String remark = string(body, "remark");
            if ("0".equals(operation) && (remark == null || remark.trim().isEmpty())) {
                throw new ApiServer.Failure(CODE_NO_REASON, "请填写拒绝理由");
            }
            if (!"0".equals(operation) && !"1".equals(operation)) {
                throw new ApiServer.Failure(CODE_BAD_STATUS, "审批结果不正确");
            }
            apply.addProperty("status", "1".equals(operation) ? "approved" : "refused");
            apply.addProperty("remark", remark);
            return "1".equals(operation) ? "已同意退号" : "已拒绝退号";
        });
    }

    /** The patient team holding the consultation, which the user must be the doctor of. */
    private static JsonObject teamOf(ApiServer.Store store, JsonObject user, String conversationId) {
        for (JsonElement element : store.list("im_teams")) {
            JsonObject team = element.getAsJsonObject();
            JsonElement extServer = team.get("ext_server");
            if (extServer == null || extServer.isJsonNull() || extServer.getAsString().isEmpty()) {
                continue;
            }
            JsonObject data = JsonParser.parseString(extServer.getAsString()).getAsJsonObject().getAsJsonObject("data");
            JsonObject conversation = data == null ? null : data.getAsJsonObject("conversation");
            if (conversation != null && conversation.get("id").getAsString().equals(conversationId)) {
                if (!conversation.get("server_id").getAsString().equals(user.get("id").getAsString())) {
                    throw new ApiServer.Failure(CODE_NOT_YOURS, "不是您接诊的会话");
                }
                return team;
            }
        }
        throw new ApiServer.Failure(CODE_NOT_FOUND, "会话不存在");
    }

    private static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
