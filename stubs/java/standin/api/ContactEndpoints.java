// Stand-in for the hospital's API server: the contact directory (departments and their doctors), section teams,
// doctors' profiles and online state, and the groups (IM teams) a doctor is in.
package standin.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * 通讯录接口。数据：contact_depts {dept_id, dept_code, dept_name, parent_dept_id（顶级科室没有）, update_time}；
 * contact_doctors {id, dept_code, online_status（0 在线，1 离线）, update_time, 以及不是 users 里的人时的 username（即 IM 账号）、
 * name, gender, employee_id, phone, doc_level, is_hide}；contact_teams {section_id, user_ids[]}。users 里有的人（同一个 id）
 * 的资料取自 users，username 为其 IM 账号 accid。隐藏手机号（is_hide 1）的人，手机号给空串。
 * 群组就是 IM 的群（im_teams），ext_server 的 data.section_id（或群上的 section_id）是它所属的分类，类型 CUSTOM 的是问诊群，不算。
 * 时间都是 "yyyy-MM-dd HH:mm:ss"，按字符串比较。
 */
final class ContactEndpoints {

    private ContactEndpoints() {
    }

    static void register(ApiServer server) {
        // 全院通讯录：科室及其人员；带上次更新时间时，此后没有变动就不给数据（应用保留本地的），有变动给全部
        server.on("GET", "user/list", (request, store) -> {
            store.user(request);
            String since = request.query.get("last_update_time");
            if (!isEmpty(since) && !changedSince(store.list("contact_depts"), since) && !changedSince(store.list("contact_doctors"), since)) {
                return null;
            }
            JsonArray depts = new JsonArray();
            for (JsonElement element : store.list("contact_depts")) {
                JsonObject dept = element.getAsJsonObject();
                JsonObject out = new JsonObject();
                for (String field : new String[]{"dept_id", "dept_code", "dept_name", "parent_dept_id"}) {
                    if (dept.has(field)) {
                        out.add(field, dept.get(field));
                    }
                }
                JsonArray users = new JsonArray();
                for (JsonElement doctor : store.list("contact_doctors")) {
                    if (string(dept, "dept_code").equals(string(doctor.getAsJsonObject(), "dept_code"))) {
                        users.add(doctor(store, doctor.getAsJsonObject()));
                    }
                }
                out.add("users", users);
                depts.add(out);
            }
            return depts;
        });

        // 分类（section）的团队成员，分类在请求头 section_id
        server.on("GET", "ehospital/team/doctor", (request, store) -> {
            store.user(request);
            JsonArray doctors = new JsonArray();
            JsonObject team = store.find("contact_teams", "section_id", request.header("section_id"));
            if (team != null) {
                for (JsonElement id : team.getAsJsonArray("user_ids")) {
                    JsonObject doctor = store.find("contact_doctors", "id", id.getAsString());
                    if (doctor != null) {
                        doctors.add(doctor(store, doctor));
                    }
                }
            }
            return doctors;
        });

        // 按 username 批量取人员资料，请求体为 username 的 JSON 数组；找不到的不给
        server.on("POST", "user/info/batch", (request, store) -> {
            store.user(request);
            JsonArray doctors = new JsonArray();
            for (JsonElement username : JsonParser.parseString(new String(request.body, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject doctor = byUsername(store, username.getAsString());
                if (doctor != null) {
                    doctors.add(doctor);
                }
            }
            return doctors;
        });

        // 全部人员的在线状态
        server.on("GET", "user/online_status", (request, store) -> {
            store.user(request);
            JsonArray states = new JsonArray();
            for (JsonElement element : store.list("contact_doctors")) {
                JsonObject state = new JsonObject();
                state.add("user_id", element.getAsJsonObject().get("id"));
                state.add("online_status", element.getAsJsonObject().get("online_status"));
                states.add(state);
            }
            return states;
        });

        // 我在某个分类（请求头 section_id）里的群
        server.on("GET", "message/user/group", (request, store) -> {
            JsonObject me = store.user(request);
            String section = request.header("section_id");
            JsonArray groups = new JsonArray();
            for (JsonElement element : myTeams(store, me)) {
                if (section != null && section.equals(section(element.getAsJsonObject()))) {
                    groups.add(group(store, element.getAsJsonObject()));
                }
            }
            return groups;
        });

        // 我的全部群及成员；带上次更新时间时，此后没有变动就不给数据
        server.on("GET", "message/user/group_user", (request, store) -> {
            JsonObject me = store.user(request);
            JsonArray teams = myTeams(store, me);
            String since = request.query.get("last_update_time");
            if (!isEmpty(since) && !changedSince(teams, since)) {
                return null;
            }
            JsonArray groups = new JsonArray();
            for (JsonElement element : teams) {
                groups.add(group(store, element.getAsJsonObject()));
            }
            return groups;
        });
    }

    /** 任一条目的 update_time 晚于 since；没有 update_time 的条目算作有变动。 */
    private static boolean changedSince(JsonArray list, String since) {
        for (JsonElement element : list) {
            String time = string(element.getAsJsonObject(), "update_time");
            if (time.isEmpty() || time.compareTo(since) > 0) {
                return true;
            }
        }
        return false;
    }

    /** 应用看到的一个人员（ContactDoctor）。 */
    private static JsonObject doctor(ApiServer.Store store, JsonObject entry) {
        JsonObject user = store.find("users", "id", string(entry, "id"));
        JsonObject dept = store.find("contact_depts", "dept_code", string(entry, "dept_code"));
        JsonObject out = new JsonObject();
        out.add("id", entry.get("id"));
        if (user != null) {
            out.addProperty("username", string(user, "accid"));
            out.addProperty("doc_level", string(user, "docLevel"));
        } else {
            out.addProperty("username", string(entry, "username"));
            out.addProperty("doc_level", string(entry, "doc_level"));
        }
        JsonObject source = user != null ? user : entry;
        for (String field : new String[]{"name", "gender", "employee_id", "avatar", "is_hide"}) {
            if (source.has(field)) {
                out.add(field, source.get(field));
            }
        }
        boolean hidden = source.has("is_hide") && source.get("is_hide").getAsInt() == 1;
        out.addProperty("phone", hidden ? "" : string(source, "phone"));
        out.addProperty("dept_code", string(entry, "dept_code"));
        out.addProperty("dept_name", dept == null ? "" : string(dept, "dept_name"));
        return out;
    }

    /** 通讯录里 username（IM 账号）为此的人员；没有时为 null。 */
    static JsonObject byUsername(ApiServer.Store store, String username) {
        for (JsonElement element : store.list("contact_doctors")) {
            JsonObject doctor = doctor(store, element.getAsJsonObject());
            if (username.equals(string(doctor, "username"))) {
                return doctor;
            }
        }
        return null;
    }

    /** 我（的 IM 账号）所在的、不是问诊群的 IM 群。 */
    private static JsonArray myTeams(ApiServer.Store store, JsonObject me) {
        JsonArray teams = new JsonArray();
        for (JsonElement element : store.list("im_teams")) {
            JsonObject team = element.getAsJsonObject();
            if (team.getAsJsonArray("members").contains(me.get("accid")) && !"CUSTOM".equals(ext(team, "type"))) {
                teams.add(team);
            }
        }
        return teams;
    }

    private static String section(JsonObject team) {
        if (team.has("section_id")) {
            return string(team, "section_id");
        }
        String ext = ext(team, "data");
        return ext == null ? null : string(JsonParser.parseString(ext).getAsJsonObject(), "section_id");
    }

    /** ext_server（JSON 字符串）里的一个字段，对象按 JSON 文本给出。 */
    private static String ext(JsonObject team, String field) {
        if (isEmpty(string(team, "ext_server"))) {
            return null;
        }
        JsonObject ext = JsonParser.parseString(string(team, "ext_server")).getAsJsonObject();
        if (!ext.has(field)) {
            return null;
        }
        return ext.get(field).isJsonPrimitive() ? ext.get(field).getAsString() : ext.get(field).toString();
    }

    /** 应用看到的一个群（Group）：创建者为其登录名（不是登录用户时为 IM 账号），成员为通讯录里的人。 */
    private static JsonObject group(ApiServer.Store store, JsonObject team) {
        JsonObject out = new JsonObject();
        out.addProperty("id", string(team, "tid"));
        out.addProperty("name", string(team, "name"));
        out.addProperty("avatar", string(team, "icon"));
        JsonObject owner = store.find("users", "accid", string(team, "owner"));
        out.addProperty("creator_user_id", owner == null ? string(team, "owner") : string(owner, "username"));
        JsonArray members = new JsonArray();
        for (JsonElement accid : team.getAsJsonArray("members")) {
            JsonObject doctor = byUsername(store, accid.getAsString());
            if (doctor != null) {
                members.add(doctor);
            }
        }
        out.add("members", members);
        return out;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }
}
