package com.pelvevex.clientandroid.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.pelvevex.clientandroid.AppTestSupport;

import java.time.Duration;

/** Helpers for the shop tests: a fresh logged-in member, list rows. */
public abstract class ShopTestBase extends AppTestSupport {

    /** Logs in, through the app's login task, a new copy of the seeded member with the given balance and e-beans. */
    static JsonObject logInNewMember(String money, String credit) throws Exception {
        String phone = "137" + String.format("%08d", Integer.parseInt(server.store().nextId()));
        JsonObject u = copyOfSeededUser(phone);
        u.addProperty("money", money);
        u.addProperty("credit", credit);
        logIn(phone);
        return u;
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
}
