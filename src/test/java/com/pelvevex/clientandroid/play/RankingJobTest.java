/*
 * Opens the competition ranking as the first account, through the competition list's action bar.
 * The first tab must list three players in descending credit order and show a credit of 440 and a
 * rate of 69%. Checking the second tab reloads the list. Once the third player is gone, the
 * remaining two must appear in reversed order and another player must be absent.
 */
package com.pelvevex.clientandroid.play;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.competition.CompetitionListActivity;
import com.pelvevex.clientandroid.activities.competition.CompetitionRankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The competition ranking lists the seeded credits by credit, overall and for singles. */
@RunWith(RobolectricTestRunner.class)
public class RankingJobTest extends PlayTestBase {

    @Test
    public void rankingListsCreditsInOrder() throws Exception {
        MainActivity main = start(FIRST);
        main.findViewById(R.id.rl_competition).performClick();
        CompetitionListActivity list = follow(main, CompetitionListActivity.class);
        list.findViewById(R.id.action_bar_right_img).performClick();
        CompetitionRankActivity rank = follow(list, CompetitionRankActivity.class);
        // The wait is for the last of the three names, so all three rows are present before their
        // positions are compared.
        waitUntil(() -> texts(rank.findViewById(R.id.venue_list)).contains("飞人阿杰"));
        String all = texts(rank.findViewById(R.id.venue_list));
        // The rows' text is joined into one string, so order is checked by comparing where each
        // name first appears.
        assertTrue(all, all.indexOf("球友小王") < all.indexOf("网球阿强") && all.indexOf("网球阿强") < all.indexOf("飞人阿杰"));
        assertTrue(all, all.contains("440") && all.contains("69%"));

        RadioGroup tabs = (RadioGroup) rank.findViewById(R.id.venue_list_rg);
        // The tab is checked through its id, which starts the reload. Waiting for a name to
        // disappear tells the new data apart from the old list.
        tabs.check(tabs.getChildAt(1).getId());
        waitUntil(() -> !texts(rank.findViewById(R.id.venue_list)).contains("飞人阿杰"));
        String singles = texts(rank.findViewById(R.id.venue_list));
        assertTrue(singles, singles.indexOf("网球阿强") < singles.indexOf("球友小王"));
        assertFalse(singles.contains("羽球小李"));
    }
}
