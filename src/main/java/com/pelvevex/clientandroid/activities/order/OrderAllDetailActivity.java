/*
 * Shows the detail page for one order, choosing a layout from the integer order_type extra and
 * filling it from a server response. initActivity reads orderId and order_type from the launching
 * Intent, sets the layout, and then calls init, which sends a request with the order_id parameter.
 * Types other than 6 use the all-order endpoint and come back through this activity's onFetch;
 * type 6 uses the shopping-order endpoint with its own inline listener. The fetched
 * OrderDetailEntity is kept in a field so the train list click handler and callPhoneClick can read
 * it later. order_type must be set before init runs, because the layout, the per-type view setup
 * and the request branch all depend on it.
 */
package com.pelvevex.clientandroid.activities.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.kd.activity.TrainDetailActivity;
import com.kd.adapter.MyOrderTrainAdapter;
import com.kd.adapter.OrderGridViewAdapter;
import com.kd.adapter.ShopPayOrderAdapter;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderDetailEntity;
import com.bradetor.net_controller_library.model.ShopHistoryDetailEntity;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SystemIntent;
import com.bradetor.net_controller_library.util.Tools;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * all detail order page.
 */
public class OrderAllDetailActivity extends BaseActivity implements FetchEntryListener {

	/**
	 * Order key sent as the order_id request parameter; it stays null if the Intent lacks the
	 * extra.
	 */
	private String orderId;
	/**
	 * Last successful all-order response. It stays null until onFetch receives an
	 * OrderDetailEntity, and the list click and call handlers check for that null before using it.
	 */
	private OrderDetailEntity orderDetailEntity;
	/**
	 * Drives both the layout choice and how the response is bound. For example, the default -1
	 * shows the type 1 layout, but onFetch has no matching branch for it, so no fields are filled.
	 */
	private int order_type;
	/**
	 * Built on the first call click and reused afterwards, so the number it shows is fixed when it
	 * is first created.
	 */
	private Dialog callPhoneDialog;

	/**
	 * setContentView has to run before init, because init looks views up by id in the layout
	 * chosen here.
	 */
	@Override
	public void initActivity(Bundle savedInstanceState) {
		initActionBar();
		Intent data = this.getIntent();
		if (data != null) {
			orderId = data.getStringExtra("orderId");
			// -1 is the value when the extra is absent; it reaches the final else below.
			order_type = data.getIntExtra("order_type", -1);
		}
		if (order_type == 1) {
			setContentView(R.layout.activity_order_all_detail_new);
		} else if (order_type == 2) {
			setContentView(R.layout.activity_competion_all_detail);
		} else if (order_type == 3) {
			setContentView(R.layout.activity_appoint_all_detail);
		} else if (order_type == 4) {
			setContentView(R.layout.activity_train_all_detail);
		} else if (order_type == 5) {
			setContentView(R.layout.activity_goods_all_detail);
		} else if (order_type == 6) {
			setContentView(R.layout.activity_newgoods_all_detail);
		} else {
			// Any unmatched value, including the -1 default, gets the same layout as type 1.
			setContentView(R.layout.activity_order_all_detail_new);
		}

		this.init();

	}

	/**
	 * Sets the order-details title, a back icon whose click finishes this activity, and a
	 * transparent drawable so the right slot shows nothing.
	 */
	private void initActionBar() {
		setActionBarTitle("订单详情");
		setActionBarLeftImg(R.drawable.nav_back, true);
		setActionBarRightImg(new ColorDrawable(Color.TRANSPARENT));
		setOnActionBarLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderAllDetailActivity.this.finish();
			}
		});

	}

	/**
	 * Assigned only in the type 1 branch of onFetch, from the comma-separated court list.
	 */
	private OrderGridViewAdapter adapter;

	/**
	 * Shows the loading indicator, which each response handler turns off, and prepares per-type
	 * views before the request is sent.
	 */
	private void init() {
		showLoading(true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		// Type 3 shows a circular default avatar at once, so the sponsor image is filled while
		// loading; onFetch may replace it with the real avatar.
		if (order_type == 3) {
			Bitmap bit_head = BitmapFactory.decodeResource(getResources(),
					R.drawable.login_img);
			bit_head = Tools.transCircleBitmap(bit_head);
			ImageView iv_head = (ImageView) this
					.getView(R.id.iv_appoint_sponsor_pic);
			iv_head.setImageBitmap(bit_head);
		} else if (order_type == 4) {
			// Row positions in this list index teacher_list, the same array that onFetch later
			// passes to MyOrderTrainAdapter, so a clicked position maps to the matching teacher
			// entry.
			ListView lv_train = (ListView) this.getView(R.id.lv_train);
			lv_train.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clicks made before the data arrives do nothing.
					if (orderDetailEntity != null) {
						JSONArray jsonArray = orderDetailEntity
								.getTeacher_list();
						JSONObject obj = null;
						try {
							// An out-of-range position makes get throw JSONException; obj then
							// stays null and no activity is opened.
							obj = (JSONObject) jsonArray.get(position);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (obj != null) {
							// optString gives an empty string when user_id is absent, so
							// TrainDetailActivity can receive an empty teacher_id.
							String teacher_id = obj.optString("user_id");
							Intent intent = new Intent(
									OrderAllDetailActivity.this,
									TrainDetailActivity.class);
							intent.putExtra("teacher_id", teacher_id);
							startActivity(intent);
						}
					}
				}
			});
		}
		// Only type 6 uses the shopping endpoint. Every other type, including unknown ones, uses
		// the all-order endpoint handled by this class's onFetch.
		if (order_type != 6) {
			TaskController.getInstance(this).normalRequest(
					UrlMaker.allOrderDetail(), this, params,
					OrderDetailEntity.class);
		} else {
			ListView lv_shop_pay = (ListView) this.getView(R.id.lv_shop_pay);
			lv_shop_pay.setFocusable(false);
			// The type 6 result goes to this inline listener, not to onFetch, so orderDetailEntity
			// stays null for type 6 and callPhoneClick returns at its first check.
			TaskController.getInstance(this).normalRequest(
					UrlMaker.shopingOrderDetail(), new FetchEntryListener() {

						@Override
						public void onFetch(Entity entity) {
							// The loader is hidden before the type check, so a null or unexpected
							// result leaves the fields empty instead of keeping the spinner.
							showLoading(false);
							if (entity != null
									&& entity instanceof ShopHistoryDetailEntity) {
								ShopHistoryDetailEntity oentity = (ShopHistoryDetailEntity) entity;
								Log.e("devuser+oentity", oentity.toString());
								((TextView) getView(R.id.tv_shop_detail_id))
										.setText(oentity.getOrder_id());
								((TextView) getView(R.id.tv_shop_detail_time))
										.setText(oentity.getCommit_time());
								((TextView) getView(R.id.tv_shop_detail_name))
										.setText(oentity.getConsignee());
								((TextView) getView(R.id.tv_shop_detail_address))
										.setText(oentity.getAddress());
								((TextView) getView(R.id.tv_shop_detail_tel))
										.setText(oentity.getTel());
								((TextView) getView(R.id.tv_shop_detail_numb))
										.setText("商品" + oentity.getTotal_num()
												+ "件");
								((TextView) getView(R.id.tv_shop_detail_freight))
										.setText("运费：" + oentity.getFreight());
								((TextView) getView(R.id.tv_shop_detail_total_price))
										.setText("合计：￥"
												+ oentity.getShop_price());
								((TextView) getView(R.id.tv_shop_detail_e))
										.setText(oentity.getE_price() + "豆");
								((TextView) getView(R.id.tv_shop_detail_use_price))
										.setText("￥" + oentity.getIncome_price());
								// pay_type is compared as a string: "0" is labeled Alipay, "3"
								// account payment, and every other value, including null, is
								// labeled WeChat. For example, "1" shows WeChat. This differs from
								// onFetch, where unknown codes give an empty label.
								if ("0".equals(oentity.getPay_type())) {
									((TextView) getView(R.id.tv_shop_detail_pay_type))
											.setText("支付宝支付");
								} else if ("3".equals(oentity.getPay_type())) {
									((TextView) getView(R.id.tv_shop_detail_pay_type))
											.setText("账户支付");
								} else {
									((TextView) getView(R.id.tv_shop_detail_pay_type))
											.setText("微信支付");
								}
								// This local adapter shadows the field of the same name; it is
								// attached to lv_shop_pay.
								ShopPayOrderAdapter adapter = new ShopPayOrderAdapter(
										OrderAllDetailActivity.this, oentity
												.getOrder_list());
								((ListView) getView(R.id.lv_shop_pay))
										.setAdapter(adapter);
							}
						}
					}, params, ShopHistoryDetailEntity.class);
		}

	}

	/**
	 * Handles the all-order response for types 1 to 5. It stores the entity in the field, then
	 * each branch fills only the views that its layout contains.
	 */
	@Override
	public void onFetch(Entity entity) {
		showLoading(false);
		// instanceof is already false for null, so the type check alone rejects a null entity.
		if (entity != null && entity instanceof OrderDetailEntity) {
			orderDetailEntity = (OrderDetailEntity) entity;
			Log.e("devuser+names", "" + orderDetailEntity.toString());
			if (order_type == 1) {
				((TextView) this.getView(R.id.txt_order_detail_all_title))
						.setText(orderDetailEntity.getOrderTitle());
				((TextView) this.getView(R.id.txt_order_detail_all_address))
						.setText(orderDetailEntity.getAddress());

				// An empty or null court list hides the row. Otherwise commas become line breaks,
				// so "A,B" is shown as "A\nB\n".
				String court = orderDetailEntity.getCourt();
				if (TextUtils.isEmpty(court)) {
					getView(R.id.txt_order_detail_all_court).setVisibility(View.GONE);
				} else {
					try {
						String[] courts = court.split(",");
						adapter = new OrderGridViewAdapter(this, courts);
						((TextView) this.getView(R.id.txt_order_detail_all_court)).setText(court.replace(",", "\n") + "\n");

					} catch (Throwable e) {
						
					}
				}
				// ParseUtil.stoi turns the pay type string into an int. 0 is labeled Alipay, 1 or
				// 2 WeChat, and 3 account payment; any other value leaves payName empty, so the
				// label is blank.
				int payWay = ParseUtil.stoi(orderDetailEntity.getPayType());
				String payName = "";
				if (payWay == 0)
					payName = "支付宝支付";
				else if (payWay == 1 || payWay == 2)
					payName = "微信支付";
				else if (payWay == 3)
					payName = "账户支付";
				((TextView) this.getView(R.id.txt_order_detail_all_pay_way))
						.setText(payName);
				((TextView) this
						.getView(R.id.txt_order_detail_all_signup_price))
						.setText(orderDetailEntity.getPrice() + "元");
				// A null or empty discount is shown as "0元" rather than only the unit.
				String discontPrice = orderDetailEntity.getDiscountPrice();
				((TextView) this
						.getView(R.id.txt_order_detail_all_discount_price))
						.setText(TextUtils.isEmpty(discontPrice) ? "0元"
								: discontPrice + "元");
				((TextView) this
						.getView(R.id.txt_order_detail_all_e_dou_price))
						.setText(orderDetailEntity.getCredit() + "豆");
				((TextView) this.getView(R.id.txt_order_detail_all_pay_price))
						.setText(orderDetailEntity.getIncomePrice() + "元");
				((TextView) this.getView(R.id.txt_order_detail_all_order_id))
						.setText(orderDetailEntity.getOrderId());
				// The server can send the literal text "null" as well as a real null; both show
				// the not-ordered label instead of a time.
				if (orderDetailEntity.getPayTime() == null
						|| orderDetailEntity.getPayTime().equals("null")) {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText("未下单");
				} else {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText(orderDetailEntity.getPayTime());
				}

			} else if (order_type == 2) {
				((TextView) this.getView(R.id.txt_order_detail_all_title))
						.setText(orderDetailEntity.getOrderTitle());
				((TextView) this.getView(R.id.txt_order_detail_all_address))
						.setText(orderDetailEntity.getAddress());
				((TextView) this.getView(R.id.txt_order_detail_all_name))
						.setText(orderDetailEntity.getVenueName());
				((TextView) this.getView(R.id.txt_order_detail_all_time))
						.setText(orderDetailEntity.getStartTime());
				// Type 2 binds the same price and payment fields as type 1, adds venue name and
				// start time, and has no court row.
				int payWay = ParseUtil.stoi(orderDetailEntity.getPayType());
				String payName = "";
				if (payWay == 0)
					payName = "支付宝支付";
				else if (payWay == 1 || payWay == 2)
					payName = "微信支付";
				else if (payWay == 3)
					payName = "账户支付";
				((TextView) this.getView(R.id.txt_order_detail_all_pay_way))
						.setText(payName);
				((TextView) this
						.getView(R.id.txt_order_detail_all_signup_price))
						.setText(orderDetailEntity.getPrice() + "元");
				String discontPrice = orderDetailEntity.getDiscountPrice();
				((TextView) this
						.getView(R.id.txt_order_detail_all_discount_price))
						.setText(TextUtils.isEmpty(discontPrice) ? "0元"
								: discontPrice + "元");
				((TextView) this
						.getView(R.id.txt_order_detail_all_e_dou_price))
						.setText(orderDetailEntity.getCredit() + "豆");
				((TextView) this.getView(R.id.txt_order_detail_all_pay_price))
						.setText(orderDetailEntity.getIncomePrice() + "元");
				((TextView) this.getView(R.id.txt_order_detail_all_order_id))
						.setText(orderDetailEntity.getOrderId());
				if (orderDetailEntity.getPayTime() == null
						|| orderDetailEntity.getPayTime().equals("null")) {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText("未下单");
				} else {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText(orderDetailEntity.getPayTime());
				}
			} else if (order_type == 3) {
				((TextView) this.getView(R.id.txt_order_detail_all_address))
						.setText(orderDetailEntity.getAddress());
				((TextView) this.getView(R.id.txt_order_detail_all_name))
						.setText(orderDetailEntity.getVenueName());
				((TextView) this.getView(R.id.txt_order_detail_all_time))
						.setText(orderDetailEntity.getStartTime());
				// Type 3 has no title field; it binds venue, time and payment like type 2, then
				// fills the sponsor block below.
				int payWay = ParseUtil.stoi(orderDetailEntity.getPayType());
				String payName = "";
				if (payWay == 0)
					payName = "支付宝支付";
				else if (payWay == 1 || payWay == 2)
					payName = "微信支付";
				else if (payWay == 3)
					payName = "账户支付";
				((TextView) this.getView(R.id.txt_order_detail_all_pay_way))
						.setText(payName);
				((TextView) this
						.getView(R.id.txt_order_detail_all_signup_price))
						.setText(orderDetailEntity.getPrice() + "元");
				String discontPrice = orderDetailEntity.getDiscountPrice();
				((TextView) this
						.getView(R.id.txt_order_detail_all_discount_price))
						.setText(TextUtils.isEmpty(discontPrice) ? "0元"
								: discontPrice + "元");
				((TextView) this
						.getView(R.id.txt_order_detail_all_e_dou_price))
						.setText(orderDetailEntity.getCredit() + "豆");
				((TextView) this.getView(R.id.txt_order_detail_all_pay_price))
						.setText(orderDetailEntity.getIncomePrice() + "元");
				((TextView) this.getView(R.id.txt_order_detail_all_order_id))
						.setText(orderDetailEntity.getOrderId());
				if (orderDetailEntity.getPayTime() == null
						|| orderDetailEntity.getPayTime().equals("null")) {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText("未下单");
				} else {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText(orderDetailEntity.getPayTime());
				}
				if (!"".equals(orderDetailEntity.getAvatar())) {
					ImageView iv_appoint = (ImageView) this
							.getView(R.id.iv_appoint_sponsor_pic);
					ImageLoader.getInstance().displayImage(
							"http://" + orderDetailEntity.getAvatar(),
							iv_appoint, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									// The loaded bitmap is cropped to a circle and the view gets a
									// white background, matching the circular default set in init.
									Bitmap bitmap = Tools
											.transCircleBitmap(loadedImage);
									ImageView iv = (ImageView) view;
									iv.setImageBitmap(bitmap);;
									iv.setBackgroundColor(Color.WHITE);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

								}
							});
				} else {
					// Same circular default image that init already set, applied again when there
					// is no avatar.
					ImageView iv_appoint = (ImageView) this
							.getView(R.id.iv_appoint_sponsor_pic);
					Bitmap bit_head = BitmapFactory.decodeResource(
							getResources(), R.drawable.login_img);
					bit_head = Tools.transCircleBitmap(bit_head);
					iv_appoint.setImageBitmap(bit_head);
				}
				((TextView) this.getView(R.id.iv_appoint_sponsor_name))
						.setText(orderDetailEntity.getRealname());
				// Sex "0" and "1" each pick an icon; any other value leaves the icon from the
				// layout.
				if ("0".equals(orderDetailEntity.getSex())) {
					((ImageView) this.getView(R.id.iv_appoint_sponsor_sex))
							.setImageResource(R.drawable.pin_mo);
				} else if ("1".equals(orderDetailEntity.getSex())) {
					((ImageView) this.getView(R.id.iv_appoint_sponsor_sex))
							.setImageResource(R.drawable.pin_ma);
				}
				// Is_auth "2" and "1" each pick a badge; any other value leaves the badge from the
				// layout.
				if ("2".equals(orderDetailEntity.getIs_auth())) {
					((ImageView) this.getView(R.id.iv_appoint_sponsor_auth))
							.setImageResource(R.drawable.pin_mo2);
				} else if ("1".equals(orderDetailEntity.getIs_auth())) {
					((ImageView) this.getView(R.id.iv_appoint_sponsor_auth))
							.setImageResource(R.drawable.pin_mas);
				}
			} else if (order_type == 4) {
				((TextView) this.getView(R.id.txt_order_detail_all_title))
						.setText(orderDetailEntity.getOrderTitle());
				((TextView) this.getView(R.id.txt_order_detail_all_address))
						.setText(orderDetailEntity.getAddress());
				((TextView) this.getView(R.id.txt_order_detail_all_time))
						.setText(orderDetailEntity.getStartTime());
				// Type 4 binds title, address, time and the payment block, then fills the teacher
				// list.
				int payWay = ParseUtil.stoi(orderDetailEntity.getPayType());
				String payName = "";
				if (payWay == 0)
					payName = "支付宝支付";
				else if (payWay == 1 || payWay == 2)
					payName = "微信支付";
				else if (payWay == 3)
					payName = "账户支付";
				((TextView) this.getView(R.id.txt_order_detail_all_pay_way))
						.setText(payName);
				((TextView) this
						.getView(R.id.txt_order_detail_all_signup_price))
						.setText(orderDetailEntity.getPrice() + "元");
				String discontPrice = orderDetailEntity.getDiscountPrice();
				((TextView) this
						.getView(R.id.txt_order_detail_all_discount_price))
						.setText(TextUtils.isEmpty(discontPrice) ? "0元"
								: discontPrice + "元");
				((TextView) this
						.getView(R.id.txt_order_detail_all_e_dou_price))
						.setText(orderDetailEntity.getCredit() + "豆");
				((TextView) this.getView(R.id.txt_order_detail_all_pay_price))
						.setText(orderDetailEntity.getIncomePrice() + "元");
				((TextView) this.getView(R.id.txt_order_detail_all_order_id))
						.setText(orderDetailEntity.getOrderId());
				if (orderDetailEntity.getPayTime() == null
						|| orderDetailEntity.getPayTime().equals("null")) {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText("未下单");
				} else {
					((TextView) this
							.getView(R.id.txt_order_detail_all_pay_date))
							.setText(orderDetailEntity.getPayTime());
				}
				// Fills lv_train from teacher_list, the array that the click listener set in init
				// indexes by row position.
				MyOrderTrainAdapter adapter = new MyOrderTrainAdapter(this,
						orderDetailEntity.getTeacher_list());
				((ListView) this.getView(R.id.lv_train)).setAdapter(adapter);
			} else if (order_type == 5) {
				((TextView) this.getView(R.id.tv_goods_name))
						.setText(orderDetailEntity.getGoods_name());
				((TextView) this.getView(R.id.tv_goods_price)).setText("￥"
						+ orderDetailEntity.getPrice());
				((TextView) this.getView(R.id.tv_goods_num)).setText("x"
						+ orderDetailEntity.getNum());
				((TextView) this.getView(R.id.txt_order_goods_id))
						.setText(orderDetailEntity.getOrderId());
				((TextView) this.getView(R.id.txt_order_goods_date))
						.setText(orderDetailEntity.getPayTime());
				((TextView) this.getView(R.id.tv_user_name)).setText(orderDetailEntity.getConsignee());
				((TextView) this.getView(R.id.tv_goods_tel)).setText(orderDetailEntity.getTel());
				((TextView) this.getView(R.id.tv_user_city)).setText(orderDetailEntity.getCity());
				((TextView) this.getView(R.id.tv_user_address)).setText(orderDetailEntity.getAddress());
				((TextView) this.getView(R.id.txt_goods_run_price))
						.setText(orderDetailEntity.getFreight() + "元");
				((TextView) this.getView(R.id.txt_goods_real_pay_price))
						.setText(orderDetailEntity.getIncomePrice() + "元");
				int payWay = ParseUtil.stoi(orderDetailEntity.getPayType());
				// Same mapping as the other branches: 1 or 2 is WeChat.
				String payName = "";
				if (payWay == 0)
					payName = "支付宝支付";
				else if (payWay == 1 || payWay == 2)
					payName = "微信支付";
				else if (payWay == 3)
					payName = "账户支付";
				((TextView) this.getView(R.id.txt_order_pay_way))
						.setText(payName);
				ImageView iv = (ImageView) this.getView(R.id.iv_goods_img);
				ImageLoader.getInstance().displayImage(
						"http://" + orderDetailEntity.getImg(), iv);
			}
		}
	}

	/**
	 * Opens a dialog with a number to call for the loaded order. It returns early until onFetch
	 * has stored an entity.
	 */
	public void callPhoneClick(View v) {
		// details not loaded yet, nothing to call
		if (orderDetailEntity == null)
			return;
		// Returns only when both values are null. If just one is null the dialog still opens, and
		// for that order type the number text may be blank.
		if (orderDetailEntity.getPhone_no() == null
				&& orderDetailEntity.getUsername() == null)
			return;
		// The dialog and its text are built once, from the entity at the first click; later clicks
		// only show it again.
		if (callPhoneDialog == null) {
			callPhoneDialog = new Dialog(this, R.style.NobackDialog);
			View view = getLayoutInflater().inflate(
					R.layout.dialog_call_phone, null);
			final TextView textView = (TextView) view
					.findViewById(R.id.call_phone_number);
			// Type 1 shows phone_no and type 3 shows username; for other types the text view keeps
			// its layout text.
			if (order_type == 1) {
				textView.setText(orderDetailEntity.getPhone_no());
			} else if (order_type == 3) {
				textView.setText(orderDetailEntity.getUsername());
			}
			view.findViewById(R.id.call_phone_call).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog is dismissed before the dial intent is started.
							if (callPhoneDialog != null)
								callPhoneDialog.dismiss();
							// Hyphens are removed before dialing, so "12-34-56" becomes "123456".
							String number = textView.getText().toString()
									.replace("-", "");
							SystemIntent.callPhoneIndirect(
									OrderAllDetailActivity.this, number);
						}
					});
			view.findViewById(R.id.call_phone_cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel only dismisses; the dialog is kept and reused on the next
							// click.
							if (callPhoneDialog != null)
								callPhoneDialog.dismiss();
						}
					});
			callPhoneDialog.setContentView(view);
		}
		// Reached on every click that passes the checks, whether the dialog was just built or
		// reused.
		callPhoneDialog.show();
	}
}
