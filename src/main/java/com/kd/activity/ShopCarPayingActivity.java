/*
 * Confirms a shopping-cart order and takes it through payment. initData reads the address, credit
 * balance, credit rate, flags and item list from the launching Intent, fills the screen, and works
 * out the item count, freight, total price and credit limits. onActivityResult then updates the
 * credit used, the address or the password flag. commitOrder checks the minimum credit and the
 * address and opens a pay-type popup; goToPay gets an order id from TaskController and hands it to
 * goToPayShop, which pays through AliPayTools, WXPayTools or a password-confirmed account payment
 * sent by request through a Volley queue. The fields mprice, credit, payType and str_dels carry
 * state from one step to the next.
 */
package com.kd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.kd.adapter.ShopPayCarAdapter;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;
import com.bradetor.net_controller_library.model.ShopCarItemEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ShopCarPayingActivity extends BaseActivity{
	/**
	 * Cart items from the "list" extra; initData and both payment steps iterate it, so the extra
	 * must be present.
	 */
	private ArrayList<ShopCarItemEntity> list;
	/**
	 * Strings from the Intent; credit starts at "0" and later holds the count returned by
	 * ShopPayingInfoActivity, and credit_rate is the number of credits per currency unit used as
	 * the divisor in onActivityResult.
	 */
	private String city,address,tel,consignee,address_id,credit,user_credit,credit_rate;
	/**
	 * total_price is the lowest item freight plus the sum of price times num; mprice is
	 * total_price minus the credit discount and is the amount sent with every payment.
	 */
	private double mprice,total_price;
	/**
	 * Sums of the per-item credit limits; a max of 0 turns the credit row off.
	 */
	private int max_e_credit,min_e_credit;
	/**
	 * Pay code chosen in goToPay ("0", "1" or "3") and read again in goToPayShop.
	 */
	private String payType;
	/**
	 * Comma-joined cart row ids, built in goToPayShop and reused as id_str in gotopay, so
	 * goToPayShop must run first.
	 */
	private StringBuffer str_dels;
	/**
	 * Real-name status: "1" passes, "0" or "2" opens the auth prompt, and "3" shows a pending
	 * toast.
	 */
	private String is_auth;
	/**
	 * Payment password flag: "0" opens the set-password prompt; it is replaced by the result of
	 * request 300.
	 */
	private String is_set;
	/**
	 * Created lazily on the first request and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	
	@Override
	public void initActivity(Bundle savedInstanceState) {
		
		// The layout must be set before initData, because initData looks up views through getView.
		setContentView(R.layout.activity_shop_car_detail);
		
		initActionBar();
		initData();
	}
	@Override
	protected void onDestroy() {
		// Stops the queue so it does not dispatch payment requests for a destroyed activity.
		if(requestQueue!=null){
			requestQueue.stop();
		}
		super.onDestroy();
	}
	private void initActionBar() {
		
		setActionBarTitle("确认订单");
		setActionBarLeftImg(R.drawable.nav_back, false);
		setOnActionBarLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setActionBarRightImg(null);
		// Registers this screen in the list that ExitTools.exit and clearList are called on after
		// the account payment ends.
		ExitTools.addActivityToList.add(this);
	}
	private void initData() {
		
		Intent intent = getIntent();
		address_id = intent.getStringExtra("addr_id");
		address = intent.getStringExtra("address");
		city = intent.getStringExtra("city");
		consignee = intent.getStringExtra("consignee");
		tel = intent.getStringExtra("tel");
		user_credit = intent.getStringExtra("user_credit");
		credit_rate = intent.getStringExtra("credit_rate");
		is_auth = intent.getStringExtra("is_auth");
		is_set = intent.getStringExtra("is_set");
		Serializable serial = intent.getSerializableExtra("list");
		// The instanceof check guards the unchecked cast; any other extra type leaves list unset.
		if(serial instanceof ArrayList){
			@SuppressWarnings("unchecked")
			ArrayList<ShopCarItemEntity> slist = (ArrayList<ShopCarItemEntity>)serial;
	        list = slist;
		}
		Log.e("devlog_addr", city+"----"+address);
		((TextView)getView(R.id.tv_consignee_goods)).setText(consignee);
		((TextView)getView(R.id.tv_tel_goods)).setText(tel);
		((TextView)getView(R.id.tv_city_goods)).setText(city);
		((TextView)getView(R.id.tv_addr_goods)).setText(address);
		
		// A default of "0" lets commitOrder's parseInt succeed and sends no credit when none was
		// chosen.
		credit = "0";
		getView(R.id.rl_shop_addr).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ShopCarPayingActivity.this,SetAddressActivity.class);
				// Request 12 pairs with result code 111 in onActivityResult.
				startActivityForResult(intent, 12);
			}
		});
		ShopPayCarAdapter adapter = new ShopPayCarAdapter(this, list);
		((ListView)getView(R.id.lv_shop_pay)).setAdapter(adapter);
		
		//数量
		int i,numb = 0;
		// Each num must parse as an integer; nums "2" and "3" give a count of 5.
		for(i = 0;i<list.size();i++){
			int m = Integer.parseInt(list.get(i).getNum());
			numb +=m;
		}
		((TextView)getView(R.id.tv_shopnum_goods)).setText("商品"+numb+"件");
		
		//运费
		double freight = Double.parseDouble(list.get(0).getFreight());
		// Keeps the lowest freight, not the sum: items with freight 10, 8 and 12 charge 8. The
		// loop rechecks item 0, which is harmless.
		for(i = 0;i<list.size();i++){
			double m = Double.parseDouble(list.get(i).getFreight());
			if(m<freight){
				freight = m;
			}
		}
		((TextView)getView(R.id.tv_freight_goods)).setText("运费"+freight);
		
		//合计：价格
		total_price = 0.0;
		// BigDecimal keeps the price arithmetic exact. With freight 8 and items 19.9×2 and 0.1×3,
		// the sum is 8 + 39.8 + 0.3 = 48.1, with no double rounding drift.
		BigDecimal sum = BigDecimal.valueOf(freight);
		for(i = 0;i<list.size();i++){
			double m = Double.parseDouble(list.get(i).getPrice());
			int nu = Integer.parseInt(list.get(i).getNum());
			sum = sum.add(BigDecimal.valueOf(m).multiply(BigDecimal.valueOf(nu)));
		}
		total_price = sum.doubleValue();
		// mprice starts at the full total, so paying without credit charges everything.
		mprice = total_price;
		((TextView)getView(R.id.tv_total_price_goods)).setText("合计：￥"+total_price);
		
		//e豆
		max_e_credit =0;
		min_e_credit =0;
		// Adds up every item's max and min credit; the order limits are these sums.
		for(i = 0;i<list.size();i++){
			int max = Integer.parseInt(list.get(i).getMax_e_credit());
			int min = Integer.parseInt(list.get(i).getMin_e_credit());
			max_e_credit+=max;
			min_e_credit+=min;
		}
		((TextView)getView(R.id.tv_total_e)).setText("共"+user_credit+"e豆");
		((TextView)getView(R.id.tv_total_price_pay)).setText("￥"+total_price);
		// Final copies so the anonymous listener can capture them.
		final int max_credit = max_e_credit;
		final int min_credit = min_e_credit;
		
		if(max_e_credit==0){
			((TextView)getView(R.id.tv_des_max)).setText("注：不支持e豆支付");
			((TextView)getView(R.id.tv_back_e)).setText("不支持");
		}else{
			((TextView)getView(R.id.tv_des_max)).setText("注：该商品支持现金叠e豆支付");
			((TextView)getView(R.id.tv_back_e)).setText("未使用");
		}
		
		// The click target is attached only when credit is usable; request 122 expects result 321
		// with an "e_num" extra.
		if(max_e_credit!=0){
			getView(R.id.rl_use_e).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(ShopCarPayingActivity.this,ShopPayingInfoActivity.class);
					intent.putExtra("user_credit", ""+user_credit);
					intent.putExtra("max_e_credit", ""+max_credit);
					intent.putExtra("min_e_credit", ""+min_credit);
					startActivityForResult(intent,122);
				}
			});
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The discount is credit / credit_rate, rounded to 2 places HALF_UP, taken from
		// total_price. With total 48.1, credit 150 and rate 100: 1.50 off, so mprice = 46.6. It
		// starts from total_price each time, so a new choice replaces the old discount instead of
		// stacking.
		if(requestCode == 122&&resultCode==321){//e豆
			credit = data.getStringExtra("e_num");
			((TextView)getView(R.id.tv_back_e)).setText("使用"+credit+"e豆");
			//计算当前的价格
			mprice = BigDecimal.valueOf(total_price).subtract(new BigDecimal(Integer.parseInt(credit))
					.divide(new BigDecimal(Integer.parseInt(credit_rate)), 2, RoundingMode.HALF_UP)).doubleValue();
			Log.e("devlog+sssprice", "mprice="+mprice+",r_price="+(Integer.parseInt(credit)*1.0)/Integer.parseInt(credit_rate));
			((TextView)getView(R.id.tv_total_price_pay)).setText("￥"+mprice);
		}else if(requestCode==12&&resultCode==111){//地址
			// Only address_id is stored in a field; the address values go to the views alone,
			// through these locals.
			String consignee = data.getStringExtra("consignee");
			String city = data.getStringExtra("city");
			String address = data.getStringExtra("address");
			String phone = data.getStringExtra("phone");

			address_id = data.getStringExtra("address_id");
			((TextView)getView(R.id.tv_consignee_goods)).setText(consignee);
			((TextView)getView(R.id.tv_tel_goods)).setText(phone);
			((TextView)getView(R.id.tv_city_goods)).setText(city);
			((TextView)getView(R.id.tv_addr_goods)).setText(address);
		}else if(requestCode==300&&resultCode==RESULT_OK){
			//设置支付密码后
			is_set = data.getStringExtra("set");
		
		}
	}
	
	/**
	 * Checks run in order: the chosen credit must reach min_e_credit, then address_id must be
	 * non-empty, and only then does the popup open. With a min of 50 and credit "0", only the
	 * toast shows.
	 */
	public void commitOrder(View v){
		int min = min_e_credit;
		int use_e = Integer.parseInt(credit);
		if(min>use_e){
			ToastUtils.shortShow(this, "最少使用e豆数量"+min+"个");
		}else{
			if("".equals(address_id)||address_id==null){
				ToastUtils.shortShow(this, "您当前暂时没有收货地址");
			}else{
				showPopupWindow(v);
			}
		}
	}
	private void showPopupWindow(View view) {
		
		final View contentView = View.inflate(this, R.layout.layout_shop_pay_pop, null);
		// 一个自定义的布局，作为显示的内容
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		// The interceptor returns false, so no touch is consumed and every touch reaches the
		// popup's own views.
		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// Anchored at the bottom of the window that holds the clicked view.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		
		//设置默认的支付方式
		RadioButton rbPay = (RadioButton)contentView.findViewById(R.id.rb_pay_goods);
		rbPay.setChecked(true);
		// The ll_keep_out overlay sits behind the popup; both popup buttons hide it again.
		getView(R.id.ll_keep_out).setVisibility(View.VISIBLE);
		((TextView)contentView.findViewById(R.id.tv_pop_total_price)).setText("￥"+mprice);
		
		contentView.findViewById(R.id.ll_dismiss_pop).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getView(R.id.ll_keep_out).setVisibility(View.GONE);
			}
		});
		
		contentView.findViewById(R.id.tv_go_pay_shop).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				getView(R.id.ll_keep_out).setVisibility(View.GONE);
				
				// goToPay reads the checked button from contentView, which can still be queried
				// after dismiss.
				goToPay(contentView);
			}
		});
	}
	
	private void goToPay(View contentView){
		
		RadioGroup rg = (RadioGroup)contentView.findViewById(R.id.rg_pay_goods);
		payType = null;
		// The pay type comes from the child index, not the view id: a checked child at index 1
		// gives "0", at index 5 gives "3", and any other index gives "1". Every child counts
		// toward the index, including ones that are not RadioButtons, so layout order matters. If
		// nothing is checked, payType stays null.
		for(int i = 0;i<rg.getChildCount();i++){
			View childAt = rg.getChildAt(i);
			if(childAt instanceof RadioButton){
				if(((RadioButton)childAt).isChecked()){
					if(i==1){
						payType = "0";
					}else if(i==5){
						payType = "3";
					}else{
						payType = "1";
					}
					break;
				}
			}
		}
		//预支付账户
		if("3".equals(payType)){
			if(!"1".equals(is_auth)){
				if("0".equals(is_auth)||"2".equals(is_auth)){
					showAuth("0");
					return;
				}else if("3".equals(is_auth)){
					ToastUtils.shortShow(this, "实名认证中，通过后才能使用账户支付");
					return;
				}
			}
			if(!"1".equals(is_set)){
				if("0".equals(is_set)){
					showAuth("1");
					return;
				}
			}
		}
		
		//1、调用下订单接口
		StringBuffer str_del = new StringBuffer();
		// Builds "goods_id,color,size,num" per item, joined by ";", e.g. "5,red,M,2;7,blue,L,1".
		for(int i = 0;i<list.size();i++){
			Log.e("devlog+jifhu", list.size()+"-----"+i);
			if((list.size()-1)!=i){
				str_del.append(list.get(i).getGoods_id()+","+list.get(i).getGoods_color()+","+list.get(i).getGoods_size()+","+list.get(i).getNum()+";");
			}else{
				str_del.append(list.get(i).getGoods_id()+","+list.get(i).getGoods_color()+","+list.get(i).getGoods_size()+","+list.get(i).getNum());
			}
		}
		showLoading(true);
		// A GoodsOrderEntity result carries the new order id into goToPayShop. Another non-null
		// entity shows its error message, and a null result only hides the loading view.
		TaskController.getInstance(this).getNewOrderId(new FetchEntryListener() {
			
			@Override
			public void onFetch(Entity entity) {
				showLoading(false);
				if(entity!=null){
					if(entity instanceof GoodsOrderEntity){
						GoodsOrderEntity orderEntity = (GoodsOrderEntity)entity;
						Log.e("devlog+orderid", orderEntity.getOrder_id());
						
						//2、为预支付账户准备参数
						goToPayShop(orderEntity.getOrder_id());
					}else{
						ToastUtils.shortShow(ShopCarPayingActivity.this,entity.getErrorMsg());
					}
					
				}
				
			}
		}, str_del+"", address_id, mprice+"", credit, payType, "1");
		
	}
private void goToPayShop(final String order_id){
		
		// Rebuilds str_dels from scratch on each call from the cart row ids (getId, not goods
		// ids); two rows with ids 11 and 12 give "11,12".
		str_dels = new StringBuffer();
		for(int i = 0;i<list.size();i++){
			if(!"".equals(""+str_dels)){
				str_dels.append(","+list.get(i).getId());
			}else{
				
				str_dels.append(list.get(i).getId());
			}
		
			
		}
		// Codes "0" and "1" fill the shared ProductInfo instance with the order id, mprice and
		// str_dels, then hand it to AliPayTools or WXPayTools. A null payType matches no branch.
		if("0".equals(payType)){
			ProductInfo productInfo = ProductInfo.getProductInfoInstance();
			productInfo.setOrderGroupId(order_id);
			productInfo.setPrice(mprice);
			productInfo.setProductName("e运动");
			productInfo.setProductDescription(str_dels+"");
			productInfo.setPayType("goods");
			productInfo.setsOrderId("");
			productInfo.setIs_shop("2");
			AliPayTools aliPayTools =AliPayTools.getInstance(this);
			aliPayTools.pay(productInfo);
		}
		else if("1".equals(payType)){
			ProductInfo productInfo = ProductInfo.getProductInfoInstance();
			productInfo.setPrice(mprice);
			productInfo.setProductName("e运动");
			productInfo.setOrderGroupId(order_id);
			productInfo.setPayType("goods");
			productInfo.setsOrderId("");
			productInfo.setIs_shop("2");
			productInfo.setProductDescription(str_dels+"");
			WXPayTools wxPayTools = WXPayTools.getInstance(this);
			wxPayTools.pay(productInfo);
			
		}
		else if("3".equals(payType)){//账户支付
			
			// Signs the order amount first; only error code 0 opens the password dialog.
			TaskController.getInstance(this).getGoodsSign(new FetchEntryListener() {
				
				@Override
				public void onFetch(Entity entity) {
					if(entity!=null){
						if(entity.getErrorCode()==0){
							showShareDialog(order_id);
						}else{
							if(entity!=null){
								ToastUtils.shortShow(ShopCarPayingActivity.this, entity
										.getErrorMsg());
							}
						}
					}
				}
			},mprice,order_id,"");
		}
	}
	/**
	 * Cannot be cancelled by back or an outside touch; only the close icon, which also runs
	 * ExitTools.exit and clearList, or a finished payment closes it.
	 */
	private void showShareDialog(final String orderId) {
		
		View dialogView = View.inflate(this, R.layout.layout_get_cash_pop, null);
		ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_close_pop);

		final TextView tv_get_pwd  = (TextView) dialogView.findViewById(R.id.tv_get_pwd);
		final TextView tv_set_pwd = (TextView) dialogView.findViewById(R.id.tv_set_pwd);
		final EditText et_confirm = (EditText) dialogView.findViewById(R.id.et_confirm);
		final Dialog dialog = new Dialog(this);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(dialogView);
		dialog.show();

		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExitTools.exit();
				ExitTools.clearList();
				dialog.dismiss();
				
			}
		});
		
		tv_get_pwd.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(ShopCarPayingActivity.this,FindBackPayPwdActivity.class);
				startActivity(intent);
			}
		});
		
		tv_set_pwd.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent  = new Intent(ShopCarPayingActivity.this,SetPwdActivity.class);
						intent.putExtra("is_set", is_set);
						startActivity(intent);
					}
			});
		
		
		et_confirm.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Submits as soon as the text reaches exactly 6 characters. A failed attempt
				// clears the field, so the next six characters send again.
				if(null!=s&&s.length()==6){
					String pwd = et_confirm.getText().toString().trim();
					gotopay(orderId, pwd, dialog);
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
	
	private void gotopay(String orderId,String pwd,Dialog dialog){
		
		// Sends out_trade_no, total_fee (mprice), the AES-encrypted password and id_str (str_dels
		// from goToPayShop).
		String url = UrlMaker.payAccount();
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put("out_trade_no",orderId);
		params.put("total_fee", mprice );
		
		String encryptedPassword = AES.encrypt(pwd);
		params.put("password", encryptedPassword);
		params.put("id_str", str_dels+"");
		
		// doInBackground only builds the JSON and enqueues it through request; any exception is
		// printed, and the result is always null.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
			}
			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}
			@Override
			protected String doInBackground(Void... voids) {
				try {
					JSONObject opJsonObject = new JSONObject(params);
					request(url, opJsonObject.toString(),dialog);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			}.execute();
		
	}
	
	
	public void request(String url, final String jsonStr, final Dialog dialog) {
		
		// One queue is reused for every attempt on this screen.
		if(requestQueue==null){
			requestQueue = Volley.newRequestQueue(this);
		}
		RequestQueue queue = requestQueue;
		JsonObjectPostRequest request = new JsonObjectPostRequest(Request.Method.POST, url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						String data = response;
						String mes = ClientRequestUtil.parse(data, "error_message");
						// Error code 0 shows success, closes the dialog and runs ExitTools. Code
						// -5 clears the field and keeps the dialog open for another try. Any other
						// code clears the field, shows the message and runs ExitTools.
						int err = ClientRequestUtil.parseInt(data, "error_code");
						if(err ==0){
							ToastUtils.shortShow(ShopCarPayingActivity.this,"支付成功");
							dialog.dismiss();
							ExitTools.exit();
							ExitTools.clearList();
							
						}else if(err==-5){
							EditText tv = (EditText)dialog.findViewById(R.id.et_confirm);
							tv.setText("");
							ToastUtils.shortShow(ShopCarPayingActivity.this,mes.toString());
						}else{
							EditText tv = (EditText)dialog.findViewById(R.id.et_confirm);
							tv.setText("");
							ToastUtils.shortShow(ShopCarPayingActivity.this,mes.toString());
							ExitTools.exit();
							ExitTools.clearList();
						}
					
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						
						ToastUtils.shortShow(ShopCarPayingActivity.this,
								"网络连接错误，请重试");					}
				}, jsonStr);
		// A 15-second timeout with 0 retries means Volley never resends the payment POST on its
		// own.
		RetryPolicy retryPolicy = new DefaultRetryPolicy(
				15 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(retryPolicy);
		queue.add(request);
	}
    
    /*********************************认证分割线********************************/
    private void showAuth(String tag){
		
		
		// Tag "0" sets the dialog up for real-name auth, tag "1" for setting the payment password.
		View dialogView = View.inflate(this, R.layout.dialog_show_auth, null);
		TextView auth = (TextView) dialogView.findViewById(R.id.tv_dialog_auth);
		TextView title = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_title);
		if("0".equals(tag)){
			auth.setText("去认证");
			title.setText("您暂未实名认证，请先实名认证");
		}else if("1".equals(tag)){
			auth.setText("去设置");
			title.setText("您暂未设置支付密码，请先设置");
		}
		
		TextView cancle = (TextView) dialogView.findViewById(R.id.tv_dialog_auth_miss);
		
		final Dialog dialogs = new Dialog(this);
		dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogs.setCanceledOnTouchOutside(false);
		dialogs.setContentView(dialogView);
		dialogs.show();
		
		auth.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// AuthActivity starts without a result. SetPwdActivity starts with request 300 so
				// onActivityResult can refresh is_set. The dialog closes either way.
				if("0".equals(tag)){
					Intent intent = new Intent(ShopCarPayingActivity.this,AuthActivity.class);
					startActivity(intent);
				}else if("1".equals(tag)){
					Intent intent = new Intent(ShopCarPayingActivity.this,SetPwdActivity.class);
					startActivityForResult(intent,300);
				}
				dialogs.dismiss();
			}
		});
		
		
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dialogs.dismiss();
			}
		});
     
	}
    /*********************************认证之前分割线********************************/
	
}
