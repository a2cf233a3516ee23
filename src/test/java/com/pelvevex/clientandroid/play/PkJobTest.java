/*
 * Runs a challenge between the two seeded accounts through the map screens. The first account
 * fills the challenge form, and confirming without an address must be rejected. After a venue is
 * picked, the server holds a challenge with p_status "0". The second account taps the map marker,
 * accepts from the list shown there and pays; the challenge then gets an order_id and p_status
 * "1". The first account's list must show the opponent but no result button until the test marks
 * that order paid. Recording a win must set is_win, update the rank panel, and put the winner
 * first in the challenge ranking.
 */
package com.pelvevex.clientandroid.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.galroLio.ActivityAddFriends;
import com.google.gson.JsonObject;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.pk.MyPKListActivity;
import com.pelvevex.clientandroid.activities.pk.PKMapModeActivity;
import com.pelvevex.clientandroid.activities.pk.StartPKActivity;
import com.pelvevex.clientandroid.activities.utils.PKPayActivity;
import com.pelvevex.clientandroid.activities.utils.RankingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The first account starts a challenge (no venue first), the second accepts it on the map,
 * the first sets the result; the challenge list and the ranking change. The map screens are opened
 * with the intents the app uses (nothing in the current menus starts them).
 */
@RunWith(RobolectricTestRunner.class)
public class PkJobTest extends PlayTestBase {

    @Test
    public void startAcceptAndDecideAChallenge() throws Exception {
        start(FIRST);
        PKMapModeActivity map = open(PKMapModeActivity.class);
        click(map, "菜单");
        click(map, "发起约战");
        StartPKActivity form = follow(map, StartPKActivity.class);
        // Idling for 1.1 s lets the form's delayed setup run before the time field is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        form.findViewById(R.id.start_appoint_ball_start_time).performClick();
        pickDateTime(2, 18);
        pick(form, R.id.start_appoint_ball_gridview_sport_level, 1);
        type(form, R.id.start_appoint_ball_sport_price, "80");
        click(form, "确认");
        // Confirming with no venue is rejected with the address toast before anything is sent.
        waitToast("请输入地址");
        form.findViewById(R.id.start_appoint_ball_sport_address).performClick();
        ActivityAddFriends picker = follow(form, ActivityAddFriends.class);
        clickRow(picker.findViewById(R.id.country_lvcountry), "朝阳网球中心");
        giveResult(picker, form);
        click(form, "确认");
        waitToast("发起约战成功");
        follow(form, PKMapModeActivity.class);
        // The challenge is looked up by its creator's user_id "1". p_status "0" means no one has
        // accepted it yet.
        JsonObject pk = server.store().find("pks", "user_id", "1");
        assertEquals("0", pk.get("p_status").getAsString());

        start(SECOND);
        PKMapModeActivity map2 = open(PKMapModeActivity.class);
        // The tap point must be where the challenge's marker is drawn; tapMarker keeps tapping
        // until the list overlay shows.
        tapMarker(map2, new LatLng(39.922, 116.462));
        clickInRow(map2.findViewById(R.id.pk_map_list), "应战");
        PKPayActivity pay = follow(map2, PKPayActivity.class);
        click(pay, "确认支付");
        // order_id appears on the challenge record only once the accept payment has reached the
        // server.
        waitUntil(() -> pk.has("order_id"));
        assertEquals("1", pk.get("p_status").getAsString());
        start(FIRST);
        MyPKListActivity unpaid = open(MyPKListActivity.class);
        waitUntil(() -> texts(unpaid.findViewById(R.id.my_pk_list)).contains("网球阿强"));
        // With the order still unpaid, the row shows the opponent but not the result button.
        assertFalse(texts(unpaid.findViewById(R.id.my_pk_list)).contains("成功"));
        // The pay service stand-in answers unpaid; the test alone marks the order paid.
        server.store().find("orders", "signup_id", pk.get("order_id").getAsString()).addProperty("status", "2");

        // Logging in again and reopening the list makes it load with the paid order, so the result
        // button appears.
        start(FIRST);
        MyPKListActivity mine = open(MyPKListActivity.class);
        clickInRow(mine.findViewById(R.id.my_pk_list), "成功");
        waitToast("修改成功");
        assertEquals("1", pk.get("is_win").getAsString());
        // The rank label's parent holds the whole standing panel. It first reads "名次:" with
        // nothing after it, until the server data fills it in.
        View standing = (View) open(MyPKListActivity.class).findViewById(R.id.mingci).getParent();
        waitUntil(() -> !texts(standing).startsWith("名次:\n"));
        // One win and no losses puts the first account at rank 2, in the panel's line-per-field
        // format.
        assertEquals("名次:2\n胜场:1\n负场:0\n", texts(standing));
        PKMapModeActivity map3 = open(PKMapModeActivity.class);
        click(map3, "菜单");
        click(map3, "约战排行");
        RankingActivity rank = follow(map3, RankingActivity.class);
        waitUntil(() -> texts(rank.findViewById(R.id.venue_list)).contains("球友小王"));
        String rows = texts(rank.findViewById(R.id.venue_list));
        assertTrue(rows, rows.indexOf("球友小王") < rows.indexOf("飞人阿杰"));
    }

    /** Taps the map view where the marker at the place is drawn, as the user does, until the challenges there show. */
    private static void tapMarker(PKMapModeActivity map, LatLng place) throws Exception {
        MapView view = (MapView) map.findViewById(R.id.pk_map_mapView);
        // Tapping happens inside the wait, so every poll taps again; an early tap can miss because
        // the marker may not be placed yet. The loop ends once the dialog backdrop is visible.
        waitUntil(() -> {
            tapMap(view, place);
            return map.findViewById(R.id.ll_dialog_bg).getVisibility() == View.VISIBLE;
        });
    }
}
