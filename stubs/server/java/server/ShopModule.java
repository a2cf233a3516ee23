// Part of the API stand-in server: the shop area. Training courses, coaches and sign-ups (train/*),
// the member shop with cart, orders, addresses and coupon exchange (shopping/*, goods/address_*),
// e-bean top-up and betting e-beans on matches (happy/index, com_bet/*). Their orders are rows of
// the shared table "orders" (VenueModule.addOrder); VenueModule pays the train and com_bet kinds
// (and refunds train), this module the shopping kind, whose amount must match the order. Seed:
// shop.json (its table happy_list: the e-bean tab's features).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.ApiServer.ApiError;
import server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopModule implements Module {

    @Override
    public void register(ApiServer s) {
        Store st = s.store();
        st.load("shop.json");
        train(s, st);
        shop(s, st);
        bet(s, st);
        s.on("shopping/pay_by_account", r -> {
            JsonObject u = r.user();
            JsonObject o = payable(st, r, u);
            if (Store.str(u, "pay_password").isEmpty()) throw new ApiError(1, "请先设置支付密码");
            if (Store.num(o, "price") > Store.num(u, "money")) throw new ApiError(1, "余额不足");
            return new JsonObject();
        });
        s.on("shopping/account_notify", r -> {
            JsonObject u = r.user();
            JsonObject o = payable(st, r, u);
            AccountModule.payFromBalance(st, u, Store.num(o, "price"), r.get("password"), Store.str(o, "title"));
            paid(st, u, o, r.get("id_str"));
            return Store.message("支付成功");
        });
        VenueModule.CHANGED.put("com_bet", o -> {
            if (Store.str(o, "status").equals("2")) AccountModule.addCredit(st.find("users", "user_id", Store.str(o, "user_id")), (int) Store.num(o, "e_num"));
        });
    }

    // ---------------------------------------------------------------- training

    private static void train(ApiServer s, Store st) {
        s.on("train/get_train_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : st.table("trains")) {
                if (match(t, "type", r.get("type")) && match(t, "level", r.get("level")) && match(t, "crowd", r.get("crowd"))) {
                    rows.add(t);
                }
            }
            if (!r.get("price_sort").isEmpty()) {
                boolean desc = r.get("price_sort").equals("1");
                rows.sort((a, b) -> Double.compare(Store.num(a, "price"), Store.num(b, "price")) * (desc ? -1 : 1));
            }
            JsonArray list = new JsonArray();
            for (JsonObject t : rows) list.add(pick(t, "id", "title", "level", "crowd", "price", "list_image"));
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        });
        s.on("train/get_teacher_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : st.table("teachers")) {
                if (match(t, "sport_type", r.get("sport_type"))) list.add(teacher(t));
            }
            JsonObject o = new JsonObject();
            o.add("teacher_list", list);
            return o;
        });
        s.on("train/get_teacher", r -> {
            JsonObject u = r.userOrNull();
            JsonObject t = st.find("teachers", "user_id", r.get("teacher_id"));
            if (t == null) throw new ApiError(1, "教练不存在");
            JsonObject teacher = t.deepCopy();
            boolean follows = u != null && VenueModule.follow(st, u, "1", r.get("teacher_id")) != null;
            teacher.addProperty("is_follow", follows ? "1" : "0");
            JsonArray courses = new JsonArray();
            for (JsonObject c : st.table("trains")) {
                if (Arrays.asList(Store.str(c, "teachers").split(",")).contains(Store.str(t, "user_id"))) {
                    JsonObject row = pick(c, "id", "title", "type", "level", "price");
                    JsonObject shift = c.getAsJsonArray("shift").get(0).getAsJsonObject();
                    row.add("start_time", shift.getAsJsonArray("times").get(0));
                    row.addProperty("addr", venueName(st, shift.getAsJsonArray("venues").get(0).getAsString()));
                    courses.add(row);
                }
            }
            teacher.add("teacher_train", courses);
            JsonObject o = new JsonObject();
            o.addProperty("is_login", u == null ? 0 : 1);
            o.add("teacher", teacher);
            return o;
        });
        s.on("train/get_train", r -> {
            JsonObject u = r.user();
            JsonObject t = course(st, r.get("id"));
            JsonObject train = t.deepCopy();
            train.remove("teachers");
            boolean learnt = false;
            for (JsonObject o : st.where("orders", "kind", "train")) {
                learnt |= Store.str(o, "id").equals(Store.str(t, "id")) && Store.str(o, "user_id").equals(Store.str(u, "user_id"))
                        && Store.str(o, "status").equals("2");
            }
            train.addProperty("is_learn", learnt ? "1" : "0");
            JsonArray teachers = new JsonArray();
            for (String id : Store.str(t, "teachers").split(",")) teachers.add(teacher(st.find("teachers", "user_id", id)));
            train.add("teachers", teachers);
            List<String> venues = new ArrayList<>();
            for (JsonElement sh : t.getAsJsonArray("shift")) {
                for (JsonElement v : sh.getAsJsonObject().getAsJsonArray("venues")) {
                    if (!venues.contains(v.getAsString())) venues.add(v.getAsString());
                }
            }
            train.add("venues", venues(st, venues));
            JsonObject o = new JsonObject();
            o.add("train", train);
            return o;
        });
        s.on("train/get_shift_info", r -> {
            JsonObject u = r.user();
            JsonObject t = course(st, r.get("id"));
            JsonObject shift = shift(t, r.get("sid"));
            List<String> venueIds = new ArrayList<>();
            for (JsonElement v : shift.getAsJsonArray("venues")) venueIds.add(v.getAsString());
            JsonObject mine = signup(st, u, r);
            JsonObject train = new JsonObject();
            train.add("id", t.get("id"));
            train.add("venues", venues(st, venueIds));
            train.add("num", t.get("num"));
            train.addProperty("signup_num", String.valueOf(signups(st, r)));
            train.addProperty("is_signuped", mine == null ? "0" : "1");
            train.addProperty("order_status", mine == null ? "0" : Store.str(mine, "status"));
            train.addProperty("order_id", mine == null ? "" : Store.str(mine, "signup_id"));
            train.addProperty("income_price", mine == null ? "" : Store.str(mine, "price"));
            train.addProperty("pay_type", mine == null ? "" : Store.str(mine, "pay_type"));
            train.addProperty("safe_id", mine == null ? "" : Store.str(mine, "safe_id"));
            train.addProperty("safe_name", mine == null ? "" : Store.str(mine, "safe_name"));
            int beans = mine == null ? 0 : (int) Store.num(mine, "credit");
            train.addProperty("e_price", beans > 0 ? "1" : "0");
            train.addProperty("e_price_num", String.valueOf(beans));
            train.addProperty("e_price_amount", Store.money((double) beans / VenueModule.BEANS_PER_YUAN));
            JsonObject coupon = VenueModule.bestCoupon(st, u, "4", price(t, r.get("ttype")));
            train.addProperty("discount_id", coupon == null ? "" : Store.str(coupon, "discount_id"));
            train.addProperty("amount", coupon == null ? "0" : Store.str(coupon, "amount"));
            JsonObject o = new JsonObject();
            o.add("train", train);
            return o;
        });
        s.on("train/commit_signup", r -> {
            JsonObject u = r.user();
            JsonObject t = course(st, r.get("id"));
            JsonObject shift = shift(t, r.get("sid"));
            boolean time = false, venue = false;
            for (JsonElement e : shift.getAsJsonArray("times")) time |= e.getAsString().equals(r.get("stime"));
            for (JsonElement e : shift.getAsJsonArray("venues")) venue |= e.getAsString().equals(r.get("venue_id"));
            if (!time || !venue) throw new ApiError(1, "请选择班级、时间和场馆");
            if (!r.get("safe_id").isEmpty() && r.get("safe_id").length() != 18) throw new ApiError(1, "身份证号码格式错误");
            JsonObject mine = signup(st, u, r);
            if (mine != null && Store.str(mine, "status").equals("2")) throw new ApiError(-10, "您已报名该课程");
            if (signups(st, r) >= Store.num(t, "num")) throw new ApiError(-11, "当前场馆报名人数已满");
            if (mine != null) mine.addProperty("status", "0");
            double price = price(t, r.get("ttype")), discount = 0;
            JsonObject coupon = r.get("discount_id").isEmpty() ? null : st.find("discounts", "discount_id", r.get("discount_id"));
            if (coupon != null && !VenueModule.usable(coupon, u, "4", price)) throw new ApiError(-14, "此优惠券不能使用");
            int beans = "1".equals(r.get("is_use_e")) ? VenueModule.beans(u, price) : 0;
            JsonObject o = VenueModule.addOrder(st, u, "train", price);
            if (coupon != null) {
                coupon.addProperty("status", "1");
                discount = Store.num(coupon, "amount");
                o.add("discount_id", coupon.get("discount_id"));
            }
            for (String k : new String[]{"id", "sid", "stime", "venue_id", "ttype", "pay_type", "safe_id", "safe_name"}) {
                o.addProperty(k, r.get(k));
            }
            o.add("title", t.get("title"));
            o.add("title_name", shift.get("sname"));
            o.addProperty("venue_name", venueName(st, r.get("venue_id")));
            JsonObject v = st.find("venues", "venue_id", r.get("venue_id"));
            o.addProperty("address", v == null ? "" : Store.str(v, "address"));
            o.addProperty("start_time", r.get("stime"));
            o.addProperty("discount_price", Store.money(discount));
            o.addProperty("credit", String.valueOf(beans));
            o.addProperty("price", Store.money(VenueModule.due(price, discount, beans)));
            JsonObject reply = new JsonObject();
            reply.add("signup_id", o.get("signup_id"));
            return reply;
        });
    }

    private static JsonObject course(Store st, String id) {
        JsonObject t = st.find("trains", "id", id);
        if (t == null) throw new ApiError(1, "课程不存在");
        return t;
    }

    private static JsonObject shift(JsonObject t, String sid) {
        for (JsonElement sh : t.getAsJsonArray("shift")) {
            if (Store.str(sh.getAsJsonObject(), "sid").equals(sid)) return sh.getAsJsonObject();
        }
        throw new ApiError(1, "请选择班级");
    }

    private static double price(JsonObject t, String ttype) {
        return Store.num(t, "1".equals(ttype) ? "t_price" : "price");
    }

    /** The user's sign-up for the course, class, time, venue and kind (formal/trial) of the call, or null. */
    private static JsonObject signup(Store st, JsonObject u, Request r) {
        for (JsonObject o : st.where("orders", "user_id", Store.str(u, "user_id"))) {
            if (Store.str(o, "kind").equals("train") && sameClass(o, r) && Store.str(o, "ttype").equals(ttype(r))
                    && !Store.str(o, "status").equals("0")) {
                return o;
            }
        }
        return null;
    }

    /** Paid sign-ups of everyone for the class, time and venue of the call. */
    private static int signups(Store st, Request r) {
        int n = 0;
        for (JsonObject o : st.where("orders", "kind", "train")) {
            if (sameClass(o, r) && Store.str(o, "status").equals("2")) n++;
        }
        return n;
    }

    private static boolean sameClass(JsonObject o, Request r) {
        return Store.str(o, "id").equals(r.get("id")) && Store.str(o, "sid").equals(r.get("sid"))
                && Store.str(o, "stime").equals(r.get("stime")) && Store.str(o, "venue_id").equals(r.get("venue_id"));
    }

    private static String ttype(Request r) {
        return "1".equals(r.get("ttype")) ? "1" : "0";
    }

    private static JsonObject teacher(JsonObject t) {
        return pick(t, "user_id", "realname", "avatar", "level", "sex", "is_auth", "eval_num1", "eval_num1_rate");
    }

    private static JsonArray venues(Store st, List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject v = new JsonObject();
            v.addProperty("venue_id", id);
            v.addProperty("venue_name", venueName(st, id));
            a.add(v);
        }
        return a;
    }

    private static String venueName(Store st, String id) {
        JsonObject v = st.find("venues", "venue_id", id);
        return v == null ? "" : Store.str(v, "venue_name");
    }

    // ---------------------------------------------------------------- member shop

    private static void shop(ApiServer s, Store st) {
        s.on("shopping/shopping_list", r -> {
            JsonObject u = r.userOrNull();
            JsonArray tuan = new JsonArray(), quan = new JsonArray(), goods = new JsonArray(), next = new JsonArray();
            String now = Store.now();
            for (JsonObject g : st.table("goods")) {
                String type = Store.str(g, "goods_type");
                if (type.equals("1")) quan.add(g);
                else if (type.equals("2")) goods.add(g);
                else if (Store.str(g, "start_time").compareTo(now) > 0) next.add(g);
                else if (Store.str(g, "end_time").compareTo(now) > 0) tuan.add(g);
            }
            JsonObject o = new JsonObject();
            o.addProperty("user_credit", u == null ? "0" : Store.str(u, "credit"));
            o.add("tuan_time", st.value("tuan_time"));
            o.add("tuan_next_time", st.value("tuan_next_time"));
            o.add("tuan_list", tuan);
            o.add("quan_list", quan);
            o.add("goods_list", goods);
            o.add("next_tuan_list", next);
            return o;
        });
        s.on("shopping/shopping_info", r -> {
            JsonObject u = r.user();
            JsonObject o = account(st, u);
            o.add("goods_info", goods(st, r.get("goods_id")));
            o.addProperty("cart_num", String.valueOf(st.where("cart", "user_id", Store.str(u, "user_id")).size()));
            return o;
        });
        s.on("shopping/add_shopping_cart", r -> addToCart(st, r));
        s.on("shopping/insert_shopping_cart", r -> addToCart(st, r));
        s.on("shopping/get_shopping_cart_list", r -> {
            JsonObject u = r.user();
            JsonObject o = account(st, u);
            JsonArray list = new JsonArray();
            for (JsonObject c : st.where("cart", "user_id", Store.str(u, "user_id"))) {
                JsonObject g = st.find("goods", "goods_id", Store.str(c, "goods_id"));
                JsonObject row = c.deepCopy();
                for (String k : new String[]{"goods_name", "freight", "list_image", "max_e_credit", "min_e_credit"}) row.add(k, g.get(k));
                row.add("price", g.get("shop_price"));
                boolean expired = !Store.str(g, "end_time").isEmpty() && Store.str(g, "end_time").compareTo(Store.now()) <= 0;
                row.addProperty("is_expire", expired ? "0" : "1"); // the cart reads "0" as expired
                row.addProperty("is_onsale", Store.num(g, "max_num") > 0 ? "1" : "0");
                list.add(row);
            }
            o.add("shopping_cart", list);
            return o;
        });
        s.on("shopping/shopping_cart_del", r -> {
            JsonObject u = r.user();
            List<String> ids = Arrays.asList(r.get("id").split(","));
            st.table("cart").removeIf(c -> ids.contains(Store.str(c, "id")) && Store.str(c, "user_id").equals(Store.str(u, "user_id")));
            return Store.message("删除成功");
        });
        s.on("shopping/commit_shopping_order", r -> {
            JsonObject u = r.user();
            JsonObject a = st.find("addresses", "addr_id", r.get("addr_id"));
            if (a == null || !Store.str(a, "user_id").equals(Store.str(u, "user_id"))) throw new ApiError(1, "请选择收货地址");
            JsonArray items = new JsonArray();
            double total = 0, freight = -1;
            int count = 0, minE = 0, maxE = 0;
            for (String part : r.get("goods_str").split(";")) {
                String[] f = part.split(",");
                JsonObject g = goods(st, f[0]);
                int num = f.length < 4 ? 0 : Integer.parseInt(f[3]);
                if (num < 1) throw new ApiError(1, "购买数量有误");
                if (num > Store.num(g, "max_num")) throw new ApiError(1, Store.str(g, "goods_name") + "库存不足");
                if (Store.num(g, "max_single_num") > 0 && num > Store.num(g, "max_single_num")) {
                    throw new ApiError(1, Store.str(g, "goods_name") + "每人限购" + Store.str(g, "max_single_num") + "件");
                }
                JsonObject item = new JsonObject();
                item.add("goods_id", g.get("goods_id"));
                item.addProperty("goods_color", f[1]);
                item.addProperty("goods_size", f[2]);
                item.addProperty("num", num);
                items.add(item);
                total += Store.num(g, "shop_price") * num;
                freight = freight < 0 ? Store.num(g, "freight") : Math.min(freight, Store.num(g, "freight"));
                count += num;
                minE += (int) Store.num(g, "min_e_credit");
                maxE += (int) Store.num(g, "max_e_credit");
            }
            int credit = (int) Store.num(r.params, "credit");
            if (credit < minE || credit > maxE) throw new ApiError(1, "可使用" + minE + "至" + maxE + "e豆");
            if (credit > Store.num(u, "credit")) throw new ApiError(1, "e豆不足");
            double price = total + freight - credit / (double) VenueModule.BEANS_PER_YUAN;
            if (Math.abs(price - Store.num(r.params, "price")) > 0.005) throw new ApiError(1, "订单金额有误，请刷新后重试");
            JsonObject o = VenueModule.addOrder(st, u, "shopping", price);
            o.addProperty("title", "会员商城购物");
            o.add("items", items);
            o.add("addr_id", a.get("addr_id"));
            o.addProperty("credit", String.valueOf(credit));
            o.addProperty("freight", Store.money(freight));
            o.addProperty("total_price", Store.money(total + freight));
            o.addProperty("total_num", count);
            o.addProperty("pay_type", r.get("pay_type"));
            JsonObject reply = new JsonObject();
            reply.add("order_id", o.get("signup_id"));
            return reply;
        });
        s.on("shopping/order_list", r -> {
            JsonObject u = r.user();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : st.where("orders", "user_id", Store.str(u, "user_id"))) {
                if (!Store.str(o, "kind").equals("shopping") || Store.str(o, "deleted").equals("1")) continue;
                JsonObject row = pick(o, "commit_time", "total_num", "freight");
                row.add("order_id", o.get("signup_id"));
                row.add("p_order_id", o.get("signup_id"));
                row.addProperty("pay_type", Store.str(o, "status").equals("2") ? Store.str(o, "pay_type") : "-1");
                row.add("income_price", o.get("price"));
                row.add("e_price", o.get("credit"));
                JsonArray images = new JsonArray();
                for (JsonElement i : o.getAsJsonArray("items")) {
                    images.add(goods(st, Store.str(i.getAsJsonObject(), "goods_id")).get("list_image"));
                }
                row.add("img_list", images);
                list.add(0, row);
            }
            JsonObject o = new JsonObject();
            o.add("list", ShellModule.array(list));
            return o;
        });
        s.on("shopping/order_info", r -> {
            JsonObject u = r.user();
            JsonObject o = VenueModule.order(st, u, r.get("order_id"));
            if (!Store.str(o, "kind").equals("shopping")) throw new ApiError(1, "订单不存在");
            JsonObject info = pick(o, "commit_time", "freight", "total_num", "pay_type");
            info.add("order_id", o.get("signup_id"));
            info.add("income_price", o.get("price"));
            info.add("e_price", o.get("credit"));
            info.add("shop_price", o.get("total_price"));
            JsonObject a = st.find("addresses", "addr_id", Store.str(o, "addr_id"));
            info.add("addr_info", a == null ? new JsonObject() : a);
            JsonArray lines = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject g = goods(st, Store.str(i, "goods_id"));
                JsonObject line = pick(g, "goods_id", "goods_name", "list_image");
                line.add("price", g.get("shop_price"));
                line.add("num", i.get("num"));
                line.add("color", i.get("goods_color"));
                line.add("size", i.get("goods_size"));
                lines.add(line);
            }
            info.add("order_list", lines);
            JsonObject reply = new JsonObject();
            reply.add("order_info", info);
            return reply;
        });
        s.on("shopping/shopping_history_del", r -> {
            JsonObject u = r.user();
            for (String id : r.get("id").split(",")) {
                JsonObject o = st.find("orders", "signup_id", id);
                if (o != null && Store.str(o, "user_id").equals(Store.str(u, "user_id"))) o.addProperty("deleted", "1");
            }
            return Store.message("删除成功");
        });
        s.on("shopping/shopping_exchange", r -> {
            JsonObject u = r.user();
            int num = (int) Store.num(r.params, "num");
            if (num < 1) throw new ApiError(1, "兑换数量有误");
            for (JsonObject g : st.where("goods", "goods_type", "1")) {
                for (JsonElement e : g.getAsJsonArray("price_list")) {
                    JsonObject q = e.getAsJsonObject();
                    if (!Store.str(q, "goods_id").equals(r.get("goods_id"))) continue;
                    int cost = (int) Store.num(q, "e_num") * num;
                    if (cost > Store.num(u, "credit")) throw new ApiError(1, "e豆不足");
                    AccountModule.addCredit(u, -cost);
                    for (int i = 0; i < num; i++) {
                        AccountModule.addCoupon(st, u, Store.str(q, "discount_type"), Store.str(q, "price"), Store.str(q, "use_price"), "");
                    }
                    return Store.message("兑换成功，代金券已放入您的账户");
                }
            }
            throw new ApiError(1, "代金券不存在");
        });
        s.on("goods/address_list", r -> {
            JsonObject o = new JsonObject();
            o.add("list", ShellModule.array(st.where("addresses", "user_id", Store.str(r.user(), "user_id"))));
            return o;
        });
        s.on("goods/address_save", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"consignee", "city", "address", "tel"}) {
                if (r.get(k).trim().isEmpty()) throw new ApiError(1, "请填写完整的收货信息");
            }
            List<JsonObject> mine = st.where("addresses", "user_id", Store.str(u, "user_id"));
            JsonObject a = r.get("addr_id").isEmpty() ? null : st.find("addresses", "addr_id", r.get("addr_id"));
            if (a != null && !mine.contains(a)) throw new ApiError(1, "地址不存在");
            if (a == null) {
                a = new JsonObject();
                a.add("user_id", u.get("user_id"));
                st.insert("addresses", "addr_id", a);
            }
            for (String k : new String[]{"consignee", "city", "address", "tel", "postal"}) a.addProperty(k, r.get(k));
            boolean def = r.get("is_com").equals("1") || mine.isEmpty() || mine.size() == 1 && mine.contains(a);
            if (def) for (JsonObject m : mine) m.addProperty("is_com", "0");
            a.addProperty("is_com", def ? "1" : Store.str(a, "is_com").equals("1") ? "1" : "0");
            JsonObject o = Store.message("保存成功");
            o.add("order_id", a.get("addr_id"));
            return o;
        });
        s.on("goods/address_del", r -> {
            JsonObject u = r.user();
            st.table("addresses").removeIf(a -> Store.str(a, "addr_id").equals(r.get("id")) && Store.str(a, "user_id").equals(Store.str(u, "user_id")));
            return Store.message("删除成功");
        });
    }

    private static JsonObject goods(Store st, String id) {
        JsonObject g = st.find("goods", "goods_id", id);
        if (g == null) throw new ApiError(1, "商品不存在");
        return g;
    }

    /** What the goods and cart screens show of the user: e-beans, rate, checks and default address. */
    private static JsonObject account(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_credit", Store.str(u, "credit"));
        o.addProperty("credit_rate", VenueModule.BEANS_PER_YUAN);
        o.addProperty("is_auth", Store.str(u, "is_auth"));
        o.addProperty("is_set", Integer.parseInt(AccountModule.isSet(u)));
        JsonObject addr = new JsonObject();
        for (JsonObject a : st.where("addresses", "user_id", Store.str(u, "user_id"))) {
            if (Store.str(a, "is_com").equals("1")) addr = a;
        }
        o.add("addr_info", addr);
        return o;
    }

    private static JsonObject addToCart(Store st, Request r) {
        JsonObject u = r.user();
        JsonObject g = goods(st, r.get("goods_id"));
        int num = (int) Store.num(r.params, "num");
        if (num < 1) throw new ApiError(1, "购买数量有误");
        if (Store.str(g, "goods_type").equals("1")) throw new ApiError(1, "代金券请用e豆兑换");
        JsonObject row = null;
        for (JsonObject c : st.where("cart", "user_id", Store.str(u, "user_id"))) {
            if (Store.str(c, "goods_id").equals(r.get("goods_id")) && Store.str(c, "goods_color").equals(r.get("goods_color"))
                    && Store.str(c, "goods_size").equals(r.get("goods_size"))) {
                row = c;
            }
        }
        int total = num + (row == null ? 0 : (int) Store.num(row, "num"));
        if (total > Store.num(g, "max_num")) throw new ApiError(1, "库存不足");
        if (row == null) {
            row = new JsonObject();
            row.add("user_id", u.get("user_id"));
            for (String k : new String[]{"goods_id", "goods_color", "goods_size"}) row.addProperty(k, r.get(k));
            st.insert("cart", "id", row);
        }
        row.addProperty("num", String.valueOf(total));
        return Store.message("已加入购物车");
    }

    // ---------------------------------------------------------------- e-beans and betting

    private static void bet(ApiServer s, Store st) {
        s.on("happy/index", r -> {
            JsonObject u = r.userOrNull();
            settle(st);
            JsonObject o = u == null ? new JsonObject() : pick(u, "nickname", "avatar", "credit", "is_auth");
            if (u != null) {
                o.addProperty("lev", 1 + (int) Store.num(u, "credit") / 1000);
                o.addProperty("is_set", AccountModule.isSet(u));
            }
            o.add("credit_banner", st.value("credit_banner"));
            o.addProperty("credit_rate", VenueModule.BEANS_PER_YUAN);
            o.add("list", ShellModule.array(st.table("happy_list")));
            return o;
        });
        s.on("com_bet/commit_signup_e", r -> {
            JsonObject u = r.user();
            int num = (int) Store.num(r.params, "e_num");
            if (num <= 0) throw new ApiError(1, "请选择e豆数量");
            double price = num / (double) VenueModule.BEANS_PER_YUAN;
            if (Math.abs(price - Store.num(r.params, "total_fee")) > 0.005) throw new ApiError(1, "订单金额有误");
            JsonObject o = VenueModule.addOrder(st, u, "com_bet", price);
            o.addProperty("title", "充值" + num + "e豆");
            o.addProperty("e_num", num);
            o.addProperty("pay_type", r.get("pay_type"));
            JsonObject reply = new JsonObject();
            reply.add("order_id", o.get("signup_id"));
            return reply;
        });
        s.on("com_bet/bet_list", r -> {
            JsonObject u = r.userOrNull();
            settle(st);
            JsonArray list = new JsonArray();
            for (JsonObject m : st.table("matches")) {
                if (open(m)) list.add(pick(m, "bid", "type", "uname1", "uname2"));
            }
            JsonObject o = new JsonObject();
            o.add("bet_banner", st.value("bet_banner"));
            o.addProperty("credit", u == null ? "0" : Store.str(u, "credit"));
            o.add("list", list);
            return o;
        });
        s.on("com_bet/bet_info", r -> {
            JsonObject u = r.userOrNull();
            JsonObject m = match(st, r.get("bid"));
            JsonObject bet = m.deepCopy();
            int supp1 = 0, supp2 = 0;
            for (JsonObject b : st.where("bets", "bid", Store.str(m, "bid"))) {
                if (Store.str(b, "is_win").equals("1")) supp1++;
                else supp2++;
            }
            bet.addProperty("supp1", String.valueOf(supp1));
            bet.addProperty("supp2", String.valueOf(supp2));
            bet.addProperty("comment_total", String.valueOf(st.where("bet_comments", "bid", Store.str(m, "bid")).size()));
            JsonObject o = new JsonObject();
            o.addProperty("credit", u == null ? "0" : Store.str(u, "credit"));
            o.addProperty("credit_rate", VenueModule.BEANS_PER_YUAN);
            o.add("bet_banner", st.value("bet_banner"));
            o.addProperty("is_set", u == null ? "0" : AccountModule.isSet(u));
            o.addProperty("is_auth", u == null ? "0" : Store.str(u, "is_auth"));
            o.add("bet", bet);
            return o;
        });
        s.on("com_bet/betting", r -> {
            JsonObject u = r.user();
            JsonObject m = match(st, r.get("bid"));
            if (!open(m)) throw new ApiError(1, "竞猜已截止");
            int times = (int) Store.num(r.params, "tnum");
            if (times < 1) throw new ApiError(1, "请选择投注倍数");
            String side = r.get("is_win");
            if (!side.equals("1") && !side.equals("2")) throw new ApiError(1, "请选择支持的一方");
            if (Store.num(r.params, "rate_num") != Store.num(m, "bet_rate" + side)) throw new ApiError(1, "赔率已变化，请刷新后重试");
            int stake = times * 20;
            if (stake > Store.num(u, "credit")) throw new ApiError(7, "您的e豆不足，请先充值");
            AccountModule.addCredit(u, -stake);
            JsonObject b = new JsonObject();
            b.add("bid", m.get("bid"));
            b.add("user_id", u.get("user_id"));
            b.addProperty("is_win", side);
            b.addProperty("multi_num", String.valueOf(times));
            b.addProperty("credit_num", String.valueOf(stake));
            b.add("rate_num", m.get("bet_rate" + side));
            b.addProperty("dateline", Store.now());
            b.addProperty("win_status", "0");
            b.addProperty("win_credit", "0");
            st.insert("bets", "id", b);
            return Store.message("投注成功");
        });
        s.on("com_bet/comments_list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : st.where("bet_comments", "bid", r.get("bid"))) {
                JsonObject row = pick(c, "content", "dateline");
                JsonObject w = st.find("users", "user_id", Store.str(c, "user_id"));
                row.add("nickname", w.get("nickname"));
                row.add("avatar", w.get("avatar"));
                list.add(0, row);
            }
            JsonObject o = new JsonObject();
            o.add("list", ShellModule.array(list));
            return o;
        });
        s.on("com_bet/add_comments", r -> {
            JsonObject u = r.user();
            match(st, r.get("bid"));
            String content = r.get("content").trim();
            if (content.isEmpty()) throw new ApiError(1, "评论不能为空");
            if (content.length() > 50) throw new ApiError(1, "评论内容不能大于50个字符");
            JsonObject c = new JsonObject();
            c.addProperty("bid", r.get("bid"));
            c.add("user_id", u.get("user_id"));
            c.addProperty("content", content);
            c.addProperty("dateline", Store.now());
            st.insert("bet_comments", "cid", c);
            return Store.message("评论成功");
        });
        s.on("com_bet/bet_log", r -> {
            JsonObject u = r.user();
            settle(st);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : st.where("bets", "user_id", Store.str(u, "user_id"))) list.add(0, betRow(st, b));
            JsonObject o = new JsonObject();
            o.add("list", ShellModule.array(list));
            return o;
        });
        s.on("com_bet/bet_log_info", r -> {
            JsonObject u = r.user();
            settle(st);
            JsonObject b = st.find("bets", "id", r.get("id"));
            if (b == null || !Store.str(b, "user_id").equals(Store.str(u, "user_id"))) throw new ApiError(1, "竞猜记录不存在");
            JsonObject info = betRow(st, b);
            for (String k : new String[]{"bid", "multi_num", "win_credit", "is_win", "rate_num"}) info.add(k, b.get(k));
            info.add("score", match(st, Store.str(b, "bid")).get("score"));
            JsonObject o = new JsonObject();
            o.add("avatar", u.get("avatar"));
            o.add("info", info);
            return o;
        });
        s.on("com_bet/rank_list", r -> {
            JsonObject u = r.user();
            settle(st);
            List<String> ids = new ArrayList<>();
            for (JsonObject b : st.table("bets")) {
                if (!ids.contains(Store.str(b, "user_id"))) ids.add(Store.str(b, "user_id"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String id : ids) {
                int won = 0, wins = 0, settled = 0;
                List<JsonObject> bets = st.where("bets", "user_id", id);
                for (JsonObject b : bets) {
                    won += (int) Store.num(b, "win_credit");
                    if (!Store.str(b, "win_status").equals("0")) settled++;
                    if (Store.str(b, "win_status").equals("2")) wins++;
                }
                JsonObject w = st.find("users", "user_id", id);
                JsonObject row = new JsonObject();
                row.addProperty("uid", id);
                row.add("nickname", w.get("nickname"));
                row.add("avatar", w.get("avatar"));
                row.addProperty("total_credit", String.valueOf(won));
                row.addProperty("total_num", String.valueOf(bets.size()));
                row.addProperty("win_rate", (settled == 0 ? 0 : wins * 100 / settled) + "%");
                row.addProperty("total_focus", String.valueOf(st.where("bet_focus", "uid", id).size()));
                boolean focus = false;
                for (JsonObject f : st.where("bet_focus", "uid", id)) focus |= Store.str(f, "user_id").equals(Store.str(u, "user_id"));
                row.addProperty("is_focus", focus ? "1" : "0");
                rows.add(row);
            }
            rows.sort((a, b) -> Double.compare(Store.num(b, "total_credit"), Store.num(a, "total_credit")));
            JsonArray list = new JsonArray();
            String mine = "0";
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("rank", String.valueOf(i + 1));
                if (Store.str(rows.get(i), "uid").equals(Store.str(u, "user_id"))) mine = String.valueOf(i + 1);
                list.add(rows.get(i));
            }
            JsonObject o = new JsonObject();
            o.addProperty("rank_num", mine);
            o.add("avatar", u.get("avatar"));
            o.add("list", list);
            return o;
        });
        s.on("com_bet/do_focus", r -> {
            JsonObject u = r.user();
            String uid = r.get("uid");
            if (uid.equals(Store.str(u, "user_id"))) throw new ApiError(1, "不能关注自己");
            if (st.find("users", "user_id", uid) == null) throw new ApiError(1, "用户不存在");
            st.table("bet_focus").removeIf(f -> Store.str(f, "uid").equals(uid) && Store.str(f, "user_id").equals(Store.str(u, "user_id")));
            if (r.get("is_do").equals("1")) {
                JsonObject f = new JsonObject();
                f.add("user_id", u.get("user_id"));
                f.addProperty("uid", uid);
                st.table("bet_focus").add(f);
            }
            return Store.message(r.get("is_do").equals("1") ? "关注成功" : "已取消关注");
        });
    }

    private static JsonObject match(Store st, String bid) {
        JsonObject m = st.find("matches", "bid", bid);
        if (m == null) throw new ApiError(1, "比赛不存在");
        return m;
    }

    /** Bets stay open until the match starts and while it has no result. */
    private static boolean open(JsonObject m) {
        return Store.str(m, "winner").isEmpty() && Store.str(m, "end_time").compareTo(Store.now()) > 0;
    }

    /**
     * Settles the open bets of matches that have a result (winner "1" or "2"): a bet on the winner
     * wins its stake times its rate in e-beans (win_status 2), any other loses it (1).
     */
    static void settle(Store st) {
        for (JsonObject b : st.where("bets", "win_status", "0")) {
            String winner = Store.str(match(st, Store.str(b, "bid")), "winner");
            if (winner.isEmpty()) continue;
            boolean won = winner.equals(Store.str(b, "is_win"));
            int gain = won ? (int) Math.round(Store.num(b, "credit_num") * Store.num(b, "rate_num")) : 0;
            b.addProperty("win_status", won ? "2" : "1");
            b.addProperty("win_credit", String.valueOf(gain));
            if (won) AccountModule.addCredit(st.find("users", "user_id", Store.str(b, "user_id")), gain);
        }
    }

    private static JsonObject betRow(Store st, JsonObject b) {
        JsonObject m = match(st, Store.str(b, "bid"));
        JsonObject row = pick(b, "id", "credit_num", "dateline", "win_status");
        row.add("uname1", m.get("uname1"));
        row.add("uname2", m.get("uname2"));
        return row;
    }

    // ---------------------------------------------------------------- orders and balance payment

    /** The user's unpaid shopping order named by out_trade_no, whose amount total_fee must be. */
    private static JsonObject payable(Store st, Request r, JsonObject u) {
        JsonObject o = VenueModule.payable(st, u, "shopping", r.get("out_trade_no"));
        if (Math.abs(Store.num(r.params, "total_fee") - Store.num(o, "price")) > 0.005) throw new ApiError(1, "支付金额与订单不符");
        return o;
    }

    /** Marks the shopping order paid and delivers it: e-beans spent, stock sold, cart rows bought. */
    private static void paid(Store st, JsonObject u, JsonObject o, String cartIds) {
        o.addProperty("status", "2");
        o.addProperty("pay_type", "3");
        o.addProperty("pay_time", Store.now());
        AccountModule.addCredit(u, -(int) Store.num(o, "credit"));
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            JsonObject g = st.find("goods", "goods_id", Store.str(i, "goods_id"));
            int num = (int) Store.num(i, "num");
            g.addProperty("max_num", String.valueOf((int) Store.num(g, "max_num") - num));
            g.addProperty("saled_num", String.valueOf((int) Store.num(g, "saled_num") + num));
        }
        List<String> ids = Arrays.asList(cartIds.split(","));
        st.table("cart").removeIf(c -> ids.contains(Store.str(c, "id")) && Store.str(c, "user_id").equals(Store.str(u, "user_id")));
    }

    private static boolean match(JsonObject row, String key, String wanted) {
        return wanted.isEmpty() || wanted.equals(Store.str(row, key));
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) o.add(k, from.get(k));
        }
        return o;
    }
}
