/*
 * Checks how the account tasks behave against the test server when a session or a nickname is
 * missing. The first two tests log in and then empty the server's session table, so the next
 * getUserInfo call is refused. If the stored password is unchanged, the client logs in again
 * without being asked and retries. If the password was changed, the retry fails and the client
 * ends up logged out. The third test blanks the nickname and expects the Mine tab to show a masked
 * phone. Each test changes the server's own user record, so its edits are what the app reads.
 */
package com.pelvevex.clientandroid.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the account jobs rest on: session expiry with silent re-login, the masked phone without a nickname. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends AccountTestBase {

    @Test
    public void expiredSessionLogsInAgainSilentlyAndRetries() throws Exception {
        JsonObject u = copyOfSeededUser("13700000020");
        logIn("13700000020");
        // With the session table empty, the cookie the client holds no longer matches any session,
        // so the next request is answered as expired.
        server.store().sessions.clear();
        // The nickname changes on the server only after login. Finding the new value in
        // preferences therefore proves a second fetch ran after the silent re-login.
        u.addProperty("nickname", "重新登录后");
        List<Entity> replies = userInfo();
        // The listener is called twice: once with null for the refused first attempt, then with
        // the entity from the retry.
        waitUntil(() -> replies.size() == 2);
        assertEquals(null, replies.get(0));
        assertTrue(replies.get(1) != null);
        assertEquals("重新登录后", SharedPreferenceUtils.readInfo(RuntimeEnvironment.getApplication(), ConstData.UserInfo[1]));
        // Exactly one session afterwards shows the silent login created one new session and no
        // more.
        assertEquals(1, server.store().sessions.size());
    }

    @Test
    public void failedSilentLoginEndsTheLogin() throws Exception {
        JsonObject u = copyOfSeededUser("13700000021");
        logIn("13700000021");
        server.store().sessions.clear();
        // Changing the server password after login makes the silent re-login, made with the login
        // details used earlier, fail.
        u.addProperty("password", "changed elsewhere");
        List<Entity> replies = userInfo();
        waitUntil(() -> !SharedPreferenceUtils.isLogin(RuntimeEnvironment.getApplication()));
        // Waiting a further 300 ms gives a late retry time to arrive. A single reply then means
        // only the refused first answer reached the listener.
        settle(300);
        assertEquals(1, replies.size());
    }

    @Test
    public void accountWithoutNicknameShowsItsMaskedPhone() throws Exception {
        // The nickname is set to an empty string, not removed, and that is enough to make the
        // screen fall back to the phone.
        copyOfSeededUser("13700000023").addProperty("nickname", "");
        logIn("13700000023");
        MainActivity main = mineTab().get();
        // The expected label is "KD", the first three digits, an asterisk and the last four
        // digits: 13700000023 becomes KD137*0023.
        waitUntil(() -> "KD137*0023".contentEquals(((TextView) main.findViewById(R.id.mine_nickname)).getText()));
    }

    /**
     * Returns the list before any reply has come in. Replies are appended as they arrive, so
     * callers must wait on the list's size.
     */
    private static List<Entity> userInfo() {
        final List<Entity> replies = new ArrayList<>();
        TaskController.getInstance(RuntimeEnvironment.getApplication()).getUserInfo(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                replies.add(entity);
            }
        });
        return replies;
    }
}
