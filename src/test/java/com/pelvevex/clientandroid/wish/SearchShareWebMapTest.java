/*
 * Four independent tests, each opening screens by intent the way the app launches them. Search
 * goes through the search helper with a searchFrom type and a keyword, and results are clicked by
 * their text. The share test covers three things: an e-bean credit on the copied seeded user, a
 * coupon toast for a share after payment, and a packet row whose key is built from the trade type
 * and number. The web test checks the loaded URL and that the session cookie maps to the logged-in
 * user. The map test picks a venue by tapping the map and hands it back to the appointment form.
 */
package com.pelvevex.clientandroid.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.WishConm;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.StartAppointBallActivity;
import com.pelvevex.clientandroid.activities.utils.LocationActivity;
import com.pelvevex.clientandroid.activities.utils.SearchActivity;
import com.pelvevex.clientandroid.activities.utils.SharePacketActivity;
import com.pelvevex.clientandroid.activities.utils.WebActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.pelvevex.clientandroid.utils.ShareUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Search, share, web pages and the place picker, each opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchShareWebMapTest extends WishTestBase {

    @Test
    public void searchFindsVenuesGamesAndCoachesByKeyword() throws Exception {
        SearchActivity venues = search(0, "");
        // An empty keyword is refused with a toast, and the screen is then reopened rather than
        // reused for the real search.
        waitToast("请输入搜索内容");
        venues = search(0, "朝阳");
        clickRow(((PullToRefreshListView) venues.findViewById(R.id.search_result_list)).getRefreshableView(), "朝阳网球中心");
        // Type 0 searches venues, and the clicked result must open the detail screen with venue_id
        // "1".
        assertEquals("1", follow(venues, VenueDetailActivity.class).getIntent().getStringExtra("venue_id"));
        // The game and coach keywords come from the first seeded row of their tables, so the test
        // works with whatever names are seeded; the test uses types 1 and 5 for those searches.
        String game = server.store().table("activities").get(0).get("activity_name").getAsString();
        SearchActivity games = search(1, game);
        clickRow(((PullToRefreshListView) games.findViewById(R.id.search_result_list)).getRefreshableView(), game);
        String coach = server.store().table("teachers").get(0).get("realname").getAsString();
        SearchActivity coaches = search(5, coach);
        clickRow(((PullToRefreshListView) coaches.findViewById(R.id.search_result_list)).getRefreshableView(), coach);
    }

    @Test
    public void sharingRewardsTheShareAndLinksTheRedPacket() throws Exception {
        // The check on credit below reads this same object after sharing, so it must follow
        // changes made to the stored user.
        JsonObject me = copyOfSeededUser("13700000030");
        logIn("13700000030");
        int beans = me.get("credit").getAsInt();
        WishConm done = open(WishConm.class, new Intent().putExtra("type", "1").putExtra("wid", "301"));
        click(done.findViewById(android.R.id.content), "朋友圈");
        // The reward dialog appears asynchronously; the wait needs both a dialog and the "10e豆"
        // text inside it before credit is compared.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && findPart(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "10e豆") != null);
        assertEquals(beans + 10, me.get("credit").getAsInt());

        // After a paid booking the app offers its share dialog; sharing gives the booking's coupon.
        ShareUtils.payFinish = true;
        // "9001" is also the trade number given to the red-packet screen below, tying the coupon
        // and the packet to one order.
        ShareUtils.payId = "9001";
        ShareUtils.share(done, ShareUtils.SHARE_TYPE.ORDER_VENUE);
        waitUntil(() -> findPart(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "我在e运动订了场地") != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信好友");
        waitToast("您获得了5元订场优惠券！到我的优惠券里面可以查看的。");

        SharePacketActivity packet = open(SharePacketActivity.class, new Intent().putExtra("outTradeNo", "9001").putExtra("outType", 1));
        click(packet.getWindow().getDecorView(), "分享红包给好友");
        // The packet key joins outType and outTradeNo with a slash: 1 and "9001" give "1/9001".
        assertNotNull(server.store().find("packets", "key", "1/9001"));
        assertEquals("e运动优惠卷红包来啦，朋友们赶快来抢吧！", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    @Test
    public void helpAndAgreementPagesOpenWithTheSessionCookie() throws Exception {
        logIn(SUPPORTER);
        String me = server.store().find("users", "username", SUPPORTER).get("user_id").getAsString();
        // The same checks run for both the help page and the user-agreement page.
        for (String url : new String[]{UrlMaker.helpHtml5(), UrlMaker.userShouldKnow()}) {
            WebActivity web = open(WebActivity.class, new Intent().putExtra(WebActivity.STR_INTENT_URL, url).putExtra("name", "帮助"));
            assertEquals(url, shadowOf((WebView) web.findViewById(R.id.content_webview)).getLastLoadedUrl());
            // The regex keeps only the sid value: "a=b; sid=xyz; c=d" becomes "xyz". If no sid is
            // present, replaceAll returns the string unchanged and the lookup below fails.
            String sid = CookieManager.getInstance().getCookie(url).replaceAll(".*sid=([^;]*).*", "$1");
            // The store's sessions map links sid to user id, so the cookie must belong to
            // SUPPORTER.
            assertEquals(me, server.store().sessions.get(sid));
        }
    }

    @Test
    public void placePickerOnTheMapReturnsTheTappedVenue() throws Exception {
        // The picker reads the venues the start put in the cache.
        waitUntil(() -> MyApplication.ballInfoItemEntities != null && cacheRows("venue_list") > 0);
        StartAppointBallActivity form = open(StartAppointBallActivity.class);
        click(form.findViewById(android.R.id.content), "地图选点");
        LocationActivity map = follow(form, LocationActivity.class);
        // The address label joins the prefix "地址:" with the app-wide MyApplication.address.
        assertEquals("地址:" + MyApplication.address, ((TextView) map.findViewById(R.id.location_address)).getText().toString());
        settle(500);
        // A touch on the map shows the venues of the sport; the one under the finger is picked.
        MapView view = (MapView) map.findViewById(R.id.location_map);
        // The tap point must land on the marker of venue 1, as the result extras below confirm.
        tapMap(view, new LatLng(39.922, 116.462));
        map.getActionBar().getCustomView().findViewById(R.id.action_bar_right_txt).performClick();
        // The action-bar text finishes the picker with RESULT_OK and puts the venue's name and id
        // into the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertEquals("朝阳网球中心", shadowOf(map).getResultIntent().getStringExtra("address"));
        assertEquals("1", shadowOf(map).getResultIntent().getStringExtra("venueId"));
        giveResult(map, form);
        // Once the result is handed over, the form shows the returned venue name as the sport
        // address.
        assertEquals("朝阳网球中心", ((TextView) form.findViewById(R.id.start_appoint_ball_sport_address)).getText().toString());
    }

    /** Opens search as the lists do (extra searchFrom) and sends the keyword from the search field. */
    private static SearchActivity search(int type, String word) throws Exception {
        // The SEARCH_FORM extra carries the type, which selects the search target.
        SearchActivity s = open(SearchActivity.class, new Intent().putExtra(SearchActivity.SEARCH_FORM, type));
        EditText field = (EditText) s.getActionBar().getCustomView().findViewById(R.id.action_bar_search_et);
        field.setText(word);
        // The search is sent as the keyboard's search action, with no button click.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }
}
