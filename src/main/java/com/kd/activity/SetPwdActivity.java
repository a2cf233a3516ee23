/*
 * Lets the user set the six-digit payment password. The is_set extra chooses the starting state:
 * "0" gives editable fields and an enabled button, "1" shows filled, locked fields and a disabled
 * button, and any other value or no extra leaves the layout as it is. On commit, requestSeting
 * checks the input, and setPwdForNet AES-encrypts it and posts it as JSON to Constants.SET_PWD
 * with the shared session cookie. When the server returns error_code 0, the activity sets
 * RESULT_OK with "set"="1" and finishes.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class SetPwdActivity extends BaseActivity {

	private EditText setPwd;//支付密码
	private EditText confirmPwd;//确认支持密码
	private Button commit;//提交
	private String is_set;//是否设置过支付密码
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_set_pwd);
		initActionBar();
		// Must run before initData, which uses the views it looks up.
		initView();
		initData();
	}


	private void initActionBar() {
		setActionBarTitle("密码设置");
		setActionBarRightImg(null);
		setActionBarLeftImg(R.drawable.nav_back,false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void initView() {
		setPwd = (EditText) findViewById(R.id.et_setpwd);
		confirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
		commit = (Button) findViewById(R.id.but_commit);
	}
	
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			is_set = intent.getStringExtra("is_set");
			Log.e("devlog+isset1", "" + is_set);
		}
		// The constant is on the left, so a missing extra (null) matches neither branch instead of
		// throwing.
		if ("0".equals(is_set)) {
			setPwd.setHint("请设置密码");
			confirmPwd.setHint("请输入确认密码");
			setPwd.setFocusable(true);
			setPwd.setFocusableInTouchMode(true);
			confirmPwd.setFocusable(true);
			confirmPwd.setFocusableInTouchMode(true);
			commit.setText("设置密码");
			commit.setEnabled(true);
		} else if ("1".equals(is_set)) {
			// Both fields get the same six characters and are locked, and the disabled button
			// keeps requestSeting from running.
			setPwd.setText("111111");
			confirmPwd.setText("111111");
			setPwd.setFocusable(false);
			setPwd.setFocusableInTouchMode(false);
			confirmPwd.setFocusable(false);
			confirmPwd.setFocusableInTouchMode(false);
			commit.setText("已设置");
			commit.setEnabled(false);
		}
		commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				requestSeting();	
			}
		});
		
	}
	/**
	 * Opens the payment-password recovery screen without waiting for a result.
	 */
	public void forgetPwdClick(View v) {
		Intent intent = new Intent(this,FindBackPayPwdActivity.class);
		startActivity(intent);
	}
	/**
	 * Checks run in order: empty, mismatch, then length. Both values are trimmed first, so "
	 * 123456 " counts as six characters, while "12345" in both fields passes the match check and
	 * fails the length check.
	 */
	private void requestSeting() {
		String password = setPwd.getText().toString().trim();
		String confirmPassword = confirmPwd.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.shortShow(this, "请填写密码");
		} else {
			if (!password.equals(confirmPassword)) {
				ToastUtils.shortShow(this, "确认密码和密码不一致");
			}else if (password.length() != 6) {
				ToastUtils.shortShow(this, "请输入6位密码");
			} else {
				// The confirm value is passed, which equals password at this point.
				setPwdForNet(confirmPassword);
			}
		}
	}
	

/*
　　此方法用于设置或者修改支付密码   
*/
	private void setPwdForNet(final String password) {
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent",System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			// Reuses the cookie stored in JsonObjectPostRequest's shared map, so this xUtils
			// request carries the same session as the Volley requests.
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			// The request body is {"password": ciphertext}, sent as a UTF-8 string entity.
			String encryptedPassword = AES.encrypt(password);
			json.put("password", encryptedPassword);
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils utils = new HttpUtils();	
			utils.send(HttpRequest.HttpMethod.POST,Constants.SET_PWD ,params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				try {
					
					// error_code 0 means success, and any other value is shown as a failure.
					int err = ClientRequestUtil.parseInt(result,"error_code");
					Log.e("devlog+error_code", "" + err);
					Log.e("devlog+error_code1", "" + result);
					String mes = ClientRequestUtil.parse(result, "error_message");
					if (err == 0) {
						if (mes != null) {
							ToastUtils.shortShow(SetPwdActivity.this, mes);
						}
						commit.setText("已设置");
						commit.setEnabled(false);
						Intent data = new Intent();
						data.putExtra("set", "1");
						// The caller reads "set"="1" to learn that a password now exists.
						setResult(RESULT_OK, data);
						finish();
					}else {
						// Falls back to a generic failure text when the server sends no
						// error_message.
						ToastUtils.shortShow(getApplicationContext(), mes != null ? mes : "密码设置失败，请重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.shortShow(SetPwdActivity.this, "密码设置失败，请重试");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.print("进入HttpUtils失败");
				// Shows the message that the HTTP library passes for the failure.
				ToastUtils.shortShow(SetPwdActivity.this, msg.toString());
			}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}		
	}
}
