/*
 * Reviews a used venue order from the mine tab. It opens the first row of the to-review list,
 * picks two tags, types a text and submits. It then reloads the list and checks the row, the
 * stored order and the newest comment.
 */
package com.pelvevex.clientandroid.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.MainActivity;
import com.kd.activity.ToEvaluateListActivity;
import com.kd.activity.VenueEvaluateActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Mine → to review → a used venue order → tags and text → submitted and shown as reviewed. */
@RunWith(RobolectricTestRunner.class)
public class ReviewVenueTest extends VenueTestBase {

    @Test
    public void reviewUsedVenue() throws Exception {
        logIn("13800000000");
        MainActivity main = mineTab().get();
        main.findViewById(R.id.mine_need_evaluate).performClick();
        ToEvaluateListActivity toReview = follow(main, ToEvaluateListActivity.class);
        final ListView list = ((PullToRefreshListView) toReview.findViewById(R.id.evaluate_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Row 1 is the first order as the adapter counts it, and it must offer a review before the
        // test opens it.
        assertTrue(row(list, 1).contains("去评价"));
        list.performItemClick(null, 1, 1);
        VenueEvaluateActivity review = follow(toReview, VenueEvaluateActivity.class);
        click(review.findViewById(R.id.ll), "环境好");
        click(review.findViewById(R.id.ll), "交通便利");
        ((EditText) review.findViewById(R.id.input_text)).setText("灯光很好");
        review.findViewById(R.id.submit).performClick();
        waitToast("已评价");
        // Requests the list data again directly, so the same row can switch to the reviewed state.
        toReview.requestAndParseEvalDetail();
        waitUntil(() -> row(list, 1).contains("已评价") && !row(list, 1).contains("去评价"));
        JsonObject order = server.store().find("orders", "signup_id", "900");
        assertEquals("1", Store.str(order, "is_eval"));
        // eval_num is compared as raw JSON text and must hold the two picked tags as ["0","3"].
        assertEquals("[\"0\",\"3\"]", order.get("eval_num").toString());
        // The newest row of venue_comments must carry the typed text.
        assertEquals("灯光很好", Store.str(server.store().table("venue_comments").get(server.store().table("venue_comments").size() - 1), "venue_comment"));
    }
}
