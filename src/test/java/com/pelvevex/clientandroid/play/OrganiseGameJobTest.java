/*
 * The first account organises a game, then edits and pauses it. Starting from the game list, it
 * fills the form's grids, picks a venue by name in the picker, and publishes without a time, which
 * must be rejected. After a date and a duration are set, publishing succeeds, and the dialog's
 * negative button leads to the new game's detail. The server record found by title must carry
 * venue 1. The Mine tab then opens the organiser's games. The edit form is published with a new
 * price after the sessions are cleared, and the server record must be updated in place. Finally
 * the participation screen pauses the game.
 */
package com.pelvevex.clientandroid.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galroLio.ActivityAddFriends;
import com.google.gson.JsonObject;
import com.kd.activity.MainActivity;
import com.kd.activity.ParticipationActivity;
import com.kd.activity.SponsorBallActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.appointball.AppointBallListActivity;
import com.pelvevex.clientandroid.activities.appointball.StartAppointBallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Organise a game at a venue picked in the venue picker (a missing time first), then edit and pause it. */
@RunWith(RobolectricTestRunner.class)
public class OrganiseGameJobTest extends PlayTestBase {

    @Test
    public void organiseEditAndPauseAGame() throws Exception {
        MainActivity main = start(FIRST);
        main.findViewById(R.id.rl_appointment).performClick();
        AppointBallListActivity list = follow(main, AppointBallListActivity.class);
        click(list, "发起约球");
        StartAppointBallActivity form = follow(list, StartAppointBallActivity.class);
        // The form shows a dialog while it loads; the grids are used only once it has closed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(form, R.id.start_appoint_ball_gridview_sport_type, 0);
        form.findViewById(R.id.start_appoint_ball_sport_address).performClick();
        ActivityAddFriends picker = follow(form, ActivityAddFriends.class);
        clickRow(picker.findViewById(R.id.country_lvcountry), "朝阳网球中心");
        giveResult(picker, form);
        pick(form, R.id.start_appoint_ball_gridview_sport_level, 2);
        pick(form, R.id.start_appoint_ball_gridview_sport_way, 0);
        pick(form, R.id.start_appoint_ball_gridview_gender, 2);
        type(form, R.id.start_appoint_ball_title, "周六网球单打");
        type(form, R.id.start_appoint_ball_number, "4");
        type(form, R.id.start_appoint_ball_sport_price, "50");
        click(form, "发布");
        // Publishing without a start time is rejected with a toast.
        waitToast("请选择时间");
        form.findViewById(R.id.start_appoint_ball_start_time).performClick();
        pickDateTime(3, 10);
        ((ViewGroup) form.findViewById(R.id.appoint_ball_hours)).getChildAt(2).performClick();
        click(form, "发布");
        waitToast("发布成功");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The detail screen is started only after the dialog button is clicked, so the test waits
        // until a started intent is recorded.
        waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        AppointBallDetailActivity detail = follow(form, AppointBallDetailActivity.class);
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("周六网球单打"));
        JsonObject game = server.store().find("activities", "activity_name", "周六网球单打");
        // venue_id "1" shows the server stored the venue that was picked by name in the picker.
        assertEquals("1", game.get("venue_id").getAsString());

        ((RadioGroup) main.findViewById(R.id.main_radioGroup)).check(R.id.rb_content_fragment_smartservice);
        waitUntil(() -> main.findViewById(R.id.mine_goto_my_activity) != null);
        main.findViewById(R.id.mine_goto_my_activity).performClick();
        ParticipationActivity mine = follow(main, ParticipationActivity.class);
        clickRow(mine.findViewById(R.id.my_participation_ball_list), "周六网球单打");
        SponsorBallActivity sponsor = follow(mine, SponsorBallActivity.class);
        waitUntil(() -> texts(sponsor.getWindow().getDecorView()).contains("50元/人"));
        sponsor.findViewById(R.id.action_bar_right_img).performClick();
        StartAppointBallActivity edit = follow(sponsor, StartAppointBallActivity.class);
        // Idling the main looper for 600 ms lets the edit form's delayed loading finish before the
        // price field is overwritten.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        type(edit, R.id.start_appoint_ball_sport_price, "60");
        // The sessions are cleared before publishing, so the edit also goes through the silent
        // re-login.
        server.store().sessions.clear();
        click(edit, "发布");
        waitToast("修改成功");
        // RESULT_OK is the result the edit form sets for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("60", game.get("price").getAsString());
        // A single row with this title shows the edit updated the game rather than adding a new
        // one.
        assertEquals(1, server.store().where("activities", "activity_name", "周六网球单打").size());
        // The end time still ending at 13:00:00 shows the edit kept the time chosen on the first
        // publish. The whole record is used as the failure message.
        assertTrue(game.toString(), game.get("end_time").getAsString().endsWith(" 13:00:00"));

        // The participation screen is still open and pauses the game from its row. Status "1" is
        // the paused value the server stores.
        click(mine, "暂 停");
        waitToast("已更改为暂停状态");
        assertEquals("1", game.get("status").getAsString());
    }
}
