/*
 * Shows an order-confirmation screen built from a list of OrderEntity objects and a
 * VenueInfoEntity passed in the launching Intent under "order" and "venueInfoEntity". initActivity
 * copies those extras into fields before calling init, which reads them to fill the phone, venue,
 * date and total-price views and the message list. When a logged-in user confirms, the same two
 * objects are forwarded under the same keys to PayModeActivity. The confirm button is disabled on
 * that path and re-enabled in onResume, so coming back to the screen makes it usable again.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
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

    private ArrayList<OrderEntity> orderEntities;
    private VenueInfoEntity venueInfoEntity;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_comfirm_reserve);
        Intent intent = getIntent();
        if(intent != null) {
            // Both extras come back as Serializable; the cast to ArrayList<OrderEntity> below is
            // unchecked, so element types are not verified here.
            Serializable orders = intent.getSerializableExtra("order");
            Serializable venueInfo = intent.getSerializableExtra("venueInfoEntity");
            // Each extra is taken on its own: a missing one leaves only its own field unset.
            if(orders != null) {
                orderEntities = (ArrayList<OrderEntity>)orders;
            }
            if(venueInfo != null) {
                venueInfoEntity = (VenueInfoEntity)venueInfo;
            }
        }
        // init must run after both fields are assigned, since it reads them to fill every view.
        init();
    }

    /**
     * 初始化各个控件，显示内容
     */
    private void init() {
        ListView messagesListView = (ListView) getView(R.id.confirm_reserve_message_list);
        messagesListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        TextView view = (TextView) getView(R.id.confirm_reserve_count_down);
        TextView txtPhone = (TextView) getView(R.id.comfirm_reserve_phone);
        TextView txtDate = (TextView) getView(R.id.comfirm_reserve_date);
        TextView txtTotalPrice = (TextView) getView(R.id.comfirm_reserve_total_price);
        // 显示用户手机号
        txtPhone.setText((String)SharedPreferenceUtils.readInfo(ConfirmReserveActivity.this, ConstData.UserInfo[10]));

        TextView txtVenueName = (TextView) getView(R.id.comfirm_reserve_venue_name);
        TextView txtType = (TextView) getView(R.id.comfirm_reserve_type);
        TextView txtAddress = (TextView) getView(R.id.comfirm_reserve_address);
        // Venue views are filled only when a venue was passed; otherwise the three TextViews keep
        // whatever the layout gives them.
        if(venueInfoEntity != null) {
            // The venue type string is turned into an int by ParseUtil.stoi and used as an index
            // into ConstData.VENUE_TYPE, so it must fall within that array.
            txtType.setText(ConstData.VENUE_TYPE[ParseUtil.stoi(venueInfoEntity.getVenueType())]);
            txtVenueName.setText(venueInfoEntity.getVenueName());
            txtAddress.setText(venueInfoEntity.getAddress());
        }
        // 显示订单信息
        String []temStr = orderEntities.get(0).getOrderDate().split("-");
        // The first order's date stands for the whole list; it needs at least three '-'-separated
        // parts, which become parts[0]年parts[1]月parts[2]日.
        txtDate.setText(temStr[0]+"年"+temStr[1]+"月"+temStr[2]+"日");
        double totalPrice = 0;
        for(OrderEntity entity : orderEntities) {// 进行金额累计
            // Prices are strings parsed by ParseUtil.stod and summed through Arith.add; for
            // example "30" and "45.5" give 75.5, shown as "75.5元".
            totalPrice = Arith.add(totalPrice, ParseUtil.stod(entity.getCurrentPrice()));
        }
        txtTotalPrice.setText(totalPrice+"元");
        // The LIST_TYPES constant selects which kind of row SimpleListsAdapter builds; it is bound
        // to the same list whose prices were summed.
        SimpleListsAdapter<OrderEntity> adapter = new SimpleListsAdapter<OrderEntity>(ConfirmReserveActivity.this, SimpleListsAdapter.LIST_TYPES.RESERVE_MESSAGES);
        adapter.bindData(orderEntities);
        messagesListView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextView view = (TextView) getView(R.id.confirm_reserve_count_down);
        // Undoes the disabling done in confirmBtnClick before PayModeActivity starts, so returning
        // here lets the user confirm again.
        getView(R.id.confirm_btn).setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 初始化标题条
     */
    private void initActionBar() {
        setActionBarTitle("确认订单");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回事件，直接关闭
                finish();
            }
        });
        setActionBarRightImg(new ColorDrawable(0));
    }

    public void confirmBtnClick(View view) {
        // When not logged in, the button stays enabled and no order data is passed on, so the user
        // can confirm again after returning from LoginActivity.
        if(!isLogin) {// 如果未登录，发送到登录界面
            startActivity(new Intent(ConfirmReserveActivity.this, LoginActivity.class));
        } else {// 跳转到支付方式界面
            // Disabled before starting PayModeActivity so further taps cannot launch it again
            // until onResume re-enables it.
            view.setEnabled(false);
            Intent intent = new Intent(ConfirmReserveActivity.this, PayModeActivity.class);
            // The extras use the same keys this activity reads in initActivity.
            intent.putExtra("venueInfoEntity", venueInfoEntity);
            intent.putExtra("order", orderEntities);
            startActivity(intent);
        }
    }
}
