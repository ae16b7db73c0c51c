// Stand-in for the hospital's API server: service accounts (system apps) that write to doctors through an IM account
// (apps: {username, name, icon, intro, home_url}); app/username gives an app's card.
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
    }
}
