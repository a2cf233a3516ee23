/*
 * Shows one booked order group. The OrderedEntity passed in the intent fills the venue header at
 * once, then getOrderDetail is requested and onFetch fills the times, court lines and prices from
 * the returned OrderGroupEntity. The orderType extra picks the status label. That label is shown
 * in the status view and also decides whether the pay button appears. Taps on pay or on the venue
 * open PayModeActivity or VenueDetailActivity with the same intent entity.
 */
package com.pelvevex.clientandroid.activities.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.utils.PayModeActivity;
import com.pelvevex.clientandroid.activities.venue.VenueDetailActivity;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.OrderGroupEntity;
import com.bradetor.net_controller_library.model.OrderedEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情
 */
@Deprecated
public class OrderDetailActivity extends BaseActivity implements FetchEntryListener {
    /**
     * Extra chosen by the caller; only orderWaitPay, orderHasPay and orderCanceled map to a status
     * label.
     */
    private String orderType;//待付款等类型
    /**
     * Set from the orderGroup extra and null when that extra is absent; then no detail request is
     * sent and a pay tap does nothing.
     */
    private OrderedEntity orderGroup;//订单组
    /**
     * Holds the detail returned to onFetch and is assigned only there.
     */
    private OrderGroupEntity orderGroupEntity;//单个订单组信息
    private String status;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        // Reset first so an unknown orderType leaves status null. The status view then shows
        // nothing and the pay button is not made visible.
        status = null;
        Intent intent = getIntent();
        if (intent != null) {
            orderType = intent.getStringExtra("orderType");
            Serializable serializable = intent.getSerializableExtra("orderGroup");
            if (serializable != null) {
                orderGroup = (OrderedEntity) serializable;
            }
        }
        if ("orderWaitPay".equals(orderType)) {
            status = "待付款";
        }else if("orderHasPay".equals(orderType)){
            status = "已付款";
        }else if("orderCanceled".equals(orderType)){
            status = "已取消";
        }
        initActionBar(status);
        // init runs after setContentView because it looks up views in this layout.
        setContentView(R.layout.activity_order_detail);
        init();
    }

    private void init() {
        // The pay button depends on the label text set in initActivity, not on orderType directly,
        // so only waiting-payment orders show it.
        if ("待付款".equals(status)) {
            getView(R.id.btn_order_submit).setVisibility(View.VISIBLE);
        }
        TextView textStatus = (TextView) getView(R.id.order_detail_status);
        TextView textName = (TextView) getView(R.id.order_detail_venue_name);
        TextView textAddress = (TextView) getView(R.id.order_detail_venue_address);
        TextView textCourt = (TextView) getView(R.id.order_detail_court_detail);
        // Lets a long list of court lines scroll inside its own TextView.
        textCourt.setMovementMethod(ScrollingMovementMethod.getInstance());
        textStatus.setText(status);
        TextView textOrderId = (TextView) getView(R.id.order_detail_pay_id);
        if (orderGroup != null) {
            showLoading(true);
            // The reply arrives through onFetch, which replaces the order id shown here with the
            // one from the server's data.
            TaskController.getInstance(this).getOrderDetail(this, orderGroup.getOrderGroupId());
            textOrderId.setText(orderGroup.getOrderGroupId());
            // The venue-type label is wrapped in 【】 and colored by a span covering exactly the
            // tag's length; a two-character type, for example, gives a four-character span. The
            // end is exclusive, so the venue name appended next stays uncolored.
            String venueTypeTag = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(orderGroup.getVenueType())] + "】";
            SpannableStringBuilder builder = new SpannableStringBuilder(venueTypeTag);
            ForegroundColorSpan coreOfSpan = new ForegroundColorSpan(getResources().getColor(R.color.nCustomRed));
            builder.setSpan(coreOfSpan, 0, venueTypeTag.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textName.setText(builder);
            textName.append(orderGroup.getVenueName());
            textAddress.setText(orderGroup.getAddress());
        }
    }

    /**
     * orderSubmit
     */
    public void payOnClick(View view) {
        Intent intent = null;
        if (orderGroup != null) {
            intent = new Intent(this, PayModeActivity.class);
            // The whole intent entity is forwarded to the payment screen under the key
            // orderedEntity.
            intent.putExtra("orderedEntity", orderGroup);
        }
        if (intent != null) startActivity(intent);
    }

    /**
     * find venue
     */
    public void gotoVenueDetail(View view) {
        Intent intent = new Intent(this, VenueDetailActivity.class);
        intent.putExtra("venue_id", orderGroup.getVenueId());
        startActivity(intent);
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar(String status) {
        setActionBarTitle("订单详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent drawable leaves the right action-bar slot visibly empty.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onFetch(Entity result) {
        // The spinner started in init is hidden for every result, null included.
        showLoading(false);
        if (result != null) {
            TextView textOrderTime = (TextView) getView(R.id.order_detail_time);
            TextView textTotalPrice = (TextView) getView(R.id.order_detail_total_price);
            TextView textPayTime = (TextView) getView(R.id.order_detail_pay_time);
            TextView textPayAccounts = (TextView) getView(R.id.order_detail_pay_price);
            TextView textCourt = (TextView) getView(R.id.order_detail_court_detail);
            orderGroupEntity = (OrderGroupEntity) result;
            TextView textOrderId = (TextView) getView(R.id.order_detail_pay_id);
            textOrderId.setText(orderGroupEntity.getOrderGroupId());
            ArrayList<OrderEntity> orderEntities = orderGroupEntity.getOrderEntities();
            if (orderEntities != null && orderEntities.size() > 0) {
                // The first order's date stands for the whole group.
                textOrderTime.setText(orderEntities.get(0).getOrderDate());
                // Cleared first so the text is rebuilt rather than added to. Each entry becomes
                // one line "court time  price元", so two entries give two lines joined by a single
                // newline.
                textCourt.setText("");
                for (int i = 0; i < orderEntities.size(); i++) {
                    if (i != 0) textCourt.append("\n");
                    textCourt.append(orderEntities.get(i).getCourtName() + " "
                            + orderEntities.get(i).getOrderTime()
                            + "  " + orderEntities.get(i).getCurrentPrice() + "元");
                }
            }

            // A null or empty discount shows the no-discount text; otherwise the amount is shown
            // with the coupon prefix.
            String discountPrice = orderGroupEntity.getDiscountPrice();
            if (TextUtils.isEmpty(discountPrice)) {
                ((TextView) getView(R.id.order_detail_youhui_content)).setText("暂无优惠");
            } else {
                ((TextView) getView(R.id.order_detail_youhui_content)).setText("优惠券:" + discountPrice + "元");
            }

            textTotalPrice.setText(orderGroupEntity.getOriginalPrice() + "元");
            textPayTime.setText(orderGroupEntity.getCommitTime());

            double jiaquna;
            // Fallback paid amount: the result of Arith.sub on the current and discount prices,
            // floored at 0.01 whenever that result is zero or less. For example, a result of -5
            // shows 0.01.
            if (Arith.sub(orderGroupEntity.getCurrentPrice(), orderGroupEntity.getDiscountPrice()) <= 0) {
                jiaquna = 0.01;
            } else {
                jiaquna = Arith.sub(orderGroupEntity.getCurrentPrice(), orderGroupEntity.getDiscountPrice());
            }

            // A non-empty incomePrice is shown as given. Otherwise the double is printed with
            // Java's default formatting, for example 0.01 or 45.0.
            textPayAccounts.setText(TextUtils.isEmpty(orderGroupEntity.getIncomePrice()) ? jiaquna + "" : orderGroupEntity.getIncomePrice());
        }
    }

}
