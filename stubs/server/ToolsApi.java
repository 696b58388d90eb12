/*
 * Stand-in endpoints of the study tools, coupons and the arithmetic leaderboard, from the seed's "studytools",
 * "discount" and "arithmetic" keys. All need a signed-in user (1001 / 2099 otherwise).
 *   BOOK_ELECTRON_LIST / BOOK_READ_LIST / BOOK_ANSWER_LIST / BOOK_COLLECT_LIST -> the user's books of tag 1..4
 *       {code:2000, data:[{id, name, img, url}]}, none -> 2001
 *   BOOK_DELETE (tag, id)                 -> removes the book from that list (own endpoint of CommonAdapter)
 *   ANSWER_BOOKREQUESTLIST                -> {code:2000, data:{ceci, edition, grade, subject: [{id, name}]}}
 *   ANSWER_UPLOADBOOKREQUEST (bookname, area_p, area_c, area_a, img, remark) -> stored in studytools.requests
 *   DISCOUNT_LIST                         -> the user's coupons [{id, type, title, money, endtime}], none -> 2001
 *   ARITHMETIC_GET_RANK (kind, pid when kind is "1" else cid, page, pagesize, is_today)
 *       -> the board of each user's best passing score (then shortest time), today's (top 20) or overall
 *          (top 100), paged, with the asking user's own standing; seed score rows {uid, name, pid, cid, score,
 *          times, ago (days before today)}
 *   ARITHMETIC_GET_INTEGRAL (kind, the same id key) -> 2000 and +POINTS once a day after passing today, else 2001
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ToolsApi {

    static final int PASS = 60;
    static final int POINTS = 10;

    private ToolsApi() {
    }

    /** Registers a handler that runs only for a signed-in user. */
    private static void on(ApiServer s, String name, ApiServer.Handler h) {
        s.on(name, r -> {
            JsonObject denied = s.checkUser(r);
            return denied != null ? denied : h.handle(r);
        });
    }

    static void register(ApiServer s) {
        String[] lists = {"BOOK_ELECTRON_LIST", "BOOK_READ_LIST", "BOOK_ANSWER_LIST", "BOOK_COLLECT_LIST"};
        for (int i = 0; i < lists.length; i++) {
            String tag = String.valueOf(i + 1);
            on(s, lists[i], r -> {
                JsonArray books = new JsonArray();
                for (JsonElement e : tools(s).getAsJsonArray("shelf")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("uid").getAsString().equals(r.p("uid")) && b.get("tag").getAsString().equals(tag)) {
                        JsonObject row = b.deepCopy();
                        row.addProperty("img", s.url(b.get("img").getAsString()));
                        row.addProperty("url", s.url(b.get("url").getAsString()));
                        books.add(row);
                    }
                }
                return books.size() == 0 ? ApiServer.empty("还没有添加书") : ApiServer.ok(books);
            });
        }
        on(s, "BOOK_DELETE", r -> {
            JsonArray shelf = tools(s).getAsJsonArray("shelf");
            for (int i = 0; i < shelf.size(); i++) {
                JsonObject b = shelf.get(i).getAsJsonObject();
                if (b.get("uid").getAsString().equals(r.p("uid")) && b.get("tag").getAsString().equals(r.p("tag"))
                        && b.get("id").getAsString().equals(r.p("id"))) {
                    shelf.remove(i);
                    return ApiServer.fail(2000, "删除成功");
                }
            }
            return ApiServer.empty("这本书已不在列表中");
        });
        on(s, "ANSWER_BOOKREQUESTLIST", r -> ApiServer.ok(tools(s).get("options")));
        on(s, "ANSWER_UPLOADBOOKREQUEST", r -> {
            JsonObject req = new JsonObject();
            for (String k : new String[]{"uid", "bookname", "area_p", "area_c", "area_a", "img", "remark"}) {
                req.addProperty(k, r.p(k));
            }
            tools(s).getAsJsonArray("requests").add(req);
            return ApiServer.fail(2000, "提交成功");
        });
        on(s, "DISCOUNT_LIST", r -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.state().getAsJsonArray("discount")) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(r.p("uid"))) {
                    mine.add(e);
                }
            }
            return mine.size() == 0 ? ApiServer.empty("你还没有优惠券") : ApiServer.ok(mine);
        });
        on(s, "ARITHMETIC_GET_RANK", r -> rank(s, r));
        on(s, "ARITHMETIC_GET_INTEGRAL", r -> {
            String board = board(r);
            if (!claimable(s, r.p("uid"), board)) {
                return ApiServer.empty("今天正确率达到" + PASS + "%才能领取，每天一次");
            }
            JsonObject claim = new JsonObject();
            claim.addProperty("uid", r.p("uid"));
            claim.addProperty("board", board);
            claim.addProperty("day", LocalDate.now().toString());
            arith(s).getAsJsonArray("claimed").add(claim);
            JsonObject u = s.user(r.p("uid"));
            u.addProperty("integral", u.get("integral").getAsInt() + POINTS);
            return ApiServer.fail(2000, "领取成功，积分+" + POINTS);
        });
    }

    /** The board a request names: "pid:<id>" for kind "1", "cid:<id>" otherwise. */
    private static String board(ApiServer.Req r) {
        return "1".equals(r.p("kind")) ? "pid:" + r.p("pid") : "cid:" + r.p("cid");
    }

    private static boolean onBoard(JsonObject score, String board) {
        String[] b = board.split(":", 2);
        return score.get(b[0]).getAsString().equals(b[1]);
    }

    private static JsonObject rank(ApiServer s, ApiServer.Req r) {
        boolean today = "1".equals(r.p("is_today"));
        String board = board(r);
        Map<String, JsonObject> best = new LinkedHashMap<>();
        Comparator<JsonObject> order = Comparator.<JsonObject>comparingInt(o -> -o.get("score").getAsInt())
                .thenComparingLong(o -> o.get("times").getAsLong());
        for (JsonElement e : arith(s).getAsJsonArray("scores")) {
            JsonObject o = e.getAsJsonObject();
            if (!onBoard(o, board) || today && o.get("ago").getAsInt() != 0) {
                continue;
            }
            JsonObject had = best.get(o.get("uid").getAsString());
            if (had == null || order.compare(o, had) < 0) {
                best.put(o.get("uid").getAsString(), o);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : best.values()) {
            if (o.get("score").getAsInt() >= PASS) {
                rows.add(o);
            }
        }
        rows.sort(order);
        rows = rows.subList(0, Math.min(rows.size(), today ? 20 : 100));
        JsonArray all = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject row = new JsonObject();
            row.add("name", o.get("name"));
            row.add("score", o.get("score"));
            row.add("times", o.get("times"));
            all.add(row);
        }
        JsonArray page = ApiServer.page(all, r, 20);
        JsonObject u = s.user(r.p("uid"));
        JsonObject mine = best.get(r.p("uid"));
        JsonObject data = new JsonObject();
        data.add("rankinfo", page == null ? new JsonArray() : page);
        data.addProperty("avatar", s.url(u.get("avatar").getAsString()));
        data.add("level", u.get("level"));
        data.add("name", u.get("name"));
        data.addProperty("user_rank", rows.contains(mine) ? "第" + (rows.indexOf(mine) + 1) + "名" : "未上榜");
        data.addProperty("score", mine == null ? 0 : mine.get("score").getAsInt());
        data.addProperty("times", mine == null ? 0 : mine.get("times").getAsLong());
        data.addProperty("get_integral", POINTS);
        data.addProperty("is_on", claimable(s, r.p("uid"), board) ? 1 : 0);
        return ApiServer.ok(data);
    }

    /** Passed on this board today and not yet claimed today. */
    private static boolean claimable(ApiServer s, String uid, String board) {
        String day = LocalDate.now().toString();
        for (JsonElement e : arith(s).getAsJsonArray("claimed")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals(uid) && c.get("board").getAsString().equals(board)
                    && c.get("day").getAsString().equals(day)) {
                return false;
            }
        }
        for (JsonElement e : arith(s).getAsJsonArray("scores")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(uid) && onBoard(o, board) && o.get("ago").getAsInt() == 0
                    && o.get("score").getAsInt() >= PASS) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject tools(ApiServer s) {
        return s.state().getAsJsonObject("studytools");
    }

    private static JsonObject arith(ApiServer s) {
        return s.state().getAsJsonObject("arithmetic");
    }
}
