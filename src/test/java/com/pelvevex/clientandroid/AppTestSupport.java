package com.pelvevex.clientandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.VolleyUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.kd.activity.MainActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.Callable;

import server.ApiServer;

/**
 * Starts the API stand-in server once and points the app at it (UrlMaker reads the system property
 * api.host when it loads, so this runs before MyApplication is created for the first test).
 * Also the helpers the areas' test bases share: logging in, opening and following screens, typing, clicking by label.
 */
public abstract class AppTestSupport {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ApiServer().start(0);
            System.setProperty("api.host", server.baseUrl());
        }
    }

    /**
     * The Volley queue is static and outlives the test's application: a reply still pending when
     * the last test ended would hold back later requests to the same URL.
     */
    @Before
    public void newRequestQueue() {
        VolleyUtils.requestQueue = null;
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, for replies nobody waits on. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's login task, as LoginActivity does. */
    public static void logIn(String phone) throws Exception {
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
    public static JsonObject copyOfSeededUser(String phone) {
        JsonObject u = server.store().find("users", "username", "13800000000").deepCopy();
        u.addProperty("username", phone);
        return server.store().insert("users", "user_id", u);
    }

    /** Starts the app's main screen and shows the tab (R.id.rb_content_fragment_*, 0 for the first), once it has loaded. */
    public static ActivityController<MainActivity> openTab(int tab) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        if (tab != 0) ((RadioGroup) main.get().findViewById(R.id.main_radioGroup)).check(tab);
        // A tab that loads shows the loading dialog until its reply is in.
        waitUntil(() -> ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** The main screen on its Mine tab. */
    public static ActivityController<MainActivity> mineTab() throws Exception {
        return openTab(R.id.rb_content_fragment_smartservice);
    }

    /** Opens a screen with the explicit intent the app uses. */
    public static <T extends Activity> T open(Class<T> clz) {
        return open(clz, new Intent());
    }

    public static <T extends Activity> T open(Class<T> clz, Intent i) {
        return Robolectric.buildActivity(clz, i.setClass(RuntimeEnvironment.getApplication(), clz)).setup().get();
    }

    /** Starts the screen the activity asked for, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> clz) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !clz.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + clz.getSimpleName() + ", got " + i);
        }
        return Robolectric.buildActivity(clz, i).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it for a result. */
    public static void giveResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Clicks the visible view whose text is the label (or its nearest clickable parent), once it shows. */
    public static void click(View root, String label) throws Exception {
        try {
            waitUntil(() -> find(root, label) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no view labelled " + label + " in\n" + texts(root));
        }
        View v = find(root, label);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    public static void click(Activity a, String label) throws Exception {
        click(a.getWindow().getDecorView(), label);
    }

    /** The visible view whose text is the label. */
    public static View find(View v, String label) {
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

    /** The visible view whose text contains the label. */
    public static View findPart(View v, String label) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(label)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findPart(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the row of the list (or of the list a pull-to-refresh view holds) that shows the label, once it shows. */
    public static void clickRow(View view, String label) throws Exception {
        AdapterView<?> list = listOf(view);
        waitUntil(() -> row(list, label) >= 0);
        int i = row(list, label);
        list.performItemClick(list.getChildAt(i), i + list.getFirstVisiblePosition(), list.getItemIdAtPosition(i));
    }

    public static AdapterView<?> listOf(View view) {
        return view instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) view).getRefreshableView() : (AdapterView<?>) view;
    }

    /** The texts of list row i, built by its adapter. */
    public static String row(AdapterView<?> list, int i) {
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** The index of the child row of the list that shows the label, or -1. */
    public static int row(AdapterView<?> list, String label) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findPart(list.getChildAt(i), label) != null) return i;
        }
        return -1;
    }

    public static void waitToast(String text) throws Exception {
        try {
            waitUntil(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            throw new AssertionError("no toast " + text + ", last: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The dialog shown last, once it shows. */
    public static Dialog dialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The password dialog of a balance payment, once it shows. */
    public static Dialog passwordDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_confirm) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types the pay password into the balance payment dialog, once it shows. */
    public static void typePayPassword(String password) throws Exception {
        ((EditText) passwordDialog().findViewById(R.id.et_confirm)).setText(password);
    }

    /** The content of the popup window the app showed last. */
    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks the balance in the pay popup the screen showed, goes on and types the seeded pay password. */
    public static void payWithBalanceInPopup() throws Exception {
        ((RadioButton) ((RadioGroup) popup().findViewById(R.id.rg_pay_goods)).getChildAt(5)).setChecked(true);
        popup().findViewById(R.id.tv_go_pay_shop).performClick();
        typePayPassword("654321");
    }

    /** Writes a small picture to the file, as the camera or the album leaves one. */
    public static File writePicture(File file) throws IOException {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the date and time dialogs the screen opened: days from today at the hour. */
    public static void pickDateTime(int days, int hour) {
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

    /** Taps the map view where the place is drawn, as a finger does. */
    public static void tapMap(MapView view, LatLng place) {
        Point p = view.getMap().getProjection().toScreenLocation(place);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + p.x, at[1] + p.y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + p.x, at[1] + p.y, 0));
    }

    /** The rows of a table of the app's SQLite cache, 0 before it exists. */
    public static int cacheRows(String table) {
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("pelveVex.db");
        if (!file.exists()) {
            return 0;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (RuntimeException noTableYet) {
            return 0;
        } finally {
            db.close();
        }
    }

    /** All visible texts of a view tree, one per line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
