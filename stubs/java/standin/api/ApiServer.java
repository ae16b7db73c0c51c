// Stand-in for the hospital's API server (not to be had): a small working replacement on the JDK's HTTP server,
// answering the endpoints the app calls, over an in-memory store seeded from the files in stubs/data.
package standin.api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** The path prefix of TxConstants.BASE_URL, which the app's relative paths resolve under. */
    public static final String PREFIX = "/v2/";

    /** What an endpoint answers: the envelope's data, or throws {@link Failure} for code/message. */
    public interface Handler {
        Object handle(Request request, Store store);
    }

    public static class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer whose envelope carries a code other than 0 together with data (e.g. a login that needs a step more). */
    public static class Answer {
        final int code;
        final String message;
        final Object data;

        public Answer(int code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;

        Request(String method, String path, String rawQuery, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers.putAll(headers);
            this.body = body;
            parseForm(rawQuery, query);
        }

        /** The body as JSON (a JSON body) or as a form (a form body), field by field. */
        public JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                return JsonParser.parseString(text).getAsJsonObject();
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(text, form);
            JsonObject object = new JsonObject();
            form.forEach(object::addProperty);
            return object;
        }

        public String header(String name) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return entry.getValue();
                }
            }
            return null;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
    }

    /** The in-memory data: the seed file's top-level collections, changed by the requests. */
    public static class Store {
        public final JsonObject data;

        Store(JsonObject data) {
            this.data = data;
        }

        public JsonArray list(String name) {
            if (!data.has(name)) {
                data.add(name, new JsonArray());
            }
            return data.getAsJsonArray(name);
        }

        static final int CODE_TOKEN_EXPIRED = 20004;

        /** The logged-in user of a request (Authorization: Bearer token), or 20004. */
        public JsonObject user(Request request) {
            String auth = request.header("Authorization");
            String token = auth == null ? null : auth.replaceFirst("^Bearer ", "");
            JsonObject session = find("sessions", "access_token", token);
            JsonObject user = session == null ? null : find("users", "id", session.get("user_id").getAsString());
            if (user == null) {
                throw new Failure(CODE_TOKEN_EXPIRED, "登录已失效，请重新登录");
            }
            return user;
        }

        public JsonObject find(String list, String field, String value) {
            for (JsonElement element : list(list)) {
                JsonObject object = element.getAsJsonObject();
                if (object.has(field) && value != null && value.equals(object.get(field).getAsString())) {
                    return object;
                }
            }
            return null;
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.handler = handler;
        }

        boolean matches(Request request, String path) {
            String[] got = path.split("/");
            if (!method.equals(request.method) || got.length != parts.length) {
                return false;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) {
                    params.put(parts[i].substring(1, parts[i].length() - 1), URLDecoder.decode(got[i], StandardCharsets.UTF_8));
                } else if (!parts[i].equals(got[i])) {
                    return false;
                }
            }
            request.params.putAll(params);
            return true;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private HttpServer server;

    public ApiServer(JsonObject seed) {
        this.store = new Store(seed);
        Endpoints.register(this);
    }

    /** A stand-in with the seed data. */
    public static ApiServer fromSeedFile() throws IOException {
        ApiServer server = new ApiServer(new JsonObject());
        server.reset();
        return server;
    }

    public Store store() {
        return store;
    }

    /**
     * Back to the seed data (tests start each case from it): every .json file in the seed folder (system property
     * standin.seed, default stubs/data), their top-level lists joined.
     */
    public void reset() throws IOException {
        JsonObject seed = new JsonObject();
        File[] files = new File(System.getProperty("standin.seed", "stubs/data")).listFiles((dir, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    if (seed.has(entry.getKey()) && entry.getValue().isJsonArray()) {
                        seed.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                    } else {
                        seed.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        synchronized (store) {
            store.data.entrySet().clear();
            seed.entrySet().forEach(entry -> store.data.add(entry.getKey(), entry.getValue()));
        }
    }

    public void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the base URL the app is to use. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        exchange.getRequestHeaders().forEach((key, values) -> headers.put(key, values.get(0)));
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), headers, readAll(exchange.getRequestBody()));
        String path = request.path.startsWith(PREFIX) ? request.path.substring(PREFIX.length()) : request.path.substring(1);
        JsonObject envelope = new JsonObject();
        int status = 200;
        Route found = null;
        for (Route route : routes) {
            if (route.matches(request, path)) {
                found = route;
                break;
            }
        }
        if (found == null) {
            status = 404;
            envelope.addProperty("code", 404);
            envelope.addProperty("message", "no such endpoint: " + request.method + " " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = found.handler.handle(request, store);
                }
                if (data instanceof byte[]) {
                    send(exchange, 200, (byte[]) data, "application/octet-stream");
                    return;
                }
                Answer answer = data instanceof Answer ? (Answer) data : new Answer(0, "ok", data);
                envelope.addProperty("code", answer.code);
                envelope.addProperty("message", answer.message);
                envelope.add("data", answer.data instanceof JsonElement ? (JsonElement) answer.data : gson.toJsonTree(answer.data));
            } catch (Failure failure) {
                // 登录失效：非2xx，应用按20004转登录
                if (failure.code == Store.CODE_TOKEN_EXPIRED) {
                    status = 401;
                }
                envelope.addProperty("code", failure.code);
                envelope.addProperty("message", failure.getMessage());
            }
        }
        send(exchange, status, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in alone: {@code java standin.api.ApiServer [port]}. */
    public static void main(String[] args) throws IOException {
        String base = fromSeedFile().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API stand-in at " + base);
    }
}
