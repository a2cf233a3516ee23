package com.pelvevex.clientandroid.account;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Helpers for the account tests: clicking by label, the action bar, the Mine tab. */
public abstract class AccountTestBase extends AppTestSupport {

    /** Clicks the visible view whose text is the label. */
    static void click(Activity a, String label) {
        View v = find(a.getWindow().getDecorView(), label);
        if (v == null) throw new AssertionError("no view labelled " + label);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Clicks a view of the screen's action bar (R.id.action_bar_*). */
    static void barClick(Activity a, int id) {
        a.getActionBar().getCustomView().findViewById(id).performClick();
    }

    /** Starts the app's main screen and opens its Mine tab. */
    static ActivityController<MainActivity> mineTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.main_radioGroup)).check(R.id.rb_content_fragment_smartservice);
        settle(300);
        return main;
    }
}
