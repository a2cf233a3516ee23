/*
 * Shows the order detail for a competition signup or an activity signup, using the shared
 * order-detail layout. initActivity reads orderType and a serializable "signupEntity" from the
 * intent, keeps the entity in the field that matches its type, and maps orderType to a status
 * label. init fills the views from whichever entity is present, checking the competition first.
 * payOnClick and gotoVenueDetail branch on the same two fields to open the payment screen or the
 * detail screen. When neither entity is set, the views are left unfilled and both click methods do
 * nothing.
 */
package com.pelvevex.clientandroid.activities.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.competition.MatchDetailActivity;
import com.pelvevex.clientandroid.activities.utils.ApplyMatchPayActivity;
import com.bradetor.net_controller_library.model.ActivitySignupEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;

import java.io.Serializable;

/**
 * 描述：赛事报名详细页.
 */
@Deprecated
public class CompetitionSignupDetailActivity extends BaseActivity {
    /**
     * status stays null when orderType is missing or matches none of the three known values; in
     * that case the pay button is never made visible.
     */
    private String status, orderType;
    /**
     * At most one of these two fields is non-null, and that choice selects the branch in init and
     * in both click methods.
     */
    private CompetitionSignupEntity competitionSignupEntity;
    private ActivitySignupEntity activitySignupEntity;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            orderType = intent.getStringExtra("orderType");
            // A serializable of any other type is ignored, which leaves both entity fields null.
            Serializable object = intent.getSerializableExtra("signupEntity");
            if (object != null) {
                if (object instanceof CompetitionSignupEntity) {
                    competitionSignupEntity = (CompetitionSignupEntity)object;
                } else if (object instanceof ActivitySignupEntity) {
                    activitySignupEntity = (ActivitySignupEntity)object;
                }
            }
            if ("orderWaitPay".equals(orderType)) {
                status = "待付款";
            } else if ("orderHasPay".equals(orderType)) {
                status = "已付款";
            } else if ("orderCanceled".equals(orderType)) {
                status = "已取消";
            }
        }
        initActionBar();
        setContentView(R.layout.activity_order_detail);

        init();
    }

    private void init(){
        /* 待付款状态,显示支付按钮 . */
        if ("待付款".equals(status)) {
            getView(R.id.btn_order_submit).setVisibility(View.VISIBLE);
        }
        ((TextView)getView(R.id.price_title)).setText("报名费:");
        ((TextView)getView(R.id.order_changdi_lable)).setText("地址:");
        TextView orderStatus = ((TextView)getView(R.id.order_detail_status));
        orderStatus.setText(status);

        TextView venueName = (TextView)getView(R.id.order_detail_venue_name);
        TextView venueAddress = (TextView)getView(R.id.order_detail_venue_address);
        TextView xiangmu = (TextView)getView(R.id.order_detail_xiangmu);
        TextView timeArrange = (TextView)getView(R.id.order_detail_time);
        TextView courtDetail = (TextView)getView(R.id.order_detail_court_detail);
        TextView totalPrice = (TextView)getView(R.id.order_detail_total_price);
        TextView youhuiContent = (TextView)getView(R.id.order_detail_youhui_content);
        TextView actualPay = (TextView)getView(R.id.order_detail_pay_price);
        TextView commitTime = (TextView)getView(R.id.order_detail_pay_time);
        TextView orderId = (TextView)getView(R.id.order_detail_pay_id);
        if (competitionSignupEntity != null) {
            commitTime.setText(competitionSignupEntity.getCommitTime());
            double actual = 0;
            // The amount paid is the current price minus the discount, with a floor of 0.01. A
            // current price of 50 and a discount of 20 give 30.0, while 20 and 20 give 0, which is
            // shown as 0.01.
            if(Arith.sub(competitionSignupEntity.getCurrentPrice(), competitionSignupEntity.getDiscountPrice()) > 0)
                actual = Arith.sub(competitionSignupEntity.getCurrentPrice(), competitionSignupEntity.getDiscountPrice());
            else
                actual = 0.01;
            // Joining a double to a string gives text such as "30.0".
            actualPay.setText(actual + "");
            // The parsed type is used as an index into ConstData.VENUE_TYPE, so it must fall
            // inside that array.
            String competitionTypeName = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())] + "】";
            SpannableStringBuilder spanActivityType = new SpannableStringBuilder(competitionTypeName);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.nCustomRed));
            // With SPAN_INCLUSIVE_EXCLUSIVE, text added at the end falls outside the span, so the
            // name appended next keeps the default colour.
            spanActivityType.setSpan(fcs, 0, competitionTypeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            venueName.setText(spanActivityType);
            venueName.append(competitionSignupEntity.getCompetitionName());
            orderId.setText(competitionSignupEntity.getSignupId());

            xiangmu.setText(competitionSignupEntity.getCompetitionName());
            venueAddress.setText(competitionSignupEntity.getAddress());
            // The competition branch always shows the no-time placeholder.
            timeArrange.setText("暂无时间信息");
            String youhuiquan = competitionSignupEntity.getDiscountPrice();
            // Any non-empty discount, "0" included, is shown as a coupon line.
            if (!TextUtils.isEmpty(youhuiquan)) {
                youhuiContent.setText("优惠券:" + youhuiquan + "元");
            } else {
                youhuiContent.setText("暂无优惠");
            }
            totalPrice.setText(competitionSignupEntity.getOriginalPrice() + "元");
            courtDetail.setText(competitionSignupEntity.getAddress());
        } else if (activitySignupEntity != null) {
            commitTime.setText(activitySignupEntity.getCommitTime());
            // This uses the same 0.01 floor as the competition branch, written as a ternary.
            double actual = Arith.sub(activitySignupEntity.getCurrentPrice(), activitySignupEntity.getDiscountPrice());
            actualPay.setText((actual > 0 ? actual : 0.01) + "");
            String activityTypeName = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())] + "】";
            SpannableStringBuilder spanActivityType = new SpannableStringBuilder(activityTypeName);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.nCustomRed));
            spanActivityType.setSpan(fcs, 0, activityTypeName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            venueName.setText(spanActivityType);
            venueName.append(activitySignupEntity.getActivityName());
            orderId.setText(activitySignupEntity.getSignupId());

            if (TextUtils.isEmpty(activitySignupEntity.getStartTime())) {
                timeArrange.setText("暂无时间信息");
            } else {
                timeArrange.setText(activitySignupEntity.getStartTime());
            }
            xiangmu.setText(activitySignupEntity.getActivityName());
            venueAddress.setText(activitySignupEntity.getAddress());
            // The first line shows original price minus current price when that difference is
            // nonzero. For example, 100 and 80 give "e运动优惠:20.0元" followed by a newline, and the
            // coupon line is appended after it.
            double youhui = Arith.sub(activitySignupEntity.getOriginalPrice(), activitySignupEntity.getCurrentPrice());
            if (0 != youhui) {
                youhuiContent.setText("e运动优惠:" + youhui + "元"+" \n");
            }
            String discountPrice = activitySignupEntity.getDiscountPrice();
            // Here a discount of "0" counts as no coupon, just like an empty one.
            if (!TextUtils.isEmpty(discountPrice) && !"0".equals(discountPrice)) {
                youhuiContent.append("优惠券:" + discountPrice + "元");
            } else {
                youhuiContent.append("暂无优惠");
            }
            // In this branch the total comes from getPrice, not from getOriginalPrice.
            totalPrice.setText(activitySignupEntity.getPrice() + "元");
            courtDetail.setText(activitySignupEntity.getAddress());
        }
    }

    /**
     * 支付按钮点击.
     * @param view
     */
    public void payOnClick(View view) {
        // The intent stays null when neither entity is set, and the null check below then skips
        // the launch.
        Intent intent = null;
        if (competitionSignupEntity != null) {
            intent = new Intent(this, ApplyMatchPayActivity.class);
            intent.putExtra("signupId", competitionSignupEntity.getSignupId());
            // The competition entity goes under "signupEntity" and the activity entity under
            // "activityEntity", so the two kinds reach the payment screen under different keys.
            intent.putExtra("signupEntity", competitionSignupEntity);
        } else if (activitySignupEntity != null) {
            intent = new Intent(this, ApplyMatchPayActivity.class);
            intent.putExtra("signupId", activitySignupEntity.getSignupId());
            intent.putExtra("activityEntity", activitySignupEntity);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }
    /**
     * 跳转至赛事或活动详情.
     * @param view
     */
    public void gotoVenueDetail(View view) {
        Intent intent = null;
        // A competition opens its match detail by competitionId; an activity opens its appointment
        // detail by activityId.
        if (competitionSignupEntity != null) {
            intent = new Intent(this, MatchDetailActivity.class);
            intent.putExtra("competitionId", competitionSignupEntity.getCompetitionId());
        } else if (activitySignupEntity != null) {
            intent = new Intent(this, AppointBallDetailActivity.class);
            intent.putExtra("activityId", activitySignupEntity.getActivityId());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void initActionBar() {
        setActionBarTitle("订单详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
        // Clearing the right-side listener leaves the transparent right image with no action.
        setOnActionBarRightClickListener(null);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
