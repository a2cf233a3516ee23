package com.pelvevex.clientandroid.play;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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

import org.robolectric.RuntimeEnvironment;

/** Helpers for the play tests: log in, lists, dialogs, paying, the form's grids. */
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
        return openTab(0).get();
    }

    /** Clicks the view showing the label inside a row of the list (a button in the row). */
    static void clickInRow(View view, String label) throws Exception {
        AdapterView<?> list = listOf(view);
        waitUntil(() -> row(list, label) >= 0);
        View v = findPart(list.getChildAt(row(list, label)), label);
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

    /** The order (sign-up) of the kind for the item, from the server's order table. */
    static JsonObject order(String kind, String itemId) {
        for (JsonObject o : server.store().where("orders", "item_id", itemId)) {
            if (kind.equals(o.get("kind").getAsString())) return o;
        }
        throw new AssertionError("no " + kind + " order for " + itemId);
    }

    static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /** Pays on the checkout with the balance and the seeded pay password (654321). */
    static void payWithBalance(Activity pay) throws Exception {
        commitWithBalance(pay);
        typePayPassword("654321");
        waitToast("支付成功");
    }

    /** Picks the balance on the loaded checkout and commits. */
    static void commitWithBalance(Activity pay) throws Exception {
        waitUntil(() -> ((TextView) pay.findViewById(R.id.tv_account)).getText().length() > 0);
        pay.findViewById(R.id.rg_pay_mode_account_pay).performClick();
        pay.findViewById(R.id.appoint_ball_commit).performClick();
    }

    /** Clicks a cell of one of the form's choice grids. */
    static void pick(Activity a, int gridId, int position) {
        GridView grid = (GridView) a.findViewById(gridId);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 600);
        grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
    }
}
