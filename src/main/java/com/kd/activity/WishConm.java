/*
 * Shows the confirmation screen reached after a wish is submitted or supported, offers buttons to
 * share the wish, and rewards a successful share with a server-side credit. initActivity reads the
 * wish id and type from the Intent, builds the views, and wires a UmengShare instance whose
 * callback calls getBeanFromNet once a share reports success. The credit request posts the wish id
 * back to the server, and when a usable amount comes back, showShareDialog tells the user how much
 * was earned. Activity results are forwarded to the same share object.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.utils.ShareUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.share.UmengShare;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 心愿支持 支付成功
 *
 */
public class WishConm extends BaseActivity implements View.OnClickListener {
	/**
	 * Wish id from the "wid" extra, or null when that extra is absent, since getStringExtra
	 * returns null for a missing key. It is both the share target and the sid sent when claiming
	 * the reward.
	 */
	private String id = "";
	/**
	 * Only the value "0" is checked: it selects the submitted-wish title, and any other value,
	 * null included, selects the payment-succeeded title.
	 */
	private String type = "";
	private UmengShare share;
	private TextView text_title;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.con_com_layout);
		Intent intent = getIntent();
		id = intent.getStringExtra("wid");
		type = intent.getStringExtra("type");
		initView();
		initActionBar();
		share = new UmengShare(this);
		// Configures the share content with type w1 and this wish id; the same w1 tag is sent as
		// stype when the reward is claimed.
		ShareUtils.initShare(this, share, ShareUtils.SHARE_TYPE.w1, id);
		share.setCallBackListener(new UmengShare.ShareCallBack() {

			@Override
			public void fetch(boolean isSuccess) {
				Log.e("wishlog+fenxiang", "" + isSuccess);
				if (isSuccess) {
					getBeanFromNet();
				}
			}
		});
	}

	private void initView() {
		text_title = (TextView) findViewById(R.id.text_title);
		findViewById(R.id.gotoHome).setOnClickListener(this);
		findViewById(R.id.umeng_socialize_shareboard_pltform_wx)
				.setOnClickListener(this);
		findViewById(R.id.umeng_socialize_shareboard_pltform_wx_cirle)
				.setOnClickListener(this);
		findViewById(R.id.umeng_socialize_shareboard_pltform_sina)
				.setOnClickListener(this);
		findViewById(R.id.umeng_socialize_shareboard_pltform_qq)
				.setOnClickListener(this);
		findViewById(R.id.umeng_socialize_shareboard_pltform_wx_qzone)
				.setOnClickListener(this);
		findViewById(R.id.umeng_socialize_shareboard_pltform_tencent_weibo)
				.setOnClickListener(this);
		if ("0".equals(type)) {
			text_title.setText("您的心愿已经提交成功");
		} else {
			text_title.setText("您已支付成功");
		}
	}

	private void initActionBar() {
		setActionBarTitle("心愿分享");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WishConm.this.finish();
			}
		});
		setActionBarRightImg(null);
	}

	@Override
	public void onClick(View v) {
		// Each share-board button passes its own platform label to loadShareEvent2; gotoHome calls
		// ExitTools.exit and clearList and then finishes this screen.
		switch (v.getId()) {
		case R.id.gotoHome:
			ExitTools.exit();
			ExitTools.clearList();
			WishConm.this.finish();
			break;
		case R.id.umeng_socialize_shareboard_pltform_wx:
			share.loadShareEvent2("微信好友");
			break;

		case R.id.umeng_socialize_shareboard_pltform_wx_cirle:
			share.loadShareEvent2("朋友圈");
			break;
		case R.id.umeng_socialize_shareboard_pltform_sina:
			share.loadShareEvent2("新浪微博");
			break;
		case R.id.umeng_socialize_shareboard_pltform_qq:
			share.loadShareEvent2("QQ好友");
			break;
		case R.id.umeng_socialize_shareboard_pltform_wx_qzone:
			share.loadShareEvent2("QQ空间");
			break;
		case R.id.umeng_socialize_shareboard_pltform_tencent_weibo:
			share.loadShareEvent2("腾讯微博");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is handed to the share object after the base class has seen it.
		share.handleResult(requestCode, resultCode, data);
	}

	/**
	 * 分享成功后领取e豆
	 */
	private void getBeanFromNet() {
		try {
			RequestParams params = new RequestParams();
			// Headers carry the system agent string, gzip, and the session cookie stored by the
			// Volley-based JsonObjectPostRequest, so this xUtils call reuses that session.
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			json.put("stype", "w1");
			json.put("sid", id);
			// Body is raw JSON in UTF-8, e.g. {"stype":"w1","sid":"42"} for wish 42.
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST,
					   Constants.GET_E, params,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							try {
								int err = ClientRequestUtil.parseInt(result,
										"error_code");
								String mes = ClientRequestUtil.parse(result,
										"error_message");
								Log.e("wishlogss", "" + result);
								// An error_code of 0 means success; any other code shows the
								// server's error_message as a toast.
								if (err == 0) {
									int amount = ClientRequestUtil.parseInt(
											result, "amount");
									// An amount of 0 or -1 shows nothing; any other value, e.g. 5,
									// opens the dialog with that count.
									if (amount == 0 || amount == -1) {

									} else {

										showShareDialog(amount);
									}
								} else {
									ToastUtils.shortShow(
											getApplicationContext(), mes);
								}
							} catch (Exception e) {
								// Parse errors are only printed, so the user sees no message in
								// that case.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.shortShow(getApplicationContext(),
									"网络连接失败，请检查网络");
						}
					});
		} catch (Exception e) {
			// If building the request fails, for example while filling the JSON, the error is
			// printed and no request is sent.
			e.printStackTrace();
		}
	}

	/**
	 * 分享获得e豆提示
	 */
	private void showShareDialog(int credit) {
		// Builds a title-less dialog from dialog_bean; its confirm button only dismisses it.
		View dialogView = View.inflate(this, R.layout.dialog_bean, null);
		TextView confirmButton = (TextView) dialogView
				.findViewById(R.id.tv_dialog_bean_btn);
		TextView Textview = (TextView) dialogView
				.findViewById(R.id.tv_dialog_bean_title);
		Textview.setText("恭喜您获得了" + credit + "e豆，您可以在【我的e豆】中查看");
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		dialog.show();
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
