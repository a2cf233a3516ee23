/*
 * Bets e-beans on a match as a newly created member, comments on it, then checks the bet log, a
 * result and the ranking. The test inserts its own copy of match 1, which shows as the last row,
 * and decides only that copy after the bets. It bets on both teams: the log later shows 100
 * e-beans on team 2 and 20 on team 1, taking the credit to 380. With team 2 declared winner, the
 * log must show one lost and one won bet. The result screen must pay 300, bringing the credit to
 * 680. Following the first player in the bet ranking must add a bet_focus row for this user.
 */
package com.pelvevex.clientandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kd.activity.BallBarHistoryActivity;
import com.kd.activity.BallBarRankingActivity;
import com.kd.activity.BallBarResultActivity;
import com.kd.activity.BettingBallDetialeActivity;
import com.kd.activity.BettingBallListActivity;
import com.kd.activity.BettingBallWordActivity;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Bet e-beans on a match, comment on it, see the bet log, the bet's result and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class BettingJobTest extends ShopTestBase {

    @Test
    public void betCommentLogResultAndRanking() throws Exception {
        JsonObject u = logInNewMember("0.00", "500");
        // The test's own copy of the first match (the last row of the list), decided below.
        JsonObject game = server.store().insert("matches", "bid", server.store().find("matches", "bid", "1").deepCopy());
        MainActivity main = openTab(R.id.rb_content_fragment_wish).get();
        ListView features = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.lv_happy_ball);
        waitUntil(() -> features.getAdapter() != null && features.getAdapter().getCount() > 0);
        // Row 0 is built with the adapter's getView and its enter image clicked directly, which
        // opens the match list.
        features.getAdapter().getView(0, null, features).findViewById(R.id.iv_image_enter).performClick();
        BettingBallListActivity matches = follow(main, BettingBallListActivity.class);
        ListView rows = (ListView) matches.findViewById(R.id.list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        // The last row is the test's own copy of the match.
        tapRow(rows, rows.getAdapter().getCount() - 1);
        BettingBallDetialeActivity match = follow(matches, BettingBallDetialeActivity.class);
        waitUntil(() -> "北京队".contentEquals(((TextView) match.findViewById(R.id.group1name)).getText()));
        click(match, R.id.team2layout);
        click(match, R.id.select);
        click(match, R.id.num5);
        click(match, R.id.bet);
        // The first bet brings up a dialog; its keepbet button stays on the match so a second bet
        // can be placed.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.keepbet) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.keepbet).performClick();
        click(match, R.id.team1layout);
        click(match, R.id.bet);
        // 380 is the credit after both bets: 100 on team 2 and 20 on team 1, as the log later
        // shows.
        waitUntil(() -> "380".equals(u.get("credit").getAsString()));

        click(match, R.id.message);
        BettingBallWordActivity words = follow(match, BettingBallWordActivity.class);
        click(words, R.id.message);
        click(words, R.id.submint);
        // The empty-comment toast is read straight away, with no wait, after the submit click.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) words.findViewById(R.id.goneview).findViewById(R.id.content)).setText("看好上海队");
        click(words, R.id.submint);
        waitUntil(() -> texts(words.findViewById(R.id.list)).contains("看好上海队"));

        // The winner is set only after the bets are placed, so the log shows them decided when it
        // opens.
        game.addProperty("winner", "2");
        game.addProperty("score", "1:2");
        click(matches, R.id.guesslog);
        BallBarHistoryActivity log = follow(matches, BallBarHistoryActivity.class);
        ListView history = (ListView) log.findViewById(R.id.lv_ball_bar_history);
        // Tapping row 1 opens the won bet's result. Both rows' texts are read by building their
        // views from the adapter.
        tapRow(history, 1);
        String lost = texts(history.getAdapter().getView(0, null, history)), won = texts(history.getAdapter().getView(1, null, history));
        assertTrue(lost, lost.contains("未中奖\n投注20e豆"));
        assertTrue(won, won.contains("已中奖\n投注100e豆"));
        BallBarResultActivity result = follow(log, BallBarResultActivity.class);
        waitUntil(() -> "投注e豆：100".contentEquals(((TextView) result.findViewById(R.id.tv_result_e)).getText()));
        assertEquals("上海队(3)", ((TextView) result.findViewById(R.id.tv_result_content)).getText().toString());
        // A 300 return on the 100 e-bean stake for team 2, which the result shows with odds of 3,
        // lifts the credit from 380 to 680.
        assertEquals("300", ((TextView) result.findViewById(R.id.tv_result_win)).getText().toString());
        assertEquals("680", u.get("credit").getAsString());

        click(matches, R.id.ranging);
        BallBarRankingActivity ranking = follow(matches, BallBarRankingActivity.class);
        // Tapping row 0 of the ranking list follows that player; the follow must be stored under
        // this user's id.
        tapRow(ranking, R.id.lv_list_rank, 0);
        waitToast("关注成功");
        assertNotNull(server.store().find("bet_focus", "user_id", u.get("user_id").getAsString()));
    }
}
