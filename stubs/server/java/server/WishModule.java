// Part of the API stand-in server: wishes (crowdfunding with supporters, comments and replies,
// progress stages, the lucky draw, rewards and show-off posts), keyword search over the other
// areas' tables, the red-packet link, and the H5 pages the app opens that ShellModule lacks.
// It reads the other areas' tables: search over SEARCH_TABLES, the shopping orders of the shared
// "orders" table and the shop's "addresses". Seed: wish.json (a second account that owns the seeded
// wish, that wish, and packet_text, the red-packet page's text).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.ApiServer.ApiError;
import server.ApiServer.Request;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the wish, search, red-packet and shop-page routes on the server, each handler reading
 * and changing rows held in the shared Store. A wish moves through raise_status 0 (raising), 1
 * (ended) and 2 (shown off), and its pros array gains a stage at each step: publication, end of
 * raising, then the reward or show-off stage. Many handlers call settle first, so a wish whose
 * supports reach raise_person or whose end_time has passed is closed on the next read or write.
 * After that, back_way 2 rewards every supporter at once, back_way 0 opens the show-off stage
 * directly, and back_way 1 waits for the owner to call wish_draw and then wish_draw_confirm.
 * Supporting takes two calls: commit_wish_order creates an unpaid wish_orders row, and
 * account_notify pays it from the balance and records a wish_raises row.
 */
public class WishModule implements Module {

    /** E-beans the owner gets for the show-off post. */
    static final int SHOW_REWARD = 20;
    /** The table search/index looks in, by search_type. */
    private static final String[] SEARCH_TABLES = {"venues", "activities", "competitions", "pks", "trains", "teachers"};

    @Override
    public void register(ApiServer s) {
        Store st = s.store();
        st.load("wish.json");
        s.on("wish/wish_list", r -> home(st, r.userOrNull()));
        s.on("wish/add_wish", r -> {
            JsonObject o = new JsonObject();
            o.add("wid", addWish(st, r.user(), r).get("wid"));
            o.addProperty("error_message", "心愿发布成功");
            return o;
        });
        s.on("wish/wish_info", r -> info(st, r.user(), wish(st, r.get("wid"))));
        s.on("wish/my_wish_list", r -> {
            JsonObject u = r.user();
            JsonObject o = new JsonObject();
            o.add("wish_list", rows(st, u, st.where("wishes", "uid", Store.str(u, "user_id"))));
            return o;
        });
        s.on("wish/my_support_wish", r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : st.table("wishes")) {
                if (payOf(st, w, Store.str(u, "user_id")) > 0) mine.add(w);
            }
            JsonObject o = new JsonObject();
            o.add("support_list", rows(st, u, mine));
            return o;
        });
        s.on("wish/commit_wish_order", r -> {
            JsonObject u = r.user();
            JsonObject w = wish(st, r.get("wid"));
            settle(st, w);
            if (Store.str(w, "uid").equals(Store.str(u, "user_id"))) throw new ApiError(1, "不能支持自己的心愿");
            if (!"0".equals(Store.str(w, "raise_status"))) throw new ApiError(1, "心愿筹集已结束");
            if (Store.num(r.params, "total_fee") != Store.num(w, "pay_num")) throw new ApiError(1, "支持金额不正确");
            JsonObject order = new JsonObject();
            order.add("wid", w.get("wid"));
            order.add("uid", u.get("user_id"));
            order.addProperty("pay_type", r.get("pay_type"));
            order.add("total_fee", w.get("pay_num"));
            order.addProperty("status", "0");
            JsonObject o = new JsonObject();
            o.add("order_id", st.insert("wish_orders", "order_id", order).get("order_id"));
            return o;
        });
        s.on("wish/pay_by_account", r -> {
            JsonObject order = order(st, r.user(), r.get("out_trade_no"));
            if (Store.num(r.params, "total_fee") != Store.num(order, "total_fee")) throw new ApiError(1, "支付金额不正确");
            if (Store.num(r.user(), "money") < Store.num(order, "total_fee")) throw new ApiError(1, "余额不足");
            return new JsonObject();
        });
        s.on("wish/account_notify", r -> {
            JsonObject u = r.user();
            JsonObject order = order(st, u, r.get("out_trade_no"));
            JsonObject w = wish(st, Store.str(order, "wid"));
            settle(st, w);
            if (!"0".equals(Store.str(w, "raise_status"))) throw new ApiError(1, "心愿筹集已结束");
            double fee = Store.num(order, "total_fee");
            AccountModule.payFromBalance(st, u, fee, r.get("password"), "支持心愿：" + Store.str(w, "wish_theme"));
            order.addProperty("status", "1");
            support(st, w, u, fee);
            return new JsonObject();
        });
        s.on("wish/wish_comments_list", r -> comments(st, r.user(), wish(st, r.get("wid"))));
        s.on("wish/add_comments", r -> {
            JsonObject u = r.user();
            JsonObject w = wish(st, r.get("wid"));
            if (r.get("content").trim().isEmpty()) throw new ApiError(1, "请输入评论内容");
            JsonObject c = new JsonObject();
            c.add("wid", w.get("wid"));
            c.add("uid", u.get("user_id"));
            c.addProperty("content", r.get("content"));
            c.addProperty("dateline", Store.now());
            st.insert("wish_comments", "cid", c);
            return new JsonObject();
        });
        s.on("wish/reply_comments", r -> {
            JsonObject u = r.user();
            JsonObject c = st.find("wish_comments", "cid", r.get("cid"));
            if (c == null || !Store.str(c, "wid").equals(r.get("wid"))) throw new ApiError(1, "评论不存在");
            if (r.get("content").trim().isEmpty()) throw new ApiError(1, "请输入回复内容");
            JsonObject reply = new JsonObject();
            reply.add("cid", c.get("cid"));
            reply.add("wid", c.get("wid"));
            reply.add("uid", u.get("user_id"));
            reply.addProperty("cuid", st.find("users", "user_id", r.get("cuid")) == null ? Store.str(c, "uid") : r.get("cuid"));
            reply.addProperty("content", r.get("content"));
            reply.addProperty("dateline", Store.now());
            st.insert("wish_comments", "rid", reply);
            return new JsonObject();
        });
        s.on("wish/comments_list", r -> {
            JsonObject u = r.user();
            String me = Store.str(u, "user_id");
            JsonArray list = new JsonArray();
            for (JsonObject w : st.table("wishes")) {
                boolean mine = Store.str(w, "uid").equals(me);
                if (!mine && st.where("wish_comments", "wid", Store.str(w, "wid")).stream()
                        .noneMatch(c -> Store.str(c, "uid").equals(me))) continue;
                JsonObject row = new JsonObject();
                for (String k : new String[]{"wid", "wish_image", "wish_theme", "wish_content"}) row.add(k, w.get(k));
                row.addProperty("nickname", nickname(st, Store.str(w, "uid")));
                row.addProperty("comments_num", String.valueOf(unread(st, me, w)));
                list.add(row);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.on("wish/wish_draw", r -> draw(st, r.user(), wish(st, r.get("wid"))));
        s.on("wish/wish_draw_confirm", r -> {
            confirmDraw(st, r.user(), r.get("id_str"));
            return new JsonObject();
        });
        s.on("wish/confirm_wish_list", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject reward : st.where("wish_rewards", "uid", Store.str(u, "user_id"))) {
                if (!"0".equals(Store.str(reward, "is_confirm"))) continue;
                JsonObject w = wish(st, Store.str(reward, "wid"));
                JsonObject owner = st.find("users", "user_id", Store.str(w, "uid"));
                JsonObject row = new JsonObject();
                row.add("id", reward.get("id"));
                row.add("is_confirm", reward.get("is_confirm"));
                row.add("back_content", w.get("back_content"));
                row.add("back_image", w.get("back_images"));
                row.addProperty("nickname", Store.str(owner, "nickname"));
                row.addProperty("wish_phone", Store.str(owner, "username"));
                list.add(row);
            }
            if (list.size() == 0) throw new ApiError(-2, "暂无待确认的回报");
            JsonObject o = new JsonObject();
            o.add("confirm_info", list);
            return o;
        });
        s.on("wish/confirm_wish", r -> {
            JsonObject u = r.user();
            JsonObject reward = st.find("wish_rewards", "id", r.get("id"));
            if (reward == null || !Store.str(reward, "uid").equals(Store.str(u, "user_id"))) throw new ApiError(1, "回报不存在");
            if (!"1".equals(r.get("is_confirm"))) throw new ApiError(1, "参数错误");
            reward.addProperty("is_confirm", "1");
            return new JsonObject();
        });
        s.on("wish/show_wish", r -> {
            JsonObject u = r.user();
            JsonObject w = wish(st, r.get("wid"));
            if (!Store.str(w, "uid").equals(Store.str(u, "user_id"))) throw new ApiError(1, "只有心愿发布者可以晒单");
            JsonArray pros = w.getAsJsonArray("pros");
            if (pros.size() < 3 || !Store.str(pros.get(2).getAsJsonObject(), "images").isEmpty()) throw new ApiError(1, "当前不能晒单");
            List<String> images = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                String b64 = r.get("image_0" + i);
                if (!b64.isEmpty()) images.add(st.saveFile("jpg", Base64.getMimeDecoder().decode(b64)));
            }
            if (r.get("content").trim().isEmpty() && images.isEmpty()) throw new ApiError(1, "请填写晒单内容或上传至少一张图片");
            JsonObject stage = pros.get(2).getAsJsonObject();
            stage.addProperty("content", "晒单：" + r.get("content"));
            stage.addProperty("images", String.join("#", images));
            stage.addProperty("dateline", Store.now());
            w.addProperty("raise_status", "2");
            AccountModule.addCredit(u, SHOW_REWARD);
            JsonObject o = new JsonObject();
            o.addProperty("amount", String.valueOf(SHOW_REWARD));
            return o;
        });
        s.on("search/index", r -> search(st, r));
        s.on("packet/link_packet", r -> {
            JsonObject u = r.user();
            String key = r.get("out_type") + "/" + r.get("out_trade_no");
            if (r.get("out_trade_no").isEmpty()) throw new ApiError(1, "订单不存在");
            JsonObject p = st.find("packets", "key", key);
            if (p == null) {
                p = new JsonObject();
                p.addProperty("key", key);
                p.add("user_id", u.get("user_id"));
                p.addProperty("nickname", Store.str(u, "nickname"));
                st.insert("packets", "packet_id", p);
            }
            JsonObject o = new JsonObject();
            o.add("packet_id", p.get("packet_id"));
            return o;
        });
        s.on("packet/show_packet", r -> {
            JsonObject p = st.find("packets", "packet_id", r.get("packet_id"));
            if (p == null) return Store.page("<h3>红包不存在</h3>");
            return Store.page("<h3>" + Store.str(p, "nickname") + "的e运动红包</h3><p>" + st.value("packet_text").getAsString() + "</p>");
        });
        s.on("goods/goods_history", r -> {
            StringBuilder html = new StringBuilder("<h3>购买历史</h3>");
            for (JsonObject o : shopOrders(st, r.get("user_id"))) {
                html.append("<p>").append(Store.str(o, "commit_time")).append(" ").append(Store.str(o, "title"))
                        .append(" ￥").append(Store.str(o, "price")).append("</p>");
            }
            return Store.page(html.toString());
        });
        s.on("shopping/get_shopping_detail", r -> {
            for (JsonObject o : shopOrders(st, null)) {
                if (!Store.str(o, "signup_id").equals(r.get("order_id"))) continue;
                StringBuilder html = new StringBuilder("<h3>订单" + r.get("order_id") + "</h3>");
                for (Map.Entry<String, com.google.gson.JsonElement> e : o.entrySet()) {
                    html.append("<p>").append(e.getKey()).append("：").append(Store.str(o, e.getKey())).append("</p>");
                }
                return Store.page(html.toString());
            }
            return Store.page("<h3>订单不存在</h3>");
        });
    }

    /** The member-shop orders (of the user, when given) of the shared table "orders". */
    private static List<JsonObject> shopOrders(Store st, String uid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.where("orders", "kind", "shopping")) {
            if (uid == null || Store.str(o, "user_id").equals(uid)) rows.add(o);
        }
        return rows;
    }

    static JsonObject wish(Store st, String wid) {
        JsonObject w = st.find("wishes", "wid", wid);
        if (w == null) throw new ApiError(1, "心愿不存在");
        return w;
    }

    private static JsonObject order(Store st, JsonObject u, String id) {
        JsonObject order = st.find("wish_orders", "order_id", id);
        if (order == null || !Store.str(order, "uid").equals(Store.str(u, "user_id"))) throw new ApiError(1, "订单不存在");
        if (!"0".equals(Store.str(order, "status"))) throw new ApiError(1, "订单已支付");
        return order;
    }

    static String nickname(Store st, String uid) {
        JsonObject u = st.find("users", "user_id", uid);
        return u == null ? "" : Store.str(u, "nickname");
    }

    private static JsonObject addWish(Store st, JsonObject u, Request r) {
        if (r.get("wish_theme").trim().isEmpty()) throw new ApiError(1, "心愿标题不能为空");
        if (r.get("wish_content").trim().isEmpty()) throw new ApiError(1, "愿望不能为空");
        if (r.get("wish_image").isEmpty()) throw new ApiError(1, "首屏图不能为空");
        double target = Store.num(r.params, "target_money");
        int people = (int) Store.num(r.params, "raise_person");
        if (target <= 0 || target > 1000) throw new ApiError(1, "筹集金额须在1到1000元之间");
        if (people <= 0 || people > 100) throw new ApiError(1, "支持人数须在1到100人之间");
        Date end;
        try {
            end = new SimpleDateFormat("yyyy-M-d HH:mm").parse(r.get("end_time"));
        } catch (ParseException e) {
            throw new ApiError(1, "截止日期不能为空");
        }
        if (end.getTime() <= System.currentTimeMillis()) throw new ApiError(1, "截止日期须晚于现在");
        String way = r.get("back_way");
        int backNum = way.equals("1") ? (int) Store.num(r.params, "back_num") : 0;
        if (way.equals("1") && (backNum <= 0 || backNum > 20 || backNum > people)) throw new ApiError(1, "回报人数不正确");
        if (!way.equals("0") && (r.get("back_content").isEmpty() || r.get("back_images").isEmpty())) throw new ApiError(1, "回报内容不能为空");
        JsonObject w = new JsonObject();
        w.add("uid", u.get("user_id"));
        for (String k : new String[]{"wish_theme", "wish_content", "raise_content", "back_content"}) w.addProperty(k, r.get(k));
        w.addProperty("wish_image", st.saveFile("jpg", Base64.getMimeDecoder().decode(r.get("wish_image"))));
        w.addProperty("back_images", way.equals("0") ? "" : st.saveFile("jpg", Base64.getMimeDecoder().decode(r.get("back_images"))));
        w.addProperty("address", r.get("address"));
        w.addProperty("target_money", Store.money(target));
        w.addProperty("raise_person", String.valueOf(people));
        w.addProperty("pay_num", String.valueOf((int) Math.ceil(target / people)));
        w.addProperty("back_way", way.isEmpty() ? "0" : way);
        w.addProperty("back_num", String.valueOf(backNum));
        w.addProperty("end_time", Store.format(end.getTime()));
        w.addProperty("raise_status", "0");
        w.addProperty("dateline", Store.now());
        w.add("pros", new JsonArray());
        st.insert("wishes", "wid", w);
        stage(w, "心愿发布，开始筹集：目标￥" + Store.money(target) + "，需" + people + "人支持");
        return w;
    }

    /** Appends a progress stage (pro_lists item) to the wish. */
    private static JsonObject stage(JsonObject w, String content) {
        JsonObject p = new JsonObject();
        p.add("back_way", w.get("back_way"));
        p.addProperty("content", content);
        p.addProperty("dateline", Store.now());
        p.addProperty("images", "");
        p.addProperty("is_bask", "0");
        p.addProperty("win_list", "");
        w.getAsJsonArray("pros").add(p);
        return p;
    }

    /** A support paid: counts the supporter and the money, and ends the raising when it is full. */
    static void support(Store st, JsonObject w, JsonObject u, double fee) {
        JsonObject raise = new JsonObject();
        raise.add("wid", w.get("wid"));
        raise.add("uid", u.get("user_id"));
        raise.addProperty("income_price", Store.money(fee));
        raise.addProperty("pay_time", Store.now());
        st.insert("wish_raises", "id", raise);
        AccountModule.addMessage(st, st.find("users", "user_id", Store.str(w, "uid")), "w1", "心愿有了新支持",
                Store.str(u, "nickname") + "支持了您的心愿：" + Store.str(w, "wish_theme"));
        settle(st, w);
    }

    /**
     * Ends the raising (status 1, stage 2) once the supports reach raise_person or the deadline
     * passes. Without a draw to wait for (reward to all or none), the rewards go out at once.
     */
    static void settle(Store st, JsonObject w) {
        if (!"0".equals(Store.str(w, "raise_status"))) return;
        List<JsonObject> raises = st.where("wish_raises", "wid", Store.str(w, "wid"));
        boolean full = raises.size() >= Store.num(w, "raise_person");
        if (!full && Store.str(w, "end_time").compareTo(Store.now()) > 0) return;
        w.addProperty("raise_status", "1");
        String way = Store.str(w, "back_way");
        stage(w, (full ? "筹集完成" : "筹集时间已到") + "：" + raises.size() + "人支持，筹得￥" + Store.money(raised(raises))
                + (way.equals("1") ? "，将抽取" + Store.str(w, "back_num") + "位幸运用户获得回报" : ""));
        if (way.equals("2")) {
            List<String> ids = new ArrayList<>();
            for (JsonObject raise : raises) ids.add(Store.str(raise, "id"));
            reward(st, w, ids);
        } else if (way.equals("0")) {
            stage(w, "心愿已实现，等待发布者晒单").addProperty("is_bask", "1");
        }
    }

    private static double raised(List<JsonObject> raises) {
        double sum = 0;
        for (JsonObject raise : raises) sum += Store.num(raise, "income_price");
        return sum;
    }

    /** The amount the user gave to the wish. */
    static double payOf(Store st, JsonObject w, String uid) {
        double sum = 0;
        for (JsonObject raise : st.where("wish_raises", "wid", Store.str(w, "wid"))) {
            if (Store.str(raise, "uid").equals(uid)) sum += Store.num(raise, "income_price");
        }
        return sum;
    }

    /**
     * The lucky draw: back_num of the distinct supporters at random, each as its number in the
     * order of support (key, 0-based) and the id of its support (value). Only the owner, only
     * once the raising ended and before the winners are confirmed.
     */
    static JsonObject draw(Store st, JsonObject u, JsonObject w) {
        settle(st, w);
        if (!Store.str(w, "uid").equals(Store.str(u, "user_id"))) throw new ApiError(1, "只有心愿发布者可以抽奖");
        if (!"1".equals(Store.str(w, "back_way"))) throw new ApiError(1, "该心愿不需要抽奖");
        if (!"1".equals(Store.str(w, "raise_status"))) throw new ApiError(1, "筹集结束后才能抽奖");
        if (!st.where("wish_rewards", "wid", Store.str(w, "wid")).isEmpty()) throw new ApiError(1, "已经抽过奖了");
        Map<String, Integer> firsts = new LinkedHashMap<>();
        List<JsonObject> raises = st.where("wish_raises", "wid", Store.str(w, "wid"));
        for (int i = 0; i < raises.size(); i++) firsts.putIfAbsent(Store.str(raises.get(i), "uid"), i);
        if (firsts.isEmpty()) throw new ApiError(1, "没有支持者，无法抽奖");
        List<Integer> pool = new ArrayList<>(firsts.values());
        Collections.shuffle(pool);
        JsonArray key = new JsonArray();
        JsonArray value = new JsonArray();
        for (int i : pool.subList(0, Math.min(pool.size(), (int) Store.num(w, "back_num")))) {
            key.add(String.valueOf(i));
            value.add(Store.str(raises.get(i), "id"));
        }
        JsonObject o = new JsonObject();
        o.add("key", key);
        o.add("value", value);
        return o;
    }

    /** Confirms the drawn supports (comma-separated support ids) as the winners. */
    static void confirmDraw(Store st, JsonObject u, String idStr) {
        List<String> ids = new ArrayList<>();
        JsonObject w = null;
        for (String id : idStr.split(",")) {
            JsonObject raise = st.find("wish_raises", "id", id.trim());
            if (raise == null || (w != null && !Store.str(w, "wid").equals(Store.str(raise, "wid")))) throw new ApiError(1, "幸运用户不正确");
            w = wish(st, Store.str(raise, "wid"));
            ids.add(id.trim());
        }
        if (!Store.str(w, "uid").equals(Store.str(u, "user_id"))) throw new ApiError(1, "只有心愿发布者可以抽奖");
        if (!"1".equals(Store.str(w, "back_way")) || !"1".equals(Store.str(w, "raise_status"))) throw new ApiError(1, "当前不能确认幸运用户");
        if (!st.where("wish_rewards", "wid", Store.str(w, "wid")).isEmpty()) throw new ApiError(1, "已经抽过奖了");
        if (ids.size() > Store.num(w, "back_num")) throw new ApiError(1, "幸运用户人数不正确");
        reward(st, w, ids);
    }

    /** Gives the reward to the supporters of the supports, names them on stage 2, opens stage 3. */
    private static void reward(Store st, JsonObject w, List<String> raiseIds) {
        List<String> names = new ArrayList<>();
        List<String> done = new ArrayList<>();
        for (String id : raiseIds) {
            String uid = Store.str(st.find("wish_raises", "id", id), "uid");
            if (done.contains(uid)) continue;
            done.add(uid);
            names.add(nickname(st, uid));
            JsonObject reward = new JsonObject();
            reward.add("wid", w.get("wid"));
            reward.addProperty("uid", uid);
            reward.addProperty("is_confirm", "0");
            st.insert("wish_rewards", "id", reward);
            AccountModule.addMessage(st, st.find("users", "user_id", uid), "w2", "心愿回报",
                    "您获得了心愿“" + Store.str(w, "wish_theme") + "”的回报，收到后请确认收货");
        }
        JsonArray pros = w.getAsJsonArray("pros");
        pros.get(1).getAsJsonObject().addProperty("win_list", String.join("、", names));
        stage(w, "回报已发放给" + names.size() + "位支持者，等待发布者晒单").addProperty("is_bask", "1");
    }

    /** wish/wish_info: the wish, its stages and supporters, and the viewer's state and address. */
    private static JsonObject info(Store st, JsonObject u, JsonObject w) {
        settle(st, w);
        String me = Store.str(u, "user_id");
        JsonObject wi = row(st, u, w);
        JsonObject owner = st.find("users", "user_id", Store.str(w, "uid"));
        wi.addProperty("avatar", Store.str(owner, "avatar"));
        wi.addProperty("wish_address", Store.str(w, "address"));
        wi.add("raise_person", w.get("raise_person"));
        wi.add("pay_num", w.get("pay_num"));
        wi.addProperty("my_pay_num", money0(payOf(st, w, me)));
        wi.add("back_content", w.get("back_content"));
        wi.addProperty("active_rank", String.valueOf(rank(st, Store.str(w, "uid"))));
        wi.addProperty("comments_total", String.valueOf(st.where("wish_comments", "wid", Store.str(w, "wid")).size()));
        JsonArray raises = new JsonArray();
        List<JsonObject> rs = st.where("wish_raises", "wid", Store.str(w, "wid"));
        for (int i = rs.size() - 1; i >= 0; i--) {
            JsonObject backer = st.find("users", "user_id", Store.str(rs.get(i), "uid"));
            JsonObject raise = rs.get(i).deepCopy();
            raise.addProperty("nickname", Store.str(backer, "nickname"));
            raise.addProperty("avatar", Store.str(backer, "avatar"));
            raise.addProperty("active_rank", String.valueOf(rank(st, Store.str(rs.get(i), "uid"))));
            raises.add(raise);
        }
        JsonObject o = new JsonObject();
        o.add("wish_info", wi);
        o.add("pro_lists", w.get("pros"));
        o.add("raise_lists", raises);
        o.addProperty("is_auth", Store.str(u, "is_auth"));
        o.addProperty("is_set", AccountModule.isSet(u));
        o.add("addr_info", address(st, me));
        return o;
    }

    /** The viewer's default delivery address from the shop area's table "addresses". */
    private static JsonObject address(Store st, String uid) {
        JsonObject a = new JsonObject();
        JsonObject found = null;
        for (JsonObject row : st.where("addresses", "user_id", uid)) {
            if (found == null || "1".equals(Store.str(row, "is_com"))) found = row;
        }
        for (String k : new String[]{"consignee", "tel", "address", "city"}) {
            a.addProperty(k, found == null ? "" : Store.str(found, k.equals("tel") && !found.has("tel") ? "phone" : k));
        }
        return a;
    }

    private static String money0(double v) {
        return v == (long) v ? String.valueOf((long) v) : Store.money(v);
    }

    /** A wish as the lists show it; type "1" when it is the viewer's own. */
    private static JsonObject row(Store st, JsonObject u, JsonObject w) {
        settle(st, w);
        JsonObject o = new JsonObject();
        for (String k : new String[]{"wid", "uid", "wish_theme", "wish_content", "wish_image", "target_money", "back_way",
                "end_time", "raise_status", "address"}) {
            o.add(k, w.get(k));
        }
        List<JsonObject> raises = st.where("wish_raises", "wid", Store.str(w, "wid"));
        double raised = raised(raises);
        o.addProperty("nickname", nickname(st, Store.str(w, "uid")));
        o.addProperty("raise_money", money0(raised));
        o.addProperty("have_person", String.valueOf(raises.size()));
        o.addProperty("rate", (int) (raised / Store.num(w, "target_money") * 100) + "%");
        o.addProperty("type", u != null && Store.str(w, "uid").equals(Store.str(u, "user_id")) ? "1" : "0");
        return o;
    }

    private static JsonArray rows(Store st, JsonObject u, List<JsonObject> wishes) {
        JsonArray a = new JsonArray();
        for (int i = wishes.size() - 1; i >= 0; i--) a.add(row(st, u, wishes.get(i)));
        return a;
    }

    /** A user's activity: wishes released, supports and comments; level 1 per 5 of them. */
    static int activity(Store st, String uid) {
        return st.where("wishes", "uid", uid).size() + st.where("wish_raises", "uid", uid).size()
                + st.where("wish_comments", "uid", uid).size();
    }

    static int rank(Store st, String uid) {
        return 1 + activity(st, uid) / 5;
    }

    /** wish/wish_list: the viewer's figures (when logged in), the most active user, all wishes. */
    private static JsonObject home(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        JsonObject top = null;
        for (JsonObject x : st.table("users")) {
            if (top == null || activity(st, Store.str(x, "user_id")) > activity(st, Store.str(top, "user_id"))) top = x;
        }
        o.addProperty("top_nickname", top == null ? "" : Store.str(top, "nickname"));
        o.addProperty("top_avatar", top == null ? "" : Store.str(top, "avatar"));
        if (u != null) {
            String me = Store.str(u, "user_id");
            int position = 1;
            for (JsonObject x : st.table("users")) {
                if (activity(st, Store.str(x, "user_id")) > activity(st, me)) position++;
            }
            int supported = 0;
            int unread = 0;
            for (JsonObject w : st.table("wishes")) {
                if (payOf(st, w, me) > 0) supported++;
                unread += unread(st, me, w);
            }
            o.addProperty("nickname", Store.str(u, "nickname"));
            o.addProperty("active_rank", String.valueOf(rank(st, me)));
            o.addProperty("position", String.valueOf(position));
            o.addProperty("wish_total", String.valueOf(st.where("wishes", "uid", me).size()));
            o.addProperty("wish_raise_total", String.valueOf(supported));
            o.addProperty("comments_total", String.valueOf(st.where("wish_comments", "uid", me).size()));
            o.addProperty("reply_total", String.valueOf(unread));
            boolean open = false;
            for (JsonObject reward : st.where("wish_rewards", "uid", me)) open |= "0".equals(Store.str(reward, "is_confirm"));
            o.addProperty("is_have", open ? 1 : 0);
        } else {
            o.addProperty("nickname", "未登录");
            for (String k : new String[]{"active_rank", "position", "wish_total", "wish_raise_total", "comments_total", "reply_total"}) {
                o.addProperty(k, "0");
            }
        }
        o.add("list", rows(st, u, st.table("wishes")));
        return o;
    }

    /** Comments and replies by others that the user has not seen: on the user's wish, or replies to the user. */
    private static int unread(Store st, String me, JsonObject w) {
        JsonObject seen = st.find("wish_seen", "key", me + "/" + Store.str(w, "wid"));
        long last = seen == null ? 0 : (long) Store.num(seen, "last");
        boolean mine = Store.str(w, "uid").equals(me);
        int n = 0;
        for (JsonObject c : st.where("wish_comments", "wid", Store.str(w, "wid"))) {
            boolean reply = c.has("rid");
            long id = (long) Store.num(c, reply ? "rid" : "cid");
            if (id > last && !Store.str(c, "uid").equals(me)
                    && (reply ? Store.str(c, "cuid").equals(me) : mine)) n++;
        }
        return n;
    }

    /** wish/wish_comments_list: the comments with their replies; marks them seen. */
    private static JsonObject comments(Store st, JsonObject u, JsonObject w) {
        JsonArray list = new JsonArray();
        Map<String, JsonArray> replies = new LinkedHashMap<>();
        long last = 0;
        for (JsonObject c : st.where("wish_comments", "wid", Store.str(w, "wid"))) {
            last = Math.max(last, (long) Store.num(c, c.has("rid") ? "rid" : "cid"));
            if (c.has("rid")) {
                JsonObject reply = new JsonObject();
                for (String k : new String[]{"cid", "rid", "uid", "content"}) reply.add(k, c.get(k));
                reply.addProperty("nickname", nickname(st, Store.str(c, "uid")));
                reply.addProperty("cnickname", nickname(st, Store.str(c, "cuid")));
                replies.computeIfAbsent(Store.str(c, "cid"), k -> new JsonArray()).add(reply);
                continue;
            }
            JsonObject author = st.find("users", "user_id", Store.str(c, "uid"));
            JsonObject row = new JsonObject();
            for (String k : new String[]{"cid", "uid", "content", "dateline"}) row.add(k, c.get(k));
            row.addProperty("nickname", Store.str(author, "nickname"));
            row.addProperty("avatar", Store.str(author, "avatar"));
            row.addProperty("active_rank", String.valueOf(rank(st, Store.str(c, "uid"))));
            list.add(row);
        }
        for (int i = 0; i < list.size(); i++) {
            JsonArray rs = replies.get(Store.str(list.get(i).getAsJsonObject(), "cid"));
            if (rs != null) list.get(i).getAsJsonObject().add("reply_list", rs);
        }
        String key = Store.str(u, "user_id") + "/" + Store.str(w, "wid");
        JsonObject seen = st.find("wish_seen", "key", key);
        if (seen == null) {
            seen = new JsonObject();
            seen.addProperty("key", key);
            st.table("wish_seen").add(seen);
        }
        seen.addProperty("last", last);
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /**
     * search/index: rows of one area's table whose name, title or address holds the keyword, in
     * the city asked (rows without a city_id match any city), a page of per_page rows, each with
     * its user's nickname and avatar and its venue's place when it lacks them. The table of each
     * search_type (0 venues ... 5 coaches) is in SEARCH_TABLES.
     */
    private static JsonObject search(Store st, Request r) {
        String word = r.get("check_name").trim();
        if (word.isEmpty()) throw new ApiError(1, "请输入搜索内容");
        int type = (int) Store.num(r.params, "search_type");
        if (type < 0 || type >= SEARCH_TABLES.length) throw new ApiError(1, "未知的搜索类型");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : st.table(SEARCH_TABLES[type])) {
            if (!Store.str(row, "city_id").isEmpty() && !r.get("city_id").isEmpty()
                    && !Store.str(row, "city_id").equals(r.get("city_id"))) continue;
            for (String k : row.keySet()) {
                if ((k.endsWith("name") || k.endsWith("title") || k.endsWith("address")) && Store.str(row, k).contains(word)) {
                    found.add(row);
                    break;
                }
            }
        }
        JsonObject o = VenueModule.page(found, r, "list");
        JsonArray list = o.getAsJsonArray("list");
        for (int i = 0; i < list.size(); i++) {
            JsonObject row = list.get(i).getAsJsonObject().deepCopy();
            JsonObject owner = st.find("users", "user_id", Store.str(row, "user_id"));
            JsonObject venue = st.find("venues", "venue_id", Store.str(row, "venue_id"));
            for (String k : new String[]{"nickname", "avatar", "latitude", "longitude", "cover_image"}) {
                JsonObject from = k.equals("nickname") || k.equals("avatar") ? owner : venue;
                if (!row.has(k) && from != null) row.add(k, from.get(k));
            }
            list.set(i, row);
        }
        return o;
    }
}
