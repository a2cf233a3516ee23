/*
 * Inserts wish rows straight into the server store through the wish helper, so each rule is tested
 * without the release screens. The first test seeds three payments on a wish that is still open,
 * asks the draw dialog for a new supporter until the shown one changes, and checks that the
 * confirmed reward goes to the supporter shown last. The second test seeds a wish one day past its
 * deadline. The supporter must see raising closed with no stage button, and the owner must see the
 * show-off button.
 */
package com.pelvevex.clientandroid.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kd.activity.WishDetailActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The rules the wish job rests on: when the raising ends, who may draw, and which draw counts. */
@RunWith(RobolectricTestRunner.class)
public class WishRulesTest extends WishTestBase {

    @Test
    public void theDrawConfirmsTheBatchShownAfterAskingForAnother() throws Exception {
        // Reward way "1", a deadline one day ahead and three supporters needed. The three 10.00
        // payments below meet the 30.00 target: 3 × 10 = 30.
        String wid = wish("1", "+1", 3);
        List<JsonObject> users = server.store().table("users");
        for (int i = 0; i < 3; i++) {
            JsonObject raise = new JsonObject();
            raise.addProperty("wid", wid);
            // Payments come from the first three users in store order, which the number shown by
            // the draw maps back to.
            raise.add("uid", users.get(i).get("user_id"));
            raise.addProperty("income_price", "10.00");
            server.store().insert("wish_raises", "id", raise);
        }
        logIn(OWNER);
        WishDetailActivity detail = open(WishDetailActivity.class, new Intent().putExtra("wid", wid).putExtra("type", "1"));
        click(detail.findViewById(R.id.lv_pro_wish), "回报");
        Dialog draw = dialog();
        String first = shown(draw);
        String now = first;
        // Asks for another draw up to 30 times until the shown number changes. If it never
        // changes, now stays equal to first and that batch is confirmed.
        for (int i = 0; i < 30 && now.equals(first); i++) {
            draw.findViewById(R.id.tv_wish_chang_lucky).performClick();
            settle(100);
            now = shown(draw);
        }
        draw.findViewById(R.id.appoint_ball_commit).performClick();
        waitUntil(() -> !server.store().where("wish_rewards", "wid", wid).isEmpty());
        String winner = server.store().find("wish_rewards", "wid", wid).get("uid").getAsString();
        // The shown number is a 1-based index into users: "2" gives users.get(1).
        assertEquals(users.get(Integer.parseInt(now) - 1).get("user_id").getAsString(), winner);
    }

    @Test
    public void aWishPastItsDeadlineStopsRaisingAndOnlyItsOwnerPostsTheShowOff() throws Exception {
        // Reward way "0", a deadline one day past and five supporters needed.
        String wid = wish("0", "-1", 5);
        logIn(SUPPORTER);
        WishDetailActivity detail = open(WishDetailActivity.class, new Intent().putExtra("wid", wid).putExtra("type", "0"));
        waitUntil(() -> texts(detail.findViewById(R.id.lv_pro_wish)).contains("筹集时间已到"));
        assertEquals("0小时0分0秒", ((TextView) detail.findViewById(R.id.tv_wish_end_time)).getText().toString());
        assertFalse(detail.findViewById(R.id.appoint_ball_commit).isEnabled());
        // For the supporter, no row of the progress list shows a stage button.
        assertNull(stageButton(detail));
        logIn(OWNER);
        WishDetailActivity own = open(WishDetailActivity.class, new Intent().putExtra("wid", wid).putExtra("type", "1"));
        waitUntil(() -> "晒单".equals(stageButton(own)));
        assertTrue(texts(own.findViewById(R.id.lv_pro_wish)).contains("等待发布者晒单"));
    }

    /** A wish of the seeded owner with the reward way, its deadline days from now and the supporters it needs. */
    private static String wish(String backWay, String days, int people) {
        // The deadline is now plus days × 86,400,000 ms, so "-1" gives one day ago, formatted in
        // local time.
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.util.Date(System.currentTimeMillis() + Integer.parseInt(days) * 86400000L));
        // The row belongs to uid 501, the seeded owner, and holds a single progress entry with the
        // same reward way.
        JsonObject w = JsonParser.parseString("{\"uid\":\"501\",\"wish_theme\":\"规则测试\",\"wish_content\":\"测试\","
                + "\"wish_image\":\"\",\"back_content\":\"一桶网球\",\"back_images\":\"\",\"address\":\"北京市\","
                + "\"target_money\":\"30.00\",\"pay_num\":\"10\",\"back_num\":\"1\",\"raise_status\":\"0\",\"pros\":[{\"back_way\":\""
                + backWay + "\",\"content\":\"心愿发布\",\"dateline\":\"\",\"images\":\"\",\"is_bask\":\"0\",\"win_list\":\"\"}]}").getAsJsonObject();
        w.addProperty("back_way", backWay);
        w.addProperty("raise_person", String.valueOf(people));
        w.addProperty("end_time", end);
        // Returns the wid the stored row carries after insertion.
        return server.store().insert("wishes", "wid", w).get("wid").getAsString();
    }

    /** The text of the stage button (回报 or 晒单) the progress list shows, or null. */
    private static String stageButton(WishDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.lv_pro_wish);
        // A ListView creates child views only during layout, so it is measured and laid out 4000
        // px tall to hold every row before the children are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView b = (TextView) list.getChildAt(i).findViewById(R.id.tv_comment_order);
            // The first row whose stage button is visible gives the text.
            if (b.getVisibility() == View.VISIBLE) return b.getText().toString();
        }
        return null;
    }

    /** The supporter number the draw dialog shows. */
    private static String shown(Dialog draw) {
        GridView grid = (GridView) draw.findViewById(R.id.gv_wish_record);
        // getView(0) builds the first grid cell, which shows the current supporter's number.
        return ((TextView) grid.getAdapter().getView(0, null, grid)).getText().toString();
    }
}
