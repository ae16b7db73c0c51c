// Stand-in for the hospital's API server: workbench apps per section and each doctor's favourites ("常用").
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WorkbenchEndpoints {

    /** The section the plain `app` endpoints serve (alias yhgzz). */
    static final String DEFAULT_SECTION = "1";
    static final int MAX_COMMON = 9;
    static final int CODE_BAD_COMMON = 40001;

    private WorkbenchEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("GET", "app", (request, store) -> menu(store, store.user(request), DEFAULT_SECTION));
        server.on("GET", "disease/app", (request, store) -> menu(store, store.user(request), section(request)));
        server.on("PUT", "app/common", (request, store) -> saveCommon(request, store, DEFAULT_SECTION));
        server.on("PUT", "disease/app/common", (request, store) -> saveCommon(request, store, section(request)));
    }

    private static String section(ApiServer.Request request) {
        String section = request.header("section_id");
        if (section == null || section.isEmpty()) {
            throw new ApiServer.Failure(CODE_BAD_COMMON, "缺少分类");
        }
        return section;
    }

    /** The section's favourites in their order, then its apps grouped by group name (and all in one list). */
    private static JsonObject menu(ApiServer.Store store, JsonObject user, String section) {
        JsonArray common = new JsonArray();
        for (int orders = 1; orders <= MAX_COMMON; orders++) {
            for (JsonObject entry : commonOf(store, user, section)) {
                if (entry.get("orders").getAsInt() == orders) {
                    common.add(app(store, section, entry.get("app_id").getAsLong()));
                }
            }
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        JsonArray middle = new JsonArray();
        for (JsonElement element : store.list("workbench_apps")) {
            JsonObject app = element.getAsJsonObject();
            if (section.equals(app.get("section_id").getAsString())) {
                groups.computeIfAbsent(app.get("group_name").getAsString(), name -> new JsonArray()).add(app);
                middle.add(app);
            }
        }
        JsonArray appGroups = new JsonArray();
        groups.forEach((name, apps) -> {
            JsonObject group = new JsonObject();
            group.addProperty("group_name", name);
            group.add("apps", apps);
            appGroups.add(group);
        });
        JsonObject menu = new JsonObject();
        menu.add("common_apps", common);
        menu.add("app_groups", appGroups);
        // the legacy grid (FunctionFragment2) reads the same apps as one list
        menu.add("middle", middle);
        return menu;
    }

    /** The body is the whole list ({app_id, orders}); it replaces the doctor's favourites of the section. */
    private static Object saveCommon(ApiServer.Request request, ApiServer.Store store, String section) {
        JsonObject user = store.user(request);
        JsonArray list = JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonArray();
        if (list.size() > MAX_COMMON) {
            throw new ApiServer.Failure(CODE_BAD_COMMON, "常用最多可添加" + MAX_COMMON + "个");
        }
        JsonArray saved = new JsonArray();
        for (JsonElement element : list) {
            JsonObject entry = element.getAsJsonObject();
            if (app(store, section, entry.get("app_id").getAsLong()) == null) {
                throw new ApiServer.Failure(CODE_BAD_COMMON, "应用不属于该分类");
            }
            JsonObject common = new JsonObject();
            common.addProperty("user_id", user.get("id").getAsString());
            common.addProperty("section_id", section);
            common.add("app_id", entry.get("app_id"));
            common.add("orders", entry.get("orders"));
            saved.add(common);
        }
        JsonArray all = store.list("workbench_common");
        for (JsonObject old : commonOf(store, user, section)) {
            all.remove(old);
        }
        all.addAll(saved);
        return null;
    }

    private static List<JsonObject> commonOf(ApiServer.Store store, JsonObject user, String section) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : store.list("workbench_common")) {
            JsonObject entry = element.getAsJsonObject();
            if (user.get("id").getAsString().equals(entry.get("user_id").getAsString())
                    && section.equals(entry.get("section_id").getAsString())) {
                entries.add(entry);
            }
        }
        return entries;
    }

    private static JsonObject app(ApiServer.Store store, String section, long id) {
        for (JsonElement element : store.list("workbench_apps")) {
            JsonObject app = element.getAsJsonObject();
            if (app.get("id").getAsLong() == id && section.equals(app.get("section_id").getAsString())) {
                return app;
            }
        }
        return null;
    }
}
