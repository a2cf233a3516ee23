package com.pelvevex.clientandroid.wish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelvevex.clientandroid.AppTestSupport;
import com.pelvevex.clientandroid.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Helpers for the wish-area tests: following screens, picking images. */
public abstract class WishTestBase extends AppTestSupport {
    /** The seeded account with a balance (the supporter) and the seeded second account (a wish owner). */
    static final String SUPPORTER = "13800000000";
    static final String OWNER = "13900000001";

    /** Starts the screen the activity asked for, checking its class. */
    public static <T extends Activity> T follow(Activity from, Class<T> clz) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppTestSupport.follow(from, clz);
    }

    /** Clicks the image view, chooses the album in the picker dialog and hands back a picture file. */
    static void pickImage(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.touxinag_picker_local).performClick();
        File picture = writePicture(File.createTempFile("pick", ".jpg"));
        Intent pick = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }
}
