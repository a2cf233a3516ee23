// Part of the API stand-in server: the account (SMS codes, register, login/logout, profile and
// avatar, passwords and pay password, real-name verification, coupons, balance, e-beans, trade log,
// withdrawal, feedback, messages, order reminders). Seed: account.json. User fields carry the
// names of ConstData.UserInfo; passwords are kept as the app sends them (AES.encrypt output).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import server.ApiServer.ApiError;
import server.ApiServer.Request;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Binds account endpoints to the ApiServer. Each lambda reads a Request, changes user records held
 * in the Store in place, and then either returns a JsonObject or throws ApiError with a code and a
 * message. Handlers that call r.user() act on the record that call returns. The static helpers
 * carry the rules that several handlers share. For example, a balance payment also writes a trade,
 * certification adds a message, and the check-in credit shown by info is the same amount that
 * checkin grants.
 */
public class AccountModule implements Module {

    /** Fields never sent back in user_info: the passwords, the app's local-only keys and the server's bookkeeping (check-ins, reminders). */
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList(
            "password", "pay_password", "city_name", "ball_type", "city_id", "checkin_date", "checkin_days", "warning"));
    /** Fields update_user_info may change (ConstData.UserInfo 1-9, 16-18, 22-29). */
    private static final Set<String> EDITABLE = new HashSet<>(Arrays.asList(
            "nickname", "avatar", "realname", "sex", "birthday", "id_card", "city", "area", "sentence", "level",
            "ball_age", "like_type", "height", "weight", "email", "job", "qq", "company", "company_address", "certificate"));

    @Override
    public void register(ApiServer s) {
        Store st = s.store();
        // The seed is loaded before any handler is bound. After that, the handlers reach the
        // users, discounts, trades, messages and advices collections only through st.
        st.load("account.json");
        s.on("user/get_verification_code", r -> {
            // The phone comes from the username parameter when it is present, and from r.extra(0)
            // otherwise.
            String phone = r.get("username").isEmpty() ? r.extra(0) : r.get("username");
            // The result of r.user() is discarded, so for type 1 the call matters only for its own
            // effects.
            if ("1".equals(r.get("type"))) r.user();
            st.newSmsCode(phone(phone));
            return new JsonObject();
        });
        s.on("user/register", r -> {
            String phone = phone(r.extra(0));
            // The checks run in this order: duplicate phone, then empty password, then SMS code.
            // Because the code is checked last, an earlier rejection never reaches useSmsCode.
            if (st.find("users", "username", phone) != null) throw new ApiError(20004, "该手机号已注册");
            if (r.get("password").isEmpty()) throw new ApiError(20002, "密码格式错误");
            if (!st.useSmsCode(phone, r.get("verification_code"))) throw new ApiError(20003, "验证码错误");
            JsonObject u = new JsonObject();
            u.addProperty("username", phone);
            u.addProperty("password", r.get("password"));
            u.addProperty("nickname", r.get("nickname"));
            u.addProperty("sex", r.get("sex"));
            // A new account starts with zero credit and balances, and with is_auth "0" (not
            // verified).
            u.addProperty("credit", "0");
            u.addProperty("money", "0.00");
            u.addProperty("p_cash", "0.00");
            u.addProperty("is_auth", "0");
            u.addProperty("good_rate", "0.00%");
            u.addProperty("register_time", Store.now());
            r.login(st.insert("users", "user_id", u));
            return Store.message("注册成功");
        });
        s.on("user/login", r -> {
            JsonObject u = st.find("users", "username", phone(r.extra(0)));
            if (u == null) throw new ApiError(20005, "用户不存在");
            if (r.get("password").isEmpty()) throw new ApiError(20006, "请输入密码");
            // This is plain string equality against the stored text, so login succeeds only when
            // the app sends exactly what it sent at register or at the last password change.
            if (!r.get("password").equals(Store.str(u, "password"))) throw new ApiError(20002, "密码错误");
            r.login(u);
            JsonObject o = new JsonObject();
            o.add("user_id", u.get("user_id"));
            return o;
        });
        s.on("user/logout", r -> {
            r.logout();
            return new JsonObject();
        });
        s.on("user/get_user_info", r -> {
            JsonObject o = new JsonObject();
            o.add("user_info", info(st, r.user()));
            return o;
        });
        s.on("user/update_user_info", r -> {
            JsonObject u = r.user();
            // Only keys in EDITABLE are written, and any other parameter is ignored without an
            // error. For example, nickname=A&money=9 changes the nickname and leaves money as it
            // was.
            for (String key : r.params.keySet()) {
                if (EDITABLE.contains(key)) u.addProperty(key, r.get(key));
            }
            return Store.message("修改成功");
        });
        s.on("user/update_user_avatar", r -> {
            JsonObject u = r.user();
            byte[] image = r.files.get("avatar");
            // A missing or zero-length avatar part is rejected before anything is saved. The
            // string that saveFile returns becomes the stored avatar value.
            if (image == null || image.length == 0) throw new ApiError(1, "请选择头像");
            u.addProperty("avatar", st.saveFile("jpg", image));
            JsonObject o = new JsonObject();
            o.add("avatar", u.get("avatar"));
            return o;
        });
        s.on("user/return_user_avatar", r -> {
            // No login is needed here. An unknown username gives an empty avatar and is_register
            // "0" instead of an error.
            JsonObject u = st.find("users", "username", r.get("username"));
            JsonObject user = new JsonObject();
            user.addProperty("avatar", u == null ? "" : Store.str(u, "avatar"));
            user.addProperty("is_register", u == null ? "0" : "1");
            JsonObject o = new JsonObject();
            o.add("user", user);
            return o;
        });
        s.on("user/password", r -> {
            JsonObject u = byCode(st, r);
            u.addProperty("password", r.get("password"));
            return Store.message("密码修改成功");
        });
        s.on("user/set_pay_password", r -> {
            JsonObject u;
            // With no phone in the path, a logged-in user sets a first pay password, and the call
            // is refused once one exists. With a phone, byCode proves the caller by SMS code and
            // the old pay password is overwritten.
            if (r.extra(0).isEmpty()) {
                u = r.user();
                if (r.get("password").isEmpty()) throw new ApiError(20002, "请输入支付密码");
                if (!Store.str(u, "pay_password").isEmpty()) throw new ApiError(1, "支付密码已设置，请通过找回支付密码修改");
            } else {
                u = byCode(st, r);
            }
            u.addProperty("pay_password", r.get("password"));
            return Store.message("支付密码设置成功");
        });
        s.on("user/user_advice", r -> {
            JsonObject u = r.user();
            // The content is trimmed before the check, so text made only of spaces counts as
            // empty.
            if (r.get("advice_content").trim().isEmpty()) throw new ApiError(1, "请输入反馈内容");
            JsonObject advice = new JsonObject();
            advice.add("user_id", u.get("user_id"));
            advice.addProperty("advice_content", r.get("advice_content"));
            advice.addProperty("dateline", Store.now());
            st.insert("advices", "advice_id", advice);
            return Store.message("感谢您的反馈");
        });
        s.on("user/get_user_discount_list", r -> {
            JsonObject u = r.user();
            String type = r.get("discount_type");
            // The price parameter takes precedence over user_price.
            String price = r.get("price").isEmpty() ? r.get("user_price") : r.get("price");
            JsonArray list = new JsonArray();
            for (JsonObject c : st.where("discounts", "user_id", Store.str(u, "user_id"))) {
                // An empty type or "-1" keeps every type. A price keeps only coupons whose
                // use_price is at or below it, so price 50 keeps use_price 0 and 50 and drops 100.
                // Unlike the count in info, status and expire_time are not checked here.
                if ((type.isEmpty() || type.equals("-1") || type.equals(Store.str(c, "discount_type")))
                        && (price.isEmpty() || Store.num(c, "use_price") <= Double.parseDouble(price))) {
                    list.add(c);
                }
            }
            JsonObject o = new JsonObject();
            o.add("discount_list", list);
            o.add("user_price", list);
            return o;
        });
        s.on("competition/certification_list", r -> {
            JsonObject o = new JsonObject();
            // This returns the same view of the user as get_user_info.
            o.add("certification_list", info(st, r.user()));
            return o;
        });
        s.on("competition/competition_certification", r -> {
            JsonObject u = r.user();
            String auth = Store.str(u, "is_auth");
            // is_auth "1" (passed) and "3" (under review) block resubmission. Any other value lets
            // the user submit again.
            if (auth.equals("1") || auth.equals("3")) throw new ApiError(1, auth.equals("1") ? "已通过实名认证" : "实名认证审核中");
            if (r.get("realname").isEmpty()) throw new ApiError(1, "请填写真实姓名");
            // Only the length is checked, so any 18-character string passes.
            if (r.get("id_card").length() != 18) throw new ApiError(1, "身份证号码格式错误");
            if (r.get("id_img01").isEmpty() || r.get("id_img02").isEmpty()) throw new ApiError(1, "请上传身份证正反面照片");
            for (String key : new String[]{"realname", "id_card", "belong", "country", "sex", "birthday"}) {
                u.addProperty(key, r.get(key));
            }
            // Both ID images arrive as Base64 text in ordinary parameters. The MIME decoder also
            // accepts line breaks inside that text. The two saved file names are joined with "#".
            u.addProperty("id_img", st.saveFile("jpg", Base64.getMimeDecoder().decode(r.get("id_img01")))
                    + "#" + st.saveFile("jpg", Base64.getMimeDecoder().decode(r.get("id_img02"))));
            // Nothing in this module moves is_auth from "3" to "1", so reduce_cash stays refused
            // until the record is changed some other way.
            u.addProperty("is_auth", "3");
            addMessage(st, u, "s1", "实名认证", "您的实名认证资料已提交，请等待审核");
            return Store.message("提交成功，请等待审核");
        });
        s.on("user/get_cash_account", r -> {
            JsonObject u = r.user();
            JsonObject info = new JsonObject();
            info.addProperty("is_set", isSet(u));
            for (String key : new String[]{"is_auth", "realname", "p_cash", "alipay", "bank_card", "default_flag"}) {
                info.addProperty(key, Store.str(u, key));
            }
            info.addProperty("available_cash", Store.str(u, "money"));
            // The total is available money plus p_cash. For example, money 10 and p_cash 5 give
            // Store.money(15.0).
            info.addProperty("total_cash", Store.money(Store.num(u, "money") + Store.num(u, "p_cash")));
            JsonObject o = new JsonObject();
            o.add("cash_info", info);
            return o;
        });
        s.on("user/set_default_account", r -> {
            JsonObject u = r.user();
            String flag = r.get("default_flag");
            // Flag "1" stores the account under alipay and flag "2" under bank_card. Either one
            // also becomes the default_flag.
            if (!flag.equals("1") && !flag.equals("2")) throw new ApiError(1, "请选择提现方式");
            if (r.get("trade_account").isEmpty()) throw new ApiError(1, "请输入提现账号");
            u.addProperty(flag.equals("1") ? "alipay" : "bank_card", r.get("trade_account"));
            u.addProperty("default_flag", flag);
            return Store.message("设置成功");
        });
        s.on("user/reduce_cash", r -> {
            JsonObject u = r.user();
            if (!"1".equals(Store.str(u, "is_auth"))) throw new ApiError(1, "请先完成实名认证");
            // Any default_flag other than "1", including an empty one, reads bank_card.
            String account = Store.str(u, "1".equals(Store.str(u, "default_flag")) ? "alipay" : "bank_card");
            if (account.isEmpty()) throw new ApiError(1, "请先设置提现账户");
            double amount = Store.num(r.params, "trade_money");
            if (amount <= 0) throw new ApiError(1, "请输入提现金额");
            // payFromBalance runs first, so p_cash grows only after its checks pass and the
            // balance has been deducted. For example, money 100 with trade_money 30 leaves money
            // 70, raises p_cash by 30 and logs a trade of -30.
            payFromBalance(st, u, amount, r.get("password"), "提现到" + account);
            u.addProperty("p_cash", Store.money(Store.num(u, "p_cash") + amount));
            return Store.message("提现申请已提交");
        });
        s.on("user/trade_log", r -> {
            StringBuilder html = new StringBuilder("<h3>交易记录</h3><table width=\"100%\">");
            // The trades are selected by the user_id parameter rather than by r.user(). The rows
            // are written as HTML for Store.page.
            for (JsonObject t : st.where("trades", "user_id", r.get("user_id"))) {
                html.append("<tr><td>").append(Store.str(t, "dateline")).append("</td><td>").append(Store.str(t, "title"))
                        .append("</td><td>").append(Store.str(t, "amount")).append("</td></tr>");
            }
            return Store.page(html + "</table>");
        });
        s.on("user/checkin", r -> {
            JsonObject u = r.user();
            int gain = nextCheckinCredit(u);
            if (gain == 0) throw new ApiError(1, "今天已经签到过了");
            // This computes the same day as nextCheckinCredit. It must run before checkin_date is
            // overwritten on the next line, because it reads the old date.
            u.addProperty("checkin_days", Store.str(u, "checkin_date").equals(Store.day(-1)) ? (int) Store.num(u, "checkin_days") % 7 + 1 : 1);
            u.addProperty("checkin_date", Store.day(0));
            addCredit(u, gain);
            JsonObject o = new JsonObject();
            o.add("credit", u.get("credit"));
            return o;
        });
        s.on("message/index", r -> {
            JsonObject u = r.user();
            List<JsonObject> mine = st.where("messages", "user_id", Store.str(u, "user_id"));
            // A message is kept only when its dateline compares greater than the given one as a
            // string. An empty dateline parameter keeps every message that has a non-empty
            // dateline.
            mine.removeIf(m -> Store.str(m, "dateline").compareTo(r.get("dateline")) <= 0);
            JsonObject o = new JsonObject();
            o.add("list", ShellModule.array(mine));
            return o;
        });
        s.on("my_foot/my_warning", r -> warning(r.user()));
    }

    /** The user's order reminders as my_warning and add_warning answer them: each one "1" or "0", is_all "1" when any is on. */
    static JsonObject warning(JsonObject u) {
        JsonObject w = new JsonObject();
        JsonObject set = u.getAsJsonObject("warning");
        boolean any = false;
        for (String key : new String[]{"order_0", "order_1", "order_2", "order_3", "foot_0", "foot_1", "foot_2"}) {
            // A user with no warning object reads every reminder as "0".
            boolean on = set != null && "1".equals(Store.str(set, key));
            w.addProperty(key, on ? "1" : "0");
            any |= on;
        }
        w.addProperty("is_all", any ? "1" : "0");
        JsonObject o = new JsonObject();
        o.add("warning", w);
        return o;
    }

    /** The user for a call that proves itself with the SMS code sent to the phone in the path. */
    private static JsonObject byCode(Store st, Request r) {
        // The checks run in this order: phone format, then existence (20005), then empty password
        // (20002), then SMS code (20003).
        String phone = phone(r.extra(0));
        JsonObject u = st.find("users", "username", phone);
        if (u == null) throw new ApiError(20005, "用户不存在");
        if (r.get("password").isEmpty()) throw new ApiError(20002, "密码格式错误");
        if (!st.useSmsCode(phone, r.get("verification_code"))) throw new ApiError(20003, "验证码错误");
        return u;
    }

    private static String phone(String phone) {
        // The whole string must be "1" followed by ten digits. For example, 12345678901 passes,
        // while a number with a country prefix or spaces fails with 20001.
        if (!phone.matches("1\\d{10}")) throw new ApiError(20001, "手机号码格式错误");
        return phone;
    }

    /** The user as the app reads it: stored fields less HIDDEN, plus the counts it shows. */
    static JsonObject info(Store st, JsonObject u) {
        // The deep copy lets HIDDEN keys be removed without touching the stored user.
        JsonObject o = u.deepCopy();
        for (String key : HIDDEN) o.remove(key);
        int coupons = 0;
        String now = Store.now();
        for (JsonObject c : st.where("discounts", "user_id", Store.str(u, "user_id"))) {
            String status = Store.str(c, "status");
            // A coupon is counted when its status is empty or "0" and its expire_time sorts after
            // now as a string.
            if ((status.isEmpty() || status.equals("0")) && Store.str(c, "expire_time").compareTo(now) > 0) coupons++;
        }
        o.addProperty("discount_num", String.valueOf(coupons));
        o.addProperty("is_set", isSet(u));
        o.addProperty("per_credit", nextCheckinCredit(u));
        return o;
    }

    /** "1" when the user has a pay password. */
    public static String isSet(JsonObject u) {
        return Store.str(u, "pay_password").isEmpty() ? "0" : "1";
    }

    /** E-beans the next check-in gives: 5 × day of a 7-day run, 130 on day 7; 0 once done today. */
    private static int nextCheckinCredit(JsonObject u) {
        String last = Store.str(u, "checkin_date");
        if (last.equals(Store.day(0))) return 0;
        // If the last check-in was yesterday with checkin_days 3, next is 4 and the credit is 20.
        // With checkin_days 6, next is 7 and the credit is 130. With checkin_days 7, the cycle
        // restarts at 1 and the credit is 5. An older or empty date also gives 1.
        int next = last.equals(Store.day(-1)) ? (int) Store.num(u, "checkin_days") % 7 + 1 : 1;
        return next == 7 ? 130 : 5 * next;
    }

    /**
     * Pays from the balance ("money"): needs a pay password, answers -5 when the given one (AES
     * text as the app sends it) is wrong, and logs the trade. For the areas' pay_by_account calls.
     */
    public static void payFromBalance(Store st, JsonObject u, double amount, String password, String title) {
        // The checks run in this order: a pay password is set, it matches (-5), and the balance is
        // enough. Nothing is changed unless all three pass.
        if (Store.str(u, "pay_password").isEmpty()) throw new ApiError(1, "请先设置支付密码");
        if (!password.equals(Store.str(u, "pay_password"))) throw new ApiError(-5, "支付密码错误");
        if (amount > Store.num(u, "money")) throw new ApiError(1, "余额不足");
        u.addProperty("money", Store.money(Store.num(u, "money") - amount));
        addTrade(st, u, title, -amount);
    }

    /** Logs a trade (amount signed) for the user's trade log. */
    public static void addTrade(Store st, JsonObject u, String title, double amount) {
        JsonObject t = new JsonObject();
        t.add("user_id", u.get("user_id"));
        t.addProperty("title", title);
        // A positive amount gets a leading "+". Zero and negative amounts get nothing added here.
        t.addProperty("amount", (amount > 0 ? "+" : "") + Store.money(amount));
        t.addProperty("dateline", Store.now());
        st.insert("trades", "trade_id", t);
    }

    /** Adds e-beans (negative to spend). */
    public static void addCredit(JsonObject u, int amount) {
        // credit is stored as a string, and the cast to int drops any fractional part before the
        // amount is added.
        u.addProperty("credit", String.valueOf((int) Store.num(u, "credit") + amount));
    }

    /** Gives the user a coupon valid for the given days (30 when empty). */
    public static JsonObject addCoupon(Store st, JsonObject u, String type, String amount, String usePrice, String days) {
        JsonObject c = new JsonObject();
        c.add("user_id", u.get("user_id"));
        c.addProperty("status", "0");
        c.addProperty("amount", amount);
        c.addProperty("discount_type", type);
        // An empty usePrice becomes "0", which passes every price filter in
        // get_user_discount_list.
        c.addProperty("use_price", usePrice.isEmpty() ? "0" : usePrice);
        // Days are converted to milliseconds, so "7" gives 604800000 ms from now. A non-numeric
        // value makes Long.parseLong throw.
        long ms = (days.isEmpty() ? 30 : Long.parseLong(days)) * 86400000L;
        c.addProperty("expire_time", Store.format(System.currentTimeMillis() + ms));
        return st.insert("discounts", "discount_id", c);
    }

    /** Adds a message for the user's message centre (message/index). */
    public static void addMessage(Store st, JsonObject u, String mtype, String title, String content) {
        JsonObject m = new JsonObject();
        m.add("user_id", u.get("user_id"));
        m.addProperty("mtype", mtype);
        m.addProperty("stype", "0");
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("dateline", Store.now());
        st.insert("messages", "mid", m);
    }
}
