package com.pelvevex.clientandroid.wish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Helpers for the wish-area tests: clicking by label, following screens, waiting for toasts, picking images. */
public abstract class WishTestBase extends AppTestSupport {
    /** The seeded account with a balance (the supporter) and the seeded second account (a wish owner). */
    static final String SUPPORTER = "13800000000";
    static final String OWNER = "13900000001";

    /** A copy of the seeded account (balance, pay password, verified) under another phone. */
    static String copyOfSupporter(String phone) {
        copyOfSeededUser(phone);
        return phone;
    }

    /** Clicks the visible view (or its clickable parent) whose text contains the label. */
    public static void click(View root, String label) throws Exception {
        waitUntil(() -> findPart(root, label) != null);
        View v = findPart(root, label);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    /** Starts the screen the activity asked for, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> clz) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppTestSupport.follow(from, clz);
    }

    public static void waitToast(String text) throws Exception {
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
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
