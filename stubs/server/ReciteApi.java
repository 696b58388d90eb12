/*
 * Stand-in endpoints of the recite (背诵) screens, from the seed's "recite" key. Their codes are strings (ints
 * for EList_Of_GuangGao): "0" ok, "99" signed in elsewhere / not logged in (the app signs in again).
 *   Get_Toekn (uid, key)        -> {code:"0", data:{id, model_id, appkey}}; without uid too (trial use)
 *   List_Of_Content (id)        -> {code:"0", data:{course_name, dynasty, author, type, allcontent:[{id, content,
 *       special_cn, special_pinyin}]}}; unknown id -> {code:"0", data:{..., allcontent:[]}}
 *   EList_Of_GuangGao (uid)     -> {code:0, data:{content:[{detaillink, tbcode, imgurl, shopprice, shopdisprice}]}}
 *   ShouCang_jilu (uid, key, cn_id, position, cuo, tip, use_time, content_id) -> stored in recite.records,
 *       {code:"0", msg, data:<record id>}; when the user already holds record_limit records -> {code:"1", msg}
 *   Records_delete (uid, key, ids) -> the user's records with those ids ("," joined) removed, {code:"0", msg}
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

final class ReciteApi {

    private ReciteApi() {
    }

    private static JsonObject reply(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** null when uid+key name a signed-in user, else the "99" reply. */
    private static JsonObject denied(ApiServer s, ApiServer.Req r) {
        return s.checkUser(r) == null ? null : reply("99", "请重新登录");
    }

    private static JsonObject recite(ApiServer s) {
        return s.state().getAsJsonObject("recite");
    }

    static void register(ApiServer s) {
        s.on("Get_Toekn", r -> {
            if (!r.p("uid").isEmpty() && denied(s, r) != null) {
                return denied(s, r);
            }
            JsonObject o = reply("0", "成功");
            o.add("data", recite(s).get("token"));
            return o;
        });

        s.on("List_Of_Content", r -> {
            JsonObject data = null;
            for (JsonElement e : recite(s).getAsJsonArray("contents")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.p("id"))) {
                    data = e.getAsJsonObject();
                }
            }
            if (data == null) {
                data = new JsonObject();
                data.addProperty("course_name", "null");
                data.addProperty("dynasty", "null");
                data.addProperty("author", "null");
                data.addProperty("type", "1");
                data.add("allcontent", new JsonArray());
            }
            JsonObject o = reply("0", "成功");
            o.add("data", data);
            return o;
        });

        s.on("EList_Of_GuangGao", r -> {
            JsonObject data = new JsonObject();
            data.add("content", s.urls(recite(s).get("goods")));
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            o.add("data", data);
            return o;
        });

        s.on("ShouCang_jilu", r -> {
            JsonObject no = denied(s, r);
            if (no != null) {
                return no;
            }
            JsonObject rec = recite(s);
            JsonArray records = rec.getAsJsonArray("records");
            int mine = 0;
            for (JsonElement e : records) {
                if (e.getAsJsonObject().get("uid").getAsString().equals(r.p("uid"))) {
                    mine++;
                }
            }
            if (mine >= rec.get("record_limit").getAsInt()) {
                return reply("1", "背诵记录已满，请先管理背诵记录");
            }
            int id = rec.get("next_record_id").getAsInt();
            rec.addProperty("next_record_id", id + 1);
            JsonObject row = r.copy("uid", "cn_id", "position", "cuo", "tip", "use_time", "content_id");
            row.addProperty("id", String.valueOf(id));
            records.add(row);
            JsonObject o = reply("0", "收藏成功");
            o.addProperty("data", String.valueOf(id));
            return o;
        });

        s.on("Records_delete", r -> {
            JsonObject no = denied(s, r);
            if (no != null) {
                return no;
            }
            List<String> ids = Arrays.asList(r.p("ids").split(","));
            ApiServer.removeIf(recite(s).getAsJsonArray("records"),
                    o -> o.get("uid").getAsString().equals(r.p("uid")) && ids.contains(o.get("id").getAsString()));
            return reply("0", "删除成功");
        });
    }
}
