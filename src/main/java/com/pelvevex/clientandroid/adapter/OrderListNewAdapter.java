/*
 * Renders each order row of the order list and runs the actions a row offers, which depend on the
 * status passed to the constructor: cancel and pay for status 1, refund for status 2 when the item
 * allows it, and the delete icon for every status except 1. Paying copies the item's pay type into
 * payMap, then payMethod fills the shared ProductInfo and hands it to AliPayTools or WXPayTools.
 * Account pay instead runs a fixed chain: accountPay, then the six-digit password dialog in
 * showShareDialog, then gotopay, then request. Cancel, delete and refund all confirm through
 * showCancelDialog, which calls cancelTask or drawback. A successful pay, cancel or delete removes
 * the item from entities in place, while a successful refund asks the activity to reload the list.
 */
package com.pelvevex.clientandroid.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kd.activity.FindBackPayPwdActivity;
import com.kd.activity.SetPwdActivity;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.order.OrderListNewActivity;
import com.pelvevex.clientandroid.activities.utils.SharePacketActivity;
import com.pelvevex.clientandroid.activities.venue.ReserveActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.OrderAllNewListEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.ConstData;
import com.bradetor.net_controller_library.util.LogHelper;
import com.bradetor.net_controller_library.util.ParseUtil;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import com.kd.utils.Constants;

/**
 * Binds OrderAllNewItemEntity rows; the status field picks which buttons each row shows and which
 * question the confirm dialog asks.
 */
public class OrderListNewAdapter extends BasicAdapter<OrderAllNewListEntity.OrderAllNewItemEntity> {

    /**
     * Set by casting the constructor's context, so this adapter only works inside
     * OrderListNewActivity; used for the loading indicator, toasts, starting activities and list
     * refresh.
     */
    OrderListNewActivity baseAci;
    /**
     * Selects the branch in getView's switch and the confirm text in showCancelDialog; it is fixed
     * for the adapter's lifetime.
     */
    private int status;
    /**
     * Holds only the latest confirm dialog; both dialog buttons dismiss it and null it out before
     * acting.
     */
    private Dialog cancelDialog;
    /**
     * Only used to trigger a pull-down refresh after a successful refund.
     */
    private PullToRefreshListView pListView;

    public OrderListNewAdapter(Activity context, int status, PullToRefreshListView pListView) {
        super(context);
        // Throws ClassCastException if the activity is not an OrderListNewActivity.
        baseAci = (OrderListNewActivity) context;
        this.status = status;
        this.pListView = pListView;
        // payMap has no initializer, so this branch runs for every new adapter; "alipay" is the
        // default mode when an item's pay type matches none of the known codes.
        if (payMap == null) {
            payMap = new HashMap<>();
            payMap.put("payMode", "alipay");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row's listeners read their item from view tags set in this pass, so a recycled view
        // acts on the item it currently shows.
        final OrderAllNewListEntity.OrderAllNewItemEntity itemEntity = entities.get(position);
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, R.layout.item_order_new_list);

        ImageView completePic = viewHolder.getView(R.id.iv_complete);
        String over = itemEntity.getIsOver();
        System.out.println("over----------------" + over);
        // isOver "0" hides the completion badge and "1" shows it; any other value leaves the
        // badge's visibility as the reused view had it.
        if ("0".equals(over)) {
            completePic.setVisibility(View.GONE);
        } else {
            if ("1".equals(over)) {
                completePic.setVisibility(View.VISIBLE);
            }
        }

        TextView txtTitle = viewHolder.getView(R.id.txt_order_new_title);
        txtTitle.setText(itemEntity.getTitle());
        //第二标题为空时隐藏
        TextView txtNextTitle = viewHolder.getView(R.id.txt_order_new_next_title);
        LinearLayout ll = viewHolder.getView(R.id.txt_is_hide);
        // The second-title row is hidden for both an empty and a null title name; the empty check
        // comes first and does not throw on null.
        if (("").equals(itemEntity.getTitleName()) || itemEntity.getTitleName() == null) {
            ll.setVisibility(View.GONE);
        } else {
            ll.setVisibility(View.VISIBLE);
            txtNextTitle.setText(itemEntity.getTitleName());
        }

        TextView txtVenueName = viewHolder.getView(R.id.txt_order_new_venue_name);
        TextView txtAddress = viewHolder.getView(R.id.txt_order_new_address);
        TextView txtDate = viewHolder.getView(R.id.txt_order_new_date);
        txtDate.setVisibility(View.VISIBLE);
        // Goods orders (type 5) show the goods name and quantity in the venue and address slots
        // and hide the time and second-title rows.
        if (5 != itemEntity.getOrderType()) {
            txtVenueName.setText("场馆：" + itemEntity.getVenueName());
            txtAddress.setText("地址：" + itemEntity.getAddress());
            txtDate.setText("活动时间：" + itemEntity.getStartTime());
        } else {
            ll.setVisibility(View.GONE);
            txtVenueName.setText("商品：" + itemEntity.getGoods_name());
            txtAddress.setText("数量：" + itemEntity.getNum());
            txtDate.setVisibility(View.GONE);
        }
        TextView txtSprringOrBeginer = viewHolder.getView(R.id.txt_order_new_sparring_or_beginner);
        txtSprringOrBeginer.setText("陪练/发起者：");
        TextView txtPrice = viewHolder.getView(R.id.txt_order_new_price);
        txtPrice.setText("金额：" + itemEntity.getPrice());

        // Type 1 orders also hide the time and second-title rows, whatever status is shown.
        if(itemEntity.getOrderType() == 1 ){
            txtDate.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
        }
        final TextView txtCancel = viewHolder.getView(R.id.txt_order_new_cancel);
        final TextView txtPay = viewHolder.getView(R.id.txt_order_new_pay);
        final TextView train = viewHolder.getView(R.id.txt_order_train);
        // Both buttons are reset to hidden and the cancel label restored because status 2 relabels
        // this view as refund; the tag lets the click handlers find the item.
        txtCancel.setVisibility(View.GONE);
        txtPay.setVisibility(View.GONE);
        txtCancel.setText("取消");
        txtCancel.setTag(itemEntity);
        viewHolder.getView(R.id.img_order_new_delete).setVisibility(View.VISIBLE);
        // Status 3 changes nothing further, so its rows keep the reset state above with the delete
        // icon visible.
        switch (status) {
            case 0:
                txtCancel.setVisibility(View.GONE);
                txtPay.setVisibility(View.GONE);
                train.setVisibility(View.GONE);
                if ("1".equals(itemEntity.getOrderType())) {
                    ll.setVisibility(View.GONE);
                }
                completePic.setVisibility(View.GONE);
                // In status 0 the completion badge is dropped and replaced by the refunded image
                // only when isRefund is "2".
                if ("2".equals(itemEntity.getIsRefund())) {
                    completePic.setVisibility(View.VISIBLE);
                    completePic.setImageResource(R.drawable.is_refunded2x);
                }

                break;
            case 1:
                txtCancel.setVisibility(View.VISIBLE);
                txtPay.setVisibility(View.VISIBLE);
                completePic.setVisibility(View.GONE);
                viewHolder.getView(R.id.img_order_new_delete).setVisibility(View.GONE);
                int type = itemEntity.getOrderType();
                // Training orders (type 4) show the coach line; this is the only status where the
                // coach is shown.
                if(type == 4){
                    train.setVisibility(View.VISIBLE);
                    train.setText("教练："+itemEntity.getTeacher());
                }
                // The handler takes the item from the view's tag rather than the captured
                // itemEntity.
                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (null != tag && tag instanceof OrderAllNewListEntity.OrderAllNewItemEntity) {
                            OrderAllNewListEntity.OrderAllNewItemEntity temEntity = (OrderAllNewListEntity.OrderAllNewItemEntity) v.getTag();
                            showCancelDialog(temEntity, false);
                        }
                    }
                });
                // Pay types "0", "1" and "3" map to alipay, weixinpay and accountpay; any other
                // code keeps whatever mode payMap already holds, which may be the default or the
                // mode set by an earlier row.
                txtPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String type = itemEntity.getPayType();
                        // Stores the "isToast" flag as "1" in shared preferences before any
                        // payment starts.
                        SharedPreferenceUtils.storeInfo(baseAci, "isToast", "1");
                        if ("0".equals(type)) {
                            payMap.clear();
                            payMap.put("payMode", "alipay");
                        }
                        if ("1".equals(type)) {
                            payMap.clear();
                            payMap.put("payMode", "weixinpay");
                        }
                        if ("3".equals(type)) {
                            payMap.clear();
                            payMap.put("payMode", "accountpay");
                        }
                        String totalFree = itemEntity.getPrice();
                        // An empty price stops the payment with a toast and never turns the
                        // loading indicator on.
                        if (TextUtils.isEmpty(totalFree)) {
                            ToastUtils.shortShow(mContext, "价格为空");
                        } else {
                            // The loading indicator is switched off at the end of payMethod, not
                            // when the payment result arrives.
                            baseAci.showLoading(true);
                            payMethod(totalFree, itemEntity);

                        }
                    }
                });
                break;
            case 2:
                train.setVisibility(View.GONE);
                // A refund button is offered only when isRefund is exactly "1"; otherwise the row
                // has no cancel or pay action.
                if ("1".equals(itemEntity.getIsRefund())) {
                    txtCancel.setVisibility(View.VISIBLE);
                    txtCancel.setText("退款");
                    txtCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = v.getTag();
                            if (null != tag && tag instanceof OrderAllNewListEntity.OrderAllNewItemEntity) {
                                OrderAllNewListEntity.OrderAllNewItemEntity temEntity = (OrderAllNewListEntity.OrderAllNewItemEntity) v.getTag();
                                showCancelDialog(temEntity, false);
                            }
                        }
                    });
                } else {
                    txtCancel.setVisibility(View.GONE);
                }
                txtPay.setVisibility(View.GONE);

                break;
            case 3:
                break;
            default:
                txtCancel.setVisibility(View.GONE);
                txtPay.setVisibility(View.GONE);
                break;
        }

        // The delete handler passes isDelete true, so showCancelDialog asks to delete unless
        // status is 1, where this icon is hidden anyway.
        viewHolder.getView(R.id.img_order_new_delete).setTag(itemEntity);
        viewHolder.getView(R.id.img_order_new_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (null != tag && tag instanceof OrderAllNewListEntity.OrderAllNewItemEntity) {
                    OrderAllNewListEntity.OrderAllNewItemEntity temEntity = (OrderAllNewListEntity.OrderAllNewItemEntity) v.getTag();
                    showCancelDialog(temEntity, true);
                }
            }
        });
        return viewHolder.getConvertView();
    }

    /**
     * Shared by all rows and read in payMethod; it only ever holds the single key "payMode".
     */
    private Map<String, String> payMap;

    /**
     * Fills the ProductInfo instance shared by the pay tools and dispatches on payMap's mode; only
     * account pay continues inside this adapter.
     */
    private void payMethod(String totalPriceStr, final OrderAllNewListEntity.OrderAllNewItemEntity itemEntity) {
        // The integer form of the price is the value attached to the analytics pay event, tagged
        // with the current pay mode.
        int totalPrice = ParseUtil.stoi(totalPriceStr);
        MobclickAgent.onEventValue(mContext, "payEvent", payMap, totalPrice);
        final ProductInfo productInfo = ProductInfo.getProductInfoInstance();
        productInfo.setIs_shop("0");
        // The item's attach value travels as the product description, with "-1" when it is empty.
        String discountId = itemEntity.getAttach();
        String temDiscountId = "-1";
        if (!TextUtils.isEmpty(discountId)) {
            temDiscountId = discountId;
        }
        String storedValue = (String) SharedPreferenceUtils.readInfo(
                mContext, ConstData.UserInfo[10]);
        double priceValue = ParseUtil.stod(totalPriceStr);
        // A zero, negative or unparsed price is sent as 0.01; for example "0" becomes 0.01 while
        // "25" stays 25.0.
        if (priceValue <= 0) {
            priceValue = 0.01;
        }
        productInfo.setPrice(priceValue);
        productInfo.setProductDescription(temDiscountId);
        LogHelper.print("==productInfo" + productInfo.getProductDescription().getBytes().length);
        productInfo.setProductName("e运动");
        // The signup id serves as the order group id, the item id and the order id.
        productInfo.setOrderGroupId(itemEntity.getSignupId());
        productInfo.setItemId(itemEntity.getSignupId());
        final String payMode = payMap.get("payMode");
        productInfo.setShareClz(SharePacketActivity.class);
        productInfo.setChangeClz(ReserveActivity.class);
        productInfo.setsOrderId(itemEntity.getSignupId());
        int type;
        String payType;
        // Maps the order type to the pay type string: 2 to competition, 3 to activity, 4 to train,
        // 5 to goods; type 1 and any other value send an empty string.
        type = itemEntity.getOrderType();
        payType = "";
        if(1 == type){
            payType = "";
        }else if(2 == type){
            payType ="competition";
        }else if(3 == type){
            payType ="activity";
        }else if(4 == type){
            payType ="train";
        }else if(5 == type){
            payType ="goods";
        }
        productInfo.setPayType(payType);
        if (productInfo != null) {

            // A mode matching none of the three strings dispatches nothing, but the loading
            // indicator is still cleared.
            if ("alipay".equals(payMode)) {
                AliPayTools aliPayTools = AliPayTools.getInstance(mContext);
                aliPayTools.pay(productInfo);

            } else if ("weixinpay".equals(payMode)) {
                WXPayTools wxPayTools = WXPayTools.getInstance(mContext);
                wxPayTools.pay(productInfo);
            } else if ("accountpay".equals(payMode)) {
            	accountPay(productInfo,itemEntity);
            }
            baseAci.showLoading(false);
        }
    }

    //自定义帐户提交方法
	private void accountPay(final ProductInfo productInfo, final OrderAllNewListEntity.OrderAllNewItemEntity itemEntity){
		// The session cookie kept by JsonObjectPostRequest is copied onto this request so the
		// server sees the same session as the Volley calls.
		productInfo.getPayType();
		try {
				RequestParams params = new RequestParams(); 
				params.addHeader("User-Agent", System.getProperty("http.agent"));
				params.addHeader("Accept-Encoding", "gzip");		
				params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
				JSONObject json = new JSONObject();
					// out_trade_no and s_order_id both carry the signup id stored as the order
					// group id, and total_fee carries the adjusted price, at least 0.01.
					json.put("out_trade_no", productInfo.getOrderGroupId());
					json.put("total_fee", productInfo.getPrice());
					json.put("s_order_id", productInfo.getOrderGroupId());
					HttpEntity entity = new StringEntity(json.toString(),"utf-8");//解决中文乱码问题
					System.out.println("json:::::::::::::::::::::::::::::::::::::::"+json.toString());
					params.setBodyEntity(entity);
					// Chooses the first-step endpoint by order type, defaulting to the competition
					// one; goods orders (type 5) use GOODS_SIGN.
					String url = Constants.COMPETITION_ACCOUNT_PAY;
					final int type = itemEntity.getOrderType();
					if(1 == type){
						 url = Constants.ORDER_ACCOUNT_PAY;
					}else if(2 == type){
						url = Constants.COMPETITION_ACCOUNT_PAY;
					}else if(3 == type){
						 url = Constants.ACTIVITY_ACCOUNT_PAY;
					}else if(4 == type){
						url = Constants.TRAIN_ACCOUNT_PAY;
					}else if(5 == type){
						 url = Constants.GOODS_SIGN;
					}
					HttpUtils utils = new HttpUtils();
				// POSTs the first step; error_code 0 opens the password dialog, and any other code
				// shows the server's error_message.
				utils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.e("devuser+bucunzai", result);
    					try {
						int err = ClientRequestUtil.parseInt(result, "error_code");
	            		String mes=ClientRequestUtil.parse(result, "error_message");
	            		if(err==0){	            		
	            			 showShareDialog(productInfo,type,itemEntity);            	
	            		}else{
	            			 ToastUtils.shortShow( baseAci, mes);         		
	            		}
    					} catch (Exception e) {
							e.printStackTrace();
						}
					}					
	                @Override
					public void onFailure(HttpException error, String msg) {
						System.out.print("进入HttpUtils失败");
						ToastUtils.shortShow( baseAci, msg.toString());
					}					
				});
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
    //输入支付密码的弹窗
    private void showShareDialog(final ProductInfo productInfo, final int type, final OrderAllNewListEntity.OrderAllNewItemEntity itemEntity) {
    	// Builds the password dialog for the second step; the same dialog object is later handed
    	// to request so the result handler can clear its input or dismiss it.
    	View confirmDialog = View.inflate(baseAci,  R.layout.layout_get_cash_pop, null);
		final ImageView imageView = (ImageView) confirmDialog.findViewById(R.id.iv_close_pop);
		final TextView tv_get_pwd = (TextView) confirmDialog.findViewById(R.id.tv_get_pwd);
		final TextView tv_set_pwd = (TextView) confirmDialog.findViewById(R.id.tv_set_pwd);
		final EditText et_confirm = (EditText) confirmDialog.findViewById(R.id.et_confirm);
		// Touches outside do not dismiss the dialog, so it closes through the close icon, either
		// password link, or a successful payment.
		final Dialog dialog = new Dialog(baseAci);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(confirmDialog);
		dialog.show();
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// Both password links leave the dialog to open another screen, and payment must be started
		// again from the row afterwards.
		tv_get_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseAci,FindBackPayPwdActivity.class);
				baseAci.startActivity(intent);
				dialog.dismiss();
			}
		});
		tv_set_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseAci,SetPwdActivity.class);
				// The is_set value is passed as a string extra, converted with string
				// concatenation.
				intent.putExtra("is_set", ""+itemEntity.getIs_set());
				baseAci.startActivity(intent);
				dialog.dismiss();
			}
		});
		et_confirm.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// gotopay fires each time the text length becomes exactly 6, so deleting a digit
				// and typing it again sends another payment request.
				if(null != s && 6 == s.length()){
					String pwd = et_confirm.getText().toString().trim();
					gotopay(productInfo,pwd,type,itemEntity,dialog);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {				
			}
		});	
    }
    private void gotopay(ProductInfo productInfo, String pwd,final int type,final  OrderAllNewListEntity.OrderAllNewItemEntity itemEntity,final Dialog dialog) {
    	// Picks the second-step endpoint by order type with the same mapping as accountPay, using
    	// the password endpoints and defaulting to competition.
    	String url = Constants.COMPETITION_ACCOUNT_PAYS;
			if(1 == type){
				 url = Constants.ORDER_ACCOUNT_PAYS;
			}else if(2 == type){
				url = Constants.COMPETITION_ACCOUNT_PAYS;
			}else if(3 == type){
				 url = Constants.ACTIVITY_ACCOUNT_PAYS;
			}else if(4 == type){
				url = Constants.TRAIN_ACCOUNT_PAYS;
			}else if(5 == type){
				 url = Constants.GOODS_ACCOUNT_PAYS;
			}
			final String requestUrl = url;
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("out_trade_no", productInfo.getOrderGroupId());
			// total_fee is sent as the string form of the double price, for example 0.01 becomes
			// "0.01"; the password is encrypted with AES.encrypt before it goes into the body.
			params.put("total_fee", ""+productInfo.getPrice());
			String encryptedPwd = AES.encrypt(pwd);
			params.put("password", encryptedPwd); 
			final HashMap<String, Object> finalParams = params;
			// Only doInBackground does work: it turns the map into a JSON string and calls
			// request, which just enqueues a Volley request; the other overrides only call super.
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
				protected String doInBackground(Void... params) {
				
					JSONObject opJsonObject=new JSONObject(finalParams);
					request(requestUrl, opJsonObject.toString(),dialog,itemEntity);
				
					return null;
				}
			}.execute();
	}
	/**
	 * One queue shared by every adapter instance, created from the application context so it does
	 * not hold the activity.
	 */
	private static RequestQueue payQueue;

	/**
	 * Synchronized because the first call comes from the AsyncTask's background thread and two
	 * callers must not both create a queue.
	 */
	private static synchronized RequestQueue getPayQueue(Activity activity) {
		if (payQueue == null) {
			payQueue = Volley.newRequestQueue(activity.getApplicationContext());
		}
		return payQueue;
	}

	/**
	 * Volley delivers these listeners on the main thread, so they can update the dialog and the
	 * list directly.
	 */
	public void request(final String url, final String jsonStr, final Dialog dialog,final  OrderAllNewListEntity.OrderAllNewItemEntity itemEntity){
	        RequestQueue queue = getPayQueue(baseAci);
	        final JsonObjectPostRequest request = new JsonObjectPostRequest(Request.Method.POST,url,
	                new Response.Listener<String>() {						
						@Override
						public void onResponse(String data) {
							if(!TextUtils.isEmpty(data)){
				            }
				            Log.e("devuser+data", data);
							String mes=ClientRequestUtil.parse(data, "error_message");
							int err=ClientRequestUtil.parseInt(data, "error_code");
					        // On success the paid item is removed from entities and the list
					        // redrawn, then ExitTools.exit and clearList run.
					        if(err==0){
						        ToastUtils.shortShow(baseAci,"支付成功");
					        	dialog.dismiss();
					        	entities.remove(itemEntity);
					        	notifyDataSetChanged();
					        	ExitTools.exit();
					        	ExitTools.clearList();
					        	
					        }else if(err==-5){
					        	EditText et_confirm=(EditText) dialog.findViewById(R.id.et_confirm);
					        	et_confirm.setText("");
					        	 ToastUtils.shortShow( baseAci, mes.toString());
					        }else{
					        	// Other error codes also clear the field and show the message,
					        	// then call the same ExitTools methods as the success branch
					        	// without dismissing the dialog.
					        	EditText et_confirm=(EditText) dialog.findViewById(R.id.et_confirm);
					        	et_confirm.setText("");
					        	 ToastUtils.shortShow( baseAci, mes.toString());
					        	ExitTools.exit();
					        	ExitTools.clearList();
					        }
						}
					},
	                new Response.ErrorListener() {
	                    @Override    
	                    public void onErrorResponse(VolleyError error) {               
	                    	 // A network error leaves the dialog open with the typed password
	                    	 // still in place.
	                    	 ToastUtils.shortShow( baseAci, "网络连接错误，请重试");
	                        return;
	                    }   
	                },jsonStr);
	        // Fifteen-second timeout with zero retries, so Volley never resends a payment POST by
	        // itself.
	        RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
	        request.setRetryPolicy(retryPolicy);
	        queue.add(request);      
	    }

    private void showCancelDialog(final OrderAllNewListEntity.OrderAllNewItemEntity itemEntity, final boolean isDelete) {
        cancelDialog = new Dialog(mContext, R.style.NobackDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancel_order, null);
        String content;
        // Status 1 always asks to cancel; for other statuses the delete icon asks to delete and
        // the refund button asks to confirm a refund.
        if(status == 1){
        	content = "是否取消订单？";
        }else{
        	if(isDelete){
        		content = "是否删除订单？";
        	}else{
        		content = "您是否确定要退款？";
        	}
        }
        ((TextView) contentView.findViewById(R.id.call_phone_number)).setText(content);
        // The dialog is dismissed before the request starts, so a second tap cannot send it again.
        contentView.findViewById(R.id.call_phone_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                    cancelDialog = null;
                }
                HashMap<String, String> params = new HashMap<String, String>();
                // op_type "0" is a cancel and "1" is a delete; both send the adapter's status as a
                // string and go through cancelTask.
                if(status == 1){
                	params.put("op_type", "0");//逻辑取消订单
                	params.put("status", ""+status);//订单状态
                	cancelTask(params,itemEntity);
                }else{
	                if(isDelete){
	                	params.put("op_type", "1");//逻辑删除订单
	                	params.put("status", ""+status);//订单状态	               
	                	cancelTask(params,itemEntity);
	                }else{//进行退款的请求
	                	// Refunds bypass cancelTask and send the order type to drawback as a
	                	// string.
	                	drawback(itemEntity.getSignupId(), ""+itemEntity.getOrderType());
	                }
                }
                                
            }
        });
        // Dismissing without confirming sends nothing.
        contentView.findViewById(R.id.call_phone_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelDialog != null) {
                    cancelDialog.dismiss();
                    cancelDialog = null;
                }
            }
        });

        cancelDialog.setContentView(contentView);
        cancelDialog.show();
    }

    private void drawback(final String signupId, String orderType) {//申请退款的处理
    	// The loading indicator is cleared in both network callbacks below.
    	baseAci.showLoading(true);
		try {
			RequestParams params = new RequestParams();
			params.addHeader("User-Agent", System.getProperty("http.agent"));
			params.addHeader("Accept-Encoding", "gzip");
			params.addHeader("Cookie", JsonObjectPostRequest.cookies.get("Cookie"));
			JSONObject json = new JSONObject();
			// The refund body carries only the signup id as out_trade_no; the same session cookie
			// header is copied as in accountPay.
			json.put("out_trade_no", signupId);
			HttpEntity entity = new StringEntity(json.toString(),"utf-8");//解决中文乱码问题		
			params.setBodyEntity(entity);			
			// Endpoint by order type, defaulting to the appointment refund URL for "1" and any
			// unmatched type such as "5".
			String url = Constants.DRAW_BACK_APPOINT;
			if("1".equals(orderType)){
				url = Constants.DRAW_BACK_APPOINT;
			}else if("2".equals(orderType)){
				url = Constants.DRAW_BACK_COMPETITION;
			}else if("3".equals(orderType)){
				url = Constants.DRAW_BACK_ACTIVITY;

			}else if("4".equals(orderType)){
				url = Constants.DRAW_BACK_TRAIN;
			}
					 
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST,url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {						
					String result = responseInfo.result;
					try {
						int err = ClientRequestUtil.parseInt(result, "error_code");
	            		String mes=ClientRequestUtil.parse(result, "error_message");
	            		baseAci.showLoading(false);
	            		// A refund leaves the item in entities; on success the activity reloads
	            		// the whole list through its pull-down handler instead.
	            		if(err==0){//为0申请退款成功，否则提示退款失败
	            			baseAci.showToast("退款成功");
	            			baseAci.onPullDownToRefresh(pListView);
	            		}else{
	            			baseAci.showToast("退款失败");
	            		}
	            		String per_credit=ClientRequestUtil.parse(result, "per_credit");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					baseAci.showLoading(false);
					baseAci.showToast("网络连接失败，请检查网络");
					
				}			
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
    /**
     * Adds order_type and signup_id to the cancel or delete parameters built in showCancelDialog
     * and posts them through TaskController, parsing the reply as Entity.
     */
    private void cancelTask(HashMap<String, String> params,final OrderAllNewListEntity.OrderAllNewItemEntity itemEntity) {
        params.put("order_type", itemEntity.getOrderType()+"");
        params.put("signup_id", itemEntity.getSignupId());
        TaskController.getInstance(mContext).normalRequest(UrlMaker.orderNewDeleteOrCancel(), new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
            	 ( ( BaseActivity ) mContext ).showToast(entity.getErrorMsg());
                // Only error code 0 removes the item from the list and redraws it.
                if(entity.getErrorCode() == 0){//操作成功
                	entities.remove(itemEntity);
                	notifyDataSetChanged();
                }
            }
        }, params, Entity.class);
    }
}
