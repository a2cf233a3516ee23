/*
 * Shows the price options of one product, lets the user pick an option and a quantity, and then
 * exchanges them. initActivity reads goods_id from the Intent and calls request, which posts it to
 * Constants.SHOPPING_INFO. On error_code 0, processData parses the body with Gson into
 * VipGoodsBean and builds the screen from goods_info.price_list. Three fields carry the selection
 * between callbacks: id (the chosen option's goods id), edou (its per-unit amount parsed from
 * getE_num) and num (the quantity read from default_num). The price grid and the description
 * labels under ll are kept in step by list position, and until processData runs, id is "" and edou
 * is 0.
 */
package com.kd.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.kd.domain.VipGoodsBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

public class GoodsQuanActivity extends BaseActivity implements View.OnClickListener {
	BitmapUtils bitmapUtils;
	private ImageView img;// 图片
	private GridView gridview;// 价格选项
	private TextView less;// 减号
	private EditText default_num;// 默认值
	private TextView more;// 加号
	private TextView all;// 合计
	private TextView exchange;// 兑换
	private TextWatcher textWatcher;// 文本框变换监听事件

	private LinearLayout ll;// 商品描述标签

	private int edou = 0;// 选择的兑换豆的个数
	/**
	 * Starts at 1. The text watcher sets it to 0 for empty, non-numeric or below-1 input, and the
	 * minus and plus buttons change it before rewriting the field.
	 */
	private int num = 1;// 选择的兑换票得个数

	private String goods_id = "";
	/**
	 * The option-level goods id sent by the exchange request. It differs from goods_id, which only
	 * selects the product to load.
	 */
	private String id = "";

	public VipGoodsBean bean;// 商品解析用的数据模型
	private List<String> strlist;
	private List<VipGoodsBean.Goods_infoEntity.Price_listEntity> butlist;

	private MyGridViewAdapter adapter;

	@Override
	public void initActivity(Bundle savedInstanceState) {
		setContentView(R.layout.myactivity_goods_quan);
		ExitTools.addActivityToList.add(this);
		goods_id = getIntent().getStringExtra("goods_id");
		bitmapUtils = new BitmapUtils(this);
		initActionBar();
		initView();
		// The request goes out after initView, because its callback fills views that initView
		// looks up.
		request();
	}

	private void initActionBar() {
		setActionBarTitle("商品详情");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setOnActionBarLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(null);
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		gridview = (GridView) findViewById(R.id.gridview);
		less = (TextView) findViewById(R.id.less);
		default_num = (EditText) findViewById(R.id.default_num);
		more = (TextView) findViewById(R.id.more);
		ll = (LinearLayout) findViewById(R.id.ll);
		all = (TextView) findViewById(R.id.all);
		exchange = (TextView) findViewById(R.id.exchange);
		less.setOnClickListener(this);
		more.setOnClickListener(this);
		exchange.setOnClickListener(this);
	}

	public void request() {
		RequestParams params;
		try {
			params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			json.put("goods_id", goods_id);
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constants.SHOPPING_INFO, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showLoading(true);

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							String result = responseInfo.result;
							System.out.println("联网结果-----" + result + "-------");
							try {
								int error_code = ClientRequestUtil.parseInt(result, "error_code");
								// Any nonzero code draws nothing and shows no message. Exceptions
								// thrown inside processData are also caught here and only printed.
								if (error_code == 0) {
									processData(result);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showLoading(false);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private VipGoodsBean parseGoodsJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, VipGoodsBean.class);

	}

	public void processData(String result) {
		bean = parseGoodsJson(result);
		// The first option is the default selection: edou and id come from index 0, matching the
		// red cell the adapter gives position 0 and the red first label below. A non-numeric e_num
		// throws here and is caught by the caller's catch.
		edou = Integer.parseInt(bean.goods_info.price_list.get(0).getE_num());
		id = bean.goods_info.price_list.get(0).getGoods_id();
		if (!"".equals(bean.goods_info.price_list.get(0).getGoods_images())) {// 显示商品图片
			bitmapUtils.display(
					img,
					"http://"
							+ bean.goods_info.price_list.get(0)
									.getGoods_images());
		} else {
			img.setBackgroundResource(R.drawable.defaultsaishilist);
		}
		butlist = bean.goods_info.price_list;
		adapter = new MyGridViewAdapter(GoodsQuanActivity.this, butlist);

		gridview.setAdapter(adapter);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// A tap switches the image, edou and id to the tapped option.
				if (!"".equals(bean.goods_info.price_list.get(position)
						.getGoods_images())) {// 显示商品图片
					bitmapUtils
							.display(
									img,
									"http://"
											+ bean.goods_info.price_list.get(
													position)
													.getGoods_images());
				} else {
					img.setBackgroundResource(R.drawable.defaultsaishilist);
				}
				edou = Integer.parseInt(bean.goods_info.price_list
						.get(position).getE_num());
				id = bean.goods_info.price_list.get(position).getGoods_id();
				// getChildAt indexes only the item views on screen, so child i stands for adapter
				// position i + getFirstVisiblePosition(). For example, when the first visible item
				// is 3, child 1 is position 4. Every visible cell is repainted: the tapped one red
				// on shop_select, the rest grey on shop_unselect.
				for (int i = 0; i < parent.getChildCount(); ++i) {
					LinearLayout v = (LinearLayout) parent.getChildAt(i);
					if (i + parent.getFirstVisiblePosition() == position) {
						((TextView) v.getChildAt(0)).setTextColor(Color.rgb(
								255, 0, 0));
						v.setBackgroundResource(R.drawable.shop_select);

					} else {
						((TextView) v.getChildAt(0)).setTextColor(Color.rgb(
								192, 192, 192));
						v.setBackgroundResource(R.drawable.shop_unselect);
					}
				}
				for (int j = 0; j < ll.getChildCount(); j++) {
					TextView text = (TextView) ll.getChildAt(j);
					// Each label was tagged with its Integer index when it was created, so the tag
					// matches the grid position of the same option.
					if (position == (Integer) text.getTag()) {
						text.setTextColor(Color.rgb(255, 0, 0));
					} else {
						text.setTextColor(Color.rgb(192, 192, 192));
					}
				}
				// 确保为非空的状态
				if (!"".equals(default_num.getText().toString().trim())) {
					// num here is the last value the text watcher read. The total is left alone
					// while the field is empty.
					setopo_all_price(num, edou);
				}
			}
		});

		// One description per price option, in list order, so the label at index i belongs to grid
		// position i.
		strlist = new ArrayList<String>();
		for (int i = 0; i < bean.goods_info.price_list.size(); i++) {
			strlist.add(bean.goods_info.price_list.get(i).getGoods_desc());
		}
		// 下面商品兑换的选择
		for (int i = 0; i < strlist.size(); i++) {
			TextView text = new TextView(this);
			text.setPadding(0, 10, 0, 10);
			text.setTag(i);
			if (i == 0) {
				text.setTextColor(Color.rgb(255, 0, 0));
			} else {
				text.setTextColor(Color.rgb(192, 192, 192));
			}
			text.setText(strlist.get(i));
			ll.addView(text);
		}
		// The starting total is edou alone, which matches the starting num of 1.
		all.setText("合计：" + edou + "豆");

		textWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text, text that is not a number, or a value below 1 sets num to 0, so the
				// total shows 0. For example, "3" with edou 50 gives num 3 and "合计：150豆"; a number
				// too large for an int throws NumberFormatException and also gives 0.
				try {
					if (!"".equals(default_num.getText().toString().trim())
							&& Integer.parseInt(default_num.getText().toString()
									.trim()) >= 1) {
						num = Integer.parseInt(default_num.getText().toString()
								.trim());
					} else {
						num = 0;
					}
				} catch (NumberFormatException e) {
					num = 0;
				}
				setopo_all_price(num, edou);
			}
		};
		// Because the watcher is attached to the field, every setText from the buttons runs
		// through it and num is read again from the new text.
		default_num.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.less:
			// 确保为非空的状态
			if (!"".equals(default_num.getText().toString().trim())) {
				// num holds what the text watcher read, 0 for a number too large for an int.
				num = num - 1;
				// With num at 1, num drops to 0 and the field is reset to "1", which the watcher
				// reads back as num 1, so the quantity stays at 1 or more.
				if (num < 1) {
					default_num.setText("1");
				} else {
					default_num.setText("" + num);
				}
			} else {
				default_num.setText("1");
			}
			break;
		case R.id.more:
			// 确保为非空的状态
			if (!"".equals(default_num.getText().toString().trim())) {
				// The watcher parses the same value straight back from the text. An empty field is
				// set to "1" instead, which gives num 1.
				num = num + 1;
				default_num.setText("" + num);
			} else {
				default_num.setText("1");
			}
			break;
		// 兑换
		case R.id.exchange:
			System.out.println("id----" + id + "num---" + num);
			// A quantity below 1 (empty, zero or unparsable field) is refused with a toast.
			// Otherwise the selected option's id and the quantity as a string are sent.
			if (num < 1) {
				Toast.makeText(this, "0张无法兑换哦", Toast.LENGTH_SHORT).show();
			} else {
				exchangerequest(id, num + "");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts {"goods_id": id, "num": num} to Constants.SHOPPING_EXCHANGE with the same headers as
	 * request. The server's error_message is shown in both outcomes, and the screen closes only on
	 * error_code 0.
	 */
	private void exchangerequest(String id, String num) {
		RequestParams params;
		try {
			params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie",
					JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			json.put("goods_id", id);
			json.put("num", num);
			HttpEntity entity = new StringEntity(json.toString(), "utf-8");
			params.setBodyEntity(entity);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST,
					Constants.SHOPPING_EXCHANGE,
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showLoading(true);

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							showLoading(false);
							String result = responseInfo.result;
							System.out.println("结果 ---- " + result + "----");
							try {
								int error_code = ClientRequestUtil.parseInt(result,
										"error_code");
								String error_message = ClientRequestUtil.parse(result,
										"error_message");
								if (error_code == 0) {
									Toast.makeText(GoodsQuanActivity.this,
											error_message, Toast.LENGTH_SHORT).show();
                                          finish();
								} else {
									Toast.makeText(GoodsQuanActivity.this,
											error_message, Toast.LENGTH_SHORT).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							showLoading(false);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置总价
	 */
	private void setopo_all_price(int num, int edou) {
		// Example: num 2 and edou 30 give "合计：60豆".
		all.setText("合计：" + num * edou + "豆");
	}

	/**
	 * Builds one grid cell per price option, labelled with getPrice followed by "元券".
	 */
	private class MyGridViewAdapter extends BaseAdapter {
		private Context context;
		private List<VipGoodsBean.Goods_infoEntity.Price_listEntity> li;
		private LayoutInflater mInflater;

		public MyGridViewAdapter(Context context,
				List<VipGoodsBean.Goods_infoEntity.Price_listEntity> li) {
			super();
			this.context = context;
			this.li = li;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return li.size();
		}

		@Override
		public Object getItem(int position) {
			return li.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the list position, which is what onItemClick receives as its
			// position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridHolder holder;
			// Highlight colours are only set when a cell is inflated: position 0 red on
			// shop_select, the others grey. A recycled cell keeps whatever colour it last had,
			// while its text is rewritten on every call.
			if (convertView == null) {
				holder = new GridHolder();
				convertView = mInflater.inflate(R.layout.gridview_button_item,
						null);
				holder.priceLabel = (TextView) convertView
						.findViewById(R.id.itemButton);
				if (position == 0) {
					holder.priceLabel.setTextColor(Color.rgb(255, 0, 0));
					convertView
							.setBackgroundResource(R.drawable.shop_select);
				} else {
					holder.priceLabel.setTextColor(Color.rgb(192, 192, 192));
					convertView
							.setBackgroundResource(R.drawable.shop_unselect);
				}
				convertView.setTag(holder);
			} else {
				holder = (GridHolder) convertView.getTag();
			}

			holder.priceLabel.setText(li.get(position).getPrice() + "元券");
			return convertView;
		}

		public class GridHolder {
			TextView priceLabel;
		}
	}
}
