/*
 * Drives whole shop purchases through the app's screens against the test server, then checks the
 * member record and the store tables they changed. Each test logs in a fresh member with a set
 * balance and e-bean count. It walks the screens by following the intent each one starts, and uses
 * giveResult where a screen hands a choice back. The private helpers open a goods page from the
 * shop grid, put the goods in the cart and pay an order from the balance.
 */
package com.pelvevex.clientandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kd.activity.AddAddressActivity;
import com.kd.activity.GoodsQuanActivity;
import com.kd.activity.MainActivity;
import com.kd.activity.SetAddressActivity;
import com.kd.activity.ShopCarActivity;
import com.kd.activity.ShopCarPayingActivity;
import com.kd.activity.ShopHistoryActivity;
import com.kd.activity.ShopPayingActivity;
import com.kd.activity.ShopPayingInfoActivity;
import com.kd.activity.TuanGoodsDetail;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The member shop — cart, address, balance payment with e-beans, direct purchase, history, coupons. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest extends ShopTestBase {

    @Test
    public void twoGoodsInCartNewAddressPayWithBalanceAndBeans() throws Exception {
        // Balance 1000.00 and 800 e-beans are the baselines for the final checks: paying 216
        // leaves 784.00, and using 500 beans leaves 300.
        JsonObject u = logInNewMember("1000.00", "800");
        MainActivity main = openTab(R.id.rb_content_fragment_newscenter).get();
        // The first goods goes in with the popup's more button pressed and the second without, so
        // the cart has rows at positions 0 and 1 to select.
        addToCart(main, 0, true);
        addToCart(main, 1, false);
        main.getActionBar().getCustomView().findViewById(R.id.action_bar_right_second_img).performClick();
        ShopCarActivity cart = follow(main, ShopCarActivity.class);
        tapRow(cart, R.id.lv_shop_car, 0);
        tapRow(cart, R.id.lv_shop_car, 1);
        click(cart, R.id.tv_pay_but);
        ShopCarPayingActivity paying = follow(cart, ShopCarPayingActivity.class);

        click(paying, R.id.rl_shop_addr);
        // The address list is built as a controller rather than followed, so it can be paused and
        // resumed after the new address is saved and then reload its rows.
        ActivityController<SetAddressActivity> addresses = Robolectric.buildActivity(SetAddressActivity.class, shadowOf(paying).getNextStartedActivity()).setup();
        addresses.get().getActionBar().getCustomView().findViewById(R.id.action_bar_right_img).performClick();
        AddAddressActivity add = follow(addresses.get(), AddAddressActivity.class);
        click(add.getWindow().getDecorView(), "保存");
        // Saving the empty form must be refused with the missing-name toast before any field is
        // typed.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_receive_name, "李四");
        type(add, R.id.et_receive_phone, "13911112222");
        type(add, R.id.et_receive_city, "上海市浦东新区");
        type(add, R.id.et_receive_address, "世纪大道100号");
        click(add.getWindow().getDecorView(), "保存");
        // Waiting for the add screen to finish confirms that the four typed fields were accepted.
        waitUntil(add::isFinishing);
        addresses.pause().resume();
        tapRow(addresses.get(), R.id.lv_goods_address, 0);
        // Hands the address picked at row 0 back to the paying screen as its activity result, and
        // the paying screen then shows that consignee.
        giveResult(addresses.get(), paying);
        assertEquals("李四", ((TextView) paying.findViewById(R.id.tv_consignee_goods)).getText().toString());

        click(paying, R.id.rl_use_e);
        ShopPayingInfoActivity beans = follow(paying, ShopPayingInfoActivity.class);
        // 500 is within the 800 beans the member holds, and once the result comes back the total
        // reads ￥216.0.
        type(beans, R.id.tv_max_e, "500");
        click(beans.getWindow().getDecorView(), "确定");
        giveResult(beans, paying);
        assertEquals("￥216.0", ((TextView) paying.findViewById(R.id.tv_total_price_pay)).getText().toString());
        payWithBalance(paying);
        assertEquals("784.00", u.get("money").getAsString());
        assertEquals("300", u.get("credit").getAsString());
        // Paying a cart order also removes this member's rows from the cart table.
        assertTrue(server.store().where("cart", "user_id", u.get("user_id").getAsString()).isEmpty());
    }

    @Test
    public void buyOneItemDirectlySeeHistoryAndExchangeBeansForCoupon() throws Exception {
        // Starts with 100.00 and 400 e-beans. The direct purchase takes 43 of the balance, leaving
        // 57.00, and the coupon exchange takes 300 beans, leaving 100.
        JsonObject u = logInNewMember("100.00", "400");
        JsonObject a = new JsonObject();
        a.add("user_id", u.get("user_id"));
        a.addProperty("consignee", "王小明");
        a.addProperty("is_com", "1");
        // The address is written straight into the store, so the direct-buy paying screen has one
        // without going through the add-address screens.
        server.store().insert("addresses", "addr_id", a);
        MainActivity main = openTab(R.id.rb_content_fragment_newscenter).get();
        // Two go into the cart first; buying at once then takes the one shown again.
        TuanGoodsDetail goods = addToCart(main, 1, true);
        click(goods, R.id.now_pay);
        ShopPayingActivity paying = follow(goods, ShopPayingActivity.class);
        payWithBalance(paying);
        assertEquals("57.00", u.get("money").getAsString());

        main.getActionBar().getCustomView().findViewById(R.id.action_bar_right_img).performClick();
        ShopHistoryActivity history = follow(main, ShopHistoryActivity.class);
        // The history list must show the 43 paid in the purchase above.
        waitUntil(() -> texts(history.findViewById(R.id.lv_shop_history)).contains("43"));

        View shop = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        click(shop, "立即兑换");
        GoodsQuanActivity quan = follow(main, GoodsQuanActivity.class);
        waitUntil(() -> ((GridView) quan.findViewById(R.id.gridview)).getAdapter() != null);
        // The minus button must bring the quantity to 1 before the exchange uses it.
        click(quan, R.id.less);
        assertEquals("1", ((TextView) quan.findViewById(R.id.default_num)).getText().toString());
        click(quan, R.id.exchange);
        waitUntil(quan::isFinishing);
        assertEquals("100", u.get("credit").getAsString());
    }

    /**
     * Returns the goods screen opened from the given row of the shop grid, and only after its name
     * has loaded, so callers can press its buttons at once.
     */
    private static TuanGoodsDetail openGoods(MainActivity main, int row) throws Exception {
        View shop = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        tapRow((GridView) shop.findViewById(R.id.gv_good_sale), row);
        TuanGoodsDetail goods = follow(main, TuanGoodsDetail.class);
        waitUntil(() -> ((TextView) goods.findViewById(R.id.goods_name)).getText().length() > 0);
        return goods;
    }

    /** Opens the goods of the grid row, picks the quantity (2 or 1) and puts it in the cart. */
    private static TuanGoodsDetail addToCart(MainActivity main, int row, boolean two) throws Exception {
        TuanGoodsDetail goods = openGoods(main, row);
        click(goods, R.id.add_shop_car);
        if (two) popup().findViewById(R.id.more).performClick();
        // Clears the toasts Robolectric has recorded, so an added-to-cart toast left over from an
        // earlier call can't satisfy the wait below.
        ShadowToast.reset();
        popup().findViewById(R.id.opo_add_car).performClick();
        waitToast("已加入购物车");
        return goods;
    }

    /** Submits the order, picks the balance in the pay popup and types the pay password. */
    private static void payWithBalance(android.app.Activity paying) throws Exception {
        // The submit button is found by its label. Waiting for the success toast keeps the
        // caller's balance checks from running before the payment lands.
        click(paying, "提交订单");
        payWithBalanceInPopup();
        waitToast("支付成功");
    }
}
