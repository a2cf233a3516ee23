/*
 * Collects how many e豆 the user will spend before an order is submitted. initData reads the user's
 * balance and the item's maximum and minimum from the launching intent and shows them as the input
 * hint and the balance label. commitOrderpay checks the typed number against those three values.
 * If it passes, the number is sent back to the caller with result code 321; otherwise showPoP
 * explains the problem in a modal dialog.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;

/**
 * 支付信息界面 提交订单前填写 可换e豆数
 * 
 */
public class ShopPayingInfoActivity extends BaseActivity {
	/**
	 * Kept as the raw string extras and parsed to int only when the order is committed.
	 */
	private String user_credit;
	private String max_e_credit;
	private String min_e_credit;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_shop_paying_info);
		initActionBar();
		initData();
	}

	private void initActionBar() {
		setActionBarTitle("支付信息");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(null);
	}

	private void initData() {
		Intent intent = getIntent();
		user_credit = intent.getStringExtra("user_credit");
		max_e_credit = intent.getStringExtra("max_e_credit");
		min_e_credit=intent.getStringExtra("min_e_credit");
		((EditText) getView(R.id.tv_max_e))
				.setHint("最多使用"+max_e_credit+ "豆，最少使用" +min_e_credit+ "e豆");
		((TextView) getView(R.id.tv_new_e)).setText("当前e豆：" + user_credit);
	}

	public void commitOrderpay(View v) {
		String e_numb = ((EditText) getView(R.id.tv_max_e)).getText().toString().trim();
		String say = null;
		// Blank input and input that is not an integer both get the same prompt and leave the
		// screen open.
		if("".equals(e_numb)){
			say="请输入使用e豆数量";
			showPoP(say);
		}else{
			int num;
			try {
				num=Integer.parseInt(e_numb);
			} catch (NumberFormatException e) {
				say="请输入使用e豆数量";
				showPoP(say);
				return;
			}
			int num_max=Integer.parseInt(max_e_credit);
			int num_use=Integer.parseInt(user_credit);
			int num_min=Integer.parseInt(min_e_credit);
			// Checks run as maximum, then balance, then minimum, and only the first failure is
			// shown. With max 50, balance 30 and min 10: entering 40 gives "e豆不足", 5 gives the
			// minimum message, and 20 is accepted.
			if(num>num_max){
				say = "该商品最多使用"  + max_e_credit + "e豆";
				showPoP(say);
			}else if (num>num_use) {
				say = "e豆不足";
				showPoP(say);
			}
			else if (num < num_min) {
				say = "该商品最少使用"  + min_e_credit + "e豆";
				showPoP(say);
			}else{
				// Reuses the launching intent, so the extras it came with go back along with
				// e_num, which holds the trimmed text rather than the parsed int.
				Intent intent = getIntent();
				intent.putExtra("e_num", e_numb);
				setResult(321, intent);
				finish();
			}
		}
	}
	
	/**
	 * Each call builds a new dialog. A touch outside does not close it, so the confirm button is
	 * how it is dismissed.
	 */
	private void showPoP(String say) {
		final View dialogView = View.inflate(this,
				R.layout.dialog_bean_shop, null);
		final TextView confirmButton = (TextView)dialogView.findViewById(R.id.tv_dialog_bean_btn);
		TextView Textview = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_title);
		Textview.setText(say);
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		confirmButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				Log.e("someuser+dianji", "dianji");
				
			}
		});
	}
}
