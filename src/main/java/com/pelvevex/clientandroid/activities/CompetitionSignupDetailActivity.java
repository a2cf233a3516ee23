/*
 * Shows the details of one sign-up order, which is either a competition sign-up or an activity
 * sign-up passed as the "signupEntity" extra. initActivity works out which entity type arrived and
 * turns the "orderType" extra into a status label. init then fills the order-detail layout from
 * whichever entity is set. The two click handlers check the same fields to choose where to go:
 * payment, or the competition or activity page. At most one of the two entity fields is set, and
 * when neither is, the detail fields keep what the layout gives them.
 */
package com.pelvevex.clientandroid.activities;

import android.content.Intent;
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
import com.bradetor.net_controller_library.model.ActivitySignupEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;

import java.io.Serializable;

public class CompetitionSignupDetailActivity extends BaseActivity {

    private CompetitionSignupEntity competitionSignupEntity;
    private ActivitySignupEntity activitySignupEntity;
    private String orderType;
    /**
     * Status label shown at the top. It stays null when orderType is none of the three known
     * values, and only the pending-payment label makes the pay button visible.
     */
    private String status;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            orderType = intent.getStringExtra("orderType");
            Serializable serializable =  intent.getSerializableExtra("signupEntity");
            if (serializable != null) {
                // The type of the serialized extra picks the branch used throughout the class; any
                // other type leaves both fields null.
                if (serializable instanceof CompetitionSignupEntity) {
                    competitionSignupEntity = (CompetitionSignupEntity) serializable;
                } else if (serializable instanceof ActivitySignupEntity) {
                    activitySignupEntity = (ActivitySignupEntity) serializable;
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

    private void init() {
        // Only unpaid orders reveal the pay button; other states keep whatever visibility the
        // layout gives it.
        if ("待付款".equals(status)) {
            getView(R.id.btn_order_submit).setVisibility(View.VISIBLE);
        }
        ((TextView)getView(R.id.price_title)).setText("报名费:");
        ((TextView)getView(R.id.order_changdi_lable)).setText("地址:");
        TextView statusTv = (TextView)getView(R.id.order_detail_status);
        statusTv.setText(status);
        TextView venueNameTv = (TextView)getView(R.id.order_detail_venue_name);
        TextView venueAddressTv = (TextView)getView(R.id.order_detail_venue_address);
        TextView xiangmuTv = (TextView)getView(R.id.order_detail_xiangmu);
        TextView timeTv = (TextView)getView(R.id.order_detail_time);
        TextView couertOrder = (TextView)getView(R.id.order_detail_court_detail);
        TextView discountPriceTv = (TextView)getView(R.id.order_detail_total_price);
        TextView tipsTv = (TextView)getView(R.id.order_detail_youhui_content);
        TextView payPriceTv = (TextView)getView(R.id.order_detail_pay_price);
        TextView createTimeTv = (TextView)getView(R.id.order_detail_pay_time);
        TextView orderIdTv = (TextView)getView(R.id.order_detail_pay_id);
        if (competitionSignupEntity != null) {
            createTimeTv.setText(competitionSignupEntity.getCommitTime());
            // The amount to pay is current price minus discount, floored at 0.01 when the
            // difference is zero or negative. Current 50 with discount 10 shows 40.0, while
            // current 50 with discount 60 shows 0.01. The subtraction runs twice: once for the
            // test and once for the value.
            payPriceTv.setText((Arith.sub(competitionSignupEntity.getCurrentPrice(), competitionSignupEntity.getDiscountPrice()) <= 0.0 ? 0.01 : Arith.sub(competitionSignupEntity.getCurrentPrice(), competitionSignupEntity.getDiscountPrice())) + "");
            // The parsed type number indexes ConstData.VENUE_TYPE to get a name that is shown in
            // brackets.
            String type = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(competitionSignupEntity.getCompetitionType())] + "】";
            SpannableStringBuilder style = new SpannableStringBuilder(type);
            // The red span covers only the bracketed type. INCLUSIVE_EXCLUSIVE does not extend it
            // over text added at its end, so the name appended next keeps the default color.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nCustomRed)), 0, type.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            venueNameTv.setText(style);
            venueNameTv.append(competitionSignupEntity.getCompetitionName());
            orderIdTv.setText(competitionSignupEntity.getSignupId());
            xiangmuTv.setText(competitionSignupEntity.getCompetitionName());
            venueAddressTv.setText(competitionSignupEntity.getAddress());
            // Competition sign-ups always show a fixed no-time text.
            timeTv.setText("暂无时间信息");
            String youhui = competitionSignupEntity.getDiscountPrice();
            // For competitions any non-empty discount, including "0", is shown as a coupon amount.
            // The activity branch below also treats "0" as no discount.
            if (!TextUtils.isEmpty(youhui)) {
                tipsTv.setText("优惠券:" + youhui + "元");
            } else {
                tipsTv.setText("暂无优惠");
            }
            // The total field shows the original price for competitions, while the activity branch
            // uses getPrice.
            discountPriceTv.setText(competitionSignupEntity.getOriginalPrice() + "元");
            couertOrder.setText(competitionSignupEntity.getAddress());
        } else if (activitySignupEntity != null) {
            createTimeTv.setText(activitySignupEntity.getCommitTime());
            payPriceTv.setText((Arith.sub(activitySignupEntity.getCurrentPrice(), activitySignupEntity.getDiscountPrice()) <= 0.0 ? 0.01 : Arith.sub(activitySignupEntity.getCurrentPrice(), activitySignupEntity.getDiscountPrice())) + "");
            String type = "【" + ConstData.VENUE_TYPE[ParseUtil.stoi(activitySignupEntity.getActivityType())] + "】";
            SpannableStringBuilder style = new SpannableStringBuilder(type);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nCustomRed)), 0, type.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            venueNameTv.setText(style);
            venueNameTv.append(activitySignupEntity.getActivityName());
            orderIdTv.setText(activitySignupEntity.getSignupId());
            timeTv.setText(TextUtils.isEmpty(activitySignupEntity.getStartTime()) ? "暂无时间信息" : activitySignupEntity.getStartTime());
            xiangmuTv.setText(activitySignupEntity.getActivityName());
            venueAddressTv.setText(activitySignupEntity.getAddress());
            // earn is original minus current price. When it is non-zero, a line with that saving,
            // ending in a line break, is written first and the coupon text is appended after it.
            // For example, original 80 and current 60 give a first line showing 20.0.
            double earn = Arith.sub(activitySignupEntity.getOriginalPrice(), activitySignupEntity.getCurrentPrice());
            if (0.0 != earn) {
                tipsTv.setText("e运动优惠:" + earn + "元 \n");
            }
            String youhui = activitySignupEntity.getDiscountPrice();
            if (!TextUtils.isEmpty(youhui) && !"0".equals(youhui)) {
                tipsTv.append("优惠券:" + youhui + "元");
            } else {
                tipsTv.append("暂无优惠");
            }
            discountPriceTv.setText(activitySignupEntity.getPrice() + "元");
            couertOrder.setText(activitySignupEntity.getAddress());
        }
    }


    /**
     * Both sign-up kinds go to ApplyMatchPayActivity with the signupId. The entity travels under
     * "signupEntity" for competitions and under "activityEntity" for activities. The View argument
     * is not used.
     */
    public void payOnClick(View v) {
        Intent intent = null;
        if (competitionSignupEntity != null) {
            intent = new Intent(CompetitionSignupDetailActivity.this, ApplyMatchPayActivity.class);
            intent.putExtra("signupId", competitionSignupEntity.getSignupId());
            intent.putExtra("signupEntity", competitionSignupEntity);
        } else if (activitySignupEntity != null) {
            intent = new Intent(CompetitionSignupDetailActivity.this, ApplyMatchPayActivity.class);
            intent.putExtra("signupId", activitySignupEntity.getSignupId());
            intent.putExtra("activityEntity", activitySignupEntity);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Competitions open MatchDetailActivity by "competitionId", and activities open
     * AppointBallDetailActivity by "activityId". With neither entity set, nothing starts.
     */
    public void gotoVenueDetail(View v) {
        Intent intent = null;
        if (competitionSignupEntity != null) {
            intent = new Intent(CompetitionSignupDetailActivity.this, MatchDetailActivity.class);
            intent.putExtra("competitionId", competitionSignupEntity.getCompetitionId());
        } else if (activitySignupEntity != null) {
            intent = new Intent(CompetitionSignupDetailActivity.this, AppointBallDetailActivity.class);
            intent.putExtra("activityId", activitySignupEntity.getActivityId());
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void initActionBar() {
        setActionBarTitle("订单详情");
        setActionBarLeftImg(R.drawable.nav_back, true);
        // A transparent ColorDrawable and a null listener leave the right action bar slot blank
        // and inactive.
        setActionBarRightImg(new ColorDrawable(0));
        setOnActionBarRightClickListener(null);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
