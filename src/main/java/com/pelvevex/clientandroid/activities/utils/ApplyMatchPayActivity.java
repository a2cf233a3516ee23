/*
 * Shows the entry-fee payment screen for one of three sources, checked in this order: a
 * competition, a competition signup, or an activity, each taken from the intent extras. init fills
 * the summary views and sets realPrice, and onActivityResult subtracts a chosen coupon for
 * display. onClick keeps the chosen pay mode in payMap and, on submit, fills the shared
 * ProductInfo instance. When no signupId exists and the screen was opened from a detail page, a
 * signup request is sent first, and onFetch continues to payMethod once the server returns an
 * order group id. Otherwise payMethod hands ProductInfo straight to the Alipay or WeChat pay tool.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.MyApplication;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.appointball.AppointBallDetailActivity;
import com.pelvevex.clientandroid.activities.competition.MatchDetailActivity;
import com.pelvevex.clientandroid.activities.mine.FavorableActivity;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.listener.ImageDownloadStateListener;
import com.bradetor.net_controller_library.model.ActivityEntity;
import com.bradetor.net_controller_library.model.CompetitionEntity;
import com.bradetor.net_controller_library.model.CompetitionSignupEntity;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.Arith;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.DateUtils;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 报名比赛支付页面
 *
 */
@Deprecated
public class ApplyMatchPayActivity extends BaseActivity implements View.OnClickListener, FetchEntryListener {
    /**
     * Holds only the key "payMode". onClick creates it with "alipay" before handling any click, so
     * submitting without picking a mode pays through Alipay, and payMethod can rely on it being
     * non-null.
     */
    private Map<String, String> payMap;
    private ImageView imgCompetition;//赛事图片
    /**
     * Price before any coupon. The signup and activity branches clamp it to at least 0.01, but the
     * competition branch does not. For activities it stays 0 until the detail fetch returns, and
     * the submit guard relies on that.
     */
    private double realPrice;
    /**
     * An existing order group id passed in the intent. When it is empty, submit must create a
     * signup first. getStringExtra may overwrite the "" default with null, and TextUtils.isEmpty
     * treats both the same.
     */
    private String signupId = "";
    private String discountId;
    private String discount;
    /**
     * Filled only by the competition-detail fetch in the signup branch, then used in the payment
     * description. It is still null if submit happens before that fetch returns.
     */
    private String startTime;
    private String competitionId;//赛事id
    private String activityId;//活动id
    private CompetitionEntity competitionEntity;
    private CompetitionSignupEntity competitionSignupEntity;
    private boolean isFromActivityDetail;   // 是否从活动详情页跳转过来
    private boolean isFromCompetitionDetail;// 是否从赛事详情页跳转过来
    private ActivityEntity activityEntity;
    /**
     * Passed to the coupon screen to pick the coupon category: PAY_STR[2] for both competition
     * sources, PAY_STR[3] for activities.
     */
    private String discountType = "";
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
        // Adds this screen to ExitTools' shared activity list.
        ExitTools.addActivityToList.add(this);
        initActionBar();
        Intent intent = getIntent();
        if (intent != null) {
            signupId = intent.getStringExtra("signupId");
            Serializable serializable = intent.getSerializableExtra("competitionEntity");
            activityId = intent.getStringExtra("activityId");
            competitionId = intent.getStringExtra("competitionId");
            isFromActivityDetail = intent.getBooleanExtra("isFromActivityDetail", false);
            isFromCompetitionDetail = intent.getBooleanExtra("isFromCompetitionDetail", false);
            // Each extra is cast only when present. init checks competitionEntity first, so it
            // wins if several extras are supplied.
            if (null != serializable) {
                competitionEntity = (CompetitionEntity) serializable;
            }
            serializable = intent.getSerializableExtra("signupEntity");
            if (null != serializable) {
                competitionSignupEntity = (CompetitionSignupEntity) serializable;
            }
            serializable = intent.getSerializableExtra("activityEntity");
            if (null != serializable) {
                activityEntity = (ActivityEntity) serializable;
            }
        }
		// The layout must be set before init, because init looks up views by id.
		setContentView(R.layout.activity_apply_match_pay);
		init();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 matches startYouhuiquanOnClick. Example: realPrice 50 and discount "60"
        // give -10, which is shown as 0.01. Submit repeats the same subtraction with the stored
        // discount.
        if (resultCode == RESULT_OK && requestCode == 200) {
            discount = data.getStringExtra("discount");
            ((TextView) getView(R.id.pay_mode_youhuijuan_txt)).setText("-" + discount + "元");
            discountId = data.getStringExtra("discountId");
            double pay = Arith.sub(realPrice, ParseUtil.stod(discount));
            TextView textView = (TextView) getView(R.id.apply_match_real_price);
            textView.setText("实付款: " + (pay <= 0 ? 0.01 : pay) + "元");
        }
    }

	private void init() {
		final TextView txtMatchName/*赛事名称*/ = (TextView) getView(R.id.match_detail_store_name);
		final TextView txtMatchAddress/*赛事地址*/ = (TextView) getView(R.id.match_active_time);
		final TextView txtMatchDescription/*赛事时间*/ = (TextView) getView(R.id.match_detail_ratingBar);
		final TextView txtMatchApplyPrice/*报名费用*/ = (TextView) getView(R.id.match_detail_txt_total_price_title);
		imgCompetition = (ImageView) getView(R.id.match_detail_img);
        // 如果是从赛事详情页面跳转过来
        if (null != competitionEntity) {
            // Competition source: the coupon row is hidden and the price is shown unclamped,
            // exactly as parsed.
            discountType = FavorableActivity.PAY_STR[2];
            getView(R.id.apply_match_pay_youhui).setVisibility(View.GONE);
            txtMatchName.setText(competitionEntity.getCompetitionName());
            // Treats both null and the literal string "null" from the server as missing.
            txtMatchAddress.setText((competitionEntity.getAddress() != null && !"null"
                    .equals(competitionEntity.getAddress())) ? competitionEntity.getAddress() : "暂无信息");
            txtMatchDescription.setText("比赛时间:  " + DateUtils.formatDateTime(competitionEntity.getStartTime())
                    + " 至 " + DateUtils.formatDateTime(competitionEntity.getEndTime()));
            realPrice = ParseUtil.stod(competitionEntity.getPrice());
            txtMatchApplyPrice.setText("总价" + realPrice);
            // The total-price label gets text but is made invisible, because no separate discount
            // is shown for competitions.
            txtMatchApplyPrice.setVisibility(View.INVISIBLE);
            ((TextView) getView(R.id.apply_match_real_price)).setText("实付款: " + realPrice + "元");
            MyApplication.downloader.download(imgCompetition, competitionEntity.getCoverImage());
            // 优惠券
            getView(R.id.apply_match_pay_youhui_divider).setVisibility(View.VISIBLE);
            getView(R.id.apply_match_pay_youhui).setVisibility(View.GONE);
        }
        else if (null != competitionSignupEntity) {
            discountType = FavorableActivity.PAY_STR[2];
            getView(R.id.apply_match_pay_youhui).setVisibility(View.GONE);
            txtMatchName.setText(competitionSignupEntity.getCompetitionName());
            txtMatchAddress.setText(competitionSignupEntity.getAddress());
            // Example: a currentPrice of "0" becomes 0.01, so the pay amount is never zero.
            realPrice = ParseUtil.stod(competitionSignupEntity.getCurrentPrice());
            realPrice = realPrice <= 0 ? 0.01 : realPrice;
            txtMatchApplyPrice.setText("总价" + realPrice);
            txtMatchApplyPrice.setVisibility(View.INVISIBLE);
            ((TextView) getView(R.id.apply_match_real_price)).setText("实付款: " + realPrice + "元");
            // The signup entity has no cover image or times, so the competition detail is fetched
            // to fill them. startTime is kept for the payment description on submit.
            TaskController.getInstance(this).getCompetitionDetail(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    if (entity != null && entity instanceof CompetitionEntity) {
                        CompetitionEntity tmpCompetition = (CompetitionEntity) entity;
                        MyApplication.downloader.download(getView(R.id.match_detail_img), tmpCompetition.getCoverImage());
                        startTime = tmpCompetition.getStartTime();
                        txtMatchDescription.setText("比赛时间:  " + DateUtils.formatDateTime(startTime)
                                + " 至 " + DateUtils.formatDateTime(tmpCompetition.getEndTime()));
                    }
                }
            }, competitionSignupEntity.getCompetitionId());
            // 优惠券
            getView(R.id.apply_match_pay_youhui_divider).setVisibility(View.VISIBLE);
            getView(R.id.apply_match_pay_youhui).setVisibility(View.GONE);
        }
        // 如果是从活动详情页跳转过来
        else if (null != activityEntity) {
            // Activity source: the price comes only from the detail fetch below. The loading
            // indicator turned on here is not hidden by that callback.
            discountType = FavorableActivity.PAY_STR[3];
            txtMatchName.setText(activityEntity.getActivityName());
            txtMatchAddress.setText((activityEntity.getAddress() != null && !"null".equals(activityEntity.getAddress()))
                    ? activityEntity.getAddress() : "暂无信息");
            showLoading(true);
            txtMatchDescription.setText(DateUtils.formatDateTime(activityEntity.getStartTime(), activityEntity.getEndTime()));


            TaskController.getInstance(this).getActivityDetail(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    if (entity != null && entity instanceof ActivityEntity) {
                        // Replaces the passed-in entity with the fetched one, so submit uses the
                        // server's price, discount and ids.
                        activityEntity = (ActivityEntity) entity;
                        // Example: price 30 and discount 10 give 20; price 10 and discount 15 give
                        // -5, which is clamped to 0.01.
                        realPrice = Arith.sub(ParseUtil.stod(activityEntity.getPrice()), ParseUtil.stod(activityEntity.getDiscount()));
                        realPrice = realPrice <= 0 ? 0.01 : realPrice;
                        // 设置总价
                        ((TextView) getView(R.id.match_detail_txt_total_price_title)).
                                setText("总价: " + ParseUtil.stod(activityEntity.getPrice()) + "元");
                        // 设置实付
                        ((TextView) getView(R.id.apply_match_real_price)).
                                setText(realPrice + "元");
                        // 设置优惠
                        ((TextView) getView(R.id.apply_match_youhui_price)).
                                setText("-" + ParseUtil.stod(activityEntity.getDiscount()) + "元");
                            // The cover view is resized to a 100dp square with 10px margins,
                            // because it now shows the organiser's avatar instead of a cover
                            // image.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Tools.dp2px(ApplyMatchPayActivity.this, 100), Tools.dp2px(ApplyMatchPayActivity.this, 100));
                            layoutParams.setMargins(10, 10, 10, 10);
                        imgCompetition.setLayoutParams(layoutParams);
                        // 设置昵称和头像
                        TextView nickname = (TextView) getView(R.id.apply_match_nickname);
						nickname.setVisibility(View.VISIBLE);
                        nickname.setText(activityEntity.getNickname());
                        MyApplication.downloader.download(activityEntity.getAvatar(), new ImageDownloadStateListener() {

                            @Override
                            public void loading() {
                                
                            }

                            @Override
                            public void loadSuccess(Bitmap bitmap, String imageUrl) {
                                // The avatar bitmap is passed through Tools.transBitmapWithCircle
                                // before it replaces the cover image.
                                imgCompetition.setImageBitmap(Tools.transBitmapWithCircle(ApplyMatchPayActivity.this, bitmap, 10));
                            }

                            @Override
                            public void loadFailed() {
                                
                            }
                        });
                    }
                }
            }, activityEntity.getActivityId());
			
        }
		
		// All four pay-mode rows and the submit button route to onClick.
		getView(R.id.rl_payMode_alipay).setOnClickListener(this);
		getView(R.id.rl_payMode_weixinpay).setOnClickListener(this);
		getView(R.id.rl_payMode_bankpay).setOnClickListener(this);
		getView(R.id.btn_payMode_submit).setOnClickListener(this);
	}
	
	private void initActionBar() {
		setActionBarTitle("报名支付");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// A transparent image with a null listener leaves the right action empty.
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
		setOnActionBarRightClickListener(null);
	}

    /** 跳转优惠券界面 */
    public void startYouhuiquanOnClick(View view) {
        // Request code 200 is matched in onActivityResult. discountType tells the coupon screen
        // which category to list.
        Intent intent = new Intent(this, FavorableActivity.class);
        intent.putExtra("discountType", discountType);
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears loading and re-enables submit, so returning from a pay screen or failed flow
        // allows a retry.
        showLoading(false);
        getView(R.id.btn_payMode_submit).setEnabled(true);
    }

	@Override
	public void onClick(View v) {
		ImageView imgAlipay = (ImageView) getView(R.id.iv_payMode_alipay);
		ImageView imgWXPay = (ImageView) getView(R.id.iv_payMode_weixinpay);
		ImageView imgBankPay = (ImageView) getView(R.id.iv_payMode_bankpay);
		// Lazy default, so a submit without any mode click still has a mode.
		if (payMap == null) {
			payMap = new HashMap<String, String>();
			payMap.put("payMode", "alipay");
		}
		switch (v.getId()) {
		case R.id.rl_payMode_alipay:
			imgAlipay.setImageResource(R.drawable.pay_mode_checked);
			imgWXPay.setImageResource(R.drawable.pay_mode_none);
			imgBankPay.setImageResource(R.drawable.pay_mode_none);
			// Cleared first so the map never carries more than the one current mode.
			payMap.clear();
			payMap.put("payMode", "alipay");
			break;
		case R.id.rl_payMode_weixinpay:
			imgAlipay.setImageResource(R.drawable.pay_mode_none);
			imgWXPay.setImageResource(R.drawable.pay_mode_checked);
			imgBankPay.setImageResource(R.drawable.pay_mode_none);
			payMap.clear();
			payMap.put("payMode", "weixinpay");
			break;
		case R.id.rl_payMode_bankpay:
			imgAlipay.setImageResource(R.drawable.pay_mode_none);
			imgWXPay.setImageResource(R.drawable.pay_mode_none);
			imgBankPay.setImageResource(R.drawable.pay_mode_checked);
			payMap.clear();
			payMap.put("payMode", "bankpay");
			break;
		case R.id.btn_payMode_submit:
            // Blocks submit for activity-only payments while the detail fetch has not yet set a
            // positive realPrice.
            if (null == competitionEntity && null == competitionSignupEntity && null != activityEntity && realPrice <= 0) {
                showToast("活动信息获取中，请稍后重试");
                break;
            }
            // Disabled to prevent double submission. It is re-enabled by onResume, by an onFetch
            // failure, or by an unsupported pay mode in payMethod.
            getView(R.id.btn_payMode_submit).setEnabled(false);
			showLoading(true);
            // 友盟统计
            if (null != competitionEntity) {
                // 报名费用
                MobclickAgent.onEventValue(this, "payEvent", payMap, ParseUtil.stoi(competitionEntity.getPrice()));
            }
            else if (null != competitionSignupEntity) {
                // The analytics event value is the undiscounted price parsed as an int, not the
                // amount actually charged.
                MobclickAgent.onEventValue(this, "payEvent", payMap, ParseUtil.stoi(competitionSignupEntity.getCurrentPrice()));
            }
            else if (null != activityEntity) {
                MobclickAgent.onEventValue(this, "payEvent", payMap, ParseUtil.stoi(activityEntity.getPrice()));
            }
            // onFetch obtains this same instance again and sets only the order group id, relying
            // on the fields set below.
            ProductInfo productInfo = ProductInfo.getProductInfoInstance();
            double pay = Arith.sub(realPrice, ParseUtil.stod(discount));
            LogHelper.print("==realPrice " + realPrice);
            LogHelper.print("==sub " + pay);
            String phone = (String) SharedPreferenceUtils.readInfo(this, ConstData.UserInfo[10]);
            // "-1" marks "no coupon" in the description when discountId is empty.
            String couponId = "-1";
            productInfo.setPrice((pay <= 0 ? 0.01 : pay));
            if (!TextUtils.isEmpty(discountId)) {
                couponId = discountId;
            }
            if (null != competitionEntity) {
				// The description is comma-separated: coupon id, a type code (2 for competitions,
				// 1 for activities), a name, the phone number, and the start time.
				productInfo.setProductDescription(couponId + ",2," + competitionEntity.getCompetitionName() + "," + 
						phone + "," + competitionEntity.getStartTime());
                productInfo.setProductName("赛事报名:" + competitionEntity.getCompetitionName());   // 商品名称
                productInfo.setItemId(competitionEntity.getCompetitionId());		                // 赛事ID
                productInfo.setOrderGroupId(signupId);
                productInfo.setPayType("competition");												// 支付类型
                productInfo.setChangeClz(MatchDetailActivity.class);
            }
            else if (null != competitionSignupEntity) {
                // startTime comes from the async detail fetch and may still be null here.
                productInfo.setProductDescription(couponId + ",2," + competitionSignupEntity.getCompetitionName() + "," + 
						phone + "," + startTime);
                productInfo.setProductName("赛事报名:" + competitionSignupEntity.getCompetitionName());   // 商品名称
                productInfo.setItemId(competitionSignupEntity.getCompetitionId());		                // 赛事ID
                productInfo.setOrderGroupId(signupId);
                productInfo.setPayType("competition");												// 支付类型
                productInfo.setChangeClz(MatchDetailActivity.class);
            }
            else if (null != activityEntity) {
                // For activities the third field is the username, not the activity name.
                productInfo.setProductDescription(couponId + ",1," + activityEntity.getUsername() + "," +
						phone + "," + activityEntity.getStartTime());
                productInfo.setProductName("活动报名: " + activityEntity.getActivityName());
                productInfo.setOrderGroupId(signupId);
                productInfo.setPayType("activity");
                productInfo.setChangeClz(AppointBallDetailActivity.class);
                productInfo.setItemId(activityEntity.getActivityId());
            }
            // An order already exists, so payment starts at once.
            if (!TextUtils.isEmpty(signupId)) {
                productInfo.setOrderGroupId(signupId);
                payMethod(productInfo);
            } else {
                // Creates the signup first. This activity is the listener, so onFetch continues to
                // payment with the returned order group id. The activityId extra is used if no
                // entity is held.
                if (isFromActivityDetail) {
                    TaskController.getInstance(this).commitSignupActivity(this, activityEntity==null?activityId:activityEntity.getActivityId());
                    return;
                }
                if (isFromCompetitionDetail) {
                    // Assumes competitionEntity is set when isFromCompetitionDetail is true. Type
                    // "1" also sends getpNickname and getpPhone.
                    if ("1".equals(competitionEntity.getType())) {
                        TaskController.getInstance(this).signupCompetition(this, competitionEntity
                                .getCompetitionId(), "1", competitionEntity.getpNickname(), competitionEntity.getpPhone());
                    }
                    else {
                        TaskController.getInstance(this).signupCompetition(this, competitionEntity
                                .getCompetitionId(), "0");
                    }
                    return;
                }
                // No signup id and no detail-page origin: pays with whatever order group id was
                // set above.
                payMethod(productInfo);
            }
            break;
		default:
			break;
		}
	}
	
	/**
	 * The shared page is attached to productInfo before the payment tool is chosen. Any mode other
	 * than alipay or weixinpay shows a toast and re-enables submit, so no payment starts.
	 */
	private void payMethod(ProductInfo productInfo) {
		// 传分享页面的Clz
		productInfo.setShareClz(SharePacketActivity.class);
		// Reached only after onClick has created payMap, so the lookup never fails on a null map.
		String payMode = payMap.get("payMode");
		if (productInfo != null) {
			if ("alipay".equals(payMode)) {
				AliPayTools aliPayTools = AliPayTools.getInstance(this);
				aliPayTools.pay(productInfo);
			}
			else if ("weixinpay".equals(payMode)) {
				WXPayTools wxPayTools = WXPayTools.getInstance(this);
				wxPayTools.pay(productInfo);
			}
			else {
                showToast("即将推出，敬请期待...");
                showLoading(false);
                getView(R.id.btn_payMode_submit).setEnabled(true);
			}
		}
	}

	/**
	 * Handles the signup responses started in onClick and assumes a StatusEntity. On success,
	 * signupId is stored, so a retry after onResume skips signing up again and pays directly.
	 */
	@Override
	public void onFetch(Entity entity) {
		if (null != entity) {
			StatusEntity status = (StatusEntity) entity;
            if (status.success) {
				ProductInfo productInfo = ProductInfo.getProductInfoInstance();
                signupId = status.orderGroupId;
				productInfo.setOrderGroupId(status.orderGroupId);
				payMethod(productInfo);
			} else {
                showToast("报名失败，请重试");
                showLoading(false);
                getView(R.id.btn_payMode_submit).setEnabled(true);
			}
		} else {
            showToast("报名失败，请重试");
            showLoading(false);
            getView(R.id.btn_payMode_submit).setEnabled(true);
		}
	}
}
