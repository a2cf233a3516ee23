/*
 * The second account opens the game list, switches to the third date tab, finds the game by title
 * and waits for its 0/4 sign-up count. It posts a comment through the comment dialog and checks
 * the row in the server's comment table. It then signs up. The first balance commit is made while
 * the game's server status is "1" and must be refused. After the status returns to "0", payment
 * must mark the order paid and take 30 off the balance. Last, the server's sign-up count is
 * changed, the first account logs in, and the same list must show the game as full with the
 * comment and its reply count.
 */
package com.pelvevex.clientandroid.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.appointball.AppointBallListActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The second account finds a game in the list, comments on it, signs up and pays with the balance. */
@RunWith(RobolectricTestRunner.class)
public class JoinGameJobTest extends PlayTestBase {

    @Test
    public void findCommentSignUpAndPay() throws Exception {
        MainActivity main = start(SECOND);
        main.findViewById(R.id.rl_appointment).performClick();
        AppointBallListActivity list = follow(main, AppointBallListActivity.class);
        // The list opens on today's tab; the game is the day after tomorrow's (后天).
        ((RadioGroup) list.findViewById(R.id.appoint_ball_list_date_radioGroup)).getChildAt(2).performClick();
        clickRow(list.findViewById(R.id.appoint_ball_list), "周末网球双打");
        AppointBallDetailActivity detail = follow(list, AppointBallDetailActivity.class);
        // "0/4" appearing shows the detail has loaded from the server before anything is clicked.
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("0/4"));

        detail.findViewById(R.id.ll_comment).performClick();
        type(dialog(), R.id.item_comment_dialog_et, "周末见");
        dialog().findViewById(R.id.item_comment_dialog_commit).performClick();
        waitToast("评论成功");
        assertEquals("周末见", server.store().find("activity_comments", "activity_id", "1").get("comment").getAsString());

        detail.findViewById(R.id.appoint_ball_commit).performClick();
        JsonObject me = server.store().find("users", "username", SECOND);
        // The balance is read before checkout opens, so the later difference covers only this
        // payment. The expected drop of 30 is what this game charges.
        double before = me.get("money").getAsDouble();
        PayNewActivity pay = follow(detail, PayNewActivity.class);
        JsonObject game = server.store().find("activities", "activity_id", "1");
        // Setting status "1" between opening checkout and committing makes the server answer with
        // the paused-sign-up toast. The same checkout screen is then reused once the status is
        // back to "0".
        game.addProperty("status", "1");
        commitWithBalance(pay);
        waitToast("该约球已暂停报名");
        game.addProperty("status", "0");
        payWithBalance(pay);
        JsonObject order = order("activity", "1");
        assertEquals("2", order.get("status").getAsString());
        assertEquals(before - 30, me.get("money").getAsDouble(), 0.001);

        game.addProperty("signup_number", "1");
        // Logging in as the first account switches the session. The returned screen is not used,
        // and the game is reopened from the list opened earlier.
        start(FIRST);
        clickRow(list.findViewById(R.id.appoint_ball_list), "周末网球双打");
        AppointBallDetailActivity full = follow(list, AppointBallDetailActivity.class);
        waitUntil(() -> texts(full.getWindow().getDecorView()).contains("报名人数已满"));
        // Row 0 of the comment list must hold the comment posted above, with a count of zero
        // replies.
        String comment = row((ListView) full.findViewById(R.id.appoint_ball_comments_lst), 0);
        assertTrue(comment.contains("周末见") && comment.contains("0条回复"));
        // signup_number goes back to "4" once the checks are done; nothing is asserted after it.
        game.addProperty("signup_number", "4");
    }
}
