// Stand-in for RongCloud IMLib 2.x (not served): the IM connection, here plain HTTP to the IM part of the API
// stand-in (stubs/java/standin/api/RongEndpoints.java) at System.getProperty("api.base.url").
package io.rong.imlib;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends each IM call as one HTTP request to the address in the api.base.url system property,
 * adding the token stored after connect as an RC-Token header. A nonzero envelope code becomes an
 * ImException, and a missing address, I/O error or unreadable reply gives RC_NET_UNAVAILABLE.
 */
final class ImServer {

    /** A failed call: the server's code (or {@link RongIMClient.ErrorCode#RC_NET_UNAVAILABLE} when unreachable). */
    static final class ImException extends Exception {
        final int code;

        ImException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private volatile String token;

    void setToken(String token) {
        this.token = token;
    }

    JsonElement get(String path, Map<String, String> query) throws ImException {
        return call("GET", path, query, null);
    }

    JsonElement post(String path, JsonObject body) throws ImException {
        return call("POST", path, null, body);
    }

    JsonElement put(String path, JsonObject body) throws ImException {
        return call("PUT", path, null, body);
    }

    JsonElement delete(String path, Map<String, String> query) throws ImException {
        return call("DELETE", path, query, null);
    }

    private JsonElement call(String method, String path, Map<String, String> query, JsonObject body) throws ImException {
        String base = System.getProperty("api.base.url");
        HttpUrl baseUrl = base == null ? null : HttpUrl.parse(base);
        if (baseUrl == null) {
            throw new ImException(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE.getValue(), "no api.base.url");
        }
        HttpUrl.Builder url = baseUrl.newBuilder(path);
        if (query != null) {
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url.build())
                .method(method, body == null ? null : RequestBody.create(JSON, body.toString()));
        if (token != null) {
            request.header("RC-Token", token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
            int code = envelope.get("code").getAsInt();
            if (code != 0) {
                throw new ImException(code, envelope.get("message").getAsString());
            }
            return envelope.get("data");
        } catch (IOException | RuntimeException e) {
            throw new ImException(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE.getValue(), String.valueOf(e.getMessage()));
        }
    }
}
