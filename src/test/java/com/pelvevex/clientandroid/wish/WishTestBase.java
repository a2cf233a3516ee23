package com.pelvevex.clientandroid.wish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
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
import com.pelvevex.clientandroid.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Helpers for the wish-area tests: logging in, typing, clicking by label, following screens, picking. */
public abstract class WishTestBase extends AppTestSupport {
    /** The seeded account with a balance (the supporter) and the seeded second account (a wish owner). */
    static final String SUPPORTER = "13800000000";
    static final String OWNER = "13900000001";

    /** Logs in through the app's login task, as LoginActivity does. */
    static void logIn(String phone) throws Exception {
        final boolean[] done = {false};
        TaskController.getInstance(RuntimeEnvironment.getApplication()).login(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                done[0] = true;
            }
        }, phone, "123456");
        waitUntil(() -> done[0]);
        if (!SharedPreferenceUtils.isLogin(RuntimeEnvironment.getApplication())) throw new AssertionError("login failed");
    }

    /** A copy of the seeded account (balance, pay password, verified) under another phone. */
    static String copyOfSupporter(String phone) {
        JsonObject u = server.store().find("users", "username", SUPPORTER).deepCopy();
        u.addProperty("username", phone);
        server.store().insert("users", "user_id", u);
        return phone;
    }

    static <T extends Activity> T open(Class<T> clz, Intent i) {
        return Robolectric.buildActivity(clz, i.setClass(RuntimeEnvironment.getApplication(), clz)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the visible view (or its clickable parent) whose text contains the label. */
    static void click(View root, String label) throws Exception {
        waitUntil(() -> find(root, label) != null);
        View v = find(root, label);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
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

    /** Clicks the row of the list that shows the label, once it shows. */
    static void clickRow(AdapterView<?> list, String label) throws Exception {
        waitUntil(() -> row(list, label) >= 0);
        int i = row(list, label);
        list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), list.getItemIdAtPosition(i));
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
    static <T extends Activity> T follow(Activity from, Class<T> clz) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        if (!clz.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + clz.getSimpleName() + ", got " + i);
        }
        return Robolectric.buildActivity(clz, i).setup().get();
    }

    static void waitToast(String text) throws Exception {
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    /** Answers the date and time dialogs the screen opened: days from today at the hour. */
    static void pickDateTime(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the image view, chooses the album in the picker dialog and hands back a picture file. */
    static void pickImage(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.touxinag_picker_local).performClick();
        File png = File.createTempFile("pick", ".png");
        Bitmap bm = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }
}
