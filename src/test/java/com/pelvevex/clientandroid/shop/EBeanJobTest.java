/*
 * Tops up e-beans from the wish tab for a member who holds 100.00 in balance and 50 e-beans. The
 * first attempt uses the default pay route: it must open UnpaidActivity and leave the stored
 * credit at 50. The second attempt pays from the balance and moves the stored user to 550 e-beans
 * and 95.00.
 */
package com.pelvevex.clientandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kd.activity.EShopActivity;
import com.kd.activity.MainActivity;
import com.pay.pay_library.UnpaidActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Top up e-beans from the e-bean tab; Alipay's stand-in leaves it unpaid, the balance pays. */
@RunWith(RobolectricTestRunner.class)
public class EBeanJobTest extends ShopTestBase {

    @Test
    public void topUpBeansUnpaidByAlipayThenPaidFromBalance() throws Exception {
        JsonObject u = logInNewMember("100.00", "50");
        MainActivity main = openTab(R.id.rb_content_fragment_wish).get();
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        // The tab must show 50, the seeded credit, before the top-up starts, so later numbers are
        // compared against a loaded screen.
        waitUntil(() -> "50".contentEquals(((TextView) tab.findViewById(R.id.tv_pay_num_user)).getText()));
        click(tab, "充值");
        EShopActivity shop = follow(main, EShopActivity.class);
        click(shop, R.id.tv_e_num3);
        // The third amount costs 5.0. Paid from the balance, it turns 100.00 into 95.00 and 50
        // beans into 550, which is 500 beans for 5.00.
        assertEquals("5.0", ((TextView) shop.findViewById(R.id.tv_price_pay)).getText().toString());

        click(shop.getWindow().getDecorView(), "立即充值");
        popup().findViewById(R.id.tv_go_pay_shop).performClick();
        waitUntil(() -> shadowOf(shop).peekNextStartedActivity() != null);
        assertEquals(UnpaidActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals("50", u.get("credit").getAsString());

        click(shop.getWindow().getDecorView(), "立即充值");
        payWithBalanceInPopup();
        waitToast("支付成功");
        assertEquals("550", u.get("credit").getAsString());
        assertEquals("95.00", u.get("money").getAsString());
    }
}
