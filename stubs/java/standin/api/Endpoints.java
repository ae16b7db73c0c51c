// Stand-in for the hospital's API server: the endpoints the app calls, with their rules, over the seeded store.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Endpoints {

    private Endpoints() {
    }

    static void register(ApiServer server) {
        AccountEndpoints.register(server);
        RongEndpoints.register(server);
        ImEndpoints.register(server);
        CustomEndpoints.register(server);
        PatientEndpoints.register(server);
        VideoEndpoints.register(server);
        MessageEndpoints.register(server);
        WorkbenchEndpoints.register(server);
        PersonalEndpoints.register(server);
        PublicEndpoints.register(server);
        AppEndpoints.register(server);
        H5Endpoints.register(server);
        ContactEndpoints.register(server);
        HomeEndpoints.register(server);
        // 启动：APP配置（弹窗、动作），按client_id给出
        server.on("GET", "app/config", (request, store) -> {
            String clientId = request.query.get("client_id");
            JsonArray configs = new JsonArray();
            for (JsonElement element : store.list("app_config")) {
                JsonObject config = element.getAsJsonObject();
                if (config.get("client_id").getAsString().equals(clientId)) {
                    configs.add(config);
                }
            }
            if (configs.size() == 0) {
                throw new ApiServer.Failure(40400, "未知的客户端: " + clientId);
            }
            return configs;
        });
    }
}
