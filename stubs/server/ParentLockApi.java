/*
 * Stand-in endpoints of the parent lock, from the seed's "parentlock" key: limit_days (how often the password may
 * be set) and per user {uid, lock_word, set_day (yyyy-MM-dd the password was last set), locked: [kinds]}.
 *   PARENTLOOK_GETLOCKSTATUS (uid, key, pro_kind) -> {code:2000, data:{lock_word, lastday, limit_days, status}};
 *   lock_word "" when none is set, lastday = days left of limit_days since set_day, status 1 when pro_kind is locked.
 *   PARENTLOOK_GETUSERLIST (uid, key) -> {data:[{kind, name, status}]}: the lockable items of "items".
 *   PARENTLOOK_UPDATELOCKSTATUS (uid, key, pro_kind, status) -> locks (1) or opens (0) one item; 2001 without a
 *   password, 2002 for an unknown item or status.
 *   PARENTLOOK_SETPASSWORD (uid, key, lock_word) -> {data:{limit_days}}: sets the password (set_day today); 2001
 *   while lastday is above 0.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

final class ParentLockApi {

    private ParentLockApi() {
    }

    static void register(ApiServer s) {
        s.onUser("PARENTLOOK_GETLOCKSTATUS", r -> {
            int limit = lock(s).get("limit_days").getAsInt();
            JsonObject u = user(s, r.p("uid"));
            JsonObject d = new JsonObject();
            d.addProperty("lock_word", u == null ? "" : u.get("lock_word").getAsString());
            long since = u == null ? limit : ChronoUnit.DAYS.between(LocalDate.parse(u.get("set_day").getAsString()), LocalDate.now());
            d.addProperty("lastday", String.valueOf(Math.max(0, limit - since)));
            d.addProperty("limit_days", String.valueOf(limit));
            boolean locked = false;
            if (u != null) {
                for (JsonElement k : u.getAsJsonArray("locked")) {
                    locked |= k.getAsString().equals(r.p("pro_kind"));
                }
            }
            d.addProperty("status", locked ? 1 : 0);
            return ApiServer.ok(d);
        });

        s.onUser("PARENTLOOK_GETUSERLIST", r -> {
            JsonObject u = user(s, r.p("uid"));
            JsonArray list = new JsonArray();
            for (JsonElement e : lock(s).getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("status", u != null && u.getAsJsonArray("locked").contains(item.get("kind")) ? 1 : 0);
                list.add(item);
            }
            return ApiServer.ok(list);
        });

        s.onUser("PARENTLOOK_UPDATELOCKSTATUS", r -> {
            JsonObject u = user(s, r.p("uid"));
            if (u == null || u.get("lock_word").getAsString().isEmpty()) {
                return ApiServer.empty("请先设置家长锁密码");
            }
            JsonPrimitive kind = new JsonPrimitive(r.p("pro_kind"));
            boolean known = false;
            for (JsonElement e : lock(s).getAsJsonArray("items")) {
                known |= e.getAsJsonObject().get("kind").equals(kind);
            }
            if (!known || !r.p("status").matches("[01]")) {
                return ApiServer.fail(2002, "参数错误");
            }
            JsonArray locked = u.getAsJsonArray("locked");
            locked.remove(kind);
            if (r.p("status").equals("1")) {
                locked.add(kind);
            }
            return ApiServer.ok();
        });

        s.onUser("PARENTLOOK_SETPASSWORD", r -> {
            int limit = lock(s).get("limit_days").getAsInt();
            JsonObject u = user(s, r.p("uid"));
            long wait = u == null ? 0 : limit - ChronoUnit.DAYS.between(LocalDate.parse(u.get("set_day").getAsString()), LocalDate.now());
            if (wait > 0) {
                return ApiServer.empty("距离上一次设置密码不足" + limit + "天，请" + wait + "天后再来~");
            }
            if (r.p("lock_word").isEmpty()) {
                return ApiServer.fail(2002, "请输入密码");
            }
            if (u == null) {
                u = new JsonObject();
                u.addProperty("uid", r.p("uid"));
                u.add("locked", new JsonArray());
                lock(s).getAsJsonArray("users").add(u);
            }
            u.addProperty("lock_word", r.p("lock_word"));
            u.addProperty("set_day", LocalDate.now().toString());
            JsonObject d = new JsonObject();
            d.addProperty("limit_days", String.valueOf(limit));
            return ApiServer.ok(d);
        });
    }

    static JsonObject lock(ApiServer s) {
        return s.state().getAsJsonObject("parentlock");
    }

    /** The user's lock record, null when the user never set a password. */
    static JsonObject user(ApiServer s, String uid) {
        for (JsonElement e : lock(s).getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
