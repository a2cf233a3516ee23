// Part of the API stand-in server: the venue area (venue list and detail, court schedules, follows,
// comments, visited venues, reviews) and the orders every area shares: the table "orders" (one row
// per payable order of any kind, keyed by signup_id = the out_trade_no the app pays), its lists,
// detail, cancel/delete, refund (<kind>/commit_refund_type for the kinds the app refunds), and
// balance payment (<kind>/pay_by_account, <kind>/account_notify).
// Seed: venue.json, loaded by ShellModule.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.ApiServer.ApiError;
import server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Registers request handlers on the ApiServer that read and change rows in the shared Store, so
 * each reply reflects the earlier calls of the same run. An order row starts at status "1" when
 * commit_order_v or addOrder creates it, becomes "2" once account_notify takes its price from the
 * balance, and becomes "0" when it is cancelled or refunded. A court slot counts as taken only
 * while an order holding it is at "1" or "2", so cancelling or refunding frees the slot, and
 * release hands back the coupon. account_notify, cancel_del_order and commit_refund_type then pass
 * the row to the CHANGED callback for its kind.
 */
public class VenueModule implements Module {

    /** The kinds paid through <kind>/pay_by_account, and the order_type my_order_list gives them (0: not listed). */
    static final String[] KINDS = {"order", "competition", "activity", "train", "com_bet"};
    static final int[] ORDER_TYPES = {1, 2, 3, 4, 0};
    /** The kinds the app refunds through <kind>/commit_refund_type. */
    static final List<String> REFUNDED = java.util.Arrays.asList("order", "competition", "activity", "train");
    /** Called with the order row after it is paid, cancelled or refunded, by kind; other areas add their side effects here. */
    public static final Map<String, Consumer<JsonObject>> CHANGED = new HashMap<>();
    /** E-beans per yuan, and the share of a price e-beans may pay. */
    static final int BEANS_PER_YUAN = 100;
    static final double BEAN_SHARE = 0.1;

    @Override
    public void register(ApiServer s) {
        Store st = s.store();
        s.on("venue/get_venue_list", r -> venueList(st, r));
        s.on("user/get_user_venue", r -> {
            List<JsonObject> venues = new ArrayList<>();
            for (JsonObject f : st.where("follows", "user_id", Store.str(r.user(), "user_id"))) {
                JsonObject v = st.find("venues", "venue_id", Store.str(f, "tid"));
                if ("0".equals(Store.str(f, "type")) && v != null) venues.add(v);
            }
            return page(venues, r, "venue_list");
        });
        s.on("venue/get_venue", r -> {
            JsonObject v = venue(st, r.get("venue_id"));
            JsonObject info = v.deepCopy();
            info.remove("courts");
            JsonObject u = r.userOrNull();
            info.addProperty("follow", u != null && follow(st, u, "0", r.get("venue_id")) != null ? "1" : "0");
            info.add("court_list", ShellModule.array(courts(v)));
            JsonObject o = new JsonObject();
            o.add("venue", info);
            o.add("evalist", tags(st));
            o.addProperty("is_db", 0);
            o.addProperty("cdateline", "60");
            o.addProperty("is_login", u == null ? 0 : 1);
            return o;
        });
        s.on("venue/get_court_schedule", r -> {
            JsonObject v = venue(st, r.get("venue_id"));
            String date = r.get("venue_date");
            JsonArray list = new JsonArray();
            for (JsonObject c : courts(v)) {
                JsonArray slots = new JsonArray();
                for (int h = hour(Store.str(v, "start_time")); h < hour(Store.str(v, "end_time")); h++) {
                    String time = String.format("%02d:00:00", h);
                    JsonObject slot = new JsonObject();
                    slot.addProperty("court_time", time);
                    JsonObject taken = booking(st, Store.str(c, "court_id"), date, time);
                    slot.addProperty("status", taken == null ? "0" : "3");
                    slot.addProperty("is_pay", taken != null && "2".equals(Store.str(taken, "status")) ? "1" : "0");
                    slot.addProperty("online_price", Store.money(price(v, h)));
                    slot.addProperty("offline_price", Store.money(price(v, h) * 1.2));
                    slot.addProperty("order_id", taken == null ? "" : Store.str(taken, "signup_id"));
                    slot.addProperty("order_type", taken == null ? "" : "1");
                    slots.add(slot);
                }
                c.add("court_schedule", slots);
                list.add(c);
            }
            JsonObject o = new JsonObject();
            o.addProperty("is_login", r.userOrNull() == null ? "0" : "1");
            o.add("court_list", list);
            return o;
        });
        s.on("user/add_user_follow", r -> {
            JsonObject u = r.user();
            if (follow(st, u, r.get("type"), tid(r)) == null) {
                JsonObject f = new JsonObject();
                f.add("user_id", u.get("user_id"));
                f.addProperty("type", r.get("type"));
                f.addProperty("tid", tid(r));
                st.table("follows").add(f);
            }
            return Store.message("关注成功");
        });
        s.on("user/delete_user_follow", r -> {
            JsonObject f = follow(st, r.user(), r.get("type"), tid(r));
            if (f == null) throw new ApiError(20010, "未关注");
            st.table("follows").remove(f);
            return Store.message("已取消关注");
        });
        s.on("user/get_user_follow", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : st.where("follows", "user_id", Store.str(r.user(), "user_id"))) {
                if (!r.get("type").equals(Store.str(f, "type"))) continue;
                JsonObject row = "0".equals(r.get("type")) ? st.find("venues", "venue_id", Store.str(f, "tid"))
                        : st.find("teachers", "user_id", Store.str(f, "tid"));
                if (row == null) continue;
                row = row.deepCopy();
                row.add("teacher_id", f.get("tid"));
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("follow_list", list);
            return o;
        });
        s.on("venue/get_venue_comment_list", r -> {
            List<JsonObject> list = st.where("venue_comments", "venue_id", r.get("venue_id"));
            list.sort(Comparator.comparing((JsonObject c) -> Store.str(c, "commit_time")).reversed());
            return page(list, r, "comment_list");
        });
        s.on("venue/commit_venue_comment", r -> {
            JsonObject u = r.user();
            venue(st, r.get("venue_id"));
            if (r.get("venue_comment").trim().isEmpty() || r.get("venue_comment").equals("null")) {
                throw new ApiError(1, "请输入评论内容");
            }
            JsonObject c = new JsonObject();
            c.addProperty("venue_id", r.get("venue_id"));
            c.add("user_id", u.get("user_id"));
            c.add("nickname", u.get("nickname"));
            c.add("avatar", u.get("avatar"));
            for (String k : new String[]{"venue_comment", "evaluate", "ev_environment", "ev_service", "ev_cost", "ev_traffic"}) {
                c.addProperty(k, r.get(k).equals("null") ? "" : r.get(k));
            }
            c.addProperty("commit_time", Store.now());
            c.addProperty("comment_reply", "0");
            st.insert("venue_comments", "comment_id", c);
            if (!r.get("order_id").isEmpty()) evaluated(st, u, r.get("order_id")).addProperty("comment", r.get("venue_comment"));
            return new JsonObject();
        });
        s.on("evaluate/add_venue_eval", r -> {
            JsonObject o = evaluated(st, r.user(), r.get("order_id"));
            JsonArray nums = new JsonArray();
            for (String n : r.get("title_num").split(",")) if (!n.isEmpty()) nums.add(n);
            o.add("eval_num", nums);
            return new JsonObject();
        });
        s.on("evaluate/eval_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : st.where("orders", "user_id", Store.str(r.user(), "user_id"))) {
                if (!"order".equals(Store.str(o, "kind")) || !"2".equals(Store.str(o, "status")) || !over(o)) continue;
                JsonObject e = o.deepCopy();
                e.remove("lines");
                e.addProperty("order_id", Store.str(o, "signup_id"));
                e.addProperty("is_eval", "1".equals(Store.str(o, "is_eval")) ? "1" : "0");
                e.addProperty("eval", "1");
                e.add("evalist", tags(st));
                e.add("eval_num", o.has("eval_num") ? o.get("eval_num") : new JsonArray());
                e.addProperty("comment_list", Store.str(o, "comment"));
                list.add(e);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.on("my_foot/my_list", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            if ("0".equals(r.get("ftype"))) {
                List<String> seen = new ArrayList<>();
                for (JsonObject o : st.where("orders", "user_id", Store.str(u, "user_id"))) {
                    String id = Store.str(o, "venue_id");
                    if (!"order".equals(Store.str(o, "kind")) || !"2".equals(Store.str(o, "status")) || seen.contains(id)
                            || st.find("hidden_feet", "key", Store.str(u, "user_id") + "/" + id) != null) continue;
                    seen.add(id);
                    JsonObject v = venue(st, id).deepCopy();
                    v.addProperty("venue_type_name", typeName(st, Store.str(v, "venue_type")));
                    list.add(v);
                }
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.on("my_foot/del_foot", r -> {
            if ("0".equals(r.get("ftype"))) {
                JsonObject h = new JsonObject();
                h.addProperty("key", Store.str(r.user(), "user_id") + "/" + r.get("venue_id"));
                st.table("hidden_feet").add(h);
            }
            return new JsonObject();
        });
        s.on("my_foot/add_warning", r -> {
            JsonObject u = r.user();
            JsonObject w = u.has("warning") ? u.getAsJsonObject("warning") : new JsonObject();
            w.addProperty("order_1", "1");
            u.add("warning", w);
            return AccountModule.warning(u);
        });
        s.on("venue/get_auto_dis", r -> {
            JsonObject best = bestCoupon(st, r.user(), "1", Store.num(r.params, "price"));
            JsonObject o = new JsonObject();
            o.addProperty("amount", best == null ? "0" : Store.str(best, "amount"));
            o.addProperty("discount_id", best == null ? "" : Store.str(best, "discount_id"));
            o.addProperty("income_price", Store.money(Math.max(0, Store.num(r.params, "price") - Store.num(o, "amount"))));
            return o;
        });
        s.on("user/get_minus_info", r -> {
            JsonObject u = r.user();
            double price = Store.num(r.params, "price");
            int beans = beans(u, price);
            JsonObject best = bestCoupon(st, u, r.get("dtype"), price);
            JsonObject o = new JsonObject();
            o.addProperty("e_num", String.valueOf(beans));
            o.addProperty("e_price", Store.money((double) beans / BEANS_PER_YUAN));
            o.addProperty("m_price", Store.money(price));
            o.addProperty("is_discount", best == null ? "0" : "1");
            o.addProperty("is_set", AccountModule.isSet(u));
            o.add("is_auth", u.get("is_auth"));
            o.add("available_cash", u.get("money"));
            return o;
        });
        s.on("order/commit_order_v", r -> commitOrder(st, r));
        s.on("order/my_order_list", r -> {
            String status = r.get("status");
            JsonArray list = new JsonArray();
            List<JsonObject> mine = st.where("orders", "user_id", Store.str(r.user(), "user_id"));
            mine.sort(Comparator.comparing((JsonObject o) -> Store.str(o, "commit_time")).reversed());
            for (JsonObject o : mine) {
                if (!status.equals(Store.str(o, "status")) || "1".equals(Store.str(o, "deleted")) || Store.num(o, "order_type") == 0) continue;
                JsonObject item = o.deepCopy();
                item.remove("lines");
                item.addProperty("is_over", over(o) ? "1" : "0");
                if (!"2".equals(Store.str(o, "is_refund"))) item.addProperty("is_refund", "2".equals(status) && !over(o) ? "1" : "0");
                item.addProperty("attach", Store.str(o, "discount_id"));
                list.add(item);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.on("order/get_detail_order_info", r -> {
            JsonObject order = order(st, r.user(), r.get("order_id")).deepCopy();
            order.addProperty("order_id", Store.str(order, "signup_id"));
            order.addProperty("order_title", Store.str(order, "title"));
            order.addProperty("income_price", Store.str(order, "price"));
            order.addProperty("price", Store.str(order, "original_price"));
            JsonObject v = st.find("venues", "venue_id", Store.str(order, "venue_id"));
            order.addProperty("phone_no", v == null ? "" : Store.str(v, "phone_no"));
            StringBuilder court = new StringBuilder();
            if (order.has("lines")) {
                for (JsonElement e : order.getAsJsonArray("lines")) {
                    JsonObject l = e.getAsJsonObject();
                    if (court.length() > 0) court.append('\n');
                    court.append(Store.str(l, "order_date")).append(' ').append(Store.str(l, "order_time"), 0, 5)
                            .append(' ').append(Store.str(l, "court_name"));
                }
            }
            order.addProperty("court", court.toString());
            JsonObject o = new JsonObject();
            o.add("order", order);
            return o;
        });
        s.on("order/cancel_del_order", r -> {
            JsonObject o = order(st, r.user(), r.get("signup_id"));
            if ("1".equals(r.get("op_type"))) {
                if ("1".equals(Store.str(o, "status"))) throw new ApiError(1, "请先取消订单");
                o.addProperty("deleted", "1");
                return Store.message("删除成功");
            }
            if (!"1".equals(Store.str(o, "status"))) throw new ApiError(1, "只有待付款的订单可以取消");
            o.addProperty("status", "0");
            release(st, o);
            changed(o);
            return Store.message("订单已取消");
        });
        s.on("order/get_order_v_group_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : st.where("orders", "user_id", Store.str(r.user(), "user_id"))) {
                if ("order".equals(Store.str(o, "kind")) && r.get("status").equals(Store.str(o, "status"))
                        && !"1".equals(Store.str(o, "deleted"))) {
                    list.add(group(st, o));
                }
            }
            return page(list, r, "order_group_list");
        });
        s.on("order/get_order_v_group", r -> {
            JsonObject o = new JsonObject();
            o.add("order_group", group(st, order(st, r.user(), r.get("order_group_id"))));
            return o;
        });
        s.on("order/delete_order_v_group", r -> {
            JsonObject o = order(st, r.user(), r.get("out_trade_no"));
            if ("1".equals(Store.str(o, "status"))) {
                o.addProperty("status", "0");
                release(st, o);
            } else {
                o.addProperty("deleted", "1");
            }
            return new JsonObject();
        });
        for (int i = 0; i < KINDS.length; i++) {
            final String kind = KINDS[i];
            s.on(kind + "/pay_by_account", r -> {
                JsonObject u = r.user();
                JsonObject o = payable(st, u, kind, r.get("out_trade_no"));
                if (Store.str(u, "pay_password").isEmpty()) throw new ApiError(1, "请先设置支付密码");
                if (Store.num(o, "price") > Store.num(u, "money")) throw new ApiError(-11, "余额不足");
                return new JsonObject();
            });
            s.on(kind + "/account_notify", r -> {
                JsonObject u = r.user();
                JsonObject o = payable(st, u, kind, r.get("out_trade_no"));
                AccountModule.payFromBalance(st, u, Store.num(o, "price"), r.get("password"), Store.str(o, "title"));
                AccountModule.addCredit(u, -(int) Store.num(o, "credit"));
                o.addProperty("status", "2");
                o.addProperty("pay_type", "3");
                o.addProperty("pay_time", Store.now());
                changed(o);
                return Store.message("支付成功");
            });
            if (REFUNDED.contains(kind)) s.on(kind + "/commit_refund_type", r -> {
                JsonObject u = r.user();
                JsonObject o = order(st, u, r.get("out_trade_no"));
                if (!"2".equals(Store.str(o, "status")) || over(o)) throw new ApiError(1, "该订单不能退款");
                o.addProperty("status", "0");
                o.addProperty("is_refund", "2");
                u.addProperty("money", Store.money(Store.num(u, "money") + Store.num(o, "price")));
                AccountModule.addTrade(st, u, "退款：" + Store.str(o, "title"), Store.num(o, "price"));
                AccountModule.addCredit(u, (int) Store.num(o, "credit"));
                release(st, o);
                changed(o);
                JsonObject reply = Store.message("退款成功");
                reply.add("refund_price", o.get("price"));
                reply.addProperty("per_credit", "0");
                return reply;
            });
        }
    }

    /**
     * Venues of the city and sport, filtered by area and name, with their distance in metres from
     * userLat/userLon; sort 0 nearest, 1 cheapest, 2 best rated; price_sort 1 up, 2 down.
     */
    private static JsonObject venueList(Store st, Request r) {
        List<JsonObject> list = new ArrayList<>();
        String type = r.get("venue_type");
        for (JsonObject v : st.table("venues")) {
            if ((r.get("city_id").isEmpty() || r.get("city_id").equals(Store.str(v, "city_id")))
                    && (type.isEmpty() || type.equals("-1") || type.equals(Store.str(v, "venue_type")))
                    && (r.get("area_name").isEmpty() || r.get("area_name").equals(Store.str(v, "area")))
                    && Store.str(v, "venue_name").contains(r.get("check_name"))) {
                JsonObject item = v.deepCopy();
                item.remove("courts");
                double lat = Store.num(r.params, "userLat"), lon = Store.num(r.params, "userLon");
                double d = Math.hypot((Store.num(v, "latitude") - lat) * 111, (Store.num(v, "longitude") - lon) * 85);
                item.addProperty("aren_distance", String.format("%.0f", d * 1000));
                list.add(item);
            }
        }
        String sort = r.get("sort_type");
        if (sort.equals("0")) list.sort(Comparator.comparingDouble(v -> Store.num(v, "aren_distance")));
        if (sort.equals("1")) list.sort(Comparator.comparingDouble(v -> Store.num(v, "low_price")));
        if (sort.equals("2")) list.sort(Comparator.comparingDouble((JsonObject v) -> Store.num(v, "mark")).reversed());
        if (r.get("price_sort").equals("1")) list.sort(Comparator.comparingDouble(v -> Store.num(v, "low_price")));
        if (r.get("price_sort").equals("2")) list.sort(Comparator.comparingDouble((JsonObject v) -> Store.num(v, "low_price")).reversed());
        return page(list, r, "venue_list");
    }

    /** One page (page from 0, per_page rows, 10 by default) under key, with page, per_page and total_page. */
    static JsonObject page(List<JsonObject> rows, Request r, String key) {
        int per = r.get("per_page").isEmpty() ? 10 : Math.max(1, (int) Store.num(r.params, "per_page"));
        int page = (int) Store.num(r.params, "page");
        JsonArray a = new JsonArray();
        for (int i = page * per; i >= 0 && i < rows.size() && i < (page + 1) * per; i++) a.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add(key, a);
        o.addProperty("page", page);
        o.addProperty("per_page", per);
        o.addProperty("total_page", (rows.size() + per - 1) / per);
        return o;
    }

    /**
     * Books the chosen free slots at the venue's prices: the price less the coupon (discount_id,
     * an unused venue coupon of the user whose use_price the sum reaches) and, with is_use_e 1, the
     * e-beans; the coupon is used up and the slots held until the order is cancelled or refunded.
     */
    private static JsonObject commitOrder(Store st, Request r) {
        JsonObject u = r.user();
        JsonArray lines = r.params.has("order") ? r.params.getAsJsonArray("order") : new JsonArray();
        if (lines.size() == 0) throw new ApiError(1, "请选择场地");
        JsonObject v = null;
        double sum = 0;
        StringBuilder courtNames = new StringBuilder();
        JsonArray booked = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            JsonObject court = null;
            for (JsonObject venue : st.table("venues")) {
                for (JsonObject c : courts(venue)) {
                    if (Store.str(c, "court_id").equals(Store.str(l, "court_id"))) {
                        court = c;
                        v = venue;
                    }
                }
            }
            if (court == null) throw new ApiError(1, "场地不存在");
            String date = Store.str(l, "order_date"), time = Store.str(l, "order_time");
            int h = hour(time);
            if (booking(st, Store.str(court, "court_id"), date, time) != null || h < hour(Store.str(v, "start_time"))
                    || h >= hour(Store.str(v, "end_time")) || (date + " " + time).compareTo(Store.now()) < 0) {
                throw new ApiError(-6, "订单已经被预定了");
            }
            JsonObject line = new JsonObject();
            line.add("court_id", court.get("court_id"));
            line.add("court_name", court.get("court_name"));
            line.addProperty("order_date", date);
            line.addProperty("order_time", time);
            line.addProperty("price", Store.money(price(v, h)));
            booked.add(line);
            sum += price(v, h);
            if (courtNames.indexOf(Store.str(court, "court_name")) < 0) {
                courtNames.append(courtNames.length() > 0 ? "," : "").append(Store.str(court, "court_name"));
            }
        }
        JsonObject first = booked.get(0).getAsJsonObject();
        String couponId = r.get("discount_id");
        JsonObject c = null;
        if (!couponId.isEmpty() && !couponId.equals("0") && !couponId.equals("-1") && !couponId.equals("null")) {
            c = st.find("discounts", "discount_id", couponId);
            if (c == null || !usable(c, u, "1", sum)) throw new ApiError(-9, "此优惠券不能使用");
        }
        JsonObject o = addOrder(st, u, "order", sum);
        o.addProperty("pay_type", r.get("pay_type"));
        o.add("venue_id", v.get("venue_id"));
        o.add("title", v.get("venue_name"));
        o.addProperty("title_name", courtNames.toString());
        o.add("venue_name", v.get("venue_name"));
        o.add("address", v.get("address"));
        o.addProperty("start_time", Store.str(first, "order_date") + " " + Store.str(first, "order_time"));
        double discount = 0;
        if (c != null) {
            c.addProperty("status", "1");
            discount = Store.num(c, "amount");
            o.addProperty("discount_id", couponId);
        }
        int beans = "1".equals(r.get("is_use_e")) ? beans(u, sum) : 0;
        o.addProperty("discount_price", Store.money(discount));
        o.addProperty("credit", String.valueOf(beans));
        o.addProperty("price", Store.money(due(sum, discount, beans)));
        o.add("lines", booked);
        JsonObject reply = new JsonObject();
        reply.add("order_group_id", o.get("signup_id"));
        return reply;
    }

    /** A venue order as the per-kind lists read it (OrderedEntity, OrderGroupEntity with its order lines). */
    private static JsonObject group(Store st, JsonObject o) {
        JsonObject g = o.deepCopy();
        g.remove("lines");
        g.add("order_group_id", o.get("signup_id"));
        g.addProperty("order_type", "0");
        g.add("current_price", o.get("original_price"));
        g.add("income_price", o.get("price"));
        g.add("settlement_price", o.get("price"));
        g.addProperty("refund_price", "2".equals(Store.str(o, "is_refund")) ? Store.str(o, "price") : "0");
        JsonObject v = st.find("venues", "venue_id", Store.str(o, "venue_id"));
        g.addProperty("venue_type", v == null ? "" : Store.str(v, "venue_type"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.add("current_price", l.get("price"));
            l.add("original_price", l.get("price"));
            lines.add(l);
        }
        g.add("order", lines);
        return g;
    }

    /** A new unpaid order of another kind, for the areas' sign-up calls: they fill title, venue_name, address, start_time. */
    public static JsonObject addOrder(Store st, JsonObject u, String kind, double price) {
        JsonObject o = new JsonObject();
        o.add("user_id", u.get("user_id"));
        o.addProperty("kind", kind);
        int i = java.util.Arrays.asList(KINDS).indexOf(kind);
        o.addProperty("order_type", i < 0 ? 0 : ORDER_TYPES[i]);
        o.addProperty("status", "1");
        o.addProperty("original_price", Store.money(price));
        o.addProperty("price", Store.money(price));
        o.addProperty("discount_price", "0");
        o.addProperty("credit", "0");
        o.addProperty("commit_time", Store.now());
        return st.insert("orders", "signup_id", o);
    }

    private static void changed(JsonObject o) {
        Consumer<JsonObject> c = CHANGED.get(Store.str(o, "kind"));
        if (c != null) c.accept(o);
    }

    /** The user's order of the kind with that out_trade_no, still unpaid. */
    static JsonObject payable(Store st, JsonObject u, String kind, String id) {
        JsonObject o = order(st, u, id);
        if (!kind.equals(Store.str(o, "kind"))) throw new ApiError(1, "订单不存在");
        if ("2".equals(Store.str(o, "status"))) throw new ApiError(1, "订单已支付");
        if (!"1".equals(Store.str(o, "status"))) throw new ApiError(1, "订单已取消");
        return o;
    }

    /** The user's order with that signup_id (out_trade_no), of any kind and status. */
    static JsonObject order(Store st, JsonObject u, String id) {
        JsonObject o = st.find("orders", "signup_id", id);
        if (o == null || !Store.str(o, "user_id").equals(Store.str(u, "user_id"))) throw new ApiError(1, "订单不存在");
        return o;
    }

    /** A paid, used venue order of the user, marked reviewed. */
    private static JsonObject evaluated(Store st, JsonObject u, String id) {
        JsonObject o = order(st, u, id);
        if (!"2".equals(Store.str(o, "status")) || !over(o)) throw new ApiError(1, "订单使用后才能评价");
        o.addProperty("is_eval", "1");
        return o;
    }

    /** Gives back the coupon of a cancelled or refunded order; its slots free themselves, as booking() skips status 0. */
    private static void release(Store st, JsonObject o) {
        if (!Store.str(o, "discount_id").isEmpty()) {
            JsonObject c = st.find("discounts", "discount_id", Store.str(o, "discount_id"));
            if (c != null) c.addProperty("status", "0");
        }
    }

    /** The order (unpaid or paid) holding the slot, or null when it is free. */
    private static JsonObject booking(Store st, String courtId, String date, String time) {
        for (JsonObject o : st.table("orders")) {
            String status = Store.str(o, "status");
            if (!o.has("lines") || !(status.equals("1") || status.equals("2"))) continue;
            for (JsonElement e : o.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (courtId.equals(Store.str(l, "court_id")) && date.equals(Store.str(l, "order_date"))
                        && time.equals(Store.str(l, "order_time"))) {
                    return o;
                }
            }
        }
        return null;
    }

    static boolean over(JsonObject o) {
        return Store.str(o, "start_time").compareTo(Store.now()) < 0;
    }

    private static JsonObject venue(Store st, String id) {
        JsonObject v = st.find("venues", "venue_id", id);
        if (v == null) throw new ApiError(1, "场馆不存在");
        return v;
    }

    /** The venue's courts: ids venue_id*10+n. */
    private static List<JsonObject> courts(JsonObject v) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray names = v.getAsJsonArray("courts");
        for (int i = 0; names != null && i < names.size(); i++) {
            JsonObject c = new JsonObject();
            c.addProperty("court_id", String.valueOf((int) Store.num(v, "venue_id") * 10 + i + 1));
            c.addProperty("court_name", names.get(i).getAsString());
            list.add(c);
        }
        return list;
    }

    /** The hour's price: price, peak_price from 18:00. */
    static double price(JsonObject v, int hour) {
        return Store.num(v, hour >= 18 ? "peak_price" : "price");
    }

    private static int hour(String time) {
        return time.length() < 2 ? 0 : Integer.parseInt(time.substring(0, 2));
    }

    /** E-beans the user may spend on the price: all of them up to BEAN_SHARE of it. */
    static int beans(JsonObject u, double price) {
        return (int) Math.min(Store.num(u, "credit"), Math.floor(price * BEAN_SHARE * BEANS_PER_YUAN));
    }

    /**
     * The coupon is the user's, of the type, unused (status "0" or empty, as the app's coupon list takes it),
     * not expired (the app takes its expire_time itself as valid), and the price reaches its use_price.
     */
    static boolean usable(JsonObject c, JsonObject u, String type, double price) {
        String status = Store.str(c, "status");
        return Store.str(c, "user_id").equals(Store.str(u, "user_id")) && (status.isEmpty() || status.equals("0"))
                && type.equals(Store.str(c, "discount_type")) && Store.num(c, "use_price") <= price
                && Store.str(c, "expire_time").compareTo(Store.now()) >= 0;
    }

    /** What is left to pay of the price after the coupon's amount and the e-beans: at least 0.01. */
    static double due(double price, double discount, int beans) {
        return Math.max(0.01, price - discount - (double) beans / BEANS_PER_YUAN);
    }

    /** The user's largest usable coupon of the type for the price, or null. */
    static JsonObject bestCoupon(Store st, JsonObject u, String type, double price) {
        JsonObject best = null;
        for (JsonObject c : st.where("discounts", "user_id", Store.str(u, "user_id"))) {
            if (usable(c, u, type, price) && (best == null || Store.num(c, "amount") > Store.num(best, "amount"))) best = c;
        }
        return best;
    }

    /** The user's follow of the venue (type "0") or coach ("1") tid, or null. */
    static JsonObject follow(Store st, JsonObject u, String type, String tid) {
        for (JsonObject f : st.where("follows", "user_id", Store.str(u, "user_id"))) {
            if (type.equals(Store.str(f, "type")) && tid.equals(Store.str(f, "tid"))) return f;
        }
        return null;
    }

    private static String tid(Request r) {
        if (r.get("tid").isEmpty()) throw new ApiError(20010, "关注失败");
        return r.get("tid");
    }

    /** The review tags (seed value eval_tags, comma separated). */
    private static JsonArray tags(Store st) {
        JsonArray a = new JsonArray();
        for (String t : st.value("eval_tags").getAsString().split(",")) a.add(t);
        return a;
    }

    private static String typeName(Store st, String type) {
        JsonObject t = st.find("ball_types", "type", type);
        return t == null ? "" : Store.str(t, "name");
    }
}
