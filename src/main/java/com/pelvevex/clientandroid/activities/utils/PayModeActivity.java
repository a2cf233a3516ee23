/*
 * Shows the booked courts and total price for a venue order, lets the user pick a payment channel
 * and optional voucher, then hands a ProductInfo to the payment tools. Order data comes either
 * from intent extras (a fresh booking with its OrderEntity list and VenueInfoEntity) or, when
 * those are absent, from a getOrderDetail request whose result arrives in onFetch. The submit
 * button goes through onClick, optionally showResult, then payMethod, which builds the product
 * description and calls AliPayTools or WXPayTools. Fields such as totalPrice, discount, payMap and
 * orderGroupEntity are shared across these callbacks, so onFetch must complete before a fetched
 * order can be paid.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.FavorableActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderEntity;
import com.bradetor.net_controller_library.model.OrderGroupEntity;
import com.bradetor.net_controller_library.model.OrderedEntity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.model.VenueInfoEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PayModeActivity extends BaseActivity implements View.OnClickListener, FetchEntryListener {
    private TextView submit;
    private ImageView alipayImage;
    private ImageView weixinImage;
    private ImageView bankImage;
    /**
     * Holds a single "payMode" key ("alipay", "weixinpay" or "bankpay"); it is created lazily in
     * onClick, and payMethod reads it.
     */
    private Map<String, String> payMap;
    private VenueInfoEntity venueInfoEntity;
    private ArrayList<OrderEntity> orderEntities;
    private OrderedEntity orderedEntity;
    /**
     * Voucher id and amount returned by FavorableActivity; both stay null until a voucher is
     * chosen.
     */
    private String discountId;
    private String discount;
    /**
     * Set only in onFetch; payMethod needs it when the order was opened from an OrderedEntity
     * instead of intent extras.
     */
    private OrderGroupEntity orderGroupEntity;
    /**
     * Sum of every order's current price, recomputed in init or onFetch, and used as the base for
     * the voucher subtraction.
     */
    private double totalPrice;
    /**
     * From the intent, or copied from a StatusEntity in showResult, then passed to ProductInfo for
     * fresh bookings.
     */
    private String orderGroupId;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        initActionBar();
        setContentView(R.layout.activity_pay_mode);

        Intent intent = getIntent();
        if (null != intent) {
            Serializable temSerializable = intent.getSerializableExtra("order");
            if (null != temSerializable) {
                orderEntities = (ArrayList<OrderEntity>) temSerializable;
            }
            temSerializable = intent.getSerializableExtra("venueInfoEntity");
            if (null != temSerializable) {
                venueInfoEntity = (VenueInfoEntity) temSerializable;
            }
            temSerializable = intent.getSerializableExtra("orderedEntity");
            if (null != temSerializable) {
                orderedEntity = (OrderedEntity) temSerializable;
            }
            orderGroupId = intent.getStringExtra("orderGroupId");
        }

        init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /*卡券选择返回*/
        if (Activity.RESULT_OK == resultCode && 200 == requestCode) {
            discount = data.getStringExtra("discount");
            discountId = data.getStringExtra("discountId");

            TextView realTotalPrice = (TextView) getView(R.id.pay_mode_voucher_total_price);
            LogHelper.print("==TotalPrice" + totalPrice);

            ((TextView) getView(R.id.pay_mode_youhuijuan_txt)).setText("-" + discount + "元");
            // Computes totalPrice minus the voucher; any result at or below zero is replaced by
            // 0.01.
            realTotalPrice.setText(Arith.sub(totalPrice, ParseUtil.stod(discount)) <= 0 ? 0.01 + "" : Arith.sub(totalPrice, ParseUtil.stod(discount)) + "");
            ((TextView) getView(R.id.item_order_discount)).setText(discount);
        }

    }

    public void initActionBar() {
        setActionBarTitle("支付方式");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A transparent right image leaves that action bar slot empty.
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
    }

    public void init() {
        RelativeLayout alipayReLayout = (RelativeLayout) getView(R.id.rl_payMode_alipay);
        RelativeLayout weixinReLayout = (RelativeLayout) getView(R.id.rl_payMode_weixinpay);
        RelativeLayout bankReLayout = (RelativeLayout) getView(R.id.rl_payMode_bankpay);
        TextView realTotalPrice = (TextView) getView(R.id.pay_mode_voucher_total_price);

        TextView venueName = (TextView) getView(R.id.pay_mode_venue_name);
        TextView orders = (TextView) getView(R.id.tv_payMode_siteInfo);
        TextView date = (TextView) getView(R.id.tv_payMode_time);
        TextView totalPriceTv = (TextView) getView(R.id.pay_mode_total_price);

        // When neither the venue nor the order list came in the intent, the order group is fetched
        // by id. This activity is the listener, so the reply lands in onFetch, which fills the
        // views and orderGroupEntity.
        if (this.venueInfoEntity == null && this.orderEntities == null) {
            // 通过组订单id获取组订单详情
            if (this.orderedEntity != null) {
                TaskController.getInstance(this).getOrderDetail(this, orderedEntity.getOrderGroupId());
            }
        }

        if (this.venueInfoEntity != null) {
            venueName.setText(this.venueInfoEntity.getVenueName());
        } else {
            // Reaching this branch requires orderedEntity to have been passed, since no venue
            // entity arrived.
            venueName.setText(this.orderedEntity.getVenueName());
        }

        // Each order becomes one line. For example, time "18:00" splits on the colon into "18" and
        // "00", giving "18时00分  CourtA    30". The prices are summed: "30" and "45.5" give a
        // totalPrice of 75.5.
        if (orderEntities != null && orderEntities.size() != 0) {
            date.setText(orderEntities.get(0).getOrderDate());
            orders.setText("");
            totalPrice = 0;
            for (int i = 0; i < orderEntities.size(); i++) {
                if (i != 0) {
                    orders.append("\n");
                }
                OrderEntity orderEntity = orderEntities.get(i);
                totalPrice = Arith.add(totalPrice, ParseUtil.stod(orderEntity.getCurrentPrice()));
                String timeStr = orderEntity.getOrderTime();
                String[] tStrs = timeStr.split("\\:");
                orders.append(tStrs[0] + "时" + tStrs[1] + "分" + "  " + orderEntity.getCourtName()
                        + "    " + orderEntity.getCurrentPrice());
                orders.setMovementMethod(ScrollingMovementMethod.getInstance());
                orders.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            }
            totalPriceTv.setText(totalPrice + "");
            // discount is still null on first display, so this reflects whatever ParseUtil.stod
            // returns for null, and onActivityResult updates it later.
            realTotalPrice.setText(Arith.sub(totalPrice, ParseUtil.stod(this.discount)) + "");
        }

        alipayReLayout.setOnClickListener(this);
        weixinReLayout.setOnClickListener(this);
        bankReLayout.setOnClickListener(this);

        alipayImage = (ImageView) findViewById(R.id.iv_payMode_alipay);
        weixinImage = (ImageView) findViewById(R.id.iv_payMode_weixinpay);
        bankImage = (ImageView) findViewById(R.id.iv_payMode_bankpay);
        submit = (TextView) findViewById(R.id.btn_payMode_submit);

        submit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading(false);
        getView(R.id.btn_payMode_submit).setEnabled(true);
    }

    @Override
    public void onClick(View v) {

        // Creating the map with "alipay" makes Alipay the default channel when submit is tapped
        // before any row is chosen.
        if(payMap == null) {
            payMap = new HashMap<>();
            payMap.put("payMode", "alipay");
        }

        // The three payment rows act like radio buttons: each one clears the other two check
        // images and replaces the single map entry.
        switch (v.getId()) {
            case R.id.rl_payMode_alipay:
                weixinImage.setImageResource(R.drawable.pay_mode_none);
                bankImage.setImageResource(R.drawable.pay_mode_none);
                alipayImage.setImageResource(R.drawable.pay_mode_checked);
                payMap.clear();
                payMap.put("payMode", "alipay");
                break;
            case R.id.rl_payMode_weixinpay:
                alipayImage.setImageResource(R.drawable.pay_mode_none);
                bankImage.setImageResource(R.drawable.pay_mode_none);
                payMap.clear();
                payMap.put("payMode", "weixinpay");
                weixinImage.setImageResource(R.drawable.pay_mode_checked);
                break;
            case R.id.rl_payMode_bankpay:
                alipayImage.setImageResource(R.drawable.pay_mode_none);
                weixinImage.setImageResource(R.drawable.pay_mode_none);
                payMap.clear();
                payMap.put("payMode", "bankpay");
                bankImage.setImageResource(R.drawable.pay_mode_checked);
                break;
            case R.id.btn_payMode_submit:

                // Disables submit and shows loading to block repeated taps while payment starts;
                // payMethod or onResume undo this.
                showLoading(true);
                getView(R.id.btn_payMode_submit).setEnabled(false);

                TextView realTotalPrice = (TextView) getView(R.id.pay_mode_voucher_total_price);
                String priceText = realTotalPrice.getText().toString();

                // A fresh booking (order list from the intent) only proceeds when an orderGroupId
                // exists, wrapping it in a successful StatusEntity. A fetched order goes straight
                // to payMethod.
                if (this.orderEntities != null) {
                    if (orderGroupId != null) {
                        StatusEntity statusEntity = new StatusEntity();
                        statusEntity.orderGroupId = orderGroupId;
                        statusEntity.success = true;
                        showResult(statusEntity, priceText);
                    }
                } else {
                    payMethod(priceText);
                }
                break;
        }
    }

    /**
     * A successful StatusEntity stores its group id and continues to payment. Any other entity
     * type shows a dialog saying the venue is already booked, and its button opens
     * ReserveActivity.
     */
    private void showResult(Entity entity, String priceText) {
        if (entity instanceof StatusEntity) {
            StatusEntity tem = (StatusEntity) entity;
            if (tem.success) {
                orderGroupId = tem.orderGroupId;
                payMethod(priceText);
            }
        } else {
            // show dialog
            new AlertDialog.Builder(PayModeActivity.this)
                    .setTitle("订单支付失败")
                    .setMessage("该场地已被预定啦!")
                    .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(PayModeActivity.this, ReserveActivity.class));
                        }
                    })
                    .show();
        }
    }

    private void payMethod(String priceText) {
        // Without either an intent order list or a fetched order group there is nothing to
        // describe, so the UI is reset and no payment starts.
        if (orderEntities == null && orderGroupEntity == null) {
            showLoading(false);
            submit.setEnabled(true);
            return;
        }
        // Records a "payEvent" with the chosen channel map and the price as the event value.
        MobclickAgent.onEventValue(this, "payEvent", payMap, ParseUtil.stoi(priceText));
        ProductInfo productInfo = ProductInfo.getProductInfoInstance();
        // "-1" marks "no voucher" in the product description when discountId is null or empty.
        String temDiscountId = "-1";
        if (!TextUtils.isEmpty(discountId)) {
            temDiscountId = discountId;
        }
        String mobile = (String) SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]);
        double price = ParseUtil.stod(priceText);
        // Guarantees a positive charge: a text such as "0" or "-4.5" becomes 0.01.
        price = price <= 0 ? 0.01 : price;

        productInfo.setPrice(price);
        // Description is comma-joined: voucher id, "0", venue name, the stored user value read
        // from ConstData.UserInfo[10], then the first order's date and time. For example:
        // "-1,0,Gym,138...,2020-01-01 18:00". Fresh bookings read venueInfoEntity and
        // orderEntities; fetched ones read orderedEntity and orderGroupEntity.
        productInfo.setProductDescription(temDiscountId + ","
                + "0" + "," + (orderEntities == null ? orderedEntity.getVenueName() : venueInfoEntity.getVenueName()) + ","
                + mobile + "," + (orderEntities == null ? orderGroupEntity.getOrderEntities().get(0).getOrderDate() + " "
                + orderGroupEntity.getOrderEntities().get(0).getOrderTime() : orderEntities.get(0).getOrderDate() + " " + orderEntities.get(0).getOrderTime()));
        LogHelper.print("==productInfo" + productInfo.getProductDescription().getBytes().length);
        // Name, group id and item id come from the venue entity for fresh bookings, otherwise from
        // orderedEntity, once the group detail has been fetched.
        if (orderEntities != null) {
            productInfo.setProductName("预定场馆" + venueInfoEntity.getVenueName());
            productInfo.setOrderGroupId(orderGroupId);
            productInfo.setItemId(venueInfoEntity.getVenueId());
        } else if (this.orderedEntity != null && this.orderGroupEntity != null) {
            productInfo.setProductName("预定场馆" + this.orderedEntity.getVenueName());
            productInfo.setOrderGroupId(this.orderedEntity.getOrderGroupId());
            productInfo.setItemId(this.orderedEntity.getVenueId());
        }
        if (venueInfoEntity != null) {
        }

        // ProductInfo is a shared instance from getProductInfoInstance, so every field set above
        // is reset on each submit before it is handed to a pay tool.
        String payMode = payMap.get("payMode");
        productInfo.setShareClz(SharePacketActivity.class);
        productInfo.setChangeClz(ReserveActivity.class);
        if (productInfo != null) {
            if ("alipay".equals(payMode)) {
                AliPayTools aliPayTools = AliPayTools.getInstance(this);
                aliPayTools.pay(productInfo);
            } else if ("weixinpay".equals(payMode)) {
                WXPayTools wxPayTools = WXPayTools.getInstance(this);
                wxPayTools.pay(productInfo);
            } else {
                showToast("即将退出，敬请期待...");
                showLoading(false);
                submit.setEnabled(true);
            }

        }


    }

    /**
     * Opens the voucher list filtered by the second PAY_STR entry; the chosen voucher returns
     * through onActivityResult with code 200.
     */
    public void useEqualMoneyClick(View view) {
        Intent intent = new Intent(this, FavorableActivity.class);
        intent.putExtra("discountType", FavorableActivity.PAY_STR[1]);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onFetch(Entity entity) {
        TextView orders = (TextView) getView(R.id.tv_payMode_siteInfo);
        TextView date = (TextView) getView(R.id.tv_payMode_time);
        TextView totalPriceTv = (TextView) getView(R.id.pay_mode_total_price);
        TextView realTotalPrice = (TextView) getView(R.id.pay_mode_voucher_total_price);

        // Caches the fetched group so payMethod can use it, and fills the same views as init. The
        // payable label is set to the undiscounted total here.
        if (entity != null) {
            try {
                orderGroupEntity = (OrderGroupEntity) entity;
                ArrayList<OrderEntity> orderEntities = orderGroupEntity.getOrderEntities();
                if (orderEntities != null && orderEntities.size() > 0) {
                    date.setText(orderEntities.get(0).getOrderDate());
                    orders.setText("");
                    totalPrice = 0;
                    for (int i = 0; i < orderEntities.size(); i++) {
                        OrderEntity orderEntity = orderEntities.get(i);
                        if (i != 0) {
                            orders.append("\n");
                        }
                        totalPrice = Arith.add(totalPrice, ParseUtil.stod(orderEntity.getCurrentPrice()));
                        String timeStr = orderEntity.getOrderTime();
                        String[] tStrs = timeStr.split("\\:");
                        orders.append(tStrs[0] + "时" + tStrs[1] + "分" + "  " + orderEntity.getCourtName()
                                + "    " + orderEntity.getCurrentPrice());
                    }
                    totalPriceTv.setText(totalPrice + "");
                    orders.setMovementMethod(ScrollingMovementMethod.getInstance());
                    orders.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

                    realTotalPrice.setText(totalPrice + "");
                }
            } catch (Exception e) {
            }

        }
    }
}
