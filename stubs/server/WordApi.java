/*
 * Stand-in endpoints of the word section: grades, the books of a grade, the units of a book, and word search,
 * all read from the seed's "word" key. A request that names a uid must carry its key (2099 otherwise); without
 * a uid the lists are open, as the app browses them before asking for a login.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class WordApi {

    private WordApi() {
    }

    static void register(ApiServer s) {
        s.on("WORD_GRADELIST", r -> check(s, r, () -> ApiServer.ok(word(s).get("grades"))));
        s.on("WORD_BOOKLIST", r -> check(s, r, () -> {
            JsonArray books = where(word(s).getAsJsonArray("books"), "grade", r.p("grade"));
            return books.size() == 0 ? ApiServer.empty("该年级暂无单词书") : ApiServer.ok(books);
        }));
        s.on("WORD_UNITLIST", r -> check(s, r, () -> {
            JsonArray book = where(word(s).getAsJsonArray("books"), "bookid", r.p("bookid"));
            JsonArray units = where(word(s).getAsJsonArray("units"), "bookid", r.p("bookid"));
            if (book.size() == 0 || units.size() == 0) {
                return ApiServer.empty("本书单词正在制作中");
            }
            JsonObject data = new JsonObject();
            data.add("top_title", book.get(0).getAsJsonObject().get("title"));
            data.add("list", units);
            return ApiServer.ok(data);
        }));
        // A known word answers its entries that have a meaning; one still in the making answers an empty list.
        s.on("WORD_SEARCH", r -> check(s, r, () -> {
            JsonArray known = new JsonArray();
            JsonArray found = new JsonArray();
            for (JsonElement e : word(s).getAsJsonArray("words")) {
                if (e.getAsJsonObject().get("word").getAsString().equalsIgnoreCase(r.p("word").trim())) {
                    known.add(e);
                    if (!e.getAsJsonObject().get("meaning").getAsString().isEmpty()) {
                        found.add(e);
                    }
                }
            }
            return known.size() == 0 ? ApiServer.empty("没有找到这个词") : ApiServer.ok(found);
        }));
    }

    private interface Reply {
        JsonObject get();
    }

    private static JsonObject check(ApiServer s, ApiServer.Req r, Reply reply) {
        JsonObject fail = r.p("uid").isEmpty() ? null : s.checkUser(r);
        return fail != null ? fail : reply.get();
    }

    private static JsonObject word(ApiServer s) {
        return s.state().getAsJsonObject("word");
    }

    private static JsonArray where(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }
}
