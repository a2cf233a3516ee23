/*
 * Checks the amount a venue checkout charges, and that two orders can't take one slot. The first
 * test builds a charge from the picked slot prices, a 15 coupon and the member's e-beans, then
 * reads the stored order. The second test holds a slot from one reservation screen and tries to
 * pay for the same slot from another.
 */
package com.pelvevex.clientandroid.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountModule;
import server.Store;

/** The rules checkout rests on: slot prices add up, the best coupon and e-beans lower the charge, a held slot can't be sold twice. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest extends VenueTestBase {

    @Test
    public void peakPriceCouponAndBeansMakeTheCharge() throws Exception {
        logIn("13800000000");
        JsonObject user = server.store().find("users", "user_id", "1");
        // Gives user 1 a coupon that the pay screen shows as -15元, taking the 180.0 total to
        // 165.0.
        AccountModule.addCoupon(server.store(), user, "1", "15", "90", "");
        ReserveActivity reserve = reserve("5", 4);
        pick(reserve, 0, 1);
        pick(reserve, 10, 1);
        pick(reserve, 0, 1);
        // Slot 0 on court 1 is picked twice, and the total after all four picks is 180.0.
        pick(reserve, 11, 1);
        assertEquals("180.0元", ((TextView) reserve.findViewById(R.id.reserve_total_price)).getText().toString());
        PayNewActivity pay = checkout(reserve);
        assertEquals("-15元", ((TextView) pay.findViewById(R.id.pay_new_display_discount)).getText().toString());
        assertTrue(((TextView) pay.findViewById(R.id.txt_order_real_price)).getText().toString().contains("165.0元"));
        // The beans used are the member's credit capped at 1800, at 100 beans per yuan. With 1800
        // or more beans the charge is 165 - 18 = 147.0; with 500 it is 160.0.
        int beans = (int) Math.min(Store.num(user, "credit"), 1800);
        ((CheckBox) pay.findViewById(R.id.cb_is_used_e)).setChecked(true);
        double real = 165 - beans / 100.0;
        // real + "元" uses Java's double text, so 147 becomes "147.0元", matching the screen's
        // format.
        assertTrue(((TextView) pay.findViewById(R.id.txt_order_real_price)).getText().toString().contains(real + "元"));

        pay.findViewById(R.id.appoint_ball_commit).performClick();
        waitUntil(() -> shadowOf(pay).getNextStartedActivity() != null);
        // The stored order must keep venue 5, the charge after coupon and beans, and a discount of
        // 15.00.
        assertEquals("5", Store.str(last(), "venue_id"));
        assertEquals(real, Store.num(last(), "price"), 0.001);
        assertEquals("15.00", Store.str(last(), "discount_price"));
    }

    @Test
    public void slotHeldByAnotherOrderIsRefused() throws Exception {
        logIn("13800000000");
        final ReserveActivity first = reserve("7", 5);
        // Both screens open for venue 7, day 5 before either order exists, so the second screen
        // still offers slot 2 after the first holds it.
        ReserveActivity second = reserve("7", 5);
        pick(first, 2, 0);
        checkout(first).findViewById(R.id.appoint_ball_commit).performClick();
        waitUntil(() -> shadowOf(first).getNextStartedActivity() != null);
        assertEquals("7", Store.str(last(), "venue_id"));
        pick(second, 2, 0);
        PayNewActivity pay = checkout(second);
        ((RadioButton) pay.findViewById(R.id.rg_pay_mode_account_pay)).setChecked(true);
        pay.findViewById(R.id.appoint_ball_commit).performClick();
        waitToast("订单已经被预定了");
        // After the refusal the commit button stays enabled, so another try can be made.
        assertTrue(pay.findViewById(R.id.appoint_ball_commit).isEnabled());
    }
}
