/*
 * Resets the payment password in two steps: ask the server for a verification code, then submit a
 * new six-digit password with that five-digit code. Both steps read the username from
 * SharedPreferenceUtils under ConstData.UserInfo[10] each time they run. getVerificationCodeClick
 * sends its request directly through xUtils HttpUtils. confirmBtnClick validates the fields in
 * requestSeting and then hands the change to TaskController.modifyPayPwd, which reports back
 * through a FetchEntryListener.
 */
package com.kd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.LoginActivity;
import com.pelvevex.clientandroid.utils.WidgetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.StatusEntity;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 找回支付密码
 */
public class FindBackPayPwdActivity extends BaseActivity{
	private EditText et_newpwd;
	private EditText et_confirm_newpwd;
	private EditText et_verify;
	private TextView tv_get_code;
	@Override
	public void initActivity(Bundle savedInstanceState) {
		// The layout must be set before initView, because findViewById only finds views once the
		// layout is inflated.
		setContentView(R.layout.activity_find_back_pay_pwd);
		initActionBar();
		initView();
		initData();
	}

	/**
	 * 初始化actionbar
	 */
	private void initActionBar() {
		setActionBarTitle("找回支付密码");
		// 设置返回按钮
		setActionBarRightImg(null);
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					finish();

			}
		});
	}
	
	public void initView(){
		et_newpwd=(EditText) findViewById(R.id.et_newpwd);
		et_confirm_newpwd=(EditText) findViewById(R.id.et_confirm_newpwd);
		et_verify=(EditText) findViewById(R.id.et_verify);
		tv_get_code=(TextView) findViewById(R.id.tv_get_code);
	}
	
	public void initData(){
		
	}
	/**
	 * 监听确定按钮
	 * @param v
	 */
	public void confirmBtnClick(View v){
		requestSeting();
	}
	
	/**
	 * The checks run in a fixed order and stop at the first failure, each with its own toast:
	 * empty password, mismatch, length not 6, empty code, length not 5. For example, "12345" in
	 * both password fields passes the first two checks and stops at the six-digit message. All
	 * inputs are trimmed first, so surrounding spaces never count toward the lengths.
	 */
	private void requestSeting() {
		String password=et_newpwd.getText().toString().trim();
		String confirmPassword = et_confirm_newpwd.getText().toString().trim();
		String verify=et_verify.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.shortShow(this, "请填写密码");
			return;
		}else if(!password.equals(confirmPassword)){				
			ToastUtils.shortShow(this, "确认密码和密码不一致");
			return;
		}else if(password.length()!=6){
			ToastUtils.shortShow(this, "请输入6位密码");
			return;
		}else if(TextUtils.isEmpty(verify)){
			ToastUtils.shortShow(this, "请输入验证码");
			return;
		}else if(verify.length()!=5){
			ToastUtils.shortShow(this, "请输入5位验证码");
			return;
		}
		
		// Passing confirmPassword is equivalent to passing password, since the equality check
		// above has already passed.
		changePwdForNet(confirmPassword, verify);
	}
	/**
	 * 修改支付密码
	 */
	private void changePwdForNet(String newPwd,String verifyCode) {
		String username = (String) SharedPreferenceUtils.readInfo(FindBackPayPwdActivity.this,
				ConstData.UserInfo[10]);
		TaskController.getInstance(this).modifyPayPwd(new FetchEntryListener() {

			@Override
			public void onFetch(Entity entity) {
				// Only a StatusEntity is acted on, so null or any other entity leaves the screen
				// as it is with no message. On success the screen closes; otherwise the server's
				// errorMessage is shown.
				if (entity != null && entity instanceof StatusEntity) {
					StatusEntity statusEntity = (StatusEntity) entity;
					if (statusEntity.success) {
						showToast("修改成功");
						finish();
					} else {
						showToast(statusEntity.errorMessage);
					}
				}
			}
		}, username, newPwd,verifyCode);
	}
	/**
	 * 监听获取验证码点击事件
	 * @param v
	 */
	public void getVerificationCodeClick(View v){
		
		String password=et_newpwd.getText().toString().trim();
		final String confirmPassword = et_confirm_newpwd.getText().toString().trim();
		
		// Only emptiness is checked here; the match and length rules wait for the confirm button.
		if (TextUtils.isEmpty(password)) {
			ToastUtils.shortShow(this, "请填写密码");
			return;
		}else if(TextUtils.isEmpty(confirmPassword)){
			ToastUtils.shortShow(this, "请填写确认密码");
			return;
		}
		
		 String username = (String) SharedPreferenceUtils.readInfo(FindBackPayPwdActivity.this,
					ConstData.UserInfo[10]);
			// This is called before the request is built, so it runs even when building the JSON
			// throws or the network call fails.
			WidgetUtils.CountDown(tv_get_code, 60, true);
			RequestParams params;
			try{
			 params= new RequestParams();
			 params.addHeader("User-Agent", System.getProperty("http.agent"));
			 params.addHeader("Accept-Encoding", "gzip");
			 // The Cookie header comes from the cookies held statically by JsonObjectPostRequest,
			 // so this xUtils request carries the cookie stored by that other request layer.
			 params.addHeader("Cookie",JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
		        json.put("username", username);
		        json.put("type", "1");
		        HttpEntity entity = new StringEntity(json.toString(), "utf-8");
		        Log.e("appdev+order1",json.toString());
		        System.out.println("json:::::::::::::::::::::::::::::::::::::::"+json.toString());
		        params.setBodyEntity(entity);			
			HttpUtils httpUtils = new HttpUtils();
				httpUtils.send(HttpRequest.HttpMethod.POST,UrlMaker.getVerification(),
						params,new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
                           String result=responseInfo.result;
                          
                           try{
          					int error_code=ClientRequestUtil.parseInt(result, "error_code");
          					String error_message=ClientRequestUtil.parse(result, "error_message");
          					Log.e("appdev+error_aaa3",error_code+"----"+error_message.toString());
          					 // Code 0 shows a success toast, 20007 opens LoginActivity without
          					 // closing this screen, and any other code shows a generic failure
          					 // toast. A parse exception is only printed, so a malformed body
          					 // produces no message.
          					 if (0==error_code) {
                          		 showToast("验证码发送成功");
          					 }else if(20007==error_code){
								Intent intent=new Intent(FindBackPayPwdActivity.this, LoginActivity.class);
								startActivity(intent);
							 }else{
              				     showToast("验证码发送失败");
          					 }
						   }catch(Exception e){
					       e.printStackTrace();
					     }
							}
							@Override
							public void onFailure(HttpException error, String msg) {
								System.out.print("进入HttpUtils失败");
								showToast("请求网络失败，请检查网络");
							}
						});
		    
			}catch(Exception e){
			 // An exception while building the request is only printed, so no request is sent and
			 // the user sees no message.
			 e.printStackTrace();
					}

	}
}
