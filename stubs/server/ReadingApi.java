/*
 * Stand-in endpoints of English point-reading, from the seed's "reading" key: "units" bid -> [{name, classes:[{id,
 * keName}]}], "lessons" cid -> pages [{id, pic, pic_part:[{id, width, height, left, top (fractions of the image),
 * audiooss, audio_cn, spoken_type, english, chinese, order}], pic_part_video:[{color, left, top, videoid, title, icon}],
 * pic_note}], "yuan" pid -> side resource URLs, "pages" self-book pages
 * [{pid, pic_main_id, unit_name, class_name, pic, pic_part:[...], pic_part_video:[...]}], "collect" [{uid, pid,
 * pic_main_id, bookid, pic}]. Paths starting with "/" become URLs on this server.
 *   HOME_UNIT (bid) -> {code:2000, data:[units]}; 2001 for an unknown book.
 *   HOME_NEIRONG (cid) -> {code:2000, data:[pages]}; 2001 for an unknown lesson.
 *   EList_Of_Yuan (cid, pid) -> {code:2000, data:{animation_url, ting_url, answer_url, teaching_url, yuxike_url}};
 *   2001 when the page has none.
 *   DIANDUSHU_NOTEPICCONTENT (pid, pic_main_id) -> {code:2000, data:{page}}; 2001 when there is no such page.
 *   DIANDUSHU_ADDCOLLECT (pid, pic, bookid, pic_main_id, uid, key) -> 2000 and the page is in the user's collect;
 *   1001 / 2099 without a valid key; 2001 for an unknown page.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ReadingApi {

    private ReadingApi() {
    }

    static void register(ApiServer s) {
        s.on("HOME_UNIT", r -> {
            JsonElement units = reading(s).getAsJsonObject("units").get(r.p("bid"));
            return units == null ? ApiServer.empty("暂无目录") : ApiServer.ok(units);
        });
        s.on("HOME_NEIRONG", r -> {
            JsonElement pages = reading(s).getAsJsonObject("lessons").get(r.p("cid"));
            return pages == null ? ApiServer.empty("暂无内容") : ApiServer.ok(s.urls(pages));
        });
        s.on("EList_Of_Yuan", r -> {
            JsonElement yuan = reading(s).getAsJsonObject("yuan").get(r.p("pid"));
            return yuan == null ? ApiServer.empty("暂无资源") : ApiServer.ok(s.urls(yuan));
        });
        s.on("DIANDUSHU_NOTEPICCONTENT", r -> {
            JsonObject page = page(s, r);
            return page == null ? ApiServer.empty("页面不存在") : ApiServer.ok(s.urls(page));
        });
        s.onUser("DIANDUSHU_ADDCOLLECT", r -> {
            if (page(s, r) == null) {
                return ApiServer.empty("页面不存在");
            }
            JsonArray collect = reading(s).getAsJsonArray("collect");
            for (JsonElement e : collect) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("uid").getAsString().equals(r.p("uid")) && c.get("pid").getAsString().equals(r.p("pid"))
                        && c.get("pic_main_id").getAsString().equals(r.p("pic_main_id"))) {
                    return ApiServer.ok();
                }
            }
            collect.add(r.copy("uid", "pid", "pic_main_id", "bookid", "pic"));
            return ApiServer.ok();
        });
    }

    private static JsonObject reading(ApiServer s) {
        return s.state().getAsJsonObject("reading");
    }

    private static JsonObject page(ApiServer s, ApiServer.Req r) {
        for (JsonElement e : reading(s).getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("pid").getAsString().equals(r.p("pid")) && p.get("pic_main_id").getAsString().equals(r.p("pic_main_id"))) {
                return p;
            }
        }
        return null;
    }
}
