/*
 * Checks two lists reached from the Mine tab against the server store. Venue 3's detail screen is
 * opened directly by intent and followed. The venue must then be the only row in the followed
 * list; the row's button and a confirm dialog unfollow it, after which both the list and the
 * follows row must be empty. Last, the visited-venues list must show 朝阳网球中心 at position 1, and
 * opening it must load its name and at least one comment.
 */
package com.pelvevex.clientandroid.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.BookingActivity;
import com.kd.activity.MainActivity;
import com.kd.activity.MyAttentionActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A followed venue shows in Mine's followed list and leaves it on unfollow; a used venue shows among visited venues. */
@RunWith(RobolectricTestRunner.class)
public class VisitedAndFollowedTest extends VenueTestBase {

    @Test
    public void followedAndVisitedVenues() throws Exception {
        logIn("13800000000");
        // The "venue_id" extra skips the venue list, so id "3" must exist in the seeded store.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VenueDetailActivity.class).putExtra("venue_id", "3");
        final VenueDetailActivity detail = Robolectric.buildActivity(VenueDetailActivity.class, i).setup().get();
        waitUntil(() -> texts(detail.findViewById(R.id.scrollview)).contains("东城篮球公园"));
        detail.getActionBar().getCustomView().findViewById(R.id.action_bar_right_second_img).performClick();
        waitToast("关注成功");

        MainActivity main = mineTab().get();
        // Mine's entries are found by view tag, not by id.
        main.getWindow().getDecorView().findViewWithTag("gotoInterest").performClick();
        MyAttentionActivity followed = follow(main, MyAttentionActivity.class);
        final ListView list = (ListView) followed.findViewById(R.id.lv_attention);
        // The adapter is set only after data loads, hence the null check. A count of exactly 1
        // holds only if this user followed nothing else before.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue(row(list, 0).contains("东城篮球公园"));
        // getView builds a fresh row bound to position 0. In this list the row's button asks to
        // unfollow, and 确定 in the dialog confirms it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_venue_reserve).performClick();
        click(dialog().getWindow().getDecorView(), "确定");
        waitUntil(() -> list.getAdapter().getCount() == 0);
        assertEquals(null, server.store().find("follows", "tid", "3"));

        main.getWindow().getDecorView().findViewWithTag("gotoBooking").performClick();
        BookingActivity visited = follow(main, BookingActivity.class);
        // The pull-to-refresh wrapper holds the real ListView. The first venue sits at position 1,
        // so the count must exceed 1 before row 1 is read.
        final ListView feet = ((PullToRefreshListView) visited.findViewById(R.id.my_booking_ball_list)).getRefreshableView();
        waitUntil(() -> feet.getAdapter() != null && feet.getAdapter().getCount() > 1);
        assertTrue(row(feet, 1).contains("朝阳网球中心"));
        // Position and id 1 match that offset, so the click opens the venue just checked.
        feet.performItemClick(null, 1, 1);
        final VenueDetailActivity used = follow(visited, VenueDetailActivity.class);
        final ListView comments = (ListView) used.findViewById(R.id.venue_detail_comments_list);
        waitUntil(() -> texts(used.findViewById(R.id.scrollview)).contains("朝阳网球中心") && comments.getAdapter().getCount() > 0);
    }
}
