package com.pelvevex.clientandroid.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.pelvevex.clientandroid.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Helpers for the shop tests: a fresh logged-in member, clicks, started screens, toasts, dialogs. */
public abstract class ShopTestBase extends AppTestSupport {
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Logs in, through the app's login task, a new copy of the seeded member with the given balance and e-beans. */
    static JsonObject logInNewMember(String money, String credit) throws Exception {
        JsonObject u = server.store().find("users", "username", "13800000000").deepCopy();
        String phone = "137" + String.format("%08d", Integer.parseInt(server.store().nextId()));
        u.addProperty("username", phone);
        u.addProperty("money", money);
        u.addProperty("credit", credit);
        server.store().insert("users", "user_id", u);
        final boolean[] done = {false};
        TaskController.getInstance(RuntimeEnvironment.getApplication()).login(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                done[0] = true;
            }
        }, phone, "123456");
        waitUntil(() -> done[0]);
        if (!SharedPreferenceUtils.isLogin(RuntimeEnvironment.getApplication())) throw new AssertionError("login failed");
        return u;
    }

    /** Starts the screen the activity asked for last, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> clz) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !clz.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + clz.getSimpleName() + ", got " + i);
        }
        ActivityController<T> c = Robolectric.buildActivity(clz, i).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    /** Brings a screen opened by follow back to the front, as when the user returns to it. */
    static void resume(Activity a) {
        controllers.get(a).pause().resume();
    }

    /** Hands the result the screen set to the one that started it for a result. */
    static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The content of the popup window the app showed last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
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

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the list to fill, then taps its row (positions as the adapter counts them). */
    static void tapRow(Activity a, int id, int position) throws Exception {
        tapRow((AdapterView<?>) a.findViewById(id), position);
    }

    static void tapRow(AdapterView<?> list, int position) throws Exception {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row != null ? row : list.getAdapter().getView(position, null, list), position, position);
    }

    static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the pay password into the balance payment dialog the screen opened. */
    static void typePayPassword() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.pelvevex.clientandroid.R.id.et_confirm) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(com.pelvevex.clientandroid.R.id.et_confirm)).setText("654321");
    }

    static JsonObject row(String table, String key, String value) {
        return server.store().find(table, key, value);
    }
}
