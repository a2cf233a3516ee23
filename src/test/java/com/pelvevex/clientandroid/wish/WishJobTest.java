/*
 * Follows one wish through its whole life, switching between the seeded owner and a supporter;
 * each logIn replaces the session. The owner releases the wish with pictures after an empty-title
 * check. The supporter adds a delivery address by faking the picker's result, pays 50 from the
 * balance and comments. The owner replies, runs the draw with the single supporter and posts the
 * show-off, and the supporter confirms receipt. The wish row fetched right after release is
 * checked again later, for raise_status "1" after payment and "2" after the show-off, so it must
 * reflect changes the server makes.
 */
package com.pelvevex.clientandroid.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.kd.activity.CounGoogsActivity;
import com.kd.activity.MainActivity;
import com.kd.activity.ReleaseWish;
import com.kd.activity.SunCommentActivity;
import com.kd.activity.WishCommentActivity;
import com.kd.activity.WishCommentDetail;
import com.kd.activity.WishConm;
import com.kd.activity.WishDetailActivity;
import com.kd.activity.WishHomePageActivity;
import com.kd.activity.WishPayActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A wish from release to the show-off post, with two accounts, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class WishJobTest extends WishTestBase {

    @Test
    public void releaseSupportCommentDrawConfirmShowOff() throws Exception {
        // The owner opens the wish pocket from the e-bean tab and releases a wish with a picture.
        logIn(OWNER);
        WishHomePageActivity home = homeFromMainScreen();
        // The right action-bar image on the wish home opens the release form.
        home.getActionBar().getCustomView().findViewById(R.id.action_bar_right_img).performClick();
        ReleaseWish release = follow(home, ReleaseWish.class);
        // The form is first sent empty to see the title check fire.
        click(release.findViewById(android.R.id.content), "发布心愿");
        waitToast("心愿标题不能为空");
        type(release, R.id.et_wish_them, "一起买个发球机");
        type(release, R.id.et_wish_content, "给球队买一台发球机");
        type(release, R.id.et_get_price, "50");
        type(release, R.id.et_support_num, "1");
        // With a target of 50 and one supporter, the form fills the per-supporter amount with 50
        // on its own.
        assertEquals("50", ((android.widget.TextView) release.findViewById(R.id.et_support_price)).getText().toString());
        release.findViewById(R.id.et_data_wish).performClick();
        pickDateTime(3, 20);
        pickImage(release, R.id.iv_wish_pic);
        ((RadioButton) release.findViewById(R.id.rb_part_reward)).setChecked(true);
        type(release, R.id.et_reward_num, "1");
        type(release, R.id.ev_reward, "一桶网球");
        pickImage(release, R.id.iv_wish_back);
        click(release.findViewById(android.R.id.content), "发布心愿");
        WishConm done = follow(release, WishConm.class);
        assertTrue(texts(done.findViewById(android.R.id.content)).contains("您的心愿已经提交成功"));
        JsonObject wish = server.store().find("wishes", "wish_theme", "一起买个发球机");
        // The released picture is stored as an uploaded file whose path contains "/files/".
        assertTrue(wish.get("wish_image").getAsString().contains("/files/"));

        // The supporter finds it, supports it with the balance and pay password, and comments.
        String supporter = "13700000028";
        // The balance is read before paying so the drop can be checked later.
        JsonObject backer = copyOfSeededUser(supporter);
        double money = backer.get("money").getAsDouble();
        logIn(supporter);
        WishDetailActivity detail = detailFromHome("一起买个发球机");
        click(detail.findViewById(R.id.appoint_ball_commit), "立即支持");
        WishPayActivity pay = follow(detail, WishPayActivity.class);
        // Without a delivery address the pay choices do not open; the address picker's answer fills it.
        click(pay.findViewById(android.R.id.content), "去支付");
        // Without an address, paying stops with this toast instead of opening the pay choices.
        waitToast("请添加收货地址");
        click(pay.findViewById(android.R.id.content), "您当前暂无收货地址");
        Intent address = new Intent().putExtra("consignee", "王小明").putExtra("city", "北京").putExtra("address", "朝阳路1号");
        // Hands the picker's started intent back with result code 111 and the address extras, as
        // if the picker had answered.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivity(), 111, address.putExtra("phone", supporter));
        click(pay.findViewById(android.R.id.content), "去支付");
        payWithBalanceInPopup();
        follow(pay, WishConm.class);
        // The balance drops by exactly the 50 per-supporter amount, within 0.001.
        assertEquals(money - 50, backer.get("money").getAsDouble(), 0.001);
        // raise_status turns "1" once the one supporter the wish needs has paid.
        assertEquals("1", wish.get("raise_status").getAsString());
        detail.findViewById(R.id.tv_comment_num).performClick();
        WishCommentDetail comments = follow(detail, WishCommentDetail.class);
        // The comment input opens from the action-bar text on the comment screen.
        comment(comments, R.id.action_bar_right_txt, "加油，一定能实现");

        // The owner replies from the comment list, then runs the draw and confirms the lucky supporter.
        logIn(OWNER);
        home = homeFromMainScreen();
        home.findViewById(R.id.comment_linear).performClick();
        WishCommentActivity list = follow(home, WishCommentActivity.class);
        clickRow((ListView) list.findViewById(R.id.release_wish_list), "一起买个发球机");
        WishCommentDetail replies = follow(list, WishCommentDetail.class);
        // Clicking 回复 on a row already opens the input, so the helper gets barId 0 and skips the
        // action bar.
        click(replies.findViewById(R.id.release_wish_list), "回复");
        comment(replies, 0, "谢谢支持");
        // The reply row joins the owner's display prefix, the supporter's nickname and the reply
        // text.
        waitUntil(() -> texts(replies.findViewById(R.id.release_wish_list)).contains("心愿达人回复" + backer.get("nickname").getAsString() + ":谢谢支持"));
        detail = detailFromHome("一起买个发球机");
        // 回报 in the progress list opens the draw dialog, and 确定 confirms it. With one supporter,
        // that supporter is the one drawn and then listed.
        click(detail.findViewById(R.id.lv_pro_wish), "回报");
        click(dialog().getWindow().getDecorView(), "确定");
        final WishDetailActivity d = detail;
        waitUntil(() -> texts(d.findViewById(R.id.lv_pro_wish)).contains(backer.get("nickname").getAsString()));

        // The owner posts the show-off with a picture; the supporter confirms the reward.
        click(detail.findViewById(R.id.lv_pro_wish), "晒单");
        SunCommentActivity show = follow(detail, SunCommentActivity.class);
        type(show, R.id.et_sun_comment, "发球机到了，大家练得很开心");
        pickImage(show, R.id.iv_sun_comment1);
        click(show.findViewById(android.R.id.content), "发布晒单");
        // Posting the show-off rewards 20 e-beans and moves raise_status to "2".
        waitToast("晒单成功，奖励20e豆");
        assertEquals("2", wish.get("raise_status").getAsString());
        logIn(supporter);
        home = open(WishHomePageActivity.class, new Intent());
        final WishHomePageActivity h = home;
        // The rewards entry becomes visible only after the home data loads, so the test waits
        // before clicking it.
        waitUntil(() -> h.findViewById(R.id.coungoods).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.coungoods).performClick();
        CounGoogsActivity rewards = follow(home, CounGoogsActivity.class);
        click(rewards.findViewById(R.id.release_wish_list), "确认收货");
        waitToast("收货成功");
        // Confirming receipt sets is_confirm to "1" on the wish's reward row.
        assertEquals("1", server.store().find("wish_rewards", "wid", wish.get("wid").getAsString()).get("is_confirm").getAsString());
    }

    /** Launcher screen, e-bean tab, the wish pocket's entry. */
    private static WishHomePageActivity homeFromMainScreen() throws Exception {
        MainActivity main = openTab(R.id.rb_content_fragment_wish).get();
        waitUntil(() -> ((AdapterView<?>) main.findViewById(R.id.lv_happy_ball)).getAdapter() != null);
        AdapterView<?> features = (AdapterView<?>) main.findViewById(R.id.lv_happy_ball);
        // The second feature row, at position 1, holds the wish pocket's entry.
        features.getAdapter().getView(1, null, features).findViewById(R.id.iv_image_enter).performClick();
        WishHomePageActivity home = follow(main, WishHomePageActivity.class);
        waitUntil(() -> ((ListView) home.findViewById(R.id.everyone_wish_list)).getAdapter() != null);
        return home;
    }

    private static WishDetailActivity detailFromHome(String theme) throws Exception {
        // Unlike homeFromMainScreen, this opens the wish home directly by intent.
        WishHomePageActivity home = open(WishHomePageActivity.class, new Intent());
        clickRow((ListView) home.findViewById(R.id.everyone_wish_list), theme);
        WishDetailActivity detail = follow(home, WishDetailActivity.class);
        // Loading is done when either the support button is enabled, while raising is open, or the
        // progress list has text.
        waitUntil(() -> detail.findViewById(R.id.appoint_ball_commit).isEnabled()
                || texts(detail.findViewById(R.id.lv_pro_wish)).length() > 0);
        return detail;
    }

    /** Opens the input (by the action bar's text when barId is given), types and sends. */
    private static void comment(Activity a, int barId, String text) throws Exception {
        // A barId of 0 means the caller has already opened the input.
        if (barId != 0) a.getActionBar().getCustomView().findViewById(barId).performClick();
        type(a, R.id.content, text);
        a.findViewById(R.id.send).performClick();
        // Returns only once the sent text appears in the list.
        waitUntil(() -> texts(a.findViewById(R.id.release_wish_list)).contains(text));
    }
}
