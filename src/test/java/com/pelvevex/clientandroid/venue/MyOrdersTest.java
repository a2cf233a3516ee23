/*
 * Builds two venue orders, then drives the mine tab's unpaid, paid and cancelled order lists,
 * checking each step against the order and user rows in the store. Rows are found by signup_id
 * through the helpers, which search the adapter and rebuild the row view. The steps depend on each
 * other: the refund needs the balance payment, and the final list needs both earlier changes.
 */
package com.pelvevex.clientandroid.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.MainActivity;
import com.pay.pay_library.UnpaidActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.OrderAllDetailActivity;
import com.pelvevex.clientandroid.activities.order.OrderListNewActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/**
 * An order left unpaid at the password step and one sent to Alipay stay unpaid; from the
 * unpaid list one is cancelled (its court is free again) and the other paid from the balance; the
 * paid one shows its detail and is refunded, and both end in the cancelled list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest extends VenueTestBase {

    @Test
    public void unpaidCancelPayAgainDetailRefund() throws Exception {
        logIn("13800000000");
        JsonObject user = server.store().find("users", "user_id", "1");
        ReserveActivity reserve = reserve("3", 3);
        pick(reserve, 0, 0);
        PayNewActivity pay = checkout(reserve);
        ((RadioButton) pay.findViewById(R.id.rg_pay_mode_account_pay)).setChecked(true);
        pay.findViewById(R.id.appoint_ball_commit).performClick();
        passwordDialog().findViewById(R.id.iv_close_pop).performClick();
        waitToast("已添加到待付款页面，请前往支付");
        // last() is read right after each order is placed, so byBalance and byAlipay each hold
        // their own order.
        final JsonObject byBalance = last();

        reserve = reserve("3", 3);
        pick(reserve, 1, 0);
        pay = checkout(reserve);
        // No pay mode is checked here, so the default route starts UnpaidActivity and the order
        // stays at status 1.
        pay.findViewById(R.id.appoint_ball_commit).performClick();
        final PayNewActivity alipay = pay;
        waitUntil(() -> shadowOf(alipay).peekNextStartedActivity() != null);
        assertEquals(UnpaidActivity.class.getName(), shadowOf(alipay).getNextStartedActivity().getComponent().getClassName());
        final JsonObject byAlipay = last();
        assertEquals("1", Store.str(byAlipay, "status"));

        MainActivity main = mineTab().get();
        main.findViewById(R.id.mine_order_wait_pay).performClick();
        OrderListNewActivity unpaid = follow(main, OrderListNewActivity.class);
        final ListView list = ((PullToRefreshListView) unpaid.findViewById(R.id.order_new_list)).getRefreshableView();
        // Both orders must appear before either is touched, because rowView fails when an order is
        // not listed.
        waitUntil(() -> listed(list, Store.str(byAlipay, "signup_id")) && listed(list, Store.str(byBalance, "signup_id")));
        rowView(list, Store.str(byAlipay, "signup_id")).findViewById(R.id.txt_order_new_cancel).performClick();
        click(dialog().getWindow().getDecorView(), "确定");
        waitToast("订单已取消");
        // Cancelling sets status 0. Reserving the same slot again is priced at 100, which shows
        // the court is free.
        assertEquals("0", Store.str(byAlipay, "status"));
        reserve = reserve("3", 3);
        pick(reserve, 1, 0);
        assertTrue(((android.widget.TextView) reserve.findViewById(R.id.reserve_total_price)).getText().toString().startsWith("100"));

        // The balance is read before paying, so the charge and the later refund can each be
        // checked against it.
        double before = Store.num(user, "money");
        rowView(list, Store.str(byBalance, "signup_id")).findViewById(R.id.txt_order_new_pay).performClick();
        typePayPassword("000000");
        waitToast("支付密码错误");
        // The password dialog stays open for another try.
        typePayPassword("654321");
        waitToast("支付成功");
        assertEquals("2", Store.str(byBalance, "status"));
        // Paying moves the status to 2 and takes exactly the order price off the balance.
        assertEquals(before - Store.num(byBalance, "price"), Store.num(user, "money"), 0.001);

        main.findViewById(R.id.mine_order_has_pay).performClick();
        OrderListNewActivity paid = follow(main, OrderListNewActivity.class);
        final ListView paidList = ((PullToRefreshListView) paid.findViewById(R.id.order_new_list)).getRefreshableView();
        waitUntil(() -> listed(paidList, Store.str(byBalance, "signup_id")));
        int row = position(paidList, Store.str(byBalance, "signup_id"));
        // The row is tapped through performItemClick at the position found by signup_id, which
        // opens that order's detail.
        paidList.performItemClick(null, row, row);
        final OrderAllDetailActivity detail = follow(paid, OrderAllDetailActivity.class);
        waitUntil(() -> texts(detail.getWindow().getDecorView()).contains("08:00 1号场"));
        rowView(paidList, Store.str(byBalance, "signup_id")).findViewById(R.id.txt_order_new_cancel).performClick();
        click(dialog().getWindow().getDecorView(), "确定");
        waitToast("退款成功");
        // A refund sets is_refund to 2 and returns the balance to the amount held before paying.
        assertEquals("2", Store.str(byBalance, "is_refund"));
        assertEquals(before, Store.num(user, "money"), 0.001);

        main.findViewById(R.id.mine_order_has_cancel).performClick();
        OrderListNewActivity cancelled = follow(main, OrderListNewActivity.class);
        final ListView cancelledList = ((PullToRefreshListView) cancelled.findViewById(R.id.order_new_list)).getRefreshableView();
        waitUntil(() -> listed(cancelledList, Store.str(byAlipay, "signup_id")) && listed(cancelledList, Store.str(byBalance, "signup_id")));
    }

    /**
     * Turns the AssertionError from position into false, so waitUntil can keep polling while the
     * list loads.
     */
    private static boolean listed(ListView list, String signupId) {
        try {
            position(list, signupId);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** The list position of the order. */
    private static int position(ListView list, String signupId) {
        // The search starts at 1, so the adapter item at position 0 is never compared.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (signupId.equals(((com.bradetor.net_controller_library.model.OrderAllNewListEntity.OrderAllNewItemEntity) item).getSignupId())) {
                return i;
            }
        }
        // Throwing AssertionError lets listed catch it, while a direct caller fails the test with
        // the signup id in the message.
        throw new AssertionError("order " + signupId + " not listed");
    }

    private static View rowView(ListView list, String signupId) {
        // Builds a fresh row view from the adapter instead of taking a visible child, so it also
        // works for rows scrolled out of view.
        return list.getAdapter().getView(position(list, signupId), null, list);
    }
}
