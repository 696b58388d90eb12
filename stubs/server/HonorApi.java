/*
 * Stand-in endpoint of the honors, from the seed's "honor" key: "list" every honor {id, name}, "earned"
 * uid -> {months before the current month (GMT+8, as the app counts): [ids earned]}.
 *   HONOR_GETLIST (uid, key, datestr yyyyMM) -> {code:2000, data:[{id, name, is_get}]}, is_get 1 when earned that
 *   month; 2001 for a month that has not begun or a datestr that is no month; 1001 / 2099 without a valid key.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;

final class HonorApi {

    private HonorApi() {
    }

    static void register(ApiServer s) {
        s.onUser("HONOR_GETLIST", r -> {
            LocalDate now = LocalDate.now(ZoneId.of("GMT+08:00"));
            String d = r.p("datestr");
            int back = d.matches("\\d{4}(0[1-9]|1[0-2])") ? now.getYear() * 12 + now.getMonthValue()
                    - Integer.parseInt(d.substring(0, 4)) * 12 - Integer.parseInt(d.substring(4)) : -1;
            if (back < 0) {
                return ApiServer.empty("暂无该月荣誉");
            }
            JsonObject honor = s.state().getAsJsonObject("honor");
            JsonObject mine = honor.getAsJsonObject("earned").getAsJsonObject(r.p("uid"));
            JsonArray earned = mine != null && mine.has(back + "") ? mine.getAsJsonArray(back + "") : new JsonArray();
            JsonArray list = new JsonArray();
            for (JsonElement e : honor.getAsJsonArray("list")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                h.addProperty("is_get", earned.contains(h.get("id")) ? 1 : 0);
                list.add(h);
            }
            return ApiServer.ok(list);
        });
    }
}
