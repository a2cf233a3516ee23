/*
 * Shows an order confirmation screen for buying one goods item and takes the order through
 * payment. initData reads the item, color, size, count and a VipGoodsBean from the starting
 * Intent, fills the address, price and credit views, and computes the total. onActivityResult
 * updates credit, mprice, address_id or is_set when the credit, address or password screens
 * return. commitOrder checks the minimum credit and the address, then opens a popup to pick the
 * payment method. goToPay checks auth and password state for account payment and requests an order
 * id, and goToPayShop hands the order to the Alipay or WeChat tools or opens a six-digit password
 * dialog that posts through a Volley queue.
 */
package com.kd.activity;

import android.app.Activity;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.kd.domain.VipGoodsBean;
import com.kd.utils.ClientRequestUtil;
import com.kd.utils.ExitTools;
import com.kd.utils.ToastUtils;
import com.pelvevex.clientandroid.BaseActivity;
import com.pelvevex.clientandroid.R;
import com.pelvevex.clientandroid.activities.mine.AuthActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pay.pay_library.alipay.AliPayTools;
import com.pay.pay_library.alipay.ProductInfo;
import com.pay.pay_library.mwxpay.WXPayTools;
import com.bradetor.net_controller_library.api.TaskController;
import com.bradetor.net_controller_library.api.UrlMaker;
import com.bradetor.net_controller_library.listener.FetchEntryListener;
import com.bradetor.net_controller_library.model.Entity;
import com.bradetor.net_controller_library.model.GoodsOrderEntity;
import com.bradetor.net_controller_library.util.AES;
import com.bradetor.net_controller_library.util.SharedPreferenceUtils;
import com.bradetor.net_controller_library.volley.JsonObjectPostRequest;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONObject;

public class ShopPayingActivity extends BaseActivity {

    /**
     * 商品颜色
     */
    private String color;
    /**
     * 商品尺寸
     */
    private String size;
    /**
     * 商品数量
     */
    private String num;
    /**
     * Goods price times count plus freight, before any credit deduction. It is set once in
     * initData and is the base that onActivityResult subtracts credit from.
     */
    private double total_price;
    /**
     * 商品详情id
     */
    private String goods_id;
    /**
     * Carries the goods, default address, user credit, credit rate, auth state and
     * payment-password state. Nearly every method reads it, so it must be set by initData.
     */
    private VipGoodsBean bean;
    /**
     * Starts as the bean's address and is replaced when the address screen returns. commitOrder
     * refuses to continue while it is null or empty.
     */
    private String address_id;
    /**
     * 支付方式："0"支付宝，"1"微信，"3"账户支付
     */
    private String payType;
    /**
     * 使用的e豆数量
     */
    private String credit;
    /**
     * 实际支付金额（扣除e豆抵扣后）
     */
    private double mprice;
    /**
     * Created lazily by request and stopped and cleared in onDestroy.
     */
    private RequestQueue mQueue;

    /**
     * The layout must be set first, because initActionBar and initData both look up views through
     * getView.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_paying);
        initActionBar();
        initData();
    }

    private void initActionBar() {
        setActionBarTitle("确认订单");
        setActionBarLeftImg(R.drawable.nav_back, false);
        setOnActionBarLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBarRightImg(null);
        // Adds this activity to the ExitTools list, so the ExitTools.exit and clearList calls
        // after payment or cancel include this screen.
        ExitTools.addActivityToList.add(this);
    }

    /**
     * Fills every view from the Intent extras and sets the starting state: credit "0", mprice
     * equal to total_price, and address_id from the bean.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra("bean");
            color = intent.getStringExtra("color");
            size = intent.getStringExtra("size");
            num = intent.getStringExtra("num");
            // Only a VipGoodsBean extra is taken; the lines below read bean and its nested info
            // directly.
            if (serializable instanceof VipGoodsBean) {
                bean = (VipGoodsBean) serializable;
            }
        }
        ((TextView) getView(R.id.tv_consignee_goods)).setText(bean.addr_info.consignee);
        ((TextView) getView(R.id.tv_tel_goods)).setText(bean.addr_info.tel);
        ((TextView) getView(R.id.tv_city_goods)).setText(bean.addr_info.city);
        ((TextView) getView(R.id.tv_addr_goods)).setText(bean.addr_info.address);
        address_id = bean.addr_info.getAddr_id();
        // Starts at "0" so commitOrder can parse it and the order carries no credit until the
        // credit screen returns a value.
        credit = "0";
        ((TextView) getView(R.id.tv_size_goods)).setText(color + "/" + size);
        ((TextView) getView(R.id.tv_price_goods)).setText("￥" + bean.goods_info.shop_price);
        ((TextView) getView(R.id.tv_num_goods)).setText(num + "件");
        ((TextView) getView(R.id.tv_shopnum_goods)).setText("商品" + num + "件");
        ((TextView) getView(R.id.tv_freight_goods)).setText("运费" + bean.goods_info.freight);
        goods_id = bean.goods_info.goods_id;
        // BigDecimal from trimmed strings avoids binary rounding in price × count + freight.
        // Example: shop_price "19.90", num "3", freight "5" gives 59.70 + 5 = 64.70, shown as
        // 64.7. A non-numeric string throws NumberFormatException.
        BigDecimal price = new BigDecimal(bean.goods_info.shop_price.trim());
        BigDecimal numb = new BigDecimal(num.trim());
        BigDecimal freights = new BigDecimal(bean.goods_info.freight.trim());
        // No credit is used yet, so the amount to pay starts equal to the full total.
        mprice = total_price = price.multiply(numb).add(freights).doubleValue();
        ((TextView) getView(R.id.tv_total_price_goods)).setText("总计：￥" + total_price);
        String des = bean.goods_info.goods_desc;
        String des1;
        String des2;
        // Splits the description over two lines: the first 15 characters, then up to 11 more, with
        // "..." when it is longer than 26. Example: 30 characters gives chars 0–14 and chars 15–25
        // plus "..."; 20 characters gives chars 0–14 and chars 15–19; 10 characters leaves the
        // second line empty.
        if (des.length() > 15) {
            des1 = des.substring(0, 15);
            if (des.length() <= 26) {
                des2 = des.substring(15, des.length());
            } else {
                des2 = des.substring(15, 26) + "...";
            }
        } else {
            des1 = des;
            des2 = "";
        }
        ((TextView) getView(R.id.tv_des_goods1)).setText(des1);
        ((TextView) getView(R.id.tv_des_goods2)).setText(des2);
        // A max_e_credit of "0" means credit cannot be used on this item. The same test at the
        // credit row decides whether that row gets a click listener.
        if ("0".equals(bean.goods_info.max_e_credit)) {
            ((TextView) getView(R.id.tv_des_max)).setText("注：不支持e豆支付");
            ((TextView) getView(R.id.tv_back_e)).setText("不支持");
        } else {
            ((TextView) getView(R.id.tv_des_max)).setText("注：该商品支持现金及e豆支付");
            ((TextView) getView(R.id.tv_back_e)).setText("未使用");
        }
        ((TextView) getView(R.id.tv_total_price_pay)).setText("￥" + total_price);
        ((TextView) getView(R.id.tv_total_e)).setText("共" + bean.user_credit + "e豆");
        if (!"0".equals(bean.goods_info.max_e_credit)) {
            // Opens the credit picker with the goods' credit limits and request code 123. Its
            // result, code 321 with "e_num", is handled in onActivityResult.
            getView(R.id.rl_use_e).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ShopPayingActivity.this, ShopPayingInfoActivity.class);
                    intent.putExtra("user_credit", bean.user_credit);
                    intent.putExtra("max_e_credit", bean.goods_info.max_e_credit);
                    intent.putExtra("min_e_credit", bean.goods_info.min_e_credit);
                    startActivityForResult(intent, 123);
                }
            });
        } else {
            ((TextView) getView(R.id.tv_back_e)).setText("不可使用");
        }
        // Opens the address picker with request code 12. A result of 111 replaces address_id and
        // the address views.
        getView(R.id.rl_shop_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopPayingActivity.this, SetAddressActivity.class);
                startActivityForResult(intent, 12);
            }
        });
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.defaultpic)
                .showImageOnFail(R.drawable.defaultpic)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new RoundedBitmapDisplayer(5))
                .build();
        ImageLoader.getInstance().displayImage("http://" + bean.goods_info.getList_image(),
                (ImageView) getView(R.id.iv_pay_img), options);
    }

    /**
     * The View is passed on as the anchor for the payment popup. Checks run in order: minimum
     * credit first, then the address. Example: min_e_credit "100" with credit still "0" shows the
     * minimum-credit toast and stops.
     */
    public void commitOrder(View v) {
        int min = Integer.parseInt(bean.goods_info.min_e_credit);
        int use_e = Integer.parseInt(credit);
        if (min > use_e) {
            ToastUtils.shortShow(this, "最少使用e豆数量" + min + "个");
        } else if ("".equals(address_id) || address_id == null) {
            ToastUtils.shortShow(this, "您当前暂时没有收货地址");
        } else {
            showPopupWindow(v);
        }
    }

    /**
     * The popup is focusable, because of the last constructor argument, and sits at the bottom of
     * the anchor's window. ll_keep_out is shown as an overlay while it is open, and both the
     * dismiss and pay buttons hide it again.
     */
    private void showPopupWindow(View v) {
        final View contentView = View.inflate(ShopPayingActivity.this, R.layout.layout_shop_pay_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets touches reach the popup's own handling unchanged.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        RadioButton rbPayGoods = (RadioButton) contentView.findViewById(R.id.rb_pay_goods);
        // Checks one option up front so goToPay normally finds a checked button.
        rbPayGoods.setChecked(true);
        getView(R.id.ll_keep_out).setVisibility(View.VISIBLE);
        ((TextView) contentView.findViewById(R.id.tv_pop_total_price)).setText("￥" + mprice);
        contentView.findViewById(R.id.ll_dismiss_pop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                getView(R.id.ll_keep_out).setVisibility(View.GONE);
            }
        });
        contentView.findViewById(R.id.tv_go_pay_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                getView(R.id.ll_keep_out).setVisibility(View.GONE);
                goToPay(contentView);
            }
        });
    }

    /**
     * Maps the checked child's position inside the RadioGroup, not its id: index 1 gives "0",
     * index 5 gives "3", and any other checked index gives "1". Reordering or adding children in
     * the layout changes this mapping. If nothing is checked, payType stays null.
     */
    private void goToPay(View contentView) {
        RadioGroup rg = (RadioGroup) contentView.findViewById(R.id.rg_pay_goods);
        payType = null;
        for (int i = 0; i < rg.getChildCount(); i++) {
            View childAt = rg.getChildAt(i);
            if (childAt instanceof RadioButton) {
                if (((RadioButton) childAt).isChecked()) {
                    if (i == 1) {
                        payType = "0";
                    } else if (i == 5) {
                        payType = "3";
                    } else {
                        payType = "1";
                    }
                    break;
                }
            }
        }
        // Goods string sent with the order, in the form goods_id,color,size,num.
        final String goods_str1 = goods_id + "," + color + "," + size + "," + num;
        Log.e("shoppay+isauth", bean.is_auth+"----"+payType);
        // Account payment needs is_auth "1". A value of "0" or "2" prompts for auth, and "3" means
        // auth is pending. After that, is_set 0 prompts for a payment password. Other is_auth
        // values fall through to the order request.
        if ("3".equals(payType)){
            if (!"1".equals(bean.is_auth)){
                if ("0".equals(bean.is_auth) || "2".equals(bean.is_auth)){
                    showAuth("0");
                    return;
                } else if("3".equals(bean.is_auth)){
                    ToastUtils.shortShow(ShopPayingActivity.this,"实名认证中，通过后才能使用账户支付");
                    return;
                }
            }
            // is_set is turned into a string for the comparison, so only exactly 0 opens the
            // password prompt.
            if (!"1".equals(bean.is_set+"") && "0".equals(bean.is_set+"")){
                showAuth("1");
                return;
            }

        }
        // The loading indicator stays up until the order-id callback runs.
        showLoading(true);
        // Sends the goods string, address, amount after credit as text, credit count, payType and
        // "0". A GoodsOrderEntity moves on to payment; any other entity shows its error message;
        // null only hides the loading indicator.
        TaskController.getInstance(ShopPayingActivity.this).getNewOrderId(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {
                showLoading(false);
                if (entity != null) {
                    if (entity instanceof GoodsOrderEntity) {
                        GoodsOrderEntity entity1 = (GoodsOrderEntity) entity;
                        Log.e("shoppay+orderid", entity1.getOrder_id());
                        goToPayShop(entity1.getOrder_id());
                    } else {
                        ToastUtils.shortShow(ShopPayingActivity.this, entity.getErrorMsg());
                    }
                }
            }
        }, goods_str1, address_id, mprice + "", credit, payType, "0");
    }

    /**
     * 按支付方式调用支付宝、微信或账户支付
     */
    private void goToPayShop(final String order_id) {
        // Persists the order id under "order_id" before any payment route starts.
        SharedPreferenceUtils.storeInfo(this, "order_id", order_id);
        if ("0".equals(payType)) {
            // ProductInfo is fetched through a shared instance, so every field is set again here,
            // including clearing sOrderId. This branch and the WeChat branch set the same fields
            // and differ only in the description and the payment tool.
            ProductInfo productInfo = ProductInfo.getProductInfoInstance();
            productInfo.setOrderGroupId(order_id);
            productInfo.setPrice(mprice);
            productInfo.setProductName("e运动");
            productInfo.setProductDescription("alipay");
            productInfo.setPayType("goods");
            productInfo.setsOrderId("");
            productInfo.setOrderId(order_id);
            productInfo.setGoods_id(goods_id);
            productInfo.setNum(num);
            productInfo.setColor(color);
            productInfo.setSize(size);
            productInfo.setIs_shop("1");
            AliPayTools aliPayTools = AliPayTools.getInstance(ShopPayingActivity.this);
            aliPayTools.pay(productInfo);
        } else if ("1".equals(payType)) {
            ProductInfo productInfo = ProductInfo.getProductInfoInstance();
            productInfo.setPrice(mprice);
            productInfo.setProductName("e运动");
            productInfo.setOrderGroupId(order_id);
            productInfo.setPayType("goods");
            productInfo.setsOrderId("");
            productInfo.setProductDescription("weixin");
            productInfo.setOrderId(order_id);
            productInfo.setGoods_id(goods_id);
            productInfo.setNum(num);
            productInfo.setColor(color);
            productInfo.setSize(size);
            productInfo.setIs_shop("1");
            WXPayTools wxPayTools = WXPayTools.getInstance(ShopPayingActivity.this);
            wxPayTools.pay(productInfo);
        } else if("3".equals(payType)){
            // For account payment, getGoodsSign is called with the amount and order id. Error code
            // 0 opens the password dialog; any other code shows the server message.
            TaskController.getInstance(ShopPayingActivity.this).getGoodsSign(new FetchEntryListener() {
                @Override
                public void onFetch(Entity entity) {
                    if (entity != null){
                        if (entity.getErrorCode() == 0){
                            showShareDialog(order_id);

                        } else if (entity != null) {
                            ToastUtils.shortShow(ShopPayingActivity.this,entity.getErrorMsg());
                        }
                    }
                }
            },mprice,order_id,"");
        }
    }

    /**
     * The password dialog cannot be cancelled with back or an outside touch. Only the close icon
     * or a finished payment request dismisses it. The close icon first calls showCancelPay with
     * the order id, then runs ExitTools exit and clear.
     */
    private void showShareDialog(final String orderId) {
        View dialogView = View.inflate(ShopPayingActivity.this, R.layout.layout_get_cash_pop, null);
        ImageView imageView = (ImageView) dialogView.findViewById(R.id.iv_close_pop);
        TextView tv_get_pwd = (TextView) dialogView.findViewById(R.id.tv_get_pwd);
        TextView tv_set_pwd = (TextView) dialogView.findViewById(R.id.tv_set_pwd);
        final EditText et_confirm = (EditText) dialogView.findViewById(R.id.et_confirm);
        final Dialog dialog = new Dialog(ShopPayingActivity.this);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelPay(orderId);
                ExitTools.exit();
                ExitTools.clearList();
                dialog.dismiss();
            }
        });
        tv_get_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopPayingActivity.this, FindBackPayPwdActivity.class);
                startActivity(intent);
            }
        });
        tv_set_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopPayingActivity.this, SetPwdActivity.class);
                // Passes is_set as text so the password screen knows the current state.
                intent.putExtra("is_set",bean.getIs_set()+"");
                startActivity(intent);
            }
        });
        // There is no confirm button: gotopay runs each time the input length becomes exactly 6.
        et_confirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null) {
                    int length = charSequence.length();
                    if (length == 6) {
                        String pwd = et_confirm.getText().toString().trim();
                        gotopay(orderId, pwd, dialog);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Builds out_trade_no, total_fee (mprice as a number) and the password encrypted with
     * AES.encrypt, then sends them from an AsyncTask background thread. Only doInBackground does
     * work; the other overrides call super.
     */
    private void gotopay(final String orderId, final String pwd, final Dialog dialog) {
        final String payUrl = UrlMaker.payAccount();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("out_trade_no", orderId);
        params.put("total_fee", mprice);
        final String encryptedPassword = AES.encrypt(pwd);
        params.put("password", encryptedPassword);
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
                    // The map is turned into a JSON body. Exceptions from building or queueing are
                    // only printed, so the dialog stays open.
                    JSONObject opJsonObject = new JSONObject(params);
                    request(payUrl, opJsonObject.toString(), dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }


    /**
     * Posts the JSON string and reads error_code and error_message from the reply. A code of 0
     * toasts success, dismisses the dialog and runs ExitTools exit. A code of -5 clears the field
     * and keeps the dialog open for another try. Any other code clears the field, shows the
     * message and runs exit. A network error only toasts.
     */
    public void request(String url, String jsonStr, final Dialog dialog) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue queue = mQueue;
        JsonObjectPostRequest request = new JsonObjectPostRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    public void onResponse(String data) {
                        Log.e("shoppay+data", data);

                        String mes = ClientRequestUtil.parse(data, "error_message");
                        int err = ClientRequestUtil.parseInt(data, "error_code");
                        if (err == 0) {
                            ToastUtils.shortShow(ShopPayingActivity.this, "支付成功");
                            dialog.dismiss();
                            ExitTools.exit();
                            ExitTools.clearList();
                        } else if (err == -5) {
                            ((EditText) dialog.findViewById(R.id.et_confirm)).setText("");
                            ToastUtils.shortShow(ShopPayingActivity.this, mes.toString());
                        } else {
                            ((EditText) dialog.findViewById(R.id.et_confirm)).setText("");
                            ToastUtils.shortShow(ShopPayingActivity.this, mes.toString());
                            ExitTools.exit();
                            ExitTools.clearList();
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                ToastUtils.shortShow(ShopPayingActivity.this, "网络连接错误，请重试");
            }
        }, jsonStr);
        // Timeout of 15000 ms with 0 retries, so Volley never resends a payment POST
        // automatically.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers and clears the field, so a later request call would build
        // a new queue.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Called when the password dialog is closed. It sends the goods, count, color, size and order
     * id through addCarOrderId and toasts the result. The "added to cart" text is shown only for
     * error code 0.
     */
    private void showCancelPay(String orderId) {
        TaskController.getInstance(ShopPayingActivity.this).addCarOrderId(new FetchEntryListener() {
            @Override
            public void onFetch(Entity entity) {

                showLoading(false);
                if (entity != null) {
                    if (entity.getErrorCode() == 0) {
                        ToastUtils.shortShow(ShopPayingActivity.this, "已将商品添加到购物车");
                    } else {
                        ToastUtils.shortShow(ShopPayingActivity.this, entity.getErrorMsg());
                    }
                }
            }
        }, goods_id, num, color, size, orderId);
    }

    /**
     * Handles three results: 123/321 from the credit picker, 12/111 from the address picker, and
     * 300/RESULT_OK from the password screen opened by showAuth.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == 321) {
            credit = data.getStringExtra("e_num");
            ((TextView) getView(R.id.tv_back_e)).setText("使用" + data.getStringExtra("e_num") + "e豆");
            Log.e("shoppay+mprice", "" + credit);
            // mprice = total_price − credit ÷ credit_rate, with the quotient rounded to 2 places
            // HALF_UP. Example: total 64.7, credit 150, rate 100 gives 1.50 and 63.2; credit 100
            // at rate 3 gives 33.33. A rate of 0 makes the division throw ArithmeticException.
            mprice = BigDecimal.valueOf(total_price).subtract(new BigDecimal(Integer.parseInt(credit))
                    .divide(BigDecimal.valueOf(bean.getCredit_rate()), 2, RoundingMode.HALF_UP)).doubleValue();
            ((TextView) getView(R.id.tv_total_price_pay)).setText("￥" + mprice);
        } else if (requestCode == 12 && resultCode == 111) {
            String consignee = data.getStringExtra("consignee");
            String city = data.getStringExtra("city");
            String address = data.getStringExtra("address");
            String phone = data.getStringExtra("phone");
            address_id = data.getStringExtra("address_id");
            ((TextView) getView(R.id.tv_consignee_goods)).setText(consignee);
            ((TextView) getView(R.id.tv_tel_goods)).setText(phone);
            ((TextView) getView(R.id.tv_city_goods)).setText(city);
            ((TextView) getView(R.id.tv_addr_goods)).setText(address);
        } else if (requestCode == 300 && resultCode == Activity.RESULT_OK){
            // Stores the returned "set" value as an int in the bean, so the next account-payment
            // check in goToPay sees the new password state.
            String set = data.getStringExtra("set");
            int sets = Integer.parseInt(set);
            bean.setIs_set(sets);
        }
    }

    /**
     * Tag "0" prompts for auth and tag "1" prompts for a payment password. Only the password
     * screen is started for a result (300), so is_auth is not refreshed here when the auth screen
     * returns.
     */
    private void showAuth(final String tag) {
        View dialogView = View.inflate(ShopPayingActivity.this, R.layout.dialog_show_auth, null);
        TextView auth = (TextView) dialogView.findViewById(R.id.tv_dialog_auth);
        TextView title = (TextView) dialogView.findViewById(R.id.tv_dialog_bean_title);
        if ("0".equals(tag)){
            auth.setText("去认证");
            title.setText("您暂未实名认证，请先实名认证");
        }else if("1".equals(tag)){
            auth.setText("去设置");
            title.setText("您暂未设置支付密码，请先设置");
        }
        TextView cancle = (TextView) dialogView.findViewById(R.id.tv_dialog_auth_miss);
        final Dialog dialogs = new Dialog(ShopPayingActivity.this);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setContentView(dialogView);
        dialogs.show();
        auth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(tag)){
                    Intent intent = new Intent(ShopPayingActivity.this, AuthActivity.class);
                    startActivity(intent);
                } else if ("1".equals(tag)){
                    Intent intent = new Intent(ShopPayingActivity.this, SetPwdActivity.class);
                    startActivityForResult(intent,300);
                }
                dialogs.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
    }
}
