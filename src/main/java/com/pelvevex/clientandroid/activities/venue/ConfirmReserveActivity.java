/*
 * Shows a reservation summary before payment. The order list and venue arrive as serializable
 * intent extras; init fills in the phone, venue, date and total-price views and binds the orders
 * to a list adapter. The confirm button sends a user who is not logged in to the login screen.
 * Otherwise it disables itself and passes the venue and orders on to the payment screen. onResume
 * re-enables the button, so it works again after the user comes back.
 */
package com.pelvevex.clientandroid.activities.venue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.activities.order.PayNewActivity;
import com.pelvevex.clientandroid.adapter.LIST_TYPES;
import com.pelvevex.clientandroid.adapter.SimpleListsAdapter;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.VenueInfoEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmReserveActivity extends BaseActivity {

    private VenueInfoEntity venueInfoEntity;
    private ArrayList<OrderEntity> orderEntities;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_comfirm_reserve);
        Intent i = getIntent();
        if (i != null) {
            Serializable s = i.getSerializableExtra("order");
            Serializable venue = i.getSerializableExtra("venueInfoEntity");

            if (s != null) {
                // This is an unchecked raw cast; the elements are used as OrderEntity without any
                // check.
                orderEntities = (ArrayList) s;
            }
            if (venue != null) {
                venueInfoEntity = (VenueInfoEntity) venue;
            }
        }
        // init needs orderEntities to hold at least one entry, because it reads the first order's
        // date.
        init();
    }

    private void init() {
        /* Init Data */
        ListView messagesListView = (ListView) getView(R.id.confirm_reserve_message_list);
        messagesListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        TextView countDownTimer = (TextView) getView(R.id.confirm_reserve_count_down);

        TextView phone = (TextView) getView(R.id.comfirm_reserve_phone);
        TextView date = (TextView) getView(R.id.comfirm_reserve_date);
        TextView totalPrice = (TextView) getView(R.id.comfirm_reserve_total_price);
        // The phone text is read from shared preferences under the key ConstData.UserInfo[10].
        phone.setText((String) SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]));

        TextView venueName = (TextView) getView(R.id.comfirm_reserve_venue_name);
        TextView venueType = (TextView) getView(R.id.comfirm_reserve_type);
        TextView address = (TextView) getView(R.id.comfirm_reserve_address);

        if (venueInfoEntity != null) {
            // The venue type string is parsed to an int and used as an index into
            // ConstData.VENUE_TYPE, so it must fall within that array.
            venueType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(venueInfoEntity.getVenueType())]);
            venueName.setText(venueInfoEntity.getVenueName());
            address.setText(venueInfoEntity.getAddress());
        }

        // Only the first order's date is shown. It is split on "-" and needs at least three parts,
        // which are joined with the year, month and day characters.
        String[] tmpDate = orderEntities.get(0).getOrderDate().split("-");
        date.setText(tmpDate[0] + "年" + tmpDate[1] + "月" + tmpDate[2] + "日");

        // The total starts at 0, and each order's parsed current price is combined into it through
        // Arith.add. The double is concatenated as is, so a total of 30 reads "30.0元".
        double t = 0;
        for (OrderEntity o : orderEntities) {
            t = Arith.add(t, ParseUtil.stod(o.getCurrentPrice()));
        }
        totalPrice.setText(t + "元");

        // The adapter type RESERVE_MESSAGES selects how each order row is drawn.
        SimpleListsAdapter<OrderEntity> adapter = new SimpleListsAdapter<>(this, LIST_TYPES.RESERVE_MESSAGES);
        adapter.bindData(orderEntities);
        messagesListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView countDownTimer = (TextView) getView(R.id.confirm_reserve_count_down);
        // This undoes the disable done in confirmBtnClick, so the button is usable again after
        // returning from payment.
        getView(R.id.confirm_btn).setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initActionBar() {
        setActionBarTitle("确认订单");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the activity directly.
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    public void confirmBtnClick(View view) {
        // isLogin comes from BaseActivity. When it is false, the user is sent to log in and the
        // button stays enabled.
        if (!isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // Disabling the button blocks a second launch while the payment screen opens; onResume
            // turns it back on.
            view.setEnabled(false);
            Intent i = new Intent(this, PayNewActivity.class);
            i.putExtra("entity", venueInfoEntity);
            i.putExtra("order", orderEntities);
            startActivity(i);
        }
    }
}
