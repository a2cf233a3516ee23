/*
 * Shows a challenge order summary from the PkListItemEntity passed in the intent, lets the user
 * pick Alipay, WeChat Pay or bank payment, and on submit pays the amount read back from the
 * displayed price text. The chosen mode is held in payMap, which defaults to alipay on the first
 * click. Without an incoming orderId, submit first calls pkSignup and pays with the returned
 * orderGroupId; otherwise it pays at once. The loading indicator and submit button are locked
 * during an attempt and restored on failure, when bank payment is chosen, and in onResume.
 */
package com.pelvevex.clientandroid.activities.utils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.pk.PKMapModeActivity;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.PkListItemEntity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;

public class PKPayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView alipayImage;
	private ImageView weixinImage;
	private ImageView bankImage;
	private TextView submit;

	/**
	 * Holds the single entry "payMode", which selects the payment route in payMethod and is also
	 * sent with the analytics event.
	 */
	private HashMap<String, String> payMap;
	/**
	 * Comes from the intent or from the signup response; once set, later submits skip signup and
	 * pay straight away.
	 */
	private String orderId;
	private PkListItemEntity pkListItemEntity;
	private String nickName;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			Serializable object = intent.getSerializableExtra("pkListItemEntity");
			if (object != null) {
				pkListItemEntity = (PkListItemEntity) object;
			}
			orderId = intent.getStringExtra("orderId");
		}

		initActionBar();
		setContentView(R.layout.activity_pk_pay);
		init();
	}

	private void init() {
		RelativeLayout rl_alipay = (RelativeLayout) getView(R.id.rl_payMode_alipay);
		RelativeLayout rl_weixinpay = (RelativeLayout) getView(R.id.rl_payMode_weixinpay);
		RelativeLayout rl_bankpay = (RelativeLayout) getView(R.id.rl_payMode_bankpay);

		((TextView) getView(R.id.my_pk_my_army))
				.setText(pkListItemEntity.getNickname());
		// Reads the user's nickname from shared preferences; a missing value becomes an empty
		// string so setText and the product description get "" instead of null.
		Object object = SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[1]);
		nickName = object == null ? "" : (String) object;
		((TextView) getView(R.id.my_pk_my_name)).setText(nickName);

		((TextView) getView(R.id.my_pk_address)).setText(pkListItemEntity
				.getVenueName());
		((TextView) getView(R.id.my_pk_time)).setText(pkListItemEntity
				.getStartTime());
		((TextView) getView(R.id.my_pk_price)).setText(pkListItemEntity
				.getActHour() + "小时");
		((TextView) getView(R.id.pk_dialog_layout_price)).setText("应支付:"
				+ pkListItemEntity.getpPrice() + "元");
		((TextView) getView(R.id.pk_level)).setText(
				"级别" + "\n" + pkListItemEntity.getpLevel());

		rl_alipay.setOnClickListener(this);
		rl_weixinpay.setOnClickListener(this);
		rl_bankpay.setOnClickListener(this);

		alipayImage = (ImageView) findViewById(R.id.iv_payMode_alipay);
		weixinImage = (ImageView) findViewById(R.id.iv_payMode_weixinpay);
		bankImage = (ImageView) findViewById(R.id.iv_payMode_bankpay);
		submit = (TextView) findViewById(R.id.btn_payMode_submit);
		submit.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 设置已点击状态的按钮可点击
		showLoading(false);
		// Returning to this screen, for example after leaving a payment flow, unlocks the submit
		// button and hides loading again.
		getView(R.id.btn_payMode_submit).setEnabled(true);
	}

	private void initActionBar() {
		setActionBarTitle("约战支付");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PKPayActivity.this.finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		TextView proice = (TextView) getView(R.id.pk_dialog_layout_price);
		// Created on the first click with alipay preset, so submitting without picking a mode pays
		// through Alipay.
		if (payMap == null) {
			payMap = new HashMap<String, String>();
			payMap.put("payMode", "alipay");
		}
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
			showLoading(true);
			// 将确定按钮也设置成不可点
			getView(R.id.btn_payMode_submit).setEnabled(false);

			// Reverses the "应支付:" + price + "元" format set in init, e.g. "应支付:25.5元" gives "25.5";
			// the two strings must change together.
			String priceStr = proice.getText().toString()
					.replace("应支付:", "").replace("元", "");
			// The int value is used only as the analytics event value; the double is the amount
			// actually paid.
			final int priceValue = ParseUtil.stoi(priceStr);

			final double payPrice = ParseUtil.stod(priceStr);

			// 支付方式的统计
			MobclickAgent
					.onEventValue(this, "payEvent", payMap, priceValue);

			// Payment starts only if the signup response has a non-empty orderGroupId. Otherwise
			// loading is hidden, the button re-enabled and a toast shown.
			if (TextUtils.isEmpty(orderId)) {
				showLoading(true);
				// report pk signup
				TaskController.getInstance(this).pkSignup(
						new FetchEntryListener() {
							@Override
							public void onFetch(Entity entity) {
								if (entity != null) {
									StatusEntity statusEntity = (StatusEntity) entity;
									if (!TextUtils
											.isEmpty(statusEntity.orderGroupId)) {
										// The order id is kept so that submitting again after a
										// failed payment does not sign up a second time.
										orderId = statusEntity.orderGroupId;
										payMethod(statusEntity.orderGroupId, payPrice);
										return;
									}
								}
								// Reached on a null response or an empty orderGroupId; the button
								// is unlocked so the user can retry.
								showLoading(false);
								submit.setEnabled(true);
								showToast("报名失败，请稍后重试");
							}
						}, pkListItemEntity.getPid(), "");
			} else {
				payMethod(orderId, payPrice);
			}

			break;

		default:
			break;
		}
	}

	private void payMethod(String orderId, double priceValue) {
		ProductInfo productInfo = ProductInfo.getProductInfoInstance();
		productInfo.setOrderGroupId(orderId);
		// The description is the comma-joined "-1,约战,nickname,mobile"; string concatenation writes
		// a missing mobile as "null".
		String discountId = "-1";
		String mobile = (String) SharedPreferenceUtils.readInfo(this,
				ConstData.UserInfo[10]);
		productInfo.setProductDescription(discountId + "," + "约战" + ","
				+ nickName + "," + mobile);
		// A zero or negative amount is replaced with 0.01, e.g. a price text of "0" is charged as
		// 0.01.
		productInfo.setPrice(priceValue <= 0 ? 0.01d : priceValue);
		String payMode = payMap.get("payMode");
		productInfo.setShareClz(SharePacketActivity.class);
		productInfo.setChangeClz(PKMapModeActivity.class);
		productInfo.setPayType("pk");
		productInfo.setProductName("约战报名");
		if (productInfo != null) {
			// The mode strings compared here are the ones written to payMap by the three selection
			// cases in onClick.
			if ("alipay".equals(payMode)) {
				AliPayTools aliPayTools = AliPayTools.getInstance(this);
				aliPayTools.pay(productInfo);
			} else if ("weixinpay".equals(payMode)) {
				WXPayTools wxPayTools = WXPayTools.getInstance(this);
				wxPayTools.pay(productInfo);
			} else {
				// Bank pay and any other mode only show this toast, hide loading and enable submit.
				showToast("即将退出，敬请期待...");
				showLoading(false);
				submit.setEnabled(true);
			}
		}
	}

}
