package com.pelvevex.clientandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

/** Job 27: bet e-beans on a match, comment on it, see the bet log, the bet's result and the ranking. */
@RunWith(RobolectricTestRunner.class)
public class BettingJobTest extends ShopTestBase {

    @Test
    public void betCommentLogResultAndRanking() throws Exception {
        JsonObject u = logInNewMember("0.00", "500");
        MainActivity main = openTab(R.id.rb_content_fragment_wish);
        ListView features = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getView().findViewById(R.id.lv_happy_ball);
        waitUntil(() -> features.getAdapter() != null && features.getAdapter().getCount() > 0);
        features.getAdapter().getView(0, null, features).findViewById(R.id.iv_image_enter).performClick();
        BettingBallListActivity matches = follow(main, BettingBallListActivity.class);
        tapRow(matches, R.id.list, 0);
        BettingBallDetialeActivity match = follow(matches, BettingBallDetialeActivity.class);
        waitUntil(() -> "北京队".contentEquals(((TextView) match.findViewById(R.id.group1name)).getText()));
        click(match, R.id.team2layout);
        click(match, R.id.select);
        click(match, R.id.num5);
        click(match, R.id.bet);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.keepbet) != null);
        assertEquals("400", u.get("credit").getAsString());

        click(match, R.id.message);
        BettingBallWordActivity words = follow(match, BettingBallWordActivity.class);
        click(words, R.id.message);
        click(words, R.id.submint);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) words.findViewById(R.id.goneview).findViewById(R.id.content)).setText("看好上海队");
        click(words, R.id.submint);
        waitUntil(() -> texts(words.findViewById(R.id.list)).contains("看好上海队"));

        click(matches, R.id.guesslog);
        BallBarHistoryActivity log = follow(matches, BallBarHistoryActivity.class);
        tapRow(log, R.id.lv_ball_bar_history, 0);
        BallBarResultActivity result = follow(log, BallBarResultActivity.class);
        waitUntil(() -> "投注e豆：100".contentEquals(((TextView) result.findViewById(R.id.tv_result_e)).getText()));
        assertEquals("上海队(3)", ((TextView) result.findViewById(R.id.tv_result_content)).getText().toString());

        click(matches, R.id.ranging);
        BallBarRankingActivity ranking = follow(matches, BallBarRankingActivity.class);
        tapRow(ranking, R.id.lv_list_rank, 0);
        waitToast("关注成功");
        assertNotNull(server.store().find("bet_focus", "user_id", u.get("user_id").getAsString()));
    }
}
