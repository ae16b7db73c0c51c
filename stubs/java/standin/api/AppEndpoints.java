// Stand-in for the hospital's API server: service accounts (system apps) that write to doctors through an IM account
// (apps: {username, name, icon, intro, home_url, menus}); app/username gives an app's card, app/push_id its chat's menus.
package standin.api;

import com.google.gson.JsonObject;

final class AppEndpoints {

    static final int CODE_NO_APP = 40403;

    private AppEndpoints() {
    }

    static void register(ApiServer server) {
        // 服务号资料（按其 IM 账号）
        server.on("GET", "app/username/{username}", (request, store) -> {
            store.user(request);
            JsonObject app = store.find("apps", "username", request.params.get("username"));
            if (app == null) {
                throw new ApiServer.Failure(CODE_NO_APP, "服务号不存在");
            }
            return app;
        });

        // 服务号会话的底部菜单（按推送账号；不是服务号的账号没有）
        server.on("GET", "app/push_id/{push_id}", (request, store) -> {
            store.user(request);
            JsonObject app = store.find("apps", "username", request.params.get("push_id"));
            if (app == null) {
                throw new ApiServer.Failure(CODE_NO_APP, "服务号不存在");
            }
            JsonObject info = new JsonObject();
            info.add("menus", app.get("menus"));
            return info;
        });
    }
}
