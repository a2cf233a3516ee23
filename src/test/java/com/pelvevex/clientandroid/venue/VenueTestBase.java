package com.pelvevex.clientandroid.venue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.pelvevex.clientandroid.activities.venue.VenueListActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the venue tests: the venue list, the court schedule and checkout. */
public abstract class VenueTestBase extends AppTestSupport {

    /** The order made last. */
    static JsonObject last() {
        return server.store().table("orders").get(server.store().table("orders").size() - 1);
    }

    /** Opens the venue list from the main screen, then the venue whose row shows the name. */
    static VenueDetailActivity venueDetail(String name) throws Exception {
        MainActivity main = openTab(0).get();
        main.findViewById(R.id.rl_order).performClick();
        VenueListActivity venues = follow(main, VenueListActivity.class);
        final ListView list = ((PullToRefreshListView) venues.findViewById(R.id.venue_list)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getCount() > 1);
        int row = 1;
        while (!row(list, row).contains(name)) row++;
        list.performItemClick(null, row, row);
        return follow(venues, VenueDetailActivity.class);
    }

    /** Opens the court schedule of a venue the way the list's book button does, and shows the day (0 today). */
    static ReserveActivity reserve(String venueId, int day) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReserveActivity.class).putExtra("venue_id", venueId);
        ReserveActivity r = Robolectric.buildActivity(ReserveActivity.class, i).setup().get();
        final ViewGroup grid = (ViewGroup) r.findViewById(R.id.reserve_venue_time_picker_layout);
        waitUntil(() -> grid.getChildCount() > 0);
        ((RadioButton) ((RadioGroup) r.findViewById(R.id.reserve_date_radioGroup)).getChildAt(day)).setChecked(true);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getChildCount() > 0);
        return r;
    }

    /** Clicks the grid cell of the slot row (from the opening hour) and court column. */
    static void pick(ReserveActivity r, int slot, int court) {
        ViewGroup grid = (ViewGroup) r.findViewById(R.id.reserve_venue_time_picker_layout);
        ((ViewGroup) ((ViewGroup) grid.getChildAt(slot)).getChildAt(court)).getChildAt(0).performClick();
    }

    /** Commits the picked slots and opens the checkout the schedule asks for, once its prices are in. */
    static PayNewActivity checkout(ReserveActivity r) throws Exception {
        click(r.getWindow().getDecorView(), "确认预订");
        waitUntil(() -> shadowOf(r).peekNextStartedActivity() != null);
        final PayNewActivity pay = follow(r, PayNewActivity.class);
        waitUntil(() -> ((TextView) pay.findViewById(R.id.tv_account)).getText().length() > 0);
        return pay;
    }
}
