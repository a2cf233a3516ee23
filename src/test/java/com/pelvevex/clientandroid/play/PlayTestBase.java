package com.pelvevex.clientandroid.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Helpers for the play tests: log in, type, click by label, follow started screens, pick dates. */
public abstract class PlayTestBase extends AppTestSupport {
    static final String FIRST = "13800000000";
    static final String SECOND = "13800000001";

    /** Logs in through the app's login and user-info tasks (as LoginActivity does) and starts the main screen. */
    static MainActivity start(String phone) throws Exception {
        final boolean[] done = {false, false};
        final TaskController tc = TaskController.getInstance(RuntimeEnvironment.getApplication());
        tc.login(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                done[0] = true;
                tc.getUserInfo(new FetchEntryListener() {
                    @Override
                    public void onFetch(Entity entity) {
                        done[1] = true;
                    }
                });
            }
        }, phone, "123456");
        waitUntil(() -> done[1]);
        if (!SharedPreferenceUtils.isLogin(RuntimeEnvironment.getApplication())) throw new AssertionError("login failed");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(300);
        return main;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the visible view whose text shows the label (or its nearest clickable parent). */
    static void click(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no view labelled " + label + " in " + texts(a.getWindow().getDecorView()));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static View find(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(label)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the row of the list (AdapterView) that shows the label. */
    static void clickRow(View view, String label) throws Exception {
        AdapterView<?> list = view instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) view).getRefreshableView() : (AdapterView<?>) view;
        waitUntil(() -> row(list, label) >= 0);
        int i = row(list, label);
        list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), list.getItemIdAtPosition(i));
    }

    /** Clicks the view showing the label inside a row of the list (a button in the row). */
    static void clickInRow(View view, String label) throws Exception {
        AdapterView<?> list = view instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) view).getRefreshableView() : (AdapterView<?>) view;
        waitUntil(() -> row(list, label) >= 0);
        View v = find(list.getChildAt(row(list, label)), label);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Clicks the n-th data row (0 first) of a list whose rows show no text. */
    static void clickNth(View view, int n) throws Exception {
        ListView list = (ListView) ((PullToRefreshBase<?>) view).getRefreshableView();
        int first = list.getHeaderViewsCount() + n;
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > first + list.getFooterViewsCount());
        list.performItemClick(null, first, list.getItemIdAtPosition(first));
    }

    private static int row(AdapterView<?> list, String label) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), label) != null) return i;
        }
        return -1;
    }

    /** Starts the screen the activity asked for, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> clz) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !clz.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + clz.getSimpleName() + ", got " + i);
        }
        return Robolectric.buildActivity(clz, i).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    static void giveResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The order (sign-up) of the kind for the item, from the server's order table. */
    static JsonObject order(String kind, String itemId) {
        for (JsonObject o : server.store().where("orders", "item_id", itemId)) {
            if (kind.equals(o.get("kind").getAsString())) return o;
        }
        throw new AssertionError("no " + kind + " order for " + itemId);
    }

    /** The dialog shown last. */
    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Pays on the checkout with the balance and the seeded pay password (654321). */
    static void payWithBalance(Activity pay) throws Exception {
        waitUntil(() -> !texts(pay.getWindow().getDecorView()).isEmpty());
        settle(300);
        pay.findViewById(R.id.rg_pay_mode_account_pay).performClick();
        pay.findViewById(R.id.appoint_ball_commit).performClick();
        waitUntil(() -> dialog() != null && dialog().findViewById(R.id.et_confirm) != null);
        type(dialog(), R.id.et_confirm, "654321");
        waitToast("支付成功");
    }

    static void waitToast(String text) throws Exception {
        try {
            waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Answers the date and time dialogs the screen opened: days from today at the hour. */
    static void pickDateTime(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        TimePickerDialog time = (TimePickerDialog) d;
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
