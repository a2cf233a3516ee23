/*
 * Signs up for a badminton training class and pays for it from the balance, going through the left
 * menu, the course list, a coach's page and the class detail screen. The list's mode buttons
 * refill the same ListView, so the test waits on its row count after each switch. The finished
 * order is then checked in the store for paid status, the sport in its title, and the typed name
 * and ID number.
 */
package com.pelvevex.clientandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.MainActivity;
import com.kd.activity.TeachActivity;
import com.kd.activity.TeachDetailActivity;
import com.kd.activity.TrainDetailActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Courses of the chosen sport, a coach, sign-up for a class and payment from the balance. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobTest extends ShopTestBase {

    @Test
    public void listOneSportOpenCoachSignUpAndPayWithBalance() throws Exception {
        // The member has 1000.00 and no e-beans, so the fee is taken from the balance: 600 goes,
        // leaving 400.00.
        JsonObject u = logInNewMember("1000.00", "0");
        MainActivity main = openTab(0).get();
        main.getLeftMenuFragment().getView().findViewById(R.id.rl_badmintonball).performClick();
        click(main, R.id.rl_beatdown);
        TeachActivity teach = follow(main, TeachActivity.class);
        ListView list = ((PullToRefreshListView) teach.findViewById(R.id.teach_list)).getRefreshableView();
        // Counts are as the adapter counts them: 3 in the first mode and 2 in the coach mode.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        click(teach, R.id.teach_jl);
        waitUntil(() -> list.getAdapter().getCount() == 2);
        tapRow(list, 1);
        TrainDetailActivity coach = follow(teach, TrainDetailActivity.class);
        waitUntil(() -> "王教练".contentEquals(((TextView) coach.findViewById(R.id.tv_train_name)).getText()));

        click(teach, R.id.teach_px);
        // A count of 3 would also match the first load, so the wait also needs the 儿童 course
        // present, and 青少年 must be gone.
        waitUntil(() -> list.getAdapter().getCount() == 3 && texts(list).contains("儿童"));
        assertFalse(texts(list).contains("青少年"));
        tapRow(list, 1);
        TeachDetailActivity detail = follow(teach, TeachDetailActivity.class);
        tapRow(detail, R.id.gridview_class, 0);
        tapRow(detail, R.id.gridview_address, 0);
        TextView signed = (TextView) detail.findViewById(R.id.islog);
        // The class must show 0 of 10 signed up before the form is filled.
        waitUntil(() -> "已报名0/10人".contentEquals(signed.getText()));
        type(detail, R.id.text_name, "张小羽");
        type(detail, R.id.text_card_number, "110101199001011234");
        click(detail, R.id.entry_button);

        PayNewActivity pay = follow(detail, PayNewActivity.class);
        waitUntil(() -> texts(pay.getWindow().getDecorView()).contains("可使用余额"));
        RadioGroup modes = (RadioGroup) pay.findViewById(R.id.rg_pay_mode);
        ((RadioButton) modes.getChildAt(4)).setChecked(true);
        click(pay, R.id.appoint_ball_commit);
        typePayPassword("654321");
        waitToast("支付成功");
        assertEquals("400.00", u.get("money").getAsString());
        JsonObject order = server.store().where("orders", "user_id", u.get("user_id").getAsString()).get(0);
        // Status 2 is the paid value that ReserveAndPayTest also expects, and safe_id and
        // safe_name must hold the typed ID number and name.
        assertEquals("2", order.get("status").getAsString());
        assertTrue(order.get("title").getAsString().contains("羽毛球"));
        assertEquals("110101199001011234", order.get("safe_id").getAsString());
        assertEquals("张小羽", order.get("safe_name").getAsString());
    }
}
