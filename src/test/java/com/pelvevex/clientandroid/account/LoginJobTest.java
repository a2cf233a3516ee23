/*
 * Drives the login screen opened from the Mine tab. A wrong password must show the error toast and
 * keep the screen open. The right password finishes the screen and leaves a cookie in the static
 * cookie map of JsonObjectPostRequest. The main screen is then paused and resumed so the tab
 * reloads, and it must show the nickname and the 300.00 balance. Logging out from settings must
 * clear the login flag and remove the server session named in that cookie.
 */
package com.pelvevex.clientandroid.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.mine.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Log in from the Mine tab (a wrong password first), see nickname and balance, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest extends AccountTestBase {

    @Test
    public void logInFromMineTabThenLogOut() throws Exception {
        ActivityController<MainActivity> main = mineTab();
        main.get().findViewById(R.id.mine_nick_and_avatar).performClick();
        LoginActivity login = follow(main.get(), LoginActivity.class);
        type(login, R.id.login_userName, "13800000000");
        type(login, R.id.login_pwd, "111111");
        click(login, "登录");
        waitToast("密码错误，请重新输入");
        type(login, R.id.login_pwd, "123456");
        click(login, "登录");
        // The login screen finishing itself is the success signal; the cookie is checked only
        // after that.
        waitUntil(login::isFinishing);
        assertNotNull(JsonObjectPostRequest.cookies.get("Cookie"));

        // Pausing and resuming the main screen makes the Mine tab reload its data under the new
        // login.
        main.pause().resume();
        waitUntil(() -> texts(main.get().findViewById(R.id.fragment_container)).contains("球友小王")
                && texts(main.get().findViewById(R.id.fragment_container)).contains("￥300.00元"));

        main.get().findViewById(R.id.mine_goto_setting).performClick();
        SettingActivity setting = follow(main.get(), SettingActivity.class);
        click(setting, "退出登录");
        waitUntil(setting::isFinishing);
        assertFalse(SharedPreferenceUtils.isLogin(setting));
        // The cookie is still present after logout. Dropping its first four characters leaves the
        // key used in the server's session table, and that key must now be gone.
        String sid = JsonObjectPostRequest.cookies.get("Cookie").substring(4);
        assertTrue(!server.store().sessions.containsKey(sid));
    }
}
