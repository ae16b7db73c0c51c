// Stand-in for the hospital's API server: what H5 pages and tiny apps reach through the app's bridges (token refresh,
// files a page uploads) and the tiny-app info of the "about" screen, over the seeded store (list tiny_apps).
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

/**
 * H5 与小程序用到的接口。
 * <p>
 * 数据：tiny_apps {app_id, name, intro, developer_name, version, icon_url}（后两项也是 mPaaS 替身应用中心给的）；h5_files {id, name, data(base64)}，页面上传的文件。
 */
final class H5Endpoints {

    private static final int NO_TINY_APP = 40400;
    private static final int NO_FILE = 40401;

    private H5Endpoints() {
    }

    static void register(ApiServer server) {
        // 刷新token：旧的 refresh_token 换一对新的，旧会话作废；不认识的 refresh_token 按登录失效处理
        server.on("PUT", "session", (request, store) -> {
            JsonObject session = store.find("sessions", "refresh_token", request.query.get("refresh_token"));
            if (session == null) {
                throw new ApiServer.Failure(ApiServer.Store.CODE_TOKEN_EXPIRED, "登录已失效，请重新登录");
            }
            session.addProperty("access_token", UUID.randomUUID().toString());
            session.addProperty("refresh_token", UUID.randomUUID().toString());
            session.addProperty("expires_in", 7 * 24 * 3600);
            JsonObject data = session.deepCopy();
            data.remove("user_id");
            return data;
        });

        // 小程序信息（关于小程序）
        server.on("GET", "app/app_id/{app_id}", (request, store) -> {
            JsonObject app = store.find("tiny_apps", "app_id", request.params.get("app_id"));
            if (app == null) {
                throw new ApiServer.Failure(NO_TINY_APP, "小程序不存在");
            }
            return app;
        });

        // 页面上传文件（multipart，表单项 file），须是登录用户；返回文件地址
        server.on("POST", "h5/upload", (request, store) -> {
            store.user(request);
            String[] part = filePart(request);
            if (part == null) {
                throw new ApiServer.Failure(NO_FILE, "没有文件");
            }
            JsonArray files = store.list("h5_files");
            JsonObject file = new JsonObject();
            file.addProperty("id", files.size() + 1);
            file.addProperty("name", part[0]);
            file.addProperty("data", Base64.getEncoder().encodeToString(part[1].getBytes(StandardCharsets.ISO_8859_1)));
            files.add(file);
            return "http://" + request.header("Host") + ApiServer.PREFIX + "h5/files/" + file.get("id").getAsString();
        });

        server.on("GET", "h5/files/{id}", (request, store) -> {
            JsonObject file = store.find("h5_files", "id", request.params.get("id"));
            if (file == null) {
                throw new ApiServer.Failure(NO_FILE, "文件不存在");
            }
            return Base64.getDecoder().decode(file.get("data").getAsString());
        });
    }

    /** The multipart form's "file" part: its file name and content (bytes as ISO-8859-1), or null. */
    private static String[] filePart(ApiServer.Request request) {
        String type = request.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + type.substring(at + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0 || !part.substring(0, end).contains("name=\"file\"")) {
                continue;
            }
            String head = part.substring(0, end);
            int name = head.indexOf("filename=\"");
            String fileName = name < 0 ? "" : head.substring(name + 10, head.indexOf('"', name + 10));
            String content = part.substring(end + 4);
            return new String[]{fileName, content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content};
        }
        return null;
    }
}
