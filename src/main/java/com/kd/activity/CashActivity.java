/*
 * Shows the user's cash account and handles withdrawals from it. Each time the screen resumes, it
 * posts to the account endpoint with the shared session cookie. When the response has error_code
 * 0, processData parses it into a CashBean. Its cash_info fills the balance labels and the
 * default-account radio buttons, and is copied into the fields that the click handlers read.
 * Pressing commit checks the amount against the available balance and opens a PIN dialog. Typing
 * six characters there calls comfirmCash, which posts the encrypted password and the amount, then
 * reloads the account if the server accepts.
 */
package com.kd.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.domain.CashBean;
import com.kd.domain.CashInfoBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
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
import org.json.JSONException;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 现金账户
 */
public class CashActivity extends BaseActivity {
	private TextView totalMoney;
	private TextView provisionsCash;
	private TextView extractCash;
	private RadioGroup radioGroup;
	private RadioButton alipayButton;
	private RadioButton bankCardButton;
	private EditText getCash;
	private RelativeLayout setpwd;// 设置密码
	private Button commit;// 提交
	private TextView tv_remind;
	/**
	 * Set to this activity in initData. The action-bar listener can still use it, because clicks
	 * are only delivered after initActivity has returned.
	 */
	private Activity activity;
	/**
	 * These five fields copy cash_info from the last successful load and stay null until one
	 * arrives. default_flags is "1" for the wallet account, "2" for the bank card and "0" when no
	 * default is set.
	 */
	private String realnames;
	private String alipays;
	private String bank_cards;
	private String is_sets;
	private String default_flags;
	private LinearLayout ll_cash;
	private Context context;
	private ImageView is_setpwd1, is_setpwd2;

	/**
	 * The layout must be set before initView looks up views, and initData attaches listeners to
	 * those views, so the order is fixed. No data is loaded here; onResume makes the first
	 * request.
	 */
	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cash);
		initActionBar();
		context = getApplicationContext();
		initView();
		initData();
	}

	public void initActionBar() {
		setActionBarTitle("现金账户");
		setActionBarRightImg(R.drawable.shop_menu_three_dot);
		setOnActionBarRightClickListener(new View.OnClickListener() {
			// 点击进入用户流水记录
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RecordActivity.class);
				startActivity(intent);
			}
		});
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public void initView() {
		// 总资金
		totalMoney = (TextView) findViewById(R.id.tv_totalMoney);
		// 预备金
		provisionsCash = (TextView) findViewById(R.id.tv_provisionsCash);
		// 可提取金额
		extractCash = (TextView) findViewById(R.id.tv_extractCash);

		radioGroup = (RadioGroup) findViewById(R.id.rg_radioGroup);

		// 支付宝账户
		alipayButton = (RadioButton) findViewById(R.id.rb_alipay_new);

		// 银行卡账户
		bankCardButton = (RadioButton) findViewById(R.id.rb_bankCard);
		// 提交按钮
		commit = (Button) findViewById(R.id.but_commit);
		// 设置密码
		setpwd = (RelativeLayout) findViewById(R.id.rl_setpwd);
		// 提现金额
		getCash = (EditText) findViewById(R.id.tv_getCash);
		// 是否认证提示信息
		tv_remind = (TextView) findViewById(R.id.tv_remind);
		// 提现区域
		ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
		// 设置密码图片1
		is_setpwd1 = (ImageView) findViewById(R.id.is_set1);
		// 设置密码图片2
		is_setpwd2 = (ImageView) findViewById(R.id.is_set2);

	}

	/**
	 * Reloads each time the screen comes back, so balances, the password state and the default
	 * account reflect anything changed in the screens this one opens.
	 */
	@Override
	public void onResume() {
		super.onResume();
		requestAndParseData();
	}

	public void initData() {

		activity = this;
		// These listeners are active until a load reports is_auth "1", when processData replaces
		// them. A tap resyncs the radio buttons to the server default, not to the tapped button.
		// The withdrawal-account screen opens only when the default is "1" or "2". With "0" both
		// buttons are cleared and nothing opens; with null, nothing happens.
		alipayButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CashActivity.this,
						ExtractCashActivity.class);
				intent.putExtra("alipay", alipays);
				intent.putExtra("realname", realnames);
				intent.putExtra("paytag", "1");//常量1 表示钱包体现类型
				intent.putExtra("default_flag", "1");// 常量1 表示钱包的类型
				// Example: with default_flags "2", tapping this button checks the bank-card button
				// instead, yet still opens ExtractCashActivity with paytag "1".
				if ("1".equals(default_flags)) {
					alipayButton.setChecked(true);
					bankCardButton.setChecked(false);
					startActivity(intent);
				} else if ("2".equals(default_flags)) {
					alipayButton.setChecked(false);
					bankCardButton.setChecked(true);
					startActivity(intent);
				} else if ("0".equals(default_flags)) {
					alipayButton.setChecked(false);
					bankCardButton.setChecked(false);
				}
			}
		});

		bankCardButton.setClickable(true);
		bankCardButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CashActivity.this,
						ExtractCashActivity.class);
				intent.putExtra("bank_card", bank_cards);
				intent.putExtra("realname", realnames);
				intent.putExtra("paytag","2");//常量2 表示  银行卡体现类型
				intent.putExtra("default_flag", "2");// 常量2 表示银行卡的类型
				if ("2".equals(default_flags)) {
					bankCardButton.setChecked(true);
					alipayButton.setChecked(false);
					startActivity(intent);
				} else if ("1".equals(default_flags)) {
					bankCardButton.setChecked(false);
					alipayButton.setChecked(true);
					startActivity(intent);
				} else if ("0".equals(default_flags)) {
					alipayButton.setChecked(false);
					bankCardButton.setChecked(false);
				}

			}

		});
	}

	/**
	 * 请求和解析数据方法抽取
	 */
	private void requestAndParseData() {
		try {
			// 设置访问参数
			RequestParams params = new RequestParams();
			// The Cookie header reuses the session cookie held by JsonObjectPostRequest, so this
			// request runs in the same session as the app's other requests.
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			// 获取访问地址
			String Str_url_des = Constants.CASH_ACCOUNT;
			// 创建请求
			HttpUtils http = new HttpUtils();

			// 访问网络
			// send请求 (请求方式，地址，请求参数，回调接口)
			http.send(HttpRequest.HttpMethod.POST, Str_url_des, params,
					new RequestCallBack<String>() {
						// 请求之前调用
						@Override
						public void onStart() {
							showLoading(true);
						}

						@Override
						// 请求成功时执行，返回一个ResponseInfo对象
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							String result = responseInfo.result;// 检索数据
							System.out
									.println("result:::::::::::::::::::::::::::::::::::::::"
											+ result);
							try {
								JSONObject json = new JSONObject(result);
								// getInt throws JSONException when error_code is missing or not
								// numeric, which shows the load-failure toast. A nonzero code is
								// ignored without a message, and the screen keeps its earlier
								// values.
								int error_code = json.getInt("error_code");
								if (error_code == 0) {
									//result 表示服务器返回数据
									processData(result);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.shortShow(CashActivity.this, "数据加载失败");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A network failure only hides the loading indicator; the screen keeps
							// whatever it showed before.
							showLoading(false);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when Gson throws on malformed JSON. processData then fails on cash_info, and
	 * its catch shows the load-failure toast.
	 */
	private CashBean parserJson(String json) {
		CashBean cash = null;
		try {
			  cash =new Gson().fromJson(json,CashBean.class);
		} catch (Exception e) {
			e.printStackTrace(); // 打印错误
		}
		return cash;
	}

	/**
	 * 处理服务器返回数据
	 * 
	 * @param result 服务器返回数据
	 */
	private void processData(final String result) {

		try {
			CashBean cashBean = parserJson(result);
			final CashInfoBean info =cashBean.cash_info;
			
			  // Stored in fields so that listeners created in initData, and those from earlier
			  // loads, see the newest values.
			  default_flags = info.default_flag;
			 alipays = info.alipay;
			 realnames = info.realname;
			 bank_cards = info.bank_card;
			 is_sets = info.is_set;
 
			String flag = info.default_flag;
			System.out.println("是否认证----------" + flag);
			

			// These checks only ever set a button checked. A default other than "1" or "2" leaves
			// both buttons as they were.
			if ("1".equals(info.default_flag)) {
				alipayButton.setChecked(true);
			}
			if ("2".equals(info.default_flag)) {
				bankCardButton.setChecked(true);
			}
			// is_set "1" shows the second password image; any other value, null included, shows
			// the first.
			if("1".equals(is_sets)){
				is_setpwd1.setVisibility(View.GONE);
				is_setpwd2.setVisibility(View.VISIBLE);
			}else{
				is_setpwd2.setVisibility(View.GONE);
				is_setpwd1.setVisibility(View.VISIBLE);
			}

			Log.e("cashdev+auth",  info.is_auth);
			// Re-enabled on each load, because the "3" branch below disables it; otherwise the
			// button would stay dead after verification finished.
			commit.setEnabled(true);
			// Only is_auth "1" shows the withdrawal area and the password row, and installs the
			// listeners below, which replace those from initData.
			if ("1".equals(info.is_auth)) {
				commit.setText("确认提现");
				setpwd.setVisibility(View.VISIBLE);
				ll_cash.setVisibility(View.VISIBLE);
				getCash.setVisibility(View.VISIBLE);
				tv_remind.setText("温馨提示：使用现金账户请设置支付密码");
				alipayButton.setClickable(true);
				bankCardButton.setClickable(true);
				// 设置密码点击方法
				setpwd.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CashActivity.this,
								SetPwdActivity.class);
						intent.putExtra("is_set", ""+info.is_set);
						startActivity(intent);
					}
				});
				alipayButton.setClickable(true);
				// Unlike the listener in initData, this one always opens ExtractCashActivity with
				// paytag "1", whatever default_flags holds.
				alipayButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("1".equals(default_flags)) {
							alipayButton.setChecked(true);
							bankCardButton.setChecked(false);
						} else if ("2".equals(default_flags)) {
							bankCardButton.setChecked(true);
						} else {
							bankCardButton.setChecked(false);
						}
						
						Intent intent = new Intent(CashActivity.this,
								ExtractCashActivity.class);
						intent.putExtra("alipay", alipays);
						intent.putExtra("realname", realnames);
						intent.putExtra("paytag", "1");//表示钱包提现的类型
						intent.putExtra("default_flag", "1");//表示钱包默认
						startActivity(intent);
					}

				});
 				 
				bankCardButton.setClickable(true);
				// Same pattern for the bank card: it resyncs the buttons from default_flags, then
				// always opens the withdrawal-account screen with paytag "2".
				bankCardButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if ("2".equals(default_flags)) {
							bankCardButton.setChecked(true);
						} else if ("1".equals(default_flags)) {
							bankCardButton.setChecked(false);
							alipayButton.setChecked(true);

						} else {
							bankCardButton.setChecked(false);
						}
						
					 
						Intent intent = new Intent(CashActivity.this,
								ExtractCashActivity.class);

						intent.putExtra("bank_card", bank_cards);
						intent.putExtra("realname", realnames);
						intent.putExtra("paytag", "2");//表示银行卡提现的类型
						intent.putExtra("default_flag", "2");//表示银行卡默认
						startActivity(intent);
					}

				});

			} else if ("2".endsWith(info.is_auth)) {
				commit.setText("实名认证");
				setpwd.setVisibility(View.GONE);
				ll_cash.setVisibility(View.GONE);
				tv_remind.setText("温馨提示：为了您的账户安全，建议您进行实名认证");

			} else if ("3".endsWith(info.is_auth)) {
				commit.setText("认证中");
				setpwd.setVisibility(View.GONE);
				ll_cash.setVisibility(View.GONE);
				commit.setEnabled(false);
			} else if ("0".endsWith(info.is_auth)) {
				commit.setText("实名认证");
				setpwd.setVisibility(View.GONE);
				ll_cash.setVisibility(View.GONE);
				tv_remind.setText("温馨提示：为了您的账户安全，建议您进行实名认证");
			}

			// 设置资金的内容
			String yuan = "元";
			// The amounts are shown exactly as the server sent them, with the currency unit
			// appended; they are not formatted.
			totalMoney.setText(info.total_cash + yuan);
			provisionsCash.setText(info.p_cash + yuan + "(不可提现)");
			extractCash.setText(info.available_cash + yuan);
			// The listener captures this load's info, so each reload installs a new one bound to
			// the latest data.
			commit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// For status "1", checks run in a fixed order: a default account must exist,
					// then a payment password must be set, then the amount must be valid. Only the
					// first failure is reported.
					if ("1".equals(info.is_auth)) {
						// 确认提现
						// 第一步：当调用点击提现后，先进行密码的判断，
						if ("1".equals(default_flags)
								|| "2".equals(default_flags)) {

							// 判断是否设置了支付密码
							if ("1".equals(is_sets)) {

								String cashes = getCash.getText().toString()
										.trim();
								// Example: input "-5" parses but fails the positive check. With
								// available_cash "100.00", input "150" gives num 100 < num1 150
								// and shows the over-limit toast. Input "80" opens the PIN dialog.
								if (!cashes.isEmpty() && !"".equals(cashes)) {
									double cashNum;
									try {
										cashNum = Double.parseDouble(cashes);
									} catch (NumberFormatException e) {
										ToastUtils.shortShow(CashActivity.this,
												"提现金额不合法");
										return;
									}
									if (0 >= cashNum) {
										ToastUtils.shortShow(CashActivity.this,
												"提现金额不合法");
									} else {
										// The typed amount is parsed a second time here. Because
										// it already parsed above, num1 always equals cashNum.
										double num = Double
												.parseDouble(info.available_cash);
										double num1 = Double
												.parseDouble(getCash.getText()
														.toString().trim());
										if (num < num1) {
											ToastUtils.shortShow(
													CashActivity.this,
													"提现金额大于可提现金额");
										} else {
											showShareDialog();
										}
									}

								} else {
									ToastUtils.shortShow(CashActivity.this,
											"提现金额不能为空");
								}

							} else {
								Toast.makeText(CashActivity.this, "请先设置支付密码",
										Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(CashActivity.this, "请先设置默认账户!!!!!",
									Toast.LENGTH_SHORT).show();
						}

					} else if ("3".equals(info.is_auth)) {
						// 认证中

					} else {
						// 跳转实名认证界面
						Intent intent = new Intent(CashActivity.this,
								AuthActivity.class);
						startActivity(intent);
					}

				}
			});

		} catch (Exception e) {
			// Any failure while applying the response, such as a null bean or null info, ends
			// here. Views already updated keep their new state.
			e.printStackTrace();
			ToastUtils.shortShow(CashActivity.this, "数据加载失败");
		}
	}

	/**
	 * 显示对话框
	 */
	private void showShareDialog() {
		// 构建Dialog对象,并声明按钮数组及其内部控件
		final View dialogview = View.inflate(this,
				R.layout.layout_get_cash_pop, null);
		final ImageView imageView = (ImageView) dialogview
				.findViewById(R.id.iv_close_pop);
		final TextView tv_get_pwd = (TextView) dialogview
				.findViewById(R.id.tv_get_pwd);
		final TextView tv_set_pwd = (TextView) dialogview
				.findViewById(R.id.tv_set_pwd);
		final EditText et_confirm = (EditText) dialogview
				.findViewById(R.id.et_confirm);
		// 新建Dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示系统默认标题
														// 去掉dialog标题
		dialog.setCanceledOnTouchOutside(false);// 设置模态对话框

		dialog.setContentView(dialogview);

		dialog.show();
		// 关闭按钮
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 找回密码的点击事件
		tv_get_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CashActivity.this,
						FindBackPayPwdActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		// 设置密码的点击事件
		tv_set_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CashActivity.this,
						SetPwdActivity.class);
				// Passes the current password state so SetPwdActivity can tell whether it is
				// setting or changing the password.
				intent.putExtra("is_set", ""+is_sets);
				startActivity(intent);
				dialog.dismiss();
			}
		});

		// 监控et_confirm变化，输入满6位密码后提交提现
		et_confirm.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Submits as soon as the sixth character is typed, with no confirm button.
				// Dismissing right after means later keystrokes cannot send the request again.
				if (s != null && s.length() == 6) {
					String cash = getCash.getText().toString().trim();
					comfirmCash(s.toString(), cash);
					dialog.dismiss();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 提现
	 * 
	 * @param password
	 */
	private void comfirmCash(String password, String cash) {
		try {
			// 设置访问参数
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			// 获取访问地址
			String Str_url_des = Constants.GET_CASH;

			JSONObject json = new JSONObject();

			// The password is encrypted with AES.encrypt before sending. The amount goes as the
			// trimmed text the user typed; for example "50.5" is sent as "50.5".
			String encryptedPassword = AES.encrypt(password);
			json.put("password", encryptedPassword);
			json.put("trade_money", cash);

			// 传值若不指定编码 汉字显示乱码
			HttpEntity entity = new StringEntity(json.toString(), "utf-8"); // 编码必须和接口返回值编码相同
			Log.e("cashdev+order1", "trade_money=" + cash);
			System.out
					.println("json:::::::::::::::::::::::::::::::::::::::" + "trade_money=" + cash);
			params.setBodyEntity(entity);
			HttpUtils http = new HttpUtils();

			http.send(HttpRequest.HttpMethod.POST, Str_url_des, params,
					new RequestCallBack<String>() {

						@Override
						// 请求成功时执行，返回一个ResponseInfo对象
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;// 检索数据
							try {
								// error_code and error_message are read with ClientRequestUtil.
								// The message is shown whether or not the code is 0, but only code
								// 0 triggers a reload.
								int code = ClientRequestUtil.parseInt(result,
										"error_code");
								Log.e("cashdev+error_code", "" + code);
								Log.e("cashdev+error_code1", "" + result);
								String mess = ClientRequestUtil.parse(result,
										"error_message");
								if (code == 0) {
									ToastUtils.shortShow(CashActivity.this,
											mess.toString());
									// The reload refreshes the balances, so the available amount
									// shown matches the server after the withdrawal.
									requestAndParseData();
								} else {
									ToastUtils.shortShow(CashActivity.this,
											mess);
								}
							} catch (Exception e) {
								e.printStackTrace();

							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.print("进入HttpUtils失败");
							// Shows the message text passed to the failure callback; no reload
							// happens.
							ToastUtils.shortShow(CashActivity.this,
									msg.toString());
						 
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
