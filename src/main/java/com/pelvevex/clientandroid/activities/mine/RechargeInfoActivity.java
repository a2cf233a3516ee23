/*
 * Collects a recharge amount and a payment password, and opens RechargeSuccessActivity only when
 * both are filled in. Neither value is put on the intent. The back button in the action bar closes
 * the screen.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 充值管理
 * 
 */
public class RechargeInfoActivity extends BaseActivity {
	
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge_info);
		initActionBar();
		init();
	}
	
	/**
	 * 设置actionbar
	 */
	public void initActionBar(){
		setActionBarTitle("充值");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}
	
	public void init(){
	}

	/**
	 * 点击充值事件
	 * @param view
     */
	public void sureRechargeClick(View view){
		// Both inputs are trimmed, so a field holding only spaces counts as empty.
		String money = ((EditText) getView(R.id.et_recharge_money)).getText().toString().trim();
		String code = ((EditText) getView(R.id.et_recharge_pwd)).getText().toString().trim();
		// The amount is checked before the password, so with both fields empty only the amount
		// prompt is shown.
		if("".equals(money) || money == null){
			showToast("请输入充值金额");
		}else{
			if("".equals(code) || null == code){
				showToast("请输入支付密码");
			}else{
				Intent intent = new Intent(this, RechargeSuccessActivity.class);
				startActivity(intent);
			}
		}
	}
}
