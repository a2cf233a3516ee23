/*
 * Screen for binding a phone number: it sets the title, a back button that finishes the activity
 * and a blank right slot, then looks up the old-number, new-number and code fields. The two click
 * handlers each show only a toast.
 */
package com.pelvevex.clientandroid.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

public class BindPhoneActivity extends BaseActivity {

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_phone);

		initActionBar();
		init();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		setActionBarTitle("绑定手机号码");

		setActionBarLeftImg(R.drawable.nav_back, true);

		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A transparent drawable leaves the right action-bar slot blank.
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
	}

	private void init() {

		final EditText oldPhoneEdit = (EditText) getView(R.id.bind_phone_old_phone);
		final EditText newPhoneEdit = (EditText) getView(R.id.bind_phone_new_phone);
		final EditText vcEdit = (EditText) getView(R.id.bind_phone_vc);

	}

	/**
	 * 获取验证码
	 */
	public void getVerificationCodeClick(View v) {
		showToast("获取验证码 待续");
	}

	/**
	 * 绑定手机
	 */
	public void bindPhoneClick(View v) {
		showToast("绑定 待续");
	}
}
