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

final class ToolsApi {

    private ToolsApi() {
    }

    static void register(ApiServer s) {
        String[] lists = {"BOOK_ELECTRON_LIST", "BOOK_READ_LIST", "BOOK_ANSWER_LIST", "BOOK_COLLECT_LIST"};
        for (int i = 0; i < lists.length; i++) {
            String tag = String.valueOf(i + 1);
            s.onUser(lists[i], r -> {
                JsonArray books = new JsonArray();
                for (JsonElement e : tools(s).getAsJsonArray("shelf")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.get("uid").getAsString().equals(r.p("uid")) && b.get("tag").getAsString().equals(tag)) {
                        books.add(s.urls(b));
                    }
                }
                return books.size() == 0 ? ApiServer.empty("还没有添加书") : ApiServer.ok(books);
            });
        }
        s.onUser("BOOK_DELETE", r -> {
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
        s.onUser("ANSWER_BOOKREQUESTLIST", r -> ApiServer.ok(tools(s).get("options")));
        s.onUser("ANSWER_UPLOADBOOKREQUEST", r -> {
            tools(s).getAsJsonArray("requests").add(r.copy("uid", "bookname", "area_p", "area_c", "area_a", "img", "remark"));
            return ApiServer.fail(2000, "提交成功");
        });
        s.onUser("DISCOUNT_LIST", r -> {
            JsonArray mine = ApiServer.where(s.state().getAsJsonArray("discount"), "uid", r.p("uid"));
            return mine.size() == 0 ? ApiServer.empty("你还没有优惠券") : ApiServer.ok(mine);
        });
        s.onUser("ARITHMETIC_GET_RANK", r -> board(s, r).rank(r, ApiServer.Board.POINTS));
        s.onUser("ARITHMETIC_GET_INTEGRAL", r -> board(s, r).claim(r.p("uid")));
    }

    /** The board a request names: the scores of its pid for kind "1", of its cid otherwise; today's are 0 days ago. */
    private static ApiServer.Board board(ApiServer s, ApiServer.Req r) {
        String key = "1".equals(r.p("kind")) ? "pid" : "cid";
        String id = r.p(key);
        return s.board(s.state().getAsJsonObject("arithmetic"), key + ":" + id, o -> o.get(key).getAsString().equals(id),
                o -> o.get("ago").getAsInt() == 0);
    }

    private static JsonObject tools(ApiServer s) {
        return s.state().getAsJsonObject("studytools");
    }
}
