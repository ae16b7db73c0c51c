// Stand-in for the hospital's API server: the doctor's Home sections (mine, all, reorder) and the app's version and download.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 数据：sections {id, name, alias, biz_type, router_android}；user_sections {user_id, section_id, orders}；
 * app_versions {client_id, platform, version, version_i, description, force_update, file}，file 在种子目录的 downloads/ 下。
 */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(ApiServer server) {
        // 我的分类，按 orders 排
        server.on("GET", "section", (request, store) -> {
            String userId = store.user(request).get("id").getAsString();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement element : store.list("user_sections")) {
                JsonObject entry = element.getAsJsonObject();
                if (entry.get("user_id").getAsString().equals(userId)) {
                    mine.add(entry);
                }
            }
            mine.sort(Comparator.comparingInt(entry -> entry.get("orders").getAsInt()));
            JsonArray sections = new JsonArray();
            for (JsonObject entry : mine) {
                sections.add(store.find("sections", "id", entry.get("section_id").getAsString()));
            }
            return sections;
        });
        server.on("GET", "section/all", (request, store) -> {
            store.user(request);
            return store.list("sections");
        });
        // 提交我的分类及顺序：[{section_id, orders}]，整体替换
        server.on("PUT", "section", (request, store) -> {
            String userId = store.user(request).get("id").getAsString();
            JsonElement body = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8));
            if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                throw new ApiServer.Failure(40000, "请至少保留一个频道");
            }
            JsonArray chosen = new JsonArray();
            for (JsonElement element : body.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                String sectionId = item.has("section_id") && !item.get("section_id").isJsonNull() ? item.get("section_id").getAsString() : null;
                if (store.find("sections", "id", sectionId) == null) {
                    throw new ApiServer.Failure(40400, "没有这个频道: " + sectionId);
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", Long.parseLong(userId));
                entry.addProperty("section_id", sectionId);
                entry.addProperty("orders", item.get("orders").getAsInt());
                chosen.add(entry);
            }
            JsonArray all = store.list("user_sections");
            for (int i = all.size() - 1; i >= 0; i--) {
                if (all.get(i).getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                    all.remove(i);
                }
            }
            all.addAll(chosen);
            return null;
        });
        // 最新版本：本客户端、本平台里 version_i 最大的一个，下载地址指向本服务
        server.on("GET", "version", (request, store) -> {
            JsonObject latest = null;
            for (JsonElement element : store.list("app_versions")) {
                JsonObject version = element.getAsJsonObject();
                if (version.get("client_id").getAsString().equals(request.query.get("client_id"))
                        && version.get("platform").getAsString().equals(request.query.get("platform"))
                        && (latest == null || version.get("version_i").getAsInt() > latest.get("version_i").getAsInt())) {
                    latest = version;
                }
            }
            if (latest == null) {
                throw new ApiServer.Failure(40400, "没有这个客户端的版本");
            }
            JsonObject answer = latest.deepCopy();
            answer.addProperty("url", "http://" + request.header("Host") + ApiServer.PREFIX + "version/download/" + latest.get("file").getAsString());
            return answer;
        });
        server.on("GET", "version/download/{file}", (request, store) -> {
            String file = request.params.get("file");
            if (store.find("app_versions", "file", file) == null) {
                throw new ApiServer.Failure(40400, "没有这个安装包");
            }
            Path path = Paths.get(System.getProperty("standin.seed", "stubs/data"), "downloads", file);
            try {
                return Files.readAllBytes(path);
            } catch (IOException e) {
                throw new ApiServer.Failure(40400, "没有这个安装包");
            }
        });
    }
}
