package com.pelvevex.clientandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.kd.activity.MainActivity;
import com.kd.fragment.BallBarFragment;
import com.kd.fragment.HomePagerFragment;
import com.kd.fragment.LeftMenuFragment;
import com.kd.fragment.NewShopFragment;
import com.pelvevex.clientandroid.fragments.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher opens the main screen through MyApplication, each tab opens its fragment, back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    @Test
    public void launcherOpensMainScreenAndEachTab() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        final MainActivity activity = openTab(0).get();
        assertNotNull(activity.slidingMenu);
        assertTrue(activity.getLeftMenuFragment() instanceof LeftMenuFragment);
        assertTrue(current(activity) instanceof HomePagerFragment);

        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.main_radioGroup);
        int[] ids = {R.id.rb_content_fragment_newscenter, R.id.rb_content_fragment_wish,
                R.id.rb_content_fragment_smartservice, R.id.rb_content_fragment_home};
        Class<?>[] fragments = {NewShopFragment.class, BallBarFragment.class, MineFragment.class,
                HomePagerFragment.class};
        for (int i = 0; i < ids.length; i++) {
            tabs.check(ids[i]);
            // A tab that loads shows the loading dialog until its reply is in.
            waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(fragments[i], current(activity).getClass());
        }

        // Back twice exits: the first press only warns.
        TestMyApplication.terminated = false;
        activity.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(TestMyApplication.terminated);
        activity.onBackPressed();
        assertTrue(TestMyApplication.terminated);
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
