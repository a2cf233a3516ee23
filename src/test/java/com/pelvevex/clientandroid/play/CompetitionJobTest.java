/*
 * Walks the doubles competition sign-up as the second account. The user's is_auth flag is set to
 * "0" on the server, so the detail screen offers verification and its confirm button leads to the
 * auth screen. The flag is then set back to "1" and the same row reopened. After the partner's
 * name and phone are typed, an unticked agreement box must block with a toast; the ticked box
 * leads to checkout, paid from the balance. The order for competition 2 must be paid and carry the
 * partner's phone. Reopening the row must show the paid state and a sign-up list naming both
 * players.
 */
package com.pelvevex.clientandroid.play;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.kd.activity.MainActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.competition.CompetitionListActivity;
import com.pelvevex.clientandroid.activities.competition.MatchDetailActivity;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.order.SignupListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Enter the doubles competition with a partner (the agreement unticked first), pay with the balance, see the sign-up list. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionJobTest extends PlayTestBase {

    @Test
    public void enterWithPartnerAndPay() throws Exception {
        MainActivity main = start(SECOND);
        main.findViewById(R.id.rl_competition).performClick();
        CompetitionListActivity list = follow(main, CompetitionListActivity.class);
        JsonObject me = server.store().find("users", "username", SECOND);
        // The flag is set after the list loads but before the row is opened, so the detail
        // screen's own user fetch sees an unverified user.
        me.addProperty("is_auth", "0");
        clickNth(list.findViewById(R.id.competition_list), 1);
        MatchDetailActivity unverified = follow(list, MatchDetailActivity.class);
        waitUntil(() -> texts(unverified.getWindow().getDecorView()).contains("立即认证"));
        unverified.findViewById(R.id.match_detail_confirm).performClick();
        // The flag is restored before the auth screen is checked. Only the first detail screen,
        // the one opened while unverified, must lead to auth.
        me.addProperty("is_auth", "1");
        follow(unverified, AuthActivity.class);
        // Index 1 is the second data row; clickNth skips the list's header views.
        clickNth(list.findViewById(R.id.competition_list), 1);
        MatchDetailActivity detail = follow(list, MatchDetailActivity.class);
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("城市网球公开赛（双打）"));
        type(detail, R.id.et_p_name, "李雷");
        type(detail, R.id.et_p_phone, "13900000009");
        ((CheckBox) detail.findViewById(R.id.auth_cb)).setChecked(false);
        detail.findViewById(R.id.match_detail_confirm).performClick();
        waitToast("请选择是否同意协议");
        ((CheckBox) detail.findViewById(R.id.auth_cb)).setChecked(true);
        detail.findViewById(R.id.match_detail_confirm).performClick();
        PayNewActivity pay = follow(detail, PayNewActivity.class);
        payWithBalance(pay);
        // Status "2" is what the server stores for this order once the balance payment succeeds.
        JsonObject order = order("competition", "2");
        assertEquals("2", order.get("status").getAsString());
        assertEquals("13900000009", order.get("pname").getAsString());

        // After payment the detail screen finishes itself, and the still-open list is used to open
        // a fresh detail.
        waitUntil(detail::isFinishing);
        clickNth(list.findViewById(R.id.competition_list), 1);
        MatchDetailActivity again = follow(list, MatchDetailActivity.class);
        waitUntil(() -> texts(again.getWindow().getDecorView()).contains("已支付"));
        click(again, "查看报名");
        SignupListActivity signups = follow(again, SignupListActivity.class);
        waitUntil(() -> texts(signups.getWindow().getDecorView()).contains("网球阿强")
                && texts(signups.getWindow().getDecorView()).contains("李雷"));
    }
}
