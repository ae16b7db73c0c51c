// Stand-in for the NetEase NIM SDK (not served): a small working replacement written from this app's calls, on the IM part of the API stand-in.
package com.netease.nimlib.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 对 IM 服务器（API 替身的 im/* 接口）的 HTTP 调用。地址取系统属性 api.base.url。
 * 登录后每次请求带上账号和 token。
 */
class ImServer {

    /** 服务器回的 code 不为 0。 */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final OkHttpClient http = new OkHttpClient();
    private volatile String account;
    private volatile String token;

    void setAuth(String account, String token) {
        this.account = account;
        this.token = token;
    }

    String baseUrl() throws IOException {
        String base = System.getProperty("api.base.url");
        if (base == null || base.isEmpty()) {
            throw new IOException("api.base.url is not set");
        }
        return base.endsWith("/") ? base : base + "/";
    }

    JsonElement get(String path) throws IOException, Failure {
        return call(new Request.Builder().url(baseUrl() + path).get());
    }

    JsonElement post(String path, JsonObject body) throws IOException, Failure {
        return call(new Request.Builder().url(baseUrl() + path).post(RequestBody.create(JSON, body.toString())));
    }

    /** 上传一个文件，返回可下载的完整地址。 */
    String upload(File file) throws IOException, Failure {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        String path = call(new Request.Builder()
                .url(baseUrl() + "im/files?name=" + java.net.URLEncoder.encode(file.getName(), "UTF-8")).post(body))
                .getAsJsonObject().get("path").getAsString();
        return baseUrl() + path;
    }

    private JsonElement call(Request.Builder builder) throws IOException, Failure {
        if (account != null) {
            builder.header("X-IM-Account", account);
            builder.header("X-IM-Token", token);
        }
        try (Response response = http.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!text.startsWith("{")) {
                throw new IOException("HTTP " + response.code());
            }
            JsonObject envelope = JsonParser.parseString(text).getAsJsonObject();
            int code = envelope.get("code").getAsInt();
            if (code != 0) {
                throw new Failure(code, Json.string(envelope, "message"));
            }
            return envelope.get("data");
        }
    }
}
