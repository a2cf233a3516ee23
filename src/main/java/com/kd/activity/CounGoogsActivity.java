/*
 * Shows a list of entries fetched from the server, lets the user confirm receipt of an entry, and
 * lets them call the phone number attached to it. onResume calls request(), which posts to the
 * list endpoint. A successful response goes through processData, which parses it with Gson and
 * builds a fresh CounGoogsAdapter. A click on a row's coun view calls submitrequest, which on
 * success calls request() again, so the list is rebuilt after every confirmation. Both requests
 * send the session cookie held in JsonObjectPostRequest.cookies.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.domain.CounGoogsBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.DrawableUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * 确认收货列表
 */

public class CounGoogsActivity extends BaseActivity {
	/**
	 * Visible only when the latest list response parsed to at least one entry; hidden when the
	 * list is null or empty or error_code is -2.
	 */
	private ListView release_wish_list;
	private CounGoogsAdapter adapter;
	/**
	 * Holds the last parsed list response; each successful load replaces it.
	 */
	private CounGoogsBean bean;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		// The layout must be set before initView, or findViewById would not find the list.
		setContentView(R.layout.coungoodslistactivity);
		initView();
		initActionBar();
	}

	private void initView() {
		release_wish_list = (ListView) findViewById(R.id.release_wish_list);
	}

	private void initActionBar() {
		setActionBarTitle("确认收货");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(null);
	}

	@Override
	protected void onResume() {
		// Reloading on every resume keeps the rows current after the user comes back from a call
		// or another screen.
		super.onResume();
		request();
	}

	/**
	 * Any error_code other than 0 or -2 leaves the list exactly as it was, and parse exceptions
	 * are printed and swallowed.
	 */
	private void request() {
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			// The body is the empty JSON object "{}"; only the cookie header identifies the user.
			JSONObject obj = new JSONObject();
			HttpEntity entity = new StringEntity(obj.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constants.CONFIRM_WISH_LIST, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showLoading(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							String response = responseInfo.result;
							System.out.println("开始---------" + response + "结束------");
							try {
								int error_code = ClientRequestUtil.parseInt(
										response, "error_code");
								if (error_code == 0) {
									processData(response);
								} else if (error_code == -2) {
									release_wish_list.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showLoading(false);
							Toast.makeText(CounGoogsActivity.this, "加载失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	};

	/**
	 * A new adapter is set on each load rather than updating the old one, so a reload replaces
	 * every row and also drops the adapter's cached dialog.
	 */
	private void processData(String result) {
		Gson gson = new Gson();
		bean = gson.fromJson(result, CounGoogsBean.class);
		// A null list and an empty list are handled the same way, so the row count is never zero
		// while the ListView is shown.
		if (bean.getList() != null && bean.getList().size() > 0) {
			adapter = new CounGoogsAdapter(CounGoogsActivity.this,
					bean.getList());
			release_wish_list.setAdapter(adapter);
			release_wish_list.setVisibility(View.VISIBLE);
		} else {
			release_wish_list.setVisibility(View.GONE);
		}
	}

	/**
	 * Serves one row per ConfirmEntity, showing its image, content text and nickname, plus two
	 * clickable views bound to that entry.
	 */
	private class CounGoogsAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater mInflater;
		private List<CounGoogsBean.ConfirmEntity> beanlist;
		private DisplayImageOptions options; // DisplayImageOption是用于设置图片显示的类

		public CounGoogsAdapter(Context context,
				List<CounGoogsBean.ConfirmEntity> beanlist) {
			this.context = context;
			this.beanlist = beanlist;
			this.mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Images are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel
			// instead of 4 for ARGB_8888.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return beanlist.size();
		}

		@Override
		public Object getItem(int position) {
			return beanlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows have no stable server id here, so the id is just the position.
			return position;// 获取项目的行号ID
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			GridHolder holder;
			// Holder pattern: a row view is inflated only once, and its holder is stored in the
			// tag so recycled views skip the findViewById calls.
			if (convertView == null) {
				holder = new GridHolder();
				convertView = mInflater.inflate(R.layout.coungoogslayout, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.theme = (TextView) convertView.findViewById(R.id.theme);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.com = (TextView) convertView.findViewById(R.id.com);
				holder.coun = (TextView) convertView.findViewById(R.id.coun);

				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}
			try {
				if (beanlist.get(position).getBack_image() == null
						|| "".equals(beanlist.get(position).getBack_image())) {

				} else {
					ImageLoader.getInstance().displayImage(
							"http://"
									+ beanlist.get(position).getBack_image(),
							holder.img, options);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// id and is_confirm are copied into finals so each row's listeners keep the values of
			// their own entry.
			final String id = beanlist.get(position).getId();
			holder.theme.setText(beanlist.get(position).getBack_content());
			holder.name.setText(beanlist.get(position).getNickname());

			final String is_confirm = beanlist.get(position).getIs_confirm();
			// Borders use the grey and orange colours defined at the end of the class.
			holder.com.setBackgroundDrawable(DrawableUtils.createDrawable(Color.TRANSPARENT, Silvercolor, 5));
			holder.coun.setBackgroundDrawable(DrawableUtils.createDrawable(Color.TRANSPARENT, Goldcolor, 5));
			holder.coun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the string "0" sends a request, and it sends "1"; any other value,
					// including null, makes the click do nothing.
					if ("0".equals(is_confirm)) {
						submitrequest(id, "1");
					}
				}
			});
			holder.com.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is built lazily on the first click and then shared by all rows of
					// this adapter.
					if (callPhoneDialog == null) {
						callPhoneDialog = new Dialog(CounGoogsActivity.this,
								R.style.NobackDialog);
						View view = getLayoutInflater().inflate(
								R.layout.dialog_call_phone, null);
						final TextView textView = (TextView) view
								.findViewById(R.id.call_phone_number);
						view.findViewById(R.id.call_phone_call)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (callPhoneDialog != null)
											callPhoneDialog.dismiss();
										// Hyphens are removed before dialing, so "010-1234-5678"
										// becomes "01012345678".
										String phoneNumber = textView.getText()
												.toString().replace("-", "");
										SystemIntent.callPhoneIndirect(
												CounGoogsActivity.this,
												phoneNumber);
									}
								});
						view.findViewById(R.id.call_phone_cancel)
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if (callPhoneDialog != null)
											callPhoneDialog.dismiss();
									}
								});
						callPhoneDialog.setContentView(view);
					}
					// the dialog is reused, so show the phone of the clicked row each time
					((TextView) callPhoneDialog.findViewById(R.id.call_phone_number))
							.setText(beanlist.get(position).getWish_phone());
					callPhoneDialog.show();
				}
			});
			return convertView;
		}

		/**
		 * Caches the five child views of one row layout.
		 */
		public class GridHolder {
			private ImageView img;
			private TextView theme;
			private TextView name;
			private TextView com;
			private TextView coun;
		}

		private Dialog callPhoneDialog;
	}

	/**
	 * Posts {"id": id, "is_confirm": is_confirm}. On error_code 0 it shows a success toast and
	 * reloads the list; any other code, or a network failure, shows the failure toast and leaves
	 * the rows unchanged.
	 */
	private void submitrequest(String id, String is_confirm) {
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject obj = new JSONObject();
			obj.put("id", id);
			obj.put("is_confirm", is_confirm);
			HttpEntity entity = new StringEntity(obj.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constants.CONFIRM_WISH, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showLoading(true);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							String response = responseInfo.result;
							try {
								int error_code = ClientRequestUtil.parseInt(
										response, "error_code");
								if (error_code == 0) {
									Toast.makeText(CounGoogsActivity.this, "收货成功",
											Toast.LENGTH_SHORT).show();
									// Reloading fetches the server's new state, so the confirmed
									// row disappears or updates without any local edit to
									// beanlist.
									request();
								} else {
									Toast.makeText(CounGoogsActivity.this, "失败",
											Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showLoading(false);
							Toast.makeText(CounGoogsActivity.this, "失败",
									Toast.LENGTH_SHORT).show();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	};

	/**
	 * These are instance fields set when the activity is constructed, so they exist before any
	 * getView call. Goldcolor is orange (255, 140, 0) and Silvercolor is mid grey (128, 128, 128).
	 */
	int Goldcolor = Color.rgb(0xff, 0x8c, 0x00);
	int Silvercolor = Color.rgb(0x80, 0x80, 0x80);
}
