// Stand-in for the hospital's API server: log in (password, SMS), SMS codes, passwords, profile, devices, IM tokens.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;

final class AccountEndpoints {

    /** Codes the app tests after a login: the default password, no bound device, another device bound. */
    static final int CODE_DEFAULT_PWD = 30020;
    static final int CODE_BIND_SELF_DEVICE = 30400;
    static final int CODE_APPLY_NEW_DEVICE = 30401;
    static final int CODE_WRONG_PASSWORD = 30001;
    static final int CODE_BAD_SMS_CODE = 30011;
    static final int CODE_NO_SUCH_PHONE = 30012;
    static final int CODE_CHOOSE_UNBIND = 30009;
    static final int CODE_APPLY_PENDING = 30010;
    static final int CODE_BAD_UNBIND = 30023;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEndpoints() {
    }

    static void register(ApiServer server) {
        server.on("POST", "session", (request, store) -> passwordLogin(request.json(), store, false));
        server.on("POST", "v3/session", (request, store) -> passwordLogin(request.json(), store, true));
        server.on("POST", "v3/session/phone", (request, store) -> {
            String phone = request.query.get("phone");
            JsonObject user = userByPhone(store, phone);
            takeCode(store, phone, request.query.get("code"));
            return session(store, user, request.json(), true);
        });
        server.on("DELETE", "session", (request, store) -> {
            JsonObject user = store.user(request);
            JsonArray sessions = store.list("sessions");
            for (int i = sessions.size() - 1; i >= 0; i--) {
                if (sessions.get(i).getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) {
                    sessions.remove(i);
                }
            }
            return null;
        });
        server.on("POST", "sms", (request, store) -> {
            String phone = request.query.get("phone");
            userByPhone(store, phone);
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
            JsonObject sms = store.find("sms_codes", "phone", phone);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("phone", phone);
                store.list("sms_codes").add(sms);
            }
            sms.addProperty("code", code);
            // 短信网关的替身：验证码打印出来
            System.out.println("SMS to " + phone + ": " + code);
            return null;
        });
        server.on("POST", "sms/validation", (request, store) -> {
            checkCode(store, request.query.get("phone"), request.query.get("code"));
            return null;
        });
        server.on("PUT", "user/password", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            if (!user.get("password").getAsString().equals(body.get("old_password").getAsString())) {
                throw new ApiServer.Failure(CODE_WRONG_PASSWORD, "原密码错误");
            }
            user.addProperty("password", body.get("password").getAsString());
            return null;
        });
        server.on("PATCH", "v2/user/password", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            if (!user.get("password").getAsString().equals(body.get("old_password").getAsString())) {
                throw new ApiServer.Failure(CODE_WRONG_PASSWORD, "原密码错误");
            }
            user.addProperty("password", body.get("password").getAsString());
            return publicUser(user);
        });
        server.on("PUT", "password/phone", (request, store) -> {
            JsonObject body = request.json();
            String phone = body.get("phone").getAsString();
            JsonObject user = userByPhone(store, phone);
            takeCode(store, phone, body.get("code").getAsString());
            user.addProperty("password", body.get("new_password").getAsString());
            return null;
        });
        server.on("PATCH", "user", (request, store) -> {
            JsonObject user = store.user(request);
            for (String field : new String[]{"name", "gender", "birthday", "intro", "avatar", "id_card", "address", "phone", "base64"}) {
                JsonElement value = request.json().get(field);
                if (value != null && !value.isJsonNull()) {
                    // 实名照片以base64提交；生日在 detail 里
                    JsonObject target = "birthday".equals(field) ? user.getAsJsonObject("detail") : user;
                    target.add("base64".equals(field) ? "face" : field, value);
                }
            }
            return publicUser(user);
        });
        server.on("POST", "device", (request, store) -> {
            JsonObject user = store.user(request);
            JsonObject body = request.json();
            if (deviceOf(user, string(body, "device_id")) == null) {
                user.getAsJsonArray("devices").add(device(body));
            }
            return null;
        });
        server.on("POST", "device/apply", (request, store) -> {
            JsonObject body = request.json();
            JsonObject user = store.find("users", "id", body.get("user_id").getAsString());
            JsonArray devices = user.getAsJsonArray("devices");
            JsonArray unbind = body.has("unbinding_device_ids") ? body.getAsJsonArray("unbinding_device_ids") : new JsonArray();
            for (JsonElement id : unbind) {
                if (deviceOf(user, id.getAsString()) == null) {
                    throw new ApiServer.Failure(CODE_BAD_UNBIND, "所选设备未绑定该账号");
                }
            }
            String deviceId = string(body, "device_id");
            for (JsonElement element : store.list("device_applies")) {
                JsonObject apply = element.getAsJsonObject();
                if (apply.get("user_id").getAsString().equals(user.get("id").getAsString()) && deviceId.equals(string(apply, "device_id"))) {
                    return new ApiServer.Answer(CODE_APPLY_PENDING, "该设备的绑定申请正在审核中", null);
                }
            }
            if (devices.size() - unbind.size() >= user.get("max_devices").getAsInt()) {
                return new ApiServer.Answer(CODE_CHOOSE_UNBIND, "绑定设备已达上限，请选择要解绑的设备", devices);
            }
            JsonObject apply = device(body);
            apply.addProperty("user_id", user.get("id").getAsString());
            apply.add("unbinding_device_ids", unbind);
            apply.addProperty("is_notify", body.has("is_notify") && body.get("is_notify").getAsBoolean());
            store.list("device_applies").add(apply);
            return null;
        });
        server.on("GET", "message/user/token", (request, store) -> {
            JsonObject user = store.find("users", "id", request.query.get("user_id"));
            if (user == null) {
                throw new ApiServer.Failure(40400, "用户不存在");
            }
            String accid = user.get("accid").getAsString();
            JsonObject im = store.find("im_accounts", "accid", accid);
            JsonObject rong = store.find("rong_users", "user_id", user.get("username").getAsString());
            JsonObject tokens = new JsonObject();
            tokens.addProperty("accid", accid);
            tokens.add("nim_token", im == null ? null : im.get("token"));
            tokens.add("token", rong == null ? null : rong.get("token"));
            return tokens;
        });
        server.on("GET", "message/user/system", (request, store) -> {
            store.user(request);
            return store.list("sys_users");
        });
    }

    private static Object passwordLogin(JsonObject body, ApiServer.Store store, boolean withDevice) {
        JsonObject user = store.find("users", "username", string(body, "username"));
        if (user == null || !user.get("password").getAsString().equals(string(body, "password"))) {
            throw new ApiServer.Failure(CODE_WRONG_PASSWORD, "账号或密码错误");
        }
        return session(store, user, body, withDevice);
    }

    /** Issues the tokens; a default password or an unknown device is answered with its code. */
    private static Object session(ApiServer.Store store, JsonObject user, JsonObject device, boolean withDevice) {
        JsonObject session = new JsonObject();
        session.addProperty("access_token", UUID.randomUUID().toString());
        session.addProperty("refresh_token", UUID.randomUUID().toString());
        session.addProperty("expires_in", 7 * 24 * 3600);
        session.addProperty("user_id", user.get("id").getAsString());
        store.list("sessions").add(session);
        JsonObject data = session.deepCopy();
        data.remove("user_id");
        data.add("user", publicUser(user));
        if (user.get("password").getAsString().equals(md5("123456"))) {
            return new ApiServer.Answer(CODE_DEFAULT_PWD, "请修改初始密码", data);
        }
        if (withDevice && deviceOf(user, string(device, "device_id")) == null) {
            if (user.getAsJsonArray("devices").size() == 0) {
                return new ApiServer.Answer(CODE_BIND_SELF_DEVICE, "该账号未绑定设备", data);
            }
            return new ApiServer.Answer(CODE_APPLY_NEW_DEVICE, "该账号已绑定其他设备", data);
        }
        return data;
    }

    /** The user as the app sees it: no password, tokens or devices. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String secret : new String[]{"password", "devices", "max_devices"}) {
            copy.remove(secret);
        }
        return copy;
    }

    private static JsonObject userByPhone(ApiServer.Store store, String phone) {
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) {
            throw new ApiServer.Failure(CODE_NO_SUCH_PHONE, "该手机号不存在");
        }
        return user;
    }

    private static JsonObject checkCode(ApiServer.Store store, String phone, String code) {
        JsonObject sms = store.find("sms_codes", "phone", phone);
        if (sms == null || code == null || !code.equals(sms.get("code").getAsString())) {
            throw new ApiServer.Failure(CODE_BAD_SMS_CODE, "验证码错误");
        }
        return sms;
    }

    /** A code is good once: checked, then used up. */
    private static void takeCode(ApiServer.Store store, String phone, String code) {
        store.list("sms_codes").remove(checkCode(store, phone, code));
    }

    private static JsonObject deviceOf(JsonObject user, String deviceId) {
        for (JsonElement element : user.getAsJsonArray("devices")) {
            if (element.getAsJsonObject().get("device_id").getAsString().equals(deviceId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject device(JsonObject body) {
        JsonObject device = new JsonObject();
        device.addProperty("device_id", string(body, "device_id"));
        device.addProperty("device_name", string(body, "device_name"));
        device.addProperty("device_version", string(body, "device_version"));
        return device;
    }

    private static String string(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
