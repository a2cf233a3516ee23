package com.pelvevex.clientandroid.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import server.ApiServer;

/** The rules the play jobs rest on, on a fresh API stand-in: sign-up limits, challenge states, ranking order. */
public class PlayRulesTest {
    private static ApiServer api;

    @BeforeClass
    public static void startOwnServer() throws Exception {
        api = new ApiServer().start(0);
    }

    @AfterClass
    public static void stop() throws Exception {
        api.stop();
    }

    @Test
    public void signUpLimits() throws Exception {
        String first = login("13800000000"), second = login("13800000001"), third = login("13800000002"), fourth = login("13800000003");
        String start = new SimpleDateFormat("yyyy-M-d H:m:s").format(new Date(System.currentTimeMillis() + 5 * 86400000L));
        String end = start.replaceFirst(" \\d+:", " 23:");
        String id = ok(call(first, "activity/add_activity", "{\"venue_id\":\"1\",\"start_time\":\"" + start + "\",\"end_time\":\"" + end
                + "\",\"signup_number\":\"2\",\"price\":\"20\",\"sex\":\"2\"}")).get("activity_id").getAsString();
        String game = "{\"activity_id\":\"" + id + "\"}";
        String signup = ok(call(second, "activity/commit_signup", game)).get("signup_id").getAsString();
        assertEquals(-11, code(call(second, "activity/commit_signup", game)));
        ok(call(third, "activity/commit_signup", game));
        assertEquals(-10, code(call(fourth, "activity/commit_signup", game)));
        assertEquals("已有人报名，无法修改活动信息", call(first, "activity/update_my_activity", "{\"activity_id\":\"" + id + "\",\"price\":\"30\"}").get("error_message").getAsString());
        ok(call(second, "order/cancel_del_order", "{\"signup_id\":\"" + signup + "\",\"op_type\":\"0\"}"));
        ok(call(first, "activity/stop_my_activity", "{\"activity_id\":\"" + id + "\",\"act_stop\":\"1\"}"));
        assertEquals(-14, code(call(fourth, "activity/commit_signup", game)));
        ok(call(first, "activity/stop_my_activity", "{\"activity_id\":\"" + id + "\",\"act_stop\":\"0\"}"));
        ok(call(fourth, "activity/commit_signup", game));

        assertEquals("请输入搭档完整信息", call(first, "competition/commit_signup", "{\"competition_id\":\"2\",\"type\":\"1\"}").get("error_message").getAsString());
        assertEquals(-14, code(call(first, "competition/commit_signup", "{\"competition_id\":\"3\"}")));
        api.store().find("users", "username", "13800000002").addProperty("is_auth", "3");
        assertEquals("请先完成实名认证", call(third, "competition/commit_signup", "{\"competition_id\":\"1\"}").get("error_message").getAsString());
    }

    @Test
    public void challengeStatesAndRanking() throws Exception {
        String owner = login("13800000002"), challenger = login("13800000001"), other = login("13800000003");
        String pk = "{\"pid\":\"3\",\"is_win\":\"2\"}";
        assertEquals(1, code(call(owner, "act_pk/signup", pk)));
        assertEquals(1, code(call(owner, "act_pk/set_pk_status", pk)));
        String order = ok(call(challenger, "act_pk/signup", pk)).get("order_id").getAsString();
        assertEquals(1, code(call(other, "act_pk/signup", pk)));
        assertEquals("应战方尚未支付，不能设置结果", call(owner, "act_pk/set_pk_status", pk).get("error_message").getAsString());
        assertEquals("已有人应战，不能删除", call(owner, "act_pk/delete_my_start_pk", "{\"out_trade_no\":\"3\"}").get("error_message").getAsString());
        api.store().find("orders", "signup_id", order).addProperty("status", "2");
        assertEquals(1, code(call(challenger, "act_pk/set_pk_status", pk)));
        ok(call(owner, "act_pk/set_pk_status", pk));
        assertEquals(1, code(call(owner, "act_pk/set_pk_status", "{\"pid\":\"3\",\"is_win\":\"1\"}")));
        assertEquals(1, code(call(challenger, "act_pk/feedback", "{\"pid\":\"3\",\"msg\":\"不服\"}")));
        ok(call(owner, "act_pk/feedback", "{\"pid\":\"3\",\"msg\":\"对方迟到\"}"));
        // 网球阿强 now has 2 wins; 羽球小李 1 win 1 loss ranks below him; 飞人阿杰 0-2 last.
        String ranks = call(owner, "act_pk/get_rank_list", "{}").get("list").toString();
        assertTrue(ranks, ranks.indexOf("网球阿强") < ranks.indexOf("羽球小李") && ranks.indexOf("羽球小李") < ranks.indexOf("飞人阿杰"));
        JsonObject mine = call(challenger, "act_pk/get_my_pk_list", "{}").getAsJsonObject("my_rank");
        assertEquals("1", mine.get("rank").getAsString());
        assertEquals("2", mine.get("win_num").getAsString());
        // Doubles credits only, then both kinds added up: 飞人阿杰 leads doubles, 球友小王 overall.
        assertEquals("飞人阿杰", firstName(call(owner, "competition/get_credit_list", "{\"type\":\"2\",\"act_type\":\"0\"}")));
        assertEquals("球友小王", firstName(call(owner, "competition/get_credit_list", "{\"type\":\"0\",\"act_type\":\"0\"}")));
    }

    private static String firstName(JsonObject list) {
        return list.getAsJsonArray("credit_list").get(0).getAsJsonObject().get("nickname").getAsString();
    }

    /** Logs in with the seeded password (as the app sends it) and returns the session cookie. */
    private static String login(String phone) throws Exception {
        HttpURLConnection c = post("user/login/" + phone, "{\"password\":\"fQ3/fWHL2MhBPjCqSq1P7Q==\"}", null);
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        c.getInputStream().close();
        return cookie;
    }

    private static JsonObject call(String cookie, String path, String json) throws Exception {
        HttpURLConnection c = post(path, json, cookie);
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    private static HttpURLConnection post(String path, String json, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api.baseUrl() + "/v1/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static int code(JsonObject reply) {
        return reply.get("error_code").getAsInt();
    }

    private static JsonObject ok(JsonObject reply) {
        assertEquals(reply.toString(), 0, code(reply));
        return reply;
    }
}
