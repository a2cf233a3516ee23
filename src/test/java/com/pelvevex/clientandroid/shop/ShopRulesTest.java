package com.pelvevex.clientandroid.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.model.BallBarResultEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.google.gson.JsonObject;
import com.kd.activity.BettingBallDetialeActivity;
import com.kd.activity.ShopPayingInfoActivity;
import com.pelvevex.clientandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules the shop jobs rest on: how many e-beans an order may use, and how bets settle. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopTestBase {

    @Test
    public void beansForAnOrderStayWithinTheGoodsLimitsAndTheMembersBeans() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShopPayingInfoActivity.class);
        i.putExtra("user_credit", "300");
        i.putExtra("max_e_credit", "500");
        i.putExtra("min_e_credit", "100");
        ShopPayingInfoActivity beans = Robolectric.buildActivity(ShopPayingInfoActivity.class, i).setup().get();
        String[][] cases = {{"600", "该商品最多使用500e豆"}, {"400", "e豆不足"}, {"50", "该商品最少使用100e豆"}};
        for (String[] c : cases) {
            type(beans, R.id.tv_max_e, c[0]);
            click(beans.getWindow().getDecorView(), "确定");
            assertEquals(c[1], ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_bean_title)).getText().toString());
            assertNull(shadowOf(beans).getResultIntent());
        }
    }

    @Test
    public void betOnTheWinnerPaysStakeTimesRateAndBetOnTheLoserPaysNothing() throws Exception {
        JsonObject u = logInNewMember("0.00", "100");
        JsonObject match = server.store().find("matches", "bid", "2").deepCopy();
        server.store().insert("matches", "bid", match);
        String[] bets = new String[2];
        for (int side = 1; side <= 2; side++) {
            bet(match.get("bid").getAsString(), side);
            bets[side - 1] = server.store().where("bets", "user_id", u.get("user_id").getAsString()).get(side - 1).get("id").getAsString();
        }
        assertEquals("60", u.get("credit").getAsString());
        match.addProperty("winner", "2");
        match.addProperty("score", "1:2");
        assertEquals("0", result(bets[0]).getWin_credit());
        assertEquals("1", result(bets[0]).getWin_status());
        assertEquals("40", result(bets[1]).getWin_credit());
        assertEquals("2", result(bets[1]).getWin_status());
        assertEquals("100", u.get("credit").getAsString());
    }

    /** Bets 20 e-beans on the side through the match screen. */
    private static void bet(String bid, int side) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BettingBallDetialeActivity.class);
        i.putExtra("id", bid);
        BettingBallDetialeActivity match = Robolectric.buildActivity(BettingBallDetialeActivity.class, i).setup().get();
        waitUntil(() -> ((TextView) match.findViewById(R.id.team1damage)).getText().toString().startsWith("赔率"));
        click(match, side == 1 ? R.id.team1layout : R.id.team2layout);
        click(match, R.id.bet);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.keepbet) != null);
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static BallBarResultEntity result(String id) throws Exception {
        final Entity[] got = {null};
        TaskController.getInstance(RuntimeEnvironment.getApplication()).getBallBarResult(e -> got[0] = e, id);
        waitUntil(() -> got[0] != null);
        return (BallBarResultEntity) got[0];
    }
}
