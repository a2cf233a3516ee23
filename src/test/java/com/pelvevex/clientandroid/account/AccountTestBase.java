package com.pelvevex.clientandroid.account;

import android.app.Activity;

import com.pelvevex.clientandroid.AppTestSupport;

/** Helpers for the account tests: the action bar. */
public abstract class AccountTestBase extends AppTestSupport {

    /** Clicks a view of the screen's action bar (R.id.action_bar_*). */
    static void barClick(Activity a, int id) {
        a.getActionBar().getCustomView().findViewById(id).performClick();
    }
}
