/*
 * Drives one logged-in user through a venue's detail screen under Robolectric, using helpers
 * inherited from VenueTestBase. The venue is reached through the main screen's venue list. The
 * test then follows and unfollows it, posting a comment through a dialog and replying to it in the
 * comment thread. Last it opens the map screen and the large-image viewer. Each step waits for
 * server-filled views before it asserts, and the steps depend on their order: the reply step
 * expects two comments for venue "6", so it relies on the comment posted earlier in the same run.
 */
package com.pelvevex.clientandroid.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.CommentDetailActivity;
import com.pelvevex.clientandroid.activities.utils.CommentSubmitActivity;
import com.pelvevex.clientandroid.activities.utils.CommentTotalActivity;
import com.pelvevex.clientandroid.activities.utils.DisplayBigImgActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.pelvevex.clientandroid.activities.venue.VenueLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Open a venue from the list, follow and unfollow it, write and read comments, see its map and picture. */
@RunWith(RobolectricTestRunner.class)
public class VenuePageTest extends VenueTestBase {

    @Test
    public void followCommentMapAndPicture() throws Exception {
        logIn("13800000000");
        // venueDetail scans rows from position 1 until one contains the name, so the name must be
        // in the list.
        final VenueDetailActivity detail = venueDetail("望京网球场");
        // The address arrives from the server after the screen opens, so the opening hours are
        // read only once it shows.
        waitUntil(() -> texts(detail.findViewById(R.id.scrollview)).contains("北京市朝阳区望京网球场"));
        assertTrue(texts(detail.findViewById(R.id.scrollview)).contains("08:00-22:00"));

        // The same action-bar icon follows and then unfollows. Each click is checked by its toast
        // and then by the follows row with tid "6", which must exist after the first click and be
        // gone after the second.
        detail.getActionBar().getCustomView().findViewById(R.id.action_bar_right_second_img).performClick();
        waitToast("关注成功");
        assertNotNull(server.store().find("follows", "tid", "6"));
        detail.getActionBar().getCustomView().findViewById(R.id.action_bar_right_second_img).performClick();
        waitToast("已取消关注");
        assertNull(server.store().find("follows", "tid", "6"));

        click(detail.findViewById(R.id.scrollview), "写评论");
        // The comment dialog is taken as the latest dialog, so no other dialog may open between
        // the click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.item_comment_dialog_et)).setText("场地很干净");
        dialog.findViewById(R.id.item_comment_dialog_commit).performClick();
        final ListView comments = (ListView) detail.findViewById(R.id.venue_detail_comments_list);
        // A count of exactly 1 means the new comment has arrived, which holds only if this venue
        // had no comments before the run.
        waitUntil(() -> comments.getAdapter().getCount() == 1 && row(comments, 0).contains("场地很干净"));
        assertTrue(row(comments, 0).contains("0条回复"));

        click(detail.findViewById(R.id.scrollview), "更多评论");
        CommentTotalActivity total = follow(detail, CommentTotalActivity.class);
        final ListView all = (ListView) total.findViewById(R.id.venue_detail_comments_list);
        // In the full list the comment shows under the author's display name, which the logged-in
        // seeded user is expected to carry.
        waitUntil(() -> all.getAdapter().getCount() == 1 && row(all, 0).contains("球友小王"));
        assertTrue(row(all, 0).contains("0条回复"));
        clickRow(all, "球友小王");
        CommentDetailActivity thread = follow(total, CommentDetailActivity.class);
        // In the thread, the right action-bar text opens the reply form, and the same bar item on
        // that form sends the reply.
        thread.getActionBar().getCustomView().findViewById(R.id.action_bar_right_txt).performClick();
        CommentSubmitActivity reply = follow(thread, CommentSubmitActivity.class);
        type(reply, R.id.personal_sentence_input_et, "同意");
        reply.getActionBar().getCustomView().findViewById(R.id.action_bar_right_txt).performClick();
        // The reply is stored as a second venue_comments row for venue "6", so the wait counts 2:
        // the comment plus the reply.
        waitUntil(() -> server.store().where("venue_comments", "venue_id", "6").size() == 2);

        detail.findViewById(R.id.venue_address).performClick();
        VenueLocationActivity map = follow(detail, VenueLocationActivity.class);
        map.getActionBar().getCustomView().findViewById(R.id.action_bar_right_txt).performClick();
        // The map's action-bar text opens a picker dialog, and its confirm starts a navigation
        // intent whose data must name the venue's latitude as destination.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_do).performClick();
        assertTrue(shadowOf(map).getNextStartedActivity().getDataString().contains("destination=latlng:39.91"));
        detail.findViewById(R.id.venue_detail_img).performClick();
        DisplayBigImgActivity big = follow(detail, DisplayBigImgActivity.class);
        // The viewer receives the venue's pictures as a "urls" string array, and this seeded venue
        // has exactly one.
        assertEquals(1, big.getIntent().getStringArrayExtra("urls").length);
    }
}
