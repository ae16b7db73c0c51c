// Stand-in for the hospital's API server: the doctor's own data (avatar, phone privacy, bound devices) and the file upload server.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

final class PersonalEndpoints {

    static final int CODE_BAD_STATE = 40001;
    static final int CODE_NO_FILE = 40002;

    private PersonalEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("PATCH", "user/avatar", (request, store) -> {
            JsonObject user = store.user(request);
            JsonElement avatar = request.json().get("avatar");
            if (avatar == null || avatar.isJsonNull() || avatar.getAsString().isEmpty()) {
                throw new ApiServer.Failure(CODE_NO_FILE, "头像地址为空");
            }
            user.add("avatar", avatar);
            return AccountEndpoints.publicUser(user);
        });
        // 手机号对同事隐藏（1）或显示（0）：通讯录按 is_hide 给出手机号
        server.on("PATCH", "user/phone/state/{state}", (request, store) -> {
            JsonObject user = store.user(request);
            String state = request.params.get("state");
            if (!"0".equals(state) && !"1".equals(state)) {
                throw new ApiServer.Failure(CODE_BAD_STATE, "状态错误");
            }
            user.addProperty("is_hide", Integer.parseInt(state));
            return AccountEndpoints.publicUser(user);
        });
        server.on("GET", "device", (request, store) -> store.user(request).getAsJsonArray("devices"));
        server.on("DELETE", "device", (request, store) -> {
            JsonArray devices = store.user(request).getAsJsonArray("devices");
            JsonElement id = request.json().get("device_id");
            for (int i = 0; i < devices.size(); i++) {
                if (id != null && devices.get(i).getAsJsonObject().get("device_id").getAsString().equals(id.getAsString())) {
                    devices.remove(i);
                    return null;
                }
            }
            throw new ApiServer.Failure(AccountEndpoints.CODE_BAD_UNBIND, "所选设备未绑定该账号");
        });
        // 文件服务器（代码里的上传地址）：multipart 的 file 存下，答复其访问地址（不套统一结构）
        server.on("POST", "pu/upload.php", (request, store) -> {
            byte[] file = filePart(request);
            String name = UUID.randomUUID().toString().replace("-", "") + "." + request.query.getOrDefault("type", "");
            JsonObject saved = new JsonObject();
            saved.addProperty("name", name);
            saved.addProperty("base64", Base64.getEncoder().encodeToString(file));
            store.list("uploaded_files").add(saved);
            JsonObject answer = new JsonObject();
            answer.addProperty("url", "http://" + request.header("Host") + "/files/" + name);
            return answer.toString().getBytes(StandardCharsets.UTF_8);
        });
        server.on("GET", "files/{name}", (request, store) -> {
            JsonObject saved = store.find("uploaded_files", "name", request.params.get("name"));
            if (saved == null) {
                throw new ApiServer.Failure(404, "文件不存在");
            }
            return Base64.getDecoder().decode(saved.get("base64").getAsString());
        });
    }

    /** The bytes of the multipart part named "file". */
    private static byte[] filePart(ApiServer.Request request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at >= 0) {
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split("--" + type.substring(at + "boundary=".length()))) {
                int head = part.indexOf("\r\n\r\n");
                if (head > 0 && part.substring(0, head).contains("name=\"file\"")) {
                    String content = part.substring(head + 4);
                    return content.substring(0, content.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                }
            }
        }
        throw new ApiServer.Failure(CODE_NO_FILE, "没有文件");
    }
}
