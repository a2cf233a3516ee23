// Part of the API stand-in server: what the app's start and home read (cities and areas, ball
// types, the venue cache and hot venues, banners, company info, share texts and rewards, H5 pages).
// Seeds: shell.json, and venue.json (the venues table, which the venue area extends).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.ApiServer.ApiError;

import java.util.Map;

public class ShellModule implements Module {

    @Override
    public void register(ApiServer s) {
        Store st = s.store();
        st.load("shell.json");
        st.load("venue.json");
        s.on("location/get_city_list", r -> cached("city_list", rows(st, "cities"), st));
        s.on("location/get_area_list", r -> {
            JsonObject o = new JsonObject();
            o.add("area_list", array(st.where("areas", "city_id", r.get("city_id"))));
            return o;
        });
        s.on("ball_data/get_data_list", r -> cached("list", rows(st, "ball_types"), st));
        s.on("venue/get_cache_venue_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject v : st.table("venues")) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"venue_id", "venue_name", "venue_type", "longitude", "latitude", "hot"}) {
                    item.addProperty(k, Store.str(v, k));
                }
                list.add(item);
            }
            return cached("venue_list", list, st);
        });
        s.on("venue/get_hot_venue_list", r -> {
            JsonObject o = new JsonObject();
            o.add("venue_list", array(st.where("venues", "hot", "1")));
            return o;
        });
        s.on("pic_act/get_top_list", r -> {
            JsonObject o = new JsonObject();
            o.add("is_train", st.value("is_train"));
            o.add("pic_list", rows(st, "banners"));
            return o;
        });
        s.on("location/get_about", r -> {
            JsonObject o = new JsonObject();
            o.add("about", st.value("about"));
            return o;
        });
        s.on("share/index", r -> share(st, r.get("stype"), r.get("sid")));
        s.on("share/send", r -> reward(st, r));
        for (Map.Entry<String, JsonElement> page : st.value("pages").getAsJsonObject().entrySet()) {
            String html = Store.page(page.getValue().getAsString());
            s.on(page.getKey(), r -> html);
        }
    }

    /** A list the app caches in SQLite: fresh data (is_db 0) and its lifetime in seconds. */
    private static JsonObject cached(String key, JsonArray list, Store st) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        o.addProperty("is_db", 0);
        o.add("cdateline", st.value("cache_seconds"));
        return o;
    }

    private static JsonArray rows(Store st, String table) {
        return array(st.table(table));
    }

    static JsonArray array(Iterable<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject row : rows) a.add(row);
        return a;
    }

    /** The share texts of a share type (a1, o2, f1, ...), pointing at the share page of the item. */
    private static JsonObject share(Store st, String stype, String sid) {
        JsonElement texts = st.value("share").getAsJsonObject().get(stype);
        if (texts == null) throw new ApiError(1, "未知的分享类型");
        JsonObject o = texts.getAsJsonObject().deepCopy();
        o.remove("reward");
        o.addProperty("share_url", "http://${host}/v1/middle/show_middle?stype=" + stype + "&sid=" + sid);
        return o;
    }

    /**
     * After a share: the share type's reward, once per user and shared item; a coupon
     * (discount_type, amount) or e-beans (amount). amount 0 when already rewarded.
     */
    private static JsonObject reward(Store st, ApiServer.Request r) {
        JsonObject u = r.user();
        String stype = r.get("stype");
        JsonObject o = share(st, stype, r.get("sid"));
        JsonObject reward = st.value("share").getAsJsonObject().getAsJsonObject(stype).getAsJsonObject("reward");
        String key = Store.str(u, "user_id") + "/" + stype + "/" + r.get("sid");
        if (reward == null || st.find("shares", "key", key) != null) {
            o.addProperty("amount", "0");
            return o;
        }
        JsonObject done = new JsonObject();
        done.addProperty("key", key);
        st.table("shares").add(done);
        String amount = Store.str(reward, "amount");
        if (reward.has("discount_type")) {
            JsonObject coupon = AccountModule.addCoupon(st, u, Store.str(reward, "discount_type"), amount,
                    Store.str(reward, "use_price"), Store.str(reward, "days"));
            o.add("discount_id", coupon.get("discount_id"));
            o.add("discount_type", coupon.get("discount_type"));
        } else {
            AccountModule.addCredit(u, (int) Double.parseDouble(amount));
        }
        o.addProperty("amount", amount);
        return o;
    }
}
