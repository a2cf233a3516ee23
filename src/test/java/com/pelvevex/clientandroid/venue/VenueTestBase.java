package com.pelvevex.clientandroid.venue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.app.Dialog;
import android.widget.TextView;

import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the venue tests: following started screens, clicking by label, lists, logging in. */
public abstract class VenueTestBase extends AppTestSupport {

    /** Starts the screen the activity asked for, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> clz) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !clz.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + clz.getSimpleName() + ", got " + i);
        }
        return Robolectric.buildActivity(clz, i).setup().get();
    }

    /** Clicks the visible view whose text is the label. */
    static void click(View root, String label) {
        View v = find(root, label);
        if (v == null) throw new AssertionError("no view labelled " + label + " in\n" + texts(root));
        v.performClick();
    }

    static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The texts of list row i, built by its adapter. */
    static String row(ListView list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** Opens the court schedule of a venue the way the list's book button does, and shows the day (0 today). */
    static ReserveActivity reserve(String venueId, int day) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReserveActivity.class).putExtra("venue_id", venueId);
        ReserveActivity r = Robolectric.buildActivity(ReserveActivity.class, i).setup().get();
        final ViewGroup grid = (ViewGroup) r.findViewById(R.id.reserve_venue_time_picker_layout);
        waitUntil(() -> grid.getChildCount() > 0);
        ((RadioButton) ((RadioGroup) r.findViewById(R.id.reserve_date_radioGroup)).getChildAt(day)).setChecked(true);
        settle(1000);
        waitUntil(() -> grid.getChildCount() > 0);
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

    /** The password dialog of a balance payment, once it shows. */
    static Dialog passwordDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the app and shows its Mine tab. */
    static MainActivity mineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        ((RadioGroup) main.findViewById(R.id.main_radioGroup)).check(R.id.rb_content_fragment_smartservice);
        settle(300);
        return main;
    }

    static void waitToast(final String text) throws Exception {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** Logs in the seeded account through the app's login task, as LoginActivity does. */
    static void logIn() throws Exception {
        final boolean[] done = {false};
        TaskController.getInstance(RuntimeEnvironment.getApplication()).login(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                done[0] = true;
            }
        }, "13800000000", "123456");
        waitUntil(() -> done[0]);
    }
}
