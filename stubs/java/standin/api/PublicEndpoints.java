// Stand-in for the hospital's API server: common phrases of the chat input (public/common_replay, public/common_reply):
// the templates of a role (phrase_templates) and each doctor's own phrases (phrases), which he adds and deletes.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class PublicEndpoints {

    static final int CODE_EMPTY_PHRASE = 40003;
    static final int CODE_NO_PHRASE = 40402;

    private PublicEndpoints() {
    }

    static void register(ApiServer server) {
        // 常用语：type=1 为自己的常用语，否则为角色 role 的模板
        server.on("GET", "public/common_replay", (request, store) -> {
            JsonObject user = store.user(request);
            if ("1".equals(request.query.get("type"))) {
                return own(store, user);
            }
            JsonArray templates = new JsonArray();
            for (JsonElement element : store.list("phrase_templates")) {
                if (element.getAsJsonObject().get("role").getAsString().equals(request.query.get("role"))) {
                    templates.add(element);
                }
            }
            return templates;
        });

        // 添加自己的常用语，回自己的全部常用语
        server.on("POST", "public/common_reply", (request, store) -> {
            JsonObject user = store.user(request);
            JsonElement reply = request.json().get("reply");
            if (reply == null || reply.isJsonNull() || reply.getAsString().trim().isEmpty()) {
                throw new ApiServer.Failure(CODE_EMPTY_PHRASE, "常用语不能为空");
            }
            long id = 0;
            for (JsonElement element : store.list("phrases")) {
                id = Math.max(id, element.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject phrase = new JsonObject();
            phrase.addProperty("id", id + 1);
            phrase.add("user_id", user.get("id"));
            phrase.add("reply", reply);
            store.list("phrases").add(phrase);
            return own(store, user);
        });

        // 删除自己的一条常用语，回剩下的
        server.on("DELETE", "public/common_reply", (request, store) -> {
            JsonObject user = store.user(request);
            JsonArray phrases = store.list("phrases");
            for (int i = 0; i < phrases.size(); i++) {
                JsonObject phrase = phrases.get(i).getAsJsonObject();
                if (phrase.get("id").getAsString().equals(request.query.get("id")) && phrase.get("user_id").equals(user.get("id"))) {
                    phrases.remove(i);
                    return own(store, user);
                }
            }
            throw new ApiServer.Failure(CODE_NO_PHRASE, "常用语不存在");
        });
    }

    private static JsonArray own(ApiServer.Store store, JsonObject user) {
        JsonArray own = new JsonArray();
        for (JsonElement element : store.list("phrases")) {
            if (element.getAsJsonObject().get("user_id").equals(user.get("id"))) {
                own.add(element);
            }
        }
        return own;
    }
}
