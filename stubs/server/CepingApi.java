/*
 * Stand-in endpoints of the speaking evaluation screens, from the seed's "ceping" key:
 *   "ranks" spoken_id -> [{uid, name (when no such user), score, audio_url, days_ago}], "claimed" ["<uid>:<spoken_id>"], "points" per claim,
 *   "goods" [{id, name, type, price}], "chapters" bid -> [{id, name, classes:[{id, name}]}],
 *   "grades" grade_id -> [{id, name, child:[{id, name}]}].
 *   Rank (spoken_id, page, time_space = days, empty/0 = all) -> {code:2000, data:{is_on, score, get_integral,
 *   audio_url, user_rank, username, avatar, rankinfo:[{uid, rank, username, avatar, score, audio_url}]}}, best
 *   score first, 10 a page; a guest (no uid) gets is_on "0".
 *   Rank_JIFEN (spoken_id) -> 2000 and the user's integral grows once per item; 2001 when claimed or not ranked.
 *   GetSpokenTestGoods -> {code:2000, data:goods}. chapters (bid), JKCOMMON_GRADELIET (grade_id) -> code 0 + data,
 *   2001 when there is none. A wrong key answers 2099, Rank_JIFEN and the goods also 1001 without a user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CepingApi {

    private CepingApi() {
    }

    private static JsonObject ceping(ApiServer s) {
        return s.state().getAsJsonObject("ceping");
    }

    /** The item's results within time_space days, best first. */
    private static List<JsonObject> ranked(ApiServer s, ApiServer.Req r) {
        JsonObject ranks = ceping(s).getAsJsonObject("ranks");
        List<JsonObject> out = new ArrayList<>();
        int days = r.p("time_space").matches("\\d+") ? Integer.parseInt(r.p("time_space")) : 0;
        if (ranks.has(r.p("spoken_id"))) {
            for (JsonElement e : ranks.getAsJsonArray(r.p("spoken_id"))) {
                if (days == 0 || e.getAsJsonObject().get("days_ago").getAsInt() < days) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        out.sort((a, b) -> Float.compare(b.get("score").getAsFloat(), a.get("score").getAsFloat()));
        return out;
    }

    static void register(ApiServer s) {
        s.onOpen("Rank", r -> {
            List<JsonObject> list = ranked(s, r);
            JsonArray rows = new JsonArray();
            JsonObject data = new JsonObject();
            data.addProperty("is_on", "0");
            data.addProperty("user_rank", "未上榜");
            for (int i = 0; i < list.size(); i++) {
                JsonObject e = list.get(i);
                JsonObject u = s.user(e.get("uid").getAsString());
                JsonObject row = new JsonObject();
                row.addProperty("uid", e.get("uid").getAsString());
                row.addProperty("rank", (i + 1) + "");
                row.addProperty("username", (u == null ? e : u).get("name").getAsString());
                row.addProperty("avatar", u == null ? "" : s.url(u.get("avatar").getAsString()));
                row.addProperty("score", e.get("score").getAsString());
                row.addProperty("audio_url", s.url(e.get("audio_url").getAsString()));
                rows.add(row);
                if (e.get("uid").getAsString().equals(r.p("uid"))) {
                    data.addProperty("is_on", "1");
                    data.addProperty("score", e.get("score").getAsString());
                    data.addProperty("audio_url", row.get("audio_url").getAsString());
                    data.addProperty("user_rank", (i + 1) + "");
                    data.addProperty("get_integral", ceping(s).get("points").getAsString());
                }
            }
            JsonObject me = s.user(r.p("uid"));
            data.addProperty("username", me == null ? "" : me.get("name").getAsString());
            data.addProperty("avatar", me == null ? "" : s.url(me.get("avatar").getAsString()));
            JsonArray page = ApiServer.page(rows, r, 10);
            data.add("rankinfo", page == null ? new JsonArray() : page);
            return ApiServer.ok(data);
        });
        s.onUser("Rank_JIFEN", r -> {
            boolean ranked = false;
            for (JsonObject e : ranked(s, r)) {
                ranked |= e.get("uid").getAsString().equals(r.p("uid"));
            }
            JsonArray claimed = ceping(s).getAsJsonArray("claimed");
            String mark = r.p("uid") + ":" + r.p("spoken_id");
            if (!ranked) {
                return ApiServer.empty("还没有评测成绩");
            }
            for (JsonElement e : claimed) {
                if (e.getAsString().equals(mark)) {
                    return ApiServer.empty("已经领取过积分了");
                }
            }
            claimed.add(mark);
            return s.award(r.p("uid"), ceping(s).get("points").getAsInt());
        });
        s.onUser("GetSpokenTestGoods", r -> ApiServer.ok(ceping(s).get("goods")));
        s.onOpen("chapters", r -> content(s, "chapters", r.p("bid")));
        s.onOpen("JKCOMMON_GRADELIET", r -> content(s, "grades", r.p("grade_id")));
    }

    private static JsonObject content(ApiServer s, String group, String key) {
        JsonObject g = ceping(s).getAsJsonObject(group);
        if (!g.has(key) || g.getAsJsonArray(key).isEmpty()) {
            return ApiServer.empty("暂无内容");
        }
        JsonObject o = ApiServer.fail(0, "成功");
        o.add("data", g.get(key));
        return o;
    }
}
