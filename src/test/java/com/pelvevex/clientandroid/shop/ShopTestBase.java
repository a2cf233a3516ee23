package com.pelvevex.clientandroid.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Helpers for the shop tests: a fresh logged-in member, tabs, started screens, popups, list rows, the pay password. */
public abstract class ShopTestBase extends AppTestSupport {
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** Logs in, through the app's login task, a new copy of the seeded member with the given balance and e-beans. */
    static JsonObject logInNewMember(String money, String credit) throws Exception {
        String phone = "137" + String.format("%08d", Integer.parseInt(server.store().nextId()));
        JsonObject u = copyOfSeededUser(phone);
        u.addProperty("money", money);
        u.addProperty("credit", credit);
        logIn(phone);
        return u;
    }

    /** Starts the app's main screen and shows the tab of the radio button. */
    static MainActivity openTab(int tab) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(500);
        ((RadioGroup) main.findViewById(R.id.main_radioGroup)).check(tab);
        settle(300);
        return main;
    }

    /** Starts the screen the activity asked for last, checking its class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> clz) {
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

    /** The content of the popup window the app showed last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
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

    /** Types the pay password into the balance payment dialog the screen opened. */
    static void typePayPassword() throws Exception {
        ((EditText) passwordDialog().findViewById(R.id.et_confirm)).setText("654321");
    }

    static JsonObject row(String table, String key, String value) {
        return server.store().find(table, key, value);
    }
}
