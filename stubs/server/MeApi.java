/*
 * Stand-in endpoints of the account and "me" screens, from the seed's "me" key. All need a signed-in user
 * (1001 / 2099 otherwise).
 *   CLOSE_ACCOUNT (username, password) -> the account is marked cancelled ("cancel_time" on the user; a later
 *       LOGIN clears it, as the 30-day notice promises); wrong account name or password -> {code:2001, msg}
 *   JiFenList (page, year, month)      -> the user's points records of that month, newest first, 10 a page
 *       {code:2000, data:[{title, integral, time}]}; past the end -> 2001. Seed rows {uid, title, integral,
 *       months_ago, day, hour}: dated months_ago months before now, on that day (never after today)
 *   SENDYIJIANANDFANKUI (message 5..200 chars, imgs "," joined, source, factorys, models, system_version,
 *       app_version) -> stored in me.feedback; while the user's last one has no reply -> {code:2002, msg}
 *   SENDYIJIANANDFANKUI_VIDEO (video_path, msg_id, pid, ...) -> stored in me.feedback_video; {code:2000, msg}
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

final class MeApi {

    private static final ZoneId ZONE = ZoneId.of("GMT+08:00");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private MeApi() {
    }

    static void register(ApiServer s) {
        s.onUser("CLOSE_ACCOUNT", r -> {
            JsonObject u = s.user(r.p("uid"));
            if (!u.get("account").getAsString().equals(r.p("username")) || !u.get("password").getAsString().equals(r.p("password"))) {
                return ApiServer.empty("密码错误，请重新输入");
            }
            u.addProperty("cancel_time", LocalDateTime.now(ZONE).format(TIME));
            return ApiServer.fail(2000, "注销申请已提交");
        });

        s.onUser("JiFenList", r -> {
            YearMonth wanted = YearMonth.of(Integer.parseInt(r.p("year")), Integer.parseInt(r.p("month")));
            LocalDateTime now = LocalDateTime.now(ZONE);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : me(s).getAsJsonArray("integral_log")) {
                JsonObject o = e.getAsJsonObject();
                YearMonth ym = YearMonth.from(now).minusMonths(o.get("months_ago").getAsInt());
                if (!o.get("uid").getAsString().equals(r.p("uid")) || !ym.equals(wanted)) {
                    continue;
                }
                int last = ym.equals(YearMonth.from(now)) ? now.getDayOfMonth() : ym.lengthOfMonth();
                JsonObject row = new JsonObject();
                row.addProperty("title", o.get("title").getAsString());
                row.addProperty("integral", o.get("integral").getAsString());
                row.addProperty("time", ym.atDay(Math.min(o.get("day").getAsInt(), last)).atTime(o.get("hour").getAsInt(), 0).format(TIME));
                rows.add(row);
            }
            rows.sort((a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            JsonArray page = ApiServer.page(all, r, 10);
            return page == null ? ApiServer.empty("没有更多记录了") : ApiServer.ok(page);
        });

        s.onUser("SENDYIJIANANDFANKUI", r -> {
            int len = r.p("message").trim().length();
            if (len < 5 || len > 200) {
                return ApiServer.fail(2003, "反馈内容需在5到200字之间");
            }
            JsonArray list = me(s).getAsJsonArray("feedback");
            for (JsonElement e : list) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("uid").getAsString().equals(r.p("uid")) && o.get("reply").getAsString().isEmpty()) {
                    return ApiServer.fail(2002, "您的反馈正在处理中，客服回复之前不能再次提交");
                }
            }
            JsonObject fb = r.copy("uid", "message", "source", "factorys", "models", "system_version", "app_version");
            fb.add("imgs", ApiServer.split(r.p("imgs")));
            fb.addProperty("reply", "");
            fb.addProperty("time", LocalDateTime.now(ZONE).format(TIME));
            list.add(fb);
            return ApiServer.fail(2000, "提交成功");
        });

        s.onUser("SENDYIJIANANDFANKUI_VIDEO", r -> {
            if (r.p("video_path").isEmpty()) {
                return ApiServer.fail(2003, "请先上传视频");
            }
            JsonObject v = r.copy("uid", "msg_id", "pid", "video_path", "source", "factorys", "models", "system_version", "app_version");
            v.addProperty("time", LocalDateTime.now(ZONE).format(TIME));
            me(s).getAsJsonArray("feedback_video").add(v);
            return ApiServer.fail(2000, "视频上传成功");
        });
    }

    static JsonObject me(ApiServer s) {
        return s.state().getAsJsonObject("me");
    }
}
