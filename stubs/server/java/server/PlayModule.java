// Part of the API stand-in server: the endpoints of the play area. Pickup games (activity/*,
// biz_activity/act_list, my_foot/my_list and del_foot for ftype 1 and 2), competitions
// (competition/*), credit rankings and 1-on-1 challenges (act_pk/*). A sign-up of a game or
// competition, or the acceptance of a challenge, is an order in VenueModule's table "orders" (kind
// activity, competition or act_pk; item_id the game, competition or challenge). VenueModule pays
// the activity and competition kinds; the app pays a challenge by Alipay or WeChat only, which the
// pay stand-in leaves unpaid.
// Seed: play.json (more users, games, competitions, credits, decided challenges); venues come from
// venue.json. Times are kept as "yyyy-MM-dd HH:mm:ss"; a seeded "+Nd HH:mm:ss" ("-Nd ...") is N days after (before) today.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.ApiServer.ApiError;
import server.ApiServer.Handler;
import server.ApiServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * All state lives in the shared Store. The handlers registered below capture it as st, and the
 * static helpers take it as a parameter, so this class keeps no fields of its own.
 */
public class PlayModule implements Module {

    /** Game fields add_activity and update_my_activity take. */
    private static final String[] GAME_FIELDS = {"activity_name", "activity_type", "start_time", "end_time",
            "signup_start_time", "signup_end_time", "price", "signup_number", "wait_number", "address", "venue_name",
            "introduce", "level", "way", "sex", "venue_id", "equipment", "detail"};

    @Override
    public void register(ApiServer s) {
        Store st = s.store();
        // The seed tables are loaded during registration, before start() opens the socket, so no
        // handler can run against a half-loaded store.
        st.load("play.json");

        // ---- pickup games
        s.on("activity/get_activity_list", r -> {
            // Each filter below is skipped when its parameter is absent (""). Games still pass
            // through liveGames first, so only open, undeleted games are considered.
            String actTime = r.get("act_time");
            String type = r.get("act_type");
            String level = r.get("level");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : liveGames(st, r.get("is_expired"))) {
                int d = dayOffset(Store.str(a, "start_time"));
                // act_time "0" keeps games dayOffset puts 3 or more days ahead. Any other number N
                // keeps the day N-1: "1" today, "2" tomorrow, "3" the day after. A non-numeric
                // value throws and is answered as error 500.
                if (!actTime.isEmpty() && (actTime.equals("0") ? d < 3 : d != Integer.parseInt(actTime) - 1)) continue;
                // Both "" and "-1" mean every sport.
                if (!type.isEmpty() && !type.equals("-1") && !type.equals(Store.str(a, "activity_type"))) continue;
                if (!r.get("city_id").isEmpty() && !r.get("city_id").equals(Store.str(a, "city_id"))) continue;
                // "不限" means any level, like an empty value.
                if (!level.isEmpty() && !level.equals("不限") && !level.equals(Store.str(a, "level"))) continue;
                rows.add(a);
            }
            // A price_sort of "1" gives the highest price first; any other non-empty value gives
            // ascending order. The sort is stable, so games with equal prices keep their
            // start-time order in ascending mode and reversed start-time order after the reversal.
            if (!r.get("price_sort").isEmpty()) {
                rows.sort(Comparator.comparingDouble(a -> Store.num(a, "price")));
                if (r.get("price_sort").equals("1")) Collections.reverse(rows);
            }
            return gameList(st, r, rows);
        });
        s.on("biz_activity/act_list", r -> {
            // An empty venue_id matches only games whose venue_id is also empty, and checkGame
            // never lets a created game have one.
            List<JsonObject> rows = liveGames(st, r.get("is_expired"));
            rows.removeIf(a -> !r.get("venue_id").equals(Store.str(a, "venue_id")));
            return gameList(st, r, rows);
        });
        // The public detail view; get_my_activity_detail below goes through myGame, so only the
        // organiser can read it.
        s.on("activity/get_activity", r -> gameDetail(st, r, false));
        s.on("activity/get_my_activity_detail", r -> gameDetail(st, r, true));
        s.on("activity/activity_seo", r -> {
            // The caller's latest paid court booking still to come, to prefill a new game.
            JsonObject last = null;
            // Start and commit times are "yyyy-MM-dd HH:mm:ss" text, so string comparison follows
            // time order. Only paid ("2") court bookings of kind "order" that have not started yet
            // count. Because of >=, a later order with the same commit_time replaces an earlier
            // one.
            for (JsonObject o : st.where("orders", "user_id", Store.str(r.user(), "user_id"))) {
                if ("order".equals(Store.str(o, "kind")) && "2".equals(Store.str(o, "status")) && Store.str(o, "start_time").compareTo(Store.now()) > 0
                        && (last == null || Store.str(o, "commit_time").compareTo(Store.str(last, "commit_time")) >= 0)) last = o;
            }
            JsonObject o = new JsonObject();
            if (last != null) {
                JsonObject v = st.find("venues", "venue_id", Store.str(last, "venue_id"));
                JsonObject venue = new JsonObject();
                venue.add("venue_id", last.get("venue_id"));
                venue.add("venue_name", v.get("venue_name"));
                venue.add("venue_type", v.get("venue_type"));
                // A start_time of date plus time splits into order_date and order_time. A value
                // with no space leaves order_time empty.
                String[] when = Store.str(last, "start_time").split(" ");
                venue.addProperty("order_date", when[0]);
                venue.addProperty("order_time", when.length > 1 ? when[1] : "");
                o.add("venue", venue);
            }
            return o;
        });
        s.on("activity/add_activity", r -> {
            // r.user() comes first, so a call without a session fails with 20007 before anything
            // is built.
            JsonObject u = r.user();
            JsonObject a = new JsonObject();
            a.add("user_id", u.get("user_id"));
            // Every field is copied as text, and absent ones become "". checkGame then rejects
            // missing essentials and fills in defaults.
            for (String key : GAME_FIELDS) a.addProperty(key, r.get(key));
            a.addProperty("status", "0");
            a.addProperty("dateline", Store.now());
            // The game is validated before insert, so a rejected call leaves no row. The reply
            // returns the activity_id the row has after insert.
            checkGame(st, a);
            st.insert("activities", "activity_id", a);
            JsonObject o = new JsonObject();
            o.add("activity_id", a.get("activity_id"));
            return o;
        });
        s.on("activity/update_my_activity", r -> {
            JsonObject a = myGame(st, r, r.get("activity_id"));
            // Once anyone holds an unpaid or paid sign-up the game is frozen; cancelled orders do
            // not count.
            if (!signups(st, "activity", Store.str(a, "activity_id")).isEmpty()) throw new ApiError(1, "已有人报名，无法修改活动信息");
            // Changes are applied and validated on a copy, so a failing checkGame leaves the
            // stored game untouched. Empty parameters keep the old value, which means a field
            // cannot be cleared through this call.
            JsonObject changed = a.deepCopy();
            for (String key : GAME_FIELDS) {
                if (!r.get(key).isEmpty()) changed.addProperty(key, r.get(key));
            }
            checkGame(st, changed);
            // The values are copied back into the same object rather than inserting a new one,
            // because that object is the row the table holds.
            for (Map.Entry<String, JsonElement> e : changed.entrySet()) a.add(e.getKey(), e.getValue());
            return new JsonObject();
        });
        s.on("activity/stop_my_activity", r -> {
            JsonObject a = myGame(st, r, r.get("activity_id"));
            // "1" pauses sign-ups and hides the game from liveGames; "0" reopens it. Both depend
            // on status "0".
            if (!r.get("act_stop").equals("0") && !r.get("act_stop").equals("1")) throw new ApiError(1, "状态错误");
            a.addProperty("status", r.get("act_stop"));
            return new JsonObject();
        });
        // This call names the game by its out_trade_no parameter, not activity_id.
        s.on("activity/delete_my_start_activity", r -> deleteGame(st, myGame(st, r, r.get("out_trade_no"))));
        s.on("activity/commit_activity_comment", r -> {
            JsonObject u = r.user();
            // The result is not needed; the call only rejects comments on missing or deleted
            // games.
            game(st, r.get("activity_id"));
            if (r.get("comment").trim().isEmpty()) throw new ApiError(1, "请输入评论内容");
            JsonObject c = new JsonObject();
            c.addProperty("activity_id", r.get("activity_id"));
            c.add("user_id", u.get("user_id"));
            c.addProperty("comment", r.get("comment"));
            c.addProperty("commit_time", Store.now());
            c.addProperty("comment_reply", "0");
            st.insert("activity_comments", "comment_id", c);
            return new JsonObject();
        });
        s.on("activity/is_user_signuped", r -> isSignedUp(st, r, "activity", r.get("activity_id")));
        s.on("activity/commit_signup", r -> {
            JsonObject u = r.user();
            JsonObject a = game(st, r.get("activity_id"));
            // The checks run in this order: paused, past the deadline, wrong sex. A paused game is
            // reported as paused even when its deadline has also passed.
            if (!"0".equals(Store.str(a, "status"))) throw new ApiError(-14, "该约球已暂停报名");
            // An unparseable deadline reads as -1, which is never in the future, so such a game
            // counts as closed.
            if (millis(Store.str(a, "signup_end_time")) <= System.currentTimeMillis()) throw new ApiError(-14, "报名已截止");
            String sex = Store.str(a, "sex");
            // A sex value of "0" admits only users whose sex is "0", and "1" only users whose sex
            // is "1". Any other value admits everyone.
            if ((sex.equals("0") || sex.equals("1")) && !sex.equals(Store.str(u, "sex"))) {
                throw new ApiError(1, "该约球仅限" + (sex.equals("0") ? "男" : "女") + "生报名");
            }
            return signup(st, r, u, "activity", a, "3", null);
        });

        // ---- competitions
        s.on("competition/get_com_list", r -> {
            // Competitions are listed whatever their dates; only city and sport filter them.
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.table("competitions")) {
                if (!r.get("city_id").isEmpty() && !r.get("city_id").equals(Store.str(c, "city_id"))) continue;
                String type = r.get("sport_type");
                if (!type.isEmpty() && !type.equals("-1") && !type.equals(Store.str(c, "competition_type"))) continue;
                rows.add(contestView(st, c, r.userOrNull()));
            }
            return VenueModule.page(rows, r, "competition_list");
        });
        s.on("competition/get_competition", r -> {
            JsonObject o = new JsonObject();
            // is_login follows whether the session cookie resolves, not whether a cookie was sent.
            o.addProperty("is_login", r.userOrNull() == null ? "0" : "1");
            o.add("competition", contestView(st, contest(st, r.get("competition_id")), r.userOrNull()));
            return o;
        });
        s.on("competition/is_user_signuped", r -> isSignedUp(st, r, "competition", r.get("competition_id")));
        s.on("competition/commit_signup", r -> {
            JsonObject u = r.user();
            JsonObject c = contest(st, r.get("competition_id"));
            long now = System.currentTimeMillis();
            // An unparseable start reads as -1 and never blocks, while an unparseable end always
            // closes sign-up.
            if (millis(Store.str(c, "signup_start_time")) > now) throw new ApiError(-14, "报名尚未开始");
            if (millis(Store.str(c, "signup_end_time")) <= now) throw new ApiError(-14, "报名已截止");
            if (!"1".equals(Store.str(u, "is_auth"))) throw new ApiError(1, "请先完成实名认证");
            JsonObject partner = new JsonObject();
            // Competition type "1" needs a partner, given as a nickname and an 11-digit number
            // starting with 1 that differs from the caller's own username. Other types store an
            // empty partner object.
            if ("1".equals(Store.str(c, "type"))) {
                if (r.get("pnickname").trim().isEmpty() || !r.get("pname").matches("1\\d{10}")) throw new ApiError(1, "请输入搭档完整信息");
                if (r.get("pname").equals(Store.str(u, "username"))) throw new ApiError(1, "搭档不能是自己");
                partner.addProperty("pnickname", r.get("pnickname"));
                partner.addProperty("pname", r.get("pname"));
            }
            return signup(st, r, u, "competition", c, "2", partner);
        });
        s.on("competition/get_user_infos", r -> {
            contest(st, r.get("competition_id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject g : signups(st, "competition", r.get("competition_id"))) {
                // Only paid sign-ups appear in this list, although unpaid ones already take a
                // place in signups().
                if (!"2".equals(Store.str(g, "status"))) continue;
                JsonObject u = st.find("users", "user_id", Store.str(g, "user_id"));
                // The partner is found by matching pname against usernames; a partner who is not a
                // user gets an empty avatar.
                JsonObject p = st.find("users", "username", Store.str(g, "pname"));
                JsonObject row = new JsonObject();
                row.add("user_id", u.get("user_id"));
                row.add("nickname", u.get("nickname"));
                row.add("avatar", u.get("avatar"));
                row.addProperty("partner", Store.str(g, "pname"));
                row.addProperty("pnickname", Store.str(g, "pnickname"));
                row.addProperty("pavatar", p == null ? "" : Store.str(p, "avatar"));
                rows.add(row);
            }
            return VenueModule.page(rows, r, "user_msg");
        });
        s.on("competition/get_credit_list", r -> VenueModule.page(creditRanking(st, r.get("type"), r.get("act_type")), r, "credit_list"));

        // ---- the caller's sign-ups of a kind by order status (0 cancelled, 1 unpaid, 2 paid), and their removal
        for (String kind : new String[]{"activity", "competition"}) {
            // The lambdas capture kind, so this loop registers four endpoints: activity and
            // competition get_signup_list, plus delete_signup_a and delete_signup_c.
            s.on(kind + "/get_signup_list", r -> {
                JsonObject u = r.user();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject g : st.where("orders", "user_id", Store.str(u, "user_id"))) {
                    // The status parameter must match exactly, so a call without one lists
                    // nothing. Orders flagged deleted are left out.
                    if (!kind.equals(Store.str(g, "kind")) || !r.get("status").equals(Store.str(g, "status")) || "1".equals(Store.str(g, "deleted"))) continue;
                    JsonObject a = st.find(kind.equals("activity") ? "activities" : "competitions", kind + "_id", Store.str(g, "item_id"));
                    if (a == null) continue;
                    JsonObject item = kind.equals("activity") ? gameView(st, a, u) : contestView(st, a, u);
                    // The order's fields are copied over the item view, so same-named keys such as
                    // price and start_time show the order's values.
                    for (Map.Entry<String, JsonElement> e : g.entrySet()) item.add(e.getKey(), e.getValue());
                    // Both price keys carry what the order costs after the coupon and e-beans.
                    item.add("current_price", g.get("price"));
                    item.add("income_price", g.get("price"));
                    rows.add(item);
                }
                return VenueModule.page(rows, r, "signup");
            });
            s.on(kind + (kind.equals("activity") ? "/delete_signup_a" : "/delete_signup_c"), r -> {
                // VenueModule.order finds the order among the caller's own orders, and the kind
                // check stops the activity endpoint from flagging a competition order, or the
                // reverse.
                JsonObject g = VenueModule.order(st, r.user(), r.get("out_trade_no"));
                if (!kind.equals(Store.str(g, "kind"))) throw new ApiError(1, "订单不存在");
                // Unpaid orders must be cancelled first. The deleted flag only hides the order
                // from get_signup_list; a deleted paid order still counts in signups().
                if ("1".equals(Store.str(g, "status"))) throw new ApiError(1, "请先取消订单");
                g.addProperty("deleted", "1");
                return new JsonObject();
            });
        }

        // ---- my games and sign-ups (my_foot ftype 1 and 2; other ftypes go to the handler before this one)
        Handler myList = s.handler("my_foot/my_list");
        // The previous handler was read before this on() call, which replaces it.
        s.on("my_foot/my_list", r -> {
            String ftype = r.get("ftype");
            // Other ftypes go to that earlier handler unchanged.
            if (!ftype.equals("1") && !ftype.equals("2")) return myList.handle(r);
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            if (ftype.equals("1")) {
                // The caller's own games, including paused and finished ones; only deleted games
                // are skipped.
                for (JsonObject a : st.where("activities", "user_id", Store.str(u, "user_id"))) {
                    if ("1".equals(Store.str(a, "del_flag"))) continue;
                    JsonObject row = gameView(st, a, u);
                    row.addProperty("title", "约球");
                    row.add("title_name", a.get("activity_name"));
                    // An unparseable end_time reads as -1, so such a game shows as over.
                    row.addProperty("is_over", millis(Store.str(a, "end_time")) < System.currentTimeMillis() ? 1 : 0);
                    // is_cal_del is 1 while the game has any unpaid or paid sign-up, which is also
                    // when deleteGame refuses an unfinished game.
                    row.addProperty("is_cal_del", signups(st, "activity", Store.str(a, "activity_id")).isEmpty() ? 0 : 1);
                    list.add(row);
                }
            } else {
                // These are the caller's game and competition orders in any status, including
                // cancelled ones, unless del_foot has hidden them.
                for (JsonObject g : st.where("orders", "user_id", Store.str(u, "user_id"))) {
                    String kind = Store.str(g, "kind");
                    if (!(kind.equals("activity") || kind.equals("competition")) || "1".equals(Store.str(g, "hidden"))) continue;
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"signup_id", "title", "venue_name", "address", "start_time", "commit_time"}) {
                        row.add(key, g.get(key));
                    }
                    row.add("order_type", g.get("order_type"));
                    row.addProperty("title_name", kind.equals("competition") ? "赛事" : "约球");
                    row.add("price", g.get("price"));
                    list.add(row);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            // The whole list is one page, so page and total_page are fixed.
            o.addProperty("page", 0);
            o.addProperty("total_page", 1);
            return o;
        });
        Handler delFoot = s.handler("my_foot/del_foot");
        s.on("my_foot/del_foot", r -> {
            // ftype 1 deletes the caller's own game by activity_id, following the same rules as
            // delete_my_start_activity.
            if (r.get("ftype").equals("1")) return deleteGame(st, myGame(st, r, r.get("activity_id")));
            if (!r.get("ftype").equals("2")) return delFoot.handle(r);
            // Hiding only affects the my_foot list. The order keeps its status and still counts in
            // signups() and get_signup_list.
            VenueModule.order(st, r.user(), r.get("signup_id")).addProperty("hidden", "1");
            return new JsonObject();
        });

        // ---- 1-on-1 challenges
        s.on("act_pk/add_pk", r -> {
            // The checks run in order: session, venue, future start, duration, price. The start is
            // stored in Store.format's form whatever layout millis() accepted.
            JsonObject u = r.user();
            JsonObject v = st.find("venues", "venue_id", r.get("venue_id"));
            if (v == null) throw new ApiError(1, "请选择场馆");
            long start = millis(r.get("start_time"));
            if (start <= System.currentTimeMillis()) throw new ApiError(1, "开始时间必须大于当前时间");
            if (Store.num(r.params, "act_hour") <= 0) throw new ApiError(1, "请选择时长");
            // The isEmpty check makes a price required; 0 is accepted.
            if (Store.num(r.params, "p_price") < 0 || r.get("p_price").isEmpty()) throw new ApiError(1, "请输入价格");
            JsonObject p = new JsonObject();
            p.add("user_id", u.get("user_id"));
            p.addProperty("start_time", Store.format(start));
            for (String key : new String[]{"act_hour", "venue_id", "p_price", "p_level"}) p.addProperty(key, r.get(key));
            p.add("venue_name", v.get("venue_name"));
            // An empty p_type takes the venue's type.
            p.addProperty("p_type", r.get("p_type").isEmpty() ? Store.str(v, "venue_type") : r.get("p_type"));
            p.add("city_id", v.get("city_id"));
            p.addProperty("p_status", "0");
            p.addProperty("is_win", "");
            // p_status "0" means open and is_win "" undecided. The reply's order_id is the new
            // pid.
            st.insert("pks", "pid", p);
            JsonObject o = new JsonObject();
            o.add("order_id", p.get("pid"));
            return o;
        });
        s.on("act_pk/get_pk_list", r -> {
            JsonArray list = new JsonArray();
            String name = r.get("check_name");
            for (JsonObject p : st.table("pks")) {
                // sync runs first, so a paid or cancelled opponent order is taken into account
                // before the open-status check. Only open challenges that have not started are
                // listed.
                if (!"0".equals(Store.str(sync(st, p), "p_status")) || millis(Store.str(p, "start_time")) <= System.currentTimeMillis()) continue;
                if (!r.get("city_id").isEmpty() && !r.get("city_id").equals(Store.str(p, "city_id"))) continue;
                String type = r.get("sport_type");
                if (!type.isEmpty() && !type.equals("-1") && !type.equals(Store.str(p, "p_type"))) continue;
                JsonObject row = pkView(st, p);
                // The search text is matched against venue name and creator nickname joined
                // together. With venue "A馆" and nickname "B", the term "馆B" matches too.
                if (!name.isEmpty() && !(Store.str(row, "venue_name") + Store.str(row, "nickname")).contains(name)) continue;
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.on("act_pk/get_my_pk_list", r -> {
            // This lists every challenge the caller created or accepted, in any state.
            String me = Store.str(r.user(), "user_id");
            JsonArray list = new JsonArray();
            for (JsonObject p : st.table("pks")) {
                if (me.equals(Store.str(p, "user_id")) || me.equals(Store.str(p, "par_user_id"))) list.add(pkView(st, p));
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.addProperty("page", 0);
            o.addProperty("total_page", 1);
            // my_rank stays at "-", "0" and "0" for a caller with no decided challenge, since
            // pkRanking only lists players who have one.
            JsonObject my = new JsonObject();
            my.addProperty("rank", "-");
            my.addProperty("win_num", "0");
            my.addProperty("over_num", "0");
            for (JsonObject row : pkRanking(st)) {
                if (me.equals(Store.str(row, "user_id"))) {
                    for (String key : new String[]{"rank", "win_num", "over_num"}) my.add(key, row.get(key));
                }
            }
            o.add("my_rank", my);
            return o;
        });
        s.on("act_pk/get_rank_list", r -> {
            JsonObject o = new JsonObject();
            o.add("list", ShellModule.array(pkRanking(st)));
            return o;
        });
        s.on("act_pk/signup", r -> {
            JsonObject u = r.user();
            JsonObject p = pk(st, r.get("pid"));
            // Order of checks: own challenge, already taken, expired. p() has already synced it,
            // so a challenge whose order was cancelled counts as open again.
            if (Store.str(p, "user_id").equals(Store.str(u, "user_id"))) throw new ApiError(1, "不能应战自己发起的约战");
            if (!"0".equals(Store.str(p, "p_status"))) throw new ApiError(1, "该约战已有人应战");
            if (millis(Store.str(p, "start_time")) <= System.currentTimeMillis()) throw new ApiError(1, "该约战已过期");
            // The order costs p_price in full; no coupon or e-beans apply. Payment happens
            // elsewhere, and sync reads the result.
            JsonObject g = VenueModule.addOrder(st, u, "act_pk", Store.num(p, "p_price"));
            g.addProperty("item_id", Store.str(p, "pid"));
            g.addProperty("title", "约战：" + Store.str(p, "venue_name"));
            for (String key : new String[]{"venue_id", "venue_name", "start_time"}) g.add(key, p.get(key));
            p.add("par_user_id", u.get("user_id"));
            // "1" marks the challenge as taken until the order is paid ("2") or cancelled (open
            // again).
            p.addProperty("p_status", "1");
            p.add("order_id", g.get("signup_id"));
            JsonObject o = new JsonObject();
            o.add("order_id", p.get("order_id"));
            return o;
        });
        s.on("act_pk/set_pk_status", r -> {
            JsonObject p = pk(st, r.get("pid"));
            if (!Store.str(p, "user_id").equals(Store.str(r.user(), "user_id"))) throw new ApiError(1, "只有发起人可以设置结果");
            // pk() syncs before this check, so a payment made just now already counts.
            if (!"2".equals(Store.str(p, "p_status"))) throw new ApiError(1, "应战方尚未支付，不能设置结果");
            if (!Store.str(p, "is_win").isEmpty()) throw new ApiError(1, "结果已设置");
            if (!r.get("is_win").equals("1") && !r.get("is_win").equals("2")) throw new ApiError(1, "结果错误");
            // "1" means the creator won and "2" the opponent, as pkRanking and feedback read it.
            p.addProperty("is_win", r.get("is_win"));
            return new JsonObject();
        });
        s.on("act_pk/feedback", r -> {
            JsonObject u = r.user();
            JsonObject p = pk(st, r.get("pid"));
            // For is_win "2" the loser is the creator (user_id). For "1" it is the opponent.
            String loser = Store.str(p, "1".equals(Store.str(p, "is_win")) ? "par_user_id" : "user_id");
            if (Store.str(p, "is_win").isEmpty() || !loser.equals(Store.str(u, "user_id"))) throw new ApiError(1, "只有失败方可以申诉");
            if (r.get("msg").trim().isEmpty()) throw new ApiError(1, "请输入内容");
            JsonObject f = new JsonObject();
            f.add("pid", p.get("pid"));
            f.add("user_id", u.get("user_id"));
            f.addProperty("msg", r.get("msg"));
            f.addProperty("dateline", Store.now());
            st.insert("pk_feedbacks", "feedback_id", f);
            return new JsonObject();
        });
        s.on("act_pk/delete_my_start_pk", r -> {
            // The challenge is named by out_trade_no. It is removed from the table outright,
            // unlike games, which only get del_flag.
            JsonObject p = pk(st, r.get("out_trade_no"));
            if (!Store.str(p, "user_id").equals(Store.str(r.user(), "user_id"))) throw new ApiError(1, "只能删除自己发起的约战");
            if (!"0".equals(Store.str(p, "p_status"))) throw new ApiError(1, "已有人应战，不能删除");
            // Only open challenges reach this line, so no order refers to the removed row.
            st.table("pks").remove(p);
            return new JsonObject();
        });
    }

    // ---- pickup games

    private static JsonObject game(Store st, String id) {
        // Deleted games are reported exactly like missing ones.
        JsonObject a = st.find("activities", "activity_id", id);
        if (a == null || "1".equals(Store.str(a, "del_flag"))) throw new ApiError(1, "约球不存在");
        return a;
    }

    /**
     * r.user() is inside the check, so an anonymous caller gets 20007 rather than the ownership
     * error.
     */
    private static JsonObject myGame(Store st, Request r, String id) {
        JsonObject a = game(st, id);
        if (!Store.str(a, "user_id").equals(Store.str(r.user(), "user_id"))) throw new ApiError(1, "只能管理自己发起的约球");
        return a;
    }

    /** Games open to the public: not stopped or deleted; upcoming, or (is_expired "1") started today. */
    private static List<JsonObject> liveGames(Store st, String expired) {
        // Only games with status "0" are considered. With is_expired "1" the result holds games
        // that started today before now; otherwise only games still to start. At 15:00, a game
        // that began at 09:00 today is included, but one from yesterday is not.
        List<JsonObject> rows = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (JsonObject a : st.table("activities")) {
            if (!"0".equals(Store.str(a, "status")) || "1".equals(Store.str(a, "del_flag"))) continue;
            long start = millis(Store.str(a, "start_time"));
            if ("1".equals(expired) ? start <= now && dayOffset(Store.str(a, "start_time")) == 0 : start > now) rows.add(a);
        }
        // Stored times share one fixed-width form, so sorting the text orders by start time.
        rows.sort(Comparator.comparing(a -> Store.str(a, "start_time")));
        return rows;
    }

    /** Validates a new or changed game and fills in what follows from its venue and times. */
    private static void checkGame(Store st, JsonObject a) {
        // A start of -1 means missing or unparseable. An unparseable end also reads as -1, so it
        // fails the end <= start check.
        JsonObject v = st.find("venues", "venue_id", Store.str(a, "venue_id"));
        if (v == null) throw new ApiError(1, "请选择场馆");
        long start = millis(Store.str(a, "start_time"));
        long end = millis(Store.str(a, "end_time"));
        if (start < 0) throw new ApiError(1, "请选择时间");
        if (end <= start) throw new ApiError(1, "开始结束时间不规范，请重新选择");
        if (start <= System.currentTimeMillis()) throw new ApiError(1, "活动开始时间不可以小于当前时间");
        // signup_number below 2 is rejected.
        if (Store.num(a, "signup_number") < 2) throw new ApiError(1, "约球人数不得小于2人");
        if (Store.num(a, "price") <= 0) throw new ApiError(1, "请填写人均费用");
        long signupEnd = millis(Store.str(a, "signup_end_time"));
        // A missing deadline, or one after the start, becomes the start. A start of 18:00 with a
        // deadline of 19:00, for example, stores a deadline of 18:00.
        if (signupEnd < 0 || signupEnd > start) signupEnd = start;
        // Times are rewritten in Store.format's form, so the string comparisons and prefix matches
        // elsewhere also work for input like "… 9:5".
        a.addProperty("start_time", Store.format(start));
        a.addProperty("end_time", Store.format(end));
        a.addProperty("signup_end_time", Store.format(signupEnd));
        long signupStart = millis(Store.str(a, "signup_start_time"));
        a.addProperty("signup_start_time", Store.format(signupStart < 0 ? System.currentTimeMillis() : signupStart));
        // Truncated to an integer, so "4.0" is stored as "4".
        a.addProperty("signup_number", String.valueOf((int) Store.num(a, "signup_number")));
        if (Store.str(a, "activity_type").isEmpty()) a.add("activity_type", v.get("venue_type"));
        a.add("city_id", v.get("city_id"));
        a.add("venue_name", v.get("venue_name"));
        // The address is set to the venue's name, replacing whatever the caller sent.
        a.add("address", v.get("venue_name"));
    }

    /**
     * A game that has ended can be deleted even with sign-ups. Deletion only sets del_flag, so its
     * orders remain.
     */
    private static JsonObject deleteGame(Store st, JsonObject a) {
        boolean over = millis(Store.str(a, "end_time")) < System.currentTimeMillis();
        if (!over && !signups(st, "activity", Store.str(a, "activity_id")).isEmpty()) throw new ApiError(1, "已有人报名，不可删除约球");
        a.addProperty("del_flag", "1");
        return new JsonObject();
    }

    /**
     * The viewer may be null; then every view says is_signuped "0" and no coupon is offered.
     */
    private static JsonObject gameList(Store st, Request r, List<JsonObject> rows) {
        JsonObject viewer = r.userOrNull();
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject a : rows) views.add(gameView(st, a, viewer));
        JsonObject o = VenueModule.page(views, r, "activity_list");
        o.addProperty("is_login", viewer == null ? "0" : "1");
        return o;
    }

    /** The game as the app reads it: its organiser, counts, hours, place and the viewer's sign-up. */
    private static JsonObject gameView(Store st, JsonObject a, JsonObject viewer) {
        // A deep copy, so the fields added to the view never reach the stored row.
        JsonObject o = a.deepCopy();
        JsonObject owner = st.find("users", "user_id", Store.str(a, "user_id"));
        for (String key : new String[]{"nickname", "avatar", "username"}) o.addProperty(key, Store.str(owner, key));
        o.addProperty("f_sex", Store.str(owner, "sex"));
        // This counts unpaid and paid sign-ups.
        o.addProperty("signuped_number", String.valueOf(signups(st, "activity", Store.str(a, "activity_id")).size()));
        // Whole hours, truncated. A game of 90 minutes shows 1.
        o.addProperty("hour", (int) ((millis(Store.str(a, "end_time")) - millis(Store.str(a, "start_time"))) / 3600000));
        JsonObject v = st.find("venues", "venue_id", Store.str(a, "venue_id"));
        if (v != null) {
            o.add("latitude", v.get("latitude"));
            o.add("longitude", v.get("longitude"));
            o.add("cover_image", v.get("cover_image"));
        }
        mySignup(st, o, viewer, "activity", Store.str(a, "activity_id"));
        return o;
    }

    /**
     * With mine set, only the organiser may open the detail.
     */
    private static JsonObject gameDetail(Store st, Request r, boolean mine) {
        JsonObject a = mine ? myGame(st, r, r.get("activity_id")) : game(st, r.get("activity_id"));
        JsonObject viewer = r.userOrNull();
        JsonObject o = gameView(st, a, viewer);
        JsonArray users = new JsonArray();
        for (JsonObject g : signups(st, "activity", Store.str(a, "activity_id"))) {
            JsonObject u = st.find("users", "user_id", Store.str(g, "user_id"));
            JsonObject row = new JsonObject();
            for (String key : new String[]{"user_id", "nickname", "avatar", "sex", "is_auth"}) row.addProperty(key, Store.str(u, key));
            row.addProperty("phone", Store.str(u, "username"));
            users.add(row);
        }
        // The signuped key is present only when someone has signed up.
        if (users.size() > 0) o.add("signuped", users);
        JsonArray comments = new JsonArray();
        for (JsonObject c : st.where("activity_comments", "activity_id", Store.str(a, "activity_id"))) {
            JsonObject u = st.find("users", "user_id", Store.str(c, "user_id"));
            JsonObject row = c.deepCopy();
            row.addProperty("nickname", Store.str(u, "nickname"));
            row.addProperty("avatar", Store.str(u, "avatar"));
            comments.add(row);
        }
        o.add("comment_list", comments);
        JsonObject owner = st.find("users", "user_id", Store.str(a, "user_id"));
        // eval_num1 is sent as a truncated integer.
        o.addProperty("eval_num1", (int) Store.num(owner, "eval_num1"));
        o.addProperty("eval_num1_rate", Store.str(owner, "good_rate"));
        JsonObject out = new JsonObject();
        out.addProperty("is_login", viewer == null ? "0" : "1");
        out.add("activity", o);
        return out;
    }

    // ---- competitions and credits

    private static JsonObject contest(Store st, String id) {
        // Missing competitions fail with error 1 before any view is built.
        JsonObject c = st.find("competitions", "competition_id", id);
        if (c == null) throw new ApiError(1, "赛事不存在");
        return c;
    }

    /**
     * A deep copy, as in gameView. An anonymous viewer is reported with is_auth "1".
     */
    private static JsonObject contestView(Store st, JsonObject c, JsonObject viewer) {
        JsonObject o = c.deepCopy();
        o.addProperty("signuped_number", String.valueOf(signups(st, "competition", Store.str(c, "competition_id")).size()));
        o.addProperty("is_auth", viewer == null ? "1" : Store.str(viewer, "is_auth"));
        JsonObject v = st.find("venues", "venue_id", Store.str(c, "venue_id"));
        if (v != null) {
            for (String key : new String[]{"venue_name", "address", "latitude", "longitude"}) o.add(key, v.get(key));
        }
        mySignup(st, o, viewer, "competition", Store.str(c, "competition_id"));
        return o;
    }

    /** Credit ranking of one sport: tab "1" singles, "2" doubles, else both added up; by credit. */
    private static List<JsonObject> creditRanking(Store st, String tab, String actType) {
        // Rows are merged per user, so with any tab other than "1" or "2", singles credit 30 plus
        // doubles credit 20 gives 50. The row keeps the act_type of the user's first credit row.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : st.table("credits")) {
            if (!actType.isEmpty() && !actType.equals("-1") && !actType.equals(Store.str(c, "act_type"))) continue;
            if ((tab.equals("1") || tab.equals("2")) && !tab.equals(Store.str(c, "type"))) continue;
            JsonObject row = null;
            for (JsonObject x : rows) {
                if (Store.str(x, "user_id").equals(Store.str(c, "user_id"))) row = x;
            }
            if (row == null) {
                row = new JsonObject();
                row.add("user_id", c.get("user_id"));
                row.add("act_type", c.get("act_type"));
                row.addProperty("type", tab);
                rows.add(row);
            }
            for (String key : new String[]{"c_credit", "win_num", "over_num"}) {
                // The sum is truncated at each step, so 12.5 and then 3 give 12 and then 15.
                row.addProperty(key, String.valueOf((int) (Store.num(row, key) + Store.num(c, key))));
            }
        }
        // Highest credit first. The sort is stable, so ties keep the order in which users first
        // appear.
        rows.sort((a, b) -> Double.compare(Store.num(b, "c_credit"), Store.num(a, "c_credit")));
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i);
            JsonObject u = st.find("users", "user_id", Store.str(row, "user_id"));
            row.addProperty("nickname", Store.str(u, "nickname"));
            // username is filled with the nickname as well.
            row.addProperty("username", Store.str(u, "nickname"));
            row.addProperty("rank", String.valueOf(i + 1));
            row.addProperty("num", String.valueOf(i + 1));
            double played = Store.num(row, "win_num") + Store.num(row, "over_num");
            // 7 wins and 3 losses give 70%; 2 wins and 1 loss give 66.67, rounded to 67%.
            row.addProperty("winning_level", played == 0 ? "0%" : Math.round(Store.num(row, "win_num") * 100 / played) + "%");
        }
        return rows;
    }

    // ---- sign-ups

    /** Live sign-ups (orders unpaid "1" or paid "2") of a game or competition. */
    private static List<JsonObject> signups(Store st, String kind, String itemId) {
        // Cancelled orders ("0") free the place. The kind check keeps a competition order from
        // counting toward a game with the same item_id.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject g : st.where("orders", "item_id", itemId)) {
            String status = Store.str(g, "status");
            if (kind.equals(Store.str(g, "kind")) && (status.equals("1") || status.equals("2"))) rows.add(g);
        }
        return rows;
    }

    /**
     * Returns the first live sign-up of the user, or null; cancelled orders do not count, so a
     * user can sign up again after cancelling.
     */
    private static JsonObject signupOf(Store st, JsonObject u, String kind, String itemId) {
        for (JsonObject g : signups(st, kind, itemId)) {
            if (Store.str(g, "user_id").equals(Store.str(u, "user_id"))) return g;
        }
        return null;
    }

    /**
     * Adds the viewer's sign-up state to a game or competition view: the sign-up's coupon (amount) and price,
     * or, before signing up, the best coupon of the kind (as train/get_shift_info does).
     */
    private static void mySignup(Store st, JsonObject o, JsonObject viewer, String kind, String itemId) {
        // Coupon type "3" is used for games and "2" for competitions, the same types that signup()
        // checks. Without a suitable coupon, amount is "0".
        JsonObject g = viewer == null ? null : signupOf(st, viewer, kind, itemId);
        o.addProperty("is_signuped", g == null ? "0" : "1");
        if (g != null) {
            o.add("order_status", g.get("status"));
            o.add("order_id", g.get("signup_id"));
            o.add("pay_type", g.get("pay_type"));
            o.add("income_price", g.get("price"));
            o.add("discount_id", g.get("discount_id"));
            o.add("amount", g.get("discount_price"));
        } else {
            JsonObject c = viewer == null ? null : VenueModule.bestCoupon(st, viewer, kind.equals("activity") ? "3" : "2", Store.num(o, "price"));
            o.addProperty("discount_id", c == null ? "" : Store.str(c, "discount_id"));
            o.addProperty("amount", c == null ? "0" : Store.str(c, "amount"));
        }
    }

    /**
     * This requires a session; an anonymous call fails with 20007 instead of answering false.
     */
    private static JsonObject isSignedUp(Store st, Request r, String kind, String itemId) {
        JsonObject o = new JsonObject();
        o.addProperty("result", signupOf(st, r.user(), kind, itemId) != null);
        return o;
    }

    /**
     * Signs the user up for a game or competition: an unpaid order of the kind (VenueModule's
     * orders, paid through <kind>/pay_by_account), once each, while places are left. A usable coupon
     * (VenueModule.usable) of the kind's discount type is used up and, with is_use_e 1, e-beans lower
     * the price (VenueModule.due).
     */
    private static JsonObject signup(Store st, Request r, JsonObject u, String kind, JsonObject item, String couponType, JsonObject extra) {
        // Checks run in order: duplicate (-11), full (-10), coupon (-9). A full game therefore
        // rejects the call before the coupon is looked at.
        String itemId = Store.str(item, kind + "_id");
        if (signupOf(st, u, kind, itemId) != null) throw new ApiError(-11, "您已报名，请勿重复报名");
        if (signups(st, kind, itemId).size() >= Store.num(item, "signup_number")) throw new ApiError(-10, "报名人数已满");
        double price = Store.num(item, "price");
        JsonObject coupon = null;
        String discountId = r.get("discount_id");
        // An empty value, "-1", "0" and "null" all mean no coupon.
        if (!discountId.isEmpty() && !discountId.equals("-1") && !discountId.equals("0") && !discountId.equals("null")) {
            coupon = st.find("discounts", "discount_id", discountId);
            if (coupon == null || !VenueModule.usable(coupon, u, couponType, price)) throw new ApiError(-9, "此优惠券不能使用");
        }
        double discount = coupon == null ? 0 : Store.num(coupon, "amount");
        // e-beans apply only when is_use_e is "1". The order's price is what VenueModule.due
        // leaves after the coupon and the beans.
        int beans = "1".equals(r.get("is_use_e")) ? VenueModule.beans(u, price) : 0;
        JsonObject g = VenueModule.addOrder(st, u, kind, VenueModule.due(price, discount, beans));
        if (coupon != null) {
            // The coupon is marked "1" only after the order exists, so a call rejected earlier
            // leaves the coupon unused.
            coupon.addProperty("status", "1");
            g.addProperty("discount_id", discountId);
        }
        g.addProperty("discount_price", Store.money(discount));
        g.addProperty("credit", String.valueOf(beans));
        g.addProperty("item_id", itemId);
        g.addProperty("title", Store.str(item, kind.equals("activity") ? "activity_name" : "competition_name"));
        JsonObject v = st.find("venues", "venue_id", Store.str(item, "venue_id"));
        g.add("venue_id", item.get("venue_id"));
        g.addProperty("venue_name", Store.str(v, "venue_name"));
        g.addProperty("address", Store.str(v, "address"));
        g.add("start_time", item.get("start_time"));
        g.addProperty("pay_type", r.get("pay_type"));
        if (extra != null) {
            // Extra fields such as the competition partner are copied last and would replace any
            // same-named order field.
            for (Map.Entry<String, JsonElement> e : extra.entrySet()) g.add(e.getKey(), e.getValue());
        }
        JsonObject o = new JsonObject();
        o.add("signup_id", g.get("signup_id"));
        return o;
    }

    // ---- challenges

    private static JsonObject pk(Store st, String pid) {
        // Each lookup runs sync, so every challenge endpoint sees the state of the opponent's
        // order as it is now.
        JsonObject p = st.find("pks", "pid", pid);
        if (p == null) throw new ApiError(1, "约战不存在");
        return sync(st, p);
    }

    /**
     * p_status: "0" open, "1" accepted and the challenger's order unpaid, "2" paid. Follows the
     * challenger's order: paid makes it "2", cancelled opens the challenge again.
     */
    private static JsonObject sync(Store st, JsonObject p) {
        // Only a taken ("1") challenge follows its order. An order that is still unpaid or missing
        // leaves the challenge as it is. A cancelled order removes the opponent and the link,
        // which reopens the challenge.
        JsonObject g = "1".equals(Store.str(p, "p_status")) ? st.find("orders", "signup_id", Store.str(p, "order_id")) : null;
        if (g != null && "2".equals(Store.str(g, "status"))) p.addProperty("p_status", "2");
        if (g != null && "0".equals(Store.str(g, "status"))) {
            p.addProperty("p_status", "0");
            p.remove("par_user_id");
            p.remove("order_id");
        }
        return p;
    }

    private static JsonObject pkView(Store st, JsonObject p) {
        // Synced first, then copied, so the stored row gets the current status but not the display
        // fields.
        JsonObject o = sync(st, p).deepCopy();
        JsonObject u = st.find("users", "user_id", Store.str(p, "user_id"));
        o.addProperty("nickname", Store.str(u, "nickname"));
        o.addProperty("avatar", Store.str(u, "avatar"));
        JsonObject par = st.find("users", "user_id", Store.str(p, "par_user_id"));
        // Opponent fields are "" while the challenge is open.
        o.addProperty("par_nickname", par == null ? "" : Store.str(par, "nickname"));
        o.addProperty("par_avatar", par == null ? "" : Store.str(par, "avatar"));
        JsonObject v = st.find("venues", "venue_id", Store.str(p, "venue_id"));
        if (v != null) {
            o.add("latitude", v.get("latitude"));
            o.add("longitude", v.get("longitude"));
        }
        return o;
    }

    /** Players with a decided challenge, by wins (more first), then losses (fewer first). */
    private static List<JsonObject> pkRanking(Store st) {
        // Only decided challenges count. is_win "1" makes the creator the winner; any other
        // non-empty value makes the opponent the winner.
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.table("pks")) {
            String win = Store.str(p, "is_win");
            if (win.isEmpty()) continue;
            String winner = Store.str(p, win.equals("1") ? "user_id" : "par_user_id");
            String loser = Store.str(p, win.equals("1") ? "par_user_id" : "user_id");
            for (String id : Arrays.asList(winner, loser)) {
                JsonObject row = null;
                for (JsonObject x : rows) {
                    if (Store.str(x, "user_id").equals(id)) row = x;
                }
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("user_id", id);
                    row.addProperty("nickname", Store.str(st.find("users", "user_id", id), "nickname"));
                    row.addProperty("win_num", "0");
                    row.addProperty("over_num", "0");
                    rows.add(row);
                }
                String key = id.equals(winner) ? "win_num" : "over_num";
                // Each decided challenge adds one win to one row and one loss to the other.
                row.addProperty(key, String.valueOf((int) Store.num(row, key) + 1));
            }
        }
        // More wins first, then fewer losses: 3 wins and 1 loss rank above 3 wins and 2 losses.
        // Full ties keep the order of first appearance.
        rows.sort(Comparator.comparingDouble((JsonObject x) -> -Store.num(x, "win_num")).thenComparingDouble(x -> Store.num(x, "over_num")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).addProperty("rank", String.valueOf(i + 1));
        return rows;
    }

    // ---- helpers

    /** Millis of "y-M-d H:m[:s]" (padded or not), or -1. */
    static long millis(String text) {
        // The pattern with seconds is tried first; a text that ends at minutes fails it and
        // matches the second pattern. Non-lenient parsing rejects impossible values such as month
        // 13. Times are read in the JVM's default time zone, and an empty text gives -1.
        for (String pattern : new String[]{"y-M-d H:m:s", "y-M-d H:m"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return -1;
    }

    /** Whole days from today to the date of the time (0 today, 1 tomorrow ...). */
    private static int dayOffset(String time) {
        // Each prefix is compared with Store.day(d) for d from -1 to 2. Any other date becomes -2
        // if its text sorts before today and 3 otherwise, so 3 stands for three or more days
        // ahead. A game five days out gives 3, which act_time "0" keeps.
        for (int d = -1; d < 3; d++) {
            if (time.startsWith(Store.day(d))) return d;
        }
        return time.compareTo(Store.day(0)) < 0 ? -2 : 3;
    }
}
