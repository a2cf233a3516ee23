/*
 * Opens the e-bean entry screen directly for a member holding 300 beans, on an order that allows
 * 100 to 500. It checks that each out-of-range amount is refused with its own dialog title and no
 * result.
 */
package com.pelvevex.clientandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.kd.activity.ShopPayingInfoActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the shop jobs rest on: how many e-beans an order may use. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopTestBase {

    @Test
    public void beansForAnOrderStayWithinTheGoodsLimitsAndTheMembersBeans() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopPayingInfoActivity.class);
        i.putExtra("user_credit", "300");
        i.putExtra("max_e_credit", "500");
        i.putExtra("min_e_credit", "100");
        ShopPayingInfoActivity beans = Robolectric.buildActivity(ShopPayingInfoActivity.class, i).setup().get();
        // 600 breaks both the 500 limit and the 300 held, yet the limit message is expected, so
        // the goods limit is checked first. 400 is within the limits but above 300, and 50 is
        // below 100.
        String[][] cases = {{"600", "该商品最多使用500e豆"}, {"400", "e豆不足"}, {"50", "该商品最少使用100e豆"}};
        for (String[] c : cases) {
            type(beans, R.id.tv_max_e, c[0]);
            click(beans.getWindow().getDecorView(), "确定");
            assertEquals(c[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bean_title)).getText().toString());
            // A null result intent means the screen kept the amount and did not return to the
            // paying screen.
            assertNull(shadowOf(beans).getResultIntent());
        }
    }
}
