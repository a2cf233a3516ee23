/*
 * Shows the recharge-success screen with a back button that closes it. Its confirm handler opens
 * MyRestActivity without finishing this screen, so it stays on the back stack.
 */
package com.pelvevex.clientandroid.activities.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 充值成功
 */
public class RechargeSuccessActivity extends BaseActivity {

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge_success);
		initActionBar();

	}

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

	/**
	 * Takes a View so its signature matches a click handler declared in a layout.
	 */
	public void rechargeSuccessClick(View view){
		Intent intent = new Intent(this, MyRestActivity.class);
		startActivity(intent);
	}
}
