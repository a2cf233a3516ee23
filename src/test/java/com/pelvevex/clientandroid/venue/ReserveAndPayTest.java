/*
 * Reserves two courts at one venue through its detail page and pays for them from the balance. It
 * checks that an empty submit is refused, the slot prices, a wrong then a right pay password, and
 * the money taken. It then opens a new reservation to show that a paid slot no longer adds to a
 * total.
 */
package com.pelvevex.clientandroid.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** From a venue's page reserve two free courts of a day and pay them from the balance with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class ReserveAndPayTest extends VenueTestBase {

    @Test
    public void reserveTwoCourtsAndPayWithBalance() throws Exception {
        logIn("13800000000");
        JsonObject user = server.store().find("users", "user_id", "1");
        double before = Store.num(user, "money");
        final VenueDetailActivity detail = venueDetail("朝阳网球中心");
        waitUntil(() -> texts(detail.findViewById(R.id.scrollview)).contains("朝阳网球中心"));
        detail.findViewById(R.id.venue_detail_order).performClick();
        final ReserveActivity reserve = follow(detail, ReserveActivity.class);
        ((RadioButton) ((android.widget.RadioGroup) reserve.findViewById(R.id.reserve_date_radioGroup)).getChildAt(2)).setChecked(true);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                && ((android.view.ViewGroup) reserve.findViewById(R.id.reserve_venue_time_picker_layout)).getChildCount() == 14);

        click(reserve.getWindow().getDecorView(), "确认预订");
        waitToast("请选择场地");
        pick(reserve, 0, 0);
        pick(reserve, 0, 1);
        // Slot 0 on courts 0 and 1 at 80.00 each gives 160.0, and the pay header lists a court
        // line at 80.00.
        assertEquals("160.0元", ((TextView) reserve.findViewById(R.id.reserve_total_price)).getText().toString());
        PayNewActivity pay = checkout(reserve);
        assertTrue(texts(pay.findViewById(R.id.header_venue_order)).contains("1号场    80.00"));

        ((RadioButton) pay.findViewById(R.id.rg_pay_mode_account_pay)).setChecked(true);
        pay.findViewById(R.id.appoint_ball_commit).performClick();
        typePayPassword("111111");
        waitToast("支付密码错误");
        // The wrong password leaves the dialog open, so the right one can be typed straight after.
        typePayPassword("654321");
        waitToast("支付成功");
        JsonObject order = last();
        assertEquals("2", Store.str(order, "status"));
        // The balance drops by exactly the stored order price, and status 2 marks the order as
        // paid.
        assertEquals(before - Store.num(order, "price"), Store.num(user, "money"), 0.001);

        ReserveActivity again = reserve("1", 2);
        pick(again, 0, 0);
        // A slot already paid shows a 0.0 total when picked again, so it adds nothing to a new
        // order.
        assertEquals("0.0元", ((TextView) again.findViewById(R.id.reserve_total_price)).getText().toString());
    }
}
