/*
 * Shows the list of entries still waiting for an evaluation. Every onResume posts an empty JSON
 * body, with the shared session cookie, to Constants.EVAL_LIST. Gson parses the reply into an
 * EvaluateBean, and its list feeds an EvaluateAdapter on the pull-to-refresh list. The
 * order_new_list_pay image is shown instead when the error code is non-zero, when parsing throws,
 * or when the list is empty. Tapping a row whose eval is "1" opens VenueEvaluateActivity with that
 * entry. onStop drops the adapter, so the next resume rebuilds the list from fresh data.
 */
package com.kd.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.adapter.EvaluateAdapter;
import com.kd.domain.EvaluateBean;
import com.kd.utils.ClientRequestUtil;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 待评价的列表数据。
 */
public class ToEvaluateListActivity extends BaseActivity {
	private PullToRefreshListView pListView;
	/**
	 * Holds the last parsed response; the row click listener reads bean.list, so clicks rely on a
	 * load having already set it.
	 */
	private EvaluateBean bean;
	private List<EvaluateBean.ListEntity> listentitybean;
	private ImageView order_new_list_pay;
	private EvaluateBean.ListEntity selectedItem;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.activity_evaluate_list);
		initActionBar();
		initView();
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The offset skips one leading row of the pull-to-refresh list, so position 1 maps
				// to index 0 of bean.list.
				selectedItem=bean.list.get(position - 1);
				// Only entries whose eval equals "1" open the evaluation screen. Other values,
				// including null, do nothing, and the constant-first equals avoids a null
				// dereference.
				if ("1".equals(selectedItem.getEval())) {
					Intent intent = new Intent(ToEvaluateListActivity.this, VenueEvaluateActivity.class);
					// The whole entry travels to the evaluation screen under the extra key
					// "iteminfo".
					intent.putExtra("iteminfo", selectedItem);
					listentitybean=null;
					startActivity(intent);
				}

			}
		});
	}

	private void initView() {
		pListView = (PullToRefreshListView) findViewById(R.id.evaluate_list);
		order_new_list_pay= (ImageView) findViewById(R.id.order_new_list_pay);
	}

	private void initActionBar() {
		setActionBarTitle("待评价");
		setActionBarLeftImg(R.drawable.nav_back, true);
		// 隐藏actionBar右边的图标
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
		setOnActionBarRightClickListener(null);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	protected void onStop() {
		super.onStop();
		listentitybean=null;
		selectedItem=null;
		// Removing the adapter here pairs with the refetch in onResume, so returning from the
		// evaluation screen shows an up-to-date list.
		pListView.setAdapter(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("开始联网");
		// Runs on first start and on every return to this screen, so evaluated entries can drop
		// out of the list.
		requestAndParseEvalDetail();
	}
	public void requestAndParseEvalDetail() {
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			// The session cookie comes from the static cookie map kept by JsonObjectPostRequest.
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			// The body is an empty JSON object "{}"; the server identifies the user through the
			// cookie header alone.
			StringEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils httpUtils = new HttpUtils();
			System.out.println("进入");
			httpUtils.send(HttpRequest.HttpMethod.POST, Constants.EVAL_LIST, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					showLoading(true);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					showLoading(false);
					System.out.println("成功");
					String result = responseInfo.result;
					System.out.println("联网结果-----" + result+"--------");
					try {
						int error_code = ClientRequestUtil.parseInt(result, "error_code");
						// Error code 0 means success; any other code shows the placeholder image
						// and leaves the list empty.
						if (error_code == 0) {
							processTrainEvalData(result);
						} else {
							order_new_list_pay.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// A reply that cannot be parsed is treated like an error code and also
						// shows the placeholder.
						order_new_list_pay.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure only hides the loading indicator; no placeholder appears,
					// and the list stays without an adapter after onStop.
					showLoading(false);
					System.out.println("失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void processTrainEvalData(String str) {
		bean = parseEvaluateJson(str);
		// A null list leaves the screen untouched, without the placeholder, unlike an empty list.
		if (bean.list!=null) {
		listentitybean=bean.list;
			if (listentitybean.size() > 0) {
				// A new adapter is built on every successful load rather than refreshing an
				// existing one.
				pListView.setAdapter(new EvaluateAdapter(this, listentitybean));
			} else {
				order_new_list_pay.setVisibility(View.VISIBLE);
			}

		}
	}
	private EvaluateBean parseEvaluateJson(String result) {
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw, and the catch in onSuccess turns that into the
		// placeholder image.
		return gson.fromJson(result, EvaluateBean.class);
	}
}
