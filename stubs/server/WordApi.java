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
        s.onOpen("WORD_GRADELIST", r -> ApiServer.ok(word(s).get("grades")));
        s.onOpen("WORD_BOOKLIST", r -> {
            JsonArray books = ApiServer.where(word(s).getAsJsonArray("books"), "grade", r.p("grade"));
            return books.size() == 0 ? ApiServer.empty("该年级暂无单词书") : ApiServer.ok(books);
        });
        s.onOpen("WORD_UNITLIST", r -> {
            JsonArray book = ApiServer.where(word(s).getAsJsonArray("books"), "bookid", r.p("bookid"));
            JsonArray units = ApiServer.where(word(s).getAsJsonArray("units"), "bookid", r.p("bookid"));
            if (book.size() == 0 || units.size() == 0) {
                return ApiServer.empty("本书单词正在制作中");
            }
            JsonObject data = new JsonObject();
            data.add("top_title", book.get(0).getAsJsonObject().get("title"));
            data.add("list", units);
            return ApiServer.ok(data);
        });
        // A known word answers its entries that have a meaning; one still in the making answers an empty list.
        s.onOpen("WORD_SEARCH", r -> {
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
        });
    }

    private static JsonObject word(ApiServer s) {
        return s.state().getAsJsonObject("word");
    }
}
