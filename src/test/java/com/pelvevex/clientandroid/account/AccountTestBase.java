package com.pelvevex.clientandroid.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Helpers for the account tests: typing, clicking by label, following started screens, logging in. */
public abstract class AccountTestBase extends AppTestSupport {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the visible view whose text is the label. */
    static void click(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no view labelled " + label);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static View find(View v, String label) {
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

    /** Starts the screen the activity asked for, checking its class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> clz) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !clz.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + clz.getSimpleName() + ", got " + i);
        }
        return Robolectric.buildActivity(clz, i).setup().get();
    }

    /** Clicks a view of the screen's action bar (R.id.action_bar_*). */
    static void barClick(Activity a, int id) {
        a.getActionBar().getCustomView().findViewById(id).performClick();
    }

    /** Opens a screen with the explicit intent the app uses. */
    static <T extends Activity> T open(Class<T> clz) {
        return Robolectric.buildActivity(clz, new Intent(RuntimeEnvironment.getApplication(), clz)).setup().get();
    }

    /** Starts the app's main screen and opens its Mine tab. */
    static ActivityController<MainActivity> mineTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.main_radioGroup)).check(R.id.rb_content_fragment_smartservice);
        settle(300);
        return main;
    }

    static void waitToast(final String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through the app's login task, as LoginActivity does. */
    static void logIn(String phone, String pwd) throws Exception {
        final Entity[] done = {null};
        TaskController.getInstance(RuntimeEnvironment.getApplication()).login(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                done[0] = entity == null ? new Entity() : entity;
            }
        }, phone, pwd);
        waitUntil(() -> done[0] != null);
        if (!SharedPreferenceUtils.isLogin(RuntimeEnvironment.getApplication())) throw new AssertionError("login failed: " + done[0]);
    }

    /** A copy of the seeded account under another phone, with or without its pay password. */
    static JsonObject copyOfSeededUser(String phone, boolean payPassword) {
        JsonObject u = server.store().find("users", "username", "13800000000").deepCopy();
        u.addProperty("username", phone);
        if (!payPassword) u.remove("pay_password");
        return server.store().insert("users", "user_id", u);
    }
}
